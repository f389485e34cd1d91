/*
 * Sends audio either through a SoundLine opened on the sound card or, when no line is open,
 * through the sun.audio AudioPlayer fed with the caller's stream. The disabled flag comes from the
 * noaudio argument and from a failed line, and it turns playStream, stopStream and sync into
 * no-ops. Of these methods, available, getBuffered, write, start, close and pause call line
 * directly, so they need a line that opened.
 */
import java.io.InputStream;

import sun.audio.AudioPlayer;

public class AudioOutput {
	public boolean disabled = false;
	public SoundLine line = null;

	public AudioOutput(boolean _noaudio, int _seconds, boolean _useLine) {
		disabled = _noaudio;

		try {
			if (_useLine) open(_noaudio, _seconds);
		} catch (Exception e) {
			System.out.println(decode(""));
			e.printStackTrace();
		}
	}

	public void open(boolean noaudio, int seconds) {
		try {
			// Try to take control of soundcard and open it.
			System.out.println(decode("") + System.getProperty(decode("")));
			line = new SoundLine(noaudio, seconds);
			// A line that failed to open is dropped, so line is non-null only when it opened
			// without error.
			disabled = line.failed;
			if (disabled) line = null;
		} catch (Exception e) {
			disabled = true;
		}
	}

	public int available() {
		return line.available();
	}

	public int getBuffered() {
		return line.getBufferedFrames();
	}

	public int adjustForBuffered(int v) {
		// Adds the frames still queued in the line to v, e.g. v=4000 with 2000 queued frames gives
		// 6000; with no line, v comes back unchanged.
		return (disabled || line == null) ? v : v + getBuffered();
	}

	public int write(byte[] buffer, int offset, int length) {
		return line.write(buffer, offset, length);
	}

	public void start() {
		line.start();
	}

	public void close() {
		line.close();
	}

	public void pause() {
		line.pause();
	}

	public long getFramePosition() {
		// Returns 0 with no line, while SoundLine itself reports -1 once it is closed.
		return (line == null) ? 0 : line.getPlayedFrames();
	}

	public void playStream(InputStream _stream) {
		try {
			if (!disabled) {
				if (line != null) start();
				else {
					AudioPlayer.player.start(_stream);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void stopStream(InputStream _stream) {
		try {
			if (!disabled) {
				if (line != null) close();
				else {
					AudioPlayer.player.stop(_stream);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void sync(BufferStream _stream, boolean _paused) {
		try {
			if (!disabled) {
				if (line != null) {
					if (_paused) pause();
					else start();
				} else if (_stream != null) {
					System.out.println(decode("") + _stream);
					if (_stream != null)
						System.out.println(decode("") + _stream.player);
					// The stream is stopped unless this is a pause and its player keeps alive;
					// closeRequested is set only for the stop call, and the stream restarts when
					// not paused.
					if (!_paused || _stream == null || _stream.player == null || !_stream.player.keepAlive) {
						_stream.closeRequested = true;
						AudioPlayer.player.stop(_stream);
						_stream.closeRequested = false;
					}
					if (!_paused) AudioPlayer.player.start(_stream);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int a = 0, len = c.length; a < len; a++) {
			// XORs each char with a key that repeats every five positions, so applying it twice
			// returns the input.
			c[a] = (char) (c[a] ^ (new int[]{87, 45, 103, 113, 96}[a % 5]));
		}
		return new String(c);
	}
}
