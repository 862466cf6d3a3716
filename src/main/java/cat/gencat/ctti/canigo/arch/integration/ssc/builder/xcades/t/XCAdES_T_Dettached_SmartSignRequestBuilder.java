/*
 * Builds an unsent request to the signing service for a detached XAdES ES-T signature over XML
 * data. The role and depositary go into the stub's headers first, then profile, format and signing
 * certificate are set; no placement is set, unlike the enveloped and enveloping builders.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "xades" and
 * mode "t" and dettached signature format.
 */
public class XCAdES_T_Dettached_SmartSignRequestBuilder extends
        SmartSignRequestBuilder {

    public XCAdES_T_Dettached_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    public SmartSignRequest build(String dataToSign) throws Exception{
        SmartSignRequest ssr=new SmartSignRequest(host);
        Stub stub=(Stub)ssr.getStub();
        // Headers set on the Axis stub travel in the SOAP header of each call made through this
        // request.
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);
        ssr.setProfile("xades");
        ssr.setSignatureFormat("ES-T");
        ssr.setKeySubjectName(distinguishedname);
        // dataToSign must already be Base64-encoded XML, not a file path or a hash digest as in
        // the big-file and hash builders.
        ssr.setInputXmlBase64(dataToSign);

        return ssr;
    }
}
