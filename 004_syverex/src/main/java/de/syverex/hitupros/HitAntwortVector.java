/*
 * Typed vector of answers with helpers for severity maxima, lookup and removal by plausi constant,
 * and several duplicate-aware ways of adding. Plausi constants are translated by
 * HitPlausi.sintGetPlausiNrForConst and compared with each answer's code. The unique adders treat
 * two answers as equal when code, text, message and CSV field name match; on a match they either
 * replace, skip, or skip when an answer for the same field is at least as severe by category.
 * toStringWithDelimiter renders the vector in one of four formats, and the HitBefehl methods add
 * or drop hints according to the command's force flags.
 */
package de.syverex.hitupros;

import java.util.Vector;

public class HitAntwortVector extends Vector<HitAntwort> 
{
  private HitAntwort antwortAt(int intIndex) 
  {
    return elementAt(intIndex);
  }


  /**
   * Returns -99 for an empty vector, otherwise the highest severity.
   */
  public final int intGetMaxSchwere() 
  {
    int intMax = -99;
    int intGefunden;
    for (int i=0; i<size(); ++i) 
    {
      if ( (intGefunden=antwortAt(i).intGetAntwortSchwere()) > intMax ) 
      {
        intMax = intGefunden;
      } 
    } 
    return intMax;
  } 


  /**
   * Only answers for which blnIsFeldBetroffen is true count; the result is -99 when none does.
   */
  public final int intGetMaxSchwere(String strFeld) 
  {
    int intMax = -99;
    int intGefunden;
    for (int i=0; i<size(); ++i) 
    {
      HitAntwort antwort = antwortAt(i);
      if ( (intGefunden=antwort.intGetAntwortSchwere()) > intMax && antwort.blnIsFeldBetroffen(strFeld) ) 
      {
        intMax = intGefunden;
      } 
    } 
    return intMax;
  } 


  /**
   * Stops at the first answer whose code equals the plausi number for the constant.
   */
  public final boolean blnExistPlausi(int intConst) 
  {
    boolean blnExist=false;
    int sintGetPlausiNrForConst = HitPlausi.sintGetPlausiNrForConst(intConst);
    for (int i=0; i<size() && !blnExist; ++i) 
    {
      blnExist = antwortAt(i).intGetAntwortCode() == sintGetPlausiNrForConst;
    } 
    return blnExist;
  } 


   /**
    * Null answers are dropped instead of stored.
    */
   public void voidAddElement(HitAntwort antwort) 
   {
     if ( antwort != null ) 
     {
       addElement(antwort);
     }
   }


   /**
    * Runs from the end so that removing index i does not shift answers still to be checked; every
    * matching answer is removed.
    */
   public final void voidRemovePlausi(int intConst) 
   {
     int sintGetPlausiNrForConst = HitPlausi.sintGetPlausiNrForConst(intConst);
     for (int i=size()-1; i>=0; --i) 
     {
       if ( antwortAt(i).intGetAntwortCode() == sintGetPlausiNrForConst ) 
       {
         remove(i);
       }
     }
   }


   /**
    * Compares the text as well.
    */
   public void voidAddElementUnique(HitAntwort antwort) 
   {
     voidAddElementUnique(antwort, true);
   }


   /**
    * With blnMitText false the text is ignored. On a match the new answer replaces the first equal
    * one at its position, so the newest object wins; otherwise it is appended. A null answer adds
    * nothing.
    */
   public void voidAddElementUnique(HitAntwort antwort, boolean blnMitText) 
   {
     if ( antwort != null ) 
     {
       boolean blnGefunden=false;
       int iSize = size();
       for (int i=0; i<iSize && !blnGefunden; ++i) 
       {
         HitAntwort antwortTemp = antwortAt(i);
         if ( antwort.intGetAntwortCode() == antwortTemp.intGetAntwortCode() 
           && 
             ( antwort.strGetAntwortTextHK(true,'\0').equals( antwortTemp.strGetAntwortTextHK(true,'\0') ) 
             || !blnMitText 
             ) 
           && antwort.strGetMeldung().equals( antwortTemp.strGetMeldung() ) 
           && antwort.strGetFeldnameCsv(false).equals( antwortTemp.strGetFeldnameCsv(false) ) 
         ) 
         {
           setElementAt(antwort, i);
           blnGefunden=true;
         }
       }
       if ( ! blnGefunden ) 
       {
         addElement(antwort);
       }
     }
   }


  /**
   * Never replaces. The answer is dropped if an equal one exists, or if any answer for the same
   * CSV field has a severity category at least as high. Example: an existing category 2 entry for
   * a field blocks a new category 1 or 2 entry, but a category 3 entry is appended next to it.
   */
  public void voidAddElementUniqueField(HitAntwort antwort) 
  {
    if ( antwort != null ) 
    {
      boolean blnGefunden=false;
      int iSize = size();
      for (int i=0; i<iSize && !blnGefunden; ++i) 
      {
        HitAntwort antwortTemp = antwortAt(i);
        if ( antwort.intGetAntwortCode() == antwortTemp.intGetAntwortCode() 
          && antwort.strGetAntwortTextHK(true,'\0').equals( antwortTemp.strGetAntwortTextHK(true,'\0') ) 
          && antwort.strGetMeldung().equals( antwortTemp.strGetMeldung() ) 
          && antwort.strGetFeldnameCsv(false).equals( antwortTemp.strGetFeldnameCsv(false) ) 
        ) 
        {
          blnGefunden=true;
        }
        else 
        {
          if (   antwort.intGetAntwortSchwereKategorie() 
                 <= antwortTemp.intGetAntwortSchwereKategorie() 
                 && antwort.strGetFeldnameCsv(false).equals( antwortTemp.strGetFeldnameCsv(false) ) 
               ) 
          {
            blnGefunden=true;
          }
        }
      }
      if ( ! blnGefunden ) 
      {
        addElement(antwort);
      }
    }
  }


   /**
    * Adding a vector to itself throws, because the loop bound size() would grow with each add and
    * never be reached; otherwise elements are appended without checks.
    */
   public void voidAddVector(HitAntwortVector vector) throws RuntimeException 
   {
     if ( vector != null ) 
     {
       if (this == vector) 
       { 
         throw new RuntimeException();
       }
       for (int i=0; i<vector.size(); ++i) 
       {
         addElement( vector.antwortAt(i) );
       }
     }
   }


   /**
    * Null elements are skipped. Size is re-read for each source element, so answers already added
    * from the same source take part in later comparisons, and duplicates inside the source
    * collapse too.
    */
   public void voidAddVectorUnique(HitAntwortVector vector) throws RuntimeException 
   {
     if ( vector != null ) 
     {
       if (this == vector) 
       { 
         throw new RuntimeException();
       }
       for (int i=0; i<vector.size(); ++i) 
       {
         HitAntwort antwort = vector.antwortAt(i);
         if ( antwort != null ) 
         {
           boolean blnGefunden=false;
           int iSize = size();
           for (int j=0; j<iSize && !blnGefunden; ++j) 
           {
             HitAntwort antwortTemp = antwortAt(j);
             if ( antwort.intGetAntwortCode() == antwortTemp.intGetAntwortCode() 
               && antwort.strGetAntwortTextHK(true,'\0').equals( antwortTemp.strGetAntwortTextHK(true,'\0') ) 
               && antwort.strGetMeldung().equals( antwortTemp.strGetMeldung() ) 
               && antwort.strGetFeldnameCsv(false).equals( antwortTemp.strGetFeldnameCsv(false) ) 
             ) 
             {
               blnGefunden=true;
             }
           }
           if ( ! blnGefunden ) 
           {
             addElement(antwort);
           }
         }
       }
     }
   }


   public String toStringWithDelimiter(int intFormat, String strDelimiter, boolean blnMitText, char chrQuote) 
   {
     return toStringWithDelimiter(intFormat, strDelimiter, blnMitText, chrQuote, -1);
   }

   
   /**
    * The quote character is '\0' with text and '"' without; the minimum severity is -1.
    */
   public String toStringWithDelimiter(int intFormat, String strDelimiter, boolean blnMitText) 
   {
     return toStringWithDelimiter(intFormat, strDelimiter, blnMitText, blnMitText?'\0':'"', -1);
   }


   /**
    * An answer below intMinSchwere writes nothing but still gets its delimiter, so it leaves an
    * empty field. Example: severities 1 and 3 with minimum 2 in format 1 give ';' followed by the
    * second code. An empty vector gives "", and a format other than 1 to 4 writes only delimiters.
    */
   public String toStringWithDelimiter(int intFormat, String strDelimiter, boolean blnMitText, char chrQuote, int intMinSchwere) 
   {
     if ( size() < 1 ) 
     {
       return "";
     }
     StringBuffer buffer = new StringBuffer(1024);
     for (int i=0; i<size(); ++i) 
     {
       HitAntwort antwort = antwortAt(i);
       if ( i > 0 ) 
       {
         buffer.append(strDelimiter);
       }
       int intGetAntwortSchwere;
       
       if ( (intGetAntwortSchwere = antwort.intGetAntwortSchwere()) >= intMinSchwere ) 
       {switch ( intFormat ) 
       {
       case 1: // Plausinummer
         {
           buffer.append( antwort.intGetAntwortCode() );
           break;
         }
         case 2: // Antworttext
         {
           buffer.append( antwort.strGetAntwortTextHK(blnMitText,chrQuote) );
           break;
         }
         case 3: // Text mit Plausinummer
         {
           buffer.append( antwort.strGetAntwortTextHK(blnMitText,chrQuote) ).append( '(' )
                 .append( antwort.intGetAntwortCode() ).append( ')' );
           break;
         }
         case 4: // Text mit Fehlerschwere und Plausinummer
         {
           // The answer's severity is used as the index into ascstrSchwereText.
           buffer.append( antwort.strGetAntwortTextHK(blnMitText,chrQuote) ).append( '(' )
                 .append( HitAntwort.ascstrSchwereText[intGetAntwortSchwere] ).append( ':' )
                 .append( antwort.intGetAntwortCode() ).append( ')' );
           break;
         }
       }
     } 
   } 
   return buffer.toString();
 } 

 /**
  * blnZusatz defaults to true.
  */
 public void voidAddHinweisOrNachfrageUnique(HitBefehl befehl,
                          int intPlausiNrExakt, int intPlausiNr,
                          String strMeldung, String strFeldname,
                          boolean blnTextVergleich) 
 {
   voidAddHinweisOrNachfrageUnique(befehl,
                          intPlausiNrExakt, intPlausiNr, 
                          strMeldung, strFeldname,
                          blnTextVergleich,
                          true);
 }


 /**
  * Chooses the code to add. If the command does not force intPlausiNr, that number is used. If it
  * forces it and also exactly forces intPlausiNrExakt, the code is -1 and nothing is added.
  * Otherwise intPlausiNrExakt is used. The new answer goes through voidAddElementUnique, with
  * blnTextVergleich controlling the text check.
  */
 public void voidAddHinweisOrNachfrageUnique(HitBefehl befehl,
                          int intPlausiNrExakt, int intPlausiNr,
                          String strMeldung, String strFeldname,
                          boolean blnTextVergleich,
                          boolean blnZusatz) 
 {
     int intAntwortCode = befehl.blnGetForce(intPlausiNr) ? (befehl.blnGetForceExact(intPlausiNrExakt) ? -1 : intPlausiNrExakt) : intPlausiNr;
     if (intAntwortCode > -1) 
     {
       voidAddElementUnique(new HitAntwort(intAntwortCode, strMeldung, strFeldname, blnZusatz), blnTextVergleich);
     }
 }


 /**
  * Runs backwards so removals do not disturb indices still to be visited; only severity-1 answers
  * whose plausi index is exactly forced are removed.
  */
 public void voidRemoveUnwantedHinweise(HitBefehl befehl) 
 {
   for (int i=size()-1; i>=0; --i) 
   {
     HitAntwort antwort = antwortAt(i);
     int intThisAntwortPlsIdx = antwort.intThisAntwortPlsIdx();
     // Schwere 1: Hinweis
     if (antwort.intGetAntwortSchwere()==1) 
     {
       if (befehl.blnGetForceExact(intThisAntwortPlsIdx)) 
       {
         // Removes by object, meaning the first element equal to this answer.
         remove(antwort);
       }
     }
   }
 }

 /**
  * Applies the field rename to each stored answer in place.
  */
 public void voidReplaceFeld(String strAlt, String strNeu) 
 {
   for (HitAntwort antwort : this) {
   	 antwort.voidReplaceFeld(strAlt, strNeu);
   }
 }
}
