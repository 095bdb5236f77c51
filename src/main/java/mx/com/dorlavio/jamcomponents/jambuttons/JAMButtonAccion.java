package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton de accion. El icono viene del look and feel.
 */
public class JAMButtonAccion extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAccion() {
		super(UIManager.getIcon("FileView.floppyDriveIcon"));
	}
}
