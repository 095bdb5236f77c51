package mx.com.dorlavio.jamcomponents.printer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;
import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Selector modal de los reportes de una funcion del menu (SOCSYST05_DET_REPORTES). El filtro
 * {"-", codigo} deja fuera ese reporte y {"+", codigo} deja solo ese. El reporte elegido recibe
 * los valores de JAMParameters y, si declara el parametro ID, el id del constructor; JAMPrinterOut
 * lo llena y lo muestra.
 */
public class JAMPrinterGrd extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Parametro de cada reporte que recibe el id del constructor.
	 */
	private static final String ID = "ID";

	/**
	 * Reportes ya compilados, por recurso.
	 */
	private static final Map<String, JasperReport> htbCompilados = new HashMap<String, JasperReport>();

	static {
		DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
	}

	private final int intId;

	private final JAMRowSet rstReportes;

	private final JAMGrid grdReportes = new JAMGrid();

	private final Map<String, String> htbParametros = new LinkedHashMap<String, String>();

	private boolean logVeGrilla = true;

	private boolean logAceptar = false;

	private String strCodigo = "";

	private String strDescri = "";

	private JasperReport jasReporte = null;

	public JAMPrinterGrd(int argIdFuncion, int argSistema, int argId) throws Exception {
		this(argIdFuncion, argSistema, argId, null);
	}

	/**
	 * argIdFuncion: la funcion del menu cuyos reportes se ofrecen; argSistema: el sistema que
	 * llama (siempre 3), sin uso; argId: el valor del parametro ID de los reportes; argFiltro:
	 * null, {"-", codigo} o {"+", codigo}.
	 */
	public JAMPrinterGrd(int argIdFuncion, int argSistema, int argId, String[] argFiltro) throws Exception {
		super(JAMLibKernel.getVentana() instanceof Window ? (Window) JAMLibKernel.getVentana() : null, "Reportes",
				ModalityType.APPLICATION_MODAL);
		intId = argId;
		String strSql = "SELECT SOCSYST05_CODIGO, SOCSYST05_DESCRI, SOCSYST05_RECURSO FROM SOCSYST05_DET_REPORTES WHERE RELA_SOCSYST04 = ?";
		if (argFiltro != null)
			strSql += "-".equals(argFiltro[0]) ? " AND SOCSYST05_CODIGO <> ?" : " AND SOCSYST05_CODIGO = ?";
		strSql += " ORDER BY SOCSYST05_CODIGO";
		rstReportes = argFiltro == null ? JAMClienteDB.getRowSet(strSql, argIdFuncion)
				: JAMClienteDB.getRowSet(strSql, argIdFuncion, argFiltro[1]);
		if (rstReportes.getRowcount() == 0)
			throw new Exception("No hay reportes definidos para esta funcion");
		initialize();
	}

	private void initialize() {
		grdReportes.setSortedView(new JAMSortedView(rstReportes));
		grdReportes.getColumn("SOCSYST05_CODIGO").setHeader("Codigo");
		grdReportes.getColumn("SOCSYST05_DESCRI").setHeader("Reporte");
		grdReportes.getColumn("SOCSYST05_RECURSO").setVisible(false);
		grdReportes.adjustcolumnWidht("SOCSYST05_DESCRI", 280);
		grdReportes.setSelectionRow(0, 0);
		grdReportes.retornaGrilla().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					goAcepta();
			}
		});
		JButton btoAceptar = new JButton("Aceptar");
		btoAceptar.addActionListener(e -> goAcepta());
		JButton btoCancelar = new JButton("Cancelar");
		btoCancelar.addActionListener(e -> setVisible(false));
		JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBotones.add(btoAceptar);
		pnlBotones.add(btoCancelar);
		getContentPane().add(grdReportes, BorderLayout.CENTER);
		getContentPane().add(pnlBotones, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btoAceptar);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setPreferredSize(new Dimension(420, 240));
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Con true muestra el selector y espera a que el usuario acepte o cancele; si el selector no
	 * ve su grilla (setViewGridReportes(false)) toma el primer reporte sin mostrar nada.
	 */
	public void setVisible(boolean argVisible) {
		if (argVisible && !logVeGrilla) {
			grdReportes.setSelectionRow(0, 0);
			goAcepta();
			return;
		}
		if (argVisible)
			logAceptar = false;
		super.setVisible(argVisible);
	}

	/**
	 * false: setVisible(true) no muestra la grilla de reportes y elige el primero (como
	 * JAMStarOnly); true (por omision) la muestra.
	 */
	public void setViewGridReportes(boolean argVe) {
		logVeGrilla = argVe;
	}

	/**
	 * Elige el primer reporte (el unico, con el filtro "+") sin mostrar nada.
	 */
	public void JAMStarOnly() throws Exception {
		grdReportes.setSelectionRow(0, 0);
		doAcepta();
	}

	/**
	 * Aceptar del selector: un error al cargar el reporte se muestra y el selector sigue abierto.
	 */
	private void goAcepta() {
		try {
			doAcepta();
		} catch (Exception ex) {
			JAMUtil.showDialog("No se pudo cargar el reporte: " + ex.getMessage(), this);
		}
	}

	/**
	 * Toma el reporte de la fila elegida (compilado) y cierra el selector.
	 */
	private void doAcepta() throws Exception {
		if (grdReportes.getSelectionRow() < 0)
			return;
		JAMRowSet rst = grdReportes.getRowset();
		jasReporte = getCompilado(rst.getString("SOCSYST05_RECURSO").trim());
		strCodigo = rst.getString("SOCSYST05_CODIGO").trim();
		strDescri = rst.getString("SOCSYST05_DESCRI").trim();
		logAceptar = true;
		super.setVisible(false);
	}

	/**
	 * true cuando se acepto el selector con un reporte elegido.
	 */
	public boolean getButtonAceptar() {
		return logAceptar;
	}

	/**
	 * Codigo del reporte elegido; "" sin eleccion.
	 */
	public String JAMCodigoReporte() {
		return strCodigo;
	}

	public void JAMParametersReset() {
		htbParametros.clear();
	}

	/**
	 * Guarda el valor (texto SQL: ids sin comillas, fechas 'dd.MM.yyyy') del parametro del reporte
	 * elegido; false si el reporte no declara ese parametro. El operador es siempre "=".
	 */
	public boolean JAMParameters(String argNombre, String argOperador, String argValor) {
		if (jasReporte == null)
			return false;
		for (JRParameter par : jasReporte.getParameters())
			if (!par.isSystemDefined() && par.getName().equalsIgnoreCase(argNombre)) {
				htbParametros.put(par.getName(), argValor);
				return true;
			}
		return false;
	}

	JasperReport getReporte() {
		return jasReporte;
	}

	String getDescripcion() {
		return strDescri;
	}

	/**
	 * Los valores guardados y, si el reporte declara ID, el id del constructor.
	 */
	Map<String, Object> getParametros() {
		Map<String, Object> htbReto = new HashMap<String, Object>();
		for (JRParameter par : jasReporte.getParameters())
			if (!par.isSystemDefined() && par.getName().equals(ID))
				htbReto.put(ID, Integer.toString(intId));
		htbReto.putAll(htbParametros);
		return htbReto;
	}

	/**
	 * Compila el .jrxml del recurso la primera vez; luego lo toma del cache.
	 */
	private static synchronized JasperReport getCompilado(String argRecurso) throws Exception {
		JasperReport jas = htbCompilados.get(argRecurso);
		if (jas == null) {
			try (InputStream in = JAMPrinterGrd.class.getResourceAsStream(argRecurso)) {
				if (in == null)
					throw new Exception("No existe el reporte " + argRecurso);
				jas = JasperCompileManager.compileReport(in);
			}
			htbCompilados.put(argRecurso, jas);
		}
		return jas;
	}
}
