package mx.com.dorlavio.jamcomponents.visual;

import javax.swing.JTextArea;

/**
 * Area de texto de varias lineas, con ajuste de linea por palabra.
 */
public class JAMAreaTexto extends JTextArea {

	private static final long serialVersionUID = 1L;

	public JAMAreaTexto() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
