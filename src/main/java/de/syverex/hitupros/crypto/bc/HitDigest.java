package de.syverex.hitupros.crypto.bc;

import de.syverex.hitupros.crypto.HitCryptoException;

import java.security.MessageDigest;

/**
 * Implementation of HitDigest with Bouncy Castle.
 *
 */
public final class HitDigest extends de.syverex.hitupros.crypto.HitDigest {
  public HitDigest(final String iStrDigest) {
    try {
      // MessageDigest vom BC-Provider holen
      objThisDigest = MessageDigest.getInstance(iStrDigest, "BC");
    } catch (Throwable ex) {
      throw new HitCryptoException(ex);
    } // try-catch

    // Set only after a digest was obtained, since a failure leaves by exception.
    strThisDigestName = iStrDigest;
  } // end HitDigest

  @Override
  protected void update(byte[] iArrayOfbytes, int iOffset, int iLength) {
    objThisDigest.update(iArrayOfbytes, iOffset, iLength);
  } // end update()

  @Override
  protected byte[] digest() {
    // MessageDigest.digest also resets the state, so the next update starts a new hash.
    return objThisDigest.digest();
  } // end digest()

  @Override
  protected void reset() {
    objThisDigest.reset();
  } // end reset()
 
  // Name und Instanz des verwendeten MessageDigest
  private String strThisDigestName;
  private MessageDigest objThisDigest;

} // end class HitDigest
