import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The seek bar: a track image, the loaded part drawn over it, a knob at the
 * playing position and the time text. A click sets the fraction and posts an
 * action event with the bar as target to the applet.
 */
public class ControlBar extends Canvas {

   public Image trackImage;
   public Image loadedImage;
   public Image knobImage;
   public audioclipstream applet;
   public ControlPanel linked;
   public int left;
   public int top;
   public float fraction = 0;
   public float progress = 0;
   public String timeText = "";

   /**
    * @param linked a panel whose width the bar takes, or null
    * @param x where the track starts in the bar, -1 for its left edge
    * @param y where the track starts from the top of the bar
    */
   public ControlBar(Image track, Image loaded, Image knob, audioclipstream applet, ControlPanel linked, int x, int y) {
      trackImage = track;
      loadedImage = loaded;
      knobImage = knob;
      this.applet = applet;
      this.linked = linked;
      left = (x < 0) ? 0 : x;
      top = y;
   }

   public Dimension getPreferredSize() {
      int width = (linked != null) ? linked.getPreferredSize().width : left + trackImage.getWidth(this);
      return new Dimension(width, top + trackImage.getHeight(this));
   }

   public float getFraction() {
      return fraction;
   }

   public void setFraction(float f) {
      fraction = f;
      repaint();
   }

   /**
    * @param pos the position in seconds
    * @param len the length in seconds, 0 or less if unknown
    * @param text the time text
    */
   public void setPosition(int pos, int len, String text) {
      if (len > 0) fraction = (float) pos / len;
      timeText = text;
      repaint();
   }

   public void setProgress(float p) {
      progress = p;
      repaint();
   }

   public void takeFocus() {
      requestFocus();
   }

   public boolean mouseDown(Event event, int x, int y) {
      int width = getSize().width - left;
      setFraction((width > 0) ? Math.max(0f, Math.min(1f, (float) (x - left) / width)) : 0f);
      applet.postEvent(new Event(this, Event.ACTION_EVENT, null));
      return true;
   }

   public void paint(Graphics g) {
      int width = getSize().width - left;
      int height = trackImage.getHeight(this);
      g.drawImage(trackImage, left, top, width, height, this);
      g.drawImage(loadedImage, left, top, (int) (width * progress), height, this);
      g.drawImage(knobImage, left + (int) (width * fraction) - knobImage.getWidth(this) / 2, top, this);
      g.drawString(timeText, left, top + height);
   }
}
