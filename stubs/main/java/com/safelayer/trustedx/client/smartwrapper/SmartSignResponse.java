/*
 * Stand-in for the signing service's client class of the same name, which no public registry
 * serves: the answer of SmartSignRequest.send(), filled by SigningServiceStandIn.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartSignResponse {

    String resultMajor;
    String resultMinor;
    String resultMessage;
    String signatureBase64;
    String documentWithSignaturePdf;
    String signatureXml;
    String signatureXmlBase64;
    String documentWithSignatureXml;

    public String getResultMajor() {
        return resultMajor;
    }

    public String getResultMinor() {
        return resultMinor;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public String getDocumentWithSignaturePdf() {
        return documentWithSignaturePdf;
    }

    public String getSignatureXml() {
        return signatureXml;
    }

    public String getSignatureXmlBase64() {
        return signatureXmlBase64;
    }

    public String getDocumentWithSignatureXml() {
        return documentWithSignatureXml;
    }
}
