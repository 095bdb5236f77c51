package mx.com.dorlavio.jamcomponents;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha que se compara por dia, sin la hora.
 */
public class JAMDate {

	private final String strDia;

	public JAMDate(Date argFecha) {
		strDia = new SimpleDateFormat("yyyyMMdd").format(argFecha);
	}

	/**
	 * 1 si esta fecha es anterior a argFecha, -1 si es posterior y 0 si es el mismo dia.
	 */
	public int equals(JAMDate argFecha) {
		return Integer.signum(argFecha.strDia.compareTo(strDia));
	}
}
