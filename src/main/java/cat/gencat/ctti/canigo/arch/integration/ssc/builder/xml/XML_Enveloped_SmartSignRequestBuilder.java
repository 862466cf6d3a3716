package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * Constructor de un SmartSignRequest de tipo Enveloped.
 * 
 * 
 */
public class XML_Enveloped_SmartSignRequestBuilder extends SmartSignRequestBuilder {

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
	public XML_Enveloped_SmartSignRequestBuilder(String host, String distinguishedname, String dipositari, String rol) {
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
		ssr.setSignaturePlacement("enveloped");
		ssr.setKeySubjectName(distinguishedname);
		// dataToSign must be the XML already Base64-encoded. The signature is placed inside the
		// document.
		ssr.setInputXmlBase64(dataToSign);

		return ssr;
	}

}
