/*
 * Lists the SOCSYST10 rows whose type equals the form parameter in a selection grid, and lets the
 * user add, edit or delete one row through two text fields. Each Evento handler reloads the chosen
 * row into rstTroncal and fills or clears the fields. The matching EventoAcepta handler then
 * copies the fields back, applies the change and writes it in a JAMDataActionsGroup transaction
 * before refreshing the grid. rstTroncal is shared state: the Acepta handlers assume an earlier
 * Evento handler has loaded it.
 */
package mx.com.dorlavio.jamsoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Catalogo generico: los renglones de SOCSYST10 del tipo que llega como parametro de la forma
 * (por ejemplo "mx.com.dorlavio.jamsoc.SocSyst10 [TP30]"), con su codigo y su descripcion.
 */
public class SocSyst10 extends JAMForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The placeholder is bound to getParametro(). EventoAceptaAlta stores that same value in
	 * SOCSYST10_TIPO, so new rows show up in this grid after the refresh.
	 */
	private static final String SQL_CATALOGO = "SELECT ID_SOCSYST10, SOCSYST10_CODIGO, SOCSYST10_FILTRO_DES FROM SOCSYST10 WHERE SOCSYST10_TIPO = ?";

	private JPanel Container_Frm = null;

	private JAMInputText txtCodigo = null;

	private JAMInputText txtDescripcion = null;

	private JAMLabel lblCodigo = null;

	private JAMLabel lblDescripcion = null;

	/**
	 * Stays null until rstRecuperaTroncal runs. It holds at most the one row selected by id.
	 */
	private JAMRowSet rstTroncal;

	public SocSyst10() {
		super();
		initialize();
	}

	private void initialize() {
		this.setClass(this, 0, this.getContainer_Frm());
		// Solo alta, modificacion y baja
		for (int i = 3; i <= 5; i++)
			this.setButtonVisible(i, false);
		this.start();
	}

	public void start() {
		try {
			// Any failure here, including the query, shows the message and closes the form.
			this.getSelectionGrid().setSortedView(new JAMSortedView(JAMClienteDB.getRowSet(SQL_CATALOGO, getParametro())));
			this.getSelectionGrid().addSortKey("SOCSYST10_CODIGO");
			this.getSelectionGrid().getColumn("SOCSYST10_CODIGO").setHeader("Codigo");
			this.getSelectionGrid().getColumn("SOCSYST10_FILTRO_DES").setHeader("Descripcion");
			this.getSelectionGrid().getColumn("ID_SOCSYST10").setVisible(false);
			this.getSelectionGrid().adjustcolumnWidht();
		} catch (Exception e) {
			this.showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
			dispose();
		}
	}

	public void EventoModi(ButtonPressedEvent e) throws Exception {
		JAMValidaVista("Debe elegir una fila de la grilla");
		// The row must be loaded before rstMueveRowsetAPantalla reads it.
		this.rstRecuperaTroncal(0);
		this.rstLimpiaPantalla(0);
		this.rstMueveRowsetAPantalla(0);
	}

	public void EventoAlta(ButtonPressedEvent e) throws Exception {
		this.rstRecuperaTroncal(0);
		this.rstLimpiaPantalla(0);
	}

	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		// Deleting reuses the edit path, so the user sees the row's values before confirming.
		this.EventoModi(e);
	}

	public void EventoInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoReporte(ButtonPressedEvent e) throws Exception {
	}

	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoErrorAltBajaModi() throws Exception {
	}

	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {
		// Validation throws before any row is inserted, so an empty field leaves rstTroncal
		// unchanged.
		this.rstValidaGets(0);
		rstTroncal.moveToInsertRow();
		// The type has no field on screen, so it comes from the form parameter.
		rstTroncal.updateString("SOCSYST10_TIPO", getParametro());
		this.rstMuevePantallaARowset(0);
		rstTroncal.insertRow();
		// Brings the cursor back from the insert row before the write.
		rstTroncal.moveToCurrentRow();
		this.rstGrabaTroncal(0);
	}

	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {
		this.rstValidaGets(0);
		// Positions on the single row loaded by id, because updateRow acts on the current row.
		rstTroncal.first();
		this.rstMuevePantallaARowset(0);
		rstTroncal.updateRow();
		this.rstGrabaTroncal(0);
	}

	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
		// Same positioning as in the edit, here for deleteRow.
		rstTroncal.first();
		rstTroncal.deleteRow();
		this.rstGrabaTroncal(0);
	}

	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoCancela() {
	}

	public void EventoErrorCancelaAcepta() throws Exception {
		// Reading the row again replaces rstTroncal, which drops any insert, update or delete an
		// Acepta handler left in memory.
		this.rstRecuperaTroncal(0);
	}

	/**
	 * El renglon elegido (ninguno en el alta), con todas sus columnas.
	 */
	public void rstRecuperaTroncal(int argFlag) throws Exception {
		rstTroncal = JAMClienteDB.getRowSet("SELECT * FROM SOCSYST10 WHERE ID_SOCSYST10 = ?", this.getIdTroncal());
	}

	public void rstGrabaTroncal(int argFlag) throws Exception {
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(rstTroncal, new String[] { "NAME=CATALOGO;ID_SOCSYST10" });
		JAMClienteDB.setTransaction(write);
		// Runs only if setTransaction returns without throwing, so the grid shows the saved state.
		this.getSelectionGrid().refreshData();
	}

	public void rstMueveRowsetAPantalla(int argFlag) throws Exception {
		rstTroncal.first();
		txtCodigo.setText(rstTroncal.getString("SOCSYST10_CODIGO"));
		txtDescripcion.setText(rstTroncal.getString("SOCSYST10_FILTRO_DES"));
	}

	public void rstMuevePantallaARowset(int argFlag) throws Exception {
		// Trimming here and in rstValidaGets means text made only of spaces is rejected, and
		// stored values carry no outer blanks.
		rstTroncal.updateString("SOCSYST10_CODIGO", txtCodigo.getText().trim());
		rstTroncal.updateString("SOCSYST10_FILTRO_DES", txtDescripcion.getText().trim());
	}

	public void rstLimpiaPantalla(int argFlag) {
		txtCodigo.setText("");
		txtDescripcion.setText("");
	}

	/**
	 * Codigo y descripcion son obligatorios; el primero vacio lanza una excepcion con su
	 * etiqueta.
	 */
	public boolean rstValidaGets(int argFlag) throws Exception {
		// Each trimmed value is paired with its label. Codigo is checked first, so when both are
		// empty the message names Codigo.
		String[][] aGetInputTexto = { { txtCodigo.getText().trim(), lblCodigo.getText().trim() },
				{ txtDescripcion.getText().trim(), lblDescripcion.getText().trim() } };
		for (int i = 0; i < aGetInputTexto.length; i++)
			if (aGetInputTexto[i][0].equals(""))
				throw new Exception("Debe ingresar el campo " + aGetInputTexto[i][1] + " solicitado");
		return true;
	}

	private JPanel getContainer_Frm() {
		if (Container_Frm == null) {
			Container_Frm = new JPanel();
			Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// Two rows, one per capture line. Placing the panel NORTH keeps it at its preferred
			// height.
			JPanel pnlDatos = new JPanel(new GridLayout(2, 1, 5, 5));
			lblCodigo = new JAMLabel();
			lblCodigo.setText("Codigo :");
			lblCodigo.setIconInput(1);
			lblDescripcion = new JAMLabel();
			lblDescripcion.setText("Descripcion :");
			lblDescripcion.setIconInput(1);
			txtCodigo = new JAMInputText(20);
			txtDescripcion = new JAMInputText(100);
			pnlDatos.add(getPnlLinea(lblCodigo, txtCodigo));
			pnlDatos.add(getPnlLinea(lblDescripcion, txtDescripcion));
			Container_Frm.add(pnlDatos, BorderLayout.NORTH);
		}
		return Container_Frm;
	}

	/**
	 * Una linea de captura: la etiqueta a la izquierda y el campo.
	 */
	static JPanel getPnlLinea(JAMLabel argEtiqueta, JAMInputText argTexto) {
		JPanel pnlLinea = new JPanel(JAMUtil.JAMBorderLayout(5, 5));
		// The fixed label width lines up both text fields, because BorderLayout.WEST keeps the
		// preferred width.
		argEtiqueta.setPreferredSize(new Dimension(140, 21));
		pnlLinea.add(argEtiqueta, BorderLayout.WEST);
		pnlLinea.add(argTexto, BorderLayout.CENTER);
		return pnlLinea;
	}
}
