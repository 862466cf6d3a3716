package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Builds a byte array from a SmartSignResponse object of signature type "xades" and
 * mode "bes" and of enveloped signature format.
 */
public class XCAdES_BES_Enveloped_SmartFileResponseBuilder extends
        SmartSignResponseBuilder {

    public XCAdES_BES_Enveloped_SmartFileResponseBuilder (String host, String distinguishedname, String dipositari, String rol) {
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
