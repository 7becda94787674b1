/*
 * Plays one 7 by 7 peg solitaire board, where a peg jumps over an adjacent peg into an empty
 * square two away and the jumped peg is removed. The constructor copies the chosen pattern out of
 * Layout. movePeg checks and applies a player's jump and pushes it onto the undo stack, and
 * undoMove replays that stack backwards. solve steps through a stored solution with autoMove,
 * redrawing after each step. pegCount follows every move and undo, and getStatus reads it.
 */
import java.awt.Point;
import java.util.Stack;

final
class NormalBoard extends Board
{
  NormalBoard(int index, BoardCanvas bc)
  {
    this.index = index;
    this.bc = bc;
    undo = new Stack<>();
    pegCount = Layout.pegs[index];
    
    for (int row = 0; row < 7; row++) {
      for (int col = 0; col < 7; col++) {
        // Patterns are stored as consecutive blocks of seven rows, so pattern 2 starts at row 14
        // of Layout.patterns.
        b[row][col] = Layout.patterns[row + (index * 7)][col];
      }
    }
  }

  String getStatus()
  {
    // Null means play continues; the caller ends the game on any non-null status.
    String status = null;
    if (pegCount == 1) {
      if (isPeg(Layout.CENTER_SQUARE)) {
        status = "Perfect !";
      } else {
        status = "You win !";
      }
    } else if (noLegalMoves()) {
      status = "Game Over";
    }
    return status;
  }
  
  boolean noLegalMoves()
  {
    // check if there is any possible move
    for (int x = 0; x < 7; x++) {
      for (int y = 0; y < 7; y++) {
        // Bounds such as x < 5 and x > 1 keep the landing square, two away, inside rows and
        // columns 0 to 6.
        if (isPeg(x, y) &&
            ((x < 5 && isEmpty(x + 2, y) && isPeg(x + 1, y)) ||
             (x > 1 && isEmpty(x - 2, y) && isPeg(x - 1, y)) ||
             (y < 5 && isEmpty(x, y + 2) && isPeg(x, y + 1)) ||
             (y > 1 && isEmpty(x, y - 2) && isPeg(x, y - 1)))) {
          return false;
        }
      }
    }
    return true;
  }
  
  boolean movePeg(Point from, Point to)
  {
    boolean moved = false;
    
    if (isValidPoint(from) && isValidPoint(to))
      if (isEmpty(to)) {
        // Each branch accepts only a jump of exactly two along one axis over a peg; from (1,3) to
        // (3,3) clears the middle square (2,3).
        if      (to.x - from.x == 2 && from.y == to.y &&
                 isPeg(from.x + 1, from.y)) {
          setEmpty(from.x + 1, from.y);
          moved = true;
        } else if (from.x - to.x == 2 && from.y == to.y &&
                   isPeg(from.x - 1, from.y)) {
          setEmpty(from.x - 1, from.y);
          moved = true;
        } else if (to.y - from.y == 2 && from.x == to.x &&
                   isPeg(from.x, from.y + 1)) {
          setEmpty(from.x, from.y + 1);
          moved = true;
        } else if (from.y - to.y == 2 && from.x == to.x &&
                   isPeg(from.x, from.y - 1)) {
          setEmpty(from.x, from.y - 1);
          moved = true;
        }
        if (moved) {
          // from is pushed before to, so undoMove pops to first.
          undo.push(from);
          undo.push(to);
          setPeg(to);
          pegCount--;
        }
      }
    
    if (!moved) {
      // A rejected drop puts the peg back on its starting square.
      setPeg(from);
    }

    return moved;
  }

  boolean undoMove()
  {
    if (!undo.empty()) {
      Point to = undo.pop();
      Point from = undo.pop();
      // The direction comes from the pushed pair, and the jumped peg is restored halfway between
      // the two squares.
      if      (to.x - from.x == 2) {
        setPeg(from.x + 1, from.y);
      } else if (from.x - to.x == 2) {
        setPeg(from.x - 1, from.y);
      } else if (to.y - from.y == 2) {
        setPeg(from.x, from.y + 1);
      } else if (from.y - to.y == 2) {
        setPeg(from.x, from.y - 1);
      }
      setPeg(from);
      setEmpty(to);
      pegCount++;

      // True only while earlier moves remain, so false after the last undo means the board is back
      // at its start.
      if (!undo.empty()) {
        return true;
      }
    }
    return false;
  }
  
  void solve()
  {
    int start = Layout.solutionIndex[index];
    // Each move removes one peg, so n pegs need n - 1 moves to leave one; with 32 pegs the loop
    // runs 31 steps.
    int end = start + Layout.pegs[index] - 1;
    for (int step = start; step < end; step++) {
      autoMove(Layout.solutions[step][0],
               Layout.solutions[step][1],
               Layout.solutions[step][2]);
      bc.drawBoard(this, 0, 0);
      // No pause follows the final step.
      if (step != (end - 1)) {
        try {
          Thread.currentThread().sleep(700);
        } catch (InterruptedException e) {
        }
      }
    }
  }

  // dir: 1 = y - 2, 2 = x + 2, 3 = y + 2, 4 = x - 2
  void autoMove(byte x, byte y, byte dir)
  {
    // Unlike movePeg, this pushes nothing onto the undo stack and leaves pegCount unchanged.
    setEmpty(x, y);
    switch (dir) {
      case 1:
        setEmpty(x, y - 1);
        setPeg(x, y - 2);
        break;
      case 2:
        setEmpty(x + 1, y);
        setPeg(x + 2, y);
        break;
      case 3:
        setEmpty(x, y + 1);
        setPeg(x, y + 2);
        break;
      case 4:
        setEmpty(x - 1, y);
        setPeg(x - 2, y);
        break;
    }
  }
}
