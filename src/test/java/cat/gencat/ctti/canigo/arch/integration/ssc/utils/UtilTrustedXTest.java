/*
 * Checks UtilTrustedX's interpretation of signature-service results. These results are expressed
 * as OASIS DSS result-major and result-minor URNs plus a message. checkSW takes the three strings
 * directly. check and getResultat read them from a SmartSignResponse, which Mockito mocks here.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import org.junit.Test;

/**
 * Class UtilTrustedXTest.
  */
public class UtilTrustedXTest {

	/**
	 * Success requires the major code to be the DSS Success URN; the minor code paired with it
	 * names a valid signature on all documents.
	 */
	private static final String RMAJOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
	private static final String RMINOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultminor:"
			+ "ValidSignature_OnAllDocuments";
	private static final String RMINOR_ERROR = "urn:oasis:names:tc:dss:1.0:resultminor:Error";
	private static final String RMAJOR_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:Error";
	private static final String MESSAGE_SUCCESS = "Success";
	private static final String MESSAGE_ERROR = "Error";

	/** Test Un SW successful */
	@Test
	public void testCheckSWSuccess() {
		
		assertTrue(UtilTrustedX.checkSW(RMAJOR_SUCCESS, RMINOR_SUCCESS, MESSAGE_SUCCESS));
	}
	
	/** Test Un SW error */
	@Test
	public void testCheckSWError() {
		// The minor code is the success one, so a false result shows that an error major code
		// alone is enough to make checkSW fail.
		assertFalse(UtilTrustedX.checkSW(RMAJOR_ERROR, RMINOR_SUCCESS, MESSAGE_ERROR));
	}
	
	/** Test Un SW successful */
	@Test
	public void testCheckSuccess() {
		SmartSignResponse mSSRSuccess = mock(SmartSignResponse.class);
		when(mSSRSuccess.getResultMajor()).thenReturn(RMAJOR_SUCCESS);
		when(mSSRSuccess.getResultMinor()).thenReturn(RMINOR_SUCCESS);
		assertTrue(UtilTrustedX.check(mSSRSuccess));
	}
	
	/** Test Un SW error */
	@Test
	public void testCheckError() {
		SmartSignResponse mSSRError = mock(SmartSignResponse.class);
		when(mSSRError.getResultMajor()).thenReturn(RMAJOR_ERROR);
		// getResultMinor is not stubbed, so the mock returns null for it; check must therefore
		// reach false without needing a usable minor code.
		assertFalse(UtilTrustedX.check(mSSRError));
	}

	/** Test de l'obtenció del resultat d'un SW */
	@Test
	public void testGetResultat() {
		SmartSignResponse mResultat = mock(SmartSignResponse.class);
		when(mResultat.getResultMajor()).thenReturn(RMAJOR_ERROR);
		when(mResultat.getResultMinor()).thenReturn(RMINOR_ERROR);
		when(mResultat.getResultMessage()).thenReturn(MESSAGE_ERROR);
		
		String resultat = UtilTrustedX.getResultat(mResultat);
		
		// Only the presence of each value is asserted, so getResultat may order or format them in
		// any way.
		assertTrue(resultat.contains(RMAJOR_ERROR));
		assertTrue(resultat.contains(RMINOR_ERROR));
		assertTrue(resultat.contains(MESSAGE_ERROR));
	}
	
}
