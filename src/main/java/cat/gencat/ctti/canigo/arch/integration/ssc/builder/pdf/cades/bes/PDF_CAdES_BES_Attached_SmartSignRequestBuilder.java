/*
 * Builds a PDF signing request for a CAdES BES signature where the PDF travels inside the request
 * as Base64 text supplied by the caller. Role and depositary go in as SOAP headers on the Axis
 * stub, and a default PdfSignatureInfo with the SHA1 algorithm replaces a null one.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;

public class PDF_CAdES_BES_Attached_SmartSignRequestBuilder extends SmartSignRequestPdfBuilder{

	public PDF_CAdES_BES_Attached_SmartSignRequestBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	@Override
	public SmartSignRequest build(String dataToSign,String pdfSignatureInfo) throws Exception
	{
		SmartSignRequest ssr = new SmartSignRequest(host);
		// The Axis Stub cast gives access to setHeader, which adds Rol and Dipositari with no
		// namespace.
		Stub stub = (Stub)ssr.getStub();
		stub.setHeader(null, "Rol", rol);
		stub.setHeader(null, "Dipositari", dipositari);
		ssr.setProfile( "pdf" );
		ssr.setKeySubjectName(distinguishedname);
		ssr.setSignatureType("cades");
		ssr.setSignatureFormat("BES");
		ssr.setPdfSignatureInfo(pdfSignatureInfo);
		// The text is passed on without further encoding, unlike the BigFile builder, which
		// encodes its own argument.
		ssr.setInputPdfBase64Data(dataToSign); //base64 codificado
		// A null pdfSignatureInfo was stored a moment earlier and is overwritten here with PPKMS,
		// FIRST and SHA1.
		if (pdfSignatureInfo == null) {
			ssr.setPdfSignatureInfo("<css:PdfSignatureInfo " +
					"xmlns:css='http://www.safelayer.com/TWS'>" +
					"<css:PdfAttributes>" +
					"<css:validationMethod>PPKMS</css:validationMethod>" +
					"<css:signaturePosition>FIRST</css:signaturePosition>" +
					"<css:signatureAlg>SHA1</css:signatureAlg>" +
					"</css:PdfAttributes>" +
					"</css:PdfSignatureInfo>");
		}
		return ssr;
	}
}
