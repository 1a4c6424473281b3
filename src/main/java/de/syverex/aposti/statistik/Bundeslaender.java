/*
 * Maps a number to a Land name by inclusive ranges: each instance covers one range and answers
 * null outside it, while the static lookups scan an array in order and return the first match, or
 * a default.
 */
package de.syverex.aposti.statistik;

public class Bundeslaender
{
	public long longThisBnrStart;
	public long longThisBnrEnde;
	public String strThisLand;
	
	
	public Bundeslaender( long longBnrStart, long longBnrEnde, String strLand)
	{
		this.longThisBnrStart = longBnrStart;
		this.longThisBnrEnde = longBnrEnde;
		this.strThisLand = strLand;
	}
	
	
	public String getLand( long longBnr)
	{
		if (this.longThisBnrStart <= longBnr && longBnr <= this.longThisBnrEnde) return strThisLand;
		return null;
	}
	
	
	static public String getLand( Bundeslaender[] aLrLaender, long longBnr)
	{
		return getLand( aLrLaender, longBnr, null);
	}
	
	
	/**
	 * Where ranges overlap, the earlier array entry wins.
	 */
	static public String getLand( Bundeslaender[] aLrLaender, long longBnr, String strDefault)
	{
		for (int i = 0; i < aLrLaender.length; i++)
		{
			String tempstrLand = aLrLaender[i].getLand( longBnr);
			if (tempstrLand != null) return tempstrLand;
		}
		return strDefault;
	}
}
