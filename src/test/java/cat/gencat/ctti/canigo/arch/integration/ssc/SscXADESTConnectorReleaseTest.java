/*
 * Release checks that sign sample input as XAdES-T through the Spring-wired SSC connector in the
 * detached, enveloped and enveloping modes, plus a detached signature over a hash file. Each test
 * reads its input, Base64-encodes it, calls signXadesT with a mode constant, asserts a non-null
 * byte array and writes it under the XAdES output directory. Only the in-memory String overload is
 * exercised here.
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
 * Release tests for XAdES-T signatures through the SSC connector.
 * 
 * The signed files are written to the XAdES signatures output directory. Disabled by default; run them manually.
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"../../core/config/canigo-core.xml"})
@Ignore
public class SscXADESTConnectorReleaseTest extends SscBaseConnectorReleaseTest {

   private static final Logger log = LoggerFactory.getLogger(SscXADESTConnectorReleaseTest.class);
   
   // Comes from the canigo-core.xml context. The non-null assertion at the start of each test
   // turns a wiring failure into a clear assertion failure.
   @Autowired
   private SscConnector sscConnector;
   
   @Test
   public void testSignXadesTDetached() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesTDetached]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      // The file is read fully into memory and Base64-encoded, because signXadesT is called with a
      // String of encoded content.
      String data = Util.readBinaryFileB64(inFilename);
      // The mode constant is the only input that differs between the three document tests.
      byte[] resposta = sscConnector.signXadesT(data, Constants.DETACHED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_T_Detached.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesTDetached]");
   }
   
   @Test
   public void testSignXadesTDetached_Hash() throws SCException {
      String filename = "hash.bin";
      log.info("[INI][testSignXadesTDetached_Hash]");
      Assert.assertNotNull(sscConnector);
      // This test reads hash.bin from the hash directory, whereas the XAdES-BES hash test reads
      // hashB64.txt. Either way, the bytes are Base64-encoded before sending.
      String inFilename = getInFilename(HASH_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // DETACHED_HASH is paired with the hash input. The result gets its own _hash suffix so it is
      // kept apart from the detached document output.
      byte[] resposta = sscConnector.signXadesT(data, Constants.DETACHED_HASH);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_T_Detached_hash.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesTDetached_Hash]");
   }
   
   @Test
   public void testSignXadesTEnveloped() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesTEnveloped]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Same path as the detached test with Constants.ENVELOPED. The bytes are written unchanged
      // under the XAdES output directory.
      byte[] resposta = sscConnector.signXadesT(data, Constants.ENVELOPED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_T_Enveloped.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesTEnveloped]");
   }
   
   
   @Test
   public void testSignXadesTEnveloping() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXadesTEnveloping]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Same path with Constants.ENVELOPING. An SCException from the connector fails the test
      // before anything is written.
      byte[] resposta = sscConnector.signXadesT(data, Constants.ENVELOPING);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XADES_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XAdES_T_Enveloping.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXadesTEnveloping]");
   }
   
}
