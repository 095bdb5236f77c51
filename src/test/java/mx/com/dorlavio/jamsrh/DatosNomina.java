/*
 * Builds payroll CFDI test data straight through SQL, and opens the payroll form on the company
 * that was created. empresa creates a company and its series T row. empleado adds a weekly
 * employee with account links, and nomina adds a payroll dated some days back with its P001 and
 * D002 lines. Every insert ends in RETURNING and goes through entero, so each new id feeds the
 * next insert. nomina reads the company's SOCSYST20 row with a scalar subquery, so it expects the
 * single series row that empresa inserts.
 */
package mx.com.dorlavio.jamsrh;

import static mx.com.dorlavio.jamsrh.Pantalla.abre;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Datos de las pruebas de la nomina CFDI: una empresa nueva (serie T), sus empleados y nominas, y
 * la forma abierta como la abre el menu.
 */
public class DatosNomina {

	/**
	 * Scalar subquery that turns an account code into its SICCONT02 id within RELA_SOCSYST01 = 1.
	 * It is pasted into inserts, so its one placeholder takes the code as the last bound value.
	 */
	public static final String CTA = "(SELECT ID_SICCONT02 FROM SICCONT02 WHERE RELA_SOCSYST01 = 1 AND SICCONT02_CODEXT = ?)";

	public static SrhNomi01Cfdi forma(int argEmpresa) throws Exception {
		SrhNomi01Cfdi frm = (SrhNomi01Cfdi) abre("mx.com.dorlavio.jamsrh.SrhNomi01Cfdi");
		// Fails unless the form's bottom edge fits inside its parent's height.
		assertTrue(frm.getY() + frm.getHeight() <= frm.getParent().getHeight());
		corre(() -> frm.getCboEmpresas().positionById(argEmpresa));
		return frm;
	}

	public static Date dia(int argDias) {
		// The long literal makes the product long, so large day counts don't overflow int. For
		// example, dia(-7) is 7 × 86400000 ms before now.
		return new Date(System.currentTimeMillis() + argDias * 86400000L);
	}

	public static int empresa() throws Exception {
		// The nanoTime suffix makes each company name distinct between calls.
		int intEmp = entero("INSERT INTO SOCSYST01 (ENTIDAD) VALUES (?) RETURNING ID_SOCSYST01", "EMPRESA CFDI " + System.nanoTime());
		// The RETURNING clause is needed even though its id is dropped, because entero asserts
		// that a row comes back.
		entero("INSERT INTO SOCSYST20 (RELA_SOCSYST01, RELA_SOCSYST10, RELA_SOCSYST21, RELA_SOCWFLO01, SOCSYST20_DESCRI, SOCSYST20_SERIE)"
				+ " VALUES (?, ?, (SELECT MIN(ID_SOCSYST21) FROM SOCSYST21_CFD), 1, 'Serie T', 'T') RETURNING ID_SOCSYST20", intEmp, catalogo("CF10", "NOMINACFDI"));
		return intEmp;
	}

	/**
	 * Empleado semanal desde 01.03.2020 (3500, 500 al dia) con P001, D002 y las cuentas dadas.
	 */
	public static int empleado(int argEmpresa, String argNombre, String... argCuentas) throws Exception {
		int intEmpleado = entero("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01, RELA_SOCUSUA02, SRHMAIN10_CODEXT, SRHMAIN10_FINGRESO, SRHMAIN10_SALARIO_NOM,"
				+ " SRHMAIN10_SALARIO_DIA, RELA_SOCSYST10_PDEPAGO, SRHMAIN10_CONNOMINA) VALUES (?, ?, 'E1', '01.03.2020', 3500, 500, ?, 1) RETURNING ID_SRHMAIN10",
				argEmpresa, entero("INSERT INTO SOCUSUA02 (ENTIDAD) VALUES (?) RETURNING ID_SOCUSUA02", argNombre), catalogo("PN10", "SEM"));
		// The list is copied because List.of is immutable and addAll would throw. P001 and D002
		// always come before the given accounts.
		List<String> lst = new ArrayList<String>(List.of("P001", "D002"));
		lst.addAll(List.of(argCuentas));
		for (String strCuenta : lst) {
			int intTabla = "PDIH".indexOf(strCuenta.charAt(0));
			entero("INSERT INTO SRHMAIN1" + (intTabla + 1) + new String[] { "_DET_INGRESOS", "_DET_EGRESOS", "_DET_INCAPACIDADES", "_DET_HORASEXTRAS" }[intTabla]
					+ " (RELA_SRHMAIN10, RELA_SICCONT02) VALUES (?, " + CTA + ") RETURNING RELA_SRHMAIN10", intEmpleado, strCuenta);
		}
		return intEmpleado;
	}

	/**
	 * Nomina de hace argDias dias con el empleado, su sueldo P001 y su ISR D002.
	 */
	public static int nomina(int argEmpresa, int argEmpleado, int argDias, double argSueldo, double argIsr) throws Exception {
		// One instant fills all seven date columns of the header.
		Timestamp tms = new Timestamp(dia(-argDias).getTime());
		int intNomi = entero("INSERT INTO SRHNOMI01_CAB_SUELDOS (RELA_SOCSYST01, RELA_SOCSYST10_PERIODO, RELA_SOCSYST20, SRHNOMI01_FECHA_NOM, SRHNOMI01_FDESDE,"
				+ " SRHNOMI01_FHASTA, SRHNOMI01_FAPL, SRHNOMI01_FPAGO, SRHNOMI01_FINIPAGO, SRHNOMI01_FFINPAGO) VALUES (?, ?, (SELECT ID_SOCSYST20 FROM SOCSYST20"
				+ " WHERE RELA_SOCSYST01 = ?), ?, ?, ?, ?, ?, ?, ?) RETURNING ID_SRHNOMI01", argEmpresa, catalogo("PN10", "SEM"), argEmpresa, tms, tms, tms, tms, tms, tms, tms);
		// Seniority 5 and 7 paid days are fixed; only the totals come from the arguments.
		int intNomi02 = entero("INSERT INTO SRHNOMI02_DET_EMPLEADOS (RELA_SRHNOMI01, RELA_SRHMAIN10, SRHNOMI02_ANTIGUEDAD, SRHNOMI02_NUMDIASPAGOS, SRHNOMI02_TOT_PERCEP,"
				+ " SRHNOMI02_TOT_ISR, SRHNOMI02_NOTAS) VALUES (?, ?, 5, 7, ?, ?, 'Nota guardada') RETURNING ID_SRHNOMI02", intNomi, argEmpleado, argSueldo, argIsr);
		entero("INSERT INTO SRHNOMI03_DET_RETRIBUCIONES (RELA_SRHNOMI02, RELA_SICCONT02, SRHNOMI03_IMPORTE, SRHNOMI03_GRAVADO) VALUES (?, " + CTA + ", ?, 1)"
				+ " RETURNING ID_SRHNOMI03", intNomi02, "P001", argSueldo);
		entero("INSERT INTO SRHNOMI04_DET_RETENCIONES (RELA_SRHNOMI02, RELA_SICCONT02, SRHNOMI04_IMPORTE, SRHNOMI04_GRAVADO) VALUES (?, " + CTA + ", ?, 1)"
				+ " RETURNING ID_SRHNOMI04", intNomi02, "D002", argIsr);
		return intNomi;
	}

	public static int catalogo(String argTipo, String argCodigo) throws Exception {
		return entero("SELECT ID_SOCSYST10 FROM SOCSYST10 WHERE SOCSYST10_TIPO = ? AND SOCSYST10_CODIGO = ?", argTipo, argCodigo);
	}

	public static int entero(String argSql, Object... argValores) throws Exception {
		JAMRowSet rst = JAMClienteDB.getRowSet(argSql, argValores);
		// The SQL becomes the failure message when the statement returns no row.
		assertTrue(rst.next(), argSql);
		return rst.getInt(1);
	}

	public static List<String> filas(String argSql, Object... argValores) throws Exception {
		JAMRowSet rst = JAMClienteDB.getRowSet(argSql, argValores);
		List<String> lst = new ArrayList<String>();
		while (rst.next()) {
			StringBuilder sb = new StringBuilder();
			// Columns are joined with |, and String.valueOf turns a null column into "null" before
			// the trim.
			for (int i = 1; i <= rst.getMetaData().getColumnCount(); i++)
				sb.append(i == 1 ? "" : "|").append(String.valueOf(rst.getString(i)).trim());
			lst.add(sb.toString());
		}
		return lst;
	}
}
