package mx.com.dorlavio.jamcomponents;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Cursor de espera sobre un componente mientras dura una operacion.
 */
public class JAMCursor {

	public static void setCursorOn(Component argComponente) {
		argComponente.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setCursorOff(Component argComponente) {
		argComponente.setCursor(Cursor.getDefaultCursor());
	}
}
