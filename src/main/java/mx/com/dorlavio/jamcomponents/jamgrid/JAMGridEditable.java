package mx.com.dorlavio.jamcomponents.jamgrid;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Grilla con panel de captura. En la grilla: Agregar (evento 0 y captura de una fila nueva),
 * Modificar o doble clic (evento 1 y captura de la fila elegida), Eliminar y, si se configura,
 * Regresar (evento 5). En la captura: Aceptar (evento 2) y Cancelar (evento 3). Un evento vetado
 * con setCancela(true) no cambia de panel. Mientras se captura, la forma que la contiene no
 * acepta ni cancela.
 */
public class JAMGridEditable extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JAMGrid grdGrilla = new JAMGrid();

	private final JAMForm frmForma;

	private final List<JAMGridEditablePressedListener> lstOyentes = new ArrayList<JAMGridEditablePressedListener>();

	private final JButton btoAlta = new JButton("Agregar", UIManager.getIcon("FileChooser.newFolderIcon"));

	private final JButton btoModifica = new JButton("Modificar", UIManager.getIcon("FileChooser.detailsViewIcon"));

	private final JButton btoElimina = new JButton("Eliminar", UIManager.getIcon("InternalFrame.closeIcon"));

	private final JButton btoRegresa = new JButton("Cancelar", UIManager.getIcon("FileChooser.upFolderIcon"));

	private final JButton btoAcepta = new JButton("Aceptar");

	private final JButton btoCancela = new JButton("Cancelar");

	private final JLabel lblSuma = new JLabel(" ");

	private final CardLayout crdPaneles = new CardLayout();

	private boolean logAlta = false;

	private boolean logEditable = true;

	private String strColSuma = null;

	private String strTextoSuma = "";

	public JAMGridEditable() {
		this(new JPanel(), null, false);
	}

	public JAMGridEditable(JPanel argCaptura, JAMForm argForma) {
		this(argCaptura, argForma, false);
	}

	/**
	 * argCaptura es el panel que se muestra al agregar o modificar una fila; argForma, si no es
	 * null, la forma cuyos botones se bloquean mientras tanto.
	 */
	public JAMGridEditable(JPanel argCaptura, JAMForm argForma, boolean argFlag) {
		super();
		frmForma = argForma;
		setLayout(crdPaneles);
		JPanel pnlGrilla = new JPanel(new BorderLayout());
		JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBotones.add(lblSuma);
		pnlBotones.add(btoAlta);
		pnlBotones.add(btoModifica);
		pnlBotones.add(btoElimina);
		pnlBotones.add(btoRegresa);
		btoRegresa.setVisible(false);
		pnlGrilla.add(grdGrilla, BorderLayout.CENTER);
		pnlGrilla.add(pnlBotones, BorderLayout.SOUTH);
		JPanel pnlCaptura = new JPanel(new BorderLayout());
		JPanel pnlBotonesCaptura = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBotonesCaptura.add(btoCancela);
		pnlBotonesCaptura.add(btoAcepta);
		pnlCaptura.add(argCaptura, BorderLayout.CENTER);
		pnlCaptura.add(pnlBotonesCaptura, BorderLayout.SOUTH);
		add(pnlGrilla, "GRILLA");
		add(pnlCaptura, "CAPTURA");
		btoAlta.addActionListener(e -> setEmulaEventos(0));
		btoModifica.addActionListener(e -> setEmulaEventos(1));
		btoAcepta.addActionListener(e -> setEmulaEventos(2));
		btoCancela.addActionListener(e -> setEmulaEventos(3));
		btoRegresa.addActionListener(e -> setEmulaEventos(5));
		btoElimina.addActionListener(e -> doElimina());
		grdGrilla.addPropertyChangeListener("allowDelete", e -> btoElimina.setVisible(grdGrilla.isAllowDelete()));
		grdGrilla.retornaGrilla().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && btoModifica.isEnabled())
					setEmulaEventos(1);
			}
		});
	}

	public void addJAMGridEditableListener(JAMGridEditablePressedListener argOyente) {
		lstOyentes.add(argOyente);
	}

	public JAMGrid getJAMGrid() {
		return grdGrilla;
	}

	/**
	 * Liga la grilla a un rowset que se graba en argTabla.
	 */
	public void StartUp(JAMRowSet argRowSet, String argTabla) {
		try {
			if (argRowSet != null)
				argRowSet.setTableName(argTabla);
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex.getMessage());
		}
		StartUp(argRowSet, true);
	}

	/**
	 * Liga la grilla a un rowset; con argEditable false solo se consulta.
	 */
	public void StartUp(JAMRowSet argRowSet, boolean argEditable) {
		logEditable = argEditable;
		grdGrilla.setSortedView(new JAMSortedView(argRowSet));
		// Las columnas empiezan ocultas: quien llama muestra las suyas con setVisible(true)
		grdGrilla.setAllColumnsVisible(false);
		crdPaneles.show(this, "GRILLA");
		setEnabledButtonsEdit(true);
		doSuma();
	}

	/**
	 * El rowset de la grilla, con las filas agregadas, cambiadas y eliminadas por grabar en la
	 * tabla de StartUp.
	 */
	public JAMRowSet getRowSetWrite() {
		return grdGrilla.getRowset();
	}

	public JAMRowSet getRowSetWrite(String argColumnaId) {
		return grdGrilla.getRowset();
	}

	/**
	 * Dispara el evento argTipo como si se hubiera oprimido su boton: 0 agregar, 1 modificar, 2
	 * aceptar, 3 cancelar, 5 regresar.
	 */
	public void setEmulaEventos(int argTipo) {
		if (argTipo == 1 && grdGrilla.getSelectionRow() < 0) {
			JAMUtil.showDialog("Debe elegir una fila de la grilla");
			return;
		}
		if (argTipo == 0 || argTipo == 1)
			logAlta = argTipo == 0;
		JAMGridEditablePressedEvent evt = new JAMGridEditablePressedEvent(this, argTipo, logAlta);
		for (JAMGridEditablePressedListener oyente : lstOyentes)
			oyente.eventJAMGridEditable(evt);
		if (evt.isCancela() || argTipo == 5)
			return;
		boolean logCaptura = argTipo == 0 || argTipo == 1;
		crdPaneles.show(this, logCaptura ? "CAPTURA" : "GRILLA");
		if (frmForma != null) {
			frmForma.setButtonEnabled(6, !logCaptura);
			frmForma.setButtonEnabled(7, !logCaptura);
		}
		doSuma();
	}

	private void doElimina() {
		try {
			if (grdGrilla.getSelectionRow() < 0) {
				JAMUtil.showDialog("Debe elegir una fila de la grilla");
				return;
			}
			grdGrilla.getRowset().deleteRow();
			grdGrilla.SearchForNewRecords();
			doSuma();
		} catch (SQLException ex) {
			JAMUtil.showDialog(ex.getMessage());
		}
	}

	/**
	 * Total de la columna del pie en las filas de la grilla.
	 */
	public double getSumaColumna() {
		double dblSuma = 0;
		JAMRowSet rst = grdGrilla.getRowset();
		if (strColSuma == null || rst == null)
			return 0;
		try {
			int intFila = rst.getRow();
			rst.beforeFirst();
			while (rst.next())
				dblSuma += rst.getDouble(strColSuma);
			if (intFila > 0)
				rst.absolute(intFila);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
		return dblSuma;
	}

	public void setSumaColumna(String argTexto, String argColumna) {
		strTextoSuma = argTexto;
		strColSuma = argColumna;
		doSuma();
	}

	private void doSuma() {
		if (strColSuma != null)
			lblSuma.setText(strTextoSuma + " " + new DecimalFormat("#,##0.00").format(getSumaColumna()));
	}

	public void setEnabledButtonsEdit(boolean argHabilita) {
		btoAlta.setEnabled(argHabilita && logEditable);
		btoModifica.setEnabled(argHabilita && logEditable);
		btoElimina.setEnabled(argHabilita && logEditable);
		btoRegresa.setEnabled(argHabilita);
		btoAcepta.setEnabled(argHabilita);
		btoCancela.setEnabled(argHabilita);
	}

	/**
	 * Muestra el boton Regresar (evento 5) con el texto indicado; el icono es el del look and
	 * feel.
	 */
	public void setIconButtonCancelar(String argIcono, String argTexto) {
		btoRegresa.setText(argTexto);
		btoRegresa.setVisible(true);
	}

	public void setVisibleBtoAcepta(boolean argVisible) {
		btoAcepta.setVisible(argVisible);
	}

	public void setVisibleBtoAltaDetalle(boolean argVisible) {
		btoAlta.setVisible(argVisible);
	}
}
