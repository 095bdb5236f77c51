package mx.com.dorlavio.jamsoc;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO: lo escribe el issue de empleados. */
public class SocUsua30 {
	public static JAMRowSet doFiltraRowSet(String[] a, String b, JAMRowSet c, JAMRowSet d) throws Exception { return c; }
}
