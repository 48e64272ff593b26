/*
 * Builds a month view in code: a row of weekday labels followed by a fixed 6-by-7 grid of day
 * cells, with a parallel array of each cell's date string. draw() refills both from calendarYear
 * and calendarMonth. The constructor, changeMonth and setCalendarDayBgColor all call it, so any
 * change to the month or to the marks shows at once. Click and month-change listeners are
 * optional. Each one is checked for null before it is called.
 */
package com.pelviren.xiaomeistore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid (6 weeks from Sunday) built in code. Months are 1-based and dates are written
 * "yyyy-M-d" without padding. It opens on the current month.
 */
public class KCalendar extends LinearLayout {
	private static final int ROWS = 6, COLS = 7;
	/**
	 * One header character per column, Sunday first, to match the Sunday start in draw().
	 */
	private static final String WEEK = "日一二三四五六";
	/**
	 * Taken once, when the view is built. It sets the opening month and the red highlight for
	 * today.
	 */
	private final Date thisday = new Date();
	private final TextView[][] cells = new TextView[ROWS][COLS];
	/**
	 * The "yyyy-M-d" string of each drawn cell. A click hands this on, and draw() uses it as the
	 * key into marks.
	 */
	private final String[][] dates = new String[ROWS][COLS];
	/** Cell backgrounds by date, kept across redraws. */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private int calendarYear, calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		// Row -1 is the weekday header, added as the first child. The cells arrays stay 0-based,
		// but layout child r+1 holds grid row r.
		for (int row = -1; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setMinHeight(cellHeight);
				// A width of 0 with weight 1 makes the seven columns equal.
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				if (row < 0) {
					cell.setText(WEEK.substring(col, col + 1));
					continue;
				}
				cells[row][col] = cell;
				final int r = row, c = col;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							// Reads dates when the click happens, so after a month change it
							// reports the newly drawn date, not the one from construction.
							onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
						}
					}
				});
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar today = Calendar.getInstance();
		today.setTime(thisday);
		calendarYear = today.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; the view keeps months 1-based.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		draw();
	}

	private void draw() {
		Calendar day = Calendar.getInstance();
		// clear() drops the current time of day, so only the set fields take part.
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK is 1 for Sunday, so a month
		// starting on Wednesday (4) moves back 3 days. A Sunday start moves back 0 days.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		String today = format(thisday);
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				dates[row][col] = format(day.getTime());
				TextView cell = cells[row][col];
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// Priority: today is red, even if it is shown in a neighbouring month's
				// spill-over. Other days of the shown month are black. Spill-over days are grey.
				cell.setTextColor(dates[row][col].equals(today) ? Color.rgb(228, 57, 60)
						: day.get(Calendar.MONTH) + 1 == calendarMonth ? Color.BLACK : Color.GRAY);
				Integer mark = marks.get(dates[row][col]);
				// Resource 0 clears the background, so a cell that held a mark in one month loses
				// it when another date lands there.
				cell.setBackgroundResource(mark == null ? 0 : mark);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private static String format(Date date) {
		// Months and days are not zero-padded, so the keys passed to setCalendarDayBgColor must
		// use the same unpadded form to match.
		return new SimpleDateFormat("yyyy-M-d", Locale.US).format(date);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public Date getThisday() {
		return thisday;
	}

	/** Days in the month; month is 1-based. */
	public int getDateNum(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// getActualMaximum accounts for month length and leap years.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Marks the cell of a "yyyy-M-d" date with a background drawable. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		// A second mark for the same date replaces the first. The grid is redrawn at once, even if
		// the date is not in the shown month.
		marks.put(date, drawableRes);
		draw();
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int delta) {
		// Counts months from year 0 so that year and month roll over together. Month 1 with delta
		// -1 gives year*12-1, which is month 12 of the year before. Month 12 with +1 gives month 1
		// of the next year.
		int months = calendarYear * 12 + calendarMonth - 1 + delta;
		calendarYear = months / 12;
		calendarMonth = months % 12 + 1;
		// The grid is redrawn before the listener runs, so the listener already sees the new
		// month.
		draw();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}
}
