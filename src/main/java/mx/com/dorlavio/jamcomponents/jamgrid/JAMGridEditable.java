package mx.com.dorlavio.jamcomponents.jamgrid;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMGridEditable extends JPanel {
	private static final long serialVersionUID = 1L;
	private JAMGrid grd = new JAMGrid();
	public JAMGridEditable() { }
	public JAMGridEditable(JPanel p, JAMForm f) { }
	public JAMGridEditable(JPanel p, JAMForm f, boolean b) { }
	public void StartUp(JAMRowSet r, boolean b) { }
	public void StartUp(JAMRowSet r, String t) { }
	public void addJAMGridEditableListener(JAMGridEditablePressedListener l) { }
	public JAMGrid getJAMGrid() { return grd; }
	public JAMRowSet getRowSetWrite() { return null; }
	public JAMRowSet getRowSetWrite(String s) { return null; }
	public double getSumaColumna() { return 0; }
	public void setEmulaEventos(int n) { }
	public void setEnabledButtonsEdit(boolean b) { }
	public void setIconButtonCancelar(String a, String b) { }
	public void setSumaColumna(String a, String b) { }
	public void setVisibleBtoAcepta(boolean b) { }
	public void setVisibleBtoAltaDetalle(boolean b) { }
}
