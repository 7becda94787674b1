// Stand-in for a browser's applet viewer, which Java 17 no longer has. It does the host's part
// and nothing more: it creates the applet, gives it a stub and a context, and shows it in a
// frame. Start: java -cp target/classes AppletViewer <AppletClass> <width> <height>
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext
{
  Applet applet;
  Frame frame;
  URL base;

  public static void main(String[] args) throws Exception
  {
    AppletViewer viewer = open(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    viewer.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        viewer.applet.stop();
        viewer.applet.destroy();
        System.exit(0);
      }
    });
  }

  /**
   * Creates the applet by class name in a frame of its own and runs init and start.
   */
  public static AppletViewer open(String name, int width, int height) throws Exception
  {
    AppletViewer viewer = new AppletViewer();
    viewer.applet = (Applet) Class.forName(name).getDeclaredConstructor().newInstance();
    // The folder that holds the applet's class file is both code base and document base.
    viewer.base = new URL(viewer.applet.getClass().getResource(name + ".class"), ".");
    viewer.applet.setStub(viewer);
    // As a browser did, the host lets the applet take the keyboard.
    viewer.applet.setFocusable(true);
    viewer.frame = new Frame(name);
    viewer.applet.setPreferredSize(new Dimension(width, height));
    viewer.frame.add(viewer.applet);
    // Packed while the frame is hidden, so the applet has its size and peer before init, but is
    // hidden when the frame shows: nothing paints it until init returns.
    viewer.frame.pack();
    viewer.applet.setVisible(false);
    viewer.frame.setVisible(true);
    viewer.applet.init();
    viewer.applet.setVisible(true);
    viewer.frame.pack();
    viewer.applet.start();
    return viewer;
  }

  // AppletStub

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  /**
   * Every parameter reads as null here, unlike a browser host, which returns the value set for
   * that name in the applet tag.
   */
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height)
  {
    applet.setPreferredSize(new Dimension(width, height));
    frame.pack();
  }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return applet; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  /**
   * Prints the address instead of having the browser show the document.
   */
  public void showDocument(URL url) { System.out.println(url); }
  public void showDocument(URL url, String target) { System.out.println(url); }
  public void showStatus(String status) { System.out.println(status); }
  /**
   * The stream is dropped and getStream gives null, whereas AppletContext keeps streams under
   * their keys.
   */
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
