/*
 * Reads and writes protocol lines on a socket, where a line is plain text, a one-line encrypted
 * string starting with a marker, or a BLOB: a marker, a decimal byte count, ':' and that many
 * symmetrically encrypted, optionally compressed bytes. Two parallel APIs exist: one drives a
 * HitCrypto object that also receives the crypto status, the other takes HitSecurityKey objects
 * and reports through a HitSecurityResult. Reading runs in two stages, first collecting the raw
 * line or BLOB header, then decrypting by the first character and, for a BLOB, pulling the payload
 * bytes. Writing picks BLOB, encrypted line or plain line from the keys available and the BLOB
 * level, and static counters tally the HitCrypto-based traffic for the whole JVM.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class StreamHelper {

 /**
  * When true, every read and write traces to System.err, including the cleartext line before
  * encryption and after decryption.
  */
 public static boolean    DEBUG_TO_ERR = false;
 
 /**
  * Per-kind traffic counters shared by every caller in the JVM; only the HitCrypto-based read and
  * write methods and incrementRecvAsymmetric change them, and the HitSecurityKey-based overloads
  * leave them untouched.
  */
 private static long longStaticRecvReadable      = 0;
 private static long longStaticRecvSymmetric     = 0;
 private static long longStaticRecvAsymmetric    = 0;
 
 private static long longStaticSendReadable      = 0;
 private static long longStaticSendSymmetric     = 0;
 private static long longStaticSendAsymmetric    = 0;
 
 
 /**
  * BLOB levels a peer supports; the code compares them with < and >, so any value of 0 or below
  * means line mode only, 1 sends plain encrypted BLOBs and 2 compressed ones, while reading
  * accepts both BLOB kinds from level 1 up.
  */
 public static final int VH_BLOB_UNKNOWN           = -1;
 public static final int VH_BLOB_NOT_SUPPORTED     =  0;
 public static final int VH_BLOB_SIMPLE            =  1;
 public static final int VH_BLOB_COMPRESSED        =  2;
 

 public static long slongRecvReadable()      { return longStaticRecvReadable; }
 public static long slongRecvSymmetric()     { return longStaticRecvSymmetric; }
 public static long slongRecvAsymmetric()    { return longStaticRecvAsymmetric; }
 
 /**
  * The read path never raises the asymmetric receive counter itself, even for asymmetric lines, so
  * callers that recognise one call this.
  */
 public static void incrementRecvAsymmetric()   { longStaticRecvAsymmetric++;}
 
 public static long slongSendReadable()      { return longStaticSendReadable; }
 public static long slongSendSymmetric()     { return longStaticSendSymmetric; }
 public static long slongSendAsymmetric()    { return longStaticSendAsymmetric; }
 
 
 /**
  * Reads one line with the file-transfer flag off, no byte-order-mark detection and no raw-byte
  * buffer.
  */
 public static String sstrReadLineFromSocket(int VH_BLOB,
 			                BufferedReader wrappedReader, 
 							InputStream    sockEncrIn,
 							HitCrypto      crypt,
 							boolean        blnUTF8
 				          ) throws IOException, HitCryptoException, HitException
 {		
	 return sstrReadLineFromSocket(false,VH_BLOB, wrappedReader, sockEncrIn, crypt, blnUTF8, false, null);
 }
 
 
 /**
  * Reads the raw line, then turns it into cleartext by its first character: a BLOB header makes it
  * read and decrypt the announced payload, a symmetric line is decrypted when crypt holds a key,
  * and anything else passes through. Each path also sets crypt's status and bumps one counter.
  * Returns null at end of stream and an empty string unchanged.
  */
 public static String sstrReadLineFromSocket(
         boolean blnInFileTransfer,
         int VH_BLOB,
         BufferedReader wrappedReader, 
							InputStream    sockEncrIn,
							HitCrypto      crypt,
							boolean        blnUTF8,
							boolean        blnUTF8_first,
							StringBuffer   sbufUTF8
				          ) throws IOException, HitCryptoException, HitException
 {
	 String sstrResponse = null;
	 
	 // crypt is needed even without encryption, because it classifies each line and receives the
	 // status.
	 if (crypt == null)
		 throw new IllegalArgumentException("Missing HitCrypto instance (even if there's no encryption active) !?!");
	 
	 sstrResponse = sstrReadLineFromSocketRaw(blnInFileTransfer,VH_BLOB, wrappedReader, sockEncrIn, blnUTF8, blnUTF8_first, sbufUTF8);

	 int sstrResponseOld_len = (sstrResponse == null ? -1 : sstrResponse.length());

	// Entschlüsseln, wenn notwendig
	 
	 if (sstrResponse != null && sstrResponse.length() > 0)
		 
	 {

		 // For a BLOB the raw stage returned only the marker and the digits before ':', for
		 // example "&120"; the 120 payload bytes are still unread on sockEncrIn.
		 if (HitCrypto.isSymmetricAnyBLOB(sstrResponse)) {
			 
             // A peer in line mode only must not receive BLOBs, so one is rejected here before any
             // payload is read.
             if (VH_BLOB < StreamHelper.VH_BLOB_SIMPLE)
        		   throw new HitException("BLOB-Line empfangen, aber Client kann VH_BLOB=" + StreamHelper.VH_BLOB_SIMPLE + " nicht verarbeiten.");
			 
			 
			 // substring(1) drops the one-char marker, leaving the decimal byte count.
			 int bytecount = HitHelpers.sintInteger(sstrResponse.substring(1));
			 
			 if (bytecount < 0)
				 throw new HitException("Ungültige Länge der BLOB-Zeile: " + bytecount);
			 
			 // Die Bytes werden in Blöcken gelesen, der Puffer wächst mit den tatsächlich empfangenen Daten
			 byte[] chunk = new byte [Math.min(bytecount, 8192)];
			 ByteArrayOutputStream bufferOut = new ByteArrayOutputStream(chunk.length);
			 
			 // Einlesen der Bytes, die die BLOB-Line bilden
			 
			 int bytecount_read = 0;
			 int readed = 0;
			 
			 // Stops once the announced count has been collected or read() reports end of stream;
			 // with an early end the payload is shorter than announced and goes to decryption as
			 // it is.
			 while (bytecount_read < bytecount  && readed >= 0) {
				 						 
				 int avail =  sockEncrIn.available();
				 
				 // read() blocks until data arrives, so end of stream is seen as -1 and ends the
				 // loop with fewer bytes than announced.
				 while (bytecount_read < bytecount && readed >= 0)
				 {
					 // Each request is capped at the bytes still missing, so the first bytes of
					 // the next line stay in the stream.
					 readed = sockEncrIn.read(chunk, 0, Math.min(chunk.length, bytecount-bytecount_read));
				 
					 if (readed > 0)
						 bufferOut.write(chunk, 0, readed);
				 
					 bytecount_read += readed;
				 }
				 
				 if (bytecount_read < bytecount && readed >= 0) {
                     try {
                         Thread.sleep(100);
                     } catch (Exception e) {
                         ;  // Nur warten
                     }

                 }
			 }
			 
			 byte[] buffer = bufferOut.toByteArray();
			 
			 // Entschlüsseln
			 
			 if (HitCrypto.isSymmetricNativeBLOB(sstrResponse)) {
                 // Native BLOB: decrypt the payload, then turn the bytes into the line text.
                 sstrResponse = CryptoHelpers.bytes2str(crypt.decodeSymmetricBytes(buffer),  false);
				 crypt.setStatusSymmetric();
			 } 
			 else
			 
			 if (HitCrypto.isSymmetricCompressedBLOB(sstrResponse)) {
			     // Compressed BLOB: decrypt first, then unpack, the reverse of the writer, which
			     // packs before encrypting.
			     sstrResponse = CryptoHelpers.bytes2str(Compress.unpack(crypt.decodeSymmetricBytes(buffer),null),false);
			     crypt.setStatusSymmetric();
			 }
			 else
				 throw new HitException("System-Fehler in ReadLineFromSocket; ist keine BLOB-Zeile: "+sstrResponse); 
			 
			 // One count per BLOB regardless of its size.
			 longStaticRecvSymmetric++;
			 
		 }  // Ende der BLOB-Zeile
		 
		 else if (crypt.isSymmetricLine(sstrResponse)) {
			 // Ohne Schlüssel bleibt die Zeile unverändert
			 if (crypt.hasSymKey()) {
			     // substring(1) strips the line marker before decoding.
			     sstrResponse = crypt.decodeSymmetric(sstrResponse.substring(1), blnUTF8);
			     if (DEBUG_TO_ERR)
			    	 System.err.println("##> \t-> decrypted (symmetric), UTF8=" + blnUTF8 + ", SessKey=" 
				    	  		+ (crypt.getSymKey() == null ? "<null>" : "<set>") 
				    	  		+ ", EncSym=" + crypt.getEncSymParams().getENC_SYM()
				    	  );
				 longStaticRecvSymmetric++;
			 }
			 
			 else {
	    	     if (DEBUG_TO_ERR)
	    	    	 System.err.println("##< \t-> NOT decrypted (symmetric), UTF8=" + blnUTF8 + ", NO Key for <" + sstrResponse + ">");
				 // Without a session key the line is returned still encrypted, marker included,
				 // and counted as readable, while the status below is still set to symmetric.
				 longStaticRecvReadable++;
			 }
			 
			 crypt.setStatusSymmetric();
		 }
		         
		 else 
		 {
	    	 if (DEBUG_TO_ERR)
	    		 System.err.println("##< \t-> is NO symmetric encrypted line <" + sstrResponse + ">");

			 if (!crypt.isAsymmetricLine(sstrResponse)) {
				 // Asymmetric-Status NICHT rücksetzen bei einer asymm. Zeile

   				 crypt.setStatusNone();
			 }
			 
			 // Asymmetric lines land here too and count as readable; the asymmetric receive
			 // counter only moves through incrementRecvAsymmetric.
			 longStaticRecvReadable++;
		 }
			 
		 
	 }  // Ende von sstrResponse != null && len>0
	 
	 
	 if (DEBUG_TO_ERR)
		 System.err.println("##> \treturns <" + sstrResponse + ">");

	 return sstrResponse;
	 
 }
 
 /**
  * Collects the line without decryption. In line mode it uses the BufferedReader or the byte-wise
  * reader; at any BLOB level it reads only from the InputStream, because a BLOB header has to be
  * recognised on the first byte and its payload follows on that same stream.
  */
 private static String sstrReadLineFromSocketRaw(boolean blnInFileTransfer,
         int VH_BLOB,
                            BufferedReader  readerWrappedSock,
                            InputStream     sockEncrIn,
                                                    boolean         blnUTF8,
                                                    boolean         blnUTF8_first,
                                                    StringBuffer    sbufUTF8
                                 ) throws IOException, HitException
{
	String sstrResponse = null;
	
	if (VH_BLOB <= 0) {
		
		// readLine serves plain 8-bit lines; UTF-8 or byte-order-mark detection needs byte-wise
		// reading.
		if (!blnUTF8 && !blnUTF8_first)
			sstrResponse = readerWrappedSock.readLine();
		else
			sstrResponse = sstrReadLineBytewise(blnInFileTransfer,sockEncrIn, blnUTF8, blnUTF8_first, sbufUTF8);

		if (DEBUG_TO_ERR)
			System.err.println("##< StreamHelper.sstrReadLineFromSocketRaw(UTF8=" + blnUTF8 + ",FirstRead=" + blnUTF8_first + ")=<" + sstrResponse + ">");
	}
	else {
        // The first byte alone decides between BLOB header and ordinary line.
        int c = sockEncrIn.read();
        if (c < 0)
            sstrResponse = null;
         else
            if ((char) c == '\u00a7'
                  || (char) c == '&') {
		// Es ist eine BLOB-Zeile, wenn der erste Char '\u00a7' oder '&' ist
				sstrResponse = (char) c == '\u00a7' ? "\u00a7" : "&";
				
				// nimm jetzt alle Zeichen bis zum ':', als eigentliche Bytecount Angabe
	            while ((c = sockEncrIn.read()) >= 0) {

	                char ch = (char) c;
	                if (ch == ':')
	                    break;

	                sstrResponse += ch;

	            }
            }
        else
            // sonst lies Bytewise bis Linefeed und haenge alles an den bereits gelesenen Char
            sstrResponse = String.valueOf((char) c) +
                    sstrReadLineBytewise(blnInFileTransfer,sockEncrIn, false, false, null);

		if (DEBUG_TO_ERR)
			System.err.println("##< StreamHelper.sstrReadLineFromSocketRaw(VH_BLOB=" + VH_BLOB + ")");		
	}
	
	return sstrResponse;
	
}

	
 /**
  * Reads bytes up to '\n', dropping every '\r' wherever it appears, and returns null only when the
  * stream is already at its end; an end of stream inside a line returns what was collected.
  * Without UTF-8 flags each byte becomes one char. Otherwise bytes are decoded as UTF-8, and once
  * an anomaly is met (wasUnused > 0) later bytes go undecoded into sbufUTF8, which is then
  * returned instead of the decoded text.
  */
 public static String sstrReadLineBytewise(boolean blnInFileTransfer,InputStream sockEncrIn, 
                                                                         boolean                blnUTF8, 
                                                                         boolean                blnUTF8_first,
                                                                         StringBuffer   sbufUTF8) throws IOException, HitException
 {                                                                         
        // A null buffer is replaced by a local one, which the caller does not see, so the raw-byte
        // appends below have a target.
        if (sbufUTF8 == null) {
                sbufUTF8 = new StringBuffer();
        }
                                                                                                                
        int  c2 = 0, c3 = 0, c4 = 0;
        int  unusedCounter = 0;
        int  unusedCounterAdd = 0;

        // Anomaly marker: 1 for a stray continuation byte, 2 for a partial byte-order mark, 3 for
        // a full one, 4 for a character that is not exactly one Latin char in first-read mode.
        int  wasUnused = 0;
        int  c1 = sockEncrIn.read();
        if (c1 < 0) {
                return null;
        }
        
        StringBuffer sb = new StringBuffer();
        
        while (c1 >= 0 && (char) c1 != '\n') {
                
                // '\r' is skipped without being stored, so CRLF and bare LF endings give the same
                // text.
                if ((char) c1 == '\r') {
                        c1 = sockEncrIn.read();
                        continue;
                }
                
                int charCount = 1;
                
                if (!blnUTF8 && !blnUTF8_first) {
                        // Each byte maps to the char of the same value, 0 to 255.
                        sb.append((char) c1);
                        
                }
                
                else {
                
                        if (wasUnused > 0) {
                                // After an anomaly, bytes are no longer decoded but stored one
                                // char per byte.
                                sbufUTF8.append((char) c1);
                        }
                
                        else {
                
                                // Encoding UTF-8
                                // zunächst Anzahl der Bytes bestimmen

                                byte[] utf8_bytes = null;
                                
                                // 1 Byte
                                if (c1 < 128) {
                                        // Values below 128 are single-byte characters.
                                        utf8_bytes = new byte[] { (byte) c1 };
                                }
                                
                                else {
                        
                                   // zwei oder mehr Bytes
                                   c2 = sockEncrIn.read();
                                   // The lead byte sets the sequence length: 240 and up four
                                   // bytes, 224 and up three, 192 and up two; 128 to 191 is a
                                   // continuation byte, invalid as a start, and flags the line.
                                   charCount++;
                                   
                                   // BOM -  Byte order mark
                                   if (c1 == 239 && c2 == 187) {
                                           // Bytes 239, 187 start a UTF-8 byte order mark and are
                                           // checked wherever they occur in the line; with 191 as
                                           // third byte the whole mark is left out of the text,
                                           // otherwise the bytes just read are not decoded and the
                                           // line is flagged.
                                           c3 = sockEncrIn.read();
                                           charCount++;
                                           if (c3 == 191) {
                                                   utf8_bytes = null;
                                                   wasUnused = 3;
                                           }
                                           else {
                                                   wasUnused = 2;
                                           }
                                   }
                                   
                                   else
                 if (c1 >= 240) {
                           c3 = sockEncrIn.read();
                           c4 = sockEncrIn.read();
                           charCount += 2;
                                                 utf8_bytes = new byte[] { (byte) c1, (byte) c2, (byte) c3, (byte) c4 };
                 }
                 else
                 if (c1 >= 224) {
                           c3 = sockEncrIn.read();
                                                 charCount++;
                                                 utf8_bytes = new byte[] { (byte) c1, (byte) c2, (byte) c3 };
                 }
                 else
                                   if (c1 >= 192) {
                                              utf8_bytes = new byte[] { (byte) c1, (byte) c2 };
                                   }
                                   else {           // Zeichen ungültig (10xxxxxx ...)
                                           wasUnused = 1;
                                   }
                          
                                }
                                                                         
                                String strUtf = null;
                         
                                if (utf8_bytes != null) {
                                        
                                   // konvertiere
                                   strUtf = new String(utf8_bytes,"UTF-8");
                                   
                                   // In first-read mode such a character flags the line; otherwise
                                   // it is reported on System.err and replaced by "?".
                                   if (strUtf.length() != 1) {
                                        unusedCounter++;
                                           if (blnUTF8_first) {
                                                   wasUnused = 4; // ungleich 1 Char
                                           }
                                           else {
                                                System.err.println("StreamHelper.sstrReadLineBytewise(): UTF ungleich 1 Char [" + strUtf + "]");
                                                 strUtf = "?";
                                           }
                                        }
                                        else
                         
                                           if (!Latin.sblnInTabAll(strUtf.charAt(0))) {
                                           // Same handling for a character that Latin.sblnInTabAll
                                           // rejects.
                                           unusedCounter++;
                                              if (blnUTF8_first) {
                                                      wasUnused = 4; // nicht Latin
                                              }
                                              else {
                                                   System.err.println("StreamHelper.sstrReadLineBytewise(): UTF not Latin [" + strUtf + "]");
                                                                  strUtf = "?";
                                              }
                                        }
                                        // In first-read mode the text still goes into sb, but a
                                        // flagged line returns sbufUTF8 instead.
                                        sb.append(strUtf);
                                }
                                
                                // First-read mode copies every raw byte of the character into
                                // sbufUTF8, as many as charCount says were read, so a later
                                // anomaly can return the bytes read so far undecoded.
                                if (blnUTF8_first && sbufUTF8 != null) {
                                        sbufUTF8.append((char) c1);
                                        if (charCount >= 2)
                                                sbufUTF8.append((char) c2);
                                        if (charCount >= 3)
                                                sbufUTF8.append((char) c3);
                                        if (charCount >= 4)
                                                sbufUTF8.append((char) c4);
                                }
                        }
                        
                        
                }
                
                c1 = sockEncrIn.read();
                
        }
        
        // Any anomaly switches the result to sbufUTF8, including any content it held when passed
        // in.
        if (wasUnused > 0) {      // nun war was Komisches
                return sbufUTF8.toString();
        }
        else {
                return sb.toString();
        }
 }
 
 
 /**
  * Writes one line through crypt: as a BLOB header plus encrypted bytes, as an encrypted text
  * line, or as plain text, and bumps the matching counter. The returned length differs by path:
  * payload bytes for a BLOB, chars including CRLF for an encrypted line, UTF-8 bytes without CRLF,
  * or chars without CRLF for 8-bit text.
  */
 public static int sintWriteLineToSocket(int VH_BLOB, PrintStream sockPrintStream, OutputStream sockEncrOut, String sstrLine, boolean blnUTF8, HitCrypto crypt, boolean blnAsymmetric, byte[] rgbtCompressedEncryptedForTransfer) throws HitCryptoException, IOException, HitException
 {
	 String   sstrLine2;
	 int elength= -1;
	 
	 if (crypt == null)
		 throw new IllegalArgumentException("Missing HitCrypto instance (even if there's no encryption active) !?!");

	 // Encryption is used when a symmetric key is ready, or when asymmetric sending is asked for
	 // and possible; otherwise the line goes out readable.
	 if (crypt.canEncryptSymmetric() || (blnAsymmetric && crypt.canEncryptAsymmetric()))
	 {
		 // Kein BLOB, wenn mit asymmetrischem Schlüssel verschlüsselt wird
		 if (blnAsymmetric && VH_BLOB > StreamHelper.VH_BLOB_NOT_SUPPORTED)
			 VH_BLOB = StreamHelper.VH_BLOB_NOT_SUPPORTED;
		 
         switch (VH_BLOB) {

               case VH_BLOB_COMPRESSED:
               case VH_BLOB_SIMPLE:

            byte[] rgbt;
                               // Pre-encrypted bytes are sent as they are and sstrLine is then not
                               // encoded; VH_BLOB still picks the header marker.
                               if (rgbtCompressedEncryptedForTransfer != null)
                               {
            // verwende Übergabewert
            rgbt = rgbtCompressedEncryptedForTransfer;
         }

            else {
            if (VH_BLOB == StreamHelper.VH_BLOB_COMPRESSED)
            rgbt = crypt.encodeSymmetricBytes(Compress.pack(sstrLine.getBytes(), null));
            else
            rgbt = crypt.encodeSymmetricBytes(sstrLine.getBytes());
           }

            elength = rgbt.length;

            // The header is marker, decimal length and ':', with no CRLF after the payload; for 48
            // compressed bytes it reads "&48:" followed by the 48 bytes, which the reader collects
            // by count.
            sockPrintStream.print((VH_BLOB == StreamHelper.VH_BLOB_COMPRESSED ?  "&" : "\u00a7") + elength + ":");
            // The PrintStream is flushed before the raw bytes go out, so the header precedes the
            // payload.
            sockPrintStream.flush();
            sockEncrOut.write(rgbt);
            sockEncrOut.flush();

                   longStaticSendSymmetric++;


                             break;

            default:
                        // Normaler Versuch
            if (DEBUG_TO_ERR)
           	 System.err.println("##> StreamHelper.sintWriteLineToSocket (2) WRITE LINE <" + sstrLine + ">");


           if (blnAsymmetric) {
              sstrLine2 = crypt.encodeAsymmetric(sstrLine, blnUTF8, true);

              if (DEBUG_TO_ERR)
            	  System.err.println("##> \tASYM encrypted (UTF8=" + blnUTF8 + ") <" + sstrLine2 + ">");

              longStaticSendAsymmetric++;

           }
           else	{
           	sstrLine2 = crypt.encodeSymmetric(sstrLine, blnUTF8, true);

                if (DEBUG_TO_ERR)
            	    System.err.println("\tSYM encrypted (UTF8=" + blnUTF8 + ",SessKey=" + (crypt.getSymKey() == null ? "<null>" : "<set>") + ",EncSym=" + crypt.getEncSymParams().getENC_SYM() + ") <" + sstrLine2 + ">");

                longStaticSendSymmetric++;
           }

           // Encrypted lines end in CRLF, and the returned length includes those two chars.
           sstrLine2 = sstrLine2 + "\r\n";

           elength = sstrLine2.length();
           sockPrintStream.print(sstrLine2);
           sockPrintStream.flush();

           break;

	 }
 }

 else
 {
    	 // No usable key: the line goes out readable, as UTF-8 bytes on the raw stream or as 8-bit
    	 // text through the PrintStream.
    	 if (blnUTF8) {
    		 
    		 byte[] rgbt = sstrLine.getBytes("UTF-8");
    		 
    		 elength = rgbt.length;
    		 
    		 if (DEBUG_TO_ERR)
    			 System.err.println("##> StreamHelper.sintWriteLineToSocket (3) WRITE LINE UTF-8 <" + sstrLine + ">");
    		 
    		 // Flushing the PrintStream first keeps text pending there ahead of these raw bytes.
    		 sockPrintStream.flush();
    		 sockEncrOut.write(rgbt);
    		 sockEncrOut.write(HitHelpers.scabytCrLf);
	     	
	     	longStaticSendReadable++; 			 
    	 }
    	 else {
    		 
    		 if (DEBUG_TO_ERR)
    			 System.err.println("##> StreamHelper.sintWriteLineToSocket (4) WRITE LINE 8 BIT <" + sstrLine + ">");
  			 
    		 // Counts chars, not bytes, and excludes the CRLF.
    		 elength = sstrLine.length();
    		 
    		 sockPrintStream.print(sstrLine+"\r\n");
    		 sockPrintStream.flush();
    		 
    		 longStaticSendReadable++;         
    	 }
   }
   
   if (DEBUG_TO_ERR)
       System.err.println("##> ------ [sent " + elength + " bytes]");

   return elength;
 }


 // Gen-A-Schnittstelle (HitSecurityKey), genutzt von hitcom
	public static final char MAGIC_LINE_SYMMETRIC = '#';		// Einzeilige symmetrische Verschluesselung
	/**
	 * The two BLOB markers are the same chars the HitCrypto-based methods above test literally, so
	 * both APIs use one BLOB header format.
	 */
	public static final char MAGIC_BLOB_SYMMETRIC = '\u00A7';	// Multizeilige, symm. verschl. mit Blocklaenge
	public static final char MAGIC_BLOB_COMPRESSED_SYMMETRIC = '&';	// Multizeilige, komprimiert und symm. verschl. mit Blocklaenge
	public static final char PARAMETER_SEPARATOR = ':';			// Trennzeichen fuer Parameter (auch nach der BLOB-Laenge)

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
		// Delegates with a non-asymmetric socket, no byte-order-mark detection and no raw-byte
		// buffer.
		return sstrReadLineFromSocket(false, intBlobMode, objBr, objIs, objKeyPrivate, objResult, blnThisUTF8, intEncSym, false, null);
	}
	
	/**
	 * Key-based counterpart of the HitCrypto read: collects the raw line or BLOB header, then
	 * decrypts with objKeyPrivate and intEncSym. objResult, if given, receives 2 after any
	 * decryption and 3 when a key is present but the line lacks MAGIC_LINE_SYMMETRIC; plain lines
	 * without a key, empty lines and end of stream leave it untouched. No counters or crypto
	 * status are changed.
	 */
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
		String strLine = null;
		// At any BLOB level the first byte comes from the InputStream so a BLOB header can be
		// detected; a header becomes the marker plus the digits, for example the marker followed
		// by "64".
		if (intBlobMode > 0)
		{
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
						// End of stream ends the header with whatever digits arrived.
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
				strData += (char)intChar;
				// The consumed first byte goes back in front of the rest of the line, read without
				// UTF-8 decoding.
				strData += sstrReadLineBytewise(blnThisSocketIsAsymmetric, objIs, false, false, null);
				strLine = strData;
			}
		}
		else
		{
			// Line mode: byte-wise for UTF-8 or byte-order-mark detection, readLine otherwise.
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
		
		if (strLine != null && strLine.length() > 0)
		{
			char cLineStart = strLine.charAt(0);
			if (cLineStart == MAGIC_BLOB_SYMMETRIC
				||
				cLineStart == MAGIC_BLOB_COMPRESSED_SYMMETRIC)
			{
				// A BLOB header in line mode is refused; this also catches a readLine result that
				// starts with a BLOB marker.
				if (intBlobMode < 1)
				{
					throw new HitException("BLOB-Line empfangen, aber Client kann VH_BLOB=1 nicht verarbeiten.");
				}
				
				// AES, DES oder AES-CBC
				// Blocklaenge
				int intBlocklength = HitHelpers.sintInteger(strLine.substring(1));
				// Negative lengths are rejected before any buffer is sized.
				if (intBlocklength < 0)
				{
					throw new HitException("Ungueltige BLOB-Laenge " + intBlocklength + " empfangen.");
				}
				
				// Puffer waechst mit den tatsaechlich empfangenen Daten
				ByteArrayOutputStream objBlob = new ByteArrayOutputStream(Math.min(intBlocklength, 8192));
				// The chunk size is fixed at 8192 while the output buffer grows only with data
				// actually received.
				byte[] abytChunk = new byte[8192];
				int intRead = 0;
				int intCopy = 0;
				while (intCopy < intBlocklength && intRead >= 0)
				{ 
					int intAvailable = objIs.available();
					while (intCopy < intBlocklength && intRead >= 0)
					{
						// Reads never go past the announced length, leaving the next line in the
						// stream; the loop ends early only at end of stream.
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
					// Native BLOB: decrypt with the key and the algorithm selector, then convert
					// the bytes to text.
					strLine = HitSecurity.bytes2str(HitSecurity.decodeSymmetricRaw(scabytBlob, objKeyPrivate, intEncSym), false);
					if (objResult != null)
					{
						objResult.setResult(2);	// Entschluesselt
					}
				}
				else if (cLineStart == MAGIC_BLOB_COMPRESSED_SYMMETRIC)
				{
					// Compressed BLOB: decrypt, then unpack, reversing the writer's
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
					// Only lines starting with MAGIC_LINE_SYMMETRIC are decoded, after the marker
					// is stripped; without a key such lines are returned as received.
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
	 * Key-based counterpart of the HitCrypto write. A right-socket key enables symmetric BLOBs or
	 * lines; an asymmetric socket forces line mode with the left-socket key; without a usable key
	 * the line goes out readable. Return values follow the same per-path rules as the other write
	 * overload, and counters are not touched.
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
				// Asymmetric sockets never carry BLOBs, so line mode is forced.
				intBlobMode = 0;
			}
			
			switch (intBlobMode)
			{
				case 1:
				case 2:
				// 1: BLOB, 2: komprimierter BLOB
				{
					byte[] strBlob = null;
					// A message encrypted beforehand is sent as it is; strLine is then not
					// encoded.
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
					// The header is marker, decimal length and separator; mode 1 with 64 bytes
					// gives MAGIC_BLOB_SYMMETRIC followed by "64:".
					String strCmd = (intBlobMode == 1 ? MAGIC_BLOB_SYMMETRIC + "" : MAGIC_BLOB_COMPRESSED_SYMMETRIC + "");
					strCmd += intLineLen;
					strCmd += PARAMETER_SEPARATOR;
					objPout.print(strCmd);
					// Flushed so the header leaves the PrintStream before the payload is written
					// to the raw stream.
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
					// The length counts the CRLF sent after the line.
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
				
				// The length is in UTF-8 bytes and excludes the CRLF; the PrintStream is flushed
				// first so its pending text stays ahead of the raw bytes.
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
				
				// Chars, excluding the CRLF.
				intLineLen = strLine.length();
				objPout.print(strLine + "\r\n");
				objPout.flush();
			}
		}								
		return intLineLen;
	}
}
