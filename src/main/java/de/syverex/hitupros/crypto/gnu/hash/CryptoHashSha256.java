/*
 * SHA-256 digest of the Java runtime, giving a 32-byte hash.
 */
package de.syverex.hitupros.crypto.gnu.hash;

public class CryptoHashSha256 extends CryptoHash {

	public CryptoHashSha256() {
		super("SHA-256");
	}
}
