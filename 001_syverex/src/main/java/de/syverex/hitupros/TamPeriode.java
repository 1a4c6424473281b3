/*
 * Models a half-year from 2013 onward. Each one has the code (year - 2000) * 10 + half, so the
 * second half of 2014 is 142, and carries its first and last day as SQL dates. Constructors that
 * take a code or a year and half validate through fill, which throws for years before 2013 or
 * halves outside 1-2. The static factories wrap the same paths but return null instead of
 * throwing. A free date interval has code, year and half 0 with only the bounds set, and
 * saobjGetVectPeriode splits such an interval into the half-years it touches.
 */
package de.syverex.hitupros;

import java.sql.Date;
import java.util.Vector;

public class TamPeriode
{
	public int intThisCodenr = 0;		// Codierung aus Jahr/Halbjahr
	public int intThisJahr = 0;		// immer 4-stellig
	public int intThisHalbJahr = 0;	// 1 oder 2, 0 bei freiem Intervall
	public java.sql.Date objThisDateUg = null;		// Immer ein Datum fuellen
	public java.sql.Date objThisDateOg = null;		// immer ein Datum fuellen

	private static java.sql.Date scobjData01012013 = null; 
	static 
	{
		if (scobjData01012013 == null)
		{
			// ab 01.01.2013
			scobjData01012013 = HitSimpleDTS.sobjSqlDate(113, 0, 1);
		}
	}
	
	/**
	 * Stores the values unchecked; saobjGetVectPeriode uses this to build free intervals with
	 * code, year and half 0.
	 */
	public TamPeriode(int intThisCodenr0, int intThisJahr0, int intThisHalbjahr0, java.sql.Date objUg0, java.sql.Date objOg0)
	{			
		this.intThisCodenr = intThisCodenr0;
		this.intThisJahr = intThisJahr0;
		this.intThisHalbJahr = intThisHalbjahr0;
		this.objThisDateUg = objUg0;
		this.objThisDateOg = objOg0;
	}
	
	public TamPeriode(Integer intCodenrInstance) throws Exception
	{
		int intJahr = 0;
		int intHalbjahr = 0;
		// Splits the code into year and half: 142 gives last digit 2 and year 14 + 2000 = 2014.
		// Unboxing a null argument throws.
		int intLast = intCodenrInstance % 10;
		intJahr = (intCodenrInstance - intLast) / 10;
		intJahr +=2000;
		intHalbjahr = intLast;

		fill(intJahr, intHalbjahr);
	}

	public TamPeriode(int intCodenr0) throws Exception
	{
		// Same split as the Integer constructor; fill rejects results such as a last digit of 0 or
		// 3.
		int intLast = intCodenr0 % 10;
		int intJahr = (intCodenr0 - intLast) / 10;
		intJahr +=2000;
		int intHalbJahr = intLast;

		fill(intJahr, intHalbJahr);
	}

	public TamPeriode(int intJahr, int intHalbjahr) throws Exception
	{
		fill(intJahr, intHalbjahr);
	}
	
	private void fill(int intJahr0, int intHalbjahr0) throws Exception
	{
		if (intJahr0 >= 2013 && intHalbjahr0 >= 1 && intHalbjahr0 <= 2)
		{
			this.intThisJahr = intJahr0;
			this.intThisHalbJahr = intHalbjahr0;
			this.intThisCodenr = (intJahr0 - 2000) * 10 + intHalbjahr0;
			if (this.intThisHalbJahr == 1)
			{
				// Months are zero-based: half 1 runs from 1 January to 30 June (month 5), and half
				// 2 from 1 July (month 6) to 31 December (month 11).
				this.objThisDateUg = HitSimpleDTS.sobjSqlDate(intJahr0 - 1900, 0, 1);
				this.objThisDateOg = HitSimpleDTS.sobjSqlDate(intJahr0 - 1900, 5, 30);
			}
			else if (this.intThisHalbJahr == 2)
			{
				this.objThisDateUg = HitSimpleDTS.sobjSqlDate(intJahr0 - 1900, 6, 1);
				this.objThisDateOg = HitSimpleDTS.sobjSqlDate(intJahr0 - 1900, 11, 31);
			}
			else
			{
				throw new Exception("Falsche TamPeriode Jahr=" + intJahr0 + ", Halbjahr=" + intThisHalbJahr);		
			}
		}
		else
		{
			throw new Exception("Exception TamPeriode.fill Jahr=" + intJahr0);
		}		

	}

	public String toString()
	{
		StringBuffer strAus = new StringBuffer();
		strAus.append("Codenr:").append(this.intThisCodenr);
		strAus.append(", Jahr:").append(this.intThisJahr);
		strAus.append(", HJ:").append(this.intThisHalbJahr);
		strAus.append(", Von:").append(this.objThisDateUg);
		strAus.append(", Bis:").append(this.objThisDateOg);		
		return strAus.toString();
	}
	
	public String strToString()
	{
		String strAus = this.intThisJahr + "/" + this.intThisHalbJahr;
		return strAus;
	}
	
	/**
	 * Gives "year.half"; for free intervals, where year or half is 0, the bounds are appended so
	 * that different intervals get different keys.
	 */
	public String toStringKey()
	{
		StringBuffer strAus = new StringBuffer();
		strAus.append(this.intThisJahr);
		strAus.append(".").append(this.intThisHalbJahr);
		if (this.intThisJahr == 0 || this.intThisHalbJahr == 0)
		{
			strAus.append(".").append(this.objThisDateUg);
			strAus.append(".").append(this.objThisDateOg);		
		}
		return strAus.toString();
	}
	

	public int intGetPeroide()
	{
		return this.intThisCodenr;
	}


	/**
	 * Formats a code without validation, so 131 gives "2013/1".
	 */
	public static String sstrToString(int intCodenr0)
	{
		int intLast = intCodenr0 % 10;
		int intJahr = (intCodenr0 - intLast) / 10;
		intJahr +=2000;
		int intHalbjahr = intLast;
		
		String strAus = intJahr + "/" + intHalbjahr;
		return strAus;
	}
	

	public static int sintGetPeriode(Date objDate0)
	{
		TamPeriode objPeriode = sobjTamPeriodeFactory(objDate0);
		// Returns 0 when no period can be built, for example for null or for dates before 2013.
		return objPeriode == null ? 0 : objPeriode.intThisCodenr;
	}
	
	public static TamPeriode sobjTamPeriodeFactory(Date objDate0)
	{
		TamPeriode objAus = null;
		
		try
		{
			if (objDate0 == null)
			{
				objAus = null;
			}
			else
			{
				// Zu alte oder nicht parsebare Datumswerte ergeben null fuer die TamPeriode
				if (HitSimpleDTS.sblnBefore(objDate0, scobjData01012013))
				{
					objAus = null;
				}
				else
				{
					// getYear is 1900-based and getMonth zero-based, so a date in May 2015 gives
					// year 2015, month 5 and half 1, while July gives half 2.
					int intJahr0 = objDate0.getYear() + 1900;
					int intMonat0 = objDate0.getMonth() + 1;
					int intHalbjahr0 = (intMonat0 <= 6 ? 1 : 2);
					objAus = new TamPeriode(intJahr0, intHalbjahr0);
				}
			}
		}
		catch (Exception anyExc)
		{
			objAus = null;
		}
		return objAus;

	}
	
	public static TamPeriode sobjTamPeriodeFactory(int intCodenr0)
	{
		TamPeriode objAus = null;
		
		try
		{
			// Integer division splits the code, so 151 gives 2015, half 1; any validation error
			// becomes null.
			int intJahr0 = (intCodenr0 / 10) + 2000;
			int intHalbjahr0 = intCodenr0 % 10;
			objAus = new TamPeriode(intJahr0, intHalbjahr0);
		}
		catch (Exception anyExc)
		{
			objAus = null;
		}
		return objAus;
	}

	
	public static TamPeriode sobjTamPeriodeFactory(int intJahr0, int intHalbjahr0)
	{
		TamPeriode objAus = null;
		
		try
		{
			objAus = new TamPeriode(intJahr0, intHalbjahr0);
		}
		catch (Exception anyExc)
		{
			objAus = null;
		}
		return objAus;
	}

	public static TamPeriode sobjTamPeriodeFactory(String strQsUsdt)
	{
		TamPeriode objAus = null;
		
		try
		{
			// A parse failure or an out-of-range date yields null.
			java.sql.Date objDate0 = HitSimpleDTS.sobjToDate(strQsUsdt);
			objAus = sobjTamPeriodeFactory(objDate0);
		}
		catch (Exception anyExc)
		{
			objAus = null;
		}
		return objAus;
	}


	public static TamPeriode sobjTamPeriodeFactory(TamPeriode objTamPeriode, int intPeriodenMitVorigenPeriode)
	{
		TamPeriode objAus = null;
		
		try
		{
			int intBisherigesJahr = objTamPeriode.intThisJahr;
			int intBisherigesHalbjahr = objTamPeriode.intThisHalbJahr;
			// Shifts by a signed number of half-years, and Java's % keeps the sign, so negative
			// odd counts have remainder -1. For 2015/1 shifted by 3, remainder 1 moves to 2015/2,
			// then (3-1)/2 = 1 year gives 2016/2. Shifted by -3, remainder -1 moves to 2014/2,
			// then (-3+1)/2 = -1 gives 2013/2. Results before 2013, or a null period, give null.
			int intModulo = intPeriodenMitVorigenPeriode % 2;
			int intResJahr = (intPeriodenMitVorigenPeriode - intModulo) / 2;
			
			if (intPeriodenMitVorigenPeriode < 0)
			{
				if ( intModulo == -1)
				{
					if (intBisherigesHalbjahr == 1)
					{
						intBisherigesHalbjahr = 2;
						intBisherigesJahr--;
					}
					else
					{
						intBisherigesHalbjahr = 1;
					}
				}
				int intNeuesJahr = intBisherigesJahr + intResJahr;
				objAus = new TamPeriode(intNeuesJahr, intBisherigesHalbjahr);
			}
			else
			{
				if (intModulo == 1)
				{
					if (intBisherigesHalbjahr == 1)
					{
						intBisherigesHalbjahr = 2;
					}
					else
					{
						intBisherigesHalbjahr = 1;
						intBisherigesJahr++;
					}
				}
				int intNeuesJahr = intBisherigesJahr + intResJahr;
				objAus = new TamPeriode(intNeuesJahr, intBisherigesHalbjahr);
			}
		}
		catch (Exception anyExc)
		{
			objAus = null;
		}
		return objAus;
	}

	/**
	 * A period with a code is returned alone. For a free interval the method walks both halves of
	 * each calendar year the bounds cover and keeps those that blnIntersect reports. With
	 * blnInnerhalbPeriode false, any half-year not equal to the interval is replaced by a code-0
	 * period holding just the overlap. So 1 May to 31 August 2015 yields 1 May-30 June and 1
	 * July-31 August. Bounds before 2013 make the constructor throw.
	 */
	public static Vector<TamPeriode> saobjGetVectPeriode(TamPeriode objTamPeriodePruefen, boolean blnInnerhalbPeriode) throws Exception
	{
		Vector<TamPeriode> objAus = new Vector<TamPeriode>();
		
		if (objTamPeriodePruefen.intThisCodenr != 0)
		{
			objAus.addElement(objTamPeriodePruefen);
		}
		else
		{
			DateIntervall objDtiPeriode = new DateIntervall(objTamPeriodePruefen.objThisDateUg, objTamPeriodePruefen.objThisDateOg);
			int intYearUg = objTamPeriodePruefen.objThisDateUg.getYear();
			int intYearOg = objTamPeriodePruefen.objThisDateOg.getYear();
			for (int i = intYearUg; i <= intYearOg; i++)
			{
				for (int j = 1; j <= 2; j++)
				{
					TamPeriode objTamPeriode = new TamPeriode(1900 + i, j);
					DateIntervall objDti = new DateIntervall(objTamPeriode.objThisDateUg, objTamPeriode.objThisDateOg);
					if (objDtiPeriode.blnIntersect(objDti))
					{
						if (blnInnerhalbPeriode == false &&
						    objDtiPeriode.blnEquals(objDti) == false)
						{
							DateIntervall objDtiOverlap = objDti.objIntersect(objDtiPeriode);
							objTamPeriode = new TamPeriode(0, 0, 0, objDtiOverlap.objThisUg, objDtiOverlap.objThisOg);
						}
						objAus.addElement(objTamPeriode);
					}
				}
			}
			
		}
		return objAus;
	}

}
