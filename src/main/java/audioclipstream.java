/*
 * An embeddable audio-stream player. init reads page parameters into track, link-entry, cue and
 * reporting tables, builds play, pause and stop buttons, a seek bar and an info panel from
 * built-in or downloaded images, and gathers host details for reports. start launches a 200 ms
 * polling thread that blinks the play button, fires cues at playback positions and runs plays
 * requested from script. stop tears the player down and leaves a second thread to finish cleanup
 * unless start kills it first. Lowercase public methods such as stop_audio, seek_audio and get_pos
 * form the script-facing API; like the button handlers, they drive an AudioPlayer2 that startAudio
 * creates on first use.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

public class audioclipstream extends Applet implements Runnable, Listener {

    public PopupMenu popupMenu;
    public MenuItem menuItem;
    public boolean focusEnabled = false;
    public boolean hasMediaLib = false;
    public boolean appletUrlLocal = false;
    public boolean enabled = true;
    public boolean isVisible = true;
    public String javaVersion = "";
    /**
     * Set by play_audio and consumed by the polling loop in run, so a script-triggered play starts
     * on that thread rather than on the caller's.
     */
    public boolean playRequested = false;
    public Frame parentFrame;
    public AppletContext appletContext;
    /**
     * Time of the last gotFocus call, used to ignore focus events that arrive within 100 ms of
     * each other.
     */
    public long lastEventTime = 0L;
    public ControlPanel playButton;
    public Canvas pauseButton;
    public Canvas stopButton;
    public ControlBar controlBar;
    public ControlPanel infoPanel;
    public Image infoImage;
    /**
     * Polling thread created in start and stopped in stop; run takes its main loop only while
     * isRunning is true.
     */
    public Thread playThread = null;
    public boolean isRunning = false;
    public AudioPlayer2 player = null;
    /**
     * While nonzero, run's loop keeps going; zero ends that loop and makes startAudio refuse to
     * play, and a negative value makes pause_audio stop instead of pausing.
     */
    public int loopCount = 1;
    public String currentUrlText = "";
    public int controlX = -1;
    public int controlY = 0;
    public URL baseUrl;
    public URL documentBase;
    /**
     * True while the player waits for the user to press play (set in init when autoPlay is off);
     * the play button blinks only in this state, and closeAudio or stop_audio clear it.
     */
    public boolean audioOpen;
    /**
     * Delayed-cleanup thread started by stop; it runs run with isRunning false, and start or
     * destroy kill it if it is still alive.
     */
    public Thread stopThread = null;
    /**
     * Stream address per track, indexed from zero; get_currentstreamurl reads it by the player's
     * track index and set_audiostreamurl writes it.
     */
    public String[] fileNames;
    public int trackCount = 0;
    public int bufferSeconds = 30;
    public boolean autoPlay = true;
    public boolean isRepeating = true;
    public boolean isSeekable = true;
    public boolean useCache = true;
    public String infoLink = zkmToString("");
    public String infoImageName = null;
    public String fileContent = null;
    public boolean isDragging = false;
    public boolean showControl = true;
    public boolean linkControl = true;
    public boolean showBuiltInArt = true;
    public boolean toggleButtons = false;
    public boolean animated = true;
    public String artistText = null;
    public String albumText = null;
    public String genreText = null;
    public String yearText = null;
    public String commentText = null;
    public String copyrightText = null;
    public String urlText = null;
    public String encodingText = null;
    public String formatText = null;
    public double timerSeconds = 0.0D;
    public String timerCallback = null;
    public String playCallback = null;
    public String stopCallback = null;
    /**
     * URL-encoded host details built in init and appended to every request that sendRequest sends.
     */
    public String info = "";
    /**
     * When true, currentSegment maps a zero or negative position to -2 instead of -1.
     */
    public boolean afterEnd = false;
    /**
     * Upper bound on the link entries read in init; afterwards it holds the number actually read.
     */
    public int entryCount = 8;
    /**
     * Entry ranges in whole seconds, matched inclusively by currentSegment; -1 marks an entry for
     * the time before playback and -2 one for after the end.
     */
    public int[] entryStarts;
    public int[] entryEnds;
    public String[] entryTexts;
    public boolean appendPosition = false;
    public String entryTarget = zkmToString("");
    public String reportUrl = null;
    /**
     * Bits set from prefixes stripped off the report address in init, 1, 2 or 4 per prefix, or all
     * three (7) when none is given; bit 1 makes start send a report.
     */
    public int reportFlags = 0;
    public int statusMessages = 1;
    /**
     * Upper bound on the cue parameters read in init; afterwards it holds the number actually
     * read.
     */
    public int cueCount = 8;
    public String[] cueUrls;
    /**
     * Cue times in milliseconds, which checkCue expects in ascending order; -1 fires at start and
     * 99999999 fires only on an exact match.
     */
    public int[] cueTimes;
    public String[] cueFrames;
    /**
     * Index of the next cue to fire; it only moves forward, so each cue opens its page at most
     * once per applet instance.
     */
    public int cueIndex = 0;
    public String lastLabel = null;
    /**
     * Lowercased, trimmed lines longer than four characters, read from the list file in init.
     */
    public Vector lines = null;
    public final String textBo = zkmToString("");
    public final String textBp = zkmToString("");
    public final String textBq = zkmToString("");
    public final String textBr = zkmToString("");
    public final String textBs = zkmToString("");
    public final String textBt = zkmToString("");
    public final String textBu = zkmToString("");
    public final String textBv = zkmToString("");
    public final String textBw = zkmToString("");
    public final String textBx = zkmToString("");
    public final String textBy = zkmToString("");
    public final String textBz = zkmToString("");
    public final String textB0 = zkmToString("");
    public final String textB1 = zkmToString("");
    public final String textB2 = zkmToString("");
    public final String textB3 = zkmToString("");
    public final String textB4 = zkmToString("");
    public final String textB5 = zkmToString("");
    public final String textB6 = zkmToString("");
    public final String textB7 = zkmToString("");
    /**
     * Parameter names looked up in init for each image slot, laid out like the image table: rows
     * for play, pause, stop and the seek bar, three variants each.
     */
    public final String[][] imageParameters = {
        {zkmToString(""), zkmToString(""), zkmToString("")},
        {zkmToString(""), zkmToString(""), zkmToString("")},
        {zkmToString(""), zkmToString(""), zkmToString("")},
        {zkmToString(""), zkmToString(""), zkmToString("")}
    };
    public final String textB9 = zkmToString("");
    public final String textCa = zkmToString("");
    public final String textCb = zkmToString("");
    public final String textCc = zkmToString("");
    public final String textCd = zkmToString("");
    public final String textCe = zkmToString("");
    public final String textCf = zkmToString("");
    public final String textCg = zkmToString("");
    public final String textCh = zkmToString("");
    /**
     * Defaults to white; a page parameter can replace it in init through Color.decode, and a value
     * that fails to decode keeps the default.
     */
    public Color background = Color.white;

    public String getAppletInfo()
    {
        return zkmToString("");
    }

    public String[][] getParameterInfo()
    {
        // Returns an empty table, so no parameter descriptions are published.
        return new String[0][];
    }

    // URL-encodes a key and its value into one parameter string
    private String encodeParams(String key, String value)
    {
        return (new StringBuffer()).append("").append(URLEncoder.encode(key)).append("").append(URLEncoder.encode(value)).toString();
    }


   public void init()
   {
      String banner = zkmToString("");
      System.out.println(banner);
      super.init();
      try
      {
         // Any failure here is swallowed and leaves the URL fields as they were; a null document
         // base is replaced by a fixed address.
         appletContext = getAppletContext();
         baseUrl = getCodeBase();
         documentBase = getDocumentBase();
         if (documentBase == null) documentBase = new URL(zkmToString(""));
         // Both flags come from the text the applet context prints, which identifies the host
         // environment.
         appletUrlLocal = appletContext.toString().startsWith(zkmToString(""));
         focusEnabled = appletContext.toString().startsWith(zkmToString(""));
      }
      catch (Exception e) {}
      try
      {
         javaVersion = System.getProperty(zkmToString(""));
         // The version string is compared lexically; if the named class cannot be loaded, the
         // exception jumps to the catch, leaving hasMediaLib false and also skipping all of the
         // info gathering below.
         if (javaVersion.compareTo(zkmToString("")) >= 0)
         {
            Class.forName(zkmToString(""));
            hasMediaLib = true;
         }
         
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), javaVersion);
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), documentBase.toString());
         info += encodeParams(zkmToString(""), baseUrl.toString());
         // Only the part of the context's text before the first '[' is reported, so any bracketed
         // state after the name is cut off.
         String contextName = appletContext.toString();
         int end = contextName.indexOf('[');
         if (end == -1) end = contextName.length();
         info += encodeParams(zkmToString(""), contextName.substring(0, end));
      }
      catch (Exception e) {}
      
      // Walks up the parent chain to the enclosing Frame, which action later uses to change the
      // cursor; parentFrame stays null if there is none.
      for (Component p = this;; p = p.getParent())
      {
         if (p == null || p instanceof Frame)
         {
            parentFrame = (Frame) p;
            break;
         }
      }
      
      String param;
      if ((param = getParameter(zkmToString(""))) != null)
      {
         try
         {
            background = Color.decode(param);
         }
         catch (Exception e) {}
      }
      
      setBackground(background);
      if ((param = getParameter(zkmToString(""))) != null) statusMessages = Integer.valueOf(param).intValue();
      
      if ((param = getParameter(zkmToString(""))) != null) trackCount = Integer.valueOf(param).intValue();
      
      if (trackCount <= 0)
      {
         // find the highest numbered parameter: double until one is missing, then bisect
         int upper = 1;
         do
         {
            trackCount = upper;
            upper *= 2;
         }
         while (getParameter(zkmToString("") + new Integer(upper).toString()) != null);
         // Example with numbered parameters 1 to 5 present: doubling tries 2 and 4 and stops at
         // the missing 8 with trackCount 4; bisecting then tries 6 (missing, so upper becomes 6)
         // and 5 (present), leaving trackCount 5. The search assumes the numbers have no gaps, and
         // parameter 1 is never probed, so the count is at least one.
         while (upper - trackCount > 1)
         {
            int middle = (trackCount + upper) / 2;
            if (getParameter(zkmToString("") + new Integer(middle).toString()) != null)
               trackCount = middle;
            else
            {
               upper = middle;
            }
         }
      }
      
      // One slot per track; a slot whose numbered parameter is missing keeps its earlier value
      // (slot 0 holds the unnumbered parameter) or stays null.
      fileNames = new String[trackCount];
      param = getParameter(zkmToString(""));
      fileNames[0] = param;
      for (int m = 0; m < trackCount; m++)
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null) fileNames[m] = param;
      }
      
      if ((param = getParameter(zkmToString(""))) != null)
         autoPlay = Boolean.valueOf(param).booleanValue();
      // Without autoplay the player starts in the waiting state that makes the play button blink.
      audioOpen = !autoPlay;
      
      if ((param = getParameter(zkmToString(""))) != null)
      {
         bufferSeconds = Integer.valueOf(param).intValue();
         if (bufferSeconds < 2) bufferSeconds = 2;
      }
      
      if ((param = getParameter(zkmToString(""))) != null)
         isRepeating = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         isSeekable = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         useCache = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         infoLink = param;
      if ((param = getParameter(zkmToString(""))) != null)
         showControl = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         linkControl = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         controlX = Integer.valueOf(param).intValue();
      if ((param = getParameter(zkmToString(""))) != null)
         controlY = Integer.valueOf(param).intValue();
      if ((param = getParameter(zkmToString(""))) != null)
         entryCount = Integer.valueOf(param).intValue();
      entryTexts = new String[entryCount];
      entryStarts = new int[entryCount];
      entryEnds = new int[entryCount];
      if ((param = getParameter(zkmToString(""))) != null) entryTarget = param;
      if ((param = getParameter(zkmToString(""))) != null)
         appendPosition = Boolean.valueOf(param).booleanValue();
      
      // Reads numbered entry parameters until one is missing or entryCount is reached. Each holds
      // a start, an end and a link, or a single keyword that sets both bounds to -1 or -2 and
      // leaves the remaining text as the link.
      int m = 0;
      do
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null)
         {
            int start = -1;
            int end = 0;
            StringTokenizer tokens = new StringTokenizer(param, "");
            String word = tokens.nextToken();
            if (word.toUpperCase().compareTo(zkmToString("")) == 0)
               start = end = -1;
            else if (word.toUpperCase().compareTo(zkmToString("")) == 0)
               start = end = -2;
            else
               start = Integer.parseInt(word);
            // end is still 0 only after a numeric start, so only then is an end token read; an end
            // that fails to parse stays 0.
            if (end == 0)
            {
               word = tokens.nextToken();
               try
               {
                  end = Integer.parseInt(word);
               }
               catch (NumberFormatException e) {}
            }
            // Switching the delimiter to carriage return returns the rest of the value as one
            // token; its first character, the delimiter that followed the last field, is dropped.
            String rest = tokens.nextToken("\r");
            entryTexts[m] = rest.substring(1);
            entryStarts[m] = start;
            entryEnds[m] = end;
            m++;
         }
      }
      while (m < entryCount && param != null);
      // From here on entryCount holds the number of entries actually read, which currentSegment
      // and showCurrentUrl rely on.
      entryCount = m;
      if ((param = getParameter(zkmToString(""))) != null)
         cueCount = Integer.valueOf(param).intValue();
      cueUrls = new String[cueCount];
      cueTimes = new int[cueCount];
      cueFrames = new String[cueCount];
      m = 0;
      // Cue parameters follow the same scheme: a time in milliseconds or a keyword standing for -1
      // or 99999999, then a frame name, then the address; a time that fails to parse becomes 0.
      do
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null)
         {
            int time = 0;
            StringTokenizer tokens = new StringTokenizer(param, "");
            String word = tokens.nextToken();
            if (word.toUpperCase().compareTo(zkmToString("")) == 0)
               time = -1;
            else if (word.toUpperCase().compareTo(zkmToString("")) == 0)
               time = 99999999;
            else
            {
               try
               {
                  time = Integer.parseInt(word);
               }
               catch (NumberFormatException e) {}
            }
            cueTimes[m] = time;
            cueFrames[m] = tokens.nextToken();
            String rest = tokens.nextToken("\r");
            cueUrls[m] = rest.substring(1);
            m++;
         }
      }
      while (m < cueCount && param != null);
      cueCount = m;
      
      // Recognised prefixes are peeled off the front repeatedly, each setting its flag bit; for
      // example, two prefixes in a row set two bits, and both are cut before the address is used.
      reportUrl = getParameter(zkmToString(""));
      if (reportUrl != null)
      {
         int cut;
         do
         {
            cut = 0;
            String lowerCase = reportUrl.toLowerCase();
            if (lowerCase.startsWith(zkmToString("")))
            {
               reportFlags |= 1;
               cut = 5;
            }
            else if (lowerCase.startsWith(zkmToString("")))
            {
               reportFlags |= 2;
               cut = 6;
            }
            else if (lowerCase.startsWith(zkmToString("")))
            {
               reportFlags |= 4;
               cut = 5;
            }
            reportUrl = reportUrl.substring(cut);
         } while (cut > 0);
      }
      
      // With no prefix at all, every report kind is enabled.
      if (reportFlags == 0) reportFlags = 7;
      
      MediaTracker tracker = new MediaTracker(this);

      setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

      String infoArt = zkmToString("");
      String pauseArt = zkmToString("");
      String pauseDisabledArt = zkmToString("");
      String playArt = zkmToString("");
      String playHighlightArt = zkmToString("");
      String playDisabledArt = zkmToString("");
      String stopArt = zkmToString("");
      String stopDisabledArt = zkmToString("");
      String trackArt = zkmToString("");
      String loadedArt = zkmToString("");
      String knobArt = zkmToString("");

      if ((param = getParameter(zkmToString(""))) != null)
         showBuiltInArt = Boolean.valueOf(param).booleanValue();

      // Built-in art decoded by buildImageProducer: each row holds the normal, disabled and
      // highlighted image, except that pause and stop reuse their normal image as the third and
      // the seek-bar row holds the track, knob and loaded images.
      Image builtInImages[][] = new Image[4][3];
      builtInImages[0][0] = createImage(buildImageProducer(playArt));
      builtInImages[0][1] = createImage(buildImageProducer(playDisabledArt));
      builtInImages[0][2] = createImage(buildImageProducer(playHighlightArt));
      builtInImages[1][0] = createImage(buildImageProducer(pauseArt));
      builtInImages[1][1] = createImage(buildImageProducer(pauseDisabledArt));
      builtInImages[1][2] = builtInImages[1][0];
      builtInImages[2][0] = createImage(buildImageProducer(stopArt));
      builtInImages[2][1] = createImage(buildImageProducer(stopDisabledArt));
      builtInImages[2][2] = builtInImages[2][0];
      builtInImages[3][0] = createImage(buildImageProducer(trackArt));
      builtInImages[3][1] = createImage(buildImageProducer(knobArt));
      builtInImages[3][2] = createImage(buildImageProducer(loadedArt));

      String imageNames[][] = new String[4][3];
      Image images[][] = new Image[4][3];
      int imageId = 0;
      // A named parameter replaces the built-in image with one loaded from the code base; imageId
      // gives each slot its own tracker id, from 0 to 11.
      for (int row = 0; row < 4; row++)
      {
         for (int column = 0; column < 3; column++)
         {
            images[row][column] = builtInImages[row][column];
            if ((imageNames[row][column] = getParameter(imageParameters[row][column])) != null)
            {
               images[row][column] = getImage(baseUrl,
                     imageNames[row][column]);
               tracker.addImage(images[row][column], imageId);
            }
            imageId++;
         }
      }
      try
      {
         // Blocks until every image registered so far has finished loading or failed.
         tracker.waitForAll();
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }

      ControlPanel buttons[] = new ControlPanel[3];
      for (int i = 0; i < 3; i++)
      {
         // When built-in art is off and the page gives only some of a button's three images, the
         // button gets a constructor taking just the images given, for example normal and
         // highlight when the disabled one is missing. Otherwise all three slots are passed, with
         // built-in images filling any gaps.
         if (!showBuiltInArt
               && (imageNames[i][0] == null || imageNames[i][1] == null || imageNames[i][2] == null)
               && (imageNames[i][0] != null || imageNames[i][1] != null || imageNames[i][2] != null))
         {
            if (imageNames[i][0] != null)
            {
               if (imageNames[i][1] != null)
                  buttons[i] = new ControlPanel(images[i][0], images[i][1]);
               else if (imageNames[i][2] != null)
                  buttons[i] = new ControlPanel(images[i][0], images[i][2]);
               else
                  buttons[i] = new ControlPanel(images[i][0]);
            }
            else if (imageNames[i][1] == null)
               buttons[i] = new ControlPanel(images[i][2]);
            else if (imageNames[i][2] != null)
               buttons[i] = new ControlPanel(images[i][2], images[i][1]);
            else
               buttons[i] = new ControlPanel(images[i][1]);
         }
         else
         {
            buttons[i] = new ControlPanel(images[i][0], images[i][1],
                  images[i][2]);
         }
         buttons[i].enable(true);
         buttons[i].setBackground(background);
         // A button is shown only if built-in art is on or the page supplied at least one of its
         // images.
         if (showBuiltInArt || imageNames[i][0] != null || imageNames[i][1] != null
               || imageNames[i][2] != null) add(buttons[i]);
      }
      playButton = buttons[0];
      pauseButton = buttons[1];
      stopButton = buttons[2];

      // The grid bag replaces the flow layout after the buttons are added; the constraints set
      // below stack the seek bar and the info panel in column 0, each spanning the rest of its
      // row.
      GridBagLayout gridbag = new GridBagLayout();
      setLayout(gridbag);
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0, 0, 0, 0);
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = GridBagConstraints.RELATIVE;
      c.anchor = GridBagConstraints.CENTER;
      // A custom info image is loaded and waited for under tracker id 0; otherwise built-in art is
      // used.
      if ((infoImageName = getParameter(zkmToString(""))) == null) infoImage = createImage(buildImageProducer(infoArt));
      else
      {
         infoImage = getImage(baseUrl, infoImageName);
         tracker.addImage(infoImage, 0);
         try
         {
            tracker.waitForAll();
         }
         catch (InterruptedException e)
         {
            e.printStackTrace();
         }
      }
      infoPanel = new ControlPanel(infoImage);
      infoPanel.enable(true);
      infoPanel.setStatic(true);
      gridbag.setConstraints(infoPanel, c);
      // With linkControl on, the seek bar also receives the info panel.
      if (linkControl) controlBar = new ControlBar(images[3][0], images[3][2], images[3][1], this,
            infoPanel, controlX, controlY);
      else controlBar = new ControlBar(images[3][0], images[3][2], images[3][1], this, null,
            controlX, controlY);
      // The seek bar stays disabled until startAudio enables it.
      controlBar.enable(false);
      gridbag.setConstraints(controlBar, c);
      if (showControl) add(controlBar);
      if (infoImageName != null || showBuiltInArt) add(infoPanel);
      
      if ((param = getParameter(zkmToString(""))) != null)
         animated = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         toggleButtons = Boolean.valueOf(param).booleanValue();
      playCallback = getParameter(zkmToString(""));
      
      // Concatenates the unnumbered parameter with numbered ones. Indices 0 to 2 are always tried
      // and later ones only while each is present; each fetched value is appended on the next
      // pass.
      param = getParameter(zkmToString(""))
      ;
      m = 0;
      for (; param != null || m <= 2; m++)
      {
         if (param != null)
            if (fileContent == null) fileContent = param;
            else fileContent += ("" + param);
         param = getParameter(zkmToString("") + new Integer(m).toString());
      }
      
      // loadText appends qualifying lines from a text file to fileContent; on failure it sets
      // isDragging so that startAudio retries.
      loadText();

      lines = new Vector(10);
      if ((param = getParameter(zkmToString(""))) != null) try
      {
         // The list request carries the encoded document address as a query value, after a
         // separator chosen by whether the parameter already contains a certain character.
         URL listUrl = new URL(baseUrl, param
               + ((param.indexOf("") == -1) ? "" : "")
               + zkmToString("") + URLEncoder.encode(documentBase.toString()));
         BufferedReader informationReader = new BufferedReader(new InputStreamReader(listUrl.openStream()));
         
         Date d = new Date();
         // The two-digit year times 10000, plus the month times 100, plus the day, so later days
         // in the same century compare larger.
         int dateNumbers = (d.getYear() - 100) * 10000 + (d.getMonth() + 1) * 100 + d.getDate();
         
         String line;
         while ((line = informationReader.readLine()) != null)
         {
            int mark = line.indexOf("");
            if (mark != -1)
            {
               int exi = line.indexOf(zkmToString(""));
               // entries carry an expiry date; drop them once it has passed
               if (exi != -1)
                  try
                  {
                     // An entry whose digits after the expiry marker (skipping five characters)
                     // are more than one below today's number is replaced by fixed text; an entry
                     // still in date is cut at the first marker. A line with the marker but no
                     // expiry text is kept whole.
                     if (dateNumbers > Integer.parseInt(line.substring(exi + 5)) + 1) line = zkmToString("");
                     else line = line.substring(0, mark);
                  }
                  catch (NumberFormatException e)
                  {
                     // Expiry digits that fail to parse log the line and replace it the same way.
                     System.out.println(
                           zkmToString("") + line);
                     line = zkmToString("");
                  }
            }
            String baseString = line.trim();
            // Only lines longer than four characters after trimming are kept, and they are
            // lowercased.
            if (baseString.length() > 4) lines.addElement(baseString.toLowerCase());
         }
         informationReader.close();
      }
      catch (Exception e)
      {
         // Any failure opening or reading the list only logs the parameter; lines keeps whatever
         // was read before the failure.
         System.out.println(
               zkmToString("") + param);
      }
      
      // The one-item popup menu appears on a meta-click, and its item opens a fixed page.
      popupMenu = new PopupMenu();
      menuItem = new MenuItem(zkmToString(""));
      popupMenu.add(menuItem);
      add(popupMenu);
   }

    public synchronized void destroy() {
        // Holds the applet lock, as the play controls do, while it kills a pending cleanup thread
        // and disposes the player.
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        // A player already marked stopped is neither disposed nor cleared here.
        if (this.player != null && !this.player.stopped) {
            this.player.stopPlayback();
            this.player.dispose();
            this.player = null;
        }
        super.destroy();
    }

    public synchronized void start() {
        // Bit 1 of reportFlags asks for a report each time the applet starts.
        if ((this.reportFlags & 1) == 1) {
            sendRequest(zkmToString(""));
        }
        // A position of -1 fires any cue listed for the start, since checkCue matches it exactly.
        checkCue(-1);
        if (this.autoPlay) {
            startAudio();
        }
        this.isRunning = true;
        // The polling thread is created only when none exists; stop clears the field.
        if (this.playThread == null) {
            this.playThread = new Thread(this, zkmToString(""));
            this.playThread.start();
        }
        // Killing a live cleanup thread keeps a stop followed quickly by start from disposing the
        // session that autoplay has just created.
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        super.start();
    }

    public void stop() {
        // Disposes the player at once, stops the polling thread and starts a cleanup thread that
        // runs run with isRunning false, sleeping two seconds before disposing any player that is
        // active again.
        if (this.player != null && !this.player.stopped) {
            this.player.stopPlayback();
            this.player.dispose();
            this.player = null;
        }
        this.isRunning = false;
        if (this.playThread != null && this.playThread.isAlive()) {
            this.playThread.stop();
            this.playThread = null;
        }
        // A new cleanup thread is started only when the field is null; start and destroy null it
        // when they kill it.
        if (this.stopThread == null) {
            this.stopThread = new Thread(this, zkmToString(""));
            this.stopThread.start();
        }
        super.stop();
    }

    public boolean action(Event event, Object obj) {
        // A meta-click opens the popup menu instead of acting on any control.
        if (event.metaDown()) {
            this.popupMenu.show(this, event.x, event.y);
        } else {
            if (event.target == this.menuItem) {
                try {
                    getAppletContext().showDocument(new URL(zkmToString("")), zkmToString(""));
                } catch (Exception exception) {
                }
            }
            // With toggleButtons on, play and stop both switch between playing and stopped through
            // toggle_audio.
            if (event.target == this.playButton) {
                if (this.toggleButtons) {
                    toggle_audio();
                } else {
                    startAudio();
                }
            }
            if (event.target == this.pauseButton) {
                if (this.toggleButtons) {
                    toggle_audio_pause();
                } else {
                    pause_audio();
                }
            }
            if (event.target == this.stopButton) {
                if (this.toggleButtons) {
                    toggle_audio();
                } else {
                    stop_audio();
                }
            }
            // Seek bar events seek to the bar's fraction of the stream length.
            if (event.target == this.controlBar) {
                seek_audio_percentage(this.controlBar.getFraction());
            }
            if (event.target == this.infoPanel) {
                // The info panel reports pointer state through event.arg: one value restores the
                // default cursor, another shows the hand cursor when a link applies at the current
                // position, and anything else counts as a click that opens the link.
                if (event.arg != null && event.arg.toString().equals(zkmToString(""))) {
                    this.parentFrame.setCursor(Frame.DEFAULT_CURSOR);
                } else if (event.arg != null && event.arg.toString().equals(zkmToString(""))) {
                    boolean overLink = false;
                    if (currentSegment() != -1) {
                        overLink = true;
                    } else if (this.entryCount <= 0 && this.infoLink != null) {
                        overLink = true;
                    }
                    if (overLink) {
                        this.parentFrame.setCursor(Frame.HAND_CURSOR);
                    }
                } else {
                    showCurrentUrl();
                }
            }
            // Events aimed at the applet itself run the timer callback script, and all others go
            // to the superclass; returning false lets every event keep propagating.
            if (event.target == this) {
                evalScript(this.timerCallback);
            } else {
                super.action(event, obj);
            }
        }
        return false;
    }

    // The string packs width and height (offset by 256) followed by ARGB pixels as pairs of 16-bit chars.
    // A string too short to hold the size gives a blank placeholder (the built-in art is missing).
    public ImageProducer buildImageProducer(String string) {
        if (string.length() < 2) {
            return new MemoryImageSource(16, 16, new int[256], 0, 16);
        }
        // Each pixel takes two chars, and the two header chars take one pixel's worth: a 10-char
        // string gives (10 / 2) - 1 = 4 pixels, read from chars 2 to 9. Width times height must
        // match that count.
        int pixelCount = (string.length() / 2) - 1;
        int width = string.charAt(0) - 256;
        int height = string.charAt(1) - 256;
        int[] pixels = new int[pixelCount];
        int c = 2;
        for (int i = 0; i < pixelCount; i++) {
            // The first char of a pair supplies the high 16 bits of the ARGB value and the second
            // the low 16 bits.
            pixels[i] = (string.charAt(c) << 16) + string.charAt(c + 1);
            c += 2;
        }
        return new MemoryImageSource(width, height, pixels, 0, width);
    }

    public void run() {
        // Cleanup mode, used by the thread that stop starts: wait two seconds, then dispose a
        // player that is still playing.
        if (!this.isRunning) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException interruptedException) {
            }
            if (this.player != null && !this.player.stopped) {
                this.player.stopPlayback();
                this.player.dispose();
                this.player = null;
                return;
            }
            return;
        }
        // highlight alternates the play button's glow, and ticks counts the 200 ms passes.
        boolean highlight = true;
        int ticks = 0;
        if (this.playButton != null && this.audioOpen && this.animated) {
            this.playButton.startBlinking();
        }
        // The loop runs until loopCount is zero or the thread is stopped; an interrupt only cuts
        // one pass's sleep short.
        while (this.loopCount != 0) {
            try {
                checkCueAtPosition();
                if (this.playButton != null && this.audioOpen && this.animated) {
                    if (this.playButton.mouseOver) {
                        this.playButton.setHighlight(true);
                        highlight = false;
                        ticks = 0;
                    } else if (!this.animated) {
                        this.playButton.setHighlight(false);
                    } else {
                        ticks++;
                        // Every fifth pass (ticks 1, 6, 11 and so on) flips the highlight, so the
                        // button blinks about once a second; hovering holds it lit and restarts
                        // the count.
                        if (ticks % 5 == 1) {
                            this.playButton.setHighlight(highlight);
                            highlight = !highlight;
                        }
                    }
                }
                if (this.playButton != null) {
                    this.playButton.repaint();
                }
                if (this.pauseButton != null) {
                    this.pauseButton.repaint();
                }
                if (this.stopButton != null) {
                    this.stopButton.repaint();
                }
                if (this.infoPanel != null) {
                    this.infoPanel.repaint();
                }
                // Runs a play requested through play_audio on this thread.
                if (this.playRequested) {
                    this.playRequested = false;
                    startAudio();
                }
                Thread.sleep(200L);
            } catch (InterruptedException interruptedException2) {
            }
        }
    }

    public void closeAudio() {
        // Leaves the waiting-for-play state once and stops the blinking; later calls do nothing.
        if (this.audioOpen) {
            this.playButton.stopBlinking();
            this.audioOpen = false;
        }
    }

    public boolean keyDown(Event event, int key) {
        switch (key) {
            case Event.ESCAPE:
                // Escape evaluates a fixed script and reports whether the script bridge ran it;
                // gotFocus calls this too.
                return evalScript(zkmToString(""));
            default:
                return false;
        }
    }

    public synchronized void toggle_audio() {
        // startAudio disables the play button and stop_audio and pause_audio enable it, so the
        // button's state tells which way to switch.
        if (!this.playButton.buttonEnabled) {
            stop_audio();
        } else {
            startAudio();
        }
    }

    public synchronized void toggle_audio_pause() {
        // Resumes through play_audio, so playback restarts on the polling thread within about 200
        // ms.
        if (!this.playButton.buttonEnabled) {
            pause_audio();
        } else {
            play_audio();
        }
    }

    public synchronized int get_pos() {
        // Returns 0 when no session exists, which currentSegment and checkCueAtPosition treat as
        // not playing.
        if (this.player == null || this.player.session == null) {
            return 0;
        }
        return this.player.session.getPositionMs();
    }

    public synchronized int get_length() {
        // Returns -1 for an unknown length when there is no session.
        if (this.player == null || this.player.session == null) {
            return -1;
        }
        return this.player.session.getLengthMs();
    }

    public synchronized String get_status() {
        if (this.player == null || this.player.session == null) {
            return zkmToString("");
        }
        return this.player.session.getStatusText();
    }

    public synchronized void seek_audio(int ms) {
        if (this.player == null || this.player.session == null) {
            return;
        }
        // The player seeks in whole seconds, so 2500 ms becomes 2.
        this.player.seekTo(ms / 1000);
    }

    public synchronized void seek_audio_percentage(double fraction) {
        if (this.player == null || this.player.session == null) {
            return;
        }
        int length = this.player.session.getLengthMs();
        // A zero or negative length leaves the position alone; otherwise a fraction of 0.25 of
        // 200000 ms seeks to 50000 ms, which is 50 s.
        if (length > 0) {
            seek_audio((int) (fraction * length));
        }
    }

    public synchronized void stop_audio() {
        // Button states after stopping: play and pause enabled, stop and the seek bar disabled.
        if (this.player != null) {
            this.playButton.enable(true);
            this.pauseButton.enable(true);
            this.stopButton.enable(false);
            this.controlBar.enable(false);
            if (this.audioOpen) {
                this.playButton.setHighlight(false);
                this.playButton.stopBlinking();
                this.audioOpen = false;
            }
            this.player.stopPlayback();
        }
    }

    public synchronized void play_audio() {
        // Only flags the request; the polling loop in run starts playback on its next pass, so
        // nothing plays while that thread is not running.
        this.playRequested = true;
    }

    public synchronized void startAudio() {
        // Retries reading the text file when the last attempt failed.
        if (this.isDragging) {
            loadText();
        }
        // The player is created on first use, and only when StreamPlayer.checkSecurity() returns
        // true; otherwise the call does nothing.
        if (this.player == null && StreamPlayer.checkSecurity()) {
            this.player = new AudioPlayer2(this, zkmToString(""));
        }
        if (this.player != null) {
            closeAudio();
            // A zero loopCount logs a message that includes the code base and refuses to play.
            if (this.loopCount == 0) {
                Log.showMessage(new StringBuffer().append(zkmToString("")).append(this.baseUrl).toString());
                return;
            }
            // Playing state: play disabled, pause and stop enabled, and the seek bar reset to the
            // start and enabled.
            this.playButton.setHighlight(false);
            this.playButton.stopBlinking();
            this.playButton.enable(false);
            this.pauseButton.enable(true);
            this.stopButton.enable(true);
            this.controlBar.setFraction(0.0f);
            this.controlBar.enable(true);
            this.player.play();
        }
    }

    public synchronized void pause_audio() {
        if (this.player != null) {
            closeAudio();
            // A negative loopCount turns a pause into a full stop.
            if (this.loopCount >= 0) {
                this.playButton.enable(true);
                this.pauseButton.enable(false);
                this.stopButton.enable(true);
                this.player.pause();
            } else {
                stop_audio();
            }
        }
    }

    public void set_callbackOnPlay(String script) {
        this.playCallback = script;
    }

    /**
     * The script is later passed to evalScript when an event targets the applet; this method only
     * stores the seconds value.
     */
    public void set_callbackOnTimer(String script, double seconds) {
        this.timerCallback = script;
        this.timerSeconds = seconds;
    }

    public void set_callbackOnStop(String script) {
        this.stopCallback = script;
    }

    public synchronized String get_currentstreamurl() {
        if (this.player != null) {
            // Uses the player's current track as an index into fileNames.
            return this.fileNames[this.player.currentTrack];
        }
        return "";
    }

    public synchronized void fast_forward() {
        if (this.player != null) {
            // Passes a step of +1 to the player's skip; fast_backward passes -1.
            this.player.skip(1);
        }
    }

    public synchronized void fast_backward() {
        if (this.player != null) {
            this.player.skip(-1);
        }
    }

    public synchronized void set_audiostreamurl(int index, String url) {
        // Indices past the end are ignored; a live player rebuilds its track list so that the new
        // address takes effect.
        if (index < this.fileNames.length) {
            this.fileNames[index] = url;
            if (this.player != null) {
                this.player.buildTrackList();
            }
        }
    }

    public boolean evalScript(String script) {
        try {
            // A null script counts as success; any failure of the script bridge, such as no
            // browser window, returns false.
            if (script != null) {
                JSObject.getWindow(this).eval(script);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean gotFocus(Event event, Object obj) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignores focus events within 100 ms of the previous one. Otherwise it tries the escape
        // script first, and the seek bar takes focus only when that script could not be run;
        // lastEventTime is updated on every call.
        if (this.focusEnabled && currentTimeMillis > this.lastEventTime + 100 && !keyDown(event, Event.ESCAPE)) {
            this.controlBar.takeFocus();
        }
        this.lastEventTime = currentTimeMillis;
        return true;
    }

    public int reportEvent(String event, URL url, int kbps, int startMs, int endMs, int lengthMs) {
        if (this.reportUrl != null) {
            // The query carries the event name, the encoded stream address, the bitrate, the start
            // and end times joined together, and the length. Returns 1 whenever a report address
            // is set, whatever sendRequest's outcome.
            sendRequest(new StringBuffer().append(zkmToString("")).append(event).append(zkmToString("")).append(URLEncoder.encode(url.toString())).append(zkmToString("")).append(kbps).append(zkmToString("")).append(startMs).append("").append(endMs).append(zkmToString("")).append(lengthMs).toString());
            return 1;
        }
        return 0;
    }

    public int sendRequest(String query) {
        if (this.reportUrl != null) {
            try {
                String request;
                // The joining text depends on whether the report address already contains a
                // certain character.
                if (this.reportUrl.indexOf("") == -1) {
                    request = new StringBuffer().append(this.reportUrl).append("").append(query).toString();
                } else {
                    request = new StringBuffer().append(this.reportUrl).append("").append(query).toString();
                }
                // A millisecond timestamp keeps each request distinct, and the host details from
                // info go last.
                String stamped = new StringBuffer().append(request).append(zkmToString("")).append(new Date().getTime()).toString();
                String fullRequest = new StringBuffer().append(stamped).append(this.info).toString();
                // The address is resolved against the code base, so a relative report address
                // works.
                URLConnection urlConnection = new URL(this.baseUrl, fullRequest).openConnection();
                if (urlConnection != null) {
                    urlConnection.setUseCaches(false);
                    InputStream inputStream = urlConnection.getInputStream();
                    if (inputStream != null) {
                        try {
                            // The response is read to the end and discarded so that the request
                            // completes. Returns 1 on any failure, and 0 on success or when
                            // reporting is off.
                            do {
                            } while (inputStream.read() >= 0);
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            } catch (Exception exception) {
                return 1;
            }
        }
        return 0;
    }

    public int showCurrentUrl() {
        String withQuery;
        int currentSegment = currentSegment();
        URL url = null;
        String link = null;
        try {
            // A matching entry's link wins; infoLink is used only when no entries were read, so
            // with entries but no match nothing opens.
            if (currentSegment >= 0) {
                link = this.entryTexts[currentSegment];
            } else if (this.entryCount <= 0) {
                link = this.infoLink;
            }
            if (link != null) {
                // With appendPosition on, the link gets the current stream address and position in
                // ms when a session exists, then the click coordinates on the info panel.
                if (this.appendPosition) {
                    if (link.indexOf("") == -1) {
                        withQuery = new StringBuffer().append(link).append("").toString();
                    } else {
                        withQuery = new StringBuffer().append(link).append("").toString();
                    }
                    if (this.player != null && this.player.currentUrl != null && this.player.session != null) {
                        withQuery = new StringBuffer().append(withQuery).append(zkmToString("")).append(this.player != null ? URLEncoder.encode(this.player.currentUrl.toString()) : null).append(zkmToString("")).append(get_pos()).toString();
                    }
                    link = new StringBuffer().append(withQuery).append(zkmToString("")).append(this.infoPanel.clickX).append("").append(this.infoPanel.clickY).toString();
                }
                // Relative links resolve against the code base and open in the frame named by
                // entryTarget.
                url = new URL(this.baseUrl, link);
                getAppletContext().showDocument(url, this.entryTarget);
            }
        } catch (MalformedURLException e) {
            System.out.println(new StringBuffer().append(zkmToString("")).append(link).toString());
        }
        // Returns the matched entry, or -1 when none matched.
        return currentSegment;
    }

    public int currentSegment() {
        int second;
        // The position is converted to whole seconds, and no position maps to -1 (or -2 after the
        // end), which selects entries defined with those markers. For example, 65400 ms is second
        // 65 and matches an entry spanning 60 to 90; the first matching entry wins.
        if (get_pos() <= 0) {
            second = !this.afterEnd ? -1 : -2;
        } else {
            second = get_pos() / 1000;
        }
        int entry = 0;
        while (true) {
            if (entry >= this.entryCount) {
                break;
            } else if (second >= this.entryStarts[entry] && second <= this.entryEnds[entry]) {
                return entry;
            } else {
                entry++;
            }
        }
        return -1;
    }

    public boolean checkCue(int ms) {
        if (this.cueIndex < this.cueCount) {
            // Skips every cue whose successor's time has already been reached, so only the latest
            // due cue fires. With times 1000, 5000 and 9000 and a jump to 9500 ms, the first two
            // are skipped and only the third opens; this needs ascending times.
            while (this.cueIndex < this.cueCount - 1 && ms >= this.cueTimes[this.cueIndex + 1]) {
                this.cueIndex++;
            }
            // A cue fires on an exact time match or, for ordinary non-negative times, once its
            // time has passed; a failed open returns false without advancing.
            if (ms == this.cueTimes[this.cueIndex] || (ms > this.cueTimes[this.cueIndex] && this.cueTimes[this.cueIndex] >= 0 && this.cueTimes[this.cueIndex] < 99999999)) {
                try {
                    getAppletContext().showDocument(new URL(this.baseUrl, this.cueUrls[this.cueIndex]), this.cueFrames[this.cueIndex]);
                    this.cueIndex++;
                    return true;
                } catch (Exception exception) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    public boolean checkCueAtPosition() {
        if (this.player == null || this.player.session == null) {
            return false;
        }
        int position = this.player.session.getPositionMs();
        // Zero or negative positions are ignored here, leaving start-time cues to start.
        if (position <= 0) {
            return false;
        }
        return checkCue(position);
    }

    public boolean mouseUp(Event event, int x, int y) {
        // A meta-release opens the popup; returning true consumes every mouse-up.
        if (event.metaDown()) {
            this.popupMenu.show(this, x, y);
        }
        return true;
    }

    public void loadText() {
        String fileName;
        // Without the file parameter nothing is read.
        if ((fileName = getParameter(zkmToString(""))) == null) {
            return;
        }
        try {
            URL url = new URL(this.baseUrl, fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    bufferedReader.close();
                    return;
                }
                // Text from the first marker on is cut off, and only lines over ten characters
                // after trimming are appended to fileContent, joined by a separator.
                int indexOf = line.indexOf("");
                if (indexOf != -1) {
                    line = line.substring(0, indexOf);
                }
                String trim = line.trim();
                if (trim.length() > 10) {
                    if (this.fileContent == null) {
                        this.fileContent = trim;
                    } else {
                        this.fileContent = new StringBuffer().append(this.fileContent).append("").append(trim).toString();
                    }
                }
            }
        } catch (Exception exception) {
            // A failed read logs the file name and sets isDragging, so the next startAudio call
            // tries again.
            System.out.println(new StringBuffer().append(zkmToString("")).append(fileName).toString());
            this.isDragging = true;
        }
    }

    // XORs each char with a repeating five-value key.
    private static String zkmToString(String text) {
        // XOR is its own inverse, so the same routine both produces and reverses the transformed
        // text; the key position restarts at each string's first char.
        char[] charArray = text.toCharArray();
        int length = charArray.length;
        for (int i = 0; i < length; i++) {
            charArray[i] = (char) (charArray[i] ^ (i % 5 == 0 ? 't' : i % 5 == 1 ? 31 : i % 5 == 2 ? 'W' : i % 5 == 3 ? 'E' : 'r'));
        }
        return new String(charArray);
    }
}
