package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Default_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.XML_Enveloped_SmartSignResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Constructor de implementaciones de SmartSignResponseBuilder de tipo XML.
 * 
 */
public class XML_SmartFileResponseBuilderFactory {

	/**
	 * Crea un SmartSignResponseBuilder tipo XML.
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
	public static SmartSignResponseBuilder getXML_SmartFileResponseBuilder(int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignResponseBuilder smartSignResponseBuilder;
		// Only 3 gets the enveloped builder. Any other value, even one the request factory
		// rejects, gets the default builder, so no type makes this throw.
		switch (tipusSignatura) {
		case Constants.ENVELOPED:
			smartSignResponseBuilder = new XML_Enveloped_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		default:
			smartSignResponseBuilder = new XML_Default_SmartSignResponseBuilder(host, distinguishedname, dipositari, rol);
			break;
		}
		// Every branch assigns a new builder, so null is never returned.
		return smartSignResponseBuilder;
	}
}
