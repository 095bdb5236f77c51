package mx.com.dorlavio.cfd.util;

/**
 * Error de un comprobante fiscal digital: configuracion, folios, sello o respuesta del PAC. El
 * mensaje es el que ve el usuario.
 */
public class jam20CFDException extends Exception {
	private static final long serialVersionUID = 1L;

	public jam20CFDException(String argMensaje) {
		super(argMensaje);
	}

	public jam20CFDException(String argMensaje, Throwable argCausa) {
		super(argMensaje, argCausa);
	}
}
