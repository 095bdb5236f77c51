package mx.com.dorlavio.jamsrv;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.RowSetMetaDataImpl;

import com.sun.rowset.CachedRowSetImpl;

/**
 * Rowset desconectado de la aplicacion. Guarda el SQL que lo cargo (getCommand), para que una
 * grilla lo vuelva a consultar, y la tabla en la que se graba (getTableName): la que sigue a FROM
 * en ese SQL, o la que una grilla le asigna. next() y find saltan las filas borradas.
 */
public class JAMRowSet extends CachedRowSetImpl {

	private static final long serialVersionUID = 1L;

	private static final Pattern TABLA = Pattern.compile("\\bFROM\\s+(\\w+)\\s*(\\()?", Pattern.CASE_INSENSITIVE);

	/**
	 * Valores de los parametros del SQL que lo cargo.
	 */
	private Object[] arrValores = new Object[0];

	public JAMRowSet() throws SQLException {
		super();
	}

	/**
	 * Carga las filas del ResultSet y recuerda el SQL (y sus valores) que lo produjo. Todas las
	 * columnas admiten nulos en el rowset, asi una fila insertada puede dejar columnas sin
	 * asignar.
	 */
	public void populate(ResultSet argDatos, String argSql, Object[] argValores) throws SQLException {
		populate(argDatos);
		setCommand(argSql);
		arrValores = argValores;
		Matcher mat = TABLA.matcher(argSql);
		if (mat.find() && mat.group(2) == null)
			setTableName(mat.group(1).toUpperCase());
		RowSetMetaDataImpl md = (RowSetMetaDataImpl) getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++)
			md.setNullable(i, ResultSetMetaData.columnNullable);
	}

	public Object[] getValores() {
		return arrValores;
	}

	/**
	 * Descarta los cambios pendientes: las filas vuelven a sus valores originales.
	 */
	public void cancelIDModifications() throws SQLException {
		restoreOriginal();
	}

	public boolean find(String argColumna, int argValor) throws SQLException {
		return find(argColumna, Integer.toString(argValor), null, null);
	}

	public boolean find(String argColumna, String argValor) throws SQLException {
		return find(argColumna, argValor, null, null);
	}

	public boolean findExclude(String argColumna, int argValor, String argColExcluye, int argValExcluye) throws SQLException {
		return find(argColumna, Integer.toString(argValor), argColExcluye, Integer.toString(argValExcluye));
	}

	public boolean findExclude(String argColumna, String argValor, String argColExcluye, int argValExcluye) throws SQLException {
		return find(argColumna, argValor, argColExcluye, Integer.toString(argValExcluye));
	}

	/**
	 * Busca desde el inicio la primera fila con argColumna igual a argValor (y, si se indica, con
	 * argColExcluye distinto de argValExcluye). Si la encuentra deja el cursor en ella; si no,
	 * lo devuelve a donde estaba.
	 */
	private boolean find(String argColumna, String argValor, String argColExcluye, String argValExcluye) throws SQLException {
		int intFila = getRow();
		boolean logFinal = isAfterLast();
		beforeFirst();
		while (next()) {
			if (argValor.equals(getString(argColumna))
					&& (argColExcluye == null || !argValExcluye.equals(getString(argColExcluye))))
				return true;
		}
		setPosicion(intFila, logFinal);
		return false;
	}

	/**
	 * Cantidad de filas no borradas; el cursor no se mueve.
	 */
	public int getRowcount() throws SQLException {
		int intFila = getRow();
		boolean logFinal = isAfterLast();
		int intCuenta = 0;
		beforeFirst();
		while (next())
			intCuenta++;
		setPosicion(intFila, logFinal);
		return intCuenta;
	}

	/**
	 * Devuelve el cursor a la fila argFila que dio getRow(); 0 es antes de la primera, o despues
	 * de la ultima si argFinal.
	 */
	public void setPosicion(int argFila, boolean argFinal) throws SQLException {
		if (argFila > 0)
			absolute(argFila);
		else if (argFinal)
			afterLast();
		else
			beforeFirst();
	}

	public Date getDateTime(String argColumna) throws SQLException {
		Timestamp tms = getTimestamp(argColumna);
		return tms == null ? null : new Date(tms.getTime());
	}

	public void updateDateTime(String argColumna, Date argFecha) throws SQLException {
		if (argFecha == null)
			updateNull(argColumna);
		else
			updateTimestamp(argColumna, new Timestamp(argFecha.getTime()));
	}

	/**
	 * Para los combos opcionales: el id -1 (sin seleccion) se graba como NULL.
	 */
	public void updateIntCombo(String argColumna, int argId) throws SQLException {
		if (argId == -1)
			updateNull(argColumna);
		else
			updateInt(argColumna, argId);
	}
}
