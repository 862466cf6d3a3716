/*
 * Tests the connector's signXMLSig method with the static XML builder factory replaced by a
 * Mockito static mock. Each mocked case wires the factory to a mocked builder, and that builder
 * returns a request the base class builds from a response with stubbed result codes and signature
 * text. Success cases send type codes 1 to 4 through testSignXML and compare the returned bytes
 * with that text. Failure cases expect SCException for type -1 or for a result major that is not
 * the success URN.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.factory.XML_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;


import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.slf4j.LoggerFactory;

public class Ssc_XML_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

  /**
   * Sets the log4j configuration property before the logger is fetched, so the test configuration
   * is known when logging first configures itself. The static log field it assigns is shared with
   * the base class.
   */
  @BeforeClass
  public static void setLogger() {
    System.setProperty("log4j.configurationFile", Ssc_XML_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
    log = LoggerFactory.getLogger(Ssc_XML_ConnectorMockTest.class);
  }

  @Test
  public void testSignXMLDetached() throws Exception {
    log.info("[INI][testSignXMLDetached]");
    testSignXML(1);
    log.info("[FIN][testSignXMLDetached]");
  }

  @Test
  public void testSignXMLDetachedHash() throws Exception {
    log.info("[INI][testSignXMLDetachedHash]");
    testSignXML(2);
    log.info("[FIN][testSignXMLDetachedHash]");
  }

  @Test
  public void testSignXMLEnveloped() throws Exception {
    log.info("[INI][testSignXCADESTEnveloped]");
    testSignXML(3);
    log.info("[FIN][testSignXCADESTEnveloped]");
  }

  @Test
  public void testSignXMLEnveloping() throws Exception {
    log.info("[INI][testSignXCADESTEnveloping]");
    testSignXML(4);
    log.info("[FIN][testSignXCADESTEnveloping]");
  }

  @Test(expected = SCException.class)
  public void testTipusSignaturaIncorrecte() throws Exception {
    log.info("[INI][testTipusSignaturaIncorrecte]");
    // No factory mock is active; the test passes only if signXMLSig throws SCException for -1.
    final int tipusSignatura = -1;
    final String dataToSign = "dataToSign";
    sscConnector.signXMLSig(dataToSign, tipusSignatura);
    // Runs only when no exception occurs, in which case JUnit reports the test as failed.
    log.info("[FIN][testTipusSignaturaIncorrecte]");
  }

  @Test(expected = SCException.class)
  public void testResulMajorIncorrecte() throws Exception {
    log.info("[INI][testResulMajorIncorrecte]");
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XML_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XML_SmartSignRequestBuilderFactory.class)) {
      // The minor code is the valid one, so the expected SCException rests on the wrong major code
      // alone.
      setUpTestSignXML(theMock, dataToSign, signatureXMLBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
      sscConnector.signXMLSig(dataToSign, Constants.DETACHED_HASH);
    }
    log.info("[FIN][testResulMajorIncorrecte]");
  }

  /**
   * Shared body of the success tests. The static mock exists only inside the try block, and
   * closing it lets the next test mock the same class again on this thread.
   */
  private void testSignXML(final int tipusSignatura) throws Exception {
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XML_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XML_SmartSignRequestBuilderFactory.class)) {
      setUpTestSignXML(theMock, dataToSign, signatureXMLBase64);
      // The stubs make every type code lead to the same mocked builder, so the response bytes
      // should match the stubbed text.
      final byte[] resposta = sscConnector.signXMLSig(dataToSign, tipusSignatura);
      verifySignXML(signatureXMLBase64, resposta);
    }
  }

  private void verifySignXML(final String signatureXMLBase64, final byte[] resposta) {
    // Decodes with the platform default charset; the ASCII test value survives the round trip
    // unchanged.
    final String respostaStr = new String(resposta);
    Assert.assertNotNull(resposta);
    Assert.assertEquals(signatureXMLBase64, respostaStr);
  }

  private void setUpTestSignXML(MockedStatic<XML_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64) throws Exception {
    // Success variant: it forwards the success major URN, the ValidSignature_OnAllDocuments minor
    // URN and a fixed message.
    setUpTestSignXML(theMock, dataToSign, signatureXMLBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
  }

  private void setUpTestSignXML(MockedStatic<XML_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64, final String resultMajor, final String resultMinor,
      final String resultMessage) throws Exception {
    SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
    // Both accessors return the same string, so the assertion holds whichever one the connector
    // uses for a given type code.
    Mockito.when(smartSignResponse.getSignatureXml()).thenReturn(signatureXMLBase64);
    Mockito.when(smartSignResponse.getDocumentWithSignatureXml()).thenReturn(signatureXMLBase64);
    // The base-class helper is given the stubbed response, linking it to the request the builder
    // returns.
    SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);
    SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
    // Stubbed only for the exact dataToSign value; other input makes build return null.
    Mockito.when(smartSignRequestBuilder.build(dataToSign)).thenReturn(smartSignRequest);
    // Five stubs cover ATTACHED, DETACHED, DETACHED_HASH, ENVELOPED and ENVELOPING. Each matches
    // only when the connector passes its own host, distinguished name, dipositari and rol
    // unchanged. Any other call returns null from the static mock.
    theMock.when(() -> XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(),
        sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(),
        sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(Constants.DETACHED_HASH, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(),
        sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(Constants.ENVELOPED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(),
        sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(Constants.ENVELOPING, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(),
        sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
  }

}
