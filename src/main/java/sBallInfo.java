/**
  A ball resting on a simulation board of Rocks.findBestMoveHard. The balls of one board are
  chained through nextBall.
**/
public class sBallInfo {

    public int location;
    public int ballColor;
    public int indexR;
    public int indexC;
    public int whereInGate;
    public boolean changing;
    /**
     * Links this ball to the next ball of its board, held as an int rather than a reference.
     */
    public int nextBall;
}
