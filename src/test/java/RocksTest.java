/*
 * Tests Rocks, a game whose state lives in static fields that each test reads and writes directly,
 * opening a fresh viewer before each test and closing it after. Setup stops the applet and waits
 * for the thread named Rockslide Game, so the tests can step the board with moveBalls themselves.
 * Only the restart test lets a game thread run again. The tests cover rocks falling through gates
 * and scoring, the computer's move at each skill level, and the winner check.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RocksTest
{
  AppletViewer viewer;

  // The game thread is stopped, so the test moves the rocks itself as the thread would.
  @Before
  public void open() throws Exception
  {
    viewer = AppletViewer.open("Rocks", 520, 400);
    viewer.applet.stop();
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().equals("Rockslide Game")) {
        // Waiting for the thread to end keeps its own moves from overlapping the moves the test
        // makes.
        t.join();
      }
    }
  }

  @After
  public void close()
  {
    Gui.close(viewer);
  }

  /**
   * Drops a rock into a lane and calls moveBalls until boardChanging clears, then returns what the
   * player scored. playerScored is zeroed first, so the result covers this drop alone.
   */
  static int drop(int lane)
  {
    Rocks.playerScored = 0;
    Rocks.addBall(lane);
    while (Rocks.boardChanging) {
      Rocks.moveBalls();
    }
    return Rocks.playerScored;
  }

  @Test
  public void rocksFallThroughTheGatesAndScoreForThePlayer()
  {
    assertEquals(Rocks.HUMAN, Rocks.whoseTurn);
    for (int r = 0; r < Rocks.numRows; r++) {
      for (int c = 0; c < Rocks.numCols; c++) {
        // Every gate starts leaning right, so the path of each rock below is known.
        Rocks.board[r][c][Rocks.GATEPOSITION] = Rocks.RIGHT;
      }
    }
    // the first rock passes every gate and flips the top one to the left
    assertEquals(1, drop(0));
    assertEquals(Rocks.LEFT, Rocks.board[0][1][Rocks.GATEPOSITION]);
    // the second rests in it
    assertEquals(0, drop(0));
    assertEquals(Rocks.TRUE, Rocks.board[0][1][Rocks.GATEHOLDS]);
    // the third flips it back and both fall
    assertEquals(2, drop(1));
    // The three drops scored 1 + 0 + 2.
    assertEquals(3, Rocks.humanScore);
    assertEquals("3", Rocks.humanScoreF.getText());
    assertEquals(0, Rocks.computerScore);
    assertEquals(-1, Rocks.ballsOnboard);
  }

  @Test
  public void aStoppedGameStartsAgainAndPlays() throws Exception
  {
    // the host starts the applet again, as a browser does when its page is shown again
    Gui.onEdt(() -> viewer.applet.start());
    RockCanvas canvas = Rocks.cnv1;
    // Clicks one pixel below the top offset, in the middle of the first lane.
    Gui.click(canvas, RockCanvas.topLeftOff + canvas.laneWidth / 2, RockCanvas.topLeftOff + 1);
    assertTrue(Rocks.boardChanging);
    Gui.waitFor("the rock to fall", () -> !Rocks.boardChanging);
  }

  @Test
  public void theComputerAnswersAtEachLevel() throws Exception
  {
    // Level 4 chosen after the board was set up at Level 3
    assertFalse(Rocks.level4MemSetup);
    // Counting down makes Level 4 the first choice, made while the board still has its Level 3
    // setup. Each chosen lane must lie in 0 to numCols - 2, and the rock is dropped before the
    // next level is tried.
    for (int level = 4; level >= 1; level--) {
      int index = level - 1;
      // chSkill is an AWT component, so the selection is made on the event dispatch thread.
      Gui.onEdt(() -> Rocks.chSkill.select(index));
      Rocks.whoseTurn = Rocks.COMPUTER;
      int lane = Rocks.findComputerMove();
      assertTrue("level " + level + " lane " + lane, lane >= 0 && lane <= Rocks.numCols - 2);
      drop(lane);
    }
  }

  @Test
  public void theWinningScoreWins()
  {
    // With both scores one short, nobody has won, and winner stays 0.
    Rocks.humanScore = Rocks.winningScore - 1;
    Rocks.computerScore = Rocks.winningScore - 1;
    assertFalse(Rocks.checkForWinner());
    assertEquals(0, Rocks.winner);

    Rocks.computerScore = Rocks.winningScore;
    assertTrue(Rocks.checkForWinner());
    assertEquals(Rocks.COMPUTER, Rocks.winner);
    assertEquals("I Win", Rocks.whoseTurnL.getText());

    Rocks.humanScore = Rocks.winningScore;
    // The computer's score is cleared so that only the human reaches winningScore.
    Rocks.computerScore = 0;
    assertTrue(Rocks.checkForWinner());
    assertEquals(Rocks.HUMAN, Rocks.winner);
    assertEquals("You Win", Rocks.whoseTurnL.getText());
  }
}
