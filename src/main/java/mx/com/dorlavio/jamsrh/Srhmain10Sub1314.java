/*
 * Shows two tick-box grids in a split pane, incapacities on the left and overtime on the right,
 * and turns their ticked rows into detail rowsets for the parent form. rstRecuperaDetalles must
 * run before the getters. It binds the first two batch results to the grids and keeps the last two
 * as detail rowsets, either copied from cached empty templates or loaded from stored rows.
 * getRstIncapacidad and getRstHorasExtra then delete unticked concepts from the details, insert
 * newly ticked ones and return the rowset.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class Srhmain10Sub1314 extends JPanel implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Owning form, read for the company id, the header id and the last button pressed on every
	 * load, and used for showDialog on grid errors.
	 */
	private SrhMain10 objThis = null;
	private JSplitPane jSplitPane = null;
	private JAMGrid grdIncapacidades = null;
	private JAMGrid  grdHorasExtras = null;

	/**
	 * Null until rstRecuperaDetalles runs; getRstIncapacidad edits and returns this same object.
	 */
	private JAMRowSet rstDetIncapacidades = null;
	/**
	 * Zero-row template fetched on the first button-0 load; later button-0 loads copy it instead
	 * of querying.
	 */
	private JAMRowSet rstDetIncapacidadesVacio = null;

	private JAMRowSet rstDetHorasExtras= null;
	private JAMRowSet rstDetHorasExtrasVacio = null;

	public Srhmain10Sub1314(SrhMain10 argForm) {
		super();
		objThis = argForm;
		initialize();
	}

	private void initialize() {
		this.setLayout(JAMUtil.JAMBorderLayout(0,5));
		this.setSize(new Dimension(604, 262));
		this.setBorder(BorderFactory.createLineBorder(new Color(153, 204, 255), 1));
		this.add(getJSplitPane(), BorderLayout.CENTER);
	}


	/**
	 * One batch of four queries: 0 and 1 fill the grids, and 2 and 3 become the detail rowsets.
	 * Button 0 gives empty details; any other value loads the rows already stored under
	 * getIdTroncal. Exceptions go to the caller, which shows them and does not go on.
	 */
	public void rstRecuperaDetalles() throws Exception {
		JAMRowSet [] rstTmp = null;
		try{
			String arrSql[] = new String[4];
			// The grid queries run on every load, whatever the button pressed.
			arrSql[0] = "SELECT * FROM PRD_SRHMAIN13(" + objThis.getIdEmpresa() + "," + objThis.getIdTroncal() + ")";
			arrSql[1] = "SELECT * FROM PRD_SRHMAIN14(" + objThis.getIdEmpresa() + "," + objThis.getIdTroncal() + ")";
			if (objThis.getLastButtonPressed()==0){
				// Empty detail structures are fetched only once and then copied
				if(this.rstDetHorasExtrasVacio == null) {
					// FIRST 0 fetches the column layout with no rows, enough for the templates to
					// accept inserts later.
					arrSql[2] = "SELECT FIRST 0 * FROM SRHMAIN13_DET_INCAPACIDADES";
					arrSql[3] = "SELECT FIRST 0 * FROM SRHMAIN14_DET_HORASEXTRAS";
				}
			}else{
				// Any button other than 0 edits existing data, so the details are the rows already
				// stored under this header id.
				arrSql[2] = "SELECT * FROM SRHMAIN13_DET_INCAPACIDADES WHERE RELA_SRHMAIN10 = " + objThis.getIdTroncal() ;
				arrSql[3] = "SELECT * FROM SRHMAIN14_DET_HORASEXTRAS WHERE RELA_SRHMAIN10 = " +  objThis.getIdTroncal();
			}

			rstTmp = JAMClienteDB.getRowSets(arrSql);
			// rstCargaGrillas catches its own errors, so the detail assignment below still runs
			// after a grid failure.
			this.rstCargaGrillas(rstTmp[0], this.grdIncapacidades);
			this.rstCargaGrillas(rstTmp[1], this.grdHorasExtras);
			if (objThis.getLastButtonPressed()==0){
				// rstDetHorasExtrasVacio stands for both templates because they are always set
				// together in this branch.
				if(this.rstDetHorasExtrasVacio == null) {
					this.rstDetIncapacidadesVacio = rstTmp[2];
					this.rstDetHorasExtrasVacio = rstTmp[3];
					this.rstDetIncapacidades = (JAMRowSet) this.rstDetIncapacidadesVacio.createCopy();
					this.rstDetHorasExtras = (JAMRowSet) this.rstDetHorasExtrasVacio.createCopy();
				} else {
					this.rstDetIncapacidades = (JAMRowSet) this.rstDetIncapacidadesVacio.createCopy();
					this.rstDetHorasExtras = (JAMRowSet) this.rstDetHorasExtrasVacio.createCopy();
				}
			}else{
				this.rstDetIncapacidades = rstTmp[2];
				this.rstDetHorasExtras = rstTmp[3];
			}
		}catch (Exception ex){
			// Passed on unchanged; the caller shows the error and stops.
			throw ex;
		}
	}

	/**
	 * Two passes against the left grid. First, a detail row is deleted when its concept appears in
	 * the grid with MARCA 0. Then each ticked grid concept not found in the details is inserted.
	 * Example: the details hold 3, and the grid has 3 unticked and 8 ticked. Then 3 goes and 8
	 * arrives with ID_SRHMAIN13 -1.
	 */
	public JAMRowSet getRstIncapacidad() throws Exception {

		JAMRowSet rstGrdIncapacidad = null;
		rstGrdIncapacidad = this.grdIncapacidades.getRowset();

		this.rstDetIncapacidades.beforeFirst();
		while(this.rstDetIncapacidades.next()) {
			// find positions the grid cursor on the match, so getInt reads MARCA from that
			// concept's row.
			if (rstGrdIncapacidad.find("RELA_SICCONT02", this.rstDetIncapacidades.getInt("RELA_SICCONT02")) &&
					rstGrdIncapacidad.getInt("MARCA") == 0) {
				this.rstDetIncapacidades.deleteRow();
			}
		}

		// New rows get negative temporary ids
		int idFalsoInCapacidad = 0;
		rstGrdIncapacidad.beforeFirst();
		while(rstGrdIncapacidad.next()){
			if (!this.rstDetIncapacidades.find("RELA_SICCONT02", rstGrdIncapacidad.getInt("RELA_SICCONT02")) &&
					rstGrdIncapacidad.getInt("marca")==1){
				this.rstDetIncapacidades.moveToInsertRow();
				// Temporary ids count down from -1 and restart on each call; two new concepts get
				// -1 and -2.
				this.rstDetIncapacidades.updateInt("ID_SRHMAIN13", --idFalsoInCapacidad);
				this.rstDetIncapacidades.updateInt("RELA_SRHMAIN10", objThis.getIdTroncal());
				this.rstDetIncapacidades.updateInt("RELA_SICCONT72", rstGrdIncapacidad.getInt("RELA_SICCONT72"));
				this.rstDetIncapacidades.updateInt("RELA_SICCONT02", rstGrdIncapacidad.getInt("RELA_SICCONT02"));
				// The application date is the current date from JAMLibKernel at reconcile time,
				// not the date the box was ticked.
				this.rstDetIncapacidades.updateDateTime("SRHMAIN13_FAPL", JAMLibKernel.getFecha());
				this.rstDetIncapacidades.insertRow();
				// Leaves the insert row so the next find searches the stored rows.
				this.rstDetIncapacidades.moveToCurrentRow();
			}
		}
		return this.rstDetIncapacidades;
	}


	/**
	 * Mirrors getRstIncapacidad for the right grid, filling ID_SRHMAIN14 and SRHMAIN14_FAPL.
	 */
	public JAMRowSet getRstHorasExtra() throws Exception {

		JAMRowSet rstGrdHorasExtras = null;
		rstGrdHorasExtras = this.grdHorasExtras.getRowset();

		this.rstDetHorasExtras.beforeFirst();
		while(this.rstDetHorasExtras.next()) {
			if (rstGrdHorasExtras.find("RELA_SICCONT02", this.rstDetHorasExtras.getInt("RELA_SICCONT02")) &&
					rstGrdHorasExtras.getInt("MARCA") == 0) {
				this.rstDetHorasExtras.deleteRow();
			}
		}

		int idFalsoHorasExtras = 0;
		rstGrdHorasExtras.beforeFirst();
		while(rstGrdHorasExtras.next()){
			// A concept is added only when it is missing from the details and its marca is 1.
			if (!this.rstDetHorasExtras.find("RELA_SICCONT02", rstGrdHorasExtras.getInt("RELA_SICCONT02")) &&
					rstGrdHorasExtras.getInt("marca")==1){
				this.rstDetHorasExtras.moveToInsertRow();
				this.rstDetHorasExtras.updateInt("ID_SRHMAIN14", --idFalsoHorasExtras);
				this.rstDetHorasExtras.updateInt("RELA_SRHMAIN10", objThis.getIdTroncal());
				this.rstDetHorasExtras.updateInt("RELA_SICCONT72", rstGrdHorasExtras.getInt("RELA_SICCONT72"));
				this.rstDetHorasExtras.updateInt("RELA_SICCONT02", rstGrdHorasExtras.getInt("RELA_SICCONT02"));
				this.rstDetHorasExtras.updateDateTime("SRHMAIN14_FAPL", JAMLibKernel.getFecha());
				this.rstDetHorasExtras.insertRow();
				this.rstDetHorasExtras.moveToCurrentRow();
			}
		}
		return this.rstDetHorasExtras;
	}




	/**
	 * Turns the grid into a tick-box list: all columns are hidden, then MARCA, SICCONT72_CODIGO
	 * and SICCONT02_DESCRI are shown at 65, 70 and 252 pixels. Both grids here are named
	 * Conceptos, so both description headers read Conceptos. Errors are shown, not thrown.
	 */
	private void rstCargaGrillas(JAMRowSet argRowSet, JAMGrid argGrid) {

		try{
			argGrid.setMarcador(true);
			argGrid.setSortedView(new JAMSortedView(argRowSet));
			argGrid.setAllColumnsVisible(false);
			argGrid.getColumn("MARCA").setHeader("Seleccion");
			argGrid.getColumn("SICCONT72_CODIGO").setHeader("Clave CFDI");
			argGrid.getColumn("SICCONT02_DESCRI").setHeader(argGrid.getName());

			argGrid.getColumn("MARCA").setVisible(true);
			argGrid.getColumn("SICCONT72_CODIGO").setVisible(true);
			argGrid.getColumn("SICCONT02_DESCRI").setVisible(true);

			argGrid.adjustcolumnWidht("MARCA", 65);
			argGrid.adjustcolumnWidht("SICCONT72_CODIGO", 70);
			argGrid.adjustcolumnWidht("SICCONT02_DESCRI", 252);
			argGrid.adjustcolumnWidht();
			argGrid.repaint();
		}catch (Exception ex){
			objThis.showDialog("Error al cargar la grilla" + ex.getMessage());
		}
	}


	/**
	 * Created once; incapacities go on the left, overtime on the right, with the divider at 310
	 * pixels.
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerLocation(310);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setRightComponent(getGrdHorasExtras());
			jSplitPane.setLeftComponent(getGrdIncapacidades());
		}
		return jSplitPane;
	}


	/**
	 * The name feeds the description header in rstCargaGrillas, while setTitulo carries the label
	 * that tells the two grids apart.
	 */
	private JAMGrid getGrdIncapacidades() {
		if (grdIncapacidades == null) {
			grdIncapacidades = new JAMGrid();
			grdIncapacidades.setName("Conceptos");
			grdIncapacidades.setTitulo("Incapacidades");
		}
		return grdIncapacidades;
	}


	private JAMGrid getGrdHorasExtras() {
		if (grdHorasExtras == null) {
			grdHorasExtras = new JAMGrid();
			grdHorasExtras.setName("Conceptos");
			grdHorasExtras.setTitulo("Horas Extras");
		}
		return grdHorasExtras;
	}
}
