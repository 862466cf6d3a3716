package cat.gencat.ctti.canigo.arch.integration.ssc.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.Document;

/**
 * Utilitats de lectura i escriptura de fitxers i de codificaci&oacute; Base64.
 */
public class Util {

    private Util() {
    }

    /** Llegeix el contingut binari d'un fitxer */
    public static byte[] readBinaryFile(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    /** Llegeix un fitxer i en retorna el contingut codificat en Base64 */
    public static String readBinaryFileB64(String path) {
        try {
            return Base64.encode(readBinaryFile(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Escriu el contingut binari en un fitxer */
    public static void writeBinaryFile(String path, byte[] data) {
        try {
            Files.write(Paths.get(path), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Descodifica el text Base64 i n'escriu els bytes en un fitxer */
    public static void writeBinaryFileB64(String path, String dataB64) {
        writeBinaryFile(path, Base64.decode(dataB64));
    }

    /** Llegeix un fitxer de text */
    public static String readFile(String path) throws IOException {
        return new String(readBinaryFile(path));
    }

    /** Escriu un fitxer de text */
    public static void writeTextFile(String path, String text) throws IOException {
        Files.write(Paths.get(path), text.getBytes());
    }

    /** Retorna els bytes d'un fitxer */
    public static byte[] getBytesFromFile(String path) throws IOException {
        return readBinaryFile(path);
    }

    /** Llegeix tots els bytes d'un stream i el tanca */
    public static byte[] getBytes(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** Converteix bytes en text */
    public static String byteToString(byte[] data) {
        return new String(data);
    }

    /** Retorna el Base64 dels bytes del text */
    public static String readBinaryDataB64(String data) {
        return Base64.encode(data.getBytes());
    }

    /** Canvia el nom d'un fitxer */
    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /** Serialitza un document XML */
    public static String serialize(Document doc) {
        return serialize(doc, "UTF-8");
    }

    /** Serialitza un document XML amb la codificaci&oacute; indicada */
    public static String serialize(Document doc, String encoding) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            StringWriter sw = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
