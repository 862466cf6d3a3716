/*
 * Loads the core Spring context and checks that the SscConnector it injects carries the host,
 * distinguished name, dipositari and rol found in /config/props/ssc.properties on the classpath.
 * It then signs the Base64 of "Hello World" as attached CMS and checks the subject of the
 * certificate in the result. Together these prove that the context both applies the module's
 * properties and yields a connector that signs with the configured name.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import static org.junit.Assert.assertEquals;

import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.impl.SscConnectorImpl;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The connector as an application gets it: from the core context, configured from the module's
 * properties, signing through the service.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "../../core/config/canigo-core.xml")
public class SscConnectorContextTest {

    @Autowired
    private SscConnector sscConnector;

    @Test
    public void testConnectorFromContextSigns() throws Exception {
        Properties properties = new Properties();
        // If the resource is absent, the stream is null and Properties.load throws
        // NullPointerException; try-with-resources skips closing a null resource.
        try (InputStream in = getClass().getResourceAsStream("/config/props/ssc.properties")) {
            properties.load(in);
        }
        // The getters exist only on the implementation, so a context that supplied another
        // SscConnector type would fail here with ClassCastException.
        SscConnectorImpl connector = (SscConnectorImpl) sscConnector;
        assertEquals(properties.getProperty("ssc.host"), connector.getHost());
        assertEquals(properties.getProperty("ssc.distinguishedname"), connector.getDistinguishedname());
        assertEquals(properties.getProperty("ssc.dipositari"), connector.getDipositari());
        assertEquals(properties.getProperty("ssc.rol"), connector.getRol());

        // The connector takes its input as Base64 text, not raw bytes.
        String data = Base64.getEncoder().encodeToString("Hello World".getBytes(StandardCharsets.UTF_8));
        CMSSignedData signed = new CMSSignedData(sscConnector.signCms(data, Constants.ATTACHED));
        // getMatches(null) selects every certificate; the first one is taken, and next() throws
        // NoSuchElementException if there is none.
        X509CertificateHolder cert = signed.getCertificates().getMatches(null).iterator().next();
        // Both names are compared as DER-derived X500Name values, so spacing or string formatting
        // in the property does not matter.
        assertEquals(X500Name.getInstance(new X500Principal(connector.getDistinguishedname()).getEncoded()), cert.getSubject());
    }
}
