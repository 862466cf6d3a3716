/*
 * Writes the signed document from a XAdES BES signing response into a temporary file and returns
 * it. build reads the XML string from the response, turns it into bytes with the platform default
 * charset, and passes them to writeToFile.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes;

import cat.gencat.ctti.canigo.arch.integration.ssc.builder.SmartSignBigFileResponseBuilder;
import cat.gencat.ctti.canigo.arch.integration.ssc.builder.xcades.bes.factory.XCAdES_BES_SmartFileResponseBuilderFactory;

import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class XCAdES_BES_Enveloped_BigFile_SmartSignResponseBuilder extends
		SmartSignBigFileResponseBuilder {

	public XCAdES_BES_Enveloped_BigFile_SmartSignResponseBuilder(String host,
			String distinguishedname, String dipositari, String rol) {
		super(host, distinguishedname, dipositari, rol);
	}

    public File build(SmartSignResponse smartSignResponse) throws Exception{
        // A null suffix gives the file name a ".tmp" ending.
        File bigFileResponse=File.createTempFile(XCAdES_BES_SmartFileResponseBuilderFactory.class.getName()+".signXadesBes",null);
        // The file is deleted only on normal JVM exit.
        bigFileResponse.deleteOnExit();
        // This reads getDocumentWithSignatureXml, not getSignatureXml as the detached builder
        // does.
        writeToFile(smartSignResponse.getDocumentWithSignatureXml().getBytes(),bigFileResponse);
        return bigFileResponse;
    }
    
    private static void writeToFile(byte[] bs,File file) throws FileNotFoundException, IOException{
		// The stream closes even if the write fails.
		try (FileOutputStream fos = new FileOutputStream(file)){
			fos.write(bs);
		}
	}

}
