/*
 * A Mahjong solitaire applet. init loads the tile back, sounds and an off-screen image, then lays
 * out a board canvas, a tiles-left label, a byline and a New Game button. A background thread sets
 * up the puzzle and draws it, then loops, polling the puzzle for a sound code and a win, and
 * polling the newgame flag. Clicks pass their coordinates to the puzzle and redraw either just a
 * highlight or the whole board. The button only sets newgame, which the thread picks up. All
 * drawing goes to offscreenG and reaches the screen when the canvas is given the image and
 * repainted.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;

public class Mahjong extends Applet implements Runnable
{
   Thread runner;
   PuzzleClass puzzle=new PuzzleClass();
   Image tileback;
   volatile boolean newgame=false,won=false;

   Image offscreenImg;
   Graphics offscreenG;
   AudioClip buzz,ding,halle;
   Font f=new Font("TimesRoman",Font.BOLD,30);
   Font f2=new Font("Arial",Font.BOLD,14);
   Button restart;
   Label tiles,byline;
   ImageCanvas puz;
  
   /**
    * Fills in cell, span and weights on the one constraints object reused for every component, so
    * fill stays BOTH throughout.
    */
   void buildConstraints(GridBagConstraints gbc, int gx, int gy,
            int gw, int gh, int wx, int wy) 
   {

      gbc.gridx = gx; gbc.gridy = gy;
      gbc.gridwidth = gw; gbc.gridheight = gh;
      gbc.weightx = wx; gbc.weighty = wy;
   }
   public void init()
   {
      tileback=getImage(getCodeBase(),"tileback.gif");   
      // The board is drawn once into an image, so the tile back must have loaded by then.
      MediaTracker tracker=new MediaTracker(this);
      tracker.addImage(tileback,0);
      try { tracker.waitForAll(); } catch (InterruptedException e) { }
      buzz=getAudioClip(getCodeBase(),"crashbuz.au");
      ding=getAudioClip(getCodeBase(),"notify.au");
      halle=getAudioClip(getCodeBase(),"hallelu.au");
      // Sized from the applet at init; every later frame, including the win screen, is drawn into
      // this one image.
      offscreenImg=createImage(size().width,size().height);
      offscreenG=offscreenImg.getGraphics();
      
      setFont(f2);  

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc=new GridBagConstraints();
      setLayout(gbl);
      puz=new ImageCanvas(offscreenImg,this,450,300);
      puz.setBackground(Color.green);
      tiles=new Label("Tiles Left: ",Label.CENTER);
      byline=new Label("Mahjong by T. Walker",Label.CENTER);  
      restart=new Button("New Game");
//Puzzle
      gbc.fill = GridBagConstraints.BOTH;
      // The board spans all three columns of row 0 and takes weighty 97 against the label's 3, so
      // nearly all vertical space goes to it.
      buildConstraints(gbc, 0, 0, 3, 1, 0,97);
      gbl.setConstraints(puz, gbc);
      add(puz);  
//Score
      buildConstraints(gbc, 0, 1, 1, 1, 15,3);
      gbl.setConstraints(tiles, gbc);
      add(tiles);  
//By
      buildConstraints(gbc, 1, 1, 1, 1, 40,0);
      gbl.setConstraints(byline, gbc);
      add(byline);  
//Restart
      buildConstraints(gbc, 2, 1, 1, 1, 15,0);
      gbl.setConstraints(restart, gbc);
      add(restart);  
   
   }
   public void start()
   {
      if (runner == null) 
      {
         runner = new Thread(this);
         runner.start();
      }
   }
   public void stop()
   {
      if (runner != null)
      {
          runner.stop();
          runner = null;
      }
   }

   public void run()
   {
int timer=0;
      
      puzzle.setupNew();
      repaint();
      paintit();
      repaint();
      
      for (;;)
      {
         byte sound=puzzle.getSound();

//audio
         if(sound>0)
         {
            // Code 1 plays ding and 2 plays buzz; other positive codes play nothing.
            if(sound==1)  ding.play();
            else if(sound==2) buzz.play();
         
         }
//did we win?
         if(puzzle.didWin())
         {
            // Setting won makes mouseDown ignore clicks during the animation and until a new game
            // starts; the thread then sleeps in 1 ms steps until the button sets newgame.
            won=true;
            gameWon();
            while(!newgame) pause(1);
         }
//New game?
         if(newgame)
         {
            puzzle.setupNew();
            // won is cleared only after setupNew, so clicks stay ignored while the board is
            // rebuilt.
            newgame=false;
            won=false;
            paintit();
         }

      }
   

   }

   public boolean mouseDown(Event evt, int x, int y)
   {
   boolean wasActive;

      if(!won)     
      {
      
         // If nothing was selected, the new highlight is drawn over the current image; otherwise
         // the board is redrawn from a green fill, which erases the old highlight.
         wasActive=puzzle.isActive();
         puzzle.setActive(x,y);
         if(!wasActive)
         {
            highlightit();
            tothescreen();
         }
         else paintit();
         return true;
      }
      return false;
   }
   public boolean action(Event evt, Object arg)
   {

      if (evt.target instanceof Button)
      {
         HandleButton((Button)evt.target);               
         return true;
      }
      else return false;
   }

   /**
    * Only restart is handled, though action returns true for any button.
    */
   void HandleButton(Button b)
   {
      if (b == restart)
         newgame=true;
   }
         


   void pause(int num)
   {
      try 
      {
        Thread.sleep(num);
      }
      catch (InterruptedException e) { }
      return;
   }
   public void paintit()
   {
      offscreenG.setFont(f);
      offscreenG.setColor(Color.green);
      offscreenG.fillRect(0,0,size().width,size().height);
//puzzle
      for(int layer=0;layer<4;layer++)
         for(int y=0;y<8;y++)
            for(int x=11;x>-1;x--)
               if(puzzle.getVal(layer,x,y)>0)  PrintCard(puzzle.getScreenx(layer,x,y),puzzle.getScreeny(layer,x,y),puzzle.getVal(layer,x,y),puzzle.getCol(layer,x,y));
//score thing
      setFont(f2);
      tiles.setText(new StringBuffer("Tiles Left: ").append(puzzle.getTiles()).toString());
      if(puzzle.isActive())   highlightit();
      tothescreen();
   }
   private void highlightit()
   {
      offscreenG.setColor(Color.red);
      // Two 25x25 rectangles offset by one pixel give a two-pixel outline; an active tile at
      // (100,50) gets boxes at (104,51) and (105,52).
      offscreenG.drawRect(puzzle.getActx()+4,puzzle.getActy()+1,25,25);
      offscreenG.drawRect(puzzle.getActx()+5,puzzle.getActy()+2,25,25);
   }
   private void tothescreen()
   {
      puz.image=offscreenImg;
      puz.repaint();

   
   }
   public void PrintCard(short x, short y,byte value,byte color)
   {
      offscreenG.drawImage(tileback,x,y,this);
      // Colour 0 is red, 1 blue, 2 orange, any other value black.
      if(color==0)      offscreenG.setColor(Color.red);
      else if(color==1)       offscreenG.setColor(Color.blue);   
      else if(color==2)       offscreenG.setColor(Color.orange);   
      else      offscreenG.setColor(Color.black);
      offscreenG.drawString(String.valueOf(value),x+9,y+24);
      
   }
   public void gameWon()
   {
   String str="Well Done!!!";
      
      halle.play();
      pause(800);
      offscreenG.setFont(f);
      offscreenG.setColor(Color.green);
      offscreenG.fillRect(0,0,size().width,size().height);
      offscreenG.setColor(Color.red);
      // Twelve tile backs from x=360 down to x=30 in 30-pixel steps, one per character of the
      // twelve-character message.
      short x=360;
      short y=120;
   //flip
      for(int tile=11;tile>-1;tile--)
      {
         offscreenG.drawImage(tileback,x,y,this); 
            x-=30;
      }
   //reveal the letters one by one
      x=30;
      for(int tile=0;tile<12;tile++)
      {
         offscreenG.drawString(String.valueOf(str.charAt(tile)),x+7,y+24);
            // Each letter is shown 360 ms after the last, so the reveal takes about 4.3 s after
            // the 800 ms pause.
            pause(360);
            tothescreen();
            x+=30;
      }
      tothescreen();
   
   }
   public void destroy()
   {
      offscreenG.dispose();
   }
   
}
