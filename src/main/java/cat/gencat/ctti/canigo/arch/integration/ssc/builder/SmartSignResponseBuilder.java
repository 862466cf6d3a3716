/*
 * Base class for turning a signing-service response into the bytes handed back to callers. build
 * receives only the response, so the host, certificate name, dipositari and rol stored by the
 * constructor stay available to subclasses as protected fields.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Clase abstracta que obtiene el resultado de la respuesta de firma.
 */
public abstract class SmartSignResponseBuilder {

	protected String host;
	protected String distinguishedname;
	protected String dipositari;
	protected String rol;

	protected SmartSignResponseBuilder(String host, String distinguishedname, String dipositari, String rol) {
		this.host = host;
		this.distinguishedname = distinguishedname;
		this.dipositari = dipositari;
		this.rol = rol;
	}

	public abstract byte[] build(SmartSignResponse smartSignResponse) throws Exception;
}
