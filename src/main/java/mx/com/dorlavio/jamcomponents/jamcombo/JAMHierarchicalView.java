package mx.com.dorlavio.jamcomponents.jamcombo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Arbol de un rowset con id, id del padre y descripcion, listado en preorden bajo una raiz: cada
 * nodo con su nivel, para mostrarlo sangrado.
 */
public class JAMHierarchicalView {

	/**
	 * {id, nivel, descripcion} de cada nodo, la raiz primero con id -1.
	 */
	private final List<Object[]> lstNodos = new ArrayList<Object[]>();

	public JAMHierarchicalView(String argRaiz, String argColId, String argColPadre, String argColDescripcion, JAMRowSet argRowSet)
			throws SQLException {
		List<Object[]> lstFilas = new ArrayList<Object[]>();
		argRowSet.beforeFirst();
		while (argRowSet.next()) {
			int intPadre = argRowSet.getInt(argColPadre);
			lstFilas.add(new Object[] { argRowSet.getInt(argColId), argRowSet.wasNull() ? -1 : intPadre,
					argRowSet.getString(argColDescripcion) });
		}
		lstNodos.add(new Object[] { -1, 0, argRaiz });
		for (Object[] arrFila : lstFilas)
			if (buscaId(lstFilas, (Integer) arrFila[1]) == null)
				agrega(lstFilas, arrFila, 1);
	}

	private void agrega(List<Object[]> argFilas, Object[] argFila, int argNivel) {
		lstNodos.add(new Object[] { argFila[0], argNivel, argFila[2] });
		for (Object[] arrHijo : argFilas)
			if (arrHijo[1].equals(argFila[0]) && !arrHijo[0].equals(argFila[0]))
				agrega(argFilas, arrHijo, argNivel + 1);
	}

	private static Object[] buscaId(List<Object[]> argFilas, int argId) {
		for (Object[] arrFila : argFilas)
			if (arrFila[0].equals(argId))
				return arrFila;
		return null;
	}

	public List<Object[]> getNodos() {
		return lstNodos;
	}
}
