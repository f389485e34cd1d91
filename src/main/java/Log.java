/*
 * Builds a modal dialog that lists a message as left-aligned labels with an OK button beneath
 * them. showMessage creates one shared Frame on its first call and uses it as owner of every
 * dialog, then sizes that frame, centres the dialog on the screen and shows it. Pressing OK hides
 * both the dialog and the shared frame.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * Modal dialog showing a message, one label per carriage-return separated line.
 */
public class Log extends Dialog {

   public Button okButton;

   public static Frame sharedFrame;

   public Log(Frame frame, String text) {

      // The true argument makes the dialog modal.
      super(frame, true);

      GridBagLayout gridBag = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      okButton = new Button(decodeString(""));
      setLayout(gridBag);

      int position = 0;
      // position moves past each '\r', and the last piece runs to the end of the text and ends the
      // loop; for example "a\rb" gives the labels "a" and "b", a trailing "\r" adds an empty
      // label, and empty text gives one empty label.
      while (true) {

         String message;
         int endPosition = text.indexOf("\r", position);

         if (endPosition < 0) {
            message = text.substring(position);
         } else {
            message = text.substring(position, endPosition);
            position = endPosition + 1;
         }

         Label label = new Label(decodeString("") + message);

         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.WEST;

         gbc.gridx = 20;
         gbc.ipadx = 5;
         gbc.ipady = 0;

         gbc.weightx = 0;
         gbc.weighty = 0;

         gbc.gridwidth = GridBagConstraints.REMAINDER;
         // Only the last line gets RELATIVE, which makes it next to last in its column so the
         // button can follow it.
         if (endPosition >= 0) {
            gbc.gridheight = 11;
         } else {
            gbc.gridheight = GridBagConstraints.RELATIVE;
         }

         gridBag.setConstraints(label, gbc);
         add(label);

         if (endPosition < 0) break;
      }

      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridx = 20;
      gbc.ipadx = 0;
      gbc.ipady = 0;

      gbc.weightx = 0;
      gbc.weighty = 0;

      gbc.gridwidth = 1;
      // REMAINDER places the button last in the column, below every label.
      gbc.gridheight = GridBagConstraints.REMAINDER;

      gbc.insets = new Insets(5, 0, 10, 0);
      gridBag.setConstraints(okButton, gbc);
      add(okButton);

      pack();

   }

   public boolean action(Event event, Object arg) {

      if (event.target == okButton) {
         hide();
         if (null != sharedFrame) {
            sharedFrame.hide();
         }
      }
      // true is returned for every action, so each event counts as handled, not just OK.
      return true;
   }

   public static void showMessage(String message) {

      if (null == sharedFrame) {
         sharedFrame = new Frame(decodeString(""));
      }

      Log log = new Log(sharedFrame, message);

      sharedFrame.resize(log.size().width, log.size().height);

      Dimension size = log.getSize();
      Dimension screen = log.getToolkit().getScreenSize();

      // This centres the dialog: a 200 pixel wide dialog on a 1024 pixel screen gets x = 412.
      log.setLocation(Math.round((screen.width - size.width) / 2),
              Math.round((screen.height - size.height) / 2));
      log.pack();
      log.toFront();
      log.show();

   }

   /**
    * Each char is XORed with one of five keys, chosen by its index modulo 5; empty input returns
    * an empty string.
    */
   private static String decodeString(String s) {
      char[] cs = s.toCharArray();
      int length = cs.length;
      for (int i = 0; i < length; i++) {
         char c = cs[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 28;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 38;
               break;
         }
         cs[i] = (char) (c ^ key);
      }
      return new String(cs);
   }

}
