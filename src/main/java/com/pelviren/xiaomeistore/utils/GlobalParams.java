/*
 * Process-wide mutable static values; screen sizes stay zero until assigned.
 */
package com.pelviren.xiaomeistore.utils;

public class GlobalParams {
	
	public static boolean isWap;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
}
