package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitHelpers;

import java.io.IOException;

/**
 * Holds key material as raw bytes. The array is kept by reference, so outside changes to it change
 * this key.
 */
public class HitSecurityKey
{
    // Daten ablegen
    private byte[] abyteThisKey;
    
    /**
     * @param a_abyteThisKey Sicherheitsdaten als Roh-Bytes
     */
    public HitSecurityKey(byte[] a_abyteThisKey)
    {
        abyteThisKey = a_abyteThisKey;
    }
    
    /**
     * @param a_strThisKey Sicherheitsdaten als HexString
     */
    public HitSecurityKey(String a_strThisKey)
    {
        // Every character must be a hex digit, otherwise IllegalArgumentException is thrown. A
        // null string leaves the key null.
        abyteThisKey = CryptoHelpers.hexDecode(a_strThisKey);
    }
    
    /**
     * Hilfsfunktion für eigene Klasse welcher eine Hex-Textdatei einliest und als SecurityKey zurückgibt.
     *
     * @param a_strKeyFile String
     * @return Security Key, null wenn kein Dateiname angegeben ist
     * @throws IOException Wenn Lesefehler
     */
    public static HitSecurityKey readHexStringFrom(String a_strKeyFile)
        throws IOException
    {
        // Nicht vorhanden?
        if (HitHelpers.isNullOrEmpty(a_strKeyFile))
        {
            // Nicht vorhanden - dann null
            return null;
        }
        
        // Lies die Schlüssel in Stringform ein
        String strHex = HitHelpers.sstrReadFile(a_strKeyFile, null);
        // A null read result becomes an IOException, unlike an empty file name, which returns null
        // without reading.
        if (strHex == null)
        {
            throw new IOException("Could not read contents of " + a_strKeyFile);
        }
        
        // In Zwischenklasse versetzen
        HitSecurityKey hitSecurityKey = new HitSecurityKey(strHex);
        
        // Ergebnis verteilen
        return hitSecurityKey;
    }
    
    /**
     * Liefert den SecurityKey für die serialisierte Ausgabe
     * 
     * @return SecurityKey als HexString für direkte Transportbereitschaft
     */
    public String getAsHex()
    {
        // Gives uppercase hex, two characters per byte, or null when the key bytes are null.
        return CryptoHelpers.hexEncode(abyteThisKey);
    }
    
    /**
     * Liefert einen Fingerabdruck des SecurityKey für die Ausgabe auf Webfrontendbildschirm
     * oder dergleichen. Dit kann dann im Kontakt mit Austausch-Partner für absolute Gewissheit
     * über den vollkommen identischen SecurityKey gewährleistet werden.
     * 
     * @return SecurityKey-Fingerabdruck zum Vergleich
     */
    public String getAsFingerprint()
    {
        throw new RuntimeException("Not yet implemented.");
    }
    
    /**
     * Liefert den SecurityKey.
     * 
     * @return SecurityKey in Roh-Bytes
     */
    public byte[] getBinary()
    {
        // Returns the stored array itself, not a copy.
        return abyteThisKey;
    }
}
