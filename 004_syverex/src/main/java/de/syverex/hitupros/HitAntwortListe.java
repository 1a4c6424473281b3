/*
 * Collects answers in arrival order and keeps running bookkeeping over them: the answer count, the
 * number of data records they announce, the marker of the last non-data answer, and the answer of
 * highest severity overall and for the current block. voidAddAntwort is the one method that adds
 * answers and updates this state. Data answers are stamped with the list's main number, sub number
 * and row key and then renumbered. Other answers are checked against those values and can get a
 * raised severity. voidReInit resets everything so an instance can be reused, and the output
 * methods render the first intGetAnzahl answers as CRLF lines or as ';'-separated code or severity
 * lists.
 */
package de.syverex.hitupros;

import java.util.Vector;

public class HitAntwortListe extends Vector 
{
  /**
   * Both start at 0 and only grow until voidReInit; intThisAnzahlAntworten is the bound every
   * output loop uses.
   */
  private int intThisAnzahlAntworten, intThisAnzahlDaten;     
  /**
   * '%' means still open; any other marker, copied from the last non-data answer, makes
   * blnAntwortenAbgeschlossen true and gives later non-data answers severity 5.
   */
  private char chrThisLastKenner;                 
  /**
   * A value of -1 for either number, like a null row key, switches off the matching check for
   * non-data answers in voidAddAntwort.
   */
  private int intThisHauptNummer, intThisUnterNummer; 
  private String strThisRowkey;
  /**
   * -99 stands for no answer yet; it is also what a null answer contributes, and that never
   * replaces the stored maximum.
   */
  private int intThisMaxSchwere;                  
  private HitAntwort objThisMaxSchwere;           
  /**
   * Sub number that the block maximum below belongs to; the block fields are reset whenever the
   * sub number is set through voidSetUnterNummerRowkey or voidReInit.
   */
  private int intThisAktBlock;                    
  private int intThisMaxSchwereAktBlock;          
  private HitAntwort objThisMaxSchwereAktBlock;   

  /**
   * Always throws, so a list can only be built with a main number and a row key.
   */
  public HitAntwortListe() 
  {
    System.err.println("(*) HitAntwortListe Stop - don't use, this constructor");
    throw new RuntimeException();
  }

  public HitAntwortListe(int intThisHauptNummer, int intThisUnterNummer, String strThisRowkey) 
  {
    // Initial capacity 10, grown by 10 elements at a time.
    super(10,10);                                 
    intThisAnzahlAntworten = 0;
    intThisAnzahlDaten = 0;
    chrThisLastKenner = '%';                     
    this.intThisHauptNummer = intThisHauptNummer; 
    this.intThisUnterNummer = intThisUnterNummer; 
    this.strThisRowkey = strThisRowkey;           
    intThisMaxSchwere = -99;
    objThisMaxSchwere = null;
    intThisAktBlock = intThisUnterNummer;
    intThisMaxSchwereAktBlock = -99;
    objThisMaxSchwereAktBlock = null;
  }


  /**
   * Sub number -1 disables the sub number check for non-data answers.
   */
  public HitAntwortListe(int intHauptNummer, String strRowkey) 
  {
    this(intHauptNummer, -1, strRowkey);
  }


  /**
   * Clears the elements and sets every counter exactly as the three-argument constructor does, so
   * a reused list behaves like a new one.
   */
  public final void voidReInit(int intThisHauptNummer, int intThisUnterNummer, String strThisRowkey) 
  {
    removeAllElements();                          
    intThisAnzahlAntworten = 0;
    intThisAnzahlDaten = 0;
    chrThisLastKenner = '%';                      
    this.intThisHauptNummer = intThisHauptNummer; 
    this.intThisUnterNummer = intThisUnterNummer; 
    this.strThisRowkey = strThisRowkey;           
    intThisMaxSchwere = -99;
    objThisMaxSchwere = null;
    intThisAktBlock = intThisUnterNummer;
    intThisMaxSchwereAktBlock = -99;
    objThisMaxSchwereAktBlock = null;
  }


  public final void voidReInit(int intHauptNummer, String strRowkey) 
  {
    voidReInit(intHauptNummer, -1, strRowkey);
  }


  public final void voidAddAntwort(HitAntwort antwort, boolean blnDaten) 
  {
    // Stays -99 for a null answer, which is not stored and cannot raise either maximum.
    int intSchwere = -99;
    int intAntzahlDatenMehr;
    if ( antwort != null ) 
    {
      intSchwere = antwort.intGetAntwortSchwere();
      if ( blnDaten ) 
      {
        // Only the newest data answer keeps '='; the answer before it is set to '%', so '=' marks
        // the last one.
        if ( intThisAnzahlAntworten > 0 ) 
        {
          ((HitAntwort)elementAt(intThisAnzahlAntworten-1)).voidSetAntwortKenner('%');
        }
        // Every earlier answer moves up by the data count of the new one. Example: a first answer
        // without data gets number 1; a second answer announcing 3 records lifts the first to 4
        // and itself gets 2+3=5.
        intAntzahlDatenMehr = antwort.intGetAnzahlDaten();
        if ( intAntzahlDatenMehr > 0 ) 
        {
          for (int i=0; i<intThisAnzahlAntworten; ++i) 
          {
            ((HitAntwort)elementAt(i)).voidIncAntwortNummer(intAntzahlDatenMehr);
          }
          intThisAnzahlDaten += intAntzahlDatenMehr;
        }
        // The list overwrites the answer's identity fields with its own values, so a data answer
        // can never fail the checks in the else branch.
        antwort.voidSetAntwortKenner('=');
        antwort.voidSetHauptNummer(intThisHauptNummer);
        antwort.voidSetUnterNummer(intThisUnterNummer);
        antwort.voidSetRowkey(strThisRowkey);
        intThisAnzahlAntworten++;
        antwort.voidSetAntwortNummer(intThisAnzahlAntworten+intThisAnzahlDaten);
      } 
      else 
      {
        // The checks run in order and each overwrites the previous result, so the last failing one
        // decides: closed list 5, main number 6, sub number 7, row key 8. A row-key mismatch on a
        // closed list therefore ends as 8. The answer keeps its own severity; only the list's
        // maxima see these values.
        if ( chrThisLastKenner != '%' ) 
          {
            intSchwere = 5; 
          }; 
        if ( intThisHauptNummer != -1 && intThisHauptNummer != antwort.intGetHauptNummer() ) 
          {
            intSchwere = 6; 
          }; 
        if ( intThisUnterNummer != -1 && intThisUnterNummer != antwort.intGetUnterNummer() ) 
          {
            intSchwere = 7; 
          }; 
        if ( strThisRowkey != null && !strThisRowkey.equals(antwort.strGetRowkey()) ) 
          {
            intSchwere = 8; 
          }; 
        // Non-data answers change neither the data count nor any answer numbers.
        intThisAnzahlAntworten++;
        chrThisLastKenner = antwort.chrGetAntwortKenner();
      }
      addElement(antwort);
    }

    // Strict comparison: with equal severity, the earliest answer stays the maximum.
    if ( intThisMaxSchwere < intSchwere) 
    {
      intThisMaxSchwere = intSchwere;
      objThisMaxSchwere = antwort;
    }

    if ( intThisAktBlock != intThisUnterNummer ) 
    {
      intThisAktBlock = intThisUnterNummer;
      intThisMaxSchwereAktBlock = -99;
      objThisMaxSchwereAktBlock = null;
    }
    
    if ( intThisMaxSchwereAktBlock < intSchwere ) 
    {
      intThisMaxSchwereAktBlock = intSchwere;
      objThisMaxSchwereAktBlock = antwort;
    }
  }

  
  /**
   * True once a non-data answer with a marker other than '%' was added; data answers never change
   * this.
   */
  public final boolean blnAntwortenAbgeschlossen() 
  {
    return chrThisLastKenner!='%';
  }

  
  public final int intGetHauptNummer() 
  {
    return intThisHauptNummer;
  }

  
  public final int intGetUnterNummer() 
  {
    return intThisUnterNummer;
  }

  
  public final String strGetRowkey() 
  {
    return strThisRowkey;
  }

  /**
   * Changes the values stamped on later data answers and starts a new block with an empty maximum;
   * stored answers and the overall maximum stay as they are.
   */
  public final void voidSetUnterNummerRowkey(int intThisUnterNummer, String strThisRowkey) 
  {
    this.intThisUnterNummer = intThisUnterNummer; 
    this.strThisRowkey = strThisRowkey;
    intThisAktBlock = intThisUnterNummer;
    intThisMaxSchwereAktBlock = -99;
    objThisMaxSchwereAktBlock = null;
  }

  
  public final int intGetAnzahl() 
  {
    return intThisAnzahlAntworten;
  }

  
  public final int intGetMaxSchwere() 
  {
    return intThisMaxSchwere;
  }

  
  public final int intGetMaxSchwereAktBlock() 
  {
    return intThisMaxSchwereAktBlock;
  }

  
  public final HitAntwort objGetMaxSchwere() 
  {
    return objThisMaxSchwere;
  }

  
  public final HitAntwort objGetMaxSchwereAktBlock() 
  {
    return objThisMaxSchwereAktBlock;
  }


  /**
   * Returns null instead of throwing for an index outside the list or for an element that is not a
   * HitAntwort.
   */
  public final HitAntwort objGetAntwortAt(int intIndex) 
  {
    try 
    {
      return (HitAntwort)elementAt(intIndex);
    } 
    catch (Exception e) 
    {
      return null;
    }
  }


  /**
   * Adds each element through voidAddAntwort in order, so numbering and checks match single adds;
   * a null vector adds nothing.
   */
  public void voidAddVector(HitAntwortVector vector, boolean blnDaten) 
  {
    if ( vector != null ) 
    {
      for (int i=0; i<vector.size(); ++i) 
      {
        voidAddAntwort(vector.elementAt(i), blnDaten);
      }
    }
  }


  /**
   * Joins the answers with CRLF and no trailing separator; an empty list gives "".
   */
  public String toStringWithNewline(boolean blnMitKenner) 
  {
    if ( intThisAnzahlAntworten < 1 ) 
    {
      return "";
    }
    HitAntwort antwort = (HitAntwort)elementAt(0);
    StringBuffer buffer = new StringBuffer(antwort.toString(blnMitKenner));
    for (int i=1; i<intThisAnzahlAntworten; ++i) 
    {
      antwort = (HitAntwort)elementAt(i);
      buffer.append("\r\n").append( antwort.toString(blnMitKenner) );
    }
    return buffer.toString();
  }

  
  /**
   * Each answer code is converted by HitHelpers.sstrToString and the results are joined with ';';
   * an empty list gives "".
   */
  public String strPlausinummer2CsvString() 
  {
    if ( intThisAnzahlAntworten < 1 ) 
    {
      return "";
    }
    StringBuffer buffer;
    {
      HitAntwort antwort = (HitAntwort)elementAt(0);
      buffer = new StringBuffer( HitHelpers.sstrToString( antwort.intGetAntwortCode() ) );
    }
    for (int i=1; i<intThisAnzahlAntworten; ++i) 
    {
      HitAntwort antwort = (HitAntwort)elementAt(i);
      buffer.append(';').append( HitHelpers.sstrToString( antwort.intGetAntwortCode() ) );
    }
    return buffer.toString();
  }


  /**
   * The array length equals intGetAnzahl; an empty list gives a zero-length array.
   */
  public int[] aintPlausinummer2Array() 
  {
    int[] codes = new int[intThisAnzahlAntworten];
    for (int i=0; i<intThisAnzahlAntworten; ++i) 
    {
      HitAntwort antwort = (HitAntwort)elementAt(i);
      codes[i] = antwort.intGetAntwortCode();
    }
    return codes;
  } 


  public Vector objPlausinummer2StringVector() 
  {
    Vector vector = new Vector();
    for (int i=0; i<intThisAnzahlAntworten; ++i) 
    {
      HitAntwort antwort = (HitAntwort)elementAt(i);
      vector.addElement( HitHelpers.sstrToString(antwort.intGetAntwortCode()) );
    }
    return vector;
  } 


  public String strFehlerschwere2CsvString() 
  {
    if ( intThisAnzahlAntworten < 1 ) 
    {
      return "";
    }
    StringBuffer buffer;
    {
      HitAntwort antwort = (HitAntwort)elementAt(0);
      buffer = new StringBuffer( HitHelpers.sstrToString( antwort.intGetAntwortSchwere() ) );
    }
    for (int i=1; i<intThisAnzahlAntworten; ++i) 
    {
      HitAntwort antwort = (HitAntwort)elementAt(i);
      buffer.append(';').append( HitHelpers.sstrToString( antwort.intGetAntwortSchwere() ) );
    }
    return buffer.toString();
  } 


  /**
   * Renders indices intVon to intBis inclusive, capped at the last answer; only the answers after
   * the first go through sstrKuerzen with intLaenge. Example: with 5 answers, intVon=2 and
   * intBis=10 give answers 2, 3 and 4; intBis below intVon gives answer intVon alone; an intVon
   * out of range gives "".
   */
  public String toStringWithNewline(boolean blnMitKenner, int intVon, int intBis, int intLaenge) 
  {
    if ( intThisAnzahlAntworten < 1 || intVon < 0 || intVon >= intThisAnzahlAntworten ) 
    {
      return "";
    }
    HitAntwort antwort = (HitAntwort)elementAt(intVon);
    StringBuffer buffer = new StringBuffer(antwort.toString(blnMitKenner));
    for (int i=intVon+1; i<=intBis && i<intThisAnzahlAntworten; ++i) 
    {
      antwort = (HitAntwort)elementAt(i);
      buffer.append("\r\n").append( HitHelpers.sstrKuerzen(antwort.toString(blnMitKenner),intLaenge,1) );
    }
    return buffer.toString();
  } 

}
