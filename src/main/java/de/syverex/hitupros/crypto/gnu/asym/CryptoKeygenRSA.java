/*
 * Generates an RSA key pair whose modulus n has exactly L bits. It draws random odd primes p and q
 * from CryptoRandomPRNG, both coprime to e through p-1 and q-1, and then computes d as the inverse
 * of e modulo (p-1)(q-1). L, e, ONE and TWO come from HitKeygen.
 */
package de.syverex.hitupros.crypto.gnu.asym;

import de.syverex.hitupros.crypto.HitAsymPrivKey;
import de.syverex.hitupros.crypto.HitAsymPubKey;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.math.BigInteger;

public class CryptoKeygenRSA extends HitKeygen {

    public CryptoKeygenRSA() {
        super(1);
    }

    @Override
    public HitKeyPair generate() {

        // p liegt im Bereich [2^(ibits-1), 2^ibits - 1], also mit etwa L/2 Bit
        final int ibits = (L + 1) / 2;
        final BigInteger bmin = TWO.pow(ibits - 1);
        final BigInteger bmax = TWO.pow(ibits).subtract(ONE);

        // Hilfsarrays fuer Prime-Generierung
        final byte[] bytRnd = new byte[(ibits + 7) / 8];

        // Prim-Kandidaten p generieren
        BigInteger bp;
        do {
            CryptoRandomPRNG.nextBytes(bytRnd);
            // Magnitude constructor so the value is never negative; setBit(0) makes it odd.
            // Candidates outside the range, not probably prime, or with gcd(p-1, e) != 1 are drawn
            // again.
            bp = new BigInteger(1, bytRnd).setBit(0);
        } while (!(bp.compareTo(bmin) >= 0 && bp.compareTo(bmax) <= 0
                && CryptoPrime.isProbablePrime(bp) && bp.subtract(ONE).gcd(e).equals(ONE)));

        // Prim-Kandidaten q generieren, bis n genau L Bit hat
        BigInteger bq;
        BigInteger bn;
        do {
            CryptoRandomPRNG.nextBytes(bytRnd);
            // q uses the same buffer size but no range check. It is only accepted when p*q has
            // exactly L bits, is probably prime, and gcd(q-1, e) = 1.
            bq = new BigInteger(1, bytRnd).setBit(0);
            bn = bp.multiply(bq);
        } while (!(bn.bitLength() == L && CryptoPrime.isProbablePrime(bq) && bq.subtract(ONE).gcd(e).equals(ONE)));

        // Euler's totient funktion
        final BigInteger bphi = bp.subtract(ONE).multiply(bq.subtract(ONE));

        // Decoding Key d
        final BigInteger bd = e.modInverse(bphi);

        // Schlüssel generieren
        HitAsymPubKey pub = new HitAsymPubKey(bn, e);
        HitAsymPrivKey priv = new HitAsymPrivKey(bp, bq, e, bd);
        return new HitKeyPair(pub, priv);
    }
}
