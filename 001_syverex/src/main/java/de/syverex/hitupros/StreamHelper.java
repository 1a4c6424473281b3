/*
 * Reads and writes text lines over a socket's streams, either plain or encrypted. The writer picks
 * one of three forms: a length-prefixed blob (start character, decimal byte count, separator, then
 * raw ciphertext, optionally compressed before encryption), a single CRLF-terminated line from the
 * symmetric or asymmetric magic encoder, or plain text sent as UTF-8 bytes or through the
 * PrintStream. The reader mirrors this. In blob mode it inspects the first byte to tell a blob
 * header from a text line, then reads exactly the announced byte count and decrypts it. Text lines
 * that start with the symmetric magic are decrypted when a key is given. The byte-wise reader
 * decodes UTF-8 by hand and keeps the raw bytes aside, so a first read that hits a BOM or
 * non-Latin content returns the line undecoded.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Hilfsklasse fuer einfache String-Processing ueber InputStreams
 * 
 */
public class StreamHelper
{
	public static final char MAGIC_LINE_ASYMMETRIC = '$';		// Einzeiliger asym. Schluesselaustausch
	public static final char MAGIC_LINE_SYMMETRIC = '#';		// Einzeilige symmetrische Verschluesselung
	public static final char MAGIC_BLOB_SYMMETRIC = '\u00A7';	// Multizeilige, symm. verschl. mit Blocklaenge
	public static final char MAGIC_BLOB_COMPRESSED_SYMMETRIC = '&';	// Multizeilige, komprimiert und symm. verschl. mit Blocklaenge
	
	public static final String SYMMETRIC_BLOCKMODE_ECB = "1";	// Blockmodus ECB
	public static final String SYMMETRIC_BLOCKMODE_CBC = "2";	// Blockmodus CBC
	
	public static final char PARAMETER_SEPARATOR = ':';			// Trennzeichen fuer Parameter (auch nach der BLOB-Laenge)
	
	/**
	 * Global, unsynchronized switch; when true, reads and writes trace their lines to System.err,
	 * including content after decryption.
	 */
	public static boolean DEBUG_TO_ERR = false;
	
	/**
	 * Lesen einer Zeile bzw. eines BLOBs vom Socket, bei Bedarf symmetrisch entschluesselt
	 * @param intBlobMode
	 * @param objBr
	 * @param objIs
	 * @param objKeyPrivate
	 * @param objResult
	 * @param blnThisUTF8
	 * @param intEncSym
	 * @return
	 */
	public static String sstrReadLineFromSocket
	(
	  int intBlobMode		// 0: no blob, unterstuetzt char-mode 0
	, BufferedReader objBr
	, InputStream objIs
	, HitSecurityKey objKeyPrivate
	, HitSecurityResult objResult
	, boolean blnThisUTF8
	, int intEncSym
	)
		throws IOException
		, HitCryptoException
		, HitException
	{
		// Delegates with a symmetric socket, no BOM detection and no raw-byte buffer, so in
		// non-UTF-8 mode text lines come from objBr.readLine().
		return sstrReadLineFromSocket(false, intBlobMode, objBr, objIs, objKeyPrivate, objResult, blnThisUTF8, intEncSym, false, null);
	}
	
	public static String sstrReadLineFromSocket
	(		
	  boolean blnThisSocketIsAsymmetric
	, int intBlobMode
	, BufferedReader objBr
	, InputStream objIs
	, HitSecurityKey objKeyPrivate
	, HitSecurityResult objResult
	, boolean blnThisUTF8
	, int intEncSym
	, boolean blnThisFirstRead		// Erkennen eines BOMs
	, StringBuffer objBuf
	)
		throws IOException
		, HitCryptoException
		, HitException
	{
		// Returns the next line or decoded blob, or null at end of stream. objResult, when given,
		// is set to 2 after any decryption and to 3 when a key was given but the line lacked the
		// symmetric magic. It is left untouched for plain lines read without a key.
		String strLine = null;
		if (intBlobMode > 0)
		{
			// In blob mode the first byte is taken raw from objIs, and its value decides whether a
			// blob header or an ordinary line follows.
			int intChar = objIs.read();
			if (intChar < 0)
			{
				strLine = null;
			}
			else if ((char)intChar == MAGIC_BLOB_SYMMETRIC
				||
				(char)intChar == MAGIC_BLOB_COMPRESSED_SYMMETRIC)
			// AES, DES-verschluesseltes BLOB: Startzeichen und Laenge bis zum Trennzeichen
			{
				// The start character stays in strData so the shared post-processing below
				// recognises the blob by strLine.charAt(0); the header "&120:" yields strLine
				// "&120", and the separator is consumed.
				String strData = "";
				if ((char)intChar == MAGIC_BLOB_SYMMETRIC)
				{
					strData += MAGIC_BLOB_SYMMETRIC;
				}
				else
				{
					strData += MAGIC_BLOB_COMPRESSED_SYMMETRIC;
				}
				while (true)
				{
					intChar = objIs.read();
					if (intChar < 0)
					{
						break;
					}
					else if ((char)intChar == PARAMETER_SEPARATOR)
					{
						break;
					}
					else
					{
						strData += (char)intChar;
					}
				}
				strLine = strData;
			}
			else
			{
				// Lesen ab erstem Byte
				String strData = "";
				// The first byte is already consumed, so it is prepended as a char before the rest
				// of the line is read byte-wise without UTF-8 decoding.
				strData += (char)intChar;
				strData += sstrReadLineBytewise(blnThisSocketIsAsymmetric, objIs, false, false, null);
				strLine = strData;
			}
		}
		else
		{
			// UTF-8 decoding and BOM detection need the raw bytes, so these cases bypass the
			// BufferedReader.
			if (blnThisUTF8 || blnThisFirstRead)
			{
				strLine = sstrReadLineBytewise(blnThisSocketIsAsymmetric, objIs, blnThisUTF8, blnThisFirstRead, objBuf);
			}
			else
			{
				strLine = objBr.readLine();
			}
			if (DEBUG_TO_ERR)
			{
				System.err.println("##> StreamHelper.sstrReadLineFromSocket(UTF8=" + blnThisUTF8 + ",EncSym=" + intEncSym + ",FirstRead=" + blnThisFirstRead + ")");
			}
		}
			
		int intOutLen = (strLine == null ? -1 : strLine.length());
		
		// Null and empty lines skip all decoding and are returned as read.
		if (strLine != null && strLine.length() > 0)
		{
			char cLineStart = strLine.charAt(0);
			if (cLineStart == MAGIC_BLOB_SYMMETRIC
				||
				cLineStart == MAGIC_BLOB_COMPRESSED_SYMMETRIC)
			{
				// A line starting with a blob marker is only accepted when the caller enabled blob
				// mode.
				if (intBlobMode < 1)
				{
					throw new HitException("BLOB-Line empfangen, aber Client kann VH_BLOB=1 nicht verarbeiten.");
				}
				
				// AES, DES oder AES-CBC
				// Blocklaenge
				int intBlocklength = HitHelpers.sintInteger(strLine.substring(1));
				if (intBlocklength < 0)
				{
					throw new HitException("Ungueltige BLOB-Laenge " + intBlocklength + " empfangen.");
				}
				
				// Puffer waechst mit den tatsaechlich empfangenen Daten
				ByteArrayOutputStream objBlob = new ByteArrayOutputStream(Math.min(intBlocklength, 8192));
				byte[] abytChunk = new byte[8192];
				int intRead = 0;
				int intCopy = 0;
				// Loops until exactly intBlocklength bytes are collected or read() returns -1.
				while (intCopy < intBlocklength && intRead >= 0)
				{ 
					int intAvailable = objIs.available();
					while (intCopy < intBlocklength && intRead >= 0)
					{
						// Each request is limited to the bytes still missing, so data after the
						// blob stays in the stream; 20000 announced bytes are requested as 8192,
						// 8192 and 3616.
						intRead = objIs.read(abytChunk, 0, Math.min(abytChunk.length, intBlocklength - intCopy));
						if (intRead > 0)
						{
							objBlob.write(abytChunk, 0, intRead);
							intCopy += intRead;
						}
					}
					// If bytes are still missing and the stream has not ended, the loop pauses
					// 100 ms before reading again.
					if (intCopy < intBlocklength && intRead >= 0)
					{
						// Auf weitere Daten warten
						try
						{
							Thread.sleep(100);
						}
						catch(Exception anyExc)
						{
						}
					}
				}
				byte[] scabytBlob = objBlob.toByteArray();
				if (cLineStart == MAGIC_BLOB_SYMMETRIC)
				{
					// Uncompressed blob: the raw bytes are decrypted with the intEncSym cipher
					// selector and then turned into a string.
					strLine = HitSecurity.bytes2str(HitSecurity.decodeSymmetricRaw(scabytBlob, objKeyPrivate, intEncSym), false);
					if (objResult != null)
					{
						objResult.setResult(2);	// Entschluesselt
					}
				}
				else if (cLineStart == MAGIC_BLOB_COMPRESSED_SYMMETRIC)
				{
					// Compressed blob: decrypt first, then unpack, which reverses the writer's
					// pack-then-encrypt order.
					strLine = HitSecurity.bytes2str(Compress.unpack(HitSecurity.decodeSymmetricRaw(scabytBlob, objKeyPrivate, intEncSym), null), false);
					if (objResult != null)
					{
						objResult.setResult(2);	// Entschluesselt
					}
				}
				else
				{
					throw new HitException("System-Fehler in ReadLineFromSocket, Start=" +  cLineStart + "!");
				}
				
			}
			else if (objKeyPrivate != null)
			{
				// Bei Startzeichen der Zeile Entschluesseln
				if (strLine.startsWith(MAGIC_LINE_SYMMETRIC + ""))
				{
					// Only the text after the magic character goes to the decoder, together with
					// the UTF-8 flag and the cipher selector.
					strLine = HitSecurity.decodeSymmetric(strLine.substring(1), objKeyPrivate, blnThisUTF8, intEncSym);
				
					if (objResult != null)
					{
						objResult.setResult(2);	// Entschluesselt
					}
					if (DEBUG_TO_ERR)
					{
						System.err.println("##> \t-> decrypted (symmetric), UTF8=" + blnThisUTF8 + ", EncSym=" + intEncSym);
					}
				}
				else
				{
					if (objResult != null)
					{
						objResult.setResult(3);	// Zeile war ohne MAGIC_LINE_SYMMETRIC
					}
				}
			}
		}
		if (DEBUG_TO_ERR)
		{
			System.err.println("##> \treturns <" + strLine + ">");
		}
		return strLine;
	}
	
	/**
	 * Lesen einer CRLF-Line bytewise per read()
	 * @param blnSocketIsAsymmetric
	 * @param objIs
	 * @param blnThisUTF8
	 * @param blnThisFirstRead
	 * @param objBuf
	 * @return
	 * @throws IOException
	 * @throws HitException
	 */
	public static String sstrReadLineBytewise(boolean blnSocketIsAsymmetric, InputStream objIs, boolean blnThisUTF8, boolean blnThisFirstRead, StringBuffer objBuf)
		throws IOException
		, HitException
	{
		// Returns the next line without CR and LF, and drops a '\r' wherever it appears. Without
		// the UTF-8 and first-read flags, each byte becomes one char. Otherwise UTF-8 sequences
		// are read according to their lead byte and decoded one character at a time. Once
		// intReadMode turns positive, later bytes are collected raw in objBuf, and that buffer is
		// returned instead.
		if (objBuf == null)
		{
			objBuf = new StringBuffer();
		}
		// 0: UTF-8 dekodieren, >0: Rohbytes nach objBuf
		// (1: ungueltiges Startbyte, 2: unvollstaendiger BOM, 3: BOM, 4: kein Latin-Zeichen)
		int intReadMode = 0;
		
		// Null only when the stream ends before the first byte, which separates end of stream from
		// an empty line "".
		int intChar = objIs.read();
		
		int intChar2nd = 0;
		int intChar3rd = 0;
		int intChar4th = 0;
		if (intChar < 0)
		{
			return null;
		}
		StringBuffer objLinBuf = new StringBuffer(); 
        
		while (intChar >= 0 && (char)intChar != '\n')
		{
			if ((char)intChar != '\r')
			{
				int intByteCount = 1;
				if (!blnThisUTF8 && !blnThisFirstRead)
				{
					objLinBuf.append((char)intChar);
				}
				else if (intReadMode > 0)
				{
					objBuf.append((char)intChar);
				}
				else
				{
					byte[] abytChunk = null;
					if (intChar < 128)
					{
						abytChunk = new byte[] { (byte)intChar };
					}
					else
					{
						intChar2nd = objIs.read();
						intByteCount = 2;
						// When 239 is followed by something other than 187, control falls through
						// to the three-byte branch. A full BOM leaves abytChunk null, so it adds
						// no character, and switches to mode 3, after which the rest of the line
						// is kept raw.
						if (intChar == 239 && intChar2nd == 187)
						{
							// Moeglicher UTF-8-BOM EF BB BF
							intChar3rd = objIs.read();
							intByteCount = 3;
							if (intChar3rd == 191)
							{
								abytChunk = null;
								intReadMode = 3;
							}
							else
							{
								intReadMode = 2;
							}
						}
						else if (intChar >= 240)
						{
							// 4-byte
							intChar3rd = objIs.read();
							intChar4th = objIs.read();
							intByteCount = 4;
							// Lead-byte ranges: 240 and above start four bytes, 224-239 three,
							// 192-223 two; 128-191 are continuation bytes and switch to raw mode
							// 1. Continuation bytes are not validated here, so sequences that do
							// not decode to one character are handled by the checks below.
							abytChunk = new byte[] { (byte)intChar, (byte)intChar2nd, (byte)intChar3rd, (byte)intChar4th };
						}
						else if (intChar >= 224)
						{
							// 3-byte
							intChar3rd = objIs.read();
							intByteCount = 3;
							abytChunk = new byte[] { (byte)intChar, (byte)intChar2nd, (byte)intChar3rd };
						}
						else if (intChar >= 192)
						{
							// 2-byte
							abytChunk = new byte[] { (byte)intChar, (byte)intChar2nd };
						}
						else
						{
							// Folgebyte ohne Startbyte
							intReadMode = 1;
						}
					}
					if (abytChunk != null)
					{
						String strChunk = new String(abytChunk, "UTF-8");
						// A chunk that decodes to a length other than 1, or to a char outside
						// Latin's table, switches a first read into raw mode 4. On later reads the
						// chunk is logged and replaced by '?'. The bytes C3 A9 decode to the
						// single char é and are kept if Latin accepts it.
						if (strChunk.length() != 1)
						{
							if (blnThisFirstRead)
							{
								intReadMode = 4;
							}
							else
							{
								System.err.println("StreamHelper.sstrReadLineBytewise(): UTF ungleich 1 Char [" + strChunk + "]");
								strChunk = "?";
							}
						}
						else if (!Latin.sblnInTabAll(strChunk.charAt(0)))
						{
							if (blnThisFirstRead)
							{
								intReadMode = 4;
							}
							else
							{
								System.err.println("StreamHelper.sstrReadLineBytewise(): UTF not Latin [" + strChunk + "]");
								strChunk = "?";
							}
						}
						objLinBuf.append(strChunk);
					}
					// On a first read every consumed byte, BOM bytes included, is copied to objBuf
					// as one char each, so a switch to raw mode at any point still returns the
					// whole line.
					if (blnThisFirstRead && objBuf != null)
					{
						// Originalbytes fuer den Fall aufheben, dass nicht UTF-8 gelesen werden kann
						objBuf.append((char)intChar);
						if (intByteCount >= 2)
						{
							objBuf.append((char)intChar2nd);
						}
						if (intByteCount >= 3)
						{
							objBuf.append((char)intChar3rd);
						}
						if (intByteCount >= 4)
						{
							objBuf.append((char)intChar4th);
						}
					}
				}
			} // != \r
            
			intChar = objIs.read();
		}

		// Without the first-read flag, objBuf holds only the bytes read after the switch, because
		// the triggering bytes themselves are not appended.
		return intReadMode > 0 ? objBuf.toString() : objLinBuf.toString();
	}
		
	/**
	 * Sends strLine, or an already encrypted scabytMessage in blob mode, and returns a length. For
	 * blobs this is the ciphertext byte count, and for encrypted lines the encoded text plus CRLF.
	 * Plain UTF-8 lines return their byte count and plain default lines their char count, both
	 * without CRLF. Encryption applies when a right-side key is given, or when the socket is
	 * asymmetric and a left-side key is given.
	 */
	public static int sintWriteLineToSocket
	(
	  int intBlobMode
	, PrintStream objPout
	, OutputStream objOutputStream
	, HitSecurityKey objKeyPublicForRightSockets
	, boolean blnCurrentSocketIsAsymmetric
	, HitSecurityKey objKeyPublicForLeftSockets
	, String strLine
	, byte[] scabytMessage	// bereits verschluesselte Nachricht
	, boolean blnThisUTF8
	, int intEncSym
	)
		throws HitCryptoException
		, IOException
		, HitException
	{
		int intLineLen = -1;
		
		if (objKeyPublicForRightSockets != null || (blnCurrentSocketIsAsymmetric && objKeyPublicForLeftSockets != null))
		{
			// Bei asymmetrischer Verschluesselung keine BLOBs
			if (blnCurrentSocketIsAsymmetric && intBlobMode > 0)
			{
				// Forcing mode 0 sends asymmetric sockets through the line branch, which chooses
				// the asymmetric encoder.
				intBlobMode = 0;
			}
			
			switch (intBlobMode)
			{
				case 1:
				case 2:
				// 1: BLOB, 2: komprimierter BLOB
				{
					byte[] strBlob = null;
					// A supplied message is sent unchanged in either blob mode, skipping both
					// encryption and compression of strLine.
					if (scabytMessage != null)
					{
						strBlob = scabytMessage;
					}
					else if (intBlobMode == 1)
					{
						strBlob = HitSecurity.encodeSymmetricRaw(strLine, false, objKeyPublicForRightSockets, intEncSym);
					}
					else
					{
						// Komprimieren vor Verschluesseln
						strBlob = HitSecurity.encodeSymmetricRaw(Compress.pack(strLine.getBytes(), null), objKeyPublicForRightSockets, intEncSym);
					}
					intLineLen = strBlob.length;
					// The header is start character, decimal count and separator; 120 cipher bytes
					// in mode 2 give "&120:", which is the form sstrReadLineFromSocket parses.
					String strCmd = (intBlobMode == 1 ? MAGIC_BLOB_SYMMETRIC + "" : MAGIC_BLOB_COMPRESSED_SYMMETRIC + "");
					strCmd += intLineLen;
					strCmd += PARAMETER_SEPARATOR;
					objPout.print(strCmd);
					// The header is flushed through the PrintStream before the raw bytes are
					// written, so it precedes the payload on the wire.
					objPout.flush();
					objOutputStream.write(strBlob);
				}
				break;
				default:
				{
					if (DEBUG_TO_ERR)
					{
						System.err.println("##> StreamHelper.sintWriteLineToSocket (2) WRITE LINE <" + strLine + ">");
					}
					
					String strToSend = null;
					if (blnCurrentSocketIsAsymmetric)
					{
						strToSend = HitSecurity.encodeAsymmetricWithMagic(strLine, blnThisUTF8, objKeyPublicForLeftSockets);
						if (DEBUG_TO_ERR)
						{
							System.err.println("##> \tASYM encrypted (UTF8=" + blnThisUTF8 + ") <" + strToSend + ">");
						}
						
					}
					else
					{
						
						strToSend = HitSecurity.encodeSymmetricWithMagic(strLine, blnThisUTF8, objKeyPublicForRightSockets, intEncSym);
						if (DEBUG_TO_ERR)
						{
							System.err.println("##> \tSYM encrypted (UTF8=" + blnThisUTF8 + ",EncSym=" + intEncSym + ")");
						}						
					}
					// The returned length counts the CRLF, so a 40-char encoded line returns 42.
					intLineLen = strToSend.length() + "\r\n".length();
					objPout.print(strToSend);
					objPout.print("\r\n");
					objPout.flush();
				}
			}
		}
		else
		{
			if (blnThisUTF8)
			{
				if (DEBUG_TO_ERR)
				{
					System.err.println("##> StreamHelper.sintWriteLineToSocket (3) WRITE LINE UTF-8 <" + strLine + ">");
				}
				
				// UTF-8 lines bypass the PrintStream, which is flushed first so earlier text is
				// not overtaken by these raw bytes.
				byte[] scabytLine = strLine.getBytes("UTF-8");
				intLineLen = scabytLine.length;
				objPout.flush();
				objOutputStream.write(scabytLine);
				objOutputStream.write(HitHelpers.scabytCrLf);
			}
			else
			{
				if (DEBUG_TO_ERR)
				{
					System.err.println("##> StreamHelper.sintWriteLineToSocket (4) WRITE LINE DEFAULT <" + strLine + ">");
				}
				
				// Counts chars rather than bytes and excludes the appended CRLF.
				intLineLen = strLine.length();
				objPout.print(strLine + "\r\n");
				objPout.flush();
			}
		}								
		return intLineLen;
	}
}
