/*
 * Form for a payroll header: the user picks a company, charge (cargo) and credit (abono) accounts,
 * a date range and a "Con Nomina"/"Sin Nomina" filter, and the button beside the filters loads
 * matching employee rows into the selection grid. The alta, modificación and baja events first
 * check those filters with ValidaPrincipal. They then load the header row into rstTroncal and hand
 * detail work to the SrhNomi01Detalles panel. On accept, the header, the policy, its lines and the
 * employee retribution and retention rows are written as one transaction. The fields idTroncal,
 * rstTroncal and the year, month and week numbers are shared state. The date listeners and
 * rstMuevePantallaARowset set those numbers, and the save path reads them.
 */
package mx.com.dorlavio.jamsrh;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.JTable;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboTree;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMHierarchicalView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Event methods named Evento* are the hooks that JAMForm's button bar calls; the ones left empty
 * accept the action without doing extra work here.
 */
public class SrhNomi01 extends JAMForm implements Serializable {

	    private static final long serialVersionUID = 1L;

		/**
		 * Flag passed to every rst* method; in the switch statements below, 0 picks the
		 * main-screen branch and 1 the detail branch, which has no steps.
		 */
		public static final int SCR_ALL     = 0;
		
		public static final int SCR_ALTA    = 1;

		
		/**
		 * Root panel, built lazily by getContainer_Frm and handed to setClass in initialize; it
		 * holds the company caption and the split pane.
		 */
		private JPanel Container_Frm = null;
		
		private JPanel pnlCabecera = null;
		
		/**
		 * Filter panel holding the company, organisation, cargo, abono, date, filter and check box
		 * inputs; start hands it to addCabPanel.
		 */
		private JPanel pnlConsulta = null;
		
		private JPanel pnlConsulta1 = null;
		
		private JPanel pnlConsulta2 = null;
		
		private JPanel pnlConsulta3 = null;
		
		private JPanel pnlConsulta4 = null;
		
		private JPanel pnlConsulta5 = null;
		
		private JPanel pnlConsulta6 = null;
		
		private JPanel pnlConsulta7 = null;
		
		private JPanel pnlConsulta8 = null;
		
		private JPanel pnlConsulta9 = null;
		
		private JPanel pnlConsulta10 = null;
		
		private JPanel pnlConsulta11 = null;
		
		private JPanel pnlEmpleados = null;
		
		/**
		 * Detail panel built with a reference to this form; the events delegate to it for loading
		 * and validating details, building the policy, returning the rowsets that are written, and
		 * backing up or restoring the grid. It is created during initialize through
		 * getJSplitPane2, so it exists before any event runs.
		 */
		private SrhNomi01Detalles objSrhNomi01Detalles = null;
		
		private JAMLabel lblEmpresaCab = null;  
		
		private JAMLabel lblOrganigrama = null;
		
		private JAMLabel lblFecha = null;
		
		private JAMLabel lblFecha2 = null;
		
		private JAMLabel lblSemana = null;
		
		private JAMLabel lblIngreso = null;
		
		private JAMLabel lblNomina = null;
		
		private JAMLabel lblEgreso = null;
		
		private JAMLabel lblSemana2 = null;
		
		private JAMInputText txtEmpresa = null;
		
		/**
		 * Its id is read by every filter query, by Llena_Combos, by the report parameters and, for
		 * a new header, by RELA_SOCSYST01; ValidaPrincipal rejects an id of -1.
		 */
		public JAMCombo cboEmpresa = null;
		
		public JAMCombo cboCargo = null;
		
		public JAMCombo cboAbono = null;
		
		/**
		 * Its selected text decides which view CargaGridConsulta queries, and ValidaPrincipal and
		 * EventoReporte compare it against the two literals in Filtro.
		 */
		private JComboBox cboNomina = null;
		
		private JAMComboTree cboTreeOrga = null;
		
		private JDateChooser datFecha = null;
		
		/**
		 * The "hasta" date bounds the grid query, and its year, month and week are also stored on
		 * the header when it is saved.
		 */
		public JDateChooser datFecha2 = null;
		
		/**
		 * Its selected state is turned into an int by JAMUtil.JAMConvBoolean and passed as a
		 * parameter to the payroll views; it starts selected.
		 */
		private JCheckBox chkEmpleados = null;
		
		private JAMButtonVe btoVe = null;
		
		private JSplitPane jSplitPane2 = null;
		
    	public JAMGrid grdEmpleados = null;
    		    	
    	/**
    	 * Header rowset for one payroll, loaded by rstRecuperaTroncal, filled by
    	 * rstMuevePantallaARowset or emptied by Valida_Eliminacion, and written by
    	 * rstGrabaTroncal.
    	 */
    	public JAMRowSet rstTroncal;
    	
    	/**
    	 * Copy of the search rowset trimmed by rstRstTemp to the rows the current action works on.
    	 */
    	public JAMRowSet rstTemp;
    	
    	/**
    	 * Key of the header being edited: it comes from the selected grid row for modificación and
    	 * baja and is 0 for alta, which also tells rstMuevePantallaARowset to set the key and
    	 * company.
    	 */
    	public int idTroncal;
    	
    	/**
    	 * Policy id read from the selected row in EventoModi.
    	 */
    	public int idPoliza;
    	
    	/**
    	 * Year, month, day and week are written by Devuelve_Fecha; both date choosers call it, so
    	 * the values reflect whichever date was processed last until rstMuevePantallaARowset
    	 * recomputes them from the "hasta" date.
    	 */
    	private int intAnio;
    	
    	private int intMes;
    	
    	private int intDia;
    	
    	private int intSemana;

    	/**
    	 * One pattern serves both the date literals inside SQL and the by-day comparison in
    	 * ValidaPrincipal, so changing it changes both.
    	 */
    	private SimpleDateFormat fecha = new SimpleDateFormat("dd.MM.yyyy");
    	
        /**
         * The two filter labels loaded into cboNomina; the code compares the selected item's text
         * against these same literals, so renaming one means updating those comparisons.
         */
        public String[] Filtro = new String[] { "Con Nomina", "Sin Nomina" };   		
        
	    /** This method initializes an instance of the "SrhNomi01" class
	     * @param none
	     * @return none
	     */

	    public SrhNomi01() {
	        // The JAMForm set-up has to run before initialize configures buttons and panels on it.
	        super();
	        initialize();
	    }

	    /** This method initializes this
	     * @param none
	     * @return void
	     */

	    private void initialize() {
	    	// Registers this form and its root panel with JAMForm, then sets up the button bar;
	    	// button 1 gets the caption Ver/Modificar.
	    	this.setSize(586, 144);
	        this.setClass( this   , 0, getContainer_Frm());       
		    this.setButtonSetupDefault(); 
		    this.setButtonVisible( 1, true );
		    this.setButtonVisible( 2, true );
		    this.setButtonVisible( 0, true );
		    this.setButtonCaption( 1, "Ver/Modificar");
    		this.setCancelaDblClickModi(true);
    		// Builds the filter panel and with it cboEmpresa, cboTreeOrga and the date choosers;
    		// start reads those fields, so this call must come first or they would still be null.
    		getPnlConsulta();
		    start();
		}
		
		/** 
		* @param none
		* @return void
		*/
		public void start() {
			
			try {
				
				// Both queries go in one getRowSets call and the results come back in the same
				// order: index 0 is the companies, index 1 the organisation tree.
				String arrSql[] = new String[2];				
				arrSql[0] = "SELECT * FROM CBO_CLIENTES_EMPRESAS";
								
				// Security level 1 sends '-1' to the organisation view; any other level sends the
				// user's level code, quoted as a string literal.
				if(JAMNivelSeguridad() == 1){
					arrSql[1] = "SELECT * FROM VW_SOCWFLO01_ORDER('-1')";
				}else{
					arrSql[1] = "SELECT * FROM VW_SOCWFLO01_ORDER('" + JAMNivelCodigo() + "')";
				}
			
				JAMRowSet[] rstTmp = JAMClienteDB.getRowSets( arrSql );
				cboEmpresa.setModel(new JAMComboView( rstTmp[0], "ID_SOCSYST01", "ENTIDAD", true ));
				cboTreeOrga.SetModel(new JAMHierarchicalView("Organizacion","ID_SOCWFLO01","RELA_SOCWFLO01","SOCWFLO01_DESCRI",rstTmp[1]));
				// Opens the organisation tree on the user's organisational unit as reported by
				// JAMLibKernel.
				cboTreeOrga.positionById(JAMLibKernel.JAMUnidadOrganica());
				this.addCabPanel(this.getPnlConsulta());
				
				// When the session already carries a company id (non-zero), the combo is fixed on
				// it and locked, and the cargo and abono lists are loaded at once; otherwise they
				// load when the user picks a company.
				if(JAMLibKernel.getIdSocSyst01() != 0){
					
					cboEmpresa.positionAt(JAMLibKernel.getIdSocSyst01());
					cboEmpresa.setEnabled(false);
					Llena_Combos();
				}
				
			}catch(Exception e){
				showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
				dispose();
			}		
		
		}
		
    	/**Evento Modificar:
    	 *@throws Exception
    	 */	    	
	    public void EventoModi(ButtonPressedEvent e) throws Exception {
	    	
	    	// ValidaPrincipal either returns true or throws, so a failed check stops the event
	    	// with its message. The steps then run in order. rstRstTemp copies the rows. The ids
	    	// are read from the current search row. The header and details are loaded, the company
	    	// caption is set, and the detail tables are filled and the grid backed up.
	    	if(ValidaPrincipal(this.getLastButtonPressed())){
	    	   rstRstTemp();
	    	   idTroncal = getSearchRowset().getInt("ID_SRHNOMI01");
	    	   idPoliza = getSearchRowset().getInt("RELA_MSGPOLI01");
	    	   rstRecuperaTroncal(SCR_ALL);
	    	   rstLimpiaPantalla(SCR_ALL);
	    	   rstMueveRowsetAPantalla(SCR_ALL);
	    	}
	    }
    
    	/**Evento Alta:
    	 *@throws Exception
    	 */	    	
	    public void EventoAlta(ButtonPressedEvent e) throws Exception {
    
	    	if(ValidaPrincipal(this.getLastButtonPressed())){
	    		rstRstTemp();
	    		// With id 0 the header query selects ID_SRHNOMI01 = 0, and rstMuevePantallaARowset
	    		// later uses the same 0 to set the new header's key and company.
	    		idTroncal = 0;
	    		rstRecuperaTroncal(SCR_ALL);
	    		rstLimpiaPantalla(SCR_ALL);
	    		rstMueveRowsetAPantalla(SCR_ALL);
	    	}
	    }
    	
    	/**Evento Reporte:
    	 */
    	public void EventoReporte( ButtonPressedEvent e ) throws Exception { 
    		
    		try{
    			
    			// The report is only built from existing payrolls, so the "Sin Nomina" filter is
    			// refused before any dialog opens.
    			if(!cboNomina.getSelectedItem().toString().equalsIgnoreCase("Con Nomina")){
    				throw new Exception("Debe Seleccionar el Filtro con Nomina");
    			}
    			
    			this.JAMValidaVista( "Debe seleccionar un registro de la grilla" );
    	    	
    			// Opens the report chooser for this user's function; the report runs only if its
    			// accept button was pressed.
    			JAMPrinterGrd PrinterGrd = new JAMPrinterGrd( this.ParamJAMIdFuncUsuario(), 3, 1 );
    	    	PrinterGrd.setVisible( true );
    	    	JAMPrinterOut PrinterOut = null;
    	    	
    	    	if(PrinterGrd.getButtonAceptar()){

    	    		// The three combo ids are passed as plain numbers, while the two dates below
    	    		// are wrapped in single quotes as dd.MM.yyyy text.
    	    		String tmpEmpresa = new Integer(cboEmpresa.getId()).toString();
    	    		String tmpCargo = new Integer(cboCargo.getId()).toString();
    	    		String tmpAbono = new Integer(cboAbono.getId()).toString();
    	    		String tmpFechaDesde = new StringBuilder("'").append(fecha.format(datFecha.getDate())).append("'").toString();
    	    		String tmpFechaHasta = new StringBuilder("'").append(fecha.format(datFecha2.getDate())).append("'").toString();
        	        // Parameters are cleared first, then each of the five must be found in the
        	        // chosen report; the first missing one shows a message and returns without
        	        // printing.
        	        PrinterGrd.JAMParametersReset();
    	    		if(!PrinterGrd.JAMParameters("EMPRESA", "=", tmpEmpresa)){
    	               	showDialog("No se localizo el parametro EMPRESA");
    	               	return;
    	            }
					if(!PrinterGrd.JAMParameters("CARGO", "=", tmpCargo)){
    	               	showDialog("No se localizo el parametro CARGO");
    	               	return;
					}
					if(!PrinterGrd.JAMParameters("ABONO", "=", tmpAbono)){
    	               	showDialog("No se localizo el parametro ABONO");
    	               	return;
					}
					if(!PrinterGrd.JAMParameters("FECHADESDE", "=", tmpFechaDesde)){
    	               	showDialog("No se localizo el parametro FECHADESDE");
    	               	return;
					}
					if(!PrinterGrd.JAMParameters("FECHAHASTA", "=", tmpFechaHasta)){
    	               	showDialog("No se localizo el parametro FECHAHASTA");
    	               	return;
					}

    	    		PrinterOut = new JAMPrinterOut( PrinterGrd );
    	    		PrinterOut.setVisible( true );
    	    		// The event is cancelled whether the report was printed or the chooser was
    	    		// dismissed.
    	    		e.setCancel( true );
    	    	}    	
    	    	else
    	    		e.setCancel( true );
    	    	
    		} catch(Exception ex){
    			// Only the message is kept when rethrowing, so callers see a plain Exception with
    			// that text.
    			throw new Exception(ex.getMessage());
    		}
    	}

	    /**Evento Informe:
		 * @return void
		 */
		public void EventoInforme(ButtonPressedEvent e ) throws Exception{
			
			
		}
		
	    /**Evento Consulta:
		 * @return void
		 */
		public void EventoConsulta(ButtonPressedEvent e ) throws Exception{
			
			
		}
		
		
		/**Evento Baja:
	     */
		public void EventoBaja(ButtonPressedEvent e) throws Exception {
			
	    	// Baja reuses the modificación load: getLastButtonPressed reports 2 here, so
	    	// ValidaPrincipal applies the Con Nomina, marked-row and same-day checks, and
	    	// rstRstTemp keeps the whole copy because neither of its branches matches.
	    	EventoModi(e);

		}

		/**Evento Error en Alta, Baja y Modi:
	     */
		public void EventoErrorAltBajaModi() throws Exception {
			
		
		}

		
    	/**Evento Aceptar en Alta:
    	 *@throws Exception
    	 */
	    public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {
	    	
	    	// The detail panel validates first; only then is the header put in insert mode, given
	    	// its values, inserted, the cursor returned to the current row, and the whole group
	    	// written.
	    	if(objSrhNomi01Detalles.rstValidaGets(0)){
                rstTroncal.moveToInsertRow();
                rstMuevePantallaARowset(SCR_ALL);
	    		rstTroncal.insertRow();
	    		rstTroncal.moveToCurrentRow();
	    		rstGrabaTroncal(SCR_ALL);
	    	}
	    }

	
    	/**Evento Aceptar en Modificaciones:
    	 *@throws Exception
    	 */
	    public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {
	    		    	
	    	// Same sequence as alta but on the current header row with updateRow, after the detail
	    	// panel's checks pass.
	    	if(objSrhNomi01Detalles.rstValidaGets(0)){
	    		rstTroncal.moveToCurrentRow();
	    		rstMuevePantallaARowset(SCR_ALL);
	    		rstTroncal.updateRow();
	    		rstGrabaTroncal(SCR_ALL);
	    	}  
	    }
	
		/**Evento Aceptar Consulta:
		 */
		public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception{
			
			
		}
		
		/**Evento Aceptar Informe:
		 */
		public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception{
			
		
		}

		
		/**Evento Aceptar Reporte:
		 */
		public void EventoAceptaReporte(ButtonPressedEvent e ) throws Exception{
			
		}

	    /**Evento Aceptar en Eliminacion:
	     */
		public void EventoAceptaBaja(ButtonPressedEvent e ) throws Exception {
	    	
	    	// Valida_Eliminacion throws if later payrolls exist, which stops the write; otherwise
	    	// it deletes the header row, and rstGrabaTroncal then writes only that header because
	    	// the last button is 2.
	    	Valida_Eliminacion();
	    	rstGrabaTroncal(SCR_ALL);
		}

		
		/**Evento Cancelar:
		 */
	    public void EventoCancela() throws Exception {
	    	// Puts back the grid contents saved by rstRespaldaGrillaPrincipal when the edit
	    	// started.
	    	objSrhNomi01Detalles.rstRestauraGrillaPrincipal();
	    }

		/**Gestion de Errores en Aceptar y Cancelar
	     */
	    public void EventoErrorCancelaAcepta() throws Exception {

    	   
	    }

		/**Recupera Troncal
	     */
	    public void rstRecuperaTroncal(int argIntFlag) throws Exception {
	    	
	    	// Loads the single header whose key is idTroncal, with its company, policy, year,
	    	// month, week and payroll date columns.
	    	String arrSql[] = new String[1];
	    	
			arrSql[0] = new StringBuilder("SELECT RELA_SOCSYST01, RELA_MSGPOLI01, ID_SRHNOMI01, SRHNOMI01_ANO, ")
			                              .append("SRHNOMI01_MES, SRHNOMI01_SEM, SRHNOMI01_FECHA_NOM ")
			                              .append("FROM SRHNOMI01_CAB_SUELDOS ")
	    	                              .append("WHERE ID_SRHNOMI01 = ").append(idTroncal).toString();
		
			try {
				
				JAMRowSet[] rstTmp = JAMClienteDB.getRowSets( arrSql );
				rstTroncal = rstTmp[0];
				// The details are loaded only after rstTroncal has been replaced by the new header
				// rowset.
				objSrhNomi01Detalles.rstRecuperaDetalles();
				
			} catch(Exception ex){
				// Errors go to the caller, which shows them and stays out of edit mode.
				throw new Exception(ex.getMessage());
			}
	
	    }
	    
		/**Grabar Troncal
	     */
	    public void rstGrabaTroncal(int argIntFlag) throws Exception {
	    	
	    	// Actions are added parent first: POLIZAS, then DETPOLIZAS and CABNOM which name
	    	// POLIZAS as header, then DETEMP under CABNOM, and DETRETRI and DETRETEN under DETEMP.
	    	// Each HEADER entry refers to an action added before it, so reordering these lines
	    	// breaks those links.
	    	JAMDataActionsGroup write = new JAMDataActionsGroup();
	    	
	    	// 2 = baja: only the header is written
	    	if(this.getLastButtonPressed() != 2) {
	    		
	    		write.addAction(objSrhNomi01Detalles.Devuelve_RstPoliza(),new String[] { "NAME=POLIZAS;ID_MSGPOLI01"});
	    		write.addAction(objSrhNomi01Detalles.Devuelve_RstDetPoliza(),new String[] { "NAME=DETPOLIZAS;ID_MSGPOLI02", "HEADER=POLIZAS;RELA_MSGPOLI01"});
	    		write.addAction(rstTroncal,new String[] { "NAME=CABNOM;ID_SRHNOMI01", "HEADER=POLIZAS;RELA_MSGPOLI01"});
	    		write.addAction(objSrhNomi01Detalles.Devuelve_RstEmpleados(),new String[] { "NAME=DETEMP;ID_SRHNOMI02", "HEADER=CABNOM;RELA_SRHNOMI01"});
	    		write.addAction(objSrhNomi01Detalles.Devuelve_RstRetribuciones(),new String[] { "NAME=DETRETRI;ID_SRHNOMI03", "HEADER=DETEMP;RELA_SRHNOMI02"});
	    		write.addAction(objSrhNomi01Detalles.Devuelve_RstRetenciones(),new String[] { "NAME=DETRETEN;ID_SRHNOMI04", "HEADER=DETEMP;RELA_SRHNOMI02"});
	    		
	    	}else{
	    		
	    		write.addAction(rstTroncal,new String[] { "NAME=CABNOM;ID_SRHNOMI01"});
	    	}
	    	
	    	// The group is sent as one transaction; the selection grid is refreshed only after it
	    	// returns without an exception.
	    	JAMClienteDB.setTransaction( write );
	    	getSelectionGrid().refreshData();
	    }
	    
		/**Mueve los datos del Rowset a la pantalla
	     */
	    public void rstMueveRowsetAPantalla(int argIntFlag) throws Exception {
	    	
	    	switch(argIntFlag){
	    		
	    		case SCR_ALL://Principal
	    			// The detail tables are filled before the grid is backed up, so EventoCancela
	    			// can later restore the grid as it stood when editing began.
	    			objSrhNomi01Detalles.Llena_HashTables();
	    			objSrhNomi01Detalles.rstRespaldaGrillaPrincipal();
	    			break;
	    		case 1://Detalles 
	    			break;
	    	}
        }
	
		/**Mueve los datos de la pantalla hacia el RowSet
	     */
	    public void rstMuevePantallaARowset(int argIntFlag) throws Exception {
			
	    	// Recomputes year, month and week from the "hasta" date, because the "desde" listener
	    	// also writes those shared fields and they may hold its values.
	    	Devuelve_Fecha(datFecha2.getDate(), lblSemana2);
	    	objSrhNomi01Detalles.Crea_Poliza();
	    	rstTroncal.first();  
	    	// Only a new header (key 0) gets its key and company set here; an existing header
	    	// keeps the ones it was loaded with.
	    	if(idTroncal == 0) {
	    		rstTroncal.updateInt("ID_SRHNOMI01", idTroncal);
	    		rstTroncal.updateInt("RELA_SOCSYST01", cboEmpresa.getId());
	    	}
	    	rstTroncal.updateInt("RELA_MSGPOLI01", objSrhNomi01Detalles.Devuelve_RstPoliza().getInt("ID_MSGPOLI01"));
	    	rstTroncal.updateInt("SRHNOMI01_ANO", intAnio);
	    	rstTroncal.updateInt("SRHNOMI01_MES", intMes);
	    	rstTroncal.updateInt("SRHNOMI01_SEM", intSemana);
	    	rstTroncal.updateDateTime("SRHNOMI01_FECHA_NOM", datFecha2.getDate());
	    	// Detail rows are built after the header values are set.
	    	objSrhNomi01Detalles.Crea_Detalles();
	    	
	    }
	       
		/**Limpia la Pantalla
	     */
	    public void rstLimpiaPantalla(int argIntFlag) throws Exception {
	    	
	    	switch(argIntFlag){
	    	
	    		case SCR_ALL://Principal
	    			// The company caption above the split pane shows the combo's description.
	    			txtEmpresa.setText(cboEmpresa.getDescription());
	    			break;
	    		case 1: //Detalles
	    			break;
	    	}
	    }
				
		/**Validaciones de la Pantalla
		 * @param argIntFlag
		 */
		public boolean rstValidaGets(int argIntFlag) throws Exception {
			
			// Returns true unconditionally; the checks used by the accept events are the detail
			// panel's own rstValidaGets.
			return true;
		}
		
		/**
		 * Empties the selection grid whenever a filter changes, so it never shows rows from
		 * earlier filter values.
		 */
		private void LimpiaGridConsulta() throws Exception {
			
	    	// Nothing to clear when no search has been loaded or it returned no rows.
	    	if(getSearchRowset() == null)
	    		return;
	    	
	    	if(getSearchRowset().getRowcount() == 0)
	    		return;
	    	
			String arrSqls[] = new String[1];
			
			// FIRST 0 returns no rows but keeps the view's columns, so the grid is reformatted
			// empty rather than dropped; the company and the last parameter here are -1 and 1.
			arrSqls[0] = new StringBuilder("SELECT FIRST 0 * FROM VW_SRHNOMI01(-1,'").append(fecha.format(datFecha.getDate()))
			                                 .append("','").append(fecha.format(datFecha2.getDate())).append("',-1,1)").toString();
			
			try{
				
				JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);
				objSrhNomi01Detalles.doFormatGrillasUsuarios(getSelectionGrid(), rstTmp[0]);
				
			} catch(Exception ex) {
				JAMUtil.showDialog(ex.getMessage());
			}
		}
		
		private void CargaGridConsulta() throws Exception {
			
			try{
				
				String arrSqls[] = new String[1];
				
			    // The check box state becomes the fourth view parameter.
			    int intMarca = JAMUtil.JAMConvBoolean(chkEmpleados.getSelectedObjects()); 
			    
			    // "Sin Nomina" reads the view with four parameters; "Con Nomina" reads the payroll
			    // view with a fifth parameter of 1. Both results are then narrowed to the chosen
			    // cargo and abono accounts.
			    if(cboNomina.getSelectedItem().toString().equalsIgnoreCase("Sin Nomina"))
				    arrSqls[0] = new StringBuilder("SELECT * FROM VW_SRHNOMI01_ANTERIOR(").append(cboEmpresa.getId())
												     .append(",'").append(fecha.format(datFecha.getDate())).append("','")
												     .append(fecha.format(datFecha2.getDate())).append("',").append(intMarca).append(") ")
												     .append("WHERE RELA_SICCONT02_CARGO = ").append(cboCargo.getId())
												     .append(" AND RELA_SICCONT02_ABONO = ").append(cboAbono.getId()).toString();
			    else
				    arrSqls[0] = new StringBuilder("SELECT * FROM VW_SRHNOMI01(").append(cboEmpresa.getId())
				                                     .append(",'").append(fecha.format(datFecha.getDate())).append("','")
				                                     .append(fecha.format(datFecha2.getDate())).append("',").append(intMarca).append(",1) ")
				                                     .append("WHERE RELA_SICCONT02_CARGO = ").append(cboCargo.getId())
				                                     .append(" AND RELA_SICCONT02_ABONO = ").append(cboAbono.getId()).toString();
				
				JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);
				
				// The rows are shown through the detail panel's grid formatter, the same one that
				// LimpiaGridConsulta uses for the empty result.
				objSrhNomi01Detalles.doFormatGrillasUsuarios(getSelectionGrid(), rstTmp[0]);
				
			} catch(Exception ex) {
				JAMUtil.showDialog(ex.getMessage());
			}
			
		}
		
		private void rstRstTemp() throws Exception { 
			
			// Works on a copy so deleting rows leaves the search rowset and its current row
			// untouched; beforeFirst makes the first next() land on row one.
			rstTemp = (JAMRowSet)getSearchRowset().createCopy(); 
			rstTemp.beforeFirst();
			
			// 0 = alta: keep only the marked rows
			if(getLastButtonPressed() == 0){
				// Example: five rows with MARCA 1, 0, 1, 0, 0 leave two rows in rstTemp.
				while(rstTemp.next())	        		
					if(rstTemp.getInt("MARCA") == 0)
					   rstTemp.deleteRow();
				return;
			}
			
			// 1 = modificacion
			if(getLastButtonPressed() == 1){
				// Keeps only the current row: its payroll's details are loaded for that employee
				// alone, so rows of other employees or other payrolls are dropped.
				while(rstTemp.next())	        		
					if((rstTemp.getInt("ID_SRHNOMI01") != getSearchRowset().getInt("ID_SRHNOMI01")) || (rstTemp.getInt("RELA_SRHMAIN10") != getSearchRowset().getInt("RELA_SRHMAIN10")))
					   rstTemp.deleteRow();
				return;
			}

		}
		
		private void Llena_Combos() throws Exception {
			
			// Index 0 (CBO_EGREFISCAL) feeds the abono combo and index 1 (CBO_SUELDOS) the cargo
			// combo, both filtered by the chosen company.
			String arrSql[] = new String[2];
			
			arrSql[0] = new StringBuilder("SELECT * FROM CBO_EGREFISCAL WHERE RELA_SOCSYST01 = ").append(cboEmpresa.getId()).toString();
		    arrSql[1] = new StringBuilder("SELECT * FROM CBO_SUELDOS WHERE RELA_SOCSYST01 = ").append(cboEmpresa.getId()).toString();
		  
			try {
				
				JAMRowSet[] rstTmp = JAMClienteDB.getRowSets( arrSql );
                cboAbono.setModel(new JAMComboView(rstTmp[0], "RELA_SICCONT02", "SICCONT02_DESCRI"));
                cboCargo.setModel(new JAMComboView(rstTmp[1], "RELA_SICCONT02", "SICCONT02_DESCRI"));
                // The first entry is selected only when the list has rows; an empty list stays at
                // index -1, which ValidaPrincipal rejects.
                if(rstTmp[1].getRowcount() != 0)
                	cboCargo.setSelectedIndex(0);
                if(rstTmp[0].getRowcount() != 0)
                	cboAbono.setSelectedIndex(0);

			} catch(Exception ex){
				JAMUtil.showDialog(ex.getMessage());;
			}
			
			
		}
		
		private boolean ValidaPrincipal(int intButton) throws Exception {
			
			// Parallel arrays pair each combo id with its label text for the error message; with
			// one entry only the company is checked here, e.g. an id of -1 gives a message naming
			// "Empresa :".
			int[]     aGetInputComboInt = new int[1];
			String[]  aGetInputComboStr = new String[aGetInputComboInt.length];
			
			aGetInputComboInt[0]  =  cboEmpresa.getId();
			aGetInputComboStr[0]  =  lblEmpresaCab.getText().trim();
			
			
			for (int i = 0; i < aGetInputComboInt.length; i++) {
			   if (aGetInputComboInt[i] == -1 )
			        throw new Exception("Debe Seleccionar el Combo " +  aGetInputComboStr[i] + " solicitado");   	
			}
			
			// The messages call cargo "Egreso" and abono "Ingreso", while the on-screen labels say
			// Cargo and Abono.
			if(cboCargo.getSelectedIndex() == -1){
                  throw new Exception("Debe Seleccionar el Combo Egreso solicitado");
			}
			if(cboAbono.getSelectedIndex() == -1){
                 throw new Exception("Debe Seleccionar el Combo Ingreso solicitado");
			}
			
			if(datFecha.getDate() == null){
				throw new Exception("Debe ingresar la fecha desde");
			}
			
			if(datFecha2.getDate() == null){
				throw new Exception("Debe ingresar la fecha hasta");
			}
			
			// -1 = only the filters are validated (search button)
			if(intButton != -1){
				// At least one row must carry MARCA 1 for any button except the search button.
				if(!getSearchRowset().find("MARCA", 1)){
					throw new Exception("Debe marcar al menos 1 registro");
				}
				// Alta works on employees without a payroll, so it needs the "Sin Nomina" filter;
				// modificación and baja need an existing payroll under "Con Nomina".
				if((intButton == 0)){
					if(cboNomina.getSelectedItem().toString().equalsIgnoreCase("Con Nomina")){
		    			throw new Exception("Debe seleccionar el filtro Sin Nomina");
		    		}
				}else if((intButton == 1) || (intButton == 2)){
					if(cboNomina.getSelectedItem().toString().equalsIgnoreCase("Sin Nomina")){
	            	    throw new Exception("Debe seleccionar el filtro Con Nomina");
					}
					if(getSearchRowset().getInt("MARCA") == 0){
		            	throw new Exception("Debe seleccionar un registro marcado");
					}
					// Dates are compared by day (dd.MM.yyyy): the choosers keep a time of day.
					if(!fecha.format(datFecha.getDate()).equalsIgnoreCase(fecha.format(datFecha2.getDate()))){
						throw new Exception("La fecha desde y hasta deben de ser iguales");
					}
				}
				this.JAMValidaVista( "Debe seleccionar un registro de la grilla" );
			}
			// Reached only when no check threw, so callers never receive false.
			return true;
		}
		
		public void Valida_Eliminacion() throws Exception {
			
		   String arrSql[] = new String[1];
           int intMarca = JAMUtil.JAMConvBoolean(chkEmpleados.getSelectedObjects());
           // Same payroll view as the grid but with 0 as its fifth parameter; any row returned
           // blocks the deletion.
           arrSql[0] = new StringBuilder("SELECT * FROM VW_SRHNOMI01(").append(cboEmpresa.getId()).append(",'")
        	                                .append(fecha.format(datFecha.getDate())).append("','")
        	                                .append(fecha.format(datFecha2.getDate())).append("',")
        	                                .append(intMarca).append(",0)").toString();
           try {
        	            
        	     JAMRowSet[] rstTmp = JAMClienteDB.getRowSets( arrSql );
        	     if(rstTmp[0].getRowcount() != 0){
        	    	throw new Exception("No se puede eliminar, elimine las nominas posteriores");
        	     } else {
        	     // Deletes the first header row; rstGrabaTroncal writes that deletion.
        	     rstTroncal.first();
        	     rstTroncal.deleteRow();
        	     }
        	            
           } catch(Exception ex) {
        	   // Both the blocking message and any query error reach the caller as a plain
        	   // Exception carrying only the message.
        	   throw new Exception(ex.getMessage());
           }
		}
		
		private void Devuelve_Fecha(Date argDate, JAMLabel argLabel) {
			
			// The dd.MM.yyyy text puts the day at characters 0-1, the month at 3-4 and the year at
			// 6-9, so the substrings pick those parts out.
			intAnio = new Integer(fecha.format(argDate).substring(6,10));
    		intMes = new Integer(fecha.format(argDate).substring(3,5));
    		intDia = new Integer(fecha.format(argDate).substring(0,2));
    		Calendar datTmp = Calendar.getInstance();
    		datTmp.setFirstDayOfWeek(Calendar.SUNDAY);
    		// Calendar months start at 0, hence intMes-1; the week is counted with Sunday as the
    		// first day of the week, and the result is shown on the given label.
    		datTmp.set(intAnio,intMes-1,intDia);
    		intSemana = datTmp.get(Calendar.WEEK_OF_YEAR);
    		argLabel.setText("Sem. " + intSemana);
    		
		}


		/**
		 * This method initializes Container_Frm	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getContainer_Frm() {
			// Built once; later calls return the same panel.
			if(Container_Frm == null) {
				Container_Frm = new JPanel();
				Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5,5));
				Container_Frm.setSize(new java.awt.Dimension(695,432));
				// The header panel holds the read-only company caption at the top and the split
				// pane below.
				Container_Frm.add(getPnlCabecera(),java.awt.BorderLayout.CENTER);
			}
			return Container_Frm;
		}

		/**
		 * This method initializes pnlCabecera	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlCabecera() {
			if(pnlCabecera == null) {
				pnlCabecera = new JPanel();
				pnlCabecera.setLayout(JAMUtil.JAMBorderLayout(0,4));
				pnlCabecera.setSize(new java.awt.Dimension(691,424));
				pnlCabecera.setLocation(new java.awt.Point(2,4));
				pnlCabecera.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153,204,255),2));
				pnlCabecera.add(getTxtEmpresa(), java.awt.BorderLayout.NORTH);
				pnlCabecera.add(getJSplitPane2(), java.awt.BorderLayout.CENTER);
			}
			return pnlCabecera;
		}


		/**
		 * This method initializes pnlConsulta	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta() {
			if(pnlConsulta == null) {
				pnlConsulta = new JPanel();
				pnlConsulta.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta.setPreferredSize(new java.awt.Dimension(695,134));
				pnlConsulta.setSize(new java.awt.Dimension(695,134));
				// Company and organisation go on top, cargo and abono in the middle, and the date
				// row with the filter row underneath.
				pnlConsulta.add(getPnlConsulta1(), java.awt.BorderLayout.NORTH);
				pnlConsulta.add(getPnlConsulta8(), java.awt.BorderLayout.CENTER);
				pnlConsulta.add(getPnlConsulta6(), java.awt.BorderLayout.SOUTH);
			}
			return pnlConsulta;
		}


		/**
		 * This method initializes pnlConsulta1	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta1() {
			if(pnlConsulta1 == null) {
				pnlConsulta1 = new JPanel();
				pnlConsulta1.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta1.setPreferredSize(new java.awt.Dimension(648,52));
				lblEmpresaCab = new JAMLabel();
				lblEmpresaCab.setHorizontalAlignment(SwingConstants.LEFT);
				lblEmpresaCab.setText("Empresa : ");
				lblEmpresaCab.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				lblEmpresaCab.setPreferredSize(new java.awt.Dimension(108,21));
				lblEmpresaCab.setIconInput(1);
				pnlConsulta1.add(lblEmpresaCab, java.awt.BorderLayout.WEST);
				pnlConsulta1.add(getCboEmpresa(), java.awt.BorderLayout.CENTER);
				// The organisation row sits above the company row inside this panel.
				pnlConsulta1.add(getPnlConsulta11(), java.awt.BorderLayout.NORTH);
			}
			return pnlConsulta1;
		}


		/**
		 * This method initializes pnlConsulta2	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta2() {
			if(pnlConsulta2 == null) {
				pnlConsulta2 = new JPanel();
				pnlConsulta2.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta2.setPreferredSize(new java.awt.Dimension(347,21));
				lblFecha = new JAMLabel();
				lblFecha.setHorizontalAlignment(SwingConstants.LEFT);
				lblFecha.setText("Fecha desde: ");
				lblFecha.setPreferredSize(new java.awt.Dimension(108,21));
				lblFecha.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				lblFecha.setIconInput(1);
				lblSemana = new JAMLabel();
				lblSemana.setHorizontalAlignment(SwingConstants.LEFT);
				lblSemana.setText("Sem. ");
				lblSemana.setPreferredSize(new java.awt.Dimension(55,21));
				lblSemana.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				pnlConsulta2.add(lblFecha, java.awt.BorderLayout.WEST);
				pnlConsulta2.add(getDatFecha(), java.awt.BorderLayout.CENTER);
				// The week label to the right is refreshed by Devuelve_Fecha whenever the "desde"
				// date changes.
				pnlConsulta2.add(lblSemana, java.awt.BorderLayout.EAST);
			}
			return pnlConsulta2;
		}


		/**
		 * This method initializes pnlConsulta3	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta3() {
			if(pnlConsulta3 == null) {
				pnlConsulta3 = new JPanel();
				pnlConsulta3.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta3.setPreferredSize(new java.awt.Dimension(347,21));
				lblSemana2 = new JAMLabel();
				lblSemana2.setPreferredSize(new java.awt.Dimension(55,21));
				lblSemana2.setHorizontalAlignment(SwingConstants.LEFT);
				lblSemana2.setText("Sem. ");
				lblSemana2.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				lblFecha2 = new JAMLabel();
				lblFecha2.setPreferredSize(new java.awt.Dimension(104,21));
				lblFecha2.setHorizontalAlignment(SwingConstants.LEFT);
				lblFecha2.setText("Fecha hasta: ");
				lblFecha2.setIconInput(1);
				lblFecha2.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				pnlConsulta3.add(lblFecha2, java.awt.BorderLayout.WEST);
				pnlConsulta3.add(getDatFecha2(), java.awt.BorderLayout.CENTER);
				pnlConsulta3.add(lblSemana2, java.awt.BorderLayout.EAST);
			}
			return pnlConsulta3;
		}


		/**
		 * This method initializes pnlConsulta4	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta4() {
			if(pnlConsulta4 == null) {
				pnlConsulta4 = new JPanel();
				pnlConsulta4.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta4.add(getPnlConsulta2(), java.awt.BorderLayout.WEST);
				pnlConsulta4.add(getPnlConsulta3(), java.awt.BorderLayout.CENTER);
			}
			return pnlConsulta4;
		}


		/**
		 * This method initializes pnlConsulta5	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta5() {
			if(pnlConsulta5 == null) {
				pnlConsulta5 = new JPanel();
				pnlConsulta5.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta5.setPreferredSize(new java.awt.Dimension(555,21));
				lblNomina = new JAMLabel();
				lblNomina.setPreferredSize(new java.awt.Dimension(108,21));
				lblNomina.setHorizontalAlignment(SwingConstants.LEFT);
				lblNomina.setText("Filtro : ");
				lblNomina.setIconInput(1);
				lblNomina.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				pnlConsulta5.add(lblNomina, java.awt.BorderLayout.WEST);
				pnlConsulta5.add(getCboNomina(), java.awt.BorderLayout.CENTER);
				// The filter combo sits next to the check box and the search button.
				pnlConsulta5.add(getPnlConsulta7(), java.awt.BorderLayout.EAST);
			}
			return pnlConsulta5;
		}


		/**
		 * This method initializes pnlConsulta6	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta6() {
			if(pnlConsulta6 == null) {
				pnlConsulta6 = new JPanel();
				pnlConsulta6.setLayout(JAMUtil.JAMBorderLayout(0,5));
				pnlConsulta6.setPreferredSize(new java.awt.Dimension(220,50));
				pnlConsulta6.add(getPnlConsulta10(), java.awt.BorderLayout.SOUTH);
				pnlConsulta6.add(getPnlConsulta4(), java.awt.BorderLayout.CENTER);
			}
			return pnlConsulta6;
		}


		/**
		 * This method initializes pnlConsulta7	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta7() {
			if(pnlConsulta7 == null) {
				pnlConsulta7 = new JPanel();
				pnlConsulta7.setLayout(JAMUtil.JAMBorderLayout(0,5));
				pnlConsulta7.setPreferredSize(new java.awt.Dimension(205,21));
				pnlConsulta7.add(getChkEmpleados(), java.awt.BorderLayout.WEST);
				pnlConsulta7.add(getBtoVe(), java.awt.BorderLayout.CENTER);
			}
			return pnlConsulta7;
		}


		/**
		 * This method initializes pnlConsulta8	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta8() {
			if(pnlConsulta8 == null) {
				pnlConsulta8 = new JPanel();
				pnlConsulta8.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta8.setPreferredSize(new java.awt.Dimension(424,21));
				lblEgreso = new JAMLabel();
				lblEgreso.setPreferredSize(new java.awt.Dimension(108,21));
				lblEgreso.setHorizontalAlignment(SwingConstants.LEFT);
				lblEgreso.setText("Cargo : ");
				lblEgreso.setIconInput(1);
				lblEgreso.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				pnlConsulta8.add(lblEgreso, java.awt.BorderLayout.WEST);
				pnlConsulta8.add(getCboCargo(), java.awt.BorderLayout.CENTER);
				pnlConsulta8.add(getPnlConsulta9(), java.awt.BorderLayout.EAST);
			}
			return pnlConsulta8;
		}


		/**
		 * This method initializes pnlConsulta9	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta9() {
			if(pnlConsulta9 == null) {
				pnlConsulta9 = new JPanel();
				pnlConsulta9.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta9.setPreferredSize(new java.awt.Dimension(345,21));
				lblIngreso = new JAMLabel();
				lblIngreso.setPreferredSize(new java.awt.Dimension(104,21));
				lblIngreso.setHorizontalAlignment(SwingConstants.LEFT);
				lblIngreso.setText("Abono : ");
				lblIngreso.setIconInput(1);
				lblIngreso.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				pnlConsulta9.add(lblIngreso, java.awt.BorderLayout.WEST);
				pnlConsulta9.add(getCboAbono(), java.awt.BorderLayout.CENTER);
			}
			return pnlConsulta9;
		}


		/**
		 * This method initializes pnlConsulta10	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta10() {
			if(pnlConsulta10 == null) {
				pnlConsulta10 = new JPanel();
				pnlConsulta10.setLayout(JAMUtil.JAMBorderLayout(0,5));
				pnlConsulta10.setPreferredSize(new java.awt.Dimension(252,21));
				pnlConsulta10.setSize(new java.awt.Dimension(252,21));
				pnlConsulta10.add(getPnlConsulta5(), java.awt.BorderLayout.WEST);
			}
			return pnlConsulta10;
		}


		/**
		 * This method initializes pnlConsulta11	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlConsulta11() {
			if(pnlConsulta11 == null) {
				pnlConsulta11 = new JPanel();
				pnlConsulta11.setLayout(JAMUtil.JAMBorderLayout(3,5));
				pnlConsulta11.setPreferredSize(new java.awt.Dimension(648,24));
				lblOrganigrama = new JAMLabel();
				lblOrganigrama.setHorizontalAlignment(SwingConstants.LEFT);
				lblOrganigrama.setText("Organigrama : ");
				lblOrganigrama.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				lblOrganigrama.setPreferredSize(new java.awt.Dimension(108,21));
				lblOrganigrama.setIconInput(1);
				pnlConsulta11.add(lblOrganigrama, java.awt.BorderLayout.WEST);
				pnlConsulta11.add(getCboTreeOrga(), java.awt.BorderLayout.CENTER);
			}
			return pnlConsulta11;
		}
				
		/**
		 * This method initializes pnlEmpleados	
		 * 	
		 * @return javax.swing.JPanel	
		 */
		private JPanel getPnlEmpleados() {
			if(pnlEmpleados == null) {
				pnlEmpleados = new JPanel();
				pnlEmpleados.setLayout(JAMUtil.JAMBorderLayout(0,5));  
				pnlEmpleados.add(getGrdEmpleados(), java.awt.BorderLayout.CENTER);
			}
			return pnlEmpleados;
		}

		/**
		 * This method initializes txtEmpresa	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
		 */
		private JAMInputText getTxtEmpresa() {
			if(txtEmpresa == null) {
				txtEmpresa = new JAMInputText();
				txtEmpresa.setBorder(BorderFactory.createLineBorder(new Color(153,204,255),1));
				txtEmpresa.setEditable(false);
				txtEmpresa.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
				txtEmpresa.setPreferredSize(new java.awt.Dimension(100,21));
				txtEmpresa.setHorizontalAlignment(SwingConstants.CENTER);
				txtEmpresa.setFont(new java.awt.Font("Dialog",java.awt.Font.BOLD,12));
				txtEmpresa.setText("Sin Asignar");
			}
			return txtEmpresa;
		}

		/**
		 * This method initializes cboEmpresa	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
		 */
		private JAMCombo getCboEmpresa() {
			if(cboEmpresa == null) {
				cboEmpresa = new JAMCombo();
				// Changing company reloads the cargo and abono lists for it; errors are shown
				// instead of being thrown out of the listener.
				cboEmpresa.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						try{
							Llena_Combos();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return cboEmpresa;
		}

		/**
		 * This method initializes cboNomina	
		 * 	
		 * @return javax.swing.JComboBox	
		 */
		private JComboBox getCboNomina() {
			if(cboNomina == null) {
				cboNomina = new JComboBox();
				cboNomina.setPreferredSize(new java.awt.Dimension(101,21));
				// Adds the two Filtro entries through JAMUtil.JAMAddCombos.
				for(int i=0 ; i < 2 ; i++){
					cboNomina.addItem(JAMUtil.JAMAddCombos(Filtro[i]));
				}
				// Switching the filter empties the grid so its rows must be loaded again with the
				// search button.
				cboNomina.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) { 						
						try {
							LimpiaGridConsulta();
						} catch (Exception ex) {
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return cboNomina;
		}
		
		/**
		 * This method initializes cboCargo	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
		 */
		private JAMCombo getCboCargo() {
			if (cboCargo == null) {
				cboCargo = new JAMCombo();
				cboCargo.setPreferredSize(new java.awt.Dimension(150,21));
				cboCargo.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {   
						try{
							LimpiaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return cboCargo;
		}

		/**
		 * This method initializes cboAbono	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
		 */
		private JAMCombo getCboAbono() {
			if (cboAbono == null) {
				cboAbono = new JAMCombo();
				cboAbono.setPreferredSize(new java.awt.Dimension(150,21));
				cboAbono.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {   
						try{
							LimpiaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return cboAbono;
		}

		/**
		 * This method initializes cboTreeOrga	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMComboTree	
		 */
		private JAMComboTree getCboTreeOrga() {
			if(cboTreeOrga == null) {
				cboTreeOrga = new JAMComboTree();
				cboTreeOrga.setPreferredSize(new java.awt.Dimension(366,21));
			}
			return cboTreeOrga;
		}

		/**
		 * This method initializes datFecha	
		 * 	
		 * @return com.toedter.calendar.JDateChooser	
		 */
		private JDateChooser getDatFecha() {
			if (datFecha == null) {
				datFecha = new JDateChooser(true);
				datFecha.setPreferredSize(new java.awt.Dimension(100,21));
				// Each date change updates the week label and the shared year, month and week
				// fields, then empties the grid.
				datFecha.addPropertyChangeListener("date",new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent e) {
						try{
							Devuelve_Fecha(datFecha.getDate(), lblSemana);
							LimpiaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			// Runs on every call of this getter, not only on creation, so the week label and
			// shared date fields are refreshed each time.
			Devuelve_Fecha(datFecha.getDate(), lblSemana);
			return datFecha;
		}

		/**
		 * This method initializes datFecha2	
		 * 	
		 * @return com.toedter.calendar.JDateChooser	
		 */
		private JDateChooser getDatFecha2() {
			if (datFecha2 == null) {
				datFecha2 = new JDateChooser(true);
				datFecha2.setPreferredSize(new java.awt.Dimension(100,21));
				datFecha2.addPropertyChangeListener("date",new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent e) {
						try{
							Devuelve_Fecha(datFecha2.getDate(), lblSemana2);
							LimpiaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			// As with the "desde" chooser, this runs on every call and overwrites the shared year,
			// month and week fields.
			Devuelve_Fecha(datFecha2.getDate(), lblSemana2);
			return datFecha2;
		}

		/**
		 * This method initializes btoVe	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe	
		 */
		private JAMButtonVe getBtoVe() {
			if (btoVe == null) {
				btoVe = new JAMButtonVe();
				btoVe.setText("");
				btoVe.setPreferredSize(new java.awt.Dimension(32,21));
				// Checks only the filters (-1 skips the row and button checks), then loads the
				// grid; a failed check shows its message and skips the load.
				btoVe.addActionListener(new java.awt.event.ActionListener() { 
					public void actionPerformed(java.awt.event.ActionEvent e) {  
						try{
							ValidaPrincipal(-1);
							CargaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return btoVe;
		}

		/**
		 * This method initializes chkEmpleados	
		 * 	
		 * @return javax.swing.JCheckBox	
		 */
		private JCheckBox getChkEmpleados() {
			if (chkEmpleados == null) {
				chkEmpleados = new JCheckBox();
				chkEmpleados.setPreferredSize(new java.awt.Dimension(168,21));
				chkEmpleados.setText("Marcar todos empleados");
				chkEmpleados.setSelected(true);
				// Toggling the check box changes a query parameter, so the grid is emptied until
				// the next search.
				chkEmpleados.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						try{
							LimpiaGridConsulta();
						}catch(Exception ex){
							JAMUtil.showDialog(ex.getMessage());
						}
					}
				});
			}
			return chkEmpleados;
		}

		/**
		 * This method initializes jSplitPane2	
		 * 	
		 * @return javax.swing.JSplitPane	
		 */
		private JSplitPane getJSplitPane2() {
			if(jSplitPane2 == null) {
				jSplitPane2 = new JSplitPane();
				jSplitPane2.setDividerLocation(348);
				jSplitPane2.setOneTouchExpandable(true);
				// The detail panel goes on the right and the employee grid on the left, and
				// building it here is what creates objSrhNomi01Detalles.
				jSplitPane2.setRightComponent(getobjSrhNomi01Detalles());
				jSplitPane2.setLeftComponent(getPnlEmpleados());
				jSplitPane2.setDividerSize(10);
			}
			return jSplitPane2;
		}

		/**
		 * This method initializes grdEmpleados	
		 * 	
		 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
		 */
		private JAMGrid getGrdEmpleados() {
    		if(grdEmpleados == null) {
       		grdEmpleados = new JAMGrid();
       		grdEmpleados.setPreferredSize(new java.awt.Dimension(330,200));
               JTable zxGrid = grdEmpleados.retornaGrilla();
               zxGrid.setBounds(new java.awt.Rectangle(74,68,30,32));
       		// A click on any grid row asks the detail panel to reload its grids; errors are shown
       		// with a prefix rather than thrown.
       		zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
       			public void mouseClicked(java.awt.event.MouseEvent e) {
                       try{
                       	objSrhNomi01Detalles.Carga_Grillas();
                       }catch(Exception ex){
       				JAMUtil.showDialog("Error al leer Seguimiento " + ex.getMessage());
                       }
   				}
   			});
           	  }
         	  return grdEmpleados;
      	}

		/**
		 * This method initializes objSrhNomi01Detalles	
		 * 	
		 * @return SrhNomi01Detalles	
		 */
		private SrhNomi01Detalles getobjSrhNomi01Detalles() {
			if (objSrhNomi01Detalles == null) {
				// The panel receives this form so it can reach the public fields and rowsets
				// declared above.
				objSrhNomi01Detalles = new SrhNomi01Detalles(this);
				objSrhNomi01Detalles.setSize(new java.awt.Dimension(302,327));
			}
			return objSrhNomi01Detalles;
		}

}
