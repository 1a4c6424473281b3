/*
 * Registers the Bouncy Castle provider through HitCrypto.setupSecurityProvider before anything
 * else, then run prints the maximum allowed AES and RSA key lengths, lists each registered
 * provider with its algorithm entries, and tries to set up a Blowfish cipher from the "BC"
 * provider. All output goes to standard output, and main prints the stack trace of any exception
 * that escapes.
 */
package de.syverex.hitupros.crypto.bc;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Einfache Demonstrations-Klasse für diverse Funktionen des Bouncy Castle Providers.
 *
 */
public final class Demo {

  /** Main-Methode.
    *
    */
  public static void main(String[] args) {
    // Sicherstellen, dass die Provider registriert sind
    HitCrypto.setupSecurityProvider();

    try {
      new Demo().run();
    } catch (Throwable t) {
      t.printStackTrace();
    } // try-catch
  } // main()

  // Demo-Code
  private void run() throws Throwable {
    // max. mögliche Schlüssellänge ermitteln
    int maxLen;

    // Under an unrestricted crypto policy this returns Integer.MAX_VALUE rather than a bit count.
    maxLen = Cipher.getMaxAllowedKeyLength("AES");
    System.out.println("Max Key Size for AES : " + maxLen);
    maxLen = Cipher.getMaxAllowedKeyLength("RSA");
    System.out.println("Max Key Size for RSA : " + maxLen);

    showProviders();
    testBC();
  } // end run()

  private void showProviders() throws Throwable {
    for (Provider p : Security.getProviders()) {
      System.out.print(p.getName());
      System.out.print(": ");
      System.out.print(p.getInfo());
      System.out.println();

      for (String key : (Set<String>) (Set) p.keySet()) {
        boolean alias = false;

        // Alias keys look like "Alg.Alias.Cipher.X"; stripping the prefix lets the type/name split
        // below treat them like normal entries.
        if (key.startsWith("Alg.Alias")) {
          alias = true;
          key = key.substring("Alg.Alias.".length());
        } // if

        // The type runs up to the first dot, so "Cipher.AES" gives type "Cipher" and name "AES".
        final String type = key.substring(0, key.indexOf('.'));
        final String name = key.substring(type.length() + 1);

        System.out.print(" * " + type + ": " + name);

        if (alias) {
          // Rebuilds the full alias key to look up the algorithm it points to.
          System.out.println(" (alias for " + p.get("Alg.Alias." + key) + ")");
        } else {
          System.out.println();
        } // if
      } // for
    } // for
  } // end showProviders()

  private void testBC() throws Throwable {
    String strAlgorithm = "Blowfish/ECB/NoPadding";

    try {
      Cipher objCipher = Cipher.getInstance(strAlgorithm, "BC");

      SecretKeySpec _SecretKeySpec;
      // The key is 32 bytes, i.e. 256 bits, so init only succeeds if BC accepts that length for
      // Blowfish.
      _SecretKeySpec = new SecretKeySpec(new byte[32], "Blowfish");

      objCipher.init(Cipher.ENCRYPT_MODE, _SecretKeySpec);

      System.out.print("true");
    } catch (NoSuchAlgorithmException ex) {
      // ok, diesen Algorithmusnamen kennt niemand...
      throw ex;
    } catch (Exception ex) {
      // muss wohl klappen, aber nicht ...
      System.out.print("false");
      ex.printStackTrace();
    } // end try-catch
  } // end testBC()

  private void symmetricHIT() throws Throwable {
    String strAlgorithm = "";

    strAlgorithm = "Blowfish/CBC/TBCPadding";

    Cipher objCipher = Cipher.getInstance(strAlgorithm, "BC");
  } // end symmetricHIT()

} // end class Demo
