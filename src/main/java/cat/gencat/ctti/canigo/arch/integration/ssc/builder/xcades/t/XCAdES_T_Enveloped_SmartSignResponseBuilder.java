package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Builds a byte array from a SmartSignResponse object of signature type "xades" and
 * mode "t" and of enveloped signature format.
 */
public class XCAdES_T_Enveloped_SmartSignResponseBuilder extends
        SmartSignResponseBuilder {

    public XCAdES_T_Enveloped_SmartSignResponseBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * Returns the whole document with the signature inside, unlike the default builder, which
     * returns only the signature XML. The bytes use the platform default charset.
     */
    public byte[] build(SmartSignResponse smartSignResponse) throws Exception {
        return smartSignResponse.getDocumentWithSignatureXml().getBytes();
    }
}
