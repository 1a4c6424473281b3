/*
 * Public holder for two integer BHV1 overall result values.
 */
package de.syverex.aposti.core.meldungen.vet;

public class Bhv1Ergebnis
{
	public int intThisBhv1GesamtErgebnis;
	public int intThisBhv1GesamtErgebnisMI;
}
