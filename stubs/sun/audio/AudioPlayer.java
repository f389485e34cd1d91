/*
 * Stand-in for sun.audio.AudioPlayer, gone from the JDK since Java 9: only the
 * members the applet calls. One running thread that plays the started streams
 * through AudioDevice.device.
 */
package sun.audio;

import java.io.InputStream;

public class AudioPlayer extends Thread {

   public static final AudioPlayer player = new AudioPlayer();

   private AudioPlayer() {
      setDaemon(true);
      start();
   }

   public void start(InputStream stream) {
      AudioDevice.device.openChannel(stream);
   }

   public void stop(InputStream stream) {
      AudioDevice.device.closeChannel(stream);
   }

   public void run() {
      AudioDevice.device.open();
      AudioDevice.device.play();
   }
}
