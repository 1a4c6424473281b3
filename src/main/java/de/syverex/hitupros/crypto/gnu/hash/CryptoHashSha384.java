/*
 * SHA-384 digest of the Java runtime, giving a 48-byte hash.
 */
package de.syverex.hitupros.crypto.gnu.hash;

public class CryptoHashSha384 extends CryptoHash {

	public CryptoHashSha384() {
		super("SHA-384");
	}
}
