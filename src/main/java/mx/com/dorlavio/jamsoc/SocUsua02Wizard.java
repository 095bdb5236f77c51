/*
 * Builds a panel that creates one person in a single transaction: a fisica with a name and two
 * surnames, or a moral with only a name, plus an optional email. The Fisica/Moral radios call
 * doTipo, which changes the name label and enables or disables the surname fields. Crear Persona
 * runs doCreaPersona, which validates the input, fills empty rowsets for SOCUSUA02 and SOCUSUA30
 * and passes both to JAMClienteDB.setTransaction. After the write it reloads the caller's person
 * combo, selects the new id, clears the inputs and calls frmForma.setTabEnabledAux(false), the
 * same call Regresar makes without writing.
 */
package mx.com.dorlavio.jamsoc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Asistente de personas fisicas y morales: da de alta la persona (nombre y apellidos, o razon
 * social) con su correo, la deja elegida en el combo de personas que recibe y regresa a la
 * pestana principal de la forma.
 */
public class SocUsua02Wizard extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JAMForm frmForma;

	private final JAMCombo cboPersonas;

	private final JRadioButton rbtFisica = new JRadioButton("Persona Fisica", true);

	private final JRadioButton rbtMoral = new JRadioButton("Persona Moral");

	private final JAMLabel lblNombre = new JAMLabel();

	private final JAMInputText txtNombre = new JAMInputText(100);

	private final JAMInputText txtPaterno = new JAMInputText(50);

	private final JAMInputText txtMaterno = new JAMInputText(50);

	private final JAMInputText txtCorreo = new JAMInputText(100);

	public SocUsua02Wizard(JAMForm argForma, JAMCombo argPersonas, int argPasos) {
		super(JAMUtil.JAMBorderLayout(5, 5));
		frmForma = argForma;
		cboPersonas = argPersonas;
		// Grouping the two radios makes them exclusive, so rbtFisica not being selected means
		// Moral in every check below.
		ButtonGroup grpTipo = new ButtonGroup();
		grpTipo.add(rbtFisica);
		grpTipo.add(rbtMoral);
		rbtFisica.addActionListener(e -> doTipo());
		rbtMoral.addActionListener(e -> doTipo());
		JPanel pnlTipo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlTipo.add(rbtFisica);
		pnlTipo.add(rbtMoral);
		JPanel pnlDatos = new JPanel(new GridLayout(5, 1, 5, 5));
		pnlDatos.add(pnlTipo);
		pnlDatos.add(SocSyst10.getPnlLinea(lblNombre, txtNombre));
		pnlDatos.add(SocSyst10.getPnlLinea(getLabel("Apellido Paterno :"), txtPaterno));
		pnlDatos.add(SocSyst10.getPnlLinea(getLabel("Apellido Materno :"), txtMaterno));
		pnlDatos.add(SocSyst10.getPnlLinea(getLabel("Correo :"), txtCorreo));
		JButton btoCrea = new JButton("Crear Persona");
		btoCrea.addActionListener(e -> doCreaPersona());
		JButton btoRegresa = new JButton("Regresar");
		btoRegresa.addActionListener(e -> frmForma.setTabEnabledAux(false));
		JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBotones.add(btoRegresa);
		pnlBotones.add(btoCrea);
		add(pnlDatos, BorderLayout.NORTH);
		add(pnlBotones, BorderLayout.SOUTH);
		// Runs once so the label text and the surname fields match the initial Fisica selection
		// before the panel is shown.
		doTipo();
	}

	private JAMLabel getLabel(String argTexto) {
		JAMLabel lbl = new JAMLabel();
		lbl.setText(argTexto);
		return lbl;
	}

	/**
	 * Una persona moral solo lleva razon social.
	 */
	private void doTipo() {
		lblNombre.setText(rbtFisica.isSelected() ? "Nombre(s) :" : "Razon Social :");
		lblNombre.setIconInput(1);
		// Disabling keeps any text already in the surname fields; doCreaPersona ignores that text
		// for Moral.
		txtPaterno.setEnabled(rbtFisica.isSelected());
		txtMaterno.setEnabled(rbtFisica.isSelected());
	}

	private void doCreaPersona() {
		try {
			String strNombre = txtNombre.getText().trim();
			// Surnames are taken from the fields only for Fisica, so surnames typed before
			// switching to Moral are not saved.
			String strPaterno = rbtFisica.isSelected() ? txtPaterno.getText().trim() : "";
			String strMaterno = rbtFisica.isSelected() ? txtMaterno.getText().trim() : "";
			if (strNombre.equals("")) {
				// The message names the current label, e.g. for Moral: Debe ingresar el campo
				// Razon Social : solicitado.
				JAMUtil.showDialog("Debe ingresar el campo " + lblNombre.getText().trim() + " solicitado");
				return;
			}
			if (rbtFisica.isSelected() && strPaterno.equals("")) {
				JAMUtil.showDialog("Debe ingresar el Apellido Paterno");
				return;
			}
			// FIRST 0 yields rowsets with no rows but with each table's columns, used here only as
			// insert targets.
			JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(
					new String[] { "SELECT FIRST 0 * FROM SOCUSUA02", "SELECT FIRST 0 * FROM SOCUSUA30" });
			rstTmp[0].moveToInsertRow();
			rstTmp[0].updateInt("ID_SOCUSUA02", 0);
			// ENTIDAD joins the three parts and trims the result, e.g. Ana, Ruiz and an empty
			// materno give Ana Ruiz, and a Moral name gets no trailing spaces.
			rstTmp[0].updateString("ENTIDAD", (strNombre + " " + strPaterno + " " + strMaterno).trim());
			rstTmp[0].updateString("SOCUSUA02_TIPO", rbtFisica.isSelected() ? "F" : "M");
			rstTmp[0].updateString("SOCUSUA02_NOMBRE", strNombre);
			rstTmp[0].updateString("SOCUSUA02_APATERNO", strPaterno);
			rstTmp[0].updateString("SOCUSUA02_AMATERNO", strMaterno);
			rstTmp[0].insertRow();
			// The cursor must leave the insert row before it can move again, as first() does after
			// the transaction.
			rstTmp[0].moveToCurrentRow();
			// Without an email the SOCUSUA30 rowset keeps no rows, yet it is still added to the
			// write group below.
			if (!txtCorreo.getText().trim().equals("")) {
				rstTmp[1].moveToInsertRow();
				rstTmp[1].updateInt("ID_SOCUSUA30", 0);
				rstTmp[1].updateInt("RELA_SOCUSUA02", 0);
				rstTmp[1].updateString("SOCUSUA30_CORREO", txtCorreo.getText().trim());
				rstTmp[1].insertRow();
				rstTmp[1].moveToCurrentRow();
			}
			JAMDataActionsGroup write = new JAMDataActionsGroup();
			// PERSONA is added first so that, with the actions written in order, CORREO can refer
			// to it through its HEADER spec on RELA_SOCUSUA02.
			write.addAction(rstTmp[0], new String[] { "NAME=PERSONA;ID_SOCUSUA02" });
			write.addAction(rstTmp[1], new String[] { "NAME=CORREO;ID_SOCUSUA30", "HEADER=PERSONA;RELA_SOCUSUA02" });
			JAMClienteDB.setTransaction(write);
			// The id is read back from the inserted row only after setTransaction returns.
			rstTmp[0].first();
			int intIdPersona = rstTmp[0].getInt("ID_SOCUSUA02");
			// La lista de personas disponibles conserva la que estaba elegida.
			cboPersonas.setModel(new JAMComboView(JAMClienteDB.getRowSet("SELECT * FROM VW_SRHMAIN10(?)", cboPersonas.getId()),
					"ID_SOCUSUA02", "ENTIDAD", true));
			// Selects the person just created in the reloaded combo.
			cboPersonas.positionById(intIdPersona);
			// The inputs are cleared only after a successful write, so a failure keeps the typed
			// data for another try.
			txtNombre.setText("");
			txtPaterno.setText("");
			txtMaterno.setText("");
			txtCorreo.setText("");
			frmForma.setTabEnabledAux(false);
		} catch (Exception ex) {
			// Any failure, from the rowsets or from the transaction, is only shown in a dialog,
			// and the wizard stays open with its input.
			JAMUtil.showDialog(ex.getMessage());
		}
	}
}
