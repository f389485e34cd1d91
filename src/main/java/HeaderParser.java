/**
 * Checks the access keys of a remote stream. No key format is known, so
 * every key is refused: evaluate never gives the value that
 * StreamPlayer.checkAccess looks for, and the host flags stay as they are.
 */
public class HeaderParser {

   public HeaderParser(String name) {
   }

   /**
    * @return the key's value for the URL; NaN, as no key is valid
    */
   public double evaluate(String key, String url, int[] hostFlags) {
      return Double.NaN;
   }

   /**
    * Undo the scrambling of a frame's bytes: XOR them in turn with the host flags
    *
    * @param frameBytes the frame's bytes
    * @param hostFlags the host flags
    * @param offset where the scrambled run starts
    * @param from first byte of the run
    * @param to end of the run
    */
   public static void descramble(byte[] frameBytes, int[] hostFlags, int offset, int from, int to) {
      for (int i = from; i < to && offset + i < frameBytes.length; i++) {
         frameBytes[offset + i] ^= hostFlags[i % hostFlags.length];
      }
   }
}
