// Stand-in for xUtils' HttpUtils: sends the request (the JDK's HttpURLConnection, the body built by
// the served httpmime/httpclient entities) on a small pool of worker threads and tells the callback
// on the main thread.
package com.lidroid.xutils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.utils.URLEncodedUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
		Thread thread = new Thread(runnable, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});

	public HttpUtils() {
	}

	/**
	 * Returns nothing in this stub, unlike xUtils, whose send returns an HttpHandler that can
	 * cancel the request.
	 */
	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			String body = null;
			HttpException error = null;
			try {
				String uri = url;
				if (!params.getQueryStringParams().isEmpty()) {
					uri += (url.contains("?") ? "&" : "?")
							+ URLEncodedUtils.format(params.getQueryStringParams(), StandardCharsets.UTF_8);
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
				if (method == HttpMethod.POST) {
					HttpEntity entity = params.getEntity();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
					try (OutputStream out = connection.getOutputStream()) {
						entity.writeTo(out);
					}
				}
				if (connection.getResponseCode() / 100 != 2) {
					error = new HttpException(connection.getResponseCode() + " " + connection.getResponseMessage(), null);
				} else {
					try (InputStream in = connection.getInputStream()) {
						body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				}
			} catch (Exception e) {
				error = new HttpException(e.toString(), e);
			}
			String result = body;
			HttpException failure = error;
			main.post(() -> {
				if (failure == null) {
					// This stub's ResponseInfo holds only the body, a String cast to T; xUtils'
					// also carries the status code and reason phrase.
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				} else {
					callBack.onFailure(failure, failure.getMessage());
				}
			});
		});
	}
}
