/*
 * Tests the connector's signXadesBes method without a real signing service. For each success or
 * result-code case, the static XCAdES-BES builder factory is replaced by a Mockito static mock
 * inside try-with-resources. The connector then gets a mocked builder, and that builder's build
 * call returns a request the base class prepares from a mocked response. Success cases pass type
 * codes 1 to 4 through testSignXCADESBES and check the returned bytes. Failure cases expect
 * SCException for the type code -1 or for a result major or minor that is not a success value.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartSignRequestBuilderFactory;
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

public class Ssc_XCADES_BES_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

  /**
   * Runs once before any test in the class. It points log4j at the test configuration before the
   * logger is fetched, so the file is known when logging first configures itself. If the resource
   * is missing, getResource returns null and the getFile call fails, which stops the class.
   */
  @BeforeClass
  public static void setLogger() {
    System.setProperty("log4j.configurationFile", Ssc_XCADES_BES_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
    // Assigned from a static method, so log is a static field inherited from the base class, and
    // the tests below share it.
    log = LoggerFactory.getLogger(Ssc_XCADES_BES_ConnectorMockTest.class);
  }

  @Test
  public void testSignXCADESBESDetached() throws Exception {
    log.info("[INI][testSignXCADESBESDetached]");
    testSignXCADESBES(1);
    log.info("[FIN][testSignXCADESBESDetached]");
  }

  @Test
  public void testSignXCADESBESDetachedHash() throws Exception {
    log.info("[INI][testSignXCADESBESDetachedHash]");
    testSignXCADESBES(2);
    log.info("[FIN][testSignXCADESBESDetachedHash]");
  }

  @Test
  public void testSignXCADESBESEnveloped() throws Exception {
    log.info("[INI][testSignXCADESBESAttached]");
    testSignXCADESBES(3);
    log.info("[FIN][testSignXCADESBESAttached]");
  }

  @Test
  public void testSignXCADESBESEnveloping() throws Exception {
    log.info("[INI][testSignXCADESBESAttached]");
    testSignXCADESBES(4);
    log.info("[FIN][testSignXCADESBESAttached]");

  }

  @Test(expected = SCException.class)
  public void testTipusSignaturaIncorrecte() throws Exception {
    log.info("[INI][testTipusSignaturaIncorrecte]");
    // No factory mock is set up in this test; it passes only if signXadesBes raises SCException
    // for the type code -1.
    final int tipusSignatura = -1;
    final String dataToSign = "dataToSign";
    sscConnector.signXadesBes(dataToSign, tipusSignatura);
    // This closing log line runs only if the call returns normally, and JUnit then fails the test
    // because SCException was expected.
    log.info("[FIN][testTipusSignaturaIncorrecte]");
  }

  @Test(expected = SCException.class)
  public void testResulMajorIncorrecte() throws Exception {
    log.info("[INI][testResulMajorIncorrecte]");
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
      // The minor code is the valid one and the major code is not, so the expected SCException
      // comes from the major value alone.
      setUpTestSignXCADESBES(theMock, dataToSign, signatureXMLBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
      sscConnector.signXadesBes(dataToSign, Constants.DETACHED_HASH);
    }
    log.info("[FIN][testResulMajorIncorrecte]");
  }

  @Test(expected = SCException.class)
  public void testResulMinorIncorrecte() throws Exception {
    log.info("[INI][testResulMinorIncorrecte]");
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
      // The reverse of the previous test: the major code is the success URN and only the minor
      // code is wrong.
      setUpTestSignXCADESBES(theMock, dataToSign, signatureXMLBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");
      sscConnector.signXadesBes(dataToSign, Constants.DETACHED_HASH);
    }
    log.info("[FIN][testResulMinorIncorrecte]");
  }

  /**
   * Shared body of the four success tests. The static mock is live only inside the try block and
   * is released on close. Without that release, the next test's mockStatic of the same class on
   * this thread would fail.
   */
  private void testSignXCADESBES(final int tipusSignatura) throws Exception {
    final String dataToSign = "dataToSign";
    final String signatureXMLBase64 = "signatureXMLBase64";
    try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
      setUpTestSignXCADESBES(theMock, dataToSign, signatureXMLBase64);
      // With the stubs in place, whatever builder the connector asks for is the mocked one, and
      // the bytes it returns should come from the stubbed response accessors.
      final byte[] resposta = sscConnector.signXadesBes(dataToSign, tipusSignatura);
      verifySignXCADESBES(signatureXMLBase64, resposta);
    }
  }

  private void verifySignXCADESBES(final String signatureXMLBase64, final byte[] resposta) {
    Assert.assertNotNull(resposta);
    // new String uses the platform default charset; the stubbed value is plain ASCII, so it
    // decodes back unchanged.
    Assert.assertEquals(signatureXMLBase64, new String(resposta));
  }

  /**
   * Success variant: it supplies the success major URN, the ValidSignature_OnAllDocuments minor
   * URN and a fixed message to the full setup below.
   */
  private void setUpTestSignXCADESBES(MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64) throws Exception {
    setUpTestSignXCADESBES(theMock, dataToSign, signatureXMLBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
  }

  private void setUpTestSignXCADESBES(MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureXMLBase64, final String resultMajor, final String resultMinor,
      final String resultMessage) throws Exception {
    SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
    // getSignatureXml and getDocumentWithSignatureXml return the same string, so the assertion
    // holds whichever one the connector reads for a given type code.
    Mockito.when(smartSignResponse.getSignatureXml()).thenReturn(signatureXMLBase64);
    Mockito.when(smartSignResponse.getDocumentWithSignatureXml()).thenReturn(signatureXMLBase64);
    // The base-class helper is given the stubbed response, so the request the builder hands out is
    // tied to it.
    SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);
    SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
    // The stub matches only the exact string dataToSign; build with any other input returns null
    // from the mock.
    Mockito.when(smartSignRequestBuilder.build(dataToSign)).thenReturn(smartSignRequest);
    // Each factory stub matches exact arguments: one signature-type constant plus the connector's
    // own host, distinguished name, dipositari and rol. A call with other values falls through to
    // the static mock's default of null. These four stubs cover DETACHED, DETACHED_HASH, ENVELOPED
    // and ENVELOPING.
    theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_SmartSignRequestBuilder(Constants.DETACHED_HASH, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_SmartSignRequestBuilder(Constants.ENVELOPED, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_SmartSignRequestBuilder(Constants.ENVELOPING, sscConnector.getHost(), sscConnector.getDistinguishedname(),
        sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
  }

}
