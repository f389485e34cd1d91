/**
 * Decodes one frame of a DNY stream: 16-bit little-endian PCM, the channels
 * of each sample interleaved and averaged, scaled by the header's volume.
 */
public class FrameDecoder {

   public int outputSize;
   public int channels;
   public double volume;

   public FrameDecoder(int samplesPerFrame, int channels, int sampleRate, double volume, int decodedRate) {
      this.outputSize = samplesPerFrame;
      this.channels = (channels < 1) ? 1 : channels;
      this.volume = volume;
   }

   /**
    * Decode a frame
    *
    * @param n the number of samples to decode
    * @param frameBytes the frame's bytes
    * @param samples receives the samples
    */
   public void decode(int n, byte[] frameBytes, short[] samples) {

      for (int i = 0; i < n; i++) {
         int sum = 0;
         for (int c = 0; c < channels; c++) {
            int p = (i * channels + c) * 2;
            sum += (short) (frameBytes[p + 1] << 8 | frameBytes[p] & 0xff);
         }
         double value = volume * sum / channels;
         samples[i] = (short) Math.max(-32768, Math.min(32767, Math.round(value)));
      }
   }
}
