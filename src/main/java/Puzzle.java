/*
 * Runs a 4x4 sliding-tile applet in which sixteen image buttons show the tiles held in puzzle_pos
 * and an empty cell marked -1. init builds the buttons, sounds and listeners; pressing the
 * scramble button enables play, and releasing over it loads a fixed layout and then shuffles it
 * with a random walk of the blank. Each accepted tile press swaps the tile with the blank,
 * compares the board to puzzle_ans and repaints. paint rebuilds every tile image from puzzle_pos
 * into an offscreen buffer, so puzzle_pos is the only board state.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class Puzzle extends Applet implements MouseListener, MouseMotionListener
{
  Image offscrimg;
  Graphics offscrgc;

  Point applet_size = new Point(265,200);
  Point tile_size = new Point(30,30);
  Point tile_org = new Point(20,20);

  boolean status_display = false;
  Point url_line_1 = new Point(20,175);
  Point url_line_2 = new Point(20,190);

  AudioClip alert_click, alert_success;

  ImageButton button_scramble;
  ImageButton[] btn_puzzle= new ImageButton[16];
  
  boolean status_scramble;
  
  /**
   * Solved layout: cell i holds tile i, and the last cell is blank.
   */
  int[] puzzle_ans = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, -1 };  
  /**
   * Index is the board cell and value is the tile image index, with -1 for the blank; a cell at
   * index i sits in column i%4 and row i/4.
   */
  int[] puzzle_pos = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, -1 };
  /**
   * Cells orthogonally next to each cell, with -1 as padding; this must agree with the adjacency
   * tested in validButtonPressed.
   */
  int[][] neighbour_list = { { 1, 4, -1, -1 }, 
  														{ 0, 2, 5, -1 },
  														{ 1, 3, 6, -1 },
  														{ 2, 7, -1, -1 },
  														{ 0, 5, 8, -1 },
  														{ 1, 4, 6, 9 },
  														{ 2, 5, 7, 10 },
  														{ 3, 6, 11, -1 },
  														{ 4, 9, 12, -1 },
  														{ 5, 8, 10, 13 },
  														{ 6, 9, 11, 14 },
  														{ 7, 10, 15, -1 },
  														{ 8, 13, -1, -1 },
  														{ 9, 12, 14, -1 },
  														{ 10, 13, 15, -1 },
  														{ 11, 14, -1, -1 }
  													};  													
  														
  String[] puzzle_image = { "./resources/puzzle1.gif","./resources/puzzle2.gif","./resources/puzzle3.gif","./resources/puzzle4.gif",
  														"./resources/puzzle5.gif","./resources/puzzle6.gif","./resources/puzzle7.gif","./resources/puzzle8.gif",
  														"./resources/puzzle9.gif","./resources/puzzle10.gif","./resources/puzzle11.gif","./resources/puzzle12.gif",
  														"./resources/puzzle13.gif","./resources/puzzle14.gif","./resources/puzzle15.gif","./resources/puzzle1.gif" };

  /**
   * Finds the cell holding -1 by a linear scan, falling back to 0 when none is found.
   */
  public int getBlankButton()
  {
  	for(int i=0; i < puzzle_pos.length; i++)
  		if(puzzle_pos[i]==-1)
  			return i;
  			
  	return 0;
  }

  public void init()
  {
  	resize(applet_size.x,applet_size.y);
  	offscrimg = createImage( applet_size.x, applet_size.y );
  	offscrgc = offscrimg.getGraphics(); 

    button_scramble = new ImageButton( this, new Point(170,20), "./resources/btn_scramble.gif", "./resources/btn_scramble_i.gif" );

  	// Each button sits at tile_org plus column and row times tile_size, so btn_puzzle[6] is at
  	// (20+2*30, 20+1*30) = (80, 50).
  	btn_puzzle[0] = new ImageButton( this, new Point(tile_org.x + 0*tile_size.x,tile_org.y + 0*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[1] = new ImageButton( this, new Point(tile_org.x + 1*tile_size.x,tile_org.y + 0*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[2] = new ImageButton( this, new Point(tile_org.x + 2*tile_size.x,tile_org.y + 0*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[3] = new ImageButton( this, new Point(tile_org.x + 3*tile_size.x,tile_org.y + 0*tile_size.y), "./resources/puzzle1.gif" );
  	
  	btn_puzzle[4] = new ImageButton( this, new Point(tile_org.x + 0*tile_size.x,tile_org.y + 1*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[5] = new ImageButton( this, new Point(tile_org.x + 1*tile_size.x,tile_org.y + 1*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[6] = new ImageButton( this, new Point(tile_org.x + 2*tile_size.x,tile_org.y + 1*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[7] = new ImageButton( this, new Point(tile_org.x + 3*tile_size.x,tile_org.y + 1*tile_size.y), "./resources/puzzle1.gif" );
  	
  	btn_puzzle[8] = new ImageButton( this, new Point(tile_org.x + 0*tile_size.x,tile_org.y + 2*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[9] = new ImageButton( this, new Point(tile_org.x + 1*tile_size.x,tile_org.y + 2*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[10] = new ImageButton( this, new Point(tile_org.x + 2*tile_size.x,tile_org.y + 2*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[11] = new ImageButton( this, new Point(tile_org.x + 3*tile_size.x,tile_org.y + 2*tile_size.y), "./resources/puzzle1.gif" );
  	
  	btn_puzzle[12] = new ImageButton( this, new Point(tile_org.x + 0*tile_size.x,tile_org.y + 3*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[13] = new ImageButton( this, new Point(tile_org.x + 1*tile_size.x,tile_org.y + 3*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[14] = new ImageButton( this, new Point(tile_org.x + 2*tile_size.x,tile_org.y + 3*tile_size.y), "./resources/puzzle1.gif" );
  	btn_puzzle[15] = new ImageButton( this, new Point(tile_org.x + 3*tile_size.x,tile_org.y + 3*tile_size.y), "./resources/puzzle1.gif" );
  	
  	btn_puzzle[15].setImage((Image)null);
  	
  	alert_click = getAudioClip( getCodeBase(), "./resources/click.au" );
  	alert_success = getAudioClip( getCodeBase(), "./resources/clap.au" );
  	
  	addMouseListener(this);
  	addMouseMotionListener(this);
   	  
   	// Tile presses are ignored until the scramble button has been pressed.
   	status_scramble = false;
  }

  public void mouseClicked( MouseEvent e ) { }
  public void mouseDragged( MouseEvent e ) { }
  public void mouseEntered( MouseEvent e ) { }
  public void mouseExited( MouseEvent e ) { }

  public void mouseMoved( MouseEvent e )
  {
  	// The hit box spans x 20..160 and y 163..190 and covers both text lines drawn in paint.
  	if
  	( 
  		( e.getX() >= url_line_1.x && e.getX() <= url_line_1.x + 140 ) &&
  		( e.getY() >= url_line_1.y - 12 && e.getY() <= url_line_2.y ) 
  	)
  	{
  		status_display = true;
  		getAppletContext().showStatus("http://puzzle-maker.example/");
  	}
  	else if( status_display )
  	{
  		status_display = false;
  		getAppletContext().showStatus("");
  	}
  }
  
  public void mousePressed( MouseEvent e )
  {
  	// Stopping both clips first lets a new click sound restart from its beginning.
  	alert_click.stop();
  	alert_success.stop();
  	
  	int x = e.getX();
  	int y = e.getY();
  	
  	if( button_scramble.checkPressed( x, y ) )
  	{
  		alert_click.play();
  		button_scramble.inverseDisplayMode(true);
  		// Enables play now, but the board is only shuffled when the press is released over this
  		// button.
  		status_scramble = true;
  		repaint();
  	}

  	if( status_scramble == false ) return;
  	  		
  	for( int i =0; i < btn_puzzle.length; i++ )
  		if( btn_puzzle[i].checkPressed( x, y ) && validButtonPressed(i) == true )
  		{
  			alert_click.play();
  			
  			// Swapping the pressed tile with the blank is always a single slide, because
  			// validButtonPressed already confirmed they are adjacent.
  			int blank_button = getBlankButton();
  			int tmp = puzzle_pos[i];
  			puzzle_pos[i] = puzzle_pos[blank_button];
  			puzzle_pos[blank_button] = tmp;
  			
  			int won = 1;
  			
  			// A win needs all sixteen cells equal, blank included, and it sets status_scramble to
  			// false so the board stays locked until the next scramble.
  			for( int j=0; j < puzzle_ans.length; j++)
  				if( puzzle_ans[j] != puzzle_pos[j] )
  				{
  					won = 0;
  					break;
  				}
  				
  			if( won == 1 )
  			{
  				status_scramble = false;
  				alert_success.play();
  			}
  			
  			repaint();
  		}
  }
  
  public void mouseReleased( MouseEvent e )
  {
  	int x = e.getX();
  	int y = e.getY(); 
  	 
    // Called on every release, so the pressed look set in mousePressed is undone even when the
    // release lands elsewhere.
    button_scramble.inverseDisplayMode(false);
   	
  	if( button_scramble.checkPressed( x, y ) )
  	{
  		// A fixed starting layout with the blank at cell 11, which is why cur_pos starts at 11.
  		puzzle_pos[0]=3;
  		puzzle_pos[1]=4;
  		puzzle_pos[2]=14;
  		puzzle_pos[3]=5;
  		puzzle_pos[4]=13;
  		puzzle_pos[5]=7;
  		puzzle_pos[6]=10;
  		puzzle_pos[7]=12;
  		puzzle_pos[8]=8;
  		puzzle_pos[9]=2;
  		puzzle_pos[10]=0;
  		puzzle_pos[11]=-1;
  		puzzle_pos[12]=1;
  		puzzle_pos[13]=6;
  		puzzle_pos[14]=11;
  		puzzle_pos[15]=9;
  		
  		// prev_pos stops a step from sliding the blank straight back into the cell it just left.
  		int prev_pos = -1;
  		int cur_pos = 11;
  		int[] can_move = new int[5];
  		
  		// Random walk of the blank: each step swaps it with one neighbour, so every step is a
  		// legal slide.
  		for(int a=0; a < 1000; a++)
  		{
  			int index = 0;
  			
  			// Because prev_pos is excluded, index ends between 1 and 4; the first step at cell 11
  			// yields 3 options (7, 10, 15).
  			for(int i=0; i < 4; i++)
  				if( neighbour_list[cur_pos][i] != -1 )
  					if( neighbour_list[cur_pos][i] != prev_pos )
  					{
  						can_move[index] = neighbour_list[cur_pos][i]; 
  						index++;
  					} 				
  				  			
  			// Picks one collected option; for example, with index 3 and a random value of 0.57, 57
  			// % 3 = 0 selects the first option.
  			int select = (int)(Math.random()*100) % index;
 			
 				int tmp = puzzle_pos[cur_pos];
  			puzzle_pos[cur_pos] = puzzle_pos[can_move[select]];
  			puzzle_pos[can_move[select]] = tmp;
  			
  			prev_pos = cur_pos;
	  		cur_pos = can_move[select];		  		
  		}
  			  		
  		repaint();
  		return;
  	}
  	
  	// The link below opens only while a game is in progress.
  	if( status_scramble == false ) return;
  	  	
  	if
  	( 
  		( e.getX() >= url_line_1.x && e.getX() <= url_line_1.x + 140 ) &&
  		( e.getY() >= url_line_1.y - 12 && e.getY() <= url_line_2.y ) 
  	)
		{
			try
			{	
				getAppletContext().showDocument( new URL("http://puzzle-maker.example/"), "_top" );
			}
			catch( MalformedURLException er ){}
		}
  }

	public void paint(Graphics g)
	{		
		// All drawing goes to the offscreen buffer and is copied to the screen once, at the end.
		button_scramble.drawScreen(offscrgc);
		
    offscrgc.setColor( Color.black );
    // The black rectangle is offset 5 pixels right and down from the blue frame drawn next, so
    // only its right and bottom edges show, like a shadow.
    offscrgc.fillRect( tile_org.x-5, tile_org.y-5, tile_size.x * 4+20, tile_size.y * 4+20 );
    
    offscrgc.setColor( Color.blue );
    offscrgc.fillRect( tile_org.x-10, tile_org.y-10, tile_size.x * 4+20, tile_size.y * 4+20 );
    
    offscrgc.setColor( Color.white );
    // White board area, 120x120 pixels, under the four-by-four tiles.
    offscrgc.fillRect( tile_org.x, tile_org.y, tile_size.x * 4, tile_size.y * 4 );
    
    offscrgc.setColor( Color.blue );
    offscrgc.drawString("Demo Games Studio",url_line_1.x,url_line_1.y);
    offscrgc.drawString("http://puzzle-maker.example/",url_line_2.x,url_line_2.y);    
    
    offscrgc.setColor( Color.black );

  	for( int i=0; i < btn_puzzle.length; i++)
  	{  	
  		// Every paint reassigns each button's image from puzzle_pos, so a swap only needs a change
  		// to the array and a repaint.
  		if( puzzle_pos[i] == -1 )
  		{
  			btn_puzzle[i].setImage((Image)null);
  		}
  		else
  		{
  			btn_puzzle[i].setImage( puzzle_image[puzzle_pos[i]]  );
  		}
  		
  		btn_puzzle[i].drawScreen(offscrgc);	
  	}		
  	
		g.drawImage( offscrimg, 0, 0, this);
	}
	
	public void start() { }
	/**
	 * Calling paint directly skips the default clear of the background, and the full offscreen
	 * redraw covers the whole area anyway.
	 */
	public void update(Graphics g) { paint(g); }

  /**
   * Returns true only when the pressed cell is orthogonally next to the blank cell; for example,
   * with the blank at 5, cells 1, 4, 6 and 9 are accepted.
   */
  public boolean validButtonPressed( int button )
  {
  	int blank_button = getBlankButton();

  	if
  	(
  		( blank_button == 0 && ( button == 1 || button == 4 ) ) ||
  		( blank_button == 1 && ( button == 0 || button == 2 || button == 5 ) ) ||
  		( blank_button == 2 && ( button == 1 || button == 3 || button == 6 ) ) ||
  		( blank_button == 3 && ( button == 2 || button == 7 ) ) ||
  		( blank_button == 4 && ( button == 0 || button == 5 || button == 8 ) ) ||
  		( blank_button == 5 && ( button == 1 || button == 4 || button == 6 || button == 9 ) ) ||
  		( blank_button == 6 && ( button == 2 || button == 5 || button == 7 || button == 10 ) ) ||
  		( blank_button == 7 && ( button == 3 || button == 6 || button == 11 ) ) ||
  		( blank_button == 8 && ( button == 4 || button == 9 || button == 12 ) ) ||
  		( blank_button == 9 && ( button == 5 || button == 8 || button == 10 || button == 13 ) ) ||
  		( blank_button == 10 && ( button == 6 || button == 9 || button == 11 || button == 14 ) ) ||
  		( blank_button == 11 && ( button == 7 || button == 10 || button == 15 ) ) ||
  		( blank_button == 12 && ( button == 8 || button == 13 ) ) ||
  		( blank_button == 13 && ( button == 9 || button == 12 || button == 14 ) ) ||
  		( blank_button == 14 && ( button == 10 || button == 13 || button == 15 ) ) ||
  		( blank_button == 15 && ( button == 11 || button == 14 ) )
  	)
  		return true;
  	  	
  	return false;
  }
}
