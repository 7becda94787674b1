/**
 * Fills Screen.xpos and Screen.ypos with the five point positions of the chosen puzzle, each
 * shifted by Screen.offsetx and Screen.offsety as read at call time. Calc.Calculeer tests clicks
 * against these arrays, so vervol must run for the current puzzle after the offsets are set and
 * before clicks are checked.
 */
public class Fill
{
	/**
	 * Has a void return type, so it is an ordinary method rather than a constructor, and it does
	 * nothing.
	 */
	public void Fill()
	{
		
	}

//---------
public static void vervol( int puzzel)
{
		// Only puzzle numbers 1 to 5 are handled; any other value leaves both arrays unchanged.
		switch( puzzel)
		{
		case 1: 
		   // With offsetx 10, xpos[0] becomes 85, so Calc accepts x from 86 to 104, or 396 to 414
		   // for the box 310 pixels right.
		   Screen.xpos[0]=75+Screen.offsetx;
		   Screen.xpos[1]=187+Screen.offsetx;
		   Screen.xpos[2]=95+Screen.offsetx;
		   Screen.xpos[3]=213+Screen.offsetx;
		   Screen.xpos[4]=215+Screen.offsetx;

	       Screen.ypos[0]=65+Screen.offsety;
		   Screen.ypos[1]=6+Screen.offsety;
		   Screen.ypos[2]=135+Screen.offsety;
		   Screen.ypos[3]= Screen.offsety;
		   Screen.ypos[4]=205+Screen.offsety;

		   break;
		case 2: 
		   Screen.xpos[0]=111+Screen.offsetx;
		   Screen.xpos[1]=215+Screen.offsetx;
		   Screen.xpos[2]=53+Screen.offsetx;
		   Screen.xpos[3]=224+Screen.offsetx;
		   Screen.xpos[4]=274+Screen.offsetx;

		   Screen.ypos[0]=41+Screen.offsety;
		   Screen.ypos[1]=105+Screen.offsety;
		   Screen.ypos[2]=7+Screen.offsety;
		   Screen.ypos[3]=42+Screen.offsety;
		   Screen.ypos[4]=53+Screen.offsety;

		   break;
		case 3:	
		   Screen.xpos[0]=53+Screen.offsetx;
		   Screen.xpos[1]=245+Screen.offsetx;
		   Screen.xpos[2]=273+Screen.offsetx;
		   Screen.xpos[3]=122+Screen.offsetx;
		   Screen.xpos[4]=111+Screen.offsetx;

		   Screen.ypos[0]=136+Screen.offsety;
		   Screen.ypos[1]=202+Screen.offsety;
		   Screen.ypos[2]=176+Screen.offsety;
		   Screen.ypos[3]=63+Screen.offsety;
		   Screen.ypos[4]= Screen.offsety;

		   break;
		case 4:	
		   Screen.xpos[0]=212 +Screen.offsetx;
		   Screen.xpos[1]=165+Screen.offsetx;
		   Screen.xpos[2]=195+Screen.offsetx;
		   Screen.xpos[3]=226+Screen.offsetx;
		   Screen.xpos[4]=130+Screen.offsetx;

		   Screen.ypos[0]= Screen.offsety;
		   Screen.ypos[1]=67+Screen.offsety;
		   Screen.ypos[2]=113+Screen.offsety;
		   Screen.ypos[3]=76+Screen.offsety;
		   Screen.ypos[4]=164+Screen.offsety;

		   break;
		case 5:	
		   Screen.xpos[0]=40 +Screen.offsetx;
		   Screen.xpos[1]=152+Screen.offsetx;
		   Screen.xpos[2]=191+Screen.offsetx;
		   Screen.xpos[3]=270+Screen.offsetx;
		   Screen.xpos[4]=181+Screen.offsetx;

		   Screen.ypos[0]=67+Screen.offsety;
		   Screen.ypos[1]=120+Screen.offsety;
		   Screen.ypos[2]=101+Screen.offsety;
		   Screen.ypos[3]=106+Screen.offsety;
		   Screen.ypos[4]=171+Screen.offsety;
		   break;
       			}
   }
}
