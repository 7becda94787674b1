/*
 * nieuw loads puzzle p's two pictures from the code base, clears the five found flags in Calc and
 * has Fill.vervol set xpos and ypos. Each press asks Calc.Calculeer about the point. When all five
 * flags are set the next puzzle is loaded, and after the fifth puzzle puzzel becomes 6 and a sound
 * plays. The flags and points are static, so every Screen shares them.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The picture area of Findit: the current puzzle's two pictures side by side, the second 310
 * pixels right of the first, with a circle round each point found.
 */
public class Screen extends Canvas
{
	static int xpos[]=new int[5];     // the five points of the puzzle shown, set by Fill.vervol
	static int ypos[]=new int[5];
	static int offsetx=10;            // where the first picture starts
	static int offsety=10;

	private Finditapplet fa;
	private Image links, rechts;
	int puzzel;                       // 1 to 5; 6 once all five are done

	public Screen( Finditapplet fa)
	{
		this.fa=fa;
		nieuw( 1);
	}

	// Shows puzzle number p with none of its points found.
	void nieuw( int p)
	{
		puzzel=p;
		for( int i=0; i<5; i++)
			Calc.found[i]=0;
		Fill.vervol( p);
		links=fa.getImage( fa.getCodeBase(), "findit"+p+"a.gif");
		rechts=fa.getImage( fa.getCodeBase(), "findit"+p+"b.gif");
		repaint();
	}

	int gevonden()
	{
		int n=0;
		for( int i=0; i<5; i++)
			n+=Calc.found[i];
		return n;
	}

	public boolean mouseDown( Event e, int x, int y)
	{
		// Calculeer gives 0 to 4 for a point found now, 6 for anything else.
		if( puzzel<=5 && Calc.Calculeer( x, y)<5)
		{
			// With puzzel above 5 the test above fails, so once the game ends presses change
			// nothing.
			if( gevonden()==5)
			{
				if( puzzel==5)
				{
					puzzel=6;
					fa.playsound( 1);
				}
				else
					nieuw( puzzel+1);
			}
			repaint();
		}
		return true;
	}

	public Dimension getPreferredSize()
	{
		// The width is 10 + 310 + 300 + 10 = 630 and the height 10 + 230 + 30 = 270, which leaves
		// room for the text line at offsety + 250 = 260.
		return new Dimension( offsetx+310+300+10, offsety+230+30);
	}

	public void paint( Graphics g)
	{
		g.drawImage( links, offsetx, offsety, this);
		g.drawImage( rechts, offsetx+310, offsety, this);
		g.setColor( Color.red);
		for( int i=0; i<5; i++)
			if( Calc.found[i]==1)
			{
				// The 30-pixel circle starts 5 pixels before the point; the second is the same
				// circle 310 pixels to the right, on the other picture.
				g.drawOval( xpos[i]-5, ypos[i]-5, 30, 30);
				g.drawOval( xpos[i]+305, ypos[i]-5, 30, 30);
			}
		g.setColor( Color.black);
		if( puzzel>5)
			g.drawString( "You found all the differences!", offsetx, offsety+250);
		else
			g.drawString( "Puzzle "+puzzel+": "+gevonden()+" of 5 found", offsetx, offsety+250);
	}
}
