package de.syverex.hitupros.crypto.asym;

/** Interface to provide further data/methods besides getEncoded() of the normal Java interfaces.
 *  (Use Java's PublicKey, PrivateKey as well as this interface to include this functionality).
 *
 *  Please note that the standard interface (PublicKey, PrivateKey) should also work
 *  with other implementations of cryptography (such as SunRsaSign for RSA), 
 *  so make sure to also check for this interface if available.
 *
 */
public interface CryptoKeyExtendedInterface {



    /** HiTUS internal version/method for getEncoded().
     *
     * @param format Use e.g. CryptoKeyExtendedAbstract.ENCODE_RAW.
     *
     * @return The encoded key.
     */
    public byte[] getEncodedKey(int format);




    /** Decrypts the provided data block.
     * 
     * @param data The data block to be decrypted. 
     *
     * @return The decrypted data.
     */
    public byte[] decrypt(byte[] data);

    /** Encrypts the provided data block.
     * 
     * @param data The data block to be encrypted.
     *
     * @return The encrypted data.
     */
    public byte[] encrypt(byte[] data);


    /** The block size to use for encrypt operations
     *
     * @return The encryption blocksize.
     */
    public int getEncryptBlocksize();


}
