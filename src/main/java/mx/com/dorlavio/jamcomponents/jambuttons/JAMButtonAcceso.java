package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton de acceso: abre la forma o el asistente del dato que acompana. El icono viene del look and feel.
 */
public class JAMButtonAcceso extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAcceso() {
		super(UIManager.getIcon("FileView.directoryIcon"));
	}
}
