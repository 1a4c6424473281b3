/*
 * Plain holder for the six fields of a parsed HIT type spec.
 */
package de.syverex.javatest.hitscript;

class HitType {
	public String strFormat;
	public int intLaenge, intNK;
	public Object objMin, objMax;
	public String strCodeset;
}
