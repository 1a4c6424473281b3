package de.syverex.hitbatch;

import java.io.InputStream;

/**
 * Liefert die vom LoopbackTransport erzeugten Antworten als Bytes, jeweils mit '\n' am Ende;
 * -1, wenn keine Antwort ansteht.
 */
public class LoopBackInputStream extends InputStream
{
   private LoopbackTransport objThisTransport;
   private byte[]            abytThisLine = new byte[0];
   private int               intThisPos   = 0;

   public LoopBackInputStream(LoopbackTransport objPTransport)
   {
      objThisTransport = objPTransport;
   }

   public int read()
   {
      byte[] abytOne = new byte[1];
      // Masking with 0xff keeps byte values 128–255 apart from the end-of-stream value -1.
      return (read(abytOne, 0, 1) < 0) ? -1 : (abytOne[0] & 0xff);
   }

   public int read(byte[] abytPBuf, int intPOff, int intPLen)
   {
      // Eine neue Antwort wird erst geholt, wenn die vorige vollstaendig gelesen ist
      if (intThisPos >= abytThisLine.length)
      {
         String strLine = objThisTransport.strGetLine();
         if (strLine == null)
         {
            return (-1);
         }
         // The '\n' lets the BufferedReader see each answer as one line. getBytes() uses the
         // platform default charset, so non-ASCII text only round-trips when the reader decodes
         // with the same charset.
         abytThisLine = (strLine + "\n").getBytes();
         intThisPos = 0;
      }
      int intAnz = Math.min(intPLen, abytThisLine.length - intThisPos);
      System.arraycopy(abytThisLine, intThisPos, abytPBuf, intPOff, intAnz);
      intThisPos += intAnz;
      return (intAnz);
   }

   public int available()
   {
      // This counts only what is left of the current answer. It is 0 between answers even while
      // more are queued.
      return (abytThisLine.length - intThisPos);
   }
}
