package mx.com.dorlavio.cfd.util;

/** ESQUELETO: lo escribe el issue de CFDI. */
public class jam20CFDException extends Exception {
	private static final long serialVersionUID = 1L;
	public jam20CFDException(String argMensaje) { super(argMensaje); }
}
