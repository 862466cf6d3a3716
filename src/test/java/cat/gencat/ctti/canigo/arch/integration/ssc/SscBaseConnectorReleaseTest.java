/*
 * Base for the signing release tests, giving the input and output path constants, a per-test setup
 * step and two path helpers. Input files are resolved under the classpath root directory. Output
 * files go to a tree under the same root, and the parent directories are created on demand, so
 * subclasses can write results straight away.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import cat.gencat.ctti.canigo.arch.test.BaseTest;

import java.io.File;

import org.junit.Before;

public abstract class SscBaseConnectorReleaseTest extends BaseTest {

	/**
	 * Every path constant below is joined with the platform separator, so the results are
	 * file-system paths, not classpath resource names.
	 */
	protected final String SEPARADOR_PATH = File.separator;
	protected final String PATH_IN= SEPARADOR_PATH + "in" ;  
	protected final String DOCS_TO_SIGN_PATH_IN = PATH_IN  + SEPARADOR_PATH + "docs_to_sign" ;
	protected final String HASH_TO_SIGN_PATH_IN = PATH_IN + SEPARADOR_PATH  +"hash_to_sign" ;
	
	protected final String FILENAME_HELLOWORLD_TXT = "HelloWorld.txt";
	protected final String FILENAME_HASH_BIN = "hash.bin";
	protected final String FILENAME_DEMO_FILE_PDF ="demo-file.pdf";
	protected final String FILENAME_DEMO_XML          = "Demo.xml";
	protected final String FILENAME_HASHB64_TXT    = "hashB64.txt";
	

	protected final String PATH_OUT = SEPARADOR_PATH+ "out";
	protected final String SIGNATURES_PATH_OUT  =  PATH_OUT + SEPARADOR_PATH + "signatures" ;
	protected final String CMS_SIGNATURES_PATH_OUT  =  SIGNATURES_PATH_OUT + SEPARADOR_PATH + "CMS" ;
	protected final String PDF_SIGNATURES_PATH_OUT  =  SIGNATURES_PATH_OUT + SEPARADOR_PATH + "PDF" ;
	protected final String CADES_SIGNATURES_PATH_OUT  =   SIGNATURES_PATH_OUT + SEPARADOR_PATH + "CAdES" ;
	protected final String XADES_SIGNATURES_PATH_OUT  =  SIGNATURES_PATH_OUT + SEPARADOR_PATH + "XAdES" ;
	protected final String XML_SIGNATURES_PATH_OUT  =  SIGNATURES_PATH_OUT + SEPARADOR_PATH + "XML" ;
	
	


	
	@Before
	public void setUp()  {
		// Set before each test, so the property is in place for every connector call the test
		// makes.
		System.setProperty("PropertyAllowTls10AsClient", "true");
	}
	
	

	
	/**
	 * Resolves against the classpath root as a directory on disk. For example, pathIn
	 * "/in/docs_to_sign" and "HelloWorld.txt" give root + "/in/docs_to_sign/HelloWorld.txt" where
	 * the separator is '/'.
	 */
	protected String getInFilename (String pathIn, String filename) {
		return this.getClass().getResource("/").getFile() + pathIn + SEPARADOR_PATH  +  filename ;	
    }
	
	// Construeix el fitxer de sortida (nom sense extensio + sufix) i crea el directori pare si cal
	protected String getDestFilename(String pathOut , String filename , String suffix) {
		
		// Drops everything from the last dot. "demo-file.pdf" with suffix "_x.pdf" gives
		// "demo-file_x.pdf". A name with no dot makes lastIndexOf return -1, and substring then
		// throws.
		String fileout = filename.substring(0,filename.lastIndexOf("."))  + suffix ;
		// pathOut is concatenated directly, so it must end with a separator, as the callers'
		// arguments do.
		String uriPath =  pathOut+  fileout;
		String resourcePath = this.getClass().getResource("/").getFile();
		File targetFile = new File(resourcePath + uriPath);
		File parent = targetFile.getParentFile();
		// mkdirs creates the whole missing chain. The exception is thrown only when the directory
		// is still absent after the attempt.
		if (!parent.exists() && !parent.mkdirs()) { throw new IllegalStateException("Couldn't create dir: " + parent); }
		
		
		return targetFile.getAbsolutePath()	;	
		
	}
	
	

}
