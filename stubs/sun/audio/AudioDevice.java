/*
 * Stand-in for sun.audio.AudioDevice, gone from the JDK since Java 9: only the
 * members the applet calls, and the channels AudioPlayer hands it. It mixes the
 * open streams (8 kHz mu-law) and plays them through a Java Sound line; where
 * no line can be opened it reads them at the same pace and drops the bytes.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioDevice {

   public static final AudioDevice device = new AudioDevice();

   private static final int CHUNK = 800; // 0.1 s at 8 kHz

   private final Vector<InputStream> streams = new Vector<InputStream>();
   private SourceDataLine line;

   public synchronized void openChannel(InputStream stream) {
      if (!streams.contains(stream)) streams.addElement(stream);
      notifyAll();
   }

   public synchronized void closeChannel(InputStream stream) {
      streams.removeElement(stream);
   }

   public synchronized void open() {
      AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
      try {
         line = AudioSystem.getSourceDataLine(format);
         line.open(format);
         line.start();
      } catch (Exception e) {
         line = null;
      }
   }

   public synchronized void close() {
      if (line != null) {
         line.close();
         line = null;
      }
   }

   /**
    * Plays the open channels until the thread is stopped.
    */
   public void play() {
      byte[] chunk = new byte[CHUNK];
      byte[] pcm = new byte[CHUNK * 2];
      while (true) {
         InputStream[] playing;
         synchronized (this) {
            while (streams.isEmpty()) {
               try {
                  wait();
               } catch (InterruptedException e) {
                  return;
               }
            }
            playing = streams.toArray(new InputStream[0]);
         }
         long start = System.currentTimeMillis();
         int[] mix = new int[CHUNK];
         for (InputStream stream : playing) {
            int n = 0;
            try {
               int r;
               while (n < CHUNK && (r = stream.read(chunk, n, CHUNK - n)) >= 0) n += r;
            } catch (IOException e) {
               // the stream ends here
            }
            if (n < CHUNK) closeChannel(stream);
            for (int i = 0; i < n; i++) mix[i] += linear(chunk[i]);
         }
         for (int i = 0; i < CHUNK; i++) {
            int v = Math.max(-32768, Math.min(32767, mix[i]));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
         }
         SourceDataLine out = line;
         if (out != null) {
            out.write(pcm, 0, pcm.length);
         } else {
            long wait = start + CHUNK / 8 - System.currentTimeMillis();
            if (wait > 0) {
               try {
                  Thread.sleep(wait);
               } catch (InterruptedException e) {
                  return;
               }
            }
         }
      }
   }

   // G.711 mu-law to 16-bit linear
   private static int linear(byte b) {
      int u = ~b & 0xff;
      int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
      return ((u & 0x80) != 0) ? 0x84 - t : t - 0x84;
   }
}
