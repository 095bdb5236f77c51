package mx.com.dorlavio.jamcomponents.jamcombo;

import javax.swing.DefaultComboBoxModel;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMComboView extends DefaultComboBoxModel<Object> {
	private static final long serialVersionUID = 1L;
	public JAMComboView(JAMRowSet r, String a, String b) { }
	public JAMComboView(JAMRowSet r, String a, String b, boolean c) { }
}
