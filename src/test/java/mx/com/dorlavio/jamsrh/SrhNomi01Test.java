/*
 * Exercises the salary payroll form, which also writes the journal entry, on a new company per
 * test. empresa creates the company and its four accounts, and empleado links each new employee to
 * all of them. forma opens the form through abre, picks the company and runs a search; paga then
 * creates and accepts a payroll from the Sin Nomina list. Later searches switch between the Sin
 * Nomina and Con Nomina filters and date ranges. Results are read from the grids and from the
 * database through lineas, empleados, cuenta and texto.
 */
package mx.com.dorlavio.jamsrh;

import static mx.com.dorlavio.jamsrh.DatosNomina.filas;
import static mx.com.dorlavio.jamsrh.DatosNomina.entero;
import static mx.com.dorlavio.jamsrh.Pantalla.abre;
import static mx.com.dorlavio.jamsrh.Pantalla.campo;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static mx.com.dorlavio.jamsrh.Pantalla.reporte;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * La forma de nomina y poliza de sueldos abierta como la abre el menu. Cada prueba usa una empresa
 * nueva con sus cuentas SUELDO (cargo) y EGREFISCAL (abono), un ingreso (P019) y una deduccion (D002).
 */
public class SrhNomi01Test {

	/**
	 * Both strings end with a column name because cuenta appends " = ?" to them.
	 */
	private static final String NOMINAS = "SRHNOMI01_CAB_SUELDOS WHERE RELA_SOCSYST01", POLIZAS = "MSGPOLI01_CAB_POLIZAS WHERE RELA_SOCSYST01";

	/**
	 * D1 and D2 are seven days apart, so they fall in consecutive weeks; fecha adds the seconds
	 * that Timestamp.valueOf needs.
	 */
	private static final Date D1 = fecha("2024-03-11 09:00"), D2 = fecha("2024-03-18 09:00");

	@Test
	void abreConSusFiltrosYBuscaSinYConNomina() throws Exception {
		// fx holds {company, SUELDO account, EGREFISCAL account, P019, D002}, as empresa builds
		// it.
		int[] fx = empresa();
		empleado(fx, "ANA SIN", 5000);
		empleado(fx, "BETO CON", 7000);
		// An employee with no person linked must not show in the list, which names only the two
		// complete employees.
		entero("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01) VALUES (?) RETURNING ID_SRHMAIN10", fx[0]);
		SrhNomi01 frm = forma(fx[0], "Sin Nomina", D1, D2);
		assertEquals(List.of("ANA SIN", "BETO CON"), columna(frm.getSelectionGrid(), "EMPLEADO"));
		assertEquals(fx[0], frm.cboEmpresa.getId());
		assertEquals(texto("SELECT SOCWFLO01_DESCRI FROM SOCWFLO01 WHERE ID_SOCWFLO01 = ?", JAMLibKernel.JAMUnidadOrganica()),
				((JComboBox<?>) campo(frm, "cboTreeOrga")).getSelectedItem().toString().trim());
		// The descriptions are the "Cuenta <code>" names that empresa gives the SUELDO and
		// EGREFISCAL accounts.
		assertEquals(List.of("Cuenta 5101", "Cuenta 2105"), List.of(frm.cboCargo.getDescription(), frm.cboAbono.getDescription()));
		JLabel lbl = campo(frm, "lblSemana");
		// D1 and D2 fall in consecutive weeks, shown as 11 and 12.
		assertEquals(List.of("Sem. 11", "Sem. 12"), List.of(lbl.getText(), ((JLabel) campo(frm, "lblSemana2")).getText()));
		// La semana se lee entera (en negritas no cabia)
		assertTrue(lbl.getFontMetrics(lbl.getFont()).stringWidth(lbl.getText()) + lbl.getInsets().left * 2 <= lbl.getWidth());
		// The first employee stays unmarked, so only the second is paid and the first alone
		// remains under Sin Nomina.
		paga(frm, "ANA SIN");
		assertEquals(List.of("ANA SIN"), columna(frm.getSelectionGrid(), "EMPLEADO"));
		busca(frm, "Con Nomina", D1, D2);
		assertEquals(List.of("BETO CON"), columna(frm.getSelectionGrid(), "EMPLEADO"));
	}

	@Test
	void altaGrabaPolizaCuadradaNominaEmpleadosYLineas() throws Exception {
		int[] fx = empresa();
		int intAna = empleado(fx, "ANA ALTA", 5000), intBeto = empleado(fx, "BETO ALTA", 7000);
		SrhNomi01 frm = forma(fx[0], "Sin Nomina", D1, D1);
		assertEquals(List.of(), corre(() -> {
			// New payroll on the list with both employees: the first gets P019 of 800 by Enter and
			// D002 of 600 by the button.
			boton(frm, 0);
			elige(frm.grdEmpleados, "EMPLEADO", "ANA ALTA");
			captura(frm, "grdRetribuciones", "P019", 800, true);
			captura(frm, "grdRetenciones", "D002", 600, false);
		}));
		JAMRowSet rst = frm.grdEmpleados.getRowset();
		// Total is 5000 + 800 − 600 = 5200.
		assertArrayEquals(new double[] { 5000, 800, 600, 5200 },
				new double[] { rst.getDouble("SALARIO"), rst.getDouble("RETRIBUCIONES"), rst.getDouble("RETENCIONES"), rst.getDouble("TOTAL") });
		// Aceptar graba y vuelve a la lista, ya sin los empleados pagados
		assertEquals(List.of(), corre(() -> frm.EmulaEventoBotones(7)));
		assertFalse(enEdicion(frm));
		// After saving, the Sin Nomina list is empty because both employees were paid.
		assertEquals(0, frm.getSelectionGrid().getRowCountReal());
		int intNomi = entero("SELECT ID_SRHNOMI01 FROM SRHNOMI01_CAB_SUELDOS WHERE RELA_SOCSYST01 = ?", fx[0]);
		// The journal carries the company, unit and user of the session, its type and origin
		// codes, and the payroll's year, month and week.
		assertEquals(fx[0] + "|" + JAMLibKernel.JAMUnidadOrganica() + "|" + JAMLibKernel.getIdUser() + "|PO-3-DIA|SUELDOS|2024|3|11",
				texto("SELECT P.RELA_SOCSYST01, P.RELA_SOCWFLO01, P.RELA_SOCUSUA02, T.SOCSYST10_CODIGO, O.SOCSYST10_CODIGO, N.SRHNOMI01_ANO,"
						+ " N.SRHNOMI01_MES, N.SRHNOMI01_SEM FROM SRHNOMI01_CAB_SUELDOS N JOIN MSGPOLI01_CAB_POLIZAS P ON P.ID_MSGPOLI01 = N.RELA_MSGPOLI01"
						+ " JOIN SOCSYST10 T ON T.ID_SOCSYST10 = P.RELA_SOCSYST10_TIPO JOIN SOCSYST10 O ON O.ID_SOCSYST10 = P.RELA_SOCSYST10_ORIGEN"
						+ " WHERE N.ID_SRHNOMI01 = ?", intNomi));
		// Cargos 12000 + 800 = abonos 600 + 12200 (la linea que cuadra va a la cuenta de abono)
		assertEquals(List.of(fx[1] + "|0|12000.00", fx[3] + "|0|800.00", fx[2] + "|1|12200.00", fx[4] + "|1|600.00"), lineas(intNomi));
		// The second employee has no captures, but zero lines are still saved; the inner joins in
		// empleados would drop the employee otherwise.
		assertEquals(List.of(intAna + "|5000.00|800.00|600.00", intBeto + "|7000.00|0.00|0.00"), empleados(intNomi));
	}

	@Test
	void verModificarMuestraLoGuardadoYGrabaElCambio() throws Exception {
		int[] fx = empresa();
		int intAna = empleado(fx, "ANA MODI", 5000), intBeto = empleado(fx, "BETO MODI", 7000);
		// Dos nominas del mismo dia en la misma forma: Ana en una y Beto en otra
		SrhNomi01 frm = forma(fx[0], "Sin Nomina", D1, D1);
		// The first call leaves the second employee unmarked, so the two are paid in two payrolls
		// on the same day.
		paga(frm, "BETO MODI");
		paga(frm);
		String strSql = "SELECT RELA_SRHNOMI01 FROM SRHNOMI02_DET_EMPLEADOS WHERE RELA_SRHMAIN10 = ?";
		int intNomiAna = entero(strSql, intAna), intNomiBeto = entero(strSql, intBeto);
		// Changing the master salary after payment lets the edit show whether it reads the saved
		// 5000 or the master value.
		entero("UPDATE SRHMAIN10_CAB_EMPLEADO SET SRHMAIN10_SALARIO_NOM = 9999 WHERE ID_SRHMAIN10 = ? RETURNING ID_SRHMAIN10", intAna);
		// El mismo dia en las dos fechas, cada una con su hora
		busca(frm, "Con Nomina", fecha("2024-03-11 00:00"), fecha("2024-03-11 17:45"));
		assertEquals(List.of(), corre(() -> {
			elige(frm.getSelectionGrid(), "EMPLEADO", "ANA MODI");
			frm.EmulaEventoBotones(1);
			elige(frm.grdEmpleados, "EMPLEADO", "ANA MODI");
		}));
		// The edit grid shows the saved 5000 and the P019 line at 0.00, not the changed master
		// salary.
		assertEquals(List.of("5000.00", "0.00"), columna(campo(campo(frm, "objSrhNomi01Detalles"), "grdRetribuciones"), "SRHNOMI03_IMPORTE"));
		assertEquals(List.of(), corre(() -> {
			captura(frm, "grdRetribuciones", "P019", 1000, true);
			captura(frm, "grdRetenciones", "D002", 300, false);
			frm.EmulaEventoBotones(7);
		}));
		assertEquals(List.of(intAna + "|5000.00|1000.00|300.00"), empleados(intNomiAna));
		// Charges 5000 + 1000 equal credits 300 + 5700, so the balancing line on the credit
		// account is 5700.
		assertEquals(List.of(fx[1] + "|0|5000.00", fx[3] + "|0|1000.00", fx[2] + "|1|5700.00", fx[4] + "|1|300.00"), lineas(intNomiAna));
		// La poliza anterior de Ana se borro; la nomina de Beto sigue igual
		assertEquals(2, cuenta(POLIZAS, fx[0]));
		assertEquals(List.of(fx[1] + "|0|7000.00", fx[2] + "|1|7000.00"), lineas(intNomiBeto));
		assertEquals(List.of(intBeto + "|7000.00|0.00|0.00"), empleados(intNomiBeto));
	}

	@Test
	void bajaSeNiegaConNominasPosterioresYSiNoBorraLaNomina() throws Exception {
		int[] fx = empresa();
		int intAna = empleado(fx, "ANA BAJA", 5000);
		SrhNomi01 frm = forma(fx[0], "Sin Nomina", D1, D1);
		paga(frm);
		busca(frm, "Sin Nomina", D2, D2);
		paga(frm);
		// D1 is tried while a later payroll exists, then D2, then D1 again once D2 is gone.
		for (Date dia : new Date[] { D1, D2, D1 }) {
			busca(frm, "Con Nomina", dia, dia);
			List<String> lst = corre(() -> {
				boton(frm, 2);
				frm.EmulaEventoBotones(7);
			});
			// No message means the payroll was deleted and the Con Nomina list for that day is
			// empty.
			if (lst.isEmpty())
				assertEquals(0, frm.getSelectionGrid().getRowCountReal());
			else {
				assertEquals(List.of("No se puede eliminar, elimine las nominas posteriores"), lst);
				assertEquals(2, cuenta(NOMINAS, fx[0]));
				// Event 6 leaves the refused delete so the next search can run.
				corre(() -> frm.EmulaEventoBotones(6));
			}
		}
		// Deleting removes the payroll, its journal and its employee rows.
		assertEquals(List.of(0, 0, 0), List.of(cuenta(NOMINAS, fx[0]), cuenta(POLIZAS, fx[0]), cuenta("SRHNOMI02_DET_EMPLEADOS WHERE RELA_SRHMAIN10", intAna)));
	}

	@Test
	void lasValidacionesMuestranSuMensajeYNoGraban() throws Exception {
		int[] fx = empresa();
		empleado(fx, "ANA CERO", 0);
		empleado(fx, "BETO PAGADO", 7000);
		// A company with no accounts makes the search stop at the expense combo.
		int intSinCuentas = entero("INSERT INTO SOCSYST01 (ENTIDAD) VALUES ('SIN CUENTAS') RETURNING ID_SOCSYST01");
		// Opened without forma, so no company is chosen yet and the search stops at the company
		// combo.
		SrhNomi01 frm = (SrhNomi01) abre("mx.com.dorlavio.jamsrh.SrhNomi01");
		assertEquals(List.of("Debe Seleccionar el Combo Empresa : solicitado"), busca(frm, "Sin Nomina", D1, D1));
		corre(() -> frm.cboEmpresa.positionById(intSinCuentas));
		assertEquals(List.of("Debe Seleccionar el Combo Egreso solicitado"), busca(frm, "Sin Nomina", D1, D1));
		corre(() -> {
			frm.cboEmpresa.positionById(fx[0]);
			((JCheckBox) campo(frm, "chkEmpleados")).setSelected(false);
		});
		busca(frm, "Sin Nomina", D1, D1);
		assertEquals(List.of("Debe marcar al menos 1 registro"), corre(() -> boton(frm, 0)));
		corre(() -> ((JCheckBox) campo(frm, "chkEmpleados")).setSelected(true));
		busca(frm, "Sin Nomina", D1, D1);
		// Leaves the zero-salary employee as the only row under Sin Nomina.
		paga(frm, "ANA CERO");
		assertEquals(List.of("Debe seleccionar el filtro Con Nomina"), corre(() -> boton(frm, 1)));
		assertEquals(List.of("Debe Seleccionar el Filtro con Nomina"), corre(() -> boton(frm, 4)));
		// Sin importes: Aceptar lo dice y la edicion sigue abierta
		assertEquals(List.of("Debe ingresar al menos un Ingreso"), corre(() -> {
			boton(frm, 0);
			frm.EmulaEventoBotones(7);
		}));
		assertTrue(enEdicion(frm));
		corre(() -> frm.EmulaEventoBotones(6));
		busca(frm, "Con Nomina", D1, D2);
		assertEquals(List.of("Debe seleccionar el filtro Sin Nomina"), corre(() -> boton(frm, 0)));
		// Modify requires one day: the range here spans D1 to D2.
		assertEquals(List.of("La fecha desde y hasta deben de ser iguales"), corre(() -> boton(frm, 1)));
		// Nothing from the failed attempts was saved; only the second employee's payroll and
		// journal exist.
		assertEquals(List.of(1, 1), List.of(cuenta(NOMINAS, fx[0]), cuenta(POLIZAS, fx[0])), "solo la nomina de Beto");
	}

	@Test
	void reporteMuestraElListadoDeNominaDeLosFiltros() throws Exception {
		int[] fx = empresa();
		empleado(fx, "ANA REPORTE", 5000);
		empleado(fx, "BETO REPORTE", 7000);
		SrhNomi01 frm = forma(fx[0], "Sin Nomina", D1, D1);
		// D1 pays both employees; D2 pays only the second, since the first is left unmarked.
		paga(frm);
		busca(frm, "Sin Nomina", D2, D2);
		paga(frm, "ANA REPORTE");
		busca(frm, "Con Nomina", D1, D1);
		List<String> lstCodigos = new ArrayList<String>();
		String sb = reporte(() -> boton(frm, 4), lstCodigos);
		assertEquals(List.of("0020"), lstCodigos);
		// The D1 report lists both employees with the total 5000 + 7000 = 12000 and no row from
		// D2.
		for (String str : new String[] { "Listado de Nomina", "Del 11.03.2024 al 11.03.2024", "ANA REPORTE", "BETO REPORTE", "11/03/2024",
				new DecimalFormat("#,##0.00").format(12000) })
			assertTrue(sb.indexOf(str) >= 0, str + " en " + sb);
		assertFalse(sb.indexOf("18/03/2024") >= 0, sb);
		assertFalse(enEdicion(frm));
	}

	/** {empresa, cuenta SUELDO, cuenta EGREFISCAL, ingreso P019, deduccion D002}. */
	private static int[] empresa() throws Exception {
		// nanoTime makes the company name unique for each run; the four zeros are filled with the
		// account ids below.
		int[] fx = { entero("INSERT INTO SOCSYST01 (ENTIDAD) VALUES (?) RETURNING ID_SOCSYST01", "NOMINA " + System.nanoTime()), 0, 0, 0, 0 };
		// The last two types are null; the subquery's comparison with NULL matches no row, so
		// those accounts get a NULL type.
		String[] arrTipos = { "SUELDO", "EGREFISCAL", null, null }, arrCodigos = { "5101", "2105", "P019", "D002" };
		for (int i = 0; i < 4; i++)
			fx[i + 1] = entero("INSERT INTO SICCONT02 (RELA_SOCSYST01, RELA_SOCSYST10, SICCONT02_CODEXT, SICCONT02_DESCRI) VALUES (?, (SELECT ID_SOCSYST10"
					+ " FROM SOCSYST10 WHERE SOCSYST10_TIPO = 'CT10' AND SOCSYST10_CODIGO = ?), ?, ?) RETURNING ID_SICCONT02", fx[0], arrTipos[i],
					arrCodigos[i], "Cuenta " + arrCodigos[i]);
		return fx;
	}

	/** Empleado con las cuentas SUELDO y EGREFISCAL de la empresa, el ingreso y la deduccion. */
	private static int empleado(int[] fx, String argNombre, double argSueldo) throws Exception {
		int intEmp = entero("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01, RELA_SOCUSUA02, SRHMAIN10_SALARIO_NOM) VALUES (?, ?, ?) RETURNING ID_SRHMAIN10",
				fx[0], entero("INSERT INTO SOCUSUA02 (ENTIDAD) VALUES (?) RETURNING ID_SOCUSUA02", argNombre), argSueldo);
		// The first two tables are the same, linking both the SUELDO and the EGREFISCAL account;
		// the other two link the income and the deduction.
		String[] arrTablas = { "SICCONT70_MOV_EMPLEADOS", "SICCONT70_MOV_EMPLEADOS", "SRHMAIN11_DET_INGRESOS", "SRHMAIN12_DET_EGRESOS" };
		for (int i = 0; i < 4; i++)
			entero("INSERT INTO " + arrTablas[i] + " (RELA_SRHMAIN10, RELA_SICCONT02) VALUES (?, ?) RETURNING RELA_SRHMAIN10", intEmp, fx[i + 1]);
		return intEmp;
	}

	private static SrhNomi01 forma(int argEmpresa, String argFiltro, Date argDesde, Date argHasta) throws Exception {
		SrhNomi01 frm = (SrhNomi01) abre("mx.com.dorlavio.jamsrh.SrhNomi01");
		corre(() -> frm.cboEmpresa.positionById(argEmpresa));
		// The opening search must raise no message.
		assertEquals(List.of(), busca(frm, argFiltro, argDesde, argHasta));
		return frm;
	}

	private static List<String> busca(SrhNomi01 frm, String argFiltro, Date argDesde, Date argHasta) throws Exception {
		// The messages from the search are returned so validation tests can compare them.
		return corre(() -> {
			((JDateChooser) campo(frm, "datFecha")).setDate(argDesde);
			frm.datFecha2.setDate(argHasta);
			((JComboBox<?>) campo(frm, "cboNomina")).setSelectedItem(argFiltro);
			((JButton) campo(frm, "btoVe")).doClick();
		});
	}

	private static void boton(SrhNomi01 frm, int argBoton) {
		// Always selects the first row before the toolbar event.
		frm.getSelectionGrid().setSelectionRow(0, 0);
		frm.EmulaEventoBotones(argBoton);
	}

	/** Alta y Aceptar de la lista Sin Nomina con sus importes iniciales, sin marcar a los dados. */
	private static void paga(SrhNomi01 frm, String... argSinMarca) throws Exception {
		assertEquals(List.of(), corre(() -> {
			// Each named employee is unticked in column 0; a name not in the list is skipped and
			// stays paid.
			for (String str : argSinMarca)
				if (elige(frm.getSelectionGrid(), "EMPLEADO", str))
					frm.getSelectionGrid().retornaGrilla().setValueAt(false, frm.getSelectionGrid().getSelectionRow(), 0);
			boton(frm, 0);
			frm.EmulaEventoBotones(7);
		}));
	}

	private static boolean elige(JAMGrid argGrilla, String argColumna, String argValor) throws Exception {
		// Compares without trimming, so argValor must match the stored text exactly.
		for (int i = 0; i < argGrilla.getRowCountReal(); i++) {
			argGrilla.setSelectionRow(i, 0);
			if (argValor.equals(argGrilla.getRowset().getString(argColumna))) {
				JTable tbl = argGrilla.retornaGrilla();
				// The click goes one pixel inside the last column of the matched row.
				Rectangle rec = tbl.getCellRect(i, tbl.getColumnCount() - 1, true);
				tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_CLICKED, 0, 0, rec.x + 1, rec.y + 1, 1, false));
				return true;
			}
		}
		return false;
	}

	/** Como el usuario: pulsa la linea de la cuenta, escribe el importe y da Enter o el boton. */
	private static void captura(SrhNomi01 frm, String argGrilla, String argCuenta, double argImporte, boolean argEnter) throws Exception {
		SrhNomi01Detalles det = campo(frm, "objSrhNomi01Detalles");
		// A missing account throws before anything is typed.
		if (!elige(campo(det, argGrilla), "SICCONT02_CODEXT", argCuenta))
			throw new Exception("Sin la cuenta " + argCuenta);
		JTextField txt = ((JAMInputNumber) campo(det, "txtImporte")).retornaText();
		txt.setText("" + argImporte);
		// Enter and the BtoModifica button are two ways to accept the amount; the tests use both.
		if (argEnter)
			txt.dispatchEvent(new KeyEvent(txt, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		else
			((JButton) campo(det, "BtoModifica")).doClick();
	}

	private static boolean enEdicion(SrhNomi01 frm) throws Exception {
		return ((JButton[]) campo(frm, "btoBotones"))[7].isVisible();
	}

	private static List<String> columna(JAMGrid argGrilla, String argColumna) throws Exception {
		List<String> lst = new ArrayList<String>();
		JAMRowSet rst = argGrilla.getRowset();
		// Reads the rowset directly, so unlike selecting rows it leaves the grid's selection as it
		// was.
		for (rst.beforeFirst(); rst.next();)
			lst.add(rst.getString(argColumna).trim());
		return lst;
	}

	/** cuenta|tipo|importe de las lineas de la poliza de la nomina. */
	private static List<String> lineas(int argNomina) throws Exception {
		// Ordered by type and then account, so charge lines (type 0) come before credit lines
		// (type 1).
		return filas("SELECT L.RELA_SICCONT02, L.MSGPOLI02_TIPO, L.MSGPOLI02_IMPORTE FROM MSGPOLI02_DET_POLIZAS L JOIN SRHNOMI01_CAB_SUELDOS N"
				+ " ON N.RELA_MSGPOLI01 = L.RELA_MSGPOLI01 WHERE N.ID_SRHNOMI01 = ? ORDER BY 2, 1", argNomina);
	}

	/** empleado|sueldo|ingreso|deduccion de la nomina. */
	private static List<String> empleados(int argNomina) throws Exception {
		// Inner joins list only employees that have both an income and a deduction line.
		return filas("SELECT E.RELA_SRHMAIN10, E.SRHMAIN10_SALARIO_NOM, R.SRHNOMI03_IMPORTE, D.SRHNOMI04_IMPORTE FROM SRHNOMI02_DET_EMPLEADOS E"
				+ " JOIN SRHNOMI03_DET_RETRIBUCIONES R ON R.RELA_SRHNOMI02 = E.ID_SRHNOMI02 JOIN SRHNOMI04_DET_RETENCIONES D"
				+ " ON D.RELA_SRHNOMI02 = E.ID_SRHNOMI02 WHERE E.RELA_SRHNOMI01 = ? ORDER BY 1", argNomina);
	}

	private static int cuenta(String argTablaWhere, Object argValor) throws Exception {
		// Counts the rows matching the single value; argTablaWhere must end with the column to
		// compare.
		return JAMClienteDB.getRowSet("SELECT 1 FROM " + argTablaWhere + " = ?", argValor).getRowcount();
	}

	private static String texto(String argSql, Object... argValores) throws Exception {
		// Returns the first row joined with |; an empty result throws.
		return filas(argSql, argValores).get(0);
	}

	private static Date fecha(String argFecha) {
		// Timestamp.valueOf needs seconds, so ":00" is added to the "yyyy-MM-dd HH:mm" text.
		return new Date(Timestamp.valueOf(argFecha + ":00").getTime());
	}
}
