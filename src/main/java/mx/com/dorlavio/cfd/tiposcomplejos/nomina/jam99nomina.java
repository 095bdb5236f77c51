package mx.com.dorlavio.cfd.tiposcomplejos.nomina;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Un nodo del complemento de nomina 1.1 (nomina:Nomina, o sus nodos nomina:Percepciones y
 * nomina:Deducciones) dentro del XML que arma jamcfd. Cada variable es un atributo del nodo; un
 * valor vacio no se escribe.
 */
public class jam99nomina {
	public static final String NS = "http://www.sat.gob.mx/nomina";

	private final Element nodo;

	public jam99nomina(Element argNodo) {
		nodo = argNodo;
	}

	public void setVariable(String argNombre, String argValor) {
		String strValor = argValor == null ? "" : argValor.trim();
		if (strValor.isEmpty())
			nodo.removeAttribute(argNombre);
		else
			nodo.setAttribute(argNombre, strValor);
	}

	/** Totales de nomina:Percepciones (TotalGravado, TotalExento). */
	public jam99nomina getPercepciones() {
		return new jam99nomina(getHijo("Percepciones"));
	}

	/** Totales de nomina:Deducciones (TotalGravado, TotalExento). */
	public jam99nomina getDeducciones() {
		return new jam99nomina(getHijo("Deducciones"));
	}

	private Element getHijo(String argNombre) {
		for (Node n = nodo.getFirstChild(); n != null; n = n.getNextSibling())
			if (argNombre.equals(n.getLocalName()))
				return (Element) n;
		throw new IllegalStateException("El nodo " + nodo.getNodeName() + " no tiene " + argNombre);
	}
}
