package mx.com.dorlavio.jamsoc;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Busquedas de personas en memoria.
 */
public class SocUsua30 {

	/**
	 * Deja en argTodos solo las filas en que alguna de las columnas contiene el texto, sin
	 * distinguir mayusculas. Sin coincidencias devuelve argVacio, el rowset sin filas con las
	 * mismas columnas.
	 */
	public static JAMRowSet doFiltraRowSet(String[] argColumnas, String argTexto, JAMRowSet argTodos, JAMRowSet argVacio)
			throws Exception {
		String strTexto = argTexto.trim().toUpperCase();
		argTodos.beforeFirst();
		while (argTodos.next()) {
			boolean logCoincide = false;
			for (String strColumna : argColumnas) {
				String strValor = argTodos.getString(strColumna);
				logCoincide = logCoincide || (strValor != null && strValor.toUpperCase().contains(strTexto));
			}
			if (!logCoincide)
				argTodos.deleteRow();
		}
		// Las filas descartadas se quitan del todo: el resultado no tiene cambios pendientes.
		argTodos.setOriginal();
		return argTodos.getRowcount() == 0 ? argVacio : argTodos;
	}
}
