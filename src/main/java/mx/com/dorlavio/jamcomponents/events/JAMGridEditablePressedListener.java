/*
 * Listener contract for JAMGridEditablePressedEvent notifications.
 */
package mx.com.dorlavio.jamcomponents.events;

import java.util.EventListener;

public interface JAMGridEditablePressedListener extends EventListener {

	void eventJAMGridEditable(JAMGridEditablePressedEvent e);
}
