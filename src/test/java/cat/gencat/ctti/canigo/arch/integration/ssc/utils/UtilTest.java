/*
 * Exercises Util's file, Base64 and XML helpers. Every file test starts from an empty temporary
 * file made by createTmpFile, which is removed when the JVM exits. Most tests then call a Util
 * read, sometimes after a Util write, and assert only that the result is non-null, so file
 * contents are never compared. The XML tests build a one-element DOM document in memory and check
 * that Util.serialize returns something for it.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.encoding.Base64;
import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class UtilTest.
 */
public class UtilTest {

    /**
     * Test de l'operació de lectura d'un fitxer 
     * @throws IOException 
     */
    @Test
    public void testReadBinaryFile() throws IOException {
        // File.createTempFile creates a zero-length file, so this checks that reading an existing
        // but empty file still yields a non-null result.
        File file = createTmpFile("UtilTest.testReadBinaryFile");
        Assert.assertNotNull(Util.readBinaryFile(file.getAbsolutePath()));
    }

    /**
     * Metode que crea un fitxer temporal
     * @param filename
     * @return (File) fitxer creat
     * @throws IOException
     */
    private File createTmpFile(String filename) throws IOException{
        // The name is only the prefix; the JVM appends a unique part plus ".tmp", so the returned
        // path differs from the name passed in. createTempFile needs a prefix of at least three
        // characters, which every caller satisfies.
        File file = File.createTempFile(filename, ".tmp");
        // Deletion happens only on a normal JVM exit, so files from an aborted run stay in the
        // temporary directory.
        file.deleteOnExit();
        return file;
    }

    /**
     * Test de l'operació de lectura b64 d'un fitxer 
     * @throws IOException 
     */
    @Test
    public void testReadBinaryFileB64() throws IOException {
        File file = createTmpFile("UtilTest.testReadBinaryFileB64");
        Assert.assertNotNull(Util.readBinaryFileB64(file.getAbsolutePath()));         
    }

    /**
     * Test de l'operació d'escriptura d'un fitxer 
     * @throws IOException 
     */
    @Test
    public void testWriteBinaryFile() throws IOException {
        File file = createTmpFile("UtilTest.testWriteBinaryFile");
        // The file's own path is used as the payload so that the later read has non-empty data to
        // return.
        Util.writeBinaryFile(file.getAbsolutePath(), file.getAbsolutePath().getBytes());
        Assert.assertNotNull(Util.readBinaryFile(file.getAbsolutePath()));         
    }

    /**
     * Test de l'operació d'escriptura d'un fitxer b64
     * @throws IOException 
     */
    @Test
    public void testWriteBinaryFileB64() throws IOException {
        File file = createTmpFile("UtilTest.testWriteBinaryFileB64");
        // Here a String is handed to the Base64 writer, but the check reads it back with the plain
        // binary reader and only tests for non-null.
        Util.writeBinaryFileB64(file.getAbsolutePath(), file.getAbsolutePath());
        Assert.assertNotNull(Util.readBinaryFile(file.getAbsolutePath()));        
    }
    
    /**
     * Test de l'operació de serialització de document
     * @throws ParserConfigurationException
     */
    @Test
    public void testSerializeDocString() throws ParserConfigurationException {
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        Document document = documentBuilder.newDocument();

        // A document needs a root element to be well formed; without it serialize would receive an
        // empty document.
        Element root = document.createElement("root");
        document.appendChild(root);

        Assert.assertNotNull(Util.serialize(document, "testSerializeDocString"));        
    }

    /**
     * Test de l'operació de serialització de document
     * @throws ParserConfigurationException
     */
    @Test
    public void testSerializeDoc() throws ParserConfigurationException {
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        Document document = documentBuilder.newDocument();

        Element root = document.createElement("root");
        document.appendChild(root);
 
        Assert.assertNotNull(Util.serialize(document));        
    }

    /** Test de l'operació de lectura de fitxer */
    @Test
    public void testReadFile() throws IOException {
        File file = createTmpFile("UtilTest.testReadFile");
        Assert.assertNotNull(Util.readFile(file.getAbsolutePath()));          
    }

    
    /** Test de l'operació d'escriptura de fitxer de text */
    @Test
    public void testWriteTextFile() throws IOException {
        File file = createTmpFile("UtilTest.testWriteTextFile");
        // As with the binary write test, the path string doubles as the text written into the
        // file.
        Util.writeTextFile(file.getAbsolutePath(), file.getAbsolutePath());
        Assert.assertNotNull(Util.readFile(file.getAbsolutePath()));                  
    } 
    

    @Test
    public void testGetBytesFromFile() throws IOException {
        File file = createTmpFile("UtilTest.testGetBytesFromFile");
        Assert.assertNotNull(Util.getBytesFromFile(file.getAbsolutePath()));                
    }

    
    @Test
    public void testGetBytes() throws IOException {
        File file = createTmpFile("UtilTest.testGetBytes");
                
        // getBytes takes an open stream rather than a path, so the stream over the empty temporary
        // file is built here.
        Assert.assertNotNull(Util.getBytes(new FileInputStream(file)));
    }

    
    @Test
    public void testByteToString() {
        Assert.assertNotNull(Util.byteToString("testByteToString".getBytes()));
    }

 
    @Test
    public void testReadBinaryDataB64() {
    	// The literal is Base64-decoded and turned into a String before being passed in, so
    	// readBinaryDataB64 gets that derived text, not the literal itself.
    	Assert.assertNotNull(Util.readBinaryDataB64(new String(Base64.decode("testByteToString"))));
    	
    }

    @Test
    public void testRenameFile() throws IOException {
        File file = createTmpFile("UtilTest.testRenameFile");
        // After the rename the original path no longer exists, so its deleteOnExit entry would
        // clean nothing; registering the target path removes the renamed file at exit.
        new File(file.getAbsolutePath() + "2").deleteOnExit();
        Assert.assertTrue(Util.renameFile(file.getAbsolutePath(), file.getAbsolutePath() + "2"));
    }               
        
}
