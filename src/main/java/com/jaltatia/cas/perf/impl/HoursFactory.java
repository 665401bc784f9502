/*
 * Creates JFreeChart Hour periods and counts whole hours between two of them, for charts titled
 * requests per hour.
 */
package com.jaltatia.cas.perf.impl;

import java.util.Date;

import org.jfree.data.time.Hour;

public class HoursFactory implements TimeFactory<Hour> {
	@Override
	public Hour getInstance(int second, int minute, int hour, int day, int month, int year)
	{
		// Second and minute are dropped, since an Hour holds only hour, day, month and year.
		return new Hour(hour, day, month, year);
	}

	@Override
	public Hour getInstance(Date date)
	{
		return new Hour(date);
	}

	@Override
	public long calculate(Hour time, Hour previousTime)
	{
		// Integer division truncates: starts 90 minutes apart give 1.
		long diffInHours = (time.getFirstMillisecond() - previousTime.getFirstMillisecond()) / 3600000L;
		return diffInHours;
	}

	@Override
	public String getAxisTitle()
	{
		return "requests per hour";
	}
}
