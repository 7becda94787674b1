/**
  One node of the Level 4 search tree in Rocks.findBestMoveHard: a line of moves played on
  from a simulation board. Free nodes are chained through nextNode.
**/
public class treeNode {

    /**
     * The simulation board this line plays on, held as an int like the other links.
     */
    public int sBoardPtr;
    public int firstMove;
    public int laneNumber;
    public int accScore;
    public int whoseTurn;
    public boolean done;
    public int numMoves;

    // One entry per move of the line; each level of a line takes a node from the pool, so no
    // line is deeper than the pool is large.
    public int[] step=new int[Rocks.MAXTREENODES];
    /**
     * Sized like step, so a move of the line and its score share one index.
     */
    public int[] score=new int[Rocks.MAXTREENODES];

    public int nextNode;
}
