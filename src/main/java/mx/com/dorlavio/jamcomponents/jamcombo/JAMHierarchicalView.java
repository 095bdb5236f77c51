package mx.com.dorlavio.jamcomponents.jamcombo;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMHierarchicalView {
	public JAMHierarchicalView(String a, String b, String c, String d, JAMRowSet r) { }
}
