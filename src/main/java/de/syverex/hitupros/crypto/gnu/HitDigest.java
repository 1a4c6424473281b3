/*
 * Adapter that lets the base HitDigest drive any CryptoHash implementation. The constructor
 * creates one hash object by reflection, and update, digest and reset all forward to that same
 * object, so running state is kept between calls until reset.
 */
package de.syverex.hitupros.crypto.gnu;

import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHash;

import java.lang.reflect.Constructor;

public final class HitDigest extends de.syverex.hitupros.crypto.HitDigest {

    private CryptoHash objThisHash;

    //--------------------------------------------------------------------------------------------------------------------
    // Konstruktor
    //--------------------------------------------------------------------------------------------------------------------

    public HitDigest(final Class clazz) {
        super();
        // Rejects any class that is not a CryptoHash before trying to construct it.
        if (!CryptoHash.class.isAssignableFrom(clazz))
            throw new IllegalArgumentException("Wrong class parameter");
        try {
            // getConstructor finds only a public no-argument constructor. Any failure, including
            // an exception inside the constructor, is wrapped in the unchecked HitCryptoException.
            final Constructor constructor = clazz.getConstructor();
            objThisHash = (CryptoHash) constructor.newInstance();
        } catch (Throwable t) {
            throw new HitCryptoException(t);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Methoden wrap auf das Hash-Objekt
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    protected void update(final byte[] bytData, final int offset, final int len) {
        objThisHash.update(bytData, offset, len);
    }

    @Override
    protected byte[] digest() {
        return objThisHash.digest();
    }

    @Override
    protected void reset() {
        objThisHash.reset();
    }
}
