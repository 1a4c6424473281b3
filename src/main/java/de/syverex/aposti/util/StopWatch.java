/*
 * Keeps one process-wide stopwatch in static fields. start() records the start instant, pause()
 * records an intermediate mark, and getMillis reads elapsed time measured from the start, from
 * that mark, or from a moving delta reference. run() resets both the mark and the delta reference
 * to the start time, so it has to follow any change of the start time, as start() and stop() do. A
 * start time of -1 means stopped, and then every query returns -1 or "<not running>".
 */
package de.syverex.aposti.util;

import de.syverex.hitupros.HitSimpleDTS;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

public final class StopWatch
{
	public static final int RUNTIME = 0;
	public static final int PAUSED = 1;
	public static final int SINCE_PAUSED = 2;
	public static final int DELTA = 3;

	private static final long NOT_RUNNING = -1;

	private static long slongProgStartTime = NOT_RUNNING;
	private static long slongLastPauseTime = NOT_RUNNING;
	private static long slongLastDeltaTime = NOT_RUNNING;


	public static final long now()
	{
		return System.currentTimeMillis();
	};

	public static final void start()
	{
		slongProgStartTime = now();
		run();
	}
	public static final void reset()
	{
		start();
	}
	public static final Timestamp getStartTime()
	{
		return HitSimpleDTS.sobjSqlTimestamp(slongProgStartTime);
	}

	public static final void stop()
	{
		slongProgStartTime = NOT_RUNNING;
		run();
	}

	public static final boolean isRunning()
	{
		return slongProgStartTime != NOT_RUNNING;
	}

	public static final void pause()
	{
		if (!isRunning())
			return;

		slongLastPauseTime = now();
	}

	/**
	 * Also called from stop(), where it copies the -1 sentinel into both references. After
	 * start(), PAUSED therefore reads 0 until pause() is called.
	 */
	public static final void run()
	{
		slongLastPauseTime = slongProgStartTime;
		slongLastDeltaTime = slongProgStartTime;
	}

	public static final long getMillis(int pintMode)
	{
		if (!isRunning())
		{
			return -1;
		}

		long lclThisTime = 0;

		switch (pintMode)
		{
			case PAUSED:
				lclThisTime = slongLastPauseTime - slongProgStartTime;
				break;
			case SINCE_PAUSED:
				lclThisTime = now() - slongLastPauseTime;
				break;
			case DELTA:
				// Delta since the previous DELTA query; moves the reference point forward
				lclThisTime = now() - slongLastDeltaTime;
				// Adding the measured delta sets the reference to exactly the now() value just
				// read. Example: reference 1000 and now 1600 give 600 and a new reference of 1600.
				slongLastDeltaTime += lclThisTime;				
				break;
			case RUNTIME:
			default:
				lclThisTime = now() - slongProgStartTime;
				break;
		}

		return lclThisTime;
	}

	public static final long getMillis()
	{
		if (!isRunning())
			return -1;

		return now() - slongProgStartTime;
	}

	public static final String getTimeString(int pintMode, boolean pblnWithMillis)
	{
		if (!isRunning())
			return "<not running>";

		return Util.getCompactTimeString(getMillis(pintMode), pblnWithMillis);
	}
	public static final String nowTimeString()
	{
		if (!isRunning())
			return "<not running>";

		return Util.getCompactTimeString(now(), true);
	}

	public static final String nowDateString()
	{
		if (!isRunning())
			return "<not running>";

		Date Date = new Date(now());
		return DateFormat.getDateInstance().format(Date);
	}

	/**
	 * Example: 150 items after 1,800,000 ms give 150 * 3600000 / 1800000 = 300 per hour. The long
	 * constant keeps the product from overflowing int. An elapsed time of zero returns 0 before
	 * the division.
	 */
	public static int getSpeedPerHour(int pintCount)
	{		
		long lclMillis = getMillis();
		if(lclMillis == 0)
			return 0;

		return (int)((pintCount * 3600000L) / lclMillis);
	}
}
