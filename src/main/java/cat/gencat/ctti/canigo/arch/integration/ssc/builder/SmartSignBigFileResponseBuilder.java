package cat.gencat.ctti.canigo.arch.integration.ssc.builder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;

/**
 * Clase abstracta que obtiene el fichero resultado de la respuesta de firma de ficheros de gran tama&ntilde;o.
 */
public abstract class SmartSignBigFileResponseBuilder {

	protected String host;
	protected String distinguishedname;
	protected String dipositari;
	protected String rol;

	protected SmartSignBigFileResponseBuilder(String host, String distinguishedname, String dipositari, String rol) {
		this.host = host;
		this.distinguishedname = distinguishedname;
		this.dipositari = dipositari;
		this.rol = rol;
	}

	public abstract File build(SmartSignResponse smartSignResponse) throws Exception;
}
