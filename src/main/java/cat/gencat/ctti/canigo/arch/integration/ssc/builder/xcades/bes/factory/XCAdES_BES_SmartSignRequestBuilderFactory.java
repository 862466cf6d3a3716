package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Dettached_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloped_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloped_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloping_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.XCAdES_BES_Enveloping_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignRequestBuilder de tipo XCAdES BES.
 * 
 */
public class XCAdES_BES_SmartSignRequestBuilderFactory {

	/**
	 * Crea un SmartSignRequestBuilder tipo XCAdES BES.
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
	public static SmartSignRequestBuilder getXCAdES_BES_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder;
		switch (tipusSignatura) {
		case Constants.DETACHED:
			smartSignRequestBuilder = new XCAdES_BES_Dettached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED_HASH:
			smartSignRequestBuilder = new XCAdES_BES_Dettached_Hash_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPED:
			smartSignRequestBuilder = new XCAdES_BES_Enveloped_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPING:
			smartSignRequestBuilder = new XCAdES_BES_Enveloping_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}

	/**
	 * Crea un SmartSignRequestBuilder tipo XCAdES BES para ficheros de gran
	 * tama&ntilde;o: el builder recibe la ruta del fichero.
	 * 
	 * @param tipusSignatura
	 *            tipo de firma: 1 (detached), 3 (enveloped) o 4 (enveloping).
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
	public static SmartSignRequestBuilder getXCAdES_BES_BigFile_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder;
		switch (tipusSignatura) {
		case Constants.DETACHED:
			smartSignRequestBuilder = new XCAdES_BES_Dettached_BigFile_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPED:
			smartSignRequestBuilder = new XCAdES_BES_Enveloped_BigFile_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPING:
			smartSignRequestBuilder = new XCAdES_BES_Enveloping_BigFile_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}
}
