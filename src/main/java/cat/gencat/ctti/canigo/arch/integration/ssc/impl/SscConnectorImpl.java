/*
 * Implements the signing connector by asking a format-specific builder factory for a
 * SmartSignRequest, sending it, and checking the response. Each public method follows the same
 * path: build the request from the signature type and the four configured strings, call send, run
 * validate, then extract the result. Depending on the method, the result is decoded bytes, base64
 * text, a signed PDF string or a File. Any exception, including the IllegalArgumentException
 * thrown by validate, is logged and rethrown as an SCException that names this class and the
 * method. The File overloads pass only the file path to the BigFile builders.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.impl;

import cat.gencat.ctti.canigo.arch.integration.ssc.SscConnector;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.bes.factory.CAdES_BES_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cades.t.factory.CAdES_T_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.cms.factory.CMS_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.bes.factory.PDF_CAdES_BES_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cades.t.factory.PDF_CAdES_T_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.pdf.cms.factory.PDF_CMS_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartFileResponseBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.factory.XCAdES_T_SmartFileResponseBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.t.factory.XCAdES_T_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.factory.XML_SmartFileResponseBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xml.factory.XML_SmartSignRequestBuilderFactory;
import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;
import cat.gencat.ctti.canigo.arch.integration.ssc.utils.UtilTrustedX;
import cat.gencat.ctti.canigo.arch.operation.instrumentation.trace.annotation.Trace;

import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;

import org.apache.axis.encoding.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SscConnectorImpl implements SscConnector {

    /** logger */
    private static final Logger log = LoggerFactory.getLogger(SscConnectorImpl.class);

    /**
     * These four settings are shared by every signing call and passed unchanged to each request
     * builder. They stay null until their setters run.
     */
    private String host;
    private String distinguishedname;
    private String dipositari;
    private String rol;

    @Override
    @Trace
    public byte[] signCms(String dataToSign, int tipusSignatura) throws SCException {
        try {
            // The factory receives the signature type and the four settings and returns a builder.
            // Its build method turns the text into the request.
            SmartSignRequest ssr = CMS_SmartSignRequestBuilderFactory.getCMS_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            // validate must run before the signature is read, because on a failed result it throws
            // and nothing is decoded.
            validate(ssrs);
            
            // The signature comes back as base64 text and is decoded here to raw bytes, unlike
            // signCadesBes, which returns the text as it is.
            return Base64.decode(ssrs.getSignatureBase64());

        } catch (Exception e) {

            // The guard skips the log call when error level is off; the exception is rethrown
            // either way.
            if (log.isErrorEnabled()) {
                log.error("signCms Exception ", e);
            }

            // Any failure in building, sending, validating or decoding becomes an SCException. Its
            // causa is the original message, which may be null, and its base is the original
            // exception.
            throw new SCException(this.getClass().getName(), "signCms", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public String signCadesBes(String dataToSign, int tipusSignatura) throws SCException {
        try {
            SmartSignRequest ssr = CAdES_BES_SmartSignRequestBuilderFactory.getCAdES_BES_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // The base64 signature text is returned without decoding.
            return ssrs.getSignatureBase64();

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesBes Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesBes", e.getMessage(), e);
        }

    }

    @Override
    @Trace
    public String signCadesT(String dataToSign, int tipusSignatura) throws SCException {
        try {
            // Same flow as signCadesBes; only the factory differs, and the base64 text is returned
            // as it is.
            SmartSignRequest ssr = CAdES_T_SmartSignRequestBuilderFactory.getCAdES_T_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            return ssrs.getSignatureBase64();

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesT Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesT", e.getMessage(), e);
        }

    }

    @Override
    @Trace
    public String signCmsPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException {
        try {
            // build also takes pdfSignatureInfo, which the two-argument overload further down
            // passes as null.
            SmartSignRequest ssr = PDF_CMS_SmartSignRequestBuilderFactory.getPDF_CMS_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(dataToSign, pdfSignatureInfo);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // Returns the signed PDF field of the response rather than the bare signature.
            return ssrs.getDocumentWithSignaturePdf();

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCmsPDF Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCmsPDF", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public String signCadesBesPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException {
        try {
            // Same flow as signCmsPDF, but with the CAdES-BES PDF builder.
            SmartSignRequest ssr = PDF_CAdES_BES_SmartSignRequestBuilderFactory.getPDF_CAdES_BES_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari,
                    rol).build(dataToSign, pdfSignatureInfo);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            return ssrs.getDocumentWithSignaturePdf();

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesBesPDF Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesBesPDF", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public String signCadesTPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException {
        try {
            // Same flow as signCmsPDF, but with the CAdES-T PDF builder.
            SmartSignRequest ssr = PDF_CAdES_T_SmartSignRequestBuilderFactory
                    .getPDF_CAdES_T_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(dataToSign, pdfSignatureInfo);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            return ssrs.getDocumentWithSignaturePdf();

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesTPDF Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesTPDF", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public byte[] signXadesBes(String dataToSign, int tipusSignatura) throws SCException {
        try {
            SmartSignRequest ssr = XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // The response builder receives the signature type and dataToSign in all four string
            // positions. Its build(ssrs) produces the returned bytes.
            return XCAdES_BES_SmartFileResponseBuilderFactory
                    .getXCAdES_BES_SmartFileResponseBuilder(tipusSignatura, dataToSign, dataToSign, dataToSign, dataToSign).build(ssrs);

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signXadesBes Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signXadesBes", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public byte[] signXadesT(String dataToSign, int tipusSignatura) throws SCException {
        try {
            SmartSignRequest ssr = XCAdES_T_SmartSignRequestBuilderFactory.getXCAdES_T_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // Unlike the XAdES-BES and XML variants, this response builder receives the four
            // configured settings rather than the data.
            return XCAdES_T_SmartFileResponseBuilderFactory.getXCAdES_T_SmartFileResponseBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(ssrs);

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signXadesT Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signXadesT", e.getMessage(), e);
        }

    }

    @Override
    @Trace
    public byte[] signXMLSig(String dataToSign, int tipusSignatura) throws SCException {
        try {
            SmartSignRequest ssr = XML_SmartSignRequestBuilderFactory.getXML_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol).build(dataToSign);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // Builds the bytes in the same way as signXadesBes, with dataToSign in all four string
            // positions.
            return XML_SmartFileResponseBuilderFactory.getXML_SmartFileResponseBuilder(tipusSignatura, dataToSign, dataToSign, dataToSign, dataToSign).build(ssrs);

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signXMLSig Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signXMLSig", e.getMessage(), e);
        }

    }

    @Override
    @Trace
    public File signCadesBes(File file, int tipusSignatura) throws SCException {
        try {
            // The BigFile builder gets only file.getPath(), so the file content is not read in
            // this method and the path string goes into the request.
            SmartSignRequest ssr = CAdES_BES_SmartSignRequestBuilderFactory.getCAdES_BES_SmartSignRequestBuilder_BigFile(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(file.getPath());
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // The decoded signature is the path of the signed file
            return new File(new String(Base64.decode(ssrs.getSignatureBase64())));

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesBes Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesBes", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public File signCadesBesPDF(File file, int tipusSignatura, String pdfSignatureInfo) throws SCException {
        try {
            SmartSignRequest ssr = PDF_CAdES_BES_SmartSignRequestBuilderFactory.getPDF_CAdES_BES_SmartSignRequestBuilder_BigFile(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(file.getPath(), pdfSignatureInfo);
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);
            
            // The PDF field of the response is base64-decoded and turned into a path string with
            // the platform charset. For example, the base64 of "/tmp/out.pdf" yields
            // File("/tmp/out.pdf").
            return new File(new String(Base64.decode(ssrs.getDocumentWithSignaturePdf())));

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signCadesBesPDF Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signCadesBesPDF", e.getMessage(), e);
        }
    }

    @Override
    @Trace
    public File signXadesBes(File file, int tipusSignatura) throws SCException {
        try {
            SmartSignRequest ssr = XCAdES_BES_SmartSignRequestBuilderFactory.getXCAdES_BES_BigFile_SmartSignRequestBuilder(tipusSignatura, host, distinguishedname, dipositari, rol)
                    .build(file.getPath());
            SmartSignResponse ssrs = ssr.send();
            
            validate(ssrs);

            // The returned File comes from the BigFile response builder, not from decoding a path
            // here.
            return XCAdES_BES_SmartFileResponseBuilderFactory.getXCAdES_BES_BigFile_SmartFileResponseBuilderFactory(tipusSignatura, host, distinguishedname, dipositari, rol).build(ssrs);

        } catch (Exception e) {

            if (log.isErrorEnabled()) {
                log.error("signXadesBes Exception ", e);
            }

            throw new SCException(this.getClass().getName(), "signXadesBes", e.getMessage(), e);
        }
    }

    /**
     * Validem la resposta del servidor de firma.
     * 
     * @param ssrs Resposta del servidor
     */
    protected void validate(SmartSignResponse ssrs) {
        // UtilTrustedX.check decides whether the response counts as a success. On failure the
        // message is "Error en la signatura: " followed by the result text from getResultat.
        if (!UtilTrustedX.check(ssrs)) {
        	StringBuilder sb = new StringBuilder("Error en la signatura: ");
            sb.append(UtilTrustedX.getResultat(ssrs));
            
            // The message goes to the warning log before the exception is thrown, so it is
            // recorded even if a caller drops the exception.
            if (log.isWarnEnabled()){
            	log.warn("{}", sb);
            }

            // IllegalArgumentException is unchecked, so validate needs no throws clause. Each
            // caller's catch block turns it into an SCException that carries this message.
            throw new IllegalArgumentException(sb.toString());
        }
    }

    @Override
    @Trace
    public String signCmsPDF(String dataToSign, int tipusSignatura) throws SCException {
        // Delegates with a null pdfSignatureInfo, so both overloads share one implementation and
        // the same error handling.
        return signCmsPDF(dataToSign, tipusSignatura, null);
    }

    @Override
    @Trace
    public String signCadesBesPDF(String dataToSign, int tipusSignatura) throws SCException {
        // Same delegation as signCmsPDF, with a null pdfSignatureInfo.
        return signCadesBesPDF(dataToSign, tipusSignatura, null);
    }

    @Override
    @Trace
    public String signCadesTPDF(String dataToSign, int tipusSignatura) throws SCException {
        // Same delegation as signCmsPDF, with a null pdfSignatureInfo.
        return signCadesTPDF(dataToSign, tipusSignatura, null);
    }

    @Override
    @Trace
    public File signCadesBesPDF(File file, int tipusSignatura) throws SCException {
        // The File variant also delegates with a null pdfSignatureInfo and returns the File built
        // from the decoded path.
        return signCadesBesPDF(file, tipusSignatura, null);
    }

    public String getHost() {
        return host;
    }

    /**
     * Each signing call reads the fields afresh, so a new value takes effect on the next call.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getDistinguishedname() {
        return distinguishedname;
    }

    public void setDistinguishedname(String distinguishedName) {
        this.distinguishedname = distinguishedName;
    }

    public String getDipositari() {
        return dipositari;
    }

    public void setDipositari(String dipositari) {
        this.dipositari = dipositari;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }
}
