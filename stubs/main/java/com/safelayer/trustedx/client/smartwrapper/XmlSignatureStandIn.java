/*
 * Part of the signing service stand-in (see SigningServiceStandIn): XML-DSig and XAdES-BES/-T
 * signatures made in-process with the JDK's javax.xml.crypto.dsig.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class XmlSignatureStandIn {

    static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
    static final String SIGNED_PROPERTIES_TYPE = "http://uri.etsi.org/01903#SignedProperties";

    private XmlSignatureStandIn() {
    }

    /**
     * Signs the request's XML: enveloped (answer in documentWithSignatureXml), enveloping or
     * detached (answer in signatureXml); XAdES adds its qualifying properties.
     */
    static void sign(SmartSignRequest r, SigningServiceStandIn.Identity id, SmartSignResponse resp) throws Exception {
        String format = r.signatureFormat;
        boolean xades = "BES".equals(format) || "ES-T".equals(format);
        if (!xades && !"NoAdES".equals(format)) {
            throw new IllegalArgumentException("unknown signature format: " + format);
        }
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        String digestName = SigningServiceStandIn.digestName(r);
        DigestMethod digestMethod = fac.newDigestMethod("SHA-1".equals(digestName) ? DigestMethod.SHA1 : DigestMethod.SHA256, null);
        String sigId = "Signature-" + UUID.randomUUID();
        boolean enveloped = "enveloped".equals(r.signaturePlacement);
        List<Reference> references = new ArrayList<>();
        List<XMLObject> objects = new ArrayList<>();
        Document doc;
        Node parent;
        if (enveloped) {
            doc = SigningServiceStandIn.parse(SigningServiceStandIn.content(r, r.inputXmlBase64));
            parent = doc.getDocumentElement();
            references.add(fac.newReference("", digestMethod,
                    List.of(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null));
        } else if (r.envelopingSignature || "enveloping".equals(r.signaturePlacement)) {
            Document content = SigningServiceStandIn.parse(SigningServiceStandIn.content(r, r.inputXmlBase64));
            doc = newDocument();
            parent = doc;
            Node imported = doc.importNode(content.getDocumentElement(), true);
            objects.add(fac.newXMLObject(List.of(new DOMStructure(imported)), "Object-" + sigId, null, null));
            references.add(fac.newReference("#Object-" + sigId, digestMethod));
        } else {
            byte[] digest = r.inputHashDigest != null ? SigningServiceStandIn.decode(r.inputHashDigest)
                    : MessageDigest.getInstance(digestName)
                            .digest(SigningServiceStandIn.content(r, r.inputXmlBase64));
            doc = newDocument();
            parent = doc;
            references.add(fac.newReference(null, digestMethod, null, null, null, digest));
        }
        DOMSignContext context = new DOMSignContext(id.key, parent);
        context.setDefaultNamespacePrefix("ds");
        Element qualifyingProperties = null;
        if (xades) {
            qualifyingProperties = qualifyingProperties(doc, sigId, id);
            Element signedProperties = (Element) qualifyingProperties.getFirstChild();
            context.setIdAttributeNS(signedProperties, null, "Id");
            objects.add(fac.newXMLObject(List.of(new DOMStructure(qualifyingProperties)), null, null, null));
            references.add(fac.newReference("#" + signedProperties.getAttribute("Id"),
                    fac.newDigestMethod(DigestMethod.SHA256, null),
                    List.of(fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null)), SIGNED_PROPERTIES_TYPE,
                    null));
        }
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        XMLSignature signature = fac.newXMLSignature(
                fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                        fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null), references),
                kif.newKeyInfo(List.of(kif.newX509Data(List.of(id.cert)))), objects, sigId, "SignatureValue-" + sigId);
        signature.sign(context);
        if ("ES-T".equals(format)) {
            addSignatureTimeStamp(fac, doc, qualifyingProperties, doc.getElementById("SignatureValue-" + sigId));
        }
        String xml = serialize(doc);
        if (enveloped) {
            resp.documentWithSignatureXml = xml;
        } else if (r.signatureXmlFileMode != null) {
            resp.signatureXml = SigningServiceStandIn.toFile(r.signatureXmlFileMode, xml.getBytes(StandardCharsets.UTF_8), ".xml");
            resp.signatureXmlBase64 = SigningServiceStandIn.encode(resp.signatureXml.getBytes());
        } else {
            resp.signatureXml = xml;
            resp.signatureXmlBase64 = SigningServiceStandIn.encode(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** xades:QualifyingProperties with SignedProperties: SigningTime and SigningCertificate. */
    static Element qualifyingProperties(Document doc, String sigId, SigningServiceStandIn.Identity id) throws Exception {
        Element qualifyingProperties = doc.createElementNS(XADES, "xades:QualifyingProperties");
        qualifyingProperties.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xades", XADES);
        qualifyingProperties.setAttribute("Target", "#" + sigId);
        Element signedProperties = child(qualifyingProperties, XADES, "xades:SignedProperties");
        signedProperties.setAttribute("Id", "SignedProperties-" + sigId);
        Element properties = child(signedProperties, XADES, "xades:SignedSignatureProperties");
        child(properties, XADES, "xades:SigningTime").setTextContent(Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        Element cert = child(child(properties, XADES, "xades:SigningCertificate"), XADES, "xades:Cert");
        Element certDigest = child(cert, XADES, "xades:CertDigest");
        child(certDigest, XMLSignature.XMLNS, "ds:DigestMethod").setAttribute("Algorithm", DigestMethod.SHA256);
        child(certDigest, XMLSignature.XMLNS, "ds:DigestValue")
                .setTextContent(SigningServiceStandIn.encode(MessageDigest.getInstance("SHA-256").digest(id.cert.getEncoded())));
        Element issuerSerial = child(cert, XADES, "xades:IssuerSerial");
        child(issuerSerial, XMLSignature.XMLNS, "ds:X509IssuerName").setTextContent(id.cert.getIssuerX500Principal().getName());
        child(issuerSerial, XMLSignature.XMLNS, "ds:X509SerialNumber").setTextContent(id.cert.getSerialNumber().toString());
        return qualifyingProperties;
    }

    /**
     * Adds UnsignedSignatureProperties/SignatureTimeStamp: a time-stamp token over the exclusive
     * canonical form of ds:SignatureValue.
     */
    static void addSignatureTimeStamp(XMLSignatureFactory fac, Document doc, Element qualifyingProperties, Element signatureValue)
            throws Exception {
        CanonicalizationMethod c14n = fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null);
        OctetStreamData canonical = (OctetStreamData) c14n.transform(
                new OctetStreamData(new ByteArrayInputStream(serialize(signatureValue).getBytes(StandardCharsets.UTF_8))), null);
        byte[] canonicalBytes;
        try (InputStream in = canonical.getOctetStream()) {
            canonicalBytes = in.readAllBytes();
        }
        Element timeStamp = child(child(child(qualifyingProperties, XADES, "xades:UnsignedProperties"), XADES,
                "xades:UnsignedSignatureProperties"), XADES, "xades:SignatureTimeStamp");
        child(timeStamp, XMLSignature.XMLNS, "ds:CanonicalizationMethod").setAttribute("Algorithm", CanonicalizationMethod.EXCLUSIVE);
        child(timeStamp, XADES, "xades:EncapsulatedTimeStamp")
                .setTextContent(SigningServiceStandIn.encode(SigningServiceStandIn.timeStampToken(canonicalBytes)));
    }

    static Element child(Element parent, String ns, String name) {
        Element child = parent.getOwnerDocument().createElementNS(ns, name);
        parent.appendChild(child);
        return child;
    }

    static Document newDocument() throws Exception {
        return SigningServiceStandIn.documentBuilder().newDocument();
    }

    static String serialize(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        if (!(node instanceof Document)) {
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        }
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }
}
