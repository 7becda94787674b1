/*
 * Keeps one game's 7 by 7 grid, where each cell is OFF, EMPTY or PEG, read and written through
 * coordinate and Point overloads that all end in b. A move takes two calls in order: setStartPeg
 * empties the square a peg is taken from, then the subclass's movePeg puts it down. movePeg,
 * undoMove, getStatus and solve are left to subclasses, which share index, bc, undo and pegCount.
 */
import java.awt.Point;
import java.util.Stack;

/**
 * A peg solitaire board of 7 by 7 squares, b[x][y], with the values of Layout.patterns.
 */
abstract
class Board
{
  static final byte OFF = 0;     // a corner square off the board
  static final byte EMPTY = 1;
  static final byte PEG = 2;

  int index;                     // the figure played, as Layout numbers them
  BoardCanvas bc;
  Stack<Point> undo;             // the start and end square of each move made
  int pegCount;
  byte[][] b = new byte[7][7];

  boolean isPeg(int x, int y)
  {
    return b[x][y] == PEG;
  }

  boolean isPeg(Point p)
  {
    return isPeg(p.x, p.y);
  }

  /**
   * A square off the board is never empty.
   */
  boolean isEmpty(int x, int y)
  {
    return b[x][y] == EMPTY;
  }

  boolean isEmpty(Point p)
  {
    return isEmpty(p.x, p.y);
  }

  void setPeg(int x, int y)
  {
    b[x][y] = PEG;
  }

  void setPeg(Point p)
  {
    setPeg(p.x, p.y);
  }

  void setEmpty(int x, int y)
  {
    b[x][y] = EMPTY;
  }

  void setEmpty(Point p)
  {
    setEmpty(p.x, p.y);
  }

  boolean isValidPoint(Point p)
  {
    // The bounds come first so that && stops before b is read: (-1, 3) or (7, 0) gives false
    // rather than an index exception, and a corner square gives false through OFF.
    return p.x >= 0 && p.x < 7 && p.y >= 0 && p.y < 7 && b[p.x][p.y] != OFF;
  }

  /**
   * Lifts the peg off p, if there is one there. movePeg puts it down again.
   */
  boolean setStartPeg(Point p)
  {
    // Only the square changes here; pegCount is left as it is.
    if (isValidPoint(p) && isPeg(p)) {
      setEmpty(p);
      return true;
    }
    return false;
  }

  abstract String getStatus();
  abstract boolean movePeg(Point from, Point to);
  abstract boolean undoMove();
  abstract void solve();
}
