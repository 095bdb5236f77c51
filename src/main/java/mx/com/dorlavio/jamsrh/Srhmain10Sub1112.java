/*
 * Shows two tick-box grids side by side in a split pane, incomes on the left and withholdings on
 * the right, and turns the ticks into detail rowsets for the parent form. The parent must call
 * rstRecuperaDetalles first. It runs one batch query, binds the first two results to the grids and
 * keeps the last two as the detail rowsets. getRstRetribucion and getRstRetencion then bring each
 * detail rowset in line with its grid's MARCA flags and return it.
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

public class Srhmain10Sub1112 extends JPanel implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Owning form: source of getIdEmpresa, getIdTroncal and getLastButtonPressed for every query,
	 * and of showDialog when a grid fails to load.
	 */
	private SrhMain10 objThis = null;
	private JSplitPane jSplitPane = null;
	private JAMGrid grdRetribuciones = null;

	private JAMGrid  grdRetenciones = null;

	/**
	 * Working detail rowsets handed to the caller; they stay null until rstRecuperaDetalles has
	 * run, so the getters depend on that call.
	 */
	private JAMRowSet rstDetRetribucion = null;
	/**
	 * Zero-row templates kept for the life of the panel; later button-0 loads take createCopy of
	 * them instead of querying again.
	 */
	private JAMRowSet rstDetRetribucionVacio = null;
	private JAMRowSet rstDetRetencion = null;
	private JAMRowSet rstDetRetencionVacio = null;

	public Srhmain10Sub1112(SrhMain10 argForm){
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
	 * Runs four queries in one batch. Results 0 and 1 fill the grids, and 2 and 3 become the
	 * detail rowsets. With button 0 the details start empty; otherwise they hold the rows stored
	 * under getIdTroncal. Errors go to the caller, which shows them and does not go on.
	 */
	public void rstRecuperaDetalles() throws Exception {

		JAMRowSet [] rstTmp = null;
		try{
			String arrSql[] = new String[4];
			// These two queries run on every call, whatever the button, and feed the grids for the
			// current company and header id.
			arrSql[0] = "SELECT * FROM PRD_SRHMAIN11(" + objThis.getIdEmpresa() + "," + objThis.getIdTroncal() + ")";
			arrSql[1] = "SELECT * FROM PRD_SRHMAIN12(" + objThis.getIdEmpresa() + "," + objThis.getIdTroncal() + ")";
			if (objThis.getLastButtonPressed() == 0){
				// Empty detail structures are fetched only once and then copied
				if(rstDetRetencionVacio == null) {
					// FIRST 0 returns no rows but keeps the column layout, which is all the
					// templates need for later inserts.
					arrSql[2] = "SELECT FIRST 0 * FROM SRHMAIN11_DET_INGRESOS";
					arrSql[3] = "SELECT FIRST 0 * FROM SRHMAIN12_DET_EGRESOS";
				}
			}else{
				// For any other button the details are the rows already stored under this header,
				// so the getters edit those records.
				arrSql[2] = "SELECT * FROM SRHMAIN11_DET_INGRESOS WHERE RELA_SRHMAIN10 = " + objThis.getIdTroncal();
				arrSql[3] = "SELECT * FROM SRHMAIN12_DET_EGRESOS WHERE RELA_SRHMAIN10 = " + objThis.getIdTroncal();
			}
			rstTmp = JAMClienteDB.getRowSets(arrSql);
			// Grid load errors are caught and shown inside rstCargaGrillas, so the detail rowsets
			// below are still assigned when a grid fails.
			this.rstCargaGrillas(rstTmp[0], this.grdRetribuciones);
			this.rstCargaGrillas(rstTmp[1], this.grdRetenciones);
			if (objThis.getLastButtonPressed() == 0){
				// Only rstDetRetencionVacio is tested because both templates are set together
				// here.
				if(this.rstDetRetencionVacio == null) {
					this.rstDetRetribucionVacio = rstTmp[2];
					this.rstDetRetencionVacio = rstTmp[3];
					this.rstDetRetribucion = (JAMRowSet) this.rstDetRetribucionVacio.createCopy();
					this.rstDetRetencion = (JAMRowSet) this.rstDetRetencionVacio.createCopy();
				} else {
					this.rstDetRetribucion = (JAMRowSet) this.rstDetRetribucionVacio.createCopy();
					this.rstDetRetencion = (JAMRowSet) this.rstDetRetencionVacio.createCopy();
				}
			}else{
				this.rstDetRetribucion = rstTmp[2];
				this.rstDetRetencion = rstTmp[3];
			}
		}catch (Exception ex){
			// Rethrown unchanged so the caller sees the original exception.
			throw ex;
		}
	}

	/**
	 * Reconciles the detail rowset with the left grid in two passes and returns the field itself.
	 * Example: the details hold concepts 5 and 7, and the grid has 5 unticked, 7 ticked and 9
	 * ticked. Then 5 is deleted, 7 is kept and 9 is inserted with ID_SRHMAIN11 -1.
	 */
	public JAMRowSet getRstRetribucion() throws Exception {

		JAMRowSet rstGrdRetribucion = null;

		rstGrdRetribucion = this.grdRetribuciones.getRowset();

		this.rstDetRetribucion.beforeFirst();
		while(this.rstDetRetribucion.next()) {
			// find moves the grid cursor onto the matching concept, and MARCA is read from that
			// row; concepts absent from the grid are kept.
			if (rstGrdRetribucion.find("RELA_SICCONT02", this.rstDetRetribucion.getInt("RELA_SICCONT02")) &&
					rstGrdRetribucion.getInt("MARCA") == 0) {
				rstDetRetribucion.deleteRow();
			}
		}

		// New rows get negative temporary ids
		int idFalsoRetribucion = 0;
		rstGrdRetribucion.beforeFirst();
		while(rstGrdRetribucion.next()){
			if (!this.rstDetRetribucion.find("RELA_SICCONT02", rstGrdRetribucion.getInt("RELA_SICCONT02")) &&
					rstGrdRetribucion.getInt("marca")==1){
				this.rstDetRetribucion.moveToInsertRow();
				// The counter restarts at 0 on each call, so the new rows get -1, -2 and so on.
				this.rstDetRetribucion.updateInt("ID_SRHMAIN11", --idFalsoRetribucion);
				this.rstDetRetribucion.updateInt("RELA_SRHMAIN10", objThis.getIdTroncal());
				this.rstDetRetribucion.updateInt("RELA_SICCONT72", rstGrdRetribucion.getInt("RELA_SICCONT72"));
				this.rstDetRetribucion.updateInt("RELA_SICCONT02", rstGrdRetribucion.getInt("RELA_SICCONT02"));
				this.rstDetRetribucion.updateDateTime("SRHMAIN11_FAPL", JAMLibKernel.getFecha());
				this.rstDetRetribucion.insertRow();
				// Leaves the insert row before the next grid row is checked.
				this.rstDetRetribucion.moveToCurrentRow();
			}
		}
		return this.rstDetRetribucion;
	}

	/**
	 * Same two passes as getRstRetribucion, on the right grid, with ID_SRHMAIN12 for the temporary
	 * ids and SRHMAIN12_FAPL for the date.
	 */
	public JAMRowSet getRstRetencion() throws Exception {

		JAMRowSet rstGrdRetencion = null;

		rstGrdRetencion = this.grdRetenciones.getRowset();

		rstDetRetencion.beforeFirst();
		while(rstDetRetencion.next()) {
			if (rstGrdRetencion.find("RELA_SICCONT02", rstDetRetencion.getInt("RELA_SICCONT02")) &&
					rstGrdRetencion.getInt("MARCA") == 0) {
				rstDetRetencion.deleteRow();
			}
		}

		int idFalsoRetenciones = 0;
		rstGrdRetencion.beforeFirst();
		while(rstGrdRetencion.next()){
			if (!rstDetRetencion.find("RELA_SICCONT02", rstGrdRetencion.getInt("RELA_SICCONT02")) &&
					rstGrdRetencion.getInt("marca")==1){
				this.rstDetRetencion.moveToInsertRow();
				this.rstDetRetencion.updateInt("ID_SRHMAIN12", --idFalsoRetenciones);
				this.rstDetRetencion.updateInt("RELA_SRHMAIN10", objThis.getIdTroncal());
				this.rstDetRetencion.updateInt("RELA_SICCONT72", rstGrdRetencion.getInt("RELA_SICCONT72"));
				this.rstDetRetencion.updateInt("RELA_SICCONT02", rstGrdRetencion.getInt("RELA_SICCONT02"));
				this.rstDetRetencion.updateDateTime("SRHMAIN12_FAPL", JAMLibKernel.getFecha());
				this.rstDetRetencion.insertRow();
				this.rstDetRetencion.moveToCurrentRow();
			}
		}
		return this.rstDetRetencion;
	}

	/**
	 * Hides every column, then shows only MARCA, SICCONT72_CODIGO and SICCONT02_DESCRI at widths
	 * 65, 70 and 252. The description header takes the grid's name. Failures go to the form's
	 * dialog and are not thrown.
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
	 * Built on the first call and reused; the 310-pixel divider splits the 604-pixel panel roughly
	 * in half.
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerLocation(310);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setRightComponent(getGrdRetenciones());
			jSplitPane.setLeftComponent(getGrdRetribuciones());
		}
		return jSplitPane;
	}


	/**
	 * The name set here becomes the description column header in rstCargaGrillas.
	 */
	private JAMGrid getGrdRetribuciones() {
		if (grdRetribuciones == null) {
			grdRetribuciones = new JAMGrid();
			grdRetribuciones.setName("Ingresos al Empleado");
		}
		return grdRetribuciones;
	}


	private JAMGrid getGrdRetenciones() {
		if (grdRetenciones == null) {
			grdRetenciones = new JAMGrid();
			grdRetenciones.setName("Retenciones");
		}
		return grdRetenciones;
	}
}
