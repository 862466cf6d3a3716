package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Enveloped_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Enveloping_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignRequestBuilder de tipo XCAdES T.
 * 
 */
public class XCAdES_T_SmartSignRequestBuilderFactory {

	/**
	 * Crea un SmartSignRequestBuilder tipo XCAdES T.
	 * 
	 * @param tipusSignatura
	 *            tipo de firma: 1 (detached), 2 (detached hash), 3 (enveloped)
	 *            o 4 (enveloping).
	 * @param host
	 *            dirección al servicio de firma.
	 * @param distinguishedname
	 *            Identificativo del certificado electrónico del "firmant".
	 * @param dipositari
	 *            entidad del usuario de firma.
	 * @param rol
	 *            identificador del rol.
	 * @return Devuelve un SmartSignRequestBuilder, nunca devuelve
	 *         null.
	 */
	public static SmartSignRequestBuilder getXCAdES_T_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder;
		// Only 3 has its own response builder in the matching response factory. Codes 1, 2 and 4
		// are answered by its default builder.
		switch (tipusSignatura) {
		case Constants.DETACHED:
			smartSignRequestBuilder = new XCAdES_T_Dettached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED_HASH:
			smartSignRequestBuilder = new XCAdES_T_Dettached_Hash_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPED:
			smartSignRequestBuilder = new XCAdES_T_Enveloped_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPING:
			smartSignRequestBuilder = new XCAdES_T_Enveloping_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			// Any value outside 1 to 4 is rejected, so the method never returns null. The message
			// is just the number, e.g. 0 gives an IllegalArgumentException with message "0".
			throw new IllegalArgumentException(tipusSignatura+"");
		}
		return smartSignRequestBuilder;
	}
}
