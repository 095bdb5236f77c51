/*
 * Runs the payroll receipt view of the CFDI payroll form end to end, against the services that
 * ServiciosCFD starts: generate, stamp, save and mail a receipt; cancel it and generate another;
 * recover its files; and check the validation messages. Each test builds a new company with
 * nominaCfd, opens the form and drives the receipt view through recibo, genera and pulsa. These
 * run their actions inside corre and return the messages it collects. The services start once in
 * arranca and stop in termina, and strPac carries the address that arranca returns into every
 * company's CFD row. Tests that create XML and PDF files delete them with borra at the end.
 */
package mx.com.dorlavio.jamsrh;

import static mx.com.dorlavio.jamsrh.DatosNomina.*;
import static mx.com.dorlavio.jamsrh.Pantalla.campo;
import static mx.com.dorlavio.jamsrh.Pantalla.corre;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jakarta.mail.internet.MimeMessage;
import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamsica.ServiciosCFD;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Recibos Nomina de la nomina CFDI contra el PAC de stubs/ y GreenMail (ServiciosCFD); cada prueba
 * con una empresa nueva.
 */
public class SrhNomi01CfdiReciboTest {
	/**
	 * Every generate attempt that gets past the field checks shows this confirmation first, so
	 * each expected message list that reaches generation starts with it.
	 */
	private static final String CONFIRMA = "Esta Seguro que desea generar el Recibo de Nomina";
	/**
	 * Both directories come from configuration: the form writes nom-<folio>.xml and .pdf to
	 * SALIDA, and borra clears the same names from SALIDA and SERVIDOR.
	 */
	private static final File SALIDA = new File(JAMLibKernel.getConfiguracion("cfd.salida")), SERVIDOR = new File(JAMLibKernel.getConfiguracion("cfd.servidor"));
	/** Los recibos de una empresa. */
	private static final String RECIBOS = " FROM SRHNOMI18_DEP_FACTELECT R JOIN SRHNOMI02_DET_EMPLEADOS N ON N.ID_SRHNOMI02 = R.RELA_SRHNOMI02"
			+ " JOIN SRHNOMI01_CAB_SUELDOS C ON C.ID_SRHNOMI01 = N.RELA_SRHNOMI01 WHERE C.RELA_SOCSYST01 = ?";
	/**
	 * Selects the CFD row with the lowest id; nominaCfd and the validations test copy the
	 * certificate, its number and the key from that row into each new company.
	 */
	private static final String CFD1 = " FROM SOCSYST21_CFD WHERE ID_SOCSYST21 = (SELECT MIN(ID_SOCSYST21) FROM SOCSYST21_CFD)";
	/**
	 * Set once in arranca before any test runs, and read by nominaCfd as the PAC URL of each new
	 * company.
	 */
	private static String strPac;

	@BeforeAll
	static void arranca() throws Exception {
		strPac = ServiciosCFD.arranca();
	}

	@AfterAll
	static void termina() {
		ServiciosCFD.termina();
	}

	@Test
	void generaTimbraGrabaYEnvia() throws Exception {
		// With true the key is copied, so stamping can get through and the XML carries a stamp.
		int intEmp = nominaCfd(true);
		SrhNomi01Cfdi frm = forma(intEmp);
		// A MOUSE_CLICKED event with click count 2 at (5,5) lands on the first row; an empty
		// message list means no dialog opened.
		JTable tbl = ((JAMGrid) campo(frm, "grdEmpleadosVe")).retornaGrilla();
		// Doble clic en el empleado: Recibos Nomina
		assertEquals(List.of(), corre(() -> tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false))));
		assertEquals(List.of(CONFIRMA), genera(frm));
		// The folio is the series prefix set in nominaCfd plus the first folio padded to six
		// digits; for company 42 that gives R42-000001.
		String strDocNro = "R" + intEmp + "-000001";
		// Parses the XML the form left in SALIDA; valores then reads attributes from this
		// document.
		Document doc = jamcfd.getDocumento(Files.readString(new File(SALIDA, "nom-" + strDocNro + ".xml").toPath()));
		// Los valores que pone la forma: pago, cuenta, totales, lugar, concepto, ISR y el complemento
		assertEquals("Transferencia electronica de fondos|001234|4000.00|3600.00|Monterrey|Pago semanal|400.00|E1|"
				+ new SimpleDateFormat("yyyy-MM-dd").format(dia(-3)) + "|P001|D002", valores(doc, "Comprobante@metodoDePago", "Comprobante@NumCtaPago",
						"Comprobante@subTotal", "Comprobante@total", "Comprobante@LugarExpedicion", "Concepto@descripcion", "Retencion@importe", "Nomina@NumEmpleado",
						"Nomina@FechaPago", "Percepcion@Clave", "Deduccion@Clave"));
		// The UUID is whatever the stamp service returned, so the saved row and the grid are
		// checked against this value rather than a fixed one.
		String strUuid = valores(doc, "TimbreFiscalDigital@UUID");
		// RECIBOS joins the receipt to the employee detail and the payroll header, so the folio,
		// UUID, account and concept come back as one row per receipt of the company.
		assertEquals(List.of(strDocNro + "|" + strUuid + "|001234|Pago semanal"),
				filas("SELECT R.SRHNOMI18_DOCNRO, R.SRHNOMI18_UUID, N.SRHNOMI02_CTAPAGO, N.SRHNOMI02_CONCEPTO" + RECIBOS, intEmp));
		// De vuelta en consulta, la lista muestra folio, UUID y fecha
		JAMRowSet rst = abajo(frm);
		// Only the presence of the stamp timestamp is checked, since its value depends on when the
		// stamp was made.
		assertEquals(strDocNro + "|" + strUuid + "|true", rst.getString("SRHNOMI18_DOCNRO").trim() + "|" + rst.getString("SRHNOMI18_UUID").trim() + "|"
				+ (rst.getTimestamp("SRHNOMI18_UUID_FECHA") != null));
		// El correo al empleado
		assertTrue(ServiciosCFD.smtp.waitForIncomingEmail(5000, 1));
		MimeMessage[] arrMsg = ServiciosCFD.smtp.getReceivedMessages();
		// The last message received is taken as this test's mail; its first recipient must be the
		// address that nominaCfd gave the employee.
		assertEquals(correo(intEmp), arrMsg[arrMsg.length - 1].getAllRecipients()[0].toString());
		borra(strDocNro);
	}

	@Test
	void cancelaYGeneraOtroSinCerosYRecuperaLosArchivos() throws Exception {
		int intEmp = nominaCfd(true);
		SrhNomi01Cfdi frm = forma(intEmp);
		// The same view object is used after each later recibo call, because the form keeps it in
		// its objRecibo field.
		SrhNomi01CfdiRecibo rec = recibo(frm);
		assertEquals(List.of(CONFIRMA), genera(frm));
		String strUuid = abajo(frm).getString("SRHNOMI18_UUID").trim(), strFolio1 = "R" + intEmp + "-000001";
		// Reopening the view on a receipt that already exists changes the main button's text to
		// Regenera Recibo.
		recibo(frm);
		assertEquals("Regenera Recibo", boton(rec, "btoRecibo").getText());
		assertEquals(List.of(), corre(boton(rec, "btoCancela")::doClick));
		// Cancelling keeps the row and its folio, sets SRHNOMI18_CANCELADO and moves the UUID into
		// SRHNOMI18_UUID_CANCELA.
		assertEquals(List.of(strFolio1 + "|" + strUuid), filas("SELECT R.SRHNOMI18_DOCNRO, R.SRHNOMI18_UUID_CANCELA" + RECIBOS + " AND R.SRHNOMI18_CANCELADO IS NOT NULL", intEmp));
		// The employee grid counts cancelled receipts per row; one cancellation gives 1.
		assertEquals(1, abajo(frm).getInt("CANCELADOS"));
		// La vista lista el cancelado y genera otro: sin ceros, con la alerta de folios y sin correo
		recibo(frm);
		// fila requires exactly one cancelled row in the grid and selects it before its values are
		// read.
		JAMRowSet rstCan = fila(campo(rec, "grdCancelados"));
		assertEquals(strFolio1 + "|" + strUuid + "|Genera Recibo", rstCan.getString("SRHNOMI18_DOCNRO").trim() + "|" + rstCan.getString("SRHNOMI18_UUID_CANCELA").trim()
				+ "|" + boton(rec, "btoRecibo").getText());
		// With the mail server stopped, sending fails and the form adds the not-sent message; the
		// finally block restarts it so the following tests still get mail.
		ServiciosCFD.smtp.stop();
		List<String> lstMsg;
		try {
			lstMsg = genera(frm, "chkValSinCeros");
		} finally {
			ServiciosCFD.arrancaCorreo();
		}
		// The messages are joined with | and each [^|]* lets a message carry extra text without
		// reaching into the next; the alert text comes from the 100-folio series with its alert
		// set to 99 in nominaCfd.
		assertTrue(String.join("|", lstMsg).matches("(?s)" + CONFIRMA + "\\|ALERTA ! se estan acabando los folios fiscales, faltan 99 series [^|]*\\|No se envio el correo a "
				+ correo(intEmp) + "[^|]*"), lstMsg.toString());
		// With chkValSinCeros checked the folio number is not padded: the second receipt is
		// R<company>-2 instead of R<company>-000002.
		String strDocNro = "R" + intEmp + "-2";
		assertEquals(strDocNro, abajo(frm).getString("SRHNOMI18_DOCNRO").trim());
		// Recupera archivos: los dos vuelven del servidor
		File fleXml = new File(SALIDA, "nom-" + strDocNro + ".xml"), flePdf = new File(SALIDA, "nom-" + strDocNro + ".pdf");
		// Both deletes must succeed, which also proves that generation wrote both files.
		assertTrue(fleXml.delete() && flePdf.delete());
		recibo(frm);
		assertEquals(List.of(), corre(boton(rec, "btoRecuperaArchivos")::doClick));
		// Non-empty files mean the recover button brought both back into SALIDA.
		assertTrue(fleXml.length() > 0 && flePdf.length() > 0);
		borra(strFolio1);
		borra(strDocNro);
	}

	@Test
	void lasValidacionesDeLaVista() throws Exception {
		// Without the key, generation stops with the not-configured message once the fields are
		// valid.
		int intEmp = nominaCfd(false);
		// Sin el tipo de documento R (factura de egreso) al abrir la forma
		String strTipoR = "UPDATE SOCSYST10 SET SOCSYST10_CODIGO = ? WHERE SOCSYST10_TIPO = 'CF10' AND SOCSYST10_CODIGO = ? RETURNING ID_SOCSYST10";
		entero(strTipoR, "R-", "R");
		SrhNomi01Cfdi frmSinR;
		try {
			// The form is opened while the type is renamed; the finally block restores the code
			// even if opening fails, because every other form opened later needs it.
			frmSinR = forma(intEmp);
		} finally {
			entero(strTipoR, "R", "R-");
		}
		assertEquals(List.of("No tiene configurada el tipo de FACTURA DE EGRESO"), pulsa(recibo(frmSinR), null, null));
		SrhNomi01CfdiRecibo rec = recibo(forma(intEmp));
		// Each click stops at the first field that is missing: payment method, then concept, then
		// account, so each fix moves on to the next message.
		assertEquals(List.of("Debe Seleccionar Metodo de Pago"), pulsa(rec, null, null));
		corre(() -> ((JAMCombo) campo(rec, "cboTipoDePago")).positionById(catalogo("MP10", "01")));
		assertTrue(pulsa(rec, "txtConcepto", " ").get(0).startsWith("Debe Ingresar el Concepto Eje. Pago de nomina"));
		corre(() -> ((JTextField) campo(rec, "txtConcepto")).setText("Aguinaldo"));
		// An account of " 12 " is rejected with the last-four-digits message, while an empty
		// account at the next step passes the field checks.
		assertEquals(List.of("Minimamente debe ingresar los ultimos 4 digitos"), pulsa(rec, "txtCtaPago", " 12 "));
		assertEquals(List.of(CONFIRMA, "Error al Crear el Recibo : El sistema no esta configurado para generar el CFD"), pulsa(rec, "txtCtaPago", ""));
		// Con la llave pero sin folios: otro intento en la misma vista se detiene
		entero("UPDATE SOCSYST21_CFD SET SOCSYST21_LLAVE = (SELECT SOCSYST21_LLAVE" + CFD1 + ") WHERE RELA_SOCSYST01 = ? RETURNING ID_SOCSYST21", intEmp);
		// FOLIO_ACT is set to 100, the last folio of the range that nominaCfd sets, so no folio is
		// left for the next attempt.
		entero("UPDATE SOCSYST20 SET SOCSYST20_FOLIO_ACT = 100 WHERE RELA_SOCSYST01 = ? RETURNING ID_SOCSYST20", intEmp);
		String strMsg = String.join("|", pulsa(rec, null, null));
		assertTrue(strMsg.startsWith(CONFIRMA + "|Error al Crear el Recibo : ALERTA ! se han acaba los folios fiscales"), strMsg);
		// None of the failed attempts saved a receipt row for the company.
		assertEquals(List.of(), filas("SELECT R.ID_SRHNOMI18" + RECIBOS, intEmp));
	}

	/**
	 * Empresa con RFC, CFD con este PAC (y la llave, o sin ella), serie de 100 folios (alerta con
	 * 99) y un empleado con RFC y correo en una nomina de 4000 con 400 de ISR.
	 */
	private static int nominaCfd(boolean argLlave) throws Exception {
		int intEmp = empresa();
		// Copies the certificate from the CFD1 row; the key is copied only when argLlave is true,
		// and the PAC URL is strPac.
		int intCfd = entero("INSERT INTO SOCSYST21_CFD (RELA_SOCSYST01, SOCSYST21_CERTIFICADO, SOCSYST21_NOCERTIFICADO, SOCSYST21_LLAVE, SOCSYST21_PAC_URL)"
				+ " SELECT ?, SOCSYST21_CERTIFICADO, SOCSYST21_NOCERTIFICADO, " + (argLlave ? "SOCSYST21_LLAVE" : "NULL") + ", ?" + CFD1 + " RETURNING ID_SOCSYST21",
				intEmp, strPac);
		entero("UPDATE SOCSYST01 SET SOCSYST01_RFC = 'AAA010101AAA' WHERE ID_SOCSYST01 = ? RETURNING ID_SOCSYST01", intEmp);
		// The series prefix R<company>- makes folios unique per company; the range 1 to 100 with
		// alert 99, and the locality that the XML shows as LugarExpedicion.
		entero("UPDATE SOCSYST20 SET RELA_SOCSYST21 = ?, SOCSYST20_SERIE = ?, SOCSYST20_FOLIO_INI = 1, SOCSYST20_FOLIO_FIN = 100, SOCSYST20_FOLIO_ALERTA = 99,"
				+ " SOCSYST20_LUGAR_LOCALIDAD = 'Monterrey' WHERE RELA_SOCSYST01 = ? RETURNING ID_SOCSYST20", intCfd, "R" + intEmp + "-", intEmp);
		int intEmpleado = empleado(intEmp, "ANA RECIBO");
		// Shared suffix for the next two inserts: it reads the employee's person id and also
		// returns it to entero.
		String strPersona = " FROM SRHMAIN10_CAB_EMPLEADO WHERE ID_SRHMAIN10 = ? RETURNING RELA_SOCUSUA02";
		entero("INSERT INTO SOCUSUA30 (RELA_SOCUSUA02, SOCUSUA30_CORREO) SELECT RELA_SOCUSUA02, ?" + strPersona, correo(intEmp), intEmpleado);
		// Gives the employee a document of the RFC type from catalog DO10, linked to the same
		// person as the mail address.
		entero("INSERT INTO SOCUSUA40 (RELA_SOCUSUA02, RELA_SOCSYST10, SOCUSUA40_NUMERO) SELECT RELA_SOCUSUA02, ?, 'PECA800101AB1'" + strPersona,
				catalogo("DO10", "RFC"), intEmpleado);
		// A payroll of 4000 with 400 of ISR; the first test expects a subtotal of 4000 and a total
		// of 4000 − 400 = 3600 in the XML.
		nomina(intEmp, intEmpleado, 3, 4000, 400);
		return intEmp;
	}

	/**
	 * En la vista abierta: transferencia, cuenta, concepto, sin imprimir ni abrir el PDF, y Genera
	 * Recibo; devuelve los mensajes.
	 */
	private static List<String> genera(SrhNomi01Cfdi argFrm, String... argMarcas) throws Exception {
		SrhNomi01CfdiRecibo rec = campo(argFrm, "objRecibo");
		// Printing and opening the PDF are switched off so generation opens no print job or
		// viewer; each name in argMarcas is an extra checkbox to tick.
		corre(() -> {
			((JAMCombo) campo(rec, "cboTipoDePago")).positionById(catalogo("MP10", "03"));
			((JTextField) campo(rec, "txtCtaPago")).setText("001234");
			((JCheckBox) campo(rec, "chkValImprime")).setSelected(false);
			((JCheckBox) campo(rec, "chkValPDF")).setSelected(false);
			for (String strMarca : argMarcas)
				((JCheckBox) campo(rec, strMarca)).setSelected(true);
		});
		// pulsa writes the concept and clicks inside one corre call, so the messages shown by
		// generation are the ones returned.
		return pulsa(rec, "txtConcepto", "Pago semanal");
	}

	/** Pone el texto en el campo (si hay) y pulsa el boton del recibo; devuelve los mensajes. */
	private static List<String> pulsa(SrhNomi01CfdiRecibo rec, String argCampo, String argTexto) throws Exception {
		// Setting the text and clicking run inside the same corre call, so every message the click
		// raises is collected; a null argCampo only clicks.
		return corre(() -> {
			if (argCampo != null)
				((JTextField) campo(rec, argCampo)).setText(argTexto);
			boton(rec, "btoRecibo").doClick();
		});
	}

	/** Recibos Nomina (boton 5) sobre el empleado de la lista de abajo. */
	private static SrhNomi01CfdiRecibo recibo(SrhNomi01Cfdi argFrm) throws Exception {
		// Toolbar event 5 opens the receipt view for the selected employee and must raise no
		// message.
		assertEquals(List.of(), corre(() -> argFrm.EmulaEventoBotones(5)));
		return campo(argFrm, "objRecibo");
	}

	private static JButton boton(SrhNomi01CfdiRecibo argRecibo, String argCampo) throws Exception {
		return campo(argRecibo, argCampo);
	}

	private static JAMRowSet abajo(SrhNomi01Cfdi argFrm) throws Exception {
		return fila(campo(argFrm, "grdEmpleadosVe"));
	}

	/** La unica fila de la grilla, elegida. */
	private static JAMRowSet fila(JAMGrid argGrilla) throws Exception {
		// Fails unless the grid holds exactly one row; selecting it moves the rowset to that row
		// before its columns are read.
		assertEquals(1, argGrilla.getRowCountReal());
		argGrilla.setSelectionRow(0, 0);
		return argGrilla.getRowset();
	}

	/** Los atributos NODO@atributo del XML, separados por |. */
	private static String valores(Document argDoc, String... argRutas) {
		StringBuilder sb = new StringBuilder();
		// Each path is NODE@attribute: the part before @ is matched as a local name in any
		// namespace and the first match is read; for example Comprobante@total reads total from
		// the first Comprobante element. A node that is absent gives a null item and a
		// NullPointerException.
		for (String str : argRutas)
			sb.append('|').append(((Element) argDoc.getElementsByTagNameNS("*", str.substring(0, str.indexOf('@'))).item(0)).getAttribute(str.substring(str.indexOf('@') + 1)));
		// Drops the leading separator; with no paths the builder is empty and substring(1) throws.
		return sb.substring(1);
	}

	/**
	 * Using the company id keeps each test's recipient distinct.
	 */
	private static String correo(int argEmp) {
		return "ana.recibo" + argEmp + "@example.com";
	}

	/**
	 * The results of delete are ignored, so files that are absent are skipped without error.
	 */
	private static void borra(String argDocNro) {
		for (File dir : new File[] { SALIDA, SERVIDOR })
			for (String strExt : new String[] { ".xml", ".pdf" })
				new File(dir, "nom-" + argDocNro + strExt).delete();
	}
}
