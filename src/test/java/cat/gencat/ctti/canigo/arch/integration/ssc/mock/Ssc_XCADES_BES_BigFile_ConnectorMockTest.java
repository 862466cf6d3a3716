/*
 * Unit tests for the connector's file-based XAdES-BES signing method (signXadesBes on a File),
 * with the big-file request builder factory replaced by a Mockito static mock. The mocked builder
 * is stubbed for the file's path and returns a request tied to a stubbed SmartSignResponse. That
 * response's signature, signature XML and document-with-signature XML getters all return one
 * string. Success tests for the detached, enveloped and enveloping types check the returned File.
 * Its path must equal that string for type 4, and for any other type it must contain the
 * XCAdES_BES_SmartFileResponseBuilderFactory class name. Failure tests use an invalid major or
 * minor code, or an unknown type, and expect SCException.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartFileResponseBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.slf4j.LoggerFactory;

public class Ssc_XCADES_BES_BigFile_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {
    
    /**
     * Points log4j2 at the classpath configuration before fetching the logger into the inherited
     * static field. Class setup fails with a NullPointerException if the resource is absent.
     */
    @BeforeClass
    public static void setLogger() {        
        System.setProperty(
                "log4j.configurationFile",
                Ssc_XCADES_BES_BigFile_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
        log = LoggerFactory.getLogger(Ssc_XCADES_BES_BigFile_ConnectorMockTest.class);
    }
    
    /**
     * signXADES_BES_BigFile - Resultat correcte (Detached)
     * @throws Exception
     */
    @Test
    public void testSignXCADESBESBigFileDetached() throws Exception {
        log.info("[INI][testSignXCADESBESBigFileDetached]");
        // Detached, enveloped and enveloping each run through testSignXCADESBESBigFile, which
        // chooses its assertion by type.
        int tipusSignatura = Constants.DETACHED;
        testSignXCADESBESBigFile(tipusSignatura);
        log.info("[FIN][testSignXCADESBESBigFileDetached]");
    }    
    
    /**
     * signXADES_BES_BigFile - Resultat correcte (Enveloped)
     * @throws Exception
     */
    @Test
    public void testSignXCADESBESBigFileEnveloped() throws Exception {
        log.info("[INI][testSignXCADESBESBigFileEnveloped]");
        int tipusSignatura = Constants.ENVELOPED;
        testSignXCADESBESBigFile(tipusSignatura);
        log.info("[FIN][testSignXCADESBESBigFileEnveloped]");
    }
    
    /**
     * signXADES_BES_BigFile - Resultat correcte (Enveloping)
     * @throws Exception
     */
    @Test
    public void testSignXCADESBESBigFileEnveloping() throws Exception {
        log.info("[INI][testSignXCADESBESBigFileEnveloping]");
        int tipusSignatura = Constants.ENVELOPING;
        testSignXCADESBESBigFile(tipusSignatura);
        log.info("[FIN][testSignXCADESBESBigFileEnveloping]");
    }
    
    /**
     * signXadesBes - Tipus signatura incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");
        // -1 is no known type. With no static mock open, the real factory path must raise
        // SCException.
        int tipusSignatura = -1;
        // The File only names a relative path, and these tests never create it. Only its path
        // string matters to the builder stub.
        File dataToSign = new File("dataToSign");
        sscConnector.signXadesBes(dataToSign, tipusSignatura);
        // Executed only if no exception occurs, which fails the test.
        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }
    
    /**
     * signXadesBes (Detached) - Resultat major incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");
        File dataToSign = new File("dataToSign");
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
            // A bad major code with a good minor code, so the expected exception comes from the
            // major-code check.
            setUpTestSignXCADESBESBigFile(theMock, dataToSign, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
            sscConnector.signXadesBes(dataToSign, Constants.DETACHED);
        }
        log.info("[FIN][testResulMajorIncorrecte]");
    }
    
    /**
     * signXadesBes (Detached) - Resultat minor incorrecte
     * @throws Exception
     */
    @Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");
        File dataToSign = new File("dataToSign");
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
            // A good major code with a bad minor code, so the exception comes from the minor-code
            // check.
            setUpTestSignXCADESBESBigFile(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");         
            sscConnector.signXadesBes(dataToSign, Constants.DETACHED);
        }
        log.info("[FIN][testResulMinorIncorrecte]");
    }    
    
    /*
     *  AUXILIAR METHODS
     */
    
    /**
     * testSignXCADESBESBigFile
     * @param tipusSignatura
     * @throws Exception
     */
    private void testSignXCADESBESBigFile(int tipusSignatura) throws Exception {        
        File dataToSign = new File("dataToSign");
        String signatureBase64 = "signatureBase64";
        // The static mock lives until the try block ends and then restores the real factory for
        // this thread.
        try (MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(XCAdES_BES_SmartSignRequestBuilderFactory.class)) {
            setUpTestSignXCADESBESBigFile(theMock, dataToSign, signatureBase64);            
            File resposta = sscConnector.signXadesBes(dataToSign, tipusSignatura);
            verifySignXCADESBESBigFile(tipusSignatura, signatureBase64, resposta);
        }
    }
    
    /**
     * verifySignXCADESBESBigFile
     * @param tipusSignatura
     * @param signatureBase64
     * @param resposta
     */
    private void verifySignXCADESBESBigFile(int tipusSignatura, String signatureBase64, File resposta) {
        // The fully qualified name of the file-response factory class, used as the substring
        // expected in non-type-4 result paths.
        String filename = XCAdES_BES_SmartFileResponseBuilderFactory.class.getName();
        Assert.assertNotNull(resposta);
        // The literal 4 is checked against the signature type. For that type the result must be a
        // File built from the stubbed string itself; File equality compares paths, so the path
        // must be exactly "signatureBase64".
        if (tipusSignatura == 4) {
            Assert.assertEquals(new File(new String(signatureBase64)), resposta);
        } else {
            // For every other type, only the path's content is checked, so any location whose path
            // includes the factory class name passes.
            Assert.assertTrue(resposta.getPath().contains(filename));
        }        
    }
    
    /**
     * setUpTestSignXCADESBESBigFile
     * @param theMock
     * @param dataToSign
     * @param signatureBase64
     * @throws Exception 
     */
    private void setUpTestSignXCADESBESBigFile(MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock, File dataToSign, String signatureBase64) throws Exception {
        // Fills in success major and minor codes for the three typed success tests.
        setUpTestSignXCADESBESBigFile(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }
    
    /**
     * setUpTestSignXCADESBESBigFile
     * @param theMock
     * @param dataToSign
     * @param signatureBase64
     * @param resultMajor
     * @param resultMinor
     * @param resultMessage
     * @throws Exception
     */
    private void setUpTestSignXCADESBESBigFile(MockedStatic<XCAdES_BES_SmartSignRequestBuilderFactory> theMock, File dataToSign, String signatureBase64, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        // The inherited helper's response must be a mock, since its getters are stubbed with
        // Mockito.when below.
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        Mockito.when(smartSignResponse.getSignatureBase64()).thenReturn(signatureBase64);
        Mockito.when(smartSignResponse.getSignatureXml()).thenReturn(signatureBase64);
        // The same string is returned from all three getters, so the connector gets it whichever
        // getter a given type reads.
        Mockito.when(smartSignResponse.getDocumentWithSignatureXml()).thenReturn(signatureBase64);
        
        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);        
        SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
        // The builder is stubbed for dataToSign.getPath(), which here is "dataToSign", rather than
        // for the File. A different path string gives null.
        Mockito.when(smartSignRequestBuilder.build(dataToSign.getPath())).thenReturn(smartSignRequest);
        // One stub per type, each with the connector's own host, distinguished name, dipositari
        // and rol. The static mock returns null for any other argument combination.
        theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_BigFile_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_BigFile_SmartSignRequestBuilder(Constants.ENVELOPED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_BigFile_SmartSignRequestBuilder(Constants.ENVELOPING, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    } 

}
