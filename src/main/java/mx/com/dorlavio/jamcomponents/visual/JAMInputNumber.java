package mx.com.dorlavio.jamcomponents.visual;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Campo numerico, decimal (JAMDBL) o entero (JAMINT), alineado a la derecha. El texto se muestra
 * con los decimales fijados y sin separador de miles, que es como lo entrega getNumberStr().
 */
public class JAMInputNumber extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int JAMDBL = 1;

	public static final int JAMINT = 0;

	private final JTextField txtNumero;

	private int intDecimales;

	public JAMInputNumber(int argLongitud, int argTipo) {
		super(new BorderLayout());
		txtNumero = new JTextField(argLongitud);
		txtNumero.setHorizontalAlignment(SwingConstants.RIGHT);
		intDecimales = argTipo == JAMDBL ? 2 : 0;
		txtNumero.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setNumber(getNumber());
			}
		});
		add(txtNumero, BorderLayout.CENTER);
		setNumber(0);
	}

	/**
	 * El valor escrito; 0 si el texto no es un numero.
	 */
	public Double getNumber() {
		try {
			return Double.valueOf(txtNumero.getText().replace(",", "").trim());
		} catch (NumberFormatException ex) {
			return 0.0;
		}
	}

	public String getNumberStr() {
		return BigDecimal.valueOf(getNumber()).setScale(intDecimales, RoundingMode.HALF_UP).toPlainString();
	}

	public void setNumber(double argValor) {
		txtNumero.setText(BigDecimal.valueOf(argValor).setScale(intDecimales, RoundingMode.HALF_UP).toPlainString());
	}

	public void setNumber(double argValor, int argDecimales) {
		setDecimal(argDecimales);
		setNumber(argValor);
	}

	public void setDecimal(int argDecimales) {
		intDecimales = argDecimales;
	}

	public void setEditable(boolean argEditable) {
		txtNumero.setEditable(argEditable);
	}

	public JTextField retornaText() {
		return txtNumero;
	}
}
