package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Default_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.XCAdES_T_Enveloped_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignResponseBuilder de tipo XCAdES_T.
 * 
 */
public class XCAdES_T_SmartFileResponseBuilderFactory {

	/**
	 * Crea un SmartSignResponseBuilder tipo XCAdES T.
	 * 
	 * @param tipusSignatura
	 *            tipo de firma: 3 (enveloped) o cualquier otro valor (por
	 *            defecto).
	 * @param host
	 *            dirección al servicio de firma.
	 * @param distinguishedname
	 *            Identificativo del certificado electrónico del "firmant".
	 * @param dipositari
	 *            entidad del usuario de firma.
	 * @param rol
	 *            identificador del rol.
	 * @return Devuelve un SmartSignResponseBuilder, nunca devuelve
	 *         null.
	 */
	public static SmartSignResponseBuilder getXCAdES_T_SmartFileResponseBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignResponseBuilder smartFileResponseBuilder;
		// Only 3 selects the enveloped builder. Any other value, including 1, 2, 4 or an unknown
		// code, gets the default builder, so no type makes this method throw.
		switch (tipusSignatura) {
		case Constants.ENVELOPED:
			smartFileResponseBuilder = new XCAdES_T_Enveloped_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			// Codes that the request factory rejects still get a response builder here.
			smartFileResponseBuilder = new XCAdES_T_Default_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		}
		return smartFileResponseBuilder;
	}
}
