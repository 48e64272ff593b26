package com.pelviren.xiaomeistore.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to models and back through fastjson: keys are the models' property names (get/set).
 */
public class FastJSONTool {
	/**
	 * Built once at class load. The class holds no other state, so every caller can share this one
	 * instance.
	 */
	private static final FastJSONTool instance = new FastJSONTool();

	public static FastJSONTool getInstance() {
		return instance;
	}

	public String serialize(Object object) {
		return JSON.toJSONString(object);
	}

	public <T> T deserialize(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/** Always a mutable ArrayList, empty for "[]" or no text. */
	public <T> List<T> deserializeList(String json, Class<T> clazz) {
		List<T> list = JSON.parseArray(json, clazz);
		return list == null ? new ArrayList<T>() : list;
	}
}
