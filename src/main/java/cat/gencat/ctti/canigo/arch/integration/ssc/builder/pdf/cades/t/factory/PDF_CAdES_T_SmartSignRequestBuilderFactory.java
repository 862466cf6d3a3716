package cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t.PDF_CAdES_T_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t.PDF_CAdES_T_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 *  Factory for SmartSignRequestPdfBuilder instances of signature type "pdf" and mode "cades".
 *
 */
public class PDF_CAdES_T_SmartSignRequestBuilderFactory {

    /**
     *
     * @param tipusSignatura is the signature format for the cades signature (0 attached, 1 dettached)
     * @param host is the URL of the Safelayer Service
     * @param distinguishedname is the unique DistinguishedName of the certificate to use for the sign operation
     * @param dipositari is the aplication name field
     * @param rol is the rol field
     * @return requested PDF_CAdES_T SmartSignRequestPdfBuilder
     */
    public static SmartSignRequestPdfBuilder getPDF_CAdES_T_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname, String dipositari, String rol){
        // A null builder is never returned, because every tipusSignatura other than 0 or 1 throws
        // before the return.
        SmartSignRequestPdfBuilder smartSignRequestPdfBuilder=null;
        switch(tipusSignatura){
            case Constants.ATTACHED:
                smartSignRequestPdfBuilder = new PDF_CAdES_T_Attached_SmartSignRequestBuilder(host,distinguishedname,dipositari,rol);
                break;
            case Constants.DETACHED:
                smartSignRequestPdfBuilder = new PDF_CAdES_T_Dettached_SmartSignRequestBuilder(host,distinguishedname,dipositari,rol);
                break;
            default:
                // The message holds only the rejected number, so 2 gives "2". The CMS factory uses
                // the same codes: 0 for attached, 1 for detached.
                throw new IllegalArgumentException(""+tipusSignatura);
        }
        return smartSignRequestPdfBuilder;
    }
}
