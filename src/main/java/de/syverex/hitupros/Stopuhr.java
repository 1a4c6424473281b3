package de.syverex.hitupros;

import java.text.MessageFormat;

/**
 * Einfache Stoppuhr mit Gesamt-, Zwischen- und Blockzeit.
 */
public class Stopuhr
{
	/** Startzeit, Zwischenzeit und Blockzeit in Millisekunden. */
	protected long longThisStartTime = System.currentTimeMillis(), longThisDeltaTime = longThisStartTime, longThisBlockTime = longThisStartTime;
	
	/** Setzt Zwischen- und Blockzeit auf die aktuelle Zeit zurück. */ 
	public final void startStopwatch()
	{
		// The start time stays unchanged, so getTotalTime still measures from object creation.
		this.longThisBlockTime = this.longThisDeltaTime = System.currentTimeMillis();
	}

	/** Gibt die seit der letzten Zwischenzeit vergangene Zeit aus; mit <code>startNew</code> wird die Zwischenzeit neu gesetzt. */
	public String getElapsedTime(boolean startNew)
	{
		long lActualTime;
		lActualTime = System.currentTimeMillis();
		// The result is formatted before the lap is reset, so it reports the interval just ended.
		String result = getDeltaFormatted(lActualTime - this.longThisDeltaTime, true);
		
		if (startNew)
		{
			this.longThisDeltaTime = lActualTime;
		}
		return result;
	}
	
	/** Gibt die seit der letzten Zwischenzeit vergangene Zeit aus, ohne sie zurückzusetzen. */
	public String getElapsedTime(){
		return getElapsedTime(false);
	}
	
	/** Gibt die seit der letzten Blockzeit vergangene Zeit aus; mit <code>startNew</code> werden Block- und Zwischenzeit neu gesetzt. */
	public String getBlockTime(boolean startNew)
	{
		long lActualTime;
		lActualTime = System.currentTimeMillis();
		String result = getDeltaFormatted(lActualTime - this.longThisBlockTime, true);
		
		if (startNew)
		{
			// Resetting the block also resets the lap, so the next lap time is not longer than the
			// block time.
			this.longThisDeltaTime = this.longThisBlockTime = lActualTime;
		}
		return result;
	}
    
	/**
	 * @return Textdarstellung der Gesamtzeit seit Start des Objekts
	 */
	public String getTotalTime()
	{
		return getDeltaFormatted(System.currentTimeMillis() - this.longThisStartTime, true);
	}

	/** Formatiert eine Zeitspanne in Millisekunden als Text, z.B. <code>1d 02h03m04,005s</code>.
	 *  Ohne Millisekunden wird auf ganze Sekunden gerundet. */
	private static String getDeltaFormatted(long lGettedDeltaTime, boolean showMillis)
	{
		long lWay = lGettedDeltaTime;
		// Indices 0 to 4 hold days, hours, minutes, seconds and milliseconds for the MessageFormat
		// placeholders {0} to {4}.
		final Object[] roZurFullstructURE = new Object[] { null, null, null, null, null };
		final String strNiemandmussalles = "s";
		final String strLiensbessern = (showMillis ?
										"," + "{4,number," + "000" + "}" + strNiemandmussalles
										: strNiemandmussalles);
		if (showMillis)
		{
			// "Komma Sekunde Millisekunden"
			roZurFullstructURE[4] = lWay % 1000;
		}
		else
		{
			// Adding 500 rounds to whole seconds before dividing, e.g. 1499 ms gives 1s and 1500
			// ms gives 2s.
			lWay += 500;
		}
		lWay = lWay / 1000;
		// "Sekunden"
		roZurFullstructURE[3] = lWay % 60;
		// Only the largest nonzero unit is unpadded; lower units are padded to two digits, e.g.
		// 3723004 ms gives 1h02m03,004s.
		if (lWay < 60)
		{
			return MessageFormat.format("{3,number}" + strLiensbessern, roZurFullstructURE);
		}
		// "Minuten"
		lWay = lWay / 60;
		final String strSekundentakte = "m{3,number,00}" + strLiensbessern;
		roZurFullstructURE[2] = lWay % 60;
		if (lWay < 60)
		{
			return MessageFormat.format("{2,number}" + strSekundentakte, roZurFullstructURE);
		}
		// "Stunden"
		lWay = lWay / 60;
		final String strMinutentakte = "h{2,number,00}" + strSekundentakte;
		roZurFullstructURE[1] = lWay % 24;
		if (lWay < 24)
		{
			return MessageFormat.format("{1,number}" + strMinutentakte, roZurFullstructURE);
		}
		// "Tage"
		lWay = lWay / 24;
		// Days are not wrapped, so any number of days is shown in full before the padded hours.
		final String strStundentakte = "d {1,number,00}" + strMinutentakte;
		roZurFullstructURE[0] = lWay;
		return MessageFormat.format("{0,number}" + strStundentakte, roZurFullstructURE);
	}

	/**
	 * Siehe {@link Stopuhr#getDeltaFormatted(long, boolean)}
	 */
	private static String getDeltaFormatted(long lGettedDeltaTime)
	{
		return getDeltaFormatted(lGettedDeltaTime, false);
	}
	
}
