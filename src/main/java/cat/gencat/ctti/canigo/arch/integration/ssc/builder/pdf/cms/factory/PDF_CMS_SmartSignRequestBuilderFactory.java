package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms.PDF_CMS_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms.PDF_CMS_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * This class is a Factory for SmartSignRequestPdfBuilder instances
 * of signature type "pdf" and mode "cms".
 *
 *
 */
public class PDF_CMS_SmartSignRequestBuilderFactory {

	/**
	 *
	 * @param tipusSignatura is the signature format for the cms signature (0 attached, 1 dettached)
	 * @param host is the URL of the Safelayer Service
	 * @param distinguishedname is the unique DistinguishedName of the certificate to use for the sign operation
	 * @param dipositari is the aplication name field
	 * @param rol is the rol field
	 * @return requested PDF_CMS SmartSignRequestPdfBuilder
	 */
	public static SmartSignRequestPdfBuilder getPDF_CMS_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname, String dipositari, String rol){
		// A null builder is never returned, because every tipusSignatura other than 0 or 1 throws
		// first.
		SmartSignRequestPdfBuilder smartSignRequestPdfBuilder=null;
		switch(tipusSignatura){
			case Constants.ATTACHED:
				smartSignRequestPdfBuilder = new PDF_CMS_Attached_SmartSignRequestBuilder(host,distinguishedname,dipositari,rol);
				break;
			case Constants.DETACHED:
				smartSignRequestPdfBuilder = new PDF_CMS_Dettached_SmartSignRequestBuilder(host,distinguishedname,dipositari,rol);
				break;
			default:
				// The message is only the rejected number, so 5 gives "5".
				throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestPdfBuilder;
	}
}
