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
    public boolean foundClassFlag = false;
    public boolean appletUrlLocal = false;
    public boolean enabled = true;
    public boolean isVisible = true;
    public String propertyValue = "";
    public boolean isFocused = false;
    public Frame parentFrame;
    public AppletContext appletContext;
    public long lastEventTime = 0L;
    public ControlPanel firstPanel;
    public Canvas canvas;
    public Canvas controlCanvas;
    public ControlBar controlBar;
    public ControlPanel infoPanel;
    public Image image;
    public Thread playThread = null;
    public boolean isRunning = false;
    public AudioPlayer2 loader = null;
    public int loopCount = 1;
    public String currentUrlText = "";
    public int controlX = -1;
    public int controlY = 0;
    public URL baseUrl;
    public URL documentBase;
    public boolean audioOpen;
    public Thread stopThread = null;
    public String[] fileNames;
    public int count = 0;
    public int frameRate = 30;
    public boolean autoPlay = true;
    public boolean isRepeating = true;
    public boolean isSeekable = true;
    public boolean isPaused = true;
    public String baseText = zkmToString("");
    public String errorText = null;
    public String fileContent = null;
    public boolean isDragging = false;
    public boolean showControl = true;
    public boolean linkControl = true;
    public boolean showVolume = true;
    public boolean audioLoaded = false;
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
    public double progressRatio = 0.0D;
    public String bitRateText = null;
    public String channelText = null;
    public String sampleRateText = null;
    public String info = "";
    public boolean afterEnd = false;
    public int bufferSize = 8;
    public int[] entryIds;
    public int[] entryWeights;
    public String[] entryTexts;
    public boolean appendPosition = false;
    public String defaultText = zkmToString("");
    public String selectedText = null;
    public int flags = 0;
    public int minIndex = 1;
    public int cueCount = 8;
    public String[] cueUrls;
    public int[] cueTimes;
    public String[] cueFrames;
    public int cueIndex = 0;
    public String lastLabel = null;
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
    public final String[][] textTable = {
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
    public Color background = Color.white;

    public String getAppletInfo()
    {
        return zkmToString("");
    }

    public String[][] getParameterInfo()
    {
        return new String[0][];
    }

    // URL-encodes a key and its value into one parameter string
    private String encodeParams(String s, String s1)
    {
        return (new StringBuffer()).append("").append(URLEncoder.encode(s)).append("").append(URLEncoder.encode(s1)).toString();
    }


   public void init()
   {
      String banner = zkmToString("");
      System.out.println(banner);
      super.init();
      try
      {
         appletContext = getAppletContext();
         baseUrl = getCodeBase();
         documentBase = getDocumentBase();
         if (documentBase == null) documentBase = new URL(zkmToString(""));
         appletUrlLocal = appletContext.toString().startsWith(zkmToString(""));
         focusEnabled = appletContext.toString().startsWith(zkmToString(""));
      }
      catch (Exception e) {}
      try
      {
         propertyValue = System.getProperty(zkmToString(""));
         if (propertyValue.compareTo(zkmToString("")) >= 0)
         {
            Class.forName(zkmToString(""));
            foundClassFlag = true;
         }
         
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), propertyValue);
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), System.getProperty(zkmToString("")));
         info += encodeParams(zkmToString(""), documentBase.toString());
         info += encodeParams(zkmToString(""), baseUrl.toString());
         String info2 = appletContext.toString();
         int m = info2.indexOf('[');
         if (m == -1) m = info2.length();
         info += encodeParams(zkmToString(""), info2.substring(0, m));
      }
      catch (Exception e) {}
      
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
      if ((param = getParameter(zkmToString(""))) != null) minIndex = Integer.valueOf(param).intValue();
      
      if ((param = getParameter(zkmToString(""))) != null) count = Integer.valueOf(param).intValue();
      
      if (count <= 0)
      {
         // find the highest numbered parameter: double until one is missing, then bisect
         int p = 1;
         int m = 0;
         do
         {
            m++;
            count = p;
            p *= 2;
         }
         while (getParameter(zkmToString("") + new Integer(p).toString()) != null);
         while (p - count > 1)
         {
            int k = (count + p) / 2;
            if (getParameter(zkmToString("") + new Integer(k).toString()) != null)
               count = k;
            else
            {
               p = k;
            }
            m++;
         }
      }
      
      fileNames = new String[count];
      param = getParameter(zkmToString(""));
      fileNames[0] = param;
      for (int m = 0; m < count; m++)
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null) fileNames[m] = param;
      }
      
      if ((param = getParameter(zkmToString(""))) != null)
         autoPlay = Boolean.valueOf(param).booleanValue();
      audioOpen = !autoPlay;
      
      if ((param = getParameter(zkmToString(""))) != null)
      {
         frameRate = Integer.valueOf(param).intValue();
         if (frameRate < 2) frameRate = 2;
      }
      
      if ((param = getParameter(zkmToString(""))) != null)
         isRepeating = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         isSeekable = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         isPaused = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         baseText = param;
      if ((param = getParameter(zkmToString(""))) != null)
         showControl = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         linkControl = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         controlX = Integer.valueOf(param).intValue();
      if ((param = getParameter(zkmToString(""))) != null)
         controlY = Integer.valueOf(param).intValue();
      if ((param = getParameter(zkmToString(""))) != null)
         bufferSize = Integer.valueOf(param).intValue();
      entryTexts = new String[bufferSize];
      entryIds = new int[bufferSize];
      entryWeights = new int[bufferSize];
      if ((param = getParameter(zkmToString(""))) != null) defaultText = param;
      if ((param = getParameter(zkmToString(""))) != null)
         appendPosition = Boolean.valueOf(param).booleanValue();
      
      int m = 0;
      do
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null)
         {
            int k = -1;
            int p = 0;
            StringTokenizer token = new StringTokenizer(param, "");
            String token2 = token.nextToken();
            if (token2.toUpperCase().compareTo(zkmToString("")) == 0)
               k = p = -1;
            else if (token2.toUpperCase().compareTo(zkmToString("")) == 0)
               k = p = -2;
            else
               k = Integer.parseInt(token2);
            if (p == 0)
            {
               token2 = token.nextToken();
               try
               {
                  p = Integer.parseInt(token2);
               }
               catch (NumberFormatException e) {}
            }
            String token3 = token.nextToken("\r");
            entryTexts[m] = token3.substring(1);
            entryIds[m] = k;
            entryWeights[m] = p;
            m++;
         }
      }
      while (m < bufferSize && param != null);
      bufferSize = m;
      if ((param = getParameter(zkmToString(""))) != null)
         cueCount = Integer.valueOf(param).intValue();
      cueUrls = new String[cueCount];
      cueTimes = new int[cueCount];
      cueFrames = new String[cueCount];
      m = 0;
      do
      {
         param = getParameter(zkmToString("") + new Integer(m + 1).toString());
         if (param != null)
         {
            int m1 = 0;
            StringTokenizer token = new StringTokenizer(param, "");
            String token2 = token.nextToken();
            if (token2.toUpperCase().compareTo(zkmToString("")) == 0)
               m1 = -1;
            else if (token2.toUpperCase().compareTo(zkmToString("")) == 0)
               m1 = 99999999;
            else
            {
               try
               {
                  m1 = Integer.parseInt(token2);
               }
               catch (NumberFormatException e) {}
            }
            cueTimes[m] = m1;
            cueFrames[m] = token.nextToken();
            String token3 = token.nextToken("\r");
            cueUrls[m] = token3.substring(1);
            m++;
         }
      }
      while (m < cueCount && param != null);
      cueCount = m;
      
      selectedText = getParameter(zkmToString(""))
      ;
      if (selectedText != null)
      {
         int cut;
         do
         {
            cut = 0;
            String lowerCase = selectedText.toLowerCase();
            if (lowerCase.startsWith(zkmToString("")))
            {
               flags |= 1;
               cut = 5;
            }
            else if (lowerCase.startsWith(zkmToString("")))
            {
               flags |= 2;
               cut = 6;
            }
            else if (lowerCase.startsWith(zkmToString("")))
            {
               flags |= 4;
               cut = 5;
            }
            selectedText = selectedText.substring(cut);
         } while (cut > 0);
      }
      
      if (flags == 0) flags = 7;
      
      MediaTracker currentLine = new MediaTracker(this);

      setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

      String

      imageInfo0 = zkmToString("");

      String

      leftImageOverUrl = zkmToString("");

      String

      normalImageOverUrl = zkmToString("");

      String

      leftImageUrl = zkmToString("");

      String

      rightImageUrl = zkmToString("");

      String

      normalImageUrl = zkmToString("");

      String

      leftImageDownUrl = zkmToString("");

      String

      normalImageDownUrl = zkmToString("");

      String

      leftImageOverDownUrl = zkmToString("");

      String

      rightImageOverUrl = zkmToString("");

      String

      rightImageOverDownImageUrl = zkmToString("");

      if ((param = getParameter(zkmToString(""))) != null)
         showVolume = Boolean.valueOf(param).booleanValue();

      Image imageOut[][] = new Image[4][3];
      imageOut[0][0] = createImage(buildImageProducer(leftImageUrl));
      imageOut[0][1] = createImage(buildImageProducer(normalImageUrl));
      imageOut[0][2] = createImage(buildImageProducer(rightImageUrl));
      imageOut[1][0] = createImage(buildImageProducer(leftImageOverUrl));
      imageOut[1][1] = createImage(buildImageProducer(normalImageOverUrl));
      imageOut[1][2] = imageOut[1][0];
      imageOut[2][0] = createImage(buildImageProducer(leftImageDownUrl));
      imageOut[2][1] = createImage(buildImageProducer(normalImageDownUrl));
      imageOut[2][2] = imageOut[2][0];
      imageOut[3][0] = createImage(buildImageProducer(leftImageOverDownUrl));
      imageOut[3][1] = createImage(buildImageProducer(rightImageOverDownImageUrl));
      imageOut[3][2] = createImage(buildImageProducer(rightImageOverUrl));

      String 

      scaleUrl[][] = new String[4][3];
      Image scaleDownUrl[][] = new Image[4][3];
      int scaleOverUrl = 0;
      for (int imageOverDownUrl = 0; imageOverDownUrl < 4; imageOverDownUrl++)
      {
         for (int rightImageOverDownUrl = 0; rightImageOverDownUrl < 3; rightImageOverDownUrl++)
         {
            scaleDownUrl[imageOverDownUrl][rightImageOverDownUrl] = imageOut[imageOverDownUrl][rightImageOverDownUrl];
            if ((scaleUrl[imageOverDownUrl][rightImageOverDownUrl] = getParameter(textTable[imageOverDownUrl][rightImageOverDownUrl])) != null)
            {
               scaleDownUrl[imageOverDownUrl][rightImageOverDownUrl] = getImage(baseUrl,
                     scaleUrl[imageOverDownUrl][rightImageOverDownUrl]);
               currentLine.addImage(scaleDownUrl[imageOverDownUrl][rightImageOverDownUrl], scaleOverUrl);
            }
            scaleOverUrl++;
         }
      }
      try
      {
         currentLine.waitForAll();
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }

      ControlPanel scale[] = new ControlPanel[3];
      for (int imageUrl = 0; imageUrl < 3; imageUrl++)
      {
         if (!showVolume
               && (scaleUrl[imageUrl][0] == null || scaleUrl[imageUrl][1] == null || scaleUrl[imageUrl][2] == null)
               && (scaleUrl[imageUrl][0] != null || scaleUrl[imageUrl][1] != null || scaleUrl[imageUrl][2] != null))
         {
            if (scaleUrl[imageUrl][0] != null)
            {
               if (scaleUrl[imageUrl][1] != null)
                  scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][0], scaleDownUrl[imageUrl][1]);
               else if (scaleUrl[imageUrl][2] != null)
                  scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][0], scaleDownUrl[imageUrl][2]);
               else
                  scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][0]);
            }
            else if (scaleUrl[imageUrl][1] == null)
               scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][2]);
            else if (scaleUrl[imageUrl][2] != null)
               scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][2], scaleDownUrl[imageUrl][1]);
            else
               scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][1]);
         }
         else
         {
            scale[imageUrl] = new ControlPanel(scaleDownUrl[imageUrl][0], scaleDownUrl[imageUrl][1],
                  scaleDownUrl[imageUrl][2]);
         }
         scale[imageUrl].enable(true);
         scale[imageUrl].setBackground(background);
         if (showVolume || scaleUrl[imageUrl][0] != null || scaleUrl[imageUrl][1] != null
               || scaleUrl[imageUrl][2] != null) add(scale[imageUrl]);
      }
      firstPanel = scale[0];
      canvas = scale[1];
      controlCanvas = scale[2];

      GridBagLayout gridbag = new GridBagLayout();
      setLayout(gridbag);
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0, 0, 0, 0);
      c.gridx = 0;
      c.gridy = -1;
      c.gridwidth = 0;
      c.gridheight = -1;
      c.anchor = GridBagConstraints.CENTER;
      if ((errorText = getParameter(zkmToString(""))) == null) image = createImage(buildImageProducer(imageInfo0));
      else
      {
         image = getImage(baseUrl, errorText);
         currentLine.addImage(image, 0);
         try
         {
            currentLine.waitForAll();
         }
         catch (InterruptedException e)
         {
            e.printStackTrace();
         }
      }
      infoPanel = new ControlPanel(image);
      infoPanel.enable(true);
      infoPanel.setStatic(true);
      gridbag.setConstraints(infoPanel, c);
      if (linkControl) controlBar = new ControlBar(scaleDownUrl[3][0], scaleDownUrl[3][2], scaleDownUrl[3][1], this,
            infoPanel, controlX, controlY);
      else controlBar = new ControlBar(scaleDownUrl[3][0], scaleDownUrl[3][2], scaleDownUrl[3][1], this, null,
            controlX, controlY);
      controlBar.enable(false);
      gridbag.setConstraints(controlBar, c);
      if (showControl) add(controlBar);
      if (errorText != null || showVolume) add(infoPanel);
      
      if ((param = getParameter(zkmToString(""))) != null)
         animated = Boolean.valueOf(param).booleanValue();
      if ((param = getParameter(zkmToString(""))) != null)
         audioLoaded = Boolean.valueOf(param).booleanValue();
      channelText = getParameter(zkmToString(""));
      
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
      
      loadText();

      lines = new Vector(10);
      if ((param = getParameter(zkmToString(""))) != null) try
      {
         URL listUrl = new URL(baseUrl, param
               + ((param.indexOf("") == -1) ? "" : "")
               + zkmToString("") + URLEncoder.encode(documentBase.toString()));
         BufferedReader informationReader = new BufferedReader(new InputStreamReader(listUrl.openStream()));
         
         Date d = new Date();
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
                     if (dateNumbers > Integer.parseInt(line.substring(exi + 5)) + 1) line = zkmToString("");
                     else line = line.substring(0, mark);
                  }
                  catch (NumberFormatException e)
                  {
                     System.out.println(
                           zkmToString("") + line);
                     line = zkmToString("");
                  }
            }
            String baseString = line.trim();
            if (baseString.length() > 4) lines.addElement(baseString.toLowerCase());
         }
         informationReader.close();
      }
      catch (Exception e)
      {
         System.out.println(
               zkmToString("") + param);
      }
      
      popupMenu = new PopupMenu();
      menuItem = new MenuItem(zkmToString("")
      );
      popupMenu.add(menuItem);
      add(popupMenu);
   }

    public synchronized void destroy() {
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        if (this.loader != null && !this.loader.stopped) {
            this.loader.stopPlayback();
            this.loader.dispose();
            this.loader = null;
        }
        super.destroy();
    }

    public synchronized void start() {
        if ((this.flags & 1) == 1) {
            sendRequest(zkmToString(""));
        }
        checkCue(-1);
        if (this.autoPlay) {
            startAudio();
        }
        this.isRunning = true;
        if (this.playThread == null) {
            this.playThread = new Thread(this, zkmToString(""));
            this.playThread.start();
        }
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        super.start();
    }

    public void stop() {
        if (this.loader != null && !this.loader.stopped) {
            this.loader.stopPlayback();
            this.loader.dispose();
            this.loader = null;
        }
        this.isRunning = false;
        if (this.playThread != null && this.playThread.isAlive()) {
            this.playThread.stop();
            this.playThread = null;
        }
        if (this.stopThread == null) {
            this.stopThread = new Thread(this, zkmToString(""));
            this.stopThread.start();
        }
        super.stop();
    }

    public boolean action(Event event, Object obj) {
        if (event.metaDown()) {
            this.popupMenu.show(this, event.x, event.y);
        } else {
            if (event.target == this.menuItem) {
                try {
                    getAppletContext().showDocument(new URL(zkmToString("")), zkmToString(""));
                } catch (Exception exception) {
                }
            }
            if (event.target == this.firstPanel) {
                if (this.audioLoaded) {
                    toggle_audio();
                } else {
                    startAudio();
                }
            }
            if (event.target == this.canvas) {
                if (this.audioLoaded) {
                    toggle_audio_pause();
                } else {
                    pause_audio();
                }
            }
            if (event.target == this.controlCanvas) {
                if (this.audioLoaded) {
                    toggle_audio();
                } else {
                    stop_audio();
                }
            }
            if (event.target == this.controlBar) {
                seek_audio_percentage(this.controlBar.getFraction());
            }
            if (event.target == this.infoPanel) {
                if (event.arg != null && event.arg.toString().equals(zkmToString(""))) {
                    this.parentFrame.setCursor(0);
                } else if (event.arg != null && event.arg.toString().equals(zkmToString(""))) {
                    boolean repaint = false;
                    if (currentSegment() != -1) {
                        repaint = true;
                    } else if (this.bufferSize <= 0 && this.baseText != null) {
                        repaint = true;
                    }
                    if (repaint) {
                        this.parentFrame.setCursor(12);
                    }
                } else {
                    showCurrentUrl();
                }
            }
            if (event.target == this) {
                evalScript(this.bitRateText);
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
        int pixelCount = (string.length() / 2) - 1;
        int width = string.charAt(0) - 256;
        int height = string.charAt(1) - 256;
        int[] pixels = new int[pixelCount];
        int i3 = 2;
        for (int i4 = 0; i4 < pixelCount; i4++) {
            pixels[i4] = (string.charAt(i3) << 16) + string.charAt(i3 + 1);
            i3 += 2;
        }
        return new MemoryImageSource(width, height, pixels, 0, width);
    }

    public void run() {
        if (!this.isRunning) {
            try {
                Thread.currentThread();
                Thread.sleep(2000L);
            } catch (InterruptedException interruptedException) {
            }
            if (this.loader != null && !this.loader.stopped) {
                this.loader.stopPlayback();
                this.loader.dispose();
                this.loader = null;
                return;
            }
            return;
        }
        boolean z = true;
        int i = 0;
        if (this.firstPanel != null && this.audioOpen && this.animated) {
            this.firstPanel.startBlinking();
        }
        while (this.loopCount != 0) {
            try {
                checkCueAtPosition();
                if (this.firstPanel != null && this.audioOpen && this.animated) {
                    if (this.firstPanel.mouseOver) {
                        this.firstPanel.setHighlight(true);
                        z = false;
                        i = 0;
                    } else if (!this.animated) {
                        this.firstPanel.setHighlight(false);
                    } else {
                        i++;
                        if (i % 5 == 1) {
                            this.firstPanel.setHighlight(z);
                            z = !z;
                        }
                    }
                }
                if (this.firstPanel != null) {
                    this.firstPanel.repaint();
                }
                if (this.canvas != null) {
                    this.canvas.repaint();
                }
                if (this.controlCanvas != null) {
                    this.controlCanvas.repaint();
                }
                if (this.infoPanel != null) {
                    this.infoPanel.repaint();
                }
                if (this.isFocused) {
                    this.isFocused = false;
                    startAudio();
                }
                Thread.sleep(200L);
            } catch (InterruptedException interruptedException2) {
            }
        }
    }

    public void closeAudio() {
        if (this.audioOpen) {
            this.firstPanel.stopBlinking();
            this.audioOpen = false;
        }
    }

    public boolean keyDown(Event event, int i) {
        switch (i) {
            case 27:
                return evalScript(zkmToString(""));
            default:
                return false;
        }
    }

    public synchronized void toggle_audio() {
        if (!this.firstPanel.buttonEnabled) {
            stop_audio();
        } else {
            startAudio();
        }
    }

    public synchronized void toggle_audio_pause() {
        if (!this.firstPanel.buttonEnabled) {
            pause_audio();
        } else {
            play_audio();
        }
    }

    public synchronized int get_pos() {
        if (this.loader == null || this.loader.session == null) {
            return 0;
        }
        return this.loader.session.getPositionMs();
    }

    public synchronized int get_length() {
        if (this.loader == null || this.loader.session == null) {
            return -1;
        }
        return this.loader.session.getPercentLoaded();
    }

    public synchronized String get_status() {
        if (this.loader == null || this.loader.session == null) {
            return zkmToString("");
        }
        return this.loader.session.getStatusText();
    }

    public synchronized void seek_audio(int i) {
        if (this.loader == null || this.loader.session == null) {
            return;
        }
        this.loader.seekTo(i / 1000);
    }

    public synchronized void seek_audio_percentage(double d) {
        if (this.loader == null || this.loader.session == null) {
            return;
        }
        int f = this.loader.session.getPercentLoaded();
        if (f > 0) {
            seek_audio((int) (d * f));
        }
    }

    public synchronized void stop_audio() {
        if (this.loader != null) {
            this.firstPanel.enable(true);
            this.canvas.enable(true);
            this.controlCanvas.enable(false);
            this.controlBar.enable(false);
            if (this.audioOpen) {
                this.firstPanel.setHighlight(false);
                this.firstPanel.stopBlinking();
                this.audioOpen = false;
            }
            this.loader.stopPlayback();
        }
    }

    public synchronized void play_audio() {
        this.isFocused = true;
    }

    public synchronized void startAudio() {
        if (this.isDragging) {
            loadText();
        }
        if (this.loader == null && StreamPlayer.checkSecurity()) {
            this.loader = new AudioPlayer2(this, zkmToString(""));
        }
        if (this.loader != null) {
            closeAudio();
            if (this.loopCount == 0) {
                Log.showMessage(new StringBuffer().append(zkmToString("")).append(this.baseUrl).toString());
                return;
            }
            this.firstPanel.setHighlight(false);
            this.firstPanel.stopBlinking();
            this.firstPanel.enable(false);
            this.canvas.enable(true);
            this.controlCanvas.enable(true);
            this.controlBar.setFraction(0.0f);
            this.controlBar.enable(true);
            this.loader.play();
        }
    }

    public synchronized void pause_audio() {
        if (this.loader != null) {
            closeAudio();
            if (this.loopCount >= 0) {
                this.firstPanel.enable(true);
                this.canvas.enable(false);
                this.controlCanvas.enable(true);
                this.loader.resume();
            } else {
                stop_audio();
            }
        }
    }

    public void set_callbackOnPlay(String string) {
        this.channelText = string;
    }

    public void set_callbackOnTimer(String string, double d) {
        this.bitRateText = string;
        this.progressRatio = d;
    }

    public void set_callbackOnStop(String string) {
        this.sampleRateText = string;
    }

    public synchronized String get_currentstreamurl() {
        if (this.loader != null) {
            return this.fileNames[this.loader.currentTrack];
        }
        return "";
    }

    public synchronized void fast_forward() {
        if (this.loader != null) {
            this.loader.skipBack(1);
        }
    }

    public synchronized void fast_backward() {
        if (this.loader != null) {
            this.loader.skipBack(-1);
        }
    }

    public synchronized void set_audiostreamurl(int i, String string) {
        if (i < this.fileNames.length) {
            this.fileNames[i] = string;
            if (this.loader != null) {
                this.loader.buildTrackList();
            }
        }
    }

    public boolean evalScript(String string) {
        try {
            if (string != null) {
                JSObject.getWindow(this).eval(string);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean gotFocus(Event event, Object obj) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.focusEnabled && currentTimeMillis > this.lastEventTime + 100 && !keyDown(event, 27)) {
            this.controlBar.takeFocus();
        }
        this.lastEventTime = currentTimeMillis;
        return true;
    }

    public int reportEvent(String string, URL url, int i, int i2, int i3, int i4) {
        if (this.selectedText != null) {
            sendRequest(new StringBuffer().append(zkmToString("")).append(string).append(zkmToString("")).append(URLEncoder.encode(url.toString())).append(zkmToString("")).append(i).append(zkmToString("")).append(i2).append("").append(i3).append(zkmToString("")).append(i4).toString());
            return 1;
        }
        return 0;
    }

    public int sendRequest(String string) {
        if (this.selectedText != null) {
            try {
                String request;
                if (this.selectedText.indexOf("") == -1) {
                    request = new StringBuffer().append(this.selectedText).append("").append(string).toString();
                } else {
                    request = new StringBuffer().append(this.selectedText).append("").append(string).toString();
                }
                Date date = new Date();
                Date date2 = new Date(date.getTime());
                String stamped = new StringBuffer().append(request).append(zkmToString("")).append(date2.getTime()).toString();
                String fullRequest = new StringBuffer().append(stamped).append(this.info).toString();
                URLConnection urlConnection = new URL(this.baseUrl, fullRequest).openConnection();
                if (urlConnection != null) {
                    urlConnection.setUseCaches(false);
                    InputStream inputStream = urlConnection.getInputStream();
                    if (inputStream != null) {
                        try {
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
        String str;
        int currentSegment = currentSegment();
        URL url = null;
        String str2 = null;
        try {
            if (currentSegment >= 0) {
                str2 = this.entryTexts[currentSegment];
            } else if (this.bufferSize <= 0) {
                str2 = this.baseText;
            }
            if (str2 != null) {
                if (this.appendPosition) {
                    if (str2.indexOf("") == -1) {
                        str = new StringBuffer().append(str2).append("").toString();
                    } else {
                        str = new StringBuffer().append(str2).append("").toString();
                    }
                    if (this.loader != null && this.loader.currentUrl != null && this.loader.session != null) {
                        str = new StringBuffer().append(str).append(zkmToString("")).append(this.loader != null ? URLEncoder.encode(this.loader.currentUrl.toString()) : null).append(zkmToString("")).append(get_pos()).toString();
                    }
                    str2 = new StringBuffer().append(str).append(zkmToString("")).append(this.infoPanel.clickX).append("").append(this.infoPanel.clickY).toString();
                }
                url = new URL(this.baseUrl, str2);
                getAppletContext().showDocument(url, this.defaultText);
            }
        } catch (MalformedURLException e) {
            System.out.println(new StringBuffer().append(zkmToString("")).append(str2).toString());
        }
        return currentSegment;
    }

    public int currentSegment() {
        int i;
        if (get_pos() <= 0) {
            i = !this.afterEnd ? -1 : -2;
        } else {
            i = get_pos() / 1000;
        }
        int i2 = 0;
        while (true) {
            if (i2 >= this.bufferSize) {
                break;
            } else if (i >= this.entryIds[i2] && i <= this.entryWeights[i2]) {
                return i2;
            } else {
                i2++;
            }
        }
        return -1;
    }

    public boolean checkCue(int i) {
        if (this.cueIndex < this.cueCount) {
            while (this.cueIndex < this.cueCount - 1 && i >= this.cueTimes[this.cueIndex + 1]) {
                this.cueIndex++;
            }
            if (i == this.cueTimes[this.cueIndex] || (i > this.cueTimes[this.cueIndex] && this.cueTimes[this.cueIndex] >= 0 && this.cueTimes[this.cueIndex] < 99999999)) {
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
        if (this.loader == null || this.loader.session == null) {
            return false;
        }
        int position = this.loader.session.getPositionMs();
        if (position <= 0) {
            return false;
        }
        return checkCue(position);
    }

    public boolean mouseUp(Event event, int i, int i2) {
        if (event.metaDown()) {
            this.popupMenu.show(this, i, i2);
        }
        return true;
    }

    public void loadText() {
        String fileName;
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
            System.out.println(new StringBuffer().append(zkmToString("")).append(fileName).toString());
            this.isDragging = true;
        }
    }

    // XORs each char with a repeating five-value key.
    private static String zkmToString(String text) {
        char[] charArray = text.toCharArray();
        int length = charArray.length;
        for (int i = 0; i < length; i++) {
            int i2 = i;
            charArray[i2] = (char) (charArray[i2] ^ (i % 5 == 0 ? 't' : i % 5 == 1 ? 31 : i % 5 == 2 ? 'W' : i % 5 == 3 ? 'E' : 'r'));
        }
        return new String(charArray);
    }
}
