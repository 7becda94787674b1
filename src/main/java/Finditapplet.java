/*
 * Applet showing one red start button; clicking it shows the applet and opens a Findit window
 * given the applet itself. playsound plays a file relative to the document base, only for choice
 * 1.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Finditapplet extends Applet implements ActionListener
{
		Button ok1=new Button("Start Findit");     //this 'button' ok1 is available for all other classes
			
		public void init()
		{
			// A null layout makes the button keep the bounds set below instead of being placed by
			// a layout manager.
			setLayout(null);
	        add(ok1);
			ok1.addActionListener(this);
		    ok1.requestFocus();
	        ok1.setBackground(Color.red);
 		    ok1.setBounds(50,25,100,50);
			setBackground(Color.gray);
		} // closes init
		
		public void actionPerformed(ActionEvent e)
		{
			if(e.getActionCommand()=="Start Findit")
			{
							show();		         
				            Findit ff=new Findit(this);     // (this) refers to the applet
				    ff.setVisible( true);		
			}
		}
		
		public void paint( Graphics g)
		{
		}
		
		public void playsound( int soundchoice)
		{
			if (soundchoice==1)
			    play( getDocumentBase(),"sounds/tiptoe.thru.the.tulips.au");
	
		}
}
