import sun.audio.AudioDevice;

public class TimingThread extends Thread {

   public int state = 0;

   public void run() {
      try {
         AudioDevice foo = null;
         do {
            if (3 == state) {
               foo.play();
            }
            if (state == 3) {
               foo.close();
               foo = null;
            }
            if (foo != null) {
               state = 3;
            }
            if ((state > 0) && (foo == null)) {
               state = 2;
            }
            if ((state != 2) && (null == foo)) {
               foo = AudioDevice.device;
            }
            if (3 == state) {
               foo.open();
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
