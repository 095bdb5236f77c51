package mx.com.dorlavio.jamcomponents.jamgrid;

/**
 * Columna de una JAMGrid: su encabezado, si se muestra y su ancho fijo (0 = automatico).
 */
public class JAMGridColumn {

	private final JAMGrid grilla;

	String strEncabezado;

	boolean logVisible = true;

	int intAncho = 0;

	JAMGridColumn(JAMGrid argGrilla, String argEncabezado) {
		grilla = argGrilla;
		strEncabezado = argEncabezado;
	}

	public void setHeader(String argEncabezado) {
		strEncabezado = argEncabezado;
		grilla.doEstructura();
	}

	public void setVisible(boolean argVisible) {
		logVisible = argVisible;
		grilla.doEstructura();
	}
}
