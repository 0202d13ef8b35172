/* Replacement for the com.brixzen.request HTTP library, which no registry serves: a small working client on java.net. */
package com.brixzen.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * One request, performed synchronously by execute(): a GET, or a POST with the parameters
 * form-encoded. The body of a 2xx response goes to onFinish; any other status, or a failure, goes
 * to onError as a message.
 */
public class HttpRequest {

	private final String url;
	private final RequesMode mode;
	private final RequestListener listener;
	private final ArrayList<Param> params = new ArrayList<>();

	/** The first flag is kept for the callers' form; this replacement has no use for it. */
	public HttpRequest(boolean flag, String url, RequesMode mode, RequestListener listener) {
		this.url = url;
		this.mode = mode;
		this.listener = listener;
	}

	public void addParameterListParam(ArrayList<Param> listParam) {
		if (listParam != null)
			params.addAll(listParam);
	}

	public void execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (mode == RequesMode.Post) {
				byte[] body = formEncode().getBytes(StandardCharsets.UTF_8);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			if (status / 100 != 2) {
				listener.onError("HTTP " + status + " " + connection.getResponseMessage());
				return;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				listener.onFinish(bytes.toString(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			listener.onError(e.toString());
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private String formEncode() {
		StringBuilder form = new StringBuilder();
		for (Param param : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.name, StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.value, StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
