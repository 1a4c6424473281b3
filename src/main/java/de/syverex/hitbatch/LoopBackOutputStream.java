/*
 * Splits written bytes into lines for the LoopbackTransport: '\n' hands over the collected text,
 * '\r' is dropped and every other byte is buffered.
 */
package de.syverex.hitbatch;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Sammelt die gesendeten Bytes zeilenweise ('\r' entfaellt) und uebergibt jede Zeile dem
 * LoopbackTransport.
 */
public class LoopBackOutputStream extends OutputStream
{
   private LoopbackTransport     objThisTransport;
   private ByteArrayOutputStream objThisLine = new ByteArrayOutputStream();

   public LoopBackOutputStream(LoopbackTransport objPTransport)
   {
      objThisTransport = objPTransport;
   }

   public void write(int intPByte)
   {
      if (intPByte == '\n')
      {
         // toString decodes with the platform charset; the reset afterwards lets the next line
         // start empty.
         objThisTransport.voidAddLine(objThisLine.toString());
         objThisLine.reset();
      }
      else if (intPByte != '\r')
      {
         objThisLine.write(intPByte);
      }
   }
}
