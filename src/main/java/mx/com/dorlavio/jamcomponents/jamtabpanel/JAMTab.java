package mx.com.dorlavio.jamcomponents.jamtabpanel;

import javax.swing.JTabbedPane;

/**
 * Panel de pestanas de la aplicacion.
 */
public class JAMTab extends JTabbedPane {

	private static final long serialVersionUID = 1L;
}
