package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "xades" and
 * mode "t" and dettached signature format. This is used when the hash signature feature is requiered.
 */
public class XCAdES_T_Dettached_Hash_SmartSignRequestBuilder extends
        SmartSignRequestBuilder {

    public XCAdES_T_Dettached_Hash_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    public SmartSignRequest build(String dataToSign) throws Exception{
        SmartSignRequest ssr=new SmartSignRequest(host);
        Stub stub=(Stub)ssr.getStub();
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);
        ssr.setProfile("xades");
        // dataToSign must be a SHA-1 digest, since SHA-1 is the algorithm declared here. Nothing
        // checks its length or format.
        ssr.setInputHashAlgorithm("sha1");
        ssr.setSignatureFormat("ES-T");
        ssr.setKeySubjectName(distinguishedname);
        // Only the digest is sent, never the document itself.
        ssr.setInputHashDigest(dataToSign);

        return ssr;
    }
}
