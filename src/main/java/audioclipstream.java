import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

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

}
