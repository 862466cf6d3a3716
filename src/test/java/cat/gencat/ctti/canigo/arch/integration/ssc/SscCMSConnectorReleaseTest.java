/*
 * Signs sample files in CMS form through the Spring-injected SscConnector and saves each result
 * under out/signatures beneath the classpath root. Each test resolves its input with
 * getInFilename, reads it as Base64 text, calls signCms or signCmsPDF with a mode code, and
 * asserts the reply is non-null. It then writes the reply to a path built by getDestFilename,
 * which first creates any missing directories. signCms replies with a byte array that is written
 * as raw bytes, while signCmsPDF replies with a String that goes through the Base64 writer.
 * @Ignore stops JUnit from running these tests unless it is removed.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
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
 * SscCMSConnectorReleaseTest
 * 
 * Proves de signatura CMS amb el connector ssc
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "../../core/config/canigo-core.xml")
@Ignore
public class SscCMSConnectorReleaseTest extends SscBaseConnectorReleaseTest {

	private static final Logger log = LoggerFactory.getLogger(SscCMSConnectorReleaseTest.class);

	/**
	 * Connector bean from the canigo-core.xml context; each test asserts it is non-null before
	 * reading any file.
	 */
	@Autowired
    private SscConnector sscConnector;
	
	@Test
	public void testSignCMSAttached() throws SCException {
		
		String filename = FILENAME_HELLOWORLD_TXT;
		
		log.info("[INI][testSignCMSAttached]" );
  	    			
		Assert.assertNotNull(sscConnector);
      	
		// getInFilename adds the separator itself, so DOCS_TO_SIGN_PATH_IN is passed without one.
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN , filename);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// obtin el data base 64
	    String data =  Util.readBinaryFileB64(inFilename); 	    		    	    
	    
	    // signCms returns raw bytes, so the result is written with writeBinaryFile, not with the
	    // Base64 writer the PDF tests use.
	    byte [] resposta = sscConnector.signCms(data, Constants.ATTACHED); 	    
	    // Only nullness is checked, so an empty array would still pass and be written.
	    Assert.assertNotNull(resposta);	     
	    // Writes out/signatures/CMS/HelloWorld_Signature_CMS_Attached.p7b.
	    String destFilename = getDestFilename(CMS_SIGNATURES_PATH_OUT + SEPARADOR_PATH , filename, "_Signature_CMS_Attached.p7b");
	    Util.writeBinaryFile(destFilename, resposta);
	    
	    log.info("[INFO][Arxiu signat: " + destFilename);
	    log.info("[FIN][testSignCMSAttached]");
			
	}
	
	
	@Test
	public void testSignCMSDetached() throws SCException {
		
		String filename = FILENAME_HELLOWORLD_TXT;
		
		log.info("[INI][testSignCMSDetached]" );
  	    			
		Assert.assertNotNull(sscConnector);
		// Resolves to R/in/docs_to_sign/HelloWorld.txt for classpath root R, the same input as the
		// attached test.
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN , filename);
		log.info("[INFO][Arxiu a signar: " + inFilename);	    		   
		String data =  Util.readBinaryFileB64(inFilename);   
		
		// Mode 1; the reply is raw bytes as in the attached case, saved with the _DETACHED suffix.
		byte [] resposta = sscConnector.signCms(data, Constants.DETACHED);    
	    Assert.assertNotNull(resposta);	
	    String destFilename = getDestFilename(CMS_SIGNATURES_PATH_OUT + SEPARADOR_PATH , filename, "_Signature_CMS_DETACHED.p7b");
	   
	    Util.writeBinaryFile(destFilename, resposta);
	    
	    log.info("[INFO][Arxiu signat: " + destFilename);
	    log.info("[FIN][testSignCMSDetached]");
			
	 
	}

	
	@Test
	public void testSignCMSDetached_hash() throws SCException {
				
		
		String filename = FILENAME_HASH_BIN;
		
		log.info("[INI][testSignCMSDetached_hash]" );
  	    			
		Assert.assertNotNull(sscConnector);
		
		
		// Resolves to R/in/hash_to_sign/hash.bin, which is read with the same Base64 reader as
		// documents.
		String inFilename = getInFilename(HASH_TO_SIGN_PATH_IN , filename);
		log.info("[INFO][Arxiu a signar: " + inFilename);
	    		   
		String data =  Util.readBinaryFileB64(inFilename); 		
		
		// Logs the Base64 text of the hash, not its raw bytes.
		log.info("[INFO][Text a signar: " + data);
	    		   		    		   
	    // Mode 2 with the Base64 hash text; the reply is again a byte array for writeBinaryFile.
	    byte [] resposta = sscConnector.signCms(data, Constants.DETACHED_HASH);
	    Assert.assertNotNull(resposta);
	    
	    // Same suffix as testSignCMSDetached. The base name "hash" keeps the two files apart.
	    String destFilename = getDestFilename(CMS_SIGNATURES_PATH_OUT + SEPARADOR_PATH , filename, "_Signature_CMS_DETACHED.p7b");
	    
	    Util.writeBinaryFile(destFilename, resposta);
	    
	    log.info("[INFO][Arxiu signat: " + destFilename);	 	   
		log.info("[FIN][testSignCMSDetached_hash]");
		
	}

	@Test
	public void testSignCmsPdf_Attached() throws SCException {
		
		String filename = FILENAME_DEMO_FILE_PDF;
		
		log.info("[INI][testSignCmsPdf_Attached]" );
  	    			
		Assert.assertNotNull(sscConnector);
      	
		// Gives R/in/docs_to_sign/demo-file.pdf.
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN , filename);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// obtin el data base 64
	    String data =  Util.readBinaryFileB64(inFilename); 	    		    			   
		
		// signCmsPDF returns a String, unlike signCms, so the Base64 writer is used below.
		String resposta = sscConnector.signCmsPDF(data, Constants.ATTACHED);
		
		Assert.assertNotNull(resposta);	
		
		// Saved as demo-file_Signed_CMS_Attached.p7b under out/signatures/PDF, next to the CAdES
		// PDF outputs.
		String destFilename = getDestFilename(PDF_SIGNATURES_PATH_OUT + SEPARADOR_PATH , filename, "_Signed_CMS_Attached.p7b");
		
		Util.writeBinaryFileB64(destFilename, resposta);
	    
	    log.info("[INFO][Arxiu signat: " + destFilename);
	    log.info("[FIN][testSignCmsPdf_Attached]");
	    
			
	}
	
	@Test
	public void testSignCmsPdf_DeAtached() throws SCException {
		
		String filename = FILENAME_DEMO_FILE_PDF;
		
		log.info("[INI][testSignCmsPdf_DeAtached]" );
  	    			
		Assert.assertNotNull(sscConnector);
						
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN , filename);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// obtin el data base 64
	    String data =  Util.readBinaryFileB64(inFilename); 	    		    			   
	    
	    // Mode 1 on the same PDF as the attached test; the String reply is handled the same way.
	    String resposta = sscConnector.signCmsPDF(data, Constants.DETACHED);
		
		Assert.assertNotNull(resposta);	
		
		// Gives R/out/signatures/PDF/demo-file_Signed_CMS_DETACHED.p7b, created along with any
		// missing directories.
		String destFilename = getDestFilename(PDF_SIGNATURES_PATH_OUT + SEPARADOR_PATH , filename, "_Signed_CMS_DETACHED.p7b");
		
		Util.writeBinaryFileB64(destFilename, resposta);
	    
	    log.info("[INFO][Arxiu signat: " + destFilename);
	    log.info("[FIN][testSignCmsPdf_DeAtached]");
	    
	  	
			
	}

	
}
