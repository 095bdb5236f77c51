/*
 * Builds a CFDI 3.2 payroll receipt as a DOM tree, and turns documents into the original string,
 * into XML text or back into a DOM. The constructor creates every fixed node once, in schema
 * order, and keeps it in a field. The setX methods write attributes onto those fields. Each addX
 * appends a new repeating child and makes it the target of the matching setX, so an addX must run
 * before its setX. getDocumento hands out a pruned clone, so the builder stays editable, while
 * getCadenaOriginal, getXML and getDocumento(String) work on any Document, built here or parsed.
 */
package mx.com.dorlavio.cfd;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import mx.com.dorlavio.cfd.tiposcomplejos.nomina.jam99nomina;
import mx.com.dorlavio.cfd.util.jam20CFDException;

/**
 * Comprobante fiscal digital por internet (CFDI 3.2) con el complemento de nomina 1.1, armado con
 * el DOM del JDK. Los nodos se crean en el orden del esquema; cada setX pone un atributo (con el
 * nombre que usa el esquema) en su nodo y un valor vacio no se escribe. Los addX agregan un nodo
 * hijo que los setX siguientes llenan. getDocumento quita los contenedores que quedaron vacios.
 */
public class jamcfd {
	public static final String NS_CFDI = "http://www.sat.gob.mx/cfd/3";
	/**
	 * Elements in this namespace, and everything under them, are left out of the original string.
	 */
	public static final String NS_TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";
	/**
	 * Namespace and schema location pairs separated by spaces, the form xsi:schemaLocation takes;
	 * four tokens in all.
	 */
	private static final String ESQUEMAS = NS_CFDI + " http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv32.xsd " + jam99nomina.NS
			+ " http://www.sat.gob.mx/sitio_internet/cfd/nomina/nomina11.xsd";
	/** Contenedores que solo se escriben si tienen algun hijo. */
	private static final String[] CONTENEDORES = { "Retenciones", "Traslados", "Percepciones", "Deducciones", "Incapacidades", "HorasExtras" };

	/**
	 * The working tree; callers only get deep clones of it through getDocumento, so later setX
	 * calls never change a copy already handed out.
	 */
	private final Document doc;
	/**
	 * Single nodes created once by the constructor; Conceptos holds only this one Concepto, so
	 * every setConcepto call writes to it.
	 */
	private final Element comprobante, emisor, domicilioFiscal, regimenFiscal, receptor, concepto, impuestos, retenciones, traslados;
	private final Element nomina, percepciones, deducciones, incapacidades, horasExtras;
	/**
	 * Current target of each repeating node: null until the first addX, then the most recently
	 * added child, which leaves earlier ones in the tree but out of reach of setX.
	 */
	private Element traslado, retencion, percepcion, deduccion, incapacidad, horaExtra;

	public jamcfd() throws jam20CFDException {
		doc = getBuilder().newDocument();
		// Marks the document standalone so the Transformer in getXML does not write
		// standalone="no" in the declaration.
		doc.setXmlStandalone(true);
		comprobante = doc.createElementNS(NS_CFDI, "cfdi:Comprobante");
		doc.appendChild(comprobante);
		// The prefix declarations sit on the root element, so the cfdi, nomina and xsi prefixes
		// used by every node below are declared once, there.
		comprobante.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:cfdi", NS_CFDI);
		comprobante.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:nomina", jam99nomina.NS);
		comprobante.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
		comprobante.setAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "xsi:schemaLocation", ESQUEMAS);
		// Each agrega appends at the end of its parent, so this order of calls is the order of the
		// nodes in the XML; moving a line reorders the output.
		emisor = agrega(comprobante, NS_CFDI, "cfdi:Emisor");
		domicilioFiscal = agrega(emisor, NS_CFDI, "cfdi:DomicilioFiscal");
		regimenFiscal = agrega(emisor, NS_CFDI, "cfdi:RegimenFiscal");
		receptor = agrega(comprobante, NS_CFDI, "cfdi:Receptor");
		concepto = agrega(agrega(comprobante, NS_CFDI, "cfdi:Conceptos"), NS_CFDI, "cfdi:Concepto");
		impuestos = agrega(comprobante, NS_CFDI, "cfdi:Impuestos");
		// Retenciones and Traslados start empty and are dropped from getDocumento's copy unless
		// addImpuestoRetencion or addImpuestoTraslado puts a child in them.
		retenciones = agrega(impuestos, NS_CFDI, "cfdi:Retenciones");
		traslados = agrega(impuestos, NS_CFDI, "cfdi:Traslados");
		// Complemento holds only the Nomina node; its four containers likewise vanish from
		// getDocumento's copy while they stay empty.
		nomina = agrega(agrega(comprobante, NS_CFDI, "cfdi:Complemento"), jam99nomina.NS, "nomina:Nomina");
		percepciones = agrega(nomina, jam99nomina.NS, "nomina:Percepciones");
		deducciones = agrega(nomina, jam99nomina.NS, "nomina:Deducciones");
		incapacidades = agrega(nomina, jam99nomina.NS, "nomina:Incapacidades");
		horasExtras = agrega(nomina, jam99nomina.NS, "nomina:HorasExtras");
	}

	/** El complemento del comprobante: aqui solo la nomina. */
	public jamcfd getComplemento() {
		// Returns the same builder, so getComplemento().getNomina() reaches the Nomina node of
		// this document.
		return this;
	}

	public jam99nomina getNomina() {
		// A new wrapper over the live Nomina element on each call; attributes set through it go
		// into this document and show in later getDocumento copies.
		return new jam99nomina(nomina);
	}

	public void setComprobante(String argNombre, String argValor) {
		setAtributo(comprobante, argNombre, argValor);
	}

	public void setEmisor(String argNombre, String argValor) {
		setAtributo(emisor, argNombre, argValor);
	}

	public void setDomicilioFiscal(String argNombre, String argValor) {
		setAtributo(domicilioFiscal, argNombre, argValor);
	}

	public void setRegimenFiscal(String argRegimen) {
		setAtributo(regimenFiscal, "Regimen", argRegimen);
	}

	public void setReceptor(String argNombre, String argValor) {
		setAtributo(receptor, argNombre, argValor);
	}

	public void setConcepto(String argNombre, String argValor) {
		setAtributo(concepto, argNombre, argValor);
	}

	public void setImpuesto(String argNombre, String argValor) {
		setAtributo(impuestos, argNombre, argValor);
	}

	public void addImpuestoTraslado() {
		// Appends a new Traslado and points setImpuestoTraslado at it; calling twice gives two
		// Traslado nodes, and later sets go to the second.
		traslado = agrega(traslados, NS_CFDI, "cfdi:Traslado");
	}

	public void setImpuestoTraslado(String argNombre, String argValor) {
		setAtributo(traslado, argNombre, argValor);
	}

	public void addImpuestoRetencion() {
		retencion = agrega(retenciones, NS_CFDI, "cfdi:Retencion");
	}

	public void setImpuestoRetencion(String argNombre, String argValor) {
		setAtributo(retencion, argNombre, argValor);
	}

	public void addNominaPercepciones() {
		percepcion = agrega(percepciones, jam99nomina.NS, "nomina:Percepcion");
	}

	public void setPercepciones(String argNombre, String argValor) {
		setAtributo(percepcion, argNombre, argValor);
	}

	public void addNominaDeducciones() {
		deduccion = agrega(deducciones, jam99nomina.NS, "nomina:Deduccion");
	}

	public void setDeducciones(String argNombre, String argValor) {
		setAtributo(deduccion, argNombre, argValor);
	}

	public void addNominaIncapacidades() {
		incapacidad = agrega(incapacidades, jam99nomina.NS, "nomina:Incapacidad");
	}

	public void setIncapacidades(String argNombre, String argValor) {
		setAtributo(incapacidad, argNombre, argValor);
	}

	public void addNominaHorasExtras() {
		horaExtra = agrega(horasExtras, jam99nomina.NS, "nomina:HorasExtra");
	}

	public void setHorasExtras(String argNombre, String argValor) {
		setAtributo(horaExtra, argNombre, argValor);
	}

	/**
	 * Una copia del comprobante tal como se escribe: sin los contenedores vacios.
	 */
	public Document getDocumento() {
		// Deep clone, so pruning here leaves the builder's own containers in place for further
		// addX calls.
		Document docCopia = (Document) doc.cloneNode(true);
		docCopia.setXmlStandalone(true);
		// Matched by local name in any namespace, so Retenciones under cfdi and Percepciones under
		// nomina are both found.
		for (String strNombre : CONTENEDORES) {
			NodeList lst = docCopia.getElementsByTagNameNS("*", strNombre);
			// getElementsByTagNameNS returns a live list; walking it from the end keeps removals
			// from shifting the items not yet visited.
			for (int i = lst.getLength() - 1; i >= 0; i--) {
				Element e = (Element) lst.item(i);
				// A container goes only when it has no descendant element: an empty Traslados is
				// dropped, one holding a Traslado stays.
				if (e.getElementsByTagNameNS("*", "*").getLength() == 0)
					e.getParentNode().removeChild(e);
			}
		}
		return docCopia;
	}

	/**
	 * Cadena original: "||" + los valores de los atributos del comprobante y de sus descendientes
	 * en orden de documento, "|" entre ellos, + "||". Sigue la forma de la regla del SAT (orden de
	 * documento), cuyo XSLT no se incluye: los atributos de cada nodo van ordenados por nombre, cada
	 * valor con los espacios normalizados; quedan fuera sello, certificado, los xmlns y xsi:*, los
	 * valores vacios y el TimbreFiscalDigital. El PAC de stubs/ aplica la misma regla.
	 */
	public static String getCadenaOriginal(Document argDoc) {
		// Starts with one "|"; agregaCadena puts "|" before each value, which yields the leading
		// "||". Values 3.2 and 100 give "||3.2|100||", and no values at all give "|||".
		StringBuilder sb = new StringBuilder("|");
		agregaCadena(argDoc.getDocumentElement(), sb);
		return sb.append("||").toString();
	}

	private static void agregaCadena(Element argNodo, StringBuilder sb) {
		// Returning here skips the TimbreFiscalDigital node and every node under it.
		if (NS_TFD.equals(argNodo.getNamespaceURI()))
			return;
		// TreeMap orders names by character code, so a name starting with an uppercase letter
		// comes before any lowercase one.
		Map<String, String> htbAtributos = new TreeMap<String, String>();
		NamedNodeMap atts = argNodo.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Attr att = (Attr) atts.item(i);
			String strNs = att.getNamespaceURI();
			// Namespace declarations and xsi attributes are recognized by their namespace URI,
			// which a tree has only when it is namespace-aware, as with getBuilder or
			// createElementNS.
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(strNs) || XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI.equals(strNs)
					|| att.getName().equals("sello") || att.getName().equals("certificado"))
				continue;
			// Trims the value and collapses each run of whitespace to one space: "  A \t B "
			// becomes "A B".
			htbAtributos.put(att.getName(), att.getValue().trim().replaceAll("\\s+", " "));
		}
		// Values left empty are skipped, so they add no "|".
		for (String strValor : htbAtributos.values())
			if (!strValor.isEmpty())
				sb.append('|').append(strValor);
		// Child elements are visited depth first in document order, after this node's own values;
		// text nodes are ignored.
		for (Node n = argNodo.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				agregaCadena((Element) n, sb);
	}

	public static String getXML(Document argDoc) throws jam20CFDException {
		try {
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			// The declaration names UTF-8 although the result is a String; whoever writes it to
			// bytes must use UTF-8 for the two to match.
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter sw = new StringWriter();
			tr.transform(new DOMSource(argDoc), new StreamResult(sw));
			return sw.toString();
		} catch (Exception ex) {
			throw new jam20CFDException("No se pudo escribir el XML: " + ex.getMessage(), ex);
		}
	}

	public static Document getDocumento(String argXml) throws jam20CFDException {
		try {
			return getBuilder().parse(new ByteArrayInputStream(argXml.getBytes(StandardCharsets.UTF_8)));
		} catch (jam20CFDException ex) {
			// Rethrown as is, so a failure in getBuilder keeps its own message instead of being
			// wrapped as invalid XML.
			throw ex;
		} catch (Exception ex) {
			throw new jam20CFDException("XML no valido: " + ex.getMessage(), ex);
		}
	}

	private static DocumentBuilder getBuilder() throws jam20CFDException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness gives parsed elements and attributes their URIs, which
			// getCadenaOriginal needs to skip xmlns, xsi and TimbreFiscalDigital nodes.
			dbf.setNamespaceAware(true);
			// Any document that carries a DOCTYPE fails to parse. A parser that does not know this
			// feature makes setFeature throw, and that also ends in jam20CFDException.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return dbf.newDocumentBuilder();
		} catch (Exception ex) {
			throw new jam20CFDException("No se pudo crear el XML: " + ex.getMessage(), ex);
		}
	}

	private Element agrega(Element argPadre, String argNs, String argNombre) {
		// The element is created by this builder's doc, so it belongs to that document; it always
		// goes last among its parent's children.
		return (Element) argPadre.appendChild(doc.createElementNS(argNs, argNombre));
	}

	private static void setAtributo(Element argNodo, String argNombre, String argValor) {
		// A null target means the matching addX has not run yet.
		if (argNodo == null)
			throw new IllegalStateException("Falta agregar el nodo antes de asignar " + argNombre);
		// Null and blank values are empty after trimming and remove the attribute, so setting ""
		// erases an earlier value; other values are stored trimmed.
		String strValor = argValor == null ? "" : argValor.trim();
		if (strValor.isEmpty())
			argNodo.removeAttribute(argNombre);
		else
			argNodo.setAttribute(argNombre, strValor);
	}
}
