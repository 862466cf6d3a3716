package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.CAdES_T_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.CAdES_T_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.CAdES_T_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Clase de f&aacute;brica que retorna builders de instancia de firma correspondientes  
 * al tipo de signatura CAdES-T deseada.
 * 
 */
public class CAdES_T_SmartSignRequestBuilderFactory {

	/**
	 * Devuelve un builder de instancia de signatura CAdES-T. El tipo de builder
	 * depende del tipo de signatura (adjunta, separada o separada a partir del
	 * hash)
	 * 
	 * 
	 * @param tipusSignatura constante del tipo de signatura que se quiere realizar.
	 * @param host host del smartcus al que se env&iacute;a la instancia de signatura.
	 * @param distinguishedname distinguished name del certificado del usuario que firma.
	 * @param dipositari nombre el dipositario.
	 * @param rol rol del usuario que firma.
	 * @return builder de instancia de signatura CAdES-T
	 */
	public static SmartSignRequestBuilder getCAdES_T_SmartSignRequestBuilder(
			int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder = null;
		
		switch (tipusSignatura) {
		case Constants.ATTACHED:
			smartSignRequestBuilder = new CAdES_T_Attached_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED:
			smartSignRequestBuilder = new CAdES_T_Dettached_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED_HASH:
			smartSignRequestBuilder = new CAdES_T_Dettached_Hash_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		default:
			throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}

}
