package mx.com.dorlavio.jamcomponents.jamform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Forma de la aplicacion. Arriba el panel de cabecera; al centro, en consulta, la grilla de
 * seleccion y, en edicion, el panel de la forma (o el del boton con setEditPanel) con la pestana
 * auxiliar; abajo el panel de pie y los botones: 0 Alta, 1 Modificar, 2 Baja, 3 Consulta, 4
 * Reporte, 5 Informe, 6 Cancelar y 7 Aceptar. Un boton de 0 a 5 corre su Evento y, si no lo
 * cancela ni falla, pasa a edicion; Aceptar corre su EventoAcepta y vuelve a consulta, salvo
 * error o cancelacion; Cancelar corre EventoCancela y vuelve a consulta. El constructor no llama
 * a ningun metodo de la forma: cada forma llama a start().
 */
public abstract class JAMForm extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private static final String[] BOTONES = { "Alta", "Modificar", "Baja", "Consulta", "Reporte", "Informe", "Cancelar",
			"Aceptar" };

	private static final String[] ICONOS = { "FileChooser.newFolderIcon", "FileChooser.detailsViewIcon",
			"InternalFrame.closeIcon", "FileChooser.listViewIcon", "FileView.hardDriveIcon", "FileView.fileIcon",
			"FileChooser.upFolderIcon", "FileView.floppyDriveIcon" };

	private final JPanel pnlCabecera = new JPanel(new BorderLayout());

	private final JPanel pnlPie = new JPanel(new BorderLayout());

	private final JTabbedPane tabForma = new JTabbedPane();

	private final JAMGrid grdSeleccion = new JAMGrid();

	private final JButton[] btoBotones = new JButton[BOTONES.length];

	private final boolean[] logVisibles = new boolean[BOTONES.length];

	private final Map<Integer, JPanel> htbPanelesEdicion = new HashMap<Integer, JPanel>();

	private JPanel pnlClase = new JPanel();

	private JPanel pnlAuxiliar = null;

	private String strAuxiliar = "";

	private int intColumnaId = 0;

	private int intUltimoBoton = -1;

	private boolean logEdicion = false;

	private boolean logAlta = false;

	private boolean logCancelaDblClickModi = false;

	private final String strParametro = JAMLibKernel.tomaParametro();

	private final int intIdFuncion = JAMLibKernel.tomaIdFuncion();

	public JAMForm() {
		this("");
	}

	public JAMForm(String argTitulo) {
		this(argTitulo, true, true, true, true);
	}

	public JAMForm(String argTitulo, boolean argResizable) {
		this(argTitulo, argResizable, true, true, true);
	}

	public JAMForm(String argTitulo, boolean argResizable, boolean argClosable) {
		this(argTitulo, argResizable, argClosable, true, true);
	}

	public JAMForm(String argTitulo, boolean argResizable, boolean argClosable, boolean argMaximizable) {
		this(argTitulo, argResizable, argClosable, argMaximizable, true);
	}

	public JAMForm(String argTitulo, boolean argResizable, boolean argClosable, boolean argMaximizable, boolean argIconifiable) {
		super(argTitulo, argResizable, argClosable, argMaximizable, argIconifiable);
		JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < BOTONES.length; i++) {
			final int intBoton = i;
			btoBotones[i] = new JButton(BOTONES[i], UIManager.getIcon(ICONOS[i]));
			btoBotones[i].addActionListener(e -> EmulaEventoBotones(intBoton));
			pnlBotones.add(btoBotones[i]);
		}
		setButtonSetupDefault();
		JPanel pnlSur = new JPanel(new BorderLayout());
		pnlSur.add(pnlPie, BorderLayout.CENTER);
		pnlSur.add(pnlBotones, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(pnlCabecera, BorderLayout.NORTH);
		getContentPane().add(tabForma, BorderLayout.CENTER);
		getContentPane().add(pnlSur, BorderLayout.SOUTH);
		grdSeleccion.retornaGrilla().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && !logCancelaDblClickModi && !logEdicion)
					EmulaEventoBotones(1);
			}
		});
		muestraModo(false);
	}

	// ----------------------------------------------------------------------------------------
	// Armado de la forma
	// ----------------------------------------------------------------------------------------

	/**
	 * argPanel es el panel de edicion; argColumnaId, la columna (base 0) del rowset de la
	 * grilla de seleccion que da getIdTroncal().
	 */
	public void setClass(JAMForm argForma, int argColumnaId, JPanel argPanel) {
		intColumnaId = argColumnaId;
		pnlClase = argPanel;
	}

	public void setEditPanel(JPanel argPanel, int argBoton) {
		htbPanelesEdicion.put(argBoton, argPanel);
	}

	public void addCabPanel(JPanel argPanel) {
		pnlCabecera.add(argPanel, BorderLayout.CENTER);
	}

	public void addPiePanel(JPanel argPanel) {
		pnlPie.add(argPanel, BorderLayout.CENTER);
	}

	/**
	 * Instala la pestana auxiliar de la edicion, deshabilitada.
	 */
	public void setTabPanelAux(JPanel argPanel, String argTitulo) {
		pnlAuxiliar = argPanel;
		strAuxiliar = argTitulo;
		if (logEdicion)
			muestraModo(true);
	}

	/**
	 * Habilita la pestana auxiliar y la muestra; false la deshabilita y vuelve a la principal.
	 */
	public void setTabEnabledAux(boolean argHabilita) {
		if (tabForma.getTabCount() < 2)
			return;
		tabForma.setEnabledAt(1, argHabilita);
		tabForma.setSelectedIndex(argHabilita ? 1 : 0);
	}

	private void muestraModo(boolean argEdicion) {
		logEdicion = argEdicion;
		logAlta = logAlta && argEdicion;
		tabForma.removeAll();
		if (argEdicion) {
			tabForma.addTab("Datos", htbPanelesEdicion.getOrDefault(intUltimoBoton, pnlClase));
			if (pnlAuxiliar != null && !htbPanelesEdicion.containsKey(intUltimoBoton)) {
				tabForma.addTab(strAuxiliar, pnlAuxiliar);
				tabForma.setEnabledAt(1, false);
			}
		} else {
			tabForma.addTab("Consulta", grdSeleccion);
		}
		for (int i = 0; i < BOTONES.length; i++)
			btoBotones[i].setVisible(logVisibles[i] && (i >= 6) == argEdicion);
		if (isVisible())
			ajustaTamano();
		tabForma.revalidate();
		tabForma.repaint();
	}

	/**
	 * Crece hasta su tamano preferido sin salir del escritorio, asi sus botones quedan a la vista.
	 */
	public void ajustaTamano() {
		Dimension dimPreferida = getPreferredSize();
		Dimension dimMaxima = getParent() == null || getParent().getHeight() == 0 ? dimPreferida : getParent().getSize();
		setSize(Math.min(Math.max(getWidth(), dimPreferida.width), dimMaxima.width - getX()),
				Math.min(Math.max(getHeight(), dimPreferida.height), dimMaxima.height - getY()));
	}

	// ----------------------------------------------------------------------------------------
	// Botones
	// ----------------------------------------------------------------------------------------

	/**
	 * Oprime el boton argBoton, como si lo hiciera el usuario.
	 */
	public void EmulaEventoBotones(int argBoton) {
		if (argBoton == 6)
			doCancela();
		else if (argBoton == 7)
			doAcepta();
		else
			doBoton(argBoton);
	}

	private void doBoton(int argBoton) {
		intUltimoBoton = argBoton;
		logAlta = argBoton == 0;
		ButtonPressedEvent evt = new ButtonPressedEvent(this, argBoton);
		try {
			switch (argBoton) {
			case 0:
				EventoAlta(evt);
				break;
			case 1:
				EventoModi(evt);
				break;
			case 2:
				EventoBaja(evt);
				break;
			case 3:
				EventoConsulta(evt);
				break;
			case 4:
				EventoReporte(evt);
				break;
			default:
				EventoInforme(evt);
			}
		} catch (Exception ex) {
			showDialog(ex.getMessage());
			if (argBoton <= 2) {
				try {
					EventoErrorAltBajaModi();
				} catch (Exception ex2) {
					showDialog(ex2.getMessage());
				}
			}
			logAlta = false;
			return;
		}
		logAlta = logAlta && !evt.isCancel();
		if (!evt.isCancel())
			muestraModo(true);
	}

	private void doAcepta() {
		ButtonPressedEvent evt = new ButtonPressedEvent(this, intUltimoBoton);
		try {
			switch (intUltimoBoton) {
			case 0:
				EventoAceptaAlta(evt);
				break;
			case 1:
				EventoAceptaModi(evt);
				break;
			case 2:
				EventoAceptaBaja(evt);
				break;
			case 3:
				EventoAceptaConsulta(evt);
				break;
			case 4:
				EventoAceptaReporte(evt);
				break;
			default:
				EventoAceptaInforme(evt);
			}
		} catch (Exception ex) {
			showDialog(ex.getMessage());
			try {
				EventoErrorCancelaAcepta();
			} catch (Exception ex2) {
				showDialog(ex2.getMessage());
			}
			return;
		}
		if (!evt.isCancel())
			muestraModo(false);
	}

	private void doCancela() {
		try {
			EventoCancela();
		} catch (Exception ex) {
			showDialog(ex.getMessage());
		}
		muestraModo(false);
	}

	public int getLastButtonPressed() {
		return intUltimoBoton;
	}

	/**
	 * Los botones de consulta (0 a 5) visibles, y Cancelar y Aceptar para la edicion.
	 */
	public void setButtonSetupDefault() {
		for (int i = 0; i < BOTONES.length; i++) {
			logVisibles[i] = true;
			btoBotones[i].setText(BOTONES[i]);
			btoBotones[i].setEnabled(true);
		}
		muestraModo(logEdicion);
	}

	public void setButtonVisible(int argBoton, boolean argVisible) {
		logVisibles[argBoton] = argVisible;
		btoBotones[argBoton].setVisible(argVisible && (argBoton >= 6) == logEdicion);
	}

	public void setAllButtonsVisible(boolean argVisible) {
		for (int i = 0; i < BOTONES.length; i++)
			setButtonVisible(i, argVisible);
	}

	public void setButtonCaption(int argBoton, String argTexto) {
		btoBotones[argBoton].setText(argTexto);
	}

	public void setButtonEnabled(int argBoton, boolean argHabilita) {
		btoBotones[argBoton].setEnabled(argHabilita);
	}

	public void setCancelaDblClickModi(boolean argCancela) {
		logCancelaDblClickModi = argCancela;
	}

	// ----------------------------------------------------------------------------------------
	// Grilla de seleccion
	// ----------------------------------------------------------------------------------------

	public JAMGrid getSelectionGrid() {
		return grdSeleccion;
	}

	/**
	 * El rowset de la grilla de seleccion en la fila elegida; null si aun no tiene.
	 */
	public JAMRowSet getSearchRowset() {
		return grdSeleccion.getRowset();
	}

	/**
	 * 0 mientras dura un alta; si no, el id de la fila elegida en la grilla de seleccion.
	 */
	public int getIdTroncal() throws SQLException {
		if (logAlta || getSearchRowset() == null || grdSeleccion.getSelectionRow() < 0)
			return 0;
		return getSearchRowset().getInt(intColumnaId + 1);
	}

	public void JAMValidaVista(String argMensaje) throws Exception {
		if (grdSeleccion.getSelectionRow() < 0)
			throw new Exception(argMensaje);
	}

	// ----------------------------------------------------------------------------------------
	// Sesion y utilerias
	// ----------------------------------------------------------------------------------------

	/**
	 * Id de la funcion del menu con que se abrio la forma.
	 */
	public int ParamJAMIdFuncUsuario() {
		return intIdFuncion;
	}

	/**
	 * El parametro entre corchetes del comando con que se abrio la forma.
	 */
	public String getParametro() {
		return strParametro;
	}

	public int JAMIdUsuario() {
		return JAMLibKernel.getIdUser();
	}

	public int JAMNivelSeguridad() {
		return JAMLibKernel.getNivelSeguridad();
	}

	public String JAMNivelCodigo() {
		return JAMLibKernel.getNivelCodigo();
	}

	public Date JAMFecha() {
		return JAMLibKernel.getFecha();
	}

	public JAMLabel JAMLabel() {
		return new JAMLabel();
	}

	public void showDialog(String argMensaje) {
		JAMUtil.showDialog(argMensaje, this);
	}

	// ----------------------------------------------------------------------------------------
	// Metodos que cada forma escribe
	// ----------------------------------------------------------------------------------------

	public abstract void start();

	public abstract void EventoModi(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAlta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoBaja(ButtonPressedEvent e) throws Exception;

	public abstract void EventoInforme(ButtonPressedEvent e) throws Exception;

	public abstract void EventoReporte(ButtonPressedEvent e) throws Exception;

	public abstract void EventoConsulta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoErrorAltBajaModi() throws Exception;

	public abstract void EventoAceptaAlta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaModi(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaBaja(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaReporte(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaInforme(ButtonPressedEvent e) throws Exception;

	public abstract void EventoCancela() throws Exception;

	public abstract void EventoErrorCancelaAcepta() throws Exception;

	public abstract void rstRecuperaTroncal(int argFlag) throws Exception;

	public abstract void rstGrabaTroncal(int argFlag) throws Exception;

	public abstract void rstMueveRowsetAPantalla(int argFlag) throws Exception;

	public abstract void rstMuevePantallaARowset(int argFlag) throws Exception;

	public abstract boolean rstValidaGets(int argFlag) throws Exception;

	public abstract void rstLimpiaPantalla(int argFlag) throws Exception;
}
