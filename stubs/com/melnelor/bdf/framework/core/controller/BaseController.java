/*
 * Stand-in for the maker's framework controller base of the same name, which cannot be had here:
 * wraps each answer as a JSON string {"success":true,"data":...}.
 */
package com.melnelor.bdf.framework.core.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class BaseController {

	protected String success() {
		return success(null);
	}

	protected String success(Object data) {
		JSONObject result = new JSONObject();
		result.put("success", true);
		result.put("data", data);
		return JSON.toJSONString(result);
	}

	/**
	 * The data is already a JSON string when isJson is true.
	 */
	protected String success(String data, boolean isJson) {
		return success(isJson ? JSON.parse(data) : data);
	}
}
