/*
 * Plays the cars applet through the real pointer and keyboard, moved by a Robot, and through
 * events handed to it on the event thread, then checks its cell maps. The lot is 20 cells by 18
 * rows, with cell = 20 * row + column, each cell 18 pixels square from lotX1, lotY1. Every cell of
 * a car holds its id in carMap and its length in lengthMap. Its two end cells hold, in endMap, the
 * way that end moves.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Event;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

public class CarsTest
{
  AppletViewer viewer;
  cars game;
  Robot robot;

  // the pointer moved by the toolkit to a pixel of a component
  void point(Component c, int x, int y)
  {
    Point p = c.getLocationOnScreen();
    robot.mouseMove(p.x + x, p.y + y);
  }

  // Play at a skill level, chosen as in Settings, then Play clicked with the pointer
  void play(int skill) throws Exception
  {
    viewer = AppletViewer.open("cars", 390, 350);
    game = (cars) viewer.applet;
    // The skill choice is set and its AWT 1.0 action event sent on the event thread, as a user's
    // choice would arrive.
    Gui.onEdt(() -> {
      game.skillCho.select(skill);
      game.action(new Event(game.skillCho, Event.ACTION_EVENT, null), null);
    });
    robot = new Robot();
    // Each Robot event waits for the toolkit to handle it before the next one is sent.
    robot.setAutoWaitForIdle(true);
    robot.waitForIdle();
    point(game.butList[3], 10, 10);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    Gui.waitFor("play", () -> game.gameState == 3);
  }

  @After
  public void close()
  {
    Gui.close(viewer);
  }

  // the cell that a car end moves into, or -1 past the edge of the map
  int next(int cell)
  {
    // endMap 1 to 4 picks an offset: 1 is up a row (-20), 2 down a row (+20), 3 left (-1) and 4
    // right (+1). Cell 45, row 2 column 5, with 4 gives 46.
    int n = cell + new int[] { 0, -20, 20, -1, 1 }[game.endMap[cell]];
    // Leaving past the top or bottom gives -1, and so does going left from column 0, where -1
    // would wrap to the end of the row above: cell 40 with 3 gives -1.
    return n < 0 || n >= 360 || (game.endMap[cell] == 3 && cell % 20 == 0) ? -1 : n;
  }

  // the first car end that can move, or that is blocked when free is false
  int end(boolean free)
  {
    for (int cell = 0; cell < 360; cell++) {
      // A car cell whose end has a cell of the map ahead, counted free when that cell holds no car
      // (lengthMap 0).
      if (game.endMap[cell] > 0 && game.lengthMap[cell] > 1 && next(cell) >= 0
          && (game.lengthMap[next(cell)] == 0) == free) {
        return cell;
      }
    }
    throw new AssertionError("no such car end");
  }

  void click(int cell) throws Exception
  {
    // Adding 9 puts the press in the middle of the 18-pixel cell.
    Gui.mouse(game, MouseEvent.MOUSE_PRESSED, game.lotX1 + 18 * (cell % 20) + 9, game.lotY1 + 18 * (cell / 20) + 9);
    Gui.waitFor("the move", () -> game.counter == 0);
  }

  @Test
  public void aClickOnACarEndMovesTheCar() throws Exception
  {
    play(0);
    int cell = end(true);
    int d = next(cell) - cell;
    int car = game.carMap[cell];
    int length = game.lengthMap[cell];
    // The car's other end: a car of length 3 at cell 45 moving right (d = 1) has its back at 43,
    // and after the move it fills 44 to 46.
    int back = cell - (length - 1) * d;
    int[] ends = { game.endMap[cell], game.endMap[back] };

    click(cell);
    assertEquals(car, game.carMap[cell + d]);
    assertEquals(length, game.lengthMap[cell + d]);
    assertEquals(ends[0], game.endMap[cell + d]);
    assertEquals(ends[1], game.endMap[back + d]);
    assertEquals(0, game.carMap[back]);
    assertEquals(0, game.lengthMap[back]);
    assertEquals(0, game.endMap[back]);
    // the move is counted as it ends
    Gui.waitFor("the move counted", () -> game.moves == 1);
    // the way out is still blocked
    assertEquals(3, game.gameState);
  }

  @Test
  public void aBlockedEndOrAnyClickPastTheLimitMovesNothing() throws Exception
  {
    play(0);
    int[] before = game.lengthMap.clone();
    // Clicking the blocked end changes no map and counts no move.
    click(end(false));
    assertEquals(0, game.moves);
    assertArrayEquals(before, game.lengthMap);

    // With the move count at the limit, a free end moves nothing either.
    game.moves = game.limits[0];
    click(end(true));
    assertArrayEquals(before, game.lengthMap);
  }

  int carCells()
  {
    int n = 0;
    for (int cell = 0; cell < 360; cell++) {
      n += game.lengthMap[cell] > 1 ? 1 : 0;
    }
    return n;
  }

  void key(int code)
  {
    robot.keyPress(code);
    robot.keyRelease(code);
  }

  // B pressed with the pointer over a cell
  void bomb(int cell) throws Exception
  {
    // A key press carries no position, so the real pointer is moved over the cell first.
    point(game, game.lotX1 + 18 * (cell % 20) + 9, game.lotY1 + 18 * (cell / 20) + 9);
    key(KeyEvent.VK_B);
    Gui.waitFor("the blast", () -> game.counter == 0);
  }

  @Test
  public void aBombBlowsUpACarButNeverThePlayersAndQQuits() throws Exception
  {
    play(2);
    assertEquals(2, game.bombsLeft);
    int player = -1;
    int other = -1;
    for (int cell = 0; cell < 360; cell++) {
      // Car ids 14 and 30 are taken as the player's car; the last other car cell found is the
      // target.
      if (game.carMap[cell] == 14 || game.carMap[cell] == 30) {
        player = cell;
      } else if (game.lengthMap[cell] > 1) {
        other = cell;
      }
    }
    int carCells = carCells();
    int length = game.lengthMap[other];
    bomb(other);
    // The blast clears every cell of that car, so the count of car cells falls by its length.
    assertEquals(carCells - length, carCells());
    assertEquals(0, game.lengthMap[other]);
    assertEquals(1, game.bombsLeft);
    Gui.waitFor("the blast counted", () -> game.moves == 1);

    bomb(player);
    assertTrue(game.lengthMap[player] > 1);
    assertEquals(1, game.bombsLeft);

    // Q goes back to the intro
    key(KeyEvent.VK_Q);
    Gui.waitFor("the intro", () -> game.gameState == 0);
  }

  @Test
  public void theCarDrivesOutOnceTheWayIsClear() throws Exception
  {
    play(0);
    for (int cell = 0; cell < 20 * 5; cell++) {
      // Clears every other car from columns 0 to 6 of the top five rows, keeping the player's car,
      // before one free end is clicked.
      if (game.carMap[cell] != 14 && game.carMap[cell] != 30 && cell % 20 < 7) {
        game.carMap[cell] = 0;
        game.endMap[cell] = 0;
        game.lengthMap[cell] = 0;
      }
    }
    click(end(true));
    Gui.waitFor("the car driving out", () -> game.gameState == 4);
  }
}
