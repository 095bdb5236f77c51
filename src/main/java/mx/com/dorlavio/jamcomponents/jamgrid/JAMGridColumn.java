package mx.com.dorlavio.jamcomponents.jamgrid;

/** ESQUELETO */
public class JAMGridColumn {
	public void setHeader(String s) { }
	public void setVisible(boolean b) { }
}
