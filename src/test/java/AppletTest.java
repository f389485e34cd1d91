/*
 * Drives the applet through AppletHost: its controls and life cycle, the script bridge reached by
 * a key and by a timer action, and the script getters and setters with and without a player.
 * captureOutput swaps System.out for a buffer around one call and restores it in a finally block,
 * so bridge output can be compared even when an assertion inside fails. tearDown restores it again
 * and disposes the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private AppletHost host;
   private final PrintStream out = System.out;

   @Before
   public void setUp() throws Exception {
      host = new AppletHost(folder.getRoot());
   }

   @After
   public void tearDown() {
      System.setOut(out);
      host.close();
   }

   private String captureOutput(Runnable run) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      System.setOut(new PrintStream(bytes, true));
      try {
         run.run();
      } finally {
         System.setOut(out);
      }
      return bytes.toString();
   }

   @Test
   public void initBuildsTheControlsAndStartGoesOnToTheSecurityCheck() {
      audioclipstream applet = host.init(new audioclipstream());

      assertSame(host.frame, applet.parentFrame);
      assertSame(applet.playButton, applet.getComponent(0));
      assertSame(applet.pauseButton, applet.getComponent(1));
      assertSame(applet.stopButton, applet.getComponent(2));
      assertSame(applet.controlBar, applet.getComponent(3));
      assertSame(applet.infoPanel, applet.getComponent(4));
      // This width is set when AppletHost.init packs the frame.
      assertEquals(16, applet.playButton.getSize().width);
      assertEquals(1, applet.fileNames.length);

      // start() plays at once (autoPlay); StreamPlayer.checkSecurity reads a property
      // whose key is a hidden string, blank here, which the JDK refuses.
      try {
         applet.start();
         fail("the blank property key should stop start()");
      } catch (IllegalArgumentException expected) {
         assertTrue(applet.player == null);
      }
      // stop leaves stopThread running, and only destroy sets it to null.
      applet.stop();
      assertTrue(applet.stopThread.isAlive());
      applet.destroy();
      assertTrue(applet.stopThread == null);
   }

   @Test
   public void escapeAndTheTimerCallbackReachTheScriptBridge() {
      final audioclipstream applet = host.init(new audioclipstream());

      // Key code 27 is escape: keyDown returns true and the bridge prints one line, while a plain
      // letter prints nothing.
      String escaped = captureOutput(() -> assertTrue(applet.keyDown(new Event(applet, Event.KEY_PRESS, null), 27)));
      assertEquals(System.lineSeparator(), escaped);
      assertEquals("", captureOutput(() -> applet.keyDown(new Event(applet, Event.KEY_PRESS, null), 'a')));

      applet.set_callbackOnTimer("onTimer()", 2.5);
      // An action event aimed at the applet itself runs the timer callback set just above, and the
      // bridge prints its script.
      String timer = captureOutput(() -> applet.action(new Event(applet, Event.ACTION_EVENT, null), null));
      assertEquals("onTimer()" + System.lineSeparator(), timer);
   }

   @Test
   public void scriptMethodsAnswerWithoutAndWithAPlayer() {
      audioclipstream applet = host.init(new audioclipstream());
      // The getters must answer before any player exists.
      assertEquals(0, applet.get_pos());
      assertEquals(-1, applet.get_length());
      assertEquals("", applet.get_status());
      assertEquals("", applet.get_currentstreamurl());

      // the player that startAudio makes once the security check lets it
      applet.player = new AudioPlayer2(applet, "");
      applet.set_audiostreamurl(0, "first.dny");
      assertEquals("first.dny", applet.fileNames[0]);
      assertEquals("first.dny", applet.player.trackNames[0]);
      assertEquals("first.dny", applet.get_currentstreamurl());
      // An index past the end of the list is ignored, so fileNames keeps its single entry.
      applet.set_audiostreamurl(1, "beyond the list.dny");
      assertEquals(1, applet.fileNames.length);
      applet.player.dispose();
   }
}
