import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class StreamPlayer implements Runnable, Listener {
	public boolean keepAlive = false;
	public boolean useLineTiming = false;  // Take the position from the sound line's frame counter.
	public boolean limitToLoaded = false; // limit playtime to stream time
	public Thread thread = null;
	public boolean finished = false;

	public String path;    // Path part of URL of stream to read.
	public URL baseUrl;    // URL the stream path is resolved against.
	public URL contextUrl; // Referring web page for security checking.
	public Vector allowedHosts; // URL prefixes of referring pages that may play streams.

	public int contentLength = 0;    // Length of stream as reported by server.
	public long bitRate = 0L;	 // Measured download rate, in kbit/s.
	public int status = 0; // 0: unknown, 1: allowed, -1: denied.
	public int segment = 0; // Seek point within stream to play next.
	public double progress = 0; // Fraction buffered so far.

	public AudioOutput audioOutput = null;
	public boolean fallbackTiming = false; // Set when the security check fails.

	public volatile int stopFlag = 0;
	public int[] hostFlags = new int[16];  // Security flags for checkAccess().

	public InputStream inputStream;

	public BufferStream stream = null;  // Buffered stream builds up data from network.
	public boolean retryMode;
	public boolean looping;     // Repeat continuously.
	public boolean skipTypeProbe = false;  // Don't measure the rate to detect the file type.
	public boolean forceRename = false;   // Allows renaming the file to the detected type.
	public boolean fresh = true;

	public String fileType = null; // Detected file type.
	public byte[] header = new byte[16]; // File header block.
	public int[] segmentOffsets;  // Offsets from start of file to each segment in stream.
	public int segmentCount;       // Number of segments in the stream.

	public final int bytesPerSecond = 8000;
	public byte[] levelTable = new byte[256]; // For computing logs.
	public byte[] buffer; // Stores the buffered stream data.
	public int bufferSize;
	public int readIndex;
	public int writeIndex;
	public int bufferedBytes;    // Amount of data buffered, in bytes.
	public int totalFrameBytes; // Number of total bytes buffered by the stream.
	public boolean paused = false;   // Set while sleeping.

	public StreamPlayer(URL _baseUrl, URL _contextUrl, Vector _allowedHosts, String _path, String _keys, int _seconds, boolean _keepAlive, boolean _rename, boolean _looping, boolean _retryMode) {
		this.bufferSize = _seconds * bytesPerSecond;
		this.buffer = new byte[bufferSize];
		this.path = _path;
		this.baseUrl = _baseUrl;
		this.looping = _looping;
		this.retryMode = _retryMode;
		this.contextUrl = _contextUrl;
		this.allowedHosts = _allowedHosts;
		this.status = checkAccess(new Date().getTime(), _baseUrl, _keys);

		// Initialize lookup table to take log for 8-bit levels.
		int i = 0;
		int v = 0;
		for (int log = 2; log <= 256; log <<= 1) {
			while (i < log)
				levelTable[i++] = (byte) v;
			v++;
		}
	}

	public void configure(boolean _fresh, boolean _forceRename, String _fileType) {
		this.fresh = _fresh;
		this.forceRename = _forceRename;
		this.fileType = _fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public int getStreamBitRate() {
		return (stream == null) ? 0 : stream.bitsPerSecond;
	}

	public int getBitRateBps() {
		return (int) bitRate * 1000;
	}

	public long estimatePosition() {
		long position = 0L;

		if (stream != null && stream.startTime != Long.MAX_VALUE) {
			long bytesLoaded = stream.outputCount / 8 + ((stream.outputCount > 0) ? 150 : 0);
			long elapsed = stream.startPosition / 8 + (System.currentTimeMillis() - stream.startTime);

			if (fallbackTiming)
				position = elapsed;
			else if (useLineTiming)
				position = audioOutput.getFramePosition() / 8 + 150;
			else if (limitToLoaded) {
				// Never let the elapsed time exceed the amount loaded.
				position = (elapsed < bytesLoaded) ? elapsed : bytesLoaded;
			} else
				position = bytesLoaded;
		}

		return position;
	}

	// Returns the current position of the stream in milliseconds.
	public int getPositionMs() {
		return segment * 1000 + (int) estimatePosition();
	}

	// Returns the expected playing time of the whole stream in ms, or -1 if unknown.
	public int getLengthMs() {
		return (stream == null || stream.bitsPerSecond <= 0) ? -1
				: (int) (8000.0 * contentLength / stream.bitsPerSecond);
	}

	// Returns status of player for display to the user.
	public String getStatusText() {
		if (thread == null)
			return decode("");
		else if (stream == null)
			return decode("");
		else if (paused)
			return (stream.outputCount == 0) ? (
					(status == 1) ?
							decode("") :
							decode("")) :
					decode("");
		else
			return (progress < 0.9999) ? decode("") :
					decode("");
	}

	private String readLine(InputStream in) throws IOException {
		int v = 0;
		String line = "";
		while (v < 2) {
			int i = in.read();
			if (i == -1)
				throw new EOFException();
			char c = (char) i;
			if (v == 0) {
				if (i == 13)
					v++;
			} else if (v == 1) {
				if (i == 10)
					v++;
				else
					v = 0;
			}
			if (i != 13 && i != 10)
				line += c;
		}
		return line;
	}

	public void run() {
		totalFrameBytes = bufferedBytes = writeIndex = readIndex = 0;

		try {
			do {
				// Switch the file name to the detected file type.
				if (fileType != null && !fresh && (retryMode || forceRename) &&
						!path.endsWith("" + fileType)) {
					int i = path.lastIndexOf("");
					String s = path.substring(0, i + 1);
					path = s + fileType;
				}

				if (segment > 0) {
					// Read the header to get the offset of each segment.
					URL segmentUrl = new URL(baseUrl,
							path + "");
					URLConnection conn = segmentUrl.openConnection();
					byte[] lengthBytes = new byte[2]; // Holds bytes by pairs.
					InputStream in = conn.getInputStream();
					in.read(header);

					int segmentOffset = 16, i;
					if (header[0] == 'D' && header[1] == 'N' && header[2] == 'Y') {
						segmentCount = ((header[14] << 8) & 0xFF00) | (header[15] & 0xFF);
						segmentOffsets = new int[segmentCount];
						for (i = 0; i < segmentCount; i++) {
							in.read(lengthBytes);
							segmentOffsets[i] = segmentOffset;
							segmentOffset += ((lengthBytes[1] << 8) & 0xFF00) | (lengthBytes[0] & 0xFF);
						}
					} else // No segment table in the header.
						segment = segmentCount = 0;

					in.close();
					if (segment >= segmentCount)
						segment = Math.max(segmentCount - 1, 0); // Off end of stream, clamp to the last segment.
				}

				// Open stream for reading.
				URL segmentUrl = new URL(baseUrl, path);
				URLConnection conn;

				if (segment > 0 && segment < segmentCount) {
					System.out.println(decode("") + segment + "" + segmentCount + decode("") + segmentOffsets[segment] + decode("") + path + "");

					// Open a socket to request the stream from the segment's offset.
					String host = segmentUrl.getHost();
					int port = segmentUrl.getPort();
					if (port == -1) {
						port = 80;
					}

					String line;
					if (host.length() > 0) {
						Socket socket = new Socket(host, port);
						line = decode("") +
								segmentUrl.getFile() + decode("") +
								decode("") + segmentOffsets[segment] +
								decode("") +
								decode("") + segmentUrl.getHost() + decode("") +
								decode("") + decode("");

						inputStream = socket.getInputStream();
						OutputStream out = socket.getOutputStream();
						out.write(line.getBytes());
						out.flush();

						line = "";

						while (true) {
							line = readLine(inputStream);
							int lengthAt = line.toLowerCase().indexOf(decode(""));

							if (line.length() < 3) {
								contentLength += segmentOffsets[segment];
								break;
							}

							if (lengthAt >= 0)
								contentLength = Integer.parseInt(line.substring(lengthAt + 16));
						}
					} else { // Fall back to creating a URL connection.
						conn = segmentUrl.openConnection();
						contentLength = conn.getContentLength();
						inputStream = conn.getInputStream();

						byte[] skipper = new byte[1024];
						int bytesSkipped = 0;

						// Try to skip the required number of bytes.
						while (bytesSkipped + skipper.length < segmentOffsets[segment]) {
							int n = inputStream.read(skipper);
							if (n == -1)
								throw new EOFException();
							bytesSkipped += n;
						}

						// Still have remaining bytes to skip?
						while (bytesSkipped < segmentOffsets[segment]) {
							inputStream.read();
							bytesSkipped++;
						}
					}
				} else {
					// Open the whole stream for reading.
					conn = segmentUrl.openConnection();
					contentLength = conn.getContentLength();
					inputStream = conn.getInputStream();
				}

				if (contentLength < 0) {
					Log.showMessage(decode("") + path + decode(""));
					inputStream.close();
					cleanup();
					return;
				}

				// Create a new buffered stream.
				stream = new BufferStream(this);
				if (segment > 0 && segment < segmentCount)
					stream.parseHeader(header); // When seeking, pass the file header.

				audioOutput = new AudioOutput(false, bufferSize / 8000, useLineTiming);
				if (audioOutput.line != null)
					buffer = new byte[bufferSize * 2]; // Grow buffer if playing as we load.

				if (stream.startReading() && stream.isReading()) {
					// Load audio into buffer, wait for it to buffer up a bit.
					int initialSize = bufferSize / 2;
					int fillSize = bufferSize - 2 * stream.samplesPerFrame;
					int loadedAtBuffering = 0, byteRate = 0;
					Date startTime = new Date(), checkTime = startTime;

					while (stream.isReading() && stream.outputCount < initialSize &&
							checkTime.getTime() - startTime.getTime() < (initialSize / 8)) {
						if (contentLength > 0) {
							progress = ((float) stream.outputCount) / initialSize;
							checkTime = new Date();
						}
					}
					progress = 1;

					if (!skipTypeProbe && fileType == null) {
						// Measure the download rate to choose the file type.
						long elapsed = (new Date()).getTime() - startTime.getTime();
						bitRate = 8 * stream.frameOffset;
						if (elapsed > 0) bitRate /= elapsed; // Measured in kb/s.

						fileType = (bitRate > 64) ? decode("") :
								decode("");

						if (!fresh && (retryMode || forceRename) && (fileType.compareTo(decode("")) != 0)) {
							// Reopen the stream under the file name for the detected type.
							audioOutput.stopStream(stream);
							if (!keepAlive) 
								stream.close();
							run();
							return; // And recursively try again.
						}
					}

					// Keep buffering while the stream's bit rate exceeds the download rate.
					while (stream.isReading() && (stream.outputCount < fillSize) &&
							stream.bitsPerSecond > (bitRate * 100 * 8)) {
						checkTime = new Date();
						if (!checkTime.equals(startTime))
							bitRate = 8 * stream.frameOffset / (checkTime.getTime() - startTime.getTime());
						progress = ((float) stream.outputCount) / fillSize;
					}
					progress = 1;

					fallbackTiming = !checkSecurity();
					if (fallbackTiming) {
						cleanup();
						return; // Exit now if insecure.
					}

					audioOutput.playStream(stream);
					stopFlag = 0;
					long playbackTime = -1L;
					double total10KbTime = stream.bitsPerSecond / 64000.0;

					while (stopFlag == 0 && stream.isReading()) {
						// Wait until buffer is almost out of data.
						while (stopFlag == 0 &&
								audioOutput.adjustForBuffered(bufferedBytes) > initialSize) {
							stream.kick();
							Thread.sleep(10);
						}

						if (loadedAtBuffering == 0) {
							if (bufferedBytes < initialSize) { // Start measuring the download rate here.
								loadedAtBuffering = stream.frameOffset;
								startTime = new Date();
							}
						} else if (bufferedBytes >= initialSize) {
							loadedAtBuffering = stream.frameOffset;
							startTime = new Date();
						}

						// Predict whether we'll have enough data to keep playing through the
						// whole stream.
						if (bufferedBytes < 8000 && contentLength > 0) {
							Date now = new Date();
							double loadRate = ((double) (stream.frameOffset - loadedAtBuffering)) /
									(now.getTime() - startTime.getTime()); // bytes/ms
							double streamTime = ((double) (contentLength - stream.frameOffset)) * 8 / stream.bitsPerSecond;
							double loadTime = (contentLength - stream.frameOffset) / loadRate / 1000;

							// Will loading the rest take longer than playing it?
							if (loadTime > streamTime) {
								// Hold playback while more data loads.
								paused = true;
								int remaining = (int) ((loadTime - streamTime) * bytesPerSecond); // Bytes remaining
								int waited = 0;
								while (waited < remaining && bufferedBytes < fillSize && stream.isReading()) {
									now = new Date();
									bitRate = 8 * (stream.frameOffset - loadedAtBuffering) / (now.getTime() - startTime.getTime());
									if (stream.bitsPerSecond <= (bitRate * 1000))
										break; // Enough bytes to complete on time.
									waited += stream.samplesPerFrame;
									progress = ((float) waited) / remaining;  // For display.
									Thread.sleep(stream.samplesPerFrame * 1000L / bytesPerSecond); // One frame's playing time.
								}
								progress = 1;
								loadedAtBuffering = 0;
								paused = false; // Start playing again.
							}
						}
					}

					totalFrameBytes = stream.outputCount;

					while (stopFlag == 0 && (bufferedBytes > 0 || paused ||
							stream.startPosition + (long) (System.currentTimeMillis() - stream.startTime) * 8 < stream.outputCount)) {
						// Wait until the loaded data has played.
						stream.kick();
						Thread.sleep(50);
					}

					if (looping) { // Go back and loop to send data again.
						// Kick the buffer to get it going in case it went idle.
						if (totalFrameBytes <= bufferSize) {
							bufferSize = totalFrameBytes;
							readIndex = writeIndex = 0;
							while (stopFlag == 0) {
								bufferedBytes = totalFrameBytes;
								if (audioOutput.line != null &&
										audioOutput.line.getBufferedFrames() < 8000)
									stream.kick();
								Thread.sleep(200);
							}
						}
					}

					if (!keepAlive) stream.close();
					audioOutput.stopStream(stream);
				}

				segment = 0;
			} while (stopFlag == 0 && looping);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (MalformedURLException ex) {
			Log.showMessage(decode(""));
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		cleanup(); // Make sure thread and such get set false as well.
	}

	public synchronized void start() {
		if (thread == null) {
			paused = true; // Inhibit playback until re-synched.
			thread = new Thread(this);
			thread.start();
		}
	}

	public synchronized void seek(int s) {
		segment = s;
		start();
	}

	public synchronized void resume() {
		start();

		paused = false;
		if (audioOutput != null) {
			audioOutput.sync(stream, paused);
			if (stream != null)
				stream.kick();
		}
	}

	// Returns false if not playing, true if pause succeeded.
	public synchronized boolean pause() {
		if (thread != null && stream != null) {
			paused = true;
			if (audioOutput != null) {
				audioOutput.sync(stream, paused);
				stream.kick();
			}
			return true;
		} else
			return false;
	}

	private void cleanup() {
		if (stream != null) {
			if (audioOutput != null)
				audioOutput.stopStream(stream);
			try {
				if (!keepAlive) stream.close();
				stream = null;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		thread = null;
	}

	// Stops playback and ends the player thread.
	public synchronized void stop() {
		if (paused) paused = false;
		if (audioOutput != null)
			audioOutput.sync(stream, true);
		try {
			int attempts = 0;

			while (attempts < 100 && thread != null) {
				stopFlag = 1; // End thread execution at earliest convenience.
				paused = false;
				attempts++;
				Thread.sleep(10);
			}

			if (thread != null) {
				thread.stop();
				thread = null;
				cleanup();
			}
		} catch (Exception ex) {
		}
	}

	public static boolean checkSecurity() {
		boolean result = false;

		try {
			if (System.getProperty(decode("")).indexOf(decode("")) == -1 &&
					System.getProperty(decode("")).indexOf(decode("")) == -1 &&
					System.getProperty(decode("")).compareTo(decode("")) < 0) {
				// Create a thread and time its execution.
				Thread timingThread = new TimingThread();

				timingThread.start();
				try {
					Thread.sleep(250);
				} catch (InterruptedException ex1) {
				}
				if (timingThread != null && timingThread.isAlive()) {
					timingThread.stop();
					result = true; // Thread hung and had to be stopped!
				} else
					System.out.println(decode(""));
			} else
				result = true;
		} catch (SecurityException ex) {
			result = true;
		}

		return result;
	}

	/* Checks the access keys against the download URL.  Returns 1 if the stream
	   may play, 0 or -1 otherwise.  */
	public int checkAccess(long time, URL downloadUrl, String u) {
		String h = downloadUrl.getHost();
		StringTokenizer st;
		String s;
		HeaderParser p = new HeaderParser(decode(""));
		int typeCookie = 0, j = 0, r = 0;
		double d;

		if (h.length() == 0) {
			status = 1; // Local file.
		} else if (u == null)
			status = -1;
		else {
			status = 0;
			st = new StringTokenizer(u, decode(""));
			while (status != 1 && st.hasMoreTokens()) {
				s = st.nextToken();
				j = (s.toUpperCase().indexOf("") == 0) ? 2 : 1;
				d = p.evaluate(s.substring(j), downloadUrl.toString(), hostFlags);
				if (hostFlags[0] == 0 && hostFlags[1] == 0 &&
						hostFlags[2] == 0 && hostFlags[3] == 0)
					typeCookie = 1; // No host flags set.
				else
					typeCookie = 2;
				if (Math.abs(d - Math.log(time) - 1398) < 0.00009) status = 1;
				else
					status = 0;
			}
			if (status == 1 && (typeCookie == 2 ||
					downloadUrl.toString().toLowerCase().indexOf(decode("")) != -1)) {
				status = ((baseUrl.getHost()).equals(contextUrl.getHost())) ? 1 : 0;
				s = contextUrl.toString().toLowerCase();
				r = 0;
				while (status == 0 && r < allowedHosts.size()) {
					if (s.indexOf((String) allowedHosts.elementAt(r)) == 0)
						status = 1;
					r++;
				}

				if (status == 0) {
					Log.showMessage(decode("") + contextUrl + decode("") + baseUrl);
					status = 1;
					hostFlags[0] = hostFlags[1] = hostFlags[2] = hostFlags[3] = 1;
				}
			}
		}

		if (status != 1)
			// Clear the flags unless access was granted.
			hostFlags[0] = hostFlags[1] = hostFlags[2] = hostFlags[3] = 0;
		return status;
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int a = 0, len = c.length; a < len; a++) {
			c[a] = (char) (c[a] ^ (new int[]{30, 113, 82, 48, 26}[a % 5]));
		}
		return new String(c);
	}

}
