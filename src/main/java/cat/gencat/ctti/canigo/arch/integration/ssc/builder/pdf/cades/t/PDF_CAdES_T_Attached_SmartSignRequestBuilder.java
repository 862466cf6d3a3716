package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "pdf" and
 * mode "cades" and attached signature format.
 */
public class PDF_CAdES_T_Attached_SmartSignRequestBuilder extends
        SmartSignRequestPdfBuilder {

    public PDF_CAdES_T_Attached_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * @param pdfSignatureInfo is the xml with the PDF signature info.
     *        If set to <b>null</b> a default setting is used:
     *        <PdfSignatureInfo>
     *            <PdfAttributes>
     *                <validationMethod>PPKMS</validationMethod>
     *                <signaturePosition>FIRST</signaturePosition>
     *                <signatureAlg>SHA1</signatureAlg>
     *            </PdfAttributes>
     *        </PdfSignatureInfo>
     */
    public SmartSignRequest build(String dataToSign,String pdfSignatureInfo) throws Exception{
        // Each call creates a new request for the configured host, so nothing from an earlier call
        // carries over.
        SmartSignRequest ssr=new SmartSignRequest(this.host);
        Stub stub=(Stub)ssr.getStub();
        // Rol and Dipositari are added as SOAP headers with a null namespace on this request's own
        // Axis stub.
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);

        ssr.setProfile("pdf");
        ssr.setKeySubjectName(distinguishedname);
        ssr.setSignatureType("cades");
        // The ES-T format is what sets the CAdES builders apart; the CMS builders set no signature
        // format at all.
        ssr.setSignatureFormat("ES-T");
        ssr.setInputPdfBase64Data(dataToSign);
        // Only null selects the default; an empty string is passed through as given. This default
        // uses signatureAlg SHA1, while the detached CAdES builder's default uses DETACHED.
        if(pdfSignatureInfo==null)
            ssr.setPdfSignatureInfo("<css:PdfSignatureInfo xmlns:css='http://www.safelayer.com/TWS'><css:PdfAttributes><css:validationMethod>PPKMS</css:validationMethod><css:signaturePosition>FIRST</css:signaturePosition><css:signatureAlg>SHA1</css:signatureAlg></css:PdfAttributes></css:PdfSignatureInfo>");
        else
            ssr.setPdfSignatureInfo(pdfSignatureInfo);
        return ssr;
    }
}
