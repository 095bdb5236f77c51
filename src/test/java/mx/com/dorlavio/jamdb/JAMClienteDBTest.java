/*
 * Exercises JAMClienteDB directly: batch reads into JAMRowSet objects, then setTransaction writing
 * a JAMDataActionsGroup of rowsets. In that write a header's new id is carried into its details, a
 * changed row is updated by its original id, and deleted rows are removed. A failing action rolls
 * back every write, while the rowsets keep their pending changes. New rows are inserted with id 0
 * or negative ids and hold real ids once written.
 */
package mx.com.dorlavio.jamdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * La capa de datos contra el servidor Firebird y el esquema del proyecto.
 */
public class JAMClienteDBTest {

	/**
	 * Inserts one row from alternating column-name and value arguments, then returns the cursor to
	 * the current row; an odd count of arguments fails on the missing value.
	 */
	private static void inserta(JAMRowSet rst, Object... argValores) throws SQLException {
		rst.moveToInsertRow();
		for (int i = 0; i < argValores.length; i += 2)
			rst.updateObject((String) argValores[i], argValores[i + 1]);
		rst.insertRow();
		rst.moveToCurrentRow();
	}

	/**
	 * Counts the rows a bound query returns.
	 */
	private static int cuenta(String argSql, Object... argValores) throws SQLException {
		return JAMClienteDB.getRowSet(argSql, argValores).getRowcount();
	}

	@Test
	public void getRowSetsDevuelveUnRowsetPorSqlConNullYPlantilla() throws Exception {
		// The null entry yields a null slot rather than an error, and FIRST 0 gives an empty
		// rowset that still carries the table name and all column metadata, used as an insert
		// template.
		JAMRowSet[] rst = JAMClienteDB.getRowSets(new String[] { "SELECT * FROM CBO_CLIENTES_EMPRESAS", null,
				"SELECT FIRST 0 * FROM SRHMAIN10_CAB_EMPLEADO" });
		assertEquals(3, rst.length);
		assertTrue(rst[0].getRowcount() > 0);
		assertNull(rst[1]);
		assertEquals(0, rst[2].getRowcount());
		assertEquals("SRHMAIN10_CAB_EMPLEADO", rst[2].getTableName());
		assertTrue(rst[2].getMetaData().getColumnCount() > 10, "la plantilla trae las columnas de la tabla");
	}

	@Test
	public void setTransactionInsertaActualizaYBorraConLigasDeCabecera() throws Exception {
		JAMRowSet[] rst = JAMClienteDB.getRowSets(new String[] { "SELECT FIRST 0 * FROM SRHMAIN10_CAB_EMPLEADO",
				"SELECT FIRST 0 * FROM SRHMAIN15_DET_CUENTAS", "SELECT FIRST 0 * FROM SRHMAIN11_DET_INGRESOS" });
		// The header gets id 0 and its details point at that 0; the write must replace both with
		// the header's real id.
		inserta(rst[0], "ID_SRHMAIN10", 0, "SRHMAIN10_CODEXT", "PRUEBA-DB");
		inserta(rst[1], "ID_SRHMAIN15", -1, "RELA_SRHMAIN10", 0, "SRHMAIN15_NROCTA", "111");
		inserta(rst[1], "ID_SRHMAIN15", -2, "RELA_SRHMAIN10", 0, "SRHMAIN15_NROCTA", "222");
		inserta(rst[2], "ID_SRHMAIN11", -1, "RELA_SRHMAIN10", 0, "RELA_SICCONT02", 7);
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(rst[0], new String[] { "NAME=CABEMPL;ID_SRHMAIN10" });
		// An action with a null rowset sits between the others and must not stop the group.
		write.addAction(null, new String[] { "NAME=NADA;ID_NADA" });
		write.addAction(rst[1], new String[] { "NAME=DETCTAS;ID_SRHMAIN15", "HEADER=CABEMPL;RELA_SRHMAIN10" });
		// The HEADER link names the column in mixed case and still has to resolve.
		write.addAction(rst[2], new String[] { "NAME=DETRETRI;ID_SRHMAIN11", "HEADER=CABEMPL;RELA_srhmain10" });
		JAMClienteDB.setTransaction(write);

		rst[0].first();
		int intId = rst[0].getInt("ID_SRHMAIN10");
		assertTrue(intId > 0, "la cabecera recibe un id nuevo");
		assertEquals(2, cuenta("SELECT * FROM SRHMAIN15_DET_CUENTAS WHERE RELA_SRHMAIN10 = ?", intId));
		assertEquals(1, cuenta("SELECT * FROM SRHMAIN11_DET_INGRESOS WHERE RELA_SRHMAIN10 = ?", intId));
		// After the write the detail rowset holds the new ids, so the temporary -1 is gone.
		assertFalse(rst[1].find("ID_SRHMAIN15", -1), "el rowset queda con los ids nuevos");

		// Una fila cambiada se actualiza por su id original aunque la forma le puso otro id; una
		// borrada se borra; las demas no se tocan.
		JAMRowSet rstCtas = JAMClienteDB.getRowSet("SELECT * FROM GRID_SRHMAIN15_CUENTAS WHERE RELA_SRHMAIN10 = ?", intId);
		rstCtas.setTableName("SRHMAIN15_DET_CUENTAS");
		assertTrue(rstCtas.find("SRHMAIN15_NROCTA", "111"));
		int intIdCta = rstCtas.getInt("ID_SRHMAIN15");
		// The id is overwritten with -9, yet the update must hit the row by the id it was read
		// with, as the later check against intIdCta shows.
		rstCtas.updateInt("ID_SRHMAIN15", -9);
		rstCtas.updateString("SRHMAIN15_NROCTA", "333");
		rstCtas.updateString("BANCO", "solo en la vista");
		rstCtas.updateRow();
		assertTrue(rstCtas.find("SRHMAIN15_NROCTA", "222"));
		rstCtas.deleteRow();
		write = new JAMDataActionsGroup();
		write.addAction(rstCtas, new String[] { "NAME=DETCTAS;ID_SRHMAIN15" });
		JAMClienteDB.setTransaction(write);
		JAMRowSet rstLeido = JAMClienteDB.getRowSet("SELECT * FROM SRHMAIN15_DET_CUENTAS WHERE RELA_SRHMAIN10 = ?", intId);
		assertEquals(1, rstLeido.getRowcount());
		rstLeido.first();
		assertEquals(intIdCta, rstLeido.getInt("ID_SRHMAIN15"));
		assertEquals("333", rstLeido.getString("SRHMAIN15_NROCTA"));

		// Baja: solo la cabecera; los detalles se van en cascada.
		rst[0].first();
		rst[0].deleteRow();
		write = new JAMDataActionsGroup();
		write.addAction(rst[0], new String[] { "NAME=CABEMPL;ID_SRHMAIN10" });
		JAMClienteDB.setTransaction(write);
		assertEquals(0, cuenta("SELECT * FROM SRHMAIN15_DET_CUENTAS WHERE RELA_SRHMAIN10 = ?", intId));
	}

	@Test
	public void unaAccionQueFallaDeshaceTodoElGrupo() throws Exception {
		JAMRowSet[] rst = JAMClienteDB.getRowSets(
				new String[] { "SELECT FIRST 0 * FROM SRHMAIN10_CAB_EMPLEADO", "SELECT FIRST 0 * FROM SRHMAIN11_DET_INGRESOS" });
		inserta(rst[0], "ID_SRHMAIN10", 0, "SRHMAIN10_CODEXT", "PRUEBA-ROLLBACK");
		// -999999 names no employee, so this detail fails its foreign key after the header insert
		// has run.
		inserta(rst[1], "ID_SRHMAIN11", -1, "RELA_SRHMAIN10", -999999);
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(rst[0], new String[] { "NAME=CABEMPL;ID_SRHMAIN10" });
		write.addAction(rst[1], new String[] { "NAME=DETRETRI;ID_SRHMAIN11" });
		SQLException ex = assertThrows(SQLException.class, () -> JAMClienteDB.setTransaction(write));
		assertTrue(ex.getMessage().contains("FOREIGN KEY"), ex.getMessage());
		assertEquals(0, cuenta("SELECT * FROM SRHMAIN10_CAB_EMPLEADO WHERE SRHMAIN10_CODEXT = ?", "PRUEBA-ROLLBACK"));
		// The header row is still flagged as inserted, so the same group can be sent again.
		assertTrue(rst[0].first() && rst[0].rowInserted(), "el rowset conserva sus cambios para reintentar");
	}
}
