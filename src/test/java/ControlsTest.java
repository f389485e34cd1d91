/*
 * Clicks the applet's controls through AWT and checks which applet methods they reach, using
 * RecordingApplet, whose overrides log a name instead of playing. Only showCurrentUrl also calls
 * the applet's own method, so the document it shows can be checked in AppletHost's list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ControlsTest {

   /** The applet, recording which of its methods the controls reach. */
   public static class RecordingApplet extends audioclipstream {
      public final List<String> calls = new ArrayList<String>();

      public synchronized void startAudio() {
         calls.add("startAudio");
      }

      public synchronized void pause_audio() {
         calls.add("pause_audio");
      }

      public synchronized void stop_audio() {
         calls.add("stop_audio");
      }

      public int showCurrentUrl() {
         calls.add("showCurrentUrl");
         return super.showCurrentUrl();
      }

      public synchronized void seek_audio_percentage(double d) {
         calls.add("seek_audio_percentage " + d);
      }
   }

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private AppletHost host;
   private RecordingApplet applet;

   @Before
   public void setUp() throws Exception {
      host = new AppletHost(folder.getRoot());
      applet = host.init(new RecordingApplet());
   }

   @After
   public void tearDown() {
      host.close();
   }

   private static void click(Component component, int x, int y) {
      // A MOUSE_PRESSED event dispatched to a component reaches its mouseDown handler.
      component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false));
   }

   @Test
   public void eachControlReachesItsMethod() {
      click(applet.stopButton, 1, 1);
      click(applet.pauseButton, 1, 1);
      click(applet.playButton, 1, 1);
      click(applet.infoPanel, 5, 7);
      applet.controlBar.enable(true);
      // The seek gives 0.75 because x = 12 is three quarters of the track's width from its left
      // edge.
      click(applet.controlBar, 12, 1);

      assertEquals("[stop_audio, pause_audio, startAudio, showCurrentUrl, seek_audio_percentage 0.75]",
            applet.calls.toString());
      assertEquals(5, applet.infoPanel.clickX);
      assertEquals(7, applet.infoPanel.clickY);
      assertEquals(host.codeBase, host.shownDocuments.get(0));
   }

   @Test
   public void playTogglesOnTheButtonsStateOnceAudioIsLoaded() {
      applet.toggleButtons = true;
      click(applet.playButton, 1, 1);
      // enable(false) changes only the image, and with toggleButtons set, the next click on play
      // stops playback instead of starting it.
      applet.playButton.enable(false);
      click(applet.playButton, 1, 1);
      assertEquals("[startAudio, stop_audio]", applet.calls.toString());
   }

   @Test
   public void barFollowsThePlayingPosition() {
      ControlBar bar = applet.controlBar;
      bar.setPosition(30, 120, "0030");
      assertEquals(0.25f, bar.getFraction(), 0f);
      // A length of 0 leaves the fraction at 30 / 120 = 0.25, since setPosition divides only when
      // the length is positive.
      bar.setPosition(40, 0, "0040");
      assertEquals(0.25f, bar.getFraction(), 0f);
      // Clicks outside the track clamp the fraction: x = -5 gives 0 and x = 99 gives 1.
      click(bar, -5, 1);
      assertEquals(0f, bar.getFraction(), 0f);
      click(bar, 99, 1);
      assertEquals(1f, bar.getFraction(), 0f);
   }
}
