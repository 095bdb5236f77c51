package mx.com.dorlavio.jamsrv;

import java.util.ArrayList;
import java.util.List;

/**
 * Lote de acciones de escritura que JAMClienteDB.setTransaction graba en una sola transaccion,
 * en el orden en que se agregan. Cada accion es un rowset con su especificacion:
 * "NAME=ACCION;COLUMNA_ID" y, opcionalmente, "HEADER=ACCION_PADRE;COLUMNA_RELACION".
 */
public class JAMDataActionsGroup {

	private final List<JAMRowSet> rowsets = new ArrayList<JAMRowSet>();

	private final List<String[]> especificaciones = new ArrayList<String[]>();

	/**
	 * Un rowset null no graba nada (por ejemplo, una poliza que aun no se creo).
	 */
	public void addAction(JAMRowSet argRowSet, String[] argEspecificacion) {
		rowsets.add(argRowSet);
		especificaciones.add(argEspecificacion);
	}

	public List<JAMRowSet> getRowSets() {
		return rowsets;
	}

	public List<String[]> getEspecificaciones() {
		return especificaciones;
	}
}
