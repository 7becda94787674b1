/**
  An entry of the doubly linked end node list of Rocks.findBestMoveHard, pointing at a tree node
  still to be expanded or kept as a finished line.
**/
public class endNode {

    /**
     * nextNode and prevNode link the list's entries to each other, held as ints rather than
     * references.
     */
    public int nextNode;
    public int prevNode;
    public int treeNodePtr;
}
