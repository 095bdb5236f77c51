/*
 * Maintenance form built on JAMForm. start fills the selection grid with rows from mel_funcion_vw,
 * sorted by Descripcion. The Evento handlers that take a ButtonPressedEvent drive add, modify and
 * delete on the SOCSYST04_DET_FUNCIONES rows for the current troncal id. EventoModi, EventoAlta
 * and EventoBaja first load those rows into rstTroncal. The matching EventoAcepta handlers then
 * change rstTroncal and send it in one transaction through rstGrabaTroncal, which also refreshes
 * the grid. rstTroncal is shared by all handlers, so each Acepta handler depends on an earlier
 * load having filled it.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class SrhRelo01 extends JAMForm implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private JPanel Container_Frm = null;

	private NumberFormat df1 = NumberFormat.getNumberInstance(Locale.ENGLISH);
	
	private DecimalFormat dfd1 = new DecimalFormat("#0.00");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private SimpleDateFormat sdff = new SimpleDateFormat("MM'/'dd'/'yyyy");
	
	/**
	 * Rows for the current troncal id. It stays null until rstRecuperaTroncal runs, and each
	 * reload replaces it along with any changes it held.
	 */
	private JAMRowSet rstTroncal;
	private int intIdFalso = 0;
	
	public SrhRelo01() {
		super();
		initialize();
	}
	
	private void initialize() {
		// Registers this form and its container with JAMForm before start queries the database.
		this.setClass(this,0,this.getContainer_Frm());
		this.start();
	}
		
	public void start(){	
		try {
			 String[] arrSqls = new String[3];
			 arrSqls[0] = ("Select Id_funcion, descripcion, comando, id_estado_menu, estado from  mel_funcion_vw");
			 // Only rstRecibe[0], the rows from the view, is used.
			 JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
			 this.getSelectionGrid().setSortedView(new JAMSortedView(rstRecibe[0]));
			 this.getSelectionGrid().addSortKey("Descripcion");
			 this.getSelectionGrid().getColumn("Descripcion").setHeader("Descripcion");
			 this.getSelectionGrid().getColumn("Comando").setHeader("Comando");
			 // The id columns stay in the rowset but are hidden from the grid.
			 this.getSelectionGrid().getColumn("Id_funcion").setVisible(false);
			 this.getSelectionGrid().getColumn("Id_estado_menu").setVisible(false);
			 // Column widths are adjusted after the headers and visibility are set, so only the
			 // visible columns count.
			 this.getSelectionGrid().adjustcolumnWidht();
			 this.getSelectionGrid().repaint();			 
		} catch (Exception e) {
			// If loading fails, the message is shown and the form is closed, because it cannot
			// work without its selection rows.
			this.showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
			dispose();
		}
	}
    
    public void EventoModi(ButtonPressedEvent e) throws Exception{
    	// Checks the grid selection, using this message, before any rows are loaded.
    	JAMValidaVista("Debe elegir una fila de la grilla");
    	this.rstRecuperaTroncal(0);
    	this.rstLimpiaPantalla(0);
    	// After clearing the screen, this only positions rstTroncal on its first row.
    	this.rstMueveRowsetAPantalla(0);
	}
    public void EventoAlta(ButtonPressedEvent e) throws Exception{
    	this.rstRecuperaTroncal(0);
    	this.rstLimpiaPantalla(0);
	}
	public void EventoBaja(ButtonPressedEvent e) throws Exception{
		// Baja reuses Modi's load, so the row to delete is already current when EventoAceptaBaja
		// runs.
		this.EventoModi(e);
	}
	public void EventoInforme(ButtonPressedEvent e) throws Exception{}
	public void EventoReporte(ButtonPressedEvent e) throws Exception{}
	public void EventoConsulta(ButtonPressedEvent e) throws Exception{}
    public void EventoErrorAltBajaModi() throws Exception {}
	
	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception{
		// rstValidaGets reports a failed check by throwing, which stops the handler before
		// rstTroncal is changed.
		this.rstValidaGets(0);
		// The insert row has to be entered before screen values are copied and before insertRow;
		// moveToCurrentRow then returns the cursor to the row it was on.
		rstTroncal.moveToInsertRow();
		this.rstMuevePantallaARowset(0);
		rstTroncal.insertRow();
		rstTroncal.moveToCurrentRow();
		this.rstGrabaTroncal(0);
	}
	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception{
		this.rstValidaGets(0);
		// Makes sure the cursor is on a real row rather than the insert row before updateRow
		// applies the screen values.
		rstTroncal.moveToCurrentRow();
		this.rstMuevePantallaARowset(0);
		rstTroncal.updateRow();
		this.rstGrabaTroncal(0);
	}
	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception{
		// Deletes the current row, which rstMueveRowsetAPantalla positioned on the first row
		// during EventoBaja.
		rstTroncal.deleteRow();
		this.rstGrabaTroncal(0);
	}
	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception{}
	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception{}
	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception{}
	public void EventoCancela(){}
	
	public void EventoErrorCancelaAcepta() throws Exception {
		// Pending id changes are cancelled first, then the rows are reloaded from the database and
		// the cursor is placed on the first row.
		rstTroncal.cancelIDModifications();
		this.rstRecuperaTroncal(0);
		rstTroncal.first();
	}
	
	public void rstRecuperaTroncal(int argFlag) throws Exception{
		String[] arrSqls = new String[1];
		// The value of getIdTroncal is concatenated into the WHERE clause, so only that troncal's
		// rows are loaded.
		arrSqls[0] = "SELECT RELA_SOCSYST10,RELA_SOCSYST03,ID_SOCSYST04,SOCSYST04_DESCRI,SOCSYST04_FUNCION FROM SOCSYST04_DET_FUNCIONES WHERE ID_SOCSYST04 = "+this.getIdTroncal();
		JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
		this.rstTroncal = rstRecibe[0];
	}
	/**
	 * After the transaction the selection grid queries its view again, so saved changes show
	 * without reopening the form.
	 */
	public void rstGrabaTroncal(int argFlag)throws Exception{
		JAMDataActionsGroup write = new JAMDataActionsGroup(); 	
		// A single action for rstTroncal, tagged with this descriptor string, is sent as one
		// transaction.
		write.addAction(rstTroncal,new String[]{"NAME=FUNCION;ID_SOCSYST04"});
		JAMClienteDB.setTransaction(write);
		this.getSelectionGrid().refreshData();
	}
	public void rstMueveRowsetAPantalla(int argFlag)throws Exception{
		rstTroncal.first();
	}
	public void rstMuevePantallaARowset(int argFlag)throws Exception{
	}
	
	public void rstLimpiaPantalla(int argFlag){
		switch (argFlag) {
		default:
		}
	}

	public boolean rstValidaGets(int argFlag)throws Exception{
		
		// Bloque para la revision de los campos de texto.
		
		   String aGetInputTexto[][] = new String[1][2];
		   // Each row pairs a field value in column 0 with its label text in column 1. An empty
		   // value throws an exception naming that label.
		   aGetInputTexto[0][0] = "Valor del objeto --> txtPrueba.getText().trim()";
		   aGetInputTexto[0][1] = "Descripcion del Label --> lblPrueba.getText().trim()";
			for(int i=0; i < aGetInputTexto.length ;i++){
				if (aGetInputTexto[i][0].equalsIgnoreCase("")){
					throw new Exception("Debe ingresar el campos "+aGetInputTexto[i][1]+" solicitados");
				}
			}
			
		// Bloque para la revision de los combos se usa Int.
			
			int aGetInputComboInt[] = new int[1];
			String aGetInputComboStr[] = new String[aGetInputComboInt.length];
				// A combo value of -1 counts as no selection and throws an exception naming the
				// combo's label.
				aGetInputComboInt[0] =0;
				aGetInputComboStr[0] = "Descripcion del Label ---> lblPrueba.getId()";
			for(int i=0; i < aGetInputComboInt.length;i++)
				if(aGetInputComboInt[i] == -1){
					throw new Exception("Debe Seleccionar el Combo "+aGetInputComboStr[i]+" solicitados");
				}
		return true;
	}
	
	private JPanel getContainer_Frm() {
		// Built once and handed to setClass as the form's body panel.
		if(Container_Frm == null) {
			Container_Frm = new JPanel();
			Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			Container_Frm.setSize(743, 250);
			Container_Frm.setBackground(new Color(238, 238, 238));
		}
		return Container_Frm;
	}


	
}
