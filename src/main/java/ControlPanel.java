import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A button drawn from its images (enabled, disabled, highlighted); a click
 * posts an action event with the panel as target.
 */
public class ControlPanel extends Canvas {

   public Image enabledImage;
   public Image disabledImage;
   public Image highlightImage;
   public boolean buttonEnabled = true;
   public boolean highlighted = false;
   public boolean isStatic = false;
   public boolean mouseOver = false;
   public int clickX = 0;
   public int clickY = 0;

   public ControlPanel(Image image) {
      this(image, image, image);
   }

   public ControlPanel(Image enabled, Image disabled) {
      this(enabled, disabled, enabled);
   }

   public ControlPanel(Image enabled, Image disabled, Image highlight) {
      enabledImage = enabled;
      disabledImage = disabled;
      highlightImage = highlight;
   }

   /**
    * Show the enabled or the disabled image; the panel stays clickable
    */
   public void enable(boolean b) {
      buttonEnabled = b;
      repaint();
   }

   public void setHighlight(boolean b) {
      highlighted = b;
      repaint();
   }

   /**
    * The applet's run loop toggles the highlight from here on
    */
   public void startBlinking() {
      setHighlight(true);
   }

   public void stopBlinking() {
      setHighlight(false);
   }

   /**
    * A static panel shows its image whatever its state
    */
   public void setStatic(boolean b) {
      isStatic = b;
      repaint();
   }

   public Dimension getPreferredSize() {
      return new Dimension(enabledImage.getWidth(this), enabledImage.getHeight(this));
   }

   public boolean mouseEnter(Event event, int x, int y) {
      mouseOver = true;
      return true;
   }

   public boolean mouseExit(Event event, int x, int y) {
      mouseOver = false;
      return true;
   }

   public boolean mouseDown(Event event, int x, int y) {
      clickX = x;
      clickY = y;
      postEvent(new Event(this, Event.ACTION_EVENT, null));
      return true;
   }

   public void paint(Graphics g) {
      Image shown = enabledImage;
      if (!isStatic && !buttonEnabled) {
         shown = disabledImage;
      } else if (!isStatic && highlighted) {
         shown = highlightImage;
      }
      g.drawImage(shown, 0, 0, this);
   }
}
