package cat.gencat.ctti.canigo.arch.integration.ssc.builder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

/**
 * Clase abstracta que construye el cliente de firma PDF a partir de los datos a firmar y de la informaci&oacute;n de firma PDF.
 */
public abstract class SmartSignRequestPdfBuilder {

	protected String host;
	protected String distinguishedname;
	protected String dipositari;
	protected String rol;

	protected SmartSignRequestPdfBuilder(String host, String distinguishedname, String dipositari, String rol) {
		this.host = host;
		this.distinguishedname = distinguishedname;
		this.dipositari = dipositari;
		this.rol = rol;
	}

	public abstract SmartSignRequest build(String dataToSign, String pdfSignatureInfo) throws Exception;
}
