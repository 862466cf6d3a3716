/*
 * Builds a CAdES-BES detached request from a digest the caller has already computed, so the
 * document itself never reaches the service. The request is configured and returned, not sent.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * Extensi&oacute; de la clase abstracta SmartSignRequestBuilder que construye
 * el cliente de firma para generar una signatura CAdES-BES separada a partir del
 * hash.
 * 
 */
public class CAdES_BES_Dettached_Hash_SmartSignRequestBuilder extends
		SmartSignRequestBuilder {

	public CAdES_BES_Dettached_Hash_SmartSignRequestBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	@Override
	public SmartSignRequest build(String dataToHash) throws Exception {

		SmartSignRequest ssr = new SmartSignRequest(host);	
		Stub stub = ((Stub) ssr.getStub());

		stub.setHeader(null, "Rol", rol);
		stub.setHeader(null, "Dipositari", dipositari);
		ssr.setProfile("cmspkcs7");
		// Declares SHA-1, so dataToHash must be a SHA-1 digest. Nothing here checks its length or
		// format.
		ssr.setInputHashAlgorithm("sha1");
		ssr.setSignatureType("cades");
		ssr.setSignatureFormat("BES");
		ssr.setKeySubjectName(distinguishedname);
		// The digest takes the place of the Base64 data input that the other CAdES builders set.
		ssr.setInputHashDigest(dataToHash);

		return ssr;
	}

}
