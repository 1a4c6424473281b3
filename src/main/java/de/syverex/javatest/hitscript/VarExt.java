/*
 * Declares value lookup for a parsed VarAccess spec and callback-driven changes to values named by
 * strings.
 */
package de.syverex.javatest.hitscript;

public interface VarExt {

    public Object getDirectReplacementFor(VarAccess varSpec);

    public void changeValue(String[] astrNamenAngaben, ModifyCallback mcb);

    interface ModifyCallback {

        public String getModified(String strIn);
    }
}
