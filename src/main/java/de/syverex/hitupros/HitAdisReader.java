package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Der HitAdisReader liest Daten im HIT/ADIS-Format ein.
 *
 * <b>Aufrufsequenz:</b>
 * <p>
 * <pre>
 *   HitAdisReader adis = new HitAdisReader(String source);
 *
 *   int modus;
 *   while ((modus = adis.intGetNext()) != HitAdisReader.sintMODUS_FERTIG)
 *     {
 *       switch (modus)
 *         {
 *           case HitAdisReader.sintMODUS_MELDUNG:
 *             // Daten ueber objGetData(), strGetHitObject(), strGetHitData() verarbeiten
 *             break;
 *           case HitAdisReader.sintMODUS_ABFRAGE:
 *             // Abfrage ueber objGetQuery() verarbeiten
 *             break;
 *         }
 *     }
 *
 *   adis.close();
 * </pre>
 * </p>
 */

public class HitAdisReader
{
  /* ----- Private ----- */

  /** Lesezustaende der Zustandsmaschine */
  private static final int ZUSTAND_UNBEKANNT = 0x00, ZUSTAND_ANFANG      = 0x01
                         , ZUSTAND_NACH_HEADER = 0x02, ZUSTAND_NACH_DN   = 0x03
                         , ZUSTAND_NACH_VN     = 0x04, ZUSTAND_NACH_RN   = 0x05
                         , ZUSTAND_VOR_EN      = 0x06, ZUSTAND_FERTIG    = 0x07;
  /**
   * The trailing null lets a lookup with the state value 8 yield null instead of throwing; indices
   * 0 to 7 match the ZUSTAND_ constants.
   */
  private static final String[] ZUSTAND_NAMEN = { "ZUSTAND_UNBEKANNT", "ZUSTAND_ANFANG"
                         , "ZUSTAND_NACH_HEADER","ZUSTAND_NACH_DN", "ZUSTAND_NACH_VN"
                         , "ZUSTAND_NACH_RN",    "ZUSTAND_VOR_EN",  "ZUSTAND_FERTIG"
                         , null };

  /** ADIS-spezifische Konstanten: Operationsmodi zurueck an den Aufrufer */
  public static final int sintMODUS_UNBEKANNT = 0x00, sintMODUS_MELDUNG = 0x01
                        , sintMODUS_ABFRAGE  = 0x02, sintMODUS_FERTIG = 0x03;
  /**
   * Indexed by the sintMODUS_ values 0 to 3; the trailing null covers index 4.
   */
  private static final String[] MODUS_NAMEN = { "MODUS_UNBEKANNT", "MODUS_MELDUNG"
                        , "MODUS_ABFRAGE", "MODUS_FERTIG", null };

  /** Eingabestream */
  private BufferedReader in;

  /** Wurde der Eingabestream extern geoeffnet? */
  private boolean extOpen = false;

  /** Zeile aktuell in der ADIS-Datei */
  private int fileLine = 0;

  /** Zwischenspeicher fuer die ADIS-Zeile */
  private String adisLine;

  /** Daten- Query- und Header-Bereiche */
  private HitAdisLine header = null;
  private HitAdisLine data = null;
  private HitAdisQuery query = null;

  /* ------------------------------ Aktuelle Werte */

  /** Die letzte Aktion */
  private String currentAction = null;

  /** Zuletzt gelesene Zeile */
  private String currentLine = "";

  /** Zustand, in dem sich der HIT Adis Reader gerade befindet */
  private int zustand = ZUSTAND_ANFANG;
  /**
   * Starts true so the first ZUSTAND_ANFANG pass accepts ZN instead of DH, which lets an input
   * consisting of only ZN end cleanly without a header.
   */
  private boolean jumpBack = true;

  /** Liegt eine neue Meldung oder Abfrage vor? */
  private int modus = sintMODUS_UNBEKANNT;

  /** Wurde der Block gerade abgeschlossen? */
  private boolean terminated = false;

  /* ----- Methods ----- */

  /** HIT Adis Reader von Datei. Constructor-Argumente analog zu FileReader */
  public HitAdisReader(String fileName)
    throws IOException, HitException
    {
      in = new BufferedReader(new FileReader(fileName));
      header = new HitAdisLine();
    }

  /** HIT Adis Reader von extern geoeffneter Datei. */
  public HitAdisReader(BufferedReader reader)
    throws HitException
    {
      in = reader;
      extOpen = true;
      header = new HitAdisLine();
    }

  /*------------------------------------------------------------
   * Das Uebliche ...
   *------------------------------------------------------------*/

  /**
   * Der Finalisierer, schliesst den Reader
   */
  protected void finalize()
    throws HitException
    {
      close();
    }

  /**
   * Schliesst Reader und Datei
   */
  public void close()
    {
      if (in != null)
        {
          try
            {
              /* Wenn die Datei extern geoeffnet wurde,
               * dann schliesst dieses Objekt sie nicht. */
              if (extOpen == false)
                in.close();
            }
          catch (Exception e)
            {
            }
          in = null;
        }
    }

  /*------------------------------------------------------------
   * Kommunikation ...
   *------------------------------------------------------------*/
  /**
   * Lies Daten aus dem ADIS-Stream und stelle die Information in diesem
   * Objekt zur Verfuegung.
   * @return sintMODUS_MELDUNG, sintMODUS_ABFRAGE oder sintMODUS_FERTIG
   */
  public int intGetNext()
    throws HitException, IOException
    {
      /* Query bauen */
      query = new HitAdisQuery();

      /*
       * Hauptschleife: Zustandsmaschine, die Zeile fuer Zeile liest.
       */
      while (true)
      {
        // Each case either returns a mode to the caller or changes zustand and breaks to loop
        // again; a case that breaks without changing zustand or reading a line would loop forever.
        switch (zustand)
        {
          /* ---- Anfang? */
          case ZUSTAND_ANFANG:
            /* Header lesen; nach einem Blockende darf auch ZN folgen */

            header = new HitAdisLine();
            currentLine = strReadLine(in);

            // boolExpect parses the DH line into header as a side effect, so header must be
            // freshly created just before this call.
            if (!boolExpect("DH", currentLine))
              {
                // ZN is only accepted here right after a block end or at the very start; anywhere
                // else a missing DH is an error.
                if (jumpBack && boolExpect("ZN", currentLine))
                    { zustand = ZUSTAND_FERTIG; break; }
                else throw new HitException("ADIS-Lesefehler: (Korrekte) DH-Zeile erwartet in Zeile "+ fileLine);
              }
            // The header has been read, so the next data line in ZUSTAND_NACH_HEADER must be read
            // fresh rather than reused.
            jumpBack = false;
            currentLine = strReadLine(in);

            if (!boolExpect("VH", currentLine))
              {
                throw new HitException("ADIS-Lesefehler: (Korrekte) VH-Zeile erwartet in Zeile "+ fileLine);
              }

            zustand = ZUSTAND_NACH_HEADER;
            break;

          /* ---- Header? */
          case ZUSTAND_NACH_HEADER:

            /* (1) Suche? */
            if (modus == sintMODUS_ABFRAGE)
            {
              currentLine = strReadLine(in);
              // In query mode the SN line has already been consumed, so an RN/RF line must follow
              // or the SN/SF repeats.
              if (boolExpect("RN", currentLine) || boolExpect("RF", currentLine))
              {
                currentLine = strReadLine(in);

                /* TN-Zeilen ueberspringen */
                while (boolExpect("TN", currentLine))
                  currentLine = strReadLine(in);
                // The result is ignored: an EN here is parsed if present, but its absence does not
                // raise an error.
                boolExpect("EN", currentLine);

                zustand = ZUSTAND_NACH_RN;
                return sintMODUS_ABFRAGE;
              }
              else if (boolExpect("SN", currentLine) || boolExpect("SF", currentLine))
              {
                // Another SN/SF line stays in this state, so several search lines can precede one
                // retrieve line.
                break;
              }
              else
              {
                throw new HitException("ADIS-Lesefehler: (Korrekte) SN/SF-Zeile erwartet in Zeile "+ fileLine);
              }
            }

            /* (2) Datensatz? Nach einem Ruecksprung ist die Zeile schon gelesen */
            if (!jumpBack)
              currentLine = strReadLine(in);

            /* TN-Zeilen ueberspringen */
            while (boolExpect("TN", currentLine))
              currentLine = strReadLine(in);

            // After a jump back from ZUSTAND_NACH_VN or ZUSTAND_NACH_RN, the line already read may
            // end the block (EN) or the whole file (ZN).
            if (jumpBack)
              {
                if (boolExpect("EN", currentLine))
                  {
                    zustand = ZUSTAND_ANFANG;
                    break;
                  }
                if (boolExpect("ZN", currentLine))
                  {
                    zustand = ZUSTAND_FERTIG;
                    break;
                  }
              }

            // data is replaced here, so values fetched through objGetData() before this call
            // belong to the previous record.
            data = new HitAdisLine();

            if (boolExpect("DN", currentLine)
                || boolExpect("DF", currentLine))
             {
               zustand = ZUSTAND_NACH_DN;
               modus = sintMODUS_MELDUNG;
               break;
             }

            if (boolExpect("RN", currentLine)
                || boolExpect("RF", currentLine))
              {
                      // Unlike the query-mode branch, this does not check for EN after the TN
                      // lines; the line read is kept for the next state.
                      currentLine = strReadLine(in);

                      /* TN-Zeilen ueberspringen */
                      while (boolExpect("TN", currentLine))
                        currentLine = strReadLine(in);

                      zustand = ZUSTAND_NACH_RN;
                      return sintMODUS_ABFRAGE;
              }
            if (boolExpect("SN", currentLine)
                || boolExpect("SF", currentLine))
            {
              // The first SN/SF switches to query mode; the next loop pass handles the following
              // lines in the modus == sintMODUS_ABFRAGE branch.
              modus = sintMODUS_ABFRAGE;
              break;
            }
            throw new HitException("ADIS-Lesefehler: (Korrekte) SN/SF-Zeile erwartet in Zeile "+ fileLine);

          /* ---- Nach DN ? */
          case ZUSTAND_NACH_DN:
            currentLine = strReadLine(in);

            if (boolExpect("VN", currentLine)
               || boolExpect("VF", currentLine))
              {
                /* Auf DN/DF muss mindestens eine VN/VF-Zeile folgen */
              }
            else
              {
                throw new HitException("ADIS-Lesefehler: (Korrekte) VN/VF-Zeile erwartet in Zeile "+ fileLine);
              }

            zustand = ZUSTAND_NACH_VN;
            // The first VN/VF after DN/DF is returned to the caller at once, one MELDUNG per value
            // line.
            return sintMODUS_MELDUNG;

          /* ---- Nach VN? Es koennen weitere folgen ... */
          case ZUSTAND_NACH_VN:

            currentLine = strReadLine(in);

            if (boolExpect("VN", currentLine)
               || boolExpect("VF", currentLine))
              {
                /* weitere Datenzeile */
              }
            else
              {
                /* bereits gelesene Zeile im naechsten Zustand auswerten */
                zustand = ZUSTAND_NACH_HEADER;
                // A line that is not VN/VF is left in currentLine, and jumpBack = true makes
                // ZUSTAND_NACH_HEADER reuse it instead of reading another.
                modus  = sintMODUS_UNBEKANNT;
                jumpBack = true;
                break;
              }

            /* TN-Zeilen ueberspringen */
            while (boolExpect("TN", currentLine))
              currentLine = strReadLine(in);

            // Any TN lines after the value line are skipped here, so a later state reads the line
            // that follows them.
            return sintMODUS_MELDUNG;

          /* ---- Nach RN ? */
          case ZUSTAND_NACH_RN:
            // The line after the retrieve block has already been read, so jumpBack makes
            // ZUSTAND_NACH_HEADER reuse it.
            zustand = ZUSTAND_NACH_HEADER;
            modus  = sintMODUS_UNBEKANNT;
            jumpBack = true;
            break;

          case ZUSTAND_FERTIG:
            return sintMODUS_FERTIG;
          }
        }
    }

  /*------------------------------------------------------------
   * Hilfsfunktionen
   *------------------------------------------------------------*/

  /**
   * Lies die naechste Zeile, Kommentar- (C) und Leerzeilen werden uebersprungen
   */
  protected String strReadLine(BufferedReader in)
    throws IOException, HitException
    {
      String line;

      try
      {
        // At end of stream readLine returns null and startsWith throws NullPointerException, which
        // is turned into a HitException below. Lines starting with "C" and blank lines are skipped
        // but still counted in fileLine.
        while (((line = in.readLine ()).startsWith("C"))
             || ((line.trim().length () == 0)))
              {
                fileLine++;
              }
            fileLine++;
          }
      catch (NullPointerException x)
      {
        throw new HitException("Vorzeitiges Ende beim Einlesen!");
      }

      adisLine = line;

      return line;
    }

  /**
   * Erwarte eine bestimmte Zeile und werte sie aus
   */
  protected boolean boolExpect(String expectation, String line)
    throws IOException, HitException
    {

      if (line == null)
         return false;

      if (!line.startsWith(expectation))
      {
         return false;
      }

      // Set to true first; only the DN/DF, VN/VF, SN/SF and RN/RF branches reset it, so DH, VH,
      // TN, EN and ZN leave terminated true.
      terminated = true;

      if (line.startsWith("DH"))
       {
         // These branches assume header, data or query is not null; data is only created in
         // ZUSTAND_NACH_HEADER before any DN/VN line.
         if (!header.boolGetAdisDef(line))
           throw new HitException("ADIS-Lesefehler: DH-Format in Zeile " + fileLine + " fehlerhaft.");
         return true;
       }
      else if (line.startsWith("VH"))
       {
         if (!header.boolGetAdisVal(line))
           throw new HitException("ADIS-Lesefehler: VH-Inhalt in Zeile " + fileLine + " fehlerhaft/unvollst\u00e4ndig.");
         return true;
       }

      else if (line.startsWith("DN") || line.startsWith("DF"))
       {
         if (!data.boolGetAdisDef(line))
           throw new HitException("ADIS-Lesefehler: DN/DF-Format in Zeile " + fileLine + " fehlerhaft.");
         terminated = false;
         return true;
       }
      else if (line.startsWith("VN") || line.startsWith("VF"))
       {
         if (!data.boolGetAdisVal(line))
           throw new HitException("ADIS-Lesefehler: VN/VF-Inhalt in Zeile " + fileLine + " fehlerhaft/unvollst\u00e4ndig.");
         terminated = false;
         return true;
       }
      else if (line.startsWith("SN") || line.startsWith("SF"))
       {
         if (!query.boolGetAdisSearch(line))
           throw new HitException("ADIS-Lesefehler: SN/SF-Format in Zeile " + fileLine + " fehlerhaft.");
         terminated = false;
         return true;
       }
      else if (line.startsWith("RN") || line.startsWith("RF"))
       {
         if (!query.boolGetAdisRetrieve(line))
           throw new HitException("ADIS-Lesefehler: RN/RF-Format in Zeile " + fileLine + " fehlerhaft.");
         terminated = false;
         return true;
       }
      if (line.startsWith("TN"))
       {
         /* Terminator konsumieren */
         return true;
       }
      else if (line.startsWith("EN"))
       {
         /* Terminator konsumieren */
         return true;
       }
      else if (line.startsWith("ZN"))
       {
         /* Terminator konsumieren */
         return true;
       }
      else
        return false; /* nicht in HIT/ADIS definiert */
    }

 /*------------------------------------------------------------
  * Ergebnisse ...
  *------------------------------------------------------------*/

  public String strGetHitObject()
    {
      if (data == null)
        return null;
      return (data.strBuildHitObject ());
    }

 /**
  * Hole den HIT-String mit Daten.
  */
  public String strGetHitData()
    {
      if (data == null)
        return null;
      return (data.strBuildHitData ());
    }
 /**
  * Hole die HIT-Aktion, ohne Angabe in den Daten "XS"
  */
  public String strGetHitAction(String id)
    {
      if (data == null)
        return null;
      String hidentifier = data.strGetHitAction(id);
     
      // A record without its own action value falls back to "XS".
      if (hidentifier == null)
        hidentifier = "XS";
      return (hidentifier);
    }

  public HitAdisLine objGetData()
    {
      return (data);
    }

  public HitAdisLine objGetHeader()
    {
      return (header);
    }

  public HitAdisQuery objGetQuery()
    {
      return (query);
    }

  public boolean boolBlockEnded()
    {
     return (terminated);
    }

}
