/*
 * SHA-1 digest of the Java runtime, giving a 20-byte hash.
 */
package de.syverex.hitupros.crypto.gnu.hash;

public class CryptoHashSha160 extends CryptoHash {

	public CryptoHashSha160() {
		super("SHA-1");
	}
}
