/*
 * Provides the 26 Latin letters as shared upper-case and lower-case char arrays.
 */
package de.syverex.hitupros.zidaten;

public class
ZidConsts {
   public final static char [] scachrALPHABET_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
   public final static char [] scachrALPHABET_LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
}
