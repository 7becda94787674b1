import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

//
//  Rockslide
//
//  Combinatoric Games Applet. This program is designed to work
//  with the applet viewer. Not all constructs supported by
//  all browsers.
//



public class Rocks extends Applet implements Runnable
{


    // Many of these variables are declared as "static" so that
    // they can be referenced by class methods without instantiating
    // an object of this class. 


    // Screen numbers. MSG stands for the message panels beside the board. MAX is the largest
    // number of rows or columns the board can hold.
    static final int MAXSCREENX=300;
    static final int MAXSCREENY=400;
    static final int MSGWIDTH=220;
    static final int MSGHEIGHT=30;
    static final int MAXROWS=6;
    static final int MAXCOLS=15;

    // Number of rows and columns on the board.
    public static int numRows;
    public static int numCols;

    static final int FALSE=0;
    static final int TRUE=1;
   

    /*
      An array called board is used with THREE dimensions [R][C][A] where: R=number of Rows
      C=number of columns, A=array holding information for that row & column. The array which holds
      the information is structured as follows:

      [R][C][0]=What kind of gate is there. Regular gates are used in the middle of the board.
      Edge or side gates are used on the left or right of the board in odd rows.
 
      [R][C][1]=What position the gate is in, left or right.
 
      [R][C][2]=does this gate have a ball resting in it.
 
      [R][C][3]=if this gate does have a ball, which one is it in the balls structure.

      [R][C][4]=if a ball is in the process of moving through the gate
      put the ball's index into this parameter. This is needed to know
      whether a ball is still passing through the gate below before
      another ball may move down into it.

      There are 5 crucial board pieces of information needed to
      make up a board state.

      They are:  1)array of gates,
                 2)array of gate settings
                 3)array of what balls are loose in the board
                 4)the bottom of the board
                 5)the number of loose balls
    */

    static final int GATETYPE=0;
    static final int GATEPOSITION=1;
    static final int GATEHOLDS=2;
    static final int GATEBALLNUM=3;
    static final int GATEDOESHOLD=4;
    static final int BOARDINFOCOLS = 5;

    static final int NOGATE=0;
    static final int REGULAR=1;
    static final int LEFTEDGE=2;
    static final int RIGHTEDGE=3;

    public static int[][][] board;

    public static int[][][] tboard;

    static final int LEFT=0;
    static final int RIGHT=1;

    /*
      An array called balls is used to hold onto where balls are in the board.
      This array has two dimensions: MAXBALLS and index.

      [][0]Where is the ball (start, gate, bottom)?
      [][1]What color is the ball?
      [][2]What row is the ball moving out of gate on/in?
      [][3]What column is the ball moving through gate on/in?

      [][4]A counter saying how many cycles the ball still needs
            to rest before it moves again.
    
      [][5]Where did the ball come from in the gate?

      [][6]Finished moving or not. TRUE = will be examined, FALSE==done moving

      [][7]Previous ball pointer of the linked list.
      [][8]Next ball pointer of the linked list.
    */

    static final int NOBALL=0;
    static final int BALL=1;

    // number of balls
    static final int MAXBALLS=100;

    public static int [][] balls;

    public static int [][] tballs;

    public static int firstFreeBall;
    public static int tfirstFreeBall;

    static final int LOCATION=0;
    static final int BALLCOLOR=1;
    static final int INDEXR=2;
    static final int INDEXC=3;
    static final int SUBINDEX=4;
    static final int WHEREINGATE=5;   
    static final int CHANGING=6
;
    static final int PREVBALL=7;
    static final int NEXTBALL=8;

    // What sub index in the motion does a ball make
    static final int MAXSUB=3;

    // ball colors
    static final int GREEN=1;
    static final int BLUE=2;
    static final int RED=3;

 
    // types of location for balls
    static final int INBANK=0;
    static final int INSTART=1;
    static final int INGATE=2;
    static final int INBOTTOM=3;



    // minimum score the computer will try to get to repeat a turn.
    static final int MINREPEATSCORE=2;

    // number of balls currently onboard
    public static int ballsOnboard;
    public static int tballsOnboard;

    // information about who is playing.
    public static int whoseTurn;
    public static int winner;
    public static int turnCount;


    //counter of how many balls bottomed during a turn.
    public static int playerScored;

    // this is set true when any balls are currently moving in the gates.
    public static boolean boardChanging;
    public static boolean tboardChanging;

    // is there anything in the bottom of the table that needs to be bottomed out??
    public static boolean bottomChanging;

    public static final int HUMAN=1;
    public static final int COMPUTER=2;

    /*
      This stores a list of the balls that have to move this cycle. Adding a ball
      to the list sets the balls structure's CHANGING variable. Balls in the list move
      one subIndex each cycle. When a subIndex = 0 then it
      is time to let this ball affect the board. Each gate contains the index of the ball
      moving through it that affects that gate.
    */
    public static int[] eventList;

    // What's at the top of the event list?
    public static int eventListTop;

    // what's the maximum number of events?
    public static final int MAXEVENTS=45;

    /*
      Box at the bottom of the game board is used to store neatly the balls that come out
      of the bottom.

      [][][0]This stores information about whether there is something in this particular
      place in the bottom.

      [][][1]This stores the real index of the ball currently in this place.
    */

    static final int BALLNUM=0;

    public static int[][][] bottom;
    public static int[][][] tbottom;

    //
    // Parameters controlling animation and graphics.
    //

    public static RockCanvas cnv1;

    public static Label whoseTurnL;
    public static int humanScore, computerScore, winningScore;

    public static TextField humanScoreF, computerScoreF;
    public static TextField statusMsg;

    public static Checkbox cbHumanFirst;
    public static Button newGameButton;
    public static Choice chSkill, chRows, chCols, chWinningScore;

    private Thread updateThread=null;



    Panel p1, p2, p3, p4, p5, p6, p7,p8,p9,p10;

    // used to keep track of what is allocated memory and
    // what isn't if skill level changes.
    public static boolean level4MemSetup=false;

    // largest number of simulation boards to allow for.
    public final static int MAXSBOARDS=1000;
    public final static int MAXENDNODES=1000;
    public final static int MAXTREENODES=1000;
    public final static int MAXSBALLLIST=5000;
    public static int [][][][]sboard;
    public static treeNode[] treeNodes;
    public static endNode[] endNodes;

    public static sBallInfo[] sBallList;
    public static int[] sBalls;

    public static int [][] sBoardRef;

    // used for referencing into the sBoardRef array.
    public static final int COUNT=0;
    public static final int NEXTBOARD=1;

    // some pointers into these lists
    public static int firstFreeSBall;
    public static int firstFreeSBoard;
    public static int firstFreeTreeNode;
    public static int endNodeStart;
    public static int endNodeEnd;
    public static int firstFreeEndNode;

    public static int maxTreeNodes;
    public static int maxTreeNodesT;



public void init() {

	setLayout(null);

	// The applet is the 300 by 400 board plus a 220-wide message column to its right.
	resize(MAXSCREENX+MSGWIDTH,MAXSCREENY);
	addNotify();

	// Set the number of rows and columns on the board.
	numRows=6;
	numCols=15;

	//
	// Draw the game board.
	//

	cnv1 = new RockCanvas();
	add(cnv1);
	cnv1.reshape(0,0,MAXSCREENX,MAXSCREENY);

	
	// Create the TextFields for Scores, and stats.
	humanScore=0; 
	computerScore=0;

	// currentLine is the x position just right of the canvas, and leftMargin is the y position of
	// the first panel. Each panel sits MSGHEIGHT lower, with slot 4 left empty.
	int currentLine=MAXSCREENX;
	int leftMargin=RockCanvas.topLeftOff;

	p1 = new Panel();
	computerScoreF = new TextField(4);
	p1.add(new Label("   My Score: "));
	p1.add(computerScoreF);
	p1.reshape(currentLine,leftMargin,MSGWIDTH,MSGHEIGHT);
	computerScoreF.setText(""+computerScore);
	add(p1);

	p2 = new Panel();
	humanScoreF = new TextField(4);
	p2.add(new Label("Your Score: "));
	p2.add(humanScoreF);
	p2.reshape(currentLine,leftMargin+MSGHEIGHT,MSGWIDTH,MSGHEIGHT);
	humanScoreF.setText(""+humanScore);
	add(p2);

	p3 = new Panel();
	whoseTurnL = new Label("Your Turn");
	whoseTurnL.setAlignment(Label.CENTER);
	whoseTurnL.setFont(new Font("SansSerif", Font.BOLD, 14));
	p3.add(whoseTurnL);
	p3.reshape(currentLine,leftMargin+(2*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
	add(p3);

	p4 = new Panel();
	statusMsg = new TextField(25);
	p4.add(statusMsg);
	p4.reshape(currentLine,leftMargin+(3*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
	add(p4);

	
	p5 = new Panel();
	cbHumanFirst = new Checkbox("You move First");
	cbHumanFirst.setState(true);
	p5.add(cbHumanFirst);
	p5.reshape(currentLine,leftMargin+(5*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
	add(p5);

	p6 = new Panel();
	chSkill = new Choice();
	p6.add(new Label("My Search: "));
	chSkill.addItem("Level 1");
	chSkill.addItem("Level 2");
	chSkill.addItem("Level 3");
	chSkill.addItem("Level 4");
	p6.add(chSkill);
	// Defaults are Level 3, 4 rows, 6 columns (7 board columns) and a winning score of 25.
	chSkill.select(2);
	p6.reshape(currentLine,leftMargin+(6*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
	add(p6);

    p7 = new Panel();
	chRows = new Choice();
    chRows.addItem("2 Rows");
	chRows.addItem("4 Rows");
    chRows.addItem("6 Rows");
	p7.add(chRows);
    chRows.select(1);
	p7.reshape(currentLine,leftMargin+(7*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
    add(p7);

    p8 = new Panel();
	chCols = new Choice();
	chCols.addItem("4 Columns");
    chCols.addItem("6 Columns");
    chCols.addItem("8 Columns");
	chCols.addItem("10 Columns");
    chCols.addItem("12 Columns");
    chCols.addItem("14 Columns");
	p8.add(chCols);
    chCols.select(1);
	p8.reshape(currentLine,leftMargin+(8*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
    add(p8);

    p9 = new Panel();
	chWinningScore = new Choice();
	p9.add(new Label("Winning Score: "));
	chWinningScore.addItem("10");
    chWinningScore.addItem("25");
    chWinningScore.addItem("50");
	chWinningScore.addItem("75");
    chWinningScore.addItem("100");
	p9.add(chWinningScore);
    chWinningScore.select(1);
	p9.reshape(currentLine,leftMargin+(9*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
    add(p9);


    p10 = new Panel();
	newGameButton = new Button("New Game");
	p10.add(newGameButton);
	p10.reshape(currentLine,leftMargin+(10*MSGHEIGHT),MSGWIDTH,MSGHEIGHT);
    add(p10);


	setupMem();

	// Draw the whole thing.
	initBoard();
	cnv1.repaint();

	if (updateThread == null) {
	    updateThread = new Thread(this, "Rockslide Game");
	    // 'this' equals the applet.
	}
	// start the new thread.
	updateThread.start();
}


public void start() {
   if (updateThread == null) {
   	updateThread = new Thread(this, "Rockslide Game");
   	updateThread.start();
   }
}

public void destroy() {

}

// stop the new thread again.
public void stop() {
	// Clearing the field ends the loop in run, which keeps going only while updateThread is the
	// thread running it.
	updateThread = null;
}


public synchronized boolean action(Event evt, Object what) {

    Object target = evt.target;

    // stop the new thread.
    updateThread.suspend();

    if(target==newGameButton) {

    	// User presses the new game button.
        initBoard();
        cnv1.repaint();

    }else if(target==cbHumanFirst) {

    	// Only restart when nothing has been scored and the computer is to move first.
    	if(humanScore!=0 || computerScore!=0 || cbHumanFirst.getState()) {
    	
    	} else {

            // computer goes first.
            initBoard();

        }
         
    }

    // restart the thread.
    updateThread.resume();
    return true;

  
}


// simple string to int function
public static int strVal(String str) {

  	// return value
	int intValue;

	try{
		// Text that is not a whole number gives 0.
		intValue = Integer.parseInt(str);
	}catch (NumberFormatException e) {
		intValue=0;
	}
        return(intValue);

    }


// handle messages. simply allows you to stop the windows viewer from running.
public boolean handleEvent(Event evt) {
   if(evt.id==Event.WINDOW_DESTROY) {
	   System.exit(0);
   }
   return super.handleEvent(evt);
}

/**
  Setup the memory for board, balls. No-level 4 data structures.
**/
public static void setupMem() {


    // Since i cant set dynamic bounds for arrays set them to a kind of max number
    board = new int[MAXROWS][MAXCOLS][BOARDINFOCOLS];
    
    tboard = new int[MAXROWS][MAXCOLS][BOARDINFOCOLS];

    balls = new int[MAXBALLS][9];

    tballs = new int[MAXBALLS][9];

    bottom = new int[MAXROWS][MAXCOLS][2];

    tbottom = new int[MAXROWS][MAXCOLS][2];

    eventList = new int[MAXEVENTS];
    eventListTop = 0;

    // Setup the level 4 stuff if nessecary
    if(SkillLevel()==4) {
	setupLevel4Mem();
	level4MemSetup=true;
    } else {
	level4MemSetup=false;
    }

    // Only rows 0 and 1 of the bottom box are used; -1 marks a place with no ball.
    for(int c=0; c<MAXCOLS; c++) {
    bottom[0][c][0]=0;
    bottom[1][c][0]=0;
    bottom[0][c][1]=-1;
    bottom[1][c][1]=-1;

    tbottom[0][c][0]=0;
    tbottom[1][c][0]=0;
    tbottom[0][c][1]=-1;
    tbottom[1][c][1]=-1;
    }
 }


/**
  Setup the memory specifically needed by level 4 of the computer player.
**/
public static void setupLevel4Mem() {
    
    sboard = new int[MAXSBOARDS][MAXROWS][MAXCOLS][BOARDINFOCOLS];
    treeNodes = new treeNode[MAXTREENODES];
    for(int i=0; i<MAXTREENODES; i++) {
	treeNodes[i] = new treeNode();
    }
    endNodes = new endNode[MAXENDNODES];
    for(int i=0; i<MAXENDNODES; i++) {
	endNodes[i] = new endNode();
    }
    sBallList = new sBallInfo[MAXSBALLLIST];
    for(int i=0; i<MAXSBALLLIST; i++) {
	sBallList[i] = new sBallInfo();
    }
    sBalls = new int[MAXSBOARDS];
    sBoardRef = new int[MAXSBOARDS][2];

}

/**
  Resets the board for a new game. The number of rows and columns are read
  from the row and column choices.
**/
public static void initBoard() {

    // Set the number of rows and columns on the board.
    numRows=getNumRows();
    numCols=getNumCols();

    // Setup the canvas information.
    cnv1.initCanvas();

    // Reset the tree node counters.
    maxTreeNodes=0;
    maxTreeNodesT=0;

    // Who won?
    winner=0;
 
    // Count 1 for 1 score, counts more than once for repeats
    playerScored=0;

  
    // Pick who starts first
    if(cbHumanFirst.getState()==true) {
	// whoseTurn is set to the opposite player because toggleTurnMsg below flips it. With the box
	// checked, the human moves first.
	whoseTurn=COMPUTER;
    } else {
	whoseTurn=HUMAN;
    }
    toggleTurnMsg();

    // Set up the balls list to the free floating linked list.
    for(int i=0; i<MAXBALLS; i++) {
	balls[i][PREVBALL]=i-1;
	balls[i][NEXTBALL]=i+1;
    }
    // End the list.
    balls[MAXBALLS-1][NEXTBALL]=-1;

    // First free ball is beginning of list.
    firstFreeBall=0;
    // No balls on board yet.
    ballsOnboard=-1;

    // Set up humanScore and computerScore. Score 0 for both. Update
    // display fields.
    humanScore=0;
    computerScore=0;
    computerScoreF.setText(""+computerScore);
    humanScoreF.setText(""+humanScore);


    //
    //initialize board and board data structures!!
    //

    // loop through the columns and rows and set them up like it is at the beginning
    // of the game.
    for (int r=0; r<numRows; r++) {
	for(int c=0; c<numCols; c++) {

	    board[r][c][GATETYPE]=NOGATE;
	    board[r][c][GATEBALLNUM]=-1;
	    board[r][c][GATEDOESHOLD]=-1;

	    // set up regular gates in the middle of the board.
	    if((r%2)==0) {
		if((c%2)==1) {
		    board[r][c][GATETYPE]=REGULAR;
		}
	    } else {
		if((c%2)==0) {
		    if(c==0) {
			board[r][c][GATETYPE]=LEFTEDGE;
		    } else if(c==numCols-1) {
			board[r][c][GATETYPE]=RIGHTEDGE;
		    } else {
			board[r][c][GATETYPE]=REGULAR;
		    }
		}
	    }

	}
    }

    // Set up a random board. Gates position randomly.
    for(int r=0; r<numRows; r++) {
	for(int c=0; c<numCols; c++) {
	    // Only regular gates get a random position and an empty hold. moveBalls tests only regular
	    // gates for a resting ball.
	    if(board[r][c][GATETYPE]==REGULAR) {

		board[r][c][GATEHOLDS]=FALSE;
		board[r][c][GATEBALLNUM]=-1;
		
		if((int)(Math.random()*2)==0) {
		    board[r][c][GATEPOSITION]=LEFT;
		} else {
		    board[r][c][GATEPOSITION]=RIGHT;
		}
	    }
	}
    }

    // No gates are changing when initBoard is called.
    boardChanging=false;
    bottomChanging=false; 

    // Set up the winning score information.
    humanScore=0;
    computerScore=0;
    winningScore=getWinningScore();

    // Set up level 4 data structures if it's selected.
    if(SkillLevel()==4) {
	if(!level4MemSetup) {
	    setupLevel4Mem();
	    level4MemSetup=true;
	}
    } 
 }


public static void getBoard() {

    // Set board to a fixed test case.
    // Fixed gate positions for a 6 by 15 board. Only gate positions are set.
    board[0][1][GATEPOSITION]=LEFT;
    board[0][3][GATEPOSITION]=LEFT;
    board[0][5][GATEPOSITION]=RIGHT;
    board[0][7][GATEPOSITION]=RIGHT;
    board[0][9][GATEPOSITION]=LEFT;
    board[0][11][GATEPOSITION]=RIGHT;
    board[0][13][GATEPOSITION]=LEFT;

    board[1][2][GATEPOSITION]=LEFT;
    board[1][4][GATEPOSITION]=RIGHT;
    board[1][6][GATEPOSITION]=RIGHT;
    board[1][8][GATEPOSITION]=RIGHT;
    board[1][10][GATEPOSITION]=LEFT;
    board[1][12][GATEPOSITION]=RIGHT;

    board[2][1][GATEPOSITION]=LEFT;
    board[2][3][GATEPOSITION]=RIGHT;
    board[2][5][GATEPOSITION]=RIGHT;
    board[2][7][GATEPOSITION]=RIGHT;
    board[2][9][GATEPOSITION]=RIGHT;
    board[2][11][GATEPOSITION]=LEFT;
    board[2][13][GATEPOSITION]=RIGHT;

    board[3][2][GATEPOSITION]=RIGHT;
    board[3][4][GATEPOSITION]=LEFT;
    board[3][6][GATEPOSITION]=RIGHT;
    board[3][8][GATEPOSITION]=LEFT;
    board[3][10][GATEPOSITION]=LEFT;
    board[3][12][GATEPOSITION]=RIGHT;

    board[4][1][GATEPOSITION]=RIGHT;
    board[4][3][GATEPOSITION]=RIGHT;
    board[4][5][GATEPOSITION]=LEFT;
    board[4][7][GATEPOSITION]=LEFT;
    board[4][9][GATEPOSITION]=RIGHT;
    board[4][11][GATEPOSITION]=LEFT;
    board[4][13][GATEPOSITION]=LEFT;

    board[5][2][GATEPOSITION]=LEFT;
    board[5][4][GATEPOSITION]=RIGHT;
    board[5][6][GATEPOSITION]=RIGHT;
    board[5][8][GATEPOSITION]=RIGHT;
    board[5][10][GATEPOSITION]=RIGHT;
    board[5][12][GATEPOSITION]=RIGHT;

 }


/**
  Add a ball to the board at position (0,columnNumber).
  @param columnNumber Column number to put the ball at.
**/
public static void addBall(int columnNumber) {

    // Get the first index of balls which is free. This number will be
    // the index of the ball to be created/added.
    int ballIndex=getFreeBall();

    // Set the values associated with that ball.
    balls[ballIndex][LOCATION]=INSTART;
    if(whoseTurn==HUMAN) {
	balls[ballIndex][BALLCOLOR]=RED;
    } else {
	balls[ballIndex][BALLCOLOR]=BLUE;
    }
    balls[ballIndex][INDEXR]=0;
    balls[ballIndex][INDEXC]=columnNumber;
    balls[ballIndex][SUBINDEX]=0;
    balls[ballIndex][WHEREINGATE]=0;

    // This ball needs to be moved.
    balls[ballIndex][CHANGING]=TRUE;

    // Add it to the front of the onboard list.
    if(ballsOnboard!=-1) {
	balls[ballsOnboard][PREVBALL]=ballIndex;
    }
    balls[ballIndex][PREVBALL]=-1;
    balls[ballIndex][NEXTBALL]=ballsOnboard;
 
    ballsOnboard=ballIndex;

    // Add this ball to the event list. It is the current ball.
    eventList[0]=ballIndex;
    eventListTop=1;

    // Set the board to have a ball moving in it.
    boardChanging=true;
 }


/**
  Add a ball to the test or temp board.
**/
public static void addtBall(int columnNumber) {

    int tballIndex=getFreetBall();

    tballs[tballIndex][LOCATION]=INSTART;
    if(whoseTurn==HUMAN) {
	tballs[tballIndex][BALLCOLOR]=RED;
    } else {
	tballs[tballIndex][BALLCOLOR]=BLUE;
    }
    tballs[tballIndex][INDEXR]=0;
    tballs[tballIndex][INDEXC]=columnNumber;
    tballs[tballIndex][WHEREINGATE]=0;
    tballs[tballIndex][CHANGING]=TRUE;

    if(tballsOnboard!=-1) {
	tballs[tballsOnboard][PREVBALL]=tballIndex;
    }
    tballs[tballIndex][PREVBALL]=-1;
    tballs[tballIndex][NEXTBALL]=tballsOnboard;
 
    tballsOnboard=tballIndex;

    eventList[0]=tballIndex;
    eventListTop=1;

    tboardChanging=true;
 }



/** 
  Get first free index to a ball to use. Remove the ball from the linked list, return it's number.
  @return Index of a free ball from the free floating list.
**/
public static int getFreeBall()
{
    // Look at the first free ball.
    int returnIndex=firstFreeBall;

    // Set the first free ball to the next free ball.
    firstFreeBall=balls[firstFreeBall][NEXTBALL];

    // If index i return is -1 we ran out of balls.
    if(returnIndex==-1) {
	statusMsg.setText("Out of Memory for Rocks");
    }

    return returnIndex;
}

/** 
  Return a deleted ball to the free-floating list for future use.
  @param ball Ball number to return to linked list of free-floating-rocks.
**/
public static void recycleBall(int ball) {

    // Get left and right pointers for the
    // ball I want to return to the stack.
    int ballLeft=balls[ball][PREVBALL];
    int ballRight=balls[ball][NEXTBALL];

    // Set prev of next to the left of the ball just freed.
    if(ballRight!=-1) {
	balls[ballRight][PREVBALL]=ballLeft;
    }
    // Set next of prev to the right of the ball just freed.
    if(ballLeft!=-1) {
	balls[ballLeft][NEXTBALL]=ballRight;
    }

    // Set ball I freed up to be the first in line.
    balls[ball][PREVBALL]=-1;
    balls[ball][NEXTBALL]=firstFreeBall;

    // Reset the first free ball in line.
    firstFreeBall=ball;
 
}


/** 
  Take a ball off the onboard list and put it on the free floating list.
  @param ball Ball number to remove from the board.
**/
public static void removeBallFromBoard(int ball) {

    // Update the pointers in the balls list so the ball is no longer there.
    if(ballsOnboard==ball) {
	ballsOnboard=balls[ball][NEXTBALL];
	if(ballsOnboard!=-1) {
	    balls[ballsOnboard][PREVBALL]=-1;
	}
    } else {
	// Get onBoard left and right pointers for the
	// ball I want to return to the stack.
	int ballLeft=balls[ball][PREVBALL];
	int ballRight=balls[ball][NEXTBALL];

	// Set prev of next to the left of the ball just freed.
	if(ballRight!=-1) {
	    balls[ballRight][PREVBALL]=ballLeft;
	}
	// Set next of prev to the right of the ball just freed.
	if(ballLeft!=-1) {
	    balls[ballLeft][NEXTBALL]=ballRight;
	}
    }
    
    // Pointers to the free floating list are updated here
    balls[firstFreeBall][PREVBALL]=ball;
    balls[ball][NEXTBALL]=firstFreeBall;

    // Set ball to be the first one on the free floating list.
    firstFreeBall=ball;
}


/** 
  Get first free index to a tball to use. Remove the tball from the linked list, return it's number.
  @return Index of a free tball use.
**/
public static int getFreetBall()
{
    int returnIndex=tfirstFreeBall;
    tfirstFreeBall=tballs[tfirstFreeBall][NEXTBALL];

    if(returnIndex==-1) {
	statusMsg.setText("Out of Memory for TBalls");
	System.out.println("getFreeTBall: Out of Memory for TBalls");
    }

    return returnIndex;
}


/** 
  Return a deleted tball to the tfree-floating list for future use.
  @param tball Ball number to return to linked list of free-floating-rocks.
**/
public static void recycletBall(int tball) {

    int ballLeft=tballs[tball][PREVBALL];
    int ballRight=tballs[tball][NEXTBALL];

    // Set prev of next to the left of the tball just freed.
    if(ballRight!=-1) {
	tballs[ballRight][PREVBALL]=ballLeft;
    }
    // Set next of prev to the right of the tball just freed.
    if(ballLeft!=-1) {
	tballs[ballLeft][NEXTBALL]=ballRight;
    }
    
    tballs[tball][PREVBALL]=-1;
    tballs[tball][NEXTBALL]=tfirstFreeBall;

    // Reset the first free tball in line.
    tfirstFreeBall=tball;
 
}


/** 
  Take a tball off the onboard list and put it on the free floating list.
  @param tball Ball number to remove from the temp board.
**/
public static void removetBallFromBoard(int tball) {

    // Update the pointers in the balls list so the ball is no longer there.
    if(tballsOnboard==tball) {
	tballsOnboard=tballs[tball][NEXTBALL];
	if(tballsOnboard!=-1) {
	    tballs[tballsOnboard][PREVBALL]=-1;
	}
    } else {
	int ballLeft=tballs[tball][PREVBALL];
	int ballRight=tballs[tball][NEXTBALL];

	// Set prev of next to the left of the tball just freed.
	if(ballRight!=-1) {
	    tballs[ballRight][PREVBALL]=ballLeft;
	}
	// Set next of prev to the right of the tball just freed.
	if(ballLeft!=-1) {
	    tballs[ballLeft][NEXTBALL]=ballRight;
	}
    }
    
    if(tfirstFreeBall!=-1) {
	tballs[tfirstFreeBall][PREVBALL]=tball;
    }
    tballs[tball][NEXTBALL]=tfirstFreeBall;

    // Reset the index of the first ball in the list of free balls to be
    // the ball just freed up from the balls list.
    tfirstFreeBall=tball;
}


/**
  Toggle whose turn msg displays on the screen. Starts turnCount at 1.
**/  
public static void toggleTurnMsg() {

    // Each new player's turn count starts at 1; displayTurnMsg counts the repeat turns.
    turnCount=1;

    if(whoseTurn==HUMAN) {
	whoseTurn=COMPUTER;
	whoseTurnL.setText("It is My Turn: "+turnCount);
    } else {
	whoseTurn=HUMAN;
	whoseTurnL.setText("It is Your Turn: "+turnCount);
    }
}

/**
  Display turnCount as new turnCount is found.
**/
public static void displayTurnMsg() {

    turnCount=turnCount+1;

    if(whoseTurn==COMPUTER) {
	whoseTurnL.setText("It is My Turn: "+turnCount);
    } else {
	whoseTurnL.setText("It is Your Turn: "+turnCount);
    }
}

/**
  This is the main loop: it makes moves for the computer, simulates the
  board and animates it.
**/
public void run() {

	// Remember the thread running this loop.
    	Thread t = Thread.currentThread();

	// remember computer moves
	int[] movCom=new int[24];
	int moveNum=0;

	//
	// Start the loop.
	//
	while (updateThread == t) {

	    // A frame runs whole: action takes the same lock before it suspends this thread and resets
	    // the board.
	    synchronized(this) {

	    // Animate this frame if changing
	    if(boardChanging) {
		cnv1.repaint();
	    }

	    // Let the computer make its move if the board isn't changing.
	    if(boardChanging==false && whoseTurn==COMPUTER && winner==0) {
		int moveIndex=findComputerMove();
		addBall(moveIndex);

		movCom[moveNum++]=moveIndex;

	    }

	    // Simulate this frame.
	    if(boardChanging==true) {
		// Update the game board.
		moveBalls();
		// Check for and set a turn change or not.
		if(boardChanging==false) {
		    // playerScored counts the balls scored this turn. Two or more give the same player
		    // another turn and raise the turn number on the label.
		    if(playerScored>1) {
			// repeat turn
			displayTurnMsg();
		    } else {
			// change turns
			toggleTurnMsg();

			// reset computer move buffer.
			moveNum=0;
		    }
		    playerScored=0;
		}
	    }

	    // check for a game winner if no ball in motion
	    if(boardChanging==false) {
		if(checkForWinner()) {
		    cnv1.repaint();		    
		}
	    }
	    }

	    // Add a delay for animation on fast systems.
	    try{Thread.sleep(75);} catch(InterruptedException e){;}
	}
}



/**
  Move all the balls in the event list. If a ball's CHANGING flag is set to true
  move that ball. Moves the balls board parameters and also sets the board
  gates. The 'boardChanging' static variable is set to false if no balls 
  can move. Balls which reached the bottom are scored one at a time.
**/
public static void moveBalls() 
{
    boardChanging=false;

    // Loop through all the balls in motion listed in the event list.
    for(int loop=0; loop<eventListTop; loop++) {

	// This ball is in motion in the eventList.
	int ball=eventList[loop];

	// Is this particular ball in motion?
	if(balls[ball][CHANGING]==TRUE || balls[ball][SUBINDEX]!=0) {

	    // The board will be changing for any ball in motion.
	    boardChanging=true;
		
	    // A particular ball's motion is not complete.
	    if(balls[ball][SUBINDEX]!=0) {

		// Decrease by one subIndex from paricular ball's motion.
		balls[ball][SUBINDEX]=balls[ball][SUBINDEX]-1;
		    
	    } else {

		// Wait two cycles before the next step of this ball.
		balls[ball][SUBINDEX]=2;

		// Based on where the particular ball is, do a correct action.
		switch(balls[ball][LOCATION]) {

		case INSTART:
		    {
			int col=balls[ball][INDEXC];
			if(balls[ball][WHEREINGATE]==0) {

			    // Move the ball into the top row of gates.
			    balls[ball][LOCATION]=INGATE;
			    balls[ball][INDEXR]=0;
			    // Gates in row 0 sit at odd columns, and each gate is shared by two start lanes.
			    // Lane 4 maps to gate 5 and enters on its left side (WHEREINGATE 0). Lane 5 maps
			    // to gate 5 too, but enters on its right side (WHEREINGATE 4).
			    balls[ball][INDEXC]=2*(col/2)+1;
			    if(col==balls[ball][INDEXC]) {
				balls[ball][WHEREINGATE]=4;
			    } else {
				balls[ball][WHEREINGATE]=0;
			    }

			    // Look for a colliding ball.
			    int r=balls[ball][INDEXR];
			    int c=balls[ball][INDEXC];

			    if(board[r][c][GATETYPE]==REGULAR) {

				// This gate is set to the left.
				if(board[r][c][GATEPOSITION]==LEFT) {
				    if(balls[ball][WHEREINGATE]==0) {
					if(board[r][c][GATEHOLDS]==TRUE) {
					    // The gate is occupied, wait at the start.
					    balls[ball][LOCATION]=INSTART;
					    balls[ball][INDEXR]=0;
					    balls[ball][INDEXC]=col;
					    // The waiting ball is marked 1, so on its next step it re-enters the gate
					    // as if from the right side (state 4). A ball waiting with 2 re-enters as
					    // if from the left side (state 0).
					    balls[ball][WHEREINGATE]=1;
					} else {
					    // The ball comes to rest in the gate.
					    board[r][c][GATEHOLDS]=TRUE;
					    board[r][c][GATEBALLNUM]=ball;
					    balls[ball][CHANGING]=FALSE;
					}
				    }
				} else {
				    if(balls[ball][WHEREINGATE]==4) {
					if(board[r][c][GATEHOLDS]==TRUE) {
					    balls[ball][LOCATION]=INSTART;
					    balls[ball][INDEXR]=0;
					    balls[ball][INDEXC]=col;
					    balls[ball][WHEREINGATE]=2;
					} else {
					    board[r][c][GATEHOLDS]=TRUE;
					    board[r][c][GATEBALLNUM]=ball;
					    balls[ball][CHANGING]=FALSE;
					}
				    }
				}
			    }

			} else {

			    // The ball waited at the start, now it enters the gate.
			    balls[ball][LOCATION]=INGATE;
			    balls[ball][INDEXR]=0;
			    balls[ball][INDEXC]=2*(col/2)+1;
			    if(balls[ball][WHEREINGATE]==1) {
				balls[ball][WHEREINGATE]=4;
			    } else {
				balls[ball][WHEREINGATE]=0;
			    }
			}
		    }
		    break;

		case INGATE:
		    {
			int r=balls[ball][INDEXR];
			int c=balls[ball][INDEXC];

			// Figure out which direction the ball is coming from or going to
			switch(balls[ball][WHEREINGATE]) {
			case 4:
			case 0:
			    board[r][c][GATEDOESHOLD]=-1;
			case 1:
			case 5:
			    balls[ball][WHEREINGATE]=balls[ball][WHEREINGATE]+1;
			    break;

			case 6:
			case 2:
			    {
				boolean blocked=false;

				// which order does the ball come out of the gate.
				int gateNum=balls[ball][INDEXC]-1;
				if(balls[ball][WHEREINGATE]==6) {
				    gateNum=gateNum+1;
				}

				int nextIndexC;
				int nextIndexR=r+1;

				// Calculate the board position the ball being
				// moved will go to.
				if((nextIndexR)%2==0) {
				    nextIndexC=2*(gateNum/2)+1;
				} else {
				    nextIndexC=2*((gateNum+1)/2);
				}

				// Wait while another ball is still passing through the gate below.
				if(nextIndexR<numRows && board[nextIndexR][nextIndexC][GATEDOESHOLD]!=-1) {
				    blocked=true;
				}

				if(!blocked) {

				    // Flip the gate the ball leaves.
				    int oldGateVal=board[r][c][GATEPOSITION];
				    if(board[r][c][GATEPOSITION]==LEFT) {
					if(gateNum==balls[ball][INDEXC]) {
					    board[r][c][GATEPOSITION]=RIGHT;
					}
				    } else {
					if(gateNum==balls[ball][INDEXC]-1) {
					    board[r][c][GATEPOSITION]=LEFT;
					}
				    }
				    // A flipped gate releases the ball resting in it.
				    if(oldGateVal!=board[r][c][GATEPOSITION]) {
					if(board[r][c][GATEHOLDS]==TRUE) {
					    // The released ball keeps its WHEREINGATE of 0 or 4, so it carries on from
					    // that state in this gate on a later cycle.
					    addToEventList(board[r][c][GATEBALLNUM]);
					    board[r][c][GATEHOLDS]=FALSE;
					    board[r][c][GATEBALLNUM]=-1;
					}
				    }

				    // Remember where the ball was in case it has to go back.
				    int originalR=balls[ball][INDEXR];
				    int originalC=balls[ball][INDEXC];

				    // Find out what column the ball's heading toward.
				    int col=balls[ball][INDEXC]-1;
				    if(balls[ball][WHEREINGATE]==6) {
					col=col+1;
				    }

				    // The ball is moving down
				    if(r<numRows-1) {
					balls[ball][INDEXR]=r+1;
					if(balls[ball][INDEXR]%2==0) {
					    balls[ball][INDEXC]=2*(col/2)+1;
					} else {
					    balls[ball][INDEXC]=2*((col+1)/2);
					}
					// set WHEREINGATE
					if(col==balls[ball][INDEXC]) {
					    balls[ball][WHEREINGATE]=4;
					} else {
					    balls[ball][WHEREINGATE]=0;
					}

					// Look for a colliding ball in the next gate.
					r=balls[ball][INDEXR];
					c=balls[ball][INDEXC];

					if(board[r][c][GATETYPE]==REGULAR) {

					    // This gate is set to the left.
					    if(board[r][c][GATEPOSITION]==LEFT) {
						if(balls[ball][WHEREINGATE]==0) {
						    if(board[r][c][GATEHOLDS]==TRUE) {
							// The gate is occupied, go back and wait.
							balls[ball][INDEXR]=originalR;
							balls[ball][INDEXC]=originalC;
							balls[ball][WHEREINGATE]=7;
						    } else {
							board[r][c][GATEHOLDS]=TRUE;
							board[r][c][GATEBALLNUM]=ball;
							// this ball stops here!
							balls[ball][CHANGING]=FALSE;
						    }
						} else {
						    // The ball passes through this gate.
						    board[r][c][GATEDOESHOLD]=ball;
						}
					    } else {
						if(balls[ball][WHEREINGATE]==4) {
						    if(board[r][c][GATEHOLDS]==TRUE) {
							balls[ball][INDEXR]=originalR;
							balls[ball][INDEXC]=originalC;
							balls[ball][WHEREINGATE]=3;
						    } else {
							board[r][c][GATEHOLDS]=TRUE;
							board[r][c][GATEBALLNUM]=ball;
							// ball stops here!
							balls[ball][CHANGING]=FALSE;
						    }
						} else {
						    // The ball passes through this gate.
						    board[r][c][GATEDOESHOLD]=ball;
						}
					    }
					}

				    } else {

					// The ball falls out of the bottom of the board.
					balls[ball][LOCATION]=INBOTTOM;
					balls[ball][INDEXR]=0;
					balls[ball][INDEXC]=col;
					balls[ball][WHEREINGATE]=0;
				    }
				}
			    }
			    break;

			case 7:
			case 3:
			    {
				boolean blocked=false;

				// The ball bounced back, it leaves to the side it came from.
				int baseGateNum=balls[ball][INDEXC]-1;
				int gateNum;
				if(balls[ball][WHEREINGATE]==3) {
				    gateNum=baseGateNum-1;
				} else {
				    gateNum=baseGateNum+2;
				}

				int nextIndexC;
				int nextIndexR=r+1;

				// Calculate the board position the ball being
				// moved will go to.
				if((nextIndexR)%2==0) {
				    nextIndexC=2*(gateNum/2)+1;
				} else {
				    nextIndexC=2*((gateNum+1)/2);
				}

				// Wait while another ball is still passing through the gate below.
				if(board[nextIndexR][nextIndexC][GATEDOESHOLD]!=-1) {
				    blocked=true;
				}

				if(!blocked) {
				    balls[ball][INDEXR]=r+1;
				    if(balls[ball][INDEXR]%2==0) {
					balls[ball][INDEXC]=2*(gateNum/2)+1;
				    } else {
					balls[ball][INDEXC]=2*((gateNum+1)/2);
				    }
				    if(gateNum==balls[ball][INDEXC]) {
					balls[ball][WHEREINGATE]=4;
				    } else {
					balls[ball][WHEREINGATE]=0;
				    }
				    board[nextIndexR][nextIndexC][GATEDOESHOLD]=ball;
				}
			    }
			    break;

			default:
			    break;
			}
		    }
		    break;

		case INBOTTOM:
		    {
			bottomChanging=true;
			int col=balls[ball][INDEXC];

			// The bottom box has two rows per lane. A ball fills row 1 of its lane first, then row
			// 0. If both are taken, it goes to the first free place, scanning row 1 and then row 0
			// from the left over columns below numCols-2. Here WHEREINGATE holds the box row.
			if(bottom[1][col][0]==1) {
			    if(bottom[0][col][0]!=1) {
				// Put the ball in the first row of the bottom box.
				balls[ball][INDEXR]=0;
				balls[ball][CHANGING]=FALSE;
				balls[ball][WHEREINGATE]=0;
				bottom[0][col][0]=1;
				bottom[0][col][1]=ball;
			    } else {
				// Both places are taken, find another free place.
				boolean found=false;
				for(int k=1; k>=0 && !found; k--) {
				    for(int j=0; j<numCols-2 && !found; j++) {
					if(bottom[k][j][0]!=1) {
					    balls[ball][INDEXR]=k;
					    balls[ball][INDEXC]=j;
					    balls[ball][WHEREINGATE]=k;
					    balls[ball][CHANGING]=FALSE;
					    bottom[k][j][0]=1;
					    bottom[k][j][1]=ball;
					    found=true;
					}
				    }
				}
			    }
			} else {
			    balls[ball][INDEXR]=1;
			    balls[ball][INDEXC]=col;
			    balls[ball][WHEREINGATE]=1;
			    balls[ball][CHANGING]=FALSE;
			    bottom[1][col][0]=1;
			    bottom[1][col][1]=ball;
			}
		    }
		    break;

		default:
		    break;
		}
	    }
	}
    }

    // When no ball is moving any more, score the balls in the bottom one per cycle.
    if(boardChanging==false && bottomChanging==true) {

	// Make boardChanging true so that it will be reset at the next cycle's start.
	boardChanging=true;

	// A flag to check to see if anything was bottomed.
	boolean somethingIndexed=false;

	// Indexes into the bottom columns.
	for(int k=0; k<2; k++) {
	    for(int j=numCols-2; j>=0; j--) {
		if(bottom[k][j][0]==1 && somethingIndexed==false) {

		    // Record the information about which one bottomed.
		    int ballNum=bottom[k][j][1];
		    
		    // Give the correct person the point
		    if(whoseTurn==HUMAN) {
			humanScore=humanScore+1;
			humanScoreF.setText(""+humanScore);
		    } else {		
			computerScore=computerScore+1;
			computerScoreF.setText(""+computerScore);
		    }
		    
		    // Get rid of the ball onboard list. return it to the free list.
		    removeBallFromBoard(ballNum);
		    bottom[k][j][0]=0;

		    bottom[k][j][1]=-1;
		
		    somethingIndexed=true;

		    // Increase the number of times that the player scored and repeat the turn.
		    playerScored++;

		} 
	    }
	}

	// Nothing was left in the bottom.
	if(somethingIndexed==false) {
	    bottomChanging=false;
	}
    }

    return;
}

/**
  Same as moveBalls but on the temp board, without animation steps and scoring.
**/
public static void movetBalls() 
{
    // movetBalls ignores SUBINDEX, so each call moves every changing ball one full step. There is
    // no scoring here; callers count the filled places in tbottom.
    tboardChanging=false;

    // Loop through all the balls in motion.
    for(int loop=0; loop<eventListTop; loop++) {

	// This ball is in motion in the eventList.
	int ball=eventList[loop];
	
	if(tballs[ball][CHANGING]==TRUE) {

	    // The board will be changing for any ball in motion.
	    tboardChanging=true;
		
	    // Based on where the particular ball is, do a correct action.
	    switch(tballs[ball][LOCATION]) {

	    case INSTART:
		{
		    int col=tballs[ball][INDEXC];
		    if(tballs[ball][WHEREINGATE]==0) {

			// Move the ball into the top row of gates.
			tballs[ball][LOCATION]=INGATE;
			tballs[ball][INDEXR]=0;
			tballs[ball][INDEXC]=2*(col/2)+1;
			if(col==tballs[ball][INDEXC]) {
			    tballs[ball][WHEREINGATE]=4;
			} else {
			    tballs[ball][WHEREINGATE]=0;
			}

			// Look for a colliding ball.
			int r=tballs[ball][INDEXR];
			int c=tballs[ball][INDEXC];

			if(tboard[r][c][GATETYPE]==REGULAR) {

			    // This gate is set to the left.
			    if(tboard[r][c][GATEPOSITION]==LEFT) {
				if(tballs[ball][WHEREINGATE]==0) {
				    if(tboard[r][c][GATEHOLDS]==TRUE) {
					// The gate is occupied, wait at the start.
					tballs[ball][LOCATION]=INSTART;
					tballs[ball][INDEXR]=0;
					tballs[ball][INDEXC]=col;
					tballs[ball][WHEREINGATE]=1;
				    } else {
					// The ball comes to rest in the gate.
					tboard[r][c][GATEHOLDS]=TRUE;
					tboard[r][c][GATEBALLNUM]=ball;
					tballs[ball][CHANGING]=FALSE;
				    }
				}
			    } else {
				if(tballs[ball][WHEREINGATE]==4) {
				    if(tboard[r][c][GATEHOLDS]==TRUE) {
					tballs[ball][LOCATION]=INSTART;
					tballs[ball][INDEXR]=0;
					tballs[ball][INDEXC]=col;
					tballs[ball][WHEREINGATE]=2;
				    } else {
					tboard[r][c][GATEHOLDS]=TRUE;
					tboard[r][c][GATEBALLNUM]=ball;
					tballs[ball][CHANGING]=FALSE;
				    }
				}
			    }
			}

		    } else {

			// The ball waited at the start, now it enters the gate.
			tballs[ball][LOCATION]=INGATE;
			tballs[ball][INDEXR]=0;
			tballs[ball][INDEXC]=2*(col/2)+1;
			if(tballs[ball][WHEREINGATE]==1) {
			    tballs[ball][WHEREINGATE]=4;
			} else {
			    tballs[ball][WHEREINGATE]=0;
			}
		    }
		}
		break;

	    case INGATE:
		{
		    int r=tballs[ball][INDEXR];
		    int c=tballs[ball][INDEXC];

		    // Figure out which direction the ball is coming from or going to
		    switch(tballs[ball][WHEREINGATE]) {
		    case 4:
		    case 0:
			tboard[r][c][GATEDOESHOLD]=-1;
		    case 1:
		    case 5:
			tballs[ball][WHEREINGATE]=tballs[ball][WHEREINGATE]+1;
			break;

		    case 6:
		    case 2:
			{
			    boolean blocked=false;

			    // which order does the ball come out of the gate.
			    int gateNum=tballs[ball][INDEXC]-1;
			    if(tballs[ball][WHEREINGATE]==6) {
				gateNum=gateNum+1;
			    }

			    int nextIndexC;
			    int nextIndexR=r+1;

			    // Calculate the board position the ball being
			    // moved will go to.
			    if((nextIndexR)%2==0) {
				nextIndexC=2*(gateNum/2)+1;
			    } else {
				nextIndexC=2*((gateNum+1)/2);
			    }

			    // Wait while another ball is still passing through the gate below.
			    if(nextIndexR<numRows && tboard[nextIndexR][nextIndexC][GATEDOESHOLD]!=-1) {
				blocked=true;
			    }

			    if(!blocked) {

				// Flip the gate the ball leaves.
				int oldGateVal=tboard[r][c][GATEPOSITION];
				if(tboard[r][c][GATEPOSITION]==LEFT) {
				    if(gateNum==tballs[ball][INDEXC]) {
					tboard[r][c][GATEPOSITION]=RIGHT;
				    }
				} else {
				    if(gateNum==tballs[ball][INDEXC]-1) {
					tboard[r][c][GATEPOSITION]=LEFT;
				    }
				}
				// A flipped gate releases the ball resting in it.
				if(oldGateVal!=tboard[r][c][GATEPOSITION]) {
				    if(tboard[r][c][GATEHOLDS]==TRUE) {
					taddToEventList(tboard[r][c][GATEBALLNUM]);
					tboard[r][c][GATEHOLDS]=FALSE;
					tboard[r][c][GATEBALLNUM]=-1;
				    }
				}

				// Remember where the ball was in case it has to go back.
				int originalR=tballs[ball][INDEXR];
				int originalC=tballs[ball][INDEXC];

				// Find out what column the ball's heading toward.
				int col=tballs[ball][INDEXC]-1;
				if(tballs[ball][WHEREINGATE]==6) {
				    col=col+1;
				}

				// The ball is moving down
				if(r<numRows-1) {
				    tballs[ball][INDEXR]=r+1;
				    if(tballs[ball][INDEXR]%2==0) {
					tballs[ball][INDEXC]=2*(col/2)+1;
				    } else {
					tballs[ball][INDEXC]=2*((col+1)/2);
				    }
				    // set WHEREINGATE
				    if(col==tballs[ball][INDEXC]) {
					tballs[ball][WHEREINGATE]=4;
				    } else {
					tballs[ball][WHEREINGATE]=0;
				    }

				    // Look for a colliding ball in the next gate.
				    r=tballs[ball][INDEXR];
				    c=tballs[ball][INDEXC];

				    if(tboard[r][c][GATETYPE]==REGULAR) {

					// This gate is set to the left.
					if(tboard[r][c][GATEPOSITION]==LEFT) {
					    if(tballs[ball][WHEREINGATE]==0) {
						if(tboard[r][c][GATEHOLDS]==TRUE) {
						    // The gate is occupied, go back and wait.
						    tballs[ball][INDEXR]=originalR;
						    tballs[ball][INDEXC]=originalC;
						    tballs[ball][WHEREINGATE]=7;
						} else {
						    tboard[r][c][GATEHOLDS]=TRUE;
						    tboard[r][c][GATEBALLNUM]=ball;
						    // this ball stops here!
						    tballs[ball][CHANGING]=FALSE;
						}
					    } else {
						// The ball passes through this gate.
						tboard[r][c][GATEDOESHOLD]=ball;
					    }
					} else {
					    if(tballs[ball][WHEREINGATE]==4) {
						if(tboard[r][c][GATEHOLDS]==TRUE) {
						    tballs[ball][INDEXR]=originalR;
						    tballs[ball][INDEXC]=originalC;
						    tballs[ball][WHEREINGATE]=3;
						} else {
						    tboard[r][c][GATEHOLDS]=TRUE;
						    tboard[r][c][GATEBALLNUM]=ball;
						    // ball stops here!
						    tballs[ball][CHANGING]=FALSE;
						}
					    } else {
						// The ball passes through this gate.
						tboard[r][c][GATEDOESHOLD]=ball;
					    }
					}
				    }

				} else {

				    // The ball falls out of the bottom of the board.
				    tballs[ball][LOCATION]=INBOTTOM;
				    tballs[ball][INDEXR]=0;
				    tballs[ball][INDEXC]=col;
				    tballs[ball][WHEREINGATE]=0;
				}
			    }
			}
			break;

		    case 7:
		    case 3:
			{
			    boolean blocked=false;

			    // The ball bounced back, it leaves to the side it came from.
			    int baseGateNum=tballs[ball][INDEXC]-1;
			    int gateNum;
			    if(tballs[ball][WHEREINGATE]==3) {
				gateNum=baseGateNum-1;
			    } else {
				gateNum=baseGateNum+2;
			    }

			    int nextIndexC;
			    int nextIndexR=r+1;

			    // Calculate the board position the ball being
			    // moved will go to.
			    if((nextIndexR)%2==0) {
				nextIndexC=2*(gateNum/2)+1;
			    } else {
				nextIndexC=2*((gateNum+1)/2);
			    }

			    // Wait while another ball is still passing through the gate below.
			    if(tboard[nextIndexR][nextIndexC][GATEDOESHOLD]!=-1) {
				blocked=true;
			    }

			    if(!blocked) {
				tballs[ball][INDEXR]=r+1;
				if(tballs[ball][INDEXR]%2==0) {
				    tballs[ball][INDEXC]=2*(gateNum/2)+1;
				} else {
				    tballs[ball][INDEXC]=2*((gateNum+1)/2);
				}
				if(gateNum==tballs[ball][INDEXC]) {
				    tballs[ball][WHEREINGATE]=4;
				} else {
				    tballs[ball][WHEREINGATE]=0;
				}
				tboard[nextIndexR][nextIndexC][GATEDOESHOLD]=ball;
			    }
			}
			break;

		    default:
			break;
		    }
		}
		break;

	    case INBOTTOM:
		{
		    int col=tballs[ball][INDEXC];

		    if(tbottom[1][col][0]==1) {
			if(tbottom[0][col][0]!=1) {
			    // Put the ball in the first row of the bottom box.
			    tballs[ball][INDEXR]=0;
			    tballs[ball][CHANGING]=FALSE;
			    tballs[ball][WHEREINGATE]=0;
			    tbottom[0][col][0]=1;
			    tbottom[0][col][1]=ball;
			} else {
			    // Both places are taken, find another free place.
			    boolean found=false;
			    for(int k=1; k>=0 && !found; k--) {
				for(int j=0; j<numCols-2 && !found; j++) {
				    if(tbottom[k][j][0]!=1) {
					tballs[ball][INDEXR]=k;
					tballs[ball][INDEXC]=j;
					tballs[ball][WHEREINGATE]=k;
					tballs[ball][CHANGING]=FALSE;
					tbottom[k][j][0]=1;
					tbottom[k][j][1]=ball;
					found=true;
				    }
				}
			    }
			}
		    } else {
			tballs[ball][INDEXR]=1;
			tballs[ball][INDEXC]=col;
			tballs[ball][WHEREINGATE]=1;
			tballs[ball][CHANGING]=FALSE;
			tbottom[1][col][0]=1;
			tbottom[1][col][1]=ball;
		    }
		}
		break;

	    default:
		break;
	    }
	}
    }
    return;
}

/**
  Add a ball to the event list and mark it as changing.
  @param ball Index of the ball to add.

**/
public static void addToEventList(int ball) {

    boolean added=false;
    
    // Is the ball already in the list?
    for(int i=0; i<eventListTop; i++) {
	if(eventList[i]==ball) {
	    added=true;
	}
    }

    if(!added) {
	// Add the event to the list.
	eventList[eventListTop++]=ball;
    }

    balls[ball][CHANGING]=TRUE;
}

/**
  Add a tball to the event list and mark it as changing.
  @param ball Index of the tball to add.

**/
public static void taddToEventList(int ball) {

    boolean added=false;
    
    // Is the ball already in the list?
    for(int i=0; i<eventListTop; i++) {
	if(eventList[i]==ball) {
	    added=true;
	}
    }

    if(!added) {
	// Add the event to the list.
	eventList[eventListTop++]=ball;
    }

    tballs[ball][CHANGING]=TRUE;
}


/**
  Get user input for the number of rows on the board.
  @return The number of rows the user input for the board.
**/
public static int getNumRows() {

  // Choice index 0, 1 or 2 gives 2, 4 or 6 rows, never more than MAXROWS.
  return (2+2*chRows.getSelectedIndex());
}

/**
  Get user input for the number of columns on the board.
  @return The number of columns the user input for the board.
**/
public static int getNumCols() {

    // The board has one more column than the label shows. "4 Columns" gives 5 board columns and 4
    // start lanes, 0 to 3. Lanes always run from 0 to numCols-2.
    return (4+2*chCols.getSelectedIndex()+1);
}

/** 
  @return The winning score for the current game of rockslide.
**/
public static int getWinningScore() {

    int winningScore=10;
    switch(chWinningScore.getSelectedIndex()) {
    case 0:
	winningScore=10;
	break;
    case 1:
	winningScore=25;
	break;
    case 2:
	winningScore=50;
	break;
    case 3:
	winningScore=75;
	break;
    case 4:
	winningScore=100;
	break;
    default:
	break;
    }

    return winningScore;
}

public static int SkillLevel() {

int skillLevel=chSkill.getSelectedIndex()+1;
 
    return skillLevel;
}

/**
  Pick the computer's move according to the selected skill level.
  @return The column to put the next ball.
**/
public static int findComputerMove() {

    int move=0;
    switch(SkillLevel()) {

    case 1:
	// Level 1 always plays the middle lane; with 7 columns that is lane 3.
	move=numCols/2;
	break;
    case 2:
	// Level 2 picks a lane from 0 to numCols-2 at random.
	move=(int)(Math.random()*(numCols-1));
	break;
    case 3:
	move=findBestMove();
	break;
    case 4:
	// Level 4 may have been chosen during a game, after initBoard.
	if(!level4MemSetup) {
	    setupLevel4Mem();
	    level4MemSetup=true;
	}
	move=findBestMoveHard();
	break;
    default:
	break;
    }

    return move;
}


/** Reset the bottom of the board, tbottom*/


public static void clrTBottom() {

    // Clears lanes 0 to numCols-2, the only columns the bottom box uses.
    for(int col=0; col<numCols-1; col++) {
	tbottom[0][col][0]=0;
	tbottom[1][col][0]=0;
	tbottom[0][col][1]=-1;
	tbottom[1][col][1]=-1;
    }

    return;
}



/**
  Simulate each possible move on the temp board and count the balls it bottoms.
  The move bottoming the most balls is picked, the middle one on ties.
  @return The column to put the next ball.
**/
public static int findBestMove() {

    int[] scores= new int[numCols];
    
    for(int i=0;i<numCols-1; i++) {
	scores[i]=0;
    }
    
    for(int i=0; i<numCols-1; i++) {
	
	// Copy the board into the temp board.
	for(int r=0; r<numRows; r++) {
	    for(int c=0; c<numCols; c++) {
		for(int f=0; f<BOARDINFOCOLS; f++) {
		    tboard[r][c][f]=board[r][c][f];
		}
	    }
	}

	// Copy the balls list over.
	for(int b=0; b<MAXBALLS; b++) {
	    // The whole balls array is copied, including the free list links, so tfirstFreeBall can go
	    // on from firstFreeBall.
	    for(int f=0; f<9; f++) {
		tballs[b][f]=balls[b][f];
	    }
	}

	// Reset bottom
	clrTBottom();

	tballsOnboard=ballsOnboard;
	tfirstFreeBall=firstFreeBall;
	// eventList is shared with the real board. This works because run calls findComputerMove only
	// while no real ball is moving, and addBall rebuilds the list right after.
	eventListTop=0;
	addtBall(i);	
	while(tboardChanging) {
	    movetBalls();
	}
	
	// Count the balls at the bottom of the board.
	for(int c=0; c<numCols-1; c++) {
	    if(tbottom[0][c][0]==1) {
		scores[i]=scores[i]+1;
	    }
	    if(tbottom[1][c][0]==1) {
		scores[i]=scores[i]+1;
	    }
	}
    }
    
    // Collect the moves with the best score.
    int compare=-1;
    int ties=0;

    // scores is reused to hold the indexes of the tied best moves. For scores 1,3,0,3,3 the best
    // moves are 1, 3 and 4, ties is 3, and scores[1] gives move 3, the middle one.
    for(int i=0; i<numCols-1; i++) {
	
	if(scores[i]>=compare) {

	    if(scores[i]>compare) {
		compare=scores[i];
		ties=0;
		scores[ties++]=i;
	    } else {
		scores[ties++]=i;
	    }
	}
    }

    int move=scores[ties/2];
    eventListTop=0;
    
    return move;
}


/**
  checkForWinner checks to see if either player's score is a winning score.
**/
public static boolean checkForWinner() {

    boolean returnVal=false;

    // The winning score is read again each time, so a change to the choice takes effect mid-game.
    winningScore=getWinningScore();

    // does the computer win.
    if(computerScore>=winningScore) {
	whoseTurnL.setText("I Win");
	winner=COMPUTER;
	returnVal=true;
    }
    // have you done it?
    if(humanScore>=winningScore) {
	whoseTurnL.setText("You Win");
	winner=HUMAN;
	returnVal=true;
    }

    return returnVal;
}


/**
 * Chains all sBallList entries into one free list ending in -1.
 */
public static void setupSBalllist() {
    
    for(int z=0; z<MAXSBALLLIST; z++) {
	sBallList[z].nextBall=z+1;
    }
    sBallList[MAXSBALLLIST-1].nextBall=-1;
    firstFreeSBall=0;

    return;
}

public static int getFreeSBall() {

    int returnVal=firstFreeSBall;

    firstFreeSBall=sBallList[firstFreeSBall].nextBall;

    if(returnVal==-1) {
	statusMsg.setText("Out of Memory for SBalls");
	System.out.println("getFreeSBall: Out of Memory for SBalls");
    }

    sBallList[returnVal].nextBall=-1;

    return returnVal;
}

public static void recycleSBallList(int sBall) {

    sBallList[sBall].nextBall=firstFreeSBall;
    firstFreeSBall=sBall;

    return;
}


/**
 * Frees every sBallList entry in the board's ball list and marks the board as having none.
 */
public static void recycleSBalls(int board) {

    int ballPtr=sBalls[board];
    int nextBall;

    while(ballPtr!=-1) {
	nextBall=sBallList[ballPtr].nextBall;
	recycleSBallList(ballPtr);
	ballPtr=nextBall;
    }
    sBalls[board]=-1;

    return;
}

/**
 * Puts the board at the head of the free list after freeing its balls; callers do this only once
 * COUNT reaches 0.
 */
public static void recycleSBoard(int sBoard) {

    // Free the board's balls and put the board back on the free list.
    recycleSBalls(sBoard);
    sBoardRef[sBoard][NEXTBOARD]=firstFreeSBoard;
    firstFreeSBoard=sBoard;

    return;
}


public static void setupSBoards() {

    int z;
    for(z=0; z<MAXSBOARDS; z++) {
	sBoardRef[z][NEXTBOARD]=z+1;
	sBalls[z]=-1;
    }
    sBoardRef[MAXSBOARDS-1][NEXTBOARD]=-1;
    firstFreeSBoard=0;

    return;
}


public static int getNewSBoard() {
    
    int returnVal=firstFreeSBoard;

    firstFreeSBoard=sBoardRef[firstFreeSBoard][NEXTBOARD];

    if(returnVal==-1) {
	statusMsg.setText("Out of Memory for SBoards");
	System.out.println("getNewSBoard: Out of Memory for SBoards");
    }

    return returnVal;
}


/**
 * Appends a copy of a real ball to the end of board boardNum's ball list, walking to the tail, and
 * returns the new entry.
 */
public static int addToSballsFrom0(int boardNum, int ballNum, int r, int c) {

    int sBall=getFreeSBall();

    // Fill existing ball in sBallList.
    sBallList[sBall].location=balls[ballNum][LOCATION];
    sBallList[sBall].ballColor=balls[ballNum][BALLCOLOR];
    sBallList[sBall].indexR=balls[ballNum][INDEXR];
    sBallList[sBall].indexC=balls[ballNum][INDEXC];
    sBallList[sBall].whereInGate=balls[ballNum][WHEREINGATE];
    sBallList[sBall].changing=(balls[ballNum][CHANGING]==TRUE);
    sBallList[sBall].nextBall=-1;

    if(sBalls[boardNum]!=-1) {
	int traceBall=sBalls[boardNum];
	// Follow the list to the end and add to it.
	while(sBallList[traceBall].nextBall!=-1) {
	    traceBall=sBallList[traceBall].nextBall;
	}
	sBallList[traceBall].nextBall=sBall;
    } else {
	
	// Beginning of the list.
	sBalls[boardNum]=sBall;
    }
    
    return sBall;
}


public static int addToSballsFromT(int boardNum, int ballNum) {

    int sBall=getFreeSBall();

    // Fill existing ball in sBallList.
    sBallList[sBall].location=tballs[ballNum][LOCATION];
    sBallList[sBall].ballColor=tballs[ballNum][BALLCOLOR];
    sBallList[sBall].indexR=tballs[ballNum][INDEXR];
    sBallList[sBall].indexC=tballs[ballNum][INDEXC];
    sBallList[sBall].whereInGate=tballs[ballNum][WHEREINGATE];
    sBallList[sBall].changing=(tballs[ballNum][CHANGING]==TRUE);
    sBallList[sBall].nextBall=-1;

    if(sBalls[boardNum]!=-1) {
	int traceBall=sBalls[boardNum];
	// Follow the list to the end and add to it.
	while(sBallList[traceBall].nextBall!=-1) {
	    traceBall=sBallList[traceBall].nextBall;
	}	
	sBallList[traceBall].nextBall=sBall;
    } else {
	
	// Beginning of the list.
	sBalls[boardNum]=sBall;
    }
    
    return sBall;
}

public static void setupTreeNodeList() {

    maxTreeNodesT=0;
    // Setup all the pointers for the tree node list.
    for(int z=0; z<MAXTREENODES; z++) {
	treeNodes[z].nextNode=z+1;
    }
    treeNodes[MAXTREENODES-1].nextNode=-1;

    firstFreeTreeNode=0;

    return;
}


/**
 * Returns -1 when the pool is empty. maxTreeNodesT counts nodes in use, and maxTreeNodes keeps the
 * peak since initBoard.
 */
public static int getFreeTreeNode() {
    
    int returnVal=firstFreeTreeNode;

    if(firstFreeTreeNode!=-1) {

	maxTreeNodesT++;
	maxTreeNodes=Math.max(maxTreeNodes,maxTreeNodesT);
	
	firstFreeTreeNode=treeNodes[firstFreeTreeNode].nextNode;
    }

    return returnVal;
}
    

public static void recycleTreeNode(int treeNode) {

    maxTreeNodesT--;
    
    treeNodes[treeNode].nextNode=firstFreeTreeNode;
    firstFreeTreeNode=treeNode;

    return;
}


public static void setupEndNodeList() {

    endNodeStart=-1;
    endNodeEnd=-1;

    // Setup all the pointers for the end node list.
    for(int z=0; z<MAXENDNODES; z++) {
	endNodes[z].prevNode=z-1;
	endNodes[z].nextNode=z+1;
    }
    endNodes[MAXENDNODES-1].nextNode=-1;

    firstFreeEndNode=0;

    return;
}


public static int getFreeEndNode() {
    
    int freeEndNode=firstFreeEndNode;

    firstFreeEndNode=endNodes[firstFreeEndNode].nextNode;

    if(freeEndNode==-1) {
	statusMsg.setText("Out of Memory for EndNodes");
	System.out.println("getFreeEndNode: Out of Memory for EndNodes");
    }

    return freeEndNode;
}
    

/**
 * Releasing an end node drops one reference to its simulation board. At zero references the board
 * and its ball list are recycled. The tree node goes back to its pool.
 */
public static void deleteFromEndNodeList(int endNode) {    

    // The tree node of this end node points to the simulation board.
    int sBoardPtr=treeNodes[endNodes[endNode].treeNodePtr].sBoardPtr;

    // Decrease the count of any references to any simulboard pointers.
    sBoardRef[sBoardPtr][COUNT]--;
    if(sBoardRef[sBoardPtr][COUNT]==0) {
	// Put the simulboard in question back onto the free list.
	recycleSBoard(sBoardPtr);
    }

    // Free up the tree node in question put it back onto the list.
    recycleTreeNode(endNodes[endNode].treeNodePtr);

    // If the node's position is at the beginning of the list.
    if(endNode==endNodeStart) {
	endNodeStart=endNodes[endNode].nextNode;
    }
    // If the node's position is at the end of the list.
    if(endNode==endNodeEnd) {
	endNodeEnd=endNodes[endNode].prevNode;
    }

    // Get next and prev for the node in placement in the list.
    int ptrN=endNodes[endNode].nextNode;
    int ptrP=endNodes[endNode].prevNode;

    // Fix the next and prev of the nodes around the one being deleted and freed.
    if(ptrP!=-1) {
	endNodes[ptrP].nextNode=ptrN;
    }
    if(ptrN!=-1) {
	endNodes[ptrN].prevNode=ptrP;
    }

    // Attach the node freed up to the free list.
    if(firstFreeEndNode!=-1) {
	endNodes[firstFreeEndNode].prevNode=endNode;
    }
    endNodes[endNode].nextNode=firstFreeEndNode;
    endNodes[endNode].prevNode=-1;
    firstFreeEndNode=endNode;

    return;
}
    


public static void addToEndNodeList(int treeNodePtr) {

    // Get new node from free list for the end node list.
    int newEndNode=getFreeEndNode();

    // Check for an empty list.
    if(endNodeEnd==-1) {
	endNodeStart=newEndNode;
	endNodeEnd=newEndNode;
	endNodes[newEndNode].prevNode=-1;
	endNodes[newEndNode].nextNode=-1;
    } else {
	// Append the new node after the last node.
	endNodes[endNodeEnd].nextNode=newEndNode;

	endNodes[newEndNode].prevNode=endNodeEnd;
	endNodes[newEndNode].nextNode=-1;

	// Set the new end to the last node in the list.
	endNodeEnd=newEndNode;
    }

    // Point the end node to the proper place in the tree node list.
    endNodes[newEndNode].treeNodePtr=treeNodePtr;

    return;
}    


public static void copyBoardToSBoard0() {

    int sBall;
    for(int r=0; r<numRows; r++) {
	for(int c=0; c<numCols; c++) {
	    for(int f=0; f<BOARDINFOCOLS; f++) {
		sboard[0][r][c][f]=board[r][c][f];
	    }
	    if(board[r][c][GATEHOLDS]==1) {
		sBall=addToSballsFrom0(0,board[r][c][GATEBALLNUM],r,c);
		// The simulation board refers to the sBallList entry.
		sboard[0][r][c][GATEBALLNUM]=sBall;
	    }
	}
    }
    return;
}

/**
 * Rebuilds tballs from a simulation board. Only resting balls exist there, so every rebuilt ball
 * has CHANGING 0, and they are linked in row-then-column order. clrTBalls must run first so the
 * free list starts at 0.
 */
public static void copyStoTBoard(int boardNum) {

    tballsOnboard=-1;
    int tball;
    int tballLast=-1;
    int firstBall=-1;

    for(int r=0; r<numRows; r++) {
	for(int c=0; c<numCols; c++) {
	    for(int f=0; f<BOARDINFOCOLS; f++) {
		tboard[r][c][f]=sboard[boardNum][r][c][f];
	    }
	    if(sboard[boardNum][r][c][GATEHOLDS]==1) {
		int sball=sboard[boardNum][r][c][GATEBALLNUM];
		tball=getFreetBall();
		tballLast=tball;
		if(tballsOnboard==-1) {
		    tballsOnboard=tball;
		}
		tboard[r][c][GATEBALLNUM]=tball;
		tballs[tball][LOCATION]=sBallList[sball].location;
		tballs[tball][BALLCOLOR]=sBallList[sball].ballColor;
		tballs[tball][INDEXR]=sBallList[sball].indexR;
		tballs[tball][INDEXC]=sBallList[sball].indexC;
		tballs[tball][WHEREINGATE]=sBallList[sball].whereInGate;
		tballs[tball][CHANGING]=0;

		// Set up the doubly linked list.
		tballs[tball][NEXTBALL]=-1;
		tballs[tball][PREVBALL]=firstBall;
		
		if(firstBall!=-1) {
		    tballs[firstBall][NEXTBALL]=tball;
		}
		firstBall=tball;
	    }
	}
    }
    if(tballLast!=-1) {
	tballs[tballLast][PREVBALL]=firstBall;
    }

    return;
}


public static void copyTtoSBoard(int boardNum) {

    int sBall;
    for(int r=0; r<numRows; r++) {
	for(int c=0; c<numCols; c++) {
	    for(int f=0; f<BOARDINFOCOLS; f++) {
		sboard[boardNum][r][c][f]=tboard[r][c][f];
	    }
	    if(tboard[r][c][GATEHOLDS]==1) {
		sBall=addToSballsFromT(boardNum,tboard[r][c][GATEBALLNUM]);
		// The simulation board refers to the sBallList entry.
		sboard[boardNum][r][c][GATEBALLNUM]=sBall;
	    }
	}
    }
    return;
}

public static void clrTBalls() {

    // Set up the tballs list to the free floating linked list.
    for(int i=0; i<MAXBALLS; i++) {
	tballs[i][PREVBALL]=i-1;
	tballs[i][NEXTBALL]=i+1;
    }
    // End the list.
    tballs[MAXBALLS-1][NEXTBALL]=-1;

    // First free ball is beginning of list.
    tfirstFreeBall=0;
    // No balls on the temp board.
    tballsOnboard=-1;

}

public static void prtTboard() {

    for (int r=0; r<numRows; r++) {
	for(int c=0; c<numCols-1; c++) {
	    // Raw indexes: [0] is GATETYPE with 1 meaning REGULAR, [1] is GATEPOSITION, [2] is
	    // GATEHOLDS and [3] is GATEBALLNUM.
	    if(tboard[r][c][0]==1) {
		if(tboard[r][c][1]==0) {
		    System.out.println("R: "+r+" C: "+c+" LEFT");
		} else {
		    System.out.println("R: "+r+" C: "+c+" RIGHT");
		}
	    }
	    if(tboard[r][c][2]==1) {
		System.out.println("BALL: "+tboard[r][c][3]);
	    }
	}
    }

    for(int i=tballsOnboard; i!=-1; i=tballs[i][NEXTBALL]) {
	System.out.println("Ball: "+i+"IndexR: "+tballs[i][INDEXR]+"IndexC: "+tballs[i][INDEXC]);
    }

    return;
}


/**
  Search a tree of move sequences to find the best first move.
**/
public static int findBestMoveHard() {

    int[] scores= new int[numCols];
    // The end node of the line kept for each first move.
    int[] bestNodes=new int[numCols];
    for(int i=0;i<numCols-1; i++) {
	// 1000 marks a first move that produced no finished line. Such moves are not picked.
	scores[i]=1000;
	bestNodes[i]=-1;
    }

    boolean more=true;
    int nodeToDelete=-1;
    int endNodeIndex;
    int treeNode;

    // Setup the search tree structures.
    setupTreeNodeList();
    setupEndNodeList();

    // Setup the SBoards Structures and SBall free floating list.
    setupSBoards();
    setupSBalllist();

    // Copy the current board into simulation board 0.
    copyBoardToSBoard0();
    // Simulation board 0 holds the current position and is kept off the free list. Its COUNT rises
    // by one for each first move added below.
    firstFreeSBoard=1;

    // Set the ref count pointers for starting position.
    sBoardRef[0][NEXTBOARD]=-1;
    sBoardRef[0][COUNT]=0;

    // Loop through all the columns
    for(int i=0; i<numCols-1; i++) {

	// Check for availibity of position to start.
	boolean availForStart=true;

	// An even lane enters gate i+1 on its left side, and an odd lane enters gate i on its right
	// side. A lane is skipped when its top gate already holds a ball and is set to catch the new
	// one, since that ball would only wait at the start.
	if(i%2==0) {
	    if(board[0][i+1][GATEPOSITION]==LEFT && board[0][i+1][GATEHOLDS]==TRUE) {
		availForStart=false;
	    }
	} else {
	    if(board[0][i][GATEPOSITION]==RIGHT && board[0][i][GATEHOLDS]==TRUE) {
		availForStart=false;
	    }
	}

	if(availForStart) {

	    // Obtain a free Tree node.
	    int newTN=getFreeTreeNode();
	    
	    treeNodes[newTN].sBoardPtr=0;
	    treeNodes[newTN].firstMove=i;
	    treeNodes[newTN].laneNumber=i;
	    treeNodes[newTN].accScore=0;
	    treeNodes[newTN].whoseTurn=COMPUTER;
	    treeNodes[newTN].done=false;
	    treeNodes[newTN].numMoves=1;
	    // step and score record the lanes played along the line and each move's net gain.
	    treeNodes[newTN].step[treeNodes[newTN].numMoves-1]=i;
	    treeNodes[newTN].score[treeNodes[newTN].numMoves-1]=0;
		
	    sBoardRef[0][COUNT]++;
	    addToEndNodeList(newTN);
	}
    }

    // Use the end node list to drain nodes.
    int ctr2=-1;
    String str="Thinking";
    // Loop until no node in the list was expanded.
    while(more) {
	more=false;
	endNodeIndex=endNodeStart;
	// The end node list works as a queue. Children are appended at the end, so nodes added during
	// a pass are expanded in that same pass. The outer loop stops after a pass that expands
	// nothing.
	while(endNodeIndex!=-1) {
	    nodeToDelete=-1;
	    treeNode=endNodes[endNodeIndex].treeNodePtr;

	    ctr2++;
		// The status text gains a star every 50 nodes and starts over from "Thinking" every 500
		// nodes.
		if(ctr2%500==0) {
		ctr2=0;
		str="Thinking";
		statusMsg.setText(str);
	    } else if(ctr2%50==0) {
		str=str+"*";
		statusMsg.setText(str);
	    }

	    if(treeNodes[treeNode].done!=true) {
		more=true;

		// Rebuild the temp board from the node's simulation board.
		clrTBalls();

		copyStoTBoard(treeNodes[treeNode].sBoardPtr);

		clrTBottom();
		eventListTop=0;
		// The node's lane is played on its rebuilt position. The trial ball's color follows the
		// real whoseTurn, which does not change its path.
		addtBall(treeNodes[treeNode].laneNumber);
		tboardChanging=true;
		while(tboardChanging) {
		    movetBalls();
		}

		int oldScore=treeNodes[treeNode].accScore;

		// Balls bottomed count for the computer and against it on the human's move.
		for(int z=0; z<2; z++) {
		    for(int c=0; c<numCols-1; c++) {
			if(treeNodes[treeNode].whoseTurn==COMPUTER) {
			    if(tbottom[z][c][0]==1) {
				treeNodes[treeNode].accScore=treeNodes[treeNode].accScore+1;
			    }
			} else {
			    if(tbottom[z][c][0]==1) {
				treeNodes[treeNode].accScore=treeNodes[treeNode].accScore-1;
			    }
			}
		    }
		}

		int cntr=treeNodes[treeNode].numMoves;

		// The difference in scores.
		treeNodes[treeNode].score[cntr-1]=treeNodes[treeNode].accScore-oldScore;

		boolean endNode=false;

		// Decide whose turn it is on the next level.
		int nextRankCPlay=0;

		// A move that bottoms fewer than MINREPEATSCORE balls passes the turn. After a computer
		// move the human replies (nextRankCPlay 1 is HUMAN), and after a human move the line ends.
		// A move that bottoms two or more lets the same player move again.
		if(Math.abs(treeNodes[treeNode].accScore-oldScore)<MINREPEATSCORE) {
		    if(treeNodes[treeNode].whoseTurn==COMPUTER) {
			nextRankCPlay=1;
			treeNodes[treeNode].done=false;
		    } else {
			endNode=true;
			treeNodes[treeNode].done=true;
		    }
		} else {
		    // Enough balls bottomed, the same player moves again.
		    treeNodes[treeNode].done=false;
		    nextRankCPlay=treeNodes[treeNode].whoseTurn;
		}

		if(endNode!=true) {

		    // If no more branches on that level then the tree node is done.
		    int makeMoves;
		    makeMoves=0;

		    // get new sBoard level here
		    int newSboardLevel=getNewSBoard();
		    sBoardRef[newSboardLevel][COUNT]=0;
		    copyTtoSBoard(newSboardLevel);

		    int newTN=0;
		    // Expansion stops early when the tree node pool runs out and getFreeTreeNode returns
		    // -1.
		    for(int j=0; j<numCols-1 && newTN!=-1; j++) {
			
			// Check whether this column can take a ball.
			boolean availForNextLevel=true;
			if(j%2==0) {
			    if(tboard[0][j+1][GATEPOSITION]==LEFT && tboard[0][j+1][GATEHOLDS]==TRUE) {
				availForNextLevel=false;
			    }
			} else {
			    if(tboard[0][j][GATEPOSITION]==RIGHT && tboard[0][j][GATEHOLDS]==TRUE) {
				availForNextLevel=false;
			    }
			}

			if(availForNextLevel) {

			    newTN=getFreeTreeNode();
			    if(newTN!=-1) {
				makeMoves=makeMoves+1;

				treeNodes[newTN].sBoardPtr=newSboardLevel;
				treeNodes[newTN].firstMove=treeNodes[treeNode].firstMove;
				treeNodes[newTN].laneNumber=j;
				treeNodes[newTN].accScore=treeNodes[treeNode].accScore;
				treeNodes[newTN].whoseTurn=nextRankCPlay;
				treeNodes[newTN].done=false;
				
				sBoardRef[newSboardLevel][COUNT]++;
				addToEndNodeList(newTN);
				
				// Steps are 0 indexed.
				for(int k=0; k<treeNodes[treeNode].numMoves; k++) {
				    treeNodes[newTN].step[k]=treeNodes[treeNode].step[k];
				    treeNodes[newTN].score[k]=treeNodes[treeNode].score[k];
				}
				treeNodes[newTN].numMoves=treeNodes[treeNode].numMoves+1;
				// A child copies its parent's path and appends its own lane.
				treeNodes[newTN].step[treeNodes[treeNode].numMoves]=j;
			    }
			}
		    }
		    // If the node doesn't have any branches.
		    if(makeMoves==0) {
			treeNodes[treeNode].done=true;
		    }
		    // The expanded node leaves the end node list, and its children carry the line on.
		    nodeToDelete=endNodeIndex;
		} else {
		    nodeToDelete=endNodeIndex;
		}
	    }

	    // A finished line replaces its first move's score only when it is lower. Each first move
	    // therefore ends with the worst net gain found over the human replies.
	    if(treeNodes[treeNode].done) {
		if(treeNodes[treeNode].accScore<scores[treeNodes[treeNode].firstMove]) {
		    scores[treeNodes[treeNode].firstMove]=treeNodes[treeNode].accScore;
		    nodeToDelete=bestNodes[treeNodes[treeNode].firstMove];
		    bestNodes[treeNodes[treeNode].firstMove]=endNodeIndex;
		}
	    }
		    
	    // The next node is read before the delete, since deleteFromEndNodeList rewrites the
	    // deleted node's links to join the free list.
	    endNodeIndex=endNodes[endNodeIndex].nextNode;
	    if(nodeToDelete!=-1) {
		deleteFromEndNodeList(nodeToDelete);
	    }

	}
    }

    // Take the remaining end nodes into account.
    for(endNodeIndex=endNodeStart; endNodeIndex!=-1; endNodeIndex=endNodes[endNodeIndex].nextNode) {
	treeNode=endNodes[endNodeIndex].treeNodePtr;
	if(treeNodes[treeNode].accScore<scores[treeNodes[treeNode].firstMove]) {
	    scores[treeNodes[treeNode].firstMove]=treeNodes[treeNode].accScore;
	    bestNodes[treeNodes[treeNode].firstMove]=endNodeIndex;
	}
    }


    // Collect the first moves with the best worst-case score. Choose the middle move.
    int max=-100;
    int ties=0;
    for(int i=0; i<numCols-1; i++) {
	if(scores[i]>=max && scores[i]!=1000) {
	    if(scores[i]>max) {
		max=scores[i];
		ties=0;
		scores[ties++]=i;
	    } else {
		scores[ties++]=i;
	    }
	}
    }

    int move=scores[ties/2];

    eventListTop=0;
    
    statusMsg.setText("");

    return move;
}



}
