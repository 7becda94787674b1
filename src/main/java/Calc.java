public class Calc  
{
	
	private Finditapplet fa;
    static int found[]=new int[5];//this array contains 5 values. 
//------------------
	// screen Calculeer ----------
	//-----------------------------
	public static  int Calculeer( int x, int y)
	{
 	// 6 means no new point was hit; 0 to 4 is the index of the last point hit.
 	int val=6;
	int i=0;
// check all the 'Findpoints' and return the number
	for( i=0; i<5; i++)
	{
	 // A point counts once, inside its 20 by 20 box with borders excluded, or inside the same box
	 // 310 pixels to the right.
	 if( x>Screen.xpos[i] && x<Screen.xpos[i]+20 &&
		y>Screen.ypos[i] && y<Screen.ypos[i] +20 && Calc.found[i]==0)
	    {
			val=i; 
	   		found[i]=1;
     		continue;
	    }
	 if( x>Screen.xpos[i]+310 && x<Screen.xpos[i]+330 &&
		y>Screen.ypos[i] && y<Screen.ypos[i] +20 && Calc.found[i]==0)
	    {
			val=i; 
	   		found[i]=1;
     		continue;		
		 }
	}
    return(val);
	}
	
}
