/*
 * Stand-in for the signing service's client class of the same name, which no public registry
 * serves. It holds the members the connector calls; send() does not go to a remote service but
 * hands the request to SigningServiceStandIn, which does the service's work in-process.
 */
package com.safelayer.trustedx.client.smartwrapper;

import org.apache.axis.client.Stub;

public class SmartSignRequest {

    final String host;
    private final Stub stub = new Stub() {
    };

    String profile;
    String signatureType;
    String signatureFormat;
    String signaturePlacement;
    boolean envelopingSignature;
    String keySubjectName;
    String inputHashAlgorithm;
    String inputHashDigest;
    String inputBase64Data;
    String inputPdfBase64Data;
    String inputXmlBase64;
    String inputFileBase64;
    String inputFileMode;
    String pdfSignatureInfo;
    String signatureFileMode;
    String documentPdfFileMode;
    String signatureXmlFileMode;

    public SmartSignRequest(String host) {
        this.host = host;
    }

    /** The request's Axis client stub, as its JAX-RPC type; the builders cast it back to set headers. */
    public javax.xml.rpc.Stub getStub() {
        return stub;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public void setSignatureFormat(String signatureFormat) {
        this.signatureFormat = signatureFormat;
    }

    public void setSignaturePlacement(String signaturePlacement) {
        this.signaturePlacement = signaturePlacement;
    }

    public void setEnvelopingSignature(boolean envelopingSignature) {
        this.envelopingSignature = envelopingSignature;
    }

    public void setKeySubjectName(String keySubjectName) {
        this.keySubjectName = keySubjectName;
    }

    public void setInputHashAlgorithm(String inputHashAlgorithm) {
        this.inputHashAlgorithm = inputHashAlgorithm;
    }

    public void setInputHashDigest(String inputHashDigest) {
        this.inputHashDigest = inputHashDigest;
    }

    public void setInputBase64Data(String inputBase64Data) {
        this.inputBase64Data = inputBase64Data;
    }

    public void setInputPdfBase64Data(String inputPdfBase64Data) {
        this.inputPdfBase64Data = inputPdfBase64Data;
    }

    public void setInputXmlBase64(String inputXmlBase64) {
        this.inputXmlBase64 = inputXmlBase64;
    }

    /** The Base64 of a file's path; the content to sign is that file. */
    public void setInputBase64DataFile(String base64FilePath, String mode) {
        this.inputFileBase64 = base64FilePath;
        this.inputFileMode = mode;
    }

    /** The Base64 of an XML file's path; the content to sign is that file. */
    public void setInputXmlBase64File(String base64FilePath, String mode) {
        this.inputFileBase64 = base64FilePath;
        this.inputFileMode = mode;
    }

    public void setPdfSignatureInfo(String pdfSignatureInfo) {
        this.pdfSignatureInfo = pdfSignatureInfo;
    }

    /** The CMS signature is written to a new file; getSignatureBase64() gives the Base64 of its path. */
    public void enableSignatureBase64File(String mode) {
        this.signatureFileMode = mode;
    }

    /** The signed PDF is written to a new file; getDocumentWithSignaturePdf() gives the Base64 of its path. */
    public void enableDocumentWithSignaturePdfFile(String mode) {
        this.documentPdfFileMode = mode;
    }

    /** The signature XML is written to a new file; getSignatureXml() gives its path. */
    public void enableSignatureXmlBase64File(String mode) {
        this.signatureXmlFileMode = mode;
    }

    /**
     * Sends the request: here the in-process stand-in of the service answers it. With no host
     * there is nowhere to send it.
     */
    public SmartSignResponse send() throws Exception {
        if (host == null || host.isEmpty()) {
            throw new IllegalStateException("No signing service host to send the request to");
        }
        return SigningServiceStandIn.process(this);
    }
}
