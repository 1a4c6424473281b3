package de.syverex.hitupros.crypto.asym;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.math.BigInteger;
import java.security.PrivateKey;

/** RSA private key for use with CryptoRSA.
 *
 *  Please note that this interface should be compatible with the
 *  standard interface (PublicKey, PrivateKey), so make sure to
 *  also follow the documentation and be compatible with the original interface.
 *
 */
public class CryptoKeyPrivateRSA extends CryptoKeyExtendedAbstract implements PrivateKey {

    private BigInteger n; // modulus, not part of the encoding, recomputed in calculateAdditional()
    private BigInteger e; // public exponent
    private BigInteger p; // prime p
    private BigInteger q; // prime q

    private BigInteger d; // private exponent


    /**
     * CRT values derived from p, q and e; never encoded, recomputed by calculateAdditional
     * whenever p, q or e are set.
     */
    private BigInteger dP;
    private BigInteger dQ;
    private BigInteger qInv;


    /**
     * All arguments must be non-null, e must be invertible modulo p-1 and q-1, and q modulo p;
     * otherwise BigInteger.modInverse throws ArithmeticException in calculateAdditional.
     */
    public CryptoKeyPrivateRSA(BigInteger p, BigInteger q, BigInteger e, BigInteger d){
        this.n = p.multiply(q);
        this.e = e;
        this.p = p;
        this.q = q;
        this.d = d;
        calculateAdditional();
    }


    private void calculateAdditional() {
        n = p.multiply(q);
        // Example with p=11, q=5, e=3: dP = 7 (3*7=21, 1 mod 10), dQ = 3 (3*3=9, 1 mod 4), qInv =
        // 9 (5*9=45, 1 mod 11).
        dP  = e.modInverse(p.subtract(CryptoKeygen.ONE));
        dQ  = e.modInverse(q.subtract(CryptoKeygen.ONE));
        qInv = q.modInverse(p);
    }

    /**
     * Used only by decodeKey; decodePrivateKey fills every field before the object is returned.
     */
    private CryptoKeyPrivateRSA(){
    }




    // Java standard interface methods //////////////



    /**
     * Returns the raw HiTUS encoding of this key (same as getEncodedKey(ENCODE_RAW)).
     *
     * @return The raw encoded private key.
     */
    @Override
    @Deprecated
    public byte[] getEncoded(){
        return getEncodedKey(ENCODE_RAW);
    }


    @Override
    public byte[] getEncodedKey(int format) {
        // Only ENCODE_RAW is supported; any other format throws.
        switch(format){
            case ENCODE_RAW: return encodePrivateKey();
            default: throw new IllegalArgumentException("Bad encoding format.");
        }
    }

    /**
     * Bad magic, an unknown version or a truncated array give IllegalArgumentException; arrays
     * under four bytes behave as described at isPrivateKey.
     */
    public static CryptoKeyPrivateRSA decodeKey(byte[] encoded_key) {
        CryptoKeyPrivateRSA decoded_key = new CryptoKeyPrivateRSA();
        decoded_key.decodePrivateKey(encoded_key);
        return decoded_key;
    }



    /** Get the public key that fits to this private key.
     *
     * @return The public key.
     */
    public CryptoKeyPublicRSA getPublicKey(){
        // Built from n and e alone, so it holds nothing from p, q or d.
        return new CryptoKeyPublicRSA(n,e);
    }






    @Override
    public int getEncryptBlocksize(){
        // toByteArray adds a sign byte whenever the top bit is set: a 2048-bit modulus gives 257
        // bytes, so 256; a 2047-bit one gives 256 bytes, so 255.
        return n.toByteArray().length-1;
    }



    /** Encrypts a data block for use with this RSA key.
     * <br>
     *
     * The data block is encrypted (for use with <b>private key</b>).
     * <br>
     *
     * The implementation of this method currently
     * also allows private-key encryption of data chunks larger than
     * the RSA block length.
     * <br>
     *
     * Please note that this method might be subject to change in the future
     * with regard to these restrictions to data chunk size.
     * <br>
     *
     * If your protocol needs to encrypt data bigger than the block length,
     * you currently need to split the data into chunks an possibly
     * signal the block length to the front-end (e.g. proxy) located 
     * at the other site.
     * <br>
     *
     * The encryption used for the chunks is equal to the one used for smaller data.
     * <br>
     *
     * Please also note that these chunked encryption possibilities are NOT to be used
     * for any serious crypto purposes.
     * <br>
     *
     * Encrypting too much data with a single RSA key really gives an attacker an
     * insane advantage. You have been warned.
     * <br><br>
     *
     *
     * This method calls the inherited encrypt(byte[], BigInteger, BigInteger) with the private exponent.
     * <br>
     *
     * @param data The data block to be encrypted.
     *
     * @return The encrypted data.
     */
    @Override
    public byte[] encrypt(byte[] data){
        return encrypt(data, d, n);
    }



    /** Decrypts a data block for use with this RSA key.
     * <br>
     *
     * The data block is decrypted (for use with <b>private key</b>).
     * <br>
     *
     * See the general remarks in encrypt().
     *
     * @param data The data block to be decrypted. 
     *
     * @return The decrypted data.
     */
    @Override
    public byte[] decrypt(byte[] data){
        return decrypt(data, d, n);
    }





    /** Checks if two key objects are equal.
     *
     * @param o The key object to compare.
     * @return True if equal, false otherwise.
     */
    @Override
    public boolean equals(Object o){
        if(o == null) return false;
        if(!(o instanceof CryptoKeyPrivateRSA)) return false;
        CryptoKeyPrivateRSA c = (CryptoKeyPrivateRSA)o;
        // n is not compared since it follows from p and q; equal keys therefore have equal n and
        // e, matching hashCode.
        return (c.p.equals(p)) && (c.q.equals(q)) && (c.e.equals(e)) && (c.d.equals(d));
    }

    @Override
    public int hashCode(){
        return 31 * n.hashCode() + e.hashCode();
    }


    /** Get the standard Java key type.
     *
     * @return The algorithm identifier ("RSA").
     */
    @Override
    public String getAlgorithm(){
        return "RSA";
    }



    /** HiTUS internal method.
     *
     * @return The required encoding of getEncoded() or null if none.
     */
    @Override
    public String getFormat(){
        return null;
    }






    /** Get a string representation of this private key.
     *
     * Shows the algorithm and the public components n and e in hex.
     *
     * @return Displayable string representing this private key.
     */
    @Override
    public String toString(){
        // Shows only the public values; toString2 below prints the full encoding, d included.
        return getAlgorithm() +
               " private key:\n\tn=" + CryptoHelpers.hexEncode(n.toByteArray()) +
               "\n\te=" + CryptoHelpers.hexEncode(e.toByteArray());
    }

    public String toString2(){
        return getAlgorithm() + " private key=" + CryptoHelpers.hexEncode(getEncodedKey(ENCODE_RAW));
    }

    /////////////////////////////////////////////////////////////


    private static final byte[] MAGIC = new byte[] { 'H', 0x01 , 'R', 'p' };


    private byte[] encodePrivateKey() {
        byte[] ret;
        int pos = 0;
        byte[] ps = p.toByteArray(),
               qs = q.toByteArray(),
               es = e.toByteArray(),
               ds = d.toByteArray();
        // Layout: 4 magic bytes, 1 version byte, then p, q, e and d, each as a 4-byte length and
        // its bytes. E.g. e=65537 encodes as 3 bytes, 01 00 01, taking 7 bytes in all.
        ret = new byte[MAGIC.length + 1 + 4 + ps.length + 4 + qs.length + 4 + es.length + 4 + ds.length];
        System.arraycopy(MAGIC, 0, ret, pos, MAGIC.length);
        pos += MAGIC.length;
        ret[pos++] = (byte)0x01; // version
        // Big-endian length, e.g. 129 gives 00 00 00 81.
        ret[pos++] = (byte)((ps.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((ps.length >>> 16) & 0xff);
        ret[pos++] = (byte)((ps.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((ps.length >>> 0 )  & 0xff); // low
        // toByteArray is two's complement with a leading zero when the top bit is set, so new
        // BigInteger(bytes) in decodePrivateKey gives back the same positive value.
        System.arraycopy(ps, 0, ret, pos, ps.length);
        pos += ps.length;
        ret[pos++] = (byte)((qs.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((qs.length >>> 16) & 0xff);
        ret[pos++] = (byte)((qs.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((qs.length >>> 0 )  & 0xff); // low
        System.arraycopy(qs, 0, ret, pos, qs.length);
        pos += qs.length;
        ret[pos++] = (byte)((es.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((es.length >>> 16) & 0xff);
        ret[pos++] = (byte)((es.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((es.length >>> 0 )  & 0xff); // low
        System.arraycopy(es, 0, ret, pos, es.length);
        pos += es.length;
        ret[pos++] = (byte)((ds.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((ds.length >>> 16) & 0xff);
        ret[pos++] = (byte)((ds.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((ds.length >>> 0 )  & 0xff); // low
        System.arraycopy(ds, 0, ret, pos, ds.length);
        pos += ds.length;
        return ret;
    }

    /** Checks the magic bytes of a possibly encoded private key.
     *
     * @param possible_private_key The possible encoded private key.
     * @return  True if it is likely, false otherwise.
     */
    public static boolean isPrivateKey(byte[] possible_private_key){
        // Reads indexes 0 to 3 without a length test; a null or shorter array throws before the
        // try in decodePrivateKey, so not as IllegalArgumentException.
        return (possible_private_key[0] == MAGIC[0]) && (possible_private_key[1] == MAGIC[1]) &&
               (possible_private_key[2] == MAGIC[2]) && (possible_private_key[3] == MAGIC[3]);
    }


    private void decodePrivateKey(byte[] encoded_key) {
        if(!isPrivateKey(encoded_key))
            throw new IllegalArgumentException("Wrong magic.");
        try {
            // The byte after the magic is the format version; only 1 is known.
            switch(encoded_key[MAGIC.length]) {
                case 1: {
                    int pos = MAGIC.length+1;
                    byte[] ps, qs, es, ds;
                    // This local shadows the field q, which is why the fields are assigned through
                    // this below.
                    int q;
                    // The length is read as a signed int; a first byte of 0x80 or more makes it
                    // negative, so new byte[q] throws NegativeArraySizeException, which passes the
                    // catch below unchanged.
                    q = (encoded_key[pos++]&0xff)<<24  |
                            (encoded_key[pos++]&0xff)<<16  |
                            (encoded_key[pos++]&0xff)<<8  |
                            (encoded_key[pos++]&0xff);
                    ps = new byte[q];
                    // A length past the end makes arraycopy throw ArrayIndexOutOfBoundsException,
                    // which becomes IllegalArgumentException below.
                    System.arraycopy(encoded_key, pos, ps, 0, ps.length);
                    pos += ps.length;
                    q = (encoded_key[pos++]&0xff)<<24  |
                            (encoded_key[pos++]&0xff)<<16  |
                            (encoded_key[pos++]&0xff)<<8  |
                            (encoded_key[pos++]&0xff);
                    qs = new byte[q];
                    System.arraycopy(encoded_key, pos, qs, 0, qs.length);
                    pos += qs.length;
                    q = (encoded_key[pos++]&0xff)<<24  |
                            (encoded_key[pos++]&0xff)<<16  |
                            (encoded_key[pos++]&0xff)<<8  |
                            (encoded_key[pos++]&0xff);
                    es = new byte[q];
                    System.arraycopy(encoded_key, pos, es, 0, es.length);
                    pos += es.length;
                    q = (encoded_key[pos++]&0xff)<<24  |
                            (encoded_key[pos++]&0xff)<<16  |
                            (encoded_key[pos++]&0xff)<<8  |
                            (encoded_key[pos++]&0xff);
                    ds = new byte[q];
                    System.arraycopy(encoded_key, pos, ds, 0, ds.length);
                    // Bytes after d are not checked, so trailing data is accepted.
                    pos += ds.length;
                    this.p = new BigInteger(ps);
                    this.q = new BigInteger(qs);
                    this.e = new BigInteger(es);
                    this.d = new BigInteger(ds);
                    // An ArithmeticException from the inverses propagates unchanged.
                    calculateAdditional();
                    break;
                }
                default: throw new IllegalArgumentException("Wrong version.");
            }
        } catch(ArrayIndexOutOfBoundsException aioobe){
            throw  new IllegalArgumentException("Bad encoded key.");
        } catch(RuntimeException e) {
            throw e;
        }
    }

   
}
