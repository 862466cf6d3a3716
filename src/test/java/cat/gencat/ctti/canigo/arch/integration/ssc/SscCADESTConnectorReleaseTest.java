/*
 * Spring-wired JUnit tests, ignored by default, that sign sample files with CAdES-T through the
 * injected SscConnector. Each test first asserts that the connector was injected. It then calls
 * signByConnector with an input directory, an output directory, a file name, an operation and a
 * signature type. The helper reads the file as base64 and picks the connector method from the
 * operation. It passes the type's integer code to that method, asserts a non-null response and
 * writes the response to a derived file under the output tree.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;
import cat.gencat.ctti.canigo.arch.integration.ssc.utils.Util;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * SscCADESTConnectorReleaseTest
 * 
 * Proves de signatura CAdES-T amb el connector ssc
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "../../core/config/canigo-core.xml")
@Ignore
public class SscCADESTConnectorReleaseTest  extends SscBaseConnectorReleaseTest {
	private static final Logger log = LoggerFactory.getLogger(SscCADESTConnectorReleaseTest.class);
	
	@Autowired
	private SscConnector sscConnector;
	
	/**
	 * Chooses which connector method signByConnector calls: signCadesT or signCadesTPDF.
	 */
	private enum SignOperation {
		CADES_T,
		CADES_TPDF
	}
	
	public enum TipusSignatura {
		
		/**
		 * The number in brackets is the code handed to the connector. getName lowercases the
		 * constant, so DETACHED_HASH becomes "detached_hash" in logs and in output names.
		 */
		ATTACHED(0),
		DETACHED(1),
		DETACHED_HASH(2),
        ENVELOPED(3),
        ENVELOPING(4);
		
		private final int code ;

		
		private TipusSignatura(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
		
		public String getName() {
			return name().toLowerCase();
		}
			    	
	}
	
	
	
	
	@Test
	public void testSignCadesTAttached()   throws SCException {
				
		Assert.assertNotNull(sscConnector);
		
		signByConnector(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH, CADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, FILENAME_HELLOWORLD_TXT, SignOperation.CADES_T,  TipusSignatura.ATTACHED);
	
	}
	
	@Test
	public void testSignCadesTDetached()   throws SCException {
				
		Assert.assertNotNull(sscConnector);
		
		signByConnector(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH, CADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, FILENAME_HELLOWORLD_TXT, SignOperation.CADES_T,  TipusSignatura.DETACHED);
	
	}
	
	@Test
	public void testSignCadesTDetached_Hash()   throws SCException {
		Assert.assertNotNull(sscConnector);		
		// The hash case reads from hash_to_sign instead of docs_to_sign, but writes into the same
		// CAdES output directory.
		signByConnector(HASH_TO_SIGN_PATH_IN+ SEPARADOR_PATH, CADES_SIGNATURES_PATH_OUT+ SEPARADOR_PATH, FILENAME_HASH_BIN, SignOperation.CADES_T,  TipusSignatura.DETACHED_HASH);
	
	}

	@Test
	public void testSignCadesTPDFAttached()   throws SCException {
				
		Assert.assertNotNull(sscConnector);
		
		// PDF operations write their results into the PDF signatures directory, not the CAdES one.
		signByConnector(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH, PDF_SIGNATURES_PATH_OUT+ SEPARADOR_PATH, FILENAME_DEMO_FILE_PDF, SignOperation.CADES_TPDF,  TipusSignatura.ATTACHED);
	
	}
	
	
	
	
	/**
	 * The input is looked up as a classpath resource, so platform separators are replaced with '/'
	 * first. A missing resource makes getResource return null, and the getFile call then throws.
	 */
	private void signByConnector(String path_in , String path_out ,String filename, SignOperation operacio ,  TipusSignatura tipusSignatura) throws SCException{	
				
			log.info("Operacio: "+ operacio  + " tipus signatura: " + tipusSignatura.getName() ) ;
						
			// llegeix el fitxer
			String inFilename = this.getClass().getResource((path_in + filename).replace(SEPARADOR_PATH, "/")).getFile();
			log.info("Arxiu a signar: " + inFilename);
			
			// obtin el data base 64
		    String data =  Util.readBinaryFileB64(inFilename);
		    // Each case assigns resposta and the default throws, so the variable is definitely
		    // assigned after the switch.
		    String resposta;
		    
		    switch (operacio ) {
			    case CADES_T: {
			    	resposta = sscConnector.signCadesT(data,tipusSignatura.getCode());
			    	break;			    	
			    }
			    case CADES_TPDF: {
			    	resposta = sscConnector.signCadesTPDF(data,tipusSignatura.getCode());
			    	break;
			    }
			    
			    default:
			    	// Not reachable with the current two constants. It fires only for a constant
			    	// that has no case.
			    	throw new IllegalArgumentException("" + operacio);			    
		    }
		    	    
		    Assert.assertNotNull(resposta);	
		    
		    // generar com a sortida el signat
			String destFilename = getDestFilename(path_out , filename , "_Signed_" +  operacio + "_"+ tipusSignatura.getName() + ".pdf");
			// For HelloWorld.txt with CADES_T and ATTACHED, destFilename ends in
			// "HelloWorld_Signed_CADES_T_attached.pdf". The ".pdf" extension is used for every
			// operation.
			Util.writeBinaryFileB64(destFilename , resposta);
			
			log.info("Arxiu signat: " + destFilename);
			
		
		}
	
 
   

		/**
		 * A normal test placed after the helper: the detached variant of the PDF signing case.
		 */
		@Test
		public void testSignCadesTPDFDetached()   throws SCException {
					
			Assert.assertNotNull(sscConnector);
			
			signByConnector(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH, PDF_SIGNATURES_PATH_OUT+ SEPARADOR_PATH, FILENAME_DEMO_FILE_PDF, SignOperation.CADES_TPDF,  TipusSignatura.DETACHED);
		
		}

}
