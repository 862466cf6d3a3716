/*
 * Builds a PDF signing request for a CAdES BES signature in which the signed document is asked for
 * as a raw file. The input is given as a Base64 value made from the path string. Role and
 * depositary credentials travel as SOAP headers on the request's Axis stub, and a fixed
 * PdfSignatureInfo XML is used when the caller passes none.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.Base64;

public class PDF_CAdES_BES_Attached_BigFile_SmartSignRequestBuilder extends SmartSignRequestPdfBuilder{

	public PDF_CAdES_BES_Attached_BigFile_SmartSignRequestBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

	@Override
	public SmartSignRequest build(String filepath, String pdfSignatureInfo) throws Exception
	{
		SmartSignRequest ssr = new SmartSignRequest(host);
		// The request's stub is cast to the Axis Stub type so that Rol and Dipositari can be set
		// as headers, with a null namespace.
		Stub stub = (Stub)ssr.getStub();
		stub.setHeader(null, "Rol", rol);
		stub.setHeader(null, "Dipositari", dipositari);
		ssr.setProfile( "pdf" );
		ssr.enableDocumentWithSignaturePdfFile("raw");
		ssr.setKeySubjectName(distinguishedname);
		ssr.setSignatureType("cades");
		ssr.setSignatureFormat("BES");
		ssr.setPdfSignatureInfo(pdfSignatureInfo);
		// The caller's value was set just above and is replaced only here, so a null argument ends
		// up as the default: PPKMS validation, FIRST position and SHA1 algorithm.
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
		// Encodes the bytes of the path string itself, using the platform default charset, and
		// passes them with the same raw mode as the output. A null filepath throws
		// NullPointerException here.
		ssr.setInputBase64DataFile(Base64.encode(filepath.getBytes()),"raw");
		return ssr;
	}
}
