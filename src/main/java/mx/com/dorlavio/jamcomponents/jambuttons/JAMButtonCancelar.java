package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton que cancela. El icono viene del look and feel.
 */
public class JAMButtonCancelar extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonCancelar() {
		super(UIManager.getIcon("InternalFrame.closeIcon"));
	}
}
