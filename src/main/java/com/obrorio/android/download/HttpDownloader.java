/*
 * Fetches a URL with an HTTP GET through Apache HttpClient and returns the response body as a
 * stream. It keeps the status code and response headers so they can be read after the call.
 * Request headers and the connect timeout must be set before get, and getStatusCode and getHeader
 * throw until a get has completed. abort shares a lock with the setup step of get. It sets a flag
 * that the next get checks before starting, and it also cancels any request already in flight.
 */
package com.obrorio.android.download;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader implements Transport {

	/**
	 * A null value means no timeout is applied. get uses this value only when it is above zero, as
	 * milliseconds narrowed to an int.
	 */
	private Long httpTimeout;

	private Header[] responseHeaders;

	private Integer statusCode;

	/**
	 * Maps each header name to its value, so adding a name that already exists replaces its value.
	 * Every entry is copied onto each new request.
	 */
	private Map requestHeaders = new HashMap();

	private Logger log = Logger.root()
			.forOwner(this);

	private HttpGet request;

	private AtomicBoolean aborted = new AtomicBoolean(false);

	@Override
	public final synchronized void abort() {
		log.debug("abort");
		aborted.set(true);
		// request stays null until the first get, so calling abort before then only sets the flag,
		// and the next get throws AbortException.
		if (request != null) {
			log.debug("abort the request");
			request.abort();
		}
	}

	@Override
	public final void setTimeout(long timeout) {
		httpTimeout = timeout;
		log.debug("setHttpTimeout");
		log.put("timeout", timeout);
	}

	@Override
	public final void removeHeader(String name) {
		requestHeaders.remove(name);
		log.put("delete header", name);
	}

	@Override
	public final void addHeader(String name, String value) {
		requestHeaders.put(name, value);
		log.debug("addRequestHeader");
		log.put(name, value);
	}

	@Override
	public final int getStatusCode() {
		if (statusCode == null) {
			throw new IllegalStateException("must be called after get");
		}
		return statusCode;
	}

	@Override
	public final InputStream get(String url) throws AbortException, IOException {
		log.debug("get");
		log.debug("url: " + url);

		InputStream in = null;

		// Holding the lock makes the flag check and the request assignment atomic with respect to
		// abort. Either abort sees the new request and cancels it, or get sees the flag and stops.
		synchronized (this) {
			if (aborted.get()) {
				throw new AbortException("aborted");
			}

			this.request = new HttpGet(url);

			Iterator entrySetIterator = requestHeaders.entrySet().iterator();
			while (entrySetIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entrySetIterator.next();
				request.addHeader((String) entry.getKey(), (String) entry
						.getValue());
			}

		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		// The timeout covers only opening the connection, not the wait while reading the response.
		if (httpTimeout != null && httpTimeout > 0) {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params,
					httpTimeout.intValue());
		}

		try {
			final HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			in = new ResponseStream(entity.getContent(), response);
			this.responseHeaders = response.getAllHeaders();
			this.statusCode = response.getStatusLine().getStatusCode();

		} catch (IOException e) {

			if (in != null) {
				Utils.closeQuietly(in);
			}

			// When abort has been called, the IOException raised by the cancelled request is
			// reported as an AbortException that wraps it.
			if (aborted.get()) {
				log.debug("aborted, close the stream");
				throw new AbortException(e);
			}

			throw e;
		}

		return in;
	}

	@Override
	public final String getHeader(String name) {
		if (responseHeaders == null) {
			throw new IllegalStateException("must be called after get");
		}

		// Names are matched case-sensitively and the first matching header wins. If no header
		// matches, the method returns null.
		for (int i = 0; i < responseHeaders.length; i++) {
			Header h = responseHeaders[i];
			if (h.getName().equals(name)) {
				return h.getValue();
			}
		}
		return null;
	}

	static final class ResponseStream extends InputStream {

		private final HttpResponse response;

		private final InputStream stream;

		public ResponseStream(InputStream in, HttpResponse response) {
			this.stream = in;
			this.response = response;
		}

		@Override
		public final int available() throws IOException {
			return stream.available();
		}

		@Override
		public final void close() throws IOException {
			// Closing the stream first and then consuming the entity in finally means the entity
			// is released even if the close fails. Errors from consuming the entity are swallowed,
			// while errors from closing the stream still propagate.
			try {
				stream.close();
			} finally {
				try {
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
				} catch (IOException e) {
					// ignore
				}

			}
		}

		@Override
		public final void mark(int readlimit) {
			stream.mark(readlimit);
		}

		@Override
		public final boolean markSupported() {
			return stream.markSupported();
		}

		@Override
		public final int read() throws IOException {
			return stream.read();
		}

		@Override
		public final int read(byte[] buf) throws IOException {
			return stream.read(buf);
		}

		@Override
		public final int read(byte[] buf, int off, int len) throws IOException {
			return stream.read(buf, off, len);
		}

		@Override
		public final synchronized void reset() throws IOException {
			stream.reset();
		}

		@Override
		public final long skip(long byteCount) throws IOException {
			return stream.skip(byteCount);
		}

	}

}
