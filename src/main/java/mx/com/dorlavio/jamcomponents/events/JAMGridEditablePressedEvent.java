package mx.com.dorlavio.jamcomponents.events;

import java.util.EventObject;

/**
 * Evento de JAMGridEditable. Tipos: 0 limpiar la captura (antes de una fila nueva), 1 cargar la
 * fila elegida para editarla, 2 aceptar (getAlta dice si la fila es nueva), 3 cancelar, 5
 * regresar. setCancela(true) veta el paso.
 */
public class JAMGridEditablePressedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int intTipo;

	private final boolean logAlta;

	private boolean logCancela = false;

	public JAMGridEditablePressedEvent(Object argGrilla, int argTipo, boolean argAlta) {
		super(argGrilla);
		intTipo = argTipo;
		logAlta = argAlta;
	}

	public int getTipoEvent() {
		return intTipo;
	}

	public boolean getAlta() {
		return logAlta;
	}

	public void setCancela(boolean argCancela) {
		logCancela = argCancela;
	}

	public boolean isCancela() {
		return logCancela;
	}
}
