package mx.com.dorlavio.jamcomponents.jamform;

import java.util.Date;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** ESQUELETO */
public abstract class JAMForm extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	public JAMForm() { }
	public JAMForm(String t) { super(t); }
	public JAMForm(String t, boolean r) { super(t, r); }
	public JAMForm(String t, boolean r, boolean c) { super(t, r, c); }
	public JAMForm(String t, boolean r, boolean c, boolean m) { super(t, r, c, m); }
	public JAMForm(String t, boolean r, boolean c, boolean m, boolean i) { super(t, r, c, m, i); }
	public void EmulaEventoBotones(int n) { }
	public Date JAMFecha() { return new Date(); }
	public int JAMIdUsuario() { return 0; }
	public JAMLabel JAMLabel() { return new JAMLabel(); }
	public String JAMNivelCodigo() { return ""; }
	public int JAMNivelSeguridad() { return 0; }
	public void JAMValidaVista(String m) throws Exception { }
	public int ParamJAMIdFuncUsuario() { return 0; }
	public void addCabPanel(JPanel p) { }
	public void addPiePanel(JPanel p) { }
	public int getIdTroncal() { return 0; }
	public int getLastButtonPressed() { return 0; }
	public JAMRowSet getSearchRowset() { return null; }
	public JAMGrid getSelectionGrid() { return null; }
	public void setAllButtonsVisible(boolean b) { }
	public void setButtonCaption(int n, String s) { }
	public void setButtonEnabled(int n, boolean b) { }
	public void setButtonSetupDefault() { }
	public void setButtonVisible(int n, boolean b) { }
	public void setCancelaDblClickModi(boolean b) { }
	public void setClass(JAMForm f, int n, JPanel p) { }
	public void setEditPanel(JPanel p, int n) { }
	public void setTabEnabledAux(boolean b) { }
	public void setTabPanelAux(JPanel p, String s) { }
	public void showDialog(String s) { }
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
	public abstract void rstRecuperaTroncal(int f) throws Exception;
	public abstract void rstGrabaTroncal(int f) throws Exception;
	public abstract void rstMueveRowsetAPantalla(int f) throws Exception;
	public abstract void rstMuevePantallaARowset(int f) throws Exception;
	public abstract boolean rstValidaGets(int f) throws Exception;
	public abstract void rstLimpiaPantalla(int f) throws Exception;
}
