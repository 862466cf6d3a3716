/*
 * Tests the connector's signXadesT method by replacing the static XCAdES-T builder factory with a
 * Mockito static mock for the duration of each case. The connector receives a mocked builder whose
 * request is prepared by the base class from a response with stubbed result codes and signature
 * accessors. Success cases drive type codes 1 to 4 through testSignXCADEST and compare the
 * returned bytes with the stubbed string. Failure cases expect SCException for type -1 or for a
 * result major that is not the success URN.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.factory.XCAdES_T_SmartSignRequestBuilderFactory;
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

public class Ssc_XCADES_T_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

  /**
   * Sets the log4j configuration property before the logger is obtained, so the test configuration
   * is known when logging first configures itself. The static log field it assigns comes from the
   * base class.
   */
  @BeforeClass
  public static void setLogger() {
    System.setProperty("log4j.configurationFile", Ssc_XCADES_T_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
    log = LoggerFactory.getLogger(Ssc_XCADES_T_ConnectorMockTest.class);
  }

  @Test
  public void testSignXCADESTDetached() throws Exception {
    log.info("[INI][testSignXCADESTDetached]");
    testSignXCADEST(1);
    log.info("[FIN][testSignXCADESTDetached]");
  }

  @Test
  public void testSignXCADESTDetachedHash() throws Exception {
    log.info("[INI][testSignXCADESTDetached_Hash]");
    testSignXCADEST(2);
    log.info("[FIN][testSignXCADESTDetached_Hash]");
  }

  @Test
  public void testSignXCADESTEnveloped() throws Exception {
    log.info("[INI][testSignXCADESTEnveloped]");
    testSignXCADEST(3);
    log.info("[FIN][testSignXCADESTEnveloped]");
  }

  @Test
  public void testSignXCADESTEnveloping() throws Exception {
    log.info("[INI][testSignXCADESTEnveloping]");
    testSignXCADEST(4);
    log.info("[FIN][testSignXCADESTEnveloping]");
  }

  @Test(expected = SCException.class)
  public void testTipusSignaturaIncorrecte() throws Exception {
    log.info("[INI][testTipusSignaturaIncorrecte]");
    // A type code outside the accepted set; no factory mock is active, and the test requires
    // signXadesT to raise SCException.
    final int tipusSignatura = -1;
    final String dataToSign = "dataToSign";
    sscConnector.signXadesT(dataToSign, tipusSignatura);
    // Reached only if no exception is thrown, in which case JUnit fails the test.
    log.info("[FIN][testTipusSignaturaIncorrecte]");
  }

  @Test(expected = SCException.class)
  public void testResulMajorIncorrecte() throws Exception {
    log.info("[INI][testResulMajorIncorrecte]");
    final String dataToSign = "dataToSign";
    final String signatureBase64 = "signatureBase64";
    try (MockedStatic<XCAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_T_SmartSignRequestBuilderFactory.class)) {
      // The minor code is valid here, so the expected SCException must follow from the wrong major
      // code alone.
      setUpTestSignXCADEST(theMock, dataToSign, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
      sscConnector.signXadesT(dataToSign, Constants.DETACHED_HASH);
    }
    log.info("[FIN][testResulMajorIncorrecte]");
  }

  /**
   * The try-with-resources keeps the static mock scoped to this call. Closing it restores the real
   * factory, so later tests can call mockStatic on the same class again on this thread.
   */
  private void testSignXCADEST(final int tipusSignatura) throws Exception {
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XCAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_T_SmartSignRequestBuilderFactory.class)) {
      setUpTestSignXCADEST(theMock, dataToSign, signatureXMLBase64);
      // The result should be the bytes of the stubbed signature string, whichever of the four type
      // codes is used.
      final byte[] resposta = sscConnector.signXadesT(dataToSign, tipusSignatura);
      verifySignXCADEST(signatureXMLBase64, resposta);
    }
  }

  private void verifySignXCADEST(final String signatureXMLBase64, final byte[] resposta) {
    Assert.assertNotNull(resposta);
    // Decoded with the default charset; the ASCII test string comes back equal to the stubbed
    // value.
    Assert.assertEquals(signatureXMLBase64, new String(resposta));
  }

  private void setUpTestSignXCADEST(MockedStatic<XCAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64) throws Exception {
    // Success variant: it passes the success major URN, the ValidSignature_OnAllDocuments minor
    // URN and a fixed message to the full setup.
    setUpTestSignXCADEST(theMock, dataToSign, signatureXMLBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
  }

  private void setUpTestSignXCADEST(MockedStatic<XCAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64, final String resultMajor, final String resultMinor,
      final String resultMessage) throws Exception {
    SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
    // Three accessors return the same string, including getSignatureXmlBase64, so the check holds
    // whichever one the connector reads for the chosen type code.
    Mockito.when(smartSignResponse.getSignatureXml()).thenReturn(signatureXMLBase64);
    Mockito.when(smartSignResponse.getSignatureXmlBase64()).thenReturn(signatureXMLBase64);
    Mockito.when(smartSignResponse.getDocumentWithSignatureXml()).thenReturn(signatureXMLBase64);
    SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);
    SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
    // Matches only the exact dataToSign value; any other argument makes build return null.
    Mockito.when(smartSignRequestBuilder.build(dataToSign)).thenReturn(smartSignRequest);
    // Five stubs, ATTACHED through ENVELOPING, each keyed on one type constant and the connector's
    // own host, distinguished name, dipositari and rol. The mocked builder is returned only when
    // the connector passes exactly those values; otherwise the static mock returns null.
    theMock.when(() -> XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(Constants.DETACHED_HASH, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(Constants.ENVELOPED, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(Constants.ENVELOPING, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
  }

}
