package mx.com.dorlavio.jamcomponents.jamcombo;

import javax.swing.JPanel;

/** ESQUELETO */
public class JAMComboTree extends JPanel {
	private static final long serialVersionUID = 1L;
	public void SetModel(JAMHierarchicalView v) { }
	public void positionById(int i) { }
}
