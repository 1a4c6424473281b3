/*
 * Runs a scripted client session against a HIT server over a plain TCP socket. It connects, checks
 * the greeting line, and logs on with an asymmetrically encrypted LOGON that carries a freshly
 * generated session key. It then sends a CODES query and a LOGOFF encrypted with that key,
 * printing each answer line. Answer lines are four colon-separated parts parsed by HitAntwort, and
 * HitAntworten reads them from the shared reader until one whose first part starts with "=",
 * decoding lines that HitCrypto marks as symmetric. The session key must be set on the HitCrypto
 * instance before LOGON is encoded, because every later request and answer depends on it.
 */
package de.syverex.hitupros.crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class DemoHITP {
    // Server, Port und oeffentlicher Schluessel lassen sich per -DHitServerHost=... usw. setzen
    static final String HitServerHost = System.getProperty("HitServerHost", "hitserver.hi-tier.de");
    /**
     * Integer.getInteger falls back to 2223 both when the property is absent and when its value is
     * not a valid integer.
     */
    static final int HitServerPort = Integer.getInteger("HitServerPort", 2223);

    /**
     * Hex text passed to HitAsymPubKey in demo; the LOGON line is encrypted with the key built
     * from it.
     */
    static final String HitServerPublicKey = System.getProperty("HitServerPublicKey", "48015250010000010100970348B03E911DCCE5ED8F555C2116DBC4D7E96D4C1CDC4BBBAAD26BAA54B5C834F604F9DFB391459459772FB51D00AFD0FE3A9B2DA724E62113A9E8C95BEF377CB5FCF7FEBE42E5282A0DA50F01D5D2635DD958F9836CFB4F8B616777C0CF67DB9A5530AD679E321972E4D4F4F33DED057CB690417A3B42FBFCE2AD9FDD80C815AF1EC858C796D4EA2F17954E4BFAD08E3E0397FA34122AC5951D889B06359A401E5506E50FA176B5A77FAB84E25CFCDBF2330AA173DA1156C8B79D6DB6BFAE828B00811183E63F137648E1FC1786B52D815C248BCADDDF6A17C941414F67A23ADFE82FE76196B64B96E36F8604FA00E8E357F5AE6C83B992D622D5E9CD9C1D00000003010001");

    /**
     * Multiplied by 1000 in demo, because Socket.connect takes milliseconds.
     */
    static final int ConnectionTimeout = 3; /* seconds */
    /**
     * Set with setSoTimeout, so it bounds each single read: if the server stays silent longer,
     * readLine throws and main ends with exit code 4.
     */
    static final int TransmissionTimeout = 10; /* seconds */
    /**
     * ISO-8859-1 maps each byte to exactly one char, so reader and writer pass bytes through
     * unchanged in both directions.
     */
    static final Charset TransmissionCharset = StandardCharsets.ISO_8859_1;

    /**
     * Joined with ';' into the LOGON values; the MBN is appended as an extra field only when it is
     * not null.
     */
    static final String LOGON_BNR15 = "10 000 000 0001";
    static final String LOGON_MBN = null; /* or a valid MBN for BNR15 */
    static final String LOGON_PIN = "PIN_PLACEHOLDER";
    /**
     * Selected with setENC_SYM; the name sent as ENC_SYM in LOGON is the one read back from
     * getEncSymParams, not this literal.
     */
    static final String ENC_SYM_Compatible = "Blowfish/CBC/TBC";
    static final String ENC_SYM_Extended = "AES/CBC/PKCS7";

    /**
     * @desc Teilt die angegebene Zeile in den Array der vier Komponenten, oder löst eine Exception aus wenn die Zeile ungültig ist
     */
    static class HitZeile {
        /**
         * Splits at the first three colons only, so the last part may itself contain colons:
         * "a:b:c:d:e" gives ["a","b","c","d:e"]. Because the limit is positive, trailing empty
         * parts are kept, so "a:b:c:" still has four parts. A null line returns null instead of
         * throwing.
         */
        protected String[] split(String Zeile) {
            if (Zeile == null) {
                return null;
            }
            String[] teile = Zeile.split(":", 4);
            if (teile.length != 4) {
                throw new IllegalArgumentException("HIT-Zeile hat keine vier Komponenten!");
            }
            return teile;
        }
    }

    /**
     * @desc Eine Hilfsklasse, um einen HIT-Befehl in seine Komponenten zu trennen bzw. aus den Komponenten zu bauen
     */
    static class HitBefehl extends HitZeile {
        public String Einleitung;
        public String Aktion;
        public String Spalten;
        public String Daten;

        public HitBefehl(String einleitung, String aktion, String spalten, String daten) {
            Einleitung = einleitung;
            Aktion = aktion;
            Spalten = spalten;
            Daten = daten;
        }

        /**
         * A line with fewer than four parts makes split throw IllegalArgumentException before any
         * field is set.
         */
        public HitBefehl(String Zeile) {
            String[] teile = split(Zeile);
            Einleitung = teile[0];
            Aktion = teile[1];
            Spalten = teile[2];
            Daten = teile[3];
        }

        /**
         * Prefixes a label, so the result is meant for display and cannot be sent as a HIT line.
         */
        @Override
        public String toString() {
            return "HitBefehl: " + Einleitung + ":" + Aktion + ":" + Spalten + ":" + Daten;
        }
    }

    /**
     * @desc Eine Hilfsklasse, um eine empfangene HIT-Antwort-Zeile in ihre Komponenten zu trennen, und diese Komponenten auswerten
     */
    static class HitAntwort extends HitZeile {
        /* die letzte HIT-Antwort ist erkennbar an einem "=" am Anfang der „Einleitung“ */
        public String Einleitung;
        /* "Schwere/Plausinummer": 0...1 --> Hinweis */
        public String Ergebnis;
        /* leer, oder "Spalten" ("a;b;c;d;[...]") welche die Beschreibungen der Werte enthalten */
        public String Spalten;
        /* einzelner Token, oder ein "Array" von Tokens je nach Spaltenanzahl */
        public String Antwort;
        /* aufgetrennt aus "Ergebnis": Schwere der Antwort */
        public int Schwere;
        /* aufgetrennt aus "Ergebnis": Plausinummer der Antwort */
        public int Plausinummer;

        public HitAntwort(String Zeile) {
            String[] teile = split(Zeile);
            Einleitung = teile[0];
            Ergebnis = teile[1];
            Spalten = teile[2];
            Antwort = teile[3];

            // Starts at -99 so that an Ergebnis without "/" or with an empty severity part stays
            // outside 0..1 and isGood reports false; Plausinummer then stays 0.
            Schwere = -99;
            if (Ergebnis != null) {
                // Splits at the first "/": "0/2600" gives Schwere 0 and Plausinummer 2600, "/5"
                // gives -99 and 5; a non-numeric part makes parseInt throw NumberFormatException.
                int split = Ergebnis.indexOf("/");
                if (split >= 0) {
                    String proc = Ergebnis.substring(0,split);
                    if (proc.length() > 0) {
                        Schwere = Integer.parseInt(proc);
                    }
                    proc = Ergebnis.substring(split + 1);
                    if (proc.length() > 0) {
                        Plausinummer = Integer.parseInt(proc);
                    }
                }
            }
        }

        /**
         * HitAntworten stops reading at the first line for which this is true.
         */
        public boolean isFinal() {
            return Einleitung.startsWith("=");
        }

        /**
         * Only severities 0 and 1 count as good; the -99 default and every higher severity do not.
         */
        public boolean isGood() {
            return (0 <= Schwere && Schwere <= 1);
        }

        @Override
        public String toString() {
            return "HitAntwort: " + Einleitung + ":" + Ergebnis + ":" + Spalten + ":" + Antwort;
        }
    }

    /**
     * @desc Liest die empfangenen HIT-Antworten, bis eine mit "=" Antwort empfangen wird.
     */
    static class HitAntworten implements Iterable {
    	/**
    	 * Holds the parsed HitAntwort objects in arrival order, including the final line.
    	 */
    	private ArrayList list = new ArrayList();
        /**
         * Stays true only while every line read so far passes isGood; demo checks it after LOGON
         * to decide whether logon succeeded.
         */
        public boolean NurHinweise;

        public HitAntworten(BufferedReader hit_lese)
                throws Throwable {
            this(hit_lese, null);
        }
        public HitAntworten(BufferedReader hit_lese, HitCrypto hit_crypto)
                throws Throwable {
        	this.NurHinweise = true;
            do {
                // Blocks until a line arrives; the read timeout set in demo limits the wait.
                String zeile = hit_lese.readLine();
                // Without a HitCrypto, as for the greeting, lines are parsed as read; with one,
                // each line isSymmetricLine accepts loses its first character and is decoded
                // before parsing.
                if (hit_crypto != null && HitCrypto.isSymmetricLine(zeile)) {
                    zeile = hit_crypto.decodeSymmetric(zeile.substring(1), false);
                }
                HitAntwort h = new HitAntwort(zeile);
                list.add(h);
                if (! h.isGood()) {
                    NurHinweise = false;
                }
                // The final line is added and checked before the loop ends, so it also counts
                // toward NurHinweise.
                if (h.isFinal()) {
                    break;
                }
            } while (true);
        }

        public HitAntwort get(int i) {
        	// The cast is needed because the list is raw; demo uses index 0 for the greeting line.
        	return (HitAntwort)list.get(i);
        }

        @Override
        public Iterator iterator() {
            return list.iterator();
        }
    }

    public static void main(String[] args) {
        int exitcode = 0;
        try {
            // Any Throwable from demo is printed to stderr and gives exit code 4; on success main
            // returns without calling System.exit.
            demo();
        } catch (Throwable e) {
            System.err.println("FEHLER: " + e);
            exitcode = 4;
        }
        if (exitcode != 0) {
            System.exit(exitcode);
        }
    }

    static void demo()
            throws Throwable {
        System.out.println(
            "Verbindung aufbauen mit \"" + HitServerHost + ":" + HitServerPort +
                "\" (timeout " + ConnectionTimeout + "s)...");

        Socket hit_socket = new Socket();
        hit_socket.connect(new InetSocketAddress(HitServerHost, HitServerPort), ConnectionTimeout * 1000);
        // The connect wait uses ConnectionTimeout; only after connecting does the read timeout
        // switch to TransmissionTimeout.
        hit_socket.setSoTimeout(TransmissionTimeout * 1000);

        BufferedReader hit_lese = new BufferedReader(
        		new InputStreamReader(hit_socket.getInputStream(),TransmissionCharset));
        BufferedWriter hit_schreibe = new BufferedWriter(
                new OutputStreamWriter(hit_socket.getOutputStream(), TransmissionCharset));

        System.out.println("Verbindung steht, timeout jetzt " + TransmissionTimeout + "s ...");

        // The greeting arrives unencrypted; its first line must carry result 0/2600, or the socket
        // is closed and an IOException ends the demo.
        HitAntworten hil = new HitAntworten(hit_lese);
        HitAntwort ha = hil.get(0);
        if (ha.Schwere != 0 || ha.Plausinummer != 2600) {
            hit_socket.close();
            throw new IOException("HitServer " + HitServerHost + ":" + HitServerPort + " ist nicht bereit! Antwort: " + ha);
        }

        // Its answer text is echoed back to the server as SVR_HELO inside LOGON.
        String HitHelo = ha.Antwort;
        System.out.println("HitServer-HELO:\n" + HitHelo);

        HitCrypto hit_crypto = HitCrypto.getInstance();

        hit_crypto.setAsymKey(new HitAsymPubKey(HitServerPublicKey));

        // Field names and values are built as parallel ';'-separated lists, so each field added to
        // one needs its value at the same position in the other; with no MBN they start as
        // "BNR15;PIN;MELD_WG" and "<BNR15>;<PIN>;3".
        String LOGON_Felder = "BNR15;PIN;MELD_WG";
        String LOGON_Werte = LOGON_BNR15 + ";" + LOGON_PIN + ";3";
        if (LOGON_MBN != null) {
            LOGON_Felder += ";MBN";
            LOGON_Werte += ";" + LOGON_MBN;
        }

        // kompatibles Verfahren Blowfish/CBC verwenden
        hit_crypto.setENC_SYM(ENC_SYM_Compatible);
        String ENC_SYM_Name = hit_crypto.getEncSymParams().getENC_SYM();
        // The key is generated for the ENC_SYM just selected and set on hit_crypto before LOGON,
        // so the same key that goes out as SESS_KEY also decodes the later answers.
        HitSymKey SessionKey = hit_crypto.generateSymKey();
        hit_crypto.setSymKey(SessionKey);

        // Sent hex-encoded as RAND_CLI, so 30 bytes become 60 hex characters.
        byte[] randomData = hit_crypto.getRandomBytes(30);

        LOGON_Felder += ";SVR_HELO"; LOGON_Werte += ";" + HitHelo;
        LOGON_Felder += ";ENC_SYM"; LOGON_Werte += ";" + ENC_SYM_Name;
        LOGON_Felder += ";SESS_KEY"; LOGON_Werte += ";" + SessionKey.toHexstring();
        LOGON_Felder += ";RAND_CLI"; LOGON_Werte += ";" + CryptoHelpers.hexEncode(randomData);

        // The four-part LOGON line is encrypted with the public key, because the session key it
        // carries cannot yet be used by the other side.
        String asym_LOGON = hit_crypto.encodeAsymmetric("*1:XS:LOGON/" + LOGON_Felder + ":" + LOGON_Werte, false, true);

        System.out.println("LOGON mit " + LOGON_BNR15 + (LOGON_MBN == null ? "" : "/" + LOGON_MBN)+ " ...");
        hit_schreibe.write(asym_LOGON);
        hit_schreibe.write("\r\n");
        hit_schreibe.flush();

        // From here on answers are read with hit_crypto, so encrypted lines are decoded with the
        // session key.
        hil = new HitAntworten(hit_lese,hit_crypto);
        for (HitAntwort h : (Iterable<HitAntwort>) hil) {
            System.out.println("-> " + h.Antwort + " [" + h.Schwere + "/" + h.Plausinummer + "]");
        }

        // One answer with severity outside 0..1 is enough to count the logon as failed.
        if (!hil.NurHinweise) {
            hit_socket.close();
            throw new IOException("Anmeldung fehlgeschlagen - Abbruch!");
        }

        // Built as a four-part HIT line with the same layout as LOGON and sent encrypted with the
        // session key.
        String hit_anfrage =
            "*2:RS:CODES/" +
            "CODENR;CODE;CODETEXT" +
            ":" +
            "CODESET;=;TYP_ZUO;ORDER;CODE";
        String sym_anfrage = hit_crypto.encodeSymmetric(hit_anfrage, false, true);
        System.out.println("TYP_ZUO-Abfrage verschlüsselt senden an HIT mit \"" + ENC_SYM_Name + "\":\n" + sym_anfrage);
        hit_schreibe.write(sym_anfrage);
        hit_schreibe.write("\r\n");
        hit_schreibe.flush();

        for (HitAntwort h : (Iterable<HitAntwort>) new HitAntworten(hit_lese,hit_crypto)) {
            System.out.println("-> " + h.Antwort);
        }

        // LOGOFF has empty columns and data; its answers are read up to the final line before the
        // socket is closed.
        String hit_logoff = "*9:XS:LOGOFF/:";
        String sym_logoff = hit_crypto.encodeSymmetric(hit_logoff, false, true);
        System.out.println("Abmelden ...");
        hit_schreibe.write(sym_logoff);
        hit_schreibe.write("\r\n");
        hit_schreibe.flush();

        for (HitAntwort h : (Iterable<HitAntwort>) new HitAntworten(hit_lese,hit_crypto)) {
            System.out.println("-> " + h.Antwort);
        }
        hit_socket.close();
    }

}
