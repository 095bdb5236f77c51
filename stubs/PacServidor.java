/*
 * STAND-IN for the outside PAC service (proveedor autorizado de certificacion): it stamps and
 * cancels CFDI receipts on this machine, it is not the real PAC. JDK only:
 *   java stubs/PacServidor.java [puerto]      (default 8089 -> http://localhost:8089/pac)
 * POST <url>/timbra (the sealed CFDI 3.2 XML) and <url>/cancela (rfc=..&uuid=..): see README.md.
 * Its cadena original follows the same rule as mx.com.dorlavio.cfd.jamcfd.getCadenaOriginal.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.cert.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

import com.sun.net.httpserver.*;

public class PacServidor {
	static final String NS_CFDI = "http://www.sat.gob.mx/cfd/3";
	static final String NS_TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

	static KeyPair llave;
	static String noCertificadoSAT;
	/** UUID timbrado -> RFC del emisor. */
	static final Map<String, String> timbrados = new ConcurrentHashMap<>();
	static final Set<String> cancelados = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		// The stamp signing key is a fresh RSA pair made at each start, with no certificate behind
		// it, so selloSAT here can only be checked with this process's own public key and changes
		// on every restart; a real PAC seals the stamp with the SAT certificate that
		// noCertificadoSAT names.
		llave = kpg.generateKeyPair();
		noCertificadoSAT = String.format("%020d", new SecureRandom().nextLong() & Long.MAX_VALUE);
		HttpServer srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		srv.createContext("/pac/timbra", intercambio -> atiende(intercambio, true));
		srv.createContext("/pac/cancela", intercambio -> atiende(intercambio, false));
		srv.start();
		System.out.println("PAC de prueba escuchando en http://localhost:" + puerto + "/pac");
	}

	static void atiende(HttpExchange intercambio, boolean timbra) throws IOException {
		int codigo = 200;
		String texto;
		try {
			if (!"POST".equals(intercambio.getRequestMethod()))
				throw new Falla(405, "Use POST");
			String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			texto = timbra ? timbra(cuerpo) : cancela(cuerpo);
		} catch (Falla f) {
			codigo = f.codigo;
			texto = f.getMessage();
		} catch (Exception e) {
			codigo = 400;
			texto = "Solicitud no valida: " + e;
		}
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", (codigo == 200 && timbra ? "text/xml" : "text/plain") + "; charset=UTF-8");
		intercambio.sendResponseHeaders(codigo, bytes.length);
		intercambio.getResponseBody().write(bytes);
		intercambio.close();
	}

	static String timbra(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		Element cfdi = doc.getDocumentElement();
		if (!NS_CFDI.equals(cfdi.getNamespaceURI()) || !"Comprobante".equals(cfdi.getLocalName()) || !"3.2".equals(cfdi.getAttribute("version")))
			throw new Falla(400, "No es un cfdi:Comprobante version 3.2");
		if (doc.getElementsByTagNameNS(NS_TFD, "TimbreFiscalDigital").getLength() > 0)
			throw new Falla(409, "El comprobante ya esta timbrado");
		Signature sig = Signature.getInstance("SHA1withRSA");
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(cfdi.getAttribute("certificado"))));
			// Only the certificate's dates are checked here; nothing ties it to a SAT-issued chain
			// or to the emisor rfc, which a real PAC does check.
			cert.checkValidity();
			sig.initVerify(cert.getPublicKey());
		} catch (Exception e) {
			throw new Falla(400, "Certificado no valido: " + e.getMessage());
		}
		sig.update(cadena(cfdi).getBytes(StandardCharsets.UTF_8));
		boolean valido;
		try {
			valido = sig.verify(Base64.getMimeDecoder().decode(cfdi.getAttribute("sello")));
		} catch (Exception e) {
			valido = false;
		}
		if (!valido)
			throw new Falla(400, "Sello no valido: no corresponde al certificado y a la cadena original del comprobante");
		Element emisor = hijo(cfdi, NS_CFDI, "Emisor");
		String rfc = emisor == null ? "" : emisor.getAttribute("rfc");
		String uuid = UUID.randomUUID().toString().toUpperCase();
		String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		String selloCFD = cfdi.getAttribute("sello").trim();
		sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(llave.getPrivate());
		sig.update(("||1.0|" + uuid + "|" + fecha + "|" + selloCFD + "|" + noCertificadoSAT + "||").getBytes(StandardCharsets.UTF_8));
		Element complemento = hijo(cfdi, NS_CFDI, "Complemento");
		if (complemento == null)
			complemento = (Element) cfdi.appendChild(doc.createElementNS(NS_CFDI, "cfdi:Complemento"));
		Element tfd = doc.createElementNS(NS_TFD, "tfd:TimbreFiscalDigital");
		tfd.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:tfd", NS_TFD);
		tfd.setAttribute("version", "1.0");
		tfd.setAttribute("UUID", uuid);
		tfd.setAttribute("FechaTimbrado", fecha);
		tfd.setAttribute("selloCFD", selloCFD);
		tfd.setAttribute("noCertificadoSAT", noCertificadoSAT);
		tfd.setAttribute("selloSAT", Base64.getEncoder().encodeToString(sig.sign()));
		complemento.appendChild(tfd);
		StringWriter sw = new StringWriter();
		doc.setXmlStandalone(true);
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
		// Stamped UUIDs are kept only in memory, so after a restart cancela answers 404 for any
		// UUID stamped before it.
		timbrados.put(uuid, rfc);
		System.out.println("Timbrado " + uuid + " de " + rfc);
		return sw.toString();
	}

	static String cancela(String cuerpo) throws Falla {
		Map<String, String> param = new HashMap<>();
		for (String par : cuerpo.split("&")) {
			int i = par.indexOf('=');
			if (i > 0)
				param.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8).trim());
		}
		String uuid = param.getOrDefault("uuid", "").toUpperCase();
		String rfc = timbrados.get(uuid);
		if (rfc == null)
			throw new Falla(404, "UUID no encontrado: " + uuid);
		if (!rfc.equalsIgnoreCase(param.getOrDefault("rfc", "")))
			throw new Falla(403, "El UUID " + uuid + " no pertenece al RFC " + param.get("rfc"));
		if (!cancelados.add(uuid))
			throw new Falla(409, "El UUID " + uuid + " ya esta cancelado");
		System.out.println("Cancelado " + uuid);
		return uuid;
	}

	/** Cadena original, la misma regla que jamcfd.getCadenaOriginal. */
	static String cadena(Element cfdi) {
		StringBuilder sb = new StringBuilder("|");
		agrega(cfdi, sb);
		return sb.append("||").toString();
	}

	static void agrega(Element nodo, StringBuilder sb) {
		if (NS_TFD.equals(nodo.getNamespaceURI()))
			return;
		Map<String, String> atributos = new TreeMap<>();
		NamedNodeMap atts = nodo.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Attr att = (Attr) atts.item(i);
			String ns = att.getNamespaceURI();
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(ns) || XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI.equals(ns)
					|| att.getName().equals("sello") || att.getName().equals("certificado"))
				continue;
			atributos.put(att.getName(), att.getValue().trim().replaceAll("\\s+", " "));
		}
		for (String valor : atributos.values())
			if (!valor.isEmpty())
				sb.append('|').append(valor);
		for (Node n = nodo.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				agrega((Element) n, sb);
	}

	static Element hijo(Element padre, String ns, String nombre) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ns.equals(n.getNamespaceURI()) && nombre.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	static class Falla extends Exception {
		final int codigo;

		Falla(int codigo, String mensaje) {
			super(mensaje);
			this.codigo = codigo;
		}
	}
}
