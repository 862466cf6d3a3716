/*
 * Calls each signing method of SscConnectorImpl (CMS, CAdES-BES and CAdES-T, their PDF forms,
 * XML-DSig, XAdES-BES and XAdES-T) in the attached, detached, detached-hash, enveloped and
 * enveloping modes. Every result is verified cryptographically over its input with the certificate
 * it carries. verifyCms is the base check for every CMS result, called directly or through
 * verifyPdf, and verifyCades adds the CAdES checks on the SignerInformation it returns; verifyXml
 * does the same work for XML. String methods take and return Base64, while the File overloads
 * return a file whose bytes are read back. Two tests expect SCException: a missing key name and a
 * missing input file.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.ctti.canigo.arch.integration.ssc.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every sign method of the connector, through its real builders and factories, against the signing
 * service stand-in; each result is verified over its input with the embedded certificate.
 */
public class SscConnectorImplTest {

    /**
     * The subject every embedded certificate must carry; verifyCms and certificateKeySelector both
     * compare against it.
     */
    private static final String DN = "CN=Signant de prova,O=SSC,C=ES";
    private static final byte[] DATA = "Hello World".getBytes(StandardCharsets.UTF_8);
    /**
     * The element is namespaced so that the enveloping check can find item by namespace after the
     * document has been wrapped.
     */
    private static final byte[] XML = "<doc xmlns=\"urn:test\"><item>1</item></doc>".getBytes(StandardCharsets.UTF_8);
    /**
     * The XAdES namespace, used to look up SignedProperties and EncapsulatedTimeStamp.
     */
    private static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";

    /**
     * JUnit 4 builds a new test instance for each test method, so every test starts with a fresh
     * connector.
     */
    private final SscConnectorImpl connector = connector(DN);

    /**
     * Configures the connector only through its setters; the refusal test passes a null
     * distinguished name here.
     */
    private static SscConnectorImpl connector(String distinguishedname) {
        SscConnectorImpl connector = new SscConnectorImpl();
        connector.setHost("localhost");
        connector.setDistinguishedname(distinguishedname);
        connector.setDipositari("dipositari");
        connector.setRol("rol");
        return connector;
    }

    @Test
    public void testSignCms() throws Exception {
        // Attached: no external content is given and the encapsulated content must equal DATA.
        // Detached: DATA is supplied as external content and nothing may be encapsulated.
        verifyCms(connector.signCms(b64(DATA), Constants.ATTACHED), null, DATA);
        verifyCms(connector.signCms(b64(DATA), Constants.DETACHED), DATA, null);
        // The input is SHA-1(DATA), yet verification hashes DATA itself, so this passes only if
        // the message-digest attribute equals that given digest. 1.3.14.3.2.26 is the SHA-1
        // algorithm identifier.
        SignerInformation hashed = verifyCms(connector.signCms(b64(sha1(DATA)), Constants.DETACHED_HASH), DATA, null);
        assertEquals("1.3.14.3.2.26", hashed.getDigestAlgOID());
        // Plain CMS must not carry signing-certificate-v2, which verifyCades requires of CAdES.
        assertEquals(null, hashed.getSignedAttributes().get(PKCSObjectIdentifiers.id_aa_signingCertificateV2));
    }

    @Test
    public void testSignCadesBes() throws Exception {
        // signCms returns DER bytes, whereas the CAdES methods return Base64 text, hence the
        // decode.
        verifyCades(verifyCms(decode(connector.signCadesBes(b64(DATA), Constants.ATTACHED)), null, DATA), false);
        verifyCades(verifyCms(decode(connector.signCadesBes(b64(DATA), Constants.DETACHED)), DATA, null), false);
        verifyCades(verifyCms(decode(connector.signCadesBes(b64(sha1(DATA)), Constants.DETACHED_HASH)), DATA, null), false);
    }

    @Test
    public void testSignCadesT() throws Exception {
        // The timestamped flag is true here, so each signer must carry a signature time-stamp
        // token.
        verifyCades(verifyCms(decode(connector.signCadesT(b64(DATA), Constants.ATTACHED)), null, DATA), true);
        verifyCades(verifyCms(decode(connector.signCadesT(b64(DATA), Constants.DETACHED)), DATA, null), true);
        verifyCades(verifyCms(decode(connector.signCadesT(b64(sha1(DATA)), Constants.DETACHED_HASH)), DATA, null), true);
    }

    @Test
    public void testSignCadesBesBigFile() throws Exception {
        // The File overloads write the signature to a file and return it. No DETACHED_HASH case is
        // exercised with a file.
        File file = tempFile(DATA);
        verifyCades(verifyCms(Files.readAllBytes(connector.signCadesBes(file, Constants.ATTACHED).toPath()), null, DATA), false);
        verifyCades(verifyCms(Files.readAllBytes(connector.signCadesBes(file, Constants.DETACHED).toPath()), DATA, null), false);
    }

    @Test
    public void testSignCmsPDF() throws Exception {
        // With no signature info, the expected SubFilter is adbe.pkcs7.sha1 for both modes; only
        // signatureAlg DETACHED is expected to give adbe.pkcs7.detached.
        verifyPdf(decode(connector.signCmsPDF(b64(pdf()), Constants.ATTACHED)), "adbe.pkcs7.sha1");
        verifyPdf(decode(connector.signCmsPDF(b64(pdf()), Constants.DETACHED)), "adbe.pkcs7.sha1");
        verifyPdf(decode(connector.signCmsPDF(b64(pdf()), Constants.ATTACHED, pdfSignatureInfo("DETACHED"))), "adbe.pkcs7.detached");
    }

    @Test
    public void testSignCadesBesPDF() throws Exception {
        verifyCades(verifyPdf(decode(connector.signCadesBesPDF(b64(pdf()), Constants.ATTACHED)), "adbe.pkcs7.sha1"), false);
        // For CAdES, DETACHED mode alone is expected to give ETSI.CAdES.detached, unlike plain CMS
        // above.
        verifyCades(verifyPdf(decode(connector.signCadesBesPDF(b64(pdf()), Constants.DETACHED)), "ETSI.CAdES.detached"), false);
        verifyCades(verifyPdf(decode(connector.signCadesBesPDF(b64(pdf()), Constants.ATTACHED, pdfSignatureInfo("DETACHED"))), "ETSI.CAdES.detached"), false);
    }

    @Test
    public void testSignCadesTPDF() throws Exception {
        verifyCades(verifyPdf(decode(connector.signCadesTPDF(b64(pdf()), Constants.ATTACHED)), "adbe.pkcs7.sha1"), true);
        verifyCades(verifyPdf(decode(connector.signCadesTPDF(b64(pdf()), Constants.DETACHED)), "ETSI.CAdES.detached"), true);
        // An explicit SHA1 signatureAlg is expected to override DETACHED mode, giving
        // adbe.pkcs7.sha1.
        verifyCades(verifyPdf(decode(connector.signCadesTPDF(b64(pdf()), Constants.DETACHED, pdfSignatureInfo("SHA1"))), "adbe.pkcs7.sha1"), true);
    }

    @Test
    public void testSignCadesBesPDFBigFile() throws Exception {
        File file = tempFile(pdf());
        verifyCades(verifyPdf(Files.readAllBytes(connector.signCadesBesPDF(file, Constants.ATTACHED).toPath()), "adbe.pkcs7.sha1"), false);
        verifyCades(verifyPdf(Files.readAllBytes(connector.signCadesBesPDF(file, Constants.DETACHED).toPath()), "ETSI.CAdES.detached"), false);
    }

    @Test
    public void testSignXMLSig() throws Exception {
        // XML-DSig has no attached mode. In DETACHED mode the XML is handed to verifyXml, which
        // uses it to resolve the URI-less reference.
        verifyXml(connector.signXMLSig(b64(XML), Constants.DETACHED), XML, false);
        // The input is SHA-1(XML), yet the reference is validated against XML itself, so the
        // digest the signature holds must equal that given hash.
        verifyXml(connector.signXMLSig(b64(sha1(XML)), Constants.DETACHED_HASH), XML, false);
        // Enveloped: the signature sits inside the original document, so the root stays doc.
        Document enveloped = verifyXml(connector.signXMLSig(b64(XML), Constants.ENVELOPED), null, false);
        assertEquals("doc", enveloped.getDocumentElement().getLocalName());
        // Enveloping: the signature wraps the data, and the single item element must survive
        // inside it.
        Document enveloping = verifyXml(connector.signXMLSig(b64(XML), Constants.ENVELOPING), null, false);
        assertEquals(1, enveloping.getElementsByTagNameNS("urn:test", "item").getLength());
    }

    @Test
    public void testSignXadesBes() throws Exception {
        verifyXml(connector.signXadesBes(b64(XML), Constants.DETACHED), XML, false);
        verifyXml(connector.signXadesBes(b64(sha1(XML)), Constants.DETACHED_HASH), XML, false);
        assertEquals("doc", verifyXml(connector.signXadesBes(b64(XML), Constants.ENVELOPED), null, false).getDocumentElement().getLocalName());
        verifyXml(connector.signXadesBes(b64(XML), Constants.ENVELOPING), null, false);
    }

    @Test
    public void testSignXadesT() throws Exception {
        verifyXml(connector.signXadesT(b64(XML), Constants.DETACHED), XML, true);
        verifyXml(connector.signXadesT(b64(sha1(XML)), Constants.DETACHED_HASH), XML, true);
        assertEquals("doc", verifyXml(connector.signXadesT(b64(XML), Constants.ENVELOPED), null, true).getDocumentElement().getLocalName());
        verifyXml(connector.signXadesT(b64(XML), Constants.ENVELOPING), null, true);
    }

    @Test
    public void testSignXadesBesBigFile() throws Exception {
        File file = tempFile(XML);
        verifyXml(Files.readAllBytes(connector.signXadesBes(file, Constants.DETACHED).toPath()), XML, false);
        assertEquals("doc", verifyXml(Files.readAllBytes(connector.signXadesBes(file, Constants.ENVELOPED).toPath()), null, false)
                .getDocumentElement().getLocalName());
        verifyXml(Files.readAllBytes(connector.signXadesBes(file, Constants.ENVELOPING).toPath()), null, false);
    }

    /**
     * A connector with a null distinguished name must be refused. The cause text is also the
     * assertion message, so a failing run shows what came back.
     */
    @Test
    public void testServiceRefusalBecomesSCException() {
        try {
            connector(null).signCms(b64(DATA), Constants.ATTACHED);
            fail("a connector with no key name must not sign");
        } catch (SCException e) {
            // The refusal must carry the DSS RequesterError result major and name the
            // keySubjectName field.
            assertTrue(e.getCausa(), e.getCausa().contains("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError"));
            assertTrue(e.getCausa(), e.getCausa().contains("keySubjectName"));
        }
    }

    /**
     * Any exception other than SCException, or none at all, fails this test.
     */
    @Test(expected = SCException.class)
    public void testMissingBigFile() throws SCException {
        connector.signCadesBes(new File("target/no-such-file.txt"), Constants.DETACHED);
    }

    /*
     * Verification helpers
     */

    private static SignerInformation verifyCms(byte[] der, byte[] detachedContent, byte[] attachedContent) throws Exception {
        // For detached signatures, the external content is attached to the parsed structure so
        // that signer.verify can hash it.
        CMSSignedData signed = detachedContent == null ? new CMSSignedData(der)
                : new CMSSignedData(new CMSProcessableByteArray(detachedContent), der);
        // Parsing the DER alone must yield signed content exactly when no detached content was
        // expected. For example, a detached signature that still encapsulates data fails here.
        assertEquals(detachedContent == null, new CMSSignedData(der).getSignedContent() != null);
        // Only the first signer is checked.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        // The certificate is found by the signer identifier, not by position.
        X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        // This checks the signature value with the certificate's public key; the certificate
        // itself is not checked against any issuer.
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertEquals(X500Name.getInstance(new X500Principal(DN).getEncoded()), cert.getSubject());
        if (attachedContent != null) {
            assertArrayEquals(attachedContent, (byte[]) signed.getSignedContent().getContent());
        }
        return signer;
    }

    /**
     * For CAdES, the signing-certificate-v2 signed attribute is required, and a signature
     * time-stamp unsigned attribute must be present exactly when timestamped is set.
     */
    private static void verifyCades(SignerInformation signer, boolean timestamped) throws Exception {
        assertNotNull(signer.getSignedAttributes().get(PKCSObjectIdentifiers.id_aa_signingCertificateV2));
        Attribute token = signer.getUnsignedAttributes() == null ? null
                : signer.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
        assertEquals(timestamped, token != null);
        if (timestamped) {
            // The first attribute value is parsed as the token's ContentInfo.
            TimeStampToken tst = new TimeStampToken(ContentInfo.getInstance(token.getAttrValues().getObjectAt(0)));
            // The token's imprint must be the SHA-256 of this signer's signature value, which ties
            // the time-stamp to this signature.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
                    tst.getTimeStampInfo().getMessageImprintDigest());
        }
    }

    /**
     * Requires exactly one signature dictionary with the given SubFilter, then delegates to
     * verifyCms.
     */
    private static SignerInformation verifyPdf(byte[] pdf, String subFilter) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            List<PDSignature> signatures = doc.getSignatureDictionaries();
            assertEquals(1, signatures.size());
            PDSignature signature = signatures.get(0);
            assertEquals(subFilter, signature.getSubFilter());
            // The bytes covered by the signature's ByteRange.
            byte[] signedContent = signature.getSignedContent(pdf);
            // An adbe.pkcs7.sha1 signature encapsulates the SHA-1 of the byte range, so that
            // digest is expected as attached content. Other SubFilters are detached over the byte
            // range itself.
            if ("adbe.pkcs7.sha1".equals(subFilter)) {
                return verifyCms(signature.getContents(pdf), null, sha1(signedContent));
            }
            return verifyCms(signature.getContents(pdf), signedContent, null);
        }
    }

    private static Document verifyXml(byte[] xml, byte[] detachedData, boolean timestamped) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        // Takes the first ds:Signature element; if there is none, item(0) is null and building the
        // context fails.
        Element signatureElement = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        DOMValidateContext context = new DOMValidateContext(certificateKeySelector(), signatureElement);
        // the hash variants sign a SHA-1 digest, which the JDK's secure validation refuses
        context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        // A non-validating DOM parse does not mark any attribute as an ID. Registering every Id
        // attribute lets same-document references such as "#id" resolve, for example to the XAdES
        // SignedProperties.
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.hasAttribute("Id")) {
                context.setIdAttributeNS(element, null, "Id");
            }
        }
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // The reference without a URI is resolved to the detached bytes; every other reference
        // goes to the default dereferencer.
        if (detachedData != null) {
            context.setURIDereferencer((reference, ctx) -> reference.getURI() == null
                    ? new OctetStreamData(new ByteArrayInputStream(detachedData))
                    : fac.getURIDereferencer().dereference(reference, ctx));
        }
        // validate checks the SignatureValue and the digest of every reference.
        assertTrue(fac.unmarshalXMLSignature(context).validate(context));
        boolean xades = doc.getElementsByTagNameNS(XADES, "SignedProperties").getLength() == 1;
        NodeList timeStamps = doc.getElementsByTagNameNS(XADES, "EncapsulatedTimeStamp");
        // A time-stamp is expected exactly when timestamped is set: one EncapsulatedTimeStamp,
        // inside XAdES SignedProperties.
        assertEquals(timestamped, timeStamps.getLength() == 1);
        if (timestamped) {
            assertTrue(xades);
            // The token is only required to decode and parse, not to match the signature.
            assertNotNull(new TimeStampToken(ContentInfo.getInstance(Base64.getDecoder().decode(timeStamps.item(0).getTextContent()))));
        }
        return doc;
    }

    /**
     * Returns the public key of the first certificate in the KeyInfo after asserting that its
     * subject is DN. The casts fail with ClassCastException if a KeyInfo item is not X509Data or
     * its first entry is not a certificate.
     */
    private static KeySelector certificateKeySelector() {
        return new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) {
                for (Object content : keyInfo.getContent()) {
                    for (Object data : ((X509Data) content).getContent()) {
                        X509Certificate cert = (X509Certificate) data;
                        assertEquals(new X500Principal(DN), cert.getSubjectX500Principal());
                        // KeySelectorResult has the single method getKey, so a method reference
                        // serves as the result.
                        return cert::getPublicKey;
                    }
                }
                throw new AssertionError("no certificate in KeyInfo");
            }
        };
    }

    /**
     * Builds a new one-page blank PDF on each call, so every signing call gets unsigned input.
     */
    private static byte[] pdf() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * The signature-info XML that sets signatureAlg; the tests pass "DETACHED" or "SHA1".
     */
    private static String pdfSignatureInfo(String signatureAlg) {
        return "<css:PdfSignatureInfo xmlns:css='http://www.safelayer.com/TWS'><css:PdfAttributes>"
                + "<css:signatureAlg>" + signatureAlg + "</css:signatureAlg></css:PdfAttributes></css:PdfSignatureInfo>";
    }

    /**
     * The file is removed when the JVM exits.
     */
    private static File tempFile(byte[] content) throws Exception {
        File file = File.createTempFile("SscConnectorImplTest", ".in");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Produces the digests passed as DETACHED_HASH input and the expected content of
     * adbe.pkcs7.sha1 signatures.
     */
    private static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Turns the Base64 text the string methods return back into DER or PDF bytes.
     */
    private static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64);
    }
}
