/*
 * Stand-in for the browser's JavaScript bridge (netscape.javascript.JSObject):
 * only the members the applet calls. There is no page here, so eval prints the
 * script to standard output.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

   public static JSObject getWindow(Applet applet) {
      return new JSObject();
   }

   public Object eval(String script) {
      System.out.println(script);
      return null;
   }
}
