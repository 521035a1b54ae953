package com.app.mobile.news.genie.content.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Wraps the response stream and reports read progress, in percent of the
// expected length, to the listener.
final class ProgressInputStream extends InputStream {
	private final int totalLength;
	private final GenieListener listener;
	private final OutputStream sink;
	private final InputStream source;
	int bytesRead = 0;
	int progressStep;
	int bytesSinceReport;
	final GenieClient client;

	ProgressInputStream(final GenieClient client, final int totalLength, final GenieListener listener,
			final InputStream inputStream, final OutputStream sink) {
		super();
		this.client = client;
		this.totalLength = totalLength;
		this.listener = listener;
		this.source = inputStream;
		// Null when nothing is to be copied.
		this.sink = sink;
		// About 1% of the length; for 5000 bytes, a report every 50 bytes.
		this.progressStep = (int)Math.round(totalLength / 100D);
		this.bytesSinceReport = 0;
	}

	@Override
	public final int read() throws IOException {
		// Counts before reading, so the final end-of-stream read is also counted.
		bytesRead++;
		bytesSinceReport++;
		// Report roughly once per percent of the expected length.
		if (totalLength > 0 && bytesSinceReport >= progressStep) {
			bytesSinceReport = 0;
			double progressFraction = (double)bytesRead / totalLength;
			int progressPercent = (int)Math.round(progressFraction * 100D);
			listener.onProgress(progressPercent);
		}
		int input = source.read();
		if (sink != null && input >= 0) {
			sink.write(input);
		}
		return input;
	}
}
