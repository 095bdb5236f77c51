/*
 * Starts the Swing desktop: on the event thread it builds the main window, registers its desktop
 * pane with JAMLibKernel and fills the Funciones menu from one query, one item per row that has a
 * command. Each item passes its command to JAMLibKernel.JAMFormCall, which opens the form on that
 * desktop.
 */
package mx.com.dorlavio.jamcomponents;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Arranque de la aplicacion: la ventana principal con su escritorio y el menu de funciones
 * (MEL_FUNCION_VW); cada funcion abre su comando con JAMLibKernel.JAMFormCall.
 */
public class JAMPrincipal {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frmPrincipal = new JFrame("jamsrh - Recursos Humanos y Nomina");
			JDesktopPane escritorio = new JDesktopPane();
			// Registered before any menu item exists, so JAMFormCall has a desktop to add forms
			// to.
			JAMLibKernel.setEscritorio(escritorio);
			frmPrincipal.setContentPane(escritorio);
			frmPrincipal.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frmPrincipal.setSize(1100, 760);
			JMenu mnuFunciones = new JMenu("Funciones");
			JMenuBar mnbPrincipal = new JMenuBar();
			mnbPrincipal.add(mnuFunciones);
			frmPrincipal.setJMenuBar(mnbPrincipal);
			// Shown before the query runs, so a failed menu read still leaves the window open,
			// with an empty menu and a dialog.
			frmPrincipal.setVisible(true);
			try {
				JAMRowSet rstFunciones = JAMClienteDB.getRowSets(
						new String[] { "SELECT DESCRIPCION, COMANDO FROM MEL_FUNCION_VW ORDER BY ID_FUNCION" })[0];
				while (rstFunciones.next()) {
					String strComando = rstFunciones.getString("COMANDO");
					if (strComando == null)
						continue;
					JMenuItem mniFuncion = new JMenuItem(JAMUtil.JAMConvNullStr(rstFunciones.getString("DESCRIPCION")));
					// strComando is fixed per row, so each listener keeps its own command.
					mniFuncion.addActionListener(e -> JAMLibKernel.JAMFormCall(strComando));
					mnuFunciones.add(mniFuncion);
				}
			} catch (Exception ex) {
				JAMUtil.showDialog("No se pudo leer el menu" + JAMUtil.getCrlf() + ex.getMessage());
			}
		});
	}
}
