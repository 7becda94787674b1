/*
 * Turns presses, drags and releases on the canvas into selectPeg, movePeg and dropPeg calls on the
 * applet with the same pixel. The board is drawn into an off-screen image that paint copies.
 * drawBoard does all the drawing and then paints at once, while paint and update only copy the
 * last image. Since drawBoard and paint hold the canvas's lock, a copy is never made of a
 * half-drawn board.
 */
import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows the board with its pegs, and hands presses, drags and releases on to the applet.
 */
final
class BoardCanvas extends Canvas
{
  private Image boardImage;
  private Image pegDownImage;    // a peg's shadow
  private Image pegUpImage;
  private Peggy11 peggy;
  private Image offImage;        // the board as last drawn

  BoardCanvas(Image boardImage, Image pegDownImage, Image pegUpImage, Peggy11 peggy)
  {
    this.boardImage = boardImage;
    this.pegDownImage = pegDownImage;
    this.pegUpImage = pegUpImage;
    this.peggy = peggy;
  }

  public boolean mouseDown(Event evt, int x, int y)
  {
    peggy.selectPeg(x, y);
    return true;
  }

  public boolean mouseDrag(Event evt, int x, int y)
  {
    peggy.movePeg(x, y);
    return true;
  }

  public boolean mouseUp(Event evt, int x, int y)
  {
    peggy.dropPeg(x, y);
    return true;
  }

  /**
   * Draws the board and its pegs at once, without waiting for a paint. When x or y is not 0, the
   * lifted peg is drawn at that pixel above its shadow.
   */
  synchronized void drawBoard(Board bd, int x, int y)
  {
    // The image is made on the first draw, the size of the board picture, and reused after that.
    if (offImage == null) {
      offImage = createImage(boardImage.getWidth(this), boardImage.getHeight(this));
    }
    Graphics g = offImage.getGraphics();
    g.drawImage(boardImage, 0, 0, this);
    int w = pegUpImage.getWidth(this);
    int h = pegUpImage.getHeight(this);
    for (int sx = 0; sx < 7; sx++) {
      for (int sy = 0; sy < 7; sy++) {
        if (bd.isPeg(sx, sy)) {
          // Centres the peg in its square: a peg 30 pixels wide in square 3 is drawn from 3 * 34 +
          // (34 - 30) / 2 = 104.
          int px = sx * Layout.SQUARE + (Layout.SQUARE - w) / 2;
          int py = sy * Layout.SQUARE + (Layout.SQUARE - h) / 2;
          // The shadow goes first, 2 pixels down and right, so the peg covers all but its edge.
          g.drawImage(pegDownImage, px + 2, py + 2, this);
          g.drawImage(pegUpImage, px, py, this);
        }
      }
    }
    if (x != 0 || y != 0) {
      // The lifted peg is centred on the pointer, with its shadow 6 pixels off so it looks raised
      // above the board.
      g.drawImage(pegDownImage, x - w / 2 + 6, y - h / 2 + 6, this);
      g.drawImage(pegUpImage, x - w / 2, y - h / 2, this);
    }
    g.dispose();
    // getGraphics gives null while the canvas is not showing; the image then waits for the next
    // paint.
    g = getGraphics();
    if (g != null) {
      paint(g);
      g.dispose();
    }
  }

  public synchronized void paint(Graphics g)
  {
    if (offImage != null) {
      g.drawImage(offImage, 0, 0, this);
    }
  }

  public void update(Graphics g)
  {
    paint(g);
  }
}
