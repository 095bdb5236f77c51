package mx.com.dorlavio.jamsica;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Cuentas contables de un registro (por ejemplo un empleado) por empresa: una cuenta de cada tipo
 * (argTipos), elegida en su combo entre las cuentas de ese tipo de la empresa. argTablas nombra
 * {tabla, vista, columna de relacion con el registro, columna id, columna de fecha}; argWhere
 * limita la vista a los tipos del panel. getRowSets() devuelve, por tipo, el rowset de la tabla
 * con los cambios por grabar.
 */
public class SicCont02ABM extends JPanel {

	private static final long serialVersionUID = 1L;

	public JAMCombo cboEmpresas = null;

	private final JAMForm frmForma;

	private final String[] arrTablas;

	private final String strWhere;

	private final String[] arrTipos;

	private final JAMCombo[] cboCuentas;

	private final JAMRowSet[] rstCuentas;

	private int intIdTroncal = 0;

	private int intIdFalso = 0;

	public SicCont02ABM(JAMForm argForma, String[] argTablas, String argWhere, int argModo, String[] argTipos) {
		super(JAMUtil.JAMBorderLayout(5, 5));
		frmForma = argForma;
		arrTablas = argTablas;
		strWhere = argWhere;
		arrTipos = argTipos;
		cboCuentas = new JAMCombo[argTipos.length];
		rstCuentas = new JAMRowSet[argTipos.length];
		setBorder(BorderFactory.createTitledBorder("Cuentas Contables"));
		JPanel pnlLineas = new JPanel(new GridLayout(argTipos.length + 1, 1, 5, 5));
		cboEmpresas = new JAMCombo();
		pnlLineas.add(getPnlLinea("Empresa :", cboEmpresas));
		for (int i = 0; i < argTipos.length; i++) {
			cboCuentas[i] = new JAMCombo();
			pnlLineas.add(getPnlLinea(argTipos[i] + " :", cboCuentas[i]));
		}
		add(pnlLineas, BorderLayout.NORTH);
		try {
			cboEmpresas.setModel(new JAMComboView(JAMClienteDB.getRowSets(new String[] { "SELECT * FROM CBO_CLIENTES_EMPRESAS" })[0],
					"ID_SOCSYST01", "ENTIDAD", true));
		} catch (SQLException ex) {
			frmForma.showDialog(ex.getMessage());
		}
		cboEmpresas.addActionListener(e -> doCargaCuentas());
	}

	private JPanel getPnlLinea(String argEtiqueta, JAMCombo argCombo) {
		JPanel pnlLinea = new JPanel(JAMUtil.JAMBorderLayout(5, 5));
		JAMLabel lblEtiqueta = new JAMLabel();
		lblEtiqueta.setText(argEtiqueta);
		lblEtiqueta.setPreferredSize(new Dimension(125, 21));
		pnlLinea.add(lblEtiqueta, BorderLayout.WEST);
		pnlLinea.add(argCombo, BorderLayout.CENTER);
		return pnlLinea;
	}

	/**
	 * Carga las cuentas guardadas del registro argIdTroncal (ninguna si es 0, un alta).
	 */
	public void setIdTroncal(int argIdTroncal) throws SQLException {
		intIdTroncal = argIdTroncal;
		for (int i = 0; i < arrTipos.length; i++) {
			rstCuentas[i] = JAMClienteDB.getRowSet("SELECT * FROM (SELECT * FROM " + arrTablas[1] + " " + strWhere + ") WHERE "
					+ arrTablas[2] + " = ? AND SOCSYST10_CODIGO = ?", argIdTroncal, arrTipos[i]);
			rstCuentas[i].setTableName(arrTablas[0]);
		}
		doCargaCuentas();
	}

	/**
	 * Elige la empresa de la sesion, o la primera si la sesion no fija una.
	 */
	public void setDefaultEmpresa() {
		if (JAMLibKernel.getIdSocSyst01() != 0)
			cboEmpresas.positionAt(JAMLibKernel.getIdSocSyst01());
		else if (cboEmpresas.getItemCount() > 0)
			cboEmpresas.setSelectedIndex(0);
	}

	public void positionAt(int argIdEmpresa) {
		cboEmpresas.positionAt(argIdEmpresa);
	}

	/**
	 * Llena cada combo con las cuentas de su tipo de la empresa elegida y lo posiciona en la cuenta
	 * guardada.
	 */
	private void doCargaCuentas() {
		try {
			for (int i = 0; i < arrTipos.length; i++) {
				cboCuentas[i].setModel(new JAMComboView(JAMClienteDB.getRowSet(
						"SELECT C.ID_SICCONT02, C.SICCONT02_CODEXT || ' ' || C.SICCONT02_DESCRI AS DESCRIPCION FROM SICCONT02 C "
								+ "JOIN SOCSYST10 T ON T.ID_SOCSYST10 = C.RELA_SOCSYST10 WHERE C.RELA_SOCSYST01 = ? AND T.SOCSYST10_CODIGO = ?",
						cboEmpresas.getId(), arrTipos[i]), "ID_SICCONT02", "DESCRIPCION", true));
				cboCuentas[i].positionById(rstCuentas[i] != null && rstCuentas[i].find("RELA_SOCSYST01", cboEmpresas.getId())
						? rstCuentas[i].getInt("RELA_SICCONT02") : -1);
			}
		} catch (SQLException ex) {
			frmForma.showDialog(ex.getMessage());
		}
	}

	/**
	 * Pasa a los rowsets la cuenta elegida de cada tipo para la empresa actual (una fila por
	 * empresa y tipo; sin cuenta se elimina) y los devuelve.
	 */
	public JAMRowSet[] getRowSets() throws SQLException {
		for (int i = 0; i < arrTipos.length; i++) {
			boolean logExiste = rstCuentas[i].find("RELA_SOCSYST01", cboEmpresas.getId());
			if (cboCuentas[i].getId() == -1) {
				if (logExiste)
					rstCuentas[i].deleteRow();
				continue;
			}
			if (!logExiste) {
				rstCuentas[i].moveToInsertRow();
				rstCuentas[i].updateInt(arrTablas[3], --intIdFalso);
				rstCuentas[i].updateInt(arrTablas[2], intIdTroncal);
				rstCuentas[i].updateInt("RELA_SOCSYST01", cboEmpresas.getId());
			}
			rstCuentas[i].updateInt("RELA_SICCONT02", cboCuentas[i].getId());
			rstCuentas[i].updateDateTime(arrTablas[4], JAMLibKernel.getFecha());
			if (logExiste) {
				rstCuentas[i].updateRow();
			} else {
				rstCuentas[i].insertRow();
				rstCuentas[i].moveToCurrentRow();
			}
		}
		return rstCuentas;
	}
}
