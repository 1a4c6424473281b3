package de.syverex.hitserver;

import de.syverex.hitupros.HitPin;

/**
 * PIN fuer BTR_H (Spalten PIN_X und SALT): symmetrisch verschluesselt mit einem Key aus dem
 * numerischen Salt.
 */
public class HitPinBtrH extends HitPin {

  protected static final int MAX_SALT_LENGTH = 6;

  /**
   * @param strSalt vorhandenes Salt oder null fuer ein neues
   */
  public static HitPinBtrH generate(String strPin, String strSalt) {
    HitPinBtrH objPin = new HitPinBtrH();
    // With null no salt is set here; a given salt is passed with the same MAX_SALT_LENGTH that
    // generateSalt uses.
    if (strSalt != null) {
      objPin.setSalt(strSalt, MAX_SALT_LENGTH);
    }
    objPin.strThisOriginalPin = strPin;
    objPin.strThisEncryptedPin = objPin.encode(strPin);
    return objPin;
  }

  @Override
  protected String encode(String strPin0) {
    return this.encodeStandard(strPin0, NO_MAX_PIN_LENGTH);
  }

  @Override
  protected String decode(String strPin1) {
    // Unlike the BCrypt variant, the PIN can be recovered from the stored value.
    return this.decodeStandard(strPin1);
  }

  @Override
  protected String generateSalt() {
    return generateNumericSalt(MAX_SALT_LENGTH);
  }
}
