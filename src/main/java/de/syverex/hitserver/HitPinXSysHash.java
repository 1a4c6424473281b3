package de.syverex.hitserver;

import de.syverex.hitupros.HitPin;

import org.mindrot.jbcrypt.BCrypt;

/**
 * PIN fuer XSYS_HASH (Spalte HASH): BCrypt-Hash aus PIN und Salt, nicht umkehrbar.
 */
public class HitPinXSysHash extends HitPin {

  /** BCrypt-Aufwand (log2 der Runden) */
  private int intThisMode;

  /**
   * @param intMode BCrypt-Aufwand (log2 der Runden, 4..31)
   */
  public static HitPinXSysHash generate(String strPin, int intMode) {
    HitPinXSysHash objPin = new HitPinXSysHash();
    // Set before encode; generateSalt reads intThisMode, which is 0 until assigned.
    objPin.intThisMode = intMode;
    objPin.strThisOriginalPin = strPin;
    objPin.strThisEncryptedPin = objPin.encode(strPin);
    return objPin;
  }

  @Override
  protected String encode(String strPin0) {
    return this.encodeBCrypt(strPin0);
  }

  @Override
  protected String decode(String strPin1) {
    // Always throws; a stored hash can only be compared, never turned back into the PIN.
    throw new UnsupportedOperationException("Hash ist nicht umkehrbar");
  }

  @Override
  protected String generateSalt() {
    return BCrypt.gensalt(intThisMode);
  }
}
