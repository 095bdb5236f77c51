package mx.com.dorlavio.jamsigueconta;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Arma una poliza contable como rowsets de MSGPOLI01_CAB_POLIZAS (la cabecera) y
 * MSGPOLI02_DET_POLIZAS (sus lineas), listos para grabarse en un JAMDataActionsGroup: la cabecera
 * lleva un id nuevo (<= 0) y las lineas apuntan a el.
 */
public class MsgPoli01CreaPoliza {

	private final JAMRowSet rstCabecera;

	private final JAMRowSet rstLineas;

	private final int intIdEmpresa;

	private final int intIdUnidad;

	private final int intIdUsuario;

	private final int intIdPoliza;

	private int intIdTipo = -1;

	private int intIdOrigen = -1;

	private boolean logCabecera = false;

	private int intIdFalso = 0;

	/**
	 * argIdPoliza es el id de la cabecera nueva (0).
	 */
	public MsgPoli01CreaPoliza(int argIdEmpresa, int argIdUnidad, int argIdUsuario, int argIdPoliza) throws Exception {
		this(argIdEmpresa, argIdUnidad, argIdUsuario, argIdPoliza, JAMClienteDB.getRowSets(new String[] {
				"SELECT FIRST 0 * FROM MSGPOLI01_CAB_POLIZAS", "SELECT FIRST 0 * FROM MSGPOLI02_DET_POLIZAS" }));
	}

	/**
	 * Arma la poliza sobre los rowsets de una instancia anterior; lo que esa dejo sin grabar se
	 * descarta.
	 */
	public MsgPoli01CreaPoliza(int argIdEmpresa, int argIdUnidad, int argIdUsuario, int argIdPoliza, JAMRowSet[] argTablas)
			throws Exception {
		intIdEmpresa = argIdEmpresa;
		intIdUnidad = argIdUnidad;
		intIdUsuario = argIdUsuario;
		intIdPoliza = argIdPoliza;
		rstCabecera = argTablas[0];
		rstLineas = argTablas[1];
		rstCabecera.restoreOriginal();
		rstLineas.restoreOriginal();
	}

	public JAMRowSet[] getRowSets() {
		return new JAMRowSet[] { rstCabecera, rstLineas };
	}

	/**
	 * Ubica en el catalogo el origen (por ejemplo "SUELDOS") y el tipo de poliza (por ejemplo
	 * "PO-3-DIA") por su codigo.
	 */
	public void setCatalogosFiltros(String argOrigen, String argTipo) throws Exception {
		intIdOrigen = getIdCatalogo(argOrigen);
		intIdTipo = getIdCatalogo(argTipo);
	}

	private int getIdCatalogo(String argCodigo) throws Exception {
		JAMRowSet rst = JAMClienteDB.getRowSet("SELECT ID_SOCSYST10 FROM SOCSYST10 WHERE SOCSYST10_CODIGO = ?", argCodigo);
		if (!rst.first())
			throw new Exception("No existe en el catalogo el codigo de poliza " + argCodigo);
		return rst.getInt("ID_SOCSYST10");
	}

	/**
	 * Agrega la cabecera de la poliza con su concepto y su fecha.
	 */
	public void setConceptoFecha(String argConcepto, Date argFecha) throws Exception {
		rstCabecera.moveToInsertRow();
		rstCabecera.updateInt("ID_MSGPOLI01", intIdPoliza);
		rstCabecera.updateInt("RELA_SOCSYST01", intIdEmpresa);
		rstCabecera.updateInt("RELA_SOCWFLO01", intIdUnidad);
		rstCabecera.updateInt("RELA_SOCUSUA02", intIdUsuario);
		rstCabecera.updateIntCombo("RELA_SOCSYST10_TIPO", intIdTipo);
		rstCabecera.updateIntCombo("RELA_SOCSYST10_ORIGEN", intIdOrigen);
		rstCabecera.updateString("MSGPOLI01_CONCEPTO", argConcepto);
		rstCabecera.updateDateTime("MSGPOLI01_FECHA", argFecha);
		rstCabecera.updateDateTime("MSGPOLI01_FAPL", JAMLibKernel.getFecha());
		rstCabecera.insertRow();
		rstCabecera.moveToCurrentRow();
		logCabecera = true;
	}

	/**
	 * Agrega una linea: argTipo "0" cargo o "1" abono, sobre la cuenta argIdCuenta. Un importe de
	 * cero no genera linea.
	 */
	public void setCtaPoliza(String argTipo, int argIdCuenta, double argImporte, String argReferencia, String argDescripcion)
			throws Exception {
		if (!logCabecera)
			throw new Exception("La poliza no tiene concepto ni fecha");
		if (redondea(argImporte).signum() == 0)
			return;
		rstLineas.moveToInsertRow();
		rstLineas.updateInt("ID_MSGPOLI02", --intIdFalso);
		rstLineas.updateInt("RELA_MSGPOLI01", intIdPoliza);
		rstLineas.updateInt("RELA_SICCONT02", argIdCuenta);
		rstLineas.updateString("MSGPOLI02_TIPO", argTipo);
		rstLineas.updateDouble("MSGPOLI02_IMPORTE", argImporte);
		rstLineas.updateDateTime("MSGPOLI02_FAPL", JAMLibKernel.getFecha());
		rstLineas.insertRow();
		rstLineas.moveToCurrentRow();
	}

	/**
	 * Valida cuando la poliza tiene lineas y sus cargos suman lo mismo que sus abonos.
	 */
	public boolean getValidPoliza() throws Exception {
		BigDecimal bdeSaldo = BigDecimal.ZERO;
		int intCuenta = 0;
		rstLineas.beforeFirst();
		while (rstLineas.next()) {
			if (!rstLineas.rowInserted())
				continue;
			intCuenta++;
			BigDecimal bdeImporte = redondea(rstLineas.getDouble("MSGPOLI02_IMPORTE"));
			bdeSaldo = "0".equals(rstLineas.getString("MSGPOLI02_TIPO")) ? bdeSaldo.add(bdeImporte) : bdeSaldo.subtract(bdeImporte);
		}
		return intCuenta > 0 && bdeSaldo.signum() == 0;
	}

	/**
	 * La cabecera, con el cursor en la poliza nueva.
	 */
	public JAMRowSet getRstMsgPoli01() throws Exception {
		rstCabecera.find("ID_MSGPOLI01", intIdPoliza);
		return rstCabecera;
	}

	public JAMRowSet getRstMsgPoli02() {
		return rstLineas;
	}

	private static BigDecimal redondea(double argImporte) {
		return BigDecimal.valueOf(argImporte).setScale(2, RoundingMode.HALF_UP);
	}
}
