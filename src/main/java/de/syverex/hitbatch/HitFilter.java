/*
 * Runs one batch filter step, chosen by a numeric filter kind, over semicolon-separated text
 * files: an IN file, an optional filter file, and the OUT, log, good and bad outputs named in
 * HitBatchParms. sintProcess checks the parameters, sorts IN and the filter file in place for the
 * SORT_AND_* kinds, and opens the readers and writers. It then runs one of several engines: an
 * in-memory join, a group-by over sorted keys, a merge of two sorted streams for the copy kinds, a
 * column substitution, or a call to the sort, append or split helpers. The join, group and copy
 * engines compare records by keys built by sstrGetFilterKey and ordered by sintCompare, where a
 * null key (end of file) ranks after every real key. In those engines and in the substitution, the
 * first line read from each file is a header, and the finally block closes every stream opened
 * here.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.subst.BnrSubst;
import de.syverex.hitupros.subst.LomSubst;
import de.syverex.hitupros.subst.Substitutor;
import de.syverex.hitupros.subst.SubstitutorException;
import de.syverex.hitupros.subst.TextUuidSubst;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Vector;

public class HitFilter 
{
   /**
    * Filter kinds, held in HitBatchParms.intThisFilterArt. Each SORT_AND_* kind from 21 to 32 is
    * its plain counterpart plus 20; it first sorts IN in place, and also the filter file except
    * when grouping, then runs the same engine.
    */
   public static final int NO_FILTER			 			= 0;
   
   public static final int COPY_IN		 					= 1;
   public static final int COPY_IN_IF_EXIST_FLT		 		= 2;
   public static final int COPY_FLT_IF_EXIST_IN		 		= 3;
   public static final int COPY_IN_IF_NOT_EXIST_FLT	 		= 4;

   
   public static final int COPY_IN_OR_FLT_IN_IF_BOTH 		= 5;
   public static final int COPY_IN_OR_FLT_FLT_IF_BOTH 		= 6;
   public static final int COPY_IN_XOR_FLT 					= 7;
   public static final int JOIN_IN_AND_FLT 					= 8;
   public static final int JOIN_LEFT_IN_AND_FLT 			= 9;
   public static final int JOIN_RIGHT_IN_AND_FLT	 		=10;
   public static final int JOIN_FULL_IN_AND_FLT			    =11;
   public static final int GROUP							=12;

   public static final int SORT_ONLY	 	 		 		=20;
   public static final int SORT_AND_COPY_IN		 		=21;
   public static final int SORT_AND_COPY_IN_IF_EXIST_FLT	=22;
   public static final int SORT_AND_COPY_FLT_IF_EXIST_IN	=23;
   
   public static final int SORT_AND_COPY_IN_IF_NOT_EXIST_FLT	=24;
   public static final int SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH 	=25;
   public static final int SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH 	=26;
   public static final int SORT_AND_COPY_IN_XOR_FLT 		 	=27;
   public static final int SORT_AND_JOIN_IN_AND_FLT 			=28;
   public static final int SORT_AND_JOIN_LEFT_IN_AND_FLT		=29;
   public static final int SORT_AND_JOIN_RIGHT_IN_AND_FLT 		=30;
   public static final int SORT_AND_JOIN_FULL_IN_AND_FLT		=31;
   public static final int SORT_AND_GROUP						=32;

   /**
    * Kinds from 90 upward do not pair IN records with filter records: substitution rewrites IN
    * columns, while append and split are handed to HitAppendFile and HitSplitFile.
    */
   public static final int SUBSTITUTE_BNRS					=90;
   public static final int SUBSTITUTE_LOMS					=91;
   public static final int APPEND_FILES						=92;
   public static final int SPLIT_FILE						=93;
   public static final int SUBSTITUTE_TEXT_UUID				=94;

   /**
    * Run configuration, set once by the constructor and never null; sintProcess reads files,
    * column lists and options from it.
    */
   private HitBatchParms objThisParms;
     
   /**
    * Builds the German description of a filter kind for messages. It returns null for NO_FILTER
    * and for any number without a case, before the flags are considered. Otherwise a distinct flag
    * of 1 adds the no-duplicates suffix and a numeric flag of 1 adds the numeric-comparison
    * suffix; other flag values add nothing. Example: (COPY_IN, 1, 1) yields the COPY_IN text
    * followed by both suffixes.
    */
   public static String getFilterName(int pintFilterArt, int pintFilterDistinct, int pintFilterNumeric) 
   {
     String str = null;
     switch (pintFilterArt) 
     {
	   case NO_FILTER: break;
	   case COPY_IN: str = "Kopiere IN ohne Filter"; break;
	   case COPY_IN_IF_EXIST_FLT: str = "Kopiere IN wenn in Filter"; break;
	   case COPY_FLT_IF_EXIST_IN: str = "Kopiere Filter wenn in IN"; break;
	   case COPY_IN_IF_NOT_EXIST_FLT: str = "Kopiere IN wenn nicht in Filter"; break;
	   case COPY_IN_OR_FLT_IN_IF_BOTH: str = "Kopiere IN wenn in IN oder Filter"; break;
	   case COPY_IN_OR_FLT_FLT_IF_BOTH: str = "Kopiere Filter wenn in IN oder Filter"; break;
	   case COPY_IN_XOR_FLT: str = "Kopiere entweder IN oder Filter aber nicht beide"; break;
	   case JOIN_IN_AND_FLT: str = "Verbinde IN und Filter wenn in beiden"; break;
	   case JOIN_LEFT_IN_AND_FLT: str = "Verbinde IN und Filter wenn in beiden oder nur IN"; break;
	   case JOIN_RIGHT_IN_AND_FLT: str = "Verbinde IN und Filter wenn in beiden oder nur Filter"; break;
	   case JOIN_FULL_IN_AND_FLT: str = "Verbinde IN und Filter wenn in beiden oder IN oder Filter"; break;
	   case GROUP: str = "Bilde eine Gruppe entsprechend IN-Spalten, aggregiere gemäß Angaben im Filterfile"; break;
	    
	   case SORT_ONLY: str = "Sortiere IN nach OUT ohne Filter"; break;
	   case SORT_AND_COPY_IN: str = "Sortiere IN und Filter vorab, dann kopiere IN und kopiere IN ohne Filter"; break;
	   case SORT_AND_COPY_IN_IF_EXIST_FLT: str = "Sortiere IN und Filter vorab, dann kopiere IN wenn in Filter"; break;
	   case SORT_AND_COPY_FLT_IF_EXIST_IN: str = "Sortiere IN und Filter vorab, dann kopiere Filter wenn in IN"; break;
	   case SORT_AND_COPY_IN_IF_NOT_EXIST_FLT: str = "Sortiere IN und Filter vorab, dann kopiere IN wenn nicht in Filter"; break;
	   case SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH: str = "Sortiere IN und Filter vorab, dann kopiere IN wenn in IN oder Filter"; break;
	   case SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH: str = "Sortiere IN und Filter vorab, dann kopiere Filter wenn in IN oder Filter"; break;
	   case SORT_AND_COPY_IN_XOR_FLT: str = "Sortiere IN und Filter vorab, dann kopiere entweder IN oder Filter aber nicht beide"; break;
	   case SORT_AND_JOIN_IN_AND_FLT: str = "Sortiere IN und Filter vorab, dann verbinde IN und Filter wenn in beiden"; break;
	   case SORT_AND_JOIN_LEFT_IN_AND_FLT: str = "Sortiere IN und Filter vorab, dann verbinde IN und Filter wenn in beiden oder nur IN"; break;
	   case SORT_AND_JOIN_RIGHT_IN_AND_FLT: str = "Sortiere IN und Filter vorab, dann verbinde IN und Filter wenn in beiden oder nur Filter"; break;
	   case SORT_AND_JOIN_FULL_IN_AND_FLT: str = "Sortiere IN und Filter vorab, dann verbinde IN und Filter wenn in beiden oder IN oder Filter"; break;
	   case SORT_AND_GROUP: str = "Sortiere erst INFILE und bilde eine Ausgabezeile für jeder Gruppe."; break;
	   
	   case SUBSTITUTE_BNRS: str = "Ersetze BNRs durch andere"; break;
	   case SUBSTITUTE_LOMS: str = "Ersetze LOMs durch ILAND-kompatible andere"; break;
	   case APPEND_FILES: str = "Gleich strukturierte Dateien verketten (Überschrift entfernen)"; break;
	   case SPLIT_FILE: str = "Dateien an Grupenwechsel in verschiedene Ausgabedateien splitten (Überschrift übernehmen)"; break;
	   case SUBSTITUTE_TEXT_UUID: str = "Ersetze Text durch UUID"; break;
	   
	   default: break;
     }
     // This null is what makes isValidFilter reject a kind, so a new kind needs both a constant
     // and a case above.
     if (str == null) return null;
     switch (pintFilterDistinct) 
     {
       case 0: break;
       case  1: str += ", ohne Dubletten"; break;
       default: break;
     }
     switch (pintFilterNumeric) 
     {
       case 0: break;
       case  1: str += ", numerischer Vergleich"; break;
       default: break;
     }
     return str;
   }
   
   /**
    * True only for kinds that getFilterName describes; NO_FILTER and any unlisted number give
    * false because their name is null.
    */
   public static boolean isValidFilter(int pintFilterArt) {
     return getFilterName(pintFilterArt, 0, 0) != null;
   }

   /**
    * Keeps the parameter object for sintProcess; a null argument is refused here, so later field
    * reads cannot meet it.
    */
   public HitFilter(HitBatchParms pobjThisParms) 
   {
     if (pobjThisParms == null) throw new IllegalArgumentException("Null HitBatchParms?!");
     objThisParms = pobjThisParms;
   }
   
   /**
    * Runs the configured filter kind and returns the number of data rows it wrote or processed,
    * headers excluded. Throws HitException when the IN, OUT or log path is missing, when the kind
    * is unknown, when supposedly sorted input is out of order, or when a helper fails. Any other
    * exception is printed to System.err and wrapped.
    */
   public int sintProcess() throws HitException 
   {
     int rowsInOut = 0;
     
     HitBatchFile objIn = objThisParms.getFileIn(), objOut = objThisParms.getFileOut();
     HitBatchFile objLog = objThisParms.getFileLog();
     HitBatchFile objGood = objThisParms.getFileGood(), objBad = objThisParms.getFileBad();
     HitBatchFile objPop = objThisParms.getFilePop();
     HitBatchFile objFlt = objThisParms.getFileFilter();
 
     boolean mustSort = false;
     
     // These checks run before any file is sorted or opened, so a missing path or an unknown kind
     // fails without touching files.
     if (!objIn.hasFilePath()) throw new HitException(3, "Fehler: Input-Datei (INFILE) nicht angegeben");
     if (!objOut.hasFilePath()) throw new HitException(3, "Fehler: Output-Datei (OUFILE) nicht angegeben");
     if (!objLog.hasFilePath()) throw new HitException(3, "Fehler: Log-Datei (LOGFILE) nicht angegeben");
     if (!isValidFilter(objThisParms.intThisFilterArt)) throw new HitException("FilterArt="+objThisParms.intThisFilterArt+" ist unbekannt.");
     
     if (objThisParms.intThisFilterArt == NO_FILTER) 
     {
       return rowsInOut;
     }
 
     // Only the SORT_AND_* kinds set mustSort; SORT_ONLY is not among them because it calls the
     // sort helper itself below.
     switch (objThisParms.intThisFilterArt)
     {
       case SORT_AND_COPY_IN: 
       case SORT_AND_COPY_IN_IF_EXIST_FLT:  
       case SORT_AND_COPY_FLT_IF_EXIST_IN:  
       case SORT_AND_COPY_IN_IF_NOT_EXIST_FLT: 
       case SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH: 
       case SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH: 
       case SORT_AND_COPY_IN_XOR_FLT: 
       case SORT_AND_JOIN_IN_AND_FLT: 
       case SORT_AND_JOIN_LEFT_IN_AND_FLT: 
       case SORT_AND_JOIN_RIGHT_IN_AND_FLT: 
       case SORT_AND_JOIN_FULL_IN_AND_FLT: 
       case SORT_AND_GROUP: mustSort = true; break;
       default: break;
     }
 
     // Sorting is done in place before any reader is opened, so the engines below read the sorted
     // content. The filter file is skipped for SORT_AND_GROUP and when no filter path is set; any
     // sort exception becomes a HitException that names the file.
     if (mustSort) 
     {
       HitBatchMain.svoidProtokoll("Sortiere INFILE (inplace) ...", 1);
       try {
         HitSortFile.sintSortInFile(objIn, objThisParms);
       } catch (Exception ex) {
         throw new HitException(3, "Fehler beim Sortieren des INFILE:"+ex.toString());
       }
       if (objFlt.hasFilePath() && objThisParms.intThisFilterArt != SORT_AND_GROUP) {
         HitBatchMain.svoidProtokoll("Sortiere FILTERFILE (inplace) ...", 1);
         try {
           HitSortFile.sintSortFilterFile(objFlt, objThisParms);
         } catch (Exception ex) {
           throw new HitException(3, "Fehler beim Sortieren des FILTERFILE:"+ex.toString());
         }
       }
     }
     
 
     // The plain readers are the ones closed in finally; the HitPushbackReader wrappers created by
     // each engine read through them and let a line be handed back for re-reading.
     BufferedReader rdrDatIn = null;
     BufferedReader rdrFlt = null;
     HitPushbackReader rdrDatIn2 = null;
     HitPushbackReader rdrFlt2 = null;

     HitPopWriter objWrtDatOut = null;
     PrintWriter objWrtLog = null;
     PrintWriter objWrtGood = null;
     PrintWriter objWrtBad = null;

     // Substitution kinds read only IN. Append and split open nothing here because their helpers
     // handle the files, and every other kind opens both IN and the filter file.
     switch (objThisParms.intThisFilterArt)
     {
       case SUBSTITUTE_BNRS: 
       case SUBSTITUTE_LOMS: 
       case SUBSTITUTE_TEXT_UUID: 
         rdrDatIn = objIn.getInputReader(); 
         break;
       case APPEND_FILES:
       case SPLIT_FILE:
         break;
       default:
         rdrDatIn = objIn.getInputReader(); 
         rdrFlt = objFlt.getInputReader(); 
         break;
     }

     // CSV output mode is used when intThisCsvOut is 0 or 3; the flag goes into
     // HitPopListe.fromPopFile, and the resulting list is given to the HitPopWriter that wraps
     // OUT.
     boolean blnCsvOut = (objThisParms.intThisCsvOut == 0) || (objThisParms.intThisCsvOut == 3);
     HitPopListe objPopList = HitPopListe.fromPopFile(objPop.getFilePath(), objPop.getCharset(), null, blnCsvOut);

     
     // objWrtDatOut stays null without an OUT path, and every write to it below is guarded for
     // that case.
     if (objOut.hasFilePath()) {
       objWrtDatOut = new HitPopWriter(objPopList, objOut.getOutputWriter(), false); 
     }
     objWrtLog = objLog.getOutputWriter();
     objWrtGood = objGood.getOutputWriter();
     objWrtBad = objBad.getOutputWriter();
     try 
     {
       // The effective settings are logged and flushed first, so they are on disk even if the run
       // fails later.
       objWrtLog.println("Filter: FilterArt="+objThisParms.intThisFilterArt
                    +", FilterDistinct="+objThisParms.intThisFilterDistinct
                    +", Flt_Col_In="+(objThisParms.aintThisFlt_Col_In == null ? "<null>" : HitHelpers.sstrToString(objThisParms.aintThisFlt_Col_In))
                    +", Flt_Col_Flt="+(objThisParms.aintThisFlt_Col_Flt == null ? "<null>" : HitHelpers.sstrToString(objThisParms.aintThisFlt_Col_Flt))
                    +", INfile="+objIn+", FILTERfile="+objFlt+", OUTfile="+objOut);
       objWrtLog.flush();
 
       // Line counters used only for progress output; each engine raises them as it reads.
       int rdLinesIn=0, rdLinesFlt=0;     
       switch (objThisParms.intThisFilterArt)
       {
         // Join engine: the whole filter file is loaded, then each IN line is paired with every
         // filter line whose key equals its own, giving rows of the form IN line;filter line. Left
         // and full joins also write unmatched IN lines with empty filter columns. Right and full
         // joins afterwards write unmatched filter lines with empty IN columns.
         case JOIN_IN_AND_FLT:
         case JOIN_LEFT_IN_AND_FLT:
         case JOIN_RIGHT_IN_AND_FLT:
         case JOIN_FULL_IN_AND_FLT: 
         case SORT_AND_JOIN_IN_AND_FLT:
         case SORT_AND_JOIN_LEFT_IN_AND_FLT:
         case SORT_AND_JOIN_RIGHT_IN_AND_FLT:
         case SORT_AND_JOIN_FULL_IN_AND_FLT:
         {
           rdrDatIn2 = new HitPushbackReader(rdrDatIn);
           rdrFlt2 = new HitPushbackReader(rdrFlt);
           String line1h = rdrDatIn2.readLine();
           String line2h = rdrFlt2.readLine();
           
           // The field counts come from the two headers and set the width of the empty
           // placeholders used by outer joins.
           int outFields1 = new CsvTokenizer(line1h, ';', CsvTokenizer.scachrTrenn_D_HK, false, true).intCountTokens();
           int outFields2 = new CsvTokenizer(line2h, ';', CsvTokenizer.scachrTrenn_D_HK, false, true).intCountTokens();
           int outFieldsMax = outFields1 > outFields2 ? outFields1 : outFields2;

           // empty column placeholders for the missing side of an outer join
           StringBuffer strEmpty = new StringBuffer(outFieldsMax);
           String emptyIn = null, emptyFlt = null;
           // Before the append at step col the buffer holds col-1 semicolons, so the placeholder
           // taken at col == n has n empty fields. Example: headers with 3 and 5 fields give
           // emptyIn ";;" and emptyFlt ";;;;".
           for (int col = 1; col <= outFieldsMax; col++) {
             if (col == outFields1) emptyIn = strEmpty.toString();
             if (col == outFields2) emptyFlt = strEmpty.toString();
             strEmpty.append(';');
           }

           // If either header is missing, nothing is joined and only the final log line is
           // written.
           if (line1h != null && line2h != null)
           {
             // The output header is the IN header, a separator and the filter header, matching the
             // layout of the joined rows.
             if (objWrtDatOut != null) {
               objWrtDatOut.print(line1h);
               objWrtDatOut.print(";");
               objWrtDatOut.printHeadline(line2h);
             }

             // the whole filter file is held in memory
             Vector<String> vecFltLines = new Vector<>();
             Vector<String> vecFltKeys = new Vector<>();
             // blnSorted starts true and is cleared by the first out-of-order key in either file;
             // it decides whether the scan below may stop early.
             boolean blnSorted = true;
             String key2 = null, last_key;
             String line2;
             while ((line2 = rdrFlt2.readLine()) != null) {
               rdLinesFlt++;
               vecFltLines.addElement(line2);
               last_key = key2;
               key2 = HitFilter.sstrGetFilterKey(line2, objThisParms.aintThisFlt_Col_Flt);
               vecFltKeys.addElement(key2);
               // Filter keys must not decrease from one line to the next. The first decrease is
               // logged, and from then on every IN line scans all filter lines.
               if (blnSorted && last_key != null && HitFilter.sintCompare(key2, last_key, objThisParms.intThisFilterNumeric) < 0) {
                 blnSorted = false;
                 objWrtLog.println("Filterdatei ist nicht sortiert! Zeile #"+rdLinesFlt
                     +" ist 'kleiner' als vorhergehende (\""+key2+"\", vorher \""+last_key
                     +"\", FilterNumeric="+objThisParms.intThisFilterNumeric
                     +").\n-> MUSS nun bei JEDER Datenzeile über ALLE Filterzeilen laufen.");
                 objWrtLog.flush();
               }
               // Progress output reads the global HitBatchMain parameters rather than objThisParms
               // and prints only at proto level 4 or higher.
               if (HitBatchMain.sobjHitBatchParms.intThisProtoLevel >= 4) System.out.print("   lese Filter  #"+rdLinesFlt+" \r");
             }

             int cntFlt = vecFltLines.size();
             // Marks the filter lines that matched at least one IN line; right and full joins
             // write the unmarked ones at the end.
             boolean[] ablnFltUsed = new boolean[cntFlt];
             for (int idx = 0; idx < cntFlt; idx++) ablnFltUsed[idx] = false;

             // idxStart is where the next scan begins; it carries the index of the previous IN
             // line's first match.
             int idxStart = 0;
             String line1 = rdrDatIn2.readLine();
             rdLinesIn++;
             String key1 = null;
             String strFltCount = rdLinesFlt+" Filterzeile"+(rdLinesFlt == 1 ? "" : "n");
             while (line1 != null) {
               if (HitBatchMain.sobjHitBatchParms.intThisProtoLevel >= 4) System.out.print("   verschneide  #"+rdLinesIn+" mit "+strFltCount+" \r");
               last_key = key1;
               key1 = HitFilter.sstrGetFilterKey(line1, objThisParms.aintThisFlt_Col_In);
               // The same ascending check for IN keys. It runs only while blnSorted is still true,
               // so an unsorted filter file switches it off as well.
               if (blnSorted && last_key != null && HitFilter.sintCompare(last_key, key1, objThisParms.intThisFilterNumeric) > 0) {
                 blnSorted = false;
                 objWrtLog.println("Inputdatei ist nicht sortiert! Zeile #"+rdLinesIn
                     +" ist 'kleiner' als vorhergehende (\""+key1+"\", vorher \""+last_key
                     +"\", FilterNumeric="+objThisParms.intThisFilterNumeric
                     +").\n-> MUSS nun bei JEDER Datenzeile über ALLE "+rdLinesFlt
                     +" Filterzeilen laufen.");
                 objWrtLog.flush();
               }

               // with sorted files the search starts at the first match of the previous line
               if (!blnSorted || idxStart < 0) idxStart = 0;
               int cntMatch = 0;
               int idx = idxStart;
               // Reset to -1 so that only a match in this scan sets the start for the next IN
               // line.
               idxStart = -1;
               for (; idx < cntFlt; idx++) {
                 String lineFlt = vecFltLines.elementAt(idx);
                 int cmp = HitFilter.sintCompare(key1, vecFltKeys.elementAt(idx), objThisParms.intThisFilterNumeric);
                 // When both files are sorted, a filter key greater than the IN key ends the scan
                 // because later keys are larger still; when unsorted, the scan runs to the end.
                 // The second branch is reached only for equal keys, and cmp > 0 simply moves on.
                 if (cmp < 0) {
                   if (blnSorted) break;
                 } else if (cmp <= 0) {
                   if (idxStart < 0) idxStart = idx;
                   cntMatch++;
                   if (objWrtDatOut != null) {
                     objWrtDatOut.print(line1);
                     objWrtDatOut.print(";");
                     objWrtDatOut.println(lineFlt);
                   }
                   ablnFltUsed[idx] = true;
                 }
               }

               // For every join kind, an IN line with no partner goes to the bad file; left and
               // full joins also write it with emptyFlt and count it as one row. A matched IN line
               // goes to the good file once, however many partners it had.
               if (cntMatch == 0) {
                 if (objThisParms.intThisFilterArt == JOIN_LEFT_IN_AND_FLT || objThisParms.intThisFilterArt == SORT_AND_JOIN_LEFT_IN_AND_FLT
                     || objThisParms.intThisFilterArt == JOIN_FULL_IN_AND_FLT || objThisParms.intThisFilterArt == SORT_AND_JOIN_FULL_IN_AND_FLT) {
                   cntMatch++;
                   if (objWrtDatOut != null) {
                     objWrtDatOut.print(line1);
                     objWrtDatOut.print(";");
                     objWrtDatOut.println(emptyFlt);
                   }
                 }
                 if (objWrtBad != null) objWrtBad.println(line1);
               } else if (objWrtGood != null) objWrtGood.println(line1);

               // rowsInOut counts output rows, so an IN line with three partners adds three.
               rowsInOut += cntMatch;
               line1 = rdrDatIn2.readLine();
               rdLinesIn++;
             }

             // After all IN lines, right and full joins write each filter line that no IN line
             // matched, prefixed by emptyIn.
             if (objThisParms.intThisFilterArt == JOIN_RIGHT_IN_AND_FLT || objThisParms.intThisFilterArt == SORT_AND_JOIN_RIGHT_IN_AND_FLT
                 || objThisParms.intThisFilterArt == JOIN_FULL_IN_AND_FLT || objThisParms.intThisFilterArt == SORT_AND_JOIN_FULL_IN_AND_FLT) {
               for (int idx = 0; idx < cntFlt; idx++) {
                 if (!ablnFltUsed[idx]) {
                   String lineFlt = vecFltLines.elementAt(idx);
                   rowsInOut++;
                   if (objWrtDatOut != null) {
                     objWrtDatOut.print(emptyIn);
                     objWrtDatOut.print(";");
                     objWrtDatOut.println(lineFlt);
                   }
                 }
               }
             }
             System.out.flush();
           }
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         
         // Group engine: IN must be sorted by its key columns. Each run of equal keys is fed to
         // HitFilterGrouper, which is built from the filter reader and the IN header, and one
         // result row is written per group.
         case SORT_AND_GROUP:
         case GROUP:  
         {
           rdrDatIn2 = new HitPushbackReader(rdrDatIn);
	
           String lineIn = rdrDatIn2.readLine();
           HitFilterGrouper objGrp = new HitFilterGrouper(rdrFlt, objIn, lineIn);
           
           // The grouper supplies the output header; the IN header itself is not copied.
           if (lineIn != null) {
             if (objWrtDatOut != null) {
               objWrtDatOut.printHeadline(objGrp.strGetHeadline()); 
             }
             lineIn = rdrDatIn2.readLine();
             rdLinesIn++;
           }

           String key = null, last_key;
           while (lineIn != null) 
           {
             last_key = key;
             key = HitFilter.sstrGetFilterKey(lineIn, objThisParms.aintThisFlt_Col_In);
             // Only the first key of each group is compared with the previous group's key, because
             // the inner loop below consumes every following line with an equal key. A smaller key
             // aborts the run with HitException.
             if (last_key != null && HitFilter.sintCompare(last_key, key, objThisParms.intThisFilterNumeric) > 0) {
               String msg = "Fehler: Sortierung in In-Datei <"+objIn+"> nicht korrekt!"
                                  + " Akt="+key+", Last="+last_key+";";
               throw new HitException(3, msg);
             }

             // The previous group's result is written just before a new group starts, and only
             // when intGetRowCount reports rows; rowsInOut counts the groups written.
             if (objWrtDatOut != null) { 
               if (objGrp.intGetRowCount() > 0) { rowsInOut++; objWrtDatOut.println(objGrp.strGetResult()); }
             }

             // Passing true starts a new group with this line; the following lines of the same key
             // are added with false.
             objGrp.voidProcessLine(true, lineIn);
             lineIn = rdrDatIn2.readLine();
             rdLinesIn++;
                      
             String next_key = HitFilter.sstrGetFilterKey(lineIn, objThisParms.aintThisFlt_Col_In);
             // Group membership uses exact string equality, so with numeric comparison, keys such
             // as "1" and "1.0" form separate groups; the null key at end of file ends the loop.
             while (next_key != null && next_key.equals(key)) {
               objGrp.voidProcessLine(false, lineIn);
               lineIn = rdrDatIn2.readLine();
               rdLinesIn++;
               next_key = HitFilter.sstrGetFilterKey(lineIn, objThisParms.aintThisFlt_Col_In);
             }
           
             if (HitBatchMain.sobjHitBatchParms.intThisProtoLevel >= 4) System.out.print("   gruppiere  #"+rdLinesIn+" <-> #"+rdLinesFlt+" \r");
           }
           // The last group has no following group to trigger its output, so it is written here.
           if (objWrtDatOut != null) { 
             if (objGrp.intGetRowCount() > 0) { rowsInOut++; objWrtDatOut.println(objGrp.strGetResult()); }
           }
           System.out.flush();
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         // SORT_ONLY passes the OUT file descriptor to HitSortFile.sintSortInFile and reports that
         // call's return value as the row count; the readers opened above are not read.
         case SORT_ONLY:
         {
           try {
             rowsInOut = HitSortFile.sintSortInFile(objOut, objThisParms);
           } catch (Exception ex) {
             throw new HitException(3, "Fehler beim Sortieren des INFILE: "+ex.toString());
           }
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         // Substitution engine: replaces the values in the IN key columns through a Substitutor
         // and copies everything else. FilterParms configures the Substitutor, and the filter
         // file, if named, stores its data between runs.
         case SUBSTITUTE_BNRS:
         case SUBSTITUTE_LOMS: 
         case SUBSTITUTE_TEXT_UUID: 
         {
           rdrDatIn2 = new HitPushbackReader(rdrDatIn);
           String inLine = rdrDatIn2.readLine();
           Substitutor subst = null;
           
           // FilterParms is itself a semicolon-separated list, parsed with the same tokenizer
           // settings as the data lines.
           CsvTokenizer tokenizer = new CsvTokenizer(
           	objThisParms.strThisFilterParms, 
           	';', CsvTokenizer.scachrTrenn_D_HK, false, true);
           // BNR: the first token must parse as a BigDecimal start value. An optional second token
           // equal to "1" sets the flag; any other token, or none, leaves it false. Parse failures
           // are written to OUT and also thrown.
           if (objThisParms.intThisFilterArt == SUBSTITUTE_BNRS) {
             try {
               BigDecimal start = new BigDecimal(tokenizer.strNextToken());
               boolean digits = tokenizer.boolHasMoreTokens() ? tokenizer.strNextToken().equals("1") : false;
               subst = new BnrSubst(start, digits);
             } catch (Exception exParms) {
               String msg = "FilterArt="+objThisParms.intThisFilterArt
               	+" - Fehler bei [FilterParms], Start-BNR erforderlich, z.B: 276091110000001";
               if (objWrtDatOut != null) objWrtDatOut.println("Fehler: "+msg);
               throw new HitException(msg);
             }
           }
           else if (objThisParms.intThisFilterArt == SUBSTITUTE_LOMS) {
             try {
               BigInteger start = new BigInteger(tokenizer.strNextToken());
               boolean digits = tokenizer.boolHasMoreTokens() ? tokenizer.strNextToken().equals("1") : false;
               subst = new LomSubst(start, digits);
             } catch (Exception exParms) {
               String msg = "FilterArt="+objThisParms.intThisFilterArt
               	+" - Fehler bei [FilterParms], Start-LOM erforderlich, ggf. 0 oder 1 für Alpha-Darstellung, z.B: 270060911100001;1";
               if (objWrtDatOut != null) objWrtDatOut.println("Fehler: "+msg);
               throw new HitException(msg);
             }
           }
           else if (objThisParms.intThisFilterArt == SUBSTITUTE_TEXT_UUID) {
             try {
               boolean caseInsensitive = tokenizer.boolHasMoreTokens() ? tokenizer.strNextToken().equals("1") : false;
               subst = new TextUuidSubst(caseInsensitive);
             } catch (Exception exParms) {
               String msg = "FilterArt="+objThisParms.intThisFilterArt
               	+" - Fehler bei [FilterParms], ggf. 0 oder 1 für Case insensitive-Vergleich, z.B: 0"; 
               if (objWrtDatOut != null) objWrtDatOut.println("Fehler: "+msg);
               throw new HitException(msg);
             }
           }
           
           // When a filter path is given and a saved substitutor exists there, it is loaded and
           // must equal the one built from FilterParms; a mismatch stops the run. The loaded
           // instance then replaces the new one, so its stored data is used for this run.
           if (objFlt.hasFilePath() && subst != null) {
             Substitutor substLoaded = null;
             if (Substitutor.substitutorExists(objFlt.getFilePath())) {
               try
               {
                 objWrtLog.println("Lade Substitutor-Daten aus "+objFlt);               
                 substLoaded = Substitutor.load(objFlt.getFilePath());
               }
               catch (SubstitutorException ex)
               {
                 String msg = "Fehler beim Laden des Substitutors aus \""+objFlt+"\": "+ex;
                 if (objWrtDatOut != null) objWrtDatOut.println("Fehler: "+msg);
                 throw new HitException(msg);
               }
             }
             if (substLoaded != null) {
               if (!substLoaded.equals(subst)) {
                 String msg = "FilterArt="+objThisParms.intThisFilterArt
                	+" - Fehler bei [FilterParms], angegebener Substitutor passt nicht zum geladenen!"
                	+"\n\tangegebener: "+subst+"\n\t  geladener: "+substLoaded; 
                 if (objWrtDatOut != null) objWrtDatOut.println("Fehler: "+msg);
                 throw new HitException(msg);
               } else {
                 subst = substLoaded;
                 objWrtLog.println("Verwende geladenen Substitutor: "+subst.toString());
               }
             }
           }
           
           // The IN header is written unchanged; substitution applies only to the lines after it.
           if (inLine != null) { 
             if (objWrtDatOut != null) objWrtDatOut.printHeadline(inLine); 
             inLine = rdrDatIn2.readLine();
           }
           while (inLine != null) {
             if (HitBatchMain.sobjHitBatchParms.intThisProtoLevel >= 4) System.out.print("   ersetze  #"+rowsInOut+" \r");
             // Only the columns listed in aintThisFlt_Col_In are replaced; see sstrSubstitute.
             inLine = sstrSubstitute(inLine, objThisParms.aintThisFlt_Col_In, subst);
             rowsInOut++;
             if (objWrtDatOut != null) { 
               objWrtDatOut.println(inLine);
             }
             inLine = rdrDatIn2.readLine();
           }
           System.out.flush();
           // Saving after the loop writes the substitutor, in whatever state it holds after this
           // run, back to the filter path, where the next run loads it and compares it.
           if (objFlt.hasFilePath() && subst != null) {
             objWrtLog.println("Schreibe Substitutor-Daten in "+objFlt);
             subst.save(objFlt.getFilePath());
           }
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         // Append and split are done by their helpers, which receive the OUT descriptor and the
         // parameters; only their row counts and errors pass through here.
         case APPEND_FILES:
         {
           try {
             rowsInOut = HitAppendFile.sintAppendInFile(objOut, objThisParms);
           } catch (Exception ex) {
             throw new HitException(3, "Fehler beim Verketten der INFILE: "+ex.toString());
           }
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         case SPLIT_FILE:
         {
           try {
             rowsInOut = HitSplitFile.sintSplitInFile(objOut, objThisParms);
           } catch (Exception ex) {
             throw new HitException(3, "Fehler beim Splitten der INFILE: "+ex.toString());
           }
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }
         // Copy engine: a merge over IN and the filter file, both sorted ascending by their key
         // columns. Each step compares the current keys: cmp < 0 means the IN line has no filter
         // partner, cmp > 0 means the filter line has no IN partner, and 0 is a match. The kind
         // decides what is written, and the side with the smaller key advances.
         case COPY_IN:
         case COPY_IN_IF_EXIST_FLT:
         case COPY_FLT_IF_EXIST_IN:
         case COPY_IN_IF_NOT_EXIST_FLT:
         case COPY_IN_OR_FLT_IN_IF_BOTH:
         case COPY_IN_OR_FLT_FLT_IF_BOTH:
         case COPY_IN_XOR_FLT 	 		:
         case SORT_AND_COPY_IN:
         case SORT_AND_COPY_IN_IF_EXIST_FLT:
         case SORT_AND_COPY_FLT_IF_EXIST_IN:
         case SORT_AND_COPY_IN_IF_NOT_EXIST_FLT:
         case SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH:
         case SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH:
         case SORT_AND_COPY_IN_XOR_FLT:
         {
           rdrDatIn2 = new HitPushbackReader(rdrDatIn);
           rdrFlt2 = new HitPushbackReader(rdrFlt);

           String line1 = rdrDatIn2.readLine();
           String line2 = rdrFlt2.readLine();
           // The output header comes from IN for kinds that write the IN line on a match, and from
           // the filter file for the two kinds that write the filter line on a match, so OUT gets
           // exactly one header.
           if (line1 != null) {
             switch (objThisParms.intThisFilterArt)
             {
               case COPY_IN:
               case COPY_IN_IF_EXIST_FLT: 
               case COPY_IN_IF_NOT_EXIST_FLT: 
               case COPY_IN_OR_FLT_IN_IF_BOTH:
               case COPY_IN_XOR_FLT:
               case SORT_AND_COPY_IN:
               case SORT_AND_COPY_IN_IF_EXIST_FLT: 
               case SORT_AND_COPY_IN_IF_NOT_EXIST_FLT: 
               case SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH:
               case SORT_AND_COPY_IN_XOR_FLT:
                 if (objWrtDatOut != null) objWrtDatOut.printHeadline(line1); break;
               default: 
                 break;
             }
             // Advances past the IN header by reading the underlying reader directly; the pushback
             // wrapper holds no returned line yet at this point.
             if (objWrtDatOut != null && rdrDatIn != null) line1 = rdrDatIn.readLine();
             rdLinesIn++;
           }
           if (line2 != null) {
             switch (objThisParms.intThisFilterArt)
             {
               case COPY_FLT_IF_EXIST_IN:
               case COPY_IN_OR_FLT_FLT_IF_BOTH:
               case SORT_AND_COPY_FLT_IF_EXIST_IN:
               case SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH:
                 if (objWrtDatOut != null) objWrtDatOut.printHeadline(line2); break;
               default: 
                 break;
             }
             line2 = rdrFlt2.readLine();
             rdLinesFlt++;
           }
           
           String key1 = null, key2 = null, last_key;

           int cmp=0;
           // Runs until both files are exhausted. An exhausted side has a null line and therefore
           // a null key, which sintCompare ranks after every real key, so the remaining lines of
           // the other side are handled as unmatched.
           while (line1 != null || line2 != null) {
             last_key = key1;
             key1 = HitFilter.sstrGetFilterKey(line1, objThisParms.aintThisFlt_Col_In);
             // COPY_IN and SORT_AND_COPY_IN skip the sort checks, since they copy input without
             // comparing against filter keys.
             if (objThisParms.intThisFilterArt != COPY_IN && objThisParms.intThisFilterArt != SORT_AND_COPY_IN) {
               String last_key2 = key2;
               key2 = HitFilter.sstrGetFilterKey(line2, objThisParms.aintThisFlt_Col_Flt);
               // A key smaller than the previous one on either side aborts with HitException,
               // since the merge relies on ascending order to find matches.
               if (last_key != null && HitFilter.sintCompare(last_key, key1, objThisParms.intThisFilterNumeric) > 0) {
                 String msg = "Fehler: Sortierung in In-Datei <"+objIn+"> nicht korrekt!"
                                    + " Akt="+key1+", Last="+last_key+";";
                 throw new HitException(3, msg);
               }
               if (objThisParms.intThisFilterArt != SORT_AND_GROUP && objThisParms.intThisFilterArt != GROUP
                   && last_key2 != null && HitFilter.sintCompare(last_key2, key2, objThisParms.intThisFilterNumeric) > 0) {
                 String msg = "Fehler: Sortierung in Filter-Datei <"+objFlt+"> nicht korrekt!"
                                     + " Akt="+key2+", Last="+last_key2+";";
                 throw new HitException(3, msg);
               }
             }

             // For COPY_IN and SORT_AND_COPY_IN, key2 stays null, so cmp is -1 while IN has lines.
             // After that it is 0, both sides advance, and the filter file is read to its end
             // without output.
             cmp = HitFilter.sintCompare(key1, key2, objThisParms.intThisFilterNumeric);

             // At proto level 4 and above, the progress line shows both line counters and the
             // comparison direction from chrRichtung.
             if (HitBatchMain.sobjHitBatchParms.intThisProtoLevel >= 4) System.out.print("   filtere  #"+rdLinesIn+" <-> #"+rdLinesFlt+" => "+chrRichtung(cmp)+"\r");
             switch (objThisParms.intThisFilterArt)
             {
               case COPY_IN:
               case SORT_AND_COPY_IN:
                 if (line1 == null) break;
                 rowsInOut++;
                 if (objWrtDatOut != null) { 
                  objWrtDatOut.println(line1);
                 }
                 if (objWrtGood != null) objWrtGood.println(line1);
                 break;
               // On a match these kinds write either the IN line or the filter line, chosen by
               // blnIn. IN lines without a partner go to the bad file, and filter-only lines are
               // ignored. The good file receives the IN line of each match.
               case COPY_IN_IF_EXIST_FLT:
               case COPY_FLT_IF_EXIST_IN:  
               case SORT_AND_COPY_IN_IF_EXIST_FLT:
               case SORT_AND_COPY_FLT_IF_EXIST_IN:  
                 if (cmp < 0) {
                   if (objWrtBad != null) objWrtBad.println(line1);
                 } else if (cmp > 0) {
                 } else {
                   rowsInOut++;
                   boolean blnIn = (objThisParms.intThisFilterArt == COPY_IN_IF_EXIST_FLT)
                                      || (objThisParms.intThisFilterArt == SORT_AND_COPY_IN_IF_EXIST_FLT);
                   if (objWrtDatOut != null) { 
                     objWrtDatOut.println(blnIn ? line1 : line2);
                   }
                   if (objWrtGood != null) objWrtGood.println(line1);
                 }
                 break;              
               // Writes IN lines whose key is absent from the filter file; IN lines with a
               // matching key go to the bad file.
               case COPY_IN_IF_NOT_EXIST_FLT:
               case SORT_AND_COPY_IN_IF_NOT_EXIST_FLT:
                 if (cmp < 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null) objWrtDatOut.println(line1);
                   if (objWrtGood != null) objWrtGood.println(line1);
                 } else if (cmp > 0) {
                 } else {
                   if (objWrtBad != null) objWrtBad.println(line1);
                 }
                 break;              
               // Union: unmatched lines from either side are written, and on a match only the IN
               // line is written.
               case COPY_IN_OR_FLT_IN_IF_BOTH:
               case SORT_AND_COPY_IN_OR_FLT_IN_IF_BOTH:
                 if (cmp < 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null) objWrtDatOut.println(line1);
                   if (objWrtGood != null) objWrtGood.println(line1);
                 } else if (cmp > 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null)  objWrtDatOut.println(line2);
                 } else {
                   rowsInOut++;
                   if (objWrtDatOut != null) { 
                     objWrtDatOut.println(line1);
                   }
                   if (objWrtGood != null) objWrtGood.println(line1);
                 }
                 break;              
               // Union as above, except that on a match only the filter line is written to OUT,
               // while the good file still gets the IN line.
               case COPY_IN_OR_FLT_FLT_IF_BOTH:
               case SORT_AND_COPY_IN_OR_FLT_FLT_IF_BOTH:
                 if (cmp < 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null) objWrtDatOut.println(line1);
                   if (objWrtGood != null) objWrtGood.println(line1);
                 } else if (cmp > 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null)  objWrtDatOut.println(line2);
                 } else {
                   rowsInOut++;
                   if (objWrtDatOut != null) { 
                     objWrtDatOut.println(line2);
                   }
                   if (objWrtGood != null) objWrtGood.println(line1);
                 }
                 break;              
               // Writes unmatched lines from either side; on a match nothing reaches OUT and the
               // IN line goes to the bad file.
               case COPY_IN_XOR_FLT:
               case SORT_AND_COPY_IN_XOR_FLT:
                 if (cmp < 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null) objWrtDatOut.println(line1);
                   if (objWrtGood != null) objWrtGood.println(line1);
                 } else if (cmp > 0) {
                   rowsInOut++;
                   if (objWrtDatOut != null)  objWrtDatOut.println(line2);
                 } else {
                   if (objWrtBad != null) objWrtBad.println(line1);
                 }
                 break;              
               default:
                 throw new HitException(3, "Interner Fehler sintProcess() #1; FilterArt="+objThisParms.intThisFilterArt+"?!");
             }

             // skip following lines with the same key (distinct, or the side not being copied)
             boolean blnAfterCheck = (objThisParms.intThisFilterDistinct > 0);
             boolean blnFilterAfterCheck = blnAfterCheck;
             if ((objThisParms.intThisFilterArt == COPY_FLT_IF_EXIST_IN)||(objThisParms.intThisFilterArt == SORT_AND_COPY_FLT_IF_EXIST_IN)) {
               blnAfterCheck = (cmp == 0);
             } else {
               blnFilterAfterCheck = (cmp == 0);
             }
             
             // line1h and line2h keep the lines just compared, so the pushback step below can
             // restore one of them.
             String line1h = line1;
             // Equal keys advance both sides; otherwise only the side with the smaller key
             // advances. The skip loops compare with String.equals, so only textually identical
             // keys are skipped.
             if (cmp <= 0) { 
               line1 = rdrDatIn2.readLine();
               rdLinesIn++;
               
               if (blnAfterCheck) { 
                 for (String next_key=HitFilter.sstrGetFilterKey(line1, objThisParms.aintThisFlt_Col_In); 
                   (next_key != null) && (next_key.equals(key1));
                   next_key=HitFilter.sstrGetFilterKey(line1, objThisParms.aintThisFlt_Col_In)) {
                   line1 = rdrDatIn2.readLine();
                   rdLinesIn++;
                 }
               }

             }         
             String line2h = line2;
             if (cmp >= 0) { line2 = rdrFlt2.readLine();
               rdLinesFlt++;
               if (blnFilterAfterCheck) { 
                 for (String next_key=HitFilter.sstrGetFilterKey(line2, objThisParms.aintThisFlt_Col_Flt); 
                   (next_key != null) && (next_key.equals(key2));
                   next_key=HitFilter.sstrGetFilterKey(line2, objThisParms.aintThisFlt_Col_Flt)) {
                   line2 = rdrFlt2.readLine();
                   rdLinesFlt++;
                 }
               }
             }

             // on a match with more lines of the same key, the other side is read again
             if (cmp==0 && objThisParms.intThisFilterDistinct==0) 
             {
               switch (objThisParms.intThisFilterArt)
               {
                 case COPY_FLT_IF_EXIST_IN:
                 case SORT_AND_COPY_FLT_IF_EXIST_IN:
                 {
                   String next_key=HitFilter.sstrGetFilterKey(line2,objThisParms.aintThisFlt_Col_Flt);
                   if (next_key != null && next_key.equals(key2)) { 
                     rdrDatIn2.pushbackLine(line1);
                     line1 = line1h;
                   }
                   break;
                 }
                 default:
                 {
                   String next_key=HitFilter.sstrGetFilterKey(line1,objThisParms.aintThisFlt_Col_In);
                   if (next_key != null && next_key.equals(key1)) { 
                     rdrFlt2.pushbackLine(line2);
                     line2 = line2h;
                   }
                   break;
                 }
               }
             } 
           }
           
           System.out.flush();
           objWrtLog.println("Beendet: Rows="+rowsInOut);
           break;
         }

         default: 
         {
           throw new HitException(3, "Interner Fehler sintProcess() #2; FilterArt="+objThisParms.intThisFilterArt+"?!");
         }
       }
     }
     catch (HitException ex) 
     {
       throw ex;
     }   
     catch (Exception ex) 
     {
       ex.printStackTrace(System.err);
       throw new HitException(3, "Fehler beim Filtern - Exception: "+ex.toString());
     }
     finally
     {
       // Every stream is flushed and closed here even after an error. A failure while closing is
       // only reported through svoidProtokoll, so it never replaces an exception thrown above.
       try
       {
         if (rdrDatIn  != null) { rdrDatIn.close(); rdrDatIn = null; }
         if (rdrFlt  != null) { rdrFlt.close(); rdrFlt = null; }

         if (objWrtDatOut  != null) { objWrtDatOut.flush(); objWrtDatOut.close(); objWrtDatOut = null; }

         if (objWrtLog  != null) { objWrtLog.flush(); objWrtLog.close(); objWrtLog = null; }

         if (objWrtGood  != null) { objWrtGood.flush(); objWrtGood.close(); objWrtGood = null; }
         if (objWrtBad   != null) { objWrtBad.flush(); objWrtBad.close(); objWrtBad = null; }

       }
       catch (Exception ex) 
       {
         HitBatchMain.svoidProtokoll("Interner Fehler sintProcess() #3; FilterArt="+objThisParms.intThisFilterArt+"?!", 1);
       }
     }
     
     return rowsInOut;
   
 }

 /**
  * Maps a comparison result to '-', '+' or '=' for the progress line.
  */
 private static char chrRichtung(int cmp) {
   char ch;
   if (cmp < 0) ch = '-';
   else if (cmp > 0) ch = '+';
   else ch = '=';
   return ch;
 }
 
 /**
  * Orders two keys, returning a negative, zero or positive value. Null ranks after any present
  * key, and two nulls are equal. With pNumOrder 1 both keys are parsed as BigDecimal, so "9" comes
  * before "10", whereas text order puts "10" first. If either key does not parse, the result falls
  * back to String.compareTo on the original keys. Any other pNumOrder compares as text.
  */
 public static int sintCompare(String pKey1, String pKey2, int pNumOrder) 
 {
   // Issues the non-German-language warning at most once, before the first comparison.
   checkLocale();
   int rc=0;
   
   // a missing key sorts after every present key
   if (pKey1 == null && pKey2 == null) rc = 0; 
   else if (pKey2 == null) rc = -1;
   else if (pKey1 == null) rc = 1;
   else if (pNumOrder == 1)
   {
     
     String k1, k2;
     // Under a German JVM language the keys are first passed through sstrTranslate with "." and an
     // empty replacement before parsing; other languages parse the keys as given.
     if (isLanguageGerman()) {
       k1 = HitHelpers.sstrTranslate(pKey1, ".", "");
       k2 = HitHelpers.sstrTranslate(pKey2, "." , "");
     } else {
       k1 = pKey1;
       k2 = pKey2;
     }
     
     
     try {
       // BigDecimal parsing takes '.' as the decimal point, and its comparison ignores scale, so
       // "1.0" and "1.00" compare equal.
       BigDecimal b1 = new BigDecimal(k1);
       BigDecimal b2 = new BigDecimal(k2);
       rc = sintCompare(b1, b2);
     } catch (Exception ex2) {
       rc = pKey1.compareTo(pKey2);
     }
   }
   else {
     rc = pKey1.compareTo(pKey2);
   }
   

   return rc;
 }

 /**
  * Numeric comparison used above; BigDecimal.compareTo treats equal values of different scale as
  * equal, and null arguments are refused with IllegalArgumentException.
  */
 public static int sintCompare(BigDecimal pBigDec1, BigDecimal pBigDec2) {
   if (pBigDec1 == null || pBigDec2 == null) throw new IllegalArgumentException("Null parameter");
   return pBigDec1.compareTo(pBigDec2);
 }

 /**
  * Set after the first check even if the check itself threw, so later calls return at once.
  */
 private static boolean sboolLocaleChecked = false;
 private static void checkLocale() {
   if (sboolLocaleChecked) return;
   
   try {
     if (!isLanguageGerman()) {
       HitBatchMain.svoidProtokoll("--------\nACHTUNG!\n--------\n"
           + "Die in der JavaVM verwendete Locale/Sprache zum Zahlen- und Zeichenkettenvergleich ist _NICHT_ \"deutsch\"!",
           1);
     } 
   } 
   catch (Throwable ignore) { }
   sboolLocaleChecked = true;
 }
 
 /**
  * Reads the user.language system property; a missing property counts as not German, because
  * equalsIgnoreCase returns false for null.
  */
 private static boolean isLanguageGerman() {
   return "de".equalsIgnoreCase(System.getProperty("user.language"));
 }
 

 /**
  * Extracts the comparison key from a CSV line. A null line gives a null key, which is how an
  * exhausted file ranks last in sintCompare. No columns, or the single column 0, uses the whole
  * line; one column gives that field; several columns give their fields joined with ';'. Columns
  * are 1-based, so {2,4} on fields a, b, c, d gives "b;d". A column beyond the line's fields
  * raises HitException.
  */
 public static String sstrGetFilterKey(String pCsvLine, int[] pCols) throws HitException 
 { 
   String key = null;
   if (pCsvLine != null) {
     if (pCols == null || pCols.length == 0 || (pCols.length == 1 && pCols[0] == 0)) key = pCsvLine;
     else {
       CsvTokenizer readTokenizer = new CsvTokenizer(pCsvLine, ';', CsvTokenizer.scachrTrenn_D_HK, false, true);
       try {
         int colMax = pCols.length;
         Vector vecTemp = readTokenizer.aobjGetStringVector();
         if (colMax == 1) {
           key = (String)vecTemp.elementAt(pCols[0] - 1);
         } else {
           StringBuffer strSubject = new StringBuffer();
           for (int col = 0; col < colMax; col++) {
             if (col > 0) strSubject.append(';');
             strSubject.append((String)vecTemp.elementAt(pCols[col]-1));
           }
           key = strSubject.toString();
         }
       } catch (Exception ex) {
         throw new HitException(3, "Kann Filterspalte(n) "+HitHelpers.sstrToString(pCols)+" in Zeile <"+pCsvLine+"> nicht finden.");
       }
     }
   }
   return key;   
 }

 /**
  * Rewrites a CSV line with the Substitutor's replacement in each listed 1-based column and every
  * other field copied as read. A null line returns null; no substitutor, no columns or the single
  * column 0 return the line unchanged. A selected field containing a double quote goes through
  * strStripEscape before the lookup and sstrEnquoteWithDHK after it. Any failure becomes
  * HitException.
  */
 public static String sstrSubstitute(String pCsvLine, int[] pCols, Substitutor pSubstitutor) throws HitException 
 { 
   String ret = null;
   if (pCsvLine != null) {
     if (pSubstitutor == null || pCols == null || pCols.length == 0 || (pCols.length == 1 && pCols[0] == 0)) ret = pCsvLine;
     else {
       CsvTokenizer readTokenizer = new CsvTokenizer(pCsvLine, ';', CsvTokenizer.scachrTrenn_D_HK, false, true); 
       try {
         int col = 0;
         StringBuffer strSubject = new StringBuffer();
         while (readTokenizer.boolHasMoreTokens()) {
           // col is raised before the membership test, so the first field is column 1 and
           // separators go only between fields.
           if (col++ > 0) strSubject.append(';');
           String val = readTokenizer.strNextToken(false);
           if (blnIsInArray(col, pCols)) {
             boolean blnQuot = val.indexOf("\"") >= 0;
             if (blnQuot) val = readTokenizer.strStripEscape(val, '\"', true);
             val = pSubstitutor.getReplacement(val);
             if (blnQuot) val = HitHelpers.sstrEnquoteWithDHK(val);
           }
           strSubject.append(val);
         }
         ret = strSubject.toString();
       } catch (Exception ex) {
         throw new HitException(3, "Kann Filterspalte(n) "+HitHelpers.sstrToString(pCols)+" in Zeile <"+pCsvLine+"> nicht finden.");
       }
     }
   }
   return ret;   
 }

 /**
  * Linear search over the column list, run once per field of each substituted line.
  */
 private static boolean blnIsInArray(int pInt, int[] pIntArray) {
   for (int i : pIntArray)
     if (pInt == i) return true;
   return false;
 }
}
