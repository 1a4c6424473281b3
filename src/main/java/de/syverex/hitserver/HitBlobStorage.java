package de.syverex.hitserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Ablage von Blobs als Dateien unter einem Basisverzeichnis. Der Dateiname ist der Schluessel;
 * je Verzeichnisebene verteilt ein Zeichen des Namens die Dateien auf Unterverzeichnisse.
 */
public class HitBlobStorage {

  /**
   * Example: name "abc" with two levels gives basis/a/b/abc; a name shorter than the level count
   * uses only as many levels as it has characters.
   */
  private static File sobjGetFile(String strName, String strBasis, int intEbenen) {
    File objDir = new File(strBasis);
    for (int intI = 0; intI < intEbenen && intI < strName.length(); ++intI) {
      objDir = new File(objDir, strName.substring(intI, intI + 1));
    }
    return new File(objDir, strName);
  }

  /**
   * @param psbfProtokoll nimmt den Dateipfad auf (darf null sein)
   */
  public static byte[] sabytReadFromFile(String strName, String strBasis, int intEbenen, StringBuffer psbfProtokoll) throws IOException {
    // The file is found only with the same basis and level count that were used when storing.
    File objFile = sobjGetFile(strName, strBasis, intEbenen);
    if (psbfProtokoll != null) {
      psbfProtokoll.append(objFile.getPath());
    }
    return Files.readAllBytes(objFile.toPath());
  }

  /**
   * Legt den Blob unter einem neuen UUID-Namen ab.
   * @return der Name (Schluessel) der Ablage
   */
  public static String sstrStoreToFile(byte[] abytBlob, String strBasis, int intEbenen, StringBuffer psbfProtokoll) throws IOException {
    String strName = UUID.randomUUID().toString();
    File objFile = sobjGetFile(strName, strBasis, intEbenen);
    if (psbfProtokoll != null) {
      psbfProtokoll.append(objFile.getPath());
    }
    // Creates the level directories before writing; directories that already exist are no error.
    objFile.getParentFile().mkdirs();
    Files.write(objFile.toPath(), abytBlob);
    return strName;
  }
}
