/*
 * MD5 digest of the Java runtime, giving a 16-byte hash.
 */
package de.syverex.hitupros.crypto.gnu.hash;

public class CryptoHashMD5 extends CryptoHash {

	public CryptoHashMD5() {
		super("MD5");
	}
}
