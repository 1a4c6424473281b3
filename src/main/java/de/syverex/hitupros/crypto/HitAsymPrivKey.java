package de.syverex.hitupros.crypto;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * An asymmetric private key.
 *
 * This class extends {@link HitAsymKey}.
 */
public class HitAsymPrivKey
extends HitAsymKey
implements PrivateKey
{
    /**
     * @param p First prime divisor.
     * @param q Second prime divisor.
     * @param e Public exponent.
     * @param d Private exponent.
     */
    public HitAsymPrivKey(BigInteger p, BigInteger q, BigInteger e, BigInteger d)
    {
        // n and the CRT values are derived here rather than passed in, so they always match p, q
        // and d; n is inherited and not declared in this class.
        super(false);
        this.p = p;
        this.q = q;
        this.e = e;
        this.d = d;
        calculateAdditional();
    }

    /**
     * @param strKey The HIT encoded string key.
     *
     * @throws HitCryptoException
     */
    public HitAsymPrivKey(String strKey)
    throws HitCryptoException
    {
        super(false, strKey);
    }

    /**
     * @param key A HIT-encoded binary key.
     *
     * @throws HitCryptoException
     */
    public HitAsymPrivKey(byte[] key)
    throws HitCryptoException
    {
        super(false, key);
    }

    /**
     * @param key A private key file.
     *
     * @throws IOException
     * @throws HitCryptoException If the key cannot be decoded.
     */
    public HitAsymPrivKey(File key)
    throws IOException, HitCryptoException
    {
        super(false, key);
    }

    /**
     * @param key A private key file.
     * @param options The decoding options.
     *
     * @throws IOException
     * @throws HitCryptoException If the key cannot be decoded.
     */
    public HitAsymPrivKey(File key, int options)
    throws IOException, HitCryptoException
    {
        super(false, key, options);
    }

    /**
     * Must run after p, q and d are set. modInverse throws ArithmeticException if q has no inverse
     * mod p, e.g. when p equals q.
     */
    private void calculateAdditional()
    {
        n = p.multiply(q);
        // CRT exponents: with p=61, q=53, d=2753, dP = 2753 mod 60 = 53 and dQ = 2753 mod 52 = 49.
        dP = d.mod(p.subtract(HitKeygen.ONE));
        dQ = d.mod(q.subtract(HitKeygen.ONE));
        // With p=61, q=53, qInv = 38, since 53*38 = 2014 = 33*61 + 1.
        qInv = q.modInverse(p);
    }

    private BigInteger p, q, d, dP, dQ, qInv;

    @Override
    public BigInteger getExponent()
    {
        return d;
    }

    /**
     * @return Public exponent.
     */
    public BigInteger getPublicExponent()
    {
        return e;
    }

    /**
     * @return First prime divisor.
     */
    public BigInteger getFirstPrimeDivisor()
    {
        return p;
    }

    /**
     * @return Second prime divisor.
     */
    public BigInteger getSecondPrimeDivisor()
    {
        return q;
    }

    /**
     * @return Convenience private exponent, d mod (p-1).
     */
    public BigInteger getDP()
    {
        return dP;
    }

    /**
     * @return Convenience private exponent, d mod (q-1).
     */
    public BigInteger getDQ()
    {
        return dQ;
    }

    /**
     * @return Convenience CRT coefficient, the inverse of q mod p.
     */
    public BigInteger getQInv()
    {
        return qInv;
    }

    /**
     * @return The public key constructed from the private key.
     */
    public HitAsymPubKey getPublicKey()
    {
        // The public key shares e and the n computed from p*q; it carries no private fields.
        return new HitAsymPubKey(n, e);
    }

    /**
     * Differs from the public key magic only in the last byte, lower-case 'p' here and upper-case
     * 'P' there, so each key type rejects the other's encoding.
     */
    private final static byte[] MAGIC = {
            'H', 0x01, 'R', 'p'
    };

    /**
     * @param key
     * @return true if key is HIT-encoded private key. It just checks
     * the magic string.
     */
    public static boolean isPrivateKey(byte[] key)
    {
        // Reads four bytes without a length check, so an array shorter than 4 throws
        // ArrayIndexOutOfBoundsException instead of returning false.
        return (
            key[0] == MAGIC[0] &&
            key[1] == MAGIC[1] &&
            key[2] == MAGIC[2] &&
            key[3] == MAGIC[3]
        );
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof HitAsymPrivKey) {
            // The cast selects the typed overload below; without it this call would recurse into
            // itself.
            return equals((HitAsymPrivKey)obj);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * @param key
     * @return true if both prime divisors and both exponents are
     * equal.
     */
    public boolean equals(HitAsymPrivKey key)
    {
        if(key == null) {
            return false;
        }
        // n and the CRT values are not compared because they are derived from these four.
        return key.p.equals(p) &&
            key.q.equals(q) &&
            key.e.equals(e) &&
            key.d.equals(d);
    }

    @Override
    public int hashCode()
    {
        return 31 * p.hashCode() + q.hashCode();
    }

    @Override
    protected byte[] encodeHitKey()
    {
        // toByteArray gives two's-complement big-endian bytes, possibly with a leading zero byte
        // for the sign; the decoder's BigInteger(byte[]) reads the same form back.
        byte[] encP = p.toByteArray();
        byte[] encQ = q.toByteArray();
        byte[] encE = e.toByteArray();
        byte[] encD = d.toByteArray();

        // Layout: 4 magic bytes, 1 version byte, then for each of p, q, e, d a 4-byte big-endian
        // length followed by that many bytes. The order must match decodeHitKey.
        byte[] ret = new byte[
            MAGIC.length +
            1 +
            4 + encP.length +
            4 + encQ.length +
            4 + encE.length +
            4 + encD.length
        ];

        int offset = 0;

        // Write magic string:
        System.arraycopy(MAGIC, 0, ret, offset, MAGIC.length);
        offset += MAGIC.length;

        // Algorithm version:
        ret[offset++] = 0x01;

        // Write p:
        ret[offset++] = (byte)((encP.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encP.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encP.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encP.length >>> 0) & 0xff);
        System.arraycopy(encP, 0, ret, offset, encP.length);
        offset += encP.length;

        // Write q:
        ret[offset++] = (byte)((encQ.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encQ.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encQ.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encQ.length >>> 0) & 0xff);
        System.arraycopy(encQ, 0, ret, offset, encQ.length);
        offset += encQ.length;

        // Write e:
        ret[offset++] = (byte)((encE.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 0) & 0xff);
        System.arraycopy(encE, 0, ret, offset, encE.length);
        offset += encE.length;

        // Write d:
        ret[offset++] = (byte)((encD.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encD.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encD.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encD.length >>> 0) & 0xff);
        System.arraycopy(encD, 0, ret, offset, encD.length);
        offset += encD.length;

        return ret;
    }

    @Override
    protected void decodeHitKey(byte[] key)
    throws HitCryptoException
    {
        if(!isPrivateKey(key)) {
            throw new HitCryptoException("Wrong HIT key magic.");
        }
        try {
            int offset = MAGIC.length;
            // The version byte is read as a signed byte, so values at or above 0x80 become
            // negative and fall to the default branch.
            int version = key[offset++];
            switch(version) {
                case 0x01:
                {
                    // p length:
                    int pLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));
                    // A length whose top bit is set decodes to a negative int, and new byte[] then
                    // throws NegativeArraySizeException; the Throwable branch below wraps it.
                    byte[] encP = new byte [pLen];
                    System.arraycopy(key, offset, encP, 0, pLen);
                    offset += pLen;

                    // Get p:
                    p = new BigInteger(encP);

                    // q length:
                    int qLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));
                    byte[] encQ = new byte [qLen];
                    System.arraycopy(key, offset, encQ, 0, qLen);
                    offset += qLen;

                    // Get q:
                    q = new BigInteger(encQ);

                    // e length:
                    int eLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));
                    byte[] encE = new byte [eLen];
                    System.arraycopy(key, offset, encE, 0, eLen);
                    offset += eLen;

                    // Get e:
                    e = new BigInteger(encE);

                    // d length:
                    int dLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));
                    byte[] encD = new byte [dLen];
                    System.arraycopy(key, offset, encD, 0, dLen);
                    offset += dLen;

                    // Get d:
                    d = new BigInteger(encD);

                    break;
                }
                default:
                    throw new HitCryptoException("Wrong HIT key version.");
            } // end switch(version)

            // Done. Calculate additional values:
            calculateAdditional();
        } catch(HitCryptoException e) {
            // Rethrown unchanged so the version error keeps its message and is not wrapped by the
            // Throwable branch.
            throw e;
        } catch(IndexOutOfBoundsException e) {
            // Covers input cut off inside a length field or value, and lengths that point past the
            // end of the array.
            throw new HitCryptoException(
                "Badly encoded HIT key."
            );
        } catch(Throwable e) {
            // Any other failure, including ArithmeticException from calculateAdditional, is
            // reported as HitCryptoException.
            throw new HitCryptoException(e);
        }
    }

    @Override
    public String toString()
    {
        // The output shows only the public components n and e in hex.
        return (
            getAlgorithm()+" "+"private key:\n"+
            "\tn="+CryptoHelpers.hexEncode(n.toByteArray())+"\n"+
            "\te="+CryptoHelpers.hexEncode(e.toByteArray())+"\n"+
            "\t"+"Key size "+getKeySize()+"bit"+
            " ("+(getKeySize()/8)+" bytes)"
        );
    }
}
