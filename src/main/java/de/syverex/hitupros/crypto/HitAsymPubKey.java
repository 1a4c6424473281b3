package de.syverex.hitupros.crypto;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.PublicKey;

/**
 * An asymmetric public key.
 * <p>
 * This class extends {@link HitAsymKey}.
 * </p>
 */
public class HitAsymPubKey
extends HitAsymKey
implements PublicKey
{
    /**
     * @param n Modulus.
     * @param e Public exponent.
     */
    public HitAsymPubKey(BigInteger n, BigInteger e)
    {
        // Only n and e are held; no private values exist for this key type.
        super(true);
        this.n = n;
        this.e = e;
    }

    /**
     * @param strKey The HIT encoded string key.
     *
     * @throws HitCryptoException
     */
    public HitAsymPubKey(String strKey)
    throws HitCryptoException
    {
        super(true, strKey);
    }

    /**
     * @param key A HIT-encoded binary key.
     *
     * @throws HitCryptoException
     */
    public HitAsymPubKey(byte[] key)
    throws HitCryptoException
    {
        super(true, key);
    }

    /**
     * @param key A public key file.
     *
     * @throws IOException
     * @throws HitCryptoException If the key cannot be decoded.
     */
    public HitAsymPubKey(File key)
    throws IOException, HitCryptoException
    {
        super(true, key);
    }

    /**
     * @param key A public key file.
     * @param options The decoding options.
     *
     * @throws IOException
     * @throws HitCryptoException If the key cannot be decoded.
     */
    public HitAsymPubKey(File key, int options)
    throws IOException, HitCryptoException
    {
        super(true, key, options);
    }

    @Override
    public BigInteger getExponent()
    {
        return e;
    }

    /**
     * Differs from the private key magic only in the last byte, upper-case 'P' here, so a private
     * key encoding fails this check.
     */
    private final static byte[] MAGIC = {
            'H', 0x01, 'R', 'P'
    };

    /**
     * @param key
     * @return true if key is HIT-encoded public key. It just checks
     * the magic string.
     */
    public static boolean isPublicKey(byte[] key)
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
        if(obj instanceof HitAsymPubKey) {
            // The cast selects the typed overload; without it this call would recurse into itself.
            return equals((HitAsymPubKey)obj);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * @param key
     * @return true if modulus and public exponent are equal.
     */
    public boolean equals(HitAsymPubKey key)
    {
        if(key == null) {
            return false;
        }
        return key.e.equals(e) &&
            key.n.equals(n);
    }

    @Override
    public int hashCode()
    {
        return 31 * n.hashCode() + e.hashCode();
    }

    @Override
    protected byte[] encodeHitKey()
    {
        byte[] encN = n.toByteArray();
        byte[] encE = e.toByteArray();

        // Layout: 4 magic bytes, 1 version byte, then n and e, each as a 4-byte big-endian length
        // plus its two's-complement bytes. For n of 128 bytes and e = 65537 (3 bytes) the total is
        // 4+1+4+128+4+3 = 144.
        byte[] ret = new byte[
            MAGIC.length +
            1 +
            4 + encN.length +
            4 + encE.length
        ];

        int offset = 0;

        // Write magic string:
        System.arraycopy(MAGIC, 0, ret, offset, MAGIC.length);
        offset += MAGIC.length;

        // Algorithm version:
        ret[offset++] = 0x01;

        // Write n:
        ret[offset++] = (byte)((encN.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encN.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encN.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encN.length >>> 0) & 0xff);
        System.arraycopy(encN, 0, ret, offset, encN.length);
        offset += encN.length;

        // Write e:
        ret[offset++] = (byte)((encE.length >>> 24) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 16) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 8) & 0xff);
        ret[offset++] = (byte)((encE.length >>> 0) & 0xff);
        System.arraycopy(encE, 0, ret, offset, encE.length);
        offset += encE.length;

        return ret;
    }

    @Override
    protected void decodeHitKey(byte[] key)
    throws HitCryptoException
    {
        if(!isPublicKey(key)) {
            throw new HitCryptoException("Wrong HIT key magic.");
        }

        try {
            int offset = MAGIC.length;
            // A signed byte read, so only 0x01 matches; any other value, including negative ones,
            // gives "Wrong HIT key version."
            int version = key[offset++];
            switch(version) {
                case 0x01:
                {
                    // n length:
                    int nLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));

                    // A length with the top bit set becomes negative and throws
                    // NegativeArraySizeException, which is wrapped below.
                    byte[] encN = new byte [nLen];
                    System.arraycopy(key, offset, encN, 0, nLen);
                    offset += nLen;

                    // Get modulus n:
                    n = new BigInteger(encN);

                    // e length:
                    int eLen =
                        ((key[offset++] & 0xff) << 24) |
                        ((key[offset++] & 0xff) << 16) |
                        ((key[offset++] & 0xff) << 8) |
                        ((key[offset++] & 0xff));

                    byte[] encE = new byte [eLen];
                    System.arraycopy(key, offset, encE, 0, eLen);
                    offset += eLen;

                    // Get public exponent e:
                    e = new BigInteger(encE);
                    break;
                }
                default:
                    throw new HitCryptoException("Wrong HIT key version.");
            }
        } catch(HitCryptoException e) {
            // Rethrown unchanged so the version error is not wrapped again by the Throwable
            // branch.
            throw e;
        } catch(IndexOutOfBoundsException e) {
            // Covers truncated input and lengths that point past the end of the array. Trailing
            // bytes after e are ignored.
            throw new HitCryptoException(
                "Badly encoded HIT key."
            );
        } catch(Throwable e) {
            throw new HitCryptoException(e);
        }
    }

    @Override
    public String toString()
    {
        return (
            getAlgorithm()+" "+"public key:\n"+
            "\tn="+CryptoHelpers.hexEncode(n.toByteArray())+"\n"+
            "\te="+CryptoHelpers.hexEncode(e.toByteArray())+"\n"+
            "\t"+"Key size "+getKeySize()+"bit"+
            " ("+(getKeySize()/8)+" bytes)"
        );
    }
}
