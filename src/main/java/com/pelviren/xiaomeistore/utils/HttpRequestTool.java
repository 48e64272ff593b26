/*
 * Sends HTTP requests through one shared client, built lazily, and returns each response body as a
 * string. getInstance hands out a single instance. On first use, each request method builds the
 * shared client through that instance, so getInstance must run before any request. The GET method
 * appends method, format, version and bindObject to the URL. The two POST methods send URL-encoded
 * UTF-8 forms: one from a string map, and one that wraps a JSON-serialised map as bindObject.
 * Every request method drains the body and throws with the status line on any status other than
 * 200.
 */
package com.pelviren.xiaomeistore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 针对http请求的工具类
 */
public class HttpRequestTool {	
	//HttpClient对象实体，设置为静态变量，避免重复建立对象，内存枯竭
	private static HttpClient httpClient = null;
	//HttpRequestTool实体工具类对象
	private static HttpRequestTool httpTool = null;
	/**
	 * 获取HttpRequestTool实体工具类对象
	 * @return
	 */
	public static synchronized HttpRequestTool getInstance() {
		// The method is synchronized, so two threads calling at once cannot each create an
		// instance.
		if ( httpTool == null ) {
			httpTool = new HttpRequestTool();
		}
		return httpTool;
	}
				
	/**
	 * http get方法的请求，参数拼接在URL后面
	 * 该方法是向服务器的发送请求
	 */
	public String doHttpGetRequest(String bindObject,String serverUrl, String cmdName,String version)
			throws Exception {

		// The client is built once and then reused by all three request methods, so timeout values
		// changed in PublicParam afterwards have no effect.
		if ( httpClient == null ) {
			httpClient = httpTool.getHttpClient();
		}
		String paramStr = "";
		// Each pair begins with "&", so serverUrl must already carry a query part such as
		// "...?x=1". For example, cmdName "list" and version "1.0" give
		// "&method=list&format=json&version=1.0&bindObject=...", with values appended as given and
		// not URL-encoded.
		paramStr = paramStr + "&method" + "=" + cmdName;
		paramStr = paramStr + "&format" + "=" + PublicParam.dataFormatJson;
		paramStr = paramStr + "&version" + "=" + version;
		paramStr = paramStr + "&bindObject" + "=" + bindObject;
		if ( !"".equals(paramStr) ) {
			serverUrl = serverUrl + paramStr;
		}

		HttpGet httpRequest = new HttpGet(serverUrl);
		HttpResponse httpResponse = httpClient.execute(httpRequest);

		// Consuming the entity releases the connection before throwing, so the shared client can
		// reuse it.
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			EntityUtils.consume(httpResponse.getEntity());
			throw new Exception(httpResponse.getStatusLine().toString());
		}

		// Decodes with the charset the response declares, falling back to the library default when
		// none is given.
		return EntityUtils.toString(httpResponse.getEntity());
	}
	
	/**
	 * http post方法的请求
	 */
	public String doHttpPostRequest(HashMap<String, String> hashMap, String serverUrl)
			throws Exception {

		if ( httpClient == null ) {
			httpClient = httpTool.getHttpClient();
		}

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		HttpPost httpRequest = new HttpPost(serverUrl);

		// Adds one form field per map entry, in HashMap iteration order.
		for (String key : hashMap.keySet()) {
			paramsList.add(new BasicNameValuePair(key, hashMap.get(key)));
		}

		// Encodes the field values as UTF-8 in the form body.
		HttpEntity entity = new UrlEncodedFormEntity(paramsList,"UTF-8");
		httpRequest.setEntity(entity);
		
		HttpResponse httpResponse = httpClient.execute(httpRequest);		 
	    if (httpResponse.getStatusLine().getStatusCode() != 200) {
	    	EntityUtils.consume(httpResponse.getEntity());
	    	throw new Exception(httpResponse.getStatusLine().toString());
	    }
	    	    
		// Here UTF-8 applies only when the response declares no charset.
		return EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
	}
		

	/**
	 * http httpclient 配置
	 */
	public HttpClient getHttpClient() {

		// These parameters fix the user agent, HTTP/1.1, the content charset, the connect and read
		// timeouts in milliseconds from PublicParam, the buffer size and redirect following for
		// every request made through the shared client.
		HttpParams httpParams = new BasicHttpParams();
		//设置浏览器
		String userAgent = "Mozilla/5.0(Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		//设置协议版本
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		//设置字符集
		HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
		//设置使用协议提交之间的中途暂停
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		//连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams,
				PublicParam.timeoutNetworkOpen);
		//读取超时
		HttpConnectionParams.setSoTimeout(httpParams,
				PublicParam.timeoutNetworkSocket);
		//Socket 缓存大小
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		//设置重定向
		HttpClientParams.setRedirecting(httpParams, true);
		//创建默认HttpClient
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * Unlike the GET variant, this sends no version field, only method, format "json" and the JSON
	 * text of hashMap as bindObject.
	 */
	public String noSessionIdDoHttpPostRequest(HashMap<String, Object> hashMap, String serverUrl, String cmdName)
			throws Exception {

		if ( httpClient == null ) {
			httpClient = httpTool.getHttpClient();
		}

		// For example, a map holding page=1 becomes {"page":1} and is posted as a single form
		// field.
		String jsonString = assembleRequestParam(hashMap);

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		HttpPost httpRequest = new HttpPost(serverUrl);

		paramsList.add(new BasicNameValuePair("method", cmdName));
		paramsList.add(new BasicNameValuePair("format", PublicParam.dataFormatJson));		
		paramsList.add(new BasicNameValuePair("bindObject", jsonString));

		HttpEntity entity = new UrlEncodedFormEntity(paramsList,"UTF-8");
		httpRequest.setEntity(entity);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			EntityUtils.consume(httpResponse.getEntity());
			throw new Exception(httpResponse.getStatusLine().toString());
		}
		return EntityUtils.toString(httpResponse.getEntity());
	}

	/**
	 * 组装请求参数
	 */
	private String assembleRequestParam(HashMap<String, Object> hashMap)throws Exception {

		// The map's entries become members of a JSON object, and toString gives compact text with
		// no whitespace.
		JSONObject jsonObject = new JSONObject(hashMap);
		return  jsonObject.toString();
	}	
}
