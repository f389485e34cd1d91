/*
 * Feeds DNY streams built byte by byte to StreamPlayer and BufferStream and compares the mu-law
 * bytes left in the player's buffer with EXPECTED. header, pcm, frame and concat build the input,
 * and player writes it to clip.dny in a temporary folder whose URL serves as both bases. The tests
 * cover resampling, averaging channels, volume, replay after the end, a refused version 4 stream,
 * and two seeks that must end: one into a short file and one against a loopback server that closes
 * without replying.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BufferStreamTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /** A DNY header as the README describes it. */
   static byte[] header(char version, int samplesPerFrame, int channels, int sampleRate, int decodedRate, int volume) {
      // Sixteen bytes: the magic and version, then samples per frame, sample rate and decoded rate
      // as big-endian pairs, channel count and volume as single bytes, and four zero bytes.
      return new byte[] {'D', 'N', 'Y', (byte) version,
            (byte) (samplesPerFrame >> 8), (byte) samplesPerFrame, (byte) channels,
            (byte) (sampleRate >> 8), (byte) sampleRate, (byte) (decodedRate >> 8), (byte) decodedRate,
            (byte) volume, 0, 0, 0, 0};
   }

   /** 16-bit little-endian samples. */
   static byte[] pcm(int... samples) {
      byte[] bytes = new byte[2 * samples.length];
      for (int i = 0; i < samples.length; i++) {
         bytes[2 * i] = (byte) samples[i];
         bytes[2 * i + 1] = (byte) (samples[i] >> 8);
      }
      return bytes;
   }

   /** A frame: its length byte, counting itself, then the samples. */
   static byte[] frame(int... samples) {
      // The cast keeps the low eight bits, so the length is read unsigned: the stereo test's 120
      // samples give 241.
      return concat(new byte[] {(byte) (1 + 2 * samples.length)}, pcm(samples));
   }

   static byte[] concat(byte[]... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (byte[] part : parts) out.write(part, 0, part.length);
      return out.toByteArray();
   }

   /** A player as AudioPlayer2 makes it, for a file in the test's code base. */
   private StreamPlayer player(byte[] content) throws Exception {
      File file = folder.newFile("clip.dny");
      Files.write(file.toPath(), content);
      java.net.URL base = folder.getRoot().toURI().toURL();
      return new StreamPlayer(base, base, new Vector(), "clip.dny", null, 1, true, false, false, true);
   }

   private static byte[] buffered(StreamPlayer player) {
      // Only the first bufferedBytes bytes hold output; the rest of the buffer is left out of the
      // comparison.
      return Arrays.copyOf(player.buffer, player.bufferedBytes);
   }

   // mu-law codes (G.711) of 0x0080, 1000, -1000, 32767 and 0
   private static final byte[] EXPECTED = {(byte) 0xEF, (byte) 0xEF, (byte) 0xEF, (byte) 0xEF,
         (byte) 0xCE, (byte) 0x4E, (byte) 0x80, (byte) 0xFF};

   @Test
   public void version2StreamLeavesMuLawSamplesInThePlayersBuffer() throws Exception {
      // The three-byte frame holds one sample, 0x0080, and EXPECTED has that sample's code in all
      // four places of a four-sample frame.
      StreamPlayer player = player(concat(header('2', 4, 1, 8000, 8000, 100),
            new byte[] {3, (byte) 0x80, 0x00}, frame(1000, -1000, 32767, 0)));
      assertEquals(1, player.status);

      // run() reads the stream, then stops at the security check (a blank property key)
      player.run();

      assertArrayEquals(EXPECTED, buffered(player));
   }

   @Test
   public void version4StreamWithoutHostFlagsIsRefusedWithTheLogDialog() throws Exception {
      final StreamPlayer player = player(concat(header('4', 4, 1, 8000, 8000, 100), frame(1000, -1000, 32767, 0)));
      Thread run = new Thread(player);
      run.start();
      Log log = null;
      // Up to 200 polls of 50 ms each, about ten seconds, wait for a Log window to show while the
      // player runs on its own thread.
      for (int i = 0; i < 200 && log == null; i++) {
         Thread.sleep(50);
         for (Window window : Window.getWindows()) {
            if (window instanceof Log && window.isShowing()) log = (Log) window;
         }
      }
      assertTrue("no Log dialog", log != null);
      // Pressing OK lets run go on, and it must then end within five seconds with nothing
      // buffered.
      log.action(new java.awt.Event(log.okButton, java.awt.Event.ACTION_EVENT, null), null);
      run.join(5000);
      assertFalse(run.isAlive());
      assertEquals(0, player.bufferedBytes);
   }

   @Test
   public void seekingReadsFramesWithTheHeaderAlreadyGiven() throws Exception {
      StreamPlayer player = player(new byte[0]);
      // The header is passed to parseHeader directly, so the input stream starts at the first
      // frame, and the codes come out in frame order, with the full frame first.
      player.inputStream = new ByteArrayInputStream(concat(frame(1000, -1000, 32767, 0), new byte[] {3, (byte) 0x80, 0x00}));
      player.audioOutput = new AudioOutput(false, 1, false);
      BufferStream stream = new BufferStream(player);
      stream.parseHeader(header('2', 4, 1, 8000, 8000, 100));

      assertTrue(stream.startReading());
      stream.writerThread.join(5000);

      assertFalse(stream.isReading());
      assertArrayEquals(concat(Arrays.copyOfRange(EXPECTED, 4, 8), Arrays.copyOf(EXPECTED, 4)), buffered(player));
      // Eight codes: four for each of the two frames.
      assertEquals(8, stream.outputCount);
      player.stream = stream;
      player.contentLength = 16000;
      assertEquals(1000, player.getLengthMs()); // 16000 bytes at 16 bits x 8000 a second
   }

   @Test
   public void framesAreResampledTo8kHz() throws Exception {
      StreamPlayer player = player(concat(header('2', 4, 1, 16000, 16000, 100), frame(1000, -1000, 32767, 0)));
      player.run();
      // With both rates at 16000, every other sample is kept: 1000 gives 0xCE and 32767 gives
      // 0x80, while -1000 and 0 are dropped.
      assertArrayEquals(new byte[] {(byte) 0xCE, (byte) 0x80}, buffered(player));
   }

   @Test
   public void stereoFramesAreAveragedAndScaledByVolume() throws Exception {
      // left/right pairs whose average at volume 50 is 1000, -1000 and 0
      int[] pairs = new int[120];
      // (1500 + 2500) / 2 = 2000, halved to 1000; (-3000 - 1000) / 2 = -2000, halved to -1000;
      // (4000 - 4000) / 2 = 0. These match EXPECTED[4], [5] and [7].
      int[] cycle = {1500, 2500, -3000, -1000, 4000, -4000};
      for (int i = 0; i < pairs.length; i++) pairs[i] = cycle[i % cycle.length];
      byte[] full = frame(pairs);
      // At a decoded rate of 8000, each frame keeps all sixty codes even though the sample rate is
      // 16000, and the one-sample frame between the full frames fills a frame of sixty.
      StreamPlayer player = player(concat(header('2', 60, 2, 16000, 8000, 50),
            full, new byte[] {3, (byte) 0x80, 0x00}, full));
      player.run();

      byte[] decoded = new byte[60];
      for (int i = 0; i < 60; i++) decoded[i] = EXPECTED[new int[] {4, 5, 7}[i % 3]];
      byte[] constant = new byte[60];
      Arrays.fill(constant, EXPECTED[0]);
      assertArrayEquals(concat(decoded, constant, decoded), buffered(player));
   }

   @Test
   public void resumeAfterTheStreamEndedPlaysItAgain() throws Exception {
      StreamPlayer player = player(concat(header('2', 4, 1, 8000, 8000, 100),
            new byte[] {3, (byte) 0x80, 0x00}, frame(1000, -1000, 32767, 0)));
      player.run();
      // The buffer is zeroed first, so the codes found after resume must come from a second read
      // of the stream.
      Arrays.fill(player.buffer, (byte) 0);

      player.resume();
      // resume runs on player.thread, so this polls for up to five seconds for that thread to
      // clear.
      for (int i = 0; i < 100 && player.thread != null; i++) Thread.sleep(50);
      assertArrayEquals(EXPECTED, Arrays.copyOf(player.buffer, EXPECTED.length));
   }

   /** A header counting two segments, then the segment table: the first is 5000 bytes long, more than is sent. */
   private static byte[] segmentTable() {
      byte[] header = header('2', 4, 1, 8000, 8000, 100);
      header[15] = 2;
      return concat(header, new byte[] {(byte) 0x88, 0x13, 4, 0});
   }

   /** Seeks to the second segment; the player's thread must end. */
   private static void assertSeekEnds(StreamPlayer player) throws InterruptedException {
      player.seek(1);
      for (int i = 0; i < 100 && player.thread != null; i++) Thread.sleep(50);
      // ended is read before stop, so stopping the player cannot hide a seek that hung, and
      // stopping it either way keeps the thread from running past the test.
      boolean ended = player.thread == null;
      player.stop();
      assertTrue("the seek hangs", ended);
      assertEquals(0, player.bufferedBytes);
   }

   @Test
   public void seekIntoAFileShorterThanItsSegmentTableEnds() throws Exception {
      // Only one nine-byte frame follows the table, far short of the first segment, so the second
      // segment lies past the end of the file.
      assertSeekEnds(player(concat(segmentTable(), frame(1000, -1000, 32767, 0))));
   }

   @Test
   public void seekEndsWhenTheServerClosesBeforeItsHeadersEnd() throws Exception {
      // Port 0 takes any free port, on the loopback address only, with a backlog of two for the
      // two connections.
      final ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
      new Thread() {
         public void run() {
            try {
               Socket table = server.accept();
               BufferedReader request = new BufferedReader(new InputStreamReader(table.getInputStream()));
               // This reads request lines up to the blank one that ends the HTTP headers.
               while (request.readLine().length() > 0) {
               }
               byte[] body = segmentTable();
               OutputStream out = table.getOutputStream();
               out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
               out.write(body);
               table.close();
               // the seek's own request: read it, then close without a reply
               Socket seek = server.accept();
               seek.getInputStream().read(new byte[1024]);
               seek.close();
               server.close();
            } catch (IOException e) {
            }
         }
      }.start();
      URL base = new URL("http", server.getInetAddress().getHostAddress(), server.getLocalPort(), "/");
      assertSeekEnds(new StreamPlayer(base, base, new Vector(), "clip.dny", null, 1, true, false, false, true));
   }
}
