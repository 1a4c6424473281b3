package de.syverex.hitupros;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Password ("PIN") aus einem Konfigurationsparameter. 
 * Dieser kann in 1 von 4 Formen vorliegen. 
 * <ol> 
 *   <li>PIN direkt</li>
 *   <li>"?": PIN nach Benutzereingabe abfragen via stdin</li>
 *   <li>"@datei": PIN im Klartext aus einer Datei lesen</li>
 *   <li>"#datei": PIN verschluesselt aus einer Datei lesen; steht dort Klartext, 
 *   wird die Datei verschluesselt zurueckgeschrieben</li>
 * </ol>
 * <p>
 * Eine direkt angegebene PIN kann daher nicht mit "?", "@" oder "#" beginnen.
 */
public class HitPinIni extends HitPin {
	// statics
	private static final int PIN_UNKNOWN_MODE = 0;
	/**
	 * getPinMode returns one of these. PIN_UNKNOWN_MODE remains only when the constructor got a
	 * null parameter, and setNewPin then throws.
	 */
	private static final int PIN_DIRECT = 1;
	private static final int PIN_CONSOLE_INPUT = 2;
	private static final int PIN_FILE_READABLE = 3;
	private static final int PIN_FILE_ENCRYPTED = 4;
	
	/**
	 * Passed to encodeStandard as the length limit when encoding.
	 */
	protected static final int _MAX_PIN_LENGTH = NO_MAX_PIN_LENGTH;
	/**
	 * Used both when a new salt is generated and when a salt read from the file is set.
	 */
	protected static final int MAX_SALT_LENGTH = 6;

	/**
	 * Separates the encrypted PIN from the salt in the file's key line. Both parts may hold only
	 * hex or decimal digits, so neither can contain the delimiter.
	 */
	protected final static String KEY_DELIMITER = ":";

	protected String strThisIniParam;
	protected String strThisPinFile = null;
	protected int intThisPinMode = PIN_UNKNOWN_MODE;

	protected boolean boolThisPinFileEncrypted = false;
	protected boolean boolThisPinFileChanged = false;
	

	/*-------------------------------------------------------------------------------------------------
	 * Konstruktoren
	 *------------------------------------------------------------------------------------------------*/
	/**
	 * Statischer Aufbau
	 * 
	 * @param strParamName Parameterwert (PIN, "?", "@datei" oder "#datei")
	 * 
	 */
	public static HitPinIni fromParam(String strParamName) throws Exception {
		// Without a prompt, console mode falls back to the default prompt text.
		return new HitPinIni(strParamName, null);
	}

	/**
	 * Mit Vorgabe eines Hinweistextes zur Eingabe bei "?"
	 */
	public static HitPinIni fromParam(String strParamName, String strInfoPrompt) throws Exception {
		return new HitPinIni(strParamName, strInfoPrompt);
	}

	/**
	 * Mit getrenntem Parametern fuer Hauptdienst und Usercode
	 * 
	 * @param objPinExisting Bisherige Dienst-PIN (oder null), wird nicht verwendet
	 * @param strParamName Parameterwert (PIN, "?", "@datei" oder "#datei")
	 * @param strService Name des Dienstes
	 * @param strUsercode Usercode (oder "0"/null)
	 * 
	 */
	public static HitPinIni fromParam(HitPinIni objPinExisting, String strParamName, String strService, String strUsercode) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("Bitte Passwort für ").append(strService);
		// A usercode of null or "0" is left out of the prompt. For example, service "ABC" with
		// usercode "12" asks "Bitte Passwort für ABC/12 eingeben: ".
		if (strUsercode != null && !strUsercode.equals("0")) {
			sb.append('/').append(strUsercode);
		}
		sb.append(" eingeben: ");
		return new HitPinIni(strParamName, sb.toString());
	}

	
	/**
	 * Aufbau mit vorhandener PIN
	 * 
	 * @param objPinExisting Bisherige Dienst-PIN (oder null)
	 * @param strParamName Parameterwert (PIN, "?", "@datei" oder "#datei")
	 * 
	 */
	public static HitPinIni fromParam(HitPinIni objPinExisting, String strParamName, String strInfoPrompt) throws Exception {
		// When the existing PIN is reused, strParamName and strInfoPrompt are ignored.
		if (objPinExisting != null && objPinExisting.intThisPinMode == PIN_CONSOLE_INPUT) {
			// Existierende PIN wird nur im interaktivem Modus wiederverwendet
			return objPinExisting;
		}
		return new HitPinIni(strParamName, strInfoPrompt);
	}


	private HitPinIni(String strParamName, String strInfoPrompt) throws Exception {
		this.intThisPinMode = PIN_UNKNOWN_MODE;

		// A null parameter leaves the mode unknown and sets no PIN.
		if (strParamName == null) {
			return;
		}
		// Prefixes are tested on the trimmed text, so a direct PIN loses its leading and trailing
		// blanks.
		this.strThisIniParam = strParamName.trim();

		//
		// PIN-Prompt? 
		// => PIN von stdin abfragen
		//
		if ( this.strThisIniParam.startsWith("?") ) {
			// Any value starting with "?" prompts here, "?x" included, while isInputParam only
			// accepts the exact "?".
			this.intThisPinMode = PIN_CONSOLE_INPUT;
			this.processUserInputPin(strInfoPrompt);
			return;
		}

		//
		// PIN aus einer unverschluesselten Datei?
		//
		if ( this.strThisIniParam.startsWith("@") ) {

			this.intThisPinMode = PIN_FILE_READABLE;
			// The prefix character is dropped. The rest goes through HitHelpers.getTokensReplaced
			// with a date from HitSimpleDTS before it is used as the file name.
			String strPinFile = HitHelpers.getTokensReplaced(this.strThisIniParam.substring(1), HitSimpleDTS.sobjUtilDate());

			this.processPinInFile(strPinFile);
			return;
		}

		//
		// PIN aus einer verschluesselten Datei?
		//
		if ( this.strThisIniParam.startsWith("#") ) {

			this.intThisPinMode = PIN_FILE_ENCRYPTED;
			String strPinFile = HitHelpers.getTokensReplaced(this.strThisIniParam.substring(1), HitSimpleDTS.sobjUtilDate());

			this.processEnryptedPinInFile(strPinFile);
			return;
		}

		//
		// Direkt uebergebene PIN? (darf nicht mit "?", "@" oder "#" beginnen)
		//
		this.intThisPinMode = PIN_DIRECT;
		// Reached for every other value, including an empty string.
		this.processNativePin();
	}

	/**
	 * Divers Allgemeine Helfer
	 * ------------------------
	 */
	public static boolean isFileParam(String strParamName) {
		// Shortcut
		String strParam = strParamName.trim();
		// Klartext-Datei
		if ( strParam.startsWith("@") ) {
			return true;
		}
		// Verschluesselte datei
		if ( strParam.startsWith("#") ) {
			return true;
		}
		// Alles andere
		return false;
	}
	/**
	 * Only the exact "?" after trimming counts. A null argument throws NullPointerException here,
	 * as it does in isFileParam.
	 */
	public static boolean isInputParam(String strParamName) {
		// Shortcut
		String strParam = strParamName.trim();
		// PIN-Prompt?
		if ( "?".equals(strParam) ) {
			return true;
		}
		// Alles andere
		return false;
	}

	

	/*-------------------------------------------------------------------------------------------------
	 * Getter/Setter/Abfragen [Basis-Feld-Zugriffe]
	 *------------------------------------------------------------------------------------------------*/
	public String getIniParameter() {
		return this.strThisIniParam;
	}

	public String getPinFile() {
		return this.strThisPinFile;
	}

	public boolean isPinInFile() {
		// Set only after a file was read successfully in '@' or '#' mode.
		return (this.strThisPinFile != null);
	}

	public int getPinMode() {
		return this.intThisPinMode;
	}

	public boolean isPinFileEnrypted() {
		return this.boolThisPinFileEncrypted;
	}

	public boolean isPinFileModified() {
		return this.boolThisPinFileChanged;
	}

	// 
	//  Eigentliche Verschluesselung
	// 

	@Override
	protected String encode(String strPin0) {
		String s = this.encodeStandard(strPin0, _MAX_PIN_LENGTH);
		return s;
	}	
	

	@Override
	protected String decode(String strPin1) {
		String s = this.decodeStandard(strPin1);
		return s;
	}

	@Override
	protected String generateSalt() {
		return generateNumericSalt(MAX_SALT_LENGTH);
	}


	/*-------------------------------------------------------------------------------------------------
	 * Getter/Setter/Abfragen (incl. Datei-Operationen)
	 *------------------------------------------------------------------------------------------------*/
	public boolean setNewPin(String strNewPin) throws HitException {
		boolean ok = false;
		if (strNewPin == null) {
			return ok;
		}
		this.strThisOriginalPin = strNewPin;
		// Nun vorhandene verschluesselten Inhalte ungueltig
		this.strThisEncryptedPin = null;
		
		switch (this.intThisPinMode) {
		case PIN_DIRECT:
			this.strThisIniParam = this.strThisOriginalPin;
			ok = true;
			break;
			
		case PIN_CONSOLE_INPUT:
			// Console mode has no place to store the PIN, so it is only printed in plain text to
			// stdout and false is returned.
			System.out.println("Neue PIN: " + this.strThisOriginalPin);
			break;
			
		case PIN_FILE_READABLE:
			// Klartext-Daten in Datei schreiben
			this.writePin(false);
			break;
			
		case PIN_FILE_ENCRYPTED:
			// Verschluesselte Daten in Datei schreiben
			this.writePin(true);
			break;
		
		default:
			throw new HitException("Interner Fehler: Pin-Modus unbekannt?!");
		}
		
		// true nur, wenn der Ini-Parameter selbst geaendert wurde
		return ok;
	}


	/*-------------------------------------------------------------------------------------------------
	 * Sonstige Methoden
	 *------------------------------------------------------------------------------------------------*/

	/**
	 * PIN direkt aus dem Parameter
	 */
	protected void processNativePin() {
		this.strThisOriginalPin = this.strThisIniParam;
	}

	
	/**
	 * PIN wird ueber stdin-Eingabe beschafft
	 * 
	 * @param strInfoPrompt Eingabeaufforderung (oder null fuer Standardtext)
	 *
	 */
	protected void processUserInputPin(String strInfoPrompt) {
		
		if (strInfoPrompt == null) {
			strInfoPrompt = "Bitte Passwort eingeben: ";
		}
		
		// PIN wird von stdin abgerufen
		this.strThisOriginalPin = HitHelpersDebug.sstrReadEntry( strInfoPrompt );
	}

	
	/**
	 * PIN steht im Klartext in der PIN-Datei
	 * 
	 * @param strPinFile Dateiname der PIN-Datei
	 * @throws Exception wenn die Datei nicht lesbar ist oder verschluesselte Daten enthaelt
	 *
	 */
	protected void processPinInFile(String strPinFile) throws Exception {
		
		File objPinFile = new File(strPinFile);
		// The canonical path is only used in error messages. If it cannot be built, the given path
		// is kept.
		try {
			objPinFile = objPinFile.getCanonicalFile();
		} catch (IOException e) {
			// Nur fuer die Fehlermeldung benoetigt
		}
		
		// PIN wird aus der angegebenen Datei beschafft
		this.strThisOriginalPin = HitHelpers.sstrReadFile(strPinFile, null);
		// The file is read once with null for the PIN and again with "\n" for the encryption check
		// below. A null result means the file was unreadable.
		if (this.strThisOriginalPin == null) {
			throw new Exception("Daten konnten nicht gelesen werden aus " + objPinFile + " [" + strPinFile + "]");
		}

		// Verschluesselte Daten sind in diesem Modus verboten
		PinPortions encPinAnteil = this.getEncryptedPinPortions(HitHelpers.sstrReadFile(strPinFile, "\n"));
		// strThisPinFile is set only when the file holds no encrypted data.
		if ( encPinAnteil != null) {
			throw new Exception("Die Daten in der Datei sind verschlüsselt. Der Datei-Parameter muss mit einem vorangestellten '#' angegeben werden!");
		} else {
			this.strThisPinFile = strPinFile;
			this.boolThisPinFileEncrypted = false;
		}
	}

	
	/**
	 * PIN steht in der verschluesselten PIN-Datei.
	 * 
	 * @param strPinFile Dateiname der PIN-Datei. Steht dort Klartext, wird die Datei
	 *            verschluesselt zurueckgeschrieben.
	 * @throws Exception wenn die Datei nicht lesbar ist
	 *
	 */
	protected void processEnryptedPinInFile(String strPinFile) throws Exception {
		
		File objPinFile = new File(strPinFile);
		try {
			objPinFile = objPinFile.getCanonicalFile();
		} catch (IOException e) {
			// Nur fuer die Fehlermeldung benoetigt
		}

		// PIN wird aus der angegebenen Datei beschafft
		// Kein Trim, da evtl. Whitespaces zum Passwort gehoeren
		
		String strOriginalPin = HitHelpers.sstrReadFile(strPinFile, "\n");
		if (strOriginalPin == null) {
			throw new Exception("Verschlüsselte Daten konnten nicht gelesen werden aus " + objPinFile + " [" + strPinFile + "]");
		}

		// Set before writePin, which builds its file names from this field.
		this.strThisPinFile = strPinFile;
		PinPortions encPinAnteil = this.getEncryptedPinPortions(strOriginalPin);
		// A file in the encrypted layout is decrypted with its stored salt. Anything else is taken
		// as the plaintext PIN and written back encrypted, so the file changes on first use. A
		// failed write is only reported on stderr.
		if ( encPinAnteil != null) {
			// Verschluesselte PIN/Salt aus der Datei
			this.strThisEncryptedPin = encPinAnteil.strThisEnryptedPin;
			this.setSalt(encPinAnteil.strThisSaltX, MAX_SALT_LENGTH); 
			// Klartext-PIN daraus entschluesseln
			this.strThisOriginalPin = this.decode(this.strThisEncryptedPin);
			this.boolThisPinFileEncrypted = true;
		} else {
			// Verschluesselte Daten noch nicht in der Datei 
			this.strThisOriginalPin = strOriginalPin;
			// Daten verschluesseln und in die Datei zurueckschreiben
			this.writePin(true);
		}
	}

	
	
	/**
	 * Schreibt die PIN (verschluesselt oder im Klartext) in die Datei 
	 * 
	 */
	private boolean writePin(boolean boolEncrypted) {
		// Returns false without writing when no PIN is set. Write errors are printed and also
		// return false.
		boolean ok =      false;
		
		if (this.strThisOriginalPin == null) {
			return ok;
		}
		
		// Zeilenumbrueche entfernen
		this.strThisOriginalPin = HitHelpers.sstrTranslate(this.strThisOriginalPin, "\n", "");
		
		// Line breaks are stripped from the stored PIN itself, so the in-memory PIN changes too;
		// for example "ab\ncd" becomes "abcd".
		PrintWriter objPrintWriter = null;
		try {
			File objNewFile = new File(this.strThisPinFile + ".tempenc");
			objPrintWriter = new PrintWriter(new FileWriter(objNewFile));
			
			// A fresh salt is made on every write, so the key line differs each time, even for the
			// same PIN.
			if (boolEncrypted) {
				// Neues Salt
				this.strThisSalt = this.generateSalt();
				// PIN verschluesseln
				this.strThisEncryptedPin = this.encode(this.strThisOriginalPin);
				
				SimpleDateFormat objFmt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.GERMANY);
				Calendar cal = Calendar.getInstance();
				// The comment line starts with "#" and comes before the key line.
				// getEncryptedPinPortions recognises an encrypted file only in this layout.
				String strDummy = objFmt.format(cal.getTime());
	
				// Erst Comment
				objPrintWriter.println("# PIN/Passwort verschlüsselt am " + strDummy + ". Nach PIN/Passwort-Änderung Dateiinhalt löschen und nur PIN als Klartext eintragen.");
	
				// Format "Daten:Salt"
				objPrintWriter.println(this.strThisEncryptedPin + KEY_DELIMITER + this.strThisSalt);
	
			} else {
				// Nur Klartext-PIN
				objPrintWriter.println(this.strThisOriginalPin);				
			}
			
			objPrintWriter.flush();
			objPrintWriter.close();
			objPrintWriter = null;
			
			// Jetzt die temporaere Datei zum eigentlichen PIN-Namen machen
			File objOldFile = new File(this.strThisPinFile);
			// Between the delete and the rename, no file exists under the PIN file name.
			objOldFile.delete();
			objNewFile.renameTo(objOldFile);
			
			// The flags are only updated after the replacement, so a failure leaves them as they
			// were.
			this.boolThisPinFileChanged = true;
			this.boolThisPinFileEncrypted = boolEncrypted;
			ok = true;
		} catch (Exception e) {
			String strMsg = "PIN-Datei \"" + this.strThisPinFile + "\" konnte nicht geschrieben werden!!! Fehler: " + e;
			System.err.println(strMsg);
			// Pin ist weiterhin als strThisOriginalPin gegeben 
		} finally {
			try {
				// Sicherstellen, dass die Datei wirklich geschlossen ist
				if (objPrintWriter != null) {
					objPrintWriter.close();
				}
			} catch (Exception e2) { // NOOP

			}
		}
		return ok;
	}
	
	
	// Rohdaten-Klasse
	protected class PinPortions {
		public String strThisEnryptedPin;
		public String strThisSaltX;
	}


	/**
	 * Findet heraus, ob der uebergebene Text aus der PIN-Datei 
	 * aus verschluesselter PIN plus Salt besteht, und wenn ja, aus welchen Teilen.
	 * 
	 * @param strOriginalPin Inhalt wie in der Datei.
	 * @return Ein objekt PinPortions mit den Teilen des Zeileninhalts, oder NULL, falls das nicht so ist.
	 */
	protected PinPortions getEncryptedPinPortions(final String strOriginalPin) {
		
		// Oben steht eine Kommentarzeile
		int intStart = strOriginalPin.indexOf("\n");
		// Requires a line break and a leading "#". Only the second line is checked, after
		// trimming. For example "# x\n1A2F:123456\n" gives "1A2F" and "123456".
		if (intStart < 0) {
			return null;
		}
		if (!strOriginalPin.startsWith("#")) {
			return null;
		}
		
		// Nur die Zeile nach dem Kommentar auswerten
		String strLine = strOriginalPin.substring(intStart + 1);
		int intOverflow = strLine.indexOf("\n");
		if (intOverflow >= 0) {
			strLine = strLine.substring(0, intOverflow);
		}
		strLine = strLine.trim();
		String strKeyX = strLine;
	
		
		int intPasswordEnd = strKeyX.indexOf(KEY_DELIMITER);
		if (intPasswordEnd < 0) {
			return null;
		}
		
		
		// Before the first delimiter, hex digits in either case are allowed; after it, decimal
		// digits only, so a second ":" fails. Empty parts on either side pass.
		for (int ii = 0; ii < strKeyX.length(); ++ii) {
			if (ii == intPasswordEnd) {
				continue;
			}
			char c = strKeyX.charAt(ii);
			// Vor dem Delimiter Hex-Ziffern, danach nur Ziffern
			if ( !Character.isDigit(c) && (ii >= intPasswordEnd || !( "abcdef".indexOf(c) >= 0 || "ABCDEF".indexOf(c) >= 0)) ) {
				return null;
			}
		}
		
		PinPortions objPortions = new PinPortions();
		objPortions.strThisEnryptedPin = strKeyX.substring(0, intPasswordEnd).trim();
		objPortions.strThisSaltX = strKeyX.substring(intPasswordEnd + 1).trim();
		return objPortions;
	}
	
  /*-------------------------------------------------------------------------------------------------
   * Sonstige Methoden/Misc
   *------------------------------------------------------------------------------------------------*/
  /**
   * Zum Parsen eines Wertes aus einer Ini-Datei
   * @param strPropertyName Parameterwert (PIN, "?", "@datei" oder "#datei")
   * @throws Exception Fehler beim Lesen der PIN
   */
  public static HitPinIni parseIniFileValue(String strPropertyName) throws Exception {
		HitPinIni x = HitPinIni.fromParam(strPropertyName);
		return x;
  }
  

	public static void main(String strArgumentList[]) {
	}	
	
}
