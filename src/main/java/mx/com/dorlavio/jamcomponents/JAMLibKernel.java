package mx.com.dorlavio.jamcomponents;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.swing.JDesktopPane;

import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Nucleo de la aplicacion: la configuracion (el archivo que indica la propiedad de sistema
 * jamsrh.config, por omision jamsrh.properties), los valores de la sesion que salen de ella, la
 * fecha del dia y la apertura de formas en el escritorio.
 */
public class JAMLibKernel {

	private static Properties configuracion = null;

	private static JDesktopPane escritorio = null;

	/**
	 * Parametro y funcion del menu de la forma que JAMFormCall esta creando; el constructor de
	 * JAMForm los toma.
	 */
	private static String strParametro = "";

	private static int intIdFuncion = 0;

	public static synchronized String getConfiguracion(String argClave) {
		if (configuracion == null) {
			Properties prop = new Properties();
			try (InputStream in = new FileInputStream(System.getProperty("jamsrh.config", "jamsrh.properties"))) {
				prop.load(in);
			} catch (IOException ex) {
				throw new IllegalStateException("No se pudo leer la configuracion: " + ex.getMessage());
			}
			configuracion = prop;
		}
		return configuracion.getProperty(argClave, "").trim();
	}

	private static int getConfiguracionInt(String argClave) {
		return Integer.parseInt(getConfiguracion(argClave));
	}

	public static int getIdUser() {
		return getConfiguracionInt("sesion.usuario");
	}

	/**
	 * Empresa fija de la sesion; 0 = todas.
	 */
	public static int getIdSocSyst01() {
		return getConfiguracionInt("sesion.empresa");
	}

	public static int JAMUnidadOrganica() {
		return getConfiguracionInt("sesion.unidad");
	}

	public static int getNivelSeguridad() {
		return getConfiguracionInt("sesion.nivel");
	}

	public static String getNivelCodigo() {
		return getConfiguracion("sesion.codigo");
	}

	public static int getDecimalesDefault() {
		return getConfiguracionInt("sesion.decimales");
	}

	public static Date getFecha() {
		return new Date();
	}

	public static void setEscritorio(JDesktopPane argEscritorio) {
		escritorio = argEscritorio;
	}

	/**
	 * La ventana principal, padre de los dialogos; null sin escritorio.
	 */
	public static Component getVentana() {
		return escritorio == null ? null : escritorio.getTopLevelAncestor();
	}

	public static String tomaParametro() {
		return strParametro;
	}

	public static int tomaIdFuncion() {
		return intIdFuncion;
	}

	/**
	 * Abre la forma de un comando "clase [PARAMETRO]" en el escritorio. La forma recibe el
	 * parametro y el id de la funcion del menu que tiene ese comando (0 si ninguna).
	 */
	public static void JAMFormCall(String argComando) {
		String strClase = argComando.trim();
		int intCorchete = strClase.indexOf('[');
		try {
			strParametro = "";
			if (intCorchete >= 0) {
				strParametro = strClase.substring(intCorchete + 1, strClase.indexOf(']', intCorchete)).trim();
				strClase = strClase.substring(0, intCorchete).trim();
			}
			intIdFuncion = 0;
			String strTitulo = strClase.substring(strClase.lastIndexOf('.') + 1) + (strParametro.isEmpty() ? "" : " " + strParametro);
			try (PreparedStatement ps = JAMClienteDB.getConexion().prepareStatement(
					"SELECT ID_FUNCION, DESCRIPCION FROM MEL_FUNCION_VW WHERE COMANDO = ?")) {
				ps.setString(1, argComando.trim());
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						intIdFuncion = rs.getInt(1);
						strTitulo = rs.getString(2);
					}
				}
				JAMClienteDB.getConexion().commit();
			}
			JAMForm frmForma = (JAMForm) Class.forName(strClase).getDeclaredConstructor().newInstance();
			// Una forma cuyo start fallo ya se cerro con dispose.
			if (!frmForma.isClosed() && escritorio != null) {
				frmForma.setTitle(strTitulo);
				escritorio.add(frmForma);
				frmForma.ajustaTamano();
				frmForma.setVisible(true);
				frmForma.setSelected(true);
			}
		} catch (Exception ex) {
			Throwable err = ex instanceof InvocationTargetException ? ex.getCause() : ex;
			JAMUtil.showDialog("No se pudo abrir " + argComando + JAMUtil.getCrlf() + err);
		} finally {
			strParametro = "";
			intIdFuncion = 0;
		}
	}
}
