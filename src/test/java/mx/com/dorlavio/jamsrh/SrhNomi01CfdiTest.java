/*
 * Exercises the CFDI payroll form as the menu opens it, each test on a new company built through
 * DatosNomina. Tests click the payroll list and read the employee list below it, create and edit
 * payrolls through the header, employee and concept tabs, delete them, print the employee report
 * and check validation messages. Toolbar events go through EmulaEventoBotones: 0 for new, 1 for
 * modify, 2 for delete, 4 for the report and 7 to accept. Grid events go through setEmulaEventos.
 * Actions run inside corre, which returns the messages raised, and saved data is read back with
 * filas and lineas.
 */
package mx.com.dorlavio.jamsrh;

import static mx.com.dorlavio.jamsrh.DatosNomina.*;
import static mx.com.dorlavio.jamsrh.Pantalla.campo;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static mx.com.dorlavio.jamsrh.Pantalla.reporte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;

/**
 * La nomina CFDI abierta como la abre el menu, cada prueba con una empresa nueva (DatosNomina).
 */
public class SrhNomi01CfdiTest {

	@Test
	void laEmpresaListaSusNominasYUnClicListaSusEmpleados() throws Exception {
		int intEmp = empresa();
		int intN1 = nomina(intEmp, empleado(intEmp, "ANA LISTA"), 14, 1000, 100);
		int intN2 = nomina(intEmp, empleado(intEmp, "BETO LISTA"), 7, 2000, 200);
		SrhNomi01Cfdi frm = forma(intEmp);
		// The newer payroll is listed first; the document number is T- plus the payroll id.
		assertEquals(List.of("T-" + intN2, "T-" + intN1), columna(frm.getSelectionGrid(), "SRHNOMI01_DOCNRO"));
		// clic must both select the row and send a single click, since the click is what loads the
		// lower list.
		assertEquals(List.of(), corre(() -> clic(frm.getSelectionGrid(), "" + intN1)));
		assertEquals(List.of("ANA LISTA"), abajo(frm));
		corre(() -> clic(frm.getSelectionGrid(), "" + intN2));
		assertEquals(List.of("BETO LISTA"), abajo(frm));
	}

	@Test
	void altaGrabaCabeceraEmpleadoYConceptosYLasListasLosMuestran() throws Exception {
		int intEmp = empresa();
		// The codes list the concepts linked to the employee; without P019E, D006G, D006E and the
		// rest, the overtime and incapacity amounts checked later would have no concept to go to.
		int intAna = empleado(intEmp, "ANA ALTA", "P019G", "P019E", "D006G", "D006E", "I02", "HE2");
		int intVieja = nomina(intEmp, empleado(intEmp, "BETO ALTA"), 7, 2000, 200);
		SrhNomi01Cfdi frm = forma(intEmp);
		JAMGridEditable grd = campo(frm, "grdEmpleados");
		// The old payroll is selected first so the test can later check that the list still loads
		// its own employee after the new one is saved.
		corre(() -> {
			clic(frm.getSelectionGrid(), "" + intVieja);
			frm.EmulaEventoBotones(0);
			cabecera(frm, -7, 0, 0).doClick();
		});
		// En edicion la forma no sale del escritorio: Aceptar queda a la vista
		assertTrue(frm.getY() + frm.getHeight() <= frm.getParent().getHeight());
		assertEquals(List.of("ANA ALTA", "BETO ALTA"), columna(grd.getJAMGrid(), "EMPLEADO"));
		Calendar cal = Calendar.getInstance();
		// With Sunday as the first day of the week, WEEK_OF_YEAR matches the form's count; the
		// expected seniority is (year − 2020) × 52 + week, so two years after the base year in
		// week 10 it is 114.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		assertEquals(List.of(), corre(() -> {
			elige(grd.getJAMGrid(), "EMPLEADO", "ANA ALTA");
			grd.setEmulaEventos(1);
		}));
		// Del maestro: semanas desde 2020, dias del periodo y salarios
		assertEquals(List.of((cal.get(Calendar.YEAR) - 2020) * 52 + cal.get(Calendar.WEEK_OF_YEAR) + 0.0, 7.0, 500.0, 3500.0),
				List.of(numero(frm, "txtAntiguedad"), numero(frm, "txtDiasPagados"), numero(frm, "txtSalariosDia"), numero(frm, "txtSalariosNom")));
		assertEquals(List.of(), corre(() -> {
			((JAMAreaTexto) campo(frm, "txtNotas")).setText("Nota de alta");
			// Tabs 0 to 3 are perceptions, deductions, incapacities and overtime; incapacity takes
			// days and overtime takes days and hours.
			captura(frm, 0, "P001", 3500, 0, 0);
			captura(frm, 1, "D002", 500, 0, 0);
			captura(frm, 2, "I02", 1000, 2, 0);
			captura(frm, 3, "HE2", 300, 1, 3);
			frm.setEmulaAceptar();
		}));
		// The overtime grid shows six columns once a line is captured.
		assertEquals(6, ((JAMGridEditable) campo(frm.getConceptos(), "grdHorasExtras")).getJAMGrid().retornaGrilla().getColumnCount());
		// 3800 is the 3500 of P001 plus the 300 of overtime, which the save later stores under
		// P019E.
		assertEquals(3800.0, grd.getJAMGrid().getRowset().getDouble("SRHNOMI02_TOT_PERCEP"));
		assertEquals(List.of(), corre(() -> {
			// Grid event 5 closes the employee edit and button 7 saves the whole payroll; the test
			// expects no message and the form back in browse mode.
			grd.setEmulaEventos(5);
			frm.EmulaEventoBotones(7);
		}));
		assertFalse(enEdicion(frm));
		int intNomi = entero("SELECT MAX(ID_SRHNOMI01) FROM SRHNOMI01_CAB_SUELDOS WHERE RELA_SOCSYST01 = ?", intEmp);
		// Header: T- plus the new id, the weekly period and today's year and month.
		assertEquals(List.of("T-" + intNomi + "|" + catalogo("PN10", "SEM") + "|" + new SimpleDateFormat("yyyy|M").format(dia(0))),
				filas("SELECT SRHNOMI01_DOCNRO, RELA_SOCSYST10_PERIODO, SRHNOMI01_ANO, SRHNOMI01_MES FROM SRHNOMI01_CAB_SUELDOS WHERE ID_SRHNOMI01 = ?", intNomi));
		assertEquals(List.of(intAna + "|7.00|500.00|3800.00|1000.00|500.00|1000.00|300.00|Nota de alta"), filas("SELECT RELA_SRHMAIN10, SRHNOMI02_NUMDIASPAGOS,"
				+ " SRHNOMI02_SALARIO_DIA, SRHNOMI02_TOT_PERCEP, SRHNOMI02_TOT_DEDUC, SRHNOMI02_TOT_ISR, SRHNOMI02_TOT_INCAP, SRHNOMI02_TOT_HORAS, SRHNOMI02_NOTAS"
				+ " FROM SRHNOMI02_DET_EMPLEADOS WHERE RELA_SRHNOMI01 = ?", intNomi));
		// lineas reads the four tables in order, each sorted by amount descending; the incapacity
		// saves a D006G line of 1000 and the overtime a P019E line of 300.
		assertEquals(List.of("P001|3500.00|1", "P019E|300.00|0", "D006G|1000.00|1", "D002|500.00|1", "I02|1000.00|2", "HE2|300.00|3"), lineas(intNomi));
		// Las listas muestran la nomina nueva; un clic en la anterior, la suya
		assertEquals("T-" + intNomi, frm.getSearchRowset().getString("SRHNOMI01_DOCNRO"));
		assertEquals(List.of("ANA ALTA"), abajo(frm));
		corre(() -> clic(frm.getSelectionGrid(), "" + intVieja));
		assertEquals(List.of("BETO ALTA"), abajo(frm));
	}

	@Test
	void modificarActualizaElConceptoYBajaQuitaLaNomina() throws Exception {
		int intEmp = empresa();
		// One saved payroll with a single employee, so the modify and delete steps both work on
		// row 0.
		int intNomi = nomina(intEmp, empleado(intEmp, "ANA MODI", "P019G"), 3, 1000, 100);
		SrhNomi01Cfdi frm = forma(intEmp);
		JAMGridEditable grd = campo(frm, "grdEmpleados");
		assertEquals(List.of(), corre(() -> {
			frm.getSelectionGrid().setSelectionRow(0, 0);
			frm.EmulaEventoBotones(1);
			((JButton) campo(frm, "btoEmpleados")).doClick();
			elige(grd.getJAMGrid(), "EMPLEADO", "ANA MODI");
			grd.setEmulaEventos(1);
		}));
		assertEquals(catalogo("PN10", "SEM"), ((JAMCombo) campo(frm, "cboPeriodo")).getId());
		assertEquals(List.of(5.0, 7.0), List.of(numero(frm, "txtAntiguedad"), numero(frm, "txtDiasPagados")));
		assertEquals("Nota guardada", ((JAMAreaTexto) campo(frm, "txtNotas")).getText());
		assertEquals(List.of("P001", "P019G"), columna(((JAMGridEditable) campo(frm.getConceptos(), "grdPercepciones")).getJAMGrid(), "SICCONT02_CODEXT"));
		assertEquals(1000.0, frm.getConceptos().getPercepciones());
		assertEquals(List.of(), corre(() -> {
			// Captures D002 at 150 on the deductions tab, replacing the amount saved with the
			// payroll.
			captura(frm, 1, "D002", 150, 0, 0);
			frm.setEmulaAceptar();
			grd.setEmulaEventos(5);
			frm.EmulaEventoBotones(7);
		}));
		// El mismo renglon D002 cambia de importe
		assertEquals(List.of("P001|1000.00|1", "D002|150.00|1"), lineas(intNomi));
		// Baja de la unica nomina: vuelve a consulta con las dos listas vacias
		assertEquals(List.of(), corre(() -> {
			// Deleting needs the payroll selected before event 2; event 7 then confirms it.
			frm.getSelectionGrid().setSelectionRow(0, 0);
			frm.EmulaEventoBotones(2);
			frm.EmulaEventoBotones(7);
		}));
		assertFalse(enEdicion(frm));
		// Both grids must be empty: the list had only this payroll.
		assertEquals(0, frm.getSelectionGrid().getRowCountReal() + ((JAMGrid) campo(frm, "grdEmpleadosVe")).getRowCountReal());
		assertEquals(List.of(), filas("SELECT ID_SRHNOMI01 FROM SRHNOMI01_CAB_SUELDOS WHERE ID_SRHNOMI01 = ?", intNomi));
	}

	@Test
	void reporteDelEmpleadoConLasFechasDeLosSelectores() throws Exception {
		int intEmp = empresa();
		int intAna = empleado(intEmp, "ANA REPORTE");
		int intNomi = nomina(intEmp, intAna, 3, 4321, 321);
		// The second payroll is built with 60 where the first uses 3, and its 8765 must not appear
		// in a report limited to the last ten days.
		nomina(intEmp, intAna, 60, 8765, 0);
		SrhNomi01Cfdi frm = forma(intEmp);
		List<String> lstCodigos = new ArrayList<String>();
		corre(() -> {
			clic(frm.getSelectionGrid(), "" + intNomi);
			((JAMGrid) campo(frm, "grdEmpleadosVe")).setSelectionRow(0, 0);
			((JDateChooser) campo(frm, "datDesde")).setDate(dia(-10));
			((JDateChooser) campo(frm, "datHasta")).setDate(dia(0));
		});
		// reporte runs the action and collects the report codes it sees; the employee report uses
		// 0021.
		String sb = reporte(() -> frm.EmulaEventoBotones(4), lstCodigos);
		assertEquals(List.of("0021"), lstCodigos);
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		// The 4,000.00 is 4321 − 321 from the first payroll; *|T-<id> is how the report prints
		// that payroll's number.
		for (String str : new String[] { "E1 ANA REPORTE", "Del " + sdf.format(dia(-10)) + " al " + sdf.format(dia(0)), "*|T-" + intNomi, "4,000.00" })
			assertTrue(sb.indexOf(str) >= 0, str + " en " + sb);
		assertTrue(sb.indexOf("8,765.00") < 0, sb);
		assertFalse(enEdicion(frm));
	}

	@Test
	void irAEmpleadosValidaLaCabecera() throws Exception {
		SrhNomi01Cfdi frm = forma(empresa());
		JTabbedPane tab = campo(frm, "tabMain");
		JButton bto = campo(frm, "btoEmpleados");
		corre(() -> frm.EmulaEventoBotones(0));
		// The checks run in order: folio first, then period, then dates, so each fix moves on to
		// the next message.
		assertEquals(List.of("Debe Seleccionar Primero el Folio"), corre(bto::doClick));
		corre(() -> ((JAMCombo) campo(frm, "cboFolios")).setSelectedIndex(0));
		assertEquals(List.of("Debe Seleccionar el Periodo"), corre(bto::doClick));
		// {desde, nomina, hasta} en dias desde hoy
		Object[][] arrCasos = { { -1, -1, -2, "El Rango de Fecha de Nomina debe ser de Menor/Desde a Mayor o Igual/Hasta" },
				{ -7, -8, 0, "El Fecha de Nomina es Anterior al Rango de Nomina" }, { -7, 0, -1, "El Fecha de Nomina es Superior al Rango de Nomina" },
				{ -7, 0, 1, "La Fecha de Nomina o el Rango de Nomina, debe ser anterior a la fecha actual" } };
		for (Object[] arrCaso : arrCasos) {
			assertEquals(List.of(arrCaso[3]), corre(() -> cabecera(frm, (Integer) arrCaso[0], (Integer) arrCaso[1], (Integer) arrCaso[2]).doClick()));
			// After every rejected header, the employees tab stays disabled.
			assertFalse(tab.isEnabledAt(1));
		}
		// Los limites son inclusivos: un solo dia, hoy, pasa y pide la confirmacion
		assertTrue(corre(() -> cabecera(frm, 0, 0, 0).doClick()).get(0).startsWith("Esta seguro que desea configurar la Nomina"));
		assertTrue(tab.isEnabledAt(1));
	}

	@Test
	void incapacidadesVanALaDeduccion006YHorasExtrasALaPercepcion019() throws Exception {
		int intEmp = empresa();
		empleado(intEmp, "ANA REGLAS", "P019G", "P019E", "D006G", "D006E", "I01", "HE3");
		// The second employee has only incapacity I02 and no D006 deduction, which is what makes
		// Aceptar fail for that employee later.
		empleado(intEmp, "BETO SIN006", "I02");
		SrhNomi01Cfdi frm = forma(intEmp);
		JAMGridEditable grd = campo(frm, "grdEmpleados");
		corre(() -> {
			frm.EmulaEventoBotones(0);
			cabecera(frm, -7, 0, 0).doClick();
			elige(grd.getJAMGrid(), "EMPLEADO", "ANA REGLAS");
			grd.setEmulaEventos(1);
		});
		// A P019G line is refused on the perceptions tab; captura then returns early because the
		// edit panel never showed.
		assertEquals(List.of("Las Horas Extras Se cargan en la Pestana correspondiente"), corre(() -> captura(frm, 0, "P019G", 50, 0, 0)));
		// Rechazada, la captura sigue abierta y se corrige
		assertEquals(List.of("Si ingresa Importe debe ingresar Dias"), corre(() -> captura(frm, 2, "I01", 800, 0, 0)));
		assertEquals(List.of(), corre(() -> captura(frm, 2, "I01", 800, 3, 0)));
		assertEquals(List.of("Si ingresa Importe debe ingresar Dias y Horas"), corre(() -> captura(frm, 3, "HE3", 200, 1, 0)));
		assertEquals(List.of(), corre(() -> {
			captura(frm, 3, "HE3", 200, 1, 2);
			frm.setEmulaAceptar();
			elige(grd.getJAMGrid(), "EMPLEADO", "BETO SIN006");
			grd.setEmulaEventos(1);
			captura(frm, 2, "I02", 1000, 2, 0);
		}));
		// Accepting the second employee fails because no D006 for taxed incapacities is linked to
		// that employee.
		assertEquals(List.of("No se ha asignado al Empleado la Deduccion 006 de Incapacidades Gravados"), corre(frm::setEmulaAceptar));
		assertEquals(List.of(), corre(() -> {
			// Grid event 3 takes the rejected employee out of the edit, so only the first employee
			// is saved.
			grd.setEmulaEventos(3);
			grd.setEmulaEventos(5);
			frm.EmulaEventoBotones(7);
		}));
		assertEquals(List.of("ANA REGLAS"), abajo(frm));
		// Incapacidad exenta (I01) y horas gravadas (HE3): D006E y P019G reciben sus importes
		assertEquals(List.of("P019G|200.00|1", "D006E|800.00|0", "I01|800.00|3", "HE3|200.00|2"),
				lineas(entero("SELECT MAX(ID_SRHNOMI01) FROM SRHNOMI01_CAB_SUELDOS WHERE RELA_SOCSYST01 = ?", intEmp)));
	}

	// ----------------------------------------------------------------------------------------

	/**
	 * Periodo semanal, serie T y las fechas (dias desde hoy); devuelve Ir a Empleados.
	 */
	private static JButton cabecera(SrhNomi01Cfdi argFrm, int argDesde, int argNomina, int argHasta) throws Exception {
		((JAMCombo) campo(argFrm, "cboPeriodo")).positionById(catalogo("PN10", "SEM"));
		((JAMCombo) campo(argFrm, "cboFolios")).setSelectedIndex(0);
		((JDateChooser) campo(argFrm, "datFechaDesde")).setDate(dia(argDesde));
		((JDateChooser) campo(argFrm, "datFechaNom")).setDate(dia(argNomina));
		((JDateChooser) campo(argFrm, "datFechaHasta")).setDate(dia(argHasta));
		// The button is returned unpressed so the caller can click it inside corre and collect the
		// messages.
		return campo(argFrm, "btoEmpleados");
	}

	/**
	 * En la pestana argTab de Conceptos edita la linea de la cuenta y la acepta.
	 */
	private static void captura(SrhNomi01Cfdi argFrm, int argTab, String argCuenta, double argImporte, int argDias, int argHoras) throws Exception {
		// The tab index picks the name used for both the grid (grd plus name) and the edit panel
		// (obj plus name).
		String strTipo = new String[] { "Percepciones", "Deducciones", "Incapacidades", "HorasExtras" }[argTab];
		((JTabbedPane) campo(argFrm, "tabEmpleados")).setSelectedIndex(1);
		((JTabbedPane) campo(argFrm.getConceptos(), "tabConceptosGrillas")).setSelectedIndex(argTab);
		JAMGridEditable grd = campo(argFrm.getConceptos(), "grd" + strTipo);
		elige(grd.getJAMGrid(), "SICCONT02_CODEXT", argCuenta);
		grd.setEmulaEventos(1);
		JPanel pnl = campo(argFrm.getConceptos(), "obj" + strTipo);
		// A hidden panel means the grid refused to open the line; nothing is typed and the refusal
		// message is what corre collects.
		if (!pnl.isShowing())
			return;
		// Days and hours are typed as whole numbers and the amount as a double, so 800 is typed as
		// 800.0.
		for (Object[] arrValor : new Object[][] { { "txtImporte", argImporte }, { "txtDias", argDias }, { "txtHoras", argHoras } })
			((JAMInputNumber) campo(pnl, (String) arrValor[0])).retornaText().setText("" + arrValor[1]);
		// Grid event 2 accepts the edited line.
		grd.setEmulaEventos(2);
	}

	private static void elige(JAMGrid argGrilla, String argColumna, String argValor) throws Exception {
		// columna moves the selection through every row, so the row is selected again afterwards
		// by index.
		int intFila = columna(argGrilla, argColumna).indexOf(argValor);
		if (intFila < 0)
			throw new IllegalStateException(argValor + " no esta en la grilla");
		argGrilla.setSelectionRow(intFila, 0);
	}

	/**
	 * Un clic en la fila de la nomina.
	 */
	private static void clic(JAMGrid argGrilla, String argIdSrhNomi01) throws Exception {
		elige(argGrilla, "ID_SRHNOMI01", argIdSrhNomi01);
		JTable tbl = argGrilla.retornaGrilla();
		// The click is placed 2 pixels inside the selected row so the table maps it to that row;
		// the click count is 1.
		tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_CLICKED, 0, 0, 5, tbl.getCellRect(tbl.getSelectedRow(), 0, true).y + 2, 1, false));
	}

	private static List<String> columna(JAMGrid argGrilla, String argColumna) throws Exception {
		List<String> lst = new ArrayList<String>();
		// Selects each row to read it, so the grid ends with its last row selected.
		for (int i = 0; i < argGrilla.getRowCountReal(); i++) {
			argGrilla.setSelectionRow(i, 0);
			lst.add(argGrilla.getRowset().getString(argColumna).trim());
		}
		return lst;
	}

	private static List<String> abajo(SrhNomi01Cfdi argFrm) throws Exception {
		return columna(campo(argFrm, "grdEmpleadosVe"), "EMPLEADO");
	}

	private static double numero(SrhNomi01Cfdi argFrm, String argCampo) throws Exception {
		return ((JAMInputNumber) campo(argFrm, argCampo)).getNumber();
	}

	private static boolean enEdicion(SrhNomi01Cfdi argFrm) throws Exception {
		// Button 7 (Aceptar) is visible only while the form is in edit mode.
		return ((JButton[]) campo(argFrm, "btoBotones"))[7].isVisible();
	}

	/**
	 * Lineas guardadas, tabla por tabla: cuenta, importe y gravado, dias u horas.
	 */
	private static List<String> lineas(int argNomi) throws Exception {
		List<String> lst = new ArrayList<String>();
		// Each entry is number, table suffix and third column; for example
		// 05_DET_INCAPACIDADES;DIAS gives SRHNOMI05_IMPORTE and SRHNOMI05_DIAS from
		// SRHNOMI05_DET_INCAPACIDADES.
		for (String str : new String[] { "03_DET_RETRIBUCIONES;GRAVADO", "04_DET_RETENCIONES;GRAVADO", "05_DET_INCAPACIDADES;DIAS", "06_DET_HORASEXTRAS;HORAS" })
			lst.addAll(filas(String.format("SELECT C.SICCONT02_CODEXT, L.SRHNOMI%1$s_IMPORTE, L.SRHNOMI%1$s_%3$s FROM SRHNOMI%1$s%2$s L JOIN SICCONT02 C"
					+ " ON C.ID_SICCONT02 = L.RELA_SICCONT02 JOIN SRHNOMI02_DET_EMPLEADOS N ON N.ID_SRHNOMI02 = L.RELA_SRHNOMI02 WHERE N.RELA_SRHNOMI01 = ?"
					+ " ORDER BY L.SRHNOMI%1$s_IMPORTE DESC", str.substring(0, 2), str.substring(2, str.indexOf(';')), str.substring(str.indexOf(';') + 1)), argNomi));
		return lst;
	}
}
