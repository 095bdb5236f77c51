package mx.com.dorlavio.jamcomponents.jamgrid;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMSortedView {
	public JAMSortedView(JAMRowSet r) { }
}
