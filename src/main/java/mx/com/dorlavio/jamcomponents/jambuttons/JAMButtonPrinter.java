package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Boton que genera una salida impresa. El icono viene del look and feel.
 */
public class JAMButtonPrinter extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonPrinter() {
		super(UIManager.getIcon("FileView.hardDriveIcon"));
	}
}
