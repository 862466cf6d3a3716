/*
 * Unit tests for the connector's CAdES-T signing call, with CAdES_T_SmartSignRequestBuilderFactory
 * replaced by a Mockito static mock in each mocked test. The six-argument setup stubs a
 * SmartSignResponse whose getSignatureBase64 returns the expected string. It wraps that response
 * in a stubbed SmartSignRequest and a stubbed SmartSignRequestBuilder, then registers the builder
 * for the ATTACHED, DETACHED and DETACHED_HASH factory calls. The happy-path tests call signCadesT
 * with types 0, 1 and 2 and expect the stubbed string back. The error tests expect SCException for
 * an unknown type or for a bad result code.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.factory.CAdES_T_SmartSignRequestBuilderFactory;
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

public class Ssc_CADES_T_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

	@BeforeClass
	public static void setLogger() {
		System.setProperty("log4j.configurationFile",
				Ssc_CADES_T_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
		log = LoggerFactory.getLogger(Ssc_CADES_T_ConnectorMockTest.class);
	}

    @Test
    public void testSignCADESTAttached() throws Exception {
        log.info("[INI][testSignCADESTAttached]");
        // The int is passed unchanged; it reaches the stubbed builder only if the connector calls
        // the factory with one of the three constants stubbed below, and any other static call on
        // the mock returns null.
        testSignCADEST(0);
        log.info("[FIN][testSignCADESTAttached]");
    }

    @Test
    public void testSignCADESTDetached() throws Exception {
        log.info("[INI][testSignCADESTDetached]");
        testSignCADEST(1);
        log.info("[FIN][testSignCADESTDetached]");
    }

    @Test
    public void testSignCADESTDetachedHash() throws Exception {
        log.info("[INI][testSignCADESTDetachedHash]");
        testSignCADEST(2);
        log.info("[FIN][testSignCADESTDetachedHash]");
    }

    /**
     * Runs without the static mock, so the real factory is used; the test passes only if type -1
     * makes signCadesT throw SCException, and the FIN log below then never runs.
     */
    @Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");

        int tipusSignatura = -1;
        String dataToSign = "dataToSign";
        // execució
        sscConnector.signCadesT(dataToSign, tipusSignatura);

        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }

    @Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");

        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        // Uses DETACHED_HASH, the third stubbed mode; only the major code departs from the success
        // defaults, and try-with-resources closes the static mock even when SCException propagates
        // out.
        try (MockedStatic<CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CAdES_T_SmartSignRequestBuilderFactory.class)) {
        	setUpTestSignCADEST(theMock, dataToSign, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
	        // execució
	        sscConnector.signCadesT(dataToSign, Constants.DETACHED_HASH);
        }

        log.info("[FIN][testResulMajorIncorrecte]");
    }

    @Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");

        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CAdES_T_SmartSignRequestBuilderFactory.class)) {
        	// Valid major code with an invalid minor code, so a failure here can come only from
        	// the minor-code value.
        	setUpTestSignCADEST(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");
	        // execució
	        sscConnector.signCadesT(dataToSign, Constants.DETACHED_HASH);
        }

        log.info("[FIN][testResulMinorIncorrecte]");
    }

    /**
     * Shared body of the three happy-path tests; one builder serves every mode, so the type value
     * changes only which factory stub is matched.
     */
    private void testSignCADEST(int tipusSignatura) throws Exception {
        String dataToSign = "dataToSign";
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(CAdES_T_SmartSignRequestBuilderFactory.class)) {
	        setUpTestSignCADEST(theMock, dataToSign, signatureBase64);

	        // execució
	        String resposta = sscConnector.signCadesT(dataToSign, tipusSignatura);

	        // assegurar-se que és tal i com esperava
	        verifySignCADEST(signatureBase64, resposta);
        }
    }

	private void verifySignCADEST(String signatureBase64, String resposta) {
		// verify
        Assert.assertNotNull(resposta);
        // "signatureBase64" differs from "dataToSign", so a connector that returned its input
        // unchanged would fail this check.
        Assert.assertEquals(signatureBase64, resposta);
	}

    private void setUpTestSignCADEST(MockedStatic<CAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureBase64) throws Exception {
        // Supplies the success major code, the all-documents-valid minor code and message
        // "Resultat correcte" as the accepted result.
        setUpTestSignCADEST(theMock, dataToSign, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }

    private void setUpTestSignCADEST(MockedStatic<CAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String signatureBase64, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        // ens construim un smartSignResponse de test
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        // Unlike the PDF tests, the expected string is stubbed on getSignatureBase64; Mockito.when
        // here needs the base helper's response to be a mock.
        Mockito.when(smartSignResponse.getSignatureBase64()).thenReturn(signatureBase64);

        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);

        SmartSignRequestBuilder smartSignRequestBuilder = Mockito.mock(SmartSignRequestBuilder.class);
        // This builder takes only the data, and the stub matches just the exact string
        // "dataToSign".
        Mockito.when(smartSignRequestBuilder.build(dataToSign)).thenReturn(smartSignRequest);

        // Getter values are captured when stubbing, so the connector must pass identical settings;
        // because all three modes return the same builder, the tests check the returned string,
        // not which mode was picked.
        theMock.when(() -> CAdES_T_SmartSignRequestBuilderFactory.getCAdES_T_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> CAdES_T_SmartSignRequestBuilderFactory.getCAdES_T_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
        theMock.when(() -> CAdES_T_SmartSignRequestBuilderFactory.getCAdES_T_SmartSignRequestBuilder(Constants.DETACHED_HASH, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestBuilder);
    }
}
