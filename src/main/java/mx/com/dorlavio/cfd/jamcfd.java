package mx.com.dorlavio.cfd;

import mx.com.dorlavio.cfd.tiposcomplejos.nomina.jam99nomina;

/** ESQUELETO: lo escribe el issue de CFDI. */
public class jamcfd {
	public jamcfd getComplemento() { return this; }
	public jam99nomina getNomina() { return null; }
	public void addImpuestoRetencion() { }
	public void addImpuestoTraslado() { }
	public void addNominaDeducciones() { }
	public void addNominaHorasExtras() { }
	public void addNominaIncapacidades() { }
	public void addNominaPercepciones() { }
	public void setComprobante(String a, String b) { }
	public void setConcepto(String a, String b) { }
	public void setDeducciones(String a, String b) { }
	public void setHorasExtras(String a, String b) { }
	public void setImpuesto(String a, String b) { }
	public void setImpuestoRetencion(String a, String b) { }
	public void setImpuestoTraslado(String a, String b) { }
	public void setIncapacidades(String a, String b) { }
	public void setPercepciones(String a, String b) { }
}
