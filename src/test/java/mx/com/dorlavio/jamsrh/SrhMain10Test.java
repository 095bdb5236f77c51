/*
 * Drives the employee form SrhMain10 the way a user would, after opening it from the menu. It
 * covers filtering and search, a full create, edit and delete, validation messages, the shortcut
 * buttons and the report. Each test gets its own company, created in @BeforeEach with accounting
 * accounts and one concept per SAT type. Actions run on the Swing thread through corre, which
 * returns the dialog messages it accepted, and the tests then query the database to check what was
 * stored. Private components are reached by reflection through campo. Toolbar presses use
 * EmulaEventoBotones with fixed indices: 0 starts a new entry, 1 modifies, 2 deletes, 4 prints and
 * 7 is Aceptar.
 */
package mx.com.dorlavio.jamsrh;

import static mx.com.dorlavio.jamsrh.DatosNomina.entero;
import static mx.com.dorlavio.jamsrh.DatosNomina.catalogo;
import static mx.com.dorlavio.jamsrh.Pantalla.abre;
import static mx.com.dorlavio.jamsrh.Pantalla.campo;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static mx.com.dorlavio.jamsrh.Pantalla.reporte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * La forma de empleados como la usa el usuario, abierta desde el menu, cada prueba en su propia
 * empresa (dos cuentas SUELDO, una EGREFISCAL y un concepto de cada tipo SAT).
 */
public class SrhMain10Test {

	/**
	 * Uppercase values of the right lengths (18, 13 and 11). The validation test feeds short and
	 * lowercase variants of them to trigger each message.
	 */
	private static final String CURP = "PELJ800101HDFRPN09", RFC = "PELJ800101AB1", NSS = "12345678901";

	/** Combo, catalogo, codigo elegido y columna donde se guarda. */
	private static final String[][] COMBOS = { { "cboPuesto", "TP30", "OPE", "PUESTOS" }, { "cboProceso", "PA10", "ADM", "PROCESOS" },
			{ "cboRegPago", "RP10", "2", "REG_PAGO" }, { "cboPeriodoDePago", "PN10", "QUI", "PDEPAGO" }, { "cboTipoContrato", "TC10", "BASE", "TCONTRATO" } };

	/**
	 * intSueldo2 is the second SUELDO account (5102), used to switch the SUELDO combo when
	 * editing.
	 */
	private int intEmpresa, intSueldo2;

	private JAMForm frm;

	@BeforeEach
	void empresa() throws Exception {
		intEmpresa = entero("INSERT INTO SOCSYST01 (ENTIDAD) VALUES (?) RETURNING ID_SOCSYST01", "EMPLEADOS " + System.nanoTime());
		// Accounts created: 5101 and 5102 as SUELDO and 2105 as EGREFISCAL. Concepts CP, CD, CI
		// and CH have no CT10 type, which is why conceptos later reads "CD|CH|CI|CP".
		cuenta("SUELDO", null, "5101");
		cuenta("EGREFISCAL", null, "2105");
		intSueldo2 = cuenta("SUELDO", null, "5102");
		for (String strTipo : new String[] { "P", "D", "I", "H" })
			cuenta(null, strTipo, "C" + strTipo);
	}

	@Test
	void filtroListaLaEmpresaYBusquedaFiltraEnMemoria() throws Exception {
		String n = "" + System.nanoTime();
		empleado("B1" + n, "ANA BUSCA " + n);
		empleado("B2" + n, "BETO OTRO " + n);
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		corre(this::filtra);
		// The list order follows the names, not the codes. B3 ("ANA BUSCA … BIS") later lands
		// between B1 and B2.
		assertEquals(List.of("B1" + n, "B2" + n), lista());
		// The lowercase query still matches the uppercase name.
		busca("ana busca " + n);
		assertEquals(List.of("B1" + n), lista());
		// En memoria: el empleado nuevo solo aparece al volver a filtrar con el boton
		empleado("B3" + n, "ANA BUSCA " + n + " BIS");
		busca("zzz" + n);
		assertEquals(List.of(), lista());
		busca("");
		assertEquals(List.of("B1" + n, "B2" + n), lista());
		corre(this::filtra);
		assertEquals(List.of("B1" + n, "B3" + n, "B2" + n), lista());
		// Otra empresa vacia la lista: Enter no vuelve a mostrar la de la anterior
		corre(() -> cbo("cboEmpresa").positionById(entero("SELECT MIN(ID_SOCSYST01) FROM SOCSYST01")));
		busca("");
		assertEquals(List.of(), lista());
	}

	@Test
	void altaGuardaEmpleadoDetallesCuentasYDocumentos() throws Exception {
		String strCodigo = "A" + System.nanoTime();
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		// An empty list means the create raised no dialog at all.
		assertEquals(List.of(), corre(() -> alta(strCodigo)));
		int intId = entero("SELECT ID_SRHMAIN10 FROM SRHMAIN10_CAB_EMPLEADO WHERE SRHMAIN10_CODEXT = ?", strCodigo);
		// The date is cast so it prints as yyyy-mm-dd. Amounts come back with two decimals.
		assertEquals("9000.00|300.00|1|2020-02-01|PEREZ " + strCodigo, texto("SELECT SRHMAIN10_SALARIO_NOM, SRHMAIN10_SALARIO_DIA, SRHMAIN10_CONNOMINA, "
				+ "CAST(SRHMAIN10_FINGRESO AS DATE), SOCUSUA02_APATERNO FROM SRHMAIN10_CAB_EMPLEADO JOIN SOCUSUA02 ON ID_SOCUSUA02 = RELA_SOCUSUA02 WHERE ID_SRHMAIN10 = ?", intId));
		for (String[] arr : COMBOS)
			assertEquals(catalogo(arr[1], arr[2]), entero("SELECT RELA_SOCSYST10_" + arr[3] + " FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = ?", intId));
		assertEquals("CD|CH|CI|CP", conceptos(intId));
		// Ordered by account number: 111… is the default (1) and 222… is not (0).
		assertEquals("111" + strCodigo + "|1|222" + strCodigo + "|0", texto("SELECT SRHMAIN15_NROCTA, SRHMAIN15_DEFAULT FROM SRHMAIN15_DET_CUENTAS WHERE RELA_SRHMAIN10 = ? ORDER BY 1", intId));
		// These are the first entries of the two accounting combos, 5101 and 2105, in code order.
		assertEquals("2105|5101", texto("SELECT SICCONT02_CODEXT FROM GRID_SICCONT70_CTAS WHERE RELA_SRHMAIN10 = ? AND RELA_SOCSYST01 = ? ORDER BY 1", intId, intEmpresa));
		assertEquals(NSS + "|" + RFC + "|" + CURP, texto("SELECT SOCUSUA40_NUMERO FROM SOCUSUA40 D JOIN SRHMAIN10_CAB_EMPLEADO E ON E.RELA_SOCUSUA02 = D.RELA_SOCUSUA02 WHERE E.ID_SRHMAIN10 = ? ORDER BY 1", intId));
		assertEquals(List.of(strCodigo), lista());
		// La siguiente alta empieza en blanco: nada de la anterior en cuentas, conceptos ni cuentas contables
		corre(() -> frm.EmulaEventoBotones(0));
		assertEquals(0, ctas().getJAMGrid().getRowCountReal());
		assertFalse(grd("pnlSueldos", "grdRetribuciones").getRowset().find("MARCA", 1));
		// -1 is the id of a combo with nothing chosen, the same value used below to clear one.
		assertEquals(-1, (cuentas())[0].getId());
		// Only the date part is compared (%tF), so the default hire date must be today.
		assertEquals(String.format("%tF", System.currentTimeMillis()), String.format("%tF", ((JDateChooser) campo(frm, "datFechaIng")).getDate()));
	}

	@Test
	void modificarMuestraLoGuardadoGuardaElCambioYBajaBorraTodo() throws Exception {
		String strCodigo = "M" + System.nanoTime();
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		corre(() -> alta(strCodigo));
		int intId = entero("SELECT ID_SRHMAIN10 FROM SRHMAIN10_CAB_EMPLEADO WHERE SRHMAIN10_CODEXT = ?", strCodigo);
		assertEquals(List.of(), corre(() -> {
			elige(strCodigo);
			frm.EmulaEventoBotones(1);
		}));
		assertEquals(strCodigo + "|PEDRO PEREZ " + strCodigo + "|" + CURP + "|" + RFC + "|" + NSS, txt("txtNumEmp").getText() + "|" + cbo("cboNomEmp").getDescription()
				+ "|" + txt("txtCurp").getText() + "|" + txt("txtRfc").getText() + "|" + txt("txtNSS").getText());
		assertEquals(9000.0, num("txtSueldoNom").getNumber());
		JDateChooser datIngreso = campo(frm, "datFechaIng");
		assertEquals(java.sql.Date.valueOf("2020-02-01"), datIngreso.getDate());
		// Besides the stored value, the spinner's text field must show the date.
		assertFalse(((JSpinner.DefaultEditor) datIngreso.getSpinner().getEditor()).getTextField().getText().isEmpty(), "la fecha guardada se ve");
		for (String[] arr : COMBOS)
			assertEquals(catalogo(arr[1], arr[2]), cbo(arr[0]).getId(), arr[0]);
		assertEquals(List.of("111" + strCodigo, "222" + strCodigo), codigos(ctas().getJAMGrid(), "Nro. Cuenta"));
		assertTrue(grd("pnlSueldosIncaExtra", "grdHorasExtras").getRowset().find("MARCA", 1));
		JAMCombo[] cboCtas = cuentas();
		// The description is code plus description, and cuenta stores the code in both.
		assertEquals("5101 5101|2105 2105", cboCtas[0].getDescription() + "|" + cboCtas[1].getDescription());
		// Cambia el sueldo y la cuenta SUELDO, quita la EGREFISCAL y el concepto de ingreso
		assertEquals(List.of(), corre(() -> {
			num("txtSueldoNom").setNumber(9500);
			cboCtas[0].positionById(intSueldo2);
			cboCtas[1].positionById(-1);
			// Row 0 of the income grid is the CP concept; unchecking it should drop it on save.
			grd("pnlSueldos", "grdRetribuciones").retornaGrilla().setValueAt(false, 0, 0);
			frm.EmulaEventoBotones(7);
		}));
		assertEquals("9500.00", texto("SELECT SRHMAIN10_SALARIO_NOM FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = ?", intId));
		// Only the new SUELDO account remains; clearing EGREFISCAL to -1 removed its link.
		assertEquals("5102", texto("SELECT SICCONT02_CODEXT FROM GRID_SICCONT70_CTAS WHERE RELA_SRHMAIN10 = ?", intId));
		assertEquals("CD|CH|CI", conceptos(intId));
		assertEquals(List.of(), corre(() -> {
			elige(strCodigo);
			// Delete (2) is confirmed with Aceptar (7). corre accepts any confirmation and it must
			// show no message.
			frm.EmulaEventoBotones(2);
			frm.EmulaEventoBotones(7);
		}));
		for (String strTabla : new String[] { "SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10", "VW_SRHMAIN_CONCEPTOS WHERE RELA_SRHMAIN10",
				"SRHMAIN15_DET_CUENTAS WHERE RELA_SRHMAIN10", "SICCONT70_MOV_EMPLEADOS WHERE RELA_SRHMAIN10" })
			assertEquals("", texto("SELECT 1 FROM " + strTabla + " = ?", intId), strTabla);
		assertEquals(List.of(), lista());
	}

	@Test
	void validacionesMuestranSuMensajeYNoGuardan() throws Exception {
		String strCodigo = "V" + System.nanoTime();
		// The person is inserted directly, so the employee combo can point to it without using the
		// wizard.
		int intPersona = entero("INSERT INTO SOCUSUA02 (ENTIDAD) VALUES (?) RETURNING ID_SOCUSUA02", "VALIDA " + strCodigo);
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		corre(() -> {
			filtra();
			frm.EmulaEventoBotones(0);
		});
		// Each step adds one more field and expects the next message. The steps depend on the
		// earlier ones, so their order matters. The cboNomEmp step chooses the person and clears
		// Puesto, so the Puesto message comes up. Later steps call combos() to fill every combo
		// again.
		String[][] arrPasos = { { "", "", "Debe ingresar el campo Codigo : solicitado" },
				{ "txtNumEmp", strCodigo, "Debe Seleccionar el combo Empleado : solicitado" },
				{ "cboNomEmp", "", "Debe Seleccionar el combo Puesto : solicitado" },
				{ "txtCurp", "ABC", "La Longitud del CURP no es correcta. Debe ser de 18 posiciones" },
				{ "txtCurp", CURP.toLowerCase(), "Formato CURP NO ES CORRECTO" },
				{ "txtCurp", CURP, "Debe Ingresar RFC, si desea integrarlo a la Emision de Nomina" },
				{ "txtRfc", "PELJ800101A", "La Longitud del RFC no es correcta. Debe ser de 13 posiciones" },
				{ "txtRfc", RFC.toLowerCase(), "Formato no correcto AAAA-AAMMDD-000" } };
		for (String[] arrPaso : arrPasos)
			assertEquals(List.of(arrPaso[2]), corre(() -> {
				if (arrPaso[0].equals("cboNomEmp")) {
					cbo("cboNomEmp").positionById(intPersona);
					cbo("cboPuesto").positionById(-1);
				} else if (!arrPaso[0].isEmpty()) {
					combos();
					txt(arrPaso[0].toString()).setText(arrPaso[1].toString());
				}
				frm.EmulaEventoBotones(7);
			}), arrPaso[2]);
		JAMGridEditable grd = ctas();
		// The first two messages come from the repeated 111 account and from a second default.
		// After 3 is sent, modifying the selected row and accepting must add no third message.
		assertEquals(List.of("La cuenta ya ha sido ingresada", "Ya existe una cuenta default configurada"), corre(() -> {
			cuentaBancaria("111" + strCodigo, true);
			cuentaBancaria("111" + strCodigo, false);
			cuentaBancaria("222" + strCodigo, true);
			grd.setEmulaEventos(3);
			// La cuenta que se modifica no choca consigo misma
			grd.getJAMGrid().setSelectionRow(0, 0);
			grd.setEmulaEventos(1);
			grd.setEmulaEventos(2);
		}));
		// Only the first 111 account is left in the grid.
		assertEquals(1, grd.getJAMGrid().getRowCountReal());
		assertTrue(enEdicion(), "sigue en edicion");
		// Button 6 is pressed before checking that nothing reached the database.
		corre(() -> frm.EmulaEventoBotones(6));
		// No employee for the code or the person, and no SOCUSUA40 document rows for the person.
		assertEquals("", texto("SELECT ID_SRHMAIN10 FROM SRHMAIN10_CAB_EMPLEADO WHERE SRHMAIN10_CODEXT = ? OR RELA_SOCUSUA02 = ? UNION ALL "
				+ "SELECT ID_SOCUSUA40 FROM SOCUSUA40 WHERE RELA_SOCUSUA02 = ?", strCodigo, intPersona, intPersona));
	}

	@Test
	void accesosAbrenCatalogosYElAsistenteCreaLaPersona() throws Exception {
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		for (String[] arr : new String[][] { { "btoADTipoPuestos", "TP30" }, { "btoADProceso", "PA10" }, { "btoADRegimen", "RP10" } }) {
			// Frames open beforehand are remembered so only the window the button opened is
			// compared. It must be SocSyst10 with the catalog type as its parameter.
			List<JInternalFrame> lstAntes = List.of(frm.getDesktopPane().getAllFrames());
			corre(() -> bto(arr[0]).doClick());
			List<String> lstNuevas = new ArrayList<String>();
			for (JInternalFrame frmAbierta : frm.getDesktopPane().getAllFrames())
				if (!lstAntes.contains(frmAbierta))
					lstNuevas.add(frmAbierta.getClass().getName() + " " + ((JAMForm) frmAbierta).getParametro());
			assertEquals(List.of("mx.com.dorlavio.jamsoc.SocSyst10 " + arr[1]), lstNuevas);
		}
		String strRazon = "MORAL " + System.nanoTime();
		JTabbedPane tab = campo(frm, "tabForma");
		corre(() -> {
			filtra();
			frm.EmulaEventoBotones(0);
			bto("btoADUsua").doClick();
		});
		Container wiz = campo(frm, "pnlWizard");
		assertEquals(wiz, tab.getSelectedComponent());
		// Creating a moral person in the wizard must return to tab 0 and select the new person,
		// which is stored with SOCUSUA02_TIPO 'M'.
		assertEquals(List.of(), corre(() -> {
			((AbstractButton) campo(wiz, "rbtMoral")).doClick();
			((JTextComponent) campo(wiz, "txtNombre")).setText(strRazon);
			boton(wiz, "Crear Persona").doClick();
		}));
		assertEquals(0, tab.getSelectedIndex());
		assertEquals(entero("SELECT ID_SOCUSUA02 FROM SOCUSUA02 WHERE ENTIDAD = ? AND SOCUSUA02_TIPO = 'M'", strRazon), cbo("cboNomEmp").getId());
	}

	@Test
	void reporteMuestraLaFichaDelEmpleadoElegido() throws Exception {
		String n = "" + System.nanoTime();
		empleado("R" + n, "RITA REPORTE " + n);
		frm = abre("mx.com.dorlavio.jamsrh.SrhMain10");
		List<String> lstCodigos = new ArrayList<String>();
		String strTexto = reporte(() -> {
			filtra();
			elige("R" + n);
			frm.EmulaEventoBotones(4);
		}, lstCodigos);
		// The report selector offers only report 0017. The viewer's texts are joined by |, so
		// code, label and name must sit next to each other.
		assertEquals(List.of("0017"), lstCodigos);
		assertTrue(strTexto.indexOf("|R" + n + "|Nombre:|RITA REPORTE " + n + "|") >= 0, strTexto);
		// Printing leaves the form out of edit mode.
		assertFalse(enEdicion());
	}

	/** Un alta completa: persona del asistente, datos, CFDI, dos cuentas bancarias, conceptos y cuentas contables. */
	private void alta(String argCodigo) throws Exception {
		// Filtering first sets the company the new employee belongs to.
		filtra();
		frm.EmulaEventoBotones(0);
		bto("btoADUsua").doClick();
		Container wiz = campo(frm, "pnlWizard");
		((JTextComponent) campo(wiz, "txtNombre")).setText("PEDRO");
		((JTextComponent) campo(wiz, "txtPaterno")).setText("PEREZ " + argCodigo);
		// The wizard's person (PEDRO PEREZ plus the code) becomes the employee selected in
		// cboNomEmp.
		boton(wiz, "Crear Persona").doClick();
		txt("txtNumEmp").setText(argCodigo);
		((JDateChooser) campo(frm, "datFechaIng")).setDate(java.sql.Date.valueOf("2020-02-01"));
		num("txtSueldoNom").setNumber(9000);
		num("txtSueldoDia").setNumber(300);
		combos();
		for (String[] arr : new String[][] { { "txtNSS", NSS }, { "txtRfc", RFC }, { "txtCurp", CURP } })
			txt(arr[0]).setText(arr[1]);
		cuentaBancaria("111" + argCodigo, true);
		cuentaBancaria("222" + argCodigo, false);
		for (String[] arr : new String[][] { { "pnlSueldos", "grdRetribuciones" }, { "pnlSueldos", "grdRetenciones" },
				{ "pnlSueldosIncaExtra", "grdIncapacidades" }, { "pnlSueldosIncaExtra", "grdHorasExtras" } })
			grd(arr[0], arr[1]).retornaGrilla().setValueAt(true, 0, 0);
		for (JAMCombo cbo : cuentas())
			cbo.setSelectedIndex(0);
		frm.EmulaEventoBotones(7);
	}

	private void combos() throws Exception {
		for (String[] arr : COMBOS)
			cbo(arr[0]).positionById(catalogo(arr[1], arr[2]));
	}

	/** Agrega una cuenta bancaria con la captura de su grilla: Agregar, datos y Aceptar. */
	private void cuentaBancaria(String argNumero, boolean argDefault) throws Exception {
		// Grid event 0 opens the capture, the fields are filled, and event 2 accepts it.
		ctas().setEmulaEventos(0);
		cbo("cboBanco").setSelectedIndex(0);
		cbo("cboMoneda").setSelectedIndex(0);
		txt("txtNroCta").setText(argNumero);
		((JCheckBox) campo(frm, "chkDefault")).setSelected(argDefault);
		ctas().setEmulaEventos(2);
	}

	private void filtra() throws Exception {
		cbo("cboEmpresa").positionById(intEmpresa);
		bto("btoFiltrar").doClick();
	}

	/** Escribe en Busqueda y oprime Enter. */
	private void busca(String argTexto) throws Exception {
		JTextComponent txt = campo(frm, "txtBusqueda");
		corre(() -> {
			txt.setText(argTexto);
			// Calls each listener's keyPressed with Enter directly, inside corre so it runs on the
			// Swing thread.
			for (KeyListener lst : txt.getKeyListeners())
				lst.keyPressed(new KeyEvent(txt, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	private void elige(String argCodigo) throws Exception {
		// The row is found by the code's position in the visible list; a missing code gives -1.
		frm.getSelectionGrid().setSelectionRow(lista().indexOf(argCodigo), 0);
	}

	private JTextComponent txt(String argCampo) throws Exception {
		return campo(frm, argCampo);
	}

	private JAMCombo cbo(String argCampo) throws Exception {
		return campo(frm, argCampo);
	}

	private AbstractButton bto(String argCampo) throws Exception {
		return campo(frm, argCampo);
	}

	private JAMInputNumber num(String argCampo) throws Exception {
		return campo(frm, argCampo);
	}

	/** Los combos de las cuentas contables SUELDO y EGREFISCAL. */
	private JAMCombo[] cuentas() throws Exception {
		return campo(campo(frm, "pnlCtas"), "cboCuentas");
	}

	private JAMGridEditable ctas() throws Exception {
		return campo(frm, "grdNroCta");
	}

	private JAMGrid grd(String argPanel, String argGrilla) throws Exception {
		return campo(campo(frm, argPanel), argGrilla);
	}

	/** Aceptar visible: la forma esta en edicion. */
	private boolean enEdicion() throws Exception {
		// Slot 7 of btoBotones is Aceptar, shown only while editing.
		return ((AbstractButton[]) campo(frm, "btoBotones"))[7].isVisible();
	}

	/** Los codigos que muestra la lista de empleados. */
	private List<String> lista() throws Exception {
		return codigos(frm.getSelectionGrid(), "Codigo");
	}

	/** Lo que la grilla muestra en esa columna, en orden. */
	private static List<String> codigos(JAMGrid grd, String argColumna) throws Exception {
		List<String> lst = new ArrayList<String>();
		for (int i = 0; i < grd.retornaGrilla().getRowCount(); i++)
			lst.add(String.valueOf(grd.retornaGrilla().getValueAt(i, grd.retornaGrilla().getColumnModel().getColumnIndex(argColumna))).trim());
		return lst;
	}

	private static AbstractButton boton(Container argPadre, String argTexto) {
		for (Component cmp : argPadre.getComponents()) {
			// Depth-first search through nested containers by button text; returns null when no
			// button matches.
			AbstractButton bto = cmp instanceof AbstractButton && argTexto.equals(((AbstractButton) cmp).getText()) ? (AbstractButton) cmp
					: cmp instanceof Container ? boton((Container) cmp, argTexto) : null;
			if (bto != null)
				return bto;
		}
		return null;
	}

	private void empleado(String argCodigo, String argNombre) throws Exception {
		// Inserted with no salary, and with the same date for hire and leave.
		entero("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01, RELA_SOCUSUA02, SRHMAIN10_CODEXT, SRHMAIN10_FINGRESO, SRHMAIN10_FDEBAJA) VALUES (?, ?, ?, '01.02.2020', '01.02.2020') RETURNING ID_SRHMAIN10",
				intEmpresa, entero("INSERT INTO SOCUSUA02 (ENTIDAD) VALUES (?) RETURNING ID_SOCUSUA02", argNombre), argCodigo);
	}

	/** Una cuenta de la empresa: contable (tipo CT10) o concepto (tipo SAT). */
	private int cuenta(String argTipoCta, String argTipoSat, String argCodigo) throws Exception {
		// For an accounting account the SAT type is null, so SICCONT72_TIPO = NULL matches no row
		// and RELA_SICCONT72 stays null. For a concept, RELA_SOCSYST10 is null instead.
		return entero("INSERT INTO SICCONT02 (RELA_SOCSYST01, RELA_SOCSYST10, RELA_SICCONT72, SICCONT02_CODEXT, SICCONT02_DESCRI) VALUES (?, ?, "
				+ "(SELECT FIRST 1 ID_SICCONT72 FROM SICCONT72 WHERE SICCONT72_TIPO = ?), ?, ?) RETURNING ID_SICCONT02", intEmpresa,
				argTipoCta == null ? null : catalogo("CT10", argTipoCta), argTipoSat, argCodigo, argCodigo);
	}

	private static String conceptos(int argEmpleado) throws Exception {
		// Concept codes linked to the employee through the view, sorted and joined by |.
		return texto("SELECT C.SICCONT02_CODEXT FROM VW_SRHMAIN_CONCEPTOS X JOIN SICCONT02 C ON C.ID_SICCONT02 = X.RELA_SICCONT02 WHERE X.RELA_SRHMAIN10 = ? ORDER BY 1", argEmpleado);
	}

	/** Las columnas de las filas que da el SQL, separadas por |. */
	private static String texto(String argSql, Object... argValores) throws Exception {
		JAMRowSet rst = JAMClienteDB.getRowSet(argSql, argValores);
		StringBuilder sb = new StringBuilder();
		// All rows and columns go into one string, with | between every pair of values, so several
		// rows of one column read as "a|b".
		while (rst.next())
			for (int i = 1; i <= rst.getMetaData().getColumnCount(); i++)
				sb.append(sb.length() == 0 ? "" : "|").append(rst.getString(i).trim());
		return sb.toString();
	}
}
