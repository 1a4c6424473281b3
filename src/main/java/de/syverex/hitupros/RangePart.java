/*
 * Classifies one field's selection input into a range type and renders it as display text, as an
 * SQL condition and as bind values. A caller constructs it with the field's format code and raw
 * token, feeds the token pieces one by one into voidProcessToken, then calls voidProcessFinal
 * once, which sets intThisRangeTyp from the collected operators and values. After that,
 * strToSqlPart, voidAddParmVal, strToString and the vector-collecting methods all switch on
 * intThisRangeTyp and read the same left/right fields. With blnMitWerten false, strToSqlPart
 * writes one "?" per bind value, and voidAddParmVal must then add the values in the same order,
 * including the same timestamp bound choices for format 6.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Erkennt Bereiche aus Operatoren, Bereichsmarken, Platzhaltern in Vergleichen etc.
 */
public class RangePart
{
   /**
    * Result codes for intThisRangeTyp; scintRangeIdle means voidProcessFinal has not run yet, and
    * every other value is set there.
    */
   public static final int   
      scintRangeIdle         =-1,  //0xFFFFFFFF
      scintRangeEmpty        = 0,
      scintRangeNoOp         = 1,
      scintRangeEq           = 2,
      scintRangeGreater      = 3,
      scintRangeLesser       = 4,
      scintRangeBw           = 5,
      scintRangeExtended     = 6,
      scintRangeLikeStr      = 7,
      scintRangeLikeTs       = 8,
      scintRangeColl         = 9,  //# Hit-Kollektion
      scintRangeCollN        =10,  //#n Hit-Kollektion (Nicht-in-Vergleich)
      scintRangeError        =99;
   
   /**
    * Starts as Idle; voidProcessFinal throws unless it is still Idle, so classification can run
    * only once per instance.
    */
   public int   intThisRangeTyp=scintRangeIdle;
   public static final char scchrEHK ='\'';
   public static final char scchrDHK ='"';
   public static final String scstrEHK ="\'";
   public static final String scstrDHK ="\"";
   public static final String scstr2xEHK="''";

   /**
    * Format code of the field; it picks the Java type in objGetVal (0/10 String, 1/8/9 BigDecimal,
    * 2/3/7 Integer, 4 Time, 5 Date, 6 Timestamp2) and whether strings are uppercased for SQL.
    */
   public int      intThisFormat;
   public String   strThisTokenAll;
   public String   strThisFldName;
   public String   strThisFldBez;
   public String   strThisCodeset;
   /**
    * Operator class of the last operator token, 1 for the lower side or 2 for the upper side; -1
    * until the first operator, and a following bare value goes to the right side only when this is
    * 2.
    */
   public int      intThisLastEvent=-1;
   /**
    * Operator codes for each side, 0 meaning no operator; repeated operators on one side are
    * merged through RangeOperatorLookup.sintGetOperatorKombi.
    */
   public int      intThisOpLeft=0;
   public int      intThisOpRight=0;
   /**
    * Int values are the texts converted and written to SQL; Ext values are what the user typed and
    * are used in messages and display.
    */
   public String   strThisValIntLeft=null;
   public String   strThisValExtLeft=null;
   public String   strThisValIntRight=null;
   public String   strThisValExtRight=null;

   /**
    * Stores the context only; no parsing happens until voidProcessToken is called.
    */
   public RangePart(int intFormatVal,String strToken,String strFldName,String strBez,String strCodeset)
   {
      intThisFormat=intFormatVal;
      strThisTokenAll=strToken;
      strThisFldName=strFldName;
      strThisFldBez=strBez;
      strThisCodeset=strCodeset;
   }
   
   //vergleicht den linken mit dem rechten Wert
   private int intCompareLeftRight()throws HitException
   {
      // Both sides are converted by objGetVal, so a number text that cannot be parsed throws here,
      // and a null from a failed date or time conversion makes the compareTo call throw;
      // voidProcessFinal's catch receives either.
      int intCompare=0;
      Object objLeft=objGetValLeft();
      Object objRight=objGetValRight();
      // The cast in each case matches the type objGetVal produced for the same format code, so
      // both switches must list the same codes.
      switch (intThisFormat)
      {
         case 0:
         case 10:
            intCompare=((String)objLeft).compareTo((String)objRight);
            break;
         case 1:
         case 8:
         case 9:
            intCompare=((BigDecimal)objLeft).compareTo((BigDecimal)objRight);
            break;
         case 2:
         case 3:
         case 7:
            intCompare=((Integer)objLeft).compareTo((Integer)objRight);
            break;
         case 4:
            intCompare=((Time)objLeft).compareTo((Time)objRight);
            break;
         case 5:
            intCompare=((Date)objLeft).compareTo((Date)objRight);
            break;
         case 6:
            // For timestamps the comparison uses the Ug timestamp of each side.
            Timestamp2 tsLeft=(Timestamp2)objLeft;
            Timestamp2 tsRight=(Timestamp2)objRight;
            intCompare=tsLeft.objThisTimestampUg.compareTo(tsRight.objThisTimestampUg);
            if (intCompare!=tsLeft.objThisTimestampUg.compareTo(tsRight.objThisTimestampUg))
            {
               intCompare=tsLeft.objThisTimestampUg.compareTo(tsRight.objThisTimestampOg);
            }
            break;
         default:
            throw new HitException("Systemfehler in RangePart.objGetVal: Format="+intThisFormat);
      } //switch      
      return intCompare;
   }

   //throws RuntimeException
   private Object objGetVal(String strVal)throws HitException
   {
      // A null text gives a null object for every format, without looking at the format code.
      Object objRet=null;
      if (strVal!=null)
      {
         switch (intThisFormat)
         {
            case 0:
            case 10:
               objRet=strVal;
               break;
            case 1:
            case 8:
            case 9:
               // BigDecimal and Integer.valueOf throw NumberFormatException for malformed text;
               // these escape as runtime exceptions rather than HitException.
               objRet=new BigDecimal(strVal);
               break;
            case 2:
            case 3:
            case 7:
               objRet=Integer.valueOf(strVal);
               break;
            case 4:
               objRet=sobjToTime(strVal);
               break;
            case 5:
               objRet=sobjToDate(strVal);
               break;
            case 6:
               objRet=sobjToTimestamp2(strVal);
               break;
            default:
               throw new HitException("Systemfehler in RangePart.objGetVal: Format="+intThisFormat);
         } //switch
      } //if
      return objRet;
   }

   /**
    * The held object is rebuilt from strThisValIntRight via objGetVal whenever that text differs
    * from strValIntRightLast; otherwise the object held from before is returned.
    */
   private String strValIntRightLast=null;
   private Object objValIntRight=null;
   public Object objGetValRight()throws HitException
   {
      // A null text also clears the held object, so a later call cannot return a value from an
      // earlier text.
      if (strThisValIntRight==null)
      {
         objValIntRight=null;
      }
      else if(strThisValIntRight.equals(strValIntRightLast)==false)
      {
         //throws RuntimeException
         objValIntRight=objGetVal(strThisValIntRight);
      }
      return objValIntRight;
   }

   private String strValIntLeftLast=null;
   private Object objValIntLeft=null;
   /**
    * Same scheme as objGetValRight, applied to strThisValIntLeft and its own held fields.
    */
   public Object objGetValLeft()throws HitException
   {
      if (strThisValIntLeft==null)
      {
         objValIntLeft=null;
      }
      else if(strThisValIntLeft.equals(strValIntLeftLast)==false)
      {
         //throws RuntimeException
         objValIntLeft=objGetVal(strThisValIntLeft);
      }
      return objValIntLeft;
   }

   /**
    * Returns null on empty text, when the short-date parser returns 1, or on any exception, so
    * callers must handle null.
    */
   public static Date sobjToDate(String strDate)
   {
      try
      {
         if (strDate.length()==0) return null;
         // The date object is created first and then filled in place by the parser.
         Date sqdt=HitSimpleDTS.sobjSqlDate(98,0,1);
         if (HitSimpleDTS.sintStrToSqlDateKurz(strDate,sqdt,-3)==1) return null;
         return sqdt;
      }
      catch(Exception exIgno){}
      return null;
   }
   
   public static Time sobjToTime(String strTime)
   {
      try
      {
         if (strTime.length()==0) return null;
         // The Time is filled in place; the parser's return code is not checked, so only an
         // exception makes this return null.
         Time sqtm=new Time(0,0,0);
         HitSimpleDTS.sintStrToSqlTime(strTime,sqtm);
         return sqtm;
      }
      catch(Exception exIgno){}
      return null;
   }
   
   public static Timestamp2 sobjToTimestamp2(String strTs)
   {
      try
      {
         if (strTs.length()==0) return null;
         // Two timestamps are filled from the same text, with third argument 0 for Ug and 9 for
         // Og; strToSqlPart uses them as the two ends of a between for wildcard timestamps.
         Timestamp tsUg=HitSimpleDTS.sobjSqlTimestamp(0L);
         Timestamp tsOg=HitSimpleDTS.sobjSqlTimestamp(0L);
         HitSimpleDTS.sintStrToSqlTimeStamp(strTs,tsUg,0,false);
         HitSimpleDTS.sintStrToSqlTimeStamp(strTs,tsOg,9,false);
         return new Timestamp2(tsUg,tsOg);
      }
      catch(Exception exIgno){}
      return null;
   }

   
   /**
    * Delegates to ExtendedInput with format and codeset; a result above 0 lets voidProcessFinal
    * ignore bound-order errors and drives the checks in voidAddPlatzhalter.
    */
   public int intGetSpezielleBehandlung()
   {
      return ExtendedInput.sintGetSpezielleBehandlung(intThisFormat,strThisCodeset);
   }
   
   public void voidProcessToken(String strIntVal,String strExtVal,int intLeftIntRight0RightExt1,boolean blnAlleSpalten) throws HitException
   {
      // The branches are tried in order: clear the left value, take the whole token as one numeric
      // value, take the whole token as one string value, parse operators or values, and finally
      // store a plain value on the side chosen by intThisLastEvent.
      if ( intLeftIntRight0RightExt1==1 && strIntVal==null)
      {
         // With flag 1 and a null internal value, the left value pair is overwritten with null,
         // whatever was stored before.
         strThisValIntLeft=strIntVal;
         strThisValExtLeft=strExtVal;
      }
      else if ((   intThisFormat==1
                || intThisFormat==2
                || intThisFormat==3
                || intThisFormat==8
                || intThisFormat==9)
               && strThisCodeset!=null
               && strThisCodeset.length() >0
               && strIntVal!=null
               && strIntVal.equals(strThisTokenAll.trim())
               && strIntVal.indexOf(' ')<0
               && RangeOperatorLookup.sblnHasCharOpKurz(strIntVal)==false)
      {
         // Numeric formats with a codeset take the complete trimmed token as a single left value
         // when it has no space and no short operator character, so it never reaches operator
         // parsing.
         strThisValIntLeft=strIntVal;
         strThisValExtLeft=strExtVal;
      }
      else if ((   intThisFormat==0
                || intThisFormat==10)
               && strIntVal!=null
               && strIntVal.equals(strStripHK(strThisTokenAll.trim()))
               && RangeOperatorLookup.sintGetOpKurz(strIntVal,false)==0)
      {
         // String formats take the value as a single left value when it equals the whole token
         // with its enclosing quotes removed and is not a short operator.
         strThisValIntLeft=strIntVal;
         strThisValExtLeft=strExtVal;
      }
      else if (intLeftIntRight0RightExt1==0)
      {
         // Flag 0 means the text may still be an operator or several space-separated items.
         String strVal=strIntVal.trim();
         //Operator oder Wert ???
         int intOpKlasse=RangeOperatorLookup.sintGetOperator(strVal,blnAlleSpalten);
         // sintGetOperator returns 0 for text that is not an operator; any other value is the
         // operator code used below.
         if (intOpKlasse==0)
         {
            //kein Operator: Token in Einzelwerte zerlegen
            Vector vecWerte=new CsvTokenizer(strVal,' ').aobjGetStringVector();
            int intAnzWerte=vecWerte.size();
            // A single item that is no operator cannot be split further, so it is rejected; only
            // two or more items continue.
            if (intAnzWerte<=1) throw new HitException("Angabe unbekannt, Wert oder Vergleichsoperator="+strVal);
            //rekursiv weitersplitten, bis nur noch EIN Wert bleibt
            for (int intW=0;intW<intAnzWerte;intW++)
            {
               String strWert=(String)vecWerte.elementAt(intW);
               // Empty items from repeated spaces are skipped; each remaining item is passed back
               // with flag 0 and the same blnAlleSpalten.
               if (strWert.length() >0) voidProcessToken(strWert,strWert,0,blnAlleSpalten);
            }
         }
         else //intOpKlasse!=0 -> Operator
         {
            if (intOpKlasse==12||intOpKlasse==13)
            {
               // Codes 12 and 13 depend on position: before any value they become 3 or 2, after a
               // value they become 6 or 5.
               if (strThisValIntLeft==null&&strThisValIntRight==null)
               {
                  if (intOpKlasse==12)
                  {
                     intOpKlasse=3;
                  }
                  else
                  {
                     intOpKlasse=2;
                  }
               }
               else
               {
                  if (intOpKlasse==12)
                  {
                     intOpKlasse=6;
                  }
                  else
                  {
                     intOpKlasse=5;
                  }
                  
                  //bisheriger Wert wird zur Obergrenze
                  if (strThisValIntRight==null)
                  {
                     // When only a left value exists, it is moved to the right slot, so for "value
                     // op" input the earlier value becomes the upper bound and the left slot is
                     // free again.
                     strThisValIntRight=strThisValIntLeft;
                     strThisValExtRight=strThisValExtLeft;
                     strThisValIntLeft=null;
                     strThisValExtLeft=null;
                  }
               }
            } //Grenze ???
            
            // The class decides the side: 1 for the lower (left) operator, 2 for the upper (right)
            // operator, 0 for an operator that continues the previous one.
            int intOpOrig=RangeOperatorLookup.sintGetOperatorClass(intOpKlasse);
            //Folgeoperator ???
            if (intOpOrig==0)
            {
               if (intThisLastEvent==-1)
               {
                  // A continuing operator with no previous operator is treated as a lower-side
                  // operator.
                  intOpOrig=1;
               }
               else
               {
                  intOpOrig=intThisLastEvent;
               }
            }
            
            switch (intOpOrig)
            {
            case 1:
               if (intThisOpLeft==0)
               {
                  //erster (oder einziger) linker Operator
                  intThisOpLeft=intOpKlasse;
               }
               else
               {
                  // A second operator on the same side is merged with the first; the lookup
                  // returns -1 when the two cannot be combined, which is reported as
                  // contradictory.
                  intThisOpLeft=RangeOperatorLookup.sintGetOperatorKombi(intThisOpLeft,intOpKlasse);
                  if (intThisOpLeft==-1) throw new HitException("Angabe für Untergrenze widersprüchlich, Vergleichsoperator="+strVal);
               }
               break;
            case 2:
               if (intThisOpRight==0)
               {
                  //erster (oder einziger) rechter Operator
                  intThisOpRight=intOpKlasse;
               }
               else
               {
                  intThisOpRight=RangeOperatorLookup.sintGetOperatorKombi(intThisOpRight,intOpKlasse);
                  if (intThisOpRight==-1) throw new HitException("Angabe für Obergrenze widersprüchlich, Vergleichsoperator="+strVal);
               }
               break;
            
            default:
               throw new HitException("Systemfehler voidProcessToken Event:"+intOpOrig+", Token="+strVal);
            }
            // Remembered so that a following plain value, or a following continuing operator, goes
            // to the same side.
            intThisLastEvent=intOpOrig;
         } //else (=intOpKlasse!=0)
      }
      else if (intThisLastEvent==2)
      {
         // After an upper-side operator the value is the upper bound; a second value there is
         // rejected instead of overwriting.
         if (strThisValIntRight !=null) throw new HitException("Angabe für Obergrenze mehrfach, Vergleichswert="+strExtVal);
         strThisValIntRight=strIntVal;
         strThisValExtRight=strExtVal;
      }
      else
      {
         // Otherwise the value is the lower bound, again accepted only once.
         if (strThisValIntLeft!=null) throw new HitException("Angabe für Untergrenze mehrfach, Vergleichswert="+strExtVal);
         strThisValIntLeft=strIntVal;
         strThisValExtLeft=strExtVal;
      }
   } //voidProcessToken()
   
   //entfernt umschließende Hochkommas
   private String strStripHK(String strVal)
   {
      // When the first character is a single or double quote, the first and last characters are
      // removed, e.g. 'abc' gives abc; the last character is not checked.
      if (strVal!=null&&strVal.length()>0)
      {
         switch (strVal.charAt(0))
         {
         case scchrDHK:
         case scchrEHK:
            strVal=strVal.substring(1,strVal.length()-1);
            break;
         } //switch
      }
      return strVal;
   }
   
   public void voidProcessFinal()throws HitException
   {
      // Guards against a second call; intThisRangeTyp is set exactly once below or an exception is
      // thrown.
      if (intThisRangeTyp!=scintRangeIdle)
      {
         throw new HitException("Auswahlangabe fehlerhaft, Systemfehler in ZDB.ProcessFinal (1).");
      }
      // A timestamp value containing '*' with no upper operator and a left operator of 0 or 9
      // becomes a wildcard timestamp range, checked before every other case.
      if (intThisOpRight==0
         &&(intThisOpLeft==0||intThisOpLeft==9)
         &&intThisFormat==6
         &&strThisValExtLeft!=null
         &&strThisValExtLeft.indexOf('*')>=0)
      {
         intThisRangeTyp=scintRangeLikeTs;
      }
      else if (intThisOpLeft==16)
      {
         // Left operator codes 16 and 17 select the collection types regardless of the values
         // present.
         intThisRangeTyp=scintRangeColl;    //#
      }
      else if (intThisOpLeft==17)
      {
         intThisRangeTyp=scintRangeCollN;   //#n
      }
      else if (intThisOpLeft ==0) //kein  Operator vorn
      {
         // No left operator and no left value: an empty input gives scintRangeEmpty, an upper
         // value needs an upper operator to become scintRangeLesser.
         if (strThisValIntLeft==null)
         {
            //kein Wert, kein Operator-Links
            if (intThisOpRight ==0)
            {
               if (strThisValIntRight!=null)
               {
                  // Several error paths set 99 directly; that is the same number as
                  // scintRangeError.
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, nur Obergrenze gegeben.");
               }
               intThisRangeTyp=0;
            }
            else
            {
               //nur Obergrenze mit Operator
               if (strThisValIntRight==null)
               {
                  intThisRangeTyp=scintRangeError;
                  throw new HitException("Auswahlangabe fehlerhaft, nur oberer Operator gegeben.");
               }
               intThisRangeTyp=scintRangeLesser;
            }
         }
         else
         {
            //Wert-Links
            if (intThisOpRight==0)
            {
               //kein Operator Rechts
               if (strThisValIntRight!=null)
               {
                  intThisRangeTyp=scintRangeError;
                  throw new HitException("Auswahlangabe fehlerhaft, nur Untergrenze und Obergrenze gegeben, Operator fehlt.");
               }
               
               //jetzt noch entscheiden, ob Wert mit Wildcard oder Einzelwert
               {
                  // A value starting or ending with '*' becomes a like range only when it equals
                  // the whole token; e.g. token "AB*" with value "AB*" gives scintRangeLikeStr,
                  // while value "AB" gives scintRangeNoOp.
                  int intLen=strThisValIntLeft.length();
                  if (intLen >0
                     &&(strThisValIntLeft.charAt(0)=='*'||strThisValIntLeft.charAt(intLen-1)=='*')
                     &&strThisValIntLeft.equals(strThisTokenAll))
                  {
                     intThisRangeTyp=scintRangeLikeStr;  //like(<>)
                  }
                  else
                  {
                     intThisRangeTyp=scintRangeNoOp;
                  }
               }
            }
            else //OpRechts!=0, Wert-Op-Wert
            {
               if (strThisValIntRight==null)
               {
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, nur Untergrenze und oberer Operator gegeben, Obergrenze fehlt.");
               }
               // Value-operator-value input gets left operator 3, so the between conversion below
               // applies when the right operator is 5 or 8.
               intThisOpLeft=3;
               intThisRangeTyp=scintRangeExtended; //x(ug - og) 
            }
         }
      }
      else
      {
         //linker Operator
         if (strThisValIntLeft==null)
         {
            // A left operator without a left value is always an error; the branches only choose
            // the message.
            if (intThisOpRight==0)
            {
               if (strThisValIntRight==null)
               {
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, Vergleichswert fehlt.");
               }
               intThisRangeTyp=99;
               throw new HitException("Auswahlangabe fehlerhaft, Systemfehler in ZDB (2).");
            }
            else
            {
               if (strThisValIntRight==null)
               {
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, Vergleichswerte fehlt.");
               }
               intThisRangeTyp=99;
               throw new HitException("Auswahlangabe fehlerhaft, Untergrenze fehlt oder doppelter Operator.");
            }
         }
         else
         {
            //Operator-Wert-(Op..)
            if (intThisOpRight==0)
            {
               if (strThisValIntRight!=null)
               {
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, oberer Operator fehlt.");
               }
               //Operator-Wert
               if (intThisOpLeft==9)
               {
                  // Left operator 9 gives scintRangeEq; any other left operator with only a left
                  // value gives scintRangeGreater.
                  intThisRangeTyp=scintRangeEq;
               }
               else
               {
                  intThisRangeTyp=scintRangeGreater;
               }
            }
            else //OpRechts!=0 (Op-Wert-Op-Wert)
            {
               if (strThisValIntRight==null)
               {
                  intThisRangeTyp=99;
                  throw new HitException("Auswahlangabe fehlerhaft, Obergrenze fehlt.");
               }
               intThisRangeTyp=scintRangeExtended; //x(ug - og) 
            }
         } //Wert
      } //Operator
      
      // Bound order is checked only when both values exist, using intCompareLeftRight in the
      // field's own type.
      if (strThisValIntLeft!=null&&strThisValIntRight!=null)
      {
         try
         {
            // Any failure here, including the order HitException thrown in this try, lands in the
            // catch: with special handling (above 0) it is dropped, otherwise it is replaced by a
            // general error naming both entered values.
            if (intCompareLeftRight()>0)
            {
               throw new HitException("Angabe für Untergrenze (Wert="+strThisValExtLeft+") größer als Obergrenze (Wert="+strThisValExtRight+")");
            }
         }
         catch(Exception exIgno)
         {
            //bei Sonderbehandlung wird der Fehler ignoriert
            boolean blnErrorAllowed=true;
            if (intGetSpezielleBehandlung()>0)
            {
               blnErrorAllowed=false;
            }
            if (blnErrorAllowed) throw new HitException("Fehler bei Angabe für Untergrenze (Wert="+strThisValExtLeft+") / Obergrenze (Wert="+strThisValExtRight+")");
         }
      }
      //einfache Ober-/Untergrenzen werden zu between
      if (intThisRangeTyp==scintRangeExtended)
      {
         // Only left operator 3 or 7 combined with right operator 5 or 8 turns an extended range
         // into scintRangeBw; every other combination stays extended.
         switch (intThisOpLeft)
         {
            case 3:
            case 7:
               switch (intThisOpRight)
               {
                  case 5:
                  case 8:
                     intThisRangeTyp=scintRangeBw;
                  default:
                     break;
               }
            default:
               break;
         }
      } //if extended
      if (intThisRangeTyp==scintRangeExtended)
      {
      }

   } //voidProcessFinal

   //Textdarstellung des Bereichs
   public String strToString(boolean blnOnlyCompact,boolean blnUseInternalValue,boolean blnWithOperator)
   {
      StringBuffer strBufOut=new StringBuffer();
      Object objLeft,objRight;
      objLeft=objRight=null;
   
      // The flag picks internal or entered values for all cases below.
      String strLeft=(blnUseInternalValue)?strThisValIntLeft:strThisValExtLeft;
      String strRight=(blnUseInternalValue)?strThisValIntRight:strThisValExtRight;
      
      switch (intThisRangeTyp)
      {
      // Null signals that the range was never classified.
      case scintRangeIdle:
         return null;
      case scintRangeEmpty:
         if (strLeft==null)
         {
            // An empty range with no value prints a single NUL character, so the result is never
            // an empty string.
            strBufOut.append((char)0);
         }
         else
         {
            strBufOut.append(strLeft);
         }
         break;
      case scintRangeNoOp:
         strBufOut.append(strLeft);
         break;
         
      case scintRangeEq:
      case scintRangeGreater:
      case scintRangeLikeStr:
         //kein Kurzsymbol: <operator>==wert oder wert
         String strOp=RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
         if (strOp !=null)
         {
            strBufOut.append(strOp);
            strBufOut.append(' ');
         }
         strBufOut.append(strLeft);
         break;
         
      case scintRangeLesser:
         //kein Kurzsymbol: <operator>==wert oder wert
         String strOpKurz2=RangeOperatorLookup.sstrGetOpKurz(intThisOpRight);
         if (strOpKurz2 !=null)
         {
            strBufOut.append(strOpKurz2);
            strBufOut.append(' ');
         }
         strBufOut.append(strRight);
         break;
         
      case scintRangeBw:
         //feststellen, ob kompakte Form erlaubt:
         //- gleiche Länge von Links und rechts
         //- Codeset BNR
         //=> 5432 000000000 bis 5432 999999999 => 5432*
         if (blnOnlyCompact&&intThisFormat==1
            &&strThisCodeset != null
            &&strThisCodeset.equalsIgnoreCase("<BNR>"))
         {
            // Compact form: copy the shared prefix, then require each remaining position to be '0'
            // on the left and '9' on the right (or a space on both); e.g. left "5432000" and right
            // "5432999" give prefix "5432", the tail matches, and "5432*" results.
            int intPosition=0;
            int intLen=0;
            intLen=strLeft.length();
            if (intLen==strRight.length())
            {
               for(intPosition=0;intPosition<intLen;intPosition++)
               {
                  char chrLeft=strLeft.charAt(intPosition);
                  char chrRight=strRight.charAt(intPosition);
                  if (chrLeft!=chrRight) break;
                  strBufOut.append(chrLeft);
               }
               // Continues from where the prefix ended; a position that breaks the rule leaves
               // intPosition below intLen.
               for(;intPosition<intLen;intPosition++)
               {
                  char chrLeft=strLeft.charAt(intPosition);
                  char chrRight=strRight.charAt(intPosition);
                  if (chrLeft!='0'||chrRight!='9')
                  {
                     if (chrLeft!=' '||chrRight!=' ')break;
                  }
               }
               // A broken rule discards the prefix, e.g. "5432100" to "5432999" stops at '1', so
               // the plain "left - right" form below is used; identical values of equal length
               // give the value with no '*'.
               if (intPosition<intLen)
               {
                  strBufOut.setLength(0);
               }
               else if (strBufOut.length()<intLen) strBufOut.append('*');
            }
         } //nur kompakte Form
         // Reached for non-compact requests, other formats or codesets, unequal lengths, or a
         // discarded prefix.
         if (strBufOut.length()==0) strBufOut.append(strLeft).append(" - ").append(strRight);
         break;
         
      case scintRangeExtended:
         // Extended ranges show both operators, each only if the lookup gives a symbol.
         String strOpL=RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
         if (strOpL !=null)
         {
            strBufOut.append(strOpL);
            strBufOut.append(' ');
         }
         strBufOut.append(strLeft);
         strBufOut.append(" - ");
         String strOpR=RangeOperatorLookup.sstrGetOpKurz(intThisOpRight);
         if (strOpR !=null)
         {
            strBufOut.append(strOpR);
            strBufOut.append(' ');
         }
         strBufOut.append(strRight);
         break;
         
      case scintRangeLikeTs:
         String strOpT=RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
         if (strOpT !=null)
         {
            strBufOut.append(strOpT);
            strBufOut.append(' ');
         }
         strBufOut.append(strLeft);
         break;
      case scintRangeColl:
      case scintRangeCollN:
         String strOps=RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
         if (strOps !=null)
         {
            strBufOut.append(strOps);
            strBufOut.append(' ');
         }
         strBufOut.append(strLeft);
         break;
      default:
         break;
      } //switch
      return strBufOut.toString();
   }
   
   //erzeugt den SQL-Teil des Bereichs, mit Werten oder mit ?-Platzhaltern
   public String strToSqlPart(String strSchema,String strFeld,boolean blnMitWerten,BigDecimal decBnr,int intMbn,boolean blnOhneTranslate)throws HitException
   {
      // With blnMitWerten false every value slot becomes "?", and voidAddParmVal supplies the
      // values in the same order.
      StringBuffer strBufOut=new StringBuffer();
      String strLeft=(blnMitWerten)?strThisValIntLeft:"?";
      String strRight=(blnMitWerten)?strThisValIntRight:"?";
      switch (intThisRangeTyp)
      {
      // The empty range compares the plain field without TRANSLATE.
      case scintRangeEmpty:
         strBufOut.append(strFeld).append(" is NULL");
         break;
      case scintRangeNoOp:
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(" = ").append(strWertModified(strLeft,blnOhneTranslate));
         break;
      case scintRangeEq:
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
            .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(' ')
            .append(strWertModified(strLeft,blnOhneTranslate));
         break;
      case scintRangeGreater:
         // For timestamps with values, operator 3 takes the Ug timestamp and every other left
         // operator the Og timestamp; voidAddParmVal makes the same choice.
         if (blnMitWerten&&intThisFormat==6)
         {
            Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
            if (intThisOpLeft==3)
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampUg);
            }
            else
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampOg);
            }
         }
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
            .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(' ')
            .append(strWertModified(strLeft,blnOhneTranslate));
         break;
      case scintRangeLesser:
         // Right operator 5 takes the Og timestamp, any other right operator the Ug timestamp.
         if (blnMitWerten&&intThisFormat==6)
         {
            Timestamp2 tsRight=(Timestamp2)objGetValRight();
            if (intThisOpRight==5)
            {
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampOg);
            }
            else
            {
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampUg);
            }
         }
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
            .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(' ')
            .append(strWertModified(strRight,blnOhneTranslate));
         break;
      case scintRangeBw:
      case scintRangeExtended:
         if (blnMitWerten&&intThisFormat==6)
         {
            // Left side: operators 1 and 2 take Og, all others Ug; right side: operators 4 and 6
            // take Ug, all others Og; voidAddParmVal repeats this mapping.
            Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
            if (intThisOpLeft==3)
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampUg);
            }
            else if (intThisOpLeft!=1&&intThisOpLeft!=2)
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampUg);
            }
            else
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampOg);
            }
            Timestamp2 tsRight=(Timestamp2)objGetValRight();
            if (intThisOpRight==5)
            {
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampOg);
            }
            else if (intThisOpRight!=4&&intThisOpRight!=6)
            {
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampOg);
            }
            else
            {
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampUg);
            }
         }
         // Between is written without operator symbols; the operator codes only matter for the
         // extended form.
         if (intThisRangeTyp==scintRangeBw)
         {
            strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(" between ").append(strWertModified(strLeft,blnOhneTranslate))
               .append(" and ").append(strWertModified(strRight,blnOhneTranslate));
            break;
         }
         // Left operator 14 negates the whole range and is written as operator 3 inside not (...).
         if (intThisOpLeft==14)
         {
            //verneinter Bereich
            strBufOut.append("not (").append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
               .append(RangeOperatorLookup.sstrGetOpKurz(3)).append(' ')
               .append(strWertModified(strLeft,blnOhneTranslate)).append(" and ");
            strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
               .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(' ')
               .append(strWertModified(strRight,blnOhneTranslate)).append(')');
            break;
         }
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
            .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(' ')
            .append(strWertModified(strLeft,blnOhneTranslate)).append(" and ");
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(' ')
            .append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(' ')
            .append(strWertModified(strRight,blnOhneTranslate));
         break;
      case scintRangeLikeStr:
         // Only literal values get '*' turned into '%'; with placeholders the parameter list
         // carries the converted pattern.
         if (blnMitWerten)
         {
            strLeft=strGetWild(strLeft);
         }
         strBufOut.append(strFeldModified(strFeld,blnOhneTranslate)).append(" like ").append(strWertModified(strLeft,blnOhneTranslate));
         break;
      case scintRangeLikeTs:
         {
            // The wildcard timestamp always reads the parsed left value, and compares the plain
            // field between the Ug and Og timestamps, or between two "?".
            Timestamp2 tsLike=(Timestamp2)objGetValLeft();
            if (blnMitWerten)
            {
               strLeft=HitSimpleDTS.sstrToStringMilliShort(tsLike.objThisTimestampUg);
               strRight=HitSimpleDTS.sstrToStringMilliShort(tsLike.objThisTimestampOg);
            }
            strBufOut.append(strFeld).append(" between ").append(strLeft).append(" and ").append(strRight);
         }
         break;
      case scintRangeColl:
      case scintRangeCollN:
         {
            // The collection number is read from the internal left value even when writing
            // placeholders; text that is not a number gives -1 and is rejected.
            int intCollNr=HitHelpers.sintGetInt(strThisValIntLeft,-1);
            if (intCollNr>=0&&intCollNr<=9)
            {
               // strSchema is placed directly before COLL_DATA, so any separator must already be
               // part of it; strLeft fills COLL_LFNR as a value or "?".
               strBufOut.append(strFeld).append(intThisRangeTyp==scintRangeCollN?" not in":" in")
                  .append(" (select NUM15 from ").append(strSchema).append("COLL_DATA").append(" where BNR15=")
                  .append(decBnr).append(" and MBN=").append(intMbn).append(" and COLL_LFNR=").append(strLeft)
                  .append(")");
               break;
            }
            throw new HitException("Fehler bei Feld ["+strFeld+"], Angabe von # (Kollektion) nur #0 - #9 zulässig");
         }
      default:
         break;
      } //switch
      return strBufOut.toString();
   }
   
   //bei Strings ohne Groß-/Kleinschreibung den Wert in Großbuchstaben umsetzen
   private String strWertModified(String strWert,boolean blnOhneTranslate)
   {
      // Only string formats 0 and 10 are uppercased, matching the TRANSLATE that strFeldModified
      // puts around the field so both sides compare in one case.
      if (strWert!=null&&!blnOhneTranslate&&(intThisFormat==0||intThisFormat==10))
      {
         strWert=HitHelpers.sstrTranslate(strWert,HitConsts.acstrTRANSLATE_LC,HitConsts.acstrTRANSLATE_UC);
      }
      return strWert;
   }
   
   //bei Strings ohne Groß-/Kleinschreibung das Feld per TRANSLATE in Großbuchstaben umsetzen
   private String strFeldModified(String strFeld,boolean blnOhneTranslate)
   {
      boolean blnInKlein=false;
      if (strFeld!=null&&!blnOhneTranslate&&(intThisFormat==0||intThisFormat==10))
      {
         StringBuffer strBuf=new StringBuffer();
         // Builds TRANSLATE(field,'from','to'), with the two lists matched position by position.
         strBuf.append("TRANSLATE(").append(strFeld).append(",'");
         if (blnInKlein)
         {
            strBuf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜS").append("','")
               .append("abcdefghijklmnopqrstuvwxyzäöüß");
         }
         else
         {
            // The lowercase list maps to the uppercase list, where the last character ß maps to S.
            strBuf.append("abcdefghijklmnopqrstuvwxyzäöüß").append("','")
               .append("ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜS");
         }
         strBuf.append("')");
         strFeld=strBuf.toString();
      }
      return strFeld;
   }
   
   //setzt die Wildcard * in das SQL-Muster % um
   public String strGetWild(String strVal)
   {
      // '*' only counts at the start or end; a '*' in the middle stays as it is.
      int intLen=strVal.length();
      // Star at both ends: "*ab*" gives "%ab%", and "**" gives "%".
      if (intLen>1&&strVal.charAt(0)=='*'&&strVal.charAt(intLen-1)=='*')
      {
         if (intLen>2)
         {
            strVal="%"+strVal.substring(1,intLen-1)+"%";
         }
         else
         {
            strVal="%";
         }
      }
      else if (strVal.charAt(0)=='*')
      {
         // Leading star only: "*ab" gives "%ab%", so a trailing % is added as well; a lone "*"
         // gives "%".
         if (intLen>1)
         {
            strVal="%"+strVal.substring(1)+"%";
         }
         else
         {
            strVal="%";
         }
      }
      else if (strVal.charAt(intLen-1)=='*')
      {
         // Trailing star only: "ab*" gives "ab%".
         strVal=strVal.substring(0,intLen-1)+"%";
      }
      return strVal;
   }

   //fügt die Werte für die ?-Platzhalter hinzu
   public void voidAddParmVal(Vector<String> vecParmVal)throws HitException
   {
      // Values are added in the same order as the "?" placeholders written by strToSqlPart for the
      // same range type; the empty type adds nothing.
      String strValL=strThisValIntLeft;
      String strValR=strThisValIntRight;
      switch (intThisRangeTyp)
      {
      case scintRangeNoOp:
      case scintRangeEq:
         vecParmVal.addElement(strValL);
         break;

      case scintRangeGreater:
         // Format 6 converts the parsed timestamps back to text with milliseconds, picking Ug or
         // Og as strToSqlPart does.
         if (intThisFormat==6)
         {
            Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
            if (intThisOpLeft==3)
            {
               vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampUg));
            }
            else
            {
               vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampOg));
            }
         }
         else
         {
            vecParmVal.addElement(strValL);
         }
         break;

      case scintRangeLesser:
         if (intThisFormat==6)
         {
            Timestamp2 tsRight=(Timestamp2)objGetValRight();
            if (intThisOpRight==5)
            {
               vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampOg));
            }
            else
            {
               vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsRight.objThisTimestampUg));
            }
         }
         else
         {
            vecParmVal.addElement(strValR);
         }
         break;
         
      case scintRangeBw:
      case scintRangeExtended:
         // Left and right are added as two separate values, lower bound first.
         if (intThisFormat==6)
         {
            if (intThisOpLeft==3)
            {
               Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
                  (tsLeft.objThisTimestampUg));
            }
            else if (intThisOpLeft==1||intThisOpLeft==2)
            {
               Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
                  (tsLeft.objThisTimestampOg));
            }
            else
            {
               Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
                  (tsLeft.objThisTimestampUg));
            }
            
            if (intThisOpRight==5)
            {
               Timestamp2 tsRight=(Timestamp2)objGetValRight();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
                  (tsRight.objThisTimestampOg));
            }
            else if
             (intThisOpRight==4
               ||intThisOpRight==6)
            {
               Timestamp2 tsRight=(Timestamp2)objGetValRight();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
               (tsRight.objThisTimestampUg));
            }
            else
            {
               Timestamp2 tsRight=(Timestamp2)objGetValRight();
               vecParmVal.addElement
               (HitSimpleDTS.sstrToStringMilliShort
               (tsRight.objThisTimestampOg));
            }
         }
         else
         {
            // Non-timestamp ranges add the two internal texts unchanged, with no uppercase
            // conversion.
            vecParmVal.addElement(strValL);
            vecParmVal.addElement(strValR);
         }
         break;
         
      case scintRangeLikeStr:
         // The like pattern is added with '*' already turned into '%'.
         vecParmVal.addElement(strGetWild(strValL));
         break;

      case scintRangeLikeTs:
         {
            Timestamp2 tsLeft=(Timestamp2)objGetValLeft();
            // Two values, Ug then Og, matching the between of the wildcard timestamp.
            vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampUg));
            vecParmVal.addElement(HitSimpleDTS.sstrToStringMilliShort(tsLeft.objThisTimestampOg));
         }
         break;

      case scintRangeColl:
      case scintRangeCollN:
         // Adds the collection number text for the COLL_LFNR placeholder.
         vecParmVal.addElement(strValL);
         break;
            
      default:
         break;
      } //switch
   } //voidAddParmVal
   
   //sammelt Werte, die bei Sonderbehandlung syntaktisch ungültig sind
   public void voidAddPlatzhalter(Vector<String> vecPlatzhalter)
   {
      // Only ranges of type scintRangeNoOp (value 1) are checked; the special-handling code picks
      // which syntax check applies.
      int intSoBe=intGetSpezielleBehandlung();
      if (intThisRangeTyp==1)
      {
         if (intSoBe==1)
         {
            try
            {
               // Codes 1 and 3 use checks that throw on bad syntax; the exception is what adds the
               // value.
               HitHelpers.sstrTestBnrSyntax(strThisValExtLeft);
            }
            catch(HitException exIgno)
            {
               vecPlatzhalter.addElement(strThisValExtLeft);
            }
         }
         else if (intSoBe==2)
         {
            // Code 2 encodes the value and adds it when the error severity is above 1.
            LomNumber lom=new LomNumber();
            int intSchwere=LomCoderErrors.sintGetFehlerSchwere
             (LomCoder2.sintEncodeLom(strThisValExtLeft,lom,LomCoder2.scobjDateNoSerCheck));
            if (intSchwere>1) vecPlatzhalter.addElement(strThisValExtLeft);
         }
         else if (intSoBe==3)
         {
            try
            {
               HitHtpHelpers.sstrTestHtpSyntax(strThisValExtLeft,null);
            }
            catch(HitException exIgno)
            {
               vecPlatzhalter.addElement(strThisValExtLeft);
            }
         }
         else if (intSoBe==4)
         {
            // Code 4 adds the value when the conversion returns null.
            if (HitUeln.sstrAlpha2Num(strThisValExtLeft,2,3)==null)
            {
               vecPlatzhalter.addElement(strThisValExtLeft);
            }
         }
         
      }
   } //voidAddPlatzhalter
   
   /**
    * Keeps a two-element vector with the lowest lower bound and highest upper bound over all
    * ranges, compared as strings: e.g. ["10","20"] plus range "05"-"15" gives ["05","20"]. Note
    * "9" sorts after "10". Open or pattern types clear the vector, Idle and Empty leave it
    * unchanged, and a later closed range on an empty vector starts it again with its own two
    * values.
    */
   public void voidAddKompMinUgMaxOg(Vector<String> vecUgOgUpDown)
   {
      String strValL=null;
      String strValR=null;
      
      switch (intThisRangeTyp)
      {
         case scintRangeEq:
         case scintRangeNoOp:
            strValL=strThisValIntLeft;
            // Single values use the same text as both bounds.
            strValR=strThisValIntLeft;
            break;
         case scintRangeBw:
         case scintRangeExtended:
            strValL=strThisValIntLeft;
            strValR=strThisValIntRight;
            break;
         case scintRangeGreater:
         case scintRangeLesser:
         case scintRangeColl:
         case scintRangeCollN:
         case scintRangeLikeTs:
         case scintRangeLikeStr:
         case scintRangeError:
            vecUgOgUpDown.removeAllElements();
            break;
      }
      
      if (strValL!=null&&strValR!=null)
      {
         if (vecUgOgUpDown.size()==0)
         {
            vecUgOgUpDown.addElement(strValL);
            vecUgOgUpDown.addElement(strValR);
         }
         else
         {
            String strGlobalUg=vecUgOgUpDown.elementAt(0);
            String strGlobalOg=vecUgOgUpDown.elementAt(1);
            if (strValL.compareTo(strGlobalUg)<0)
            {
               vecUgOgUpDown.setElementAt(strValL,0);
            }
            if (strValR.compareTo(strGlobalOg)>0)
            {
               vecUgOgUpDown.setElementAt(strValR,1);
            }
         }
      }
   } //voidAddKompMinUgMaxOg

   /**
    * Appends one [lower, upper] pair per closed range; open or pattern types clear the whole list
    * instead, and Idle or Empty add nothing.
    */
   public void voidAddVectVectUgOg(Vector<Vector<String>> vecVecUgOg)
   {
      String strValL=null;
      String strValR=null;
      switch (intThisRangeTyp)
      {
         case scintRangeEq:
         case scintRangeNoOp:
            strValL=strThisValIntLeft;
            strValR=strThisValIntLeft;
            break;
         case scintRangeBw:
         case scintRangeExtended:
            strValL=strThisValIntLeft;
            strValR=strThisValIntRight;
            break;
         case scintRangeGreater:
         case scintRangeLesser:
         case scintRangeColl:
         case scintRangeCollN:
         case scintRangeLikeTs:
         case scintRangeLikeStr:
         case scintRangeError:
            vecVecUgOg.removeAllElements();
            break;
      }
      
      if (strValL!=null&&strValR!=null)
      {
         Vector<String> vecUgOg=new Vector<String>(2);
         vecUgOg.addElement(strValL);
         vecUgOg.addElement(strValR);
         vecVecUgOg.addElement(vecUgOg);
      }
   } //voidAddVectVectUgOg
   
   /**
    * Scores the range: 0 for Idle or Empty, 1 for a single value, 2 for Bw, Extended or LikeTs, 9
    * for open, pattern, collection or error types; a negated range (left operator 14) always
    * scores 9, and unlisted codes stay 0.
    */
   public int intGetComplexity()
   {
      int intGesamt=0;
      
   if (intThisOpLeft==14)
   {
      intGesamt=9;
   }
   else
   {
      switch (intThisRangeTyp)
      {
         case scintRangeIdle:
         case scintRangeEmpty:
            intGesamt=0;
            break;

         case scintRangeNoOp:
         case scintRangeEq:
            intGesamt=1;
            break;

         case scintRangeGreater:
         case scintRangeLesser:
            intGesamt=9;
            break;

         case scintRangeBw:
         case scintRangeExtended:
         case scintRangeLikeTs:
            intGesamt=2;
            break;

         case scintRangeLikeStr:
         case scintRangeColl:
         case scintRangeCollN:
         case scintRangeError:
            intGesamt=9;
            break;
           default:
      }
   }
      return intGesamt;
   } //intGetComplexity


   //Bereichstypen
   public int intGetUg1Og2Be3X4()
   {
      int intSingle=0;
      int intOp=0;
      // With operators on both sides intOp stays 0, so the result is 3; otherwise the single
      // operator present decides.
      if (intThisOpLeft!=0 && intThisOpRight!=0)
      {
         intSingle=0;
      }
      else if (intThisOpLeft!=0)
      {
         intOp=intThisOpLeft;
      }
      else if (intThisOpRight!=0)
      {
         intOp=intThisOpRight;
      }
      else
      {
         intOp=0;
      }
      // Codes 3, 4, 6, 7 give 1; codes 1, 2, 5 give 2; no operator or 14 give 3; code 8 gives 4;
      // any other code, e.g. 9, gives 0.
      switch (intOp)
      {
         case 0:
         case 14:
            intSingle=3;
            break;
         case 8:
            intSingle=4;
            break;
         case 1:
         case 2:
         case 5:
            intSingle=2;
            break;
         case 7:
         case 6:
         case 4:
         case 3:
            intSingle=1;
            break;
         default:
            break;
      } //switch
      return intSingle;
   } //intGetUg1Og2Be3X4()

   /**
    * Writes the description, the toString text and a separator line to standard error.
    */
   public void voidDebugOutput(String strDescript)
   {
      System.err.println(strDescript);
      System.err.println(toString());
      System.err.println("--");
   }
   
   @Override
   public String toString()
   {
      StringBuffer strBuf=new StringBuffer();
      strBuf.append("RangeTyp:").append(intThisRangeTyp);
      strBuf.append(", Format:").append(intThisFormat);
      strBuf.append(", Token:").append(strThisTokenAll);
      strBuf.append(", FldName:").append(strThisFldName);
      strBuf.append(", FldBez:").append(strThisFldBez);
      strBuf.append(", Codeset:").append(strThisCodeset);
      strBuf.append(", Left :").append(intThisOpLeft)
             .append('(').append(RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(") [").append(strThisValExtLeft).append(']');
      strBuf.append(", Right:").append(intThisOpRight)
             .append('(').append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(") [").append(strThisValExtRight).append(']');
      // Renders the range twice with internal values, compact and long, so it calls strToString
      // and needs no classification to have run.
      strBuf.append(", Output Kurz:"+strToString(true,true,true)+"; Lang:"+strToString(false,true,true)+";");
      return strBuf.toString();
   } //toString()
}
