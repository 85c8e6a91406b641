package com.obrorio.android.download;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

public final class ResumableDownloader implements Transport {

	/**
	 * Holds ".partial" and ".completed" files named from the URL. Ages are compared in
	 * milliseconds, so the defaults are 60 hours for partials and one hour for completed files.
	 */
	static final class CacheDirectory {
		/**
		 * Default max age of partly downloaded files, compared against the
		 * file age in milliseconds
		 */
		private static long DEFAULT_PARTIAL_MAX_AGE = 60 * 60 * 60 * 1000L;

		/**
		 * Default max age of completed files, compared against the file age
		 * in milliseconds
		 */
		private static long DEFAULT_COMPLETED_MAX_AGE = 60 * 60 * 1000L;

		private long partialMaxAge = DEFAULT_PARTIAL_MAX_AGE;

		private long completedMaxAge = DEFAULT_COMPLETED_MAX_AGE;

		private final File directory;

		private Logger log = Logger.root()
				.forOwner(this);

		CacheDirectory(File directory) {
			this.directory = directory;
		}

		private void clearDirectory() {
			log.debug("clear");
			String[] files = directory.list();
			long now = new Date().getTime();
			if (files != null) {
				for (String filename : files) {
					File f = new File(directory, filename);
					f.delete();
				}
			}
		}

		/**
		 * Names the completed file after the partial's text before its first dot. For
		 * "abc.partial" this gives "abc.completed", and any existing file of that name is
		 * replaced.
		 */
		final File createCompleted(File partial) throws IOException {
			String basename = partial.getName().split("\\.")[0];
			File completed = new File(directory, basename + ".completed");
			if (completed.exists()) {
				completed.delete();
			}
			completed.createNewFile();
			return completed;
		}

		final File createPartial(String url) throws IOException {
			File file = new File(directory, Utils.fileNameFor(url) + ".partial");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			return file;
		}

		final void invalidateStale() {
			log.debug("invalidatePartials");
			String[] files = directory.list();
			long now = new Date().getTime();
			if (files != null) {
				for (String filename : files) {
					File f = new File(directory, filename);
					long lastModified = f.lastModified();
					log.put("f", f.getAbsolutePath());
					log.put("delta", now - lastModified);

					// Matching is by name suffix, so files ending in neither "partial" nor
					// "completed" are never removed here.
					if (filename.endsWith("partial")
							&& now - lastModified > partialMaxAge) {
						log.debug("invalidated");
						f.delete();
					} else if (filename.endsWith("completed")
							&& now - lastModified > completedMaxAge) {
						log.debug("invalidated");
						f.delete();
					}
				}
			}
		}

		final File findPartial(String url) {
			File file = new File(directory, Utils.fileNameFor(url) + ".partial");
			return file.exists() ? file : null;
		}

	}

	/**
	 * Deletes the completed file when the stream is closed, so each completed download can be read
	 * once. Clearing the field makes repeated close() calls delete only once.
	 */
	public static final class CompletedFileStream extends FileInputStream {

		private File file;

		private Logger log;

		public CompletedFileStream(File file, Logger log)
				throws FileNotFoundException {
			super(file);
			this.file = file;
			this.log = log;
		}

		@Override
		public final void close() throws IOException {
			try {
				super.close();
			} finally {
				if (file != null) {
					log.debug("invalidate");
					file.delete();
					file = null;
				}
			}
		}

	}

	/**
	 * Length of the tail compared when resuming
	 */
	private static int TAIL_LENGTH = 100;

	/**
	 * Guarded by this object's lock in abort() and in appendPartial's error path.
	 */
	private boolean aborted;

	private Logger log = Logger.root()
			.forOwner(this);

	private Transport delegate;

	private CacheDirectory cache;

	public ResumableDownloader(Transport delegate, File partialsDirectory) {
		this.delegate = delegate;
		this.cache = new CacheDirectory(partialsDirectory);
	}

	/**
	 * Download continues from existing partial file
	 * 
	 * @param partial
	 *            partially downloaded file
	 * @param httpIn
	 *            stream for the remaining portion of the file
	 * @return stream to the downloaded file
	 * @throws IOException
	 *             when reading or storing the download fails
	 * @throws AbortException
	 *             when the download was aborted
	 */
	private InputStream appendPartial(File partial, InputStream httpIn)
			throws IOException, AbortException {

		log.debug("appendPartial");
		log.put("partial", partial.getAbsolutePath());

		// True means the files on disk are kept. It is set before rethrowing a read error so the
		// partial survives for a later resume, and after the rename so the completed file
		// survives.
		boolean keepFiles = false;
		FileOutputStream fileOut = new FileOutputStream(partial, true);
		File completedFile = null;
		try {
			byte[] buf = new byte[0xffff];
			int bytesRead = 0;
			while (true) {
				try {
					bytesRead = httpIn.read(buf);
				} catch (IOException e) {
					// keep the partial file so the download can be resumed
					keepFiles = true;
					// The error is wrapped, so the outer catch still turns it into AbortException
					// when abort() was called.
					throw new IOException(e);
				}
				if (bytesRead == -1) {
					break;
				}
				fileOut.write(buf, 0, bytesRead);
			}

			completedFile = cache.createCompleted(partial);

			// The rename result is not checked. The stream opens completedFile, which
			// createCompleted created empty beforehand.
			partial.renameTo(completedFile);
			log.put("completed", completedFile.getAbsolutePath());
			keepFiles = true;

			InputStream stream = new CompletedFileStream(completedFile, log);
			return stream;

		} catch (IOException e) {

			synchronized (this) {
				if (aborted) {
					log.debug("aborted, stop downloading NOW");
					throw new AbortException(e);
				} else {
					throw e;
				}

			}

		} finally {

			Utils.closeQuietly(fileOut);
			Utils.closeQuietly(httpIn);
			log.put("thecase", keepFiles);

			// A write or file-creation failure leaves keepFiles false, so both the partial and any
			// completed file are deleted.
			if (!keepFiles) {
				if (partial != null) {
					partial.delete();
				}

				if (completedFile != null) {
					completedFile.delete();
				}
			}

		}

	}

	/**
	 * Resumes a download from a partial file when the server's copy of its
	 * tail matches, otherwise starts over
	 * 
	 * @param partial
	 *            partially downloaded file
	 * @param url
	 *            download url
	 * @return stream to the downloaded content
	 * @throws IOException
	 * @throws AbortException
	 */
	private InputStream resumePartial(File partial, String url)
			throws IOException, AbortException {
		log.debug("resumePartial");
		log.debug("url: " + url);
		InputStream httpIn = null;
		InputStream fileIn = null;
		long partialLength = partial.length();
		log.put("pl", partialLength);

		try {

			// A partial shorter than the compared tail cannot be checked, so the download starts
			// over.
			if (partialLength < TAIL_LENGTH) {
				partial.delete();
				return startPartial(url);
			}

			// Requests from 100 bytes before the end of the partial, so the first 100 bytes
			// returned overlap what is already stored. For a 1000-byte partial this is
			// "bytes=900-".
			delegate.addHeader("Range", "bytes=" + (partialLength - TAIL_LENGTH) + "-");
			httpIn = delegate.get(url);
			// A 200 means the server ignored Range and sent the whole body, which is returned
			// directly without caching. The Range header stays set on the delegate.
			if (delegate.getStatusCode() == HttpURLConnection.HTTP_OK) {
				log.debug("partials not supported");
				InputStream whole = httpIn;
				// Nulled so the finally block does not close the stream being returned.
				httpIn = null;
				return whole;
			}

			byte[] tail = new byte[TAIL_LENGTH];
			// A single read may return fewer bytes than requested even when more exist, and that
			// also triggers a restart here.
			if (httpIn.read(tail) < TAIL_LENGTH) {
				log.debug("cannot read tail");
				return startPartial(url);
			}

			fileIn = new FileInputStream(partial);
			fileIn.skip(partialLength - TAIL_LENGTH);
			byte[] check = new byte[TAIL_LENGTH];

			if (fileIn.read(check) != TAIL_LENGTH) {
				log.debug("cannot read tail from partial");
				partial.delete();
				return startPartial(url);
			}

			// Only the first, middle and last bytes of the overlap are compared, as a cheap check
			// that the server's content still matches the stored partial.
			if (tail[0] != check[0] || tail[TAIL_LENGTH / 2] != check[TAIL_LENGTH / 2]
					|| tail[TAIL_LENGTH - 1] != check[TAIL_LENGTH - 1]) {
				log.debug("tails doesn't match");
				partial.delete();
				return startPartial(url);
			}

			// appendPartial closes the remaining stream itself
			InputStream remaining = httpIn;
			httpIn = null;
			return appendPartial(partial, remaining);
		} finally {

			if (fileIn != null) {
				Utils.closeQuietly(fileIn);
			}

			if (httpIn != null) {
				Utils.closeQuietly(httpIn);
			}

		}
	}

	/**
	 * Start download from scratch
	 * 
	 * @param url
	 *            download url
	 * @return stream to the downloaded file
	 * @throws IOException
	 * @throws AbortException
	 */
	private InputStream startPartial(String url) throws IOException,
			AbortException {
		log.debug("initPartial");
		log.debug("url: " + url);

		File partial = cache.createPartial(url);
		// Range may remain from an earlier resume attempt and must be removed so the full body is
		// requested.
		delegate.removeHeader("Range");

		return appendPartial(partial, delegate.get(url));
	}

	@Override
	public final synchronized void abort() {
		log.debug("abort");
		aborted = true;
		delegate.abort();
	}

	@Override
	public final void setTimeout(long timeout) {
		delegate.setTimeout(timeout);
	}

	@Override
	public final void removeHeader(String name) {
		delegate.removeHeader(name);
	}

	@Override
	public final void addHeader(String name, String value) {
		delegate.addHeader(name, value);
	}

	@Override
	public final int getStatusCode() {
		return delegate.getStatusCode();
	}

	@Override
	public final InputStream get(String url) throws AbortException, IOException {
		log.debug("get");
		log.debug("url: " + url);
		// Stale files are purged first, so an expired partial is not resumed.
		cache.invalidateStale();

		File partial = cache.findPartial(url);
		return partial != null ? resumePartial(partial, url)
				: startPartial(url);
	}

	@Override
	public final String getHeader(String name) {
		return delegate.getHeader(name);
	}

}
