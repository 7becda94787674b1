/*
 * Runs a peg solitaire applet: init loads three images, builds the board canvas and control panel,
 * then starts a game. Mouse handlers translate pixels to squares with Layout.pixelToSquare and
 * pass pick-up and drop to the current Board. Auto-solve runs Board.solve on a separate thread.
 * The gameOver flag and startPt, the square a drag began on, are shared by these handlers and
 * decide whether input is accepted.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.URL;

public
class Peggy11 extends Applet implements Runnable
{
  private
  boolean gameOver;            // is the game over?
  private
  String gameStatus;           // current game status
  private
  Point currPt;                // current peg position in square coordinate
  private
  Point startPt;               // square where the dragged peg was picked up
  private
  Board bd;
  private
  BoardCanvas bc;
  private
  ControlPanel cp;            
  private
  Image boardImage;            // the image object of the board image
  private
  Image pegUpImage;            // pegs
  private
  Image pegDownImage;          // shadows
  
  private
  String boardImageFile = "board.gif";
  private
  String pegUpImageFile = "peg_up.gif";
  private
  String pegDownImageFile = "peg_down.gif";
  
  private
  Thread solveThread;
  
  public
  void init()
  {
    MediaTracker tracker = new MediaTracker(this);
    URL codeBase = getCodeBase();

    boardImage = getImage(codeBase, boardImageFile);
    pegUpImage = getImage(codeBase, pegUpImageFile);
    pegDownImage = getImage(codeBase, pegDownImageFile);

    tracker.addImage(boardImage, 0);
    tracker.addImage(pegUpImage, 1);
    tracker.addImage(pegDownImage, 2);

    try {
      // Drawing starts only after all three images have loaded; an interruption is ignored.
      tracker.waitForAll();
    } catch (InterruptedException e) {}

    setBackground(Color.lightGray);
    bc = new BoardCanvas(boardImage, pegDownImage, pegUpImage, this);
    bc.resize(240, 240);
    cp = new ControlPanel(this);
    
    add(bc);
    add(cp);
    validate();
    newGame();
  }

  void newGame()
  {
    System.gc();
    gameOver = false;
    cp.setReverseEnable(true);
    cp.setUndoEnable(false);
    cp.setAutoSolveEnable(true);
    cp.setStatus(" ");
    // The control panel chooses between the reverse and normal board variants and picks the
    // pattern.
    if (cp.isReverse()) {
      bd = new ReverseBoard(cp.getPattern(), bc);
    } else {
      bd = new NormalBoard(cp.getPattern(), bc);
    }
    bc.drawBoard(bd, 0, 0);
    bc.requestFocus();
  }


  void restartGame()
  {
    // Any running solver is halted before the board is replaced.
    stop();
    newGame();
  }
    
  public
  void startSolveThread()
  {
    if (solveThread == null) {
      solveThread = new Thread(this);
      solveThread.start();
    }
  }

  public
  void stop()
  {
    if (solveThread != null) {
      // Clearing the reference lets startSolveThread create a new thread later.
      solveThread.stop();
      solveThread = null;
    }
  }

  public
  void run() // run solve() in a separated thread
  {
    // Setting gameOver makes the mouse handlers ignore input while the solver plays and
    // afterwards.
    gameOver = true;
    cp.setReverseEnable(true);
    cp.setUndoEnable(false);
    cp.setAutoSolveEnable(false);
    bd.solve();
    bc.drawBoard(bd, 0, 0);
    cp.setStatus("Done !");
  }

  void movePeg(int x, int y)
  {
    // Dragging redraws only after a successful pick-up has set startPt.
    if (!gameOver && startPt != null) {
      bc.drawBoard(bd, x, y);
    }
  }
  
  void selectPeg(int x, int y)
  {
    if (!gameOver) {
      currPt = Layout.pixelToSquare(x, y);
      if (bd.setStartPeg(currPt)) {
        // A copy is kept because currPt is reassigned on the drop.
        startPt = new Point(currPt.x, currPt.y);
        bc.drawBoard(bd, x, y);
      }
    }
  }

  void dropPeg(int x, int y)
  {
    if (!gameOver && startPt != null) {
      currPt = Layout.pixelToSquare(x, y);
      if (bd.movePeg(startPt, currPt)) {
        gameStatus = bd.getStatus();
        // After the first move, reverse is locked and undo becomes available.
        cp.setReverseEnable(false);
        cp.setUndoEnable(true);
        cp.setAutoSolveEnable(false);
        cp.setStatus(gameStatus);
        if (gameStatus != null) {
          gameOver = true;
        }
      }
      bc.drawBoard(bd, 0, 0);
      // Cleared after every drop, so the next drag needs a new pick-up.
      startPt = null;
    }
  }

  boolean undoMove()
  {
    boolean undoMove = bd.undoMove();
    // With a move taken back the game has not ended, so play goes on.
    gameOver = false;
    cp.setStatus(" ");
    bc.drawBoard(bd, 0, 0);
    bc.requestFocus();
    // Auto-solve returns only when no moves remain to undo.
    if (!undoMove) {
      cp.setAutoSolveEnable(true);
    }
    return undoMove;
  }
}
