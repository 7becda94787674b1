/*
 * onEdt runs a block on the event dispatch thread and waits for it to end; mouse and click build
 * button 1 events and dispatch them there. waitFor polls a condition every 20 ms for at most 10
 * seconds and fails the test past that. close stops the applet and disposes of its frame.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/**
 * Opens applets through the stand-in viewer, as a user starts them, and hands them events on the
 * event thread, as the toolkit does.
 */
class Gui
{
  static void onEdt(Runnable r) throws Exception
  {
    EventQueue.invokeAndWait(r);
  }

  static void mouse(Component c, int id, int x, int y) throws Exception
  {
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
                                               MouseEvent.BUTTON1)));
  }

  static void click(Component c, int x, int y) throws Exception
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
  }

  static void waitFor(String what, BooleanSupplier condition) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
    // An empty task run last makes sure events queued before the condition held, such as repaints,
    // are handled before the caller asserts.
    onEdt(() -> { });
  }

  static void close(AppletViewer viewer)
  {
    viewer.applet.stop();
    viewer.frame.dispose();
  }
}
