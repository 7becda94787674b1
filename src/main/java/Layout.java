/*
 * Holds the data every game reads: five starting figures, their peg counts, the start of reverse
 * play and one jump list that solves each figure. Figure i picks rows 7i to 7i+6 of patterns,
 * pegs[i], and the jumps from solutionIndex[i] on, so all four tables must keep the same figure
 * order. pixelToSquare maps a canvas pixel to the square it lies in.
 */
import java.awt.Point;

/**
 * The figures of the 33-hole cross-shaped board, with a stored solution for each that ends with
 * one peg on the centre square.
 */
final
class Layout
{
  static final int SQUARE = 34;           // square (x, y) is drawn from pixel (34x, 34y)
  /**
   * The square every stored solution ends on, and the one empty hole of the full board.
   */
  static final Point CENTER_SQUARE = new Point(3, 3);

  /**
   * Seven rows per figure, figure i in rows 7i to 7i+6. Row x of a figure holds column x of the
   * board from top to bottom, so patterns[x + 7 * i][y] is square (x, y): 0 is off the board, 1 a
   * hole and 2 a peg.
   */
  static final byte[][] patterns = {
    // Full board
    {0, 0, 2, 2, 2, 0, 0},
    {0, 0, 2, 2, 2, 0, 0},
    {2, 2, 2, 2, 2, 2, 2},
    {2, 2, 2, 1, 2, 2, 2},
    {2, 2, 2, 2, 2, 2, 2},
    {0, 0, 2, 2, 2, 0, 0},
    {0, 0, 2, 2, 2, 0, 0},
    // Cross
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    {1, 1, 2, 1, 1, 1, 1},
    {1, 2, 2, 2, 2, 1, 1},
    {1, 1, 2, 1, 1, 1, 1},
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    // Plus
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 2, 1, 0, 0},
    {1, 1, 1, 2, 1, 1, 1},
    {1, 2, 2, 2, 2, 2, 1},
    {1, 1, 1, 2, 1, 1, 1},
    {0, 0, 1, 2, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    // Fireplace
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    {2, 2, 2, 2, 1, 1, 1},
    {2, 2, 2, 1, 1, 1, 1},
    {2, 2, 2, 2, 1, 1, 1},
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    // Pyramid
    {0, 0, 1, 1, 2, 0, 0},
    {0, 0, 1, 2, 2, 0, 0},
    {1, 1, 2, 2, 2, 1, 1},
    {1, 2, 2, 2, 2, 1, 1},
    {1, 1, 2, 2, 2, 1, 1},
    {0, 0, 1, 2, 2, 0, 0},
    {0, 0, 1, 1, 2, 0, 0},
  };

  /**
   * The number of 2s in each figure: the full board has all 33 holes but the centre, so 32, and
   * Cross has 1 + 4 + 1 = 6. Each figure's jump list in solutionIndex is pegs[i] - 1 long, since
   * every jump takes one peg and one peg is left. Cross, for example, runs 5 jumps from 31 to 35,
   * and Plus starts at 36.
   */
  static final int[] pegs = { 32, 6, 9, 11, 16 };

  /**
   * Reverse play starts from a single peg on the centre.
   */
  static final byte[][] reversePattern = {
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0},
    {1, 1, 1, 1, 1, 1, 1},
    {1, 1, 1, 2, 1, 1, 1},
    {1, 1, 1, 1, 1, 1, 1},
    {0, 0, 1, 1, 1, 0, 0},
    {0, 0, 1, 1, 1, 0, 0}
  };

  /**
   * Figure i's solution is its pegs[i] - 1 jumps from solutionIndex[i]; the last entry marks the
   * end of the last solution.
   */
  static final int[] solutionIndex = { 0, 31, 36, 44, 54, 69 };

  // {x, y, dir}: the peg on (x, y) jumps; dir 1 = y - 2, 2 = x + 2, 3 = y + 2, 4 = x - 2
  static final byte[][] solutions = {
    // Full board
    {1, 3, 2}, {2, 1, 3}, {0, 2, 2}, {0, 4, 1}, {2, 3, 1}, {2, 0, 3}, {2, 4, 4}, {2, 6, 1},
    {3, 2, 4}, {0, 2, 2}, {3, 0, 3}, {3, 2, 4}, {3, 4, 1}, {3, 6, 1}, {3, 4, 4}, {0, 4, 2},
    {4, 2, 4}, {1, 2, 2}, {4, 0, 3}, {4, 3, 1}, {5, 4, 4}, {4, 6, 1}, {6, 2, 4}, {3, 2, 2},
    {6, 4, 1}, {6, 2, 4}, {4, 1, 3}, {4, 3, 3}, {2, 4, 2}, {4, 5, 1}, {5, 3, 4},
    // Cross
    {3, 2, 2}, {3, 4, 1}, {2, 2, 2}, {5, 2, 4}, {3, 1, 3},
    // Plus
    {2, 3, 4}, {4, 3, 4}, {3, 1, 3}, {3, 3, 4}, {0, 3, 2}, {3, 5, 1}, {2, 3, 2}, {5, 3, 4},
    // Fireplace
    {3, 2, 2}, {4, 0, 3}, {2, 0, 2}, {4, 3, 1}, {4, 0, 3}, {5, 2, 4}, {3, 1, 3}, {3, 3, 4},
    {2, 1, 3}, {1, 3, 2},
    // Pyramid
    {1, 4, 1}, {2, 2, 4}, {3, 4, 4}, {0, 4, 2}, {2, 4, 1}, {3, 2, 4}, {0, 2, 2}, {4, 3, 1},
    {4, 1, 4}, {2, 1, 3}, {2, 3, 2}, {4, 3, 3}, {6, 4, 4}, {4, 5, 1}, {5, 3, 4},
  };

  /**
   * A pixel left of or above the board gives a negative square, which isValidPoint refuses.
   */
  static Point pixelToSquare(int x, int y)
  {
    // floorDiv rounds down, not toward zero. Pixel -5 gives square -1, where -5 / 34 would give 0
    // and take a point left of the board for column 0. Pixel 67 gives square 1 and pixel 68 gives
    // square 2.
    return new Point(Math.floorDiv(x, SQUARE), Math.floorDiv(y, SQUARE));
  }
}
