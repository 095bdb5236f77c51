package mx.com.dorlavio.jamcomponents.jamform.events;

import java.util.EventObject;

/**
 * Evento de un boton de JAMForm. Un evento cancelado deja la forma en modo de consulta.
 */
public class ButtonPressedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int intBoton;

	private boolean logCancel = false;

	public ButtonPressedEvent(Object argForma, int argBoton) {
		super(argForma);
		intBoton = argBoton;
	}

	public int getBoton() {
		return intBoton;
	}

	public void setCancel(boolean argCancel) {
		logCancel = argCancel;
	}

	public boolean isCancel() {
		return logCancel;
	}
}
