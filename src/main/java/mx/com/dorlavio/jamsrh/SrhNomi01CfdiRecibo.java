/*
 * Swing panel for one employee's payroll line: it validates the payment method, account and
 * concept, saves them, and builds, stamps and outputs the electronic payroll receipt, and it can
 * also cancel the active receipt or fetch its stored PDF and XML files. The owner must call
 * setInit first to pass in the parent screen, its concepts panel and the lookup rowsets, and then
 * call startUp for each selected employee row. startUp loads the detail rows and clear() sets the
 * controls, locking the inputs when a stamped receipt already exists. The button handlers read
 * those loaded rowsets and IDs and then ask the parent to refresh its main grid.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.tiposcomplejos.nomina.jam99nomina;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccion;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonPrinter;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicCont02CFD;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * All child components are built once by initialize() in the constructor, so the fields below are
 * non-null before setInit or startUp run.
 */
public class SrhNomi01CfdiRecibo extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel pnlTopRecibo = null;
	private JPanel pnlMetodoPago = null;
	private JPanel pnlTipoDePago = null;
	private JPanel pnlCentro = null;
	private JPanel pnlValidacionSalidas = null;
	private JPanel pnlRigth = null;
	private JPanel pnlBotonesDer = null;
	private JPanel pnlCtaPago = null;
	private JPanel pnlConcepto = null;
	private JPanel pnlBotones = null;
	private JCheckBox chkValImprime = null;
	private JCheckBox chkValArchivos = null;
	private JCheckBox chkValTransfiere = null;
	private JCheckBox chkValCorreo = null;
	private JCheckBox chkValPDF = null;
	private JCheckBox chkValVeMensajes = null;
	private JCheckBox chkValSinCeros = null;
	private JCheckBox chkValTimbra = null;
	/**
	 * Invoice-type ID taken from the first row of the rowset passed to setInit. It stays -1 when
	 * that rowset is null or empty, and goEventBtoRecibo refuses to run in that case.
	 */
	private int intIdSocSyst10FacturaEgreso = -1;
	/**
	 * Set by startUp from RELA_SRHNOMI01 and passed to the stored procedure and to the parent's
	 * grid refresh.
	 */
	private int intIdSrhNomi01 = -1;
	private int intIdSrhNomi02 = -1;
	/**
	 * Employee detail row for the current ID_SRHNOMI02. The payment method, account and concept
	 * edited here are written back through it.
	 */
	private JAMRowSet rstSrhNomi02 = null;
	/**
	 * Only the receipt rows of this employee line whose SRHNOMI18_CANCELADO is null. The first row
	 * decides whether a stamped receipt exists, and it is the row that cancelling updates.
	 */
	private JAMRowSet rstSrhNomi18 = null;
	private SrhNomi01Cfdi objThis = null;
	/**
	 * Formats the payroll dates as four-digit year, month and day joined by hyphens for the
	 * payroll complement.
	 */
	private SimpleDateFormat sdfp = new SimpleDateFormat("yyyy'-'MM'-'dd");
	private JAMButtonAccion btoRecuperaArchivos = null;
	private JAMButtonPrinter btoRecibo = null;
	private JAMButtonCancelar btoCancela = null;
	private JAMGrid grdCancelados = null;
	private JAMLabel lblTipoDePago = null;
	private JAMLabel lblCtaPago = null;
	private JAMLabel lblConcepto = null;
	private JAMCombo cboTipoDePago = null;
	private JAMInputText txtCtaPago = null;
	private JAMInputText txtConcepto = null;
	/**
	 * Scratch formatter that is replaced on every call of getImporteStr or getCantidadStr. It
	 * holds no state between calls.
	 */
	private JAMInputNumber objNumTmp = null;
	private SrhNomi01CfdiConceptos objConceptos = null;
	/**
	 * Created inside getPnlTopRecibo but placed by getPnlCentro. startUp replaces its text with
	 * the employee name.
	 */
	private JLabel lblEmpleado = null;

	/**
	 * initialize() runs here, so every getter has created its component before any caller can
	 * reach setInit.
	 */
	public SrhNomi01CfdiRecibo() {
		super();
		initialize();
	}

	/**
	 * Must run before startUp, because startUp and the handlers use objThis and objConceptos. Any
	 * exception is printed and swallowed, so a failure here leaves those fields null or at -1
	 * without telling the caller.
	 */
	public void setInit(SrhNomi01Cfdi argThis, JAMRowSet argPagos, JAMRowSet argEgreso) {
		try {
			objThis = argThis;
			objConceptos = objThis.getConceptos();
			if (argPagos != null) {
				// The combo's ID comes from ID_SOCSYST10 and its text from SOCSYST10_FILTRO_DES.
				// That text is what doCreaFactura later sends as metodoDePago.
				this.cboTipoDePago.setModel(new JAMComboView(argPagos, "ID_SOCSYST10", "SOCSYST10_FILTRO_DES"));
			}
			if (argEgreso != null) {
				// Only the first row is read. With zero rows the -1 sentinel stays, which blocks
				// receipt generation.
				if (argEgreso.getRowcount() != 0) {
					argEgreso.first();
					intIdSocSyst10FacturaEgreso = argEgreso.getInt("ID_SOCSYST10");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects argSrhNomi02Datos to be positioned on the selected employee row. Three queries run
	 * in one batch, and their results are used by index: 0 is the employee detail, 1 is the active
	 * receipts, 2 is the cancelled receipts. Reordering arrSql would mix them up. Exceptions are
	 * rethrown unchanged.
	 */
	public void startUp(JAMRowSet argSrhNomi02Datos) throws Exception {
		try {
			intIdSrhNomi01 = argSrhNomi02Datos.getInt("RELA_SRHNOMI01");
			intIdSrhNomi02 = argSrhNomi02Datos.getInt("ID_SRHNOMI02");
			lblEmpleado.setText(argSrhNomi02Datos.getString("EMPLEADO"));
			// The IDs are concatenated straight into the SQL text. They are ints read from the
			// rowset, so only numeric values reach the statements.
			String[] arrSql = new String[3];
			arrSql[0] = new StringBuilder("Select * from SRHNOMI02_DET_EMPLEADOS where ID_SRHNOMI02 = ").append(intIdSrhNomi02).toString();
			arrSql[1] = new StringBuilder("Select * from SRHNOMI18_DEP_FACTELECT where RELA_SRHNOMI02 = ").append(intIdSrhNomi02).append(" AND SRHNOMI18_CANCELADO IS NULL").toString();
			arrSql[2] = new StringBuilder("Select * from VW_SRHNOMI18_CANCELADOS where RELA_SRHNOMI02 = ").append(intIdSrhNomi02).toString();
			JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSql);
			rstSrhNomi02 = rstTmp[0];
			rstSrhNomi18 = rstTmp[1];
			// The cancelled grid is filled before clear(), which only touches the input controls
			// and buttons.
			rstGrillaCancelados(rstTmp[2]);
			// clear() needs rstSrhNomi02 and rstSrhNomi18 to be assigned already, so it must
			// follow the two assignments above.
			clear();
			rstSrhNomi02.first();
			// Carga el Detallle del Calculo de Nomina
			objConceptos.doClear();
			objConceptos.setGraba(false);
			// setGraba(false) is called before doStart, so the concepts panel is loaded for this
			// employee line without saving. doCreaFactura later reads percepciones, deducciones,
			// ISR and the detail rowsets from this same panel.
			objConceptos.doStart(rstSrhNomi02.getInt("RELA_SRHMAIN10"), intIdSrhNomi02, objThis.getCboEmpresas().getId(), null, null);

			// The parent's folio combo is moved to the folio of the parent's current search row.
			// doCreaFactura reads LUGAR_LOCALIDAD from that combo's rowset.
			objThis.getCboFolios().positionAt(objThis.getSearchRowset().getInt("RELA_SOCSYST20"));
		} catch (Exception eg) {
			throw eg;
		}
	}

	/**
	 * Resets every control from the stored detail row, and then applies the lock state when a
	 * stamped receipt exists. It is called again on each startUp, so nothing from the previous
	 * employee remains.
	 */
	private void clear() throws Exception {
		rstSrhNomi02.first();
		// Valor de los Combos
		cboTipoDePago.positionAt(rstSrhNomi02.getInt("RELA_SOCSYST10_MPAGO"));
		// Campos de texto
		txtCtaPago.setText(JAMUtil.JAMConvNullStr(rstSrhNomi02.getString("SRHNOMI02_CTAPAGO")));
		txtConcepto.setText(JAMUtil.JAMConvNullStr(rstSrhNomi02.getString("SRHNOMI02_CONCEPTO")));
		// An empty stored concept falls back to the text "Pago de nomina", so the concept check in
		// goEventBtoRecibo passes by default.
		if (txtConcepto.getText().equalsIgnoreCase(""))
			txtConcepto.setText("Pago de nomina");
		// Valores por default
		chkValTimbra.setSelected(true);
		chkValImprime.setSelected(true);
		chkValArchivos.setSelected(true);
		chkValPDF.setSelected(true);
		chkValTransfiere.setSelected(true);
		chkValCorreo.setSelected(true);
		chkValVeMensajes.setSelected(true);
		chkValSinCeros.setSelected(false);
		// Habilita o Deshabilita controles
		JAMUtil.JAMEnabledComponents(pnlTopRecibo, true);
		JAMUtil.JAMEnabledComponents(pnlValidacionSalidas, true);
		btoRecibo.setText("Genera Recibo");
		btoRecuperaArchivos.setEnabled(false);
		btoCancela.setEnabled(false);
		// With no active receipt row, the panel stays in "Genera Recibo" mode with recover and
		// cancel disabled.
		if (rstSrhNomi18.getRowcount() != 0) {
			rstSrhNomi18.first();
			// A non-empty UUID on the first active row means the receipt is already stamped.
			// Recover and cancel are enabled, the inputs and output options are locked, and
			// stamping is unticked, so pressing the button regenerates the receipt without
			// stamping again.
			if (!JAMUtil.JAMConvNullStr(rstSrhNomi18.getString("SRHNOMI18_UUID")).equalsIgnoreCase("")) {
				btoRecuperaArchivos.setEnabled(true);
				btoCancela.setEnabled(true);
				JAMUtil.JAMEnabledComponents(pnlTopRecibo, false);
				JAMUtil.JAMEnabledComponents(pnlValidacionSalidas, false);
				// The dependent boxes keep the true values set above, because setSelected(false)
				// here does not trigger the chkValTimbra listener.
				chkValTimbra.setSelected(false);
				btoRecibo.setText("Regenera Recibo");
			}
		}
	}

	/**
	 * Binds the cancelled-receipt rows to the grid. Every column is hidden, then only folio,
	 * cancellation UUID and cancellation date are shown, with fixed widths of 80, 180 and 110.
	 */
	private void rstGrillaCancelados(JAMRowSet argRowSet) throws Exception {
		grdCancelados.setSortedView(new JAMSortedView(argRowSet));
		grdCancelados.setAllColumnsVisible(false);
		// Sorting descending on the cancellation date puts the most recent cancellation first.
		grdCancelados.addSortKeyDesc("SRHNOMI18_CANCELADO");
		grdCancelados.getColumn("SRHNOMI18_DOCNRO").setHeader("Folio");
		grdCancelados.getColumn("SRHNOMI18_UUID_CANCELA").setHeader("UUID");
		grdCancelados.getColumn("SRHNOMI18_CANCELADO").setHeader("Fecha");
		grdCancelados.getColumn("SRHNOMI18_DOCNRO").setVisible(true);
		grdCancelados.getColumn("SRHNOMI18_UUID_CANCELA").setVisible(true);
		grdCancelados.getColumn("SRHNOMI18_CANCELADO").setVisible(true);
		grdCancelados.adjustcolumnWidht("SRHNOMI18_DOCNRO", 80);
		grdCancelados.adjustcolumnWidht("SRHNOMI18_UUID_CANCELA", 180);
		grdCancelados.adjustcolumnWidht("SRHNOMI18_CANCELADO", 110);
		grdCancelados.repaint();
	}

	/**
	 * Checks run in order and stop at the first failure: invoice type configured, payment method
	 * chosen, concept not blank, account either blank or at least four characters, then user
	 * confirmation. Only after all pass is the detail row saved and the receipt built.
	 */
	private void goEventBtoRecibo() {
		try {
			if (intIdSocSyst10FacturaEgreso == -1) {
				JAMUtil.showDialog("No tiene configurada el tipo de FACTURA DE EGRESO");
				return;
			}
			if (cboTipoDePago.getId() == -1) {
				JAMUtil.showDialog("Debe Seleccionar Metodo de Pago");
				return;
			}
			if (txtConcepto.getText().trim().equalsIgnoreCase("")) {
				JAMUtil.showDialog(new StringBuilder("Debe Ingresar el Concepto Eje. Pago de nomina, Aguinaldo, ").append(JAMUtil.getCrlf()).append("Prima vacacional, fondo de ahorro, liquidacion, finiquito, etc.").toString());
				return;
			}
			// The account length is checked after trimming. "" passes, "123" is rejected, "1234"
			// passes. The untrimmed text is what gets saved and sent as NumCtaPago.
			if (!txtCtaPago.getText().trim().equalsIgnoreCase("") && txtCtaPago.getText().trim().length() < 4) {
				JAMUtil.showDialog("Minimamente debe ingresar los ultimos 4 digitos");
				return;
			}
			// Cancelling the confirmation dialog returns before the wait cursor is switched on, so
			// there is nothing to undo.
			if (!JAMUtil.showDialogOkCancel("Esta Seguro que desea generar el Recibo de Nomina", objThis)) {
				return;
			}
			JAMCursor.setCursorOn(btoRecibo);
			// The three edited values go into the detail row, and that row is committed in its own
			// transaction keyed by ID_SRHNOMI02. The commit happens before doCreaFactura, so the
			// saved values remain even if building the receipt then throws.
			rstSrhNomi02.moveToCurrentRow();
			rstSrhNomi02.updateInt("RELA_SOCSYST10_MPAGO", cboTipoDePago.getId());
			rstSrhNomi02.updateString("SRHNOMI02_CTAPAGO", txtCtaPago.getText());
			rstSrhNomi02.updateString("SRHNOMI02_CONCEPTO", txtConcepto.getText());
			rstSrhNomi02.updateRow();
			JAMDataActionsGroup write = new JAMDataActionsGroup();
			write.addAction(rstSrhNomi02, new String[] { "NAME=SRHNOMI02;ID_SRHNOMI02" });
			JAMClienteDB.setTransaction(write);
			// Se crea la factura
			doCreaFactura();
			// Refreshes the parent grid for the same payroll header so that the new receipt state
			// is shown.
			objThis.goEventGrillaPrincipal(intIdSrhNomi01);
			JAMCursor.setCursorOff(btoRecibo);
			objThis.EmulaEventoBotones(6);
		} catch (Exception eg) {
			JAMCursor.setCursorOff(btoRecibo);
			JAMUtil.showDialog(new StringBuilder("Error al Crear el Recibo : ").append(eg.getMessage()).toString());
		}
	}

	/**
	 * Marks the first active receipt row as cancelled, using the parent's current date and the
	 * cancellation UUID returned by SicCont02CFD, and then commits it and refreshes the parent.
	 * After a refresh, rstSrhNomi18 no longer includes this row, because it filters on a null
	 * cancel date.
	 */
	private void goEventBtoCancela() {
		try {
			JAMCursor.setCursorOn(btoCancela);
			// setCancelaFolioPAC(false) is applied before getUuidCancela is read below.
			SicCont02CFD objCFD = new SicCont02CFD(intIdSrhNomi02, 4, -1);
			objCFD.setCancelaFolioPAC(false);
			// The cancel button is only enabled by clear() when this rowset has a first row with a
			// UUID, so first() lands on the stamped receipt.
			rstSrhNomi18.first();
			rstSrhNomi18.moveToCurrentRow();
			// The column names here are written in mixed case while other code uses upper case, so
			// the rowset must resolve column names without regard to case.
			rstSrhNomi18.updateDateTime("SrhNomi18_cancelado", objThis.JAMFecha());
			rstSrhNomi18.updateString("SrhNomi18_UUID_CANCELA", objCFD.getUuidCancela());
			rstSrhNomi18.updateRow();
			JAMDataActionsGroup write = new JAMDataActionsGroup();
			write.addAction(rstSrhNomi18, new String[] { "NAME=SRHNOMI18;ID_SRHNOMI18" });
			// The update is keyed by ID_SRHNOMI18, so only the one receipt row is written.
			JAMClienteDB.setTransaction(write);
			JAMCursor.setCursorOff(btoCancela);
			objThis.goEventGrillaPrincipal(intIdSrhNomi01);
			objThis.EmulaEventoBotones(6);
		} catch (SQLException e) {
			e.printStackTrace();
			JAMUtil.showDialog(e.getMessage(), objThis);
		} catch (jam20CFDException e) {
			JAMCursor.setCursorOff(btoCancela);
			JAMUtil.showDialog(e.getMessage(), objThis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every path, so the wait cursor always ends off, even after a handler already
		// reset it.
		JAMCursor.setCursorOff(btoCancela);
	}

	/**
	 * Fetches the stored PDF and XML of this employee line's receipt. It uses the same constructor
	 * arguments as cancelling and the same "nom-" prefix as generation, so it looks up files under
	 * the names that were generated.
	 */
	private void goEventBtoRecuperaArchivos() {
		JAMCursor.setCursorOn(btoRecuperaArchivos);
		try {
			SicCont02CFD objCFD = new SicCont02CFD(intIdSrhNomi02, 4, -1);
			// The prefix must be set before doRecuperaArchivos so that it matches the names given
			// in doCreaFactura.
			objCFD.setPrefijo("nom-");
			objCFD.doRecuperaArchivos(false);
		} catch (jam20CFDException e1) {
			JAMCursor.setCursorOff(btoRecuperaArchivos);
			JAMUtil.showDialog(e1.getMessage(), objThis);
		} catch (Exception e1) {
			JAMCursor.setCursorOff(btoRecuperaArchivos);
			JAMUtil.showDialog(e1.getMessage(), objThis);
		}
		JAMCursor.setCursorOff(btoRecuperaArchivos);
	}

	/**
	 * Builds the payroll receipt and hands it to SicCont02CFD. It fills the comprobante header,
	 * one concept line and the taxes, then the payroll complement from the stored procedure row
	 * and the concept rowsets, then the report parameters and output flags, and finally calls
	 * doCreaXML. A jam20CFDException is rethrown as a plain Exception with a prefix. Other
	 * exceptions pass through unchanged.
	 */
	private void doCreaFactura() throws SQLException, Exception {
		try {
			String[] arrSql = new String[1];
			// PRD_SRHNOMI01CFDI is queried with the header and line IDs. Only its first row is
			// read, at the complement stage.
			arrSql[0] = new StringBuilder("SELECT * FROM PRD_SRHNOMI01CFDI(").append(intIdSrhNomi01).append(",").append(intIdSrhNomi02).append(")").toString();
			JAMRowSet rstSrhNomi01 = JAMClienteDB.getRowSets(arrSql)[0];
			// The fourth argument passes the "Sin Ceros Folio" choice at construction time.
			// Toggling that box later has no effect on this object.
			SicCont02CFD objCFD = new SicCont02CFD(intIdSrhNomi02, 4, -1, chkValSinCeros.isSelected());
			if (!objCFD.isCFD()) {
				throw new Exception("El sistema no esta configurado para generar el CFD");
			} else {
				// A positive alert count shows a warning and continues. Exactly zero aborts with
				// an exception before anything is built. A negative count continues silently.
				if (objCFD.getAlertaFolios() > 0) {
					JAMUtil.showDialog(new StringBuilder("ALERTA ! se estan acabando los folios fiscales, faltan ").append(objCFD.getAlertaFolios()).append(" series ").append(JAMUtil.getCrlf()).append("Solicite la aprobacion al SAT para otra serie de folios.").toString());
				} else if (objCFD.getAlertaFolios() == 0) {
					throw new Exception(new StringBuilder("ALERTA ! se han acaba los folios fiscales").append(JAMUtil.getCrlf()).append("Se CANCELA la generacion de FOLIO. Consulte con el Administrador.").toString());
				}
			}
			jamcfd objCfd = objCFD.getCFD();
			double dblPercepciones = objConceptos.getPercepciones(intIdSrhNomi02);
			double dblDeducciones = objConceptos.getDeducciones(intIdSrhNomi02);
			double dblIsr = objConceptos.getIsr(intIdSrhNomi02);
			// Net pay equals percepciones minus deducciones plus ISR. For example, 10000 - (500 +
			// 1200) gives 8300. Percepciones go into subTotal and deducciones into descuento,
			// while ISR is carried only in the retention below.
			double dblTotal = dblPercepciones - (dblDeducciones + dblIsr);
			///////////////////////////////////////////////////////////////////////////////
			///////////////// >>> AQUI se trabaja la factura Cfdi <<< /////////////////////
			///////////////////////////////////////////////////////////////////////////////
			objCfd.setComprobante("tipoDeComprobante", "egreso");
			objCfd.setComprobante("subTotal", getImporteStr(dblPercepciones));
			objCfd.setComprobante("descuento", getImporteStr(dblDeducciones));
			objCfd.setComprobante("total", getImporteStr(dblTotal));
			// The combo's description text, not its ID, is sent as the payment method.
			objCfd.setComprobante("metodoDePago", cboTipoDePago.getDescription());
			objCfd.setComprobante("NumCtaPago", txtCtaPago.getText());
			objCfd.setComprobante("TipoCambio", "1.00");
			objCfd.setComprobante("Moneda", "pesos mexicanos");
			// Datos del domicilio fiscal (donde se expide)
			JAMRowSet rstTempFolios = objThis.getCboFolios().getRowset();
			// Reads the current row of the parent's folio combo, which startUp positioned on the
			// search row's folio.
			objCfd.setComprobante("LugarExpedicion", rstTempFolios.getString("LUGAR_LOCALIDAD"));
			// Conceptos del la Remision
			objCfd.setConcepto("cantidad", "1");
			objCfd.setConcepto("unidad", "Servicio");
			objCfd.setConcepto("noIdentificacion", "nomina.ver.1");
			objCfd.setConcepto("descripcion", txtConcepto.getText());
			objCfd.setConcepto("valorUnitario", getImporteStr(dblPercepciones));
			objCfd.setConcepto("importe", getImporteStr(dblPercepciones));
			// A transfer tax entry is still added, with every amount set to zero. Only the ISR
			// retention carries a value.
			objCfd.setImpuesto("totalImpuestosTrasladados", "0.00");
			objCfd.addImpuestoTraslado();
			objCfd.setImpuestoTraslado("impuesto", "IVA");
			objCfd.setImpuestoTraslado("tasa", "16.00");
			objCfd.setImpuestoTraslado("importe", "0.00");
			objCfd.setImpuesto("totalImpuestosRetenidos", getImporteStr(dblIsr));
			objCfd.addImpuestoRetencion();
			objCfd.setImpuestoRetencion("impuesto", "ISR");
			objCfd.setImpuestoRetencion("importe", getImporteStr(dblIsr));
			///////////////////////////////////////////////////////////////////////////////
			///////////////// >>> Informacion adicional para los pdf's <<<< ////////////////
			///////////////////////////////////////////////////////////////////////////////
			rstSrhNomi01.first();
			objCFD.setPrefijo("nom-");
			jam99nomina objNomina = objCfd.getComplemento().getNomina();
			objNomina.setVariable("Version", rstSrhNomi01.getString("version"));
			objNomina.setVariable("RegistroPatronal", rstSrhNomi01.getString("SOCSYST01_REGPATRONAL"));
			objNomina.setVariable("NumEmpleado", rstSrhNomi01.getString("empleado_nro"));
			objNomina.setVariable("CURP", rstSrhNomi01.getString("curp"));
			objNomina.setVariable("TipoRegimen", rstSrhNomi01.getString("regimen_contratacion"));
			objNomina.setVariable("TipoContrato", rstSrhNomi01.getString("tipo_contrato"));
			objNomina.setVariable("NumSeguridadSocial", rstSrhNomi01.getString("nss"));
			// The payment dates and the start of employment go through sdfp, so they are written
			// as year-month-day strings and not in the rowset's own date format.
			objNomina.setVariable("FechaPago", sdfp.format(rstSrhNomi01.getDateTime("SRHNOMI01_FPAGO")));
			objNomina.setVariable("FechaInicialPago", sdfp.format(rstSrhNomi01.getDateTime("SRHNOMI01_FINIPAGO")));
			objNomina.setVariable("FechaFinalPago", sdfp.format(rstSrhNomi01.getDateTime("SRHNOMI01_FFINPAGO")));
			objNomina.setVariable("NumDiasPagados", getImporteStr(rstSrhNomi01.getDouble("srhnomi02_numdiaspagos")));
			objNomina.setVariable("PeriodicidadPago", rstSrhNomi01.getString("PERIODO_DESCRI"));
			objNomina.setVariable("RiesgoPuesto", rstSrhNomi01.getString("RIESGO_CODIGO"));
			objNomina.setVariable("Antiguedad", getCantidadStr(rstSrhNomi01.getInt("srhnomi02_antiguedad")));
			objNomina.setVariable("SalarioBaseCotApor", getImporteStr(rstSrhNomi01.getDouble("srhmain10_salario_nom")));
			objNomina.setVariable("SalarioDiarioIntegrado", getImporteStr(rstSrhNomi01.getDouble("srhmain10_salario_dia")));
			objNomina.setVariable("FechaInicioRelLaboral", sdfp.format(rstSrhNomi01.getDateTime("SRHMAIN10_FINGRESO")));
			objNomina.setVariable("Departamento", rstSrhNomi01.getString("departamento"));
			objNomina.setVariable("Puesto", rstSrhNomi01.getString("puesto"));
			// Percepciones
			objNomina.getPercepciones().setVariable("TotalGravado", getImporteStr(rstSrhNomi01.getDouble("TOT_PERCEPCIONES_GRAVADAS")));
			objNomina.getPercepciones().setVariable("TotalExento", getImporteStr(rstSrhNomi01.getDouble("TOT_PERCEPCIONES_EXENTAS")));
			JAMRowSet rstSrhNomi03 = objConceptos.getRstPercepciones(intIdSrhNomi02);
			// beforeFirst resets the cursor so that the loop visits every row, even if the
			// concepts panel left it positioned elsewhere.
			rstSrhNomi03.beforeFirst();
			// A row becomes a Percepcion entry only when it has a stamping-catalog code and a
			// nonzero amount. A row with an importe of 1500 and a gravado flag of 0 gets
			// ImporteGravado "0.00" and its 1500 as ImporteExento. A gravado flag of 1 swaps the
			// two.
			while (rstSrhNomi03.next()) {
				// Existe relacion con el catalogo del timbrado
				if (!JAMUtil.JAMConvNullStr(rstSrhNomi03.getString("SICCONT72_CODIGO")).equalsIgnoreCase("") && rstSrhNomi03.getDouble("SRHNOMI03_IMPORTE") != 0) {
					// Datos de /Nomina/Percepciones/Percepcion
					objCfd.addNominaPercepciones();
					objCfd.setPercepciones("Clave", rstSrhNomi03.getString("SICCONT02_CODEXT"));
					objCfd.setPercepciones("Concepto", rstSrhNomi03.getString("SICCONT02_DESCRI"));
					objCfd.setPercepciones("TipoPercepcion", rstSrhNomi03.getString("SICCONT72_CODIGO"));
					if (rstSrhNomi03.getInt("SRHNOMI03_GRAVADO") == 1) {
						objCfd.setPercepciones("ImporteGravado", getImporteStr(rstSrhNomi03.getDouble("SRHNOMI03_IMPORTE")));
						objCfd.setPercepciones("ImporteExento", "0.00");
					} else {
						objCfd.setPercepciones("ImporteGravado", "0.00");
						objCfd.setPercepciones("ImporteExento", getImporteStr(rstSrhNomi03.getDouble("SRHNOMI03_IMPORTE")));
					}
				}
			}
			// Deducciones
			objNomina.getDeducciones().setVariable("TotalGravado", getImporteStr(rstSrhNomi01.getDouble("TOT_DEDUCCIONES_GRAVADAS")));
			objNomina.getDeducciones().setVariable("TotalExento", getImporteStr(rstSrhNomi01.getDouble("TOT_DEDUCCIONES_EXENTAS")));
			JAMRowSet rstSrhNomi04 = objConceptos.getRstDeducciones(intIdSrhNomi02);
			rstSrhNomi04.beforeFirst();
			while (rstSrhNomi04.next()) {
				// Existe relacion con el catalogo del timbrado
				if (!JAMUtil.JAMConvNullStr(rstSrhNomi04.getString("SICCONT72_CODIGO")).equalsIgnoreCase("") && rstSrhNomi04.getDouble("SRHNOMI04_IMPORTE") != 0) {
					// Datos /Nomina/Deducciones/Deduccion
					objCfd.addNominaDeducciones();
					objCfd.setDeducciones("Clave", rstSrhNomi04.getString("SICCONT02_CODEXT"));
					objCfd.setDeducciones("Concepto", rstSrhNomi04.getString("SICCONT02_DESCRI"));
					objCfd.setDeducciones("TipoDeduccion", rstSrhNomi04.getString("SICCONT72_CODIGO"));
					if (rstSrhNomi04.getInt("SRHNOMI04_GRAVADO") == 1) {
						objCfd.setDeducciones("ImporteGravado", getImporteStr(rstSrhNomi04.getDouble("SRHNOMI04_IMPORTE")));
						objCfd.setDeducciones("ImporteExento", "0.00");
					} else {
						objCfd.setDeducciones("ImporteGravado", "0.00");
						objCfd.setDeducciones("ImporteExento", getImporteStr(rstSrhNomi04.getDouble("SRHNOMI04_IMPORTE")));
					}
				}
			}
			// Incapacidades
			JAMRowSet rstSrhNomi05 = objConceptos.getRstIncapacidades(intIdSrhNomi02);
			rstSrhNomi05.beforeFirst();
			while (rstSrhNomi05.next()) {
				// Existe relacion con el catalogo del timbrado
				if (!JAMUtil.JAMConvNullStr(rstSrhNomi05.getString("SICCONT72_CODIGO")).equalsIgnoreCase("") && rstSrhNomi05.getDouble("SRHNOMI05_IMPORTE") != 0) {
					// Datos /Nomina/Incapacidades/Incapacidad
					objCfd.addNominaIncapacidades();
					objCfd.setIncapacidades("DiasIncapacidad", getCantidadStr(rstSrhNomi05.getInt("SRHNOMI05_DIAS")));
					objCfd.setIncapacidades("TipoIncapacidad", rstSrhNomi05.getString("SICCONT72_CODIGO"));
					objCfd.setIncapacidades("Descuento", getImporteStr(rstSrhNomi05.getDouble("SRHNOMI05_IMPORTE")));
				}
			}
			// Horas extras
			JAMRowSet rstSrhNomi06 = objConceptos.getRstHorasExtras(intIdSrhNomi02);
			rstSrhNomi06.beforeFirst();
			while (rstSrhNomi06.next()) {
				// Existe relacion con el catalogo del timbrado
				if (!JAMUtil.JAMConvNullStr(rstSrhNomi06.getString("SICCONT72_CODIGO")).equalsIgnoreCase("") && rstSrhNomi06.getDouble("SRHNOMI06_IMPORTE") != 0) {
					// Datos /Nomina/HorasExtras/HorasExtra
					objCfd.addNominaHorasExtras();
					objCfd.setHorasExtras("Dias", getCantidadStr(rstSrhNomi06.getInt("SRHNOMI06_DIAS")));
					objCfd.setHorasExtras("HorasExtra", getCantidadStr(rstSrhNomi06.getInt("SRHNOMI06_HORAS")));
					objCfd.setHorasExtras("TipoHoras", rstSrhNomi06.getString("SICCONT72_CODIGO"));
					objCfd.setHorasExtras("ImportePagado", getImporteStr(rstSrhNomi06.getDouble("SRHNOMI06_IMPORTE")));
				}
			}
			// Variables para la generacion del pdf
			JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(objThis.ParamJAMIdFuncUsuario(), 3, intIdSrhNomi02, new String[] { "+", "2064" });
			PrinterGrd.setViewGridReportes(true);
			PrinterGrd.JAMStarOnly();
			// Parametros para el reporte
			PrinterGrd.JAMParametersReset();
			// The company ID from the parent's combo is passed as the EMPRESA parameter. If the
			// report does not accept it, the receipt is aborted before any XML is created.
			if (!PrinterGrd.JAMParameters("EMPRESA", "=", new Integer(objThis.getCboEmpresas().getId()).toString())) {
				throw new Exception("No se localizo el parametro EMPRESA");
			}
			// These flags must be set before doCreaXML so that the XML step sees them.
			// Disabled checkboxes still pass their current selected state.
			objCFD.setValidaTimbra(chkValTimbra.isSelected());
			objCFD.setValidaArchivosXmlAndPdf(chkValArchivos.isSelected());
			objCFD.setValidaEnviaCorreo(chkValCorreo.isSelected());
			objCFD.setValidaImprimePdf(chkValImprime.isSelected());
			objCFD.setValidaLlamaPdf(chkValPDF.isSelected());
			objCFD.setValidaTransfiereAlServidor(chkValTransfiere.isSelected());
			// The cursor is reset after this call, so the wait cursor stays on throughout stamping
			// and output.
			objCFD.doCreaXML(new JAMPrinterOut(PrinterGrd));
			JAMCursor.setCursorOff(btoRecibo);
			// When "Muestra Mensajes" is off, none of the recorded errors is shown, and the method
			// ends normally either way.
			if (chkValVeMensajes.isSelected()) {
				if (objCFD.getErrorCta() != null) {
					JAMUtil.showDialog(objCFD.getErrorCta());
				}
				if (objCFD.getErrorMail() != null) {
					JAMUtil.showDialog(objCFD.getErrorMail());
				}
				if (objCFD.getErrorPdf() != null) {
					JAMUtil.showDialog(objCFD.getErrorPdf());
				}
				// This error is the last one checked, so the return has no further effect on the
				// result.
				if (objCFD.getErrorSendFiles() != null) {
					JAMUtil.showDialog(objCFD.getErrorSendFiles());
					return;
				}
			}
		} catch (jam20CFDException eg) {
			// The cause's message is kept behind a fixed prefix, and goEventBtoRecibo shows it
			// with its own prefix added.
			throw new Exception(new StringBuilder("Error al generar Recibo Nomina : ").append(eg.getMessage()).toString());
		}
	}

	/**
	 * Formats an amount with the library's default number of decimals. It resets the number to
	 * zero before setting the value, and it returns the display string that is placed directly
	 * into the XML attributes.
	 */
	private String getImporteStr(double dblValor) {
		objNumTmp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
		objNumTmp.setNumber(0D, JAMLibKernel.getDecimalesDefault());
		objNumTmp.setNumber(dblValor, JAMLibKernel.getDecimalesDefault());
		return objNumTmp.getNumberStr();
	}

	/**
	 * Integer counterpart of getImporteStr, used for days, hours and antiguedad.
	 */
	private String getCantidadStr(int intValor) {
		objNumTmp = new JAMInputNumber(12, JAMInputNumber.JAMINT);
		objNumTmp.setNumber(0);
		objNumTmp.setNumber(intValor);
		return objNumTmp.getNumberStr();
	}

	/**
	 * getPnlTopRecibo must be called before getPnlCentro, because the top-panel getter creates
	 * lblEmpleado and the centre getter adds it. Reversing the two adds would pass a null
	 * component.
	 */
	private void initialize() {
		this.setSize(636, 372);
		this.setLayout(JAMUtil.JAMBorderLayout(5, 5));
		this.add(getPnlTopRecibo(), BorderLayout.NORTH);
		this.add(getPnlBotones(), BorderLayout.SOUTH);
		this.add(getPnlCentro(), BorderLayout.CENTER);
	}

	private JPanel getPnlTopRecibo() {
		if (pnlTopRecibo == null) {
			// The label is only created here and not added to this panel. The centre panel places
			// it.
			lblEmpleado = new JLabel();
			lblEmpleado.setText("Empleado");
			lblEmpleado.setOpaque(false);
			lblEmpleado.setHorizontalAlignment(SwingConstants.CENTER);
			lblEmpleado.setForeground(Color.blue);
			lblEmpleado.setFont(new Font("Dialog", Font.BOLD, 24));
			lblEmpleado.setPreferredSize(new Dimension(100, 38));
			pnlTopRecibo = new JPanel();
			// Two rows: payment method with account, then concept.
			pnlTopRecibo.setLayout(JAMUtil.JAMGridLayout(2, 1, 5, 5));
			pnlTopRecibo.setPreferredSize(new Dimension(100, 47));
			pnlTopRecibo.add(getPnlMetodoPago(), null);
			pnlTopRecibo.add(getPnlConcepto(), null);
		}
		return pnlTopRecibo;
	}

	private JPanel getPnlMetodoPago() {
		if (pnlMetodoPago == null) {
			pnlMetodoPago = new JPanel();
			pnlMetodoPago.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlMetodoPago.add(getPnlTipoDePago(), BorderLayout.WEST);
			pnlMetodoPago.add(getPnlCtaPago(), BorderLayout.CENTER);
		}
		return pnlMetodoPago;
	}

	private JPanel getPnlTipoDePago() {
		if (pnlTipoDePago == null) {
			pnlTipoDePago = new JPanel();
			pnlTipoDePago.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTipoDePago.setPreferredSize(new Dimension(370, 21));
			pnlTipoDePago.add(getLblTipoDePago(), BorderLayout.WEST);
			pnlTipoDePago.add(getCboTipoDePago(), BorderLayout.CENTER);
		}
		return pnlTipoDePago;
	}

	private JAMLabel getLblTipoDePago() {
		if (lblTipoDePago == null) {
			lblTipoDePago = new JAMLabel(1);
			lblTipoDePago.setPreferredSize(new Dimension(130, 21));
			lblTipoDePago.setIconInput(1);
			lblTipoDePago.setText("Metodo de Pago :");
		}
		return lblTipoDePago;
	}

	private JAMCombo getCboTipoDePago() {
		if (cboTipoDePago == null) {
			cboTipoDePago = new JAMCombo();
		}
		return cboTipoDePago;
	}

	private JPanel getPnlCtaPago() {
		if (pnlCtaPago == null) {
			pnlCtaPago = new JPanel();
			pnlCtaPago.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCtaPago.add(getLblCtaPago(), BorderLayout.WEST);
			pnlCtaPago.add(getTxtCtaPago(), BorderLayout.CENTER);
		}
		return pnlCtaPago;
	}

	private JAMLabel getLblCtaPago() {
		if (lblCtaPago == null) {
			lblCtaPago = new JAMLabel(1);
			lblCtaPago.setPreferredSize(new Dimension(130, 21));
			lblCtaPago.setIconInput(1);
			lblCtaPago.setText("Cta. Pago :");
		}
		return lblCtaPago;
	}

	private JAMInputText getTxtCtaPago() {
		if (txtCtaPago == null) {
			txtCtaPago = new JAMInputText(50);
		}
		return txtCtaPago;
	}

	private JPanel getPnlConcepto() {
		if (pnlConcepto == null) {
			pnlConcepto = new JPanel();
			pnlConcepto.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlConcepto.add(getLblConcepto(), BorderLayout.WEST);
			pnlConcepto.add(getTxtConcepto(), BorderLayout.CENTER);
		}
		return pnlConcepto;
	}

	private JAMLabel getLblConcepto() {
		if (lblConcepto == null) {
			lblConcepto = new JAMLabel(1);
			lblConcepto.setPreferredSize(new Dimension(130, 21));
			lblConcepto.setIconInput(1);
			lblConcepto.setText("Concepto :");
		}
		return lblConcepto;
	}

	private JAMInputText getTxtConcepto() {
		if (txtConcepto == null) {
			txtConcepto = new JAMInputText(100);
		}
		return txtConcepto;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBotones.setPreferredSize(new Dimension(100, 21));
			pnlBotones.add(getPnlBotonesDer(), BorderLayout.EAST);
		}
		return pnlBotones;
	}

	/**
	 * The button text is changed by clear() between "Genera Recibo" and "Regenera Recibo", but
	 * both texts trigger the same handler.
	 */
	private JAMButtonPrinter getBtoRecibo() {
		if (btoRecibo == null) {
			btoRecibo = new JAMButtonPrinter();
			btoRecibo.setText("Genera Recibo");
			btoRecibo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goEventBtoRecibo();
				}
			});
		}
		return btoRecibo;
	}

	/**
	 * The right column holds the options, the cancelled grid and the recover button. The employee
	 * name sits on top of this centre area.
	 */
	private JPanel getPnlCentro() {
		if (pnlCentro == null) {
			pnlCentro = new JPanel();
			pnlCentro.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCentro.add(getPnlRigth(), BorderLayout.EAST);
			pnlCentro.add(lblEmpleado, BorderLayout.NORTH);
		}
		return pnlCentro;
	}

	private JPanel getPnlValidacionSalidas() {
		if (pnlValidacionSalidas == null) {
			pnlValidacionSalidas = new JPanel();
			// Eight checkboxes in four rows of two. Add order decides their grid position.
			pnlValidacionSalidas.setLayout(JAMUtil.JAMGridLayout(4, 2, 5, 5));
			pnlValidacionSalidas.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
			pnlValidacionSalidas.setPreferredSize(new Dimension(100, 99));
			pnlValidacionSalidas.add(getChkValTimbra(), null);
			pnlValidacionSalidas.add(getChkValVeMensajes(), null);
			pnlValidacionSalidas.add(getChkValImprime(), null);
			pnlValidacionSalidas.add(getChkValArchivos(), null);
			pnlValidacionSalidas.add(getChkValPDF(), null);
			pnlValidacionSalidas.add(getChkValTransfiere(), null);
			pnlValidacionSalidas.add(getChkValCorreo(), null);
			pnlValidacionSalidas.add(getChkValSinCeros(), null);
		}
		return pnlValidacionSalidas;
	}

	private JCheckBox getChkValImprime() {
		if (chkValImprime == null) {
			chkValImprime = new JCheckBox();
			chkValImprime.setBounds(new Rectangle(5, 5, 146, 21));
			chkValImprime.setText("Imprime archivo PDF");
		}
		return chkValImprime;
	}

	private JCheckBox getChkValArchivos() {
		if (chkValArchivos == null) {
			chkValArchivos = new JCheckBox();
			chkValArchivos.setBounds(new Rectangle(165, 5, 176, 21));
			chkValArchivos.setText("Valida archivos PDF y XML");
		}
		return chkValArchivos;
	}

	private JCheckBox getChkValTransfiere() {
		if (chkValTransfiere == null) {
			chkValTransfiere = new JCheckBox();
			chkValTransfiere.setBounds(new Rectangle(5, 30, 156, 24));
			chkValTransfiere.setText("Transfiere al Servidor");
		}
		return chkValTransfiere;
	}

	private JCheckBox getChkValCorreo() {
		if (chkValCorreo == null) {
			chkValCorreo = new JCheckBox();
			chkValCorreo.setBounds(new Rectangle(5, 55, 156, 24));
			chkValCorreo.setText("Envia por Correo");
		}
		return chkValCorreo;
	}

	private JCheckBox getChkValPDF() {
		if (chkValPDF == null) {
			chkValPDF = new JCheckBox();
			chkValPDF.setBounds(new Rectangle(165, 30, 176, 24));
			chkValPDF.setText("Abre archivo PDF ");
		}
		return chkValPDF;
	}

	private JCheckBox getChkValVeMensajes() {
		if (chkValVeMensajes == null) {
			chkValVeMensajes = new JCheckBox();
			chkValVeMensajes.setBounds(new Rectangle(165, 55, 176, 24));
			chkValVeMensajes.setText("Muestra Mensajes");
		}
		return chkValVeMensajes;
	}

	private JCheckBox getChkValSinCeros() {
		if (chkValSinCeros == null) {
			chkValSinCeros = new JCheckBox();
			chkValSinCeros.setBounds(new Rectangle(5, 80, 116, 21));
			chkValSinCeros.setText("Sin Ceros Folio ");
		}
		return chkValSinCeros;
	}

	private JPanel getPnlRigth() {
		if (pnlRigth == null) {
			pnlRigth = new JPanel();
			pnlRigth.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRigth.setPreferredSize(new Dimension(380, 21));
			pnlRigth.add(getPnlValidacionSalidas(), BorderLayout.NORTH);
			pnlRigth.add(getBtoRecuperaArchivos(), BorderLayout.SOUTH);
			pnlRigth.add(getGrdCancelados(), BorderLayout.CENTER);
		}
		return pnlRigth;
	}

	/**
	 * Starts disabled through clear() until an active stamped receipt is loaded.
	 */
	private JAMButtonAccion getBtoRecuperaArchivos() {
		if (btoRecuperaArchivos == null) {
			btoRecuperaArchivos = new JAMButtonAccion();
			btoRecuperaArchivos.setHorizontalAlignment(SwingConstants.LEFT);
			btoRecuperaArchivos.setText("Recupera archivos pdf y xml del Servidor");
			btoRecuperaArchivos.setPreferredSize(new Dimension(100, 21));
			btoRecuperaArchivos.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goEventBtoRecuperaArchivos();
				}
			});
		}
		return btoRecuperaArchivos;
	}

	private JPanel getPnlBotonesDer() {
		if (pnlBotonesDer == null) {
			pnlBotonesDer = new JPanel();
			pnlBotonesDer.setLayout(JAMUtil.JAMGridLayout(1, 5, 5, 5));
			pnlBotonesDer.setPreferredSize(new Dimension(380, 21));
			pnlBotonesDer.add(getBtoCancela(), null);
			pnlBotonesDer.add(getBtoRecibo(), null);
		}
		return pnlBotonesDer;
	}

	/**
	 * Enabled only when clear() finds a UUID on the first active receipt row.
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setText("Cancela Recibo");
			btoCancela.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goEventBtoCancela();
				}
			});
		}
		return btoCancela;
	}

	/**
	 * Filled from VW_SRHNOMI18_CANCELADOS by rstGrillaCancelados on each startUp.
	 */
	private JAMGrid getGrdCancelados() {
		if (grdCancelados == null) {
			grdCancelados = new JAMGrid();
			grdCancelados.setTitulo("Recibos Cancelados");
		}
		return grdCancelados;
	}

	/**
	 * Its listener runs only on user clicks, not on setSelected calls from clear(). It enables or
	 * disables the seven dependent options and resets their values.
	 */
	private JCheckBox getChkValTimbra() {
		if (chkValTimbra == null) {
			chkValTimbra = new JCheckBox();
			chkValTimbra.setText("Timbra Recibo con el PAC");
			chkValTimbra.setForeground(Color.RED);
			chkValTimbra.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// When ticked, every option is enabled and ticked except "Sin Ceros Folio",
					// which is cleared.
					if (chkValTimbra.isSelected()) {
						chkValVeMensajes.setEnabled(true);
						chkValImprime.setEnabled(true);
						chkValPDF.setEnabled(true);
						chkValCorreo.setEnabled(true);
						chkValArchivos.setEnabled(true);
						chkValTransfiere.setEnabled(true);
						chkValSinCeros.setEnabled(true);
						chkValVeMensajes.setSelected(true);
						chkValImprime.setSelected(true);
						chkValPDF.setSelected(true);
						chkValCorreo.setSelected(true);
						chkValArchivos.setSelected(true);
						chkValTransfiere.setSelected(true);
						chkValSinCeros.setSelected(false);
					} else {
						// When unticked, the options are greyed out, but messages, printing and
						// opening the PDF stay selected. Email, file checks, transfer and no-zero
						// folio are cleared, and doCreaFactura passes these states on as they are.
						chkValVeMensajes.setEnabled(false);
						chkValImprime.setEnabled(false);
						chkValPDF.setEnabled(false);
						chkValCorreo.setEnabled(false);
						chkValArchivos.setEnabled(false);
						chkValTransfiere.setEnabled(false);
						chkValSinCeros.setEnabled(false);
						chkValVeMensajes.setSelected(true);
						chkValImprime.setSelected(true);
						chkValPDF.setSelected(true);
						chkValCorreo.setSelected(false);
						chkValArchivos.setSelected(false);
						chkValTransfiere.setSelected(false);
						chkValSinCeros.setSelected(false);
					}
				}
			});
		}
		return chkValTimbra;
	}

}
