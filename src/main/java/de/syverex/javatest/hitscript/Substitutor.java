/*
 * Exposes a loaded de.syverex.hitupros substitutor as a script variable: reading it maps a user
 * variable's value through the substitutor's replacement table. getDirectReplacementFor picks the
 * user variable from the access arguments, replaces a plain string, a DataRow column or a
 * DataArray cell, and writes the replacement back into the row or array. Failures in reverse
 * lookup and loading are reported to the script through failCmd and yield null.
 */
package de.syverex.javatest.hitscript;

import de.syverex.hitupros.HitHelperFile;
import de.syverex.hitupros.subst.SubstitutorException;

public final class Substitutor implements VarExt {

    private HitScript objThisScript;
    
    private String strThisVarName;

    private de.syverex.hitupros.subst.Substitutor objThisSubstitutor;

    public Substitutor(String strVarName, HitScript objScript, de.syverex.hitupros.subst.Substitutor objSubstitutor) {
        if (strVarName == null)
            throw new IllegalArgumentException("Null name?");
        if (objScript == null)
            throw new IllegalArgumentException("Null script?!");
        if (objSubstitutor == null)
            throw new IllegalArgumentException("Null substitutor?");
        strThisVarName = strVarName;
        objThisScript = objScript;
        objThisSubstitutor = objSubstitutor;
        // Runs on every construction, registering this class with Variables.
        Variables.registerType(this.getClass());
    }

    protected HitScript getScript() {
        return objThisScript;
    }

    @Override
    public String toString() {
        return objThisSubstitutor.toString();
    }

    /**
     * True when the wrapped substitutor's class is the given class or a subtype of it.
     */
    public boolean isOfType(java.lang.Class objClass) {
        if (objClass == null)
            return false;
        return objClass.isAssignableFrom(objThisSubstitutor.getClass());
    }
    
    public final String getReplacement(String strKey) {
        return objThisSubstitutor.getReplacement(strKey);
    }
    
    public final String getReplacement(HitHelperFile objKey) {
        if (objKey == null)
            return null;
        return objKey.strGetSubstFor(objThisSubstitutor);
    }

    public final String getReverse(String strKey) {
        if (strKey == null)
            throw new IllegalArgumentException("Reverse key for value null is denied.");
        // A missing original is reported as a failed command and null is returned instead of the
        // exception.
        try {
            return objThisSubstitutor.getReverse(strKey);
        } catch (SubstitutorException ex) {
            getScript().failCmd("F\u00fcr den Wert \"" + strKey + "\" konnte kein Original gefunden werden!");
            return null;
        }
    }
    
    @Override
    public void changeValue(String[] args, ModifyCallback objCallback) {
        // Always throws; values of a substitutor cannot be changed through the script.
        throw new UnsupportedOperationException("Ein Substitutor \u00e4ndert keinen Variablenwert!");
    }
    
    @Override
    public Object getDirectReplacementFor(VarAccess objVarAcc) {
        if (objVarAcc == null)
            return null;

        {
            String[] args = objVarAcc.getArguments();

            int intArgsLen = args.length;
            
            Object objVar = null;
            // A one-argument access to an unknown variable creates it with a null value, so the
            // name exists afterwards.
            if (getScript().getUserVars().contains(args[0]))
                objVar = getScript().getUserVars().get(args[0]);
            else
                if (intArgsLen == 1)
                    getScript().getUserVars().put(args[0], null);
            
            String strValue = null;
            switch (intArgsLen) {
                case 1:
                    if ((objVar != null) && (objVar instanceof String))
                        strValue = getReplacement((String) objVar);
                    break;

                // Two arguments name a DataRow and a column; the string value is replaced and
                // stored back into the row.
                case 2:
                    if ((objVar != null) && (objVar instanceof DataRow)) {
                        DataRow objDR = (DataRow) objVar;
                        if (objDR.contains(args[1])) {
                            Object objValue = objDR.get(args[1]);
                            if (objValue instanceof String) {
                                strValue = getReplacement((String) objValue);
                                objDR.set(args[1], strValue);
                            } else
                                throw new IllegalArgumentException(
                                        "Spalte " + args[1] + " ist nicht vom Typ String, sondern " + 
                                        objValue.getClass().getName() + "!");
                        }
                    }
                    break;

                // Three arguments name a DataArray, a 1-based row and a column, e.g. row "2" reads
                // index 1. Any exception here, including a bad row number or a non-string cell, is
                // caught, leaving strValue null.
                case 3:
                    if ((objVar != null) && (objVar instanceof DataArray)) {
                        DataArray objDA = (DataArray) objVar;
                        try {
                            int intRow = Integer.parseInt(args[1]);
                            Object objValue = objDA.getCol(intRow - 1, args[2]);
                            if (objValue instanceof String) {
                                strValue = getReplacement((String) objValue);
                                objDA.setCol(intRow - 1, args[2], strValue);
                            } else
                                throw new IllegalArgumentException("Spalte " + args[2] + " ist nicht vom Typ String, sondern " + objValue.getClass().getName() + "!");
                        } catch (Exception ex) {
                        }
                    }
                    break;
            }
            // Without a replacement yet, the second block handles only single-argument access;
            // other argument counts return null.
            if (strValue != null)
                return strValue;
        }
        
        {
            String[] args = objVarAcc.getArguments();

            int intArgsLen = args.length;
            
            String strVar = null;
            switch (intArgsLen) {
                case 1:
                    // Here the name is trimmed, and the value is passed to getReplacement even
                    // when it is null.
                    strVar = args[0].trim();
                    {
                        String strValue = null;
                        if (getScript().getUserVars().contains(strVar))
                            strValue = getScript().getUserVars().getStr(strVar);
                        else
                            getScript().getUserVars().put(strVar, null);
                       return getReplacement(strValue);
                    }
            }
        }

        return null;
    }
    
                  
    /**
     * Logs the whole table, labelled with the variable name between dollar signs.
     */
    public void printAll() {
        getScript().logImportant(objThisSubstitutor.dumpAll("of $" + strThisVarName + "$"));
    }
    
    
    public void save(String strFileName) {
        objThisSubstitutor.save(strFileName);
    }

    
    /**
     * Returns null after reporting a failed command when the file cannot be loaded.
     */
    public static Substitutor load(String strVar, String strFile, HitScript objScript) {
        if (objScript == null)
            throw new IllegalArgumentException("Null script?!");

        try {
            return new Substitutor(strVar,objScript,de.syverex.hitupros.subst.Substitutor.load(strFile));
        } catch (SubstitutorException ex) {
            objScript.failCmd("Aus der Datei \"" + strFile + "\" konnte f\u00fcr $" + strVar + "$ kein Substitutor geladen werden!");
            return null;
        }
    }
        
}
