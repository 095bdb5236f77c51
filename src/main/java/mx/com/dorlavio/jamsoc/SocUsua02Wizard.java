package mx.com.dorlavio.jamsoc;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;

/** ESQUELETO: lo escribe el issue de empleados. */
public class SocUsua02Wizard extends JPanel {
	private static final long serialVersionUID = 1L;
	public SocUsua02Wizard(JAMForm f, JAMCombo c, int n) { }
}
