import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class BufferStream extends FilterInputStream {

   public StreamPlayer player;
   public boolean closed = false;
   public double volume;
   public int sampleCount = 0;
   public byte lastSample = 127;

   public volatile int pendingStart = 1;
   public volatile int startPosition = 0;
   public volatile long startTime = Long.MAX_VALUE;

   public int samplesPerFrame;
   public int channels;
   public int sampleRate;
   public int decodedRate;
   public int bitsPerSecond = 0;

   public Thread readerThread = null;
   public Thread writerThread = null;
   public boolean headerRead = false;
   public boolean closeRequested = false;
   public boolean crcEnabled = false;
   public int checksum;

   public FrameDecoder decoder;
   public byte[] header = new byte[4];
   public short[] samples;
   public byte[] frameBytes;

   public int frameOffset = 0;
   public int frameCount = 0;
   public int totalBytes = 0;
   public int framesDecoded = 0;
   public int outputCount = 0;

   /**
    * Constructor
    *
    * @param player reference to the invoking object
    */
   public BufferStream(StreamPlayer player) {
      super(player.inputStream);
      this.player = player;
   }

   /**
    * Close the stream
    */
   public synchronized void close() throws IOException {

      if (!closeRequested) {
         super.close();
         closed = true;
         notifyAll();
      }
   }

   public synchronized int readSample() throws IOException {

      // Return silence while paused

      if (player.paused) return 127;

      // Wait for data, giving up once the writer thread has died

      int timeout = 200;
      while (player.bufferedBytes < 1) {

         readerThread = Thread.currentThread();

         if (writerThread != null) {
            if (!writerThread.isAlive()) {
               if (--timeout < 0) {
                  throw new IOException(decodeString(""));
               }
            }
         }

         if (closed) {
            return -1;
         } else {
            notifyAll();
         }

         try {
            wait(50);
         } catch (InterruptedException ie) {
            throw new InterruptedIOException();
         }
      }

      // Return a sample

      lastSample = player.buffer[player.readIndex];
      sampleCount++;
      player.bufferedBytes--;
      player.readIndex++;
      player.readIndex %= player.bufferSize;

      return lastSample;
   }

   /**
    * Read bytes from the buffer
    *
    * @param b the byte array
    * @param off byte array offset
    * @param len number of bytes to read
    */
   public synchronized int read(byte b[], int off, int len) throws IOException {

      // Guarantee at least one byte

      if (len < 1) {
         return 0;
      } else if (player.bufferedBytes < 1) {
         if (closed) return -1;
      }

      // Initialize the returned data to silence

      if (player.paused) {
         pendingStart = 1;
         for (int i = 0; i < len; i++) b[off + i] = 127;
         return len;
      }

      // Read one byte to ensure synchronization

      b[off++] = (byte)readSample();
      len--;

      // Read available bytes

      int n = (player.bufferedBytes < len) ? player.bufferedBytes : len;
      if (n == 0) {
         return 1;
      }

      // Tell the player about a large read

      if (len > 400) {
         player.limitToLoaded = true;
      }
      len = n;

      // Copy the data two-buffers, if necessary

      while (len > 0) {
         int toEnd = player.bufferSize - player.readIndex;
         int chunk = (len < toEnd) ? len : toEnd;
         System.arraycopy(player.buffer, player.readIndex, b, off, chunk);
         len -= chunk;
         off += chunk;
         player.readIndex += chunk;
         player.readIndex %= player.bufferSize;
      }

      // Save the start position and time

      if (pendingStart == 1) {
         startPosition = sampleCount;
         startTime = System.currentTimeMillis();
      }

      pendingStart = 0;

      // Update the remaining samples and position

      player.bufferedBytes-=n;
      sampleCount += n;

      lastSample = b[off - 1];
      return n + 1;
   }

   /**
    * Write a sample into the buffer
    *
    * @param value the sample value
    */
   public synchronized void writeSample(byte value) throws IOException {

      // Save the thread pointer

      writerThread = Thread.currentThread();

      // Wait for space

      while (player.bufferedBytes >= player.bufferSize) {
         if ((readerThread != null) && !readerThread.isAlive()) {
            throw new IOException(decodeString(""));
         } else {
            notifyAll();
         }
         if (closed) return;
         try { wait(1000); } catch (InterruptedException ie) {
            throw new InterruptedIOException();
         }
      }

      // Buffer the sample

      player.buffer[player.writeIndex] = value;
      player.bufferedBytes++;
      player.writeIndex++;
      player.writeIndex %= player.bufferSize;
   }

   /**
    * Write buffered samples to the audio output
    *
    * @return the number of samples written, -1 at the end of the stream
    */
   public int readIntoDevice() {

      // Check for prerequisites

      if (player.audioOutput.line == null) return 0;

      int availableBytes = player.audioOutput.available();
      int copied = 0;

      // Check for available output

      if (availableBytes < 1) return 0;

      // Check for end of stream

      else if ((player.bufferedBytes < 1)) {
         if (closed) return -1;
      }

      // Return nothing if paused

      if (player.paused) return 0;

      // Use the minimum

      int n = (player.bufferedBytes < availableBytes) ? player.bufferedBytes : availableBytes;
      if (n == 0) {
         return 1;
      } else {
         availableBytes = n;
      }

      // Copy the data (two-buffer)

      while (availableBytes > 0) {
         int toEnd = player.bufferSize - player.readIndex;
         int chunk = (availableBytes < toEnd) ? availableBytes : toEnd;
         player.audioOutput.write(player.buffer, player.readIndex*2, chunk*2);
         availableBytes -= chunk;
         copied += chunk;
         player.readIndex += chunk;
         player.readIndex %= player.bufferSize;
      }

      // Save the start position and time

      if (pendingStart == 1) {
         startPosition = sampleCount;
         startTime = System.currentTimeMillis();
      }

      pendingStart = 0;

      // Update the remaining samples and position

      player.bufferedBytes-=n;
      sampleCount += n;

      return n;
   }

   /**
    * Write a sample into the buffer
    *
    * @param value the sample value
    */
   public synchronized void writeShortSample(short value) throws IOException {
      // Wait for space

      while (player.bufferedBytes >= player.bufferSize) {
         notifyAll();
         if (closed) return;
         try {
            wait(1000);
         } catch (InterruptedException ie) {
            throw new InterruptedIOException();
         }
      }

      // Buffer the sample, low byte first

      player.buffer[player.writeIndex * 2] = (byte)(value & 0x00FF);
      player.buffer[(player.writeIndex * 2) + 1] = (byte)((value >> 8) & 0x00FF);
      player.bufferedBytes++;
      player.writeIndex++;
      player.writeIndex %= player.bufferSize;
   }

   /**
    * Read two bytes.
    *
    * @param in input stream
    * @param isHeader true to skip sign extension
    * @throws IOException
    */
   private int readInt16(InputStream in, boolean isHeader) throws IOException {

     int i = 0;
     for (int j = 0; j < 2; j++) {
       i = i << (j << 3) | in.read();
     }
     if (!isHeader && (i & 0x8000) == 32768) {
       i |= 0xffff0000;
     }
     return i;
   }

   /**
    * Read four bytes.
    *
    * @param in input stream
    * @param isHeader unused
    * @throws IOException
    */
   private int readInt32(InputStream in, boolean isHeader) throws IOException {

     int i = 0;
     for (int j = 0; j < 4; j++) {
       i = i << 8 | in.read() & 0xff;
     }
     return i;
   }

   /**
    * Parse the header
    *
    * @param header the header
    */
   public boolean parseHeader(byte[] header) {

     samplesPerFrame = header[4] << 8 & 0xff00 | header[5] & 0xff;
     channels = header[6] & 0xff;
     sampleRate = header[7] << 8 & 0xff00 | header[8] & 0xff;
     decodedRate = header[9] << 8 & 0xff00 | header[10] & 0xff;
     volume = 0.01 * (header[11] & 0xff);
     crcEnabled = header[3] == 52;
     headerRead = true;

     return true;
   }

   /**
    * Read the header
    *
    * @throws java.io.IOException
    */
   public boolean readHeader() throws IOException {

      double d = Math.log(System.currentTimeMillis());

      boolean bool = ((player.hostFlags[0] == 0) && (player.hostFlags[1] == 0) && (player.hostFlags[2] == 0)
              && (player.hostFlags[3] == 0)) ? false : true;

      // Header already parsed

      if (headerRead) {

         frameOffset = 16;
         decoder = new FrameDecoder(samplesPerFrame, channels, sampleRate, volume, decodedRate);

         frameBytes = new byte[samplesPerFrame * channels << 1];
         samples = new short[samplesPerFrame];

         return true;
      }

      // Try to read the header

      in.read(header);

      // Check the identifier

      if (header[0] != 68) return false;
      if (header[1] != 78) return false;
      if (header[2] != 89) return false;

      // Return false for an unsupported version

      else if (header[3] != 50 && header[3] != 52) return false;

      // Read the remaining header parameters

      samplesPerFrame = this.readInt16(in, true);
      if (samplesPerFrame < 1) return false;

      channels = in.read();

      int sampleRatet = this.readInt16(in, true);

      decodedRate = this.readInt16(in, true);

      volume = 0.01 * in.read();

      checksum = this.readInt32(in, false);

        crcEnabled = header[3] == 52;

        // Version 4 needs host flags matching the checksum, version 2 needs none

        if (crcEnabled) {

            int whopr = player.hostFlags[0] ^ player.hostFlags[1] ^ player.hostFlags[2] ^ player.hostFlags[3];

            if (((whopr >> 16 ^ whopr) & 0xffff) != checksum || !bool) {
                Log.showMessage(decodeString(""));
                return false;
            }
        } else if (bool){
            Log.showMessage(decodeString(""));
            return false;
        }

        sampleRate = sampleRatet;

        // Create the decoder

      frameOffset = 16;
      decoder = new FrameDecoder(samplesPerFrame, channels, sampleRate, volume, decodedRate);

        // Create the conversion buffer

        frameBytes = new byte[samplesPerFrame * channels << 1];
        samples = new short[samplesPerFrame];

        return true;
    }

   /**
    * Take the header and start the thread that reads the frames into the player's buffer
    *
    * @return false, if the header is refused
    * @throws java.io.IOException
    */
   public boolean startReading() throws IOException {

      if (!readHeader()) return false;
      bitsPerSecond = sampleRate * channels * 16;

      writerThread = new Thread() {
         public void run() {
            try {
               while (player.stopFlag == 0 && readFrame()) {
               }
            } catch (IOException ex) {
               // end of the stream
            }
         }
      };
      writerThread.start();
      return true;
   }

   /**
    * @return true, while the frames are still being read
    */
   public boolean isReading() {
      return writerThread != null && writerThread.isAlive();
   }

   /**
    * Wake whoever waits on the buffer, and feed an open sound line
    */
   public synchronized void kick() {
      notifyAll();
      if (player.audioOutput.line != null) readIntoDevice();
   }

   /**
    * Read the next frame
    *
    * @return true, if a new frame was decoded, else false
    * @throws java.io.IOException
    */
   public boolean readFrame() throws IOException {
      //read the length of the frame
      int packetSize = in.read();
      if (packetSize < 1) return false;
      int left = packetSize - 1;
      if (samples.length < 1 || left > frameBytes.length) {
         throw new IOException();
      }
      frameCount++;
      frameOffset++;
      totalBytes += packetSize;
      int i = 0;
      while ((player.stopFlag == 0) && (left > 0)) {
         int read = in.read(frameBytes, i, left);
         //end of the stream
         if (read == -1) {
            System.out.println(decodeString("") + frameCount + decodeString("") + totalBytes + decodeString("") + packetSize + decodeString("") +
                    i + decodeString("") + left);
            throw new IOException(decodeString(""));
         } else {
            frameOffset += read;
            left -= read;
            i += read;
         }
      }
      //stop requested
      if (player.stopFlag > 0) return false;
      //descramble with the host flags
      if (crcEnabled) {
         i -= 16;
         for (int j = 0; j < i; j += 32) {
            HeaderParser.descramble(frameBytes, player.hostFlags, j + 4, 0, 17);
            HeaderParser.descramble(frameBytes, player.hostFlags, j, 0, 17);
         }
      }

      //unscramble each byte, chained through the previous result
      if (player.skipTypeProbe) {
         int k = packetSize - 1;
         int m = packetSize;
         for(i = 0; i < k; i++){
            int key = m + i + 1;
            frameBytes[i] = (byte)((frameBytes[i] ^ packetSize) + key);
            m = frameBytes[i];
         }
      }
      if (packetSize > 3) {
         decoder.decode(decoder.outputSize, frameBytes, samples);

      } else {
         i = frameBytes[1] << 8 | frameBytes[0] & 0xff;
         samples[0] = (short)(i);
         for (i = 1; i < samplesPerFrame; i++) {
            samples[i] = samples[0];
         }
      }
      if(player.audioOutput.line == null){
         outputCount +=resampleAndWrite(samples);
      }else{
         for (; (player.bufferedBytes + samplesPerFrame) > player.bufferSize; ) {
            if (player.paused) break;
            try {
               Thread.sleep(200L);
            } catch (InterruptedException ex) {
               throw new InterruptedIOException();
            }
         }
         for (i = 0; i < samplesPerFrame; i++) writeShortSample(samples[i]);
         outputCount += decoder.outputSize;
      }
      framesDecoded++;
      return true;
   }

   /**
    * Resample to 8000Hz and convert to mu-law
    *
    * @param samples the samples
    * @return the number of samples written
    */
   public int resampleAndWrite(short[] samples) {

      double frameSeconds = (double)samples.length / (double)decodedRate;
      double inputPeriod = 1.0 / (double)decodedRate;

      double outputPeriod = 1.0 / 8000.0;

      int sampleLength = (int)(frameSeconds * 8000.0);

      try {
         for (; (player.bufferedBytes + samplesPerFrame) > player.bufferSize; ) {
            if (player.paused) {
               break;
            }
            try {
               Thread.sleep(200L);
            } catch (InterruptedException ex) {
               throw new InterruptedIOException();
            }
         }
         for(int i = 0; i < sampleLength; i++ ){
            writeSample(encodeMuLaw(samples[(int) (outputPeriod * i / inputPeriod)]));
         }
      } catch (IOException ex) {
         System.out.println(decodeString(""));
         return 0;
      }
      return sampleLength;
   }

   /**
    * Convert to mu-law
    *
    * @param value the sample value
    */
   private byte encodeMuLaw(int value) {

      boolean sign = (value >= 0);
      if (!sign) value = -value;
      if (value > 32635) value = 32635;
      value += 132;

      byte exponent = player.levelTable[(value >> 7) & 0xff];
      int mantissa = (value >> (exponent + 3)) & 0xf;

      int code = ~(((sign) ? 0 : 128) | (exponent << 4) | mantissa) & 0xFF;

      return (byte)((code != 0) ? code : 2);

   }

   private static String decodeString(String s) {
      char[] cs = s.toCharArray();
      int length = cs.length;
      for (int i = 0; i < length; i++) {
         char c = cs[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 22;
               break;
            case 1:
               key = 116;
               break;
            case 2:
               key = 86;
               break;
            case 3:
               key = 45;
               break;
            default:
               key = 40;
               break;
         }
         cs[i] = (char) (c ^ key);
      }
      return new String(cs);
   }
}
