package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignBigFileResponseBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;

/**
 * Builds a File from a SmartSignResponse object of signature type "xades" and
 * mode "bes" and of enveloping signature format.
 */
public class XCAdES_BES_Enveloping_BigFile_SmartSignResponseBuilder extends
        SmartSignBigFileResponseBuilder {

    public XCAdES_BES_Enveloping_BigFile_SmartSignResponseBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    public File build(SmartSignResponse smartSignResponse) throws Exception{
        // getSignatureXml() is used as a path name. No file is created or checked here, so a
        // missing file shows up only when the caller opens it.
        return new File(smartSignResponse.getSignatureXml());
    }
}
