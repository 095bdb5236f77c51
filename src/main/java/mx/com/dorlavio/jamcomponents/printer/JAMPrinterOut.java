package mx.com.dorlavio.jamcomponents.printer;

import javax.swing.JDialog;

/** ESQUELETO: lo escribe el issue de reportes. */
public class JAMPrinterOut extends JDialog {
	private static final long serialVersionUID = 1L;
	public JAMPrinterOut(JAMPrinterGrd argGrd) { }
	public void exportaPdf(String argArchivo) throws Exception { }
	public void imprime() throws Exception { }
}
