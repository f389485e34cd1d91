/*
 * Runs an applet outside a browser for the tests: init gives it a stub and a context built as
 * dynamic proxies, adds it to a frame, calls init and packs the frame, and close disposes the
 * frame. Each document the applet asks the context to show is added to shownDocuments in order, so
 * tests can check it.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts an applet as a browser would: a stub with no parameters (their names
 * are hidden), a file: code base, and a context that records the documents shown.
 */
public class AppletHost {

   public final List<URL> shownDocuments = new ArrayList<URL>();
   public final Frame frame = new Frame();
   public final URL codeBase;

   public AppletHost(File codeBaseDir) throws Exception {
      codeBase = codeBaseDir.toURI().toURL();
   }

   public <T extends audioclipstream> T init(T applet) {
      // Every context method other than showDocument does nothing and returns null.
      final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
               if (method.getName().equals("showDocument")) shownDocuments.add((URL) args[0]);
               return null;
            });
      AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class}, (proxy, method, args) -> {
               switch (method.getName()) {
                  case "getCodeBase":
                  case "getDocumentBase":
                     return codeBase;
                  case "getAppletContext":
                     return context;
                  case "isActive":
                     return true;
                  default:
                     return null;
               }
            });
      // The stub is set before init so that the code base and context are there while init runs,
      // and pack comes after init so it lays out the controls init added.
      applet.setStub(stub);
      frame.add(applet);
      applet.init();
      frame.pack();
      return applet;
   }

   public void close() {
      frame.dispose();
   }
}
