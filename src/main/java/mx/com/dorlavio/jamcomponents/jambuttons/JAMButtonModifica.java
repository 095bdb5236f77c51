package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton que aplica una modificacion. El icono viene del look and feel.
 */
public class JAMButtonModifica extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonModifica() {
		super(UIManager.getIcon("FileChooser.listViewIcon"));
	}
}
