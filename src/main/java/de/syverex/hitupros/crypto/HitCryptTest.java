/*
 * Runs one set of digest, symmetric and asymmetric tests against two HitCrypto instances, one from
 * getGnuInstance and one from getBCastleInstance, and then checks the two against each other.
 * Before each run, main points the static Results list at a fresh list, so every addResult call in
 * that run lands in that instance's list. compareResults then walks the two lists side by side and
 * prints OK, FAIL or INFO lines to standard error. After that, compete feeds the output of one
 * instance into the other in both directions. Each round-trip check throws IllegalStateException,
 * which main catches, so the first failure ends the whole run.
 */
package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitSimpleDTS;

import java.util.ArrayList;

/**
 * Instances hold no fields of their own: the state the methods share is the static Results list
 * and the cached random string rndm. The test methods are therefore only meaningful in the order
 * main calls them.
 */
public class HitCryptTest {

  /*
   ***********************************************************************************************
   * CONSTRUCTOR 
   ***********************************************************************************************
   */

  /**
   * Create a new instance.
   */
  public HitCryptTest() {
    ;
  }


  /*
   ***********************************************************************************************
   * FIELDS
   ***********************************************************************************************
   */

  static final String vstxt = "Abcde";
  
  /**
   * Sixteen ASCII digits, the pattern 12345678 twice; it is the second plaintext in every
   * symmetric and asymmetric pass.
   */
  static final String sxtxt = "1234567812345678";
  
  static final String brown = "The quick brown fox jumps over the lazy dog";
  
  /**
   * The only text whose output is checked against a fixed expected value, in the 8bit MD5 step of
   * testDigest.
   */
  static final String franz = "Franz jagt im komplett verwahrlosten Taxi quer durch Bayern";

  /**
   * Holds the same characters as the cmsg literal that compete encrypts.
   */
  static final String testsec = "*1:XS:LOGON/BNR15;PIN;TIMEOUT;MELD_WG;SESS_KEY:276091620002000;123456;3000;4;Ich bin das lange Session-Key, der zuf\u00E4llig generiert wurde :-)";
  
  /**
   * The longest fixed plaintext; it is also the only text used by the symmetric and digest parts
   * of compete.
   */
  static final String lorem = "Neque porro quisquam est, qui dolorem ipsum, quia dolor sit, amet, consectetur, adipisci velit ...";
  
  /**
   * Five Greek characters, all above U+00FF; every test feeds this text in UTF-8 mode only, never
   * in 8bit mode.
   */
  static final String kosme = "\u03BA\u1F79\u03C3\u03BC\u03B5";
  
  /**
   * Raw list that receives every addResult call; main swaps it between the two runs and sets it to
   * null afterwards, so addResult must not be reached once the runs are over.
   */
  private static ArrayList Results;

  /*
   ***********************************************************************************************
   * METHODS
   ***********************************************************************************************
   */

  /**
   * @param args
   */
  public static void main(String[] args) {
    // Provider setup is done once, through the class in the bc subpackage, before either HitCrypto
    // instance is obtained.
    de.syverex.hitupros.crypto.bc.HitCrypto.setupSecurityProvider();
    // The flag is set before the first instance is created, so both runs and compete execute with
    // the same setting.
    HitCrypto.Reproductible = true;

    // now run the crypt tests ...
    try {
      HitCryptTest test = new HitCryptTest();

      // gnutests keeps a reference to the first run's results after Results is pointed at bctests.
      ArrayList gnutests = new ArrayList();
      Results = gnutests;
      // crypt1 is the instance run first, so its getRandomBytes produce the shared random string.
      HitCrypto crypt1 = HitCrypto.getGnuInstance();
      test.run(crypt1);

      // A second fresh list; comparing the two depends on both runs adding their entries in the
      // same sequence.
      ArrayList bctests = new ArrayList();
      Results = bctests;
      // crypt2 runs the same tests plus extra BC-only symmetric cases, whose results are flagged
      // as not comparable.
      HitCrypto crypt2 = HitCrypto.getBCastleInstance();
      test.run(crypt2);

      // From here on, an addResult call would throw NullPointerException; compete only calls
      // oneGenerateKeypair with doTest false, so it records nothing.
      Results = null; // reset
      // Compared before compete runs, because compete changes both instances' symmetric keys,
      // ENC_SYM settings and asymmetric keys.
      compareResults(gnutests, bctests);

      test.compete(crypt1, crypt2);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return;
  } // main
  
  
  // create and cache one 357 character long random string
  static String rndm = null;
  
  /**
   * Runs the three groups of tests for one instance, in this order; getRandomString must come
   * first because later steps pass rndm as plaintext.
   */
  private void run(HitCrypto crypt) throws HitCryptoException {
    // On the first run this builds rndm from crypt's random bytes. The second run finds it cached,
    // so both result lists hold the same inputs and their What texts can match.
    getRandomString(crypt);
    this.testDigest(crypt);
    this.testSymmetric(crypt);
    this.testAsymmetric(crypt);
    
  } // run

  
  /**
   * Hashes lorem and franz in both modes and kosme in UTF-8 only, through oneDigest, which records
   * five results per call.
   */
  private void testDigest(HitCrypto crypt) throws HitCryptoException {
    String dig, txt;

    System.err.println("---------- MESSAGE DIGEST " + crypt.getCryptName());

    oneDigest(lorem, false, crypt);
    
    oneDigest(lorem, true, crypt);
    
    txt = franz;

    // MD5 of the 8bit encoding must be a3cca2b2aa1e3b5b3b5aad99a8529074
    dig = oneDigest(txt, false, crypt);
    // Only the 8bit MD5 of franz is pinned to a known value; the comparison ignores the case of
    // the hex digits.
    if (!"a3cca2b2aa1e3b5b3b5aad99a8529074".equalsIgnoreCase(dig))
      throw new IllegalStateException("FAILED message digest MD5 for 8bit!");
    
    oneDigest(txt, true, crypt);
    
    txt = kosme;

    // no check because the expected result is not known
    oneDigest(txt, true, crypt);

  } // testDigest

  
  /**
   * Computes MD5, SHA160, SHA256, SHA384 and SHA512 over the same octets and records each with a
   * What text built from algorithm, mode and source, so the two runs pair up by text. Returns the
   * MD5 string for the caller's own check.
   */
  private String oneDigest(String src, boolean doUTF8, HitCrypto crypt) throws HitCryptoException {
    // returns the MD5 digest in order to check the result
    String dig, txt, alg, mode, md5;
    mode = doUTF8 ? "UTF-8" : "8bit";

    System.err.println(" SRC: " + (src == null ? "<null>" : src));
    // The octets are encoded once and reused for all five algorithms, so every digest covers
    // identical input.
    byte[] octets = CryptoHelpers.str2bytes(src, doUTF8);
    
    alg = "MD5";
    // Each algorithm follows the same sequence, start, then updateDigest, then getDigestString.
    // The start call selects the next algorithm before the same octets are fed again.
    crypt.startDigestMD5();
    crypt.updateDigest(octets);
    txt = dig = crypt.getDigestString();
    System.err.println(" DIG: " + alg + " " + (txt == null ? "<null>" : txt));
    // Digest results are always comparable: both libraries must give identical hashes for the same
    // octets.
    addResult(
      "Digest " + alg + " @ " + mode + ": " + src, dig,
      true);
    md5 = dig;
    
    alg = "SHA160";
    crypt.startDigestSHA160();
    crypt.updateDigest(octets);
    txt = dig = crypt.getDigestString();
    System.err.println(" DIG: " + alg + " " + (txt == null ? "<null>" : txt));
    addResult(
      "Digest " + alg + " @ " + mode + ": " + src, dig,
      true);
    
    alg = "SHA256";
    crypt.startDigestSHA256();
    crypt.updateDigest(octets);
    txt = dig = crypt.getDigestString();
    System.err.println(" DIG: " + alg + " " + (txt == null ? "<null>" : txt));
    addResult(
      "Digest " + alg + " @ " + mode + ": " + src, dig,
      true);
  
    alg = "SHA384";
    crypt.startDigestSHA384();
    crypt.updateDigest(octets);
    txt = dig = crypt.getDigestString();
    System.err.println(" DIG: " + alg + " " + (txt == null ? "<null>" : txt));
    addResult(
      "Digest " + alg + " @ " + mode + ": " + src, dig,
      true);
      
    alg = "SHA512";
    crypt.startDigestSHA512();
    crypt.updateDigest(octets);
    txt = dig = crypt.getDigestString();
    System.err.println(" DIG: " + alg + " " + (txt == null ? "<null>" : txt));
    addResult(
      "Digest " + alg + " @ " + mode + ": " + src, dig,
      true);
      
    System.err.println("-> " + mode + " ok");
    // md5 holds the first digest, captured before dig is overwritten by the SHA results.
    return md5;
  } // oneDigest


  /**
   * Sets one symmetric key, then encrypts and decrypts the same eight inputs under four ENC_SYM
   * settings: null, empty, "1" and "2". For the BC instance, five more parameter sets follow whose
   * results are not compared.
   */
  private void testSymmetric(HitCrypto crypt) throws HitCryptoException {
    System.err.println("---------- SYMMETRIC " + crypt.getCryptName());
    
    String hex = "12345678CAFEAFFE12345678CAFEAFFE12345678";
    // The 40 hex digits are decoded into the key bytes shared by all four compared settings.
    byte[] octets = CryptoHelpers.hexDecode(hex);
    crypt.setSymKey(new HitSymKey(octets));

    String encSym;
    // Every setting below runs the identical eight calls, so each instance adds exactly 32
    // comparable entries here.
    encSym = null;
    oneTestSymmetric(vstxt, false, crypt, encSym);
    oneTestSymmetric(vstxt, true, crypt, encSym);
    oneTestSymmetric(sxtxt, false, crypt, encSym);
    oneTestSymmetric(sxtxt, true, crypt, encSym);
    oneTestSymmetric(lorem, false, crypt, encSym);
    oneTestSymmetric(lorem, true, crypt, encSym);
    oneTestSymmetric(kosme, true, crypt, encSym);
    // rndm is non-null here only because run called getRandomString before testSymmetric.
    oneTestSymmetric(rndm, true, crypt, encSym);
    
    // try again with empty String
    encSym = "";
    // An empty string is passed through setENC_SYM unchanged; the log line in oneTestSymmetric
    // shows how the instance read it back.
    oneTestSymmetric(vstxt, false, crypt, encSym);
    oneTestSymmetric(vstxt, true, crypt, encSym);
    oneTestSymmetric(sxtxt, false, crypt, encSym);
    oneTestSymmetric(sxtxt, true, crypt, encSym);
    oneTestSymmetric(lorem, false, crypt, encSym);
    oneTestSymmetric(lorem, true, crypt, encSym);
    oneTestSymmetric(kosme, true, crypt, encSym);
    oneTestSymmetric(rndm, true, crypt, encSym);
    
    encSym = "1";
    // The same eight inputs again with ENC_SYM "1".
    oneTestSymmetric(vstxt, false, crypt, encSym);
    oneTestSymmetric(vstxt, true, crypt, encSym);
    oneTestSymmetric(sxtxt, false, crypt, encSym);
    oneTestSymmetric(sxtxt, true, crypt, encSym);
    oneTestSymmetric(lorem, false, crypt, encSym);
    oneTestSymmetric(lorem, true, crypt, encSym);
    oneTestSymmetric(kosme, true, crypt, encSym);
    oneTestSymmetric(rndm, true, crypt, encSym);
    
    encSym = "2";
    // The same eight inputs again with ENC_SYM "2".
    oneTestSymmetric(vstxt, false, crypt, encSym);
    oneTestSymmetric(vstxt, true, crypt, encSym);
    oneTestSymmetric(sxtxt, false, crypt, encSym);
    oneTestSymmetric(sxtxt, true, crypt, encSym);
    oneTestSymmetric(lorem, false, crypt, encSym);
    oneTestSymmetric(lorem, true, crypt, encSym);
    oneTestSymmetric(kosme, true, crypt, encSym);
    oneTestSymmetric(rndm, true, crypt, encSym);
    
    // Only one of the two runs adds these entries, which is why they use the overload with the
    // compare flag false; compareResults skips over them.
    if (crypt.isBCastleInstance()) {
      // BouncyCastle specific channel combinations, results are not compared
      System.err.println("     ----- SYMMETRIC " + crypt.getCryptName() + " ONLY");
      
      {
        // This block and the next reuse whatever key was set at the top of testSymmetric.
        EncSymParameters params = new EncSymParameters(101, 203, 301); // keeps the current key
        encSym = params.getENC_SYM();
        oneTestSymmetric(vstxt, false, crypt, encSym, false);
        oneTestSymmetric(vstxt, true, crypt, encSym, false);
        oneTestSymmetric(sxtxt, false, crypt, encSym, false);
        oneTestSymmetric(sxtxt, true, crypt, encSym, false);
        oneTestSymmetric(lorem, false, crypt, encSym, false);
        oneTestSymmetric(lorem, true, crypt, encSym, false);
        oneTestSymmetric(kosme, true, crypt, encSym, false);
        oneTestSymmetric(rndm, true, crypt, encSym, false);
      }
      {
        EncSymParameters params = new EncSymParameters(101, 204, 301); // keeps the current key
        // Differs from the block above only in the second parameter, 204 instead of 203.
        encSym = params.getENC_SYM();
        oneTestSymmetric(vstxt, false, crypt, encSym, false);
        oneTestSymmetric(vstxt, true, crypt, encSym, false);
        oneTestSymmetric(sxtxt, false, crypt, encSym, false);
        oneTestSymmetric(sxtxt, true, crypt, encSym, false);
        oneTestSymmetric(lorem, false, crypt, encSym, false);
        oneTestSymmetric(lorem, true, crypt, encSym, false);
        oneTestSymmetric(kosme, true, crypt, encSym, false);
        oneTestSymmetric(rndm, true, crypt, encSym, false);
      }
      {
        // From this block on, the key is replaced, and it stays replaced after testSymmetric
        // returns; compete later sets its own key, so later steps do not depend on it.
        EncSymParameters params = new EncSymParameters(103, 202, 302);
        encSym = params.getENC_SYM();
        
        // use a zero key with the maximum key length of these parameters
        byte[] keybytes = new byte[params.getMaxKeyLength() / 8];
        // The array is zero-filled and sized from the maximum key length in bits divided by 8; for
        // example, 256 bits would give 32 bytes.
        crypt.setSymKey(new HitSymKey(keybytes));
        
        oneTestSymmetric(vstxt, false, crypt, encSym, false);
        oneTestSymmetric(vstxt, true, crypt, encSym, false);
        oneTestSymmetric(sxtxt, false, crypt, encSym, false);
        oneTestSymmetric(sxtxt, true, crypt, encSym, false);
        oneTestSymmetric(lorem, false, crypt, encSym, false);
        oneTestSymmetric(lorem, true, crypt, encSym, false);
        oneTestSymmetric(kosme, true, crypt, encSym, false);
        oneTestSymmetric(rndm, true, crypt, encSym, false);
      }
      {
        EncSymParameters params = new EncSymParameters(102, 202, 302);
        encSym = params.getENC_SYM();
        
        // use a zero key with the maximum key length of these parameters
        byte[] keybytes = new byte[params.getMaxKeyLength() / 8];
        crypt.setSymKey(new HitSymKey(keybytes));
        
        oneTestSymmetric(vstxt, false, crypt, encSym, false);
        oneTestSymmetric(vstxt, true, crypt, encSym, false);
        oneTestSymmetric(sxtxt, false, crypt, encSym, false);
        oneTestSymmetric(sxtxt, true, crypt, encSym, false);
        oneTestSymmetric(lorem, false, crypt, encSym, false);
        oneTestSymmetric(lorem, true, crypt, encSym, false);
        oneTestSymmetric(kosme, true, crypt, encSym, false);
        oneTestSymmetric(rndm, true, crypt, encSym, false);
      }
      {
        EncSymParameters params = new EncSymParameters(104, 204, 301);
        encSym = params.getENC_SYM();
        
        // use a zero key with the maximum key length of these parameters
        byte[] keybytes = new byte[params.getMaxKeyLength() / 8];
        crypt.setSymKey(new HitSymKey(keybytes));
        
        oneTestSymmetric(vstxt, false, crypt, encSym, false);
        oneTestSymmetric(vstxt, true, crypt, encSym, false);
        oneTestSymmetric(sxtxt, false, crypt, encSym, false);
        oneTestSymmetric(sxtxt, true, crypt, encSym, false);
        oneTestSymmetric(lorem, false, crypt, encSym, false);
        oneTestSymmetric(lorem, true, crypt, encSym, false);
        oneTestSymmetric(kosme, true, crypt, encSym, false);
        oneTestSymmetric(rndm, true, crypt, encSym, false);
      }
    } // only for BC
    
    return;
  } // testSymmetric
  

  /**
   * The overload used for the compared runs: every result it records has the compare flag set.
   */
  private void oneTestSymmetric(String src, boolean doUTF8, HitCrypto crypt, String encSym) throws HitCryptoException {
    oneTestSymmetric(src, doUTF8, crypt, encSym, true);
  } // oneTestSymmetric
  
  
  /**
   * Applies encSym to the instance, runs one encode and decode round trip and records the
   * ciphertext under a What text built from mode, the ENC_SYM setting and the source. doThrow is
   * passed on as addResult's compare flag; a failed round trip throws either way.
   */
  private void oneTestSymmetric(String src, boolean doUTF8, HitCrypto crypt, String encSym, boolean doThrow) throws HitCryptoException {
    String dec, enc, sym;
    String mode = doUTF8 ? "UTF-8" : "8bit";

    System.err.println(" SRC: " + (src == null ? "<null>" : src));
    
    // The key is read here only to print its size on the SYM line.
    HitSymKey key = crypt.getSymKey();
    crypt.setENC_SYM(encSym);
    // Reads the setting back after setENC_SYM, so the log shows both the string passed in and how
    // the instance stored it, for example "1" as its stored form.
    sym = crypt.getEncSymParams().getENC_SYM();
    sym = (encSym == null ? null : '"' + encSym + '"') +
        " as " + (sym == null ? "null" : '"' + sym + '"');
    System.err.println(" SYM: " + sym + ", key length " + key.getKeySize() + " bits");
    // Exactly one result is added on either branch. If the channel cannot encrypt, a fixed
    // placeholder keeps the entry count equal to the other run's, so the lists stay aligned.
    if (crypt.canEncryptSymmetric()) {
      enc = crypt.encodeSymmetric(src, doUTF8, false);
      System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
      dec = crypt.decodeSymmetric(enc, doUTF8);
      System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
      // The check runs before addResult, so a failed cycle throws without recording an entry for
      // this input.
      if (!src.equals(dec))
        throw new IllegalStateException("FAILED symmetric encryption cycle for " + mode + "!");
      addResult(
        "Symmetric " + mode + " ENC_SYM " + sym + ": " + src, enc,
        doThrow);
      System.err.println("-> " + mode + " ok");
    } else {
      // channel does not support encryption
      addResult(
          "Symmetric " + mode + " ENC_SYM " + sym + ": " + src, "-not encrypted-",
          doThrow);
        System.err.println("-> " + mode + " ok (not encrypted)");
    } // can encrypt
  } // oneTestSymmetric


  /**
   * Runs encryption round trips with a fixed key pair, then generates 1024, 2048 and 4096 bit
   * pairs and repeats the round trips with the last one.
   */
  private void testAsymmetric(HitCrypto crypt) throws HitCryptoException {
    String src;

    System.err.println("---------- ASYMMETRIC " + crypt.getCryptName());

    // Test with known keys to check if that works
    HitKeyPair keypair = this.getHitKeypair();
    src = vstxt;
    // Results from the fixed key pair are comparable, because both runs parse the same key
    // strings.
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    src = sxtxt;
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    src = lorem;
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    src = kosme;
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    src = rndm;
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), true);
    
    // Each generation records one non-comparable timing entry; only the 4096 bit pair is kept for
    // the round trips below.
    oneGenerateKeypair(1024, crypt, true);
    oneGenerateKeypair(2048, crypt, true);  
    keypair = oneGenerateKeypair(4096, crypt, true);
    
    // perform test with last generated keypair
    src = vstxt;
    // Generated keys differ between the two runs, so these ciphertexts are recorded with the
    // compare flag false.
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    src = sxtxt;
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    src = lorem;
    oneTestAsymmetric(src, false, crypt, keypair.getPrivate(), keypair.getPublic(), false); 
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    src = kosme;
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    src = rndm;
    oneTestAsymmetric(src, true, crypt, keypair.getPrivate(), keypair.getPublic(), false);
    return;
  } // testAsymmetric


  /**
   * Parses one private and one public key from fixed hex strings through HitAsymKey.getInstanceFor
   * and returns them as a pair.
   */
  private HitKeyPair getHitKeypair() {
    HitAsymKey privkey;
    String privkeyhex = "48015270010000008100AABAF0E20AA62B93A136CAE60664C35B95FAC9B00122A73BE165F12B780449893D377A254D01237E74E9521BF7EA1D1A3158A52C35EE39F397345DC0530568279105AF9ACC95D109EE849BED159839A237514C215D9D0043E55539AFD94300112BC32CE949A2A54BF77F74B982D5C0131DA31DF5D98C552DEC0503011C0C4A3F0000008100E26F556F39280155BEFD8F619FE287ED358A382DE59343755E668DD6B5B4CE70248BE07117A72AD8A65EB1A29AC4B2F32D9395E37883BBAC4D27C7C3EF929656927DD49639FA08A8F8734DB0FA1DCBE8AA9C67199553EF2305435D4B40082C652215098414817D35ED823705AB6FECEDADA9AA6DA58F5FD090AA0CD8CB342AA30000000301000100000101008F08833EBBE4436FA19083247CA0B2BFF20FF77E988AF5759E094C48C20A7E2B654E68A42BE82EFED26672E7730A476E3FEBACA2F278D01050E0091CFE2BDFC6948EE34E19B1283758F58BFAFCDDE622E20F30208024A582DB72CF0D6B75EA7D1A99717B2BA36B4954A5686CF49DB7D7DA4CA7B6B6EE095786C99E0289DB0970023AA1B518DEAC1E769051E14DF53234CA90E53BD3DEB790F8D06EA630BCCC0564D693431FBBBE15BEE815BEF62131AA5CA6DC9C8AB30E270E141BC54EFC504B7A96E27E0601E62896B41393883F4A523F475AC3F70CE43CA9B6566DF0D5211E97E1A3D2F89E8684636D8E53AEA8F94BD4BA98BE03A6EC4873D10AC03BC26A99";
    System.err.println(" KEY: PRIVATE " + privkeyhex);
    // A parsed key of the wrong type only prints a FAILED line here; the run goes on until the
    // casts below.
    privkey = HitAsymKey.getInstanceFor(privkeyhex);
    if (privkey instanceof HitAsymPrivKey)
      System.err.println("-> valid " + privkey);
    else
      System.err.println("-> FAILED: is no PrivateKey!");

    HitAsymKey pubkey;
    String pubkeyhex = "48015250010000010100970348B03E911DCCE5ED8F555C2116DBC4D7E96D4C1CDC4BBBAAD26BAA54B5C834F604F9DFB391459459772FB51D00AFD0FE3A9B2DA724E62113A9E8C95BEF377CB5FCF7FEBE42E5282A0DA50F01D5D2635DD958F9836CFB4F8B616777C0CF67DB9A5530AD679E321972E4D4F4F33DED057CB690417A3B42FBFCE2AD9FDD80C815AF1EC858C796D4EA2F17954E4BFAD08E3E0397FA34122AC5951D889B06359A401E5506E50FA176B5A77FAB84E25CFCDBF2330AA173DA1156C8B79D6DB6BFAE828B00811183E63F137648E1FC1786B52D815C248BCADDDF6A17C941414F67A23ADFE82FE76196B64B96E36F8604FA00E8E357F5AE6C83B992D622D5E9CD9C1D00000003010001";
    System.err.println(" KEY: PUBLIC " + pubkeyhex);
    pubkey = HitAsymKey.getInstanceFor(pubkeyhex);
    if (pubkey instanceof HitAsymPubKey)
      System.err.println("-> valid " + pubkey);
    else
      System.err.println("-> FAILED: is no PublicKey!");

    // If either key is not an instance of the expected class, its cast throws ClassCastException,
    // which reaches main's catch.
    return new HitKeyPair((HitAsymPubKey) pubkey, (HitAsymPrivKey) privkey);
  } // getHitKeypair


  /**
   * Generates a key pair of nbits, prints both keys and the time taken, and returns a new
   * HitKeyPair built from the generated parts.
   */
  private HitKeyPair oneGenerateKeypair(int nbits, HitCrypto crypt, boolean doTest) throws HitCryptoException {
    HitKeyPair pair;
    HitAsymPrivKey privkey;
    HitAsymPubKey pubkey;
    long millis;
    String took;
  
    // The timing covers only generateAsymmetricKeyPair; the difference in milliseconds is
    // formatted by HitSimpleDTS.
    millis = System.currentTimeMillis();
    pair = crypt.generateAsymmetricKeyPair(nbits);
    took = HitSimpleDTS.sstrFormatMilliDifferenz(System.currentTimeMillis() - millis, true);
  
    pubkey = pair.getPublic();
    privkey = pair.getPrivate();
    
    System.err.println("Generated " + pubkey);
    System.err.println("Generated " + privkey);
    System.err.println("\t-> took " + took);
    // doTest only decides whether an entry is added, and any entry added is always non-comparable,
    // since its What includes the measured time. compete passes false because Results is null by
    // then.
    if (doTest)
      addResult("Keypair Generation " + nbits + " bits in " + took, pubkey.toString(), false);
    
    return new HitKeyPair(pubkey, privkey); 
  } // oneGenerateKeypair
  

  /**
   * Runs two cycles on one instance: encrypt with the public key and decrypt with the private key,
   * then encrypt and decrypt with the private key. Each must return src unchanged before its
   * ciphertext is recorded.
   */
  private void oneTestAsymmetric(String src, boolean doUTF8, HitCrypto crypt, HitAsymPrivKey privkey, HitAsymPubKey pubkey, boolean doThrow) throws HitCryptoException {
    String mode, meth, dec, enc;
    
    System.err.println(" SRC: " + (src == null ? "<null>" : src));

    // try pub>priv and priv>priv en/decoding, both must work
    
    mode = doUTF8 ? "UTF-8" : "8bit";

    meth = "Pub>Priv";
    System.err.println(meth + ":");
    // The instance holds one asymmetric key at a time, so the key must be switched between
    // encoding and decoding.
    crypt.setAsymKey(pubkey);
    enc = crypt.encodeAsymmetric(src, doUTF8, false);
    System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
    crypt.setAsymKey(privkey);
    dec = crypt.decodeAsymmetric(enc, doUTF8);
    System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
    if (!src.equals(dec))
      throw new IllegalStateException("FAILED asymmetric encryption cycle " + meth + " for " + mode + "!");
    addResult(
      "Asymmetric " + meth + " " + mode + ": " + src, enc,
      doThrow);

    meth = "Priv>Priv";
    System.err.println(meth + ":");
    // Here the private key is set for both steps; the second setAsymKey call sets the same key
    // again.
    crypt.setAsymKey(privkey);
    enc = crypt.encodeAsymmetric(src, doUTF8, false);
    System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
    crypt.setAsymKey(privkey);
    dec = crypt.decodeAsymmetric(enc, doUTF8);
    System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
    if (!src.equals(dec))
      throw new IllegalStateException("FAILED asymmetric encryption cycle " + meth + " for " + mode + "!");
    addResult(
      "Asymmetric " + meth + " " + mode + ": " + src, enc,
      doThrow);
    System.err.println("-> " + mode + " ok");
    
    return;
  } // oneTestAsymmetric
  
  
  /**
   * Checks that the two instances agree: digests must be equal, and text encrypted by either
   * instance must decrypt in the other. Nothing is recorded; each mismatch throws
   * IllegalStateException.
   */
  private void compete(HitCrypto crypt1, HitCrypto crypt2) throws HitCryptoException {
    System.err.println("---------- COMPETITION BETWEEN " + crypt1.getCryptName() + " AND " + crypt2.getCryptName());

    System.err.println("----- Digest");
    competeDigests(lorem, false, crypt1, crypt2);
    competeDigests(lorem, true, crypt1, crypt2);
    // rndm was created during the first run, so both instances hash the same random text here.
    competeDigests(rndm, true, crypt1, crypt2);
    
    System.err.println("----- Symmetric");
    String encSym, hex;
    byte[] keybytes;
    hex = "CAFEAFFE12345678CAFEAFFE12345678CAFEAFFE";
    keybytes = CryptoHelpers.hexDecode(hex);
    HitSymKey key = new HitSymKey(keybytes);
    // One key object goes to both instances, which is needed for cross decryption; it replaces the
    // zero key the BC run may have left.
    crypt1.setSymKey(key); // -> we use the same key
    crypt2.setSymKey(key); // ---------- " ------------
    
    encSym = null;
    // The same four ENC_SYM settings as in testSymmetric, but only with lorem.
    oneCompeteSymmetric(lorem, false, crypt1, crypt2, encSym);
    oneCompeteSymmetric(lorem, true, crypt1, crypt2, encSym);

    // try again with empty String
    encSym = "";
    oneCompeteSymmetric(lorem, false, crypt1, crypt2, encSym);
    oneCompeteSymmetric(lorem, true, crypt1, crypt2, encSym);
    
    encSym = "1";
    oneCompeteSymmetric(lorem, false, crypt1, crypt2, encSym);
    oneCompeteSymmetric(lorem, true, crypt1, crypt2, encSym);
    
    encSym = "2";
    oneCompeteSymmetric(lorem, false, crypt1, crypt2, encSym);
    oneCompeteSymmetric(lorem, true, crypt1, crypt2, encSym);
    
    System.err.println("----- Asymmetric");
    // Longer than the other asymmetric inputs and contains one character above U+007F, in both
    // 8bit and UTF-8 mode.
    String cmsg = "*1:XS:LOGON/BNR15;PIN;TIMEOUT;MELD_WG;SESS_KEY:276091620002000;123456;3000;4;Ich bin das lange Session-Key, der zuf\u00E4llig generiert wurde :-)";
    
    System.err.println("-- Known keys");
    HitKeyPair keypair = this.getHitKeypair();
    oneCompeteAsymmetric(cmsg, false, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());
    oneCompeteAsymmetric(cmsg, true, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());
    
    System.err.println("-- " + crypt1.getCryptName() + " generated keys");
    // A pair generated by crypt1 and then one generated by crypt2, so each instance must handle
    // keys made by the other.
    keypair = oneGenerateKeypair(4096, crypt1, false);
    oneCompeteAsymmetric(cmsg, false, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());
    oneCompeteAsymmetric(cmsg, true, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());
    
    System.err.println("-- " + crypt2.getCryptName() + " generated keys");
    keypair = oneGenerateKeypair(4096, crypt2, false);
    oneCompeteAsymmetric(cmsg, false, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());
    oneCompeteAsymmetric(cmsg, true, crypt1, crypt2, keypair.getPrivate(), keypair.getPublic());

  } // compete
  
  
  // this is for comparing competition results (should produce identical digests)
  private void competeDigests(
    String txt, boolean doUTF8, HitCrypto crypt1, HitCrypto crypt2) {
    // Hashes one text with both instances for each of the five algorithms and throws at the first
    // digest that differs; the GNU and BC labels assume crypt1 and crypt2 are passed in that
    // order.
    String src, mode, alg;
    String dig1, dig2;

    src = txt;
    mode = doUTF8 ? "UTF-8" : "8bit";

    System.err.println(" SRC: " + (src == null ? "<null>" : src));
    // Both instances digest the same octet array, so any difference comes from the digest code,
    // not from string encoding.
    byte[] octets = CryptoHelpers.str2bytes(src, doUTF8);

    alg = "MD5";
    crypt1.startDigestMD5();
    crypt1.updateDigest(octets);
    dig1 = crypt1.getDigestString();
    System.err.println(" DIG GNU: " + alg + " " + (dig1 == null ? "<null>" : dig1));
    crypt2.startDigestMD5();
    crypt2.updateDigest(octets);
    dig2 = crypt2.getDigestString();
    System.err.println(" DIG BC : " + alg + " " + (dig2 == null ? "<null>" : dig2));
    // Exact, case-sensitive string equality is required here, unlike the equalsIgnoreCase check in
    // testDigest.
    if (!dig2.equals(dig1))
      throw new IllegalStateException("FAILED message digest " + alg + " competition for " + mode + "!");
    
    alg = "SHA160";
    crypt1.startDigestSHA160();
    crypt1.updateDigest(octets);
    dig1 = crypt1.getDigestString();
    System.err.println(" DIG GNU: " + alg + " " + (dig1 == null ? "<null>" : dig1));
    crypt2.startDigestSHA160();
    crypt2.updateDigest(octets);
    dig2 = crypt2.getDigestString();
    System.err.println(" DIG BC : " + alg + " " + (dig2 == null ? "<null>" : dig2));
    if (!dig2.equals(dig1))
      throw new IllegalStateException("FAILED message digest " + alg + " competition for " + mode + "!");
    
    alg = "SHA256";
    crypt1.startDigestSHA256();
    crypt1.updateDigest(octets);
    dig1 = crypt1.getDigestString();
    System.err.println(" DIG GNU: " + alg + " " + (dig1 == null ? "<null>" : dig1));
    crypt2.startDigestSHA256();
    crypt2.updateDigest(octets);
    dig2 = crypt2.getDigestString();
    System.err.println(" DIG BC : " + alg + " " + (dig2 == null ? "<null>" : dig2));
    if (!dig2.equals(dig1))
      throw new IllegalStateException("FAILED message digest " + alg + " competition for " + mode + "!");
  
    alg = "SHA384";
    crypt1.startDigestSHA384();
    crypt1.updateDigest(octets);
    dig1 = crypt1.getDigestString();
    System.err.println(" DIG GNU: " + alg + " " + (dig1 == null ? "<null>" : dig1));
    crypt2.startDigestSHA384();
    crypt2.updateDigest(octets);
    dig2 = crypt2.getDigestString();
    System.err.println(" DIG BC : " + alg + " " + (dig2 == null ? "<null>" : dig2));
    if (!dig2.equals(dig1))
      throw new IllegalStateException("FAILED message digest " + alg + " competition for " + mode + "!");

    alg = "SHA512";
    crypt1.startDigestSHA512();
    crypt1.updateDigest(octets);
    dig1 = crypt1.getDigestString();
    System.err.println(" DIG GNU: " + alg + " " + (dig1 == null ? "<null>" : dig1));
    crypt2.startDigestSHA512();
    crypt2.updateDigest(octets);
    dig2 = crypt2.getDigestString();
    System.err.println(" DIG BC : " + alg + " " + (dig2 == null ? "<null>" : dig2));
    if (!dig2.equals(dig1))
      throw new IllegalStateException("FAILED message digest " + alg + " competition for " + mode + "!");

    System.err.println("-> " + mode + " ok");
  } // competeDigests


  /**
   * Sets the same ENC_SYM on both instances, then encrypts with crypt1 and decrypts with crypt2,
   * and the reverse. The pair is skipped when either instance cannot encrypt with that setting.
   */
  private void oneCompeteSymmetric(
      String txt, boolean doUTF8,
      HitCrypto crypt1, HitCrypto crypt2, String encSym) throws HitCryptoException {
    String src, mode, enc, dec, meth, sym;

    // Only crypt1's key is read, for the printed key size; compete has given both instances the
    // same key object.
    HitSymKey key = crypt1.getSymKey();
    crypt1.setENC_SYM(encSym);
    crypt2.setENC_SYM(encSym);
    
    src = txt;
    mode = doUTF8 ? "UTF-8" : "8bit";
    
    System.err.println(" SRC: " + (src == null ? "<null>" : src));
    
    // Both checks are needed because the two instances may interpret the same ENC_SYM string
    // differently.
    if (crypt1.canEncryptSymmetric() && crypt2.canEncryptSymmetric()) {
      // both can encrypt and decrypt now

      meth = crypt1.getCryptName() + " -> " + crypt2.getCryptName();
      System.err.println(" " + meth + ":");
      sym = (encSym == null ? null : '"' + encSym + '"');
      System.err.println(" SYM: " + sym + ", key length " + key.getKeySize() + " bits");
      // Encoded output from one instance is decoded by the other; the source must come back
      // unchanged.
      enc = crypt1.encodeSymmetric(src, doUTF8, false);
      System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
      dec = crypt2.decodeSymmetric(enc, doUTF8);
      System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
      if (!src.equals(dec))
        throw new IllegalStateException("FAILED symmetric encryption cycle " + meth + " for " + mode + "!");
      System.err.println("-> " + mode + " ok");

      meth = crypt2.getCryptName() + " -> " + crypt1.getCryptName();
      System.err.println(" " + meth + ":");
      sym = (encSym == null ? null : '"' + encSym + '"');
      System.err.println(" SYM: " + sym + ", key length " + key.getKeySize() + " bits");
      enc = crypt2.encodeSymmetric(src, doUTF8, false);
      System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
      dec = crypt1.decodeSymmetric(enc, doUTF8);
      System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
      if (!src.equals(dec))
        throw new IllegalStateException("FAILED symmetric encryption cycle " + meth + " for " + mode + "!");
      System.err.println("-> " + mode + " ok");
    } else
      System.err.println("-> " + mode + " ok (not encrypted and decrypted)");
  } // oneCompeteSymmetric
  
  
  /**
   * Encrypts with pubkey on one instance and decrypts with privkey on the other, in both
   * directions, throwing on the first mismatch.
   */
  private void oneCompeteAsymmetric(String txt, boolean doUTF8, HitCrypto crypt1, HitCrypto crypt2, HitAsymPrivKey privkey, HitAsymPubKey pubkey) throws HitCryptoException {
    String src, mode, enc, dec, meth;
    
    src = txt;
    System.err.println(" SRC: " + (src == null ? "<null>" : src));
    mode = doUTF8 ? "UTF-8" : "8bit";

    meth = crypt1.getCryptName() + " -> " + crypt2.getCryptName();
    System.err.println(meth + ":");
    // Each direction sets the public key on the encoding instance and the private key on the
    // decoding one, since each instance holds one key at a time.
    crypt1.setAsymKey(pubkey);
    enc = crypt1.encodeAsymmetric(src, doUTF8, false);
    System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
    crypt2.setAsymKey(privkey);
    dec = crypt2.decodeAsymmetric(enc, doUTF8);
    System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
    if (!src.equals(dec))
      throw new IllegalStateException("FAILED asymmetric encryption cycle " + meth + " for " + mode + "!");
    
    meth = crypt2.getCryptName() + " -> " + crypt1.getCryptName();
    System.err.println(meth + ":");
    crypt2.setAsymKey(pubkey);
    enc = crypt2.encodeAsymmetric(src, doUTF8, false);
    System.err.println(" ENC: " + (enc == null ? "<null>" : enc));
    crypt1.setAsymKey(privkey);
    dec = crypt1.decodeAsymmetric(enc, doUTF8);
    System.err.println(" DEC: " + (dec == null ? "<null>" : dec));
    if (!src.equals(dec))
      throw new IllegalStateException("FAILED asymmetric encryption cycle " + meth + " for " + mode + "!");
    System.err.println("-> " + mode + " ok");
    
    return;
  } // oneCompeteAsymmetric
  


  /**
   * Return the cached random String of 357 characters, creating it on first use.
   * @param crypt 
   */
  protected static String getRandomString(HitCrypto crypt) {
    // Created on the first call, using the crypt passed then; later calls return the same string
    // whatever crypt they pass.
    if (rndm == null)
      rndm = createRandomString(357, crypt);
    return rndm;
  } // getRandomString


  /**
   * Create a random String with {@code len} BMP character(s).
   * @param len number of characters
   * @param crypt 
   */
  private static String createRandomString(int len, HitCrypto crypt) {
    // Fills a char array of len entries from pairs of random bytes, retrying until every slot is
    // filled, so the number of getRandomBytes calls varies.
    char[] data = new char[len];
    int count = 0;
    while (count < data.length) {
      // charAt() works with codepoint range 0..65535 only
      int rnd = 0;
      // Two bytes are shifted and ORed into rnd, first byte high. Java bytes are signed, so each
      // is sign-extended before the OR.
      byte[] octets = crypt.getRandomBytes(2);
      for (int oi = 0; oi < 2; oi++) {
        rnd <<= 8;
        rnd |= (octets[oi]);
      }
      // Values rejected here do not advance count; the loop draws a new pair instead.
      if (Character.isBmpCodePoint(rnd)) // only take BMP code points
        data[count++] = Character.toChars(rnd)[0];
    }
    return new String(data);
  } // createRandomString
  

  /**
   * One recorded test outcome: What is the description used for pairing, Result is the output
   * text, and MayCompare says whether compareResults may judge it.
   */
  static class Result {
    public String What;
    public String Result;
    public boolean MayCompare;
    
    /**
     * Null arguments are stored as empty strings, so equals and printing never meet a null field.
     */
    private Result(String what, String result) {
      What = (what == null ? "" : what);
      Result = (result == null ? "" : result);
      // New results are comparable by default; setIgnore clears the flag.
      MayCompare = true;
    } // Result
    
    /**
     * Stored {@link String} result.
     */
    public static Result factory(String what, String result) {
      return new Result(what, result);
    } // factory
    
    /**
     * Stored {@code int} result.
     */
    public static Result factory(String what, int result) {
      // The int result is stored as its decimal string.
      return new Result(what, Integer.toString(result));
    } // factory
    
    /**
     * Stored {@code byte[]} result.
     */
    public static Result factory(String what, byte[] result) {
      // The byte array is stored as its hex encoding from CryptoHelpers.
      return new Result(what, CryptoHelpers.hexEncode(result));
    } // factory

    /**
     * Will set this object to {@code MayCompare = false}.
     * Do not use that for real errors!!!
     * Call that for temporary decisions, e.g. because 
     * the running JVM or the installed crypt library is not 
     * supporting certain unicode representation or whatever.
     */
    public Result setIgnore() {
      // Returns this, so it can be chained onto a factory call.
      MayCompare = false;
      return this;
    } // setIgnore

    @Override
    public boolean equals(Object that) {
      // A Result argument is passed on to the typed overload; any other object falls back to the
      // inherited identity check.
      if (that instanceof Result)
        return equals((Result) that);
      else
        return super.equals(that);
    } // equals

    public boolean equals(Result that) {
      // Both description and output must match; MayCompare plays no part in equality.
      return this.What.equals(that.What) && this.Result.equals(that.Result);
    } // equals
  } // inner class Result

  
  /**
   * Wraps the pair in a Result, marks it non-comparable when doCompare is false, and appends it to
   * whichever list Results points to at the moment.
   */
  private static void addResult(String what, String result, boolean doCompare) {
    Result res = Result.factory(what, result);
    if (!doCompare)
      res.setIgnore();
    Results.add(res);
  } // addResults
  
  
  /**
   * Walks the two result lists in step, printing each pairing, and then prints any entries left in
   * the longer list unpaired.
   */
  private static void compareResults(ArrayList gn, ArrayList bc) {
    @SuppressWarnings("unused")
    int len = (gn.size() < bc.size() ? bc.size() : gn.size());
    
    System.err.println("\n\nCOMPARISON RESULTS\n------------------\n");

    int gx = 0, bx = 0;
    Result gr, br;
    // When exactly one of a pair is non-comparable, the other index is moved back, so the
    // comparable entry is paired with the next one on the other side. Example: gn = [A, B], bc =
    // [X ignored, A, B]. Step 1 pairs A with X and sets gx back to 0. Step 2 pairs A with A, and
    // step 3 pairs B with B.
    while ((gx < gn.size()) && (bx < bc.size())) {
      gr = (Result) gn.get(gx++);
      br = (Result) bc.get(bx++);
      printComparison(gr, br);
      // handle results that should not compare with each other
      if (br.MayCompare && ! gr.MayCompare)
        --bx; // realign currently read bc result
      if (gr.MayCompare && ! br.MayCompare)
        --gx; // realign currently read gn result
    }
    
    // Entries left over in gn are printed against null, which only produces INFO lines for ignored
    // entries.
    while (gx < gn.size())
      printComparison((Result) gn.get(gx++), null);
    
    // Leftover bc entries, such as trailing BC-only results, are handled the same way.
    while (bx < bc.size())
      printComparison(null, (Result) bc.get(bx++));
  } // compareResults
  
  
  /**
   * Prints an INFO line for each non-comparable side and an OK or FAIL line only when both sides
   * exist and both are comparable.
   */
  private static void printComparison(Result gnres, Result bcres) {
    boolean exp, ignore;
    exp = (gnres != null && bcres != null);
    // ignore is true whenever either side is null or flagged, so the equals check below never sees
    // a null argument.
    ignore = ! (exp && gnres.MayCompare && bcres.MayCompare);
    if (gnres != null && ! gnres.MayCompare) {
      System.err.println("INFO | GNU: " + gnres.What);
    }
    if (bcres != null && ! bcres.MayCompare) {
      // When both entries are ignored and carry the same description, the BC line prints a short
      // -dito- instead of repeating it.
      if (exp && gnres.What.equals(bcres.What)) {
        System.err.println("INFO | BC : -dito-");
      } else {
        System.err.println("INFO | BC : " + bcres.What);
      }
    }
    if (! ignore) {
      // Uses Result.equals, so a pair fails if either its description or its output differs; a
      // FAIL line prints both descriptions and both outputs.
      if (gnres.equals(bcres))
        System.err.println(" OK  | " + gnres.What);
      else {
        System.err.println("FAIL | " + gnres.What + " <<->> " + bcres.What);
        System.err.println("       " + gnres.Result + "\n <<->> " + bcres.Result);
      }
    } 
  } // printComparison
} // class HitCryptTest
