/*
 * Abstracts one period granularity so callers can build periods, count periods between two, and
 * title an axis.
 */
package com.jaltatia.cas.perf.impl;

import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;

public interface TimeFactory<T extends RegularTimePeriod>
{
	T getInstance(int second, int minute, int hour, int day, int month, int year);
	T getInstance(Date date);
	long calculate(T time, T previousTime);
	String getAxisTitle();
}
