package cat.gencat.ctti.canigo.arch.integration.ssc.mock;

import cat.gencat.ctti.canigo.arch.integration.ssc.impl.SscConnectorImpl;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import org.mockito.Mockito;
import org.slf4j.Logger;

/**
 * Base dels tests amb mocks del connector: el connector sense configurar i els mocks de la
 * petici&oacute; i la resposta del servei de signatura.
 */
public abstract class Ssc_Base_ConnectorMockTest {

    protected static Logger log;

    protected SscConnectorImpl sscConnector = new SscConnectorImpl();

    /**
     * Resposta del servei amb el resultat indicat.
     */
    protected SmartSignResponse setUpResultSmartSignResponse(String resultMajor, String resultMinor, String resultMessage) {
        SmartSignResponse smartSignResponse = Mockito.mock(SmartSignResponse.class);
        Mockito.when(smartSignResponse.getResultMajor()).thenReturn(resultMajor);
        Mockito.when(smartSignResponse.getResultMinor()).thenReturn(resultMinor);
        Mockito.when(smartSignResponse.getResultMessage()).thenReturn(resultMessage);
        return smartSignResponse;
    }

    /**
     * Petici&oacute; que en enviar-se retorna la resposta indicada.
     */
    protected SmartSignRequest setUpResultSmartSignRequest(SmartSignResponse smartSignResponse) throws Exception {
        SmartSignRequest smartSignRequest = Mockito.mock(SmartSignRequest.class);
        Mockito.when(smartSignRequest.send()).thenReturn(smartSignResponse);
        return smartSignRequest;
    }
}
