package mx.com.dorlavio.cfd.tiposcomplejos.nomina;

/** ESQUELETO: lo escribe el issue de CFDI. */
public class jam99nomina {
	public jam99nomina getPercepciones() { return this; }
	public jam99nomina getDeducciones() { return this; }
	public void setVariable(String argNombre, String argValor) { }
}
