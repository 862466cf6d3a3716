package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Constructor de un SmartSignResponse de tipo XML enveloped.
 * 
 * 
 */
public class XML_Enveloped_SmartSignResponseBuilder extends SmartSignResponseBuilder {

	/**
	 * Instancia XML_Enveloped_SmartSignResponseBuilder.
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
	public XML_Enveloped_SmartSignResponseBuilder(String host, String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] build(SmartSignResponse smartSignResponse) throws Exception {
		// Returns the whole document with the signature inside it, not the signature alone. The
		// bytes use the platform default charset.
		return smartSignResponse.getDocumentWithSignatureXml().getBytes();
	}

}
