/*
 * Opens a 16-bit signed little-endian mono PCM line at 8000 Hz through Java Sound, with a buffer
 * that holds the requested number of seconds. It offers synchronized write, start, pause and
 * close, plus frame counts. If opening throws LineUnavailableException, failed is set for the
 * caller to check.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class SoundLine {
	public SourceDataLine line = null;
	public int bufferSize; // Size in bytes.
	public byte[] buffer = new byte[4096];
	public boolean failed = false;

	public SoundLine(boolean _fastmode, int _seconds) {
		try {
			AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
					8000.0f, 16, 1, 2, 8000.0f, false);
			// Configure playback format.
			DataLine.Info info =
					new DataLine.Info(lineInfoClass == null ? (lineInfoClass = classForName(decode(""))) : lineInfoClass, format);
			if (!AudioSystem.isLineSupported(info))
				System.out.println(decode("") + info + decode(""));

			line = (SourceDataLine) AudioSystem.getLine(info);
			// E.g. 2 seconds gives 8000*2*2 = 32000 bytes, which is 16000 frames.
			bufferSize = 8000 * 2 * _seconds; // Two bytes a frame.
			line.open(format, bufferSize);
		} catch (LineUnavailableException e) {
			System.out.println(decode(""));
			failed = true;
		}
	}

	public synchronized int available() {
		return line.available() / 2;
	}

	public synchronized int getBufferedFrames() {
		// Free bytes taken from the buffer size give queued bytes, halved to frames; e.g. a
		// 32000-byte buffer with 12000 free gives 10000 frames.
		return (bufferSize - line.available()) / 2;
	}

	public synchronized int write(byte[] buffer, int offset, int length) {
		int written = line.write(buffer, offset, length);
		if (written != length)
			System.out.println(offset + "" + length + decode("") + written);
		return written;
	}

	public synchronized void start() {
		if (line != null) line.start();
	}

	public synchronized void close() {
		if (line != null) {
			line.stop();
			line.flush();
			line.close();
			// With line null, later start and pause do nothing, getPlayedFrames returns -1, and a
			// second close is a no-op.
			line = null;
		}
	}

	public synchronized void pause() {
		if (line != null) line.stop();   // doesn't destroy buffer
	}

	public synchronized long getPlayedFrames() {
		if (line != null) return line.getFramePosition();
		else return -1;
	}

	public static Class lineInfoClass;

	public static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			// The missing class becomes an Error, which the constructor's LineUnavailableException
			// handler does not catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int a = 0, len = c.length; a < len; a++) {
			c[a] = (char) (c[a] ^ (new int[]{52, 112, 45, 20, 39}[a % 5]));
		}
		return new String(c);
	}
}
