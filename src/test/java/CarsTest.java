import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

public class CarsTest
{
  AppletViewer viewer;
  cars game;

  // Play at a skill level, chosen as in Settings
  void play(int skill) throws Exception
  {
    viewer = AppletViewer.open("cars", 390, 350);
    game = (cars) viewer.applet;
    Gui.onEdt(() -> {
      game.skillCho.select(skill);
      game.action(new Event(game.skillCho, Event.ACTION_EVENT, null), null);
      game.butList[3].dispatchEvent(new ActionEvent(game.butList[3], ActionEvent.ACTION_PERFORMED, "Play"));
    });
    assertEquals(3, game.gameState);
  }

  @After
  public void close()
  {
    Gui.close(viewer);
  }

  // the cell that a car end moves into, or -1 past the edge of the map
  int next(int cell)
  {
    int n = cell + new int[] { 0, -20, 20, -1, 1 }[game.endMap[cell]];
    return n < 0 || n >= 360 || (game.endMap[cell] == 3 && cell % 20 == 0) ? -1 : n;
  }

  // the first car end that can move, or that is blocked when free is false
  int end(boolean free)
  {
    for (int cell = 0; cell < 360; cell++) {
      if (game.endMap[cell] > 0 && game.lengthMap[cell] > 1 && next(cell) >= 0
          && (game.lengthMap[next(cell)] == 0) == free) {
        return cell;
      }
    }
    throw new AssertionError("no such car end");
  }

  void click(int cell) throws Exception
  {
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
    click(end(false));
    assertEquals(0, game.moves);
    assertArrayEquals(before, game.lengthMap);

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

  void bomb(int cell) throws Exception
  {
    int x = game.lotX1 + 18 * (cell % 20) + 9;
    int y = game.lotY1 + 18 * (cell / 20) + 9;
    Gui.mouse(game, MouseEvent.MOUSE_MOVED, x, y);
    Gui.onEdt(() -> game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                    KeyEvent.VK_B, 'b')));
    Gui.waitFor("the blast", () -> game.counter == 0);
  }

  @Test
  public void aBombBlowsUpACarButNeverThePlayers() throws Exception
  {
    play(2);
    assertEquals(2, game.bombsLeft);
    int player = -1;
    int other = -1;
    for (int cell = 0; cell < 360; cell++) {
      if (game.carMap[cell] == 14 || game.carMap[cell] == 30) {
        player = cell;
      } else if (game.lengthMap[cell] > 1) {
        other = cell;
      }
    }
    int carCells = carCells();
    int length = game.lengthMap[other];
    bomb(other);
    assertEquals(carCells - length, carCells());
    assertEquals(0, game.lengthMap[other]);
    assertEquals(1, game.bombsLeft);
    Gui.waitFor("the blast counted", () -> game.moves == 1);

    bomb(player);
    assertTrue(game.lengthMap[player] > 1);
    assertEquals(1, game.bombsLeft);
  }

  @Test
  public void theCarDrivesOutOnceTheWayIsClear() throws Exception
  {
    play(0);
    for (int cell = 0; cell < 20 * 5; cell++) {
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
