import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Event;
import java.awt.Frame;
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

import netscape.javascript.JSObject;

public class audioclipstream extends Applet implements Runnable, Listener {
    public PopupMenu popupMenu;
    public MenuItem menuItem;
    public boolean focusEnabled = false;
    public boolean foundClassFlag = false;
    public boolean enabled = true;
    public boolean isFocused = false;
    public Frame parentFrame;
    public long lastEventTime = 0;
    public ControlPanel firstPanel;
    public Canvas canvas;
    public Canvas controlCanvas;
    public ControlBar controlBar;
    public ControlPanel infoPanel;
    public Thread playThread = null;
    public boolean isRunning = false;
    public AudioPlayer2 loader = null;
    public int loopCount = 1;
    public URL baseUrl;
    public boolean audioOpen;
    public Thread stopThread = null;
    public String[] fileNames;
    public boolean autoPlay = true;
    public String baseText = decodeText("");
    public String fileContent = null;
    public boolean isDragging = false;
    public boolean audioLoaded = false;
    public boolean animated = true;
    public double progressRatio = 0;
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
    public String defaultText = decodeText("");
    public String selectedText = null;
    public int flags = 0;
    public int cueCount = 8;
    public String[] cueUrls;
    public int[] cueTimes;
    public String[] cueFrames;
    public int cueIndex = 0;

    public synchronized void destroy() {
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        if (this.loader != null && !this.loader.closed) {
            this.loader.stopPlayback();
            this.loader.dispose();
            this.loader = null;
        }
        super.destroy();
    }

    public synchronized void start() {
        if ((this.flags & 1) == 1) {
            sendRequest(decodeText(""));
        }
        checkCue(-1);
        if (this.autoPlay) {
            startAudio();
        }
        this.isRunning = true;
        if (this.playThread == null) {
            this.playThread = new Thread(this, decodeText(""));
            this.playThread.start();
        }
        if (this.stopThread != null && this.stopThread.isAlive()) {
            this.stopThread.stop();
            this.stopThread = null;
        }
        super.start();
    }

    public void stop() {
        if (this.loader != null && !this.loader.closed) {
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
            this.stopThread = new Thread(this, decodeText(""));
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
                    getAppletContext().showDocument(new URL(decodeText("")), decodeText(""));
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
                if (event.arg != null && event.arg.toString().equals(decodeText(""))) {
                    this.parentFrame.setCursor(0);
                } else if (event.arg != null && event.arg.toString().equals(decodeText(""))) {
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
    public ImageProducer buildImageProducer(String string) {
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
            if (this.loader != null && !this.loader.closed) {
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
                return evalScript(decodeText(""));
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
        if (this.loader == null || this.loader.stream == null) {
            return 0;
        }
        return this.loader.stream.getPosition();
    }

    public synchronized int get_length() {
        if (this.loader == null || this.loader.stream == null) {
            return -1;
        }
        return this.loader.stream.getLength();
    }

    public synchronized String get_status() {
        if (this.loader == null || this.loader.stream == null) {
            return decodeText("");
        }
        return this.loader.stream.getStatus();
    }

    public synchronized void seek_audio(int i) {
        if (this.loader == null || this.loader.stream == null) {
            return;
        }
        this.loader.seek(i / 1000);
    }

    public synchronized void seek_audio_percentage(double d) {
        if (this.loader == null || this.loader.stream == null) {
            return;
        }
        int f = this.loader.stream.getLength();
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
        if (this.loader == null && StreamPlayer.isAvailable()) {
            this.loader = new AudioPlayer2(this, decodeText(""));
        }
        if (this.loader != null) {
            closeAudio();
            if (this.loopCount == 0) {
                Log.print(new StringBuffer().append(decodeText("")).append(this.baseUrl).toString());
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
                this.loader.pause();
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
            return this.fileNames[this.loader.streamIndex];
        }
        return "";
    }

    public synchronized void fast_forward() {
        if (this.loader != null) {
            this.loader.skip(1);
        }
    }

    public synchronized void fast_backward() {
        if (this.loader != null) {
            this.loader.skip(-1);
        }
    }

    public synchronized void set_audiostreamurl(int i, String string) {
        if (i < this.fileNames.length) {
            this.fileNames[i] = string;
            if (this.loader != null) {
                this.loader.reload();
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
            sendRequest(new StringBuffer().append(decodeText("")).append(string).append(decodeText("")).append(URLEncoder.encode(url.toString())).append(decodeText("")).append(i).append(decodeText("")).append(i2).append("").append(i3).append(decodeText("")).append(i4).toString());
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
                String stamped = new StringBuffer().append(request).append(decodeText("")).append(date2.getTime()).toString();
                String fullRequest = new StringBuffer().append(stamped).append(this.info).toString();
                URLConnection urlConnection = new URL(this.baseUrl, fullRequest).openConnection();
                if (urlConnection != null) {
                    urlConnection.setUseCaches(false);
                    InputStream inputStream = urlConnection.getInputStream();
                    if (inputStream != null) {
                        do {
                        } while (inputStream.read() >= 0);
                        inputStream.close();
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
                    if (this.loader != null && this.loader.currentUrl != null && this.loader.stream != null) {
                        str = new StringBuffer().append(str).append(decodeText("")).append(this.loader != null ? URLEncoder.encode(this.loader.currentUrl.toString()) : null).append(decodeText("")).append(get_pos()).toString();
                    }
                    str2 = new StringBuffer().append(str).append(decodeText("")).append(this.infoPanel.clickX).append("").append(this.infoPanel.clickY).toString();
                }
                url = new URL(this.baseUrl, str2);
                getAppletContext().showDocument(url, this.defaultText);
            }
        } catch (MalformedURLException e) {
            System.out.println(new StringBuffer().append(decodeText("")).append(str2).toString());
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
        if (this.loader == null || this.loader.stream == null) {
            return false;
        }
        int position = this.loader.stream.getPosition();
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
        if ((fileName = getParameter(decodeText(""))) == null) {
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
            System.out.println(new StringBuffer().append(decodeText("")).append(fileName).toString());
            this.isDragging = true;
        }
    }

    // XORs each char with a repeating five-value key.
    private static String decodeText(String text) {
        char[] charArray = text.toCharArray();
        int length = charArray.length;
        for (int i = 0; i < length; i++) {
            int i2 = i;
            charArray[i2] = (char) (charArray[i2] ^ (i % 5 == 0 ? 't' : i % 5 == 1 ? 31 : i % 5 == 2 ? 'W' : i % 5 == 3 ? 'E' : 'r'));
        }
        return new String(charArray);
    }
}
