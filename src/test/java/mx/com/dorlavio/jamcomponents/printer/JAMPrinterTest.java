/*
 * Checks the report flow end to end: JAMPrinterGrd offers the reports for a form and takes
 * parameters, and JAMPrinterOut fills the chosen report. The text of the filled report is then
 * searched for expected and excluded values. A company is inserted once for the class, and the
 * data helpers link their new rows to it. The selector and output dialogs are modal, so helper
 * modal shows them on the Swing thread and acts on them while the test thread waits.
 */
package mx.com.dorlavio.jamcomponents.printer;

import static mx.com.dorlavio.jamsrh.DatosNomina.entero;
import static mx.com.dorlavio.jamsrh.DatosNomina.catalogo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamsrh.Pantalla;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Los reportes como los piden las formas: selector, parametros y salida, sobre una empresa nueva
 * con los datos minimos de cada reporte (base de -Djamsrh.config).
 */
public class JAMPrinterTest {

	/**
	 * Id of the company inserted in empresa(); shared by every test and helper.
	 */
	private static int intEmpresa;

	private static int intPuesto;

	/**
	 * Set by each nomina call to its SRHNOMI01 id; it must be read right after the call, since the
	 * next call overwrites it.
	 */
	private static int intUltimaNomi01;

	@BeforeAll
	static void empresa() throws Exception {
		// The RETURNING clause makes the insert yield the new id, which entero is used here and
		// below to obtain.
		intEmpresa = entero("INSERT INTO SOCSYST01 (ENTIDAD, SOCSYST01_RFC) VALUES ('EMPRESA REPORTES', 'REP010101AAA') RETURNING ID_SOCSYST01");
		intPuesto = catalogo("TP30", "OPE");
	}

	@Test
	void fichaDelEmpleadoConSusCuentas() throws Exception {
		// Two employees, only the first with accounts, so the second report can be checked for not
		// showing them.
		int intConCtas = empleado("F1", "ANA CUENTAS");
		int intSinCtas = empleado("F2", "BETO SINCUENTAS");
		for (String strCta : new String[] { "1111222233", "4444555566" })
			entero("INSERT INTO SRHMAIN15_DET_CUENTAS (RELA_SRHMAIN10, RELA_SOCSYST01, RELA_SOCSYST10, SRHMAIN15_NROCTA, SRHMAIN15_DEFAULT) VALUES (?, ?, ?, ?, 1) RETURNING ID_SRHMAIN15",
					intConCtas, intEmpresa, catalogo("BA10", "072"), strCta);

		JAMPrinterGrd grd = new JAMPrinterGrd(funcion("SrhMain10"), 3, intConCtas);
		// For the employee form only report 0017 is expected in the selector.
		assertEquals(List.of("0017"), codigos(grd));
		elige(grd, 0);
		assertTrue(grd.getButtonAceptar());
		assertEquals("0017", grd.JAMCodigoReporte());
		JAMPrinterOut out = new JAMPrinterOut(grd);
		// The output dialog must contain a report viewer while it is shown.
		modal(out, () -> assertTrue(busca(out, JRViewer.class::isInstance) != null));
		// importe(9000) is the salary empleado stores, in the format the report is expected to
		// show.
		contiene(out, "F1", "ANA CUENTAS", "Operario", "BANORTE", "1111222233", "4444555566", importe(9000));

		grd = new JAMPrinterGrd(funcion("SrhMain10"), 3, intSinCtas);
		grd.JAMStarOnly();
		// The second employee's report must not show the first employee's account numbers.
		assertFalse(contiene(new JAMPrinterOut(grd), "BETO SINCUENTAS").contains("1111222233"));
	}

	@Test
	void listadoDeNominaPorFechasYCuentas() throws Exception {
		int intCargo = cuenta("SUELDO", "5101R");
		int intAbono = cuenta("EGREFISCAL", "2105R");
		int intDentro = empleado("L1", "CARLOS DENTRO");
		int intFuera = empleado("L2", "DORA FUERA");
		// Both employees are tied to both accounts, so they differ only in their nomina dates.
		for (int intEmp : new int[] { intDentro, intFuera })
			for (int intCta : new int[] { intCargo, intAbono })
				entero("INSERT INTO SICCONT70_MOV_EMPLEADOS (RELA_SRHMAIN10, RELA_SOCSYST01, RELA_SICCONT02) VALUES (?, ?, ?) RETURNING ID_SICCONT70",
						intEmp, intEmpresa, intCta);
		// March falls inside the FECHADESDE to FECHAHASTA range given below; May does not.
		nomina(intDentro, "2024-03-15", null, 5000, 0);
		nomina(intFuera, "2024-05-15", null, 7000, 0);

		JAMPrinterGrd grd = new JAMPrinterGrd(funcion("SrhNomi01"), 3, 1);
		elige(grd, 0);
		grd.JAMParametersReset();
		// Dates are passed as quoted dd.mm.yyyy literals, and each of these names must be
		// accepted.
		for (String[] arrPar : new String[][] { { "EMPRESA", "" + intEmpresa }, { "CARGO", "" + intCargo }, { "ABONO", "" + intAbono },
				{ "FECHADESDE", "'01.03.2024'" }, { "FECHAHASTA", "'31.03.2024'" } })
			assertTrue(grd.JAMParameters(arrPar[0], "=", arrPar[1]), arrPar[0]);
		// EMPLEADO is expected to be rejected by this report.
		assertFalse(grd.JAMParameters("EMPLEADO", "=", "" + intDentro));
		assertFalse(contiene(new JAMPrinterOut(grd), "CARLOS DENTRO", importe(5000)).contains("DORA FUERA"));
	}

	@Test
	void nominasDelEmpleadoSinElRecibo() throws Exception {
		int intEmp = empleado("C1", "ELENA CFDI");
		int intNomi02 = nomina(intEmp, "2024-04-10", catalogo("PN10", "SEM"), 10000, 1500);
		// Saved now because the next nomina call replaces it.
		int intNomi01 = intUltimaNomi01;
		// A February nomina outside the April range, whose amount must not appear.
		nomina(intEmp, "2024-02-10", catalogo("PN10", "SEM"), 4321, 0);

		// With - and 2064 the selector offers 0021; with + and 2064, in the next test, it offers
		// only 2064.
		JAMPrinterGrd grd = new JAMPrinterGrd(funcion("SrhNomi01Cfdi"), 3, intNomi02, new String[] { "-", "2064" });
		assertEquals(List.of("0021"), codigos(grd));
		elige(grd, 0);
		assertEquals("0021", grd.JAMCodigoReporte());
		grd.JAMParametersReset();
		for (String[] arrPar : new String[][] { { "EMPRESA", "" + intEmpresa }, { "EMPLEADO", "" + intEmp },
				{ "FECHADESDE", "'01.04.2024'" }, { "FECHAHASTA", "'30.04.2024'" }, { "ID_SRHNOMI01", "" + intNomi01 } })
			assertTrue(grd.JAMParameters(arrPar[0], "=", arrPar[1]), arrPar[0]);
		// 8500 is 10000 of percepciones minus 1500 of deducciones.
		assertFalse(contiene(new JAMPrinterOut(grd), "ELENA CFDI", importe(8500)).contains(importe(4321)));
	}

	@Test
	void reciboCfdiConConceptosYUuid() throws Exception {
		int intEmp = empleado("R1", "FELIPE RECIBO");
		int intNomi02 = nomina(intEmp, "2024-07-15", catalogo("PN10", "QUI"), 10000, 1500);
		int intP = concepto(intEmp, "SRHMAIN11_DET_INGRESOS", "P001R", "Sueldo quincenal");
		int intD = concepto(intEmp, "SRHMAIN12_DET_EGRESOS", "D002R", "Retencion de ISR quincenal");
		entero("INSERT INTO SRHNOMI03_DET_RETRIBUCIONES (RELA_SRHNOMI02, RELA_SRHMAIN11, SRHNOMI03_IMPORTE, SRHNOMI03_GRAVADO) VALUES (?, ?, 10000, 1) RETURNING ID_SRHNOMI03", intNomi02, intP);
		entero("INSERT INTO SRHNOMI04_DET_RETENCIONES (RELA_SRHNOMI02, RELA_SRHMAIN12, SRHNOMI04_IMPORTE, SRHNOMI04_GRAVADO) VALUES (?, ?, 1500, 1) RETURNING ID_SRHNOMI04", intNomi02, intD);
		// A cancelled UUID on the same nomina, which must not show on the recibo.
		entero("INSERT INTO SRHNOMI18_DEP_FACTELECT (RELA_SRHNOMI02, SRHNOMI18_UUID, SRHNOMI18_CANCELADO) VALUES (?, 'UUID-CANCELADO', CURRENT_TIMESTAMP) RETURNING ID_SRHNOMI18", intNomi02);

		JAMPrinterGrd grd = new JAMPrinterGrd(funcion("SrhNomi01Cfdi"), 3, intNomi02, new String[] { "+", "2064" });
		assertEquals(List.of("2064"), codigos(grd));
		grd.setViewGridReportes(true);
		grd.JAMStarOnly();
		assertTrue(grd.getButtonAceptar());
		grd.JAMParametersReset();
		assertTrue(grd.JAMParameters("EMPRESA", "=", "" + intEmpresa));
		// FECHADESDE is expected to be rejected here.
		assertFalse(grd.JAMParameters("FECHADESDE", "=", "'01.07.2024'"));
		// Como doCreaFactura: la salida se crea antes de timbrar y se llena al exportar.
		JAMPrinterOut out = new JAMPrinterOut(grd);
		// Inserted after JAMPrinterOut is built; the checks below expect this UUID in the exported
		// recibo.
		entero("INSERT INTO SRHNOMI18_DEP_FACTELECT (RELA_SRHNOMI02, SRHNOMI18_DOCNRO, SRHNOMI18_UUID, SRHNOMI18_UUID_FECHA) VALUES (?, 'NOM1', '6F1C2D3E-AAAA-BBBB-CCCC-0123456789AB', CURRENT_TIMESTAMP) RETURNING ID_SRHNOMI18", intNomi02);
		File flePdf = File.createTempFile("recibo", ".pdf");
		out.exportaPdf(flePdf.getPath());
		// The file must be non-empty, and its first four bytes, read as ISO-8859-1, must be %PDF.
		assertTrue(flePdf.length() > 0 && new String(Files.readAllBytes(flePdf.toPath()), 0, 4, "ISO-8859-1").equals("%PDF"));
		assertFalse(contiene(out, "EMPRESA REPORTES", "FELIPE RECIBO", "Percepciones", "Sueldo quincenal", "Deducciones",
				"Retencion de ISR quincenal", importe(8500), "6F1C2D3E-AAAA-BBBB-CCCC-0123456789AB").contains("UUID-CANCELADO"));
		// Printing is checked only where no default print service exists, and there it must throw.
		if (PrintServiceLookup.lookupDefaultPrintService() == null)
			assertThrows(Exception.class, out::imprime);
	}

	/**
	 * Inserts the persona and then the employee with salario 9000 and puesto intPuesto, and
	 * returns the employee id.
	 */
	private static int empleado(String argCodigo, String argNombre) throws Exception {
		int intPersona = entero("INSERT INTO SOCUSUA02 (ENTIDAD) VALUES (?) RETURNING ID_SOCUSUA02", argNombre);
		return entero("INSERT INTO SRHMAIN10_CAB_EMPLEADO (RELA_SOCSYST01, RELA_SOCUSUA02, SRHMAIN10_CODEXT, SRHMAIN10_FINGRESO, SRHMAIN10_SALARIO_NOM, SRHMAIN10_SALARIO_DIA, RELA_SOCSYST10_PUESTOS) VALUES (?, ?, ?, '01.02.2020', 9000, 300, ?) RETURNING ID_SRHMAIN10",
				intEmpresa, intPersona, argCodigo, intPuesto);
	}

	/**
	 * Una nomina (CFDI si tiene periodo) con un empleado; devuelve su ID_SRHNOMI02.
	 */
	private static int nomina(int argEmpleado, String argFecha, Integer argPeriodo, double argPercep, double argDeduc) throws Exception {
		// The same date fills the nomina date and both ends of its range.
		Timestamp tms = Timestamp.valueOf(argFecha + " 00:00:00");
		intUltimaNomi01 = entero("INSERT INTO SRHNOMI01_CAB_SUELDOS (RELA_SOCSYST01, RELA_SOCSYST10_PERIODO, SRHNOMI01_FECHA_NOM, SRHNOMI01_FDESDE, SRHNOMI01_FHASTA) VALUES (?, ?, ?, ?, ?) RETURNING ID_SRHNOMI01",
				intEmpresa, argPeriodo, tms, tms, tms);
		// argPercep goes into both the salary and the total percepciones; the ISR total is always
		// 0.
		return entero("INSERT INTO SRHNOMI02_DET_EMPLEADOS (RELA_SRHNOMI01, RELA_SRHMAIN10, SRHMAIN10_SALARIO_NOM, SRHNOMI02_TOT_PERCEP, SRHNOMI02_TOT_DEDUC, SRHNOMI02_TOT_ISR) VALUES (?, ?, ?, ?, ?, 0) RETURNING ID_SRHNOMI02",
				intUltimaNomi01, argEmpleado, argPercep, argPercep, argDeduc);
	}

	private static int cuenta(String argTipo, String argCodigo) throws Exception {
		// The code also serves as the description; the account type comes from catalog CT10.
		return entero("INSERT INTO SICCONT02 (RELA_SOCSYST01, RELA_SOCSYST10, SICCONT02_CODEXT, SICCONT02_DESCRI) VALUES (?, ?, ?, ?) RETURNING ID_SICCONT02",
				intEmpresa, catalogo("CT10", argTipo), argCodigo, argCodigo);
	}

	/**
	 * Concepto (cuenta) asignado al empleado en SRHMAIN11/12; devuelve el id de la asignacion.
	 */
	private static int concepto(int argEmpleado, String argTabla, String argCodigo, String argDescri) throws Exception {
		int intCta = entero("INSERT INTO SICCONT02 (RELA_SOCSYST01, SICCONT02_CODEXT, SICCONT02_DESCRI) VALUES (?, ?, ?) RETURNING ID_SICCONT02",
				intEmpresa, argCodigo, argDescri);
		// The id column comes from the first nine characters of the table name, e.g.
		// SRHMAIN11_DET_INGRESOS gives ID_SRHMAIN11.
		return entero("INSERT INTO " + argTabla + " (RELA_SRHMAIN10, RELA_SICCONT02) VALUES (?, ?) RETURNING ID_" + argTabla.substring(0, 9),
				argEmpleado, intCta);
	}

	private static int funcion(String argClase) throws Exception {
		// Looks the form up by its full class name under mx.com.dorlavio.jamsrh.
		return entero("SELECT ID_FUNCION FROM MEL_FUNCION_VW WHERE COMANDO = ?", "mx.com.dorlavio.jamsrh." + argClase);
	}

	private static String importe(double argImporte) {
		// Uses the default locale's separators, e.g. 8500 becomes 8,500.00 under a US locale.
		return new DecimalFormat("#,##0.00").format(argImporte);
	}

	/**
	 * Codigos de los reportes que ofrece el selector.
	 */
	private static List<String> codigos(JAMPrinterGrd argGrd) throws Exception {
		// Reads the first JAMGrid found in the selector.
		JAMRowSet rst = ((JAMGrid) busca(argGrd, JAMGrid.class::isInstance)).getRowset();
		List<String> lst = new ArrayList<String>();
		rst.beforeFirst();
		while (rst.next())
			lst.add(rst.getString("SOCSYST05_CODIGO").trim());
		return lst;
	}

	/**
	 * Como el usuario: abre el selector, elige la fila y pulsa Aceptar.
	 */
	private static void elige(JAMPrinterGrd argGrd, int argFila) throws Exception {
		// The selection and the Aceptar click run on the Swing thread while the modal selector is
		// open.
		modal(argGrd, () -> {
			((JAMGrid) busca(argGrd, JAMGrid.class::isInstance)).setSelectionRow(argFila, 0);
			((AbstractButton) busca(argGrd, c -> c instanceof AbstractButton && "Aceptar".equals(((AbstractButton) c).getText()))).doClick();
		});
	}

	/**
	 * Muestra el dialogo modal en el hilo de Swing, corre argMientras con el dialogo visible y lo
	 * cierra.
	 */
	private static void modal(JDialog argDialogo, Runnable argMientras) throws Exception {
		CountDownLatch fin = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				// setVisible(true) blocks until the modal dialog is hidden, so counting down the
				// latch marks the close.
				argDialogo.setVisible(true);
			} finally {
				fin.countDown();
			}
		});
		// Polls up to 400 times at 50 ms, 20 seconds in all, for the dialog to appear.
		for (int i = 0; i < 400 && !argDialogo.isShowing(); i++)
			Thread.sleep(50);
		assertTrue(argDialogo.isShowing());
		SwingUtilities.invokeAndWait(argMientras);
		// Hiding the dialog releases the blocked setVisible(true) call.
		SwingUtilities.invokeAndWait(() -> argDialogo.setVisible(false));
		assertTrue(fin.await(20, TimeUnit.SECONDS));
	}

	private static Component busca(Container argPadre, Predicate<Component> argCumple) {
		for (Component cmp : argPadre.getComponents()) {
			// Depth-first: a matching component is returned before its children are searched, and
			// a container that does not match is searched in turn.
			Component cmpHallado = argCumple.test(cmp) ? cmp : cmp instanceof Container ? busca((Container) cmp, argCumple) : null;
			if (cmpHallado != null)
				return cmpHallado;
		}
		return null;
	}

	/**
	 * Comprueba que el reporte lleno tenga cada parte y devuelve todo su texto, separado por |.
	 */
	private static String contiene(JAMPrinterOut argOut, String... argPartes) throws Exception {
		String strTexto = Pantalla.texto(argOut.getLlenado());
		for (String str : argPartes)
			assertTrue(strTexto.contains(str), str + " en " + strTexto);
		return strTexto;
	}
}
