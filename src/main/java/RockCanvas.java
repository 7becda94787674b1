/*
 * Draws the Rocks game board and its balls on an AWT canvas, and turns clicks on the green start
 * strip into Rocks.addBall calls. All sizes follow from rowSize: colSize is two thirds of it, and
 * laneWidth, ballSize and startHeight are each half a column. initCanvas rescales these sizes to
 * Rocks.numRows and Rocks.numCols and then repaints. paint and update both build each frame in an
 * off-screen image sized by getSize, reading the board, gates and ball list from Rocks' static
 * fields, and copy the frame to the screen in one drawImage.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class RockCanvas extends Canvas {
  Graphics offGraphics = null;
  Dimension offDimension;
  Image offImage;
  int rowSize = 56;
  int colSize = 2 * rowSize / 3;

  int choiceRow, choiceCol;

  int laneWidth, ballSize, startHeight, bottomHeight;
  int boardWidth;
  int origBoardWidth;
  int boardHeight;

  Point pt;

  /**
   * Static, so all instances share it, and both the constructor and initCanvas set it to 2 pixels.
   */
  public static int topLeftOff; // offset of top, left border

  /**
   * getSize, getPreferredSize and getMinimumSize all return this fixed 300x400, so the off-screen
   * buffer takes that size whatever space the layout gives the canvas.
   */
  Dimension minSize;

  public Dimension getSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public synchronized Dimension getMinimumSize() {
    return minSize;
  }

  /**
   * With rowSize 56, colSize is 37 and laneWidth is 18, giving a 252-pixel boardWidth that
   * initCanvas keeps as its width limit.
   */
  public RockCanvas() {
    topLeftOff = 2;
    laneWidth = colSize / 2;
    ballSize = laneWidth;
    startHeight = laneWidth;
    bottomHeight = colSize;
    boardHeight = rowSize * 7;
    boardWidth = laneWidth * 14;
    origBoardWidth = boardWidth;
    minSize = new Dimension(300, 400);
  }

  public void initCanvas() {
    // rowCount + 1 for start row
    rowSize = 396 / (Rocks.numRows + 1);
    colSize = 2 * rowSize / 3;

    // Height is fitted first, and if the lanes then exceed the original width, colSize is cut and
    // rowSize regrown to keep the 3:2 ratio. For example, numCols 13 with colSize 44 needs 22 * 12
    // = 264 > 252, so colSize becomes 2 * (252 / 12) = 42 and rowSize becomes 63.
    if (origBoardWidth < (colSize / 2) * (Rocks.numCols - 1)) {
      colSize = 2 * (origBoardWidth / (Rocks.numCols - 1));
      rowSize = 3 * colSize / 2;
    }
    topLeftOff = 2;
    laneWidth = colSize / 2;
    ballSize = laneWidth;
    startHeight = laneWidth;
    bottomHeight = colSize;
    boardHeight = rowSize * (Rocks.numRows + 1);
    boardWidth = laneWidth * (Rocks.numCols - 1);
    repaint();
  }

  public boolean mouseDown(Event evt, int x, int y) {
    if (pt == null)
      pt = new Point(x, y);
    else {
      pt.x = x;
      pt.y = y;
    }
    // Integer division rounds toward zero, so clicks in the 2-pixel margin also map to row or lane
    // 0.
    int row = (pt.y - topLeftOff) / startHeight;
    int col = (pt.x - topLeftOff) / laneWidth;
    // Clicks are refused while it is the computer's turn or the board is changing. Only row 0 and
    // lanes 0 to numCols - 2, which make up the green strip, add a ball, and the method always
    // returns true.
    if (Rocks.whoseTurn != Rocks.COMPUTER && !Rocks.boardChanging) {
      if (row == 0 && col >= 0 && col < Rocks.numCols - 1) {
        Rocks.statusMsg.setText("");
        Rocks.addBall(col);
      } else {
        Rocks.statusMsg.setText("Add Rocks in Green Start Lanes.");
      }
    } else {
      Rocks.statusMsg.setText("Its not your Turn");
    }
    return true;
  }

  public void paint(Graphics g) {
    update(g);
  }

  public void update(Graphics g) {
    Dimension d = getSize();
    int i, j;
    int x, y, xp, xm, ybar, yc, yp;
    int dx, dy;

    // The buffer is rebuilt on the first call and again whenever the size changes.
    if (offGraphics == null || d.width != offDimension.width
        || d.height != offDimension.height) {
      offDimension = d;
      offImage = createImage(d.width, d.height);
      offGraphics = offImage.getGraphics();
    }
    offGraphics.setColor(getBackground());
    offGraphics.fillRect(0, 0, d.width - 1, d.height - 1);
    offGraphics.setColor(Color.black);
    offGraphics.drawRect(topLeftOff, topLeftOff, boardWidth,
        boardHeight);
    // All board drawing and the final copy to the screen happen only once Rocks.board exists.
    if (Rocks.board != null) {
      offGraphics.setColor(Color.green);
      offGraphics.fillRect(topLeftOff + 1, topLeftOff + 1,
          (Rocks.numCols - 1) * laneWidth, startHeight);
      offGraphics.setColor(Color.black);
      // Each of the numCols - 1 lanes gets one line on its left edge and one a pixel inside its
      // right edge.
      for (i = 0; i < Rocks.numCols - 1; i++) {
        offGraphics.drawLine(topLeftOff + (i) * laneWidth, topLeftOff,
            topLeftOff + i * laneWidth, topLeftOff + startHeight);
        offGraphics.drawLine(topLeftOff + (i + 1) * laneWidth - 1, topLeftOff,
            topLeftOff + (i + 1) * laneWidth - 1, topLeftOff+ startHeight);
      }
      for (i = 0; i < Rocks.numRows; i++) {
        for (j = 0; j < Rocks.numCols; j++) {
          if (Rocks.board[i][j][Rocks.GATETYPE] != Rocks.NOGATE) {
            offGraphics.setColor(Color.black);
            // A gate in column j spans lanes j - 1 and j and is centred on x. With laneWidth 22
            // and rowSize 66, the gate at row 0, column 1 gets xm 2, xp 45, x 23, y 24, yp 89,
            // ybar 45 and yc 67.
            xm = topLeftOff + (j - 1) * laneWidth; // left edge
            xp = topLeftOff + (j + 1) * laneWidth - 1; // right edge
            y = topLeftOff + startHeight + (i) * rowSize;
            yp = topLeftOff + startHeight + (i + 1) * rowSize - 1;
            x = xm + (xp - xm) / 2;
            ybar = y + (yp - y) / 3;
            yc = ybar + (yp - ybar) / 2;
            switch (Rocks.board[i][j][Rocks.GATETYPE]) {
              case Rocks.REGULAR: // two walls, pivot peg and red angled bar
                offGraphics.drawLine(xm, y, xm, yc);
                offGraphics.drawLine(xp, y, xp, yc);
                offGraphics.setColor(Color.black);
                offGraphics.fillRoundRect(x - 1, yc - 1, 2, 2, 2, 2);
                offGraphics.setColor(Color.red);
                // GATEPOSITION picks which side the bar rests on: LEFT is the left half, anything
                // else the right.
                if (Rocks.board[i][j][Rocks.GATEPOSITION] == Rocks.LEFT) {
                  offGraphics.drawLine(xm, ybar, x, ybar);
                  offGraphics.drawLine((xm + (x - xm) / 2), ybar, (x + (xp - x) / 2), yp);
                } else {
                  offGraphics.drawLine(x, ybar, xp, ybar);
                  offGraphics.drawLine((x + (xp - x) / 2), ybar, (xm + (x - xm) / 2), yp);
                }
                break;
              // Edge gates draw just two vertical lines: LEFTEDGE uses the centre and the right
              // wall, and RIGHTEDGE uses the left wall and the centre.
              case Rocks.LEFTEDGE:
                offGraphics.drawLine(x, y, x, yc); // draw peg
                offGraphics.drawLine(xp, y, xp, yc); // draw top, right
                break;
              case Rocks.RIGHTEDGE:
                offGraphics.drawLine(xm, y, xm, yc); // draw top, left
                offGraphics.drawLine(x, y, x, yc); // draw peg
                break;
            }// switch
          }
        } // j for loop
      } // i for loop
      if (Rocks.ballsOnboard != -1) {
        // Balls form a linked list: ballsOnboard is the head, NEXTBALL holds the next index, and
        // -1 ends it.
        for (i = Rocks.ballsOnboard; i != -1; i = Rocks.balls[i][Rocks.NEXTBALL]) {
          if (Rocks.balls[i][Rocks.BALLCOLOR] == Rocks.RED)
            offGraphics.setColor(Color.red);
          else
            offGraphics.setColor(Color.blue);
          // offset of the ball within its animation stride
          j = Rocks.balls[i][Rocks.SUBINDEX] % Rocks.MAXSUB;
          // Both offsets grow by a third of a lane per sub-step, so laneWidth 21 at sub-step 2
          // gives 14 pixels.
          dx = laneWidth * j / 3;
          dy = laneWidth * j / 3;
          switch (Rocks.balls[i][Rocks.LOCATION]) {
            case Rocks.INSTART: // in the start lanes
              xp = topLeftOff + laneWidth * Rocks.balls[i][Rocks.INDEXC];
              yp = topLeftOff;
              // WHEREINGATE of 0 keeps the ball in its lane, while 1 and 2 offset it by up to
              // half a lane right or left.
              switch (Rocks.balls[i][Rocks.WHEREINGATE]) {
                case 0:
                  yp -= dy;
                  break;
                case 1:
                  // The half-lane sideways offset shrinks by about laneWidth / 6 per sub-step,
                  // while yp starts laneWidth / 6 below the top and rises by dy / 2.
                  xp = xp + laneWidth / 2 - dx / 2;
                  yp = yp + laneWidth / 6 - dy / 2;
                  break;
                case 2:
                  xp = xp - laneWidth / 2 + dx / 2;
                  yp = yp + laneWidth / 6 - dy / 2;
                  break;
              }
              offGraphics.fillRoundRect(xp, yp, ballSize, ballSize, ballSize,
                  ballSize);
              break;
            case Rocks.INGATE: // among the rows
              // WHEREINGATE positions 4 to 7 lie in the piece's right-hand lane and 0 to 3 in
              // the left. 3 and 7 are the sideways crossings, and the others step
              // laneWidth*(pos%4) down row INDEXR.
              j = Rocks.balls[i][Rocks.INDEXC] - 1;
              if (Rocks.balls[i][Rocks.WHEREINGATE] > 3)
                j++;
              if (Rocks.balls[i][Rocks.WHEREINGATE] != 3
                  && Rocks.balls[i][Rocks.WHEREINGATE] != 7) {
                xp = topLeftOff + laneWidth * j;
                yp = topLeftOff
                    + startHeight + rowSize * Rocks.balls[i][Rocks.INDEXR]
                        + laneWidth * (Rocks.balls[i][Rocks.WHEREINGATE] % 4) - dy;
              } else {
                // Crossings sit two laneWidths into the row and start half a lane outside lane j,
                // to the left for 3 and to the right for 7. They then close that gap by dx / 2
                // while rising by dy / 2.
                xp = topLeftOff + laneWidth * j;
                if (Rocks.balls[i][Rocks.WHEREINGATE] == 3)
                  xp = xp - laneWidth / 2 + dx / 2;
                else
                  xp = xp + laneWidth / 2 - dx / 2;
                yp = topLeftOff + startHeight + rowSize * Rocks.balls[i][Rocks.INDEXR] + 2
                    * laneWidth - dy / 2;
              }
              offGraphics.fillRoundRect(xp, yp, ballSize, ballSize, ballSize,
                  ballSize);
              break;
            case Rocks.INBOTTOM: // below the last row
              xm = topLeftOff + laneWidth * Rocks.balls[i][Rocks.INDEXC];
              // WHEREINGATE counts laneWidth steps below the last row.
              y = topLeftOff + startHeight + rowSize * Rocks.numRows
                  + Rocks.balls[i][Rocks.WHEREINGATE] * laneWidth - dy;
              offGraphics.fillRoundRect(xm, y, ballSize, ballSize, ballSize, ballSize);
              break;
          }// ball bounce pattern switch
        } // ball parse loop
      }
      // Because update does not clear the screen and the whole frame arrives in this single copy,
      // the visible canvas changes only once per frame.
      g.drawImage(offImage, 0, 0, this);
    }
  }// update
}// class
