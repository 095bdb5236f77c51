/*
 * Static helpers for the Swing screens: message and OK/Cancel dialogs titled jamsrh, layout
 * factories, int/boolean conversions for flag columns, null-to-empty text, and enabling or
 * disabling a whole component tree.
 */
package mx.com.dorlavio.jamsrv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JOptionPane;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/**
 * Utilerias de la aplicacion: dialogos, layouts y conversiones.
 */
public class JAMUtil {

	/**
	 * Returns its argument unchanged.
	 */
	public static Object JAMAddCombos(String argTexto) {
		return argTexto;
	}

	public static BorderLayout JAMBorderLayout(int argHgap, int argVgap) {
		return new BorderLayout(argHgap, argVgap);
	}

	public static GridLayout JAMGridLayout(int argFilas, int argColumnas, int argHgap, int argVgap) {
		return new GridLayout(argFilas, argColumnas, argHgap, argVgap);
	}

	public static int JAMConvBoolean(boolean argValor) {
		return argValor ? 1 : 0;
	}

	/**
	 * Only 1 is true; 0, 2 or -1 all give false, so this reverses the conversion above only for 0
	 * and 1.
	 */
	public static boolean JAMConvBoolean(int argValor) {
		return argValor == 1;
	}

	/**
	 * Recibe JCheckBox.getSelectedObjects(), que es null cuando la casilla no esta marcada.
	 */
	public static int JAMConvBoolean(Object[] argSeleccion) {
		return argSeleccion == null ? 0 : 1;
	}

	public static String JAMConvNullStr(String argTexto) {
		return argTexto == null ? "" : argTexto;
	}

	/**
	 * Habilita o deshabilita el contenedor y todo lo que contiene.
	 */
	public static void JAMEnabledComponents(Container argContenedor, boolean argHabilita) {
		argContenedor.setEnabled(argHabilita);
		for (Component cmp : argContenedor.getComponents()) {
			// Containers are recursed into, and the recursive call also sets the container's own
			// enabled state, so every level of nesting follows argHabilita.
			if (cmp instanceof Container)
				JAMEnabledComponents((Container) cmp, argHabilita);
			else
				cmp.setEnabled(argHabilita);
		}
	}

	public static String getCrlf() {
		return "\n";
	}

	public static void showDialog(String argMensaje) {
		showDialog(argMensaje, JAMLibKernel.getVentana());
	}

	public static void showDialog(String argMensaje, Component argPadre) {
		JOptionPane.showMessageDialog(argPadre, argMensaje, "jamsrh", JOptionPane.INFORMATION_MESSAGE);
	}

	public static boolean showDialogOkCancel(String argMensaje) {
		return showDialogOkCancel(argMensaje, JAMLibKernel.getVentana());
	}

	public static boolean showDialogOkCancel(String argMensaje, Component argPadre) {
		// True only for OK; Cancel or closing the dialog gives false.
		return JOptionPane.showConfirmDialog(argPadre, argMensaje, "jamsrh", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}
}
