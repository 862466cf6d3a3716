/*
 * Unit tests for the connector's CAdES-T PDF signing call, with
 * PDF_CAdES_T_SmartSignRequestBuilderFactory swapped for a Mockito static mock inside each mocked
 * test. Setup stubs a response whose getDocumentWithSignaturePdf returns the expected string, and
 * a request that yields that response. It also stubs a PDF builder whose build takes the data plus
 * a signature-info value, and the factory returns that builder for ATTACHED and DETACHED. The
 * happy-path tests run signCadesTPDF with types 0 and 1 and compare the result. The error tests
 * expect SCException for type -1, a bad major code or a bad minor code.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t.factory.PDF_CAdES_T_SmartSignRequestBuilderFactory;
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

public class Ssc_CADES_T_PDF_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

	@BeforeClass
	public static void setLogger() {
		System.setProperty("log4j.configurationFile",
				Ssc_CADES_T_PDF_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
		log = LoggerFactory.getLogger(Ssc_CADES_T_PDF_ConnectorMockTest.class);
	}

	@Test
	public void testSignCADESTPDFAttached() throws Exception {
		log.info("[INI][testSignCADESTPDFAttached]");
		// The int passes to the connector as is; the stubbed builder is returned only for factory
		// calls with ATTACHED or DETACHED and matching connector settings, otherwise the static
		// mock returns null.
		testSignCADESTPDF(0);
		log.info("[FIN][testSignCADESTPDFAttached]");
	}

	@Test
	public void testSignCADESTPDFDetached() throws Exception {
		log.info("[INI][testSignCADESTPDFDetached]");
		testSignCADESTPDF(1);
	}

	/**
	 * No static mock is opened, so the signature-info string never meets a stub; the test passes
	 * only if type -1 makes signCadesTPDF throw SCException.
	 */
	@Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");

        int tipusSignatura = -1;
        String dataToSign = "dataToSign";
        String pdfSignatureInfo = "pdfSignatureInfo";
        // execució
        sscConnector.signCadesTPDF(dataToSign, tipusSignatura , pdfSignatureInfo);

        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }

	@Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");

        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        String signaturePdf = "signaturePdf";
        try (MockedStatic<PDF_CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_T_SmartSignRequestBuilderFactory.class)) {
        	// Only the major code is wrong, so SCException points to that field; the static mock
        	// is closed by try-with-resources even when the call throws.
        	setUpTestSignCADESTPDF(theMock, dataToSign, pdfSignatureInfo, signaturePdf, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
	        // execució
	        sscConnector.signCadesTPDF(dataToSign, Constants.DETACHED, pdfSignatureInfo);
        }

        log.info("[FIN][testResulMajorIncorrecte]");
    }

	@Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");

        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        String signaturePdf = "signaturePdf";
        try (MockedStatic<PDF_CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_T_SmartSignRequestBuilderFactory.class)) {
        	// Success major code with a bad minor code isolates the minor-code check.
        	setUpTestSignCADESTPDF(theMock, dataToSign, pdfSignatureInfo, signaturePdf, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");
            // execució
	        sscConnector.signCadesTPDF(dataToSign, Constants.DETACHED, pdfSignatureInfo);
        }

        log.info("[FIN][testResulMinorIncorrecte]");
    }

	/**
	 * Shared body for attached and detached; pdfSignatureInfo is null here, and the builder stub
	 * matches only that null.
	 */
	private void testSignCADESTPDF(int tipusSignatura) throws Exception {
        String dataToSign = "dataToSign";
        String signaturePdf = "signaturePdf";
        String pdfSignatureInfo = null;
        try (MockedStatic<PDF_CAdES_T_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_T_SmartSignRequestBuilderFactory.class)) {
	        setUpTestSignCADESTPDF(theMock, dataToSign, pdfSignatureInfo, signaturePdf);

	        // execució
	        String resposta = sscConnector.signCadesTPDF(dataToSign, tipusSignatura, pdfSignatureInfo);

	        // assegurar-se que és tal i com esperava
	        verifySignCADESTPDF(signaturePdf, resposta);
        }
    }

	private void verifySignCADESTPDF(String signaturePdf, String resposta) {
		// verify
        Assert.assertNotNull(resposta);
        // "signaturePdf" differs from "dataToSign", so returning the input unchanged fails this
        // assertion.
        Assert.assertEquals(signaturePdf, resposta);
	}

    private void setUpTestSignCADESTPDF(MockedStatic<PDF_CAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signaturePdf) throws Exception {
        // Supplies the success major code, the all-documents-valid minor code and a plain message
        // as the accepted result.
        setUpTestSignCADESTPDF(theMock, dataToSign, pdfSignatureInfo, signaturePdf, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }

    private void setUpTestSignCADESTPDF(MockedStatic<PDF_CAdES_T_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signaturePdf, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        // The PDF result is read through getDocumentWithSignaturePdf, not getSignatureBase64;
        // stubbing it requires the base helper's response to be a Mockito mock.
        Mockito.when(smartSignResponse.getDocumentWithSignaturePdf()).thenReturn(signaturePdf);

        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);

        SmartSignRequestPdfBuilder smartSignRequestPdfBuilder = Mockito.mock(SmartSignRequestPdfBuilder.class);
        // Matches by equals on both arguments, so build returns the request only for "dataToSign"
        // with the given signature info, and null for anything else.
        Mockito.when(smartSignRequestPdfBuilder.build(dataToSign, pdfSignatureInfo)).thenReturn(smartSignRequest);

        // Connector getters are evaluated at stubbing time, so the connector must pass the same
        // values; ATTACHED and DETACHED share one builder.
        theMock.when(() -> PDF_CAdES_T_SmartSignRequestBuilderFactory.getPDF_CAdES_T_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestPdfBuilder);
        theMock.when(() -> PDF_CAdES_T_SmartSignRequestBuilderFactory.getPDF_CAdES_T_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestPdfBuilder);
    }
}
