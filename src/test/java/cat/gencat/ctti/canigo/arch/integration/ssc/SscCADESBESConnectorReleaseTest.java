/*
 * Signs sample files in CAdES-BES form through the Spring-injected SscConnector and saves each
 * result under the out/signatures tree beneath the classpath root. Every test follows the same
 * path: it resolves an input with getInFilename, signs it with one of the mode codes, and asserts
 * the response is non-null. It then builds an output path with getDestFilename, which creates any
 * missing directories, and writes or copies the result there. The String tests pass the file
 * content to the connector as Base64 text and write the Base64 reply back out, while the BigFile
 * tests pass a File and copy the returned File. The inherited setUp sets the TLS system property
 * before each test, and @Ignore stops JUnit from running any of them unless it is removed.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;
import cat.gencat.ctti.canigo.arch.integration.ssc.utils.Util;

import java.io.File;
import java.io.IOException;

import org.aspectj.util.FileUtil;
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
 * SscCADESBESConnectorReleaseTest
 * 
 * Proves de signatura CAdES-BES amb el connector ssc
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "../../core/config/canigo-core.xml")
@Ignore
public class SscCADESBESConnectorReleaseTest  extends SscBaseConnectorReleaseTest {
	private static final Logger log = LoggerFactory.getLogger(SscCADESBESConnectorReleaseTest.class);

	/**
	 * Single connector bean from the canigo-core.xml context, which is resolved relative to this
	 * package on the classpath; each test asserts it is non-null before it touches any file.
	 */
	@Autowired
    private SscConnector sscConnector;
	
	
	@Test
    public void testSignCadesBesAttached() throws SCException {
		
		log.info("[INI][testSignCadesBesAttached]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		// With classpath root R this gives R/in/docs_to_sign/HelloWorld.txt.
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN ,  FILENAME_HELLOWORLD_TXT);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// The whole file is held in memory as one Base64 String; the BigFile tests avoid this by
		// passing a File instead.
		String data =  Util.readBinaryFileB64(inFilename);                   	    		    	    
	    
	    // The int is the signature mode: 0 attached, 1 detached, 2 detached hash, matching
	    // TipusSignatura in the CAdES-T test.
	    String resposta = sscConnector.signCadesBes(data, Constants.ATTACHED);
	    
	    // A null reply fails the test here, before getDestFilename creates any output directory.
	    Assert.assertNotNull(resposta);	
	    
	    // The output directory must end with a separator because getDestFilename joins it straight
	    // to the name. This writes
	    // out/signatures/CAdES/HelloWorld_Signature_CAdES_BES_Attached.txt.
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT, "_Signature_CAdES_BES_Attached.txt");
		   
		// The response is a String, so it goes through writeBinaryFileB64, the counterpart of
		// readBinaryFileB64 used for the input.
		Util.writeBinaryFileB64(destFilename , resposta);
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesAttached]");
	 
    }
	

	
	@Test
    public void testSignCadesBesDetached() throws SCException {
		
		log.info("[INI][testSignCadesBesDetached]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH ,  FILENAME_HELLOWORLD_TXT);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		String data =  Util.readBinaryFileB64(inFilename);                   	    		    	    
	    
	    // Same Base64 input as the attached test, in mode 1; only the mode and the output suffix
	    // differ.
	    String resposta = sscConnector.signCadesBes(data, Constants.DETACHED);
	    
	    Assert.assertNotNull(resposta);	
	    
	    // Resolves to R/out/signatures/CAdES/HelloWorld_Signature_CAdES_BES_Detached.bin, an
	    // absolute path under the classpath root.
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT, "_Signature_CAdES_BES_Detached.bin");
		   
		Util.writeBinaryFileB64(destFilename , resposta);
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesDetached]");
	 
    }
	
	@Test
    public void testSignCadesBesDetachedHash() throws SCException {
		
		log.info("[INI][testSignCadesBesDetachedHash]" );
		Assert.assertNotNull(sscConnector);
		
		// Mode 2 is fed hash.bin, a precomputed hash, instead of a document.
		String inFilename = getInFilename(HASH_TO_SIGN_PATH_IN + SEPARADOR_PATH ,  FILENAME_HASH_BIN);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// The hash bytes go through the same Base64 reader as documents, so the connector receives
		// the precomputed hash as Base64 text.
		String data =  Util.readBinaryFileB64(inFilename); 		
		String resposta = sscConnector.signCadesBes(data, Constants.DETACHED_HASH);       	    		    	    	    
	    Assert.assertNotNull(resposta);	    
	    // Same suffix as the detached document test, but the base name "hash" keeps the two
	    // outputs apart.
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_HASH_BIN, "_Signature_CAdES_BES_Detached.bin");		   
		Util.writeBinaryFileB64(destFilename , resposta);
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesDetachedHash]");
	 
    }
	
	
	/**
	 * The test reads no file content itself; it declares IOException because the returned File is
	 * copied with FileUtil.copyFile.
	 */
	@Test
    public void testSignCadesBesDetachedBigFile() throws SCException, IOException {
		
		log.info("[INI][testSignCadesBesDetachedBigFile]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		// Only a path wrapper; nothing is read from disk before the connector call.
		File file = new File(inFilename);
	    
	    // The File overload returns a File rather than Base64 text; mode 1 is detached.
	    File resposta = sscConnector.signCadesBes(file, Constants.DETACHED);
	    // Only the reference is checked here; a copy failure surfaces through the IOException the
	    // method declares.
	    Assert.assertNotNull(resposta);	
	    
	    // Gives R/out/signatures/CAdES/HelloWorld_Signature_CAdES_BES_Detached_BigFile.txt, a
	    // different name from the String detached output, so both files can exist side by side.
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT, "_Signature_CAdES_BES_Detached_BigFile.txt");
	    // The returned file is copied into the output tree so it sits next to the other
	    // signatures.
	    FileUtil.copyFile(resposta, new File(destFilename));		   
		
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesDetachedBigFile]");
	 
    }
	
	/**
	 * Same checks and copy as the detached File test; only the mode and the output suffix change.
	 */
	@Test
    public void testSignCadesBesAtachedBigFile() throws SCException, IOException {
		
		log.info("[INI][testSignCadesBesAtachedBigFile]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		File file = new File(inFilename);
	    
	    // Mode 0, attached, through the File overload.
	    File resposta = sscConnector.signCadesBes(file, Constants.ATTACHED);
	    Assert.assertNotNull(resposta);	
	    
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_HELLOWORLD_TXT, "_Signature_CAdES_BES_Attached_BigFile.txt");		   
	    FileUtil.copyFile(resposta, new File(destFilename));      	
		
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesAtachedBigFile]");
	 
    }
	
	
	/**
	 * Same read, sign, assert and write steps as the text tests, applied to demo-file.pdf through
	 * signCadesBesPDF.
	 */
	@Test
    public void testSignCadesBesPDFAttached() throws SCException {
		
		log.info("[INI][testSignCadesBesPDFAttached]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		String data =  Util.readBinaryFileB64(inFilename);                   	    		    	    
	    
	    // signCadesBesPDF takes the same mode codes. Its result is saved with a .pdf suffix under
	    // out/signatures/PDF.
	    String resposta = sscConnector.signCadesBesPDF(data, Constants.ATTACHED);
	    
	    Assert.assertNotNull(resposta);	
	    
	    // Stripping .pdf and adding the suffix gives
	    // R/out/signatures/PDF/demo-file_Signed_CAdES_BES_Attached.pdf.
	    String destFilename = getDestFilename(PDF_SIGNATURES_PATH_OUT + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF, "_Signed_CAdES_BES_Attached.pdf");
		   
		Util.writeBinaryFileB64(destFilename , resposta);
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesPDFAttached]");
	 
    }
	
	@Test
    public void testSignCadesBesPDFDetached() throws SCException {
		
		log.info("[INI][testSignCadesBesPDFDetached]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		String data =  Util.readBinaryFileB64(inFilename);                   	    		    	    
	    
	    // Mode 1 on the same PDF; the result still gets a .pdf suffix, in a file separate from the
	    // attached one.
	    String resposta = sscConnector.signCadesBesPDF(data, Constants.DETACHED);
	    
	    Assert.assertNotNull(resposta);	
	    
	    String destFilename = getDestFilename(PDF_SIGNATURES_PATH_OUT + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF, "_Signed_CAdES_BES_Detached.pdf");
		   
		Util.writeBinaryFileB64(destFilename , resposta);
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesPDFDetached]");
	 
    }
	
	/**
	 * Uses the File overload of signCadesBesPDF in mode 0; the test reads nothing itself and
	 * copies the returned File into the output tree.
	 */
	@Test
    public void testSignCadesBesPDFAttachedBigFile() throws SCException, IOException {
		
		log.info("[INI][testSignCadesBesPDFAttachedBigFile]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		
		File file = new File(inFilename);
	    
	    File resposta = sscConnector.signCadesBesPDF(file, Constants.ATTACHED);
	    Assert.assertNotNull(resposta);	
	    
	    // Unlike the String PDF tests, the File PDF variants write under out/signatures/CAdES, not
	    // out/signatures/PDF.
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF, "_Signature_CAdES_BES_PDF_Attached_BigFile.pdf");
	    FileUtil.copyFile(resposta, new File(destFilename));		   
		
			
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesPDFAttachedBigFile]");
	 
    }
	
	
	@Test
    public void testSignCadesBesPDFDetachedBigFile() throws SCException, IOException {
		
		log.info("[INI][testSignCadesBesPDFDetachedBigFile]" );
		Assert.assertNotNull(sscConnector);
		   	    	
		String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN + SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF);
		log.info("[INFO][Arxiu a signar: " + inFilename);
		
		File file = new File(inFilename);
	    
	    // Mode 1, detached, through the File overload.
	    File resposta = sscConnector.signCadesBesPDF(file, Constants.DETACHED);
	    Assert.assertNotNull(resposta);	
	    
	    String destFilename = getDestFilename(CADES_SIGNATURES_PATH_OUT  +  SEPARADOR_PATH , FILENAME_DEMO_FILE_PDF, "_Signature_CAdES_BES_PDF_Detached_BigFile.pdf");
	    // Copies to R/out/signatures/CAdES/demo-file_Signature_CAdES_BES_PDF_Detached_BigFile.pdf.
	    FileUtil.copyFile(resposta, new File(destFilename));		   
						   
		log.info("[INFO][Arxiu signat: " + destFilename);
		log.info("[FIN][testSignCadesBesPDFDetachedBigFile]");
	 
    }

}
