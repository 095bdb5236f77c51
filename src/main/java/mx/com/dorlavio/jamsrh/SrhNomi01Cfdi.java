/*
 * Builds a payroll-generation form. It has three areas: a top grid of payroll headers
 * (SRHNOMI01_CAB_SUELDOS) for the company picked in the header combo, a lower grid with the
 * employee rows of the selected header, and a two-tab editor where a header's periodo, folio and
 * dates are entered before its employees and their concepts are edited. Choosing a company fills
 * the header grid and the folio combo, and selecting a header row fills the lower grid through
 * PRD_SRHNOMI02. The inherited JAMForm buttons drive Alta, Modi and Baja. They load rstTroncal,
 * the editor collects per-employee rowsets in htbEmpleados next to the concept rowsets held by
 * SrhNomi01CfdiConceptos, and rstGrabaTroncal sends header, employees and concepts as one
 * JAMDataActionsGroup transaction. The week, month and year of the payroll date travel from
 * doDevuelveFecha to the save through the labels' component names, and pnlTop's name records
 * whether the header fields are editable.
 */
package mx.com.dorlavio.jamsrh;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTable;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMDate;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccionIda;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Nominas<br>
 * Nominas. Proceso principal para Generar Nomina
 */
public class SrhNomi01Cfdi extends JAMForm implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Index of the Empleados tab in tabMain; it is the second tab added in getTabMain, so 1
	 * selects it while 0 is the Datos tab.
	 */
	private static final int NEXT_EMPLEADOS = 1;

	/**
	 * Mode for rstGrillaEmpleados that loads the editable employee grid shown on the Empleados
	 * tab.
	 */
	private static final int GRID_EMPLEADOS = 0;

	/**
	 * Mode for rstGrillaEmpleados that loads the read-only lower grid shown under the header grid.
	 */
	private static final int GRID_EMPLEADOSVE = 1;

	private javax.swing.JPanel Container_Frm = null;

	private javax.swing.JPanel pnlTabDatosEmpleados = null;

	private javax.swing.JPanel pnlPieMenu = null;

	private JPanel pnlTabDatos = null;

	private JPanel pnlTabEmpleados = null;

	private JPanel pnlEmpleadosDatos = null;

	private javax.swing.JPanel pnlTop = null;

	private javax.swing.JPanel pnlPeriodo = null;

	private javax.swing.JPanel pnlFechaNomina = null;

	private javax.swing.JPanel pnlFechaNom = null;

	private javax.swing.JPanel pnlSemMesAno = null;

	private JPanel pnlTopEmpleados = null;

	private JPanel pnlLineaEmpleados1 = null;

	private JPanel pnlAntiguedad = null;

	private JPanel pnlFechaNominaHasta = null;

	private JPanel pnlFechaNominaGenera = null;

	private JPanel pnlFechaNominaDesde = null;

	private JPanel pnlDiasPagados = null;

	private JPanel pnlAntiDias = null;

	private JPanel pnlLineaEmpleados2 = null;

	private JPanel pnlSalarios = null;

	private JPanel pnlSalariosDia = null;

	private JPanel pnlLineaEmpleados21 = null;

	private JPanel pnlSalarios1 = null;

	private JPanel pnlSalariosNom1 = null;

	private JPanel pnlTabConceptos = null;

	private JPanel pnlEmpresas = null;

	private JPanel pnlCabecera = null;

	private JPanel pnlPie = null;

	private JPanel pnlFolios = null;

	private JDateChooser datFechaNom = null;

	private JDateChooser datFechaDesde = null;

	private JDateChooser datFechaHasta = null;

	private NumberFormat df1;

	private java.text.DecimalFormat dfd1;

	private java.text.SimpleDateFormat sdf;

	private java.text.SimpleDateFormat sdff;

	/**
	 * The pattern dd.MM.yyyy fixes character positions, so doDevuelveFecha and doDiffEnSemanas
	 * read the day at 0-2, the month at 3-5 and the year at 6-10 of its output; EventoReporte also
	 * uses it for the quoted report dates.
	 */
	private java.text.SimpleDateFormat fecha;

	private java.text.SimpleDateFormat sdfp;

	/**
	 * Header rowset for the payroll being edited. rstRecuperaTroncal loads it for getIdTroncal()
	 * and rstGrabaTroncal writes it, so the Acepta handlers depend on an earlier Alta, Modi or
	 * Baja having loaded it.
	 */
	private JAMRowSet rstTroncal;

	private JAMLabel lblSalariosNom1 = null;

	private JAMLabel lblSalariosDia = null;

	private JAMLabel lblDiasPagados = null;

	private JAMLabel lblAntiguedad = null;

	private JAMLabel lblFechaHasta = null;

	private JAMLabel lblFechaDesde = null;

	private JAMLabel lblPeriodo = null;

	private JAMLabel lblFechaNom = null;

	/**
	 * The semana, mes and año labels show text such as "Sem. 10" but also keep the bare number in
	 * their component name. rstMuevePantallaARowset parses those names back, so doDevuelveFecha
	 * must have filled the labels before a save.
	 */
	private JAMLabel lblSemana = null;

	private JAMLabel lblMes = null;

	private JAMLabel lblAno = null;

	private JAMLabel lblFolios = null;

	private JAMLabel lblEmpresas = null;

	private JAMTab tabMain = null;

	private JAMTab tabEmpleados = null;

	private JAMButtonAccionIda btoEmpleados = null;

	private JAMGridEditable grdEmpleados = null;

	private JAMGrid grdEmpleadosVe = null;

	private JAMCombo cboPeriodo = null;

	private JAMCombo cboEmpresas = null;

	private JAMCombo cboFolios = null;

	private JAMInputNumber txtAntiguedad = null;

	private JAMInputNumber txtDiasPagados = null;

	private JAMInputNumber txtSalariosDia = null;

	private JAMInputNumber txtSalariosNom = null;

	private int intIdFalso = 0;

	/**
	 * Employee detail rowsets waiting to be saved, keyed by ID_SRHNOMI02. The Aceptar branch of
	 * the editable grid fills it, rstLimpiaPantalla empties it, and rstGrabaTroncal and
	 * isConceptosAll walk it. A second Aceptar for the same employee replaces its entry instead of
	 * adding one.
	 */
	private java.util.Hashtable<Integer, JAMRowSet> htbEmpleados;

	/**
	 * Holds the per-employee percepciones, deducciones, incapacidades and horas extras;
	 * getObjConceptos creates it lazily while the Empleados tab is being built.
	 */
	private SrhNomi01CfdiConceptos objConceptos = null;

	/**
	 * Receipt panel registered for button 5 in initialize; start hands it two lookup rowsets and
	 * EventoInforme starts it with the lower grid's rowset.
	 */
	private SrhNomi01CfdiRecibo objRecibo = null;

	/**
	 * The ID_SRHNOMI01 whose employees the lower grid shows; goEventGrillaPrincipal sets it.
	 */
	private int intIdActivoPrincipal = -1;

	/**
	 * True once rstGrillaPrincipal has added the row listener to the main grid's table.
	 */
	private boolean logListenerPrincipal = false;

	private JPanel pnlNotas = null;

	private JAMLabel lblNotas = null;

	private JAMAreaTexto txtNotas = null;

	private JPanel pnlFechaDesdeHasta = null;

	private JPanel pnlDesde = null;

	private JAMLabel lblDesde = null;

	private JDateChooser datDesde = null;

	private JPanel pnlHasta = null;

	private JAMLabel lblHasta = null;

	private JDateChooser datHasta = null;

	/**
	 * This is the default constructor
	 */
	public SrhNomi01Cfdi() {
		super();
		// Each of the six constructors ends by calling initialize after the JAMForm super
		// constructor, so the components and the lookup data exist before the form is shown.
		initialize();
	}

	/**
	 * @param title
	 */
	public SrhNomi01Cfdi(String title) {
		super(title);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 */
	public SrhNomi01Cfdi(String title, boolean resizable) {
		super(title, resizable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 */
	public SrhNomi01Cfdi(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 */
	public SrhNomi01Cfdi(String title, boolean resizable, boolean closable,
			boolean maximizable) {
		super(title, resizable, closable, maximizable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 * @param iconifiable
	 */
	public SrhNomi01Cfdi(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		initialize();
	}

	/**
	 * Order matters here. start reads cboEmpresas, cboPeriodo, cboFolios, objRecibo and both
	 * grids, which exist only after getContainer_Frm, getObjRecibo, getPnlCabecera and getPnlPie
	 * have run through the calls above it. htbEmpleados must also exist before any Alta or Modi
	 * clears it.
	 */
	private void initialize() {
		// Formateadores Numericos
		df1 = NumberFormat.getNumberInstance(Locale.ENGLISH);
		dfd1 = new java.text.DecimalFormat("#0.00");

		// Formateadores Fechas
		sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdff = new java.text.SimpleDateFormat("MM'/'dd'/'yyyy");
		fecha = new java.text.SimpleDateFormat("dd.MM.yyyy");
		sdfp = new java.text.SimpleDateFormat("yyyy'-'MM'-'dd");

		// Encapsulador
		setClass(this, 0, getContainer_Frm());

		// Boton de Accion
		setButtonCaption(5, "Recibos Nomina");
		// Ties the receipt panel to form button 5; the lower grid's double click later emulates
		// that same button.
		setEditPanel(this.getObjRecibo(), 5);

		// The cabecera holds the company combo. The pie holds the lower employee grid and the
		// report date range. Both sit outside the tab panel built by getContainer_Frm.
		addCabPanel(getPnlCabecera());
		addPiePanel(getPnlPie());

		// Estructuras de Almacen
		htbEmpleados = new java.util.Hashtable<Integer, JAMRowSet>();

		// Mueve Valores a Componentes
		start();
	}

	/**
	 * Al Iniciar la Pantalla cargue estos datos
	 */
	public void start() {
		// If loading the lookups fails, the form shows the message and disposes itself, so the
		// screen does not stay open without its combos.
		try {
			String[] arrSqls = new String[4];
			// Combos
			arrSqls[0] = "Select * from CBO_CLIENTES_FACTURAS";
			arrSqls[1] = "Select * from CBO_PERIODONOMINA";

			// Datos
			arrSqls[2] = "SELECT * FROM CBO_CAMBIOS_LISTA";
			arrSqls[3] = "Select ID_SOCSYST10 from CBO_CFDS_TIPOS where SOCSYST10_CODIGO = 'R'";

			// The four queries go out in one getRowSets call and come back in the same order:
			// companies, payroll periods, and two lookups that are passed on to the receipt panel.
			JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);

			// Combos
			cboEmpresas.setModel(new JAMComboView(rstRecibe[0],
					"ID_SOCSYST01", "ENTIDAD", true));
			cboPeriodo.setModel(new JAMComboView(rstRecibe[1],
					"ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));

			// When the session already carries a company id, the combo is fixed to that company
			// and disabled. With 0 the user chooses freely.
			if (JAMLibKernel.getIdSocSyst01() != 0) {
				cboEmpresas.positionAt(JAMLibKernel.getIdSocSyst01());
				cboEmpresas.setEnabled(false);
			}

			// Loads the header grid and the folio combo for the company now selected, then the
			// lower grid for the first header.
			goEventCboEmpresas();

			// Index 2 holds the CBO_CAMBIOS_LISTA rows, and index 3 holds the single ID_SOCSYST10
			// column of the CFDS type with code 'R'.
			objRecibo.setInit(this, rstRecibe[2], rstRecibe[3]);

		} catch (Exception e) {
			showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
			this.dispose();
		}
	}

	// ###############################################################

	//
	// Area de Eventos Botones Tipo SwingWorker
	//
	// ###############################################################

	/**
	 * Boton Modifica Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoModi(ButtonPressedEvent e) throws Exception {
		JAMValidaVista("Debe elegir una fila de la grilla");

		// Without a company there is no header to work on, so the event is cancelled before
		// anything is loaded.
		if (cboEmpresas.getId() == -1) {
			JAMUtil.showDialog("Debe seleccionar la Empresa");
			e.setCancel(true);

			return;
		}

		// Controla Estado Top
		setEnabledPnlTop(false);

		// Recupera Datos Roset
		rstRecuperaTroncal(0);
		// Limpieza de LineaDatos
		rstLimpiaPantalla(0);
		// After the screen is reset to its defaults, the header's saved periodo, folio and dates
		// overwrite them. The header fields stay locked because the top panel was disabled above.
		rstMueveRowsetAPantalla(0);
	}

	/**
	 * Boton Alta Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoAlta(ButtonPressedEvent e) throws Exception {
		// Alta unlocks the top panel so that periodo, folio and dates can be entered.
		// rstRecuperaTroncal loads the header for getIdTroncal(), which gives EventoAceptaAlta a
		// rowset to insert into, and the screen is reset to the current dates.
		if (cboEmpresas.getId() == -1) {
			JAMUtil.showDialog("Debe seleccionar la Empresa");
			e.setCancel(true);

			return;
		}

		// Controla Estado Top
		setEnabledPnlTop(true);

		// Recupera Datos Roset
		rstRecuperaTroncal(0);
		// Limpieza de LineaDatos
		rstLimpiaPantalla(0);

	}

	/**
	 * Boton Baja Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		// Baja reuses the Modi preparation, so the header to delete is loaded and shown with the
		// top panel locked.
		EventoModi(e);
	}

	/**
	 * Boton Reportes
	 * 
	 * @throws Exception
	 */
	public void EventoInforme(ButtonPressedEvent e) throws Exception {
		// Both checks show the same message and cancel the event: once for an empty lower grid and
		// once for a selection other than exactly one row.
		if (grdEmpleadosVe.getRowCountReal() == 0) {
			JAMUtil.showDialog("Debe Seleccionar un Empleado con Nomina");
			e.setCancel(true);

			return;
		}

		if (grdEmpleadosVe.getSelectedRows().length != 1) {
			JAMUtil.showDialog("Debe Seleccionar un Empleado con Nomina");
			e.setCancel(true);

			return;
		}

		// While the receipt panel works on the selected employee row, button 6 becomes the return
		// button and button 7 is hidden.
		setButtonCaption(6, "Regresar");
		objRecibo.startUp(this.getGrdEmpleadosVe().getRowset());
		setButtonVisible(7, false);
	}

	/**
	 * Boton Imprime Reportes
	 * 
	 * @throws Exception
	 */
	public void EventoReporte(ButtonPressedEvent e) throws Exception {

		// Unlike the other handlers, these checks throw instead of cancelling, so the message
		// reaches whatever invoked the event as the exception text.
		if (grdEmpleadosVe.getSelectedRows() == null) {
			throw new Exception("Debe Seleccionar una fila");
		}

		if (grdEmpleadosVe.getSelectedRows().length != 1) {
			throw new Exception("Debe Seleccionar solo una fila");
		}

		// The printer dialog is keyed by the selected employee's ID_SRHNOMI02; the other arguments
		// are passed as they stand.
		JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(
				this.ParamJAMIdFuncUsuario(), 3, grdEmpleadosVe.getRowset()
						.getInt("ID_SRHNOMI02"), new String[] { "-", "2064" });

		PrinterGrd.setVisible(true);

		JAMPrinterOut PrinterOut = null;
		// If the printer dialog closes without Aceptar, the event is cancelled and nothing is
		// printed.
		if (!PrinterGrd.getButtonAceptar()) {
			e.setCancel(true);
			return;
		}

		// Parameter values are built as strings. Ids are plain numbers and dates are wrapped in
		// single quotes, e.g. a Fecha Desde of 1 March 2024 becomes '01.03.2024'.
		String tmpSrhNomi01 = new Integer(grdEmpleadosVe.getRowset().getInt(
				"RELA_SRHNOMI01")).toString();
		String tmpEmpresa = new Integer(cboEmpresas.getId()).toString();
		String tmpEmpleado = new Integer(grdEmpleadosVe.getRowset().getInt(
				"RELA_SRHMAIN10")).toString();
		String tmpFechaDesde = "'" + fecha.format(datDesde.getDate()) + "'";
		String tmpFechaHasta = "'" + fecha.format(datHasta.getDate()) + "'";

		// Parameters are reset first so values from an earlier report do not carry over. Each of
		// the five names must exist in the chosen report; otherwise a message names the missing
		// one and the event is cancelled.
		PrinterGrd.JAMParametersReset();
		if (!PrinterGrd.JAMParameters("EMPRESA", "=", tmpEmpresa)) {
			showDialog("No se localizo el parametro EMPRESA");
			e.setCancel(true);

			return;
		}

		if (!PrinterGrd.JAMParameters("EMPLEADO", "=", tmpEmpleado)) {
			showDialog("No se localizo el parametro EMPLEADO");
			e.setCancel(true);

			return;
		}

		if (!PrinterGrd.JAMParameters("FECHADESDE", "=", tmpFechaDesde)) {
			showDialog("No se localizo el parametro FECHADESDE");
			e.setCancel(true);

			return;
		}

		if (!PrinterGrd.JAMParameters("FECHAHASTA", "=", tmpFechaHasta)) {
			showDialog("No se localizo el parametro FECHAHASTA");
			e.setCancel(true);

			return;
		}

		if (!PrinterGrd.JAMParameters("ID_SRHNOMI01", "=", tmpSrhNomi01)) {
			showDialog("No se localizo el parametro ID_SRHNOMI01");
			e.setCancel(true);

			return;
		}

		// The output window is created from the configured printer dialog only after all five
		// parameters are set.
		PrinterOut = new JAMPrinterOut(PrinterGrd);
		PrinterOut.setVisible(true);

		// The event is cancelled even after a successful print, and the lower grid is reloaded
		// afterwards.
		e.setCancel(true);

		grdEmpleadosVe.refreshData();
	}

	/**
	 * Boton Consulta Recibos
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
		// Consulta does nothing but cancel its event.
		e.setCancel(true);
	}

	/**
	 * Boton Error Alta, Baja Y Modificacion
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void EventoErrorAltBajaModi() throws Exception {
	}

	/**
	 * Boton Acepta Alta Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {

		// Alta saves in this order. The header and concepts are validated, a new row is filled
		// from the screen and inserted into rstTroncal, and the cursor leaves the insert row. Last
		// comes the transaction, which also carries the employee rows from htbEmpleados.
		if (!rstValidaGets(0)) {
			e.setCancel(true);

			return;
		}

		// Mueve Puntero en Blanco
		rstTroncal.moveToInsertRow();

		// Mueve Datos Pantalla a Rowset Troncal
		rstMuevePantallaARowset(0);

		// Graba Troncal a Base de Datos
		rstTroncal.insertRow();
		// Posicion de Plenitud
		rstTroncal.moveToCurrentRow();

		// Escribe Troncal
		rstGrabaTroncal(0);
	}

	/**
	 * Boton Acepta Modi Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {

		// Modi edits the loaded header row in place with updateRow before the same transaction.
		// rstLimpiaPantalla emptied htbEmpleados when Modi began, so validation with flag 0 needs
		// at least one employee accepted again in this session with non-zero concepts.
		if (!rstValidaGets(0)) {
			e.setCancel(true);

			return;
		}

		// Mueve AL current ROW
		rstTroncal.moveToCurrentRow();

		// Mueve Datos Pantalla a Rowset Troncal
		rstMuevePantallaARowset(0);

		// Graba Troncal a Base de Datos
		rstTroncal.updateRow();

		// Escribe Troncal
		rstGrabaTroncal(0);
	}

	/**
	 * Boton Acepta Baja Recibos
	 * 
	 * @throws Exception
	 */
	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
		// Graba Troncal a Base de Datos
		rstTroncal.deleteRow();

		// Escribe Troncal
		rstGrabaTroncal(0);
	}

	/**
	 * Boton Acepta Reporte
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {
	}

	/**
	 * Boton Acepta Consulta
	 * 
	 * @throws Exception
	 */
	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {
	}

	/**
	 * Boton Acepta Consulta Informe
	 * 
	 * @throws Exception
	 */
	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
	}

	/**
	 * Boton Cancela
	 */
	@SuppressWarnings("deprecation")
	public void EventoCancela() {
	}

	/**
	 * Boton Error Cancela y Acepta
	 * 
	 * @throws Exception
	 */
	public void EventoErrorCancelaAcepta() throws Exception {
		// Quita Marcas de Modificaciones y Recupera Rowset
		rstTroncal.cancelIDModifications();
		// Discards the pending marks on the header, reloads it from the database and moves to its
		// first row, so after a failed accept rstTroncal again matches the stored data.
		rstRecuperaTroncal(0);

		// Pone rowset al punto inicial
		rstTroncal.first();
	}

	// ###############################################################

	//
	// Methodos de Uso General
	//
	// ###############################################################

	/**
	 * Recupera rowset Troncal con el ID guardado en IDACTIVO. Esto es para el
	 * caso de las pantallas tipo Master Detalle
	 */
	@SuppressWarnings("deprecation")
	public void rstRecuperaTroncal(int argFlag) throws Exception {
		// Crea Array DE SQL's a Mandar Al Servicio
		String[] arrSqls = new String[2];
		// Troncal
		arrSqls[0] = "SELECT * FROM SRHNOMI01_CAB_SUELDOS WHERE ID_SRHNOMI01 = "
				+ getIdTroncal();

		// Pide Cartera al Servidor
		JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);

		// Troncal
		rstTroncal = rstRecibe[0];
	}

	/**
	 * Graba el rowset Troncal y los detalles de Empleados a la Base de Datos
	 * en una transaccion y Actualiza la Grilla
	 */
	@SuppressWarnings("deprecation")
	public void rstGrabaTroncal(int argFlag) throws Exception {
		// The header is the first action, named SRHNOMI01 with key column ID_SRHNOMI01. The
		// employee actions below refer to it by that name in their HEADER entries.
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(rstTroncal, new String[] {
				"NAME=SRHNOMI01;ID_SRHNOMI01", });

		// When the last pressed button is 2, only the header action is sent. Otherwise every
		// employee rowset in htbEmpleados is added together with its four concept rowsets.
		if (this.getLastButtonPressed() != 2) {
			JAMRowSet rstWrite;
			Integer intIdSrhNomi02;

			// Crea Instancia de Empleados
			int intSerie = 0;

			// Both enumerations advance together, which pairs each rowset with the ID_SRHNOMI02
			// key it was stored under.
			Enumeration<JAMRowSet> ek = htbEmpleados.elements();
			Enumeration<Integer> ekKey = htbEmpleados.keys();

			while (ek.hasMoreElements()) {
				rstWrite = ek.nextElement();
				intIdSrhNomi02 = ekKey.nextElement();

				// The pre-increment gives each employee a unique action name, e.g. the second
				// employee becomes SRHNOMI022, and its RELA_SRHNOMI01 is tied to the SRHNOMI01
				// header action.
				write.addAction(rstWrite, new String[] {
						"NAME=SRHNOMI02" + ++intSerie + ";ID_SRHNOMI02",
						"HEADER=SRHNOMI01;RELA_SRHNOMI01", });

				// intSerieCab keeps this employee's number so that its concept actions point at
				// the same employee action, e.g. SRHNOMI032 and SRHNOMI042 both use
				// HEADER=SRHNOMI022.
				int intSerieCab = intSerie;

				// Percepciones
				rstWrite = objConceptos
						.getRstPercepcionesWrite(intIdSrhNomi02);
				// Each concept rowset comes from SrhNomi01CfdiConceptos by the employee's
				// ID_SRHNOMI02 and is linked through RELA_SRHNOMI02 to that employee's action.
				write.addAction(rstWrite, new String[] {
						"NAME=SRHNOMI03" + intSerieCab + ";ID_SRHNOMI03",
						"HEADER=SRHNOMI02" + intSerieCab + ";RELA_SRHNOMI02", });

				// Deducciones
				rstWrite = objConceptos.getRstDeduccionesWrite(intIdSrhNomi02);
				write.addAction(rstWrite, new String[] {
						"NAME=SRHNOMI04" + intSerieCab + ";ID_SRHNOMI04",
						"HEADER=SRHNOMI02" + intSerieCab + ";RELA_SRHNOMI02", });

				// Incapacidades
				rstWrite = objConceptos
						.getRstIncapacidadesWrite(intIdSrhNomi02);
				write.addAction(rstWrite, new String[] {
						"NAME=SRHNOMI05" + intSerieCab + ";ID_SRHNOMI05",
						"HEADER=SRHNOMI02" + intSerieCab + ";RELA_SRHNOMI02", });

				// Horas Extras
				rstWrite = objConceptos.getRstHorasExtrasWrite(intIdSrhNomi02);
				write.addAction(rstWrite, new String[] {
						"NAME=SRHNOMI06" + intSerieCab + ";ID_SRHNOMI06",
						"HEADER=SRHNOMI02" + intSerieCab + ";RELA_SRHNOMI02", });
			}
		}

		// Opera a la Base de Datos
		JAMClienteDB.setTransaction(write);

		// Actualiza GRID de la base de Datos (BackEnd)
		getSelectionGrid().refreshData();
		// After the write the main grid is reloaded and row 0 selected. The lower grid is then
		// refilled for the search rowset's first row, and goEventGrillaPrincipal reads empresa and
		// periodo from that same cursor row. After the Baja of the last header it is emptied (-1).
		getSearchRowset().first();
		getSelectionGrid().setSelectionRow(0, 0);

		goEventGrillaPrincipal(getSearchRowset().getRowcount() == 0 ? -1
				: getSearchRowset().getInt("ID_SRHNOMI01"));

	}

	/**
	 * Limpia Campos de Entrada de informacion o Busqueda
	 * 
	 * @param argFlag
	 *            Flotador para diferentes segmentos de la tabla TROCAL y/o
	 *            detalle
	 * @see #rstMuevePantallaARowset(int)
	 */
	public void rstLimpiaPantalla(int argFlag) {
		// Only argFlag 0 is handled; any other value leaves the screen untouched.
		switch (argFlag) {
		case 0:
			// Labels button 6 Cancelar and shows button 7 again, which undoes the changes
			// EventoInforme makes to those buttons.
			setButtonCaption(6, "Cancelar");
			setButtonVisible(7, true);

			// Drops the pending employee rowsets and the concept data left from the previous edit
			// before a new one starts.
			htbEmpleados.clear();
			objConceptos.doClear();
			objConceptos.setGraba(true);

			// Detalle Conceptos
			tabMain.setSelectedIndex(0);
			// The edit starts on the Datos tab with Empleados disabled; goEventBtoEmpleados is the
			// only path here that opens the Empleados tab.
			tabMain.setEnabledAt(0, true);
			tabMain.setEnabledAt(NEXT_EMPLEADOS, false);

			// Fecha Nomina
			datFechaNom.setDate(JAMLibKernel.getFecha());
			datFechaDesde.setDate(JAMLibKernel.getFecha());
			datFechaHasta.setDate(JAMLibKernel.getFecha());
			goEventFechaNom();

			// Combos
			cboPeriodo.positionAt(-1);
			// Position -1 leaves periodo and folio unselected, and rstValidaGets rejects the save
			// until the user chooses both.
			cboFolios.positionAt(-1);

			break;
		}
	}

	/**
	 * Valida los datos capturados en Pantalla
	 * 
	 * @param argFlag
	 *            0 = Valida Conceptos y Datos Generales, 1 = Solo Datos
	 *            Generales
	 */
	public boolean rstValidaGets(int argFlag) throws Exception {
		// Flag 0 checks the concepts first and then falls through into the header checks of case
		// 1. Flag 1 runs only the header checks, which is what goEventBtoEmpleados needs before
		// any employee exists.
		switch (argFlag) {
		case 0:
			// Fails when htbEmpleados is empty or when every stored employee's concept total is
			// zero.
			if (!isConceptosAll()) {
				JAMUtil
						.showDialog("Todos los conceptos estan en 0 (Cero). Para generar Nomina debe haber un importe");

				return false;
			}
		case 1:
			// The folio is checked before the periodo, so when both are missing only the folio is
			// reported.
			if (cboFolios.getId() == -1) {
				JAMUtil.showDialog("Debe Seleccionar Primero el Folio");
				return false;
			}

			if (cboPeriodo.getId() == -1) {
				JAMUtil.showDialog("Debe Seleccionar el Periodo");

				return false;
			}

			JAMDate datPrimera;
			JAMDate datSegunda;
			int intCompa;

			// JAMDate.equals returns an int here. The four checks reject Desde against Hasta
			// giving -1, Nomina against Desde giving 1, Nomina against Hasta giving -1, and today
			// against Hasta giving any positive value. Each failure shows its message and returns
			// false without running the remaining checks.
			datPrimera = new JAMDate(datFechaDesde.getDate());
			datSegunda = new JAMDate(datFechaHasta.getDate());
			intCompa = datPrimera.equals(datSegunda);
			if (intCompa == -1) {
				JAMUtil
						.showDialog("El Rango de Fecha de Nomina debe ser de Menor/Desde a Mayor o Igual/Hasta");

				return false;
			}

			datPrimera = new JAMDate(datFechaNom.getDate());
			datSegunda = new JAMDate(datFechaDesde.getDate());
			intCompa = datPrimera.equals(datSegunda);
			if (intCompa == 1) {
				JAMUtil
						.showDialog("El Fecha de Nomina es Anterior al Rango de Nomina");
				return false;
			}

			datPrimera = new JAMDate(datFechaNom.getDate());
			datSegunda = new JAMDate(datFechaHasta.getDate());
			intCompa = datPrimera.equals(datSegunda);
			if (intCompa == -1) {
				JAMUtil
						.showDialog("El Fecha de Nomina es Superior al Rango de Nomina");
				return false;
			}

			// Compares the kernel's current date, not the system clock, with the end of the range.
			datPrimera = new JAMDate(JAMLibKernel.getFecha());
			datSegunda = new JAMDate(datFechaHasta.getDate());
			intCompa = datPrimera.equals(datSegunda);
			if (intCompa > 0) {
				JAMUtil
						.showDialog("La Fecha de Nomina o el Rango de Nomina, debe ser anterior a la fecha actual");
				return false;
			}
			
			break;
		}

		// Reached for flags 0 and 1 after every check passed, and for any other flag without any
		// check.
		return true;
	}

	/**
	 * Obtiene El registro encontrico en la Grilla o seleccionada y Muevelo a la
	 * pantalla (Rowset a Pantalla)
	 * 
	 * @throws Exception
	 */
	public void rstMueveRowsetAPantalla(int argFlag) throws Exception {
		// Reads the first row of the header loaded by rstRecuperaTroncal, so it must run after
		// that load.
		rstTroncal.first();

		// Positions both combos by their saved ids. The date setters below fire datFechaNom's
		// listener, and the explicit goEventFechaNom afterwards refreshes the labels even when the
		// date did not change.
		cboPeriodo.positionAt(rstTroncal.getInt("RELA_SOCSYST10_PERIODO"));
		cboFolios.positionAt(rstTroncal.getInt("RELA_SOCSYST20"));

		datFechaNom.setDate(rstTroncal.getDateTime("SRHNOMI01_FECHA_NOM"));
		datFechaDesde.setDate(rstTroncal.getDateTime("SRHNOMI01_FDESDE"));
		datFechaHasta.setDate(rstTroncal.getDateTime("SRHNOMI01_FHASTA"));

		goEventFechaNom();
	}

	/**
	 * Obtiene El registro encontrico en la Grilla o seleccionada y Muevelo a la
	 * pantalla (Pantalla a Rowset)
	 * 
	 * @throws Exception
	 */
	public void rstMuevePantallaARowset(int argFlag) throws Exception {
		// Datos Pantalla Rowset Troncal
		rstTroncal.updateInt("RELA_SOCSYST01", cboEmpresas.getId());
		rstTroncal.updateNull("RELA_MSGPOLI01");
		rstTroncal.updateInt("RELA_SOCSYST01", cboEmpresas.getId());
		// The workflow id is read from the row the folio combo is on, so cboFolios must be
		// positioned on the chosen folio.
		rstTroncal.updateInt("RELA_SOCWFLO01", cboFolios.getRowset().getInt(
				"rela_socwflo01"));
		rstTroncal.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
		rstTroncal.updateInt("RELA_SOCSYST20", cboFolios.getId());
		rstTroncal.updateInt("RELA_SOCSYST10_PERIODO", cboPeriodo.getId());

		// Encapsulador Looknfill
		rstTroncal.updateInt("ID_SRHNOMI01", this.getIdTroncal());

		// Fecha Nomina
		rstTroncal.updateInt("SRHNOMI01_ANO", new Integer(lblAno.getName())
				.intValue());
		// Year, month and week are parsed from the names that doDevuelveFecha put on lblAno,
		// lblMes and lblSemana, so goEventFechaNom must have run for the current payroll date
		// before this point.
		rstTroncal.updateInt("SRHNOMI01_MES", new Integer(lblMes.getName())
				.intValue());
		rstTroncal.updateInt("SRHNOMI01_SEM", new Integer(lblSemana.getName())
				.intValue());

		rstTroncal.updateDateTime("SRHNOMI01_FECHA_NOM", datFechaNom.getDate());
		rstTroncal.updateDateTime("SRHNOMI01_FDESDE", datFechaDesde.getDate());
		rstTroncal.updateDateTime("SRHNOMI01_FHASTA", datFechaHasta.getDate());

		// Fecha Pago
		rstTroncal.updateDateTime("SRHNOMI01_FPAGO", datFechaNom.getDate());
		// The payment date fields, with SRHNOMI01_FPAGO above, are copies of the payroll date and
		// its Desde/Hasta range; the form has no separate payment inputs.
		rstTroncal.updateDateTime("SRHNOMI01_FINIPAGO", datFechaDesde.getDate());
		rstTroncal.updateDateTime("SRHNOMI01_FFINPAGO", datFechaHasta.getDate());

		// Fecha de Auditoria
		rstTroncal.updateDateTime("SRHNOMI01_FAPL", JAMLibKernel.getFecha());
	}

	/**
	 * Recibe el rowset de LiftOFF para filtrar grilla
	 */
	private void rstGrillaPrincipal(JAMRowSet argRowSet) {
		// Opciones JAMParameters en Grilla
		getSelectionGrid().setSortedView(
				new JAMSortedView(argRowSet));
		// Each company change installs a new sorted view over the fresh rowset and hides every
		// column. It then shows only the eleven header columns configured below, newest
		// SRHNOMI01_FAPL first.
		getSelectionGrid().setAllColumnsVisible(false);

		// Ordenamiento Descendente
		getSelectionGrid().addSortKeyDesc("SRHNOMI01_FAPL");

		getSelectionGrid().getColumn("SRHNOMI01_DOCNRO").setHeader("Folio");
		getSelectionGrid().getColumn("SRHNOMI01_ANO").setHeader("Ano");
		getSelectionGrid().getColumn("SRHNOMI01_MES").setHeader("Mes");
		getSelectionGrid().getColumn("SRHNOMI01_SEM").setHeader("Semana");
		getSelectionGrid().getColumn("SRHNOMI01_FECHA_NOM").setHeader("Fecha");
		getSelectionGrid().getColumn("SRHNOMI01_FDESDE").setHeader("F.Desde");
		getSelectionGrid().getColumn("SRHNOMI01_FHASTA").setHeader("F.Hasta");
		getSelectionGrid().getColumn("SRHNOMI01_FINIPAGO").setHeader(
				"Pago Desde");
		getSelectionGrid().getColumn("SRHNOMI01_FFINPAGO").setHeader(
				"Pago Hasta");
		getSelectionGrid().getColumn("SRHNOMI01_FPAGO").setHeader("Pago");
		getSelectionGrid().getColumn("SRHNOMI01_FAPL").setHeader("Creado");

		getSelectionGrid().getColumn("SRHNOMI01_DOCNRO").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_ANO").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_MES").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_SEM").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FECHA_NOM").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FDESDE").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FHASTA").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FINIPAGO").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FFINPAGO").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FPAGO").setVisible(true);
		getSelectionGrid().getColumn("SRHNOMI01_FAPL").setVisible(true);

		getSelectionGrid().adjustcolumnWidht();
		getSelectionGrid().repaint();

		JTable zxGrid = getSelectionGrid().retornaGrilla();

		// Listener de Filas: the table is the same on every load, so it is added only once.
		if (logListenerPrincipal)
			return;
		logListenerPrincipal = true;
		// This is a mouse listener on the JTable, so only clicks on header rows, and not keyboard
		// moves between them, reload the lower grid.
		zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent e) {
				try {
					// Clicks with a count other than one do nothing in this listener.
					if (e.getClickCount() == 1) {
						// A single click reloads the lower grid only when the header ID differs
						// from the one whose employees it shows.
						if (intIdActivoPrincipal != getSearchRowset().getInt(
								"ID_SRHNOMI01")) {
							JAMCursor.setCursorOn(getSelectionGrid());

							// The id is stored before the reload so that repeated clicks on the
							// same row skip the query; goEventGrillaPrincipal stores it again.
							intIdActivoPrincipal = getSearchRowset().getInt(
									"ID_SRHNOMI01");
							goEventGrillaPrincipal(intIdActivoPrincipal);

							JAMCursor.setCursorOff(getSelectionGrid());
						}
					}

				} catch (Exception eg) {
					eg.getStackTrace();
				}
			}
		});

	}

	/**
	 * Recibe el rowset de LiftOFF para filtrar grilla. Carga Grilla de Empleados
	 * (editable o de vista segun argModo)
	 * 
	 * @throws SQLException
	 */
	private void rstGrillaEmpleados(int argModo, JAMRowSet argRowSet)
			throws java.sql.SQLException {
		JAMGrid grdEmple = null;

		// The editable grid is started on SRHNOMI02_DET_EMPLEADOS and configured through its inner
		// JAMGrid. The view grid gets a new sorted view with all columns hidden. After that both
		// share the same columns, headers and descending SAT folio sort.
		if (argModo == GRID_EMPLEADOS) {
			grdEmpleados.StartUp(argRowSet, "SRHNOMI02_DET_EMPLEADOS");
			grdEmple = grdEmpleados.getJAMGrid();

		} else if (argModo == GRID_EMPLEADOSVE) {
			grdEmpleadosVe.setSortedView(new JAMSortedView(argRowSet));
			grdEmpleadosVe.setAllColumnsVisible(false);
			grdEmple = grdEmpleadosVe;
		}

		// Row deletion is turned off in both modes.
		grdEmple.setAllowDelete(false);

		// Ordenamiento Descendente
		grdEmple.addSortKeyDesc("SRHNOMI18_DOCNRO");

		grdEmple.getColumn("SRHNOMI18_DOCNRO").setHeader("Folio SAT");
		grdEmple.getColumn("SRHNOMI18_UUID").setHeader("UUID");
		grdEmple.getColumn("SRHNOMI18_UUID_FECHA").setHeader("Fecha");
		grdEmple.getColumn("CANCELADOS").setHeader("Cancelados");

		grdEmple.getColumn("EMPLEADO").setHeader("Empleado");
		grdEmple.getColumn("SOCUSUA30_CORREO").setHeader("Correo");
		grdEmple.getColumn("PUESTO").setHeader("Puesto");
		grdEmple.getColumn("REGDEPAGO").setHeader("Regimen");
		grdEmple.getColumn("TCONTRATO").setHeader("Contrato");

		grdEmple.getColumn("SRHNOMI02_TOT_PERCEP").setHeader("Percepciones");
		grdEmple.getColumn("SRHNOMI02_TOT_DEDUC").setHeader("Deducciones");
		grdEmple.getColumn("SRHNOMI02_TOT_INCAP").setHeader("Incapacidades");
		grdEmple.getColumn("SRHNOMI02_TOT_HORAS").setHeader("HorasExtras");

		grdEmple.getColumn("SRHNOMI18_DOCNRO").setVisible(true);
		grdEmple.getColumn("SRHNOMI18_UUID").setVisible(true);
		grdEmple.getColumn("SRHNOMI18_UUID_FECHA").setVisible(true);
		grdEmple.getColumn("CANCELADOS").setVisible(true);

		grdEmple.getColumn("EMPLEADO").setVisible(true);
		grdEmple.getColumn("SOCUSUA30_CORREO").setVisible(true);
		grdEmple.getColumn("PUESTO").setVisible(true);
		grdEmple.getColumn("REGDEPAGO").setVisible(true);
		grdEmple.getColumn("TCONTRATO").setVisible(true);

		grdEmple.getColumn("SRHNOMI02_TOT_PERCEP").setVisible(true);
		grdEmple.getColumn("SRHNOMI02_TOT_DEDUC").setVisible(true);
		grdEmple.getColumn("SRHNOMI02_TOT_INCAP").setVisible(true);
		grdEmple.getColumn("SRHNOMI02_TOT_HORAS").setVisible(true);

		grdEmple.adjustcolumnWidht();
		grdEmple.repaint();

		// When rows exist, the rowset cursor and the visible selection both go to row 0 so that
		// the rowset position matches the highlighted row. An empty grid is left without a
		// selection.
		if (grdEmple.getRowCountReal() != 0) {
			grdEmple.getRowset().first();
			grdEmple.setSelectionRow(0, 0);
		}
	}

	// Eventos Usuario

	/**
	 * Evento de cambio de Fecha Nomina
	 */
	private void goEventFechaNom() {
		// Runs on every date property change of datFechaNom and on the explicit calls. A failure,
		// such as formatting a null date, shows its message instead of propagating into the date
		// chooser.
		try {
			// Calcula Semana, Mes y Año
			doDevuelveFecha(datFechaNom.getDate(), lblSemana,
					lblMes, lblAno);
		} catch (Exception ex) {
			JAMUtil.showDialog(ex.getMessage());
		}
	}

	/**
	 * Evento Boton Empleado para la grilla inferior
	 */
	private void goEventBtoEmpleados() {
		try {
			// Only the header fields are validated, because no employee has been accepted yet when
			// the tab is opened.
			if (!rstValidaGets(1))
				return;
			
			// A pnlTop named "true" means the header is still editable, so the user must confirm
			// first. When Modi or Baja locked the top, no confirmation is asked.
			if (pnlTop.getName().equalsIgnoreCase("true")) {
				// Emite Dlg de Seguridad
				if (!JAMUtil.showDialogOkCancel("Esta seguro que desea configurar la Nomina con estos datos ?" + JAMUtil.getCrlf() + 
						"Recuede que una vez que acepte no podra modificarlo." + JAMUtil.getCrlf() + 
						"Podra Cancelar y volver a ingresar los Datos sin grabar"))
					return;
			}

			// The busy cursor is turned off on both the success path and the error path below.
			JAMCursor.setCursorOn(tabMain);

			// Switching to Empleados disables Datos. Buttons 6 and 7 stay disabled until the
			// editable grid's event 5 returns to Datos.
			tabMain.setSelectedIndex(NEXT_EMPLEADOS);
			tabMain.setEnabledAt(0, false);
			tabMain.setEnabledAt(NEXT_EMPLEADOS, true);

			// Bloqueo de Tab de Botones
			setButtonEnabled(7, false);
			setButtonEnabled(6, false);

			// Button 0 leads to mode 'A' and every other button to 'M'.
			String strModo = "M";
			if (this.getLastButtonPressed() == 0)
				strModo = "A";

			String[] arrSql = new String[1];
			// The procedure result is filtered to the current header, e.g. mode A, company 3 and
			// periodo 12 for header 45 give select * from PRD_SRHNOMI02('A',3,12) WHERE
			// RELA_SRHNOMI01 = 45.
			arrSql[0] = "select * from PRD_SRHNOMI02('" + strModo + "',"
					+ cboEmpresas.getId() + "," + cboPeriodo.getId()
					+ ") WHERE RELA_SRHNOMI01 = " + this.getIdTroncal();

			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);

			// The rows go into the editable grid on the Empleados tab, whose first row is then
			// selected if one exists.
			rstGrillaEmpleados(GRID_EMPLEADOS, arrRst[0]);

			JAMCursor.setCursorOff(tabMain);
		} catch (java.lang.Exception e1) {
			JAMCursor.setCursorOff(tabMain);
			
			e1.printStackTrace();
			JAMUtil.showDialog(e1.getMessage());
		}
	}

	/**
	 * Evento Cambio Empresa
	 */
	private void goEventCboEmpresas() {
		JAMCursor.setCursorOn(cboEmpresas);

		try {
			String[] arrSqls = new String[2];
			// Only headers with a periodo set are listed. The folio query keeps NOMINACFDI folios
			// that have a rela_socsyst21.
			arrSqls[0] = "Select * from SRHNOMI01_CAB_SUELDOS where RELA_SOCSYST01 = "
					+ cboEmpresas.getId() + " AND RELA_SOCSYST10_PERIODO IS NOT NULL";
			arrSqls[1] = "Select * from CBO_ON2CFDS10_FOLIOS("
					+ cboEmpresas.getId() + ") WHERE rela_socsyst21 IS NOT NULL and socsyst10_codigo = 'NOMINACFDI'";

			// Both results arrive in query order: index 0 feeds the header grid and index 1 the
			// folio combo.
			JAMRowSet[] arrRowSet = JAMClienteDB.getRowSets(arrSqls);

			// Realiza Global
			rstGrillaPrincipal(arrRowSet[0]);

			// Combos
			cboFolios.setModel(new JAMComboView(arrRowSet[1], "ID_SOCSYST20",
					"DESCRIPCION", true));

			// Evento Grilla Principal
			int intId = -1;

			// When headers exist, cursor and selection move to the first row and its id drives the
			// lower grid; with none, -1 empties the lower grid.
			if (getSearchRowset().getRowcount() != 0) {
				getSearchRowset().first();
				getSelectionGrid().setSelectionRow(0, 0);
				intId = getSearchRowset().getInt("ID_SRHNOMI01");
			}

			goEventGrillaPrincipal(intId);
		} catch (Exception eg) {
			// A failure is only printed to the error stream. The catch does not rethrow, so the
			// cursor is still released below.
			eg.printStackTrace();
		}

		JAMCursor.setCursorOff(cboEmpresas);

	}

	/**
	 * Evento Grilla Principal
	 */
	public void goEventGrillaPrincipal(int argIdSrhNomi01) {
		// Storing the id first keeps the header grid's click listener from reloading the same
		// header.
		intIdActivoPrincipal = argIdSrhNomi01;
		try {
			// Si ID es -1 entonces la grilla queda vacia
			String[] arrSqls = new String[1];

			// For -1 the procedure is still called, with -1 arguments and filter, so the lower
			// grid is rebuilt with its usual columns. For any other id, company and periodo are
			// read from the search rowset's current row, so the caller must leave the cursor on
			// the header with that id.
			if (argIdSrhNomi01 == -1)
				arrSqls[0] = "select * from PRD_SRHNOMI02('M', -1, -1) WHERE RELA_SRHNOMI01 = -1";
			else
				arrSqls[0] = "select * from PRD_SRHNOMI02('M',"
						+ getSearchRowset().getInt("rela_socsyst01") + ","
						+ getSearchRowset().getInt("RELA_SOCSYST10_PERIODO")
						+ ") WHERE RELA_SRHNOMI01 = " + argIdSrhNomi01;

			// Busca para la Grilla
			rstGrillaEmpleados(GRID_EMPLEADOSVE,
					JAMClienteDB.getRowSets(arrSqls)[0]);

		} catch (java.lang.Exception e1) {
			// If the query fails, the error is printed and the lower grid keeps its previous
			// contents.
			e1.printStackTrace();
		}

	}

	/**
	 * Evento que devuelve Semna, Mes y Año segun fecha
	 */
	private void doDevuelveFecha(java.util.Date argDate, JAMLabel argSemLabel,
			JAMLabel argMesLabel, JAMLabel argAnoLabel) {
		// Año, Mes, Dia
		int intAnio = new Integer(fecha.format(argDate).substring(6, 10))
				.intValue();
		// The date is formatted as dd.MM.yyyy and cut by position, e.g. 07.03.2024 gives year
		// 2024, month 3 and day 7.
		int intMes = new Integer(fecha.format(argDate).substring(3, 5))
				.intValue();
		int intDia = new Integer(fecha.format(argDate).substring(0, 2))
				.intValue();

		// Servicio Calendar con dia primero = Domingo
		Calendar datTmp = Calendar.getInstance();
		// Weeks start on Sunday. The minimal days in the first week still come from the default
		// locale that Calendar.getInstance() uses.
		datTmp.setFirstDayOfWeek(Calendar.SUNDAY);
		// Calendar months are zero-based, so month 3 is set as 2. Hour and minute keep the current
		// time, which does not change the week.
		datTmp.set(intAnio, intMes - 1, intDia);

		// Semana
		int intSemana = datTmp.get(Calendar.WEEK_OF_YEAR);

		// The visible text carries a prefix, while setName stores the bare number that
		// rstMuevePantallaARowset parses.
		argSemLabel.setText("Sem. " + intSemana);
		argSemLabel.setName(new Integer(intSemana).toString());
		argMesLabel.setText("Mes. " + intMes);
		argMesLabel.setName(new Integer(intMes).toString());
		argAnoLabel.setText("Ano. " + intAnio);
		argAnoLabel.setName(new Integer(intAnio).toString());
	}

	/**
	 * Evento que devuelve La Difencia en Semanas entre dos Fechas
	 */
	private int doDiffEnSemanas(java.util.Date argDateDesde,
			java.util.Date argDateHasta) {
		// Año, Mes, Dia
		int intAnioDesde = new Integer(
				fecha.format(argDateDesde).substring(6, 10)).intValue();
		// Only the year of the Desde date is used; its month and day never enter the result.
		int intAnioHasta = new Integer(
				fecha.format(argDateHasta).substring(6, 10)).intValue();

		// Algoritmo
		int intAnioDifer = intAnioHasta - intAnioDesde;
		int intSemanas = 0;
		// Counts 52 weeks per year of difference and then adds the week of year of the Hasta date,
		// e.g. a Desde in 2020 and a Hasta in week 6 of 2023 give 3 * 52 + 6 = 162.
		intSemanas = intAnioDifer * 52;

		// Calcular Semana por abajo de la Hasta
		int intMes = new Integer(fecha.format(argDateHasta).substring(3, 5))
				.intValue();
		int intDia = new Integer(fecha.format(argDateHasta).substring(0, 2))
				.intValue();

		// Servicio Calendar con dia primero = Domingo
		Calendar datTmp = Calendar.getInstance();
		datTmp.setFirstDayOfWeek(Calendar.SUNDAY);
		datTmp.set(intAnioHasta, intMes - 1, intDia);

		// Semana
		int intSemanaAct = datTmp.get(Calendar.WEEK_OF_YEAR);

		// When Hasta falls in the same year as Desde, the result is just Hasta's week of year.
		return intSemanas + intSemanaAct;
	}

	// Interfaz Cliente
	public JAMGrid getGrillaEmpleados() {
		// Exposes the inner JAMGrid of the editable employee grid, whose rowset the grid listener
		// reads and updates.
		return grdEmpleados.getJAMGrid();
	}

	/**
	 * Emula un Clic sobre el boton Aceptar
	 */
	public void setEmulaAceptar() {
		// Passes 2, the event type that the listener in getGrdEmpleados handles as Aceptar.
		grdEmpleados.setEmulaEventos(2);
	}

	/**
	 * Devuelve el Objeto de Conceptos
	 */
	public SrhNomi01CfdiConceptos getConceptos() {
		// Lets other classes reach the concepts object that holds each employee's concept rowsets.
		return objConceptos;
	}

	/**
	 * Devuelve TRUE si algun Empleado tiene Conceptos con importe distinto de
	 * cero y FALSE en caso contrario
	 */
	private boolean isConceptosAll() {
		// With an empty htbEmpleados the loop never runs and false is returned. The first employee
		// with a non-zero total returns true at once.
		Enumeration<Integer> ekKey = htbEmpleados.keys();
		Integer intIdSrhNomi02;

		while (ekKey.hasMoreElements()) {
			intIdSrhNomi02 = ekKey.nextElement();

			if (isConceptos(intIdSrhNomi02.intValue()))
				return true;
		}

		return false;
	}

	/**
	 * Devuelve TRUE si la suma de los Conceptos del Empleado es distinta de
	 * cero y FALSE si es cero o hay error
	 * 
	 * @param argSrhNomi02
	 */
	private boolean isConceptos(int argSrhNomi02) {
		try {
			// The five totals are added as they are returned, so only their sum is tested; a sum
			// of exactly 0.0 counts as no concepts.
			double dblTotalImportes = objConceptos.getPercepciones(argSrhNomi02)
					+ objConceptos.getDeducciones(argSrhNomi02)
					+ objConceptos.getIncapacidades(argSrhNomi02)
					+ objConceptos.getHorasExtras(argSrhNomi02)
					+ objConceptos.getIsr(argSrhNomi02);

			if (dblTotalImportes == 0.0D)
				return false;

			return true;

		} catch (Exception eg) {
			// Any exception from the concepts object counts as no concepts.
			return false;
		}

	}

	/**
	 * Devuelve TRUE si la suma de los Conceptos actuales es distinta de cero
	 * y FALSE si es cero
	 */
	private boolean isConceptos() {
		// Same sum, but over the employee currently loaded in the concepts object; the grid's
		// Aceptar uses it before the employee is stored.
		double dblTotalImportes = objConceptos.getPercepciones()
				+ objConceptos.getDeducciones() + objConceptos.getIncapacidades()
				+ objConceptos.getHorasExtras() + objConceptos.getIsr();

		if (dblTotalImportes == 0.0D)
			return false;

		return true;
	}

	/**
	 * Controla SWITCH de Edicion/Lectura del TOP del FORM
	 */
	private void setEnabledPnlTop(boolean argLog) {

		// The panel name doubles as the editable flag that goEventBtoEmpleados reads to decide
		// whether to ask for confirmation.
		if (argLog)
			pnlTop.setName("true");
		else
			pnlTop.setName("false");

		// Controla Componentes
		JAMUtil.JAMEnabledComponents(pnlTop, argLog);
	}

	/**
	 * Busca en El Grid de Conceptos por los tipos GRAVADOS y EXENTOS del
	 * codigo indicado
	 * 
	 * @param argRowSet
	 *            Grid General
	 * @param argModo
	 *            0 = Buscar Gravados, 1 = Buscar Exentos
	 * @return El rowset posicionado en el Concepto encontrado, o null si no se
	 *         encuentra
	 */
	private JAMRowSet getFindGravadosExentos(JAMRowSet argRowSet, int argModo,
			String argCodigo) throws java.lang.Exception, java.sql.SQLException {
		// Rewinds first so that the search covers every row, and returns the rowset with its
		// cursor left on the match.
		argRowSet.beforeFirst();
		while (argRowSet.next()) {
			// Codes are compared case-insensitively; rows with another SICCONT72_CODIGO are
			// skipped.
			if (!argRowSet.getString("SICCONT72_CODIGO").equalsIgnoreCase(
					argCodigo))
				continue;

			// Mode 0 takes the first matching row whose lower-cased SICCONT02_DESCRI lacks
			// "exento", and mode 1 the first that contains it. For example, "Incapacidad Exento"
			// with code 006 is found only in mode 1.
			if (argModo == 0) {
				// Gravados
				if (argRowSet.getString("SICCONT02_DESCRI").toLowerCase()
						.indexOf("exento") == -1)
					return argRowSet;
			} else if (argModo == 1) {
				// Exentos
				if (argRowSet.getString("SICCONT02_DESCRI").toLowerCase()
						.indexOf("exento") != -1)
					return argRowSet;
			}
		}

		// Null is returned when no row matches, and also for any mode other than 0 or 1; the
		// cursor then sits after the last row.
		return null;
	}

	// ###############################################################

	//
	// L&F de Los Componentes (JAMv2.x)
	//
	// ###############################################################

	/**
	 * Pinta Todo el Frame
	 */
	private javax.swing.JPanel getContainer_Frm() {
		if (Container_Frm == null) {
			Container_Frm = new javax.swing.JPanel();
			Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			Container_Frm.setSize(700, 400);
			Container_Frm.setBackground(new java.awt.Color(238, 238, 238));

			// The tab panel fills the whole form body; the header and footer panels are added
			// separately in initialize.
			Container_Frm.add(getTabMain(), BorderLayout.CENTER);
		}

		return Container_Frm;
	}

	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();

			// Add Tabs
			tabMain.addTab("Datos", null, getPnlTabDatos(), null);
			// This tab order gives Datos index 0 and Empleados index NEXT_EMPLEADOS.
			tabMain.addTab("Empleados", null, getPnlTabEmpleados(), null);
		}
		return tabMain;
	}

	private JPanel getPnlTabDatos() {
		if (pnlTabDatos == null) {
			pnlTabDatos = new JPanel();
			pnlTabDatos.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			// Add Panel Cabeceras
			pnlTabDatos.add(getPnlTop(), BorderLayout.NORTH);

			// The button that opens the Empleados tab sits at the bottom of the Datos tab.
			pnlTabDatos.add(getPnlPieMenu(), BorderLayout.SOUTH);
		}
		return pnlTabDatos;
	}

	private JPanel getPnlTabEmpleados() {
		if (pnlTabEmpleados == null) {
			pnlTabEmpleados = new JPanel();
			pnlTabEmpleados.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			// The editable grid fills the Empleados tab; its edit panel holds the employee data
			// and concept sub-tabs.
			pnlTabEmpleados.add(getGrdEmpleados(), BorderLayout.CENTER);
		}
		return pnlTabEmpleados;
	}

	/**
	 * Grilla de Empleados a Procesar en la Nomina y Manipular de los Conceptos
	 * de Empleado
	 */
	private JAMGridEditable getGrdEmpleados() {
		if (grdEmpleados == null) {
			if (this == null) {
				grdEmpleados = new JAMGridEditable();
			} else {
				// The grid is built with pnlEmpleadosDatos as its edit panel, and building that
				// panel also creates tabEmpleados and objConceptos.
				grdEmpleados = new JAMGridEditable(getPnlEmpleadosDatos(),
						null, true);
			}
			// The add-detail button is hidden, and the Cancelar button is shown with a return icon
			// and the text Regresar.
			grdEmpleados.setVisibleBtoAltaDetalle(false);
			grdEmpleados.setIconButtonCancelar("retorna.png", "Regresar");

			// Eventos
			grdEmpleados
					.addJAMGridEditableListener(new JAMGridEditablePressedListener() {
						public void eventJAMGridEditable(
								JAMGridEditablePressedEvent e) {
							// Event types handled: 1 selects an employee, 2 accepts its data, 3
							// cancels, and 5 returns to the Datos tab. Any other type is ignored.
							switch (e.getTipoEvent()) {
							case 1:
								// Seleccion de Empleado
								try {
									// On selection, the data fields are filled from the row and
									// the editor returns to its Datos sub-tab. objConceptos is
									// then started for this employee, company and row. Aceptar is
									// hidden when the row already has a non-empty SRHNOMI18_UUID.
									JAMCursor.setCursorOn(grdEmpleados);

									JAMRowSet rstRead = grdEmpleados
											.getJAMGrid().getRowset();

									// When the last button pressed was 0, the values come from the
									// employee master and the chosen periodo; otherwise they come
									// from the saved detail row.
									if (getLastButtonPressed() == 0) {
										// Seniority is counted in weeks from SRHMAIN10_FINGRESO to
										// the kernel date with doDiffEnSemanas.
										txtAntiguedad
												.setNumber(doDiffEnSemanas(rstRead
														.getDate("SRHMAIN10_FINGRESO"),
														JAMLibKernel.getFecha()));
										// Paid days come from the periodo combo's
										// socsyst10_codigo_ext1 text parsed as an integer. A
										// non-numeric value lands in the catch, which shows the
										// message and cancels the selection.
										String strDias = cboPeriodo.getRowset()
												.getString(
														"socsyst10_codigo_ext1");

										txtDiasPagados.setNumber(new Integer(
												strDias).intValue(), 2);
										txtSalariosDia.setNumber(rstRead
												.getDouble("SRHMAIN10_SALARIO_DIA"),
												2);
										txtSalariosNom.setNumber(rstRead
												.getDouble("SRHMAIN10_SALARIO_NOM"),
												2);

									} else {
										txtAntiguedad.setNumber(rstRead
												.getInt("SRHNOMI02_ANTIGUEDAD"));
										txtDiasPagados
												.setNumber(
														rstRead
																.getDouble("SRHNOMI02_NUMDIASPAGOS"),
														2);
										txtSalariosDia
												.setNumber(
														rstRead
																.getDouble("SRHNOMI02_SALARIO_DIA"),
														2);
										txtSalariosNom
												.setNumber(
														rstRead
																.getDouble("SRHNOMI02_SALARIO_NOM"),
														2);
									}

									// Notas de Empleado
									txtNotas.setText(JAMUtil
											.JAMConvNullStr(rstRead
													.getString("SRHNOMI02_NOTAS")));

									// Devolucion de TAB a Datos
									tabEmpleados.setSelectedIndex(0);

									// Grilla Conceptos Separados
									objConceptos.doStart(rstRead
											.getInt("RELA_SRHMAIN10"), rstRead
											.getInt("ID_SRHNOMI02"), cboEmpresas
											.getId(), grdEmpleados, tabEmpleados);

									// Muestra Boton Grabar
									grdEmpleados.setVisibleBtoAcepta(true);

									// Timbrado
									if (!JAMUtil.JAMConvNullStr(
											rstRead.getString("SRHNOMI18_UUID"))
											.equalsIgnoreCase(""))
										grdEmpleados.setVisibleBtoAcepta(false);

									JAMCursor.setCursorOff(grdEmpleados);

								} catch (java.lang.Exception e1) {
									JAMCursor.setCursorOff(grdEmpleados);

									JAMUtil.showDialog(e1.getMessage());

									e.setCancela(true);
									return;
								}

								break;

							case 2:
								// Boton Aceptar
								try {
									// Aceptar refuses an employee with no concepts at all and,
									// after that, one whose concept total sums to zero.
									if (objConceptos.isSinConceptos()) {
										JAMUtil
												.showDialog("No se han registrado Conceptos para crear la Nomina");

										e.setCancela(true);
										return;
									}

									if (!isConceptos()) {
										JAMUtil
												.showDialog("Todos los conceptos estan en 0 (Cero). Para generar Nomina debe haber un importe");

										e.setCancela(true);
										return;
									}

									// ----------------------------------------------------------------
									// Revisa Incapacidades y Horas Extras que
									// tenga el Tratamiento Exento/Gravado
									// ----------------------------------------------------------------
									JAMRowSet tmpC;
									// The incapacidades and horas extras arrays hold the gravado
									// amount at index 0 and the exento amount at index 1. Each
									// non-zero part is written into the matching concept row with
									// code 006 or 019.
									JAMRowSet tmpH;

									// Obtiene Objeto Grid
									JAMRowSet rstWrite = grdEmpleados
											.getJAMGrid().getRowset();

									// Obtiene Llave de Detalle (IDENTITY)
									int intIdSrhNomi02Tmp = rstWrite
											.getInt("ID_SRHNOMI02");
									// The master employee id and the folio are read from the grid
									// row before that row is updated below.
									int intIdSrhMain10Tmp = rstWrite
											.getInt("RELA_SRHMAIN10");
									String strFolio = JAMUtil
											.JAMConvNullStr(rstWrite
													.getString("SRHNOMI18_DOCNRO"));

									// Revisa Incapacidades
									double[] dblIncapacidades = objConceptos
											.getIncapacidadesA();

									// Deduccion Gravada
									if (dblIncapacidades[0] != 0) {
										// Each lookup fetches the employee's deducciones again and
										// scans them for code 006. A missing concept cancels the
										// whole Aceptar before any employee row is written.
										tmpC = objConceptos
												.getRstDeducciones(intIdSrhNomi02Tmp);

										tmpC = getFindGravadosExentos(tmpC, 0,
												"006");
										if (tmpC == null) {
											JAMUtil
													.showDialog("No se ha asignado al Empleado la Deduccion 006 de Incapacidades Gravados");

											e.setCancela(true);
											return;
										}

										objConceptos.setRstUpdateDeducciones(
												tmpC, dblIncapacidades[0]);
									}

									// Deduccion Exentos
									if (dblIncapacidades[1] != 0) {
										tmpC = objConceptos
												.getRstDeducciones(intIdSrhNomi02Tmp);

										tmpC = getFindGravadosExentos(tmpC, 1,
												"006");

										if (tmpC == null) {
											JAMUtil
													.showDialog("No se ha asignado al Empleado la Deduccion 006 de Incapacidades Exentos");

											e.setCancela(true);
											return;
										}

										objConceptos.setRstUpdateDeducciones(
												tmpC, dblIncapacidades[1]);
									}

									// Revisa Horas Extras
									double[] dblHorasExtras = objConceptos
											.getHorasExtrasA();

									// Percepcion Gravada
									if (dblHorasExtras[0] != 0) {
										// Horas extras get the same treatment against percepcion
										// code 019 in the employee's percepciones.
										tmpH = objConceptos
												.getRstPercepciones(intIdSrhNomi02Tmp);

										tmpH = getFindGravadosExentos(tmpH, 0,
												"019");
										if (tmpH == null) {
											JAMUtil
													.showDialog("No se ha asignado al Empleado la Percepcion 019 de Horas Extras Gravados");

											e.setCancela(true);
											return;
										}

										objConceptos.setRstUpdatePercepciones(
												tmpH, dblHorasExtras[0]);
									}

									// Percepcion Exentos
									if (dblHorasExtras[1] != 0) {
										tmpH = objConceptos
												.getRstPercepciones(intIdSrhNomi02Tmp);

										tmpH = getFindGravadosExentos(tmpH, 1,
												"019");

										if (tmpH == null) {
											JAMUtil
													.showDialog("No se ha asignado al Empleado la Percepcion 019 de Horas Extras Exentos");

											e.setCancela(true);
											return;
										}

										objConceptos.setRstUpdatePercepciones(
												tmpH, dblHorasExtras[1]);
									}

									// ----------------------------------------------------------------
									// Relacion Against Master
									// ----------------------------------------------------------------
									rstWrite.moveToCurrentRow();
									// The grid row is linked to the current header and receives
									// the screen values and concept totals, so after updateRow the
									// grid shows the new totals.
									rstWrite.updateInt("RELA_SRHNOMI01",
											getIdTroncal());

									// ----------------------------------------------------------------
									// Graba el Empleado, Totales y Notas
									// ----------------------------------------------------------------
									rstWrite.updateInt("SRHNOMI02_ANTIGUEDAD",
											txtAntiguedad.getNumber()
													.intValue());
									rstWrite
											.updateDouble(
													"SRHNOMI02_NUMDIASPAGOS",
													txtDiasPagados.getNumber());
									rstWrite.updateDouble(
											"SRHNOMI02_SALARIO_NOM",
											txtSalariosNom.getNumber());
									rstWrite.updateDouble(
											"SRHNOMI02_SALARIO_DIA",
											txtSalariosDia.getNumber());

									rstWrite.updateDouble(
											"SRHNOMI02_TOT_PERCEP",
											objConceptos.getPercepciones());
									rstWrite.updateDouble(
											"SRHNOMI02_TOT_DEDUC", objConceptos
													.getDeducciones());
									rstWrite.updateDouble(
											"SRHNOMI02_TOT_ISR", objConceptos
													.getIsr());
									rstWrite.updateDouble(
											"SRHNOMI02_TOT_INCAP",
											objConceptos.getIncapacidades());
									rstWrite.updateDouble(
											"SRHNOMI02_TOT_HORAS",
											objConceptos.getHorasExtras());

									rstWrite.updateDateTime("SRHNOMI02_FAPL",
											JAMLibKernel.getFecha());

									rstWrite.updateRow();

									// ----------------------------------------------------------------
									// Graba la Referencia para el Servidor
									// para Grabar dentro de la transaccion
									// ----------------------------------------------------------------
									JAMRowSet rstTmp = null;
									// An employee accepted earlier reuses its stored rowset;
									// otherwise the detail row is read from the database by its
									// ID_SRHNOMI02.
									if (htbEmpleados
											.containsKey(new Integer(
													intIdSrhNomi02Tmp))) {
										rstTmp = htbEmpleados
												.get(new Integer(
														intIdSrhNomi02Tmp));
									} else {
										// Crea Array DE SQL's a Mandar Al
										// Servicio
										String[] arrSqls = new String[1];
										arrSqls[0] = "Select * from SRHNOMI02_DET_EMPLEADOS where ID_SRHNOMI02 = "
												+ intIdSrhNomi02Tmp;

										rstTmp = JAMClienteDB
												.getRowSets(arrSqls)[0];
									}

									// Variable para Saber si es Update o Insert
									boolean logAlta = false;

									// An empty result means the detail does not exist yet, so it
									// is inserted; otherwise its first row is updated. The changes
									// stay in the rowset until rstGrabaTroncal's transaction sends
									// them.
									if (rstTmp.getRowcount() == 0) {
										logAlta = true;
									}

									if (logAlta) {
										rstTmp.moveToInsertRow();
									} else {
										rstTmp.first();
										rstTmp.moveToCurrentRow();
									}

									// The master and header links are set on every save, so a
									// detail read from the database is relinked to the current
									// header.
									rstTmp.updateInt("RELA_SRHMAIN10",
											intIdSrhMain10Tmp);
									rstTmp.updateInt("RELA_SRHNOMI01",
											getIdTroncal());

									// Sin Folio se limpian los datos de pago
									if (strFolio.equalsIgnoreCase("")) {
										// Without a folio, the payment method, account and concept
										// fields are set to null.
										rstTmp
												.updateNull("RELA_SOCSYST10_MPAGO");
										rstTmp
												.updateNull("SRHNOMI02_CTAPAGO");
										rstTmp.updateNull("SRHNOMI02_CONCEPTO");
									}

									// The detail row repeats the grid row's values and adds the
									// notes text and the application date.
									rstTmp.updateInt("ID_SRHNOMI02",
											intIdSrhNomi02Tmp);
									rstTmp.updateInt("SRHNOMI02_ANTIGUEDAD",
											txtAntiguedad.getNumber()
													.intValue());
									rstTmp
											.updateDouble(
													"SRHNOMI02_NUMDIASPAGOS",
													txtDiasPagados.getNumber());
									rstTmp.updateDouble(
											"SRHNOMI02_SALARIO_NOM",
											txtSalariosNom.getNumber());
									rstTmp
											.updateDouble(
													"SRHNOMI02_SALARIO_DIA",
													txtSalariosDia.getNumber());

									rstTmp.updateDouble("SRHNOMI02_TOT_PERCEP",
											objConceptos.getPercepciones());
									rstTmp.updateDouble("SRHNOMI02_TOT_DEDUC",
											objConceptos.getDeducciones());
									rstTmp.updateDouble("SRHNOMI02_TOT_ISR",
											objConceptos.getIsr());
									rstTmp.updateDouble("SRHNOMI02_TOT_INCAP",
											objConceptos.getIncapacidades());
									rstTmp.updateDouble("SRHNOMI02_TOT_HORAS",
											objConceptos.getHorasExtras());

									// Incluye Notas
									rstTmp.updateString("SRHNOMI02_NOTAS",
											txtNotas.getText());
									rstTmp.updateDateTime("SRHNOMI02_FAPL",
											JAMLibKernel.getFecha());

									// After an insert the cursor leaves the insert row. The rowset
									// is then stored under its ID_SRHNOMI02, replacing any earlier
									// entry.
									if (logAlta) {
										rstTmp.insertRow();
										rstTmp.moveToCurrentRow();
									} else
										rstTmp.updateRow();

									// Graba en HashTable
									htbEmpleados.put(new Integer(
											intIdSrhNomi02Tmp), rstTmp);

									// ----------------------------------------------------------------
									// Actualiza la grilla de Conceptos
									// principal.
									// ----------------------------------------------------------------
									grdEmpleados.getJAMGrid()
											.SearchForNewRecords();

									// Revisa el Estado del TOP antes de
									// Regresar al GRID
									if (getLastButtonPressed() == 0) {
										// When the last button pressed was 0, the header fields
										// lock once any stored employee has a non-zero total and
										// unlock when none has, which keeps periodo and dates
										// fixed while accepted employees exist.
										if (isConceptosAll()) {
											setEnabledPnlTop(false);
										} else {
											setEnabledPnlTop(true);
										}
									}

								} catch (java.lang.Exception e1) {
									JAMUtil.showDialog(e1.getMessage());

									e.setCancela(true);
									return;
								}

								break;

							case 3:
								// Boton Cancelar
								try {
									// Revisa el Estado del TOP antes de
									// Regresar al GRID
									if (getLastButtonPressed() == 0) {
										// Cancelar applies the same lock rule to the top panel
										// without storing anything.
										if (isConceptosAll()) {
											setEnabledPnlTop(false);
										} else {
											setEnabledPnlTop(true);
										}
									}

								} catch (java.lang.Exception e1) {
									JAMUtil.showDialog(e1.getMessage());

									e.setCancela(true);
									return;
								}

								break;
							case 5:
								try {
									// Returning to Datos re-enables that tab and buttons 6 and 7,
									// which goEventBtoEmpleados disabled.
									tabMain.setSelectedIndex(0);
									tabMain.setEnabledAt(0, true);
									tabMain.setEnabledAt(NEXT_EMPLEADOS, false);

									// Desbloqueo de Tab de Botones
									setButtonEnabled(7, true);
									setButtonEnabled(6, true);
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								break;
							}
						}
					});

		}
		return grdEmpleados;
	}

	/**
	 * Panel de Datos para el Alta/Modificacion General de Nomina
	 */
	private JPanel getPnlEmpleadosDatos() {
		if (pnlEmpleadosDatos == null) {
			pnlEmpleadosDatos = new JPanel();
			pnlEmpleadosDatos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEmpleadosDatos.setSize(new java.awt.Dimension(621, 404));

			pnlEmpleadosDatos.add(getTabEmpleados(), BorderLayout.CENTER);
		}
		return pnlEmpleadosDatos;
	}

	private JAMTab getTabEmpleados() {
		if (tabEmpleados == null) {
			tabEmpleados = new JAMTab();

			// Add Tabs
			tabEmpleados.addTab("Datos", null, getPnlTabDatosEmpleados(), null);
			// The employee editor has a Datos sub-tab at index 0, which selection returns to, and
			// a Conceptos sub-tab holding objConceptos.
			tabEmpleados.addTab("Conceptos", null, getPnlTabConceptos(), null);
		}
		return tabEmpleados;
	}

	private JPanel getPnlTabDatosEmpleados() {
		if (pnlTabDatosEmpleados == null) {
			pnlTabDatosEmpleados = new JPanel();
			pnlTabDatosEmpleados.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			// Add Panel Cabeceras
			pnlTabDatosEmpleados.add(getPnlTopEmpleados(), BorderLayout.NORTH);
			pnlTabDatosEmpleados.add(getPnlNotas(), BorderLayout.CENTER);
		}
		return pnlTabDatosEmpleados;
	}

	/**
	 * Opcion de Menu para ir a Introducir Emplados
	 */
	private JPanel getPnlPieMenu() {
		if (pnlPieMenu == null) {
			pnlPieMenu = new JPanel();
			pnlPieMenu.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPieMenu.setPreferredSize(new java.awt.Dimension(100, 32));

			pnlPieMenu.add(getBtoEmpleados(), BorderLayout.EAST);
		}
		return pnlPieMenu;
	}

	/**
	 * Boton Para ir al TAB de Grid de Empleados
	 */
	private JAMButtonAccionIda getBtoEmpleados() {
		if (btoEmpleados == null) {
			btoEmpleados = new JAMButtonAccionIda();
			btoEmpleados.setText("Ir a Empleados");

			// Eventos
			btoEmpleados.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The button only delegates; every check and load happens in
					// goEventBtoEmpleados.
					goEventBtoEmpleados();
				}
			});

		}
		return btoEmpleados;
	}

	/************************************************************************
	 * CREACION DE TABs de DATOS General y EMpleados *
	 ************************************************************************/

	/**
	 * Panel Superior con Las Generalidades
	 */
	private javax.swing.JPanel getPnlTop() {
		if (pnlTop == null) {
			pnlTop = new javax.swing.JPanel();
			pnlTop.setLayout(JAMUtil.JAMGridLayout(5, 1, 5, 5));
			// The name starts as "true", so the header stays editable until setEnabledPnlTop
			// changes it.
			pnlTop.setName("true");
			pnlTop.setPreferredSize(new java.awt.Dimension(100, 125));

			pnlTop.add(getPnlPeriodo(), null);
			pnlTop.add(getPnlFechaNomina(), null);
			pnlTop.add(getPnlFechaNominaGenera(), null);

			pnlTop.add(getPnlFolios(), null);
		}
		return pnlTop;
	}

	/**
	 * Panel de Periodos de Nomina
	 */
	private javax.swing.JPanel getPnlPeriodo() {
		if (pnlPeriodo == null) {
			pnlPeriodo = new javax.swing.JPanel();
			pnlPeriodo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPeriodo.setPreferredSize(new java.awt.Dimension(100, 21));

			pnlPeriodo.add(getLblPeriodo(), BorderLayout.WEST);
			pnlPeriodo.add(getCboPeriodo(), BorderLayout.CENTER);
		}
		return pnlPeriodo;
	}

	private JAMLabel getLblPeriodo() {
		if (lblPeriodo == null) {
			lblPeriodo = new JAMLabel();
			lblPeriodo.setPreferredSize(new java.awt.Dimension(130, 21));
			lblPeriodo.setIconInput(0);
			lblPeriodo.setText("Contrato Tipo : ");
		}
		return lblPeriodo;
	}

	private JAMCombo getCboPeriodo() {
		if (cboPeriodo == null) {
			cboPeriodo = new JAMCombo();
		}
		return cboPeriodo;
	}

	private javax.swing.JPanel getPnlFechaNomina() {
		if (pnlFechaNomina == null) {
			pnlFechaNomina = new JPanel();
			pnlFechaNomina.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlFechaNomina.add(getPnlFechaNom(), BorderLayout.WEST);
			pnlFechaNomina.add(getPnlSemMesAno(), BorderLayout.EAST);
		}
		return pnlFechaNomina;
	}

	private javax.swing.JPanel getPnlFechaNom() {
		if (pnlFechaNom == null) {
			pnlFechaNom = new javax.swing.JPanel();
			pnlFechaNom.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaNom.setPreferredSize(new java.awt.Dimension(300, 21));

			pnlFechaNom.add(getLblFechaNom(), BorderLayout.WEST);
			pnlFechaNom.add(getDatFechaNom(), BorderLayout.CENTER);
		}
		return pnlFechaNom;
	}

	private JAMLabel getLblFechaNom() {
		if (lblFechaNom == null) {
			lblFechaNom = new JAMLabel();
			lblFechaNom.setPreferredSize(new java.awt.Dimension(130, 21));
			lblFechaNom.setIconInput(1);
			lblFechaNom.setText("Fecha Nomina :");
		}
		return lblFechaNom;
	}

	private JDateChooser getDatFechaNom() {
		if (datFechaNom == null) {
			datFechaNom = new JDateChooser();

			// Any change of the "date" property, whether typed or set from code, recomputes the
			// week, month and year labels.
			datFechaNom.addPropertyChangeListener("date",
					new PropertyChangeListener() {

						public void propertyChange(PropertyChangeEvent e) {
							goEventFechaNom();
						}
					});
		}
		return datFechaNom;
	}

	private javax.swing.JPanel getPnlSemMesAno() {
		if (pnlSemMesAno == null) {
			pnlSemMesAno = new javax.swing.JPanel();
			pnlSemMesAno.setLayout(JAMUtil.JAMGridLayout(1, 3, 5, 5));
			pnlSemMesAno.setPreferredSize(new java.awt.Dimension(220, 21));

			pnlSemMesAno.add(getLblSemana(), null);
			pnlSemMesAno.add(getLblMes(), null);
			pnlSemMesAno.add(getLblAno(), null);
		}
		return pnlSemMesAno;
	}

	private JAMLabel getLblSemana() {
		if (lblSemana == null) {
			lblSemana = new JAMLabel();
			lblSemana.setText("Sem.");
		}
		return lblSemana;
	}

	private JAMLabel getLblMes() {
		if (lblMes == null) {
			lblMes = new JAMLabel();
			lblMes.setText("Mes.");
		}
		return lblMes;
	}

	private JAMLabel getLblAno() {
		if (lblAno == null) {
			lblAno = new JAMLabel();
			lblAno.setText("Ano.");
		}
		return lblAno;
	}

	/**
	 * Panel de Captura de Fechas de Generacion de la Nomina para sus fechas de
	 * inicale y cierre
	 */
	private javax.swing.JPanel getPnlFechaNominaGenera() {
		if (pnlFechaNominaGenera == null) {
			pnlFechaNominaGenera = new JPanel();
			pnlFechaNominaGenera.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));

			pnlFechaNominaGenera.add(getPnlFechaNominaDesde(),
					BorderLayout.WEST);
			pnlFechaNominaGenera.add(getPnlFechaNominaHasta(),
					BorderLayout.CENTER);
		}
		return pnlFechaNominaGenera;
	}

	/**
	 * Fecha de Inicio de Nomina
	 */
	private JPanel getPnlFechaNominaDesde() {
		if (pnlFechaNominaDesde == null) {
			pnlFechaNominaDesde = new JPanel();
			pnlFechaNominaDesde.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlFechaNominaDesde.add(getLblFechaDesde(), BorderLayout.WEST);
			pnlFechaNominaDesde.add(getDatFechaDesde(), BorderLayout.CENTER);
		}
		return pnlFechaNominaDesde;
	}

	private JAMLabel getLblFechaDesde() {
		if (lblFechaDesde == null) {
			lblFechaDesde = new JAMLabel();
			lblFechaDesde.setPreferredSize(new java.awt.Dimension(130, 21));
			lblFechaDesde
					.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			lblFechaDesde.setText("Nomina Desde : ");
			lblFechaDesde.setIconInput(1);
			lblFechaDesde.setBorder(javax.swing.BorderFactory
					.createLineBorder(new java.awt.Color(153, 204, 255), 1));
		}
		return lblFechaDesde;
	}

	private JDateChooser getDatFechaDesde() {
		if (datFechaDesde == null) {
			datFechaDesde = new JDateChooser();
			datFechaDesde.setPreferredSize(new java.awt.Dimension(100, 21));
		}
		return datFechaDesde;
	}

	/**
	 * Fecha de Cierre de Nomina
	 */
	private JPanel getPnlFechaNominaHasta() {
		if (pnlFechaNominaHasta == null) {
			pnlFechaNominaHasta = new JPanel();
			pnlFechaNominaHasta.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlFechaNominaHasta.add(getLblFechaHasta(), BorderLayout.WEST);
			pnlFechaNominaHasta.add(getDatFechaHasta(), BorderLayout.CENTER);
		}
		return pnlFechaNominaHasta;
	}

	private JAMLabel getLblFechaHasta() {
		if (lblFechaHasta == null) {
			lblFechaHasta = new JAMLabel();
			lblFechaHasta.setPreferredSize(new java.awt.Dimension(130, 21));
			lblFechaHasta
					.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			lblFechaHasta.setText("Nomina Hasta : ");
			lblFechaHasta.setIconInput(1);
			lblFechaHasta.setBorder(javax.swing.BorderFactory
					.createLineBorder(new java.awt.Color(153, 204, 255), 1));
		}
		return lblFechaHasta;
	}

	private JDateChooser getDatFechaHasta() {
		if (datFechaHasta == null) {
			datFechaHasta = new JDateChooser();
			datFechaHasta.setPreferredSize(new java.awt.Dimension(100, 21));
		}
		return datFechaHasta;
	}

	/**
	 * Panel que Contiene los Datos de Empleado y Sus Montos
	 */
	private javax.swing.JPanel getPnlTopEmpleados() {
		if (pnlTopEmpleados == null) {
			pnlTopEmpleados = new javax.swing.JPanel();
			pnlTopEmpleados.setLayout(JAMUtil.JAMGridLayout(4, 1, 5, 5));
			pnlTopEmpleados.setPreferredSize(new java.awt.Dimension(100, 99));

			pnlTopEmpleados.add(getPnlLineaEmpleados1(), null);
			pnlTopEmpleados.add(getPnlLineaEmpleados21(), null);
			pnlTopEmpleados.add(getPnlLineaEmpleados2(), null);
		}
		return pnlTopEmpleados;
	}

	private JPanel getPnlLineaEmpleados1() {
		if (pnlLineaEmpleados1 == null) {
			pnlLineaEmpleados1 = new JPanel();
			pnlLineaEmpleados1.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlLineaEmpleados1.add(getPnlAntiDias(), BorderLayout.WEST);
		}
		return pnlLineaEmpleados1;
	}

	private JPanel getPnlAntiguedad() {
		if (pnlAntiguedad == null) {
			pnlAntiguedad = new JPanel();
			pnlAntiguedad.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlAntiguedad.add(getLblAntiguedad(), BorderLayout.WEST);
			pnlAntiguedad.add(getTxtAntiguedad(), BorderLayout.CENTER);
		}
		return pnlAntiguedad;
	}

	private JAMLabel getLblAntiguedad() {
		if (lblAntiguedad == null) {
			lblAntiguedad = new JAMLabel();
			lblAntiguedad.setPreferredSize(new java.awt.Dimension(130, 21));
			lblAntiguedad.setIconInput(0);
			lblAntiguedad.setText("Antiguedad : ");
		}
		return lblAntiguedad;
	}

	private JAMInputNumber getTxtAntiguedad() {
		if (txtAntiguedad == null) {
			// Seniority is display-only: a four-digit integer field that cannot be edited and is
			// filled on selection.
			txtAntiguedad = new JAMInputNumber(4, JAMInputNumber.JAMINT);
			txtAntiguedad.setEditable(false);
		}
		return txtAntiguedad;
	}

	private JPanel getPnlDiasPagados() {
		if (pnlDiasPagados == null) {
			pnlDiasPagados = new JPanel();
			pnlDiasPagados.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlDiasPagados.add(getLblDiasPagados(), BorderLayout.WEST);
			pnlDiasPagados.add(getTxtDiasPagados(), BorderLayout.CENTER);
		}
		return pnlDiasPagados;
	}

	private JAMLabel getLblDiasPagados() {
		if (lblDiasPagados == null) {
			lblDiasPagados = new JAMLabel();
			lblDiasPagados.setPreferredSize(new java.awt.Dimension(130, 21));
			lblDiasPagados.setIconInput(0);
			lblDiasPagados.setText("Dias Pagados : ");
		}
		return lblDiasPagados;
	}

	private JAMInputNumber getTxtDiasPagados() {
		if (txtDiasPagados == null) {
			// Paid days and both salaries are two-decimal inputs that the user can edit before
			// Aceptar copies them into the rows.
			txtDiasPagados = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtDiasPagados.setDecimal(2);
		}
		return txtDiasPagados;
	}

	private JPanel getPnlAntiDias() {
		if (pnlAntiDias == null) {
			pnlAntiDias = new JPanel();
			pnlAntiDias.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlAntiDias.setPreferredSize(new java.awt.Dimension(400, 21));

			pnlAntiDias.add(getPnlAntiguedad(), null);
			pnlAntiDias.add(getPnlDiasPagados(), null);
		}
		return pnlAntiDias;
	}

	private JPanel getPnlLineaEmpleados2() {
		if (pnlLineaEmpleados2 == null) {
			pnlLineaEmpleados2 = new JPanel();
			pnlLineaEmpleados2.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlLineaEmpleados2.add(getPnlSalarios(), BorderLayout.WEST);
		}
		return pnlLineaEmpleados2;
	}

	private JPanel getPnlSalarios() {
		if (pnlSalarios == null) {
			pnlSalarios = new JPanel();
			pnlSalarios.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));

			pnlSalarios.add(getPnlSalariosDia(), null);
		}
		return pnlSalarios;
	}

	private JPanel getPnlSalariosDia() {
		if (pnlSalariosDia == null) {
			pnlSalariosDia = new JPanel();
			pnlSalariosDia.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSalariosDia.setPreferredSize(new java.awt.Dimension(250, 21));

			pnlSalariosDia.add(getLblSalariosDia(), BorderLayout.WEST);
			pnlSalariosDia.add(getTxtSalariosDia(), BorderLayout.CENTER);
		}
		return pnlSalariosDia;
	}

	private JAMLabel getLblSalariosDia() {
		if (lblSalariosDia == null) {
			lblSalariosDia = new JAMLabel();
			lblSalariosDia.setPreferredSize(new java.awt.Dimension(130, 21));
			lblSalariosDia.setIconInput(0);
			lblSalariosDia.setText("Salario Diario : ");
		}
		return lblSalariosDia;
	}

	private JAMInputNumber getTxtSalariosDia() {
		if (txtSalariosDia == null) {
			txtSalariosDia = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtSalariosDia.setDecimal(2);
		}
		return txtSalariosDia;
	}

	private JPanel getPnlLineaEmpleados21() {
		if (pnlLineaEmpleados21 == null) {
			pnlLineaEmpleados21 = new JPanel();
			pnlLineaEmpleados21.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlLineaEmpleados21.add(getPnlSalarios1(), BorderLayout.WEST);
		}
		return pnlLineaEmpleados21;
	}

	private JPanel getPnlSalarios1() {
		if (pnlSalarios1 == null) {
			pnlSalarios1 = new JPanel();
			pnlSalarios1.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));

			pnlSalarios1.add(getPnlSalariosNom1(), null);
		}
		return pnlSalarios1;
	}

	private JPanel getPnlSalariosNom1() {
		if (pnlSalariosNom1 == null) {
			pnlSalariosNom1 = new JPanel();
			pnlSalariosNom1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSalariosNom1.setPreferredSize(new java.awt.Dimension(250, 21));

			pnlSalariosNom1.add(getLblSalariosNom1(), BorderLayout.WEST);
			pnlSalariosNom1.add(getTxtSalariosNom(), BorderLayout.CENTER);
		}
		return pnlSalariosNom1;
	}

	private JAMLabel getLblSalariosNom1() {
		if (lblSalariosNom1 == null) {
			lblSalariosNom1 = new JAMLabel();
			lblSalariosNom1.setPreferredSize(new java.awt.Dimension(130, 21));
			lblSalariosNom1.setIconInput(0);
			lblSalariosNom1.setText("Salario Base : ");
		}
		return lblSalariosNom1;
	}

	private JAMInputNumber getTxtSalariosNom() {
		if (txtSalariosNom == null) {
			txtSalariosNom = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtSalariosNom.setDecimal(2);
		}
		return txtSalariosNom;
	}

	/**
	 * Panel de Conceptos de Pago a los Empleados
	 */
	private JPanel getPnlTabConceptos() {
		if (pnlTabConceptos == null) {
			pnlTabConceptos = new JPanel();
			pnlTabConceptos.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlTabConceptos.add(getObjConceptos(), BorderLayout.CENTER);
		}
		return pnlTabConceptos;
	}

	/**
	 * Crea Instancia de ABM de Conceptos de Nomina
	 */
	private SrhNomi01CfdiConceptos getObjConceptos() {
		if (objConceptos == null) {
			// Created once; the same instance serves every employee edited in this form.
			objConceptos = new SrhNomi01CfdiConceptos();
		}
		return objConceptos;
	}

	/**
	 * Instancia de Objeto Recibo en Dialog
	 */
	private SrhNomi01CfdiRecibo getObjRecibo() {
		if (objRecibo == null) {
			objRecibo = new SrhNomi01CfdiRecibo();
			objRecibo.setSize(new java.awt.Dimension(580, 230));
		}
		return objRecibo;
	}

	/************************************************************************
	 * FIN CREACION DE TABs de DATOS General y EMpleados *
	 ************************************************************************/

	/**
	 * Panel de Carga de Datos de Empresa para Configuracin de la Nomina
	 */
	private JPanel getPnlEmpresas() {
		if (pnlEmpresas == null) {
			pnlEmpresas = new JPanel();
			pnlEmpresas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEmpresas.setPreferredSize(new java.awt.Dimension(100, 21));

			pnlEmpresas.add(getLblEmpresas(), BorderLayout.WEST);
			pnlEmpresas.add(getCboEmpresas(), BorderLayout.CENTER);
		}
		return pnlEmpresas;
	}

	private JAMLabel getLblEmpresas() {
		if (lblEmpresas == null) {
			lblEmpresas = new JAMLabel(1);
			lblEmpresas.setPreferredSize(new java.awt.Dimension(130, 21));
			lblEmpresas.setIconInput(1);
			lblEmpresas.setText("Empresa :");
		}
		return lblEmpresas;
	}

	public JAMCombo getCboEmpresas() {
		if (cboEmpresas == null) {
			cboEmpresas = new JAMCombo();
			// Every selection change reloads the header grid, the folio combo and the lower grid
			// under a busy cursor on the header panel.
			cboEmpresas.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					JAMCursor.setCursorOn(pnlCabecera);
					goEventCboEmpresas();
					JAMCursor.setCursorOff(pnlCabecera);
				}
			});
		}
		return cboEmpresas;
	}

	/************************************************************************
	 * ComponentesPAnel GLOBALES *
	 ************************************************************************/
	private javax.swing.JPanel getPnlCabecera() {
		if (pnlCabecera == null) {
			pnlCabecera = new javax.swing.JPanel();
			pnlCabecera.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabecera.setSize(new java.awt.Dimension(626, 51));

			pnlCabecera.add(getPnlEmpresas(), BorderLayout.NORTH);
		}
		return pnlCabecera;
	}

	private javax.swing.JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new javax.swing.JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setSize(new java.awt.Dimension(604, 72));
			pnlPie.setPreferredSize(new java.awt.Dimension(200, 250));
			// The lower grid fills the footer, with the report date range below it.
			pnlPie.add(getGrdEmpleadosVe(), BorderLayout.CENTER);
			pnlPie.add(getPnlFechaDesdeHasta(), BorderLayout.SOUTH);
		}
		return pnlPie;
	}

	// ###############################################################

	// ComponentesPAnel Datos Coontrato
	//
	// ###############################################################

	/**
	 * Grid Secundario
	 */
	private JAMGrid getGrdEmpleadosVe() {
		if (grdEmpleadosVe == null) {
			grdEmpleadosVe = new JAMGrid();
			grdEmpleadosVe.setTitulo("Nominas");

			JTable zxGrid = grdEmpleadosVe.retornaGrilla();
			zxGrid.setSize(new java.awt.Dimension(375, 42));

			// Listener
			zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mouseClicked(java.awt.event.MouseEvent e) {
					// A double click emulates button 5, the button whose edit panel is the receipt
					// panel.
					if (e.getClickCount() == 2) {
						EmulaEventoBotones(5);
					}
				}
			});

		}
		return grdEmpleadosVe;
	}

	/**
	 * Folios de Documentos Timbrados de Nomina
	 */
	private javax.swing.JPanel getPnlFolios() {
		if (pnlFolios == null) {
			pnlFolios = new javax.swing.JPanel();
			pnlFolios.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFolios.setPreferredSize(new java.awt.Dimension(100, 21));

			pnlFolios.add(getLblFolios(), BorderLayout.WEST);
			pnlFolios.add(getCboFolios(), BorderLayout.CENTER);
		}
		return pnlFolios;
	}

	private JAMLabel getLblFolios() {
		if (lblFolios == null) {
			lblFolios = new JAMLabel();
			lblFolios.setPreferredSize(new java.awt.Dimension(130, 21));
			lblFolios.setIconInput(0);
			lblFolios.setText("Folio : ");
		}
		return lblFolios;
	}

	public JAMCombo getCboFolios() {
		if (cboFolios == null) {
			cboFolios = new JAMCombo();
		}
		return cboFolios;
	}

	/**
	 * Campo de Notas Para el Empleado de Nomina
	 */
	private JPanel getPnlNotas() {
		if (pnlNotas == null) {
			pnlNotas = new JPanel();
			pnlNotas.setLayout(JAMUtil.JAMBorderLayout(5, 5));

			pnlNotas.add(getLblNotas(), BorderLayout.NORTH);
			pnlNotas.add(getTxtNotas(), BorderLayout.CENTER);
		}
		return pnlNotas;
	}

	private JAMLabel getLblNotas() {
		if (lblNotas == null) {
			lblNotas = new JAMLabel(1);
			lblNotas.setPreferredSize(new java.awt.Dimension(120, 21));
			lblNotas.setText("Observaciones del Empleado");
			lblNotas.setIconInput(0);
			lblNotas.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		}
		return lblNotas;
	}

	private JAMAreaTexto getTxtNotas() {
		if (txtNotas == null) {
			txtNotas = new JAMAreaTexto();
		}
		return txtNotas;
	}

	/**
	 * Panel de las Fechas de Desde y Hasta para el Reporte
	 */
	private JPanel getPnlFechaDesdeHasta() {
		if (pnlFechaDesdeHasta == null) {
			pnlFechaDesdeHasta = new JPanel();
			pnlFechaDesdeHasta.setLayout(JAMUtil.JAMBorderLayout(5, 0));
			pnlFechaDesdeHasta.setPreferredSize(new java.awt.Dimension(626, 21));

			// The Desde and Hasta dates here feed only the report parameters in EventoReporte.
			pnlFechaDesdeHasta.add(getPnlDesde(), BorderLayout.WEST);
			pnlFechaDesdeHasta.add(getPnlHasta(), BorderLayout.CENTER);
		}
		return pnlFechaDesdeHasta;
	}

	private JPanel getPnlDesde() {
		if (pnlDesde == null) {
			pnlDesde = new JPanel();
			pnlDesde.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDesde.setPreferredSize(new java.awt.Dimension(350, 21));

			pnlDesde.add(getLblDesde(), BorderLayout.WEST);
			pnlDesde.add(getDatDesde(), BorderLayout.CENTER);
		}
		return pnlDesde;
	}

	private JAMLabel getLblDesde() {
		if (lblDesde == null) {
			lblDesde = new JAMLabel();
			lblDesde.setPreferredSize(new java.awt.Dimension(130, 21));
			lblDesde.setIconInput(1);
			lblDesde.setText("Fecha Desde : ");
		}
		return lblDesde;
	}

	private JDateChooser getDatDesde() {
		if (datDesde == null) {
			datDesde = new JDateChooser();
		}
		return datDesde;
	}

	private JPanel getPnlHasta() {
		if (pnlHasta == null) {
			pnlHasta = new JPanel();
			pnlHasta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlHasta.setPreferredSize(new java.awt.Dimension(350, 21));

			pnlHasta.add(getLblHasta(), BorderLayout.WEST);
			pnlHasta.add(getDatHasta(), BorderLayout.CENTER);
		}
		return pnlHasta;
	}

	private JAMLabel getLblHasta() {
		if (lblHasta == null) {
			lblHasta = new JAMLabel();
			lblHasta.setPreferredSize(new java.awt.Dimension(130, 21));
			lblHasta.setIconInput(1);
			lblHasta.setText("Fecha Hasta : ");
		}
		return lblHasta;
	}

	private JDateChooser getDatHasta() {
		if (datHasta == null) {
			datHasta = new JDateChooser();
		}
		return datHasta;
	}

}
