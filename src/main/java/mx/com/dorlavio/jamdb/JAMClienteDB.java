package mx.com.dorlavio.jamdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Cliente de la base de datos: consulta rowsets y graba lotes de acciones, cada llamada en su
 * propia transaccion, sobre la conexion que indica la configuracion (db.url, db.usuario,
 * db.clave).
 */
public class JAMClienteDB {

	private static Connection conexion = null;

	/**
	 * Columnas de cada tabla en la que se graba, consultadas una sola vez.
	 */
	private static final Map<String, Set<String>> htbColumnas = new HashMap<String, Set<String>>();

	public static synchronized Connection getConexion() throws SQLException {
		if (conexion == null || conexion.isClosed()) {
			Properties prop = new Properties();
			prop.setProperty("user", JAMLibKernel.getConfiguracion("db.usuario"));
			prop.setProperty("password", JAMLibKernel.getConfiguracion("db.clave"));
			prop.setProperty("charSet", "UTF-8");
			// Los rowsets buscan las columnas por nombre; asi el nombre es el alias del SELECT.
			prop.setProperty("columnLabelForName", "true");
			conexion = DriverManager.getConnection(JAMLibKernel.getConfiguracion("db.url"), prop);
			conexion.setAutoCommit(false);
			conexion.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		}
		return conexion;
	}

	/**
	 * Ejecuta cada SQL y devuelve un rowset por cada uno, en el mismo orden; una entrada null da
	 * null. Todo se confirma al final, porque un procedimiento consultado puede grabar.
	 */
	public static synchronized JAMRowSet[] getRowSets(String[] argSqls) throws SQLException {
		Connection con = getConexion();
		JAMRowSet[] rstReto = new JAMRowSet[argSqls.length];
		try {
			for (int i = 0; i < argSqls.length; i++)
				if (argSqls[i] != null)
					rstReto[i] = consulta(con, argSqls[i], new Object[0]);
			con.commit();
		} catch (SQLException ex) {
			con.rollback();
			throw ex;
		}
		return rstReto;
	}

	/**
	 * Un rowset de un SQL con parametros (?); el rowset guarda los valores para volver a
	 * consultarse.
	 */
	public static synchronized JAMRowSet getRowSet(String argSql, Object... argValores) throws SQLException {
		Connection con = getConexion();
		try {
			JAMRowSet rstReto = consulta(con, argSql, argValores);
			con.commit();
			return rstReto;
		} catch (SQLException ex) {
			con.rollback();
			throw ex;
		}
	}

	private static JAMRowSet consulta(Connection con, String argSql, Object[] argValores) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(argSql)) {
			for (int i = 0; i < argValores.length; i++)
				ps.setObject(i + 1, argValores[i]);
			try (ResultSet rs = ps.executeQuery()) {
				JAMRowSet rstReto = new JAMRowSet();
				rstReto.populate(rs, argSql, argValores);
				return rstReto;
			}
		}
	}

	/**
	 * Graba todas las acciones del grupo en una transaccion. Por cada fila de una accion: borrada,
	 * se elimina por su id original; insertada, o cambiada con id original <= 0, se inserta con un
	 * id nuevo de la tabla; cambiada con id original > 0, se actualiza por ese id. Las filas sin
	 * cambios no se graban. Un HEADER=PADRE;COLUMNA reemplaza en COLUMNA el id viejo de una fila
	 * insertada por PADRE por su id nuevo. Ante cualquier error se deshace todo; si no, los rowsets
	 * quedan con los ids nuevos y sin cambios pendientes.
	 */
	public static synchronized void setTransaction(JAMDataActionsGroup argGrupo) throws SQLException {
		Connection con = getConexion();
		Map<String, Map<Integer, Integer>> htbIds = new HashMap<String, Map<Integer, Integer>>();
		Map<JAMRowSet, Map<Integer, Map<String, Integer>>> htbAjustes = new LinkedHashMap<JAMRowSet, Map<Integer, Map<String, Integer>>>();
		try {
			for (int i = 0; i < argGrupo.getRowSets().size(); i++) {
				JAMRowSet rst = argGrupo.getRowSets().get(i);
				if (rst != null)
					htbAjustes.put(rst, grabaAccion(con, rst, argGrupo.getEspecificaciones().get(i), htbIds));
			}
			con.commit();
		} catch (SQLException ex) {
			con.rollback();
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex);
		}
		for (Map.Entry<JAMRowSet, Map<Integer, Map<String, Integer>>> ent : htbAjustes.entrySet())
			aplicaAjustes(ent.getKey(), ent.getValue());
	}

	/**
	 * Graba las filas de una accion. Devuelve, por numero de fila visible, los valores nuevos de
	 * id y relaciones que el rowset recibe despues de confirmar.
	 */
	private static Map<Integer, Map<String, Integer>> grabaAccion(Connection con, JAMRowSet rst, String[] argEspec,
			Map<String, Map<Integer, Integer>> htbIds) throws SQLException {
		String strAccion = null;
		String strColId = null;
		List<String[]> lstEnlaces = new ArrayList<String[]>();
		for (String strEspec : argEspec) {
			String[] arrPartes = strEspec.substring(strEspec.indexOf('=') + 1).split(";");
			if (strEspec.toUpperCase().startsWith("NAME=")) {
				strAccion = arrPartes[0].trim();
				strColId = arrPartes[1].trim().toUpperCase();
			} else if (strEspec.toUpperCase().startsWith("HEADER=")) {
				lstEnlaces.add(new String[] { arrPartes[0].trim(), arrPartes[1].trim().toUpperCase() });
			}
		}
		String strTabla = rst.getTableName();
		if (strTabla == null)
			throw new SQLException("La accion " + strAccion + " no tiene tabla donde grabar");
		List<String> lstColumnas = new ArrayList<String>();
		ResultSetMetaData md = rst.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String strCol = md.getColumnName(i).toUpperCase();
			if (!strCol.equals(strColId) && getColumnas(con, strTabla).contains(strCol))
				lstColumnas.add(strCol);
		}
		Map<Integer, Integer> htbNuevos = new HashMap<Integer, Integer>();
		htbIds.put(strAccion, htbNuevos);
		Map<Integer, Map<String, Integer>> htbAjustes = new HashMap<Integer, Map<String, Integer>>();
		int intFila = rst.getRow();
		boolean logFinal = rst.isAfterLast();
		boolean logBorradas = rst.getShowDeleted();
		rst.setShowDeleted(true);
		try {
			rst.beforeFirst();
			int intVisible = 0;
			while (rst.next()) {
				boolean logBorrada = rst.rowDeleted();
				if (!logBorrada)
					intVisible++;
				boolean logInsertada = rst.rowInserted();
				int intId = rst.getInt(strColId);
				int intIdOriginal = intId;
				if (!logInsertada) {
					ResultSet rsOriginal = rst.getOriginalRow();
					rsOriginal.next();
					intIdOriginal = rsOriginal.getInt(strColId);
				}
				if (logBorrada) {
					if (!logInsertada && intIdOriginal > 0)
						ejecuta(con, "DELETE FROM " + strTabla + " WHERE " + strColId + " = ?", new Object[] { intIdOriginal });
					continue;
				}
				if (!logInsertada && !rst.rowUpdated())
					continue;
				Map<String, Integer> htbFila = new HashMap<String, Integer>();
				for (String[] arrEnlace : lstEnlaces) {
					Map<Integer, Integer> htbPadre = htbIds.get(arrEnlace[0]);
					int intRela = rst.getInt(arrEnlace[1]);
					if (!rst.wasNull() && htbPadre != null && htbPadre.containsKey(intRela))
						htbFila.put(arrEnlace[1], htbPadre.get(intRela));
				}
				Object[] arrValores = new Object[lstColumnas.size()];
				StringBuilder sbCols = new StringBuilder();
				StringBuilder sbMarcas = new StringBuilder();
				for (int i = 0; i < arrValores.length; i++) {
					String strCol = lstColumnas.get(i);
					arrValores[i] = htbFila.containsKey(strCol) ? htbFila.get(strCol) : rst.getObject(strCol);
					if (logInsertada || intIdOriginal <= 0) {
						sbCols.append(i == 0 ? "" : ", ").append(strCol);
						sbMarcas.append(i == 0 ? "?" : ", ?");
					} else {
						sbCols.append(i == 0 ? "" : ", ").append(strCol).append(" = ?");
					}
				}
				if (logInsertada || intIdOriginal <= 0) {
					int intNuevo = inserta(con, "INSERT INTO " + strTabla + " (" + sbCols + ") VALUES (" + sbMarcas + ") RETURNING "
							+ strColId, arrValores);
					htbNuevos.put(intId, intNuevo);
					htbNuevos.putIfAbsent(intIdOriginal, intNuevo);
					htbFila.put(strColId, intNuevo);
				} else {
					Object[] arrConId = new Object[arrValores.length + 1];
					System.arraycopy(arrValores, 0, arrConId, 0, arrValores.length);
					arrConId[arrValores.length] = intIdOriginal;
					ejecuta(con, "UPDATE " + strTabla + " SET " + sbCols + " WHERE " + strColId + " = ?", arrConId);
				}
				if (!htbFila.isEmpty())
					htbAjustes.put(intVisible, htbFila);
			}
		} finally {
			rst.setShowDeleted(logBorradas);
			// El cursor vuelve a su fila, que aplicaAjustes conserva
			rst.setPosicion(intFila, logFinal);
		}
		return htbAjustes;
	}

	/**
	 * Despues de confirmar: pone los ids nuevos en las filas y deja el rowset sin cambios
	 * pendientes (las filas borradas desaparecen).
	 */
	private static void aplicaAjustes(JAMRowSet rst, Map<Integer, Map<String, Integer>> htbAjustes) throws SQLException {
		int intFila = rst.getRow();
		rst.beforeFirst();
		int intVisible = 0;
		while (rst.next()) {
			Map<String, Integer> htbFila = htbAjustes.get(++intVisible);
			if (htbFila == null)
				continue;
			for (Map.Entry<String, Integer> ent : htbFila.entrySet())
				rst.updateInt(ent.getKey(), ent.getValue());
			rst.updateRow();
		}
		rst.setOriginal();
		if (intFila <= 0 || !rst.absolute(intFila))
			rst.beforeFirst();
	}

	private static Set<String> getColumnas(Connection con, String argTabla) throws SQLException {
		Set<String> setCols = htbColumnas.get(argTabla);
		if (setCols == null) {
			setCols = new LinkedHashSet<String>();
			try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT FIRST 0 * FROM " + argTabla)) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					setCols.add(rs.getMetaData().getColumnName(i).toUpperCase());
			}
			htbColumnas.put(argTabla, setCols);
		}
		return setCols;
	}

	private static void ejecuta(Connection con, String argSql, Object[] argValores) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(argSql)) {
			for (int i = 0; i < argValores.length; i++)
				ps.setObject(i + 1, argValores[i]);
			ps.executeUpdate();
		}
	}

	private static int inserta(Connection con, String argSql, Object[] argValores) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(argSql)) {
			for (int i = 0; i < argValores.length; i++)
				ps.setObject(i + 1, argValores[i]);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}
}
