package mx.com.dorlavio.jamsrh;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Apoyo de las pruebas de pantalla: corre acciones en el hilo de Swing como lo haria el usuario,
 * contesta los dialogos que aparecen (Aceptar) y devuelve sus mensajes.
 */
public class Pantalla {

	/**
	 * Corre la accion en el hilo de Swing y espera a que termine; cada dialogo de mensaje o de
	 * confirmacion que se abre se acepta y su texto se agrega al resultado.
	 */
	public static List<String> corre(Accion argAccion) throws Exception {
		return corre(argAccion, null);
	}

	/**
	 * Igual, y cada otro dialogo que se abre (por ejemplo el selector de reportes) se entrega una
	 * vez a argDialogo, en el hilo de Swing, para que lo conteste.
	 */
	public static List<String> corre(Accion argAccion, Consumer<JDialog> argDialogo) throws Exception {
		List<String> lstMensajes = new ArrayList<String>();
		Set<Object> setVistos = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		Throwable[] arrError = new Throwable[1];
		CountDownLatch fin = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				argAccion.corre();
			} catch (Throwable ex) {
				arrError[0] = ex;
			} finally {
				fin.countDown();
			}
		});
		long lngLimite = System.currentTimeMillis() + 120000;
		while (!fin.await(50, TimeUnit.MILLISECONDS)) {
			for (Window win : Window.getWindows()) {
				if (win instanceof JDialog && win.isShowing() && ((JDialog) win).getContentPane().getComponentCount() > 0
						&& ((JDialog) win).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane opt = (JOptionPane) ((JDialog) win).getContentPane().getComponent(0);
					if (setVistos.add(opt)) {
						lstMensajes.add(String.valueOf(opt.getMessage()));
						SwingUtilities.invokeLater(() -> opt.setValue(JOptionPane.OK_OPTION));
					}
				} else if (win instanceof JDialog && win.isShowing() && argDialogo != null && setVistos.add(win)) {
					SwingUtilities.invokeLater(() -> argDialogo.accept((JDialog) win));
				}
			}
			if (System.currentTimeMillis() > lngLimite)
				throw new IllegalStateException("La accion no termino; dialogos: " + lstMensajes);
		}
		if (arrError[0] instanceof Exception)
			throw (Exception) arrError[0];
		if (arrError[0] != null)
			throw (Error) arrError[0];
		return lstMensajes;
	}

	private static JDesktopPane escritorio = null;

	/**
	 * Corre la accion que abre el selector de reportes (JAMPrinterGrd): anota sus codigos en
	 * argCodigos y lo acepta; devuelve el texto del reporte que muestra el visor, separado por |,
	 * y lo cierra. Los mensajes que aparezcan van al principio del texto.
	 */
	public static String reporte(Accion argAccion, List<String> argCodigos) throws Exception {
		StringBuilder sb = new StringBuilder();
		List<String> lstMensajes = corre(argAccion, dlg -> {
			try {
				if (dlg instanceof JAMPrinterGrd) {
					JAMRowSet rst = ((JAMGrid) campo(dlg, "grdReportes")).getRowset();
					for (rst.beforeFirst(); rst.next();)
						argCodigos.add(rst.getString("SOCSYST05_CODIGO"));
					dlg.getRootPane().getDefaultButton().doClick();
				} else {
					sb.append(texto(campo(dlg, "jasLlenado")));
					dlg.dispose();
				}
			} catch (Exception ex) {
				sb.append(ex);
			}
		});
		return String.join("|", lstMensajes) + sb;
	}

	/**
	 * Los textos de un reporte lleno, separados por |.
	 */
	public static String texto(JasperPrint argReporte) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage pag : argReporte.getPages())
			for (JRPrintElement ele : pag.getElements())
				if (ele instanceof JRPrintText)
					sb.append(((JRPrintText) ele).getFullText()).append('|');
		return sb.toString();
	}

	/**
	 * Abre la forma de un comando del menu como lo hace el programa (JAMLibKernel.JAMFormCall en
	 * el escritorio) y la devuelve; null si no se abrio.
	 */
	public static JAMForm abre(String argComando) throws Exception {
		List<JInternalFrame> lstAntes = new ArrayList<JInternalFrame>();
		corre(() -> {
			if (escritorio == null) {
				escritorio = new JDesktopPane();
				JFrame frm = new JFrame("jamsrh");
				frm.setContentPane(escritorio);
				frm.setSize(1100, 760);
				frm.setVisible(true);
				JAMLibKernel.setEscritorio(escritorio);
			}
			lstAntes.addAll(Arrays.asList(escritorio.getAllFrames()));
		});
		List<String> lstMensajes = corre(() -> JAMLibKernel.JAMFormCall(argComando));
		for (JInternalFrame frm : escritorio.getAllFrames())
			if (!lstAntes.contains(frm))
				return (JAMForm) frm;
		throw new IllegalStateException("No se abrio " + argComando + ": " + lstMensajes);
	}

	/**
	 * Valor de un campo privado de una forma (sus componentes).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object argObjeto, String argCampo) throws Exception {
		Class<?> cls = argObjeto.getClass();
		while (true) {
			try {
				Field fld = cls.getDeclaredField(argCampo);
				fld.setAccessible(true);
				return (T) fld.get(argObjeto);
			} catch (NoSuchFieldException ex) {
				cls = cls.getSuperclass();
				if (cls == null)
					throw ex;
			}
		}
	}

	public interface Accion {
		void corre() throws Exception;
	}
}
