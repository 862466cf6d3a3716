/*
 * Holds shared constant values for the signature integration: the OASIS DSS success result URN,
 * format and profile names, signature placement names, service names, integer codes for signing
 * modes and log levels, and a digest algorithm name.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.constants;

public class Constants {
       
    public static final String RESULTMAJOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
    public static final String CMS = "cms";
    public static final String CADES = "cades";
    public static final String BES = "BES";
    public static final String ES_T = "ES-T";
    public static final String NOADES = "NoAdES";
    
    public static final String PLACE_ENVELOPED = "enveloped";
    public static final String PLACE_ENVELOPING = "enveloping";

    public static final String CMSPKCS7 = "cmspkcs7";
    public static final String PDF = "pdf";
    public static final String CERTSTATUS = "certstatus";
    public static final String NONREP = "nonrep";
    public static final String SMIME = "smime";
    public static final String TIMESTAMPING = "timestamping";
    public static final String WSS = "wss";
    public static final String XADES = "xades";
    public static final String XMLENC = "xmlenc";
    
    
    /**
     * The mode codes ATTACHED through ENVELOPING run 0 to 4 with no gaps, so each mode has a
     * distinct value.
     */
    public static final int ATTACHED = 0;
    public static final int DETACHED = 1;
    
    public static final int DETACHED_HASH = 2;
    
    public static final int ENVELOPED = 3;
    public static final int ENVELOPING = 4;
    
    /**
     * Log levels start at 1 and rise with severity: debug 1, info 2, error 3.
     */
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_ERROR = 3;
    
    public static final String SHA1= "SHA1";

	/**
	 * The constructor throws so that no instance can be made, even through reflection; the class
	 * only holds static values.
	 */
	private Constants() {
		throw new IllegalStateException("Constants class");
	}
}
