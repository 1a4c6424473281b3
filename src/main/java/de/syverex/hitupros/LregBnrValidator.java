/*
 * Checks the syntax of a ten-character register number and returns it unchanged, or throws
 * HitException with a message naming the first rule broken. The checks run in a fixed order:
 * length, the housing code in position 1, the country code in positions 2-3, optionally the state
 * code in positions 4-5, and finally five digits. voidAppend builds the comma-separated lists of
 * allowed values shown in the messages.
 */
package de.syverex.hitupros;

/**
 * Class for testing Lager-(oder Ei-) Registrierungs-Nummer, engl. LgReg
 *                                     egg producer / packer Nummer
 */
public class LregBnrValidator
{
  /**
   * Pruefung der Syntax einer LgReg-Nummer
   * (Kennzeichen fuer Betrieb, d.h. Ei-Erzeuger bzw. Packstelle.
   * <p>
   * Prueft 
   * <p>
   * a) die allgemeine Syntax <br>
   * b) die Stallkenner und ggf. die Uebereinstimmung des Bundeslandes mit dem Parameter<p>
   * <p>
   * Kann auch genutzt werden um die BundeslandKenner (Stelle 4+5) aus HI-Tier
   * und LegeregisterNr dieselbe sein muessen.
   * Bei HI-Tier muss die Stelle 4+5 zwischen 01 und 16 sein.
   * <p>
   * Bei einem FormatError wird eine Exception geworfen
   */
  public static String
  sstrTestLregBnrSyntax(String   strLRegBnr,
                        char[]   achrErlaubteHaltungsKennerAlle,
                        String[] asAlleLaenderCodes,
                        boolean  boolBundeslandTesten,
                        int      intBundeslandAlsInt)
       throws HitException
  {
    // A null number is not an error: it is returned as null without any check.
    if (strLRegBnr == null)
      return null;

    int intLen = strLRegBnr.length();

    if (intLen != 10)
    {
      throw new HitException("LgReg-Nummer muss exakt 10 Zeichen lang sein, " +
                             "aktuelle Länge " + intLen);
    }

    char chrFirst = strLRegBnr.charAt(0);

    // With a caller-supplied list, the first character must equal one of its entries; without a
    // list, only 0 to 3 pass.
    if (achrErlaubteHaltungsKennerAlle != null)
    {
      StringBuffer sb = new StringBuffer(16);

      boolean boolHaltungsArtOK = false;

      for (int i = 0; i < achrErlaubteHaltungsKennerAlle.length; i++)
      {
        char c = achrErlaubteHaltungsKennerAlle[i];

        if (chrFirst == c)
        {
          boolHaltungsArtOK = true;
          break;
        }

        // Labels are collected only for entries before a match, but the text is used only when
        // nothing matched, and by then it lists every entry.
        switch (c)
        {
          case '0' : voidAppend(sb, "0=Öko-Haltung"); break;
          case '1' : voidAppend(sb, "1=Freilandhaltung"); break;
          case '2' : voidAppend(sb, "2=Bodenhaltung"); break;
          case '3' : voidAppend(sb, "3=Käfighaltung"); break;
          default  : voidAppend(sb, "Systemfehler Haltung=" + c);
        }
      }

      if (!boolHaltungsArtOK)
      {
        throw new HitException("LgReg-Nummer muss an der ersten Stelle " + 
                               "eine zulässige Kennung für die Haltungsform " +
"aufweisen, erlaubt ist " + sb.toString());
      }
    }
    else
    {
      switch (chrFirst)
      {
        case '0' :
        case '1' :
        case '2' :
        case '3' : { break; } // OK
        default  : { throw new HitException("LgReg-Nummer muss an der ersten " +
"Stelle die Kennung 0 - 4 für die Haltungsform aufweisen, aktuelle Länge " +
intLen);
                   }
      }
    }

    // Positions 2-3 must equal one of the given country codes exactly; a null list throws rather
    // than skipping the check.
    String sCode = strLRegBnr.substring(1, 3);

    if (asAlleLaenderCodes == null)
    {
      throw new HitException("LgReg-Nummer - Systemfehler Liste erlaubter MS muss angegeben werden");
    }
    else
    {
      StringBuffer sb = new StringBuffer(16);

      boolean boolOK = false;

      for (String sLand : asAlleLaenderCodes)
      {
        if (sCode.contentEquals(sLand))
        {
          boolOK = true;
          break;
        }

        voidAppend(sb, sLand);
      }

      if (!boolOK)
      {
        throw new HitException("LgReg-Nummer muss an den Stellen 2-3 eine zulässige " +
                               "Länder-Kenner aufweisen, erlaubt ist " + sb.toString());
      }
    }


    if (boolBundeslandTesten)
    {
      String sBundeslandAlsString = strLRegBnr.substring(3, 5);

      // HitHelpers.sblnIsBLand decides validity; the message gives 01 to 16 as the range.
      if (!HitHelpers.sblnIsBLand(sBundeslandAlsString, false))
      {
        throw new HitException("LgReg-Nummer muss an den Stellen 4-5 das " +
                               "Bundesland 01 - 16 aufweisen, falsche Angabe [" + sBundeslandAlsString + "]");
      }
      else if (intBundeslandAlsInt >= 0 && intBundeslandAlsInt <= 16)
      {
        // An expected state in 0..16 is zero-padded to two digits, e.g. 5 becomes "05", and must
        // equal positions 4-5; values outside that range skip this comparison.
        String s = "";

        if (intBundeslandAlsInt <= 9)
            s = "0";
        
        s += intBundeslandAlsInt;

        if (!s.equals(sBundeslandAlsString))
        {
            throw new HitException("LgReg-Nummer muss dieselbe Länder-Kenner wie Betriebsnummer " +
                                   s + "] aufweisen, falsche Angabe [" + sBundeslandAlsString + "]");
        }
      }
    }


    // Positions 6 to 10 must all be digits; the message reports the one-based position of the
    // first bad character.
    for (int i = 5; i < 10; i++)
    {
        char c = strLRegBnr.charAt(i);

        if (!HitHelpers.sblnIsZiffer(c))
        {
            throw new HitException("LgReg-Nummer muss nach dem Bundesland 5 Ziffern "+
                                   "für Betrieb und Stall aufweisen, falsches Zeichen [" + c + "] an Position " + (i+1));
        }
    }

    return strLRegBnr;
  }

/**
 * Fuegt an einen StringBuffer mit ", " getrennt an.
 */
  private static void
  voidAppend(final StringBuffer sb,
             final String sText)
  {
      // The separator goes only between entries, so appending "A" and then "B" to an empty buffer
      // gives "A, B".
      if (sb.length() > 0)
          sb.append(", ");
     
      sb.append(sText);
  }
}
