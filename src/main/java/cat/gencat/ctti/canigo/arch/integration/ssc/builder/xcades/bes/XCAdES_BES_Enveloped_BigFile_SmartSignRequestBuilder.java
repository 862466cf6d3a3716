package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.Base64;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "xades" and
 * mode "bes" and enveloped signature format.
 */
public class XCAdES_BES_Enveloped_BigFile_SmartSignRequestBuilder extends
        SmartSignRequestBuilder {

    public XCAdES_BES_Enveloped_BigFile_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * filepath is a path name: the bytes of the path string are Base64-encoded and passed with
     * mode "raw". The signature is placed inside the document.
     */
    public SmartSignRequest build(String filepath) throws Exception{
        SmartSignRequest ssr=new SmartSignRequest(host);
        Stub stub=(Stub)ssr.getStub();
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);
        ssr.setProfile("xades");
        ssr.setSignatureFormat("BES");
        ssr.setSignaturePlacement("enveloped");
        /* Specify the parameters of the signing certificate */
        ssr.setKeySubjectName(distinguishedname);
        /* Specify the file to sign */
        String base64fileData = Base64.encode(filepath.getBytes());
        ssr.setInputXmlBase64File(base64fileData, "raw");
        return ssr;
    }
}
