package mx.com.dorlavio.jamcomponents.printer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JDialog;

import mx.com.dorlavio.jamdb.JAMClienteDB;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Salida del reporte elegido en un JAMPrinterGrd: lo llena con sus parametros sobre la conexion
 * de la aplicacion la primera vez que se muestra, se exporta o se imprime (asi el recibo CFDI
 * se llena despues de timbrar), y lo muestra en un visor modal, lo escribe en PDF o lo manda a la
 * impresora predeterminada.
 */
public class JAMPrinterOut extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JAMPrinterGrd grdReporte;

	private JasperPrint jasLlenado = null;

	public JAMPrinterOut(JAMPrinterGrd argGrd) {
		super(argGrd.getOwner(), argGrd.getDescripcion(), ModalityType.APPLICATION_MODAL);
		grdReporte = argGrd;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Con true llena el reporte y lo muestra en el visor hasta que el usuario lo cierra.
	 */
	public void setVisible(boolean argVisible) {
		if (argVisible && getContentPane().getComponentCount() == 0) {
			try {
				getContentPane().add(new JRViewer(getLlenado()), BorderLayout.CENTER);
			} catch (Exception ex) {
				throw new IllegalStateException("No se pudo generar el reporte: " + ex.getMessage(), ex);
			}
			setPreferredSize(new Dimension(900, 700));
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(argVisible);
	}

	/**
	 * Llena el reporte y lo escribe en el PDF argArchivo.
	 */
	public void exportaPdf(String argArchivo) throws Exception {
		JasperExportManager.exportReportToPdfFile(getLlenado(), argArchivo);
	}

	/**
	 * Llena el reporte y lo imprime en la impresora predeterminada, sin dialogos.
	 */
	public void imprime() throws Exception {
		PrintService srvImpresora = PrintServiceLookup.lookupDefaultPrintService();
		if (srvImpresora == null)
			throw new Exception("No hay una impresora predeterminada");
		SimplePrintServiceExporterConfiguration cfg = new SimplePrintServiceExporterConfiguration();
		cfg.setPrintService(srvImpresora);
		cfg.setDisplayPageDialog(false);
		cfg.setDisplayPrintDialog(false);
		JRPrintServiceExporter exp = new JRPrintServiceExporter();
		exp.setExporterInput(new SimpleExporterInput(getLlenado()));
		exp.setConfiguration(cfg);
		exp.exportReport();
	}

	/**
	 * El reporte lleno; la primera vez lo llena y confirma la lectura (o la deshace si falla).
	 */
	JasperPrint getLlenado() throws Exception {
		if (grdReporte.getReporte() == null)
			throw new Exception("No se eligio un reporte");
		if (jasLlenado == null) {
			synchronized (JAMClienteDB.class) {
				Connection con = JAMClienteDB.getConexion();
				try {
					jasLlenado = JasperFillManager.fillReport(grdReporte.getReporte(), grdReporte.getParametros(), con);
					con.commit();
				} catch (Exception ex) {
					con.rollback();
					throw ex;
				}
			}
		}
		return jasLlenado;
	}
}
