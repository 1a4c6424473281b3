/*
 * Performs raw RSA with BigInteger.modPow over fixed-size blocks and frames each result in a
 * self-describing record. encrypt needs data already padded to the key's block size, for example
 * by CryptoHelpers.padData. For each block it writes a count byte, then a BigInteger-encoded word
 * holding the cipher length times two plus a sign bit, then the cipher bytes. decrypt reads these
 * records back, only with a private key, and widens each plaintext to the block size again.
 */
package de.syverex.hitupros.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/*
    Basis-Algorithmen fuer RSA-Verschluesselung
 */

public class CryptoRSA {

    /*
        ==========================================================
        Verschluesselung
        ==========================================================
     */

    public static byte[] encrypt(byte[] data, HitAsymKey key) {
        // A key whose isPublicKey returns false must be a HitAsymPrivKey, otherwise the cast
        // throws ClassCastException.
        if (key.isPublicKey()) {
            return encrypt(data, (HitAsymPubKey)key);
        }
        return encrypt(data, (HitAsymPrivKey)key);
    }

    public static byte[] encrypt(byte[] data, HitAsymPubKey key) {
        return encrypt(data, key.getExponent(), key.getModulus());
    }

    public static byte[] encrypt(byte[] data, HitAsymPrivKey key) {
        // A private key encrypts with its public exponent, so the result matches encryption with
        // the corresponding public key.
        return encrypt(data, key.getPublicExponent(), key.getModulus());
    }

    private static byte[] encrypt(byte[] data, BigInteger e, BigInteger n) {
        if (data == null)
            return null;
        // Empty input gives an empty result without touching the key.
        if (data.length == 0)
            return new byte[0];
        final int blockSize = HitAsymKey.getBlocksizeFromModulus(n);
        final int inputLen = data.length;
        // The block size comes from the modulus; input that is not a whole number of blocks is
        // rejected before any work is done.
        if (inputLen % blockSize != 0)
            throw new IllegalArgumentException("Input is not padded to blocksize " + blockSize);
        final int maxLen = blockSize;
        byte[] chunk = new byte[maxLen];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        int offset = 0;
        while (offset < inputLen) {
            int chunkSize = maxLen;
            if (offset + maxLen > inputLen) {
                chunkSize = inputLen - offset;
                chunk = new byte[chunkSize];
            }
            System.arraycopy(data, offset, chunk, 0, chunkSize);
            // bytes in BigInteger umwandeln
            BigInteger raw = new BigInteger(chunk);
            boolean sign = (raw.compareTo(BigInteger.ZERO) < 0);
            // Ist der BigInteger negativ?
            if (sign) {
                // Only the magnitude is exponentiated; the sign travels separately in the length
                // word so decrypt can restore it.
                raw = raw.negate();
            }
            // raw^e mod n
            BigInteger result = raw.modPow(e,n);
            // Integer, Byte-Array umwandeln
            byte[] encryptedBytes = result.toByteArray();
            try {
                // Laenge codieren und Vorzeichen hinzfuegen
                int length = encryptedBytes.length << 1;
                // Bereich ist beschraenkt auf 15 Bit => 32767
                if (sign) {
                    length |= 1;
                }
                // For example a 64-byte cipher without sign gives 128, whose BigInteger bytes are
                // 0x00 0x80 (the zero keeps it positive), so the record starts 0x02 0x00 0x80; a
                // 128-byte cipher with sign gives 257, written 0x02 0x01 0x01.
                byte[] shortBytes = BigInteger.valueOf(length).toByteArray();
                // The first byte tells decrypt how many length bytes follow.
                baos.write(shortBytes.length);
                baos.write(shortBytes);
                baos.write(encryptedBytes);
            } catch (IOException ioe) {
                return null;
            }
            offset += chunkSize;
        }
        return baos.toByteArray();
    }

    /*
        ==========================================================
        Entschluesselung
        ==========================================================
     */

    public static byte[] decrypt(byte[] data, HitAsymKey key) {
        // A public key reaches the overload that always throws, so only private keys decrypt.
        if (key.isPublicKey()) {
            return decrypt(data, (HitAsymPubKey)key);
        }
        return decrypt(data, (HitAsymPrivKey)key);
    }

    public static byte[] decrypt(byte[] data, HitAsymPubKey key) {
        throw new IllegalStateException("Ein PublicKey kann nicht entpacken ...");
    }

    public static byte[] decrypt(byte[] data, HitAsymPrivKey key) {
        // Uses the private exponent, the counterpart of the public exponent used in encrypt.
        return decrypt(data, key.getExponent(), key.getModulus());
    }

    private static byte[] decrypt(byte[] data, BigInteger e, BigInteger n) {
        if (data == null)
            return null;
        if (data.length == 0)
            return new byte[0];
        byte[] outBytes = new byte[0];
        int offset = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        short outSize = -1;
        final int blockSize = HitAsymKey.getBlocksizeFromModulus(n);
        while (offset < data.length) {
            // Laengenbyte lesen, danach die Laenge inkl. Vorzeichen in Zahl umwandeln
            byte[] lenBytes     = new byte[1];
            System.arraycopy(data, offset, lenBytes, 0, lenBytes.length);
            offset += lenBytes.length;
                       // The count byte written by encrypt is read back as a signed byte.
                       short   szSize   = (short)new BigInteger(lenBytes).byteValue();
            byte[] INTBytes = new byte[szSize];
            System.arraycopy(data, offset, INTBytes, 0, INTBytes.length);
            offset += INTBytes.length;
            // Laenge und Vorzeichen extrahieren
            short bit   = new BigInteger(INTBytes).shortValue();
            boolean sign   = ((bit & 1) == 1);
            short inSize = (short)(bit >> 1);
            // Eingabelaenge geaendert?
            if (inSize != outSize) {
                // The cipher buffer is reallocated only when the length changes from one record to
                // the next.
                outSize = inSize;
                outBytes = new byte[outSize];
            }
            // A record whose cipher bytes would run past the end of data is rejected.
            if (offset + outSize > data.length) {
                throw new IllegalArgumentException("Invalid encrypted RSA data.");
            }
            System.arraycopy(data, offset, outBytes, 0, outSize);
            // bytes in Zahl umwandeln und entschluesseln
            BigInteger result = new BigInteger(outBytes).modPow(e,n);
            // Vorzeichen 
            if (sign) {
                result = result.negate();
            }
            // Resultat in bytes umwandeln
            byte[] po = result.toByteArray();
            try {
                // Laenge ergaenzen auf den Blocksize mit FF- bzw. 00-Bytes
                int fill = blockSize - po.length;
                while (fill-- > 0) {
                    baos.write(sign ? 0xFF : 0x00);
                }
                baos.write(po);
            } catch (IOException ioe) {
                return null;
            }
            // Moves past the cipher bytes to the next record's count byte.
            offset += outSize;
        }
        return baos.toByteArray();
    }
}
