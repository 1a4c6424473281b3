/*
 * Maps a file's extension to a MIME type using a properties table loaded once from the classpath
 * resource mimetypes.properties in this package's directory. getFor takes the text after the last
 * dot, lowercases it and asks the lazily created single instance, where the entry under the empty
 * key acts as the default. getFor does not throw on failure: it returns null and keeps the
 * exception in shared static state, which getLastError reports until the next getFor call clears
 * it.
 */
package de.syverex.hitupros.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Ermittelt den Mime-Type zu einer gegebenen Datei.
 */
public class MimeTypes {

    public static String getFor(File objFile) {
        String strType  = null;
        objThisLastError  = null;
        try {
            String     strFileExt     = objFile.getName();
            int        intPosition    = strFileExt.lastIndexOf(".");
            // Example: "Report.TAR.GZ" gives "gz". "README" has no dot and gives null, which
            // getTypeFor turns into the empty key. "archive." gives an empty extension and ends up
            // at the same key.
            strFileExt = (intPosition < 0) ? null : strFileExt.substring(intPosition + 1).toLowerCase();
            strType    = getSingleton().getTypeFor(strFileExt);
        } catch (Exception e) {
            objThisLastError = e;
        }
        return strType;
    }

    public static  String            getLastError() {
        return (objThisLastError == null) ? null : objThisLastError.toString();
    }




    private Properties      objThisTypes;
    private static Exception            objThisLastError   = null;
    private static MimeTypes            objThisSingleton   = null;
    private static final String         MIMETYPES_PROPERTIES = "mimetypes.properties";

    private MimeTypes() throws IOException {
        String strPropFile = getClass().getPackage().getName().replace('.','/');
        strPropFile += "/" + MIMETYPES_PROPERTIES;
        InputStream objStream  = getClass().getResourceAsStream('/' + strPropFile);
        // getFor catches and records this exception. Because the singleton stays null, the next
        // call tries to load the resource again.
        if (objStream == null) {
            throw new RuntimeException("Cannot find resource \"" + strPropFile + "\" in classpath!");
        }
        objThisTypes = new Properties();
        objThisTypes.load(objStream);
        return ;
    }

    public String getTypeFor(String strExt)
    {
        if (strExt == null) {
            strExt = "";
        }
        String strType = objThisTypes.getProperty(strExt.toLowerCase());
        if (strType == null) {
            strType = objThisTypes.getProperty("");
        }
        return strType;
    }

    private static MimeTypes getSingleton()
            throws IOException
    {
        if (objThisSingleton == null) {
            objThisSingleton = new MimeTypes();
        }
        return objThisSingleton;
    }
}
