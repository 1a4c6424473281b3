package de.syverex.hitupros.crypto.bc;

import de.syverex.hitupros.crypto.HitAsymPrivKey;
import de.syverex.hitupros.crypto.HitAsymPubKey;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

/**
 * Class to generate an RSA keypair using Bouncy Castle.
 * 
 */
public class KeygenRSA extends HitKeygen {
  /**
   * Constructor for RSA.
   */
  public KeygenRSA() {
    super(2);
  } // end KeygenRSA()

  /**
   * Setzt die Quelle für den Zufall (Seed etc.)
   * 
   * @param iObjRandom Quelle
   */
  public void setSecRandom(final SecureRandom iObjRandom) {
    // A null source falls back to a new SecureRandom instead of failing later in generate.
    objThisRandom = (iObjRandom==null?new SecureRandom():iObjRandom);
  } // end setSecRandom()

  @Override
  public HitKeyPair generate() {
    // Parameter bestimmen
    final RSAKeyPairGenerator objKeygen = new RSAKeyPairGenerator();
    // Certainty 80 sets how strict the prime tests for p and q are; L is the key length in bits
    // from the base class.
    final RSAKeyGenerationParameters objParams =
      new RSAKeyGenerationParameters(HitKeygen.DEFAULT_PUBLIC_EXPONENT,
                                                objThisRandom, L, 80);
    AsymmetricCipherKeyPair objKeyPair;

    // initialisieren und sofort erzeugen
    objKeygen.init(objParams);
    objKeyPair = objKeygen.generateKeyPair();

    RSAKeyParameters objPub;
    RSAPrivateCrtKeyParameters objPriv;

    // Keys auslesen und umspeichern
    objPriv = (RSAPrivateCrtKeyParameters) objKeyPair.getPrivate();
    objPub =  (RSAKeyParameters) objKeyPair.getPublic();

    HitAsymPubKey objPubOut =
      new HitAsymPubKey(objPub.getModulus(), objPub.getExponent());

    // Only p, q and both exponents are kept; the CRT values are not passed on.
    HitAsymPrivKey objPrivOut =
      new HitAsymPrivKey(objPriv.getP(), objPriv.getQ(),
                          objPriv.getPublicExponent(), objPriv.getExponent());

    return new HitKeyPair(objPubOut, objPrivOut);
  } // end generate()

  private SecureRandom objThisRandom;

} // end public class KeygenRSA
