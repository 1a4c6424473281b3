package de.syverex.hitupros.crypto.asym;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.Hashtable;

/**
 * Generator for asymmetric key pairs: call setup() with the configuration, then generate().
 */
public abstract class CryptoKeygen {



    /**
     * Defines the configuration required for this generator (if any).
     *
     * @param configuration The input necessary to start the generation.
     */
    public abstract void setup(Hashtable configuration);


    /**
     * Generates a key pair (the time used to do this depends on the algorithm)
     *
     * @return The created KeyPair.
     */
    public abstract KeyPair generate();




    ////////////////

    public static final BigInteger ONE = BigInteger.valueOf(1);
    /**
     * ONE and TWO are shared BigInteger constants for subclasses doing key arithmetic, so each
     * generator can reuse them instead of creating its own values.
     */
    public static final BigInteger TWO = BigInteger.valueOf(2);


}
