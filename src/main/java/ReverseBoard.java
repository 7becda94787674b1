/*
 * Plays a 7x7 peg puzzle backwards, starting from Layout.reversePattern with one peg, where each
 * accepted jump fills both the jumped-over cell and the landing cell. movePeg records each jump as
 * a source and destination pair on the undo stack, and undoMove pops that pair to reverse the
 * jump. getStatus compares the board with the puzzle's target once pegCount reaches
 * Layout.pegs[index]. solve instead replays the stored forward solution from its last jump to its
 * first, reversing each jump with autoMove and redrawing through the canvas.
 */
import java.awt.Point;
import java.util.Stack;

final class ReverseBoard extends Board {
  // Board played in reverse: starting from a single peg,
  // each jump adds a peg until the target pattern is reached
  ReverseBoard(int index, BoardCanvas bc) {
    this.index = index;
    this.bc = bc;
    this.undo = new Stack<Point>();
    pegCount = 1;
    for (int x = 0; x < 7; x++)
      for (int y = 0; y < 7; y++)
        b[x][y] = Layout.reversePattern[x][y];
  }

  String getStatus() {
    String s = null;
    // Returns null while play can go on. Targets are stacked seven rows per puzzle, so row x of
    // puzzle index is patterns[x + index * 7].
    if (pegCount == Layout.pegs[index]) {
      for (int x = 0; x < 7; x++)
        for (int y = 0; y < 7; y++)
          if (b[x][y] != Layout.patterns[x + index * 7][y]) {
            s = "Game Over";
            break;
          }
      if (s == null)
        s = "You win !";
    } else { // pegCount != Layout.pegs[index]
      if (noLegalMoves())
        s = "Game Over";
    }
    return s;
  }

  boolean noLegalMoves() {
    for (int x = 0; x < 7; x++)
      for (int y = 0; y < 7; y++)
        if (isPeg(x, y))
          if ((x < 5 && isEmpty(x + 2, y) && isEmpty(x + 1, y)) ||
              (x > 1 && isEmpty(x - 2, y) && isEmpty(x - 1, y)) ||
              (y < 5 && isEmpty(x, y + 2) && isEmpty(x, y + 1)) ||
              (y > 1 && isEmpty(x, y - 2) && isEmpty(x, y - 1)))
            return false;
    return true;
  }

  boolean movePeg(Point src, Point dest) {
    boolean moved = false;
    if (isValidPoint(src) && isValidPoint(dest) && isEmpty(dest)) {
      if (dest.x - src.x == 2 && src.y == dest.y && isEmpty(src.x + 1, src.y)) {
        setPeg(src.x + 1, src.y);
        moved = true;
      } else if (src.x - dest.x == 2 && src.y == dest.y && isEmpty(src.x - 1, src.y)) {
        setPeg(src.x - 1, src.y);
        moved = true;
      } else if (dest.y - src.y == 2 && src.x == dest.x && isEmpty(src.x, src.y + 1)) {
        setPeg(src.x, src.y + 1);
        moved = true;
      } else if (src.y - dest.y == 2 && src.x == dest.x && isEmpty(src.x, src.y - 1)) {
        setPeg(src.x, src.y - 1);
        moved = true;
      }
      // On success src itself is left untouched, and a failed move puts a peg at src.
      if (moved) {
        // src is pushed before dest, so undoMove pops dest first.
        undo.push(src);
        undo.push(dest);
        setPeg(dest);
        pegCount++;
      }
    }
    if (!moved)
      setPeg(src);
    return moved;
  }

  boolean undoMove() {
    if (!undo.empty()) { 
      // The first pop is the move's destination and the second its source. For a jump from (1,3)
      // to (3,3), src is (3,3) and dest is (1,3), so src.x - dest.x == 2 empties (2,3).
      Point src = undo.pop();
      Point dest = undo.pop();
      if (src.x - dest.x == 2)
        setEmpty(dest.x + 1, dest.y);
      else if (dest.x - src.x == 2)
        setEmpty(dest.x - 1, dest.y);
      else if (src.y - dest.y == 2)
        setEmpty(dest.x, dest.y + 1);
      else if (dest.y - src.y == 2)
        setEmpty(dest.x, dest.y - 1);
      setPeg(dest);
      setEmpty(src);
      pegCount--;
      // Returns true only when more moves remain to undo.
      if (!undo.empty())
        return true;
    }
    return false;
  }

  void solve() {
    byte x = 0, y = 0;
    int dir = 0;
    // replay the stored solution backwards, reversing each jump
    int from = Layout.solutionIndex[index + 1] - 1;
    int to = from - (Layout.pegs[index] - 2);
    for (int z = from; z >= to; z--) {
      // Each direction maps to its opposite, starting from the forward jump's landing cell.
      // Direction 1 at (x, y) empties (x, y - 2) and fills (x, y - 1) and (x, y).
      switch (Layout.solutions[z][2]) {
        case 1:
          x = Layout.solutions[z][0];
          y = (byte) (Layout.solutions[z][1] - 2);
          dir = 3;
          break;
        case 2:
          x = (byte) (Layout.solutions[z][0] + 2);
          y = Layout.solutions[z][1];
          dir = 4;
          break;
        case 3:
          x = Layout.solutions[z][0];
          y = (byte) (Layout.solutions[z][1] + 2);
          dir = 1;
          break;
        case 4:
          x = (byte) (Layout.solutions[z][0] - 2);
          y = Layout.solutions[z][1];
          dir = 2;
          break;
      }
      autoMove(x, y, (byte) dir);
      bc.drawBoard(this, 0, 0);
      // Pauses 700 ms between frames but not after the last one.
      if (z != to) {
        try {
          Thread.sleep(700);
        } catch (InterruptedException ie) {
        }
      }
    }
  }

  /**
   * Applies no checks and leaves pegCount and the undo stack unchanged.
   */
  void autoMove(byte x, byte y, byte direction) {
    setEmpty(x, y);
    switch (direction) {
      case 3: // down
        setPeg(x, y + 1);
        setPeg(x, y + 2);
        break;
      case 1: // up
        setPeg(x, y - 1);
        setPeg(x, y - 2);
        break;
      case 4: // left
        setPeg(x - 1, y);
        setPeg(x - 2, y);
        break;
      case 2: // right
        setPeg(x + 1, y);
        setPeg(x + 2, y);
        break;
    }
  }
}
