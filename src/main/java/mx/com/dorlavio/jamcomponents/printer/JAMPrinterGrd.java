package mx.com.dorlavio.jamcomponents.printer;

import javax.swing.JDialog;

/** ESQUELETO: lo escribe el issue de reportes. */
public class JAMPrinterGrd extends JDialog {
	private static final long serialVersionUID = 1L;
	public JAMPrinterGrd(int argIdFuncion, int argSistema, int argId) { }
	public JAMPrinterGrd(int argIdFuncion, int argSistema, int argId, String[] argFiltro) { }
	public String JAMCodigoReporte() { return ""; }
	public boolean JAMParameters(String argNombre, String argOperador, String argValor) { return false; }
	public void JAMParametersReset() { }
	public void JAMStarOnly() { }
	public boolean getButtonAceptar() { return false; }
	public void setViewGridReportes(boolean argVe) { }
}
