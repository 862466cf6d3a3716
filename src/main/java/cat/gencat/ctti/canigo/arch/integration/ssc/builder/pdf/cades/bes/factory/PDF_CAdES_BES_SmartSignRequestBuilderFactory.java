/*
 * Two static lookups pick a CAdES BES PDF builder by signature type code. The first returns
 * builders that take Base64 PDF text directly. The second returns the BigFile builders, which ask
 * for raw file output and encode their path argument. Both accept only ATTACHED and DETACHED, and
 * both pass host, certificate identifier, depositary and role to the builder unchanged.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.PDF_CAdES_BES_Attached_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.PDF_CAdES_BES_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.PDF_CAdES_BES_Dettached_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.PDF_CAdES_BES_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

public class PDF_CAdES_BES_SmartSignRequestBuilderFactory {

	public static SmartSignRequestPdfBuilder getPDF_CAdES_BES_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname, String dipositari,
			String rol) {
		SmartSignRequestPdfBuilder smartSignRequestPdfBuilder;
		// DETACHED_HASH, which the CMS factory accepts, has no case here and falls to the default.
		switch(tipusSignatura) {
			case Constants.ATTACHED:
				smartSignRequestPdfBuilder = new PDF_CAdES_BES_Attached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			case Constants.DETACHED:
				smartSignRequestPdfBuilder = new PDF_CAdES_BES_Dettached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			default:
				// Unknown codes throw with the number alone as the message; for example, 5 gives
				// "5".
				throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestPdfBuilder;
	}

	public static SmartSignRequestPdfBuilder getPDF_CAdES_BES_SmartSignRequestBuilder_BigFile(int tipusSignatura, String host, String distinguishedname, String dipositari,
			String rol) {
		SmartSignRequestPdfBuilder smartSignRequestPdfBuilder;
		// Uses the same code mapping as the method above but creates the BigFile builders.
		switch(tipusSignatura) {
			case Constants.ATTACHED:
				smartSignRequestPdfBuilder = new PDF_CAdES_BES_Attached_BigFile_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			case Constants.DETACHED:
				smartSignRequestPdfBuilder = new PDF_CAdES_BES_Dettached_BigFile_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			default:
				// Unknown codes, DETACHED_HASH included, throw IllegalArgumentException.
				throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestPdfBuilder;
	
	}
}
