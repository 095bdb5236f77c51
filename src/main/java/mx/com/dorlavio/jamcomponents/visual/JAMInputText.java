/*
 * Text field that, when built with a length, uses a document that rejects any insertion that would
 * make the text longer than that length. The no-argument constructor keeps the default document
 * with no limit.
 */
package mx.com.dorlavio.jamcomponents.visual;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Campo de texto; con longitud, no admite mas caracteres que ella.
 */
public class JAMInputText extends JTextField {

	private static final long serialVersionUID = 1L;

	public JAMInputText() {
		super();
	}

	public JAMInputText(final int argLongitud) {
		super();
		setDocument(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			public void insertString(int argPos, String argTexto, AttributeSet argAtributos) throws BadLocationException {
				// An insertion that would overflow is dropped whole, not cut short: with a length
				// of 5 and "abc" already typed, pasting "def" (3 + 3 = 6 > 5) inserts nothing.
				// Null text is ignored.
				if (argTexto != null && getLength() + argTexto.length() <= argLongitud)
					super.insertString(argPos, argTexto, argAtributos);
			}
		});
	}
}
