/*
 * Drives SicCont02CFD through a payroll receipt: sets its values, seals and stamps it through the
 * stub PAC of ServiciosCFD, writes XML and PDF, copies them to the server directory and mails
 * them, then checks files, the SRHNOMI18 row and the series folio. Tests run in @Order sequence
 * over shared static state: order 1 consumes folio 1 and saves strUuid, later ones regenerate,
 * recover, cancel and reissue on folio 2, and finally blocks restore the folio and key the next
 * test expects. Fixture rows come from arranca and go in termina; texto and ejecuta commit every
 * statement.
 */
package mx.com.dorlavio.jamsica;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;

import javax.print.PrintServiceLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.tiposcomplejos.nomina.jam99nomina;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamdb.JAMClienteDB;

/**
 * SicCont02CFD como lo usa SrhNomi01CfdiRecibo, contra la base (-Djamsrh.config), el PAC de
 * stubs/ y GreenMail (ServiciosCFD), con su propia configuracion CFD y serie. El PDF lo escribe un
 * JAMPrinterOut de prueba.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SicCont02CFDTest {
	/**
	 * Recipient stored for the employee; generaRecibo checks the mail arrives there.
	 */
	private static final String CORREO = "empleado.prueba@example.com";
	/**
	 * Ids of the fixture rows inserted by arranca; termina only cleans up once idNomina has been
	 * set.
	 */
	private static int idEmpresa, idCfd, idSerie, idSerieSinCfd, idPersona, idEmpleado, idNomina, idNominaSinCfd, idLinea, idLinea2, idLineaSinCfd;
	/**
	 * UUID stamped by generaRecibo; later tests compare against it, so they fail if order 1 has
	 * not run.
	 */
	private static String strUuid;
	private static File dirSalida, dirServidor;

	@BeforeAll
	static void arranca() throws Exception {
		// The PAC starts before any row is written because its URL goes into the CFD configuration
		// inserted below.
		String strPac = ServiciosCFD.arranca();
		// Local output directory and the directory used as the server copy, both read from the
		// configuration.
		dirSalida = new File(JAMLibKernel.getConfiguracion("cfd.salida"));
		dirServidor = new File(JAMLibKernel.getConfiguracion("cfd.servidor"));
		// Fixture: configuracion CFD copia de la de la empresa (con la URL de este PAC), dos series,
		// un empleado con correo y RFC, y dos nominas (con y sin CFD).
		idEmpresa = valor("SELECT FIRST 1 RELA_SOCSYST01 FROM SOCSYST21_CFD WHERE SOCSYST21_LLAVE IS NOT NULL ORDER BY ID_SOCSYST21");
		idCfd = inserta("INSERT INTO SOCSYST21_CFD (RELA_SOCSYST01, SOCSYST21_CERTIFICADO, SOCSYST21_NOCERTIFICADO, SOCSYST21_LLAVE, SOCSYST21_PAC_URL)"
				+ " VALUES (?, ?, ?, ?, ?) RETURNING ID_SOCSYST21", idEmpresa, textoCfd("SOCSYST21_CERTIFICADO", idEmpresa), textoCfd("SOCSYST21_NOCERTIFICADO", idEmpresa),
				textoCfd("SOCSYST21_LLAVE", idEmpresa), strPac);
		// Series allow folios 1 to 100, start with 0 used and alert at 10; alertaDeFolios moves
		// FOLIO_ACT around these limits.
		String strSerie = "INSERT INTO SOCSYST20 (RELA_SOCSYST01, RELA_SOCSYST21, SOCSYST20_SERIE, SOCSYST20_FOLIO_INI, SOCSYST20_FOLIO_FIN,"
				+ " SOCSYST20_FOLIO_ACT, SOCSYST20_FOLIO_ALERTA, SOCSYST20_LUGAR_LOCALIDAD) VALUES (?, ?, ?, 1, 100, 0, 10, 'Monterrey') RETURNING ID_SOCSYST20";
		idSerie = inserta(strSerie, idEmpresa, idCfd, "PRU");
		// Same series insert with no CFD configuration, for empresaSinConfiguracionCFD.
		idSerieSinCfd = inserta(strSerie, idEmpresa, null, "SIN");
		idPersona = inserta("INSERT INTO SOCUSUA02 (ENTIDAD, SOCUSUA02_TIPO) VALUES ('PEREZ CRUZ ANA', 'F') RETURNING ID_SOCUSUA02");
		inserta("INSERT INTO SOCUSUA30 (RELA_SOCUSUA02, SOCUSUA30_CORREO) VALUES (?, ?) RETURNING ID_SOCUSUA30", idPersona, CORREO);
		// This RFC document is what the receipt's Receptor rfc must show.
		inserta("INSERT INTO SOCUSUA40 (RELA_SOCUSUA02, RELA_SOCSYST10, SOCUSUA40_NUMERO) VALUES (?, ?, 'PECA800101AB1') RETURNING ID_SOCUSUA40", idPersona,
				valor("SELECT ID_SOCSYST10 FROM SOCSYST10 WHERE SOCSYST10_CODIGO = 'RFC'"));
		idEmpleado = inserta("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01, RELA_SOCUSUA02, SRHMAIN10_CODEXT) VALUES (?, ?, 'E-PRU') RETURNING ID_SRHMAIN10",
				idEmpresa, idPersona);
		String strNomina = "INSERT INTO SRHNOMI01_CAB_SUELDOS (RELA_SOCSYST01, RELA_SOCSYST20) VALUES (?, ?) RETURNING ID_SRHNOMI01";
		String strLineaSql = "INSERT INTO SRHNOMI02_DET_EMPLEADOS (RELA_SRHNOMI01, RELA_SRHMAIN10) VALUES (?, ?) RETURNING ID_SRHNOMI02";
		// idLinea carries the main receipt; idLinea2, for the same employee, stays unstamped for
		// the folio-alert and wrong-key tests; idLineaSinCfd sits on the payroll whose series has
		// no configuration.
		idNomina = inserta(strNomina, idEmpresa, idSerie);
		idLinea = inserta(strLineaSql, idNomina, idEmpleado);
		idLinea2 = inserta(strLineaSql, idNomina, idEmpleado);
		idNominaSinCfd = inserta(strNomina, idEmpresa, idSerieSinCfd);
		idLineaSinCfd = inserta(strLineaSql, idNominaSinCfd, idEmpleado);
	}

	@AfterAll
	static void termina() throws Exception {
		// Cleanup runs only when setup reached the payroll insert.
		if (idNomina > 0) {
			// Removes both file names produced, zero-padded folio 1 and the unpadded reissue on
			// folio 2, from both directories.
			for (String strArchivo : new String[] { "nom-PRU000001.xml", "nom-PRU000001.pdf", "nom-PRU2.xml", "nom-PRU2.pdf" }) {
				new File(dirSalida, strArchivo).delete();
				new File(dirServidor, strArchivo).delete();
			}
			// Payrolls go before the employee and person, and series before the configuration they
			// reference.
			ejecuta("DELETE FROM SRHNOMI01_CAB_SUELDOS WHERE ID_SRHNOMI01 IN (?, ?)", idNomina, idNominaSinCfd);
			ejecuta("DELETE FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = ?", idEmpleado);
			ejecuta("DELETE FROM SOCUSUA02 WHERE ID_SOCUSUA02 = ?", idPersona);
			ejecuta("DELETE FROM SOCSYST20 WHERE ID_SOCSYST20 IN (?, ?)", idSerie, idSerieSinCfd);
			ejecuta("DELETE FROM SOCSYST21_CFD WHERE ID_SOCSYST21 = ?", idCfd);
		}
		// Services stop even when no rows were created.
		ServiciosCFD.termina();
	}

	@Test
	@Order(1)
	void generaRecibo() throws Exception {
		SicCont02CFD objCFD = preparaRecibo(idLinea, false);
		// With 0 of 100 folios used, 100 remain, above the threshold of 10, so there is no alert
		// (-1).
		assertTrue(objCFD.isCFD());
		assertEquals(-1, objCFD.getAlertaFolios());
		// Stamping on: the XML goes to the stub PAC and comes back with the fiscal stamp.
		objCFD.setValidaTimbra(true);
		objCFD.doCreaXML(getPrinter(idLinea));
		// Every output step ran without error: account, mail, PDF and file transfer.
		assertNull(objCFD.getErrorCta());
		assertNull(objCFD.getErrorMail());
		assertNull(objCFD.getErrorPdf());
		assertNull(objCFD.getErrorSendFiles());
		// El XML leido de vuelta: sello verificado con el certificado de la empresa, valores del recibo y timbre
		String strXml = Files.readString(new File(dirSalida, "nom-PRU000001.xml").toPath());
		Document doc = jamcfd.getDocumento(strXml);
		Element cfdi = doc.getDocumentElement();
		// The certificate is stored as base64 text and decoded with the MIME decoder, which
		// accepts line breaks in it; the seal must verify with SHA1withRSA over the original
		// string rebuilt from the written XML.
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(textoCfd("SOCSYST21_CERTIFICADO", valor("SELECT RELA_SOCSYST01 FROM SOCSYST21_CFD WHERE ID_SOCSYST21 = ?", idCfd)))));
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(cert);
		sig.update(jamcfd.getCadenaOriginal(doc).getBytes(StandardCharsets.UTF_8));
		assertTrue(sig.verify(Base64.getDecoder().decode(cfdi.getAttribute("sello"))));
		assertEquals("PRU", cfdi.getAttribute("serie"));
		assertEquals("000001", cfdi.getAttribute("folio"));
		// Total 7700.00 is subTotal 10000 minus descuento 800 minus the 1500 ISR retention set in
		// preparaRecibo.
		assertEquals("7700.00", cfdi.getAttribute("total"));
		assertEquals("PECA800101AB1", hijo(doc, jamcfd.NS_CFDI, "Receptor").getAttribute("rfc"));
		assertEquals("1500.00", hijo(doc, jamcfd.NS_CFDI, "Retencion").getAttribute("importe"));
		assertEquals("001", hijo(doc, jam99nomina.NS, "Percepcion").getAttribute("TipoPercepcion"));
		// TotalGravado comes from the perceptions block, whose single perception carries the same
		// 9000.
		assertEquals("9000.00", hijo(doc, jam99nomina.NS, "Percepciones").getAttribute("TotalGravado"));
		assertEquals("2", hijo(doc, jam99nomina.NS, "HorasExtra").getAttribute("HorasExtra"));
		// NumCtaPago was set to an empty string and must be left out instead of written empty.
		assertFalse(cfdi.hasAttribute("NumCtaPago"));
		strUuid = hijo(doc, jamcfd.NS_TFD, "TimbreFiscalDigital").getAttribute("UUID");
		// A stamped UUID has 36 characters; it is kept for the later tests.
		assertEquals(36, strUuid.length());
		// SRHNOMI18 y el folio de la serie
		assertEquals(strUuid, texto("SELECT SRHNOMI18_UUID FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ? AND SRHNOMI18_CANCELADO IS NULL", idLinea));
		assertEquals(strXml, texto("SELECT SRHNOMI18_XML FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ?", idLinea));
		assertEquals("PRU000001", texto("SELECT SRHNOMI18_DOCNRO FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ?", idLinea));
		// Exactly one folio was consumed from the series.
		assertEquals(1, folioActual());
		// El PDF, lleno despues de registrar el recibo
		PdfReader pdf = new PdfReader(new File(dirSalida, "nom-PRU000001.pdf").getPath());
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains(strUuid), "El PDF no lleva el UUID");
		pdf.close();
		// Salidas: servidor y correo con los dos archivos
		assertTrue(new File(dirServidor, "nom-PRU000001.xml").length() > 0 && new File(dirServidor, "nom-PRU000001.pdf").length() > 0);
		// Waits up to 5000 ms for one message.
		assertTrue(ServiciosCFD.smtp.waitForIncomingEmail(5000, 1));
		MimeMessage msg = ServiciosCFD.smtp.getReceivedMessages()[0];
		assertEquals(CORREO, msg.getAllRecipients()[0].toString());
		MimeMultipart mmp = (MimeMultipart) msg.getContent();
		// Three body parts, with the XML at index 1 and the PDF at index 2.
		assertEquals(3, mmp.getCount());
		assertEquals("nom-PRU000001.xml", mmp.getBodyPart(1).getFileName());
		assertEquals("nom-PRU000001.pdf", mmp.getBodyPart(2).getFileName());
	}

	@Test
	@Order(2)
	void regeneraSinNuevoFolio() throws Exception {
		// The XML from order 1 must exist; it is deleted so regeneration has to write it again.
		File fleXml = new File(dirSalida, "nom-PRU000001.xml");
		assertTrue(fleXml.delete());
		SicCont02CFD objCFD = preparaRecibo(idLinea, false);
		objCFD.setValidaTimbra(false);
		objCFD.setValidaEnviaCorreo(false);
		// With stamping and mail off, the stamped line is rebuilt from its stored receipt: the
		// file equals the saved XML, the folio stays at 1 and no second receipt row appears.
		objCFD.doCreaXML(getPrinter(idLinea));
		assertEquals(texto("SELECT SRHNOMI18_XML FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ?", idLinea), Files.readString(fleXml.toPath()));
		assertEquals(1, folioActual());
		assertEquals(1, valor("SELECT COUNT(*) FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ?", idLinea));
	}

	@Test
	@Order(3)
	void recuperaArchivos() throws Exception {
		for (String strExt : new String[] { ".xml", ".pdf" })
			assertTrue(new File(dirSalida, "nom-PRU000001" + strExt).delete());
		// Built from the line id alone, without preparaRecibo; the nom- prefix makes the names
		// match the files written earlier.
		SicCont02CFD objCFD = new SicCont02CFD(idLinea, 4, -1);
		objCFD.setPrefijo("nom-");
		// Both local files were deleted first, so the copies here must come from the server
		// directory byte for byte.
		objCFD.doRecuperaArchivos(false);
		for (String strExt : new String[] { ".xml", ".pdf" })
			assertArrayEquals(Files.readAllBytes(new File(dirServidor, "nom-PRU000001" + strExt).toPath()),
					Files.readAllBytes(new File(dirSalida, "nom-PRU000001" + strExt).toPath()));
	}

	@Test
	@Order(4)
	void salidasFallidasSeReportanYElReciboQueda() throws Exception {
		// Mail server stopped so sending fails; the finally block starts a new one for later
		// tests.
		ServiciosCFD.smtp.stop();
		try {
			SicCont02CFD objCFD = preparaRecibo(idLinea, false);
			objCFD.setValidaTimbra(false);
			objCFD.setValidaImprimePdf(true);
			objCFD.doCreaXML(getPrinter(idLinea));
			// A mail failure is reported through getErrorMail rather than thrown, and the file
			// transfer still succeeds.
			assertNotNull(objCFD.getErrorMail());
			assertNull(objCFD.getErrorSendFiles());
			// Sin impresora predeterminada la impresion se reporta; con ella se imprime
			assertEquals(PrintServiceLookup.lookupDefaultPrintService() == null, objCFD.getErrorPdf() != null, objCFD.getErrorPdf());
			// The failed outputs leave the stamped receipt as it was.
			assertEquals(strUuid, texto("SELECT SRHNOMI18_UUID FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ? AND SRHNOMI18_CANCELADO IS NULL", idLinea));
		} finally {
			ServiciosCFD.arrancaCorreo();
		}
	}

	@Test
	@Order(5)
	void cancelaYGeneraOtroSinCeros() throws Exception {
		SicCont02CFD objCFD = new SicCont02CFD(idLinea, 4, -1);
		// PAC cancellation is off, so only the local check runs: the first call returns the active
		// UUID and the second must reject it as already cancelled.
		objCFD.setCancelaFolioPAC(false);
		assertEquals(strUuid, objCFD.getUuidCancela());
		jam20CFDException ex = assertThrows(jam20CFDException.class, objCFD::getUuidCancela);
		assertTrue(ex.getMessage().contains("ya esta cancelado"), ex.getMessage());
		// Lo que graba la forma al cancelar
		ejecuta("UPDATE SRHNOMI18_DEP_FACTELECT SET SRHNOMI18_CANCELADO = CURRENT_TIMESTAMP, SRHNOMI18_UUID_CANCELA = ? WHERE RELA_SRHNOMI02 = ?", strUuid, idLinea);
		// Cancelling does not move the folio counter.
		assertEquals(1, folioActual());
		// With argSinCeros true the reissue takes folio 2 and is named PRU2 without zero padding,
		// as the file name and document number below show.
		objCFD = preparaRecibo(idLinea, true);
		objCFD.setValidaTimbra(true);
		objCFD.setValidaEnviaCorreo(false);
		objCFD.doCreaXML(getPrinter(idLinea));
		assertEquals(2, folioActual());
		assertTrue(new File(dirSalida, "nom-PRU2.xml").length() > 0);
		assertEquals("PRU2", texto("SELECT SRHNOMI18_DOCNRO FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ? AND SRHNOMI18_CANCELADO IS NULL", idLinea));
	}

	@Test
	@Order(6)
	void alertaDeFolios() throws Exception {
		try {
			// At 90 used, 10 folios remain, equal to the threshold, so the alert reports 10; at
			// 89, 11 remain and there is no alert (-1).
			ejecuta("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = 90 WHERE ID_SOCSYST20 = ?", idSerie);
			assertEquals(10, new SicCont02CFD(idLinea2, 4, -1).getAlertaFolios());
			ejecuta("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = 89 WHERE ID_SOCSYST20 = ?", idSerie);
			assertEquals(-1, new SicCont02CFD(idLinea2, 4, -1).getAlertaFolios());
			// At 100 the series is exhausted: the alert is 0, creation must throw and the counter
			// stays at 100.
			ejecuta("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = 100 WHERE ID_SOCSYST20 = ?", idSerie);
			SicCont02CFD objCFD = preparaRecibo(idLinea2, false);
			assertEquals(0, objCFD.getAlertaFolios());
			objCFD.setValidaTimbra(true);
			assertThrows(jam20CFDException.class, () -> objCFD.doCreaXML(getPrinter(idLinea2)));
			assertEquals(100, folioActual());
		} finally {
			// Restores the counter to 2, the value left by order 5, which order 8 checks.
			ejecuta("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = 2 WHERE ID_SOCSYST20 = ?", idSerie);
		}
	}

	@Test
	@Order(7)
	void pacRechazaXmlAlterado() throws Exception {
		// Takes the active receipt XML, strips its stamp element and changes the total from
		// 7700.00 to 9700.00, so the seal no longer matches the content.
		String strXml = texto("SELECT SRHNOMI18_XML FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ? AND SRHNOMI18_CANCELADO IS NULL", idLinea);
		strXml = strXml.replaceAll("<tfd:TimbreFiscalDigital[^>]*/>", "").replace("total=\"7700.00\"", "total=\"9700.00\"");
		String strUrl = texto("SELECT SOCSYST21_PAC_URL FROM SOCSYST21_CFD WHERE ID_SOCSYST21 = ?", idCfd);
		// Posts straight to the stub's /timbra endpoint, bypassing SicCont02CFD; the stub must
		// answer 400 with a body starting with Sello no valido.
		HttpResponse<String> resp = HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create(strUrl + "/timbra")).POST(HttpRequest.BodyPublishers.ofString(strXml)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(400, resp.statusCode());
		assertTrue(resp.body().startsWith("Sello no valido"), resp.body());
	}

	@Test
	@Order(8)
	void selloConOtraLlaveNoConsumeFolio() throws Exception {
		// The real key is saved so finally can put it back.
		String strLlave = texto("SELECT SOCSYST21_LLAVE FROM SOCSYST21_CFD WHERE ID_SOCSYST21 = ?", idCfd);
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		// Replaces the stored key with a fresh 2048-bit RSA private key, base64 of its encoded
		// form, which does not match the stored certificate.
		ejecuta("UPDATE SOCSYST21_CFD SET SOCSYST21_LLAVE = ? WHERE ID_SOCSYST21 = ?",
				Base64.getEncoder().encodeToString(kpg.generateKeyPair().getPrivate().getEncoded()), idCfd);
		try {
			SicCont02CFD objCFD = preparaRecibo(idLinea2, false);
			objCFD.setValidaTimbra(true);
			jam20CFDException ex = assertThrows(jam20CFDException.class, () -> objCFD.doCreaXML(getPrinter(idLinea2)));
			assertTrue(ex.getMessage().contains("Sello no valido"), ex.getMessage());
			// A rejected seal consumes no folio and writes no receipt row for idLinea2.
			assertEquals(2, folioActual());
			assertEquals(0, valor("SELECT COUNT(*) FROM SRHNOMI18_DEP_FACTELECT WHERE RELA_SRHNOMI02 = ?", idLinea2));
		} finally {
			ejecuta("UPDATE SOCSYST21_CFD SET SOCSYST21_LLAVE = ? WHERE ID_SOCSYST21 = ?", strLlave, idCfd);
		}
	}

	@Test
	@Order(9)
	void empresaSinConfiguracionCFD() throws Exception {
		// This line's series has no CFD configuration: isCFD is false and creation fails with that
		// message.
		SicCont02CFD objCFD = preparaRecibo(idLineaSinCfd, false);
		assertFalse(objCFD.isCFD());
		objCFD.setValidaTimbra(true);
		jam20CFDException ex = assertThrows(jam20CFDException.class, () -> objCFD.doCreaXML(getPrinter(idLineaSinCfd)));
		assertEquals("El sistema no esta configurado para generar el CFD", ex.getMessage());
	}

	/** Lo que hace doCreaFactura en la forma: los valores del recibo y las salidas marcadas. */
	private static SicCont02CFD preparaRecibo(int argIdLinea, boolean argSinCeros) throws Exception {
		// The fourth argument selects folio numbering without zero padding.
		SicCont02CFD objCFD = new SicCont02CFD(argIdLinea, 4, -1, argSinCeros);
		jamcfd objCfd = objCFD.getCFD();
		// Receipt header values: with the 1500 retention set below, 10000 - 800 - 1500 gives the
		// 7700 total.
		String[][] arrComprobante = { { "tipoDeComprobante", "egreso" }, { "subTotal", "10000.00" }, { "descuento", "800.00" }, { "total", "7700.00" },
				{ "metodoDePago", "Transferencia" }, { "NumCtaPago", "" }, { "TipoCambio", "1.00" }, { "Moneda", "pesos mexicanos" },
				{ "LugarExpedicion", "Monterrey" } };
		for (String[] arr : arrComprobante)
			objCfd.setComprobante(arr[0], arr[1]);
		String[][] arrConcepto = { { "cantidad", "1" }, { "unidad", "Servicio" }, { "noIdentificacion", "nomina.ver.1" }, { "descripcion", "Pago de nomina" },
				{ "valorUnitario", "10000.00" }, { "importe", "10000.00" } };
		for (String[] arr : arrConcepto)
			objCfd.setConcepto(arr[0], arr[1]);
		// A transfer entry with zero amount and a 1500 ISR retention; each add call comes before
		// the set calls for its entry.
		objCfd.setImpuesto("totalImpuestosTrasladados", "0.00");
		objCfd.addImpuestoTraslado();
		objCfd.setImpuestoTraslado("impuesto", "IVA");
		objCfd.setImpuestoTraslado("tasa", "16.00");
		objCfd.setImpuestoTraslado("importe", "0.00");
		objCfd.setImpuesto("totalImpuestosRetenidos", "1500.00");
		objCfd.addImpuestoRetencion();
		objCfd.setImpuestoRetencion("impuesto", "ISR");
		objCfd.setImpuestoRetencion("importe", "1500.00");
		objCFD.setPrefijo("nom-");
		// The payroll complement is reached through the complement of the same jamcfd object.
		jam99nomina objNomina = objCfd.getComplemento().getNomina();
		String[][] arrNomina = { { "Version", "1.1" }, { "RegistroPatronal", "A1234567103" }, { "NumEmpleado", "E-PRU" }, { "CURP", "PECA800101MNLRRN09" },
				{ "TipoRegimen", "2" }, { "FechaPago", "2024-03-15" }, { "FechaInicialPago", "2024-03-01" }, { "FechaFinalPago", "2024-03-15" },
				{ "NumDiasPagados", "15.00" }, { "PeriodicidadPago", "Quincenal" } };
		for (String[] arr : arrNomina)
			objNomina.setVariable(arr[0], arr[1]);
		// Perception totals of 9000 taxed and 1000 exempt make the 10000 subtotal; the deduction
		// exempt total of 800 equals the discount.
		objNomina.getPercepciones().setVariable("TotalGravado", "9000.00");
		objNomina.getPercepciones().setVariable("TotalExento", "1000.00");
		objCfd.addNominaPercepciones();
		String[][] arrPercepcion = { { "Clave", "P001" }, { "Concepto", "Sueldo" }, { "TipoPercepcion", "001" }, { "ImporteGravado", "9000.00" }, { "ImporteExento", "0.00" } };
		for (String[] arr : arrPercepcion)
			objCfd.setPercepciones(arr[0], arr[1]);
		objNomina.getDeducciones().setVariable("TotalGravado", "0.00");
		objNomina.getDeducciones().setVariable("TotalExento", "800.00");
		objCfd.addNominaDeducciones();
		String[][] arrDeduccion = { { "Clave", "D001" }, { "Concepto", "IMSS" }, { "TipoDeduccion", "001" }, { "ImporteGravado", "0.00" }, { "ImporteExento", "800.00" } };
		for (String[] arr : arrDeduccion)
			objCfd.setDeducciones(arr[0], arr[1]);
		// One overtime entry; generaRecibo reads HorasExtra 2 back from the XML.
		objCfd.addNominaHorasExtras();
		objCfd.setHorasExtras("Dias", "1");
		objCfd.setHorasExtras("HorasExtra", "2");
		objCfd.setHorasExtras("TipoHoras", "Dobles");
		objCfd.setHorasExtras("ImportePagado", "1000.00");
		// Default outputs: files, server copy and mail on; printing and opening the PDF off, which
		// single tests switch.
		objCFD.setValidaArchivosXmlAndPdf(true);
		objCFD.setValidaTransfiereAlServidor(true);
		objCFD.setValidaEnviaCorreo(true);
		objCFD.setValidaImprimePdf(false);
		objCFD.setValidaLlamaPdf(false);
		return objCFD;
	}

	/** El reporte 2064 como lo prepara doCreaFactura: la funcion Nomina CFDI, el id del empleado y EMPRESA. */
	private static JAMPrinterOut getPrinter(int argIdLinea) throws Exception {
		// Looks up the function id registered for the SrhNomi01Cfdi class and opens report 2064
		// for the given line id.
		JAMPrinterGrd grd = new JAMPrinterGrd(valor("SELECT ID_SOCSYST04 FROM SOCSYST04_DET_FUNCIONES WHERE SOCSYST04_FUNCION = ?",
				"mx.com.dorlavio.jamsrh.SrhNomi01Cfdi"), 3, argIdLinea, new String[] { "+", "2064" });
		grd.setViewGridReportes(true);
		grd.JAMStarOnly();
		grd.JAMParametersReset();
		// Restricts the report to the fixture company; JAMParameters must accept the parameter.
		assertTrue(grd.JAMParameters("EMPRESA", "=", Integer.toString(idEmpresa)));
		return new JAMPrinterOut(grd);
	}

	/**
	 * Returns the first element with that namespace and local name, or null when there is none.
	 */
	private static Element hijo(Document argDoc, String argNs, String argNombre) {
		return (Element) argDoc.getElementsByTagNameNS(argNs, argNombre).item(0);
	}

	/**
	 * Folios used so far in the CFD series.
	 */
	private static int folioActual() throws Exception {
		return valor("SELECT SOCSYST20_FOLIO_ACT FROM SOCSYST20 WHERE ID_SOCSYST20 = ?", idSerie);
	}

	/**
	 * Reads one column from the company's first CFD configuration that has a key, by ascending id.
	 */
	private static String textoCfd(String argColumna, int argIdEmpresa) throws Exception {
		return texto("SELECT FIRST 1 " + argColumna + " FROM SOCSYST21_CFD WHERE RELA_SOCSYST01 = ? AND SOCSYST21_LLAVE IS NOT NULL ORDER BY ID_SOCSYST21", argIdEmpresa);
	}

	/**
	 * Runs a query on the shared connection, returns the first column of the first row or null,
	 * and commits so rows inserted with RETURNING are kept.
	 */
	private static String texto(String argSql, Object... argValores) throws Exception {
		Connection con = JAMClienteDB.getConexion();
		try (PreparedStatement ps = prepara(con, argSql, argValores); ResultSet rs = ps.executeQuery()) {
			String strReto = rs.next() ? rs.getString(1) : null;
			con.commit();
			return strReto;
		}
	}

	/**
	 * Integer form of texto; a query with no row gives null, and Integer.parseInt then throws.
	 */
	private static int valor(String argSql, Object... argValores) throws Exception {
		return Integer.parseInt(texto(argSql, argValores));
	}

	/**
	 * Runs an insert with RETURNING and gives back the new id.
	 */
	private static int inserta(String argSql, Object... argValores) throws Exception {
		return valor(argSql, argValores);
	}

	/**
	 * Runs an update or delete and commits it.
	 */
	private static void ejecuta(String argSql, Object... argValores) throws Exception {
		Connection con = JAMClienteDB.getConexion();
		try (PreparedStatement ps = prepara(con, argSql, argValores)) {
			ps.executeUpdate();
			con.commit();
		}
	}

	/**
	 * Binds the values to the parameters in order, starting at index 1.
	 */
	private static PreparedStatement prepara(Connection con, String argSql, Object[] argValores) throws Exception {
		PreparedStatement ps = con.prepareStatement(argSql);
		for (int i = 0; i < argValores.length; i++)
			ps.setObject(i + 1, argValores[i]);
		return ps;
	}
}
