/*
 * Value holder pairing an int with a long. It can be built empty, as a copy of another instance,
 * or from both values, and it prints the two values joined by a slash.
 */
package de.syverex.hitupros.zidaten;

public class
ZaSerie {
   public int		intThisZA_LAND;
   public long		lngThisZA_SERIE;

// constructors
	 public
	 ZaSerie() {
         intThisZA_LAND = 0;
         lngThisZA_SERIE = 0L;
	 }

	 public
	 ZaSerie(ZaSerie objThatZaSerie) {
         // Copies both fields from the given object, so a null argument throws
         // NullPointerException.
         intThisZA_LAND = objThatZaSerie.intThisZA_LAND;
         lngThisZA_SERIE = objThatZaSerie.lngThisZA_SERIE;
	 }

	 public
	 ZaSerie(int intThisZA_LAND,
	         long lngThisZA_SERIE) {
         this.intThisZA_LAND = intThisZA_LAND;
         this.lngThisZA_SERIE = lngThisZA_SERIE;
	 }

// instance methods
     @Override
     public String
     toString() {
     	StringBuffer objBuffer = new StringBuffer();
     	// For example, 5 and 42 render as 5/42.
     	objBuffer.append(intThisZA_LAND)
     	         .append('/')
     	         .append(lngThisZA_SERIE);
     	return objBuffer.toString();
     }
}
