/*
 * Value holder pairing an int with a long. It can be built empty, as a copy, or from both values,
 * and it prints with a slash between them.
 */
package de.syverex.hitupros.zidaten;

public class
ZbSerie {
   public int		intThisZB_LAND;
   public long		lngThisZB_SERIE;

// constructors
	 public
	 ZbSerie() {
         intThisZB_LAND = 0;
         lngThisZB_SERIE = 0L;
	 }

	 public
	 ZbSerie(ZbSerie objThatZbSerie) {
         // Copies both fields; a null argument throws NullPointerException.
         intThisZB_LAND = objThatZbSerie.intThisZB_LAND;
         lngThisZB_SERIE = objThatZbSerie.lngThisZB_SERIE;
	 }

	 public
	 ZbSerie(int intThisZB_LAND,
	         long lngThisZB_SERIE) {
         this.intThisZB_LAND = intThisZB_LAND;
         this.lngThisZB_SERIE = lngThisZB_SERIE;
	 }

// instance methods
     @Override
     public String
     toString() {
     	StringBuffer objBuffer = new StringBuffer();
     	// For instance, 3 and 700 print as 3/700.
     	objBuffer.append(intThisZB_LAND)
     	         .append('/')
     	         .append(lngThisZB_SERIE);
     	return objBuffer.toString();
     }
}
