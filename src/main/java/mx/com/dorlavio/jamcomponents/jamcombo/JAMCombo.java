package mx.com.dorlavio.jamcomponents.jamcombo;

import javax.swing.JComboBox;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMCombo extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;
	public String getDescription() { return ""; }
	public int getId() { return -1; }
	public JAMRowSet getRowset() { return null; }
	public void positionAt(int i) { }
	public void positionById(int i) { }
}
