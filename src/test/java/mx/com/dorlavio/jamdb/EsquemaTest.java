/*
 * Runs the schema's stored procedures and selectable views through JAMClienteDB, using the same
 * SQL text the forms send, with one test per family. The families are employee concepts, free
 * persons and documents; payroll lines in add ('A') and modify ('M') modes with their CFDI rows
 * and active receipt; and payrolls inside, before and after a date range. Each test builds its own
 * rows with the DatosNomina helpers, so every id comes from a fresh insert and no test depends on
 * another's data.
 */
package mx.com.dorlavio.jamdb;

import static mx.com.dorlavio.jamsrh.DatosNomina.CTA;
import static mx.com.dorlavio.jamsrh.DatosNomina.catalogo;
import static mx.com.dorlavio.jamsrh.DatosNomina.dia;
import static mx.com.dorlavio.jamsrh.DatosNomina.empleado;
import static mx.com.dorlavio.jamsrh.DatosNomina.empresa;
import static mx.com.dorlavio.jamsrh.DatosNomina.entero;
import static mx.com.dorlavio.jamsrh.DatosNomina.nomina;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Los procedimientos y vistas de la base, consultados con el SQL de las formas por JAMClienteDB:
 * la regla de cada familia en la que se apoyan sus llamadores.
 */
public class EsquemaTest {

	/**
	 * Runs one SQL string through the batch call getRowSets and returns its only rowset; the
	 * string is sent as written, so ids are concatenated into it instead of being bound.
	 */
	private static JAMRowSet consulta(String argSql) throws Exception {
		return JAMClienteDB.getRowSets(new String[] { argSql })[0];
	}

	@Test
	public void conceptosMarcadosPersonasLibresYDocumentosDelEmpleado() throws Exception {
		// The employee is created with the concept coded P019G, which is why that concept comes
		// back marked below while P019E does not; the nanoTime suffix keeps the person's name
		// distinct between runs.
		int intEmpleado = empleado(1, "Persona Esquema " + System.nanoTime(), "P019G");
		JAMRowSet rst = consulta("SELECT * FROM PRD_SRHMAIN11(1," + intEmpleado + ")");
		assertTrue(rst.find("RELA_SICCONT02", entero("SELECT ID_SICCONT02 FROM SICCONT02 WHERE SICCONT02_CODEXT = ?", "P019G")));
		// The column is read once as marca and once as MARCA, so both spellings must resolve to
		// the same column.
		assertEquals(1, rst.getInt("marca"));
		assertTrue(rst.find("RELA_SICCONT02", entero("SELECT ID_SICCONT02 FROM SICCONT02 WHERE SICCONT02_CODEXT = ?", "P019E")));
		assertEquals(0, rst.getInt("MARCA"));

		int intPersona = entero("SELECT RELA_SOCUSUA02 FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = ?", intEmpleado);
		// With -1 the view lists persons not yet tied to an employee; passing the person's own id
		// brings that person back even though it is now an employee.
		assertFalse(consulta("SELECT * FROM VW_SRHMAIN10(-1)").find("ID_SOCUSUA02", intPersona), "un empleado ya no es persona libre");
		assertTrue(consulta("SELECT * FROM VW_SRHMAIN10(" + intPersona + ")").find("ID_SOCUSUA02", intPersona));
		assertTrue(consulta("SELECT * FROM PRD_SRHMAIN10_ALL(1)").find("ID_SRHMAIN10", intEmpleado));

		// Mode 1 stores the three numbers; the second call changes the RFC-coded number and passes
		// empty strings for the other two, and mode 0 then only reads.
		consulta("SELECT * FROM PRD_DOCUMENTOS_EMPLEADO(" + intPersona + ", 1,'PEPJ800101AB1','PEPJ800101HDFRRN09','12345')");
		consulta("SELECT * FROM PRD_DOCUMENTOS_EMPLEADO(" + intPersona + ", 1,'PEPJ800101AB2','','')");
		rst = consulta("SELECT * FROM PRD_DOCUMENTOS_EMPLEADO(" + intPersona + ", 0, null, null, null)");
		// Three rows remain: the RFC reads the second value, and the NSS keeps 12345 because an
		// empty number neither deletes nor adds a row.
		assertEquals(3, rst.getRowcount(), "un numero vacio no borra ni duplica el guardado");
		assertTrue(rst.find("SOCSYST10_CODIGO", "RFC"));
		assertEquals("PEPJ800101AB2", rst.getString("SOCUSUA40_NUMERO"));
		assertTrue(rst.find("SOCSYST10_CODIGO", "NSS"));
		assertEquals("12345", rst.getString("SOCUSUA40_NUMERO"));
	}

	@Test
	public void modosAyMDeLaNominaCfdiYElReciboActivo() throws Exception {
		int intEmpresa = empresa();
		int intEmpleado = empleado(intEmpresa, "Empleado Esquema");
		int intPeriodo = catalogo("PN10", "SEM");
		// Alta: el empleado a pagar aun sin guardar, con id -ID_SRHMAIN10 en la cabecera 0
		JAMRowSet rst = consulta("select * from PRD_SRHNOMI02('A'," + intEmpresa + "," + intPeriodo + ") WHERE RELA_SRHNOMI01 = 0");
		assertTrue(rst.first());
		assertEquals(-intEmpleado, rst.getInt("ID_SRHNOMI02"));
		rst = consulta("Select * from PRD_SRHNOMI03CFDI('A'," + intEmpresa + "," + intEmpleado + "," + -intEmpleado + ") WHERE RELA_SRHNOMI02 = "
				+ -intEmpleado);
		assertTrue(rst.first());
		// An unsaved CFDI line has id zero or below but already points at an employee concept row.
		assertTrue(rst.getInt("ID_SRHNOMI03") <= 0 && rst.getInt("RELA_SRHMAIN11") > 0);
		assertEquals("001", rst.getString("SICCONT72_CODIGO"));

		// Guardada: sus lineas con su id, y los conceptos sin linea con -ID_SRHMAIN10
		int intNomina = nomina(intEmpresa, intEmpleado, 1, 3500, 400);
		// Adds a concept to the employee that has no payroll line, so the modify call must return
		// it keyed by the negated employee id next to the saved line.
		entero("INSERT INTO SRHMAIN11_DET_INGRESOS (RELA_SRHMAIN10, RELA_SICCONT02) VALUES (?, " + CTA + ") RETURNING ID_SRHMAIN11", intEmpleado, "P019G");
		rst = consulta("select * from PRD_SRHNOMI02('M'," + intEmpresa + "," + intPeriodo + ") WHERE RELA_SRHNOMI01 = " + intNomina);
		assertTrue(rst.first());
		int intNomi02 = rst.getInt("ID_SRHNOMI02");
		// No SRHNOMI18 row exists yet, so the receipt UUID is null.
		assertNull(rst.getString("SRHNOMI18_UUID"));
		rst = consulta("Select * from PRD_SRHNOMI03CFDI_MODI(" + intEmpresa + "," + intEmpleado + "," + intNomi02 + ") WHERE RELA_SRHNOMI02 = " + intNomi02
				+ " OR RELA_SRHNOMI02 = " + (intEmpleado * -1));
		// Exactly two rows: the saved 001 line with its positive id and the 3500 amount passed to
		// nomina, and the 019 concept still keyed by -intEmpleado.
		assertEquals(2, rst.getRowcount());
		assertTrue(rst.find("SICCONT72_CODIGO", "001"));
		assertTrue(rst.getInt("ID_SRHNOMI03") > 0 && rst.getDouble("SRHNOMI03_IMPORTE") == 3500);
		assertTrue(rst.find("SICCONT72_CODIGO", "019"));
		assertEquals(-intEmpleado, rst.getInt("RELA_SRHNOMI02"));

		// Recibo activo: el no cancelado; los cancelados solo se cuentan
		Timestamp tms = new Timestamp(System.currentTimeMillis());
		// One receipt is stamped cancelled and one is not; mode M must show the uncancelled UUID-2
		// with 1 in CANCELADOS, and the cancelled view must return a single row.
		entero("INSERT INTO SRHNOMI18_DEP_FACTELECT (RELA_SRHNOMI02, SRHNOMI18_UUID, SRHNOMI18_CANCELADO) VALUES (?, 'UUID-1', ?) RETURNING ID_SRHNOMI18", intNomi02, tms);
		entero("INSERT INTO SRHNOMI18_DEP_FACTELECT (RELA_SRHNOMI02, SRHNOMI18_UUID) VALUES (?, 'UUID-2') RETURNING ID_SRHNOMI18", intNomi02);
		rst = consulta("select * from PRD_SRHNOMI02('M'," + intEmpresa + "," + intPeriodo + ") WHERE RELA_SRHNOMI01 = " + intNomina);
		assertTrue(rst.first());
		assertEquals("UUID-2|1", rst.getString("SRHNOMI18_UUID") + "|" + rst.getInt("CANCELADOS"));
		rst = consulta("Select * from VW_SRHNOMI18_CANCELADOS where RELA_SRHNOMI02 = " + intNomi02);
		assertEquals(1, rst.getRowcount());
	}

	@Test
	public void nominasConYSinNominaEnElRangoYLasPosteriores() throws Exception {
		int intEmpresa = empresa();
		int intEmpleado = empleado(intEmpresa, "Empleado Poliza");
		// The payroll is dated two days ago, so it falls inside the -3..-1 range and after the
		// -9..-5 range.
		int intNomina = entero("INSERT INTO SRHNOMI01_CAB_SUELDOS (RELA_SOCSYST01, SRHNOMI01_FECHA_NOM) VALUES (?, ?) RETURNING ID_SRHNOMI01",
				intEmpresa, new Timestamp(dia(-2).getTime()));
		entero("INSERT INTO SRHNOMI02_DET_EMPLEADOS (RELA_SRHNOMI01, RELA_SRHMAIN10, SRHMAIN10_SALARIO_NOM) VALUES (?, ?, 5000) RETURNING ID_SRHNOMI02",
				intNomina, intEmpleado);
		// Dates are passed as dd.MM.yyyy literals quoted inside the SQL text.
		SimpleDateFormat fecha = new SimpleDateFormat("dd.MM.yyyy");
		String strAntes = "'" + fecha.format(dia(-9)) + "','" + fecha.format(dia(-5)) + "'";
		String strRango = "'" + fecha.format(dia(-3)) + "','" + fecha.format(dia(-1)) + "'";
		JAMRowSet rst = consulta("SELECT * FROM VW_SRHNOMI01(" + intEmpresa + "," + strRango + ",1,1)");
		assertTrue(rst.find("ID_SRHNOMI01", intNomina));
		// MARCA and TOTAL are joined into one string so a single assertion checks both; the total
		// is the 5000 salary of the only line.
		assertEquals("1|5000.0", rst.getInt("MARCA") + "|" + rst.getDouble("TOTAL"));
		// An employee with a payroll inside the range is not listed among those without one.
		assertFalse(consulta("SELECT * FROM VW_SRHNOMI01_ANTERIOR(" + intEmpresa + "," + strRango + ",0)").find("RELA_SRHMAIN10", intEmpleado));
		// Antes del rango: sin nomina en el rango, y la posterior impide borrar (flag 0)
		assertFalse(consulta("SELECT * FROM VW_SRHNOMI01(" + intEmpresa + "," + strAntes + ",0,1)").find("ID_SRHNOMI01", intNomina));
		assertTrue(consulta("SELECT * FROM VW_SRHNOMI01(" + intEmpresa + "," + strAntes + ",0,0)").find("ID_SRHNOMI01", intNomina));
		rst = consulta("SELECT * FROM VW_SRHNOMI01_ANTERIOR(" + intEmpresa + "," + strAntes + ",0)");
		// Before the range the employee has no payroll, so the view lists them with MARCA 0 and
		// payroll id 0.
		assertTrue(rst.find("RELA_SRHMAIN10", intEmpleado));
		assertEquals("0|0", rst.getInt("MARCA") + "|" + rst.getInt("ID_SRHNOMI01"));
	}
}
