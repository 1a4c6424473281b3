/*
 * SHA-512 digest of the Java runtime, giving a 64-byte hash.
 */
package de.syverex.hitupros.crypto.gnu.hash;

public class CryptoHashSha512 extends CryptoHash {

	public CryptoHashSha512() {
		super("SHA-512");
	}
}
