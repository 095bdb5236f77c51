/*
 * Lets the user edit one payroll's per-employee income and deduction amounts, then turns them into
 * detail rows and an accounting entry (poliza) for the parent SrhNomi01 form. Each employee's
 * income and deduction rowsets come from the PRD_SRHNOMI03 and PRD_SRHNOMI04 procedures and are
 * cached in hashRetri and hashReten, keyed by RELA_SRHMAIN10. Clicking a row in either grid loads
 * its amount into txtImporte, and Enter or the button writes it back; Calculos then refreshes the
 * selected employee's totals in the parent grid. A save runs rstRecuperaDetalles first, then
 * Crea_Detalles and Crea_Poliza, and the parent collects the results through the Devuelve_
 * getters.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonModifica;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsigueconta.MsgPoli01CreaPoliza;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class SrhNomi01Detalles extends JPanel implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Each of these values serves two uses: it is the argFlag that picks which amount column
    * doFormatGrillasDetalle shows, and it is the intTipo value that tells Inserta_Valores which
    * grid to write to.
    */
   private static final int FLAG_RETRI = -1;
   private static final int FLAG_RETEN = 1;

   //Variables Globales
   private SrhNomi01 objSrhNomi01 = null;
   /**
    * Stays null until the first Crea_Poliza call, and that null check decides whether the
    * builder's rowsets are fetched into rstTablas or reused from it.
    */
   private MsgPoli01CreaPoliza objMsgPoli01CreaPoliza = null;
   JAMPrinterGrd PrinterGrd = null;

   //Etiquetas y Cajas
   private JPanel pnlDetalle = null;
   private JPanel pnlDetalle2 = null;
   private JPanel pnlDetalle3 = null;
   private JAMLabel lblImporte = null;
   private JAMInputNumber txtImporte = null;

   //Divisor
   private JSplitPane jSplitPane = null;

   //Botones
   private JAMButtonModifica BtoModifica = null;

   //Grillas
   private JAMGrid grdRetribuciones = null;
   private JAMGrid grdRetenciones = null;

   //Row Sets de trabajo
   private JAMRowSet rstDetEmpleados;
   private JAMRowSet rstDetRetribucion;
   private JAMRowSet rstDetRetencion;
   private JAMRowSet rstCabPoliza;
   private JAMRowSet rstDetPoliza;
   private JAMRowSet rstRestaura;

   /**
    * Holds the rowsets from the first poliza builder, so later builders are given the same rowsets
    * instead of fetching new ones.
    */
   private JAMRowSet[] rstTablas;

   //Hash Table
   private Hashtable hashRetri = new Hashtable();
   private Hashtable hashReten = new Hashtable();
   /**
    * These two tables are rebuilt on every Crea_Poliza call; they map an Integer RELA_SICCONT02
    * account key to a Double that holds the sum of all nonzero amounts for that account.
    */
   private Hashtable hashSumaRetri = new Hashtable();
   private Hashtable hashSumaReten = new Hashtable();

   //Variable identitaria
   private int idEmpleado;

   //Variables Auxiliares
   private int intTipo;

   /**
    * Constructor
    */
   public SrhNomi01Detalles(SrhNomi01 argForm) {
      super();
      objSrhNomi01 = argForm;
      initialize();
   }

   /**
    * This method initializes this
    *
    * @return void
    */
   private void initialize() {
      this.setLayout(JAMUtil.JAMBorderLayout(0, 5));
      this.setSize(new Dimension(395, 348));
      this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 204,
            255), 1));
      this.add(getPnlDetalle(), BorderLayout.CENTER);
      // This has to run after getPnlDetalle, because lblImporte and txtImporte only exist once
      // getPnlDetalle2 and getTxtImporte have built them, and calling it earlier would dereference
      // null fields.
      rstLimpiaPantalla();
   }

   /**
    * Reads the stored SRHNOMI02 employee row for the parent's idTroncal and the employee in the
    * parent's search rowset, then its stored income and deduction rows, and formats all three
    * grids; Crea_Detalles depends on the rowsets set here.
    */
   public void rstRecuperaDetalles() throws Exception {
      String[] arrSql = new String[4];

      try{
         arrSql[0] = "SELECT RELA_SRHNOMI01, RELA_SRHMAIN10, ID_SRHNOMI02, "
            + "SRHMAIN10_SALARIO_NOM"
            + " FROM SRHNOMI02_DET_EMPLEADOS "
            + " WHERE RELA_SRHNOMI01 = " + objSrhNomi01.idTroncal
            + " AND RELA_SRHMAIN10 = " + objSrhNomi01.getSearchRowset().getInt("RELA_SRHMAIN10");

         JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSql);
         rstDetEmpleados = rstTmp[0];

         // idEmpleado becomes -1 when no stored employee row exists; that makes Crea_Detalles
         // insert rows instead of updating them and makes both detail queries match RELA_SRHNOMI02
         // = -1.
         if (rstDetEmpleados.getRowcount() == 0) {
            idEmpleado = -1;
         } else{
            rstDetEmpleados.first();
            idEmpleado = rstDetEmpleados.getInt("ID_SRHNOMI02");
         }

         arrSql[0] = "SELECT RELA_SRHNOMI02, RELA_SRHMAIN11, ID_SRHNOMI03, "
            + "SRHNOMI03_IMPORTE"
            + " FROM SRHNOMI03_DET_RETRIBUCIONES "
            + " WHERE RELA_SRHNOMI02 = " + idEmpleado;

         arrSql[1] = "SELECT RELA_SRHNOMI02, RELA_SRHMAIN12, ID_SRHNOMI04, "
            + "SRHNOMI04_IMPORTE"
            + " FROM SRHNOMI04_DET_RETENCIONES "
            + " WHERE RELA_SRHNOMI02 = " + idEmpleado;

         // FIRST 0 with -1 arguments returns the procedures' column layout with no rows, which
         // lets the two detail grids be formatted with their columns but left empty.
         arrSql[2] = "SELECT FIRST 0 * FROM PRD_SRHNOMI03(-1,-1,-1)";
         arrSql[3] = "SELECT FIRST 0 * FROM PRD_SRHNOMI04(-1,-1,-1)";

         rstTmp = JAMClienteDB.getRowSets(arrSql);
         rstDetRetribucion = rstTmp[0];
         rstDetRetencion = rstTmp[1];

         doFormatGrillasUsuarios(objSrhNomi01.grdEmpleados, objSrhNomi01.rstTemp);
         doFormatGrillasDetalle(grdRetribuciones, rstTmp[2], FLAG_RETRI);
         doFormatGrillasDetalle(grdRetenciones, rstTmp[3], FLAG_RETEN);

      }catch(Exception ex){
         // Only the message is passed on, so the original exception type and stack trace are lost;
         // every other method here rethrows the same way.
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * Resets the panel to an empty editing state and drops every cached employee rowset, so a later
    * Carga_Grillas has to query the procedures again.
    */
   private void rstLimpiaPantalla(){
      hashRetri.clear();
      hashReten.clear();
      lblImporte.setText("Importe :");
      txtImporte.setNumber(0.00);
   }

   /**
    * Accepts a save only when both caches hold entries and the marked employees (MARCA = 1) have a
    * nonzero sum of SALARIO plus cached income amounts; each marked employee must already have a
    * hashRetri entry. For example, one marked employee with SALARIO 0 and income rows 0 and 0
    * makes both totals 0 and throws.
    */
   public boolean rstValidaGets(int argIntFlag) throws Exception{ 
      if ((hashRetri.isEmpty() == false) && (hashReten.isEmpty() == false)){
         JAMRowSet rstEmpleados = objSrhNomi01.grdEmpleados.getRowset();
         JAMRowSet rstTmp;
         double dblTotalRetri = 0;
         double dblTotalSueldos = 0;

         rstEmpleados.beforeFirst();
         while (rstEmpleados.next()){
            if (rstEmpleados.getInt("MARCA") == 1){
               dblTotalSueldos += rstEmpleados.getDouble("SALARIO");
               rstTmp = (JAMRowSet) hashRetri.get(
                                  new Integer(rstEmpleados.getInt("RELA_SRHMAIN10")));
               rstTmp.beforeFirst();
               while(rstTmp.next()){
                  dblTotalRetri += rstTmp.getDouble("SRHNOMI03_IMPORTE");
               }
            }
         }

         // Both totals have to be zero before this rejects, so a salary alone with no income rows,
         // or income rows alone, is enough to pass.
         if ((dblTotalRetri == 0) && (dblTotalSueldos == 0)){
            throw new Exception("Debe ingresar al menos un Ingreso");
         } else{
            return true;
         }
      }else{
         throw new Exception("No existen Ingresos o Deducciones para grabar");
      }
   }

   /**
    * Takes a copy of the parent's search rowset so that rstRestauraGrillaPrincipal can reformat
    * the selection grid from it later; that call needs this one to have run first, because
    * rstRestaura starts out null.
    */
   public void rstRespaldaGrillaPrincipal() throws Exception {
      try{
         rstRestaura = (JAMRowSet) objSrhNomi01.getSearchRowset().createCopy();
      }catch(Exception ex){
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * Points the parent's selection grid at the copy saved by rstRespaldaGrillaPrincipal, using the
    * same seven-column layout as the employee grid.
    */
   public void rstRestauraGrillaPrincipal() throws Exception {
      try{
      doFormatGrillasUsuarios(objSrhNomi01.getSelectionGrid(), rstRestaura);
      }catch(Exception ex){
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * Fills both caches for every row of the parent's rstTemp by calling the two procedures with
    * the company id, the row's employee key and the row's ID_SRHNOMI01, which means one database
    * round trip per employee.
    */
   public void Llena_HashTables() throws Exception {
      String[] arrSqls = new String[2];
      JAMRowSet rstTemp = objSrhNomi01.rstTemp;
      JAMRowSet[] rstTmp;

      try{
         rstTemp.beforeFirst();
         while(rstTemp.next()){
            arrSqls[0] = "SELECT * FROM PRD_SRHNOMI03(" 
               + objSrhNomi01.cboEmpresa.getId() + "," 
               + rstTemp.getInt("RELA_SRHMAIN10") + "," 
               + rstTemp.getInt("ID_SRHNOMI01") + ")";
            arrSqls[1] = "SELECT * FROM PRD_SRHNOMI04(" 
               + objSrhNomi01.cboEmpresa.getId() + "," 
               + rstTemp.getInt("RELA_SRHMAIN10") + "," 
               + rstTemp.getInt("ID_SRHNOMI01") + ")";

            rstTmp = JAMClienteDB.getRowSets(arrSqls);

            // Hashtable.put replaces any earlier entry for the same employee, so unsaved edits
            // held in a cached rowset are discarded when this method runs again.
            hashRetri.put(new Integer(rstTemp.getInt("RELA_SRHMAIN10")), rstTmp[0]);
            hashReten.put(new Integer(rstTemp.getInt("RELA_SRHMAIN10")), rstTmp[1]);

         }
      }catch(Exception ex){
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * Shows the income and deduction grids for the employee currently selected in the parent grid,
    * querying the procedures with idTroncal the first time and reusing the cached rowsets after
    * that.
    */
   public void Carga_Grillas() throws Exception {
      String[] arrSqls;
      lblImporte.setText("Importe :");
      try{
         // The cache check is keyed on the employee, so a second visit shows the already edited
         // rowset rather than values freshly read from the database.
         if (hashRetri.containsKey(new Integer(
               objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")))
            == false){
            arrSqls = new String[2];
            arrSqls[0] = "SELECT * FROM PRD_SRHNOMI03(" 
               + objSrhNomi01.cboEmpresa.getId() + "," 
               + objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10") + "," 
               + objSrhNomi01.idTroncal + ")";
            arrSqls[1] = "SELECT * FROM PRD_SRHNOMI04(" 
               + objSrhNomi01.cboEmpresa.getId() + "," 
               + objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10") + "," 
               + objSrhNomi01.idTroncal + ")";

            JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);
            doFormatGrillasDetalle(grdRetribuciones, rstTmp[0], FLAG_RETRI);
            doFormatGrillasDetalle(grdRetenciones, rstTmp[1], FLAG_RETEN);

            hashRetri.put(new Integer(
               objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")), rstTmp[0]);
            hashReten.put(new Integer(
               objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")), rstTmp[1]);
         }else{
            JAMRowSet rstTmp;
            JAMRowSet rstTmp2;
            rstTmp = (JAMRowSet) hashRetri.get(new Integer(
               objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")));
            rstTmp2 = (JAMRowSet) hashReten.get(new Integer(
               objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")));
            doFormatGrillasDetalle(grdRetribuciones, rstTmp, FLAG_RETRI);
            doFormatGrillasDetalle(grdRetenciones, rstTmp2, FLAG_RETEN);
         }
      }catch(Exception ex){
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * Hides every column and then shows the seven employee columns with their headers and widths;
    * both the employee grid and the restored selection grid expect their rowsets to contain these
    * column names.
    */
   public void doFormatGrillasUsuarios(JAMGrid argGrid, JAMRowSet argRowSet){
      argGrid.setMarcador(true);
      argGrid.setSortedView(new JAMSortedView(argRowSet));
      argGrid.setAllColumnsVisible(false);
      argGrid.getColumn("MARCA").setHeader("Seleccion");
      argGrid.getColumn("TIPO").setHeader("Status");
      argGrid.getColumn("EMPLEADO").setHeader("Empleado");
      argGrid.getColumn("SALARIO").setHeader("Salario");
      argGrid.getColumn("RETRIBUCIONES").setHeader("Ingresos");
      argGrid.getColumn("RETENCIONES").setHeader("Retenciones");
      argGrid.getColumn("TOTAL").setHeader("Total");

      argGrid.getColumn("MARCA").setVisible(true);
      argGrid.getColumn("TIPO").setVisible(true);
      argGrid.getColumn("EMPLEADO").setVisible(true);
      argGrid.getColumn("SALARIO").setVisible(true);
      argGrid.getColumn("RETRIBUCIONES").setVisible(true);
      argGrid.getColumn("RETENCIONES").setVisible(true);
      argGrid.getColumn("TOTAL").setVisible(true);

      argGrid.adjustcolumnWidht("MARCA", 65);
      argGrid.adjustcolumnWidht("TIPO", 50);
      argGrid.adjustcolumnWidht("EMPLEADO", 300);
      argGrid.adjustcolumnWidht("SALARIO", 60);
      argGrid.adjustcolumnWidht("RETRIBUCIONES", 60);
      argGrid.adjustcolumnWidht("RETENCIONES", 80);
      argGrid.adjustcolumnWidht("TOTAL", 75);

      argGrid.adjustcolumnWidht();

      argGrid.repaint();
   }

   /**
    * Gives either detail grid the same layout of account code, account description and an amount
    * column, choosing the amount column and the description header from argFlag.
    */
   public void doFormatGrillasDetalle(JAMGrid argGrid, JAMRowSet argRowSet, int argFlag){
      argGrid.setSortedView(new JAMSortedView(argRowSet));
      argGrid.setAllColumnsVisible(false);

      argGrid.getColumn("SICCONT02_CODEXT").setVisible(true);
      argGrid.getColumn("SICCONT02_CODEXT").setHeader("Cuenta");
      argGrid.adjustcolumnWidht("SICCONT02_CODEXT", 80);

      argGrid.getColumn("SICCONT02_DESCRI").setVisible(true);
      argGrid.adjustcolumnWidht("SICCONT02_DESCRI", 178);

      if (argFlag == FLAG_RETRI){
         argGrid.getColumn("SICCONT02_DESCRI").setHeader("Ingresos");
         argGrid.getColumn("SRHNOMI03_IMPORTE").setVisible(true);
         argGrid.getColumn("SRHNOMI03_IMPORTE").setHeader("Importe");
         argGrid.adjustcolumnWidht("SRHNOMI03_IMPORTE", 60);
         // Only the income grid has its first row selected here; the deduction grid is left with
         // whatever selection it had.
         argGrid.setSelectionRow(0, 0);
      }else{
         argGrid.getColumn("SICCONT02_DESCRI").setHeader("Deducciones");
         argGrid.getColumn("SRHNOMI04_IMPORTE").setVisible(true);
         argGrid.getColumn("SRHNOMI04_IMPORTE").setHeader("Importe");
         argGrid.adjustcolumnWidht("SRHNOMI04_IMPORTE", 60);
      }

      argGrid.adjustcolumnWidht();

      argGrid.repaint();

   }

   /**
    * Writes the amount in txtImporte into the current row of the grid last clicked and then
    * recalculates the employee totals, showing a dialog and changing nothing when a check fails.
    */
   private void Inserta_Valores() throws Exception {

      // Only negative amounts are rejected, so 0 is accepted and can be used to clear an amount.
      if (txtImporte.getNumber() < 0){
         JAMUtil.showDialog("Debe ingresar un importe");
      }else if ((grdRetribuciones.getRowCountReal() == 0) || (grdRetenciones.getRowCountReal() == 0)){
         JAMUtil.showDialog("Debe seleccionar una grilla");
      }else if ((grdRetribuciones.getSelectionRow() == -1) && (grdRetenciones.getSelectionRow() == -1)){
         JAMUtil.showDialog("Debe seleccionar una grilla");
      }else{

         // intTipo holds the value set by the last grid click; until a row is clicked it is 0, and
         // 0 takes the deduction branch.
         if (intTipo == FLAG_RETRI){
            grdRetribuciones.getRowset().updateDouble("SRHNOMI03_IMPORTE",txtImporte.getNumber());
            grdRetribuciones.SearchForNewRecords();
         }else{
            grdRetenciones.getRowset().updateDouble("SRHNOMI04_IMPORTE",txtImporte.getNumber());
            grdRetenciones.SearchForNewRecords();
         }

         // Resetting the field and label after Calculos means the next Enter does not write the
         // same amount again without a new click.
         Calculos();
         txtImporte.setNumber(0.00);
         lblImporte.setText("Importe :");
      }
   }

   /**
    * Recalculates the selected employee's columns in the parent grid from the cached rowsets.
    * Example: income rows SUELDO 1000 and BONO 200 with deductions 100 and 50 give SALARIO 1000,
    * RETRIBUCIONES 200, RETENCIONES 150 and TOTAL 1000 + 200 - 150 = 1050.
    */
   private void Calculos() throws Exception{
      JAMRowSet rstTmpReten;
      JAMRowSet rstTmpRetri;
      double dblTotalRetri = 0.00;
      double dblTotalReten = 0.00;

      rstTmpRetri = (JAMRowSet) hashRetri.get(
            new Integer(objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")));

      rstTmpReten = (JAMRowSet) hashReten.get(
            new Integer(objSrhNomi01.grdEmpleados.getRowset().getInt("RELA_SRHMAIN10")));

      rstTmpRetri.beforeFirst();
      // When no row has CODIGO SUELDO, SALARIO keeps its previous value and TOTAL is still built
      // from it.
      if (rstTmpRetri.find("CODIGO", "SUELDO")) {
        objSrhNomi01.grdEmpleados.getRowset().updateDouble("SALARIO",
                                                           rstTmpRetri.getDouble(
              "SRHNOMI03_IMPORTE"));
      }

      dblTotalRetri = 0.00;
      rstTmpRetri.beforeFirst();
      while(rstTmpRetri.next()){
         // The SUELDO row is left out here because its amount already appears in SALARIO, and
         // counting it again would add the salary twice to TOTAL.
         if (!rstTmpRetri.getString("CODIGO").equalsIgnoreCase("SUELDO")){
            dblTotalRetri += rstTmpRetri.getDouble("SRHNOMI03_IMPORTE");
         }
      }
      objSrhNomi01.grdEmpleados.getRowset().updateDouble("RETRIBUCIONES", dblTotalRetri);


      dblTotalReten = 0.00;
      rstTmpReten.beforeFirst();
      while(rstTmpReten.next()){
         dblTotalReten += rstTmpReten.getDouble("SRHNOMI04_IMPORTE");
      }
      objSrhNomi01.grdEmpleados.getRowset().updateDouble("RETENCIONES", dblTotalReten);

      objSrhNomi01.grdEmpleados.getRowset().updateDouble("TOTAL", 
                  objSrhNomi01.grdEmpleados.getRowset().getDouble("SALARIO")
                  + dblTotalRetri 
                  - dblTotalReten); 

      // Asks the parent grid to pick up the updated column values.
      objSrhNomi01.grdEmpleados.SearchForNewRecords();
   }

   /**
    * Turns the cached edits of each marked employee into rows of the three detail rowsets that
    * rstRecuperaDetalles loaded, inserting them when idEmpleado is -1 and updating them otherwise,
    * and must therefore run after rstRecuperaDetalles.
    */
   public void Crea_Detalles() throws Exception {
      rstDetRetribucion.first();
      rstDetRetencion.first();

      JAMRowSet grdRowSetEmp = objSrhNomi01.grdEmpleados.getRowset();
      JAMRowSet grdRowSetRetri;
      JAMRowSet grdRowSetReten;

      int idFalsoDet = 0;
      int idFalsoDetRetri;
      int idFalsoDetReten;

      grdRowSetEmp.beforeFirst();
      while(grdRowSetEmp.next()){
         if (grdRowSetEmp.getInt("MARCA") == 1){
            double dblSalario = 0;

            grdRowSetRetri = (JAMRowSet) hashRetri.get(
                              new Integer(grdRowSetEmp.getInt("RELA_SRHMAIN10")));

            grdRowSetRetri.beforeFirst();
            // The SUELDO amount goes into SRHMAIN10_SALARIO_NOM on the employee row; with no
            // SUELDO row the salary stays 0.
            if (grdRowSetRetri.find("CODIGO", "SUELDO")){
               dblSalario = grdRowSetRetri.getDouble("SRHNOMI03_IMPORTE");
            }


           // A new employee row is prepared only when rstDetEmpleados has no row for this
           // employee; otherwise the cursor returns from the insert row to the row that find
           // located.
           if (rstDetEmpleados.find("RELA_SRHMAIN10",
                                    grdRowSetEmp.getInt("RELA_SRHMAIN10")) ==
                                    false) {
              rstDetEmpleados.moveToInsertRow();
              // New rows get negative placeholder ids that count down from 0: the first new
              // employee gets -1 and the second gets -2, and each one's child rows below use that
              // same value as RELA_SRHNOMI02.
              --idFalsoDet;
              rstDetEmpleados.updateInt("ID_SRHNOMI02", idFalsoDet);

              rstDetEmpleados.updateInt("RELA_SRHMAIN10",
                                        grdRowSetEmp.getInt("RELA_SRHMAIN10"));
              rstDetEmpleados.updateInt("RELA_SRHNOMI01", objSrhNomi01.idTroncal);
            }else{
               rstDetEmpleados.moveToCurrentRow();
            }

            rstDetEmpleados.updateDouble("SRHMAIN10_SALARIO_NOM", dblSalario);
            // Whether to insert or update depends only on idEmpleado from rstRecuperaDetalles and
            // not on whether find matched.
            if (idEmpleado == -1){
               rstDetEmpleados.insertRow();
               rstDetEmpleados.moveToCurrentRow();
            }else{
               rstDetEmpleados.updateRow();
            }

            // Each child counter restarts at 0 for every employee, so the first new income row of
            // each employee gets ID_SRHNOMI03 -1.
            idFalsoDetRetri = 0;

            grdRowSetRetri.beforeFirst();
            while(grdRowSetRetri.next()){

               // SUELDO is not written as an income detail because its amount is stored on the
               // employee row above.
               if (!grdRowSetRetri.getString("CODIGO").equalsIgnoreCase("SUELDO")){
                  if (rstDetRetribucion.find("RELA_SRHMAIN11",
                                             grdRowSetRetri.getInt(
                    "RELA_SRHMAIN11")) == false){
                     rstDetRetribucion.moveToInsertRow();
                     --idFalsoDetRetri;
                     rstDetRetribucion.updateInt("ID_SRHNOMI03", idFalsoDetRetri);
                     rstDetRetribucion.updateInt("RELA_SRHNOMI02", idFalsoDet);
                     rstDetRetribucion.updateInt("RELA_SRHMAIN11",
                                                 grdRowSetRetri.getInt("RELA_SRHMAIN11"));
                  }else{
                     rstDetRetribucion.moveToCurrentRow();
                  }

                  rstDetRetribucion.updateDouble("SRHNOMI03_IMPORTE",
                                                 grdRowSetRetri.getDouble(
                    "SRHNOMI03_IMPORTE"));

                  if (idEmpleado == -1){
                     rstDetRetribucion.insertRow();
                     rstDetRetribucion.moveToCurrentRow();
                  }else{
                     rstDetRetribucion.updateRow();
                  }

               }
            }

            grdRowSetReten = (JAMRowSet) hashReten.get(
                              new Integer(grdRowSetEmp.getInt("RELA_SRHMAIN10")));

            idFalsoDetReten = 0;

            grdRowSetReten.beforeFirst();
            // Unlike the income loop, this loop writes every deduction row, whatever its amount.
            while(grdRowSetReten.next()){
               if (rstDetRetencion.find("RELA_SRHMAIN12", 
                                        grdRowSetReten.getInt("RELA_SRHMAIN12")) == false){
                  rstDetRetencion.moveToInsertRow();
                  --idFalsoDetReten;
                  rstDetRetencion.updateInt("ID_SRHNOMI04", idFalsoDetReten);
                  rstDetRetencion.updateInt("RELA_SRHNOMI02", idFalsoDet);
                  rstDetRetencion.updateInt("RELA_SRHMAIN12",
                                            grdRowSetReten.getInt(
                    "RELA_SRHMAIN12"));
               }else{
                  rstDetRetencion.moveToCurrentRow();
               }

               rstDetRetencion.updateDouble("SRHNOMI04_IMPORTE",
                                            grdRowSetReten.getDouble(
                  "SRHNOMI04_IMPORTE"));

               if (idEmpleado == -1){
                  rstDetRetencion.insertRow();
                  rstDetRetencion.moveToCurrentRow();
               }else{
                  rstDetRetencion.updateRow();
               }

            }
         }
      }
   }

   /**
    * Builds the poliza for the marked employees: income and deduction amounts are summed per
    * RELA_SICCONT02 account, each sum becomes a line, and one more line for the parent's cboAbono
    * account carries the net amount. The header and detail rowsets are kept only when the builder
    * reports the poliza as valid.
    */
   public void Crea_Poliza() throws Exception {
      JAMRowSet rstRetri = null;
      JAMRowSet rstReten = null;
      Object objCuenta;
      Double dblImporteRetri;
      Double dblImporteReten;
      Double dblTmp;
      Double dblTmp2;
      Enumeration e;
      double dblTotalRetri;
      double dblTotalReten;

      try {
         hashSumaRetri.clear();
         hashSumaReten.clear();

         // The first call fetches the builder's rowsets into rstTablas, and every later call
         // builds a new builder on those same rowsets.
         if (objMsgPoli01CreaPoliza == null) {
            objMsgPoli01CreaPoliza = new MsgPoli01CreaPoliza(objSrhNomi01.
               cboEmpresa.
               getId(),
               JAMLibKernel.
               JAMUnidadOrganica(),
               objSrhNomi01.
               JAMIdUsuario(),
               0);
            rstTablas = objMsgPoli01CreaPoliza.getRowSets();
         }
         else {
            objMsgPoli01CreaPoliza = new MsgPoli01CreaPoliza(objSrhNomi01.
               cboEmpresa.
               getId(),
               JAMLibKernel.
               JAMUnidadOrganica(),
               objSrhNomi01.
               JAMIdUsuario(),
               0,
               rstTablas);
         }

         objMsgPoli01CreaPoliza.setCatalogosFiltros("SUELDOS", "PO-3-DIA");
         objMsgPoli01CreaPoliza.setConceptoFecha(
            "POLIZA AUTOMATICA DE SUELDOS Y JORNALES",
            objSrhNomi01.datFecha2.getDate());

         JAMRowSet grdRowSetEmp = objSrhNomi01.grdEmpleados.getRowset();
         grdRowSetEmp.beforeFirst();
         while (grdRowSetEmp.next()) {
            if (grdRowSetEmp.getInt("MARCA") == 1) {
               rstRetri = (JAMRowSet)hashRetri.get(new Integer(grdRowSetEmp.getInt("RELA_SRHMAIN10")));
               rstReten = (JAMRowSet)hashReten.get(new Integer(grdRowSetEmp.getInt("RELA_SRHMAIN10")));
               rstRetri.beforeFirst();
               while (rstRetri.next()) {
                  // Zero amounts are skipped so that they create no lines; the SUELDO row is not
                  // skipped here, so the salary counts toward the income sums.
                  if (rstRetri.getDouble("SRHNOMI03_IMPORTE") != 0) {
                     if (hashSumaRetri.containsKey(new Integer(rstRetri.getInt(
                        "RELA_SICCONT02"))) == false) {
                        hashSumaRetri.put(new Integer(rstRetri.getInt("RELA_SICCONT02")), new Double(rstRetri.getDouble("SRHNOMI03_IMPORTE")));
                     }
                     else {
                        // Adds this amount to the running total for the account and stores the
                        // result as a new Double. For example, 500 and then 300 on account 10
                        // leave 800 under key 10.
                        dblTmp = (Double)hashSumaRetri.get(new Integer(rstRetri.getInt("RELA_SICCONT02")));
                        dblTmp = new Double(rstRetri.getDouble("SRHNOMI03_IMPORTE") + dblTmp.doubleValue());
                        hashSumaRetri.remove(new Integer(rstRetri.getInt("RELA_SICCONT02")));
                        hashSumaRetri.put(new Integer(rstRetri.getInt("RELA_SICCONT02")), dblTmp);
                     }
                  }
               }
               rstReten.beforeFirst();
               while (rstReten.next()) {
                  if (rstReten.getDouble("SRHNOMI04_IMPORTE") != 0) {
                     if (hashSumaReten.containsKey(new Integer(rstReten.getInt(
                        "RELA_SICCONT02"))) == false) {
                        hashSumaReten.put(new Integer(rstReten.getInt("RELA_SICCONT02")), new Double(rstReten.getDouble("SRHNOMI04_IMPORTE")));
                     }
                     else {
                        dblTmp2 = (Double)hashSumaReten.get(new Integer(rstReten.getInt("RELA_SICCONT02")));
                        dblTmp2 = new Double(rstReten.getDouble("SRHNOMI04_IMPORTE") + dblTmp2.doubleValue());
                        hashSumaReten.remove(new Integer(rstReten.getInt("RELA_SICCONT02")));
                        hashSumaReten.put(new Integer(rstReten.getInt("RELA_SICCONT02")), dblTmp2);
                     }
                  }
               }
            }
         }

         dblTotalRetri = 0;
         e = hashSumaRetri.keys();
         while (e.hasMoreElements()) {
            objCuenta = e.nextElement();
            dblImporteRetri = (Double)hashSumaRetri.get(objCuenta);
            // Integer.hashCode returns the wrapped int value, so this passes the RELA_SICCONT02
            // account id; income sums are sent with "0" and deduction sums with "1".
            objMsgPoli01CreaPoliza.setCtaPoliza("0", objCuenta.hashCode(), dblImporteRetri, null, null);
            dblTotalRetri += dblImporteRetri.doubleValue();
         }

         dblTotalReten = 0;
         e = hashSumaReten.keys();
         while (e.hasMoreElements()) {
            objCuenta = e.nextElement();
            dblImporteReten = (Double)hashSumaReten.get(objCuenta);
            objMsgPoli01CreaPoliza.setCtaPoliza("1", objCuenta.hashCode(), dblImporteReten, null, null);
            dblTotalReten += dblImporteReten.doubleValue();
         }

         // The balancing line is income minus deductions. For example, income sums of 800 and
         // deduction sums of 200 put 600 on the cboAbono account, also with "1".
         objMsgPoli01CreaPoliza.setCtaPoliza("1", objSrhNomi01.cboAbono.getId(), dblTotalRetri - dblTotalReten, null, null);
         // When the poliza is not valid, rstCabPoliza and rstDetPoliza keep whatever an earlier
         // call set, which is null if no earlier call succeeded.
         if (objMsgPoli01CreaPoliza.getValidPoliza()) {
            rstCabPoliza = objMsgPoli01CreaPoliza.getRstMsgPoli01();
            rstDetPoliza = objMsgPoli01CreaPoliza.getRstMsgPoli02();
         }
      }
      catch (Exception ex) {
         // Errors go to the caller, so nothing is saved with a missing or stale poliza.
         throw new Exception(ex.getMessage());
      }
   }

   /**
    * This getter and the ones below return the rowsets set by Crea_Poliza, rstRecuperaDetalles and
    * Crea_Detalles; they return null when those methods have not run yet.
    */
   public JAMRowSet Devuelve_RstPoliza() {
      return rstCabPoliza;
   }

   public JAMRowSet Devuelve_RstDetPoliza() {
      return rstDetPoliza;
   }

   public JAMRowSet Devuelve_RstEmpleados() {
      return rstDetEmpleados;
   }

   public JAMRowSet Devuelve_RstRetribuciones() {
      return rstDetRetribucion;
   }

   public JAMRowSet Devuelve_RstRetenciones() {
      return rstDetRetencion;
   }

   /**
    * This method initializes pnlDetalle  
    *  
    * @return javax.swing.JPanel  
    */
   private JPanel getPnlDetalle() {
      // This builder and the other get* builders below create their component on the first call
      // and return the same instance afterwards, so the layout is built once.
      if (pnlDetalle == null) {
         pnlDetalle = new JPanel();
         pnlDetalle.setLayout(JAMUtil.JAMBorderLayout(0, 5));
         pnlDetalle.add(getPnlDetalle2(), BorderLayout.SOUTH);
         pnlDetalle.add(getJSplitPane(), BorderLayout.CENTER);
      }
      return pnlDetalle;
   }

   /**
    * This method initializes pnlDetalle2   
    *   
    * @return javax.swing.JPanel   
    */
   private JPanel getPnlDetalle2() {
      if (pnlDetalle2 == null) {
         pnlDetalle2 = new JPanel();
         pnlDetalle2.setLayout(JAMUtil.JAMBorderLayout(3, 5));
         pnlDetalle2.setPreferredSize(new Dimension(290, 21));
         // The label is created through the parent form, so the parent must be set before
         // initialize runs.
         lblImporte = objSrhNomi01.JAMLabel();
         lblImporte.setPreferredSize(new Dimension(180, 21));
         lblImporte.setHorizontalAlignment(JTextField.LEFT);
         lblImporte.setText("Importe : ");
         lblImporte.setIconInput(1);
         lblImporte.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 204, 255), 1));
         pnlDetalle2.add(lblImporte, BorderLayout.WEST);
         pnlDetalle2.add(getPnlDetalle3(), BorderLayout.EAST);
         pnlDetalle2.add(getTxtImporte(), BorderLayout.CENTER);
      }
      return pnlDetalle2;
   }

   /**
    * This method initializes pnlDetalle3   
    *   
    * @return javax.swing.JPanel   
    */
   private JPanel getPnlDetalle3() {
      if (pnlDetalle3 == null) {
         pnlDetalle3 = new JPanel();
         pnlDetalle3.setLayout(JAMUtil.JAMBorderLayout(3, 5));
         pnlDetalle3.setPreferredSize(new Dimension(46, 21));
         pnlDetalle3.add(getBtoModifica(), BorderLayout.CENTER);
      }
      return pnlDetalle3;
   }

   /**
    * This method initializes txtImporte   
    *   
    * @return JAMInputNumber   
    */
   private JAMInputNumber getTxtImporte() {
      if (txtImporte == null) {
         txtImporte = new JAMInputNumber(15, JAMInputNumber.JAMDBL);
         txtImporte.setPreferredSize(new Dimension(100, 21));
         txtImporte.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 204, 255), 1));
         JTextField txtTemp = txtImporte.retornaText();
         // Enter in the amount field does the same as the modify button, and any exception from
         // Inserta_Valores is shown in a dialog instead of being passed on.
         txtTemp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
               if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                  try{
                     Inserta_Valores();
                  }catch(Exception ex){
                     JAMUtil.showDialog(ex.getMessage());
                  }
               }
            }
         });

      }
      return txtImporte;
   }

   /**
    * This method initializes jSplitPane   
    *   
    * @return javax.swing.JSplitPane   
    */
   private JSplitPane getJSplitPane() {
      if (jSplitPane == null) {
         jSplitPane = new JSplitPane();
         jSplitPane.setPreferredSize(new Dimension(300, 300));
         // With the vertical split, income sits above the divider and deductions below it; the
         // divider starts 160 pixels from the top.
         jSplitPane.setDividerLocation(160);
         jSplitPane.setDividerSize(12);
         jSplitPane.setOneTouchExpandable(true);
         jSplitPane.setTopComponent(getGrdRetribuciones());
         jSplitPane.setBottomComponent(getGrdRetenciones());
         jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      }
      return jSplitPane;
   }

   /**
    * This method initializes BtoModifica   
    *   
    * @return JAMButtonModifica   
    */
   private JAMButtonModifica getBtoModifica() {
      if (BtoModifica == null) {
         BtoModifica = new JAMButtonModifica();
         BtoModifica.setPreferredSize(new Dimension(36, 21));
         BtoModifica.setText("");
         // The button applies the typed amount to the row last clicked in either grid.
         BtoModifica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               try{
                  Inserta_Valores();
               }catch(Exception ex){
                  JAMUtil.showDialog(ex.getMessage());
               }
            }
         });
      }
      return BtoModifica;
   }

   /**
    * This method initializes grdRetribuciones   
    *   
    * @return JAMGrid   
    */
   private JAMGrid getGrdRetribuciones() {
      if (grdRetribuciones == null) {
         grdRetribuciones = new JAMGrid();
         grdRetribuciones.setPreferredSize(new Dimension(300, 200));
         JTable zxGrid = grdRetribuciones.retornaGrilla();
         zxGrid.setBounds(new Rectangle(74, 68, 30, 32));
         // A click loads the income row's account description and amount into the editing field
         // and sets intTipo, so the next Enter or button press writes to this grid.
         zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
               try{
                  lblImporte.setText(grdRetribuciones.getRowset().getString("SICCONT02_DESCRI") + " :");
                  txtImporte.setNumber(grdRetribuciones.getRowset().getDouble("SRHNOMI03_IMPORTE"));
                  intTipo = FLAG_RETRI;
               }catch(Exception ex){
                  JAMUtil.showDialog("Error al leer Seguimiento " + ex.getMessage());
               }
            }
         });
      }
      return grdRetribuciones;
   }

   /**
    * This method initializes grdRetenciones   
    *   
    * @return JAMGrid   
    */
   private JAMGrid getGrdRetenciones() {
      if (grdRetenciones == null) {
         grdRetenciones = new JAMGrid();
         grdRetenciones.setPreferredSize(new Dimension(300, 200));
         JTable zxGrid = grdRetenciones.retornaGrilla();
         zxGrid.setBounds(new Rectangle(74, 68, 30, 32));
         // Same as the income grid, but it reads SRHNOMI04_IMPORTE and sets intTipo to FLAG_RETEN,
         // so the next write goes to deductions.
         zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
               try{
                  lblImporte.setText(grdRetenciones.getRowset().getString("SICCONT02_DESCRI") +  " :");
                  txtImporte.setNumber(grdRetenciones.getRowset().getDouble("SRHNOMI04_IMPORTE"));
                  intTipo = FLAG_RETEN;
               }catch(Exception ex){
                  JAMUtil.showDialog("Error al leer Seguimiento " + ex.getMessage());
               }
            }
         });
      }
      return grdRetenciones;
   }

}  //  @jve:visual-info  decl-index=0 visual-constraint="5,10"
