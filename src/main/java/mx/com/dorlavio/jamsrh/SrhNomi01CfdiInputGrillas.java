/*
 * Builds an input panel with a title, a two-decimal amount field and, depending on a one-letter
 * category code, day and hour fields, and lets callers set and read those values. The constructor
 * builds the layout through lazy getters that each create their component only once. It then sets
 * the title and amount, and hides the whole day/hour block for codes P and D, or only the hours
 * block for code I. Pressing Enter in any of the three numeric fields calls setEmulaEventos(2) on
 * the grid given through setGrilla, so setGrilla has to run before the user can press Enter.
 */
package mx.com.dorlavio.jamsrh;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class SrhNomi01CfdiInputGrillas extends JPanel {

	/**
	 * Category codes are compared case-insensitively in initialize; H, or any other code, leaves
	 * both days and hours visible.
	 */
	public static final String PERCEPCIONES ="P";
	public static final String DEDUCCIONES ="D";
	public static final String INCAPACIDADES ="I";
	public static final String HORASEXTRAS ="H";
	
	private JPanel pnlDatos = null;
	private JAMLabel lblTitulo = null;
	private JPanel pnlLeft = null;
	private JPanel pnlLinea = null;
	private JPanel pnlImporteLinea = null;
	private JPanel pnlImporte = null;
	private JAMLabel lblImporte = null;
	private JAMInputNumber txtImporte = null;
	private JPanel pnlDiasHoras = null;
	private JPanel pnlDias = null;
	private JAMLabel lblDias = null;
	private JAMInputNumber txtDias = null;
	private JPanel pnlHoras = null;
	private JAMLabel lblHoras = null;
	private JAMInputNumber txtHoras = null;
	/**
	 * Grid that is told about Enter presses in the numeric fields; it stays null until setGrilla
	 * is called.
	 */
	private JAMGridEditable objGridEditable = null;
			

	/**
	 * argCodigo must not be null, because initialize calls equalsIgnoreCase on it.
	 */
	public SrhNomi01CfdiInputGrillas(String argCodigo,String argTitulo,double argImporte){
		super();
		initialize(argCodigo,argTitulo,argImporte);
	}

	private void initialize(String argCodigo,String argTitulo,double argImporte) {
        this.setSize(new Dimension(562,215));
        this.setLayout(JAMUtil.JAMBorderLayout(5,5));
        // Adding pnlDatos first creates lblTitulo and txtImporte through the lazy getters.
        // setTitulo and setImporte use those fields directly and would throw NullPointerException
        // if they ran before this line.
        this.add(getPnlDatos(), BorderLayout.NORTH);
        setTitulo(argTitulo);
        setImporte(argImporte);
        // Building pnlLeft also creates pnlDias and pnlHoras, which the visibility checks below
        // need to be non-null.
        this.add(getPnlLeft(), BorderLayout.WEST);
        // Percepciones and deducciones need neither days nor hours; incapacidades need only days
        if(argCodigo.equalsIgnoreCase(PERCEPCIONES) || argCodigo.equalsIgnoreCase(DEDUCCIONES)){
        	// Hiding pnlLeft removes days and hours together. For example, code "d" matches
        	// DEDUCCIONES because the check ignores case.
        	pnlLeft.setVisible(false);
        }
        else if(argCodigo.equalsIgnoreCase(INCAPACIDADES)){
        	// Only the hours panel is hidden; days stay visible inside pnlLeft.
        	pnlHoras.setVisible(false);
        }
        
	}
		
	/**
	 * Stores the grid that receives setEmulaEventos(2) on Enter. If null is passed, the next Enter
	 * in a numeric field throws NullPointerException.
	 */
	public void setGrilla(JAMGridEditable argGrid){
		objGridEditable = argGrid;
	}
	
	public void setTitulo(String argTitulo){
		this.lblTitulo.setText(argTitulo);
	}
	
	public void setImporte(double argImporte){
		// Shown with two decimals, the same precision that getTxtImporte sets with setDecimal(2).
		this.txtImporte.setNumber(argImporte,2);
	}
	public void setDias(int argDias){
		// The days field is created as JAMINT, so only whole numbers are passed.
		this.txtDias.setNumber(argDias);
	}
	public void setHoras(int argHoras){
		this.txtHoras.setNumber(argHoras);
	}
	
	public double getImporte(){
		// Returns the field's current number as a double.
		return this.txtImporte.getNumber();
	}
	public int getDias(){
		// intValue narrows the field's Number to int and drops any fraction.
		return this.txtDias.getNumber().intValue();
	}
	public int getHoras(){
		return this.txtHoras.getNumber().intValue();
	}
	
	/**
	 * This method initializes pnlDatos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDatos() {
		// Each lazy getter builds its component only on the first call and returns the same
		// instance afterwards.
		if(pnlDatos == null){
			pnlDatos = new JPanel();
			// Holds the title label and the amount line, added in that order.
			pnlDatos.setLayout(JAMUtil.JAMGridLayout(2,1,5,5));
			pnlDatos.add(getLblTitulo(), BorderLayout.NORTH);
			pnlDatos.add(getPnlLinea(), null);
		}
		return pnlDatos;
	}

	private JAMLabel getLblTitulo() {
		if(lblTitulo == null){
			lblTitulo = new JAMLabel();
			lblTitulo.setPreferredSize(new Dimension(100, 21));
			lblTitulo.setIconInput(1);
			// Default text only; initialize replaces it right away through setTitulo.
			lblTitulo.setText("Percepciones");
		}
		return lblTitulo;
	}

	private JPanel getPnlLeft() {
		if(pnlLeft == null){
			pnlLeft = new JPanel();
			pnlLeft.setPreferredSize(new Dimension(200, 21));
			pnlLeft.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// Pinned to the top of the left block, so the day and hour rows keep their height
			// instead of stretching.
			pnlLeft.add(getPnlDiasHoras(), BorderLayout.NORTH);
		}
		return pnlLeft;
	}

	private JPanel getPnlLinea() {
		if(pnlLinea == null){
			pnlLinea = new JPanel();
			pnlLinea.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlLinea.add(getPnlImporteLinea(), BorderLayout.WEST);
		}
		return pnlLinea;
	}
	
	

	private JPanel getPnlImporteLinea() {
		if(pnlImporteLinea == null){
			pnlImporteLinea = new JPanel();
			pnlImporteLinea.setLayout(JAMUtil.JAMGridLayout(1,2,5,5));
			pnlImporteLinea.add(getPnlImporte(), null);
		}
		return pnlImporteLinea;
	}

	private JPanel getPnlImporte() {
		if(pnlImporte == null){
			pnlImporte = new JPanel();
			pnlImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporte.setPreferredSize(new Dimension(250, 21));
			pnlImporte.add(getLblImporte(), BorderLayout.WEST);
			pnlImporte.add(getTxtImporte(), BorderLayout.CENTER);
		}
		return pnlImporte;
	}

	private JAMLabel getLblImporte() {
		if(lblImporte == null){
			lblImporte = new JAMLabel();
			lblImporte.setPreferredSize(new Dimension(130, 21));
			lblImporte.setIconInput(0);
			lblImporte.setText("Importe : ");
		}
		return lblImporte;
	}

	private JAMInputNumber getTxtImporte() {
		if(txtImporte == null){
			txtImporte = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			txtImporte.setDecimal(2);
			// The key listener is attached to the inner text field returned by retornaText, which
			// is where typed keys arrive.
			JTextField txtTmp = txtImporte.retornaText();
			txtTmp.addKeyListener(new KeyAdapter() {   
				public void keyPressed(KeyEvent e) {   
					if(e.getKeyCode() ==  KeyEvent.VK_ENTER){
						// All three numeric fields send the same value 2 to the grid; what it
						// triggers is up to the grid.
						objGridEditable.setEmulaEventos(2);
					}
				}
			});

		}
		return txtImporte;
	}

	/**
	 * This method initializes pnlDiasHoras	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDiasHoras() {
		if(pnlDiasHoras == null){
			pnlDiasHoras = new JPanel();
			// Days go in the first cell and hours in the second.
			pnlDiasHoras.setLayout(JAMUtil.JAMGridLayout(2, 2, 5, 5));
			pnlDiasHoras.add(getPnlDias(), null);
			pnlDiasHoras.add(getPnlHoras(), null);
		}
		return pnlDiasHoras;
	}

	/**
	 * This method initializes pnlDias	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDias() {
		if(pnlDias == null){
			pnlDias = new JPanel();
			pnlDias.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDias.setPreferredSize(new Dimension(250, 21));
			pnlDias.add(getLblDias(), BorderLayout.WEST);
			pnlDias.add(getTxtDias(), BorderLayout.CENTER);
		}
		return pnlDias;
	}

	/**
	 * This method initializes lblDias	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblDias() {
		if(lblDias == null){
			lblDias = new JAMLabel();
			lblDias.setPreferredSize(new Dimension(130, 21));
			lblDias.setIconInput(0);
			lblDias.setText("Dias : ");
		}
		return lblDias;
	}

	/**
	 * This method initializes txtDias	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtDias() {
		if(txtDias == null){
			// Integer-typed field, which matches getDias returning the value as an int.
			txtDias = new JAMInputNumber(12,JAMInputNumber.JAMINT);
			JTextField txtTmp = txtDias.retornaText();
			txtTmp.addKeyListener(new KeyAdapter() {   
				public void keyPressed(KeyEvent e) {   
					if(e.getKeyCode() ==  KeyEvent.VK_ENTER){
						objGridEditable.setEmulaEventos(2);
					}
				}
			});
		}
		return txtDias;
	}

	/**
	 * This method initializes pnlHoras	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlHoras() {
		if(pnlHoras == null){
			pnlHoras = new JPanel();
			pnlHoras.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlHoras.setPreferredSize(new Dimension(250, 21));
			pnlHoras.add(getLblHoras(), BorderLayout.WEST);
			pnlHoras.add(getTxtHoras(), BorderLayout.CENTER);
		}
		return pnlHoras;
	}

	/**
	 * This method initializes lblHoras	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblHoras() {
		if(lblHoras == null){
			lblHoras = new JAMLabel();
			lblHoras.setPreferredSize(new Dimension(130, 21));
			lblHoras.setIconInput(0);
			lblHoras.setText("Horas : ");
		}
		return lblHoras;
	}

	/**
	 * This method initializes txtHoras	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtHoras() {
		if(txtHoras == null){
			// Integer-typed field, read back through getHoras with intValue.
			txtHoras = new JAMInputNumber(12,JAMInputNumber.JAMINT);
			JTextField txtTmp = txtHoras.retornaText();
			txtTmp.addKeyListener(new KeyAdapter() {   
				public void keyPressed(KeyEvent e) {   
					if(e.getKeyCode() ==  KeyEvent.VK_ENTER){
						objGridEditable.setEmulaEventos(2);
					}
				}
			});
		}
		return txtHoras;
	}

}
