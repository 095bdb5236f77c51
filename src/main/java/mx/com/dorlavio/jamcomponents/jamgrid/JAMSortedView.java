package mx.com.dorlavio.jamcomponents.jamgrid;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Vista ordenable de un rowset: guarda los valores de sus filas (no borradas) y el orden en que
 * se muestran segun las llaves de ordenamiento. Cada fila de la vista recuerda su posicion en el
 * rowset, para llevar el cursor a ella.
 */
public class JAMSortedView {

	private final JAMRowSet rowset;

	private final List<String> lstColumnas = new ArrayList<String>();

	private final List<Object[]> lstFilas = new ArrayList<Object[]>();

	/**
	 * Llaves de ordenamiento: indice de columna, positivo ascendente y negativo descendente
	 * (base 1).
	 */
	private final List<Integer> lstLlaves = new ArrayList<Integer>();

	public JAMSortedView(JAMRowSet argRowSet) {
		rowset = argRowSet;
		try {
			for (int i = 1; argRowSet != null && i <= argRowSet.getMetaData().getColumnCount(); i++)
				lstColumnas.add(argRowSet.getMetaData().getColumnName(i).toUpperCase());
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
		refresh();
	}

	public JAMRowSet getRowSet() {
		return rowset;
	}

	public List<String> getColumnas() {
		return lstColumnas;
	}

	public int getColumna(String argColumna) {
		return lstColumnas.indexOf(argColumna.toUpperCase());
	}

	public void addSortKey(String argColumna, boolean argDescendente) {
		int intCol = getColumna(argColumna) + 1;
		if (intCol > 0) {
			lstLlaves.add(argDescendente ? -intCol : intCol);
			ordena();
		}
	}

	public int size() {
		return lstFilas.size();
	}

	public Object getValor(int argFila, int argColumna) {
		return lstFilas.get(argFila)[argColumna + 1];
	}

	/**
	 * Posicion en el rowset (base 1) de la fila de la vista.
	 */
	public int getPosicion(int argFila) {
		return (Integer) lstFilas.get(argFila)[0];
	}

	public int getFila(int argPosicion) {
		for (int i = 0; i < lstFilas.size(); i++)
			if (getPosicion(i) == argPosicion)
				return i;
		return -1;
	}

	/**
	 * Vuelve a leer las filas que el rowset tiene en memoria, sin mover su cursor.
	 */
	public void refresh() {
		lstFilas.clear();
		if (rowset == null)
			return;
		try {
			int intFila = rowset.getRow();
			boolean logFinal = rowset.isAfterLast();
			rowset.beforeFirst();
			int intPos = 0;
			while (rowset.next()) {
				Object[] arrFila = new Object[lstColumnas.size() + 1];
				arrFila[0] = ++intPos;
				for (int i = 1; i < arrFila.length; i++)
					arrFila[i] = rowset.getObject(i);
				lstFilas.add(arrFila);
			}
			rowset.setPosicion(intFila, logFinal);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
		ordena();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void ordena() {
		Collections.sort(lstFilas, (arrA, arrB) -> {
			for (int intLlave : lstLlaves) {
				Comparable objA = (Comparable) arrA[Math.abs(intLlave)];
				Comparable objB = (Comparable) arrB[Math.abs(intLlave)];
				int intCompara = objA == null ? (objB == null ? 0 : -1) : (objB == null ? 1 : objA.compareTo(objB));
				if (intCompara != 0)
					return intLlave > 0 ? intCompara : -intCompara;
			}
			return 0;
		});
	}
}
