/*
 * Builds a CAdES-BES request for a large file in which the signature is asked to wrap the data.
 * The service is told the file's path rather than sent its contents. The request is only
 * configured and returned here, not sent.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.Base64;

/**
 * Extensi&oacute; de la clase abstracta SmartSignRequestBuilder que construye
 * el cliente de firma para generar una signatura CAdES-BES adjunta de un
 * fichero de gran tama&ntilde;o.
 * 
 */
public class CAdES_BES_Attached_BigFile_SmartSignRequestBuilder extends
		SmartSignRequestBuilder {

	public CAdES_BES_Attached_BigFile_SmartSignRequestBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	@Override
	public SmartSignRequest build(String filepath) throws Exception {

		SmartSignRequest ssr = new SmartSignRequest(host);
		Stub stub = ((Stub) ssr.getStub());

		stub.setHeader(null, "Rol", rol);
		stub.setHeader(null, "Dipositari", dipositari);
		ssr.setProfile("cmspkcs7");
		// Requests an enveloping signature so the data sits inside the CMS output. The detached
		// big-file builder leaves this unset.
		ssr.setEnvelopingSignature(true);
		// Requests file-based Base64 output in the same "raw" mode used for the input below.
		ssr.enableSignatureBase64File("raw");
		ssr.setSignatureType("cades");
		ssr.setSignatureFormat("BES");
		ssr.setKeySubjectName(distinguishedname);
		// Only the path string goes out. Its bytes, in the platform default charset, are
		// Base64-encoded, so for example "a.pdf" is sent as the encoding of those five characters,
		// not the file's contents.
		ssr.setInputBase64DataFile(Base64.encode(filepath.getBytes()), "raw");

		return ssr;
	}

}
