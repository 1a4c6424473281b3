/*
 * Reads a file meant to hold one sensitive line and records in the status field whether the file
 * is missing, empty, plain text or encrypted. read() gathers the trimmed non-blank lines. A single
 * line is taken as plain text. Two lines whose first starts with "#" are treated as a comment
 * followed by an encoded line, which is split into a hex part and an IV and hex-decoded through
 * CryptoHelpers.hexDecode. The status set by read() then decides which getters answer and which
 * throw IllegalStateException, so read() must run before any getter.
 */
package de.syverex.hitupros.crypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/*
    Einfache Klasse zur sicheren Speicherung einzeiliger sensibler
    Daten.
 */

/**
 *
 * @see #read()
 * @see #write()
 * @see #getEncryptedLine()
 * @see #getIV()
 * @see #getOriginalLine()
 * @see #setEncryptedLine(String, String)
 */
public final class CipherLineFile {
	/**
	 * Status values; only read() and parse() move an instance away from STATUS_UNKNOWN.
	 */
	public static final int STATUS_UNKNOWN          = 0;
	public static final int STATUS_FILE_NOT_FOUND   = 1;
	public static final int STATUS_FILE_EMPTY       = 2;
	public static final int STATUS_PLAIN_TEXT       = 3;
	public static final int STATUS_ENCRYPTED        = 4;

	protected static final String COMMENT_MARKER    = "#";
	protected static final String DELIMITER         = ":";

	private File file;

	private int status;

	private String line;
	private String iv;

	private Charset charset;

	public CipherLineFile(File file) {
		if (file == null) {
			throw new IllegalArgumentException("Null file path?!");
		}
		try {
			// The canonical path is preferred; if resolving it throws, the file is kept exactly as
			// given.
			this.file = file.getCanonicalFile();
		} catch (Throwable t) {
			this.file = file;
		}
		this.status = STATUS_UNKNOWN;
		this.line = null;
		// The platform default charset is used both for reading the file and for turning
		// hex-decoded bytes into the line.
		this.charset = Charset.defaultCharset();
	}

	public void read() throws IOException {
		// Reading again is allowed only while nothing usable was found, that is while the status
		// is still unknown or the file was missing.
		if (this.status != STATUS_UNKNOWN
		&&  this.status != STATUS_FILE_NOT_FOUND) {
			throw new IllegalStateException("Datei wurde bereits eingelesen");
		}
		// isFile() is false both for a missing path and for a directory, and both end as
		// STATUS_FILE_NOT_FOUND without an exception.
		if (!this.file.isFile()) {
			this.status = STATUS_FILE_NOT_FOUND;
			return;
		}
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), this.charset));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and blank lines dropped, so blank lines and surrounding
				// whitespace never count toward the line total.
				line = line.trim();
				if (line.length() > 0) {
					lines.add(line);
				}
			}
		} finally {
			reader.close();
		}
		switch (lines.size()) {
			case  0:
				this.status = STATUS_FILE_EMPTY;
				break;
			case  1:
				this.status = STATUS_PLAIN_TEXT;
				this.line = lines.get(0);
				break;
			case 2:
				// The result of parse is not checked; when decoding fails the status stays
				// STATUS_UNKNOWN, so read() may be called again.
				this.parse(lines);
				break;
			default:
				// Three or more non-blank lines throw and leave the status unchanged.
				throw new IOException("Zuviele Zeilen in " + this.file);
		}
	}

	private boolean parse(ArrayList<String> lines) {
		boolean ok = (lines.size() == 2);
		if (ok) {
			String cmtLine = lines.get(0);
			String decLine = lines.get(1);
			// Without the "#" marker the first line is taken as plain text and the second line is
			// not used.
			if ((ok = cmtLine.startsWith(COMMENT_MARKER))) {
				ok = this.decode(decLine);
				if (ok) {
					this.status = STATUS_ENCRYPTED;
				}
			} else {
				this.line = cmtLine;
				this.status = STATUS_PLAIN_TEXT;
			}
		}
		return ok;
	}

	private boolean decode(String line) {
		if (line == null) {
			throw new IllegalArgumentException("Null line?");
		}
		boolean ok = false;
		// The line is split at the first ":" only, so the IV part may itself contain colons. For
		// example "0A1B:xyz" gives the bytes 0x0A 0x1B, converted with the charset into line, and
		// iv "xyz". A line without ":" returns false and changes nothing.
		int pos = line.indexOf(DELIMITER);
		if ((ok = (pos >= 0))) {
			try {
				String enc = line.substring(0, pos);
				this.iv    = line.substring(pos + DELIMITER.length());
				this.line  = new String(CryptoHelpers.hexDecode(enc), this.charset);
			} catch (Throwable t) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * line is stored before iv is checked, so a bad iv throws after line was already replaced;
	 * status is not touched, so the getters keep following what read() set.
	 */
	public void setEncryptedLine(String line, String iv) {
		this.ensureSingleLine(line, "Datenzeile");
		this.line = line;
		this.ensureSingleLine(iv, "IV (Salt)");
		this.iv = iv;
	}

	private void ensureSingleLine(String line, String desc) {
		if (desc == null) {
			desc = "Argument";
		}
		if (line == null) {
			throw new IllegalArgumentException("Null " + desc + "?!");
		}
		// read() splits the file on line breaks, so a value containing one could not be read back
		// as a single line.
		if (line.indexOf('\n') >= 0) {
			throw new IllegalArgumentException("Zeilenumbruch \\n in " + desc + "?!");
		}
		if (line.indexOf('\r') >= 0) {
			throw new IllegalArgumentException("Wagenrücklauf \\r in " + desc + "?!");
		}
	}

	public boolean write() {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public boolean isNotEncrypted() {
		return this.status == STATUS_PLAIN_TEXT;
	}

	public boolean isEncrypted() {
		return this.status == STATUS_ENCRYPTED;
	}

	/**
	 * getIV and getEncryptedLine share the line field with getOriginalLine; only the status
	 * decides which meaning it carries.
	 */
	public String getIV() throws IllegalStateException {
		if (this.status == STATUS_ENCRYPTED) {
			return this.iv;
		}
		throw new IllegalStateException("Originalzeile ist nicht verschlüsselt");
	}

	public String getOriginalLine() throws IllegalStateException {
		if (this.status == STATUS_PLAIN_TEXT) {
			return this.line;
		}
		throw new IllegalStateException("Originalzeile liegt verschlüsselt vor");
	}

	public String getEncryptedLine() throws IllegalStateException {
		if (this.status == STATUS_ENCRYPTED) {
			return this.line;
		}
		throw new IllegalStateException("Originalzeile ist nicht verschlüsselt");
	}
}
