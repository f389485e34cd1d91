/*
 * Checks how the code base and the access keys set a new StreamPlayer's status and host flags.
 * Because HeaderParser.evaluate refuses every key, a keyed http player ends with status 0 and its
 * sixteen host flags left untouched.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Vector;

import org.junit.Test;

public class HeaderParserTest {

   /** A player as AudioPlayer2 builds it for the code base and the access keys. */
   private static StreamPlayer player(String codeBase, String keys) throws Exception {
      URL base = new URL(codeBase);
      return new StreamPlayer(base, base, new Vector(), "clip.dny", keys, 30, true, false, false, true);
   }

   @Test
   public void onlyStreamsFromAFileCodeBasePlayWithoutAValidKey() throws Exception {
      assertEquals(1, player("file:/tmp/", null).status);
      assertEquals(-1, player("http://localhost/", null).status);

      StreamPlayer keyed = player("http://localhost/", "ANYKEY");
      assertEquals(0, keyed.status);
      assertArrayEquals(new int[16], keyed.hostFlags);
   }
}
