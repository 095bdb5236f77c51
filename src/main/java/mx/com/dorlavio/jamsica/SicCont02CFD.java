package mx.com.dorlavio.jamsica;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Recibo de nomina CFDI de un empleado (un SRHNOMI02): lee el documento, el emisor (la empresa y
 * la configuracion CFD de la serie de folios de la nomina), el receptor y el recibo activo
 * (SRHNOMI18 sin cancelar). Sella el XML que arma getCFD() con la llave de la empresa, lo timbra
 * con el PAC, lo graba como prefijo + serie + folio .xml y .pdf en cfd.salida, registra SRHNOMI18
 * y hace las salidas pedidas; una salida que falla queda en getErrorX() y el recibo se mantiene.
 */
public class SicCont02CFD {
	/** Tipo de documento que maneja esta clase: recibo de nomina. */
	private static final int RECIBO_NOMINA = 4;
	private static final int ANCHO_FOLIO = 6;
	/** El folio que sigue en la serie: el ultimo usado + 1, no menos que el inicial. */
	private static final String SIGUIENTE = "MAXVALUE(COALESCE(SOCSYST20_FOLIO_ACT, 0) + 1, COALESCE(SOCSYST20_FOLIO_INI, 1))";

	private final boolean logSinCeros;
	private final jamcfd objCfd;
	/** Documento, serie, emisor, configuracion CFD y receptor, en una fila. */
	private final JAMRowSet rstDocumento;
	/** El recibo activo (SRHNOMI18_CANCELADO nulo); vacio si no hay. */
	private JAMRowSet rstRecibo;
	private String strPrefijo = "";
	private boolean logCancelaFolioPAC, logValidaTimbra, logValidaArchivos, logValidaCorreo, logValidaImprime, logValidaLlama, logValidaTransfiere;
	private String strErrorCta, strErrorMail, strErrorPdf, strErrorSendFiles;

	public SicCont02CFD(int argIdSrhNomi02, int argTipo, int argIdRecibo) throws jam20CFDException {
		this(argIdSrhNomi02, argTipo, argIdRecibo, false);
	}

	/**
	 * @param argTipo 4 = recibo de nomina (el unico tipo)
	 * @param argIdRecibo -1 = el recibo activo del empleado (el unico que se maneja)
	 * @param argSinCeros el folio sin ceros a la izquierda
	 */
	public SicCont02CFD(int argIdSrhNomi02, int argTipo, int argIdRecibo, boolean argSinCeros) throws jam20CFDException {
		if (argTipo != RECIBO_NOMINA || argIdRecibo != -1)
			throw new jam20CFDException("Documento CFD no soportado: " + argTipo + "/" + argIdRecibo);
		logSinCeros = argSinCeros;
		objCfd = new jamcfd();
		try {
			rstDocumento = JAMClienteDB.getRowSet("SELECT N02.ID_SRHNOMI02, S20.ID_SOCSYST20, S20.SOCSYST20_SERIE, S20.SOCSYST20_FOLIO_INI, S20.SOCSYST20_FOLIO_FIN,"
					+ " S20.SOCSYST20_FOLIO_ACT, S20.SOCSYST20_FOLIO_ALERTA, S01.ENTIDAD EMISOR, S01.SOCSYST01_RFC, S01.SOCSYST01_REGIMEN,"
					+ " S01.SOCSYST01_CALLE, S01.SOCSYST01_MUNICIPIO, S01.SOCSYST01_ESTADO, S01.SOCSYST01_PAIS, S01.SOCSYST01_CP,"
					+ " S21.SOCSYST21_CERTIFICADO, S21.SOCSYST21_NOCERTIFICADO, S21.SOCSYST21_LLAVE, S21.SOCSYST21_PAC_URL, U02.ENTIDAD RECEPTOR,"
					+ " (SELECT FIRST 1 U30.SOCUSUA30_CORREO FROM SOCUSUA30 U30 WHERE U30.RELA_SOCUSUA02 = U02.ID_SOCUSUA02"
					+ " AND COALESCE(U30.SOCUSUA30_CORREO, '') <> '' ORDER BY U30.ID_SOCUSUA30) CORREO,"
					+ " (SELECT FIRST 1 U40.SOCUSUA40_NUMERO FROM SOCUSUA40 U40 JOIN SOCSYST10 S10 ON S10.ID_SOCSYST10 = U40.RELA_SOCSYST10"
					+ " WHERE U40.RELA_SOCUSUA02 = U02.ID_SOCUSUA02 AND S10.SOCSYST10_CODIGO = 'RFC' ORDER BY U40.ID_SOCUSUA40 DESC) RFC_RECEPTOR"
					+ " FROM SRHNOMI02_DET_EMPLEADOS N02"
					+ " JOIN SRHNOMI01_CAB_SUELDOS N01 ON N01.ID_SRHNOMI01 = N02.RELA_SRHNOMI01"
					+ " JOIN SRHMAIN10_CAB_EMPLEADO M10 ON M10.ID_SRHMAIN10 = N02.RELA_SRHMAIN10"
					+ " JOIN SOCUSUA02 U02 ON U02.ID_SOCUSUA02 = M10.RELA_SOCUSUA02"
					+ " JOIN SOCSYST01 S01 ON S01.ID_SOCSYST01 = N01.RELA_SOCSYST01"
					+ " LEFT JOIN SOCSYST20 S20 ON S20.ID_SOCSYST20 = N01.RELA_SOCSYST20"
					+ " LEFT JOIN SOCSYST21_CFD S21 ON S21.ID_SOCSYST21 = S20.RELA_SOCSYST21"
					+ " WHERE N02.ID_SRHNOMI02 = ?", argIdSrhNomi02);
			if (!rstDocumento.first())
				throw new jam20CFDException("No existe el empleado " + argIdSrhNomi02 + " en la nomina");
			rstRecibo = getRecibo();
		} catch (SQLException ex) {
			throw new jam20CFDException("Error al leer los datos del CFD: " + ex.getMessage(), ex);
		}
	}

	public jamcfd getCFD() {
		return objCfd;
	}

	/** La serie de la nomina tiene configuracion CFD con certificado y llave. */
	public boolean isCFD() throws SQLException {
		return rstDocumento.getObject("ID_SOCSYST20") != null && !getDato("SOCSYST21_CERTIFICADO").isEmpty()
				&& !getDato("SOCSYST21_LLAVE").isEmpty();
	}

	/**
	 * Folios que le quedan a la serie: 0 si ninguno, la cantidad si no pasa de la alerta, -1 si
	 * sobran.
	 */
	public int getAlertaFolios() throws SQLException {
		int intSiguiente = Math.max(rstDocumento.getInt("SOCSYST20_FOLIO_ACT") + 1, rstDocumento.getInt("SOCSYST20_FOLIO_INI"));
		int intQuedan = Math.max(0, rstDocumento.getInt("SOCSYST20_FOLIO_FIN") - intSiguiente + 1);
		return intQuedan == 0 || intQuedan <= rstDocumento.getInt("SOCSYST20_FOLIO_ALERTA") ? intQuedan : -1;
	}

	/**
	 * Con setValidaTimbra(true) toma el siguiente folio, sella, timbra, graba el .xml y el
	 * registro SRHNOMI18 (una transaccion: si algo falla no se consume nada); con false vuelve a
	 * escribir el XML del recibo activo. Luego el PDF (el reporte lee el UUID de SRHNOMI18) y las
	 * salidas pedidas, cuyos errores quedan en getErrorX().
	 */
	public void doCreaXML(JAMPrinterOut argPrinter) throws Exception {
		strErrorCta = strErrorMail = strErrorPdf = strErrorSendFiles = null;
		File fleXml;
		if (logValidaTimbra) {
			fleXml = doTimbra();
		} else {
			if (!isTimbrado())
				throw new jam20CFDException("El recibo no esta timbrado, no se puede regenerar");
			Files.createDirectories(getSalida().toPath());
			fleXml = getArchivo(getSalida(), ".xml");
			Files.writeString(fleXml.toPath(), getDatoRecibo("SRHNOMI18_XML"), StandardCharsets.UTF_8);
		}
		File flePdf = getArchivo(getSalida(), ".pdf");
		try {
			argPrinter.exportaPdf(flePdf.getPath());
		} catch (Exception ex) {
			agregaErrorPdf("No se genero el PDF: " + ex.getMessage());
		}
		if (logValidaArchivos && (fleXml.length() == 0 || flePdf.length() == 0)) {
			agregaErrorPdf("No se genero el archivo " + (fleXml.length() == 0 ? fleXml : flePdf).getName());
			return;
		}
		if (logValidaTransfiere) {
			try {
				File fleServidor = getServidor();
				Files.createDirectories(fleServidor.toPath());
				for (File fle : new File[] { fleXml, flePdf })
					Files.copy(fle.toPath(), new File(fleServidor, fle.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception ex) {
				strErrorSendFiles = "No se copiaron los archivos al servidor: " + ex;
			}
		}
		if (logValidaCorreo) {
			if (getDato("CORREO").isEmpty())
				strErrorCta = "El empleado " + getDato("RECEPTOR") + " no tiene correo electronico";
			else
				try {
					doEnviaCorreo(fleXml, flePdf);
				} catch (Exception ex) {
					strErrorMail = "No se envio el correo a " + getDato("CORREO") + ": " + ex.getMessage();
				}
		}
		if (logValidaImprime) {
			try {
				argPrinter.imprime();
			} catch (Exception ex) {
				agregaErrorPdf("No se imprimio el PDF: " + ex.getMessage());
			}
		}
		if (logValidaLlama) {
			try {
				doAbrePdf(flePdf);
			} catch (Exception ex) {
				agregaErrorPdf("No se abrio el PDF: " + ex.getMessage());
			}
		}
	}

	/**
	 * Pide al PAC cancelar el UUID del recibo activo y lo devuelve; la forma graba la fecha y el
	 * UUID en SRHNOMI18. Con setCancelaFolioPAC(true) el folio vuelve a la serie si fue el ultimo
	 * usado.
	 */
	public String getUuidCancela() throws jam20CFDException, SQLException {
		if (!isTimbrado())
			throw new jam20CFDException("El recibo no esta timbrado, no hay nada que cancelar");
		if (!isCFD())
			throw new jam20CFDException("El sistema no esta configurado para generar el CFD");
		String strUuid = getRespuestaPAC("/cancela", "rfc=" + URLEncoder.encode(getDato("SOCSYST01_RFC"), StandardCharsets.UTF_8) + "&uuid="
				+ URLEncoder.encode(getDatoRecibo("SRHNOMI18_UUID"), StandardCharsets.UTF_8), "application/x-www-form-urlencoded").trim();
		if (logCancelaFolioPAC) {
			Connection con = JAMClienteDB.getConexion();
			try {
				ejecuta(con, "UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = SOCSYST20_FOLIO_ACT - 1 WHERE ID_SOCSYST20 = ? AND SOCSYST20_FOLIO_ACT = ?",
						rstDocumento.getInt("ID_SOCSYST20"), rstRecibo.getInt("SRHNOMI18_FOLIO"));
				con.commit();
			} catch (SQLException ex) {
				con.rollback();
				throw ex;
			}
		}
		return strUuid;
	}

	/**
	 * Copia el .xml y el .pdf del recibo activo de cfd.servidor a cfd.salida; argAbrePdf abre el
	 * PDF despues.
	 */
	public void doRecuperaArchivos(boolean argAbrePdf) throws Exception {
		if (!isTimbrado())
			throw new jam20CFDException("El recibo no esta timbrado, no tiene archivos");
		File fleServidor = getServidor();
		File fleSalida = getSalida();
		for (String strExt : new String[] { ".xml", ".pdf" }) {
			File fle = getArchivo(fleServidor, strExt);
			try {
				Files.copy(fle.toPath(), new File(fleSalida, fle.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (NoSuchFileException ex) {
				throw new jam20CFDException("No esta en el servidor el archivo " + fle.getPath());
			}
		}
		if (argAbrePdf)
			doAbrePdf(getArchivo(fleSalida, ".pdf"));
	}

	public void setPrefijo(String argPrefijo) {
		strPrefijo = JAMUtil.JAMConvNullStr(argPrefijo);
	}

	public void setCancelaFolioPAC(boolean argValor) {
		logCancelaFolioPAC = argValor;
	}

	public void setValidaTimbra(boolean argValor) {
		logValidaTimbra = argValor;
	}

	public void setValidaArchivosXmlAndPdf(boolean argValor) {
		logValidaArchivos = argValor;
	}

	public void setValidaEnviaCorreo(boolean argValor) {
		logValidaCorreo = argValor;
	}

	public void setValidaImprimePdf(boolean argValor) {
		logValidaImprime = argValor;
	}

	public void setValidaLlamaPdf(boolean argValor) {
		logValidaLlama = argValor;
	}

	public void setValidaTransfiereAlServidor(boolean argValor) {
		logValidaTransfiere = argValor;
	}

	/** El empleado no tiene correo y se pidio enviarlo. */
	public String getErrorCta() {
		return strErrorCta;
	}

	public String getErrorMail() {
		return strErrorMail;
	}

	/** Fallas del PDF: generarlo, validarlo, imprimirlo o abrirlo. */
	public String getErrorPdf() {
		return strErrorPdf;
	}

	public String getErrorSendFiles() {
		return strErrorSendFiles;
	}

	/**
	 * Toma el folio, sella, timbra, escribe el .xml y registra SRHNOMI18, en una transaccion.
	 */
	private File doTimbra() throws Exception {
		if (!isCFD())
			throw new jam20CFDException("El sistema no esta configurado para generar el CFD");
		if (isTimbrado())
			throw new jam20CFDException("El recibo ya esta timbrado con el folio " + getDatoRecibo("SRHNOMI18_DOCNRO") + ", cancelelo antes");
		if (getDato("SOCSYST01_RFC").isEmpty() || getDato("RFC_RECEPTOR").isEmpty())
			throw new jam20CFDException("Falta el RFC de la empresa o del empleado " + getDato("RECEPTOR"));
		File fleSalida = getSalida();
		Files.createDirectories(fleSalida.toPath());
		// La misma conexion que las formas: nadie confirma a medias mientras se timbra
		synchronized (JAMClienteDB.class) {
			Connection con = JAMClienteDB.getConexion();
			try {
				int intFolio = 0;
				try (PreparedStatement ps = con.prepareStatement("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = " + SIGUIENTE + " WHERE ID_SOCSYST20 = ? AND "
						+ SIGUIENTE + " <= SOCSYST20_FOLIO_FIN RETURNING SOCSYST20_FOLIO_ACT")) {
					ps.setInt(1, rstDocumento.getInt("ID_SOCSYST20"));
					try (ResultSet rs = ps.executeQuery()) {
						if (rs.next())
							intFolio = rs.getInt(1);
					}
				}
				if (intFolio == 0)
					throw new jam20CFDException("Se han acabado los folios de la serie " + getDato("SOCSYST20_SERIE"));
				String strFolio = logSinCeros ? Integer.toString(intFolio) : String.format("%0" + ANCHO_FOLIO + "d", intFolio);
				String strDocNro = getDato("SOCSYST20_SERIE") + strFolio;
				doSella(strFolio);
				String strSello = objCfd.getDocumento().getDocumentElement().getAttribute("sello");
				String strXml = getRespuestaPAC("/timbra", jamcfd.getXML(objCfd.getDocumento()), "text/xml; charset=UTF-8");
				Document docTimbrado = jamcfd.getDocumento(strXml);
				Element tfd = (Element) docTimbrado.getElementsByTagNameNS(jamcfd.NS_TFD, "TimbreFiscalDigital").item(0);
				if (tfd == null || tfd.getAttribute("UUID").isEmpty() || !strSello.equals(tfd.getAttribute("selloCFD"))
						|| !jamcfd.getCadenaOriginal(objCfd.getDocumento()).equals(jamcfd.getCadenaOriginal(docTimbrado)))
					throw new jam20CFDException("El PAC no devolvio el comprobante timbrado");
				Date datTimbre = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(tfd.getAttribute("FechaTimbrado"));
				File fleXml = new File(fleSalida, strPrefijo + strDocNro + ".xml");
				Files.writeString(fleXml.toPath(), strXml, StandardCharsets.UTF_8);
				ejecuta(con, "INSERT INTO SRHNOMI18_DEP_FACTELECT (RELA_SRHNOMI02, SRHNOMI18_SERIE, SRHNOMI18_FOLIO, SRHNOMI18_DOCNRO, SRHNOMI18_UUID,"
						+ " SRHNOMI18_UUID_FECHA, SRHNOMI18_XML) VALUES (?, ?, ?, ?, ?, ?, ?)", rstDocumento.getInt("ID_SRHNOMI02"), getDato("SOCSYST20_SERIE"),
						intFolio, strDocNro, tfd.getAttribute("UUID"), new Timestamp(datTimbre.getTime()), strXml);
				con.commit();
			} catch (Exception ex) {
				con.rollback();
				throw ex;
			}
		}
		rstRecibo = getRecibo();
		return getArchivo(fleSalida, ".xml");
	}

	/**
	 * Pone los datos del comprobante, del emisor y del receptor, y el sello con la llave de la
	 * empresa (SHA-1 con RSA sobre la cadena original, en base 64).
	 */
	private void doSella(String argFolio) throws Exception {
		objCfd.setComprobante("version", "3.2");
		objCfd.setComprobante("serie", getDato("SOCSYST20_SERIE"));
		objCfd.setComprobante("folio", argFolio);
		objCfd.setComprobante("fecha", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		objCfd.setComprobante("formaDePago", "En una sola exhibicion");
		objCfd.setComprobante("noCertificado", getDato("SOCSYST21_NOCERTIFICADO"));
		objCfd.setComprobante("certificado", getDato("SOCSYST21_CERTIFICADO").replaceAll("\\s", ""));
		objCfd.setEmisor("rfc", getDato("SOCSYST01_RFC"));
		objCfd.setEmisor("nombre", getDato("EMISOR"));
		objCfd.setDomicilioFiscal("calle", getDato("SOCSYST01_CALLE"));
		objCfd.setDomicilioFiscal("municipio", getDato("SOCSYST01_MUNICIPIO"));
		objCfd.setDomicilioFiscal("estado", getDato("SOCSYST01_ESTADO"));
		objCfd.setDomicilioFiscal("pais", getDato("SOCSYST01_PAIS"));
		objCfd.setDomicilioFiscal("codigoPostal", getDato("SOCSYST01_CP"));
		objCfd.setRegimenFiscal(getDato("SOCSYST01_REGIMEN"));
		objCfd.setReceptor("rfc", getDato("RFC_RECEPTOR"));
		objCfd.setReceptor("nombre", getDato("RECEPTOR"));
		Signature sig = Signature.getInstance("SHA1withRSA");
		try {
			sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(getDato("SOCSYST21_LLAVE")))));
		} catch (Exception ex) {
			throw new jam20CFDException("La llave privada de la empresa no es valida: " + ex.getMessage(), ex);
		}
		sig.update(jamcfd.getCadenaOriginal(objCfd.getDocumento()).getBytes(StandardCharsets.UTF_8));
		objCfd.setComprobante("sello", Base64.getEncoder().encodeToString(sig.sign()));
	}

	/**
	 * POST al servicio del PAC (SOCSYST21_PAC_URL + argServicio); devuelve el cuerpo de la
	 * respuesta 200, o el mensaje del PAC como jam20CFDException.
	 */
	private String getRespuestaPAC(String argServicio, String argCuerpo, String argTipo) throws jam20CFDException, SQLException {
		String strUrl = getDato("SOCSYST21_PAC_URL").replaceAll("/+$", "") + argServicio;
		try {
			HttpRequest req = HttpRequest.newBuilder(URI.create(strUrl)).timeout(Duration.ofSeconds(60)).header("Content-Type", argTipo)
					.POST(HttpRequest.BodyPublishers.ofString(argCuerpo, StandardCharsets.UTF_8)).build();
			HttpResponse<String> resp = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build().send(req,
					HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (resp.statusCode() != 200)
				throw new jam20CFDException("El PAC respondio: " + resp.body());
			return resp.body();
		} catch (IOException | IllegalArgumentException ex) {
			throw new jam20CFDException("No se pudo comunicar con el PAC en " + strUrl + ": " + ex, ex);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new jam20CFDException("Se interrumpio la comunicacion con el PAC", ex);
		}
	}

	private void doEnviaCorreo(File argXml, File argPdf) throws Exception {
		if (JAMLibKernel.getConfiguracion("smtp.host").isEmpty())
			throw new jam20CFDException("no esta configurado el servidor de correo (smtp.host)");
		Properties prop = new Properties();
		prop.setProperty("mail.smtp.host", JAMLibKernel.getConfiguracion("smtp.host"));
		prop.setProperty("mail.smtp.port", getConfiguracion("smtp.puerto", "25"));
		prop.setProperty("mail.smtp.connectiontimeout", "10000");
		prop.setProperty("mail.smtp.timeout", "30000");
		MimeMessage msg = new MimeMessage(Session.getInstance(prop));
		msg.setFrom(new InternetAddress(getConfiguracion("smtp.remitente", "jamsrh@localhost")));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(getDato("CORREO")));
		msg.setSubject("Recibo de nomina " + getDatoRecibo("SRHNOMI18_DOCNRO") + " de " + getDato("EMISOR"), "UTF-8");
		MimeBodyPart mbpCuerpo = new MimeBodyPart();
		mbpCuerpo.setText("Estimado(a) " + getDato("RECEPTOR") + ":\nSe adjunta su recibo de nomina (XML y PDF).\n", "UTF-8");
		MimeMultipart mmpPartes = new MimeMultipart(mbpCuerpo);
		for (File fle : new File[] { argXml, argPdf }) {
			MimeBodyPart mbpAdjunto = new MimeBodyPart();
			mbpAdjunto.attachFile(fle);
			mmpPartes.addBodyPart(mbpAdjunto);
		}
		msg.setContent(mmpPartes);
		Transport.send(msg);
	}

	private void doAbrePdf(File argPdf) throws Exception {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			throw new jam20CFDException("este equipo no puede abrir archivos");
		Desktop.getDesktop().open(argPdf);
	}

	private boolean isTimbrado() throws SQLException {
		return rstRecibo.first() && !getDatoRecibo("SRHNOMI18_UUID").isEmpty();
	}

	private JAMRowSet getRecibo() throws SQLException {
		return JAMClienteDB.getRowSet("SELECT * FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ? AND SRHNOMI18_CANCELADO IS NULL ORDER BY ID_SRHNOMI18 DESC",
				rstDocumento.getInt("ID_SRHNOMI02"));
	}

	/** El archivo del recibo activo: prefijo + serie + folio + extension. */
	private File getArchivo(File argCarpeta, String argExt) throws SQLException {
		return new File(argCarpeta, strPrefijo + getDatoRecibo("SRHNOMI18_DOCNRO") + argExt);
	}

	private File getSalida() {
		return new File(getConfiguracion("cfd.salida", "cfd"));
	}

	private File getServidor() throws jam20CFDException {
		if (JAMLibKernel.getConfiguracion("cfd.servidor").isEmpty())
			throw new jam20CFDException("No esta configurada la carpeta del servidor (cfd.servidor)");
		return new File(JAMLibKernel.getConfiguracion("cfd.servidor"));
	}

	private static String getConfiguracion(String argClave, String argDefault) {
		String strValor = JAMLibKernel.getConfiguracion(argClave);
		return strValor.isEmpty() ? argDefault : strValor;
	}

	private void agregaErrorPdf(String argError) {
		strErrorPdf = strErrorPdf == null ? argError : strErrorPdf + JAMUtil.getCrlf() + argError;
	}

	private String getDato(String argColumna) throws SQLException {
		return JAMUtil.JAMConvNullStr(rstDocumento.getString(argColumna)).trim();
	}

	private String getDatoRecibo(String argColumna) throws SQLException {
		rstRecibo.first();
		return JAMUtil.JAMConvNullStr(rstRecibo.getString(argColumna)).trim();
	}

	private static int ejecuta(Connection con, String argSql, Object... argValores) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(argSql)) {
			for (int i = 0; i < argValores.length; i++)
				ps.setObject(i + 1, argValores[i]);
			return ps.executeUpdate();
		}
	}
}
