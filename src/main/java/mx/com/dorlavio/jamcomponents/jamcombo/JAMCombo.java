package mx.com.dorlavio.jamcomponents.jamcombo;

import java.sql.SQLException;

import javax.swing.JComboBox;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Combo de id y descripcion sobre un JAMComboView. getId() es -1 sin eleccion.
 */
public class JAMCombo extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public int getId() {
		return getModel() instanceof JAMComboView ? ((JAMComboView) getModel()).getId() : -1;
	}

	public String getDescription() {
		return getSelectedItem() == null ? "" : getSelectedItem().toString();
	}

	/**
	 * El rowset del modelo con el cursor en la opcion elegida.
	 */
	public JAMRowSet getRowset() throws SQLException {
		return getModel() instanceof JAMComboView ? ((JAMComboView) getModel()).getRowset() : null;
	}

	/**
	 * Elige la opcion con ese id; -1, o un id que no esta, deja el combo sin eleccion.
	 */
	public void positionById(int argId) {
		Object objOpcion = getModel() instanceof JAMComboView ? ((JAMComboView) getModel()).buscaId(argId) : null;
		if (objOpcion == null)
			setSelectedIndex(-1);
		else
			setSelectedItem(objOpcion);
	}

	public void positionAt(int argId) {
		positionById(argId);
	}
}
