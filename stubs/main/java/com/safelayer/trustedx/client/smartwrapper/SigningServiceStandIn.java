/*
 * Stand-in for the remote signing service itself, which can't be had here: it answers a
 * SmartSignRequest in-process, signing for real with Bouncy Castle (CMS, CAdES attributes,
 * RFC 3161 time-stamp tokens), PDFBox (PDF) and XmlSignatureStandIn (XML-DSig, XAdES). It makes its
 * own keys: one RSA key and self-signed certificate per keySubjectName, and one time-stamping key.
 * A request it refuses gets a RequesterError answer whose message says what was wrong.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

final class SigningServiceStandIn {

    static final String SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
    static final String VALID_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments";
    static final String REQUESTER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError";
    static final String GENERAL_ERROR = "urn:oasis:names:tc:dss:1.0:resultminor:GeneralError";

    /** The stand-in time-stamping authority's own policy. */
    private static final ASN1ObjectIdentifier TSA_POLICY = new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.1.1");

    /** A signer's key and its certificate. */
    static final class Identity {
        final PrivateKey key;
        final X509Certificate cert;

        Identity(PrivateKey key, X509Certificate cert) {
            this.key = key;
            this.cert = cert;
        }
    }

    private static final Map<String, Identity> IDENTITIES = new ConcurrentHashMap<>();
    private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());

    private SigningServiceStandIn() {
    }

    static SmartSignResponse process(SmartSignRequest r) {
        SmartSignResponse resp = new SmartSignResponse();
        try {
            if (r.keySubjectName == null || r.keySubjectName.isEmpty()) {
                throw new IllegalArgumentException("no keySubjectName: no key to sign with");
            }
            Identity id = identity(r.keySubjectName, false);
            if ("cmspkcs7".equals(r.profile)) {
                boolean cades = cades(r.signatureType, r.signatureFormat);
                boolean hash = r.inputHashDigest != null;
                byte[] cms = cms(id, digestName(r), hash ? null : content(r, r.inputBase64Data), hash ? decode(r.inputHashDigest) : null,
                        !hash && r.envelopingSignature, cades, isTimestamped(r));
                resp.signatureBase64 = output(r.signatureFileMode, cms, ".p7s");
            } else if ("pdf".equals(r.profile)) {
                resp.documentWithSignaturePdf = output(r.documentPdfFileMode, pdf(r, id, content(r, r.inputPdfBase64Data)), ".pdf");
            } else if ("xades".equals(r.profile)) {
                XmlSignatureStandIn.sign(r, id, resp);
            } else {
                throw new IllegalArgumentException("unknown profile: " + r.profile);
            }
            resp.resultMajor = SUCCESS;
            resp.resultMinor = VALID_SIGNATURE;
            resp.resultMessage = "Signature created";
        } catch (Exception e) {
            resp = new SmartSignResponse();
            resp.resultMajor = REQUESTER_ERROR;
            resp.resultMinor = GENERAL_ERROR;
            resp.resultMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return resp;
    }

    /** The key of a subject name, made once per name; the time-stamping key when tsa is set. */
    static Identity identity(String subject, boolean tsa) {
        return IDENTITIES.computeIfAbsent((tsa ? "tsa:" : "key:") + subject, k -> {
            try {
                X500Principal name = new X500Principal(subject);
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
                kpg.initialize(2048);
                KeyPair kp = kpg.generateKeyPair();
                long now = System.currentTimeMillis();
                JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(SERIAL.incrementAndGet()),
                        new Date(now - 86400000L), new Date(now + 3650L * 86400000L), name, kp.getPublic());
                if (tsa) {
                    builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
                }
                X509Certificate cert = new JcaX509CertificateConverter()
                        .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
                return new Identity(kp.getPrivate(), cert);
            } catch (GeneralSecurityException | OperatorCreationException | CertIOException e) {
                throw new IllegalStateException("cannot make a key for " + subject, e);
            }
        });
    }

    static boolean cades(String type, String format) {
        if ("cms".equals(type)) {
            return false;
        }
        if (!"cades".equals(type)) {
            throw new IllegalArgumentException("unknown signature type: " + type);
        }
        if (!"BES".equals(format) && !"ES-T".equals(format)) {
            throw new IllegalArgumentException("unknown signature format: " + format);
        }
        return true;
    }

    static boolean isTimestamped(SmartSignRequest r) {
        return "cades".equals(r.signatureType) && "ES-T".equals(r.signatureFormat);
    }

    static String digestName(SmartSignRequest r) {
        return "sha1".equalsIgnoreCase(r.inputHashAlgorithm) ? "SHA-1" : "SHA-256";
    }

    static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
    }

    static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The content to sign: the file whose path a raw input names, or the given Base64 data. */
    static byte[] content(SmartSignRequest r, String base64) throws IOException {
        if (r.inputFileBase64 != null) {
            if (!"raw".equals(r.inputFileMode)) {
                throw new IllegalArgumentException("unknown input file mode: " + r.inputFileMode);
            }
            Path path = Paths.get(new String(decode(r.inputFileBase64)));
            if (!Files.isRegularFile(path)) {
                throw new IllegalArgumentException("no file to sign at " + path);
            }
            return Files.readAllBytes(path);
        }
        if (base64 == null) {
            throw new IllegalArgumentException("no input data");
        }
        return decode(base64);
    }

    /** The Base64 of the result, or with a file mode, the Base64 of the path of a new file holding it. */
    static String output(String fileMode, byte[] result, String suffix) throws IOException {
        return encode(fileMode == null ? result : toFile(fileMode, result, suffix).getBytes());
    }

    static String toFile(String fileMode, byte[] result, String suffix) throws IOException {
        if (!"raw".equals(fileMode)) {
            throw new IllegalArgumentException("unknown file mode: " + fileMode);
        }
        File file = File.createTempFile("ssc-signature-", suffix);
        file.deleteOnExit();
        Files.write(file.toPath(), result);
        return file.getPath();
    }

    /**
     * A DER CMS SignedData. With a given digest the signature is detached and its message-digest
     * attribute is that digest; CAdES adds signing-certificate-v2, and a time-stamp when asked.
     */
    static byte[] cms(Identity id, String digestName, byte[] content, byte[] givenDigest, boolean encapsulate, boolean cades,
            boolean timestamp) throws Exception {
        DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
        if (givenDigest != null) {
            DigestCalculatorProvider real = digests;
            digests = algId -> new DigestCalculator() {
                private final DigestCalculator calculator = real.get(algId);

                @Override
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return calculator.getAlgorithmIdentifier();
                }

                @Override
                public OutputStream getOutputStream() {
                    return OutputStream.nullOutputStream();
                }

                @Override
                public byte[] getDigest() {
                    return givenDigest.clone();
                }
            };
        }
        JcaSignerInfoGeneratorBuilder signerInfo = new JcaSignerInfoGeneratorBuilder(digests);
        if (cades) {
            byte[] certHash = MessageDigest.getInstance("SHA-256").digest(id.cert.getEncoded());
            Attribute signingCertificate = new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                    new DERSet(new SigningCertificateV2(new ESSCertIDv2(certHash))));
            signerInfo.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signingCertificate)));
        }
        String algorithm = ("SHA-1".equals(digestName) ? "SHA1" : "SHA256") + "withRSA";
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(signerInfo.build(new JcaContentSignerBuilder(algorithm).build(id.key), id.cert));
        generator.addCertificate(new JcaX509CertificateHolder(id.cert));
        CMSSignedData signed = generator.generate(givenDigest != null ? new CMSAbsentContent() : new CMSProcessableByteArray(content),
                encapsulate);
        if (timestamp) {
            List<SignerInformation> signers = new ArrayList<>();
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                Attribute token = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                        new DERSet(ASN1Primitive.fromByteArray(timeStampToken(signer.getSignature()))));
                signers.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(token)));
            }
            signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(signers));
        }
        return signed.getEncoded("DER");
    }

    /** An RFC 3161 time-stamp token (DER ContentInfo) over the SHA-256 of the data. */
    static byte[] timeStampToken(byte[] data) throws Exception {
        Identity tsa = identity("CN=SSC stand-in TSA", true);
        DigestCalculator sha256 = new JcaDigestCalculatorProviderBuilder().build()
                .get(new DefaultDigestAlgorithmIdentifierFinder().find("SHA-256"));
        TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", tsa.key, tsa.cert), sha256, TSA_POLICY);
        generator.addCertificates(new JcaCertStore(List.of(tsa.cert)));
        byte[] imprint = MessageDigest.getInstance("SHA-256").digest(data);
        return generator.generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, imprint),
                BigInteger.valueOf(SERIAL.incrementAndGet()), new Date()).getEncoded();
    }

    /** The PDF with one signature added; pdfSignatureInfo's signatureAlg chooses the SubFilter. */
    static byte[] pdf(SmartSignRequest r, Identity id, byte[] pdf) throws Exception {
        boolean cades = cades(r.signatureType, r.signatureFormat);
        boolean timestamp = isTimestamped(r);
        String signatureAlg = pdfSignatureAlg(r.pdfSignatureInfo);
        COSName subFilter;
        if ("SHA1".equals(signatureAlg)) {
            subFilter = PDSignature.SUBFILTER_ADBE_PKCS7_SHA1;
        } else if ("DETACHED".equals(signatureAlg)) {
            subFilter = cades ? PDSignature.SUBFILTER_ETSI_CADES_DETACHED : PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED;
        } else {
            throw new IllegalArgumentException("unknown signatureAlg: " + signatureAlg);
        }
        try (PDDocument doc = Loader.loadPDF(pdf); SignatureOptions options = new SignatureOptions()) {
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(subFilter);
            signature.setName(r.keySubjectName);
            signature.setSignDate(Calendar.getInstance());
            options.setPreferredSignatureSize(32768);
            doc.addSignature(signature, signedContent -> {
                try {
                    byte[] signed = signedContent.readAllBytes();
                    if (subFilter == PDSignature.SUBFILTER_ADBE_PKCS7_SHA1) {
                        return cms(id, "SHA-1", MessageDigest.getInstance("SHA-1").digest(signed), null, true, cades, timestamp);
                    }
                    return cms(id, "SHA-256", signed, null, false, cades, timestamp);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }, options);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.saveIncremental(out);
            return out.toByteArray();
        }
    }

    static String pdfSignatureAlg(String pdfSignatureInfo) throws Exception {
        if (pdfSignatureInfo == null) {
            throw new IllegalArgumentException("no pdfSignatureInfo");
        }
        Document info = parse(pdfSignatureInfo.getBytes(StandardCharsets.UTF_8));
        NodeList algs = info.getElementsByTagNameNS("*", "signatureAlg");
        if (algs.getLength() == 0) {
            throw new IllegalArgumentException("pdfSignatureInfo has no signatureAlg");
        }
        return algs.item(0).getTextContent().trim();
    }

    static Document parse(byte[] xml) throws Exception {
        return documentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static DocumentBuilder documentBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }
}
