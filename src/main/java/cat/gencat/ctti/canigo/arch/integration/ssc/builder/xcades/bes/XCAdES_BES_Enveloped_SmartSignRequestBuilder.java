package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "xades" and
 * mode "bes" and enveloped signature format.
 */
public class XCAdES_BES_Enveloped_SmartSignRequestBuilder extends
        SmartSignRequestBuilder {

    public XCAdES_BES_Enveloped_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    public SmartSignRequest build(String dataToSign) throws Exception{
        SmartSignRequest ssr=new SmartSignRequest(host);
        Stub stub=(Stub)ssr.getStub();
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);

        ssr.setProfile("xades");
        ssr.setSignatureFormat("BES");
        // Enveloped placement puts the signature inside the signed document, unlike the
        // detached builder, which sets no placement.
        ssr.setSignaturePlacement("enveloped");

        /* Specify the parameters of the signing certificate */
        ssr.setKeySubjectName(distinguishedname);
        // dataToSign must already be Base64, since no encoding is done here.
        ssr.setInputXmlBase64(dataToSign);

        return ssr;
    }
}
