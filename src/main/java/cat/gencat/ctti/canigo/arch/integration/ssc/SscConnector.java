/*
 * Declares the signing operations offered to callers. Each takes the data and a tipusSignatura
 * code, the PDF variants also take pdfSignatureInfo, and the File overloads sign a file and return
 * a file. signCms and the XAdES and XMLSig methods return byte arrays, while the CAdES and PDF
 * methods return strings.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc;

import cat.gencat.ctti.canigo.arch.integration.ssc.exceptions.SCException;

import java.io.File;

/**
 * Connector amb el servei de signatura. Cada m&egrave;tode rep les dades a signar i el tipus de
 * signatura, i retorna la signatura o el document signat.
 */
public interface SscConnector {

    /**
     * Returns raw bytes, while the CAdES variants below return a String.
     */
    byte[] signCms(String dataToSign, int tipusSignatura) throws SCException;

    String signCadesBes(String dataToSign, int tipusSignatura) throws SCException;

    String signCadesT(String dataToSign, int tipusSignatura) throws SCException;

    String signCmsPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException;

    String signCadesBesPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException;

    String signCadesTPDF(String dataToSign, int tipusSignatura, String pdfSignatureInfo) throws SCException;

    byte[] signXadesBes(String dataToSign, int tipusSignatura) throws SCException;

    byte[] signXadesT(String dataToSign, int tipusSignatura) throws SCException;

    byte[] signXMLSig(String dataToSign, int tipusSignatura) throws SCException;

    /**
     * These overloads take and return File objects instead of strings.
     */
    File signCadesBes(File file, int tipusSignatura) throws SCException;

    File signCadesBesPDF(File file, int tipusSignatura, String pdfSignatureInfo) throws SCException;

    File signXadesBes(File file, int tipusSignatura) throws SCException;

    /**
     * These are overloads of the PDF methods above, with no pdfSignatureInfo argument.
     */
    String signCmsPDF(String dataToSign, int tipusSignatura) throws SCException;

    String signCadesBesPDF(String dataToSign, int tipusSignatura) throws SCException;

    String signCadesTPDF(String dataToSign, int tipusSignatura) throws SCException;

    File signCadesBesPDF(File file, int tipusSignatura) throws SCException;
}
