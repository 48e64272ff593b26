/*
 * Reads and writes private SharedPreferences files named per call, through a single lazily created
 * instance. Strings are stored as given. Ints are stored as decimal strings and parsed back on
 * read, so a key written as a non-numeric string makes getIntPreference throw
 * NumberFormatException. Every writer commits synchronously. The map saver stores each value's
 * toString, and the clearer removes one key or, when the key is null, the whole file.
 */
package com.pelviren.xiaomeistore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

/**
 * SharedPreferences读写工具类
 */
public class PreferencesTool {
	//PreferencesTool实体对象，设置为静态变量，避免重复建立对象
	private static PreferencesTool preTool = null;
	
	/**
	 * 获取PreferencesTool实体对象
	 * @return
	 */
	public static synchronized PreferencesTool getInstance() {
		// The method is synchronized, so two threads calling at once cannot each create an
		// instance.
		if ( preTool == null ) {
			preTool = new PreferencesTool();
		}
		return preTool;
	}
	
	/**
	 * 将字符串写入到写入硬盘的方法中
	 */
	public void setStringPreferences(Context context, String PrefName, String key, String value) throws Exception {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes to disk before returning.
		editor.commit();
	}
	
	/**
	 * 读取硬盘中的字符串
	 */
	public String getStringPreference(Context context, String PrefName, String key, String defaultValue) throws Exception {		
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultValue);
	}
	
	/**
	 * 将int类型写入到写入硬盘的方法中
	 */
	public void setIntPreference(Context context, String PrefName, String key, int value) throws Exception {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as text, e.g. 42 becomes "42", so only getIntPreference can read it back as a
		// number.
		editor.putString(key, Integer.toString(value));
		editor.commit();
	}
	
	/**
	 * 读取硬盘中的int值
	 */
	public int getIntPreference(Context context, String PrefName, String key, int defaultValue) throws Exception {		
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		// The default is turned into a string as well, so a missing key parses back to
		// defaultValue.
		String value = sharedPreferences.getString(key, String.valueOf(defaultValue));
		
		// A value that is not an integer, such as "abc", throws here.
		return Integer.valueOf(value).intValue();

	}
	
	/**
	 * 保存哈希表信息到硬盘
	*/
	public void saveHashMapPreference(Context context, String PrefName, HashMap<String,Object> hash) throws Exception {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		Iterator<String> iter = hash.keySet().iterator();
		while (iter.hasNext()) 
		{
			String currObject = iter.next();
			// A null value is saved as "", and any other value as its toString. All entries are
			// committed together once the loop ends.
			editor.putString(currObject, hash.get(currObject) == null ? "" : hash.get(currObject).toString());
		}
		editor.commit();
	}
	
	/**
	 * 删除硬盘中的某个信息
	 * 如果key==null，那么清除整个PrefName
	 */
	public void clearPreference(Context context, String PrefName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null key clears every entry in the PrefName file.
		if ( key != null ) {
			editor.remove(key);
		}else{
			editor.clear();
		}
		editor.commit();
	}
}
