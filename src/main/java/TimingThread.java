/*
 * Opens, plays and closes the shared sun.audio device on its own thread, stepping through state
 * until it reaches 2; a SecurityException makes the thread sleep five seconds and return.
 */
import sun.audio.AudioDevice;

public class TimingThread extends Thread {

   public int state = 0;

   public void run() {
      try {
         AudioDevice device = null;
         // From state 0 there are three passes: fetch the device, set state 3 and open it, then
         // play, close and set state 2.
         do {
            if (3 == state) {
               device.play();
            }
            if (state == 3) {
               device.close();
               device = null;
            }
            if (device != null) {
               state = 3;
            }
            if ((state > 0) && (device == null)) {
               state = 2;
            }
            if ((state != 2) && (null == device)) {
               device = AudioDevice.device;
            }
            if (3 == state) {
               device.open();
            }
         } while (state < 2 || state > 2);
      } catch (SecurityException e) {
         try {
            Thread.sleep(5000);
         } catch (InterruptedException ex) {
            /* ignored */
         }
      }
   }
}
