package mx.com.dorlavio.jamcomponents.jamgrid;

import javax.swing.JPanel;
import javax.swing.JTable;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public class JAMGrid extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTable tbl = new JTable();
	public void SearchForNewRecords() { }
	public void addSortKey(String s) { }
	public void addSortKeyDesc(String s) { }
	public void adjustcolumnWidht() { }
	public void adjustcolumnWidht(String s, int n) { }
	public JAMGridColumn getColumn(String s) { return new JAMGridColumn(); }
	public int getRowCountReal() throws java.sql.SQLException { return 0; }
	public JAMRowSet getRowset() { return null; }
	public int[] getSelectedRows() { return null; }
	public int getSelectionRow() { return -1; }
	public void refreshData() throws Exception { }
	public JTable retornaGrilla() { return tbl; }
	public void setAllColumnsVisible(boolean b) { }
	public void setAllowDelete(boolean b) { }
	public void setMarcador(boolean b) { }
	public void setSelectionRow(int r, int c) { }
	public void setSortedView(JAMSortedView v) { }
	public void setTitulo(String s) { }
}
