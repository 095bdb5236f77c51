package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton que consulta y muestra (filtros de busqueda). El icono viene del look and feel.
 */
public class JAMButtonVe extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonVe() {
		super(UIManager.getIcon("FileChooser.detailsViewIcon"));
	}
}
