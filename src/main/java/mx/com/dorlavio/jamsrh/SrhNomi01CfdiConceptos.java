/*
 * Shows a Swing panel with four tabbed editable grids of payroll concept rows (percepciones,
 * deducciones, incapacidades and horas extras) for one record, chosen by the id passed to doStart.
 * doStart takes the four row sets from per-id hashtables, or else fetches them with one
 * JAMClienteDB.getRowSets call and caches them. It then loads each grid through its doCargaGrilla
 * method. Each grid's listener copies the row into a SrhNomi01CfdiInputGrillas holder when an edit
 * starts and locks the other tabs; on confirm it writes the holder's values back, stamps a new
 * negative id, re-caches the row set and unlocks. Totals come either from the grid now shown
 * (no-argument getters) or from the cached row set for an id, so doStart must run before any edit
 * or grid-based read.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class SrhNomi01CfdiConceptos extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Indexes into the two-element arrays returned by getIncapacidadesA and getHorasExtrasA: slot
	 * 0 sums rows whose description lacks "exento", and slot 1 sums the rest.
	 */
	public static final int GRAVADOS = 0;
	public static final int EXENTOS = 1;
	
	private JTabbedPane 			tabConceptosGrillas 					= null;
	private JPanel 					pnlTabPercepciones 						= null; 
	private JAMGridEditable 		grdPercepciones 						= null;  
	private JPanel 					pnlTabDeducciones 						= null;
	private JAMGridEditable 		grdDeducciones 							= null;
	private JPanel 					pnlTabIncapacidades 					= null;
	private JAMGridEditable 		grdIncapacidades 						= null;
	private JPanel 					pnlTabHorasExtras						= null;
	private JAMGridEditable 		grdHorasExtras 							= null;
		
	/**
	 * Each holder is built with its grid and linked back to it through setGrilla. It carries the
	 * title, amount, days and hours from the edit-start event to the edit-confirm event.
	 */
	private SrhNomi01CfdiInputGrillas objPercepciones						= null;
	private SrhNomi01CfdiInputGrillas objDeducciones						= null;
	private SrhNomi01CfdiInputGrillas objIncapacidades						= null;
	private SrhNomi01CfdiInputGrillas objHorasExtras						= null;
	
	/**
	 * Set by doStart and used to build the queries; intIdSrhNomi02 is also the cache key and the
	 * RELA_SRHNOMI02 value written into every edited row.
	 */
	private int 				    intIdSrhMain10	                        = 0;
	private int						intIdSrhNomi02							= 0;
	private int						intIdSocSyst01							= 0;
	/**
	 * Counters that go down on each confirmed edit, so each written row gets a new negative id:
	 * -1, then -2, and so on. Nothing shown resets them, not even doClear.
	 */
	private int						intIdSrhNomi03							= 0;
	private int						intIdSrhNomi04							= 0;
	private int						intIdSrhNomi05							= 0;
	private int						intIdSrhNomi06							= 0;
	/**
	 * Set only when doStart has to query. It is true when all four fetched row sets are empty, and
	 * on a cache hit it keeps the value from the last query.
	 */
	private boolean					logSinConceptos							= false;
	
	/**
	 * "A" when the record id is zero or negative, otherwise "M"; it picks which set of queries
	 * doStart builds.
	 */
	private String					strModo									= "";
	
	/**
	 * Received from doStart; setEnabledTabs disables this grid's edit buttons and the first tab of
	 * tabEmpleados while a concept row is being edited.
	 */
	private JAMGridEditable 		grdEmpleados 							= null;
	private JAMTab 					tabEmpleados                            = null;
	/**
	 * Chooses the StartUp overload in each doCargaGrilla method: with the table name when true,
	 * with false otherwise. Set it before doStart or any getRst*Write call for it to take effect.
	 */
	private boolean                 logGraba                                = true;
	
	/**
	 * Caches of row sets keyed by the record id, one per concept type. doStart fills all four
	 * together, and the set* methods replace a single entry after an edit.
	 */
	private Hashtable<Integer, JAMRowSet>
									htbPercepciones 						= new Hashtable<Integer, JAMRowSet>();
	private Hashtable<Integer, JAMRowSet>
									htbDeducciones 							= new Hashtable<Integer, JAMRowSet>();
	private Hashtable<Integer, JAMRowSet>
									htbIncapacidades 						= new Hashtable<Integer, JAMRowSet>();
	private Hashtable<Integer, JAMRowSet>
									htbHorasExtras 							= new Hashtable<Integer, JAMRowSet>();	
	
	/**
	 * This is the default constructor
	 */
	public SrhNomi01CfdiConceptos() {
		super();		
		initialize();
	}
	
	/**
	 * Empties only the four caches, so the next doStart for any id queries again. The negative-id
	 * counters and logSinConceptos keep their values.
	 */
	public void doClear()
	{
		htbPercepciones.clear();
		htbDeducciones.clear();
		htbIncapacidades.clear();
		htbHorasExtras.clear();
	}
	
	public void setGraba(boolean argGraba) {
		logGraba = argGraba;
	}
	
	/**
	 * Reloads the percepciones grid from the cached row set for the given id, then asks the grid
	 * for its write row set keyed on ID_SRHNOMI03. The grid is left showing that id's rows, so
	 * later no-argument totals reflect it. The id must already be cached by doStart or
	 * setPercepciones.
	 */
	public JAMRowSet getRstPercepcionesWrite(int argIdSrhNomi02) throws SQLException
	{
		doCargaGrillaPercepciones(htbPercepciones.get(new Integer(argIdSrhNomi02)));
		return grdPercepciones.getRowSetWrite("ID_SRHNOMI03");
	}
	
	/**
	 * Returns the cached row set as it is, without touching the grid; the result is null for an id
	 * that was never loaded or set.
	 */
	public JAMRowSet getRstPercepciones(int argIdSrhNomi02) throws SQLException
	{
		return htbPercepciones.get(new Integer(argIdSrhNomi02));
	}
	
	/**
	 * Same as getRstPercepcionesWrite for deducciones: it reloads the grid from the cache for the
	 * id and returns the write row set keyed on ID_SRHNOMI04.
	 */
	public JAMRowSet getRstDeduccionesWrite(int argIdSrhNomi02) 
	{
		doCargaGrillaDeducciones(htbDeducciones.get(new Integer(argIdSrhNomi02)));
		return grdDeducciones.getRowSetWrite("ID_SRHNOMI04");
	}
	
	public JAMRowSet getRstDeducciones(int argIdSrhNomi02) 
	{
		return htbDeducciones.get(new Integer(argIdSrhNomi02));
	}
	
	/**
	 * Reloads the incapacidades grid from the cache for the id and returns its write row set keyed
	 * on ID_SRHNOMI05, leaving that id displayed.
	 */
	public JAMRowSet getRstIncapacidadesWrite(int argIdSrhNomi02)
	{
		doCargaGrillaIncapacidades(htbIncapacidades.get(new Integer(argIdSrhNomi02)));
		return grdIncapacidades.getRowSetWrite("ID_SRHNOMI05");
	}
	
	public JAMRowSet getRstIncapacidades(int argIdSrhNomi02)
	{
		return htbIncapacidades.get(new Integer(argIdSrhNomi02));
	}
	
	/**
	 * Reloads the horas extras grid from the cache for the id and returns its write row set keyed
	 * on ID_SRHNOMI06, leaving that id displayed.
	 */
	public JAMRowSet getRstHorasExtrasWrite(int argIdSrhNomi02) 
	{
		doCargaGrillaHorasExtras(htbHorasExtras.get(new Integer(argIdSrhNomi02)));
		return grdHorasExtras.getRowSetWrite("ID_SRHNOMI06");		
	}
	
	public JAMRowSet getRstHorasExtras(int argIdSrhNomi02) 
	{
		return htbHorasExtras.get(new Integer(argIdSrhNomi02));				
	}
	
	/**
	 * Records the ids and employee widgets, picks the mode, and fills the four grids, querying
	 * only when the id is not cached yet. Example: id 0 gives mode "A"; id 57 gives "M".
	 */
	public void doStart(
			int 			argIdSrhMain10,
			int				argIdSrhNomi02,
			int				argIdSocSyst01,
			JAMGridEditable argGrdEmpleados,
			JAMTab          argTabEmpleados) throws Exception
	{
		intIdSrhMain10    = argIdSrhMain10;
		intIdSrhNomi02    = argIdSrhNomi02;
		intIdSocSyst01    = argIdSocSyst01;
		grdEmpleados      = argGrdEmpleados;
		tabEmpleados      = argTabEmpleados;
		strModo           = "M";
		if (intIdSrhNomi02 <= 0)
			strModo = "A";
		try {
			// Selects the first tab before loading, so setEnabledTabs later treats Percepciones as
			// the current tab until the user switches.
			tabConceptosGrillas.setSelectedIndex(0);
			JAMRowSet rstPercepciones = null;
			JAMRowSet rstDeducciones = null;
			JAMRowSet rstIncapacidades = null;
			JAMRowSet rstHorasExtras = null;
			// Only the percepciones cache is checked; doStart always puts all four row sets
			// together, so the other three are taken to be present too.
			if (htbPercepciones.containsKey(new Integer(intIdSrhNomi02)))
			{
				rstPercepciones  = htbPercepciones.get(new Integer(intIdSrhNomi02));
				rstDeducciones   = htbDeducciones.get(new Integer(intIdSrhNomi02));
				rstIncapacidades = htbIncapacidades.get(new Integer(intIdSrhNomi02));
				rstHorasExtras   = htbHorasExtras.get(new Integer(intIdSrhNomi02));
			}
			else
			{
				// Five queries run in one getRowSets call; the results keep the order of the
				// array, so entries 0 to 3 map to the four concept types.
				String arrSql[] = new String[5];
				if (strModo.equalsIgnoreCase("A"))
				{
					// In mode "A" the procedures get the mode letter as their first argument and
					// are filtered to rows of this record id.
					arrSql[0] = "Select * from PRD_SRHNOMI03CFDI('" + strModo + "'," + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
						        "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02;
					arrSql[1] = "Select * from PRD_SRHNOMI04CFDI('" + strModo + "'," + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
		                        "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02;	
					arrSql[2] = "Select * from PRD_SRHNOMI05CFDI('" + strModo + "'," + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
				                "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02;
					arrSql[3] = "Select * from PRD_SRHNOMI06CFDI('" + strModo + "'," + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
		                        "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02;
				}
				else
				{
					// In mode "M" the _MODI procedures are used, and rows are also accepted where
					// RELA_SRHNOMI02 is the negated main id. Example: main id 25 and record 57
					// keep rows with RELA_SRHNOMI02 57 or -25.
					arrSql[0] = "Select * from PRD_SRHNOMI03CFDI_MODI(" + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
							    "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02 + " OR RELA_SRHNOMI02 = " + (intIdSrhMain10 * -1);
				    arrSql[1] = "Select * from PRD_SRHNOMI04CFDI_MODI(" + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
							    "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02 + " OR RELA_SRHNOMI02 = " + (intIdSrhMain10 * -1);
				    arrSql[2] = "Select * from PRD_SRHNOMI05CFDI_MODI(" + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
							    "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02 + " OR RELA_SRHNOMI02 = " + (intIdSrhMain10 * -1);
				    arrSql[3] = "Select * from PRD_SRHNOMI06CFDI_MODI(" + intIdSocSyst01 + "," + intIdSrhMain10 + "," + intIdSrhNomi02 + ") " + 
							    "WHERE RELA_SRHNOMI02 = " + intIdSrhNomi02 + " OR RELA_SRHNOMI02 = " + (intIdSrhMain10 * -1);
				}
				arrSql[4] = "Select * from SRHNOMI18_DEP_FACTELECT where RELA_SRHNOMI02 = " + intIdSrhNomi02 + " AND SRHNOMI18_CANCELADO IS NULL";
				JAMRowSet arrRst[] = JAMClienteDB.getRowSets(arrSql);
				rstPercepciones = arrRst[0];
				rstDeducciones = arrRst[1];
				rstIncapacidades = arrRst[2];
				rstHorasExtras = arrRst[3];
				htbPercepciones.put(new Integer(intIdSrhNomi02), rstPercepciones);
				htbDeducciones.put(new Integer(intIdSrhNomi02), rstDeducciones);
				htbIncapacidades.put(new Integer(intIdSrhNomi02), rstIncapacidades);
				htbHorasExtras.put(new Integer(intIdSrhNomi02), rstHorasExtras);
				logSinConceptos = false;
				if (rstPercepciones.getRowcount()  == 0 &&
						rstDeducciones.getRowcount() == 0 &&
						rstIncapacidades.getRowcount() == 0 &&
						rstHorasExtras.getRowcount() == 0)
					logSinConceptos = true;
			}
			// Both the cache-hit and the query paths end here, so the grids always show the row
			// sets for intIdSrhNomi02.
			doCargaGrillaPercepciones(rstPercepciones);
			doCargaGrillaDeducciones(rstDeducciones);
			doCargaGrillaIncapacidades(rstIncapacidades);
			doCargaGrillaHorasExtras(rstHorasExtras);
		} catch (Exception eg) {
			throw eg;
		}            		
	}
	
	/**
	 * Binds the row set to the grid, turns off row deletion, sorts by SICCONT72_CODIGO, and sets
	 * captions and visibility for the four columns shown. The same steps are repeated for each
	 * concept type with its own columns.
	 */
	private void doCargaGrillaPercepciones(JAMRowSet argRowSet)
	{
		if (logGraba)
			grdPercepciones.StartUp(argRowSet,"SRHNOMI03_DET_RETRIBUCIONES");
		else
			grdPercepciones.StartUp(argRowSet,false);
		grdPercepciones.getJAMGrid().setAllowDelete(false);
		grdPercepciones.getJAMGrid().addSortKey("SICCONT72_CODIGO");
		grdPercepciones.getJAMGrid().getColumn("SICCONT72_CODIGO").setHeader("Clave");
	    grdPercepciones.getJAMGrid().getColumn("SICCONT02_CODEXT").setHeader("Codigo");
	    grdPercepciones.getJAMGrid().getColumn("SICCONT02_DESCRI").setHeader("Concepto");
	    grdPercepciones.getJAMGrid().getColumn("SRHNOMI03_IMPORTE").setHeader("Importe");
	    grdPercepciones.getJAMGrid().getColumn("SICCONT72_CODIGO").setVisible(true);
	    grdPercepciones.getJAMGrid().getColumn("SICCONT02_CODEXT").setVisible(true);
	    grdPercepciones.getJAMGrid().getColumn("SICCONT02_DESCRI").setVisible(true);
	    grdPercepciones.getJAMGrid().getColumn("SRHNOMI03_IMPORTE").setVisible(true);
	    grdPercepciones.getJAMGrid().adjustcolumnWidht();
	    grdPercepciones.getJAMGrid().repaint();				
	}
	
	private void doCargaGrillaDeducciones(JAMRowSet argRowSet)
	{
		if (logGraba)
			grdDeducciones.StartUp(argRowSet,"SRHNOMI04_DET_RETENCIONES");
		else
			grdDeducciones.StartUp(argRowSet,false);
		grdDeducciones.getJAMGrid().setAllowDelete(false);
		grdDeducciones.getJAMGrid().addSortKey("SICCONT72_CODIGO");
		grdDeducciones.getJAMGrid().getColumn("SICCONT72_CODIGO").setHeader("Clave");
	    grdDeducciones.getJAMGrid().getColumn("SICCONT02_CODEXT").setHeader("Codigo");
	    grdDeducciones.getJAMGrid().getColumn("SICCONT02_DESCRI").setHeader("Concepto");
	    grdDeducciones.getJAMGrid().getColumn("SRHNOMI04_IMPORTE").setHeader("Importe");
	    grdDeducciones.getJAMGrid().getColumn("SICCONT72_CODIGO").setVisible(true);
	    grdDeducciones.getJAMGrid().getColumn("SICCONT02_CODEXT").setVisible(true);
	    grdDeducciones.getJAMGrid().getColumn("SICCONT02_DESCRI").setVisible(true);
	    grdDeducciones.getJAMGrid().getColumn("SRHNOMI04_IMPORTE").setVisible(true);
	    grdDeducciones.getJAMGrid().adjustcolumnWidht();
	    grdDeducciones.getJAMGrid().repaint();				
	}
	
	/**
	 * Same as the percepciones loader, plus the SRHNOMI05_DIAS column.
	 */
	private void doCargaGrillaIncapacidades(JAMRowSet argRowSet)
	{
		if (logGraba)
			grdIncapacidades.StartUp(argRowSet,"SRHNOMI05_DET_INCAPACIDADES");
		else
			grdIncapacidades.StartUp(argRowSet,false);
		grdIncapacidades.getJAMGrid().setAllowDelete(false);
		grdIncapacidades.getJAMGrid().addSortKey("SICCONT72_CODIGO");
		grdIncapacidades.getJAMGrid().getColumn("SICCONT72_CODIGO").setHeader("Clave");
	    grdIncapacidades.getJAMGrid().getColumn("SICCONT02_CODEXT").setHeader("Codigo");
	    grdIncapacidades.getJAMGrid().getColumn("SICCONT02_DESCRI").setHeader("Concepto");
	    grdIncapacidades.getJAMGrid().getColumn("SRHNOMI05_DIAS").setHeader("Dias");
	    grdIncapacidades.getJAMGrid().getColumn("SRHNOMI05_IMPORTE").setHeader("Importe");
	    grdIncapacidades.getJAMGrid().getColumn("SICCONT72_CODIGO").setVisible(true);
	    grdIncapacidades.getJAMGrid().getColumn("SICCONT02_CODEXT").setVisible(true);
	    grdIncapacidades.getJAMGrid().getColumn("SICCONT02_DESCRI").setVisible(true);
	    grdIncapacidades.getJAMGrid().getColumn("SRHNOMI05_DIAS").setVisible(true);
	    grdIncapacidades.getJAMGrid().getColumn("SRHNOMI05_IMPORTE").setVisible(true);
	    grdIncapacidades.getJAMGrid().adjustcolumnWidht();
	    grdIncapacidades.getJAMGrid().repaint();				
	}
	
	/**
	 * Same as the percepciones loader, plus the SRHNOMI06_DIAS and SRHNOMI06_HORAS columns.
	 */
	private void doCargaGrillaHorasExtras(JAMRowSet argRowSet) 
	{
		if (logGraba)
			grdHorasExtras.StartUp(argRowSet,"SRHNOMI06_DET_HORASEXTRAS");
		else
			grdHorasExtras.StartUp(argRowSet,false);
		grdHorasExtras.getJAMGrid().setAllowDelete(false);
		grdHorasExtras.getJAMGrid().addSortKey("SICCONT72_CODIGO");
		grdHorasExtras.getJAMGrid().getColumn("SICCONT72_CODIGO").setHeader("Clave");
	    grdHorasExtras.getJAMGrid().getColumn("SICCONT02_CODEXT").setHeader("Codigo");
	    grdHorasExtras.getJAMGrid().getColumn("SICCONT02_DESCRI").setHeader("Concepto");
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_DIAS").setHeader("Dias");
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_HORAS").setHeader("Horas");
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_IMPORTE").setHeader("Importe");
	    grdHorasExtras.getJAMGrid().getColumn("SICCONT72_CODIGO").setVisible(true);
	    grdHorasExtras.getJAMGrid().getColumn("SICCONT02_CODEXT").setVisible(true);
	    grdHorasExtras.getJAMGrid().getColumn("SICCONT02_DESCRI").setVisible(true);
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_DIAS").setVisible(true);
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_HORAS").setVisible(true);
	    grdHorasExtras.getJAMGrid().getColumn("SRHNOMI06_IMPORTE").setVisible(true);
	    grdHorasExtras.getJAMGrid().adjustcolumnWidht();
	    grdHorasExtras.getJAMGrid().repaint();				
	}
	
	/**
	 * Reads the running total of the grid's sum column (SRHNOMI03_IMPORTE), so it reflects
	 * whichever id the grid last loaded.
	 */
	public double getPercepciones()
	{
		return grdPercepciones.getSumaColumna();
	}
	
	/**
	 * Sums SRHNOMI03_IMPORTE over the cached row set for the id, without touching the grid; the id
	 * must already be cached.
	 */
	public double getPercepciones(int argIdSrhNomi02) throws Exception
	{
		return getImportes(htbPercepciones.get(new Integer(argIdSrhNomi02)), "SRHNOMI03_IMPORTE");
	}
	
	public void setPercepciones(int argIdSrhNomi02,JAMRowSet argRowSet) throws Exception
	{
		htbPercepciones.put(new Integer(argIdSrhNomi02),argRowSet);
	}
	
	/**
	 * Grid total minus the ISR rows found by getIsr(). Example: deductions totalling 1000 with 300
	 * in ISR rows give 700.
	 */
	public double getDeducciones()
	{
		return grdDeducciones.getSumaColumna() - getIsr();
	}
	
	/**
	 * Same subtraction as the no-argument version, but both terms come from the cached row set for
	 * the id instead of the grid.
	 */
	public double getDeducciones(int argIdSrhNomi02) throws Exception
	{
		return getDeduccionesAll(argIdSrhNomi02) - getIsr(argIdSrhNomi02);
	}
	
	/**
	 * The full deductions total of the grid, ISR rows included.
	 */
	public double getDeduccionesAll()
	{
		return grdDeducciones.getSumaColumna();
	}
	
	public double getDeduccionesAll(int argIdSrhNomi02) throws Exception
	{
		return getImportes(htbDeducciones.get(new Integer(argIdSrhNomi02)), "SRHNOMI04_IMPORTE");
	}
	
	public void setDeducciones(int argIdSrhNomi02,JAMRowSet argRowSet) throws Exception
	{
		htbDeducciones.put(new Integer(argIdSrhNomi02),argRowSet);
	}
	
	public double getIsr()
	{
		return getIsr(-1964);
	}
	
	/**
	 * Walks the whole row set and adds SRHNOMI04_IMPORTE for rows whose SICCONT72_CODIGO is "002"
	 * and whose description contains "isr" in any case. Example: rows ("002", "ISR", 120) and
	 * ("002", "Cuota", 50) give 120. A SQLException is printed and the sum gathered so far is
	 * returned.
	 */
	public double getIsr(int argIdSrhNomi02) 
	{
		JAMRowSet rstDedu = null;
		// -1964 selects the rows currently loaded in the grid
		if (argIdSrhNomi02 == -1964)
			rstDedu = grdDeducciones.getJAMGrid().getRowset();
		else
			rstDedu = htbDeducciones.get(new Integer(argIdSrhNomi02));
		double dblisr = 0;
		String strCodigo;
		try {
		rstDedu.beforeFirst();
		while (rstDedu.next())
		{
			strCodigo = JAMUtil.JAMConvNullStr(rstDedu.getString("SICCONT72_CODIGO"));
			if (strCodigo.equalsIgnoreCase("002") &&
					rstDedu.getString("SICCONT02_DESCRI").toLowerCase().indexOf("isr") != -1)
				dblisr += rstDedu.getDouble("SRHNOMI04_IMPORTE");
		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dblisr;
	}
	
	public double getIncapacidades()
	{
		return grdIncapacidades.getSumaColumna();
	}
	
	/**
	 * Splits the incapacidades grid's amounts by description. Example: "Incapacidad" 200 and
	 * "Incapacidad exento" 80 give {200, 80}. An empty grid gives {0, 0}, and the cursor ends past
	 * the last row.
	 */
	public double[] getIncapacidadesA() throws SQLException
	{
		double[] dblReto = new double[2];
		JAMRowSet rstFind = grdIncapacidades.getJAMGrid().getRowset();
		rstFind.beforeFirst();
		while (rstFind.next())
		{
			if (rstFind.getString("SICCONT02_DESCRI").toLowerCase().indexOf("exento") == -1)
				dblReto[GRAVADOS] += rstFind.getDouble("SRHNOMI05_IMPORTE");
			else
				dblReto[EXENTOS] += rstFind.getDouble("SRHNOMI05_IMPORTE");
		}
		return dblReto;
	}
	
	/**
	 * Sums SRHNOMI05_IMPORTE over the cached row set for the id; the grid is not used.
	 */
	public double getIncapacidades(int argIdSrhNomi02) throws Exception
	{
		return getImportes(htbIncapacidades.get(new Integer(argIdSrhNomi02)), "SRHNOMI05_IMPORTE");
	}
	
	public void setIncapacidades(int argIdSrhNomi02,JAMRowSet argRowSet) throws Exception
	{
		htbIncapacidades.put(new Integer(argIdSrhNomi02),argRowSet);
	}
	
	public double getHorasExtras()
	{
		return grdHorasExtras.getSumaColumna();
	}
	
	/**
	 * Same gravado/exento split as getIncapacidadesA, applied to SRHNOMI06_IMPORTE in the horas
	 * extras grid.
	 */
	public double[] getHorasExtrasA() throws SQLException
	{
		double[] dblReto = new double[2];
		JAMRowSet rstFind = grdHorasExtras.getJAMGrid().getRowset();
		rstFind.beforeFirst();
		while (rstFind.next())
		{
			if (rstFind.getString("SICCONT02_DESCRI").toLowerCase().indexOf("exento") == -1)
				dblReto[GRAVADOS] += rstFind.getDouble("SRHNOMI06_IMPORTE");
			else
				dblReto[EXENTOS] += rstFind.getDouble("SRHNOMI06_IMPORTE");				
		}
		return dblReto;
	}
	
	/**
	 * Sums SRHNOMI06_IMPORTE over the cached row set for the id.
	 */
	public double getHorasExtras(int argIdSrhNomi02) throws Exception
	{
		return getImportes(htbHorasExtras.get(new Integer(argIdSrhNomi02)), "SRHNOMI06_IMPORTE");
	}
	
	public void setHorasExtras(int argIdSrhNomi02,JAMRowSet argRowSet) throws Exception
	{
		htbHorasExtras.put(new Integer(argIdSrhNomi02),argRowSet);
	}
	
	public boolean isSinConceptos() {
		return logSinConceptos;
	}
	
	/**
	 * Rewinds the cursor, adds the named column over every row, and leaves the cursor past the
	 * last row; an empty row set gives 0.
	 */
	private double getImportes(JAMRowSet argRst, String argCampo) throws SQLException
	{
		double dblReto = 0;
		argRst.beforeFirst();
		while (argRst.next())
		{
			dblReto += argRst.getDouble(argCampo);			
		}
		return dblReto;
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // The tabbed pane is built lazily by its getter, which in turn builds all four panels,
        // grids, holders and listeners, so this one call creates the whole widget tree.
        this.setSize(new Dimension(682, 346));
        this.setLayout(JAMUtil.JAMBorderLayout(5, 5));
        this.add(getTabConceptosGrillas(), BorderLayout.CENTER);
	}
	
	/**
	 * This method initializes tabConceptosGrillas	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getTabConceptosGrillas() {
		// Tab order fixes the indexes that setEnabledTabs walks: 0 percepciones, 1 deducciones, 2
		// incapacidades, 3 horas extras.
		if (tabConceptosGrillas == null) {			
			tabConceptosGrillas = new JTabbedPane();
			tabConceptosGrillas.setSize(new Dimension(768, 489));
			tabConceptosGrillas.addTab("Percepciones", null, getPnlTabPercepciones(), null);
			tabConceptosGrillas.addTab("Deducciones", null, getPnlTabDeducciones(), null);	
			tabConceptosGrillas.addTab("Incapacidades", null, getPnlTabIncapacidades(), null);
			tabConceptosGrillas.addTab("Horas Extras", null, getPnlTabHorasExtras(), null);
		}
		return tabConceptosGrillas;
	}
	/**
	 * This method initializes pnlTabPercepciones	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabPercepciones() {
		if (pnlTabPercepciones == null) {

			pnlTabPercepciones = new JPanel();
			pnlTabPercepciones.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabPercepciones.add(getGrdPercepciones(), BorderLayout.CENTER);
		}
		return pnlTabPercepciones;
	}
	/**
	 * This method initializes grdPercepciones	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable	
	 */
	private JAMGridEditable getGrdPercepciones() {
		// Creates the grid with its input holder, hides the add-detail button, sets the footer
		// total on SRHNOMI03_IMPORTE, and wires the edit listener.
		if (grdPercepciones == null) {
			if (this == null) {
				grdPercepciones = new JAMGridEditable();
			} else {
				objPercepciones = new SrhNomi01CfdiInputGrillas(SrhNomi01CfdiInputGrillas.PERCEPCIONES,"Percepciones",0.0);
				grdPercepciones = new JAMGridEditable(objPercepciones,null);
				objPercepciones.setGrilla(grdPercepciones);
			}
			grdPercepciones.setVisibleBtoAltaDetalle(false);			
			grdPercepciones.setSumaColumna("Total :", "SRHNOMI03_IMPORTE");
			grdPercepciones.addJAMGridEditableListener(new JAMGridEditablePressedListener() { 
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) { 
					switch (e.getTipoEvent()){
					case 1: // edit started
						// Que no edite 019 
						try {
							JAMRowSet rstRead = grdPercepciones.getJAMGrid().getRowset();
							// Rows with code "019" cannot be edited here; the dialog points the
							// user to the Horas Extras tab, and setCancela(true) stops the edit.
							if (!rstRead.getString("SICCONT72_CODIGO").equalsIgnoreCase("019"))
							{
								// Load the holder with the row's code, description and amount
								// before it opens, and lock other tabs so the edited row stays the
								// current one.
								objPercepciones.setTitulo(JAMUtil.JAMConvNullStr(rstRead.getString("SICCONT72_CODIGO")) + " - " +
								  rstRead.getString("SICCONT02_DESCRI"));
							    objPercepciones.setImporte(rstRead.getDouble("srhnomi03_importe"));
							    setEnabledTabs(false);    
							}
							else
							{
								JAMUtil.showDialog("Las Horas Extras Se cargan en la Pestana correspondiente");
								e.setCancela(true);
								return;
							}
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 2: // edit confirmed
						try {
						    // Passing 0 makes setRstUpdatePercepciones take the amount from the
						    // holder. The tabs stay locked if writing throws, because the catch
						    // cancels before unlocking.
						    setRstUpdatePercepciones(grdPercepciones.getJAMGrid().getRowset(),0);
						    setEnabledTabs(true);
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 3: // edit cancelled
						setEnabledTabs(true);
						break;
					default:
						break;
					}
				}
			});
		}
		return grdPercepciones;
	}
	
	/**
	 * Writes the current row: RELA_SRHNOMI02, a new negative ID_SRHNOMI03, the gravado flag, the
	 * amount and the apply date, then updates the row, refreshes the grid and total, and re-caches
	 * the row set for the current id. argImporte 0 means "use the holder's amount". Example: 0
	 * writes objPercepciones.getImporte(), while 150.5 writes 150.5.
	 */
	public void setRstUpdatePercepciones(JAMRowSet argRowSet,double argImporte) throws Exception, SQLException
	{
		int intGravado=1;
		String strDescri = argRowSet.getString("SICCONT02_DESCRI");
		// The flag is 1 unless the description contains "exento" in any case. Example: "Aguinaldo
		// Exento" gives 0.
		if (strDescri.toLowerCase().indexOf("exento") != -1)
			intGravado = 0;
		// Return from any insert row to the row being edited, so the updates apply to it.
		argRowSet.moveToCurrentRow();
		argRowSet.updateInt("RELA_SRHNOMI02",intIdSrhNomi02);
		argRowSet.updateInt("ID_SRHNOMI03",--intIdSrhNomi03);
		argRowSet.updateInt("SRHNOMI03_GRAVADO",intGravado);
		if (argImporte == 0)
		   argRowSet.updateDouble("SRHNOMI03_IMPORTE",objPercepciones.getImporte());
		else
	       argRowSet.updateDouble("SRHNOMI03_IMPORTE",argImporte);
		argRowSet.updateDateTime("SRHNOMI03_FAPL", JAMLibKernel.getFecha());
		argRowSet.updateRow();
		// Refresh the grid's view of the rows and reset the footer total, so getPercepciones()
		// sees the new amount.
		grdPercepciones.getJAMGrid().SearchForNewRecords();
		grdPercepciones.setSumaColumna("Total :", "SRHNOMI03_IMPORTE");
		// Keep the cache pointing at this row set, so getPercepciones(id) and
		// getRstPercepciones(id) include the edit.
		setPercepciones(intIdSrhNomi02,argRowSet);
	}
	
	/**
	 * This method initializes pnlTabDeducciones	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabDeducciones() {
		if (pnlTabDeducciones == null) {
			pnlTabDeducciones = new JPanel();
			pnlTabDeducciones.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabDeducciones.add(getGrdDeducciones(), BorderLayout.CENTER);
		}
		return pnlTabDeducciones;
	}
	/**
	 * This method initializes grdDeducciones	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable	
	 */
	private JAMGridEditable getGrdDeducciones() {
		// Built like the percepciones grid, but every deduction row can be edited; there is no
		// code check at edit start.
		if (grdDeducciones == null) {
			if (this == null) {
				grdDeducciones = new JAMGridEditable();
			} else {
				objDeducciones = new SrhNomi01CfdiInputGrillas(SrhNomi01CfdiInputGrillas.DEDUCCIONES,"Deducciones",0.0);
				grdDeducciones = new JAMGridEditable(objDeducciones,null);
				objDeducciones.setGrilla(grdDeducciones);
			}
			grdDeducciones.setVisibleBtoAltaDetalle(false);			
			grdDeducciones.setSumaColumna("Total :", "SRHNOMI04_IMPORTE");
			grdDeducciones.addJAMGridEditableListener(new JAMGridEditablePressedListener() { 
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) { 
					switch (e.getTipoEvent()){
					case 1: // edit started
						try {
							JAMRowSet rstRead = grdDeducciones.getJAMGrid().getRowset();
							objDeducciones.setTitulo(JAMUtil.JAMConvNullStr(rstRead.getString("SICCONT72_CODIGO")) + " - " +
									  rstRead.getString("SICCONT02_DESCRI"));
							objDeducciones.setImporte(rstRead.getDouble("srhnomi04_importe"));
							setEnabledTabs(false);
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 2: // edit confirmed
						try {
						    // Passing 0 makes setRstUpdateDeducciones take the amount from the
						    // holder.
						    setRstUpdateDeducciones(grdDeducciones.getJAMGrid().getRowset(),0);
						    setEnabledTabs(true);							
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 3: // edit cancelled
						setEnabledTabs(true);
						break;
					default:
						break;
					}
				}
			});			
		}
		return grdDeducciones;
	}
	
	/**
	 * Same write sequence as setRstUpdatePercepciones for deducciones: a new negative
	 * ID_SRHNOMI04, the gravado flag from "exento" in the description, the amount (0 means the
	 * holder's value), then refresh and re-cache.
	 */
	public void setRstUpdateDeducciones(JAMRowSet argRowSet,double argImporte) throws Exception, SQLException
	{
		int intGravado=1;
		String strDescri = argRowSet.getString("SICCONT02_DESCRI");
		if (strDescri.toLowerCase().indexOf("exento") != -1)
			intGravado = 0;
		argRowSet.moveToCurrentRow();
		argRowSet.updateInt("RELA_SRHNOMI02",intIdSrhNomi02);
		argRowSet.updateInt("ID_SRHNOMI04",--intIdSrhNomi04);
		argRowSet.updateInt("SRHNOMI04_GRAVADO",intGravado);
		if (argImporte == 0)
		   argRowSet.updateDouble("SRHNOMI04_IMPORTE",objDeducciones.getImporte());
		else
		   argRowSet.updateDouble("SRHNOMI04_IMPORTE",argImporte);
		argRowSet.updateDateTime("SRHNOMI04_FAPL",JAMLibKernel.getFecha());
		argRowSet.updateRow();
		grdDeducciones.getJAMGrid().SearchForNewRecords();
		grdDeducciones.setSumaColumna("Total :", "SRHNOMI04_IMPORTE");
		setDeducciones(intIdSrhNomi02,argRowSet);
	}
	
	/**
	 * This method initializes pnlTabIncapacidades	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabIncapacidades() {
		if (pnlTabIncapacidades == null) {
			pnlTabIncapacidades = new JPanel();
			pnlTabIncapacidades.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabIncapacidades.add(getGrdIncapacidades(), BorderLayout.CENTER);
		}
		return pnlTabIncapacidades;
	}
	/**
	 * This method initializes grdIncapacidades	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable	
	 */
	private JAMGridEditable getGrdIncapacidades() {
		// Built like the percepciones grid, but the listener also carries days and does its own
		// write on confirm instead of calling a setRstUpdate method.
		if (grdIncapacidades == null) {
			if (this == null) {
				grdIncapacidades = new JAMGridEditable();
			} else {
				objIncapacidades = new SrhNomi01CfdiInputGrillas(SrhNomi01CfdiInputGrillas.INCAPACIDADES,"Incapacidades",0.0);
				grdIncapacidades = new JAMGridEditable(objIncapacidades,null);
				objIncapacidades.setGrilla(grdIncapacidades);
			}
			grdIncapacidades.setVisibleBtoAltaDetalle(false);			
			grdIncapacidades.setSumaColumna("Total :", "SRHNOMI05_IMPORTE");
			grdIncapacidades.addJAMGridEditableListener(new JAMGridEditablePressedListener() { 
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) { 
					switch (e.getTipoEvent()){
					case 1: // edit started
						try {
							JAMRowSet rstRead = grdIncapacidades.getJAMGrid().getRowset();
							// Rows with code "006" cannot be edited here; the dialog sends the
							// user to the matching tab and the edit is cancelled.
							if (!rstRead.getString("SICCONT72_CODIGO").equalsIgnoreCase("006"))
							{
								objIncapacidades.setTitulo(JAMUtil.JAMConvNullStr(rstRead.getString("SICCONT72_CODIGO")) + " - " +
								  rstRead.getString("SICCONT02_DESCRI"));
							    objIncapacidades.setImporte(rstRead.getDouble("srhnomi05_importe"));
							    objIncapacidades.setDias(rstRead.getInt("SRHNOMI05_DIAS"));
							    setEnabledTabs(false);
							}
							else
							{
								JAMUtil.showDialog("Las Incapacidades Se cargan en la Pestana correspondiente");
								e.setCancela(true);
								return;
							}
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 2: // edit confirmed
						try {
							// Amount and days must be both zero or both non-zero. Example: amount
							// 500 with 0 days is rejected, and so is amount 0 with 2 days; a
							// rejected confirm cancels and leaves the tabs locked.
							if (objIncapacidades.getImporte() != 0 &&
									objIncapacidades.getDias() == 0)
							{
								JAMUtil.showDialog("Si ingresa Importe debe ingresar Dias");
								e.setCancela(true);
								return;							
							}
							else
							{
								if (objIncapacidades.getImporte() == 0 &&
										objIncapacidades.getDias() != 0)
								{
									JAMUtil.showDialog("Si ingresa Importe (Cero) debe ingresar Dias Cero");
									e.setCancela(true);
									return;													
								}
								else
								{
									// Writes the holder's days and amount with a new negative
									// ID_SRHNOMI05 and the apply date, with no gravado flag here,
									// then refreshes the grid and total and re-caches before
									// unlocking.
									JAMRowSet rstWrite = grdIncapacidades.getJAMGrid().getRowset();
									rstWrite.moveToCurrentRow();
									rstWrite.updateInt("RELA_SRHNOMI02",intIdSrhNomi02);
									rstWrite.updateInt("ID_SRHNOMI05",--intIdSrhNomi05);
									rstWrite.updateInt("SRHNOMI05_DIAS",objIncapacidades.getDias());
								    rstWrite.updateDouble("SRHNOMI05_IMPORTE",objIncapacidades.getImporte());
								    rstWrite.updateDateTime("SRHNOMI05_FAPL", JAMLibKernel.getFecha());
								    rstWrite.updateRow();
									grdIncapacidades.getJAMGrid().SearchForNewRecords();
									grdIncapacidades.setSumaColumna("Total :", "SRHNOMI05_IMPORTE");
									setIncapacidades(intIdSrhNomi02,rstWrite);
									setEnabledTabs(true);
								}
							}
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 3: // edit cancelled
						setEnabledTabs(true);
						break;
					default:
						break;
					}
				}
			});			
		}
		return grdIncapacidades;
	}
	/**
	 * This method initializes pnlTabHorasExtras	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabHorasExtras() {
		if (pnlTabHorasExtras == null) {
			pnlTabHorasExtras = new JPanel();
			pnlTabHorasExtras.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabHorasExtras.add(getGrdHorasExtras(), BorderLayout.CENTER);
		}
		return pnlTabHorasExtras;
	}
	/**
	 * This method initializes grdHorasExtras	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable	
	 */
	private JAMGridEditable getGrdHorasExtras() {
		// Built like the other grids; the holder also carries hours, and all rows can be edited.
		if (grdHorasExtras == null) {
			if (this == null) {
				grdHorasExtras = new JAMGridEditable();
			} else {
				objHorasExtras = new SrhNomi01CfdiInputGrillas(SrhNomi01CfdiInputGrillas.HORASEXTRAS,"Horas Extras",0.0);
				grdHorasExtras = new JAMGridEditable(objHorasExtras,null);
				objHorasExtras.setGrilla(grdHorasExtras);
			}
			grdHorasExtras.setVisibleBtoAltaDetalle(false);			
			grdHorasExtras.setSumaColumna("Total :", "SRHNOMI06_IMPORTE");
			grdHorasExtras.addJAMGridEditableListener(new JAMGridEditablePressedListener() { 
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) { 
					switch (e.getTipoEvent()){
					case 1: // edit started
						try {
							JAMRowSet rstRead = grdHorasExtras.getJAMGrid().getRowset();
							objHorasExtras.setTitulo(JAMUtil.JAMConvNullStr(rstRead.getString("SICCONT72_CODIGO")) + " - " +
							  rstRead.getString("SICCONT02_DESCRI"));
						    objHorasExtras.setImporte(rstRead.getDouble("srhnomi06_importe"));
						    objHorasExtras.setDias(rstRead.getInt("SRHNOMI06_DIAS"));
						    objHorasExtras.setHoras(rstRead.getInt("SRHNOMI06_HORAS"));
						    setEnabledTabs(false);
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 2: // edit confirmed
						try {
							// A non-zero amount needs both days and hours non-zero. Example:
							// amount 300, 1 day and 0 hours is rejected.
							if ((objHorasExtras.getImporte() != 0  &&
									objHorasExtras.getDias() == 0) ||
								(objHorasExtras.getImporte() != 0  &&
										objHorasExtras.getHoras() == 0))
							{
								JAMUtil.showDialog("Si ingresa Importe debe ingresar Dias y Horas");
								e.setCancela(true);
								return;							
							}
							else
							{
								// A zero amount needs both days and hours zero. Example: amount 0
								// with 3 hours is rejected; only consistent entries reach the
								// write below.
								if ((objHorasExtras.getImporte() == 0 &&
										objHorasExtras.getDias() != 0) ||
									(objHorasExtras.getImporte() == 0 &&
											objHorasExtras.getHoras() != 0))
								{
									JAMUtil.showDialog("Si ingresa Importe (Cero) debe ingresar Dias y Horas en Cero");
									e.setCancela(true);
									return;													
								}
								else
								{
									// Writes days, hours, amount, apply date and a new negative
									// ID_SRHNOMI06 into the current row, then refreshes, re-caches
									// and unlocks, in the same order as the other types.
									JAMRowSet rstWrite = grdHorasExtras.getJAMGrid().getRowset();
									rstWrite.moveToCurrentRow();
									rstWrite.updateInt("RELA_SRHNOMI02",intIdSrhNomi02);
									rstWrite.updateInt("ID_SRHNOMI06",--intIdSrhNomi06);
									rstWrite.updateInt("SRHNOMI06_DIAS",objHorasExtras.getDias());
									rstWrite.updateInt("SRHNOMI06_HORAS",objHorasExtras.getHoras());
								    rstWrite.updateDouble("SRHNOMI06_IMPORTE",objHorasExtras.getImporte());
								    rstWrite.updateDateTime("SRHNOMI06_FAPL", JAMLibKernel.getFecha());
									rstWrite.updateRow();
									grdHorasExtras.getJAMGrid().SearchForNewRecords();
									grdHorasExtras.setSumaColumna("Total :", "SRHNOMI06_IMPORTE");
									setHorasExtras(intIdSrhNomi02,rstWrite);
									setEnabledTabs(true);
								}
							}
						} catch (Exception e1) {
							JAMUtil.showDialog(e1.getMessage());
							e.setCancela(true);
							return;
						}
						break;
					case 3: // edit cancelled
						setEnabledTabs(true);
						break;
					default:
						break;
					}
				}
			});			
		}
		return grdHorasExtras;
	}
	
	/**
	 * Called with false at edit start and true on confirm or cancel. It toggles the employee
	 * grid's edit buttons, tab 0 of tabEmpleados, and every concept tab except the selected one,
	 * so the selected tab is never disabled. It needs doStart to have set grdEmpleados and
	 * tabEmpleados.
	 */
	private void setEnabledTabs(boolean logFlag)
	{
		grdEmpleados.setEnabledButtonsEdit(logFlag);
		tabEmpleados.setEnabledAt(0, logFlag);
		for (int i=0;i<tabConceptosGrillas.getTabCount();i++)
		{
			if (tabConceptosGrillas.getSelectedIndex() != i)
				tabConceptosGrillas.setEnabledAt(i, logFlag);
		}
		
	}
}
