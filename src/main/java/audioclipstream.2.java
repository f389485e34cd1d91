import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class audioclipstream extends Applet implements Runnable, Listener
{
   
   public PopupMenu popupMenu;
   public MenuItem menuItem;
   public boolean focusEnabled = false;
   public boolean foundClassFlag = false;
   public boolean appletUrlLocal = false;
   public boolean enabled = true;
   public String propertyValue = "";
   public Frame parentFrame;
   public AppletContext appletContext;
   public ControlPanel firstPanel;
   public Canvas canvas;
   public Canvas controlCanvas;
   public ControlBar controlBar;
   public ControlPanel infoPanel;
   public Image image;
   public Thread playThread = null;
   public int controlX = -1;
   public int controlY = 0;
   public URL baseUrl;
   public URL documentBase;
   public boolean audioOpen;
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
   public boolean showControl = true;
   public boolean linkControl = true;
   public boolean showVolume = true;
   public boolean audioLoaded = false;
   public boolean animated = true;
   public String channelText = null;
   public String info = "";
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
   
   public Vector lines = null;
   public Color background = Color.white;
   
   public void init()
   {
      String banner = zkmToString("");
      System.out.println(banner);
      super.init();
      try
      {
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
            if ((scaleUrl[imageOverDownUrl][rightImageOverDownUrl] = getParameter(imageParamNames[imageOverDownUrl][rightImageOverDownUrl])) != null)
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
}
