package mx.com.dorlavio.jamsica;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO: lo escribe el issue de empleados. */
public class SicCont02ABM extends JPanel {
	private static final long serialVersionUID = 1L;
	public JAMCombo cboEmpresas = new JAMCombo();
	public SicCont02ABM(JAMForm f, String[] a, String w, int n, String[] t) { }
	public JAMRowSet[] getRowSets() { return new JAMRowSet[0]; }
	public void positionAt(int i) { }
	public void setDefaultEmpresa() { }
	public void setIdTroncal(int i) { }
}
