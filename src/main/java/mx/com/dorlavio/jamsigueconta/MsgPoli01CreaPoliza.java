package mx.com.dorlavio.jamsigueconta;

import java.util.Date;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO: lo escribe el issue de la nomina con su poliza. */
public class MsgPoli01CreaPoliza {
	public MsgPoli01CreaPoliza(int a, int b, int c, int d) throws Exception { }
	public MsgPoli01CreaPoliza(int a, int b, int c, int d, JAMRowSet[] r) throws Exception { }
	public JAMRowSet[] getRowSets() { return null; }
	public JAMRowSet getRstMsgPoli01() { return null; }
	public JAMRowSet getRstMsgPoli02() { return null; }
	public boolean getValidPoliza() { return false; }
	public void setCatalogosFiltros(String a, String b) { }
	public void setConceptoFecha(String a, Date b) { }
	public void setCtaPoliza(String a, int b, double c, String d, String e) { }
}
