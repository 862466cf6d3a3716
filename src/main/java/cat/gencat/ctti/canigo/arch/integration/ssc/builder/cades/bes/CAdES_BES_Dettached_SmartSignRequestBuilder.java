/*
 * Builds a CAdES-BES detached request from data already encoded as Base64, without asking for the
 * signature to wrap that data.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * Extensi&oacute; de la clase abstracta SmartSignRequestBuilder que construye
 * el cliente de firma para generar una signatura CAdES-BES separada.
 * 
 */
public class CAdES_BES_Dettached_SmartSignRequestBuilder extends
		SmartSignRequestBuilder {

	public CAdES_BES_Dettached_SmartSignRequestBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	@Override
	public SmartSignRequest build(String dataToSign) throws Exception {

		SmartSignRequest ssr = new SmartSignRequest(host);	
		Stub stub = ((Stub) ssr.getStub());

		stub.setHeader(null, "Rol", rol);
		stub.setHeader(null, "Dipositari", dipositari);
		// There is no setEnvelopingSignature call here, unlike the attached builder, so no
		// enveloping is requested.
		ssr.setProfile("cmspkcs7");
		ssr.setSignatureType("cades");
		ssr.setSignatureFormat("BES");
		ssr.setKeySubjectName(distinguishedname);
		// The data is passed through unchanged, so it must already be Base64.
		ssr.setInputBase64Data(dataToSign);

		return ssr;
	}

}
