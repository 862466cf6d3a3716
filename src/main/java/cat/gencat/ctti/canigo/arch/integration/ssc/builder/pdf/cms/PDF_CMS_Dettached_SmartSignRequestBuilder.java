package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

/**
 * SmartSignRequest Builder for generating SmartSignRequest objects of signature type "pdf" and
 * mode "cms" and dettached signature format.
 *
 *
 */
public class PDF_CMS_Dettached_SmartSignRequestBuilder extends
        SmartSignRequestPdfBuilder {
    public PDF_CMS_Dettached_SmartSignRequestBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    /**
     * @param pdfSignatureInfo is the xml with the PDF signature info.
     * If set to <b>null</b> a default setting is used:
     * 		<PdfSignatureInfo>
     *			<PdfAttributes>
     *				<validationMethod>PPKMS</validationMethod>
     *				<signaturePosition>FIRST</signaturePosition>
     *				<signatureAlg>SHA1</signatureAlg>
     *			</PdfAttributes>
     *		</PdfSignatureInfo>
     */
    public SmartSignRequest build(String dataToSign,String pdfSignatureInfo) throws Exception{
    	SmartSignRequest ssr=new SmartSignRequest(host);
    	Stub stub=(Stub)ssr.getStub();
		stub.setHeader(null,"Rol",rol);
		stub.setHeader(null,"Dipositari",dipositari);
		ssr.setProfile("pdf");
		ssr.setKeySubjectName(distinguishedname);
		// The type is cms with no signature format set, the same as in the attached CMS builder.
		ssr.setSignatureType("cms");
		ssr.setInputPdfBase64Data(dataToSign);

		// Only null picks the default. This default is the same SHA1 text as the attached CMS
		// builder's, so with null info both builders produce the same request. The detached CAdES
		// builder uses DETACHED instead.
		if(pdfSignatureInfo!=null)
			ssr.setPdfSignatureInfo(pdfSignatureInfo);
		else
			ssr.setPdfSignatureInfo("<css:PdfSignatureInfo xmlns:css='http://www.safelayer.com/TWS'><css:PdfAttributes><css:validationMethod>PPKMS</css:validationMethod><css:signaturePosition>FIRST</css:signaturePosition><css:signatureAlg>SHA1</css:signatureAlg></css:PdfAttributes></css:PdfSignatureInfo>");
    	return ssr;
    }
}
