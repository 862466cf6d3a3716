package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * Constructor de un SmartSignRequest de tipo Enveloping.
 * 
 * 
 */
public class XML_Enveloping_SmartSignRequestBuilder extends SmartSignRequestBuilder {

	/**
	 * Método de construcción.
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
	public XML_Enveloping_SmartSignRequestBuilder(String host, String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SmartSignRequest build(String dataToSign) throws Exception {
		SmartSignRequest ssr = new SmartSignRequest(host);
		// Rol and Dipositari are sent as SOAP headers on the Axis stub, not as request fields.
		Stub s = (Stub) ssr.getStub();
		s.setHeader(null, "Rol", rol);
		s.setHeader(null, "Dipositari", dipositari);

		ssr.setProfile("xades");
		ssr.setSignatureFormat("NoAdES");
		ssr.setKeySubjectName(distinguishedname);
		// This flag is the only difference from the detached builder. Both send dataToSign as
		// Base64-encoded XML.
		ssr.setEnvelopingSignature(true);
		ssr.setInputXmlBase64(dataToSign);

		return ssr;
	}

}
