/*
 * Streams a file as an OkHttp request body, reporting the file's own length and a media type given
 * by the caller. writeTo copies the file into the sink in 2048-byte reads and flushes after each
 * one.
 */
package com.bravirel.android.log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {
	private static final int BUFFER_SIZE = 2048;
	private final File file;
	private final MediaType mediaType;

	public FileRequestBody(File file, MediaType mediaType) {
		this.file = file;
		this.mediaType = mediaType;
	}


	@Override
	public long contentLength() {
		// Length is read from disk on each call; for a missing file, File.length gives 0.
		return file.length();
	}

	@Override
	public MediaType contentType() {
		return mediaType;
	}


	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		Source source = null;
		try {
			source = Okio.source(file);

			// A read returns -1 at end of file; each chunk is flushed straight away, so the whole
			// file is never buffered at once.
			while (source.read(sink.buffer(), BUFFER_SIZE) != -1) {
				sink.flush();
			}
		} finally {
			Util.closeQuietly(source);
		}
	}
}
