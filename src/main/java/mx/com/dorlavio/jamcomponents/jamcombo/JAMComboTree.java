/*
 * Shows a JAMHierarchicalView as an indented combo list and selects entries by node id.
 */
package mx.com.dorlavio.jamcomponents.jamcombo;

import javax.swing.JComboBox;

/**
 * Combo de un arbol (JAMHierarchicalView): cada nodo sangrado segun su nivel.
 */
public class JAMComboTree extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	private JAMHierarchicalView vista = null;

	public void SetModel(JAMHierarchicalView argVista) {
		vista = argVista;
		removeAllItems();
		// Four spaces per level; item i matches node i of the view, which positionById relies on.
		for (Object[] arrNodo : vista.getNodos())
			addItem("    ".repeat((Integer) arrNodo[1]) + arrNodo[2]);
	}

	public void positionById(int argId) {
		// argId is boxed to Integer for equals; with no view or no match, the selection stays as
		// it was.
		for (int i = 0; vista != null && i < vista.getNodos().size(); i++)
			if (vista.getNodos().get(i)[0].equals(argId))
				setSelectedIndex(i);
	}

}
