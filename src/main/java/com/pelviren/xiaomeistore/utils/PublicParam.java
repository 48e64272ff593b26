/*
 * Holds shared constants for the network layer: the app key, base endpoints, data-format names,
 * timeouts in milliseconds and numeric exception codes. HttpRequestTool reads dataFormatJson and
 * the open and socket timeouts when it builds requests and its client.
 */
package com.pelviren.xiaomeistore.utils;

/**
 * 公共参数
 */
public class PublicParam {
	/* ============================以下为辅助类信息=================================*/
	public static String appKey = "com.pelviren.xiaomeistore";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String relativepathInterface = "http://www.shop.example/";
	
    /**
     * Sent as the format parameter by HttpRequestTool.
     */
    public static final String dataFormatJson = "json";
    public static final String dataFormatXml = "xml";
	//网络超时参数
	public static int timeoutNetworkSocket = 30000;
	/**
	 * The open timeout is the connect timeout, and the socket timeout is the read timeout applied
	 * by getHttpClient.
	 */
	public static int timeoutNetworkOpen = 5000;
	public static int timeoutNetworkRead =30000;
	
	/* ============================以下为接口参数信息=================================*/
	public static final String paramLinkChar = "&";
	/**
	 * 登录接口
	 */
	public static final String loginInterface = "https://app.shop.example/user/login";
	/* ============================以下为异常参数信息=================================*/
	public static final int exceptionNormal = 10000;
	/**
	 * Named numeric codes, kept as constants for comparison against results.
	 */
	public static final int exceptionNosession = 2000;
	public static final int exceptionSessionTimeOut = 2001;
	public static final int exceptionRequestturn = 1006;
	public static final int exceptionRequest = 10001;
	public static final int exceptionRequest1 = 10002;
	public static final int exceptionRequest2 = 1002;
	public static final int exceptionRequest3 = 1003;
	public static final int exceptionRequest4 = 1004;
}
