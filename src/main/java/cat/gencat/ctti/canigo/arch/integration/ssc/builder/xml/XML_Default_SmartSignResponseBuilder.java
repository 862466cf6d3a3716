package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Constructor de un SmartSignResponse de tipo XML con uso desconocido.
 * 
 * 
 */
public class XML_Default_SmartSignResponseBuilder extends SmartSignResponseBuilder {

	/**
	 * Instancia XML_Default_SmartSignResponseBuilder.
	 * 
	 * @param host
	 *            dirección al servicio de firma.
	 * @param distinguishedname
	 *            Identificativo del certificado electrónico del "firmant".
	 * @param dipositari
	 *            entidad del usuario de firma.
	 * @param rol
	 *            identificador del rol.
	 */
	public XML_Default_SmartSignResponseBuilder(String host, String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] build(SmartSignResponse smartSignResponse) throws Exception {
		// Returns only the signature XML, without the document. The response factory uses this for
		// every type except 3. String.getBytes() encodes with the platform default charset.
		return smartSignResponse.getSignatureXml().getBytes();
	}

}
