package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Builds a byte array from a SmartSignResponse object of signature type "xades" and
 * mode "t" and of default signature format.
 */
public class XCAdES_T_Default_SmartSignResponseBuilder extends
        SmartSignResponseBuilder {

    public XCAdES_T_Default_SmartSignResponseBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * Returns the signature XML alone, without the signed document. String.getBytes() encodes it
     * with the platform default charset.
     */
    public byte[] build(SmartSignResponse smartSignResponse) throws Exception {
        return smartSignResponse.getSignatureXml().getBytes();
    }
}
