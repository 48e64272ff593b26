/*
 * Steps a KCalendar built without attributes back to January and across the year boundary, then
 * forward again. Its months and its listener use 1 to 12, and the year changes only at the
 * boundary; month lengths are checked last.
 */
package com.pelviren.xiaomeistore.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {

	@Test
	public void monthsStepAcrossTheYearBoundaryOneBased() {
		KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication(), null);
		final int[] changed = new int[2];
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				changed[0] = year;
				changed[1] = month;
			}
		});
		int year = calendar.getCalendarYear();
		while (calendar.getCalendarMonth() != 1) {
			calendar.lastMonth();
		}
		// Every step back to January stayed in the starting year.
		assertEquals(year, calendar.getCalendarYear());

		// January of year Y steps to December of Y-1, and the listener receives both values.
		calendar.lastMonth();
		assertEquals(year - 1, changed[0]);
		assertEquals(12, changed[1]);
		assertEquals(12, calendar.getCalendarMonth());

		calendar.nextMonth();
		calendar.nextMonth();
		assertEquals(year, changed[0]);
		assertEquals(2, changed[1]);
		assertEquals(31, calendar.getDateNum(year - 1, 12));
		// 2024 is divisible by 4, giving 29; 2100 is divisible by 100 but not by 400, giving 28.
		assertEquals(29, calendar.getDateNum(2024, 2));
		assertEquals(28, calendar.getDateNum(2100, 2));
	}
}
