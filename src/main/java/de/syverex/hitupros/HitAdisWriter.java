package de.syverex.hitupros;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

/**  Diese Klasse unterstuetzt die Ausgabe im HIT/ADIS-Format.

   <b>Aufrufsequenz:</b><p> <blockquote><pre>
   // Ziel = Datei oder Ausgabestream
   HitAdisWriter adis = new HitAdisWriter(String target);
   HitAdisWriter adis = new HitAdisWriter(PrintWriter extTarget);

   HitAdisLine line = new HitAdisLine();
   line.voidAddDDI(...);
   adis.voidWriteAdisLine(line);

   // Normales Ende (schreibt EN und ZN):
   adis.close(true); </pre></blockquote>

<p>
Wenn der Stream unvollstaendig abgebrochen werden muss (z.B. Exception),
so ist close(false) zu waehlen; dann werden EN und ZN nicht geschrieben.

  @see HitAdisLine
  @see HitAdisQuery
*/

public class HitAdisWriter
{

    /** Software-Kennung im Header */
    private final static String HIT_ADIS_SOFTWARE = "HIT Adis v1.1";

    /** Entscheidet, ob Kommentare in die Ausgabe geschrieben werden */
     private final static boolean ADIS_COMMENTS_ALLOWED = false;

    
    /* ----- Private ----- */
    
    /** Name des Ziels: Datei */
    private String fileName;

    /** Ausgabestream */
    private PrintWriter     out;

    /** Wurde der Ausgabestream extern geoeffnet? */
    private boolean extOpen = false;

    /** Header schon geschrieben? */
    private boolean headerWritten = false;

    /** Block schon geschrieben? */
    private boolean blockWritten = false;

    /** Meldungen/Zeilen in der Nachricht */
    private int lineCount = 0;

    /** Zuletzt mit Definitionszeile geschriebene Zeile.
        @see HitAdisLine#boolDiffZeilen */
    private HitAdisLine prevLine = null;
    
    /** Writer, der die angegebene Datei selbst oeffnet.
     * @param  fileName (Ziel)
     */
    public HitAdisWriter(String fileName)
      throws HitException
    {
      this.fileName = fileName;

      try
        {
          out = new PrintWriter(
                  new BufferedWriter(
                    new FileWriter(fileName)));
        }
      catch(Exception x)
        {
          throw new HitException(3
                 , "Kann Datei <" + fileName + "> nicht \u00f6ffnen: " + x.toString());
        }
    }

    /** Alternativ extern geoeffneter Ausgabestream.
     */
    public HitAdisWriter(PrintWriter out)
      throws HitException
    {
      this.out = out;
      extOpen = true;
    }

    /*------------------------------------------------------------
     * Das Uebliche ...
     *------------------------------------------------------------*/

    /**
     * Der Finalisierer, schliesst den Writer
     */
    protected void finalize()
      throws Throwable
      {
        close();
      }

    /**
     * Schliesst Writer und Datei, schreibt bei terminated EN und ZN
     */
    public void close(boolean terminated
      )
      {
        // Only the first call does anything, because out becomes null afterwards; a second close,
        // including the one from finalize, writes no second EN/ZN.
        if (out != null)
          {
            if (terminated)
              {
                /* Protokollende, falls kein Fehler */
                out.println("EN");
                out.println("ZN");
                out.flush();
              }
            // An externally opened stream is flushed after EN/ZN but left open for its owner.
            if (extOpen == false)
              out.close();
            out = null;
          }
      }

    /**
     * Schliesst Writer und Datei mit normalem Protokollende
     */
    public void close()
      {
        close(true);
      }

    /** Setze Header-Flag */
    public void voidSetHeaderWritten(boolean ein)
      {
        // Setting this to true before the first write stops the writer from emitting its own
        // header, for example when the caller writes one itself.
        headerWritten = ein;
      }

    /*------------------------------------------------------------
     * Expliziter Header writer
     *------------------------------------------------------------*/

    /** Erzeuge und schreibe den Header */
    public void voidWriteHeader()
      throws HitException
      {
        if (out == null)
          {
            throw new HitException("ADIS-Ausgabestream schon geschlossen!");
          }

        HitAdisLine writeloop = new HitAdisLine();
        Calendar cal = Calendar.getInstance();
        // Builds YYYYMMDD, for example March 5 gives "20xx0305". Calendar.MONTH is zero-based,
        // hence +1; "0"+value with its last two characters taken pads single digits.
        String header_date = Integer.toString(cal.get(Calendar.YEAR))
          + (  ("0"+Integer.toString(cal.get(Calendar.MONTH)+1)).substring(
                ("0"+Integer.toString(cal.get(Calendar.MONTH)+1)).length()-2)
             + ("0"+Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).substring(
                ("0"+Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).length()-2)
          );


        // Builds HHMMSS with the same two-digit padding, for example 9:05:03 gives "090503".
        String header_time = 
                ("0"+Integer.toString(cal.get(Calendar.HOUR_OF_DAY))).substring(
                ("0"+Integer.toString(cal.get(Calendar.HOUR_OF_DAY))).length()-2)
          + ("0"+Integer.toString(cal.get(Calendar.MINUTE))).substring(
                ("0"+Integer.toString(cal.get(Calendar.MINUTE))).length()-2)
          + ("0"+Integer.toString(cal.get(Calendar.SECOND))).substring(
                ("0"+Integer.toString(cal.get(Calendar.SECOND))).length()-2)
          ;

        // All header fields use DDE 990001; the widths given here (8, 8, 8, 6, 24, 8) must match
        // the lengths of the value strings.
        writeloop.voidAddDDI(new HitAdisDDI(990001,      0
                  ,8, 0
                  ,HitAdis.strBlankRightFilled("DD:",    8)
                 ));
        writeloop.voidAddDDI(new HitAdisDDI(990001, 900002
                  ,8, 0
                  ,HitAdis.strBlankRightFilled("1997", 8)
                 ));
        writeloop.voidAddDDI(new HitAdisDDI(990001, 900003
                  ,8, 0
                  ,header_date
                 ));
        writeloop.voidAddDDI(new HitAdisDDI(990001, 900004
                  ,6, 0
                  ,header_time
                 ));
        writeloop.voidAddDDI(new HitAdisDDI(990001, 900006
                  ,24, 0
                  ,HitAdis.strBlankRightFilled(HIT_ADIS_SOFTWARE, 24)
                 ));
        writeloop.voidAddDDI(new HitAdisDDI(990001, 900009
                  ,8, 0
                  ,"HIT19981"
                 ));

        out.println(writeloop.strBuildAdisHeader  ('H'));
        out.println(writeloop.strBuildAdisValue   ('H'));
        voidWriteAdisComment("-------------------------------------------------------------------");

        headerWritten = true;
      }

    /*------------------------------------------------------------
     * Spezielle LOG-Ausgabe ...
     *------------------------------------------------------------*/

    /**
     * Schreibe LOG-Datensatz, zu lange Texte werden vorne gekuerzt
     */
    public void voidWriteAdisLine(int     messageSetNo
                             ,int     messageNo
                             ,String  messageText
                             )
      throws HitException
    {
      HitAdisLine writeloop = new HitAdisLine();
      writeloop.voidAddDDI(new HitAdisDDI(1204,  1938, 4 , 0, HitAdis.strZeroFilled(messageSetNo , 4)));
      writeloop.voidAddDDI(new HitAdisDDI(1204,  1936, 4 , 0, HitAdis.strZeroFilled(messageNo    , 4)));
      messageText = HitHelpers.sstrHexUnquote(messageText);
      // Keeps only the last 98 characters and adds a leading » marker, so the text fits into the
      // 99-character field exactly.
      if (messageText.length() > 99)
        messageText = "\u00bb" + messageText.substring(messageText.length()-98);
      writeloop.voidAddDDI(new HitAdisDDI(1204,  1946, 99, 0, HitAdis.strBlankRightFilled(messageText, 99)));
      voidWriteAdisLine(writeloop);
    }


    /*------------------------------------------------------------
     * Allgemeine Meldungs-Generatoren (Ausgabezeilenzusammenstellung)
     *------------------------------------------------------------*/

    /**
     * Schreibe Datensatz. Meldet boolDiffZeilen einen Unterschied zur
     * vorigen Zeile, wird nur die Wertezeile geschrieben, sonst ein
     * Blockterminator, die Definitionszeile und die Wertezeile.
     * Bei actions > 1 wird 'F', sonst 'N' als Zeilentyp verwendet.
     */
    public void voidWriteAdisLine(HitAdisLine adisLine, int actions)
      throws HitException
    {
      if (out == null)
        {
          throw new HitException("ADIS-Ausgabestream schon geschlossen!");
        }

      boolean differs = false;

      // Despite the name, a true result here leads to writing only the value line, reusing the
      // previous definition line; false starts a new block with TN and a definition line.
      if (adisLine.boolDiffZeilen(prevLine))
         differs = true;

      if (headerWritten == false)
        {
          voidWriteHeader();
          headerWritten = true;
        }
      char change_action = 'N';
      // actions 0 or 1 give type 'N'; any larger value gives 'F'.
      if (actions > 1)
        change_action = 'F';

      if (differs)
        {
          out.println(adisLine.strBuildAdisValue   (change_action));
        }
      else
        {
          // Writes TN even before the very first data block, right after the header.
          voidWriteBlockTerminator();

          out.println(adisLine.strBuildAdisHeader  (change_action));
          out.println(adisLine.strBuildAdisValue   (change_action));
          // prevLine is only updated when a definition line is written, so later comparisons run
          // against the last written definition.
          prevLine = adisLine;
        }

      /* Log der Satznummer */
      voidWriteAdisComment("" + (++lineCount));
    }

    /*  defaultform */
    public void voidWriteAdisLine(HitAdisLine adisLine)
      throws HitException
    {
      voidWriteAdisLine(adisLine, 0);
    }


   /*------------------------------------------------------------
    * Kommando-Writer fuer Abfragen ...
    *------------------------------------------------------------*/
    /**
     * Schreibe Query (Such- und Retrievezeile). Bei multiload wird vorher
     * ein Blockterminator geschrieben.
     */
    public void voidWriteAdisLine(HitAdisQuery hitQuery, int actions, boolean multiload)
      throws HitException
    {
      if (out == null)
        {
          throw new HitException("ADIS-Ausgabestream schon geschlossen!");
        }

      if (headerWritten != true)
        {
          voidWriteHeader();
          headerWritten = true;
        }

      if (multiload == true)
        voidWriteBlockTerminator();

      char bisher_type = 'N';
      if (actions > 1)
        bisher_type = 'F';

      String expression = hitQuery.strBuildAdisSearch (bisher_type);

      // A query without a search part writes only the retrieve line.
      if (expression != null)
          out.println(expression);

      out.println(hitQuery.strBuildAdisRetrieve(bisher_type));

      /* Naechste Datenzeile wieder mit Definitionszeile schreiben */
      prevLine = null;

      /* Log der Satznummer */
      voidWriteAdisComment("" + (++lineCount));
    }

    /*------------------------------------------------------------
     * Ausgabe-Kommentar
     *------------------------------------------------------------*/

    /**
     * Kommentar in die ADIS-Ausgabe; derzeit wird nichts geschrieben.
      @param  type   Kommentartyp
      @param  string Text der Meldung
      */
    public void voidWriteAdisComment(String type, String string)
    {
    }

    /**
     * Kommentar mit Typ "N"
     */
    public void voidWriteAdisComment(String comment)
    {
      // Has no effect as long as the two-argument form writes nothing.
      voidWriteAdisComment("N",comment);
    }

    /*------------------------------------------------------------
     * Ausgabe-Zeile
     *------------------------------------------------------------*/
    /**
     * Schreibe eine Terminator-Zeile (TN), vorher ggf. den Header.
     */
    public void voidWriteBlockTerminator()
    throws HitException
    {
      // This method does not check out for null; after close it throws NullPointerException rather
      // than HitException.
      if (headerWritten != true)
      {
        voidWriteHeader();
        headerWritten = true;
      }
      out.println("TN");
      blockWritten = false;
    }

    /**
     * Schreibe eine fertige ADIS-Zeile direkt aus, vorher ggf. den Header.
     */
    public void voidWriteAdisLine(String adisLine)
      throws HitException
    {
      if (out == null)
        {
          throw new HitException("ADIS-Ausgabestream schon geschlossen!");
        }

      if (headerWritten != true)
        {
          voidWriteHeader();
          headerWritten = true;
        }

      // The line is written unchecked and does not change prevLine or lineCount.
      out.println(adisLine);
    }

} /* of class HitAdisWriter */
