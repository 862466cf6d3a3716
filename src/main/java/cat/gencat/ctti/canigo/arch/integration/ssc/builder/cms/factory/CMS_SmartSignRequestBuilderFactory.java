/*
 * Chooses the CMS request builder that matches a signature type code. It hands the same host,
 * certificate identifier, depositary credentials and role to whichever builder it creates, and
 * returns it typed as the common SmartSignRequestBuilder, so callers need not know which variant
 * they got.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.CMS_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.CMS_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.CMS_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

public class CMS_SmartSignRequestBuilderFactory {

	/**
	 * host- smartsign wrapper
	 * distinguishedname - identificador del certificado
	 * dipositari - credenciales del dispositario
	 * rol - rol de acceso del dispositario.
	 */
	public static SmartSignRequestBuilder getCMS_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname, String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder;
		// Only ATTACHED, DETACHED and DETACHED_HASH are accepted. Because they are case labels,
		// they must be distinct compile-time constants.
		switch(tipusSignatura) {
			case Constants.ATTACHED:
				smartSignRequestBuilder = new CMS_Attached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			case Constants.DETACHED:
				smartSignRequestBuilder = new CMS_Dettached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			case Constants.DETACHED_HASH:
				smartSignRequestBuilder = new CMS_Dettached_Hash_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
				break;
			default:
				// Any other code fails at once. The message is just the number, so a code of 9
				// gives the message "9".
				throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}
}
