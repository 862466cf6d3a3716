/*
 * Writes the signature XML from a signing response into a new temporary file and returns that
 * file. build reads the XML string from the response, turns it into bytes with the platform
 * default charset, and hands them to writeToFile.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignBigFileResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartFileResponseBuilderFactory;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a temporary file from a SmartSignResponse object of signature type "xades" and
 * mode "bes" and of dettached signature format.
 */
public class XCAdES_BES_Dettached_BigFile_SmartSignResponseBuilder extends
        SmartSignBigFileResponseBuilder {

    public XCAdES_BES_Dettached_BigFile_SmartSignResponseBuilder (String host, String distinguishedname, String dipositari, String rol) {
        super(host, distinguishedname, dipositari, rol);
    }

    public File build(SmartSignResponse smartSignResponse) throws Exception{
        // The factory class name plus a fixed suffix forms the file name prefix; with a null
        // suffix createTempFile appends ".tmp".
        File bigFileResponse=File.createTempFile(XCAdES_BES_SmartFileResponseBuilderFactory.class.getName()+".signXadesBes",null);
        // The file is deleted only when the JVM exits normally, so callers must read or copy it
        // before then.
        bigFileResponse.deleteOnExit();
        writeToFile(smartSignResponse.getSignatureXml().getBytes(),bigFileResponse);
        return bigFileResponse;
    }

    private static void writeToFile(byte[] bs,File file) throws FileNotFoundException, IOException{
        // Opening the stream creates or truncates the file, and try-with-resources closes it even
        // if the write throws.
        try (FileOutputStream fos = new FileOutputStream(file)){
            fos.write(bs);
        }
    }
}
