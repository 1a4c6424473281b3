/*
 * Encrypts strings or byte arrays and turns the ciphertext into hex text, either symmetrically
 * through HitEncrypt in a Blowfish ECB or CBC mode, or asymmetrically with an RSA key decoded from
 * a HitSecurityKey. Strings become bytes through str2bytes, get encrypted, then hex-encoded.
 * Symmetric output may carry a "<mode>:" prefix and a leading '#', and asymmetric output a leading
 * '$'. Decoding reads an optional mode prefix that overrides the caller's mode. Every call builds
 * its own HitEncrypt or key object, so the only shared state is the constants; main runs a
 * symmetric round-trip self test.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitEncrypt;
import de.syverex.hitupros.crypto.HitEncrypt.Encryption;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.asym.CryptoKeyExtendedAbstract;
import de.syverex.hitupros.crypto.asym.CryptoKeyPrivateRSA;
import de.syverex.hitupros.crypto.asym.CryptoKeyPublicRSA;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;

@SuppressWarnings("JavadocReference")


public class HitSecurity {
	
	
	public static final int scintENC_SYM_KEINE = 0;		
	
	public static final int scintENC_SYM_BLOWFISH_ECB = 1;	
	
	public static final int scintENC_SYM_BLOWFISH_CBC = 2;	
	
	/**
	 * Equals 0x0ECB, the value the self test passes; it selects ECB like value 1 but its output is
	 * written without a mode prefix.
	 */
	public static final int scintENC_SYM_BLOWFISH_PREVIOUS = 3787;	
	
	public static final Charset UTF8_ENCODING = StandardCharsets.UTF_8;


	
	
	@SuppressWarnings("SameParameterValue")
	public static String encodeSymmetricWithMagic(final String data, final boolean wide, final HitSecurityKey key, final int encSym) throws HitCryptoException {
		return encodeSymmetric(data, wide, key, encSym, true);
	}
 
	public static String encodeSymmetric(
			final String data,
			@SuppressWarnings("SameParameterValue") final boolean wide,
			final HitSecurityKey key,
			final int encSym,
			final boolean includeVersion) throws HitCryptoException
	{
		if ( data == null )
		{
			return null;
		}
		
		// decides whether the mode is written as "<mode>:" in front of the hex data
		final int intRef ;
		switch ( encSym )
		{
			case scintENC_SYM_KEINE:
			// Mode 0 passes this check, but encodeSymmetricRaw then throws because
			// getEncryptionFor rejects it.
			case scintENC_SYM_BLOWFISH_PREVIOUS:
				intRef = scintENC_SYM_KEINE;
				break;

			case scintENC_SYM_BLOWFISH_ECB:
			case scintENC_SYM_BLOWFISH_CBC:
				intRef = scintENC_SYM_BLOWFISH_ECB;
				break;
						
			default:
				throw new HitCryptoException("Falsches ENC_SYM");
		}

		// Example: encSym 2 with includeVersion gives "#2:" followed by the hex ciphertext, while
		// encSym 3787 gives "#" and the bare hex, which a decoder can only read correctly if it is
		// told the mode.
		byte[] out = encodeSymmetricRaw(str2bytes(data, wide), key, encSym);
		String outstr;
		if ( intRef != scintENC_SYM_KEINE ) {
			StringBuilder sb = new StringBuilder();
			sb.append(encSym);
			sb.append(':');
			sb.append(bytes2hex(out));
			outstr = sb.toString();
		} else {
			outstr = bytes2hex(out) ;
		}

		if ( includeVersion ) {
			outstr = '#' + outstr;
		}
		return outstr;
	}
	
	public static byte [] encodeSymmetricRaw(String data, boolean wide, HitSecurityKey key, int encMode) throws HitCryptoException {
		if ( data == null ) {
			return null;
		}
		return encodeSymmetricRaw(str2bytes(data, wide), key, encMode);
	}
	
	public static byte [] encodeSymmetricRaw(byte [] data, HitSecurityKey key, int encMode) throws HitCryptoException {
		if ( data == null ) {
			return null;
		}
		Encryption enc = getEncryptionFor(encMode);
		HitEncrypt he = new HitEncrypt();
		he.setEncryption(enc, key);
		return he.encode(data);
	}
	
	public static String decodeSymmetric(String data, HitSecurityKey key, boolean wide, int encMode) throws HitCryptoException {
		return bytes2str(decodeSymmetricRaw(data, key, encMode), wide);
	}
	
	public static byte [] decodeSymmetricRaw(String data, HitSecurityKey key, int encMode) throws HitCryptoException {
		if ( data == null ) {
			return null;
		}
		byte [] in;
		// A prefix before the first ':' overrides encMode, so "1:AB" is decoded as ECB whatever
		// mode the caller passed; without a ':', the whole string is hex and the caller's mode is
		// used.
		int idx = data.indexOf(':');
		if ( idx < 0 ) {
			in = hex2bytes(data);
		} else {
			String algoStr = data.substring( 0, idx );
			switch ( algoStr ) {
				case "1":
					encMode = 1;
					break;
				case "2":
					encMode = 2;
					break;
				default:
					// Any prefix other than exactly "1" or "2" ends here with an unchecked
					// IllegalArgumentException, not a HitCryptoException.
					throw new IllegalArgumentException("Ungültiger/unbekannter Verschlüsselungsparameter '" + algoStr + "'");
			}
			in = hex2bytes(data.substring(idx + 1));
		}
		return decodeSymmetricRaw(in, key, encMode);
	}
	
	public static byte [] decodeSymmetricRaw(byte [] data, HitSecurityKey key, int encMode) throws HitCryptoException {
		if ( data == null ) {
			return null;
		}
		Encryption enc = getEncryptionFor(encMode);
		HitEncrypt he = new HitEncrypt();
		he.setEncryption(enc, key);
		return he.decode(data);
	}
	
	private static int indexOf(byte[] arr, byte[] ptn, int len) {
		if ( len < 1 )  {
			throw new IndexOutOfBoundsException("maxLen");
		}
		boolean match;
		for ( int i = 0; ( i < ( arr.length - ( ptn.length - 1 ) ) ) & ( i < len ); i++ ) {
			match = true;
			for ( int j = 0; j < ptn.length; j++ ) {
				if ( arr[i + j] != ptn[j] ) {
					match = false;
					break;
				}
			}
			if ( match ) {
				return i;
			}
		}
		return -arr.length;
	}
	
	private static Encryption getEncryptionFor(int encMode) throws HitCryptoException {
		Encryption enc;
		// Modes 1 and 3787 share ECB and mode 2 is CBC; 0 and every other value throw, so callers
		// cannot skip encryption through this path.
		switch ( encMode ) {
			case scintENC_SYM_BLOWFISH_ECB:
			case scintENC_SYM_BLOWFISH_PREVIOUS:
				enc = Encryption.SymmetricECB;
				break;
			case scintENC_SYM_BLOWFISH_CBC:
				enc = Encryption.SymmetricCBC;
				break;
			case scintENC_SYM_KEINE:
			default:
				throw new HitCryptoException("Falsches ENC_SYM #" + encMode);
		}
		return enc;
	}
 

 
	
	
	@SuppressWarnings("SameParameterValue")
	public static String encodeAsymmetricWithMagic(String data, boolean wide, HitSecurityKey key) throws HitCryptoException {
		return encodeAsymmetric(data, wide, key, true);
	}
	
	@SuppressWarnings("SameParameterValue")
	public static String encodeAsymmetric(String data, boolean wide, HitSecurityKey key, boolean includeVersion) throws HitCryptoException {
		// A null data value becomes a null array and reaches keyobj.encrypt unchecked, unlike the
		// null check in the symmetric path.
		byte [] raw = str2bytes(data, wide);
		CryptoKeyExtendedAbstract keyobj = getAsymmetricKey(key);
		byte [] enc = keyobj.encrypt(raw);
		String enchex = bytes2hex(enc);
		if ( includeVersion ) {
			enchex = '$' + enchex;
		}
		return enchex;
	}

	public static String decodeAsymmetric(String data, HitSecurityKey key, boolean wide) throws HitCryptoException {
		byte [] enc = hex2bytes(data);
		CryptoKeyExtendedAbstract keyobj = getAsymmetricKey(key);
		byte [] raw = keyobj.decrypt(enc);
		return bytes2str(raw, wide);
	}
	
	private static CryptoKeyExtendedAbstract getAsymmetricKey(HitSecurityKey key) throws HitCryptoException {
		byte [] keybuf = key.getBinary();
		// The key bytes are tested as a public key first and only then as a private key. Any
		// RuntimeException from either test or decode, including the type mismatch thrown below,
		// is wrapped in a HitCryptoException.
		try {
			if ( CryptoKeyPublicRSA.isPublicKey(keybuf) ) {
				return CryptoKeyPublicRSA.decodeKey(keybuf);
			} else if ( CryptoKeyPrivateRSA.isPrivateKey(keybuf) ) {
				return CryptoKeyPrivateRSA.decodeKey(keybuf);
			}
			throw new IllegalArgumentException("Invalid key type");
		} catch (RuntimeException ex) {
			throw new HitCryptoException("Invalid HitSecurityKey", ex);
		}
	}
	
 
	public static String bytes2hex(byte[] in) { return CryptoHelpers.hexEncode(in); }
	
	public static byte[] hex2bytes(String in) {
		return CryptoHelpers.hexDecode(in);
	}
	
	public static byte [] str2bytes(String in, boolean wide) {
		if ( in == null ) {
			return null;
		} else {
			// When wide is false, the JVM's default charset is used, so the bytes for non-ASCII
			// text depend on the platform, while wide always uses UTF-8.
			return wide ? in.getBytes(UTF8_ENCODING) : in.getBytes();
		}
	}
	
	public static String bytes2str(byte [] in, boolean wide) {
		if ( in == null ) {
			return null;
		} else {
			// Must be called with the same wide flag that was used to produce the bytes, or
			// non-ASCII characters come back altered.
			return wide ? new String(in, UTF8_ENCODING) : new String(in);
		}
	}
	

	
	
	public static void main(String[] args) {
		try {
			selftest();
		} catch (Throwable t) {
			System.err.println(HitSecurity.class.getName()+" " + "SELFTEST failed with " + t);
			t.printStackTrace(System.err);
		}
	}
	
	public static void selftest() throws HitCryptoException {
		System.err.println("SELFTEST FOR " + HitSecurity.class.getName());
		System.err.println("========");
		System.err.println("(symmetric only ATM)");
		// Ten buffers are built: cases 0 to 5 are fixed texts or one MiB of random data, and the
		// four left null get random data of 8 to 1031 bytes.
		final int MAXI = 10;
		byte [][] src = new byte[MAXI][];
		for ( int i = 0; i < src.length; i++ ) {
			switch ( i ) {
				case 0:
					src[i] = str2bytes("Iñtërnâtiônàlizætiøn", false);
					break;
				case 1:
					src[i] = str2bytes("Iñtërnâtiônàlizætiøn", true);
					break;
				case 2:
					src[i] = str2bytes( "*2:RS/F:HINWEIS/SYS_VON;$HINWEIS(/HTMLHINWEIS):BNR15_ZV;LE;09 000 000 0001;" +
							"AND;BNR15_ZB;GE;09 000 000 0001;AND;HINW_ZSYS;IN;0;1;AND;(;" +
							"HINW_ZBER;NE;3;OR;HINW_ZIEL;EQ;%--;);ORDER;1;-", false);
					break;
				case 3:
					src[i] = str2bytes( "*2:RS/F:HINWEIS/SYS_VON;$HINWEIS(/HTMLHINWEIS):BNR15_ZV;LE;09 000 000 0001;" +
							"AND;BNR15_ZB;GE;09 000 000 0001;AND;HINW_ZSYS;IN;0;1;AND;(;" +
							"HINW_ZBER;NE;3;OR;HINW_ZIEL;EQ;%--;);ORDER;1;-", true);
					break;
				case 4:
					src[i] = str2bytes("κόσμε", true);
					break;
				case 5:
					src[i] = new byte[1024*1024];
					CryptoRandomPRNG.randomizeArray(src[i]);
					break;
			}
			if ( src[i] == null ) {
				src[i] = new byte[ 8 + new Random().nextInt(1024) ];
				CryptoRandomPRNG.randomizeArray(src[i]);
			}
		}
		for ( int iter = 0; iter < 3; iter++ ) {
			// Each of the three passes uses a fresh random 32-byte key and runs every buffer
			// through all three accepted modes.
			HitSecurityKey k = new HitSecurityKey(CryptoRandomPRNG.getRandomArray(32));
			System.err.println("[SESS_KEY] " + k.getAsHex());
			for ( int i = 0; i < src.length; i++ ) {
				// Buffers 0 to 4 hold text and are printed as text; buffer 5 and the later buffers
				// are random bytes.
				System.err.println("[INPUT] " + (i < 5 ? bytes2str(src[i], false) : "<random>"));
				testCycle(src[i], k, 0x0ECB);
				testCycle(src[i], k, 0x0001);
				testCycle(src[i], k, 0x0002);
			}
			System.err.println();
		}
	}
	
	/**
	 * Encrypts and decrypts one buffer with the same key and mode, and throws a HitCryptoException
	 * on a null result, a length change or the first differing byte.
	 */
	private static void testCycle(byte[] src, HitSecurityKey sessionKey, int encMode) throws HitCryptoException {
		System.err.println("[TEST] " + src.length + " bytes with ENC_SYM=" + encMode);
		byte [] enc = encodeSymmetricRaw(src, sessionKey, encMode);
		if ( enc == null ) {
			throw new HitCryptoException("encodeSymmetricRaw failed");
		}
		byte [] dec = decodeSymmetricRaw(enc, sessionKey, encMode);
		if ( dec == null ) {
			throw new HitCryptoException("decodeSymmetricRaw failed");
		}
		if ( dec.length != src.length ) {
			throw new HitCryptoException("Source and decoded data have different lengths");
		}
		for ( int i = 0; i < dec.length; i++ ) {
			if ( dec[i] != src[i] ) {
				throw new HitCryptoException("Source and decoded data are different at index " + i);
			}
		}
		System.err.println("\t-> ok");
	}
}
