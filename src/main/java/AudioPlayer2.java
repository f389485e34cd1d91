/*
 * Plays the non-null tracks of an audioclipstream's playlist one after another through
 * StreamPlayer sessions on a background thread, showing position and bit rate in the clip's
 * controls and status line. The constructor calls buildTrackList, which fills three parallel
 * arrays and the firstTrack/lastTrack range. play starts playlistThread running run(), and run()
 * starts a second thread on the same Runnable for each track, setting state to 1 so that thread
 * goes into monitorProgress instead. skip and seekTo work by stopping the current session and
 * adjusting currentTrack so that the playlist loop's own increment lands on the wanted track.
 */
import java.awt.Event;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Plays a playlist in a background thread.
 */
public class AudioPlayer2
  extends Frame implements Runnable, Listener
{
  public boolean stopped = false;
  public audioclipstream clip;
  public Thread progressThread = null;
  /**
   * Picks the branch of run(): 1 sends the next thread to start into monitorProgress, 0 plays the
   * playlist.
   */
  public int state = 0;
  /**
   * Zero or less turns off the size check in monitorProgress.
   */
  public int sizeLimit = 0;
  public String trackNames[];
  public boolean trackIsUrl[];
  public boolean trackSuffixed[];
  /**
   * Starts true, so a new track waits in run() until play clears it or the session is stopped.
   */
  public boolean paused = true;
  /**
   * firstTrack -1 with lastTrack -2 means no playable track, and the playlist loop from -1 to -2
   * then runs zero times.
   */
  public int firstTrack = -1;
  public int lastTrack = -2;
  /**
   * Stays null until a session reports its type; after that, later track names are rewritten to
   * end with it.
   */
  public String fileType = null;
  public String defaultFileType = decodeString("");
  public long startTime = 0L;
  public int streamKbps = 0;
  /**
   * Set once and reused as the URL suffix while fileType is still unknown.
   */
  public String firstTimestamp = null;
  public Thread playlistThread = null;
  public boolean ready = false;
  public boolean finished = false;
  public StreamPlayer session = null;
  public int currentTrack = 0;
  /**
   * Start offset for the next session; run() moves it into startSeconds and then resets it to 0.
   */
  public int seekTarget = 0;
  public int startSeconds = 0;
  public String currentUrl = null;
  public URL streamUrl = null;
  public String javaVersion = "";
  public boolean hasMediaLib = false;
  
  /**
   * The list of tracks to play pulled from the playlist. Sets firstTrack
   * to the index of the first real track.
   */
  public void buildTrackList()
  {
    // Entries with a null name keep a null name and false flags in all three arrays.
    trackNames = new String[clip.trackCount];
    trackIsUrl = new boolean[clip.trackCount];
    trackSuffixed = new boolean[clip.trackCount];
    if (firstTimestamp == null) {
      firstTimestamp = currentTimestamp();
    }
    for (int i = 0; i < clip.trackCount; i++) {
      if (clip.fileNames[i] != null)
      {
        // Names with this ending are marked as URLs and are never given a suffix or a rewritten
        // type.
        if (clip.fileNames[i].endsWith(decodeString(""))) {
          trackIsUrl[i] = true;
        }
        trackNames[i] = clip.fileNames[i];
        // A name that is not a URL and has neither accepted ending gets defaultFileType appended
        // and is flagged, so later type rewrites apply to it.
        if ((!trackIsUrl[i]) && 
          (!trackNames[i].endsWith(decodeString(""))) && 
          (!trackNames[i].endsWith(decodeString("")))) {
          trackNames[i] = 
            trackNames[i].concat("" + defaultFileType);
          trackSuffixed[i] = true;
        }
        int spaceIdx = 0;
        // Each pass replaces the first space it finds, and the loop ends only when none are left,
        // so the replacement text must not contain a space.
        while ((spaceIdx = trackNames[i].indexOf(" ")) >= 0) {
          String part1 = trackNames[i].substring(0, spaceIdx);
          String part2 = trackNames[i].substring(spaceIdx + 1, trackNames[i].length());
          trackNames[i] = (part1 + decodeString("") + part2);
        }
        // Ends as the last non-null index; with names {null,"a",null,"b"}, firstTrack is 1 and
        // lastTrack is 3.
        lastTrack = i;
        if (firstTrack == -1)
        {
          firstTrack = i;
          // Only the first track is changed here: when the clip is seekable, its last two
          // characters are swapped for defaultFileType.
          if ((this.clip.isSeekable) && 
            (!trackIsUrl[i]) && 
            (!trackNames[i].endsWith("" + defaultFileType)))
          {
            int l = trackNames[i].length();
            String tmpName = trackNames[i].substring(0, l - 2);
            trackNames[i] = (tmpName + defaultFileType);
          }
        }
      }
    }
  }
  
  public String currentTimestamp()
  {
    // Returns the current time in milliseconds only when baseUrl has a host; it is appended to
    // URLs so that each request differs.
    if (clip.baseUrl.getHost().length() > 0) {
      return "" + new Date().getTime();
    }
    return "";
  }
  
  /**
   * Builds the track list and checks the Java version for optional support.
   */
  public AudioPlayer2(audioclipstream applet, String title)
  {
    super(title);
    clip = applet;
    buildTrackList();
    try
    {
      // Version strings are compared lexicographically; any exception, including a failed class
      // load, leaves hasMediaLib false.
      javaVersion = System.getProperty(decodeString(""));
      if (javaVersion.compareTo(decodeString("")) >= 0)
      {
        Class.forName(decodeString(""));
        hasMediaLib = true;
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * Left empty so that calling show never makes the frame visible.
   */
  public void show() {}
  
  /**
   * Stops both threads and the session, then closes the frame.
   */
  public void dispose()
  {
    // The monitor thread goes first because it reads session in a loop.
    if (progressThread != null)
    {
      progressThread.stop();
      progressThread = null;
    }
    if (session != null)
    {
      session.stop();
      session = null;
    }
    if (playlistThread != null)
    {
      playlistThread.stop();
      playlistThread = null;
    }
    stopped = true;
    super.dispose();
  }
  
  /**
   * Stops the current track; a negative direction steps back to the
   * previous track, wrapping around to the end of the list.
   */
  public void skip(int direction)
  {
    if ((playlistThread != null) && (session != null))
    {
      session.stop();
      // The playlist loop adds 1 after the stopped track, so subtracting 2 gives the previous
      // track; with firstTrack 0, lastTrack 4 and currentTrack 0, -2 is below -1, so it becomes 3
      // and then 4.
      if (direction < 0)
      {
        currentTrack -= 2;
        if (currentTrack < firstTrack - 1) {
          this.currentTrack = (lastTrack - 1);
        }
      }
    }
  }
  
  /**
   * Moves to an exact point in the playing track.
   * We do this by replaying the track with seekTarget = target,
   * and stopping the session to cause it to refetch.
   */
  public void seekTo(int target)
  {
    if ((playlistThread != null) && (session != null))
    {
      seekTarget = target;
      // Setting the flag on the old session ends run()'s paused wait and skips its play loop, in
      // case the track has not started yet.
      session.stopFlag = 1;
      session.stop();
      // Undoes the loop's increment so the same track is played again from seekTarget.
      --currentTrack;
    }
  }
  
  /**
   * On the helper thread this monitors progress; otherwise it plays
   * the tracks of the playlist, repeating while the clip is set to repeat.
   */
  public void run()
  {
    if (state == 1)
    {
      // Reset at once so that later threads started on this Runnable play the list instead.
      state = 0;
      monitorProgress();
      return;
    }
    if (firstTrack == -1)
    {
      Log.showMessage(decodeString(""));
      stopPlayback();
    }
    System.gc();
    do
    {
      try
      {
        for (currentTrack = firstTrack; currentTrack <= lastTrack; ++currentTrack) {
          if (clip.fileNames[currentTrack] != null)
          {
            if ((fileType != null) && (!trackIsUrl[currentTrack]) && 
              ((clip.isSeekable) || (trackSuffixed[currentTrack])) && 
              (!trackNames[currentTrack].endsWith("" + fileType)))
            {
              int cut = trackNames[currentTrack].lastIndexOf("");
              String head = trackNames[currentTrack].substring(0, cut + 1);
              trackNames[currentTrack] = (head + fileType);
            }
            boolean isUncachable = false;
            currentUrl = trackNames[currentTrack];
            // These tracks, and all tracks when loopCount is -1, always get a fresh timestamp.
            if ((currentUrl.endsWith(decodeString(""))) || (clip.loopCount == -1)) {
              isUncachable = true;
            }
            if ((isUncachable) || (!clip.useCache)) {
              currentUrl += currentTimestamp();
            }
            // While the type is unknown, local suffixed or seekable names use the fixed
            // firstTimestamp instead, overriding any timestamp added above.
            if ((fileType == null) && (!trackIsUrl[currentTrack]) && 
              ((clip.isSeekable) || (trackSuffixed[currentTrack]))) {
              currentUrl = (trackNames[currentTrack] + firstTimestamp);
            }
            if (this.clip.playCallback != null) {
              this.clip.evalScript(clip.playCallback);
            }
            this.clip.cueIndex = 0;
            // The session repeats by itself only for a single track with no seek; otherwise the
            // outer do-while handles repeating.
            session = new StreamPlayer(this.clip.baseUrl, this.clip.documentBase, 
              clip.lines, currentUrl, clip.fileContent, clip.bufferSeconds, 
              true, false, (clip.trackCount > 1) || (seekTarget > 0) ? 
              false : clip.isRepeating, clip.isSeekable);
            session.configure(trackIsUrl[currentTrack], trackSuffixed[currentTrack], fileType);
            session.seek(seekTarget);
            session.keepAlive = javaVersion.startsWith(decodeString(""));
            session.useLineTiming = hasMediaLib;
            startSeconds = seekTarget;
            seekTarget = 0;
            // Must be set before progressThread starts so that its run() call enters
            // monitorProgress.
            state = 1;
            progressThread = new Thread(this, decodeString(""));
            progressThread.start();
            while ((paused) && (session.stopFlag == 0)) {
              Thread.sleep(250L);
            }
            this.clip.afterEnd = false;
            String errorMessage = null;
            // Held in milliseconds and starting at the seek offset; for example, a seek to 30 s
            // starts it at 30000.
            int maxPosition = startSeconds * 1000;
            if (session.stopFlag == 0)
            {
              session.resume();
              streamUrl = null;
              // Polls every 250 ms until the session's status text matches the given value.
              while (session.getStatusText().compareTo(decodeString("")) != 0)
              {
                if (fileType == null) {
                  fileType = session.getFileType();
                }
                // streamUrl is null only until the first report, so the start event is sent at
                // most once per track, once a type and a length are known.
                if ((streamUrl == null) && (fileType != null) && 
                  (session.getLengthMs() > 0))
                {
                  this.clip.afterEnd = true;
                  streamUrl = new URL(this.clip.baseUrl, session.path);
                  // Bit 0x2 of reportFlags turns on start reports and bit 0x4 turns on end
                  // reports.
                  if ((this.clip.reportFlags & 0x2) == 2)
                  {
                    this.clip.reportEvent(decodeString(""), streamUrl, 
                      session.getBitRateBps() / 1000, 
                      startSeconds * 1000, 
                      startSeconds * 1000, 
                      session.getLengthMs());
                  }
                }
                streamKbps = (session.getStreamBitRate() / 1000);
                if (session.getStatusText().startsWith(decodeString("")))
                {
                  showMessage(decodeString("") + 
                    this.clip.fileNames[currentTrack]);
                }
                else if (!session.paused)
                {
                  updateStatus(session.getPositionMs() / 1000, 
                    session.getLengthMs() / 1000, streamKbps, 
                    this.clip.fileNames[currentTrack]);
                  // Keeps the furthest position reached, which the end report uses even if the
                  // position later moves back.
                  if (maxPosition < session.getPositionMs()) {
                    maxPosition = session.getPositionMs();
                  }
                }
                if (session.status != 1)
                {
                  errorMessage = decodeString("") + this.clip.baseUrl;
                  // Turning repeat off makes the do-while end after this pass.
                  this.clip.isRepeating = false;
                  break;
                }
                Thread.sleep(250L);
              }
            }
            if (maxPosition < session.getPositionMs()) {
              maxPosition = session.getPositionMs();
            }
            if (((this.clip.reportFlags & 0x4) == 4) && (streamUrl != null)) {
              this.clip.reportEvent(decodeString(""), 
                streamUrl, 
                session.getBitRateBps() / 1000, 
                startSeconds * 1000, 
                maxPosition, 
                session.getLengthMs());
            }
            this.clip.checkCue(99999999);
            session.stop();
            // Clearing session also makes monitorProgress's loop end.
            session = null;
            if (errorMessage != null)
            {
              Log.showMessage(errorMessage);
            }
          }
        }
      }
      catch (InterruptedException e)
      {
        Log.showMessage(decodeString(""));
        e.printStackTrace();
        stopPlayback();
      }
      catch (NullPointerException e)
      {
        e.printStackTrace();
        stopPlayback();
      }
      catch (MalformedURLException me)
      {
        me.printStackTrace();
        stopPlayback();
      }
    } while ((this.clip.isRepeating) && (firstTrack <= lastTrack));
    stopPlayback();
  }
  
  /**
   * Starts the playlist thread if needed and lets the session continue.
   */
  public void play()
  {
    paused = false;
    // A finished thread is thrown away together with its session before a new one is started.
    if ((playlistThread != null) && (!playlistThread.isAlive()))
    {
      playlistThread = null;
      if (session != null)
      {
        session.stop();
        session = null;
      }
    }
    if (playlistThread == null)
    {
      playlistThread = new Thread(this, decodeString(""));
      playlistThread.start();
    }
    // Lets a session that was held by pause continue from where it stopped.
    if (session != null) {
      session.resume();
    }
    showMessage(decodeString(""));
  }
  
  /**
   * Holds playback: pauses the session while the playlist thread is alive.
   */
  public void pause()
  {
    paused = true;
    // Has an effect on the session only while a playlist thread is running; paused is set
    // regardless, so the next track waits.
    if ((playlistThread != null) && (playlistThread.isAlive()))
    {
      if (session != null) {
        session.pause();
      }
      showMessage(decodeString(""));
    }
  }
  
  /**
   * Resets the controls, reports the end of the stream and stops
   * both threads and the session.
   */
  public void stopPlayback()
  {
    clip.playButton.enable(true);
    clip.pauseButton.enable(true);
    clip.stopButton.enable(false);
    clip.controlBar.enable(false);
    // An end report is possible only when the current track had already sent its start report.
    if ((session != null) && (streamUrl != null)) {
      if (((clip.reportFlags & 0x4) == 4) && (streamUrl != null)) {
        clip.reportEvent(decodeString(""), 
          streamUrl, 
          session.getBitRateBps() / 1000, 
          startSeconds * 1000, 
          session.getPositionMs(), 
          session.getLengthMs());
      }
      clip.checkCue(99999999);
    }
    if (clip.audioOpen)
    {
      clip.playButton.setHighlight(false);
      clip.playButton.stopBlinking();
      clip.audioOpen = false;
    }
    if (progressThread != null) {
      progressThread.stop();
      progressThread = null;
    }
    showMessage(decodeString(""));
    if (playlistThread != null)
    {
      // The stop callback runs only when a playlist thread existed.
      if (clip.stopCallback != null)
      {
        clip.evalScript(clip.stopCallback);
      }
      playlistThread.stop();
      playlistThread = null;
    }
    if (session != null)
    {
      session.stop();
      session = null;
    }
  }
  
  /**
   * Updates the control bar and the status line with the current position.
   */
  public void updateStatus(int pos, int len, int kbps, String file)
  {
    String ps = formatTime(pos);
    if ((clip.trackCount == 1) && (clip.isRepeating) && (len > 0))
    {
      // A single repeating track wraps its position; for example, pos 250 with len 100 shows 50.
      pos %= len;
      ps = formatTime(pos);
    }
    else
    {
      // The total length is added only for positive loop counts, and only when the track is not a
      // single repeating one.
      if ((len > 0) && (clip.loopCount > 0)) {
        ps = ps + decodeString("") + formatTime(len);
      }
    }
    clip.controlBar.setPosition(pos, len, ps);
    clip.controlBar.setProgress((float)session.progress);
    showMessage(ps + decodeString("") + kbps + decodeString("") + file);
  }
  
  /**
   * Formats a number of seconds as hours, minutes and seconds.
   */
  public static String formatTime(int seconds)
  {
    String result = "";
    // For example, 3725 gives hr 1, min 2 and sec 5, and the hour part appears only when it is
    // nonzero.
    int hr = seconds / 3600;
    int sec = seconds % 60;
    int min = seconds / 60 % 60;
    if (hr > 0) {
      result = result + hr + "";
    }
    if (min < 10) {
      result = result + "";
    }
    result = result + min + "";
    if (sec < 10) {
      result = result + "";
    }
    result = result + sec;
    return result;
  }
  
  /**
   * Shows a message in the browser status line if enabled.
   */
  public void showMessage(String message)
  {
    // A statusMessages value of 0 turns off all status output.
    if (clip.statusMessages != 0) {
      clip.showStatus(message);
    }
  }
  
  public boolean action(Event event, Object arg)
  {
    // Returning false leaves every action for other handlers.
    return false;
  }
  
  public boolean handleEvent(Event evt)
  {
    if (evt.id == Event.WINDOW_DESTROY)
    {
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }
  
  /**
   * Watches the session while a track plays, stopping at the size limit
   * and posting an event once the position reaches the clip's timer seconds.
   */
  public void monitorProgress()
  {
    int lastLoaded = 0;
    long sleepMs = 2000;
    long elapsedMs = 2000;
    try
    {
      while (session != null)
      {
        if (session.stream != null)
        {
          // loaded is worked out from the stream's frame offset and bit rate, and reaching a
          // positive sizeLimit ends monitoring.
          int loaded = (int)(session.stream.frameOffset / 64000.0D * 
            session.stream.bitsPerSecond);
          if ((loaded >= sizeLimit) && (sizeLimit > 0)) {
            return;
          }
          // The stall message appears only when loaded has not changed since the previous check
          // and elapsedMs is a multiple of 2000, which is about every 40 polls of 50 ms while the
          // timer is active.
          if ((session.getStatusText().compareTo(decodeString("")) == 0) && 
            (elapsedMs % 2000L == 0L) && (loaded == lastLoaded)) {
            showMessage(decodeString(""));
          }
          lastLoaded = loaded;
          if (clip.timerSeconds > 0.0D)
          {
            if (clip.timerSeconds <= session.getPositionMs() / 1000.0D)
            {
              // Cleared before the event is posted, so each timer setting fires only once.
              clip.timerSeconds = 0.0D;
              Event e = new Event(clip, Event.ACTION_EVENT, decodeString(""));
              clip.postEvent(e);
            }
            sleepMs = 50;
            elapsedMs += sleepMs;
          }
          else
          {
            elapsedMs = 2000;
            sleepMs = 2000;
          }
        }
        Thread.sleep(sleepMs);
      }
    }
    catch (NullPointerException e)
    {
      // Another thread can clear session between the loop check and its use, and the resulting
      // exception ends the monitor.
      System.out.println(decodeString(""));
    }
    catch (InterruptedException e) {}
  }
  
  /**
   * XORs each character with a key picked by its index mod 5 (13, 17, 40, 100, 24); index 7 uses
   * 40, and applying it twice gives back the input.
   */
  private static  String decodeString(String encodedString)
  {
    char[] tempStringArray = encodedString.toCharArray();
    for (int i = 0; i < tempStringArray.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 13;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 100;
          break;
        default:
          key = 24;
          break;
      }
      tempStringArray[i] = 
        ((char)(tempStringArray[i] ^ key));
    }
    return new String(tempStringArray);
  }
}
