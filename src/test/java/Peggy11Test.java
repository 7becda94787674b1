/*
 * Tests peg solitaire on the Board subclasses directly and through the Peggy11 applet, using
 * presses and releases on the board canvas, the figure choice and the Undo button. pixel maps
 * squares to pixels, landing turns jumps in Layout.solutions into landing squares, and board
 * builds figure 1 with only the pegs asked for. The applet's board field is private, so boardOf
 * reads it by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import org.junit.Test;

public class Peggy11Test
{
  // the middle of a square on the board canvas
  static int pixel(int square)
  {
    // Square 3 gives 3 * 34 + 17 = 119, its middle.
    return square * Layout.SQUARE + Layout.SQUARE / 2;
  }

  // the board the applet plays on
  static Board boardOf(Peggy11 peggy) throws Exception
  {
    Field field = Peggy11.class.getDeclaredField("bd");
    field.setAccessible(true);
    return (Board) field.get(peggy);
  }

  @Test
  public void aJumpIsMadeAndAnyOtherDropPutsThePegBack() throws Exception
  {
    AppletViewer viewer = AppletViewer.open("Peggy11", 360, 260);
    Peggy11 peggy = (Peggy11) viewer.applet;
    Board bd = boardOf(peggy);

    // The peg on (3, 1) jumps over (3, 2) into the empty centre, so 32 pegs become 31.
    peggy.selectPeg(pixel(3), pixel(1));
    peggy.movePeg(pixel(3), pixel(2));
    peggy.dropPeg(pixel(3), pixel(3));
    assertTrue(bd.isPeg(3, 3));
    assertTrue(bd.isEmpty(3, 2));
    assertTrue(bd.isEmpty(3, 1));
    assertEquals(31, bd.pegCount);

    // one square is no jump
    peggy.selectPeg(pixel(0), pixel(3));
    // (0, 3) to (1, 3) is one square onto a peg, so the peg goes back to (0, 3) and nothing is
    // taken.
    peggy.dropPeg(pixel(1), pixel(3));
    assertTrue(bd.isPeg(0, 3));
    assertTrue(bd.isPeg(1, 3));
    assertEquals(31, bd.pegCount);
    Gui.close(viewer);
  }

  static Point landing(byte[] jump)
  {
    int[][] step = { {0, -2}, {2, 0}, {0, 2}, {-2, 0} };
    // dir 1 to 4 picks step dir - 1: {1, 3, 2} moves 2 to the right, from (1, 3) to (3, 3).
    return new Point(jump[0] + step[jump[2] - 1][0], jump[1] + step[jump[2] - 1][1]);
  }

  static void assertFigure(Board bd, int figure)
  {
    for (int x = 0; x < 7; x++) {
      for (int y = 0; y < 7; y++) {
        assertEquals(Layout.patterns[x + 7 * figure][y], bd.b[x][y]);
      }
    }
  }

  @Test
  public void everyStoredSolutionEndsOnTheCentreAndRebuildsTheFigureInReverse()
  {
    for (int figure = 0; figure < Layout.pegs.length; figure++) {
      int first = Layout.solutionIndex[figure];
      int last = Layout.solutionIndex[figure + 1] - 1;
      // One jump per peg but the last: Cross holds 6 pegs and has 5 jumps.
      assertEquals(Layout.pegs[figure] - 1, last - first + 1);

      NormalBoard normal = new NormalBoard(figure, null);
      for (int z = first; z <= last; z++) {
        Point from = new Point(Layout.solutions[z][0], Layout.solutions[z][1]);
        assertTrue(normal.setStartPeg(from));
        assertTrue("jump " + z, normal.movePeg(from, landing(Layout.solutions[z])));
        // getStatus stays null until the last jump leaves one peg on the centre.
        assertEquals(z < last ? null : "Perfect !", normal.getStatus());
      }

      ReverseBoard reverse = new ReverseBoard(figure, null);
      // Reverse play runs the list backwards, each jump going from its landing square to its
      // start, so the one peg grows back into the figure.
      for (int z = last; z >= first; z--) {
        Point from = landing(Layout.solutions[z]);
        assertTrue(reverse.setStartPeg(from));
        assertTrue("jump " + z, reverse.movePeg(from, new Point(Layout.solutions[z][0], Layout.solutions[z][1])));
      }
      assertEquals("You win !", reverse.getStatus());
      assertFigure(reverse, figure);
    }
  }

  @Test
  public void undoTakesMovesBackOneAtATime()
  {
    NormalBoard normal = new NormalBoard(0, null);
    for (int z = 0; z < 2; z++) {
      Point to = landing(Layout.solutions[z]);
      assertTrue(jump(normal, Layout.solutions[z][0], Layout.solutions[z][1], to.x, to.y));
    }
    // The two jumps are undone one at a time. The first undo gives 31 pegs and true; the second
    // restores the figure but gives false, since no move is left; a third changes nothing.
    assertTrue(normal.undoMove());
    assertEquals(31, normal.pegCount);
    assertFalse(normal.undoMove());
    assertFigure(normal, 0);
    assertFalse(normal.undoMove());

    ReverseBoard reverse = new ReverseBoard(1, null);
    // A reverse jump from the centre to (3, 1) adds the peg on (3, 2), so 1 peg becomes 2. Undoing
    // it gives false, as no move is left, and restores the single centre peg.
    assertTrue(jump(reverse, 3, 3, 3, 1));
    assertEquals(2, reverse.pegCount);
    assertFalse(reverse.undoMove());
    assertEquals(1, reverse.pegCount);
    assertTrue(reverse.isPeg(3, 3));
    assertTrue(reverse.isEmpty(3, 2));
    assertTrue(reverse.isEmpty(3, 1));
  }

  // a board of figure 1 with pegs on the given squares only
  static NormalBoard board(int... squares)
  {
    NormalBoard normal = new NormalBoard(1, null);
    for (int x = 0; x < 7; x++) {
      for (int y = 0; y < 7; y++) {
        if (normal.isPeg(x, y)) {
          normal.setEmpty(x, y);
        }
      }
    }
    // squares holds x, y pairs, so n numbers make n / 2 pegs, which are set as pegCount by hand.
    for (int i = 0; i < squares.length; i += 2) {
      normal.setPeg(squares[i], squares[i + 1]);
    }
    normal.pegCount = squares.length / 2;
    return normal;
  }

  static boolean jump(Board bd, int x, int y, int toX, int toY)
  {
    Point from = new Point(x, y);
    return bd.setStartPeg(from) && bd.movePeg(from, new Point(toX, toY));
  }

  // the control panel's parts, in the order it adds them: figure, Reverse, Undo, Auto solve, New
  // game, status
  static Component control(Peggy11 peggy, int i)
  {
    // Component 0 of the applet is the board canvas and component 1 the control panel.
    return ((Container) peggy.getComponent(1)).getComponent(i);
  }

  // a peg dragged on the board canvas from one square to another
  static void drag(Peggy11 peggy, int x, int y, int toX, int toY) throws Exception
  {
    Component bc = peggy.getComponent(0);
    Gui.mouse(bc, MouseEvent.MOUSE_PRESSED, pixel(x), pixel(y));
    // No drag event is sent; the release alone drops the peg.
    Gui.mouse(bc, MouseEvent.MOUSE_RELEASED, pixel(toX), pixel(toY));
  }

  @Test
  public void theEndOfAGameIsSaidAndAnUndoPlaysOn() throws Exception
  {
    AppletViewer viewer = AppletViewer.open("Peggy11", 360, 260);
    Peggy11 peggy = (Peggy11) viewer.applet;
    Choice figure = (Choice) control(peggy, 0);
    Gui.onEdt(() -> {
      figure.select("Cross");
      figure.dispatchEvent(new ItemEvent(figure, ItemEvent.ITEM_STATE_CHANGED, "Cross", ItemEvent.SELECTED));
    });
    Board bd = boardOf(peggy);
    assertEquals(Layout.pegs[1], bd.pegCount);
    // after these two jumps the four pegs left cannot reach each other
    drag(peggy, 3, 2, 5, 2);
    drag(peggy, 3, 3, 3, 5);
    Label status = (Label) control(peggy, 5);
    assertEquals("Game Over", status.getText());

    // the last jump taken back, the game goes on
    Button undo = (Button) control(peggy, 2);
    Gui.onEdt(() -> undo.dispatchEvent(new ActionEvent(undo, ActionEvent.ACTION_PERFORMED, "Undo")));
    // Undo clears the status, and the pegs it puts back on (3, 3) and (3, 4) allow another jump,
    // from (3, 4) over (3, 3) to (3, 2).
    assertEquals(" ", status.getText());
    assertTrue(bd.isPeg(3, 3));
    drag(peggy, 3, 4, 3, 2);
    assertTrue(bd.isPeg(3, 2));
    assertTrue(bd.isEmpty(3, 3));
    assertTrue(bd.isEmpty(3, 4));
    Gui.close(viewer);

    NormalBoard normal = board(0, 2, 1, 2);
    // Two pegs side by side: one jump leaves a single peg on (2, 2), off the centre, which counts
    // as a win but not as Perfect.
    assertTrue(jump(normal, 0, 2, 2, 2));
    assertEquals("You win !", normal.getStatus());

    // off the board, or an empty hole, gives no peg to lift
    assertFalse(normal.setStartPeg(new Point(0, 0)));
    assertFalse(normal.setStartPeg(new Point(-1, 3)));
    assertFalse(normal.setStartPeg(new Point(3, 3)));
    // A game with no move made yet gives null.
    assertNull(new NormalBoard(0, null).getStatus());

    // in reverse, reaching the figure's peg count with another shape
    ReverseBoard reverse = new ReverseBoard(1, null);
    // One reverse jump brings 5 pegs to 6, Cross's count, in a shape that is not Cross, and the
    // game is over.
    reverse.pegCount = Layout.pegs[1] - 1;
    assertTrue(jump(reverse, 3, 3, 3, 5));
    assertEquals("Game Over", reverse.getStatus());
  }
}
