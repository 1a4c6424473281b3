/*
 * Runs several substitutors against sample inputs and prints each replacement or reverse lookup to
 * standard output. Each substitutor is built with fixed settings, fed a few inputs, saved to a
 * file under the TEMP directory and, for some, reloaded and fed the same inputs again, so the
 * printed lines can be compared by eye. main turns any Throwable into exit code 9.
 */
package de.syverex.hitupros.subst;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;

public final class Test {
    private Test() {
    }

    /**
     * System.exit is called only for a nonzero code, so a normal run ends by returning from main.
     */
    public static void main(String[] args) {
        int rc = 0;
        try {
            rc = new Test().run(args);
        } catch (Throwable ex) {
            System.err.println("Da ging was schief: " + ex);
            ex.printStackTrace(System.err);
            rc = 9;
        }
        if (rc != 0)
            System.exit(rc);
    }
    
    protected int run(String[] args) {
        int rc=0;
        // Every save and load path is this prefix plus a short name, so both calls of a pair must
        // use the same name.
        final String saveBase = System.getenv("TEMP") + File.separator + "SubstTest_";
        
        /*-------------------------------------------------------------------------*/
        Substitutor bnrSubst = new BnrSubst(new BigDecimal(10001), true);
        replace(bnrSubst, "09 161 000 0001");
        replace(bnrSubst, "Irgendwas");
        bnrSubst.save(saveBase + "BnrStandard");
        // This reverse lookup runs on the original instance, before the saved file is loaded back.
        re_replace(bnrSubst, "10001");
        Substitutor subst = Substitutor.load(saveBase + "BnrStandard");
        System.out.println(subst.dumpAll("BnrStandard"));

        /*-------------------------------------------------------------------------*/
        subst = new LomSubst(new BigInteger("090000010001"), true);
        replace(subst, "DE 09 161 00001");
        // LomSubst maps input it cannot read as a LOM to country 276.
        replace(subst, "Falsch!");
        replace(subst, "276000916104711");
        subst.save(saveBase + "LomStandard");
        re_replace(subst, "#276090000020001");
        re_replace(subst, "#276090000030001");
        re_replace(subst, "#276090000040001");
        
        /*-------------------------------------------------------------------------*/
        subst = new TextSubst(0, 10, 96, 7);
        replace(subst, "DE 09 161 00001");
        replace(subst, "Falsch!");
        subst.save(saveBase + "TextStandard");
        
        /*-------------------------------------------------------------------------*/
        Substitutor subst2 = new BnrSubst(new BigDecimal(10001), false);
        // Prints the equality result for a BnrSubst built with a different second argument.
        System.out.println("Neuer BnrSubst ist identisch: " + subst2.equals(bnrSubst));

        /*-------------------------------------------------------------------------*/
        subst = new TextUuidSubst();
        replace(subst, "09 161 000 0001");
        replace(subst, "Irgendwas");
        replace(subst, "a_file_path");
        replace(subst, "A_fIlE_pAtH");
        replace(subst, "");
        subst.save(saveBase + "TextUuid");
        subst2 = Substitutor.load(saveBase + "TextUuid");
        // The same inputs as above go to the reloaded instance, plus one new input.
        replace(subst2, "09 161 000 0001");
        replace(subst2, "Irgendwas");
        replace(subst2, "A nice bath");
        replace(subst2, "a_file_path");
        replace(subst2, "A_fIlE_pAtH");
        replace(subst2, "");
        
        /*-------------------------------------------------------------------------*/
        subst = new TextUuidSubst(true);
        replace(subst, "09 161 000 0001");
        replace(subst, "Irgendwas");
        // With ignoreCase true, normalize lowercases both this and the next input to the same
        // string.
        replace(subst, "a_file_path");
        replace(subst, "A_fIlE_pAtH");
        replace(subst, "");
        subst.save(saveBase + "TextUuidIC");
        subst2 = Substitutor.load(saveBase + "TextUuidIC");
        replace(subst2, "09 161 000 0001");
        replace(subst2, "Irgendwas");
        replace(subst2, "A nice bath");
        replace(subst2, "a_file_path");
        replace(subst2, "A_fIlE_pAtH");
        replace(subst2, "");
        
        /*-------------------------------------------------------------------------*/
        return rc;
    }
    
    /**
     * Prints the class name, the input and its replacement on one line.
     */
    private String replace(Substitutor subst, String orig) {
        String ret = subst.getReplacement(orig);
        System.out.println(subst.getClass().getName() + ": \"" + orig + "\"\t=> \"" + ret + "\"");
        return ret;
    }

    /**
     * Like replace, but uses getReverse.
     */
    private String re_replace(Substitutor subst, String orig) {
        String ret = subst.getReverse(orig);
        System.out.println(subst.getClass().getName() + ": reversed \"" + orig + "\"\t=> \"" + ret + "\"");
        return ret;
    }

}
