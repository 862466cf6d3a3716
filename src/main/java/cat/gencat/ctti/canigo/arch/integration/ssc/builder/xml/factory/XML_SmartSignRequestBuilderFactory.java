package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Enveloped_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Enveloping_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignRequestBuilder de tipo XML.
 * 
 */
public class XML_SmartSignRequestBuilderFactory {

	/**
	 * Crea un SmartSignRequestBuilder tipo XML.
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
	public static SmartSignRequestBuilder getXML_SmartSignRequestBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder;
		// Codes 1 to 4 select detached, detached hash, enveloped and enveloping. Of these, only 3
		// has its own response builder.
		switch (tipusSignatura) {
		case Constants.DETACHED:
			smartSignRequestBuilder = new XML_Dettached_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED_HASH:
			smartSignRequestBuilder = new XML_Dettached_Hash_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPED:
			smartSignRequestBuilder = new XML_Enveloped_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		case Constants.ENVELOPING:
			smartSignRequestBuilder = new XML_Enveloping_SmartSignRequestBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			// There is no default request builder. Any other value, e.g. 5, throws an
			// IllegalArgumentException whose message is just the number, "5".
			throw new IllegalArgumentException(tipusSignatura+"");
		}
		return smartSignRequestBuilder;
	}
}
