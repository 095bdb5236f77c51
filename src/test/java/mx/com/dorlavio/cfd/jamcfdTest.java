/*
 * Tests that jamcfd writes its XML in schema order while dropping blank attributes and empty
 * containers. They also test that the cadena original leaves out sello, certificado and any
 * timbre, including after the document is written to text and parsed again.
 */
package mx.com.dorlavio.cfd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import mx.com.dorlavio.cfd.tiposcomplejos.nomina.jam99nomina;

/**
 * Las reglas del XML y de la cadena original que el PAC de stubs/ tambien aplica.
 */
class jamcfdTest {

	@Test
	void ordenDelEsquemaSinValoresNiContenedoresVacios() throws Exception {
		jamcfd objCfd = new jamcfd();
		objCfd.setComprobante("total", "7700.00");
		// The value is whitespace only, and the assertions expect no NumCtaPago attribute from it.
		objCfd.setComprobante("NumCtaPago", "  ");
		// La forma agrega el traslado antes que la retencion; el esquema pide Retenciones primero
		objCfd.addImpuestoTraslado();
		objCfd.setImpuestoTraslado("impuesto", "IVA");
		objCfd.addImpuestoRetencion();
		objCfd.setImpuestoRetencion("impuesto", "ISR");
		// Only a zero TotalExento is set, yet no Deducciones element is expected, and no
		// HorasExtras element, which is never set.
		objCfd.getComplemento().getNomina().getDeducciones().setVariable("TotalExento", "0.00");
		Document doc = objCfd.getDocumento();
		assertFalse(doc.getDocumentElement().hasAttribute("NumCtaPago"));
		Element impuestos = (Element) doc.getElementsByTagNameNS(jamcfd.NS_CFDI, "Impuestos").item(0);
		assertEquals("Retenciones", impuestos.getFirstChild().getLocalName());
		assertEquals("Traslados", impuestos.getLastChild().getLocalName());
		assertEquals(0, doc.getElementsByTagNameNS(jam99nomina.NS, "Deducciones").getLength());
		assertEquals(0, doc.getElementsByTagNameNS(jam99nomina.NS, "HorasExtras").getLength());
	}

	@Test
	void cadenaOriginalSinSelloCertificadoNiTimbre() throws Exception {
		jamcfd objCfd = new jamcfd();
		objCfd.setComprobante("version", "3.2");
		objCfd.setComprobante("total", "10.00");
		objCfd.setComprobante("noCertificado", "30001000000300023708");
		objCfd.setComprobante("sello", "c2VsbG8=");
		objCfd.setComprobante("certificado", "TUlJ");
		objCfd.setEmisor("rfc", "AAA010101AAA");
		objCfd.setEmisor("nombre", "Empresa   de\n prueba");
		objCfd.getComplemento().getNomina().setVariable("Version", "1.1");
		Document doc = objCfd.getDocumento();
		// The timbre is appended to the finished document, so the chain must skip it even though
		// it is present.
		Element tfd = doc.createElementNS(jamcfd.NS_TFD, "tfd:TimbreFiscalDigital");
		tfd.setAttribute("UUID", "6F1C3C2E-0000-4000-8000-000000000000");
		doc.getElementsByTagNameNS(jamcfd.NS_CFDI, "Complemento").item(0).appendChild(tfd);
		// The run of spaces and the line break in the emisor name collapse to single spaces, and
		// sello, certificado and UUID do not appear.
		String strCadena = "||30001000000300023708|10.00|3.2|Empresa de prueba|AAA010101AAA|1.1||";
		assertEquals(strCadena, jamcfd.getCadenaOriginal(doc));
		// Writing the document to text and parsing it again must give the same chain.
		assertEquals(strCadena, jamcfd.getCadenaOriginal(jamcfd.getDocumento(jamcfd.getXML(doc))));
	}
}
