/*
 * Creates JFreeChart Second periods from calendar fields or a Date and counts whole seconds
 * between two, for charts titled requests per second.
 */
package com.jaltatia.cas.perf.impl;

import java.util.Date;

import org.jfree.data.time.Second;

public class SecondsFactory implements TimeFactory<Second> {
	@Override
	public Second getInstance(int second, int minute, int hour, int day, int month, int year)
	{
		return new Second(second, minute, hour, day, month, year);
	}

	@Override
	public Second getInstance(Date date)
	{
		return new Second(date);
	}

	@Override
	public long calculate(Second time, Second previousTime)
	{
		// First milliseconds 3,000 apart give 3; a later previousTime gives a negative count.
		long diffInSeconds = (time.getFirstMillisecond() - previousTime.getFirstMillisecond()) / 1000L;
		return diffInSeconds;
	}

	@Override
	public String getAxisTitle()
	{
		return "requests per second";
	}
}
