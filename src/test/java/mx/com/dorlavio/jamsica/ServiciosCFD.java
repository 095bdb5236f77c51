package mx.com.dorlavio.jamsica;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/**
 * Los servicios de fuera de las pruebas del CFD: el PAC de stubs/ en un puerto libre y GreenMail
 * en el puerto smtp.puerto.
 */
public class ServiciosCFD {
	private static Process prcPac;
	public static GreenMail smtp;

	/**
	 * Arranca el PAC y el correo; devuelve la URL del PAC.
	 */
	public static String arranca() throws Exception {
		int intPuerto;
		try (ServerSocket s = new ServerSocket(0)) {
			intPuerto = s.getLocalPort();
		}
		prcPac = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PacServidor.java", "" + intPuerto).redirectErrorStream(true).start();
		String strLinea = new BufferedReader(new InputStreamReader(prcPac.getInputStream())).readLine();
		assertTrue(strLinea != null && strLinea.contains("escuchando"), "El PAC no arranco: " + strLinea);
		arrancaCorreo();
		return "http://localhost:" + intPuerto + "/pac";
	}

	public static void arrancaCorreo() {
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(JAMLibKernel.getConfiguracion("smtp.puerto")), "127.0.0.1", "smtp"));
		smtp.start();
	}

	public static void termina() {
		if (smtp != null)
			smtp.stop();
		if (prcPac != null)
			prcPac.destroy();
	}
}
