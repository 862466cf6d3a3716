package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "pdf" and
 * mode "cades" and dettached signature format.
 */
public class PDF_CAdES_T_Dettached_SmartSignRequestBuilder extends
        SmartSignRequestPdfBuilder {
    public PDF_CAdES_T_Dettached_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * @param pdfSignatureInfo is the xml with the PDF signature info.
     *        If set to <b>null</b> a default setting is used:
     *        <PdfSignatureInfo>
     *            <PdfAttributes>
     *                <validationMethod>PPKMS</validationMethod>
     *                <signaturePosition>FIRST</signaturePosition>
     *                <signatureAlg>DETACHED</signatureAlg>
     *            </PdfAttributes>
     *        </PdfSignatureInfo>
     */
    public SmartSignRequest build(String dataToSign,String pdfSignatureInfo) throws Exception{
        // The request is laid out like the attached CAdES builder's; the two differ only in the
        // default PDF signature info.
        SmartSignRequest ssr=new SmartSignRequest(this.host);
        Stub stub=(Stub)ssr.getStub();
        stub.setHeader(null,"Rol",rol);
        stub.setHeader(null,"Dipositari",dipositari);
        ssr.setProfile("pdf");
        ssr.setKeySubjectName(distinguishedname);
        ssr.setSignatureType("cades");
        ssr.setSignatureFormat("ES-T");
        ssr.setInputPdfBase64Data(dataToSign);

        // Only null falls back to the default; an empty string is sent unchanged. The default sets
        // signatureAlg to DETACHED, where the attached variant sets SHA1. Any value the caller
        // supplies replaces it whole.
        if(pdfSignatureInfo!=null)
            ssr.setPdfSignatureInfo(pdfSignatureInfo);
        else
            ssr.setPdfSignatureInfo("<css:PdfSignatureInfo xmlns:css='http://www.safelayer.com/TWS'><css:PdfAttributes><css:validationMethod>PPKMS</css:validationMethod><css:signaturePosition>FIRST</css:signaturePosition><css:signatureAlg>DETACHED</css:signatureAlg></css:PdfAttributes></css:PdfSignatureInfo>");
        return ssr;
    }
}
