package de.syverex.javatest.hitscript;

import de.syverex.hitcom.HitConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Eine Variable die viele Daten enthält.
 * Das HitScript-Äquivalent von einem Recordset oder einer DataTable
 */
public final class DataArray implements VarExt {
    /* ************************  KONSTANTEN  ********************************* */
    /* Rückgabewerte für _checkCols()		 	  */
    private static final int COLS_NEW_WRONG = -1;
    private static final int COLS_SIZE_DIFFERS = -2;
    private static final int COLS_INVALID_TYPE = -3;
    private static final int COLS_INVALID_DATACOL = -4;
    private static final int COLS_IDENTICAL = 1;
    private static final int COLS_MAYSET = 2;

    /* ************************  DATEN  ********************************* */
    private HitScript script; // Das Skript mit dem diese Variable verknüpft ist
    private String varName; // Der Name der Variable im Script

    private ArrayList cols; // Liste von DataCol (Spaltenbeschreibungen)
    private ArrayList rows; // Liste von DataRow (Datenzeilen)

    /* ************************  Konstruktor  ********************************* */
    /** Konstruktor ohne Spaltendefinition */
    public DataArray(String name, HitScript script) {
        this(name, null, script);
    }

    /**
     * Konstruktor.
     *
     * @param colNTs Optional. Spalte[nname]:[Spaltentyp[.vollständiger.Klassenname]]
     */
    public DataArray(String name, String[] colNTs, HitScript script) {
        // parameter check
        if (name == null) throw new IllegalArgumentException("Null name?");
        if (script == null) throw new IllegalArgumentException("Null script?");
        if (colNTs == null) colNTs = new String[0];

        // privates
        Variables.registerType(getClass());
        varName = name;
        this.script = script;
        clear();

        // cols
        addCols(colNTs);
    }

    /* ************************  GETTER-METHODEN  ********************************* */
    /** Hilfsmethode für debugging */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("DataArray[");
        if(isEmpty())
            s.append("empty");
        else {
            s.append(rows()).append(" row").append(rows()==1?"":"s");
            s.append(" with ");
            s.append(columns()).append(" column").append(columns()==1?"":"s");
            s.append(": ");
            for(int i=0; i<cols.size(); i++) {
                DataCol c = (DataCol)cols.get(i);
                if(i>0)
                    s.append(", ");
                s.append(c.toString());
            }
        }
        s.append("]");
        return s.toString();
    }

    /* Getter */
    public HitScript getScript() { return script; }
    public int rows() { return rows.size(); }
    public int columns() { return cols.size(); }
    private boolean isEmpty() { return (cols.size()==0); }

    /** Datenzeile holen als Objekt. Ist Zeile nicht vorhanden, kommt null */
    public DataRow getRow(int row) {if( row<0 || row>=rows() ) return null; else return (DataRow)rows.get(row); }
    /** Datenzelle holen nach Zeilenindex (ab 0) und Spaltennamen. Ist Spalte nicht oda Zeile nicht vorhanden, kommt null */
    public Object getCol(int row, String col) { if(col==null) return null; else try { return getRow(row).get(col); } catch(Exception e) { return null; } }
    /** Datenzelle holen nach Zeilenindex (ab 0) und Spaltenindex (ab 0). Ist Spalte nicht oda Zeile nicht vorhanden, kommt null */
    public Object getCol(int row, int col) { return getCol(row, ""+(1+col)); }
    /** Datenzeile holen als CSV */
    public String getRowCSV(int row) { DataRow r = getRow(row); if(r==null) return null; else return getRowCSV(r); }

    /* ************************  VarExt-METHODEN IMPLEMENTIERT  ********************************* */
    /** Für ein vorhandenes Array kann nur ein fester Zeilen- und Spaltenindex als Parameter angegeben werden ("Rückwärts") */
    public void changeValue(String[] args, ModifyCallback cb) {
        // cb?
        if( cb==null ) return;

        // parameter check
        if( args==null ) args = new String[0];
        if( args.length!=2 )
            // Zeile und Spalte müssen angegeben werden, sonst gibt's keinen Wert
            script.failCmd( "Die Variable vom Typ DataArray erwartet zwei Parameter f\u00fcr Zeilenindex und Spaltenname/-index!" );
        // Zeile
        Object row = script.getUserVars().getValOrRef( args[0] );

        // Zeilenwert muss ein primitiver Wert sein
        if(row instanceof VarExt)
            script.failCmd("DataArray $"+varName+"$: Der Wert der Zeile \""+args[0]+"\" ist kein primitiver Datentyp (sondern "+row.getClass().getName()+")!");

        // Row index
        int rowidx = -1;
        try {
            // The cell value is formatted via string concatenation before parsing, so a numeric
            // value of any type or a string of digits both work; the index is 1-based, e.g. "3"
            // addresses internal row 2.
            rowidx = Integer.parseInt(""+row);
        }
        catch(NumberFormatException e) {
            script.failCmd("Die Zeilenangabe beim DataArray ist nicht numerisch (ist: "+row+")!");
        }

        // Rest geht an die Zeile
        getRow(rowidx-1).changeValue(Util.shiftArray(args), cb);
    }

    /** Direkter Zugriff auf Element oder andere Parameter */
    public Object getDirectReplacementFor( VarAccess var ) {
        if( var==null ) return null;

        // Variable muss zu diesem Array gehören
        if(!var.getName().equals(varName)) {
            // kam nicht von diesem Array der wert!?
            throw new IllegalArgumentException("\u00dcbergebene Variable pa\u00dft nicht zu diesem DataArray! (Soll: \""+varName+"\", Ist: \""+var.getName()+"\")");
        }

        // leeres array?
        if(isEmpty()) return null;

        // unterscheide vier nutzungen:
        // 1) $array.#$	            	rows
        // 2) $array.#.#$	        	columns
        // 3) $array.0[, spaltennr]$		Liste aller Spaltennamen, durch ; getrennt, bzw. Name einer Spalte
        // 4) $array.rownum[, col]$		Entweder eine ganze Zeile als CSV, oder einzelner Wert

        // Die Argumente der Variable entnehmen, um zu gucken welche der vier Nutzungen vorliegt
        String[] args = var.getArguments();
        int argcnt = args.length;
        Object ret = null;

        // $array#$	bzw. $array#.#$
        if( argcnt>=1 && argcnt<=2 && "#".equals(args[0]) )  {
            // "#" alone yields the row count, "#,#" the column count; any other second argument
            // still yields the row count.
            if(argcnt==2  &&  "#".equals(args[1]))
                ret = new Integer( columns() );
            else
                ret = new Integer( rows() );
            return ret;
        }


        // 3) $array.0[, spaltennr]$		    Liste aller Spaltennamen bzw. Name der Spalte
        if( argcnt>=1 && argcnt<=2 && "0".equals(args[0]) )  {
            if(argcnt==2) {
                try {
                    int colnum = Integer.parseInt(args[1]);
                    // Column numbers in the script are 1-based, so "$array.0,1$" returns the name
                    // of cols[0]; any parse or range error leaves the result null.
                    DataCol col = (DataCol)cols.get(colnum-1);
                    ret = col.Name();
                }
                catch(Exception e) {
                    // keine spalte
                }
            }
            else
                ret = getNamesCSV();

            return ret;
        }

        // Ganze Zeile/ Einzelner Spaltenwert?
        try {
            // Rows in the script are 1-based; a non-numeric first argument or an out-of-range row
            // makes the whole lookup return null instead of failing.
            int rowidx = Integer.parseInt(args[0]);
            // ganze Zeile oder einzelner Wert?
            if( argcnt<2 )
                ret = getRowCSV( getRow(rowidx-1) );
            else
                ret = getCol(rowidx-1, args[1]);
        }
        catch(Exception e) {
        }

        return ret;
    }


    /* ************************  SPALTEN-METHODEN ********************************* */
    /**
     * Spalten hinzufügen durch Angabe der Spaltennamen und Typen.
     *
     * @param colNTs name[:type] nur einzelner Name oder mit :, dann wird null oder der Type geprüft
     */
    private void addCols( String[] colNTs ) {
        if( colNTs==null ) return;
        if( colNTs.length==0 ) return;

        for( int i=0; i<colNTs.length; i++ ) {
            // Splits into at most two parts, so a type such as "java.util.Date" keeps its dots;
            // without ":" the column defaults to String.
            String[] ntArray = Util.getSplitted(colNTs[i], ":", 2);
            String name = ntArray[0];
            String type = ntArray.length<2 ? "String" : ntArray[1];

            // Spaltenname muss mindestens ein Zeichen umfassen
            if( name.length()<1 )
                throw new IllegalArgumentException("Kein Name f\u00fcr "+(i)+"te Spalte angegeben?!");

            // Typklasse bestimmen
            Class colTypeClass = null;
            // Ist typename ein voller Klassename?
            if( type.indexOf(".")>=0 ) {
                try {
                    colTypeClass = Class.forName(type);
                }
                catch (ClassNotFoundException e) {
                }
            }
            else {
                // Klasse angegeben ohne Packagenamen: erst java.lang, dann math, dann aufgeben
                try {
                    colTypeClass = Class.forName("java.lang."+type);
                }
                catch (ClassNotFoundException e) {
                }
                if(colTypeClass==null) {
                    try {
                        colTypeClass = Class.forName("java.math."+type);
                    }
                    catch (ClassNotFoundException e) {
                    }
                }
            }
            // Every unresolved type aborts the whole column list, so earlier columns of this call
            // may already have been added.
            if(colTypeClass==null)
                throw new IllegalArgumentException("Unbekannter Typ \""+type+"\" in "+(i)+"ter Spalte!?");

            addCol( name, colTypeClass );
        }
    }

    /**
     * Eine Spalte hinzufügen.
     */
    private void addCol( String name, Class k ) {
        // Spaltenobjekt dazu definieren
        DataCol col = new DataCol(name, k);

        // fertig
        cols.add(col);
    }

    /** Gib die Spaltendefinition on index zurück */
    public DataCol getDataCol( int col ) {
        if( col<0 || cols.size()<=col ) return null;
        return (DataCol)cols.get(col);
    }

    /** Fehlerhandling */
    private void checkAndSetCols(String cmd, ArrayList newCols) {
        // zu unterscheidende fälle
        switch( _checkCols(newCols) ) {
            case COLS_MAYSET:
                // muss gesetzt werden: keine spalten vorhanden
                cols = newCols;
                break;
            case COLS_IDENTICAL:
                // identisch: nichts zu tun
                break;
            case COLS_SIZE_DIFFERS:
                script.failCmd(cmd+": Anzahl neuer Spalten pa\u00dft nicht zur Anzahl vorhandener!");
                break;
            default:
                    script.failCmd(cmd+": Die neuen Spalten passen nicht zu den vorhandenen!");
        }
    }

    /** Prüfe ob eine Liste von möglichen neuen spalten zu den alten sauber ist */
    private int _checkCols(ArrayList newCols) {
        if( newCols==null ) return COLS_NEW_WRONG;

        // wenn spalten vorhanden, muss jede neue spalte existierende überlagern
        if(isEmpty()==false  &&  newCols.size()!=cols.size())
            return COLS_SIZE_DIFFERS;

        // hole jede neue spalte als datenspalte. has to be.
        for( int i=0; i<newCols.size(); i++ ) {
            // Plain String entries are converted in place to DataCol objects, so the caller's list
            // is modified even when the check later fails.
            Object o = newCols.get(i);
            if(o instanceof String) {
                DataCol c = new DataCol((String) o);
                newCols.set(i, c);
            }
            else if(o instanceof DataCol) {
                // alles okay hier
            }
            else {
                return COLS_INVALID_TYPE;
            }
        }

        // anzahl okay, daten werden aber noch nicht auf typsicherheit geprüft
        // außerdem muss jetzt gucken, ob new und old gleich sind

        // No columns at the moment: any types will do
        if(isEmpty())
            return COLS_MAYSET;

        // data implies right type!
        for( int i=0; i<newCols.size(); i++ ) {
            DataCol newCol = (DataCol)newCols.get(i);
            DataCol oldCol = (DataCol)cols.get(i);
            // Column equality is decided by DataCol.equals, compared position by position.
            if(!newCol.equals(oldCol)) {
                return COLS_INVALID_DATACOL;
            }
        }

        // Alles ok
        return COLS_IDENTICAL;
    }


    /**
     * Setzt einen Wert in einer Datenzelle.
     *
     * @param row Zeile, Index ab 1 (siehe $array.XY$)
     * @param col Spaltenname
     * @return Den ursprünglichen Wert der Zelle (vielleicht String)
     * @throws IllegalArgumentException für jeglichen Fehler
     */
    public Object setCol( String row, String col, String val ) {
        // zeile numerisch
        try {
            // The string row index is 1-based; every exception from the inner call, including its
            // own IllegalArgumentException, is reported here as a non-numeric row.
            return setCol( Integer.parseInt(row)-1, col, val );
        }
        catch( Exception e ) {
            throw new IllegalArgumentException( "Zeilenangabe ist keine Zahl?!" );
        }
    }
    /**
     * Setzt einen Wert in einer Datenzelle.
     *
     * @param row Zeile, Index ab 0
     * @param col Spaltenname
     * @return Den ursprünglichen Wert der Zelle (vielleicht String)
     * @throws IllegalArgumentException für jeglichen Fehler
     */
    public Object setCol( int row, String col, String val ) {
        if( col==null ) throw new IllegalArgumentException( "Null Spalte?!" );
        if( val==null ) throw new IllegalArgumentException( "Null Wert?!" );

        try {
            // Zeile in RANGE?
            DataRow rowHandle = getRow(row);
            // Spalte vorhanden?
            if( rowHandle.contains(col) ) {
                Object oldval = rowHandle.get(col);
                // Nur String-Zellen dürfen gesetzt werden
                if( oldval instanceof String ) {
                    rowHandle.set(col, val);
                    return oldval;
                }
            }
        }
        catch( Exception e ) {
            // passiert
        }
        // Hier nur bei Fehler: kein passender Wert geschrieben
        throw new IllegalArgumentException( "Setzen der Zelle["+row+","+col+"] nicht erlaubt! (OutOfRange, Typ pa\u00dft nicht, etc)" );
    }




    /* ************************ DATA MANIPULATION METHODS ****************************** */

    public void addRow(ArrayList cols_as_strings) {
        // Paramtercheck
        if(cols_as_strings==null)
            throw new IllegalArgumentException("Null columns list?!");

        // Jetzt alle Einträge durchgehen
        ArrayList cols_as_single_col_values = new ArrayList();
        for(String singleColString:(ArrayList<String>)cols_as_strings) {
            // An entry containing ";" is expanded into several column values, so ["a;b","c"] gives
            // three values a, b, c.
            if(singleColString.indexOf(";")<0)
                cols_as_single_col_values.add(singleColString);
            else
                // Confine string into single strings
                cols_as_single_col_values.addAll(Util.getSplittedAsList(singleColString, ";"));
        }

        // The first added row defines the columns: one String column per value, named "1" to "n".
        if(isEmpty()) {
            // add all those cols
            for(int i=1; i<=cols_as_single_col_values.size(); i++)
                addCol(""+i, String.class);
        }
        else {
            // Anzahl Spalten muß stimmen
            if(columns()!=cols_as_single_col_values.size())
                script.failCmd("#ARRAY_ADD: Daten mit "+cols_as_single_col_values.size()+" Spalte"+(cols_as_single_col_values.size()==1?"":"n")+" k\u00f6nnen nicht an vorhandene Daten mit "+columns()+" Spalte"+(columns()==1?"":"n")+" angeh\u00e4ngt werden!");
        }

        // Zeile erzeugen
        DataRow row = new DataRow(script, cols);
        // Values are written in column order; HitCom-style set positions start at 1 while the
        // lists start at 0.
        for(int i=1; i<=columns(); i++) {
            // Spalte bestimmen
            DataCol col = (DataCol)cols.get(i-1);
            // Wert bauen
            String val = (String)cols_as_single_col_values.get(i-1);
            row.set(i, col.Name(), val);
        }

        // Zeile hinzufügen
        rows.add(row);

        script.log("#ARRAY_ADD: Neue Datenzeile mit "+cols_as_single_col_values.size()+" Spalte"+(cols_as_single_col_values.size()==1?"":"n")+" hinzugef\u00fcgt.");
    } /* method */



    /**
     * Fülle das Recordset mit Daten aus der HitCom
     *
     * @param hitcom Die HitCom aus derer Resultset dieses DataArray gefüllt werden soll
     * @param append Wenn false werden alte Daten gelöscht, Spalten müssen kompatibel oder leer sein
     */
    public void readHIT( HitConnection hitcom, boolean append ) {
        /* =============================================================================================================
           Überprüfungen [START]
       ============================================================================================================= */
        /* param check */
        if( hitcom==null ) throw new IllegalArgumentException( "Null HitCom?!" );

        /* ohne append verschwinden die alten daten */
        if( append )
            script.log( "#ARRAY_HIT: Daten werden an DataArray $"+varName+"$ angeh\u00e4ngt" );
        else {
            script.log( "#ARRAY_HIT: Daten werden in DataArray $"+varName+"$ gel\u00f6scht und neu angelegt, da kein APPEND!" );
            // sonst alles löschen
            clear();
        }

        // eindeutigkeitsprüfung: alle zeilen müssen zur selben entität gehören
        hitcom.intSetPosition(-1);
        // The first row's entity is taken as the reference; every later step that reports a
        // changed result object fails the command, so all rows must share one entity.
        hitcom.intMoveNext();
        String entity = hitcom.strGetEntity();
        while( hitcom.intMoveNext()==0 ) {
            if( hitcom.blnResultObjChanged() )
                script.failCmd("#ARRAY_HIT: Es darf kein Entit\u00e4tenwechsel in den Daten vorliegen ("+entity+" > "+hitcom.strGetEntity()+")!");
        }


        /* =============================================================================================================
           Als nächsten die Spaltennamen bestimmen [START]
       ============================================================================================================= */
        /* Bestimme Spaltennamen (typ impliziert direkt über index zuordnung,
                            daher kein null-check oder so bei typen oder namen nötig) */
        hitcom.intSetPosition(-1); // Die gemachten MoveNext und daher verlorenen zeilen aufholen
        // The cursor must be reset and moved onto the first row before reading column metadata,
        // because the uniqueness loop above left it past the last row.
        hitcom.intMoveNext(); // Zeiger auf erste Zeile
        // für jede spalte der hitcom eine spaltenbeschreibung anlegen
        ArrayList newCols = new ArrayList();
        for( int i=1; i<=hitcom.intGetColAnz(); i++ )
            newCols.add( new DataCol(i, hitcom) );

        /* Neue Spalten übernehmen bzw auf fehler prüfen */
        checkAndSetCols("#ARRAY_HIT", newCols);

        /* =============================================================================================================
           Datensatz auslesen, Fehler prüfen und setzen [START]
       ============================================================================================================= */
        // Alle Daten auslesen
        hitcom.intSetPosition(-1);// DO rows wurden schon verbraten
        // The cursor is reset again because the column step moved it onto the first row, which
        // must also be read as data.
        int totalLoadanz = 0;
        while( hitcom.intMoveNext()==0 ) {

            /* neue zeile inkl. definition aller aktuellen spalten */
            DataRow row = new DataRow( script, cols );

            /* gehe jeden typen durch und lies ihn raus */
            for( int col=1; col<=hitcom.intGetColAnz(); col++ ) {
                // Da cols Indexe ab 0 hat, HitCom-Spalten aber ab 1 zählen,
                // muss man col dekrementieren.
                DataCol c = (DataCol)(cols.get(col-1));
                // Alle werte werden als String übernommen
                String val = hitcom.strGetColData(col);
                row.set(col, c.Name(), val);
            }
            // Daten inkl Kopie des Spaltentyps hinzufügen
            rows.add(row);
            totalLoadanz++;
        }

        script.log("#ARRAY_HIT: "+totalLoadanz+" neue Datenzeile"+(totalLoadanz==1?"":"n")+" -> "+rows()+" gesamt");

    } /* public void readHIT( HitConnection hitcom, boolean append ) */

    



    /* ************************ LOAD/ SAVE LOAD/ SAVE LOAD/ SAVE LOAD/ SAVE ****************************** */

    /** Dateiname der Datendatei (mit Endung .csv) */
    private static String getDatafile( String filename ) {
        if( filename  == null ) return null;
        String ret = filename.trim();
        // The extension check ignores case, so "Data.CSV" is kept as is.
        if( !ret.toLowerCase().endsWith(".csv") )
            ret += ".csv";
        return ret;
    }
    /** Dateiname der Typendatei (Endung .types.csv) */
    private static String getTypesfile( String filename ) {
        if( filename  == null ) return null;
        String ret = filename.trim();
        if( !ret.toLowerCase().endsWith(".csv") )
            ret += ".csv";
        // ".types" is inserted before the last four characters, e.g. "out" or "out.csv" becomes
        // "out.types.csv".
        return ret.substring( 0, ret.length()-4 )+".types"+ret.substring(ret.length()-4);
    }


    /** DUMP */
    public void printAll() {
        // leeres array?
        if(isEmpty()) {
            script.logImportant("#PRINT_ARRAY: DataArray $"+varName+"$ ist leer. Nichts weggeschrieben.");
            return;
        }

        // außerdem Typen
        script.logImportant("ARRAY DUMP of $"+varName+"$");
        script.logImportant("----------------");
        script.logImportant("Column types:");
        for(DataCol col:(ArrayList<DataCol>)cols)
            script.logImportant("\t"+col.toString());
        script.logImportant("----------------");

        // header line
        String header = getColsCSV(true, "\t");
        script.logImportant(header); // write it

        // und alle daten
        for(DataRow row:(ArrayList<DataRow>)rows)
            script.logImportant(getRowCSV(row, "\t"));
        script.logImportant("----------------");
        int l = rows();
        script.logImportant(l+" row"+(l==1?"":"s")+" dumped.");
        script.logImportant("-------------");
    }




    /** Daten und Typen als CSV speichern */
    public void save( String fn, boolean append ) {
        if( fn==null ) return;

        // leeres array?
        if(isEmpty()) {
            script.log("#ARRAY_SAVE: DataArray ist leer. Nichts weggeschrieben.");
            return;
        }

        // erst das datenfile
        PrintWriter fOut = null;
        fn = getDatafile( fn );
        String tfn = getTypesfile( fn );
        try {
            File f = new File(fn);
            // Only bytes added in this call are reported: the prior length counts just when
            // appending to an existing file.
            long startlen = append && f.isFile() ? f.length() : 0;
            fOut = new PrintWriter( new FileWriter( f, append ) );

            // header line
            String header = getNamesCSV();
            // In append mode a header line is written again before the rows, so the file can
            // contain several header lines.
            fOut.println( header ); // write it

            // und alle daten
            for(DataRow row:(ArrayList<DataRow>)rows) {
                fOut.println( getRowCSV(row) );
            }
            fOut.close(); fOut = null;
            long endlen = f.isFile() ? f.length() : 0;
            script.log((endlen-startlen)+" bytes (total: "+endlen+") > "+f.getAbsolutePath()+(append?" (mit APPEND)":""));
        }
        catch( Exception e ) {
            String msg = "#ARRAY_SAVE: DataArray konnte nicht weggeschrieben werden! "+e;
            script.failCmd(msg);
        }

        // dann die typendatei
        fOut = null;
        try {
            File f = new File(tfn);
            long startlen = append && f.isFile() ? f.length() : 0;
            // The types file is also appended to when append is set, giving repeated name and type
            // line pairs.
            fOut = new PrintWriter( new FileWriter( f, append ) );

            // header line
            String header = getNamesCSV();
            fOut.println( header ); // write it

            // darunter die typen
            String typeslist = getTypesCSV();
            fOut.println( typeslist );
            fOut.close(); fOut = null;
            long endlen = f.isFile() ? f.length() : 0;
            script.log((endlen-startlen)+" bytes (total: "+endlen+") > "+f.getAbsolutePath()+(append?" (mit APPEND)":""));
        }
        catch( Exception e ) {
            String msg = "#ARRAY_SAVE: Die Typen des DataArray konnten nicht weggeschrieben werden! "+e;
            script.failCmd(msg);
        }
    } /* public void save( String fn, boolean append ) */


    /** Daten und Typen aus CSV laden */
    public void load( String fn, boolean append ) {
        if( fn==null ) return;

        if( append )
            script.log( "#ARRAY_LOAD: Daten werden an $"+varName+"$ angeh\u00e4ngt" );
        else {
            script.log( "#ARRAY_LOAD: Daten von $"+varName+"$ gel\u00f6scht und neu angelegt, da kein APPEND" );
            // sonst alles löschen
            clear();
        }

        // filenamen auflösen
        String fn2 = getDatafile( fn );
        // Both names are derived from the original argument, so the types file name does not
        // depend on fn2.
        String tfn = getTypesfile( fn );

        // daten noch da?
        File f = new File(fn2);
        if( !f.isFile() )
            script.failCmd("#ARRAY_LOAD: Die Datei \""+fn2+"\" existiert nicht!");

        // erst die typen
        ArrayList typelist = null;
        BufferedReader fIn = null;
        try {
            File ff = new File(tfn);
            // A missing types file is allowed; all columns are then read as String further down.
            if( ff.isFile() ) {
                fIn = new BufferedReader( new FileReader(ff) );
                // erste zeile: spaltennamen
                ArrayList header = Util.getSplittedAsList(fIn.readLine(), ";");
                if( header==null ) {
                    fIn.close();
                    throw new IllegalArgumentException("Keine Spaltenzeile gefunden, Datei leer?!");
                }
                // dann die typenzeile
                ArrayList typestring = Util.getSplittedAsList(fIn.readLine(), ";");
                if( typestring==null ) {
                    fIn.close();
                    throw new IllegalArgumentException("Keine Typenzeile gefunden?!");
                }
                fIn.close();
                fIn = null;
                // payload check
                if( header.size()!=typestring.size() ) {
                    throw new IllegalArgumentException("Anzahl Spaltennamen und Spaltentypen passen nicht!");
                }
                // hole die typen (class names)
                typelist = new ArrayList();
                for( int i=0; i<header.size(); i++ ) {
                    String cname = (String)typestring.get(i);
                    Class ftype = null;
                    try {
                        // Type names here must be fully qualified, as written by getTypesCSV,
                        // unlike the short names accepted by addCols.
                        ftype = Class.forName(cname);
                    }
                    catch(Exception e) {
                        throw new IllegalArgumentException("Unbekannter Typ \""+cname+"\" in Typendatei?!");
                    }

                    // payload
                    DataCol payload = new DataCol( (String)header.get(i), ftype );
                    typelist.add(payload);
                }

                script.log( ff.length()+" bytes < "+ff.getAbsolutePath() );
            }
        }
        catch( Exception e ) {
            String msg = "#ARRAY_LOAD: Die Typen des DataArray konnten nicht gelesen werden! "+e;
            script.failCmd( msg );
        }

        // und dann die datendatei
        int linecnt = 0;
        f = new File(fn2);
        fIn = null;
        try {
            if( f.isFile() ) {
                fIn = new BufferedReader( new FileReader( f ) );
                // erste zeile: spaltennamen
                ArrayList header = Util.getSplittedAsList(fIn.readLine(), ";");
                if( header==null ) {
                    fIn.close();
                    throw new IllegalArgumentException("Keine Spaltenzeile gefunden, Datei leer?!");
                }
                // ups? typen aus der datei incompatibel?
                if( typelist!=null ) {
                    // Names and count of the data header must match the types file exactly,
                    // compared position by position.
                    if( header.size()!=typelist.size() )
                        script.failCmd("#ARRAY_LOAD: Die Kopfzeilen der Typen und der Daten exisiteren, sind aber unterschiedlich lang?!");
                    for( int i=0; i<header.size(); i++ ) {
                        String n1 = ((DataCol)typelist.get(i)).Name();
                        String n2 = (String)header.get(i);
                        if(!n1.equals(n2))
                            script.failCmd("#ARRAY_LOAD: Die Kopfzeilen der Typen und der Daten exisiteren, sind aber unterschiedlich (Spalte "+(i+1)+")?!");
                    }
                }
                // ohne typendatei: alle spalten als String
                else {
                    typelist = new ArrayList();
                    for( int i=0; i< header.size(); i++ )
                        typelist.add( new DataCol(  (String)header.get(i), String.class ));
                }
            }
            else
                script.failCmd("#ARRAY_LOAD: Die Datendatei \""+f.getAbsolutePath()+"\" fehlt?!");
        }
        catch( Exception e ) {
            String msg = "#ARRAY_LOAD: Die Kopfzeile konnte nicht gelesen werden! "+e;
            script.failCmd( msg );
        }
        // spalten setzen, bei fehler datei schließen
        try {
            // On a column conflict the open data reader is closed before the script exception is
            // passed on.
            checkAndSetCols("#ARRAY_LOAD", typelist);
        }
        catch(HitScriptException e) {
            try {
                if(fIn!=null) fIn.close();
            }
            catch(Exception ee) {}
            throw e;
        }


        // dann alle datenzeilen
        if( fIn!=null )
            try {
                String line;
                // The header line is counted, so linecnt reports the file line number of each data
                // row.
                linecnt++;
                while( (line=fIn.readLine())!=null ) {
                    linecnt++;
                    // als list confinen
                    ArrayList items = Util.getSplittedAsList(line, ";");
                    // anzahl werte muss zur anzahl spalten passen
                    if( typelist==null  ||  items.size()!=typelist.size() )
                        script.failCmd( "#ARRAY_LOAD: Die Anzahl Spalten in Zeile "+linecnt+" stimmt nicht mit Anzahl Spalten \u00fcberein!" );

                    // neue zeile definieren mit payload
                    DataRow row = new DataRow( script, cols );

                    // inhalte bauen und zuweisen
                    for( int i=1; typelist!=null && i<=typelist.size(); i++ ) {
                        DataCol col = (DataCol)typelist.get(i-1);
                        // payload
                        String val = (String)items.get(i-1);
                        // in die schlange damit
                        row.set(i, col.Name(), val);
                    }

                    // aber nu auch in die hauptdaten damit
                    rows.add( row );
                }
                // datei schließen
                fIn.close();
                fIn = null;

                // protokoll
                script.log( f.length()+" bytes in "+(linecnt)+" Zeile"+(linecnt==1?"":"n")+" ("+rows()+" Zeile"+(rows()==1?"":"n")+" total) < "+f.getAbsolutePath() );
            }
            catch( Exception e ) { // IO exception, NPE etc
                String msg = "#ARRAY_LOAD: Die Datenzeilen konnten nicht gelesen werden! "+e;
                script.failCmd( msg );
            }
    } /* public void load( String fn, boolean append ) */




    /* ************************ INTERNAL ****************************** */
    private String getNamesCSV() { return getColsCSV( true, ";" ); }
    private String getTypesCSV() { return getColsCSV(false, ";" ); }

    /** Spaltennamen oder Spaltentypen als CSV-Zeile liefern */
    private String getColsCSV( boolean names, String sep ) {
        // Returns null for an array without columns, so callers writing headers then print "null".
        if(isEmpty()) return null;

        // header line
        StringBuffer header = new StringBuffer();
        boolean first = true;
        for( Iterator i=cols.iterator(); i.hasNext(); ) {
            if( !first ) header.append( sep );
            DataCol col = (DataCol)i.next();
            header.append( names ? col.Name() : col.Type().getName() );
            first = false;
        }
        return header.toString();
    }


    /** CSV-Zeile eines Resultsets liefern */
    private String getRowCSV(DataRow row) { return getRowCSV(row, ";"); }
    /** CSV-Zeile eines Resultsets liefern */
    private String getRowCSV(DataRow row, String sep) {
        if(row==null) return null;

        StringBuffer line = new StringBuffer();
        boolean first = true;
        for(Iterator i2=cols.iterator(); i2.hasNext(); ) {
            DataCol col = (DataCol)i2.next();
            // payload
            String val = (String)row.get(col.Name());

            // baue daraus line
            if( !first ) line.append( sep );
            // A null cell is written as the text "null".
            line.append( val );
            first = false;
        }
        return line.toString();
    }


    /** Alle Spalten und Zeilen verwerfen */
    private void clear() {
        cols = new ArrayList();
        rows = new ArrayList();
    }


} /* public final class DataArray implements VarExt */
