package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignBigFileResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Default_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Dettached_BigFile_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloped_BigFile_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloped_SmartFileResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloping_BigFile_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignResponseBuilder de tipo XCAdES BES.
 * 
 */
public class XCAdES_BES_SmartFileResponseBuilderFactory {

	/**
	 * Crea un SmartSignResponseBuilder tipo XCAdES BES.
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
	public static SmartSignResponseBuilder getXCAdES_BES_SmartFileResponseBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignResponseBuilder smartFileResponseBuilder;
		switch (tipusSignatura) {
		case Constants.ENVELOPED:
			smartFileResponseBuilder = new XCAdES_BES_Enveloped_SmartFileResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			smartFileResponseBuilder = new XCAdES_BES_Default_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		}
		return smartFileResponseBuilder;
	}

	/**
	 * Crea un SmartSignBigFileResponseBuilder tipo XCAdES BES para ficheros
	 * de gran tama&ntilde;o.
	 * 
	 * @param tipusSignatura
	 *            tipo de firma: 3 (enveloped), 4 (enveloping) o cualquier otro
	 *            valor (detached).
	 * @param host
	 *            dirección al servicio de firma.
	 * @param distinguishedname
	 *            Identificativo del certificado electrónico del "firmant".
	 * @param dipositari
	 *            entidad del usuario de firma.
	 * @param rol
	 *            identificador del rol.
	 * @return Devuelve un SmartSignBigFileResponseBuilder, nunca devuelve
	 *         null.
	 */
	public static SmartSignBigFileResponseBuilder getXCAdES_BES_BigFile_SmartFileResponseBuilderFactory(int tipusSignatura, String host,
			String distinguishedname, String dipositari, String rol) {
		SmartSignBigFileResponseBuilder smartFileResponseBuilder;
		switch (tipusSignatura) {
		case Constants.ENVELOPED:
			smartFileResponseBuilder = new XCAdES_BES_Enveloped_BigFile_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPING:
			smartFileResponseBuilder = new XCAdES_BES_Enveloping_BigFile_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			smartFileResponseBuilder = new XCAdES_BES_Dettached_BigFile_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		}
		return smartFileResponseBuilder;
	}
}
