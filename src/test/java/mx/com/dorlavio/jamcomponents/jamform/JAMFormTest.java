/*
 * Drives the program's forms through the Pantalla helpers: abre opens a form by its menu command,
 * campo reads a private field, and corre runs an action whose result is compared with the expected
 * dialog messages, empty when none are shown. The tests check that each menu form opens, and that
 * the buttons move a form between consulta and edicion, including events that fail or are
 * cancelled. They also check that the grid and the combo keep their rowset cursor on the chosen
 * row.
 */
package mx.com.dorlavio.jamcomponents.jamform;

import static mx.com.dorlavio.jamsrh.Pantalla.abre;
import static mx.com.dorlavio.jamsrh.Pantalla.campo;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * El arranque, el flujo de consulta y edicion de JAMForm, la grilla y el combo, a traves de las
 * formas del programa abiertas como las abre el menu.
 */
public class JAMFormTest {

	/**
	 * The form counts as editing while its button at index 7, the one the tests press to accept,
	 * is visible.
	 */
	private static boolean enEdicion(JAMForm argForma) throws Exception {
		return ((JButton[]) campo(argForma, "btoBotones"))[7].isVisible();
	}

	/**
	 * Selecciona en la grilla la fila cuya columna tiene el valor; false si no esta.
	 */
	private static boolean elige(JAMGrid argGrilla, String argColumna, String argValor) throws Exception {
		// Selecting a grid row moves the grid's rowset cursor, so getString reads the selected
		// row; on a miss the last row tried stays selected.
		for (int i = 0; i < argGrilla.getRowCountReal(); i++) {
			argGrilla.setSelectionRow(i, 0);
			if (argValor.equals(argGrilla.getRowset().getString(argColumna)))
				return true;
		}
		return false;
	}

	@Test
	public void elMenuAbreLasCuatroFormasSinErrores() throws Exception {
		// Each COMANDO in the menu view names a form; the test expects exactly four, none closed
		// right after opening.
		JAMRowSet rstMenu = JAMClienteDB.getRowSets(new String[] { "SELECT COMANDO FROM MEL_FUNCION_VW" })[0];
		int intFormas = 0;
		while (rstMenu.next()) {
			JAMForm frm = abre(rstMenu.getString("COMANDO"));
			assertFalse(frm.isClosed(), rstMenu.getString("COMANDO"));
			intFormas++;
		}
		assertEquals(4, intFormas);
	}

	@Test
	public void bajaDeUnaFuncionLaQuitaDeLaLista() throws Exception {
		// Inserted and committed on the test connection so the form sees the row when it loads.
		JAMClienteDB.getConexion().createStatement()
				.executeUpdate("INSERT INTO SOCSYST04_DET_FUNCIONES (SOCSYST04_DESCRI) VALUES ('Funcion de prueba')");
		JAMClienteDB.getConexion().commit();
		JAMForm frm = abre("mx.com.dorlavio.jamsrh.SrhRelo01");
		assertTrue(elige(frm.getSelectionGrid(), "DESCRIPCION", "Funcion de prueba"));
		// Button 2 enters edicion on the chosen row, and accepting with 7 must then remove the row
		// from both the grid and the view.
		assertTrue(corre(() -> frm.EmulaEventoBotones(2)).isEmpty());
		assertTrue(enEdicion(frm));
		assertTrue(corre(() -> frm.EmulaEventoBotones(7)).isEmpty());
		assertFalse(enEdicion(frm));
		assertFalse(elige(frm.getSelectionGrid(), "DESCRIPCION", "Funcion de prueba"));
		assertEquals(0, JAMClienteDB.getRowSet("SELECT * FROM MEL_FUNCION_VW WHERE DESCRIPCION = ?", "Funcion de prueba").getRowcount());
	}

	@Test
	public void elFlujoDeBotonesConErroresYCancelaciones() throws Exception {
		// Un Evento que falla muestra su mensaje y la forma sigue en consulta.
		JAMForm frmFunciones = abre("mx.com.dorlavio.jamsrh.SrhRelo01");
		// With no row selected, button 1 must fail with its message and leave the form in
		// consulta.
		corre(() -> frmFunciones.getSelectionGrid().retornaGrilla().clearSelection());
		assertEquals(List.of("Debe elegir una fila de la grilla"), corre(() -> frmFunciones.EmulaEventoBotones(1)));
		assertFalse(enEdicion(frmFunciones));
		// Un evento cancelado no pasa a edicion.
		JAMForm frmNomina = abre("mx.com.dorlavio.jamsrh.SrhNomi01Cfdi");
		// Button 3 on the nomina form is expected to end cancelled, so no edicion starts.
		corre(() -> frmNomina.EmulaEventoBotones(3));
		assertFalse(enEdicion(frmNomina));
		// Un Aceptar que falla deja la edicion abierta; corregido, graba y vuelve a consulta.
		JAMForm frmPuestos = abre("mx.com.dorlavio.jamsoc.SocSyst10 [TP30]");
		corre(() -> frmPuestos.EmulaEventoBotones(0));
		assertTrue(enEdicion(frmPuestos));
		// Accepting a new puesto with an empty Codigo fails but must keep edicion open.
		assertEquals(List.of("Debe ingresar el campo Codigo : solicitado"), corre(() -> frmPuestos.EmulaEventoBotones(7)));
		assertTrue(enEdicion(frmPuestos));
		// nanoTime makes the description unique, so repeated runs against the same database match
		// only this puesto.
		String strPuesto = "Puesto " + System.nanoTime();
		corre(() -> {
			((JAMInputText) campo(frmPuestos, "txtCodigo")).setText("PRB");
			((JAMInputText) campo(frmPuestos, "txtDescripcion")).setText(strPuesto);
		});
		assertTrue(corre(() -> frmPuestos.EmulaEventoBotones(7)).isEmpty());
		assertFalse(enEdicion(frmPuestos));
		assertTrue(elige(frmPuestos.getSelectionGrid(), "SOCSYST10_FILTRO_DES", strPuesto));
		// La forma de empleados ofrece el puesto nuevo.
		JAMCombo cboPuesto = campo(abre("mx.com.dorlavio.jamsrh.SrhMain10"), "cboPuesto");
		boolean logOfrece = false;
		for (int i = 0; i < cboPuesto.getItemCount(); i++)
			logOfrece = logOfrece || cboPuesto.getItemAt(i).toString().equals(strPuesto);
		assertTrue(logOfrece);
	}

	@Test
	public void elCursorSigueALaFilaElegidaYElComboSinEleccionEsMenosUno() throws Exception {
		JAMRowSet rst = JAMClienteDB.getRowSets(new String[] { "SELECT * FROM CBO_PERIODONOMINA" })[0];
		JAMGrid grd = new JAMGrid();
		grd.setSortedView(new JAMSortedView(rst));
		// With the rows sorted by description descending, view row 1 need not be rowset row 1, so
		// the expected value is read through the view.
		grd.addSortKeyDesc("SOCSYST10_FILTRO_DES");
		grd.setSelectionRow(1, 0);
		String strSegundo = (String) grd.retornaGrilla().getValueAt(1, grd.retornaGrilla().getColumnModel().getColumnIndex("SOCSYST10_FILTRO_DES"));
		assertEquals(strSegundo, grd.getRowset().getString("SOCSYST10_FILTRO_DES"));
		// Moving the cursor away first shows that SearchForNewRecords restores both selection row
		// 1 and the cursor on that row.
		rst.first();
		grd.SearchForNewRecords();
		assertEquals(1, grd.getSelectionRow());
		assertEquals(strSegundo, grd.getRowset().getString("SOCSYST10_FILTRO_DES"));

		JAMCombo cbo = new JAMCombo();
		cbo.setModel(new JAMComboView(rst, "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
		// Right after the model is set the combo is expected to report -1, meaning no selection.
		assertEquals(-1, cbo.getId());
		rst.last();
		int intUltimo = rst.getInt("ID_SOCSYST10");
		cbo.positionById(intUltimo);
		rst.first();
		// After rst goes back to its first row, the combo's rowset must still report the last id.
		assertEquals(intUltimo, cbo.getRowset().getInt("ID_SOCSYST10"));
		// Positioning on -1 clears the choice: id -1 and an empty description.
		cbo.positionById(-1);
		assertEquals(-1, cbo.getId());
		assertEquals("", cbo.getDescription());
	}
}
