/*
 * Release checks that sign sample input as XML-DSig through the Spring-wired SSC connector in the
 * detached, enveloped and enveloping modes, plus a detached signature over a hash file. Each test
 * reads its input, Base64-encodes it, calls signXMLSig with a mode constant, asserts a non-null
 * byte array and writes it under the XML signatures output directory rather than the XAdES one.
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
 * Release tests for XML-DSig signatures through the SSC connector.
 * 
 * The signed files are written to the XML signatures output directory. Disabled by default; run them manually.
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"../../core/config/canigo-core.xml"})
@Ignore
public class SscXMLDsigConnectorReleaseTest extends SscBaseConnectorReleaseTest {

   private static final Logger log = LoggerFactory.getLogger(SscXMLDsigConnectorReleaseTest.class);
   
   // Wired from the canigo-core.xml context. Each test asserts it is non-null before using it, so
   // a missing bean fails clearly.
   @Autowired
   private SscConnector sscConnector;
   
   @Test
   public void testSignXMLDsigDetached() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXMLDsigDetached]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      // The String overload of signXMLSig receives Base64 text, so the whole file is read into
      // memory and encoded here.
      String data = Util.readBinaryFileB64(inFilename);
      // Constants.DETACHED selects the mode. The returned bytes are written to disk exactly as
      // received.
      byte[] resposta = sscConnector.signXMLSig(data, Constants.DETACHED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XML_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XML_Detached.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXMLDsigDetached]");
   }
   
   @Test
   public void testSignXMLDsigDetached_Hash() throws SCException {
      // hash.bin is taken from the hash input directory and Base64-encoded like a document.
      String filename = "hash.bin";
      log.info("[INI][testSignXMLDsigDetached_Hash]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(HASH_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // DETACHED_HASH is used for the hash input. The output suffix adds _hash so it is kept apart
      // from the detached document result.
      byte[] resposta = sscConnector.signXMLSig(data, Constants.DETACHED_HASH);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XML_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XML_Detached_hash.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXMLDsigDetached_Hash]");
   }
   
   @Test
   public void testSignXMLDsigEnveloped() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXMLDsigEnveloped]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Only the ENVELOPED constant and the output suffix differ from the detached test.
      byte[] resposta = sscConnector.signXMLSig(data, Constants.ENVELOPED);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XML_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XML_Enveloped.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXMLDsigEnveloped]");
   }

   
   
   @Test
   public void testSignXMLDsigEnveloping() throws SCException {
      String filename = "Demo.xml";
      log.info("[INI][testSignXMLDsigEnveloping]");
      Assert.assertNotNull(sscConnector);
      String inFilename = getInFilename(DOCS_TO_SIGN_PATH_IN, filename);
      log.info("[INFO][Arxiu a signar: " + inFilename);
      String data = Util.readBinaryFileB64(inFilename);
      // Only the ENVELOPING constant and the output suffix differ. An SCException stops the test
      // before anything is written.
      byte[] resposta = sscConnector.signXMLSig(data, Constants.ENVELOPING);
      Assert.assertNotNull(resposta);
      String destFilename = getDestFilename(XML_SIGNATURES_PATH_OUT + SEPARADOR_PATH, filename, "_Signature_XML_Enveloping.xml");
      Util.writeBinaryFile(destFilename, resposta);
      log.info("[INFO][Arxiu signat: " + destFilename);
      log.info("[FIN][testSignXMLDsigEnveloping]");
   }

 
   

}
