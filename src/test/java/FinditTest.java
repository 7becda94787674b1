/*
 * Runs Findit from the applet's button and clicks each puzzle's points through the Screen, then
 * checks the puzzle number, the found count and the window's closing. A second test calls
 * Calc.Calculeer directly on the points that Fill.vervol sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.Test;

public class FinditTest
{
  static void clickPoints(Screen screen, int dx) throws Exception
  {
    // The points are copied first because the fifth hit loads the next puzzle, whose vervol
    // overwrites xpos and ypos. x + 10, y + 10 is the centre of the 30-pixel circle that paint
    // draws from xpos - 5, and dx = 310 aims at the right picture.
    int[] x = Screen.xpos.clone();
    int[] y = Screen.ypos.clone();
    for (int i = 0; i < 5; i++) {
      Gui.mouse(screen, MouseEvent.MOUSE_PRESSED, x[i] + 10 + dx, y[i] + 10);
    }
  }

  @Test
  public void theFivePointsOfAPuzzleBringTheNextAndTheLastEndsTheGame() throws Exception
  {
    AppletViewer viewer = AppletViewer.open("Finditapplet", 200, 100);
    Finditapplet applet = (Finditapplet) viewer.applet;
    Gui.onEdt(() -> applet.ok1.dispatchEvent(new ActionEvent(applet.ok1, ActionEvent.ACTION_PERFORMED, "Start Findit")));
    Frame findit = null;
    for (Frame f : Frame.getFrames()) {
      // The showing frame titled Findit is the one the button opened.
      if (f.getTitle().equals("Findit") && f.isShowing()) {
        findit = f;
      }
    }
    Screen screen = (Screen) findit.getComponent(0);
    assertEquals(1, screen.puzzel);

    clickPoints(screen, 310);
    assertEquals(2, screen.puzzel);
    assertEquals(111 + Screen.offsetx, Screen.xpos[0]);
    assertEquals(0, screen.gevonden());

    // the fifth puzzle done ends the game; clicks count nothing after it
    Gui.onEdt(() -> screen.nieuw(5));
    clickPoints(screen, 0);
    assertEquals(6, screen.puzzel);
    // A flag cleared by hand after the end stays 0, since Screen ignores presses once puzzel
    // passes 5.
    Calc.found[0] = 0;
    clickPoints(screen, 0);
    assertEquals(0, Calc.found[0]);

    // closing the window leaves the applet running
    Frame window = findit;
    // AWT turns WINDOW_CLOSING into the 1.0 WINDOW_DESTROY event, which Findit handles by
    // disposing of the frame.
    Gui.onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertFalse(findit.isDisplayable());
    assertTrue(applet.isShowing());
    Gui.close(viewer);
  }

  @Test
  public void aPointCountsOnceOnEitherPictureInsideItsBorders()
  {
    Fill.vervol(1);
    for (int i = 0; i < 5; i++) {
      Calc.found[i] = 0;
    }
    int x = Screen.xpos[0];
    int y = Screen.ypos[0];
    // Only the press at xpos + 10, ypos + 10 counts. The first hit gives the point's number, 0,
    // and any repeat, on either picture, gives 6.
    assertEquals(6, Calc.Calculeer(x, y + 10));
    assertEquals(6, Calc.Calculeer(x + 10, y + 20));
    assertEquals(0, Calc.Calculeer(x + 10, y + 10));
    assertEquals(6, Calc.Calculeer(x + 10, y + 10));
    assertEquals(6, Calc.Calculeer(x + 320, y + 10));
    assertEquals(1, Calc.Calculeer(Screen.xpos[1] + 320, Screen.ypos[1] + 1));
    assertEquals(6, Calc.Calculeer(Screen.xpos[1] + 10, Screen.ypos[1] + 10));
  }
}
