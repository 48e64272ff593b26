package com.pelviren.xiaomeistore.base;

import android.app.Activity;

/**
 * Base of the city picker: the names of the province, city and district chosen on the wheels.
 */
public class BaseCityActivity extends Activity {
	/**
	 * Subclasses fill these as the wheels change.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName;
}
