package mx.com.dorlavio.jamcomponents.jamcombo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Modelo de un JAMCombo: una opcion por fila del rowset, con su id y su descripcion. Si el
 * rowset no tiene esas columnas el modelo queda sin opciones.
 */
public class JAMComboView extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private static final long serialVersionUID = 1L;

	private final JAMRowSet rowset;

	private final List<Opcion> lstOpciones = new ArrayList<Opcion>();

	private Object objElegido = null;

	public JAMComboView(JAMRowSet argRowSet, String argColId, String argColDescripcion) {
		rowset = argRowSet;
		try {
			int intPos = 0;
			argRowSet.beforeFirst();
			while (argRowSet.next())
				lstOpciones.add(new Opcion(++intPos, argRowSet.getInt(argColId), argRowSet.getString(argColDescripcion)));
			argRowSet.beforeFirst();
		} catch (SQLException ex) {
			// Columnas que el rowset no tiene: sin opciones
			lstOpciones.clear();
		}
	}

	public JAMComboView(JAMRowSet argRowSet, String argColId, String argColDescripcion, boolean argFlag) {
		this(argRowSet, argColId, argColDescripcion);
	}

	public int getSize() {
		return lstOpciones.size();
	}

	public Object getElementAt(int argIndice) {
		return lstOpciones.get(argIndice);
	}

	public void setSelectedItem(Object argOpcion) {
		objElegido = argOpcion;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem() {
		return objElegido;
	}

	/**
	 * Id de la opcion elegida; -1 sin eleccion.
	 */
	public int getId() {
		return objElegido instanceof Opcion ? ((Opcion) objElegido).intId : -1;
	}

	public Object buscaId(int argId) {
		for (Opcion opc : lstOpciones)
			if (opc.intId == argId)
				return opc;
		return null;
	}

	/**
	 * El rowset, con el cursor en la fila de la opcion elegida.
	 */
	public JAMRowSet getRowset() throws SQLException {
		if (objElegido instanceof Opcion)
			rowset.absolute(((Opcion) objElegido).intPosicion);
		return rowset;
	}

	private static class Opcion {

		final int intPosicion;

		final int intId;

		final String strDescripcion;

		Opcion(int argPosicion, int argId, String argDescripcion) {
			intPosicion = argPosicion;
			intId = argId;
			strDescripcion = argDescripcion == null ? "" : argDescripcion;
		}

		public String toString() {
			return strDescripcion;
		}
	}
}
