package de.syverex.hitupros.crypto.asym;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.math.BigInteger;
import java.security.PublicKey;

/** RSA public key for use with CryptoRSA.
 *
 *  Please note that this interface should be compatible with the
 *  standard interface (PublicKey, PrivateKey), so make sure to
 *  also follow the documentation and be compatible with the original interface.
 *
 */
public class CryptoKeyPublicRSA extends CryptoKeyExtendedAbstract implements PublicKey {

    private BigInteger n; // modulus
    private BigInteger e; // public exponent


    public CryptoKeyPublicRSA(BigInteger n, BigInteger e){
        this.n = n;
        this.e = e;
    }


    /**
     * Used only by decodeKey; n and e stay null until decodePublicKey assigns them.
     */
    private CryptoKeyPublicRSA(){
    }



    // Java standard interface methods //////////////



    /**
     * Returns the raw HiTUS encoding of this key (same as getEncodedKey(ENCODE_RAW)).
     *
     * @return The raw encoded public key.
     */
    @Override
    @Deprecated
    public byte[] getEncoded(){
        return getEncodedKey(ENCODE_RAW);
    }


    @Override
    public byte[] getEncodedKey(int format) {
        // ENCODE_RAW is the only accepted format; any other value throws IllegalArgumentException.
        switch(format){
            case ENCODE_RAW: return encodePublicKey();
            default: throw new IllegalArgumentException("Bad encoding format.");
        }
    }

    /**
     * A decoding error propagates before the object is returned, so no partly decoded key escapes.
     * Malformed input gives IllegalArgumentException, except an array shorter than four bytes,
     * which fails in the magic check with ArrayIndexOutOfBoundsException.
     */
    public static CryptoKeyPublicRSA decodeKey(byte[] encoded_key) throws RuntimeException {
        CryptoKeyPublicRSA decoded_key = new CryptoKeyPublicRSA();
        decoded_key.decodePublicKey(encoded_key);
        return decoded_key;
    }





    @Override
    public int getEncryptBlocksize(){
        return n.toByteArray().length-1; // to make sure the number is smaller than the modulus
    }



    /** Decrypts a data block for use with this RSA key.
     * <br>
     *
     * The data block is decrypted (for use with <b>public key</b>).
     * <br>
     *
     * The implementation of this method currently
     * also allows public-key decryption of data chunks larger than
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
     * Using Java terms, this method actually calls a protected decrypt(),
     * see there.
     * <br>
     * 
     * @param data The data block to be decrypted. 
     *
     * @return The decrypted data.
     */
    @Override
    public byte[] decrypt(byte[] data){
        return decrypt(data, e, n);
    }




    /** Encrypts a data block for use with this RSA key.
     *
     * The data block is encrypted (for use with <b>public key</b>).
     * <br>
     *
     * See the general remarks in decrypt().
     *
     * @param data The data block to be encrypted.
     *
     * @return The encrypted data.
     */
    @Override
    public byte[] encrypt(byte[] data){
        return encrypt(data, e, n);
    }






    /** Checks if two key objects are equal.
     *
     * @param o The key object to compare.
     * @return True if equal, false otherwise.
     */
    @Override
    public boolean equals(Object o){
        if(o == null) return false;
        if(!(o instanceof CryptoKeyPublicRSA)) return false;
        CryptoKeyPublicRSA c = (CryptoKeyPublicRSA)o;
        return (c.e.equals(e)) && (c.n.equals(n));
    }

    @Override
    public int hashCode(){
        // Built from the same two fields that equals compares, so equal keys hash equally.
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



    /** Get a string representation of this public key.
     *
     * Shows the algorithm and the key components n and e in hex.
     *
     * @return Displayable string representing this public key.
     */
    @Override 
    public String toString(){
        return getAlgorithm() +
               " public key:\n\tn=" + CryptoHelpers.hexEncode(n.toByteArray()) +
               "\n\te=" + CryptoHelpers.hexEncode(e.toByteArray());
    }

    public String toString2(){
        // Hex of the full encoding, including the magic, version and length fields, not just n and
        // e.
        return getAlgorithm() + " public key=" + CryptoHelpers.hexEncode(getEncodedKey(ENCODE_RAW));
    }



    /////////////////////////////////////////////////////////////


    private static final byte[] MAGIC = new byte[] { 'H', 0x01 , 'R', 'P' };


    /**
     * Layout: 4 magic bytes, version byte 1, 4-byte length of n, n, 4-byte length of e, e. For
     * example, a 1024-bit n (129 bytes) and e = 65537 (3 bytes) give 4+1+4+129+4+3 = 145 bytes.
     */
    private byte[] encodePublicKey() {
        byte[] ret;
        int pos = 0;
        // toByteArray is two's complement, so a modulus with its top bit set gains a leading zero
        // byte; decodePublicKey reads it back with the same sign rule.
        byte[] ns = n.toByteArray(),
               es = e.toByteArray();
        ret = new byte[MAGIC.length + 1 + 4 + ns.length + 4 + es.length];
        System.arraycopy(MAGIC, 0, ret, pos, MAGIC.length);
        pos += MAGIC.length;
        ret[pos++] = (byte)0x01; // version
        // Lengths are 4-byte big-endian, matching the shift-and-or read in decodePublicKey.
        ret[pos++] = (byte)((ns.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((ns.length >>> 16) & 0xff);
        ret[pos++] = (byte)((ns.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((ns.length >>> 0 )  & 0xff); // low
        System.arraycopy(ns, 0, ret, pos, ns.length);
        pos += ns.length;
        ret[pos++] = (byte)((es.length >>> 24) & 0xff);  // high
        ret[pos++] = (byte)((es.length >>> 16) & 0xff);
        ret[pos++] = (byte)((es.length >>> 8 ) & 0xff);
        ret[pos++] = (byte)((es.length >>> 0 )  & 0xff); // low
        System.arraycopy(es, 0, ret, pos, es.length);
        pos += es.length;
        return ret;
    }

    /** Checks the magic bytes of a possibly encoded public key.
     *
     * @param possible_public_key The possible encoded public key.
     * @return  True if it is likely, false otherwise.
     */
    public static boolean isPublicKey(byte[] possible_public_key){
        // Only the four magic bytes are checked. An array shorter than four bytes throws
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        return (possible_public_key[0] == MAGIC[0]) && (possible_public_key[1] == MAGIC[1]) &&
               (possible_public_key[2] == MAGIC[2]) && (possible_public_key[3] == MAGIC[3]);
    }



    private void decodePublicKey(byte[] encoded_key) {
        if(!isPublicKey(encoded_key))
            throw new IllegalArgumentException("Wrong magic.");
        try {                
            // The version byte follows the magic; only version 1 is understood, and anything else
            // is rejected.
            switch(encoded_key[MAGIC.length]) {
                case 1: {
                    int pos = MAGIC.length+1;
                    byte[] ns, es;
                    int q;
                    q = (encoded_key[pos++]&0xff)<<24  | 
                        (encoded_key[pos++]&0xff)<<16  | 
                        (encoded_key[pos++]&0xff)<<8  | 
                        (encoded_key[pos++]&0xff);
                    // q < 0 catches a length with its top bit set; the upper bound keeps the
                    // arraycopy inside the input.
                    if(q < 0 || q > encoded_key.length - pos)
                        throw new IllegalArgumentException("Bad encoded key.");
                    ns = new byte[q];
                    System.arraycopy(encoded_key, pos, ns, 0, ns.length);
                    pos += ns.length;
                    // Reading these four bytes can run past the end of a truncated input; that
                    // exception is turned into IllegalArgumentException below.
                    q = (encoded_key[pos++]&0xff)<<24  | 
                        (encoded_key[pos++]&0xff)<<16  | 
                        (encoded_key[pos++]&0xff)<<8  | 
                        (encoded_key[pos++]&0xff);
                    if(q < 0 || q > encoded_key.length - pos)
                        throw new IllegalArgumentException("Bad encoded key.");
                    es = new byte[q];
                    System.arraycopy(encoded_key, pos, es, 0, es.length);
                    // Bytes after e are not checked and are ignored.
                    pos += es.length;
                    // new BigInteger(byte[]) throws NumberFormatException for a zero-length array.
                    // Neither field is assigned until both arrays have been read.
                    this.n = new BigInteger(ns);
                    this.e = new BigInteger(es);
                    break;
                }
                default: throw new IllegalArgumentException("Wrong version.");
            }
        } catch(ArrayIndexOutOfBoundsException aioobe){
            // Truncated input ends up here and is reported like any other malformed key.
            throw  new IllegalArgumentException("Bad encoded key.");
        } catch(RuntimeException e) {
            throw e;
        }
    }

}
