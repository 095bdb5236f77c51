package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton de accion que lleva al paso siguiente. El icono viene del look and feel.
 */
public class JAMButtonAccionIda extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAccionIda() {
		super(UIManager.getIcon("FileChooser.upFolderIcon"));
	}
}
