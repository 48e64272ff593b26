/*
 * Validates strings against fixed regular expressions, with each static method compiling its
 * pattern on every call and returning whether the whole input matches. One method detects a server
 * error body by the presence of its JSON keys; the others check phone, digit-count and numeric
 * formats.
 */
package com.pelviren.xiaomeistore.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式
 */
public class PatternRegular {
	// 判断返回结果是否为系统异常
	public static boolean isSystemError(String result) {
		// 去掉返回结果中的中间空格、换行等特殊符合拼接一段话
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		// The pattern deletes every whitespace run, so pretty-printed JSON compares the same as
		// compact JSON.
		Matcher m = p.matcher(result);
		String compactResult = m.replaceAll("");

		// Matches when "code", "message", "solution" and "subErrors" appear in that order, e.g.
		// {"code":"9","message":"x","solution":"y","subErrors":[]}.
		Pattern pattern = Pattern
				.compile("^.*\"code\":\".*\"message\":\".*\"solution\":\".*\"subErrors\".*$");
		Matcher matcher = pattern.matcher(compactResult);
		return matcher.matches();
	}

	// 判断手机号码
	public static boolean checkMobilePhone(String phone) {
		// Accepts 11 digits starting 13, 15, 17 or 18: "13812345678" passes, "12812345678" fails.
		Pattern pattern = Pattern.compile("^1((3[0-9]|5[0-9]|7[0-9]|8[0-9])\\d{8})$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	
	public static boolean isSixNumber(String trade) {
	    // Exactly six digits, so "012345" passes and "12345" fails.
	    Pattern pattern = Pattern.compile("^[0-9]{6,6}$");    
	    Matcher matcher = pattern.matcher(trade);    
	    return matcher.matches();  
	}
	
	public static boolean isCarNumber(String trade) {    
	    // Zero to eight ASCII letters or digits, so the empty string passes.
	    Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{0,8}$");    
	    Matcher matcher = pattern.matcher(trade);    
	    return matcher.matches();   
	}
	
	public static boolean isAllNumber(String trade) {    
	    // The empty string also passes, since * allows zero digits.
	    Pattern pattern = Pattern.compile("^[0-9]*$");    
	    Matcher matcher = pattern.matcher(trade);    
	    return matcher.matches();   
	}
	
	public static boolean isNumber(String trade) {    
	    // Digits with at most one dot; "", ".", "3." and ".5" all pass, "1.2.3" fails.
	    Pattern pattern = Pattern.compile("^\\d*(?:\\.{0,1}\\d*)?$");    
	    Matcher matcher = pattern.matcher(trade);    
	    return matcher.matches();  
	}
}
