package mx.com.dorlavio.jamcomponents.jamgrid;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Grilla sobre una JAMSortedView. El cursor del rowset sigue a la fila elegida, asi getRowset()
 * lo devuelve en ella. Con setMarcador(true) la columna MARCA es una casilla que el usuario marca
 * (0/1 en el rowset).
 */
public class JAMGrid extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String MARCA = "MARCA";

	private JAMSortedView vista = null;

	private final Map<String, JAMGridColumn> htbColumnas = new LinkedHashMap<String, JAMGridColumn>();

	/**
	 * Indices (en la vista) de las columnas que se muestran, en orden.
	 */
	private final List<Integer> lstVisibles = new ArrayList<Integer>();

	private final List<Object[]> lstLlaves = new ArrayList<Object[]>();

	private boolean logMarcador = false;

	private boolean logAllowDelete = true;

	private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	private final Modelo modelo = new Modelo();

	private final JTable tblGrilla = new JTable(modelo);

	public JAMGrid() {
		super(new BorderLayout());
		tblGrilla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblGrilla.setAutoCreateRowSorter(false);
		tblGrilla.getSelectionModel().addListSelectionListener(e -> posiciona());
		add(new JScrollPane(tblGrilla), BorderLayout.CENTER);
	}

	/**
	 * Liga la grilla a una vista nueva: todas sus columnas visibles, sin orden ni anchos fijos.
	 */
	public void setSortedView(JAMSortedView argVista) {
		vista = argVista;
		htbColumnas.clear();
		lstLlaves.clear();
		if (vista != null)
			for (String strCol : vista.getColumnas())
				htbColumnas.put(strCol, new JAMGridColumn(this, strCol));
		doEstructura();
	}

	/**
	 * El rowset de la grilla, con el cursor en la fila elegida; null sin vista.
	 */
	public JAMRowSet getRowset() {
		posiciona();
		return vista == null ? null : vista.getRowSet();
	}

	public JAMGridColumn getColumn(String argColumna) {
		JAMGridColumn col = htbColumnas.get(argColumna.toUpperCase());
		return col != null ? col : new JAMGridColumn(this, argColumna);
	}

	public void setAllColumnsVisible(boolean argVisible) {
		for (JAMGridColumn col : htbColumnas.values())
			col.logVisible = argVisible;
		doEstructura();
	}

	public void addSortKey(String argColumna) {
		addLlave(argColumna, false);
	}

	public void addSortKeyDesc(String argColumna) {
		addLlave(argColumna, true);
	}

	private void addLlave(String argColumna, boolean argDescendente) {
		lstLlaves.add(new Object[] { argColumna, argDescendente });
		if (vista != null) {
			vista.addSortKey(argColumna, argDescendente);
			modelo.fireTableDataChanged();
		}
	}

	public void adjustcolumnWidht(String argColumna, int argAncho) {
		getColumn(argColumna).intAncho = argAncho;
		doAnchos();
	}

	/**
	 * Ajuste general: las columnas sin ancho fijo toman el de su encabezado.
	 */
	public void adjustcolumnWidht() {
		doAnchos();
	}

	public void setMarcador(boolean argMarcador) {
		logMarcador = argMarcador;
	}

	public void setAllowDelete(boolean argAllowDelete) {
		logAllowDelete = argAllowDelete;
		firePropertyChange("allowDelete", !argAllowDelete, argAllowDelete);
	}

	public boolean isAllowDelete() {
		return logAllowDelete;
	}

	public void setTitulo(String argTitulo) {
		setBorder(BorderFactory.createTitledBorder(argTitulo));
	}

	public JTable retornaGrilla() {
		return tblGrilla;
	}

	public int getRowCountReal() throws SQLException {
		return vista == null ? 0 : vista.size();
	}

	public int getSelectionRow() {
		return tblGrilla.getSelectedRow();
	}

	public int[] getSelectedRows() {
		return tblGrilla.getSelectedRows();
	}

	public void setSelectionRow(int argFila, int argColumna) {
		if (argFila >= 0 && argFila < modelo.getRowCount())
			tblGrilla.setRowSelectionInterval(argFila, argFila);
		posiciona();
	}

	/**
	 * Vuelve a mostrar lo que el rowset tiene en memoria, conservando la fila elegida.
	 */
	public void SearchForNewRecords() {
		if (vista == null)
			return;
		int intPos = getSelectionRow() < 0 ? -1 : vista.getPosicion(getSelectionRow());
		vista.refresh();
		modelo.fireTableDataChanged();
		int intFila = vista.getFila(intPos);
		if (intFila >= 0)
			tblGrilla.setRowSelectionInterval(intFila, intFila);
	}

	/**
	 * Vuelve a ejecutar el SQL del rowset y muestra el resultado con las mismas columnas, orden y
	 * anchos.
	 */
	public void refreshData() throws Exception {
		if (vista == null)
			return;
		JAMRowSet rstAnterior = vista.getRowSet();
		JAMRowSet rstNuevo = JAMClienteDB.getRowSet(rstAnterior.getCommand(), rstAnterior.getValores());
		// Un rowset de un procedimiento no tiene tabla (setTableName no admite null)
		if (rstAnterior.getTableName() != null)
			rstNuevo.setTableName(rstAnterior.getTableName());
		vista = new JAMSortedView(rstNuevo);
		for (Object[] arrLlave : lstLlaves)
			vista.addSortKey((String) arrLlave[0], (Boolean) arrLlave[1]);
		doEstructura();
	}

	/**
	 * Lleva el cursor del rowset a la fila elegida en la tabla.
	 */
	private void posiciona() {
		int intFila = tblGrilla.getSelectedRow();
		if (vista == null || intFila < 0 || intFila >= vista.size())
			return;
		try {
			vista.getRowSet().absolute(vista.getPosicion(intFila));
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}

	void doEstructura() {
		lstVisibles.clear();
		if (vista != null)
			for (String strCol : vista.getColumnas())
				if (htbColumnas.get(strCol).logVisible)
					lstVisibles.add(vista.getColumna(strCol));
		modelo.fireTableStructureChanged();
		doAnchos();
	}

	private void doAnchos() {
		for (int i = 0; i < lstVisibles.size() && i < tblGrilla.getColumnCount(); i++) {
			JAMGridColumn col = htbColumnas.get(vista.getColumnas().get(lstVisibles.get(i)));
			int intAncho = col.intAncho > 0 ? col.intAncho : Math.max(60, col.strEncabezado.length() * 8);
			tblGrilla.getColumnModel().getColumn(i).setPreferredWidth(intAncho);
		}
	}

	private boolean isMarca(int argColumna) {
		return logMarcador && vista.getColumnas().get(lstVisibles.get(argColumna)).equals(MARCA);
	}

	private class Modelo extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return vista == null ? 0 : vista.size();
		}

		public int getColumnCount() {
			return lstVisibles.size();
		}

		public String getColumnName(int argColumna) {
			return htbColumnas.get(vista.getColumnas().get(lstVisibles.get(argColumna))).strEncabezado;
		}

		public Class<?> getColumnClass(int argColumna) {
			return isMarca(argColumna) ? Boolean.class : Object.class;
		}

		public boolean isCellEditable(int argFila, int argColumna) {
			return isMarca(argColumna);
		}

		public Object getValueAt(int argFila, int argColumna) {
			Object objValor = vista.getValor(argFila, lstVisibles.get(argColumna));
			if (isMarca(argColumna))
				return objValor != null && ((Number) objValor).intValue() == 1;
			if (objValor instanceof java.util.Date)
				return sdf.format(objValor);
			return objValor == null ? "" : objValor;
		}

		public void setValueAt(Object argValor, int argFila, int argColumna) {
			try {
				JAMRowSet rst = vista.getRowSet();
				rst.absolute(vista.getPosicion(argFila));
				rst.updateInt(MARCA, Boolean.TRUE.equals(argValor) ? 1 : 0);
				rst.updateRow();
				vista.refresh();
				fireTableRowsUpdated(argFila, argFila);
			} catch (SQLException ex) {
				throw new IllegalStateException(ex.getMessage());
			}
		}
	}
}
