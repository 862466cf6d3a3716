/*
 * Release checks that sign one sample document as XAdES-BES through the Spring-wired SSC connector
 * in the detached, enveloped and enveloping modes, plus a detached signature over a hash input.
 * Every test follows one path: build the input path with the inherited getInFilename, pass the
 * content to signXadesBes with a mode constant, assert a non-null result, then store it under the
 * XAdES output directory through getDestFilename. The in-memory tests send Base64 text and receive
 * bytes, while the BigFile tests hand over a File and copy the returned File. The tests share only
 * the injected connector, so they have no required order.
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
 * Release tests for XAdES-BES signatures through the SSC connector.
 * 
 * The signed files are written to the XAdES signatures output directory. Disabled by default; run them manually.
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"../../core/config/canigo-core.xml"})
@Ignore
public class SscXADESBESConnectorReleaseTest extends SscBaseConnectorReleaseTest {

   private static final Logger log = LoggerFactory.getLogger(SscXADESBESConnectorReleaseTest.class);
   
   // Injected from the canigo-core.xml context named in @ContextConfiguration. Each test asserts
   // it is non-null first, so a wiring failure shows up as an assertion failure rather than as a
   // NullPointerException on the signing call.
   @Autowired
   private SscConnector sscConnector;
   
   @Test
   public void testSignXadesBesDetached() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesDetached]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      // The whole input is read into memory and Base64-encoded for the String overload of
      // signXadesBes. The BigFile tests pass a File instead and never build this string.
      String data = Util.readBinaryFileB64(inFilename);
      // Constants.DETACHED selects the mode. The returned bytes are written unchanged, so the
      // output file holds exactly what the connector returned.
      byte[] resposta = sscConnector.signXadesBes(data, Constants.DETACHED);
      Assert.assertNotNull(resposta);
      // The output directory and SEPARADOR_PATH are concatenated before the call. Each test in
      // this class passes a different suffix, which keeps the format and mode visible in the
      // output name.
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_BES_Detached.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesDetached]");
   }
   
   @Test
   public void testSignXadesBesDetachedBigFile() throws SCException, IOException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesDetachedBigFile]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      File file = new File(inFilename);
      // The File overload returns a File rather than bytes. The test checks only that it is
      // non-null, then copies it, leaving the returned file wherever the connector put it.
      File resposta = sscConnector.signXadesBes(file, Constants.DETACHED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XCAdES_BES_Dettached_BigFile.xml");
      // AspectJ's FileUtil.copyFile copies the returned file's content to destFilename. The
      // IOException this copy can throw is why the BigFile tests declare it.
      FileUtil.copyFile(resposta, new File(destFilename));
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesDetachedBigFile]");
   }

   @Test
   public void testSignXadesBesDetachedHash() throws SCException {
      String filename = "hashB64.txt";
      log.info("[INI][testSignXadesBesDetachedHash]");
      Assert.assertNotNull(sscConnector);
      // The input comes from the hash directory instead of the documents directory, but it is read
      // and Base64-encoded exactly like a document. The other difference is the DETACHED_HASH mode
      // constant.
      String inFilename = getInFilename(HASH_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      byte[] resposta = sscConnector.signXadesBes(data, Constants.DETACHED_HASH);
      Assert.assertNotNull(resposta);
      // This output uses a .txt suffix, unlike the .xml used by the document tests.
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_BES_Detached.txt");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesDetachedHash]");
   }
   
   @Test
   public void testSignXadesBesEnveloped() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesEnveloped]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Same flow as the detached test; only the ENVELOPED constant and the output suffix change.
      byte[] resposta = sscConnector.signXadesBes(data, Constants.ENVELOPED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_BES_Enveloped.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesEnveloped]");
   }

   @Test
   public void testSignXadesBesEnvelopedBigFile() throws SCException, IOException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesEnvelopedBigFile]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      File file = new File(inFilename);
      // File-based counterpart of the enveloped test, using the same copy step as the detached
      // BigFile test.
      File resposta = sscConnector.signXadesBes(file, Constants.ENVELOPED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XCAdES_BES_Enveloped_BigFile.xml");
      FileUtil.copyFile(resposta, new File(destFilename));
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesEnvelopedBigFile]");
   }
   
   
   @Test
   public void testSignXadesBesEnveloping() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesEnveloping]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Same flow with Constants.ENVELOPING; the result again goes straight to disk as returned.
      byte[] resposta = sscConnector.signXadesBes(data, Constants.ENVELOPING);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_BES_Enveloping.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesEnveloping]");
   }

   @Test
   public void testSignXadesBesEnvelopingBigFile() throws SCException, IOException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesBesEnvelopingBigFile]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      File file = new File(inFilename);
      File resposta = sscConnector.signXadesBes(file, Constants.ENVELOPING);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XCAdES_BES_Enveloping_BigFile.xml");
      FileUtil.copyFile(resposta, new File(destFilename));
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesBesEnvelopingBigFile]");
   }


}
