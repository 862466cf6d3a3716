/*
 * Unit tests for the connector's CAdES-BES PDF signing call. In each mocked test, the
 * request-builder factory is replaced by a Mockito static mock. Each such test opens the static
 * mock in try-with-resources and uses the seven-argument setup to chain a stubbed response into a
 * stubbed request, and that request into a stubbed builder. It then calls signCadesBesPDF and
 * checks the outcome. The happy path expects the stubbed PDF string back. The error tests swap in
 * a bad result major or minor code, or an unknown signature type, and expect SCException;
 * sscConnector, log and the two response/request helpers are inherited from the base class.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignRequestPdfBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.factory.PDF_CAdES_BES_SmartSignRequestBuilderFactory;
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

public class Ssc_CADES_BES_PDF_ConnectorMockTest extends Ssc_Base_ConnectorMockTest {

	@BeforeClass
	public static void setLogger() {
		System.setProperty("log4j.configurationFile",
				Ssc_CADES_BES_PDF_ConnectorMockTest.class.getResource("/log4j2/log4j2.xml").getFile());
		log = LoggerFactory.getLogger(Ssc_CADES_BES_PDF_ConnectorMockTest.class);
	}

	@Test
	public void testSignCADESBESPDFAttached() throws Exception {
		log.info("[INI][testSignCADESBESPDFAttached]");
		// The raw int goes straight to the connector; it reaches the stubbed builder only if the
		// connector calls the factory with Constants.ATTACHED or Constants.DETACHED and the same
		// connector settings, since any other static call on the mock returns null.
		testSignCADESBESPDF(0);
		log.info("[FIN][testSignCADESBESPDFAttached]");
	}

	@Test
	public void testSignCADESBESPDFDetached() throws Exception {
		log.info("[INI][testSignCADESBESPDFDetached]");
		testSignCADESBESPDF(1);
		log.info("[FIN][testSignCADESBESPDFDetached]");
	}

	/**
	 * No static mock is opened here, so the real factory is in play; the test passes only if the
	 * call with type -1 throws SCException, and in that case the FIN log line below never runs.
	 */
	@Test(expected = SCException.class)
    public void testTipusSignaturaIncorrecte() throws Exception {
        log.info("[INI][testTipusSignaturaIncorrecte]");

        int tipusSignatura = -1;
        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        // execució
        sscConnector.signCadesBesPDF(dataToSign, tipusSignatura , pdfSignatureInfo);

        log.info("[FIN][testTipusSignaturaIncorrecte]");
    }

	@Test(expected = SCException.class)
    public void testResulMajorIncorrecte() throws Exception {
        log.info("[INI][testResulMajorIncorrecte]");

        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        String signatureBase64 = "signatureBase64";
        // Only the result major code differs from the happy-path defaults, so an SCException here
        // is tied to that single field; try-with-resources closes the static mock even when the
        // exception escapes, so later tests see the real factory.
        try (MockedStatic<PDF_CAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_BES_SmartSignRequestBuilderFactory.class)) {
        	setUpTestSignCADESBESPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "resultMajorIncorrecte", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "testResulMajorIncorrecte");
	        // execució
	        sscConnector.signCadesBesPDF(dataToSign, Constants.DETACHED , pdfSignatureInfo);
        }

        log.info("[FIN][testResulMajorIncorrecte]");
    }

	@Test(expected = SCException.class)
    public void testResulMinorIncorrecte() throws Exception {
        log.info("[INI][testResulMinorIncorrecte]");

        String dataToSign = "dataToSign";
        String pdfSignatureInfo = null;
        String signatureBase64 = "signatureBase64";
        try (MockedStatic<PDF_CAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_BES_SmartSignRequestBuilderFactory.class)) {
        	// Mirror of the previous setup: a valid major code with an invalid minor code isolates
        	// the minor-code check.
        	setUpTestSignCADESBESPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "resulMinorIncorrecte", "testResulMinorIncorrecte");
            // execució
	        sscConnector.signCadesBesPDF(dataToSign, Constants.DETACHED , pdfSignatureInfo);
        }

        log.info("[FIN][testResulMinorIncorrecte]");
    }

	/**
	 * Shared body of the attached and detached tests; both types are served by the same stubbed
	 * builder, so only the type argument differs between them.
	 */
	private void testSignCADESBESPDF(int tipusSignatura) throws Exception {
        String dataToSign = "dataToSign";
        String signaturePdf = "signaturePdf";
        String pdfSignatureInfo = null;
        try (MockedStatic<PDF_CAdES_BES_SmartSignRequestBuilderFactory> theMock = Mockito.mockStatic(PDF_CAdES_BES_SmartSignRequestBuilderFactory.class)) {
	        setUpTestSignCADESBESPDF(theMock, dataToSign, pdfSignatureInfo, signaturePdf);

	        // execució
	        String resposta = sscConnector.signCadesBesPDF(dataToSign, tipusSignatura, pdfSignatureInfo);

	        // assegurar-se que és tal i com esperava
	        verifySignCADESBESPDF(signaturePdf, resposta);
        }
    }

	private void verifySignCADESBESPDF(String signaturePdf, String resposta) {
		// verify
        Assert.assertNotNull(resposta);
        // signaturePdf is a different string from dataToSign, so a result that echoed the input,
        // e.g. "dataToSign", fails this assertion instead of passing.
        Assert.assertEquals(signaturePdf, resposta);
	}

    private void setUpTestSignCADESBESPDF(MockedStatic<PDF_CAdES_BES_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signatureBase64) throws Exception {
    	// Fills in the success major code, the all-documents-valid minor code and a plain message,
    	// the combination the happy path expects the connector to accept.
    	setUpTestSignCADESBESPDF(theMock, dataToSign, pdfSignatureInfo, signatureBase64, "urn:oasis:names:tc:dss:1.0:resultmajor:Success", "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", "Resultat correcte");
    }

    private void setUpTestSignCADESBESPDF(MockedStatic<PDF_CAdES_BES_SmartSignRequestBuilderFactory> theMock, String dataToSign, String pdfSignatureInfo, String signatureBase64, String resultMajor, String resultMinor, String resultMessage) throws Exception {
        SmartSignResponse smartSignResponse = setUpResultSmartSignResponse(resultMajor, resultMinor, resultMessage);
        // Mockito.when on this object requires the base helper to return a Mockito mock; the value
        // the happy path asserts on is supplied only through this getter.
        Mockito.when(smartSignResponse.getDocumentWithSignaturePdf()).thenReturn(signatureBase64);

        SmartSignRequest smartSignRequest = setUpResultSmartSignRequest(smartSignResponse);

        SmartSignRequestPdfBuilder smartSignRequestPdfBuilder = Mockito.mock(SmartSignRequestPdfBuilder.class);
        // Stubs match arguments with equals, so build returns the request only for exactly
        // "dataToSign" and a null signature info; any other arguments give Mockito's default null.
        Mockito.when(smartSignRequestPdfBuilder.build(dataToSign, pdfSignatureInfo)).thenReturn(smartSignRequest);

        // The connector getters are evaluated now, at stubbing time, so the connector must pass
        // these same values for the stub to match; ATTACHED and DETACHED both map to the one
        // builder.
        theMock.when(() -> PDF_CAdES_BES_SmartSignRequestBuilderFactory.getPDF_CAdES_BES_SmartSignRequestBuilder(Constants.ATTACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestPdfBuilder);
        theMock.when(() -> PDF_CAdES_BES_SmartSignRequestBuilderFactory.getPDF_CAdES_BES_SmartSignRequestBuilder(Constants.DETACHED, sscConnector.getHost(), sscConnector.getDistinguishedname(), sscConnector.getDipositari(), sscConnector.getRol())).thenReturn(smartSignRequestPdfBuilder);
    }
}
