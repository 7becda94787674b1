/*
 * Drives the Puzzle applet through its viewer with real mouse clicks and checks the tile array
 * puzzle_pos, where cells run row by row over a 4 by 4 grid and -1 marks the blank. The first test
 * scrambles the board, slides one tile, clicks a tile that cannot move and finishes a nearly
 * solved board. The second test builds Puzzle with no window and checks getBlankButton,
 * neighbour_list and validButtonPressed against grid adjacency for every blank position.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.Test;

public class PuzzleTest
{
  /**
   * Cell i holds tile i, and the last cell holds the blank.
   */
  static final int[] SOLVED = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, -1 };

  // the middle of the tile in a cell
  static void clickCell(Puzzle p, int cell) throws Exception
  {
    // Cells are 30 pixels square from an offset of 20, so cell 6 (row 1, column 2) is clicked at
    // (20 + 60 + 15, 20 + 30 + 15) = (95, 65).
    Gui.click(p, 20 + 30 * (cell % 4) + 15, 20 + 30 * (cell / 4) + 15);
  }

  // Tiles take their images from puzzle_pos on each paint; clicks hit only loaded images.
  static void waitForTiles(Puzzle p) throws Exception
  {
    p.repaint();
    Gui.waitFor("tiles drawn", () -> {
      for (int i = 0; i < 16; i++) {
        // A cell is ready only when it has an image exactly when it holds a tile, and that image
        // already reports a positive width; getWidth gives -1 while loading.
        if ((p.puzzle_pos[i] == -1) != (p.btn_puzzle[i].getImage() == null)
            || (p.puzzle_pos[i] != -1 && p.btn_puzzle[i].getImage().getWidth(p) <= 0)) {
          return false;
        }
      }
      return true;
    });
  }

  @Test
  public void scrambleSlideRefuseAndSolve() throws Exception
  {
    AppletViewer viewer = AppletViewer.open("Puzzle", 265, 200);
    Puzzle p = (Puzzle) viewer.applet;

    // before the first scramble the tile beside the blank stays put
    clickCell(p, 14);
    assertArrayEquals(SOLVED, p.puzzle_pos);

    // This click is taken as the scramble; the sorted copy below shows that it only reordered the
    // fifteen tiles and the blank.
    Gui.click(p, 200, 35);
    assertFalse(Arrays.equals(SOLVED, p.puzzle_pos));
    int[] tiles = p.puzzle_pos.clone();
    Arrays.sort(tiles);
    assertArrayEquals(new int[] { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, tiles);
    waitForTiles(p);

    int blank = p.getBlankButton();
    int beside = p.neighbour_list[blank][0];
    int tile = p.puzzle_pos[beside];
    clickCell(p, beside);
    assertEquals(tile, p.puzzle_pos[blank]);
    assertEquals(-1, p.puzzle_pos[beside]);

    // The blank now sits at beside, and the far corner is at least two rows from it, so this click
    // must change nothing.
    int far = beside < 8 ? 15 : 0;
    int[] before = p.puzzle_pos.clone();
    clickCell(p, far);
    assertArrayEquals(before, p.puzzle_pos);

    // one slide from the end: it solves the puzzle and play stops until the next scramble
    p.puzzle_pos = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, -1, 14 };
    waitForTiles(p);
    clickCell(p, 15);
    assertArrayEquals(SOLVED, p.puzzle_pos);
    assertFalse(p.status_scramble);
    waitForTiles(p);
    clickCell(p, 14);
    assertArrayEquals(SOLVED, p.puzzle_pos);
    Gui.close(viewer);
  }

  @Test
  public void validButtonPressedTakesTheGridNeighboursOfTheBlank()
  {
    Puzzle p = new Puzzle();
    for (int blank = 0; blank < 16; blank++) {
      Arrays.fill(p.puzzle_pos, 0);
      p.puzzle_pos[blank] = -1;
      assertEquals(blank, p.getBlankButton());
      for (int button = 0; button < 16; button++) {
        // A Manhattan distance of 1 means directly above, below, left or right; cells 3 and 4
        // differ by one in index but lie two apart here.
        boolean beside = Math.abs(blank / 4 - button / 4) + Math.abs(blank % 4 - button % 4) == 1;
        boolean listed = false;
        for (int n : p.neighbour_list[blank]) {
          listed |= n == button;
        }
        assertEquals("blank " + blank + ", button " + button, beside, listed);
        assertEquals("blank " + blank + ", button " + button, beside, p.validButtonPressed(button));
      }
    }
    // no blank at all reads as cell 0
    Arrays.fill(p.puzzle_pos, 3);
    assertEquals(0, p.getBlankButton());
  }
}
