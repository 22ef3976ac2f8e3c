/*
 * Sends a signed, encoded JSON POST through a shared OkHttpClient and delivers the decoded reply
 * to Volley-style listeners on the main thread. postJson builds a header from common params plus a
 * timestamp and a signature, wraps params under one key in an encoded body, and enqueues the call.
 * The callback decodes the body, parses it as JSON and branches on an integer code field. Each
 * outcome is posted through MainThreadRunner to a notify helper that logs via logSuccess or
 * logFailure and then invokes a listener. The client installs MetricsEventListener, so each call
 * also reports phase timings.
 */
package com.obraren.sceneadsdk.base.net.metrics;

import android.content.Context;

import androidx.annotation.NonNull;

import common.strings.codec.StringCodec;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.thread.MainThreadRunner;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {
	/**
	 * Built lazily by getClient and then reused by every postJson call.
	 */
	private static OkHttpClient client;
    protected static final String logTag = StringCodec.decode("");

	/**
	 * Logs only while LogUtils reports logging as enabled. It writes the method, the URL, the
	 * params ("" when null), the header string and the reply JSON as separate verbose lines under
	 * logTag.
	 */
	private static void logSuccess(@NonNull Call call, String headerData, JSONObject params, JSONObject json) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(logTag, StringCodec.decode(""));
			LogUtils.logv(logTag, StringCodec.decode(""));
			Request request = call.request();
			LogUtils.logv(logTag, StringCodec.decode("") + request.method());
			LogUtils.logv(logTag, StringCodec.decode("") + request.url());
			LogUtils.logv(logTag, StringCodec.decode("") + (params == null ? "" : params.toString()));
			LogUtils.logv(logTag, StringCodec.decode("") + headerData);
			LogUtils.logv(logTag, StringCodec.decode("") + json);
			LogUtils.logv(logTag, StringCodec.decode(""));
		}
	}

	/**
	 * Same layout as logSuccess, except the last value is the exception message instead of the
	 * reply.
	 */
	private static void logFailure(@NonNull Call call, String headerData, JSONObject params, Exception e) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(logTag, StringCodec.decode(""));
			LogUtils.logv(logTag, StringCodec.decode(""));
			Request request = call.request();
			LogUtils.logv(logTag, StringCodec.decode("") + request.method());
			LogUtils.logv(logTag, StringCodec.decode("") + request.url());
			LogUtils.logv(logTag, StringCodec.decode("") + (params == null ? "" : params.toString()));
			LogUtils.logv(logTag, StringCodec.decode("") + headerData);
			LogUtils.logv(logTag, StringCodec.decode("") + e.getMessage());
			LogUtils.logv(logTag, StringCodec.decode(""));
		}
	}

	/**
	 * The first call builds the client and later calls return the same instance. Only the connect
	 * timeout is set, to 30 s; read and write timeouts keep OkHttp's defaults.
	 */
	public static OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(30L, TimeUnit.SECONDS)
					.eventListenerFactory(MetricsEventListener.factory())
					.retryOnConnectionFailure(true)
					.build();
		}
		return client;
	}

	public static void postJson(Context context, final String url, final JSONObject params, final com.android.volley.Response.Listener<JSONObject> listener, final com.android.volley.Response.ErrorListener errorListener) {
		JSONObject commonParamJson = NetSeverUtils.getCommonParams(context);
		String timeStampKey = StringCodec.decode("");
		try {
			// The timestamp is put before generateSign, so the signature covers it. The signature
			// is added afterwards, so it is not part of the signed content.
			commonParamJson.put(timeStampKey, System.currentTimeMillis());

			String signatureJsonStr = EncodeUtils.generateSign(commonParamJson);
			commonParamJson.put(StringCodec.decode(""),signatureJsonStr);

		} catch (JSONException e) {
			// the header is sent with whatever was added before the failure
		}
		
		String encodedHeaderData = commonParamJson.toString();

		Headers.Builder headerBuilder = new Headers.Builder();
		// addUnsafeNonAscii lets the header value carry non-ASCII characters from the common
		// params, which Headers.Builder.add would reject with an exception.
		headerBuilder.addUnsafeNonAscii(StringCodec.decode(""), encodedHeaderData);

		Request.Builder builder = new Request.Builder()
				.url(url)
				.headers(headerBuilder.build());
		// With null params no body is set, and the request keeps Request.Builder's default method,
		// GET. Otherwise builder.post makes it a POST.
		if (params != null) {
			JSONObject json = new JSONObject();
			try {
				// params becomes the value under a single key. If put throws, json stays empty and
				// "{}" is encoded and sent.
				json.put(StringCodec.decode(""), params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole wrapper goes through EncodeUtils.encode before it becomes the body. The
			// reply is passed through EncodeUtils.decode before parsing.
			RequestBody body = RequestBody.create(MediaType.parse(StringCodec.decode("")), EncodeUtils.encode(json.toString()));
			builder.post(body);
		}
		okhttp3.Request request = builder.build();
		// enqueue returns at once, and the callbacks run on an OkHttp worker thread, which is why
		// every listener call below is posted through MainThreadRunner.
		getClient().newCall(request)
				.enqueue(new Callback() {
					@Override
					public void onFailure(@NonNull Call call, @NonNull IOException e) {
						// With a null errorListener the failure is dropped. The IOException here
						// covers network errors, timeouts and cancellation.
						if (errorListener != null) {
							MainThreadRunner.runOnMainThread(() -> notifyFailure(call, encodedHeaderData, params, e, errorListener));
						}
					}

					private void notifyFailure(Call call, String headerData, JSONObject params, IOException e, com.android.volley.Response.ErrorListener errorListener) {
						logFailure(call, headerData, params, e);
						errorListener.onErrorResponse(new VolleyError(e.getMessage()));
					}

					@Override
					public void onResponse(@NonNull Call call, @NonNull Response response) {
						// The HTTP status code is not examined. Any response with a body is
						// decoded and parsed, and only the code field inside decides success.
						try {
							ResponseBody body = response.body();
							if (body != null) {
								JSONObject resultJson = new JSONObject(EncodeUtils.decode(body.string()));
								// optInt returns 0 when the field is missing or not numeric, so a
								// reply without it is treated as success.
								int ecode = resultJson.optInt(StringCodec.decode(""));
								if (ecode == 0) {
									if (listener != null) {
										MainThreadRunner.runOnMainThread(() -> notifySuccess(call, encodedHeaderData, params, resultJson, listener));
									}
								} else {
									// optString yields "" when the message is absent. The code and
									// the message reach errorListener inside the
									// StarbabaServerError.
									String emsg = resultJson.optString(StringCodec.decode(""));
									StarbabaServerError error = new StarbabaServerError();
									error.setErrorCode(ecode);
									error.setMessage(emsg);
									if (errorListener != null) {
										MainThreadRunner.runOnMainThread(() -> notifyServerError(call, encodedHeaderData, params, resultJson, errorListener, error));
									}
								}
							} else {
								// A missing body is reported as a ParseError wrapping a
								// NullPointerException. setStackTrace copies that exception's
								// trace onto the error.
								NullPointerException exception = new NullPointerException(StringCodec.decode(""));
								VolleyError error = new ParseError(exception);
								error.setStackTrace(exception.getStackTrace());
								if (errorListener != null) {
									MainThreadRunner.runOnMainThread(() -> notifyNullBody(call, encodedHeaderData, params, exception, errorListener, error));
								}
							}
						} catch (Exception e) {
							// Reached when reading the body, decoding it or parsing the JSON
							// throws. Every such case becomes a ParseError for errorListener.
							if (LogUtils.isLogEnable()) {
								e.printStackTrace();
							}
							VolleyError error = new ParseError(e);
							error.setStackTrace(e.getStackTrace());
							if (errorListener != null) {
								MainThreadRunner.runOnMainThread(() -> notifyException(call, encodedHeaderData, params, e, errorListener, error));
							}
						}
					}

					// A nonzero code is logged with logSuccess, which prints the full reply,
					// before errorListener receives the server error.
					private void notifyServerError(Call call, String headerData, JSONObject params, JSONObject resultJson, com.android.volley.Response.ErrorListener errorListener, StarbabaServerError error) {
						logSuccess(call, headerData, params, resultJson);
						errorListener.onErrorResponse(error);
					}

					private void notifySuccess(Call call, String headerData, JSONObject params, JSONObject resultJson, com.android.volley.Response.Listener<JSONObject> listener) {
						logSuccess(call, headerData, params, resultJson);
						// The listener gets only the nested object under one key, not the whole
						// reply. optJSONObject gives null if that key is absent or not an object.
						listener.onResponse(resultJson.optJSONObject(StringCodec.decode("")));
					}

					private void notifyNullBody(Call call, String headerData, JSONObject params, NullPointerException exception, com.android.volley.Response.ErrorListener errorListener, VolleyError error) {
						logFailure(call, headerData, params, exception);
						errorListener.onErrorResponse(error);
					}

					private void notifyException(Call call, String headerData, JSONObject params, Exception e, com.android.volley.Response.ErrorListener errorListener, VolleyError error) {
						logFailure(call, headerData, params, e);
						errorListener.onErrorResponse(error);
					}
				});
	}
}
