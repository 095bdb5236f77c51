/*
 * Keeps the employee records of one company in a JAMForm screen: a header with a company combo and
 * a search box fills the selection grid, and four tabs capture the employee, bank accounts, salary
 * details and payroll data. start() loads every combo model and the empty template rowsets in a
 * single batch of queries, and the header company choice limits the grid, the filter and each
 * saved row. The form's button events call rstRecuperaTroncal, rstLimpiaPantalla and
 * rstMueveRowsetAPantalla in that order to fetch, clear and then fill the screen. The accept
 * events validate with rstValidaGets, copy the screen into rstTroncal and hand it to
 * rstGrabaTroncal, which groups the header row and the sub-panels' detail rowsets into one
 * JAMDataActionsGroup transaction. getLastButtonPressed() is read throughout: 0 takes the path
 * that builds a new record from empty templates, and any other value reloads the selected
 * employee.
 */
package mx.com.dorlavio.jamsrh;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAcceso;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicCont02ABM;
import mx.com.dorlavio.jamsoc.SocUsua02Wizard;
import mx.com.dorlavio.jamsoc.SocUsua30;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class SrhMain10 extends JAMForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Screen-section flag passed to the fetch, clear, move and validate methods; SCR_ALL covers
	 * every employee field.
	 */
	private static final int SCR_ALL = 0;

	/**
	 * SCR_CAB limits the work to the header part: rstMueveRowsetAPantalla only reloads the
	 * employee combo, and rstLimpiaPantalla does nothing for it.
	 */
	private static final int SCR_CAB = 1;

	/**
	 * SCR_CTAS targets the bank-account entry fields: rstLimpiaPantalla clears bank, currency,
	 * number and default, and rstMueveRowsetAPantalla does nothing for it.
	 */
	private static final int SCR_CTAS = 2;

	/**
	 * Accounting panel shown under the employee data; start() takes the rowset of its company
	 * combo for cboEmpresa, and rstGrabaTroncal saves its rowsets as DETEMPL actions.
	 */
	private SicCont02ABM pnlCtas = null;

	/**
	 * Wizard panel that rstLimpiaPantalla places in the form's auxiliary tab; it is built with
	 * cboNomEmp.
	 */
	private SocUsua02Wizard pnlWizard = null;

	/**
	 * Sub-panel on the "Sueldos y Jornales" tab; rstRecuperaTroncal reloads its retribution and
	 * retention rowsets and rstGrabaTroncal saves them.
	 */
	private Srhmain10Sub1112 pnlSueldos = null;

	/**
	 * Sub-panel on the payroll-data tab; its incapacity and overtime rowsets follow the same
	 * reload and save path as pnlSueldos.
	 */
	private Srhmain10Sub1314 pnlSueldosIncaExtra = null;

	private JPanel Container_Frm = null;

	private JPanel pnlMain = null;

	private JPanel pnlEmpresa = null;

	private JPanel pnlDatosAll = null;

	private JPanel pnlEmpleado = null;

	private JPanel pnlFechaIngresoBaja = null;

	private JPanel pnlFechaBaja = null;

	private JPanel pnlCodigo = null;

	private JPanel pnlPuesto = null;

	private JPanel pnlProceso = null;

	private JPanel pnlSalarios = null;

	private JPanel pnlRegimen = null;

	private JPanel pnlSalarioDiario = null;

	private JPanel pnlVacio = null;

	private JPanel pnlEmpleadoCodigo = null;

	private JPanel pnlCabecera = null;

	private JPanel pnlBusqueda = null;

	private JAMLabel lblRegPago = null;

	private JAMLabel lblPuesto = null;

	private JAMLabel lblProceso = null;

	private JAMLabel lblNomEmp = null;

	private JAMLabel lblFechaIng = null;

	private JAMLabel lblSueldoNom = null;

	private JAMLabel lblNroEmp = null;

	private JAMLabel lblSueldoDia = null;

	private JAMLabel lblFechaBaja = null;

	private JAMLabel lblEmpresa = null;

	private JAMLabel lblBusqueda = null;

	private JAMInputText txtNumEmp = null;

	private JAMInputText txtBusqueda = null;

	private JAMInputNumber txtSueldoNom = null;

	private JAMInputNumber txtSueldoDia = null;

	private JAMCombo cboRegPago = null;

	private JAMCombo cboPuesto = null;

	private JAMCombo cboProceso = null;

	private JAMCombo cboNomEmp = null;

	private JAMCombo cboEmpresa = null;

	private JDateChooser datFechaBaja = null;

	private JDateChooser datFechaIng = null;

	private JAMButtonAcceso btoADUsua = null;

	private JAMButtonAcceso btoADTipoPuestos = null;

	private JAMButtonAcceso btoADProceso = null;

	private JAMButtonAcceso btoADRegimen = null;

	private JAMTab tabMain = null;

	private JAMButtonVe btoFiltrar = null;

	private JAMPrinterGrd PrinterGrd = null;

	/**
	 * Header row of the employee being edited, replaced on each rstRecuperaTroncal either by a
	 * query by id or by a copy of rstTroncalVacio.
	 */
	private JAMRowSet rstTroncal = null;

	/**
	 * Header template with columns and no rows (the FIRST 0 query), copied for each new record so
	 * the template itself stays empty.
	 */
	private JAMRowSet rstTroncalVacio = null;

	/**
	 * Full grid list for the selected company as last queried. It is null until the filter button
	 * loads it and is set back to null when the company changes, and while it is null the
	 * Enter-key filter does nothing.
	 */
	private JAMRowSet rstGrillaAll = null;

	/**
	 * Grid template with columns and no rows; it is shown when the grid must be empty and is
	 * passed as the target shape when filtering.
	 */
	private JAMRowSet rstGrillaVacio = null;

	/**
	 * Documents of the employee chosen in cboNomEmp, as returned by PRD_DOCUMENTOS_EMPLEADO in
	 * mode 0.
	 */
	private JAMRowSet rstDocmentos = null;
	
	/**
	 * Bank-account template copied by rstRecuperaTroncal when a new employee is started.
	 */
	private JAMRowSet rstGrillaDetCtasVacio;

	private JPanel pnlTabDatosCFDI = null;

	private JPanel pnlTop = null;

	private JPanel pnlLineaSeguroSocial = null;

	private JPanel pnlSeguroSocial = null;

	private JAMLabel lblSeguroSocial = null;

	private JAMInputText txtNSS = null;

	private JPanel pnlLineaCurp = null;

	private JPanel pnlCurp = null;

	private JAMLabel lblCurp = null;

	private JAMInputText txtCurp = null;

	private JPanel pnlLineaRfc = null;

	private JPanel pnlRfc = null;

	private JAMLabel lblRfc = null;

	private JAMInputText txtRfc = null;

	private JPanel pnlLineaTipoContrato = null;

	private JPanel pnlTipoContrato = null;

	private JAMLabel lblTipoContrato = null;

	private JAMCombo cboTipoContrato = null;

	private JPanel pnlLineaPeriodoDePago = null;

	private JPanel pnlPeriodoDePago = null;

	private JAMLabel lblPeriodoDePago = null;

	private JAMCombo cboPeriodoDePago = null;

	private JCheckBox chkConNomina = null;

	private JPanel pnlTabNrosCtas = null;

	private JAMGridEditable grdNroCta = null;

	private JPanel pnlCtasBancos = null;

	private JPanel pnlCabNrosCtas = null;

	private JPanel pnlBanco = null;

	private JAMLabel lblBanco = null;

	private JAMCombo cboBanco = null;

	private JAMButtonAcceso btoADBancos = null;

	private JPanel pnlMoneda = null;

	private JAMLabel lblMoneda = null;

	private JAMCombo cboMoneda = null;

	private JPanel pnlNroCta = null;

	private JAMLabel lblNroCta = null;

	private JPanel pnlBotonesCtas = null;

	private JAMLabel lblCtaDefault = null;

	private JCheckBox chkDefault = null;

	private JAMInputText txtNroCta = null;

	// Contador (negativo) para los ID falsos de las cuentas nuevas agregadas a la grilla
	private int idFalsoDetCta = 0;

	public SrhMain10() {
		initialize();
	}

	private void initialize() {
		getPnlCabecera();
		setClass(this, 0, getPnlMain());
		start();
	}

	public void start() {

		try {

			// Each index of arrSqls matches the index of the rowset returned at the getRowSets
			// call, so the assignments below depend on this order; moving a query means changing
			// where its result is used.
			String[] arrSqls = new String[10];
			// FIRST 0 returns the procedure's columns with no rows, giving the empty template for
			// the selection grid; the SRHMAIN10_CAB_EMPLEADO query does the same for the header.
			arrSqls[0] = "SELECT FIRST 0 * FROM PRD_SRHMAIN10_ALL(-1)";
			arrSqls[1] = "SELECT * FROM CBO_REGIMEN_PAGO";
			arrSqls[2] = "SELECT * FROM CBO_PROCESO_ADMINISTRATIVO";
			arrSqls[3] = "SELECT * FROM CBO_TIPOPUESTOS";
			arrSqls[4] = "SELECT FIRST 0 * FROM SRHMAIN10_CAB_EMPLEADO";
			arrSqls[5] = "SELECT * FROM CBO_PERIODONOMINA";
			arrSqls[6] = "SELECT * FROM CBO_TIPOCONTRATOLABORAL";
			// The result of this query is kept as the bank-account template for new employees.
			arrSqls[7] = "SELECT * FROM GRID_SRHMAIN15_CUENTAS WHERE RELA_SRHMAIN10 = -1";
			arrSqls[8] = "SELECT * FROM CBO_LISTA_BANCOS";
			arrSqls[9] = "Select * from CBO_MONEDAS";

			JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);

			cboRegPago.setModel(new JAMComboView(rstRecibe[1], "ID_Socsyst10", "Socsyst10_filtro_des", true));
			cboProceso.setModel(new JAMComboView(rstRecibe[2], "ID_Socsyst10", "Socsyst10_filtro_des", true));
			cboPuesto.setModel(new JAMComboView(rstRecibe[3], "ID_Socsyst10", "Socsyst10_filtro_des", true));
			// cboNomEmp gets a provisional model here; rstCboEntidadUsua replaces it with the real
			// employee list whenever a record screen is loaded.
			cboNomEmp.setModel(new JAMComboView(rstRecibe[2], "solo", "para inicilizar", true));
			// Reads pnlCtas.cboEmpresas, so pnlCtas must exist before start() runs; initialize()
			// builds it through getPnlMain, getTabMain and getContainer_Frm before calling
			// start().
			cboEmpresa.setModel(new JAMComboView(pnlCtas.cboEmpresas.getRowset(), "ID_SOCSYST01", "ENTIDAD", true));

			rstTroncalVacio = rstRecibe[4];
			cboPeriodoDePago.setModel(new JAMComboView(rstRecibe[5], "ID_Socsyst10", "Socsyst10_filtro_des", true));
			cboTipoContrato.setModel(new JAMComboView(rstRecibe[6], "ID_Socsyst10", "Socsyst10_filtro_des", true));

			rstGrillaDetCtasVacio = rstRecibe[7];

			cboBanco.setModel(new JAMComboView(rstRecibe[8], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));

			cboMoneda.setModel(new JAMComboView(rstRecibe[9], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));

			rstGrillaVacio = rstRecibe[0];
			// The selection grid opens empty; a company's list is loaded only by the filter
			// button.
			Carga_GridPrincipal(rstGrillaVacio);

			// The header panel with the company and search rows is handed to addCabPanel.
			addCabPanel(getPnlCabecera());

			// A non-zero company id from JAMLibKernel fixes the company: the combo is positioned
			// on it and disabled, so the user cannot switch.
			if (JAMLibKernel.getIdSocSyst01() != 0) {
				cboEmpresa.positionAt(JAMLibKernel.getIdSocSyst01());
				cboEmpresa.setEnabled(false);
			}

		} catch (Exception ex) {
			// Any failure while loading shows the message and closes the form, since the screen
			// cannot work without its combos and templates.
			JAMUtil.showDialog("Error General " + JAMUtil.getCrlf() + ex.getMessage());
			dispose();
		}
	}

	public void EventoModi(ButtonPressedEvent e) throws Exception {

		// A company is required because the saved header and account rows take their company from
		// cboEmpresa; -1 is how these combos report no selection.
		if (cboEmpresa.getId() == -1) { throw new Exception("Debe seleccionar el combo empresa"); }

		// JAMValidaVista receives the message to show when no employee is chosen in the grid.
		JAMValidaVista("Debe seleccionar un empleado de la grilla");

		// Fetch, clear and fill must run in this order: clearing after filling would wipe the
		// loaded values, and filling before fetching would show the previous employee.
		rstRecuperaTroncal(SCR_ALL);
		rstLimpiaPantalla(SCR_ALL);
		rstMueveRowsetAPantalla(SCR_ALL);
	}

	public void EventoAlta(ButtonPressedEvent e) throws Exception {

		if (cboEmpresa.getId() == -1) { throw new Exception("Debe seleccionar el combo empresa"); }

		// Same sequence as EventoModi but without the grid check; when getLastButtonPressed() is 0
		// the fetch yields empty copies of the templates.
		rstRecuperaTroncal(SCR_ALL);
		rstLimpiaPantalla(SCR_ALL);
		// Only SCR_CAB is moved, so the defaults set by rstLimpiaPantalla stay on screen and only
		// the employee combo is reloaded.
		rstMueveRowsetAPantalla(SCR_CAB);

	}

	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		// Removal loads the same record as modification, so the user sees what will be deleted;
		// EventoAceptaBaja then deletes the current rstTroncal row.
		EventoModi(e);
	}

	public void EventoInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoReporte(ButtonPressedEvent e) throws Exception {

		JAMValidaVista("Debe Elegir un Cliente de la Grilla");

		// The print dialog receives the user's function id, the value 3 and the ID_SRHMAIN10 of
		// the selected grid row.
		PrinterGrd = new JAMPrinterGrd(ParamJAMIdFuncUsuario(), 3, getSearchRowset().getInt("ID_SRHMAIN10"));
		PrinterGrd.setVisible(true);
		JAMPrinterOut PrinterOut = null;

		if (PrinterGrd.getButtonAceptar()) {

			// Report code "0018" leaves the event uncancelled and returns without opening
			// JAMPrinterOut; any other accepted code opens the output window.
			if (PrinterGrd.JAMCodigoReporte().equalsIgnoreCase("0018")) {
				e.setCancel(false);
				return;

			}
			PrinterOut = new JAMPrinterOut(PrinterGrd);
			PrinterOut.setVisible(true);
		}
		// Reached after the output window closes or when the dialog was not accepted; in both
		// cases the event is cancelled.
		e.setCancel(true);
	}

	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoErrorAltBajaModi() throws Exception {
	}

	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {

		// A failed validation cancels the event and returns before rstTroncal is touched, so
		// nothing is written.
		if (!rstValidaGets(SCR_ALL)) {
			e.setCancel(true);
			return;
		}

		// Standard insert sequence: values go into the insert row, insertRow adds it, and
		// moveToCurrentRow puts the cursor back on a real row before the save.
		rstTroncal.moveToInsertRow();
		rstMuevePantallaARowset(SCR_ALL);
		rstTroncal.insertRow();
		rstTroncal.moveToCurrentRow();

		// The new header is then sent together with the detail rowsets in one transaction.
		rstGrabaTroncal(SCR_ALL);

	}

	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {

		if (!rstValidaGets(SCR_ALL)) {
			e.setCancel(true);
			return;
		}

		// Modification edits the row loaded by rstRecuperaTroncal, so the cursor goes back to it
		// before the screen values are written and updateRow is called.
		rstTroncal.moveToCurrentRow();
		rstMuevePantallaARowset(SCR_ALL);
		rstTroncal.updateRow();

		rstGrabaTroncal(SCR_ALL);
	}

	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
		// Deletes the header row; rstGrabaTroncal adds the detail actions too unless
		// getLastButtonPressed() is 2.
		rstTroncal.deleteRow();
		rstGrabaTroncal(SCR_ALL);
	}

	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoCancela() {
		// After a cancel that follows button 4, the toolbar is reduced to that button alone;
		// errors from these button calls are ignored.
		if (getLastButtonPressed() == 4) {
			try {
				setAllButtonsVisible(false);
				setButtonVisible(4, true);
			} catch (Exception e) {
			}
		}
	}

	public void EventoErrorCancelaAcepta() throws Exception {
		// Pending changes are dropped, the record is fetched again and the cursor is set on its
		// first row, so the screen's rowset matches the database again.
		rstTroncal.cancelIDModifications();
		rstRecuperaTroncal(SCR_ALL);
		rstTroncal.first();
	}

	/***************************************************************************
	 * Consulta la base de datos recuperando el empleado seleccionado (o el rowset vacio en el alta), sus cuentas
	 * bancarias y los detalles de sueldos y de cuentas contables.
	 **/
	public void rstRecuperaTroncal(int argFlag) throws Exception {

		JAMRowSet rstGrdCtasTmp = null;

		// A non-zero last button fetches the header and its bank accounts for getIdTroncal() in
		// one batch; 0 copies the templates instead, so the cached templates stay empty for the
		// next new record.
		if (getLastButtonPressed() != 0) {
			String[] arrSqls = new String[2];
			arrSqls[0] = "SELECT * FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = " + getIdTroncal();
			arrSqls[1] = "SELECT * FROM GRID_SRHMAIN15_CUENTAS WHERE RELA_SRHMAIN10 = " + getIdTroncal();

			JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);
			rstTroncal = rstTmp[0];
			rstGrdCtasTmp = rstTmp[1];
		} else {
			rstTroncal = (JAMRowSet) rstTroncalVacio.createCopy();
			rstGrdCtasTmp = (JAMRowSet) rstGrillaDetCtasVacio.createCopy();
		}
		// The two sub-panels, built with this form as argument, reload their own detail rowsets,
		// which rstGrabaTroncal later reads back through their getters.
		pnlSueldos.rstRecuperaDetalles();
		pnlSueldosIncaExtra.rstRecuperaDetalles();
		
		// The account grid is started on the fetched rowset or on the template copy.
		rstCargaGrillaCtas(rstGrdCtasTmp);
		// pnlCtas gets the same id and its default company, so its accounting rows belong to the
		// record being edited.
		pnlCtas.setIdTroncal(getIdTroncal());
		pnlCtas.setDefaultEmpresa();
	}

	/***************************************************************************
	 * Guarda alta, baja y modificación tanto del registro maestro como de los detalles.
	 */
	public void rstGrabaTroncal(int argFlag) throws Exception {

		// All actions collected here run together through JAMClienteDB.setTransaction at the end,
		// with the header added first.
		JAMDataActionsGroup write = new JAMDataActionsGroup();

		// The header action is named CABEMPL with key column ID_SRHMAIN10; each detail action
		// below names CABEMPL as its HEADER and a RELA_SRHMAIN10 column as its link.
		write.addAction(rstTroncal, new String[] { "NAME=CABEMPL;ID_SRHMAIN10" });

		// When getLastButtonPressed() is 2, only the header action is sent; any other value also
		// sends the salary, retention, incapacity, overtime, bank-account and accounting detail
		// rowsets.
		if (getLastButtonPressed() != 2) {
			write
					.addAction(pnlSueldos.getRstRetribucion(),
							new String[] { "NAME=DETRETRI;ID_SRHMAIN11", "HEADER=CABEMPL;RELA_SRHMAIN10" });
			write
					.addAction(pnlSueldos.getRstRetencion(), new String[] { "NAME=DETRETEN;ID_SRHMAIN12",
							"HEADER=CABEMPL;RELA_SRHMAIN10" });
			write.addAction(pnlSueldosIncaExtra.getRstIncapacidad(),
					new String[] { "NAME=DETINCA;ID_SRHMAIN13", "HEADER=CABEMPL;RELA_SRHMAIN10" });
			write.addAction(pnlSueldosIncaExtra.getRstHorasExtra(),
					new String[] { "NAME=DETHORAS;ID_SRHMAIN14", "HEADER=CABEMPL;RELA_SRHMAIN10" });

			// Bank accounts edited in grdNroCta are written as DETCTAS, keyed by ID_SRHMAIN15.
			write.addAction(grdNroCta.getRowSetWrite(), new String[] { "NAME=DETCTAS;ID_SRHMAIN15",
					"HEADER=CABEMPL;RELA_SRHMAIN10" });

			// Each action name gets the loop index appended so the names differ: with two rowsets
			// from pnlCtas they are DETEMPL0 and DETEMPL1.
			JAMRowSet[] tmpDet = pnlCtas.getRowSets();
			for (int i = 0; i < tmpDet.length; i++) {
				write.addAction(tmpDet[i],
						new String[] { "NAME=DETEMPL" + i + ";ID_SICCONT70", "HEADER=CABEMPL;RELA_srhmain10" });
			}

			// With payroll checked, PRD_DOCUMENTOS_EMPLEADO is called in mode 1 with the employee
			// id and the upper-cased RFC, CURP and NSS, so a typed ab'c is sent as AB''C. The call
			// runs at once, on its own and before the grouped transaction below.
			if (chkConNomina.isSelected()) {
				// Las comillas simples se duplican para no romper el literal SQL
				String[] arrSqls = new String[1];
				arrSqls[0] = "SELECT * FROM PRD_DOCUMENTOS_EMPLEADO(" + cboNomEmp.getId() + ", 1,'"
						+ txtRfc.getText().toUpperCase().replace("'", "''") + "','"
						+ txtCurp.getText().toUpperCase().replace("'", "''") + "','"
						+ txtNSS.getText().toUpperCase().replace("'", "''") + "')";
				JAMClienteDB.getRowSets(arrSqls);
			}
		}
		JAMClienteDB.setTransaction(write);
		// The selection grid is refreshed to show the saved data.
		getSelectionGrid().refreshData();
	}

	/***************************************************************************
	 * Mueve los datos del rowset extraido de la db a los componentes de la pantalla. SCR_ALL carga todos los campos
	 * y continua con SCR_CAB, que recarga el combo de empleados.
	 */
	public void rstMueveRowsetAPantalla(int argFlag) throws Exception {

		switch (argFlag) {
		case SCR_ALL:
			// The cursor goes to the first row because rstTroncal holds the one employee fetched
			// by id.
			rstTroncal.first();

			txtNumEmp.setText(rstTroncal.getString("SRHMAIN10_CODEXT"));
			txtSueldoNom.setNumber(rstTroncal.getDouble("SRHMAIN10_SALARIO_NOM"));
			txtSueldoDia.setNumber(rstTroncal.getDouble("SRHMAIN10_SALARIO_DIA"));

			datFechaIng.setDate(rstTroncal.getDate("SRHMAIN10_FINGRESO"));
			datFechaBaja.setDate(rstTroncal.getDate("SRHMAIN10_FDEBAJA"));

			cboRegPago.positionById(rstTroncal.getInt("RELA_SOCSYST10_REG_PAGO"));
			cboPuesto.positionById(rstTroncal.getInt("RELA_SOCSYST10_PUESTOS"));
			cboProceso.positionById(rstTroncal.getInt("RELA_SOCSYST10_PROCESOS"));
			cboPeriodoDePago.positionById(rstTroncal.getInt("RELA_SOCSYST10_PDEPAGO"));
			cboTipoContrato.positionById(rstTroncal.getInt("RELA_SOCSYST10_TCONTRATO"));

			// SRHMAIN10_CONNOMINA is stored as an int and turned into the checkbox state by
			// JAMConvBoolean; rstMuevePantallaARowset converts it back.
			chkConNomina.setSelected(JAMUtil.JAMConvBoolean(rstTroncal.getInt("SRHMAIN10_CONNOMINA")));

			// Continua intencionalmente en SCR_CAB
		case SCR_CAB:
			// The employee combo is reloaded before it is positioned, because its list depends on
			// the selected grid row.
			rstCboEntidadUsua();

			// Only an existing record positions the combo on its RELA_SOCUSUA02; doEventCboNomEmp
			// is then called directly so that employee's CURP, RFC and NSS are loaded.
			if (getLastButtonPressed() != 0) {
				cboNomEmp.positionById(rstTroncal.getInt("RELA_SOCUSUA02"));
				doEventCboNomEmp();
			}
			break;

		case SCR_CTAS:
			break;
		}
	}

	/***************************************************************************
	 * Mueve los datos de los componentes de la pantalla al rowset, para guardarlo mediante las instrucciones de
	 * JAMDataActions.
	 */
	public void rstMuevePantallaARowset(int argFlag) throws Exception {

		// A new record takes its key from getIdTroncal(), and an existing row keeps its own key.
		if (getLastButtonPressed() == 0) {
			rstTroncal.updateInt("ID_SRHMAIN10", getIdTroncal());
		}

		rstTroncal.updateString("SRHMAIN10_CODEXT", txtNumEmp.getText());
		rstTroncal.updateDateTime("SRHMAIN10_FINGRESO", datFechaIng.getDate());
		rstTroncal.updateDateTime("SRHMAIN10_FDEBAJA", datFechaBaja.getDate());
		rstTroncal.updateDouble("SRHMAIN10_SALARIO_NOM", txtSueldoNom.getNumber());
		rstTroncal.updateDouble("SRHMAIN10_SALARIO_DIA", txtSueldoDia.getNumber());
		// The company comes from the header combo, which EventoAlta and EventoModi require to be
		// chosen.
		rstTroncal.updateInt("RELA_SOCSYST01", cboEmpresa.getId());
		rstTroncal.updateInt("RELA_SOCUSUA02", cboNomEmp.getId());
		rstTroncal.updateInt("RELA_SOCSYST10_PROCESOS", cboProceso.getId());
		rstTroncal.updateInt("RELA_SOCSYST10_PUESTOS", cboPuesto.getId());
		rstTroncal.updateInt("RELA_SOCSYST10_REG_PAGO", cboRegPago.getId());
		// SRHMAIN10_FAPL is stamped with JAMLibKernel.getFecha() on every save, whether new or
		// modified.
		rstTroncal.updateDateTime("SRHMAIN10_FAPL", JAMLibKernel.getFecha());
		// Payment period and contract type are written through updateIntCombo, unlike the combos
		// above; rstValidaGets requires them only when payroll is checked.
		rstTroncal.updateIntCombo("RELA_SOCSYST10_PDEPAGO", cboPeriodoDePago.getId());
		rstTroncal.updateIntCombo("RELA_SOCSYST10_TCONTRATO", cboTipoContrato.getId());
		rstTroncal.updateInt("SRHMAIN10_CONNOMINA", JAMUtil.JAMConvBoolean(chkConNomina.isSelected()));
	}

	/***************************************************************************
	 * Valida los componentes de captura.
	 **/
	public boolean rstValidaGets(int argFlag) throws Exception {

		// Reconocimiento de gets de texto a validar
		String[][] aGetInputTexto = new String[1][2];
		// Each row pairs a trimmed value with the trimmed label used in the message, so a code of
		// only spaces counts as empty: "  " becomes "" and shows "Debe ingresar el campo Codigo :
		// solicitado".
		aGetInputTexto[0][0] = txtNumEmp.getText().trim();
		aGetInputTexto[0][1] = lblNroEmp.getText().trim();

		for (int i = 0; i < aGetInputTexto.length; i++) {

			if (aGetInputTexto[i][0].equalsIgnoreCase("")) {
				JAMUtil.showDialog("Debe ingresar el campo " + aGetInputTexto[i][1] + " solicitado");
				return false;
			}
		}

		// Reconocimiento de gets de combo a validar
		int[] aGetInputComboInt = new int[4];
		// Checks stop at the first combo still at -1, in the order employee, position, payment
		// regime, process, so one message shows per attempt.
		String[] aGetInputComboStr = new String[aGetInputComboInt.length];
		aGetInputComboInt[0] = cboNomEmp.getId();
		aGetInputComboStr[0] = lblNomEmp.getText().trim();
		aGetInputComboInt[1] = cboPuesto.getId();
		aGetInputComboStr[1] = lblPuesto.getText().trim();
		aGetInputComboInt[2] = cboRegPago.getId();
		aGetInputComboStr[2] = lblRegPago.getText().trim();
		aGetInputComboInt[3] = cboProceso.getId();
		aGetInputComboStr[3] = lblProceso.getText().trim();

		for (int i = 0; i < aGetInputComboInt.length; i++) {
			if (aGetInputComboInt[i] == -1) {
				JAMUtil.showDialog("Debe Seleccionar el combo " + aGetInputComboStr[i]
						+ " solicitado");
				return false;
			}
		}

		
		/*   SI DESEA UTILIZAR CFDI EN LA EMISIÓN DE NÓMINA    */
		
		if (!chkConNomina.isSelected())
			return true;
		

		// Reached only with chkConNomina checked, since the method has already returned true
		// otherwise. The CURP is checked as typed, without trimming: first empty, then exactly 18
		// characters, then the pattern.
		if (txtCurp.getText().equalsIgnoreCase("")) {
			JAMUtil.showDialog("Debe Ingresar CURP, si desea integrarlo a la Emision de Nomina");
			return false;
		} else {
			if (txtCurp.getText().length() != 18) {
				JAMUtil.showDialog("La Longitud del CURP no es correcta. Debe ser de 18 posiciones");
				return false;
			}
		}

		// matches() needs the whole text to fit: letter, vowel or X, two letters, six date-shaped
		// digits, M or H, two letters, three consonants, a letter or digit and a final digit, 18
		// in all, which agrees with the length check; AAXA000101HAAXXX01 passes. The classes are
		// uppercase, so lowercase input fails here even though rstGrabaTroncal upper-cases later.
		String PatronCURP = "[A-Z][A,E,I,O,U,X][A-Z]{2}[0-9]{2}[0-1][0-9][0-3][0-9][M,H][A-Z]{2}[B,C,D,F,G,H,J,K,L,M,N,n,P,Q,R,S,T,V,W,X,Y,Z]{3}[0-9,A-Z][0-9]";

		Pattern pattern = Pattern.compile(PatronCURP);

		Matcher mat = pattern.matcher(txtCurp.getText());

		if (!mat.matches()) {
			JAMUtil.showDialog("Formato CURP NO ES CORRECTO");
			return false;
		}

		// The RFC goes through the same order on the text as typed: empty, then exactly 13
		// characters, then the pattern.
		if (txtRfc.getText().equalsIgnoreCase("")) {
			JAMUtil.showDialog("Debe Ingresar RFC, si desea integrarlo a la Emision de Nomina");
			return false;
		} else {
			if (txtRfc.getText().length() != 13) {
				JAMUtil.showDialog("La Longitud del RFC no es correcta. Debe ser de 13 posiciones");
				return false;
			}
		}

		// Three or four letters, six date-shaped digits and up to three optional letters or
		// digits; four letters plus all three optional ones make 13, as in ABCD000101XY1.
		String PatronRFC = "[A-Z,n,&]{3,4}[0-9]{2}[0-1][0-9][0-3][0-9][A-Z,0-9]?[A-Z,0-9]?[0-9,A-Z]?";
				
		pattern = Pattern.compile(PatronRFC);
		mat = pattern.matcher(txtRfc.getText());

		if (!mat.matches()) {
			JAMUtil.showDialog("Formato no correcto AAAA-AAMMDD-000");
			return false;
		}

		// The NSS only has to be non-empty; its length and content are not checked.
		if (txtNSS.getText().equalsIgnoreCase("")) {
			JAMUtil.showDialog("Debe Ingresar NSS, si desea integrarlo a la Emision de Nomina");
			return false;
		}

		// Payment period and contract type are required only for payroll, so they are checked
		// after the early return.
		if (cboPeriodoDePago.getId() == -1) {
			JAMUtil.showDialog("Debe ingresar Periodo de Pago, si desea integrarlo a la Emision de Nomina");
			return false;
		}

		if (cboTipoContrato.getId() == -1) {
			JAMUtil.showDialog("Debe ingresar Tipo de Contrato, si desea integrarlo a la Emision de Nomina");
			return false;
		}

		return true;
	}

	/***************************************************************************
	 * Dependiendo de la bandera recibida, se resetean los componentes deseados.
	 **/
	public void rstLimpiaPantalla(int argFlag) {

		switch (argFlag) {
		case SCR_ALL:
			// -1 is the no-selection position, the same value rstValidaGets rejects, so a screen
			// left as cleared cannot be saved.
			cboNomEmp.positionById(-1);
			cboPuesto.positionById(-1);
			cboRegPago.positionById(-1);
			cboProceso.positionById(-1);
			cboTipoContrato.positionById(-1);
			cboPeriodoDePago.positionById(-1);

			txtNumEmp.setText("");
			// Both dates default to the kernel date rather than staying empty.
			datFechaIng.setDate(JAMLibKernel.getFecha());
			datFechaBaja.setDate(JAMLibKernel.getFecha());
			txtSueldoNom.setNumber(0.00);
			txtSueldoDia.setNumber(0.00);

			// The auxiliary tab gets the person wizard each time the whole screen is cleared.
			setTabPanelAux(getPnlWizard(), "Asistente de Personas Fisicas y Morales");
			// pnlCtas is positioned on the current company so its accounting accounts follow the
			// header combo.
			pnlCtas.positionAt(cboEmpresa.getId());

			// The Empleados tab, index 0 in getTabMain, is shown first, and payroll starts
			// checked, so the payroll fields are required unless the user unchecks it.
			tabMain.setSelectedIndex(0);
			chkConNomina.setSelected(true);
			break;
		case SCR_CAB:
			break;

		case SCR_CTAS:
			// SCR_CTAS resets only the bank-account entry fields; the grid's event type 0 calls
			// it.
			cboBanco.positionById(-1);
			cboMoneda.positionById(-1);
			txtNroCta.setText("");
			chkDefault.setText("No");
			chkDefault.setSelected(false);
			break;
		}
	}

	private void rstGrabaGrillaCuentas(boolean logFlagAlta) {
		// Works directly on the grid's rowset: true inserts a new account, and false overwrites
		// the row under the cursor.
		JAMRowSet grdRowset = grdNroCta.getJAMGrid().getRowset();
		try {
			if (logFlagAlta) {
				grdRowset.moveToInsertRow();
				// A new row gets the employee id, the company and a temporary negative key:
				// idFalsoDetCta goes from 0 to -1 for the first account and to -2 for the second,
				// and nothing else in the class resets it, so these keys stay distinct.
				grdRowset.updateInt("RELA_SRHMAIN10", getIdTroncal());
				grdRowset.updateInt("RELA_SOCSYST01", cboEmpresa.getId());
				grdRowset.updateInt("ID_SRHMAIN15", --idFalsoDetCta);
			} else
				grdRowset.moveToCurrentRow();

			grdRowset.updateInt("RELA_SOCSYST10_MONEDA", cboMoneda.getId());
			// The MONEDA and BANCO description columns are filled along with the ids, so the grid
			// shows the names without a new query.
			grdRowset.updateString("MONEDA", cboMoneda.getDescription());

			grdRowset.updateInt("RELA_SOCSYST10", cboBanco.getId());
			grdRowset.updateString("BANCO", cboBanco.getDescription());

			grdRowset.updateString("SRHMAIN15_NROCTA", txtNroCta.getText());

			// getSelectedObjects() is the Swing call that returns null for an unchecked box; a
			// JAMConvBoolean result of 1 sets SRHMAIN15_DEFAULT to 1 and ACTIVO to "Si", and
			// anything else sets 0 and "No".
			if (JAMUtil.JAMConvBoolean(chkDefault.getSelectedObjects()) == 1) {
				grdRowset.updateInt("SRHMAIN15_DEFAULT", 1);
				grdRowset.updateString("ACTIVO", "Si");
			} else {
				grdRowset.updateInt("SRHMAIN15_DEFAULT", 0);
				grdRowset.updateString("ACTIVO", "No");
			}

			if (logFlagAlta) {
				grdRowset.insertRow();
				grdRowset.moveToCurrentRow();
			} else
				grdRowset.updateRow();

			// The grid is asked to pick up the inserted or updated row.
			grdNroCta.getJAMGrid().SearchForNewRecords();

		} catch (Exception ex) {
			// Errors are shown here and not rethrown, so the catch in the grid listener never sees
			// them and does not cancel the event.
			showDialog(ex.getMessage());
		}

	}

	private void LLama_GridPrincipal() throws Exception {

		try {

			String[] arrSql = new String[1];
			// The procedure is called with the selected company id, and its result is cached in
			// rstGrillaAll so the Enter-key filter can work without querying again.
			arrSql[0] = "SELECT * FROM PRD_SRHMAIN10_ALL(" + cboEmpresa.getId() + ")";

			rstGrillaAll = JAMClienteDB.getRowSets(arrSql)[0];
			Carga_GridPrincipal(rstGrillaAll);

		} catch (Exception ex) {
			// The caller shows the message and does not go on filtering the old list.
			throw ex;
		}
	}

	private void Carga_GridPrincipal(JAMRowSet argRowSet) throws Exception {

		try {

			// A sorted view wraps whichever rowset is passed; callers pass copies of rstGrillaAll,
			// so filtering never changes the cached list.
			getSelectionGrid().setSortedView(new JAMSortedView(argRowSet));

			// All columns are hidden first, then only TIPO, SRHMAIN10_CODEXT and ENTIDAD are
			// shown, sorted on TIPO.
			getSelectionGrid().setAllColumnsVisible(false);

			getSelectionGrid().addSortKey("TIPO");

			getSelectionGrid().getColumn("TIPO").setHeader("Accion");
			getSelectionGrid().getColumn("SRHMAIN10_CODEXT").setHeader("Codigo");
			getSelectionGrid().getColumn("ENTIDAD").setHeader("Empleado");

			getSelectionGrid().getColumn("TIPO").setVisible(true);
			getSelectionGrid().getColumn("SRHMAIN10_CODEXT").setVisible(true);
			getSelectionGrid().getColumn("ENTIDAD").setVisible(true);

			getSelectionGrid().adjustcolumnWidht("TIPO", 100);
			getSelectionGrid().adjustcolumnWidht("SRHMAIN10_CODEXT", 100);
			getSelectionGrid().adjustcolumnWidht("ENTIDAD", 392);

			// The call without arguments runs after the three fixed widths; an error from any step
			// is shown and not thrown.
			getSelectionGrid().adjustcolumnWidht();

			getSelectionGrid().repaint();

		} catch (Exception ex) {
			JAMUtil.showDialog(ex.getMessage());
		}
	}

	private void rstCargaGrillaCtas(JAMRowSet argRowSet) {

		// The account grid is started on the given rowset under the name SRHMAIN15_DET_CUENTAS and
		// sorted by account number, the column the listener in getGrdNroCta checks for duplicates.
		grdNroCta.StartUp(argRowSet, "SRHMAIN15_DET_CUENTAS");
		grdNroCta.getJAMGrid().addSortKey("SRHMAIN15_NROCTA");

		// Headers
		grdNroCta.getJAMGrid().getColumn("SRHMAIN15_NROCTA").setHeader("Nro. Cuenta");
		grdNroCta.getJAMGrid().getColumn("MONEDA").setHeader("Moneda");
		grdNroCta.getJAMGrid().getColumn("BANCO").setHeader("Banco");
		grdNroCta.getJAMGrid().getColumn("ACTIVO").setHeader("Cuenta Default");

		// Mostramos las columnas
		grdNroCta.getJAMGrid().getColumn("SRHMAIN15_NROCTA").setVisible(true);
		grdNroCta.getJAMGrid().getColumn("MONEDA").setVisible(true);
		grdNroCta.getJAMGrid().getColumn("BANCO").setVisible(true);
		grdNroCta.getJAMGrid().getColumn("ACTIVO").setVisible(true);

		// Ajustamos anchos
		grdNroCta.getJAMGrid().adjustcolumnWidht("SRHMAIN15_NROCTA", 288);
		// MONEDA is shown but gets no fixed width; the call without arguments at the end sizes the
		// rest.
		grdNroCta.getJAMGrid().adjustcolumnWidht("BANCO", 220);
		grdNroCta.getJAMGrid().adjustcolumnWidht("ACTIVO", 100);

		grdNroCta.getJAMGrid().adjustcolumnWidht();
	}

	private void rstCboEntidadUsua() throws Exception {

		String[] arrSqls = new String[1];

		// An existing record lists VW_SRHMAIN10 for the RELA_SOCUSUA02 of the selected grid row,
		// and a new record passes -1; the combo model is replaced each time, keyed by ID_SOCUSUA02
		// and showing ENTIDAD.
		if (getLastButtonPressed() != 0)
			arrSqls[0] = "SELECT * FROM VW_SRHMAIN10(" + getSearchRowset().getInt("RELA_SOCUSUA02") + ")";
		else
			arrSqls[0] = "SELECT * FROM VW_SRHMAIN10(-1)";

		cboNomEmp.setModel(new JAMComboView(JAMClienteDB.getRowSets(arrSqls)[0], "ID_SOCUSUA02", "ENTIDAD", true));
	}

	// Métodos Get y Set para el funcionamiento interno de la pantalla.
	public int getIdEmpresa() {
		// Returns the chosen company id, or -1 when none is selected.
		return cboEmpresa.getId();
	}

	private void doEventCboNomEmp() {
		
		try {
			// The three fields are cleared first, so an employee without documents shows them
			// empty rather than keeping the previous employee's values.
			txtCurp.setText("");
			txtRfc.setText("");
			txtNSS.setText("");
			
			String[] arrSqls = new String[1];
			// Mode 0 with null values reads the employee's documents; rstGrabaTroncal calls the
			// same procedure in mode 1 to send them.
			arrSqls[0] = "SELECT * FROM PRD_DOCUMENTOS_EMPLEADO(" + cboNomEmp.getId() + ", 0, null, null, null)";

			rstDocmentos = JAMClienteDB.getRowSets(arrSqls)[0];
			
			if (rstDocmentos.getRowcount() != 0){
				
				rstDocmentos.beforeFirst();
				
				// Each row's SOCSYST10_CODIGO, compared without regard to case, picks the field;
				// codes other than CURP, RFC and NSS are skipped, and a later row with the same
				// code overwrites an earlier one.
				while (rstDocmentos.next()) {
					
					if(rstDocmentos.getString("SOCSYST10_CODIGO").equalsIgnoreCase("CURP"))
						txtCurp.setText(rstDocmentos.getString("SOCUSUA40_NUMERO"));
					else if(rstDocmentos.getString("SOCSYST10_CODIGO").equalsIgnoreCase("RFC"))
						txtRfc.setText(rstDocmentos.getString("SOCUSUA40_NUMERO"));
					else if(rstDocmentos.getString("SOCSYST10_CODIGO").equalsIgnoreCase("NSS"))
						txtNSS.setText(rstDocmentos.getString("SOCUSUA40_NUMERO"));
				}
			}
		} catch (Exception e) {
			// Failures are only printed to the error stream, and the fields stay as cleared.
			e.printStackTrace();
		}
		
	}

	private JPanel getContainer_Frm() {
		// Employee tab content: the six data rows go north and the accounting panel fills the
		// center.
		if (Container_Frm == null) {
			Container_Frm = new JPanel();
			Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			Container_Frm.setSize(650, 500);

			Container_Frm.add(getPnlDatosAll(), BorderLayout.NORTH);

			Container_Frm.add(getPnlCtas(), BorderLayout.CENTER);
		}

		return Container_Frm;
	}

	public JPanel getPnlEmpresa() {
		// Company row of the header panel, with the label on the west and cboEmpresa in the
		// center.
		if (pnlEmpresa == null) {
			pnlEmpresa = new JPanel();
			pnlEmpresa.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEmpresa.setPreferredSize(new Dimension(600, 21));

			lblEmpresa = new JAMLabel();
			lblEmpresa.setText("Empresa : ");
			lblEmpresa.setIconInput(1);
			lblEmpresa.setPreferredSize(new Dimension(110, 21));

			pnlEmpresa.add(lblEmpresa, BorderLayout.WEST);

			pnlEmpresa.add(getCboEmpresa(), BorderLayout.CENTER);

		}
		return pnlEmpresa;
	}

	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(0, 0));
			pnlMain.setSize(new Dimension(600, 450));

			pnlMain.add(getTabMain(), BorderLayout.CENTER);
		}
		return pnlMain;
	}

	private JPanel getPnlDatosAll() {
		if (pnlDatosAll == null) {
			pnlDatosAll = new JPanel();
			// Six rows, one per call below, stacked in the order they appear on screen.
			pnlDatosAll.setLayout(JAMUtil.JAMGridLayout(6, 1, 5, 5));
			pnlDatosAll.setPreferredSize(new Dimension(650, 151));

			pnlDatosAll.add(getPnlEmpleadoCodigo(), null);
			pnlDatosAll.add(getPnlFechaIngresoBaja(), null);
			pnlDatosAll.add(getPnlRegimen(), null);
			pnlDatosAll.add(getPnlProceso(), null);
			pnlDatosAll.add(getPnlPuesto(), null);
			pnlDatosAll.add(getPnlSalarios(), null);
		}
		return pnlDatosAll;
	}

	private JPanel getPnlEmpleado() {
		if (pnlEmpleado == null) {
			pnlEmpleado = new JPanel();
			pnlEmpleado.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEmpleado.setPreferredSize(new Dimension(650, 21));

			lblNomEmp = new JAMLabel();
			lblNomEmp.setText("Empleado :");
			lblNomEmp.setPreferredSize(new Dimension(125, 21));
			lblNomEmp.setIconInput(1);
			pnlEmpleado.add(lblNomEmp, BorderLayout.WEST);

			pnlEmpleado.add(getCboNomEmp(), BorderLayout.CENTER);
			pnlEmpleado.add(getBtoADUsua(), BorderLayout.EAST);
		}
		return pnlEmpleado;
	}

	private JPanel getPnlFechaIngresoBaja() {
		if (pnlFechaIngresoBaja == null) {
			pnlFechaIngresoBaja = new JPanel();
			pnlFechaIngresoBaja.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaIngresoBaja.setPreferredSize(new Dimension(650, 21));

			lblFechaIng = new JAMLabel();
			lblFechaIng.setText("Fecha Ingreso :");
			lblFechaIng.setPreferredSize(new Dimension(125, 21));
			lblFechaIng.setIconInput(1);
			pnlFechaIngresoBaja.add(lblFechaIng, BorderLayout.WEST);

			pnlFechaIngresoBaja.add(getPnlFechaBaja(), BorderLayout.EAST);
			pnlFechaIngresoBaja.add(getDatFechaIng(), BorderLayout.CENTER);

		}
		return pnlFechaIngresoBaja;
	}

	private JPanel getPnlFechaBaja() {
		if (pnlFechaBaja == null) {
			pnlFechaBaja = new JPanel();
			pnlFechaBaja.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaBaja.setPreferredSize(new Dimension(297, 21));

			lblFechaBaja = new JAMLabel();
			lblFechaBaja.setText("Fecha de Baja :");
			lblFechaBaja.setPreferredSize(new Dimension(125, 21));
			lblFechaBaja.setIconInput(1);
			pnlFechaBaja.add(lblFechaBaja, BorderLayout.WEST);

			pnlFechaBaja.add(getDatFechaBaja(), BorderLayout.CENTER);
		}
		return pnlFechaBaja;
	}

	private JPanel getPnlCodigo() {
		if (pnlCodigo == null) {
			pnlCodigo = new JPanel();
			pnlCodigo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCodigo.setPreferredSize(new Dimension(167, 21));

			lblNroEmp = new JAMLabel();
			lblNroEmp.setText("Codigo :");
			lblNroEmp.setPreferredSize(new Dimension(90, 21));
			lblNroEmp.setIconInput(1);
			pnlCodigo.add(lblNroEmp, BorderLayout.WEST);

			pnlCodigo.add(getTxtNumEmp(), BorderLayout.CENTER);

		}
		return pnlCodigo;
	}

	private JPanel getPnlPuesto() {
		if (pnlPuesto == null) {
			pnlPuesto = new JPanel();
			pnlPuesto.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPuesto.setPreferredSize(new Dimension(460, 21));

			lblPuesto = new JAMLabel();
			lblPuesto.setText("Puesto :");
			lblPuesto.setPreferredSize(new Dimension(125, 21));
			lblPuesto.setIconInput(1);
			pnlPuesto.add(lblPuesto, BorderLayout.WEST);

			pnlPuesto.add(getCboPuesto(), BorderLayout.CENTER);
			pnlPuesto.add(getBtoADTipoPuestos(), BorderLayout.EAST);
		}
		return pnlPuesto;
	}

	private JPanel getPnlProceso() {
		if (pnlProceso == null) {
			pnlProceso = new JPanel();
			pnlProceso.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlProceso.setPreferredSize(new Dimension(322, 21));

			lblProceso = new JAMLabel();
			lblProceso.setText("Proceso :");
			lblProceso.setPreferredSize(new Dimension(125, 21));
			lblProceso.setIconInput(1);
			pnlProceso.add(lblProceso, BorderLayout.WEST);

			pnlProceso.add(getCboProceso(), BorderLayout.CENTER);
			pnlProceso.add(getBtoADProceso(), BorderLayout.EAST);
		}
		return pnlProceso;
	}

	private JPanel getPnlSalarios() {
		if (pnlSalarios == null) {
			pnlSalarios = new JPanel();
			pnlSalarios.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSalarios.setPreferredSize(new Dimension(650, 21));

			lblSueldoNom = new JAMLabel();
			lblSueldoNom.setText("Salario Nominal :");
			lblSueldoNom.setPreferredSize(new Dimension(125, 21));
			lblSueldoNom.setIconInput(1);
			pnlSalarios.add(lblSueldoNom, BorderLayout.WEST);

			pnlSalarios.add(getTxtSueldoNom(), BorderLayout.CENTER);
			// The east side holds pnlVacio, which puts the daily salary and the payroll checkbox
			// on the same row as the nominal salary.
			pnlSalarios.add(getPnlVacio(), BorderLayout.EAST);
		}
		return pnlSalarios;
	}

	private JPanel getPnlRegimen() {
		if (pnlRegimen == null) {
			pnlRegimen = new JPanel();
			pnlRegimen.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRegimen.setPreferredSize(new Dimension(650, 21));

			lblRegPago = new JAMLabel();
			lblRegPago.setText("Reg. de Pago :");
			lblRegPago.setPreferredSize(new Dimension(125, 21));
			lblRegPago.setIconInput(1);
			pnlRegimen.add(lblRegPago, BorderLayout.WEST);

			pnlRegimen.add(getCboRegPago(), BorderLayout.CENTER);
			pnlRegimen.add(getBtoADRegimen(), BorderLayout.EAST);
		}
		return pnlRegimen;
	}

	private JPanel getPnlSalarioDiario() {
		if (pnlSalarioDiario == null) {
			pnlSalarioDiario = new JPanel();
			pnlSalarioDiario.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSalarioDiario.setPreferredSize(new Dimension(245, 21));

			lblSueldoDia = new JAMLabel();
			lblSueldoDia.setText("Salario Diario :");
			lblSueldoDia.setPreferredSize(new Dimension(125, 21));
			lblSueldoDia.setIconInput(1);
			pnlSalarioDiario.add(lblSueldoDia, BorderLayout.WEST);

			pnlSalarioDiario.add(getTxtSueldoDia(), BorderLayout.CENTER);
		}
		return pnlSalarioDiario;
	}

	private JPanel getPnlVacio() {
		if (pnlVacio == null) {
			pnlVacio = new JPanel();
			pnlVacio.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlVacio.setPreferredSize(new Dimension(345, 21));
			pnlVacio.setSize(new Dimension(380, 21));
			pnlVacio.add(getPnlSalarioDiario(), BorderLayout.WEST);
			pnlVacio.add(getChkConNomina(), BorderLayout.EAST);
		}
		return pnlVacio;
	}

	private JPanel getPnlEmpleadoCodigo() {
		if (pnlEmpleadoCodigo == null) {
			pnlEmpleadoCodigo = new JPanel();
			pnlEmpleadoCodigo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEmpleadoCodigo.setPreferredSize(new Dimension(650, 21));

			// The code field sits east, and the employee combo takes the remaining width in the
			// center.
			pnlEmpleadoCodigo.add(getPnlCodigo(), BorderLayout.EAST);
			pnlEmpleadoCodigo.add(getPnlEmpleado(), BorderLayout.CENTER);
		}

		return pnlEmpleadoCodigo;
	}

	private JPanel getPnlCabecera() {
		if (pnlCabecera == null) {
			pnlCabecera = new JPanel();
			// Two rows, company above and search below; initialize() builds this panel first so
			// cboEmpresa exists before start() uses it.
			pnlCabecera.setLayout(JAMUtil.JAMGridLayout(2, 1, 5, 5));
			pnlCabecera.setPreferredSize(new Dimension(600, 47));

			pnlCabecera.add(getPnlEmpresa(), null);
			pnlCabecera.add(getPnlBusqueda(), null);
		}
		return pnlCabecera;
	}

	private JPanel getPnlBusqueda() {
		if (pnlBusqueda == null) {
			pnlBusqueda = new JPanel();
			pnlBusqueda.setLayout(JAMUtil.JAMBorderLayout(5, 0));
			pnlBusqueda.setPreferredSize(new Dimension(620, 21));

			lblBusqueda = new JAMLabel();
			lblBusqueda.setPreferredSize(new Dimension(110, 21));
			lblBusqueda.setIconInput(0);
			lblBusqueda.setText("Busqueda : ");

			pnlBusqueda.add(lblBusqueda, BorderLayout.WEST);

			pnlBusqueda.add(getTxtBusqueda(), BorderLayout.CENTER);

			pnlBusqueda.add(getBtoFiltrar(), BorderLayout.EAST);

		}
		return pnlBusqueda;
	}

	private JAMInputText getTxtNumEmp() {
		if (txtNumEmp == null) {
			txtNumEmp = new JAMInputText(50);
		}
		return txtNumEmp;
	}

	private JAMInputText getTxtBusqueda() {
		if (txtBusqueda == null) {
			txtBusqueda = new JAMInputText(100);
			// Enter filters the cached list by the typed text without a new query; nothing happens
			// while rstGrillaAll is null, which is the case until the filter button has loaded the
			// current company's list.
			txtBusqueda.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						try {
							if (cboEmpresa.getId() != -1) {
								if (rstGrillaAll != null) {
									if (txtBusqueda.getText().equalsIgnoreCase("")) {
										// An empty search shows a copy of the full list; otherwise
										// SocUsua30.doFiltraRowSet gets the BUSQUEDA column name,
										// the text, a copy of the list and a copy of the empty
										// template.
										Carga_GridPrincipal((JAMRowSet) rstGrillaAll.createCopy());
									} else {
										Carga_GridPrincipal(SocUsua30.doFiltraRowSet(
												new String[] { "BUSQUEDA" }, txtBusqueda.getText(),
												(JAMRowSet) rstGrillaAll.createCopy(),
												(JAMRowSet) rstGrillaVacio.createCopy()));
									}
								}
							} else {
								JAMUtil.showDialog("Debe seleccionar una empresa");
								return;
							}

						} catch (Exception ex) {
							JAMUtil.showDialog(ex.getMessage());
							return;
						}

					}
				}
			});
		}
		return txtBusqueda;
	}

	private JAMInputNumber getTxtSueldoNom() {
		if (txtSueldoNom == null) {
			// Double-typed input whose value is saved as SRHMAIN10_SALARIO_NOM; the daily salary
			// field below is built the same way.
			txtSueldoNom = new JAMInputNumber(10, JAMInputNumber.JAMDBL);
		}
		return txtSueldoNom;
	}

	private JAMInputNumber getTxtSueldoDia() {
		if (txtSueldoDia == null) {
			txtSueldoDia = new JAMInputNumber(10, JAMInputNumber.JAMDBL);
		}
		return txtSueldoDia;
	}

	private JAMCombo getCboNomEmp() {
		if (cboNomEmp == null) {
			cboNomEmp = new JAMCombo();
			// Any action on the employee combo reloads CURP, RFC and NSS through doEventCboNomEmp.
			cboNomEmp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doEventCboNomEmp();
				}
			});
		}
		return cboNomEmp;
	}

	private JAMCombo getCboRegPago() {
		if (cboRegPago == null) {
			cboRegPago = new JAMCombo();
		}
		return cboRegPago;
	}

	private JAMCombo getCboPuesto() {
		if (cboPuesto == null) {
			cboPuesto = new JAMCombo();
		}
		return cboPuesto;
	}

	private JAMCombo getCboProceso() {
		if (cboProceso == null) {
			cboProceso = new JAMCombo();
		}
		return cboProceso;
	}

	public JAMCombo getCboEmpresa() {
		if (cboEmpresa == null) {
			cboEmpresa = new JAMCombo();
			cboEmpresa.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Changing the company empties the grid and drops the old company's list,
						// so the new company's list appears only after the filter button is pressed.
						rstGrillaAll = null;
						Carga_GridPrincipal(rstGrillaVacio);
					} catch (Exception ex) {
						JAMUtil.showDialog(ex.getMessage());
					}
				}
			});

		}
		return cboEmpresa;
	}

	private JDateChooser getDatFechaIng() {
		if (datFechaIng == null) {
			datFechaIng = new JDateChooser();
		}
		return datFechaIng;
	}

	private JDateChooser getDatFechaBaja() {
		if (datFechaBaja == null) {
			datFechaBaja = new JDateChooser();
		}
		return datFechaBaja;
	}

	private JAMButtonAcceso getBtoADUsua() {
		if (btoADUsua == null) {
			btoADUsua = new JAMButtonAcceso();
			btoADUsua.setLocation(620, 5);

			btoADUsua.setPreferredSize(new Dimension(42, 21));
			btoADUsua.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The access button beside the employee combo enables the auxiliary tab, where
					// rstLimpiaPantalla placed the person wizard.
					setTabEnabledAux(true);
				}
			});

		}
		return btoADUsua;
	}

	private JAMButtonAcceso getBtoADTipoPuestos() {
		if (btoADTipoPuestos == null) {
			btoADTipoPuestos = new JAMButtonAcceso();
			btoADTipoPuestos.setPreferredSize(new Dimension(42, 21));
			btoADTipoPuestos.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The busy cursor shows on the button while the SocSyst10 form for the
					// bracketed code opens; the process and payment-regime buttons do the same
					// with their own codes.
					JAMCursor.setCursorOn(btoADTipoPuestos);
					JAMLibKernel.JAMFormCall("mx.com.dorlavio.jamsoc.SocSyst10 [TP30]");
					JAMCursor.setCursorOff(btoADTipoPuestos);
				}
			});
		}
		return btoADTipoPuestos;
	}

	private JAMButtonAcceso getBtoADProceso() {
		if (btoADProceso == null) {
			btoADProceso = new JAMButtonAcceso();
			btoADProceso.setPreferredSize(new Dimension(42, 21));
			btoADProceso.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JAMCursor.setCursorOn(btoADProceso);
					JAMLibKernel.JAMFormCall("mx.com.dorlavio.jamsoc.SocSyst10 [PA10]");
					JAMCursor.setCursorOff(btoADProceso);
				}
			});
		}
		return btoADProceso;
	}

	private JAMButtonAcceso getBtoADRegimen() {
		if (btoADRegimen == null) {
			btoADRegimen = new JAMButtonAcceso();
			btoADRegimen.setPreferredSize(new Dimension(42, 21));
			btoADRegimen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					JAMCursor.setCursorOn(btoADRegimen);
					JAMLibKernel.JAMFormCall("mx.com.dorlavio.jamsoc.SocSyst10 [RP10]");
					JAMCursor.setCursorOff(btoADRegimen);

				}
			});
		}
		return btoADRegimen;
	}

	private JAMButtonVe getBtoFiltrar() {
		if (btoFiltrar == null) {

			btoFiltrar = new JAMButtonVe();
			btoFiltrar.setPreferredSize(new Dimension(35, 21));
			btoFiltrar.setText("");
			btoFiltrar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					try {

						// Unlike the Enter key, the button always queries the database before
						// filtering, so it is the way to load or refresh a company's list.
						if (cboEmpresa.getId() == -1) {
							JAMUtil.showDialog("Debe seleccionar una empresa");
							return;
						}

						// LLama_GridPrincipal rethrows failures, so the filtering below only runs
						// on a freshly loaded rstGrillaAll.
						LLama_GridPrincipal();

						if (txtBusqueda.getText().equalsIgnoreCase("")) {
							Carga_GridPrincipal((JAMRowSet) rstGrillaAll.createCopy());
						} else {
							Carga_GridPrincipal(SocUsua30.doFiltraRowSet(new String[] { "BUSQUEDA" },
									txtBusqueda.getText(), (JAMRowSet) rstGrillaAll.createCopy(),
									(JAMRowSet) rstGrillaVacio.createCopy()));
						}

					} catch (Exception ex) {
						JAMUtil.showDialog(ex.getMessage());
					}

				}

			});

		}
		return btoFiltrar;
	}

	public JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			// Tab index 0 is the one rstLimpiaPantalla selects; the icon comes from getResource,
			// which returns null when the image is not on the classpath.
			tabMain.addTab("Empleados", getContainer_Frm());
			tabMain.addTab("Cuentas Bancarias", new ImageIcon(
					getClass().getResource(
							"/mx/com/dorlavio/jamcomponents/jamimages/pymes/ticket.png")),
					getPnlTabNrosCtas(), null);
			tabMain.addTab("Sueldos y Jornales", getPnlSueldos());
			tabMain.addTab("Otros Datos para Nomina", null, getPnlTabDatosCFDI(), null);

		}
		return tabMain;
	}

	private SicCont02ABM getPnlCtas() {

		if (pnlCtas == null) {
			
			// Parametros de llamada
			String[] cTablas = new String[5];
			// The accounting panel is limited to the SOCSYST10 codes SUELDO and EGREFISCAL, and
			// cTipoUnico passes the same two codes.
			String cSqlWhere = "WHERE SOCSYST10_CODIGO = 'SUELDO' OR (SOCSYST10_CODIGO = 'EGREFISCAL')";
			String[] cTipoUnico = { "SUELDO", "EGREFISCAL" };

			// cTablas passes five names to SicCont02ABM; ID_SICCONT70 is also the key of the
			// DETEMPL actions in rstGrabaTroncal.
			cTablas[0] = "SICCONT70_MOV_EMPLEADOS";
			cTablas[1] = "GRID_SICCONT70_CTAS";
			cTablas[2] = "RELA_SRHMAIN10";
			cTablas[3] = "ID_SICCONT70";
			cTablas[4] = "SICCONT70_FAPL";
			// cTablas[2] names RELA_SRHMAIN10, the column rstGrabaTroncal links to the header for
			// the rowsets returned by this panel.
			pnlCtas = new SicCont02ABM(this, cTablas, cSqlWhere, 0, cTipoUnico);
			pnlCtas.setBounds(new Rectangle(5, 205, 636, 236));
		}
		return pnlCtas;
	}

	private SocUsua02Wizard getPnlWizard() {
		if (pnlWizard == null) {
			// The wizard is built with this form and cboNomEmp.
			pnlWizard = new SocUsua02Wizard(this, cboNomEmp, 3);
			pnlWizard.setSize(new Dimension(604, 262));
		}
		return pnlWizard;
	}

	private Srhmain10Sub1112 getPnlSueldos() {
		if (pnlSueldos == null) {
			// rstRecuperaTroncal and rstGrabaTroncal call into both salary sub-panels, so they
			// must exist before a record is loaded; getTabMain creates them while building the
			// tabs.
			pnlSueldos = new Srhmain10Sub1112(this);
			pnlSueldos.setSize(new Dimension(604, 66));
		}
		return pnlSueldos;
	}

	private Srhmain10Sub1314 getPnlSueldosIncaExtras() {
		if (pnlSueldosIncaExtra == null) {
			pnlSueldosIncaExtra = new Srhmain10Sub1314(this);
			pnlSueldosIncaExtra.setSize(new Dimension(604, 66));
		}
		return pnlSueldosIncaExtra;
	}

	private JPanel getPnlTabDatosCFDI() {
		if (pnlTabDatosCFDI == null) {
			pnlTabDatosCFDI = new JPanel();
			pnlTabDatosCFDI.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabDatosCFDI.add(getPnlTop(), BorderLayout.NORTH);
			pnlTabDatosCFDI.add(getPnlSueldosIncaExtras(), BorderLayout.CENTER);
		}
		return pnlTabDatosCFDI;
	}

	private JPanel getPnlTop() {
		if (pnlTop == null) {
			pnlTop = new JPanel();
			// Five rows for NSS, RFC, CURP, contract type and payment period, the fields
			// rstValidaGets requires when payroll is checked.
			pnlTop.setLayout(JAMUtil.JAMGridLayout(5, 1, 5, 5));
			pnlTop.setPreferredSize(new Dimension(100, 125));

			pnlTop.add(getPnlLineaSeguroSocial(), null);
			pnlTop.add(getPnlLineaRfc(), null);
			pnlTop.add(getPnlLineaCurp(), null);
			pnlTop.add(getPnlLineaTipoContrato(), null);
			pnlTop.add(getPnlLineaPeriodoDePago(), null);
		}
		return pnlTop;
	}

	private JPanel getPnlLineaSeguroSocial() {
		if (pnlLineaSeguroSocial == null) {
			pnlLineaSeguroSocial = new JPanel();
			pnlLineaSeguroSocial.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLineaSeguroSocial.setPreferredSize(new Dimension(100, 21));
			pnlLineaSeguroSocial.add(getPnlSeguroSocial(), BorderLayout.WEST);
		}

		return pnlLineaSeguroSocial;
	}

	private JPanel getPnlSeguroSocial() {
		if (pnlSeguroSocial == null) {
			pnlSeguroSocial = new JPanel();
			pnlSeguroSocial.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSeguroSocial.setPreferredSize(new Dimension(400, 21));
			pnlSeguroSocial.add(getLblSeguroSocial(), BorderLayout.WEST);
			pnlSeguroSocial.add(getTxtNSS(), BorderLayout.CENTER);
		}
		return pnlSeguroSocial;
	}

	private JAMLabel getLblSeguroSocial() {
		if (lblSeguroSocial == null) {
			lblSeguroSocial = new JAMLabel();
			lblSeguroSocial.setPreferredSize(new Dimension(160, 21));
			lblSeguroSocial.setIconInput(1);
			lblSeguroSocial.setText("Registro NSS (IMSS) :");
		}
		return lblSeguroSocial;
	}

	private JAMInputText getTxtNSS() {
		if (txtNSS == null) {
			txtNSS = new JAMInputText(15);
		}
		return txtNSS;
	}

	private JPanel getPnlLineaCurp() {
		if (pnlLineaCurp == null) {
			pnlLineaCurp = new JPanel();
			pnlLineaCurp.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLineaCurp.setPreferredSize(new Dimension(100, 21));
			pnlLineaCurp.add(getPnlCurp(), BorderLayout.WEST);
		}
		return pnlLineaCurp;
	}

	private JPanel getPnlCurp() {
		if (pnlCurp == null) {
			pnlCurp = new JPanel();
			pnlCurp.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCurp.setPreferredSize(new Dimension(400, 21));
			pnlCurp.add(getLblCurp(), BorderLayout.WEST);
			pnlCurp.add(getTxtCurp(), BorderLayout.CENTER);
		}
		return pnlCurp;
	}

	private JAMLabel getLblCurp() {
		if (lblCurp == null) {
			lblCurp = new JAMLabel();
			lblCurp.setPreferredSize(new Dimension(160, 21));
			lblCurp.setIconInput(1);
			lblCurp.setText("CURP :");
		}
		return lblCurp;
	}

	private JAMInputText getTxtCurp() {
		if (txtCurp == null) {
			txtCurp = new JAMInputText(18);
		}
		return txtCurp;
	}

	private JPanel getPnlLineaRfc() {
		if (pnlLineaRfc == null) {
			pnlLineaRfc = new JPanel();
			pnlLineaRfc.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLineaRfc.setPreferredSize(new Dimension(100, 21));
			pnlLineaRfc.add(getPnlRfc(), BorderLayout.WEST);
		}
		return pnlLineaRfc;
	}

	private JPanel getPnlRfc() {
		if (pnlRfc == null) {
			pnlRfc = new JPanel();
			pnlRfc.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRfc.setPreferredSize(new Dimension(400, 21));
			pnlRfc.add(getLblRfc(), BorderLayout.WEST);
			pnlRfc.add(getTxtRfc(), BorderLayout.CENTER);
		}
		return pnlRfc;
	}

	private JAMLabel getLblRfc() {
		if (lblRfc == null) {
			lblRfc = new JAMLabel();
			lblRfc.setPreferredSize(new Dimension(160, 21));
			lblRfc.setIconInput(1);
			lblRfc.setText("RFC Sin (-) :");
		}
		return lblRfc;
	}

	private JAMInputText getTxtRfc() {
		if (txtRfc == null) {
			txtRfc = new JAMInputText(13);
		}
		return txtRfc;
	}

	private JPanel getPnlLineaTipoContrato() {
		if (pnlLineaTipoContrato == null) {
			pnlLineaTipoContrato = new JPanel();
			pnlLineaTipoContrato.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLineaTipoContrato.setPreferredSize(new Dimension(100, 21));
			pnlLineaTipoContrato.add(getPnlTipoContrato(), BorderLayout.WEST);
		}
		return pnlLineaTipoContrato;
	}

	private JPanel getPnlTipoContrato() {
		if (pnlTipoContrato == null) {
			pnlTipoContrato = new JPanel();
			pnlTipoContrato.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTipoContrato.setPreferredSize(new Dimension(400, 21));
			pnlTipoContrato.add(getLblTipoContrato(), BorderLayout.WEST);
			pnlTipoContrato.add(getCboTipoContrato(), BorderLayout.CENTER);
		}
		return pnlTipoContrato;
	}

	private JAMLabel getLblTipoContrato() {
		if (lblTipoContrato == null) {
			lblTipoContrato = new JAMLabel();
			lblTipoContrato.setPreferredSize(new Dimension(160, 21));
			lblTipoContrato.setIconInput(1);
			lblTipoContrato.setText("Tipo Contrato :");
		}
		return lblTipoContrato;
	}

	private JAMCombo getCboTipoContrato() {
		if (cboTipoContrato == null) {
			cboTipoContrato = new JAMCombo();
		}
		return cboTipoContrato;
	}

	private JPanel getPnlLineaPeriodoDePago() {
		if (pnlLineaPeriodoDePago == null) {
			pnlLineaPeriodoDePago = new JPanel();
			pnlLineaPeriodoDePago.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLineaPeriodoDePago.setPreferredSize(new Dimension(100, 21));
			pnlLineaPeriodoDePago.add(getPnlPeriodoDePago(), BorderLayout.WEST);
		}
		return pnlLineaPeriodoDePago;
	}

	private JPanel getPnlPeriodoDePago() {
		if (pnlPeriodoDePago == null) {
			pnlPeriodoDePago = new JPanel();
			pnlPeriodoDePago.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPeriodoDePago.setPreferredSize(new Dimension(400, 21));
			pnlPeriodoDePago.add(getLblPeriodoDePago(), BorderLayout.WEST);
			pnlPeriodoDePago.add(getCboPeriodoDePago(), BorderLayout.CENTER);
		}
		return pnlPeriodoDePago;
	}

	private JAMLabel getLblPeriodoDePago() {
		if (lblPeriodoDePago == null) {
			lblPeriodoDePago = new JAMLabel();
			lblPeriodoDePago.setPreferredSize(new Dimension(160, 21));
			lblPeriodoDePago.setIconInput(1);
			lblPeriodoDePago.setText("Periodo de Pago :");
		}
		return lblPeriodoDePago;
	}

	private JAMCombo getCboPeriodoDePago() {
		if (cboPeriodoDePago == null) {
			cboPeriodoDePago = new JAMCombo();
		}
		return cboPeriodoDePago;
	}

	private JCheckBox getChkConNomina() {
		if (chkConNomina == null) {
			// Its state decides whether rstValidaGets checks the payroll fields and whether
			// rstGrabaTroncal sends the documents; rstLimpiaPantalla checks it on every full
			// clear.
			chkConNomina = new JCheckBox();
			chkConNomina.setText("Nomina");
		}
		return chkConNomina;
	}

	private JPanel getPnlTabNrosCtas() {
		if (pnlTabNrosCtas == null) {
			pnlTabNrosCtas = new JPanel();
			pnlTabNrosCtas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabNrosCtas.add(getGrdNroCta(), BorderLayout.CENTER);
		}
		return pnlTabNrosCtas;
	}

	private JAMGridEditable getGrdNroCta() {
		if (grdNroCta == null) {
			if (this == null)
				grdNroCta = new JAMGridEditable();
			else
				grdNroCta = new JAMGridEditable(getPnlCtasBancos(), this, false);

			// Event type 0 clears the entry fields, 1 copies the chosen row into them and 2
			// validates and writes them; each handler marks the event cancelled through
			// setCancela(true) on error.
			grdNroCta.addJAMGridEditableListener(new JAMGridEditablePressedListener() {
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) {
					switch (e.getTipoEvent()) {

					case 0: // Limpiamos el formulario
						try {
							rstLimpiaPantalla(SCR_CTAS);

						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 1: // Recuperamos la info del grid

						try {
							JAMRowSet rstView = grdNroCta.getJAMGrid().getRowset();

							// The row under the grid cursor fills bank, currency, number and the
							// default checkbox, the reverse of what rstGrabaGrillaCuentas writes.
							cboBanco.positionById(rstView.getInt("RELA_SOCSYST10"));
							cboMoneda.positionById(rstView.getInt("RELA_SOCSYST10_MONEDA"));
							txtNroCta.setText(rstView.getString("SRHMAIN15_NROCTA"));

							chkDefault.setSelected(JAMUtil.JAMConvBoolean(rstView.getInt("SRHMAIN15_DEFAULT")));

						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}

						break;
					case 2: // Validamos los combos de captura

						try {
							// Bank, currency and a non-empty account number are required, checked
							// in that order.
							if (cboBanco.getId() == -1) {
								JAMUtil.showDialog("Debe ingresar el Banco");
								e.setCancela(true);
								return;
							}

							if (cboMoneda.getId() == -1) {
								JAMUtil.showDialog("Debe Ingresar el tipo de Moneda");
								e.setCancela(true);
								return;
							}

							if (txtNroCta.getText().equalsIgnoreCase("")) {
								JAMUtil.showDialog("Debe ingresar un Nro. de Cuenta");
								e.setCancela(true);
								return;
							}

							// When adding, a duplicate account number or a second default account
							// is rejected by searching the whole grid rowset.
							if (e.getAlta()) {
								if (grdNroCta.getJAMGrid().getRowset().find("SRHMAIN15_NROCTA",
										txtNroCta.getText())) {
									JAMUtil.showDialog("La cuenta ya ha sido ingresada");
									e.setCancela(true);
									return;
								}

								// Si la cta es default, validar que no exista otra previa igual
								if (chkDefault.isSelected()
										&& grdNroCta.getJAMGrid().getRowset().find(
												"SRHMAIN15_DEFAULT", 1)) {
									JAMUtil.showDialog("Ya existe una cuenta default configurada");
									e.setCancela(true);
									return;
								}
							} else {
								// Si la cta ya estaba previamente registrada excluir con esta validación
								int intId = grdNroCta.getJAMGrid().getRowset().getInt(
										"ID_SRHMAIN15");

								// When editing, findExclude leaves out the row with the current
								// ID_SRHMAIN15, so saving an account again with its own number
								// passes; editing row -1 ignores -1 but still rejects a number
								// held by row -2, and rows with temporary negative ids work the
								// same way.
								if (grdNroCta.getJAMGrid().getRowset().findExclude(
										"SRHMAIN15_NROCTA", txtNroCta.getText(), "ID_SRHMAIN15",
										intId)) {
									JAMUtil.showDialog("La cuenta ya ha sido ingresada");
									e.setCancela(true);
									return;
								}
								// Si la cta es default, excluir al actual para validar que no exista otra previa igual
								if (chkDefault.isSelected()
										&& grdNroCta.getJAMGrid().getRowset().findExclude(
												"SRHMAIN15_DEFAULT", 1, "ID_SRHMAIN15", intId)) {
									JAMUtil.showDialog("Ya existe una cuenta default configurada");
									e.setCancela(true);
									return;
								}

							}
							// Only after every check passes is the entry written, as an insert
							// when getAlta() is true and as an update otherwise.
							rstGrabaGrillaCuentas(e.getAlta());
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					}
				}
			});
		}
		return grdNroCta;
	}

	private JPanel getPnlCtasBancos() {
		if (pnlCtasBancos == null) {
			pnlCtasBancos = new JPanel();
			pnlCtasBancos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCtasBancos.add(getPnlCabNrosCtas(), BorderLayout.NORTH);
		}
		return pnlCtasBancos;
	}

	private JPanel getPnlCabNrosCtas() {
		if (pnlCabNrosCtas == null) {
			pnlCabNrosCtas = new JPanel();
			pnlCabNrosCtas.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			// Three rows for bank, currency, and account number with the default checkbox.
			pnlCabNrosCtas.setPreferredSize(new Dimension(600, 73));
			pnlCabNrosCtas.add(getPnlBanco(), null);
			pnlCabNrosCtas.add(getPnlMoneda(), null);
			pnlCabNrosCtas.add(getPnlNroCta(), null);
		}
		return pnlCabNrosCtas;
	}

	private JPanel getPnlBanco() {
		if (pnlBanco == null) {
			pnlBanco = new JPanel();
			pnlBanco.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBanco.setPreferredSize(new Dimension(600, 21));
			pnlBanco.add(getLblBanco(), BorderLayout.WEST);
			pnlBanco.add(getCboBanco(), BorderLayout.CENTER);
			pnlBanco.add(getBtoADBancos(), BorderLayout.EAST);
		}
		return pnlBanco;
	}

	private JAMLabel getLblBanco() {
		if (lblBanco == null) {
			lblBanco = new JAMLabel();
			lblBanco.setPreferredSize(new Dimension(125, 21));
			lblBanco.setIconInput(0);
			lblBanco.setText("Banco :");
		}
		return lblBanco;
	}

	private JAMCombo getCboBanco() {
		if (cboBanco == null) {
			cboBanco = new JAMCombo();
		}
		return cboBanco;
	}

	private JAMButtonAcceso getBtoADBancos() {
		if (btoADBancos == null) {
			btoADBancos = new JAMButtonAcceso();
			btoADBancos.setPreferredSize(new Dimension(42, 21));
		}
		return btoADBancos;
	}

	private JPanel getPnlMoneda() {
		if (pnlMoneda == null) {
			pnlMoneda = new JPanel();
			pnlMoneda.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlMoneda.setPreferredSize(new Dimension(600, 21));
			pnlMoneda.add(getLblMoneda(), BorderLayout.WEST);
			pnlMoneda.add(getCboMoneda(), BorderLayout.CENTER);
		}
		return pnlMoneda;
	}

	private JAMLabel getLblMoneda() {
		if (lblMoneda == null) {
			lblMoneda = new JAMLabel();
			lblMoneda.setPreferredSize(new Dimension(125, 21));
			lblMoneda.setIconInput(1);
			lblMoneda.setText("Moneda :");
		}
		return lblMoneda;
	}

	private JAMCombo getCboMoneda() {
		if (cboMoneda == null) {
			cboMoneda = new JAMCombo();
		}
		return cboMoneda;
	}

	private JPanel getPnlNroCta() {
		if (pnlNroCta == null) {
			pnlNroCta = new JPanel();
			pnlNroCta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNroCta.setPreferredSize(new Dimension(600, 21));
			pnlNroCta.add(getLblNroCta(), BorderLayout.WEST);
			pnlNroCta.add(getPnlBotonesCtas(), BorderLayout.EAST);
			pnlNroCta.add(getTxtNroCta(), BorderLayout.CENTER);
		}
		return pnlNroCta;
	}

	private JAMLabel getLblNroCta() {
		if (lblNroCta == null) {
			lblNroCta = new JAMLabel();
			lblNroCta.setPreferredSize(new Dimension(125, 21));
			lblNroCta.setIconInput(1);
			lblNroCta.setText("Nro. Cuenta :");
		}
		return lblNroCta;
	}

	private JPanel getPnlBotonesCtas() {
		if (pnlBotonesCtas == null) {
			pnlBotonesCtas = new JPanel();
			pnlBotonesCtas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBotonesCtas.setPreferredSize(new Dimension(350, 21));
			pnlBotonesCtas.add(getLblCtaDefault(), BorderLayout.WEST);
			pnlBotonesCtas.add(getChkDefault(), BorderLayout.CENTER);
		}
		return pnlBotonesCtas;
	}

	private JAMLabel getLblCtaDefault() {
		if (lblCtaDefault == null) {
			lblCtaDefault = new JAMLabel();
			lblCtaDefault.setPreferredSize(new Dimension(150, 21));
			lblCtaDefault.setIconInput(0);
			lblCtaDefault.setText("Cta. Default : ");
		}
		return lblCtaDefault;
	}

	private JCheckBox getChkDefault() {
		if (chkDefault == null) {
			chkDefault = new JCheckBox();
			chkDefault.setText("No");
		}
		return chkDefault;
	}

	private JAMInputText getTxtNroCta() {
		if (txtNroCta == null) {
			txtNroCta = new JAMInputText(100);
		}
		return txtNroCta;
	}

}
