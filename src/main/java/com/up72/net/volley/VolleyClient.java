/*
 * send resolves the parameters, turns GET parameters into a query string, and queues an UpRequest
 * with a 30-second timeout and no retries. UpRequest picks the body: Volley's form encoding when
 * no value is a File, otherwise a hand-built multipart body. It decodes the reply with the charset
 * from the Content-Type header. The listener passed to send receives both the reply text and any
 * error.
 */
package com.up72.net.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.up72.net.IHttpClient;
import com.up72.net.NetResponseListener;
import com.up72.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * IHttpClient over Volley; all clients share one RequestQueue. Replies arrive as text on the main thread;
 * File params are sent as multipart/form-data.
 */
public class VolleyClient implements IHttpClient {

	/**
	 * Built once, under the class lock, from the application context of the first client, and
	 * reused by every later instance.
	 */
	private static RequestQueue queue;

	/**
	 * Parameters set ahead of send; send consumes them and then clears the field.
	 */
	protected Map<String, ? extends Object> params;

	public VolleyClient(Context context) {
		synchronized (VolleyClient.class) {
			if (queue == null) {
				queue = Volley.newRequestQueue(context.getApplicationContext());
			}
		}
	}

	@Override
	public void setParamters(Map<String, ? extends Object> params) {
		this.params = params;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void send(String url, RequestMethod method, Map<String, ? extends Object> params,
			Map<String, String> headers, NetResponseListener<? extends Object> listener) {
		// An empty url or a null listener makes send return without queuing anything or clearing
		// stored parameters.
		if (StringUtil.isEmpty(url) || listener == null) {
			return;
		}
		// Like AsyncClient: params set through setParamters win over the map argument, and are
		// cleared after every send.
		if (this.params == null) {
			setParamters(params);
		}
		Map<String, ? extends Object> values = this.params;
		this.params = null;
		if (method == RequestMethod.GET && values != null && values.size() > 0) {
			// For GET the values go into the url, e.g. url a?x=1 with {p=2} becomes a?x=1&p=2, and
			// no body is sent.
			url += (url.contains("?") ? "&" : "?") + encode(values);
			values = null;
		}
		// The listener is cast to Volley's success listener and is also passed as the error
		// listener, so it must implement both.
		UpRequest request = new UpRequest(method.getMethod(), url, values, headers, (Response.Listener<String>) listener, listener);
		// 30 seconds, no retry
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
		queue.add(request);
	}

	private static String encode(Map<String, ? extends Object> values) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, ? extends Object> entry : values.entrySet()) {
				if (entry.getValue() != null) {
					// Entries with null values are skipped, and keys and values are URL-encoded as
					// UTF-8.
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this path is not expected to run.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static class UpRequest extends Request<String> {

		/**
		 * The boundary is fixed per request from its creation time and is used both in the content
		 * type and in the body.
		 */
		private final String boundary = "----up72" + System.currentTimeMillis();
		private Map<String, ? extends Object> values;
		private Map<String, String> headers;
		private Response.Listener<String> listener;

		UpRequest(int method, String url, Map<String, ? extends Object> values, Map<String, String> headers,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			this.values = values;
			this.headers = headers;
			this.listener = listener;
			setShouldCache(false);
		}

		private boolean hasFile() {
			if (values != null) {
				for (Object value : values.values()) {
					if (value instanceof File) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			return headers == null ? super.getHeaders() : headers;
		}

		@Override
		protected Map<String, String> getParams() {
			// Values are null for GET requests because send moved them into the url, so Volley
			// sends no form body.
			if (values == null) {
				return null;
			}
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, ? extends Object> entry : values.entrySet()) {
				if (entry.getValue() != null) {
					map.put(entry.getKey(), entry.getValue().toString());
				}
			}
			return map;
		}

		@Override
		public String getBodyContentType() {
			// getBodyContentType and getBody both check hasFile, so the declared type and the body
			// always agree.
			return hasFile() ? "multipart/form-data; boundary=" + boundary : super.getBodyContentType();
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (!hasFile()) {
				return super.getBody();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				for (Map.Entry<String, ? extends Object> entry : values.entrySet()) {
					Object value = entry.getValue();
					if (value == null) {
						continue;
					}
					// Each part is a boundary line, a Content-Disposition header, a blank line,
					// the content and a CRLF; files add a filename and a binary content type and
					// are copied in 8 KB chunks.
					String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
					if (value instanceof File) {
						out.write((part + "; filename=\"" + ((File) value).getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream((File) value);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							in.close();
						}
					} else {
						out.write((part + "\r\n\r\n" + value).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing boundary carries a trailing -- to end the multipart body.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} catch (IOException e) {
				// delivered to onErrorResponse by Volley's dispatcher
				throw new RuntimeException(e);
			}
			return out.toByteArray();
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String text;
			try {
				// The charset comes from the Content-Type header and defaults to UTF-8; an unknown
				// charset falls back to the platform default.
				text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				text = new String(response.data);
			}
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			listener.onResponse(response);
		}
	}
}
