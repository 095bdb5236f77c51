package mx.com.dorlavio.jamcomponents.visual;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** ESQUELETO */
public class JAMInputNumber extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final int JAMDBL = 1;
	public static final int JAMINT = 0;
	private JTextField txt = new JTextField();
	public JAMInputNumber(int l, int t) { }
	public Double getNumber() { return 0.0; }
	public String getNumberStr() { return ""; }
	public JTextField retornaText() { return txt; }
	public void setDecimal(int d) { }
	public void setEditable(boolean b) { }
	public void setNumber(double d) { }
	public void setNumber(double d, int n) { }
}
