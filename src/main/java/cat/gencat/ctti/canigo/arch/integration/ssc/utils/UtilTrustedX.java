package cat.gencat.ctti.canigo.arch.integration.ssc.utils;

import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

/**
 * Utilitats per interpretar el resultat de les respostes del servei de signatura.
 */
public class UtilTrustedX {

    /** Resultat minor d'una signatura v&agrave;lida sobre tots els documents */
    private static final String RESULTMINOR_VALID = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments";

    private UtilTrustedX() {
    }

    /**
     * Comprova si la resposta del servidor de signatura &eacute;s correcta.
     * 
     * @param ssrs Resposta del servidor
     * @return cert si el resultat major &eacute;s Success i el minor ValidSignature_OnAllDocuments
     */
    public static boolean check(SmartSignResponse ssrs) {
        return checkSW(ssrs.getResultMajor(), ssrs.getResultMinor(), ssrs.getResultMessage());
    }

    /**
     * Comprova el resultat major i minor d'una resposta. El missatge no intervé en la comprovaci&oacute;.
     */
    public static boolean checkSW(String resultMajor, String resultMinor, String resultMessage) {
        return Constants.RESULTMAJOR_SUCCESS.equals(resultMajor) && RESULTMINOR_VALID.equals(resultMinor);
    }

    /**
     * Retorna en un text el resultat major, el minor i el missatge de la resposta.
     */
    public static String getResultat(SmartSignResponse ssrs) {
        return "ResultMajor: " + ssrs.getResultMajor() + ", ResultMinor: " + ssrs.getResultMinor() + ", ResultMessage: "
                + ssrs.getResultMessage();
    }
}
