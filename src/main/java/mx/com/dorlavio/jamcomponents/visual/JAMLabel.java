package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Etiqueta de captura. setIconInput(1) marca el dato como requerido (en negritas).
 */
public class JAMLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public JAMLabel() {
		super();
		// Sin negritas (Metal las pone a toda etiqueta): solo setIconInput(1) las pide
		setFont(getFont().deriveFont(Font.PLAIN));
	}

	/**
	 * Etiqueta de titulo, centrada.
	 */
	public JAMLabel(int argTitulo) {
		super();
		if (argTitulo == 1)
			setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setIconInput(int argRequerido) {
		setFont(getFont().deriveFont(argRequerido == 1 ? Font.BOLD : Font.PLAIN));
	}
}
