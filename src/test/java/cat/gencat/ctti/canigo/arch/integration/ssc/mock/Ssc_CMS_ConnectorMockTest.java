/*
 * Unit tests for the connector's CMS signing method (signCms), run without calling any real
 * signing service. The static builder factory is replaced with a Mockito static mock for the
 * length of each test. For each supported signature type, the factory hands back a mocked request
 * builder. That builder returns a request wired to a stubbed SmartSignResponse carrying chosen
 * result codes and a signature string. Success tests check that the returned bytes equal the
 * Base64 decoding of that string. Failure tests put a non-success major or minor code in the
 * response, or pass an unknown signature type, and expect SCException.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.factory.CMS_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.util.Arrays;

import org.apache.axis.encoding.Base64;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.slf4j.LoggerFactory;

public class Ssc_CMS_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {
    
    /**
     * Runs once before any test in the class and points log4j2 at the test configuration resource.
     * getResource returns null if /log4j2/log4j2.xml is not on the test classpath, so class setup
     * would then fail with a NullPointerException.
     */
    @BeforeClass
    public static void setLogger() {        
        // The property is set before LoggerFactory.getLogger is called so that the logger obtained
        // next can see it.
        System.setProperty(
                "log4j.configurationFile",
                Ssc_CMS_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
        // Assigns the static log field inherited from Ssc_Base_ConnectorMockTest, which every test
        // here uses for its INI/FIN markers.
        log = LoggerFactory.getLogger(Ssc_CMS_ConnectorMockTest.class);
    }    
    
    /**
     * signCMS - Resultat correcte (Attached)
     * @throws Exception
     */
    @Test
    public void testSignCMSAttached() throws Exception {
        log.info("[INI][testSignCMSAttached]");
        // The attached, detached and detached-hash tests differ only in this constant; all three
        // share testSignCMS and the same stubbed success response.
        int tipusSignatura = Constants.ATTACHED;        
        testSignCMS(tipusSignatura);
        log.info("[FIN][testSignCMSAttached]");
    }
    
    /**
     * signCMS - Resultat correcte (Detached)
     * @throws Exception
     */
    @Test
    public void testSignCMSDetached() throws Exception {
        log.info("[INI][testSignCMSDetached]");
        int tipusSignatura = Constants.DETACHED;        
        testSignCMS(tipusSignatura);
        log.info("[FIN][testSignCMSDetached]");
    }
    
    /**
     * signCMS - Resultat correcte (Detached Hash)
     * @throws Exception
     */
    @Test
    public void testSignCMSDetachedHash() throws Exception {
        log.info("[INI][testSignCMSDetachedHash]");
        int tipusSignatura = Constants.DETACHED_HASH;        
        testSignCMS(tipusSignatura);
        log.info("[FIN][testSignCMSDetachedHash]");
    }    
    
    /**
     * signCMS - Tipus signatura incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");
        // -1 is none of the signature-type constants. No static mock is opened, so the call
        // reaches the real factory, and the test passes only if signCms lets an SCException
        // escape.
        int tipusSignatura = -1;
        String dataToSign = "dataToSign";
        sscConnector.signCms(dataToSign, tipusSignatura);
        // Reached only when no exception is thrown, and in that case the test fails.
        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }
    
    /**
     * signCMS - Resultat major incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");
        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CMS_SmartSignRequestBuilderFactory.class)) {
            // Only the major code is made invalid, while the minor code keeps its success value.
            // The expected SCException can therefore come only from the major-code check.
            setUpTestSignCMS(theMock, dataToSign, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");            
            sscConnector.signCms(dataToSign, Constants.DETACHED_HASH);
        }
        log.info("[FIN][testResulMajorIncorrecte]");
    }
    
    /**
     * signCMS - Resultat minor incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");
        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CMS_SmartSignRequestBuilderFactory.class)) {
            // The reverse of the previous test: major is Success and minor is invalid, so the
            // exception must come from the minor-code check.
            setUpTestSignCMS(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");         
            sscConnector.signCms(dataToSign, Constants.DETACHED_HASH);            
        }
        log.info("[FIN][testResulMinorIncorrecte]");
    }           
    
    /*
     *  AUXILIAR METHODS
     */
    
    /**
     * signCMS
     * @param tipusSignatura
     * @throws Exception
     */
    private void testSignCMS(int tipusSignatura) throws Exception {
        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        // The static mock is active only on this thread and only until the try block closes it,
        // after which the real factory is restored for later tests.
        try (MockedStatic<CMS_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CMS_SmartSignRequestBuilderFactory.class)) {
            setUpTestSignCMS(theMock, dataToSign, signatureBase64);            
            byte[] resposta = sscConnector.signCms(dataToSign, tipusSignatura);
            // The stubbed signature string goes in, and the connector's decoded byte[] comes out
            // to be compared.
            verifySignCMS(signatureBase64, resposta);
        }
    }
    
    /**
     * signCMS
     * @param signatureBase64
     * @param resposta
     */
    private void verifySignCMS(String signatureBase64, byte[] resposta) {
        Assert.assertNotNull(resposta);
        // Comparing Arrays.toString renderings checks the bytes element by element. assertEquals
        // on the two arrays themselves would compare references and fail even for identical
        // content.
        Assert.assertEquals(Arrays.toString(Base64.decode(signatureBase64)), Arrays.toString(resposta));
    }    
    
    /**
     * setUpTestSignCMS
     * @param theMock
     * @param dataToSign
     * @param signatureBase64
     * @throws Exception
     */
    private void setUpTestSignCMS(MockedStatic<CMS_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureBase64) throws Exception {
        // Supplies the success major and minor codes, so the three typed success tests only need
        // data and signature.
        setUpTestSignCMS(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }

    /**
     * setUpTestSignCMS
     * @param theMock
     * @param dataToSign
     * @param signatureBase64
     * @param resultMajor
     * @param resultMinor
     * @param resultMessage
     * @throws Exception
     */
    private void setUpTestSignCMS(MockedStatic<CMS_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureBase64, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        // The inherited helper must return a Mockito mock, since Mockito.when on the next line
        // works only on mocks.
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        Mockito.when(smartSignResponse.getSignatureBase64()).thenReturn(signatureBase64);
        
        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);        
        SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
        // Matches only the exact dataToSign string. Any other argument makes the mocked builder
        // return null instead of the request.
        Mockito.when(smartSignRequestBuilder.build(dataToSign)).thenReturn(smartSignRequest);
        // Stubbed once for each of the three types. Host, distinguished name, dipositari and rol
        // are read from the connector itself, so the stub matches only when signCms forwards those
        // same values; any other combination gets null from the static mock.
        theMock.when(() -> CMS_SmartSignRequestBuilderFactory.getCMS_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> CMS_SmartSignRequestBuilderFactory.getCMS_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> CMS_SmartSignRequestBuilderFactory.getCMS_SmartSignRequestBuilder(Constants.DETACHED_HASH, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    }    
    
}
