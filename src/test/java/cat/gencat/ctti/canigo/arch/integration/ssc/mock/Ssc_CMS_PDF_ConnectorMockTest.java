/*
 * Unit tests for the connector's PDF CMS signing method (signCmsPDF), with the PDF builder factory
 * replaced by a Mockito static mock. Each test stubs a SmartSignResponse with chosen result codes
 * and a signature string. That response is wired into a request returned by a mocked PDF builder,
 * which the factory hands out for the attached and detached types. Success tests expect the
 * connector to return that string unchanged. Failure tests use an invalid major or minor code, or
 * an unknown type, and expect SCException. Unlike the plain CMS tests, the result is a String and
 * there is no detached-hash case.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms.factory.PDF_CMS_SmartSignRequestBuilderFactory;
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

public class Ssc_CMS_PDF_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {
    
    /**
     * Sets the log4j2 configuration path from the classpath resource, then fills the inherited
     * static log field. A missing resource makes getResource return null and fails class setup.
     */
    @BeforeClass
    public static void setLogger() {        
        System.setProperty(
                "log4j.configurationFile",
                Ssc_CMS_PDF_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
        log = LoggerFactory.getLogger(Ssc_CMS_PDF_ConnectorMockTest.class);
    }
    
    /**
     * signCMSPDF - Resultat correcte (Attached)
     * @throws Exception
     */
    @Test
    public void testSignCMSPDFAttached() throws Exception {
        log.info("[INI][testSignCMSPDFAttached]");
        // Attached and detached are the only types whose factory call is stubbed in
        // setUpTestSignCMSPDF.
        int tipusSignatura = Constants.ATTACHED;        
        testSignCMSPDF(tipusSignatura);
        log.info("[FIN][testSignCMSPDFAttached]");
    }
    
    /**
     * signCMSPDF - Resultat correcte (Detached)
     * @throws Exception
     */
    @Test
    public void testSignCMSPDFDetached() throws Exception {
        log.info("[INI][testSignCMSPDFDetached]");
        int tipusSignatura = Constants.DETACHED;        
        testSignCMSPDF(tipusSignatura);
        log.info("[FIN][testSignCMSPDFDetached]");
    }
    
    /**
     * signCMSPDF - Tipus signatura incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");
        // -1 matches no signature-type constant, and no static mock is open, so the real factory
        // path must end in SCException for the test to pass.
        int tipusSignatura = -1;
        String dataToSign = "dataToSign";
        String pdfSignatureInfo = "pdfSignatureInfo";
        sscConnector.signCmsPDF(dataToSign, tipusSignatura, pdfSignatureInfo);
        // Only reached if signCmsPDF returns normally, which makes the test fail.
        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }
    
    /**
     * signCMSPDF - Resultat major incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");
        String dataToSign = "dataToSign";
        // A null pdfSignatureInfo is passed both to the builder stub and to the connector call.
        // Mockito matches null to null, so the stubbed request is still returned.
        String pdfSignatureInfo = null;
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<PDF_CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CMS_SmartSignRequestBuilderFactory.class)) {
            // Invalid major code with a success minor code, so only the major-code check can throw
            // the expected SCException.
            setUpTestSignCMSPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
            sscConnector.signCmsPDF(dataToSign, Constants.DETACHED, pdfSignatureInfo);
        }
        log.info("[FIN][testResulMajorIncorrecte]");
    }
    
    /**
     * signCMSPDF - Resultat minor incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");
        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<PDF_CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CMS_SmartSignRequestBuilderFactory.class)) {
            // Success major code with an invalid minor code, isolating the minor-code check.
            setUpTestSignCMSPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");         
            sscConnector.signCmsPDF(dataToSign, Constants.DETACHED, pdfSignatureInfo);            
        }
        log.info("[FIN][testResulMinorIncorrecte]");
    }
    
    /*
     *  AUXILIAR METHODS
     */
    
    /**
     * signCMSPDF
     * @param tipusSignatura
     * @throws Exception
     */
    private void testSignCMSPDF(int tipusSignatura) throws Exception {
        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        String pdfSignatureInfo = null;
        // Closed by try-with-resources, so the real factory comes back once this helper returns.
        try (MockedStatic<PDF_CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CMS_SmartSignRequestBuilderFactory.class)) {
            setUpTestSignCMSPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64);            
            String resposta = sscConnector.signCmsPDF(dataToSign, tipusSignatura, pdfSignatureInfo);
            verifySignCMSPDF(signatureBase64, resposta);
        }
    }
    
    /**
     * signCmsPDF
     * @param signatureBase64
     * @param resposta
     */
    private void verifySignCMSPDF(String signatureBase64, String resposta) {
        Assert.assertNotNull(resposta);
        // The connector's String result must be exactly the stubbed string, with no Base64
        // decoding, unlike the byte[] check in the plain CMS test.
        Assert.assertEquals(signatureBase64, resposta);
    } 
    
    /**
     * setUpTestSignCMSPDF
     * @param theMock
     * @param dataToSign
     * @param pdfSignatureInfo
     * @param signatureBase64
     * @throws Exception
     */    
    private void setUpTestSignCMSPDF(MockedStatic<PDF_CMS_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signatureBase64) throws Exception {
        // Success major and minor codes, used by the two typed success tests.
        setUpTestSignCMSPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", 
                            "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }
    
    /**
     * setUpTestSignCMSPDF
     * @param theMock
     * @param dataToSign
     * @param pdfSignatureInfo
     * @param signatureBase64
     * @param resultMajor
     * @param resultMinor
     * @param resultMessage
     * @throws Exception
     */
    private void setUpTestSignCMSPDF(MockedStatic<PDF_CMS_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signatureBase64, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        // The returned response must be a mock, since the next lines stub its getters with
        // Mockito.when.
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        Mockito.when(smartSignResponse.getSignatureBase64()).thenReturn(signatureBase64);
        // Both getters return the same string, so the equality in verifySignCMSPDF holds whichever
        // of the two the connector reads.
        Mockito.when(smartSignResponse.getDocumentWithSignaturePdf()).thenReturn(signatureBase64);
        
        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);        
        SmartSignRequestPdfBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestPdfBuilder.class);
        // The stub matches only this exact data and pdfSignatureInfo pair. Different arguments
        // yield null from the mocked builder.
        Mockito.when(smartSignRequestBuilder.build(dataToSign, pdfSignatureInfo)).thenReturn(smartSignRequest);
        // Host, distinguished name, dipositari and rol come from the connector, so the stub
        // applies only if signCmsPDF forwards the same values. A type other than ATTACHED or
        // DETACHED gets null from the static mock.
        theMock.when(() -> PDF_CMS_SmartSignRequestBuilderFactory.getPDF_CMS_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> PDF_CMS_SmartSignRequestBuilderFactory.getPDF_CMS_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);        
    }      

}
