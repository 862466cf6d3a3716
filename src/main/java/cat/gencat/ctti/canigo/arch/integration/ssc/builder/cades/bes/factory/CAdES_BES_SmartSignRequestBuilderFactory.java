package cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.factory;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.CAdES_BES_Attached_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.CAdES_BES_Attached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.CAdES_BES_Dettached_BigFile_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.CAdES_BES_Dettached_Hash_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.CAdES_BES_Dettached_SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;

/**
 * Clase de fabrica que retorna builders correspondientes a las instancias de
 * signaturas CAdES-BES.
 * 
 */
public class CAdES_BES_SmartSignRequestBuilderFactory {

	/**
	 * Devuelve un builder de instancia de signatura CAdES-BES. El tipo de
	 * builder depende del tipo de signatura (adjunta, separada o separada a
	 * partir del hash)
	 * 
	 * 
	 * @param tipusSignatura
	 *            constante del tipo de signatura que se quiere realizar.
	 * @param host
	 *            host del smartcus al que se envia la instancia de signatura.
	 * @param distinguishedname
	 *            distinguished name del certificado del usuario que firma.
	 * @param dipositari
	 *            nombre el dipositario.
	 * @param rol
	 *            rol del usuario que firma.
	 * @return builder
	 */
	public static SmartSignRequestBuilder getCAdES_BES_SmartSignRequestBuilder(
			int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder = null;
		
		switch (tipusSignatura) {
		case Constants.ATTACHED:
			smartSignRequestBuilder = new CAdES_BES_Attached_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED:
			smartSignRequestBuilder = new CAdES_BES_Dettached_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED_HASH:
			smartSignRequestBuilder = new CAdES_BES_Dettached_Hash_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		default:
			throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}
	
	/**
	 * Devuelve un builder de instancia de signatura CAdES-BES. El tipo de
	 * builder depende del tipo de signatura (adjunta o separada). 
	 * Este builder es utilizado para la signatura de ficheros de gran tamaño.
	 * 
	 * 
	 * @param tipusSignatura
	 *            constante del tipo de signatura que se quiere realizar.
	 * @param host
	 *            host del smartcus al que se envia la instancia de signatura.
	 * @param distinguishedname
	 *            distinguished name del certificado del usuario que firma.
	 * @param dipositari
	 *            nombre el dipositario.
	 * @param rol
	 *            rol del usuario que firma.
	 * @return builder
	 */
	public static SmartSignRequestBuilder getCAdES_BES_SmartSignRequestBuilder_BigFile(
			int tipusSignatura, String host, String distinguishedname,
			String dipositari, String rol) {
		SmartSignRequestBuilder smartSignRequestBuilder = null;
		
		switch (tipusSignatura) {
		case Constants.ATTACHED:
			smartSignRequestBuilder = new CAdES_BES_Attached_BigFile_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		case Constants.DETACHED:
			smartSignRequestBuilder = new CAdES_BES_Dettached_BigFile_SmartSignRequestBuilder(host,
					distinguishedname, dipositari, rol);
			break;
		default:
			throw new IllegalArgumentException(""+tipusSignatura);
		}
		return smartSignRequestBuilder;
	}

}
