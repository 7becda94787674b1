/*
 * Tests the Mahjong applet and its PuzzleClass board of 4 layers of 12 by 8 squares, indexed
 * valarr[layer][x][y], with 0 for no tile. Tiles are picked either by PuzzleClass.setActive with a
 * pixel or by a press dispatched to the canvas m.puz, both aimed 15 pixels into the tile's drawn
 * place. The tests make pairs by copying value and colour between squares, then check which pairs
 * are taken, the tiles counter and the win.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.Test;

public class MahjongTest
{
  // {layer, x, y} of three ends of layer 0 rows, free while they stand
  static final int[] TOP_LEFT = {0, 0, 0}, TOP_RIGHT = {0, 11, 0}, BOTTOM_RIGHT = {0, 11, 7};

  // a click in the middle of a tile, at its place on the board
  static void click(PuzzleClass p, int[] t)
  {
    p.setActive(p.getScreenx(t[0], t[1], t[2]) + 15, p.getScreeny(t[0], t[1], t[2]) + 15);
  }

  // a click in the middle of a tile on the canvas, as the user makes it
  static void click(Mahjong m, int[] t) throws Exception
  {
    Gui.mouse(m.puz, MouseEvent.MOUSE_PRESSED, m.puzzle.getScreenx(t[0], t[1], t[2]) + 15,
              m.puzzle.getScreeny(t[0], t[1], t[2]) + 15);
  }

  @Test
  public void aFreePairGoesNewGameDealsAfreshAndTheLastPairWins() throws Exception
  {
    AppletViewer viewer = AppletViewer.open("Mahjong", 450, 330);
    Mahjong m = (Mahjong) viewer.applet;
    Gui.waitFor("the deal", () -> m.tiles.getText().equals("Tiles Left: 144"));
    // the tiles are drawn with their backs, not as bare numbers on the green
    assertTrue(((BufferedImage) m.offscreenImg).getRGB(31, 31) != Color.green.getRGB());
    // the game loop has run long enough to be compiled
    Thread.sleep(1000);
    int[][] pair = { TOP_LEFT, TOP_RIGHT };
    // Copying value and colour makes the two row ends an equal free pair; this is done on the
    // event thread, as a click would be.
    Gui.onEdt(() -> {
      m.puzzle.valarr[0][11][0] = m.puzzle.valarr[0][0][0];
      m.puzzle.colarr[0][11][0] = m.puzzle.colarr[0][0][0];
    });
    // Column 5 of layer 0 as dealt, kept to tell a new deal from this one.
    byte[] deal = m.puzzle.valarr[0][5].clone();
    for (int[] t : pair) {
      click(m, t);
    }
    for (int[] t : pair) {
      assertEquals(0, m.puzzle.getVal(t[0], t[1], t[2]));
    }
    assertEquals("Tiles Left: 142", m.tiles.getText());

    Gui.onEdt(() -> m.action(new Event(m.restart, Event.ACTION_EVENT, "New Game"), "New Game"));
    Gui.waitFor("a new deal", () -> m.tiles.getText().equals("Tiles Left: 144"));
    assertFalse(Arrays.equals(deal, m.puzzle.valarr[0][5]));

    // Clears all four layers except two equal tiles at opposite corners and sets numtiles to 2, so
    // taking them ends the game.
    Gui.onEdt(() -> {
      for (int l = 0; l < 4; l++) {
        for (int x = 0; x < 12; x++) {
          for (int y = 0; y < 8; y++) {
            m.puzzle.valarr[l][x][y] = 0;
          }
        }
      }
      m.puzzle.valarr[0][0][0] = m.puzzle.valarr[0][11][7] = 5;
      m.puzzle.colarr[0][11][7] = m.puzzle.colarr[0][0][0];
      m.puzzle.numtiles = 2;
    });
    click(m, TOP_LEFT);
    click(m, BOTTOM_RIGHT);
    assertEquals("Tiles Left: 0", m.tiles.getText());
    Gui.waitFor("the win", () -> m.won);
    Gui.close(viewer);
  }

  @Test
  public void theDealFillsTheFourLayersWithEachTileFourTimes()
  {
    PuzzleClass p = new PuzzleClass();
    p.setupNew();
    int[][] count = new int[4][10];
    int[] perLayer = new int[4];
    for (int l = 0; l < 4; l++) {
      for (int x = 0; x < 12; x++) {
        for (int y = 0; y < 8; y++) {
          // Layer 0 fills the 12 by 8 grid except columns 0, 1, 10 and 11 of rows 1 and 6, giving
          // 96 - 8 = 88. Layer l sits on columns 2 + l to 9 - l and rows l to 7 - l, giving 6 by 6
          // = 36, 4 by 4 = 16 and 2 by 2 = 4, for 144 in all.
          boolean inShape = l == 0 ? (y != 1 && y != 6) || (x >= 2 && x < 10)
                          : x >= 2 + l && x < 10 - l && y >= l && y < 8 - l;
          assertEquals("layer " + l + " (" + x + ", " + y + ")", inShape, p.getVal(l, x, y) > 0);
          if (inShape) {
            count[p.getCol(l, x, y)][p.getVal(l, x, y)]++;
            perLayer[l]++;
          }
        }
      }
    }
    assertEquals(88, perLayer[0]);
    assertEquals(36, perLayer[1]);
    assertEquals(16, perLayer[2]);
    assertEquals(4, perLayer[3]);
    // The 144 tiles are 4 suits times 9 values, each dealt 4 times.
    for (int suit = 0; suit < 4; suit++) {
      for (int value = 1; value <= 9; value++) {
        assertEquals(4, count[suit][value]);
      }
    }
    assertEquals(144, p.getTiles());
  }

  // (0, 0, 0) ends its row; made equal to it are (0, 1, 0), beside it with both sides taken,
  // and (0, 3, 1), under layer 1
  static PuzzleClass board()
  {
    PuzzleClass p = new PuzzleClass();
    p.setupNew();
    p.valarr[0][1][0] = p.valarr[0][3][1] = p.valarr[0][0][0];
    p.colarr[0][1][0] = p.colarr[0][3][1] = p.colarr[0][0][0];
    return p;
  }

  @Test
  public void onlyAFreeEqualPairIsTaken()
  {
    int[] free = {0, 0, 0};

    PuzzleClass p = board();
    // (0, 1, 0) has tiles on both sides, so the pair is refused: getSound gives 2, nothing stays
    // selected and the tile remains.
    click(p, new int[] {0, 1, 0});
    click(p, free);
    assertEquals(2, p.getSound());
    assertFalse(p.isActive());
    assertTrue(p.getVal(0, 1, 0) > 0);
    assertEquals(144, p.getTiles());

    // the strip of (0, 3, 1) left of the tile above it
    p.setActive(p.getScreenx(0, 3, 1) + 1, p.getScreeny(0, 3, 1) + 15);
    // The tile can be selected there, but it lies under layer 1, so the pair is refused the same
    // way.
    assertTrue(p.isActive());
    click(p, free);
    assertEquals(2, p.getSound());
    assertTrue(p.getVal(0, 3, 1) > 0);
    assertEquals(144, p.getTiles());

    // a free pair that differs
    p.valarr[0][11][0] = (byte) (p.getVal(0, 0, 0) % 9 + 1);
    // v % 9 + 1 is always another value from 1 to 9: 4 gives 5 and 9 gives 1.
    click(p, free);
    click(p, new int[] {0, 11, 0});
    assertEquals(2, p.getSound());
    assertFalse(p.isActive());
    assertEquals(144, p.getTiles());

    // the active tile clicked again is let go, with no sound
    click(p, free);
    assertTrue(p.isActive());
    click(p, free);
    assertFalse(p.isActive());
    assertEquals(0, p.getSound());
  }
}
