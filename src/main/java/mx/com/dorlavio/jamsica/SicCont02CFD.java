package mx.com.dorlavio.jamsica;

import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;

/** ESQUELETO: lo escribe el issue de CFDI. */
public class SicCont02CFD {
	public SicCont02CFD(int a, int b, int c) throws jam20CFDException { }
	public SicCont02CFD(int a, int b, int c, boolean d) throws jam20CFDException { }
	public void doCreaXML(JAMPrinterOut o) throws Exception { }
	public void doRecuperaArchivos(boolean b) throws Exception { }
	public int getAlertaFolios() { return 0; }
	public jamcfd getCFD() { return null; }
	public String getErrorCta() { return null; }
	public String getErrorMail() { return null; }
	public String getErrorPdf() { return null; }
	public String getErrorSendFiles() { return null; }
	public String getUuidCancela() { return null; }
	public boolean isCFD() { return false; }
	public void setCancelaFolioPAC(boolean b) { }
	public void setPrefijo(String s) { }
	public void setValidaArchivosXmlAndPdf(boolean b) { }
	public void setValidaEnviaCorreo(boolean b) { }
	public void setValidaImprimePdf(boolean b) { }
	public void setValidaLlamaPdf(boolean b) { }
	public void setValidaTimbra(boolean b) { }
	public void setValidaTransfiereAlServidor(boolean b) { }
}
