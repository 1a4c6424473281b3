package de.syverex.hitupros.crypto.gnu.rnd;

// --------------------------------------------------------------------

/**
 * <p>Signals that the generator has reached its output limit and must be re-initialised.</p>
 */
public class CryptoRandomLimitReachedException extends Exception {
}
