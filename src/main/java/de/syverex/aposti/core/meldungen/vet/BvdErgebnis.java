/*
 * Public holder pairing an overall BVD result code with a finding date.
 */
package de.syverex.aposti.core.meldungen.vet;

import java.sql.Date;

public class BvdErgebnis
{
	public int intThisBvdGesamtErgebnis;
	public Date objThisBvdBefundDatum;
}
