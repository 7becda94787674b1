/*
 * Puts a single Screen in a frame that pack sizes to the screen's preferred size, and disposes of
 * the frame on a window destroy event.
 */
import java.awt.Event;
import java.awt.Frame;

/**
 * The window that Finditapplet's button opens: five spot-the-difference puzzles on a Screen,
 * starting at the first.
 */
public class Findit extends Frame
{
	public Findit( Finditapplet fa)
	{
		super( "Findit");
		add( new Screen( fa));
		pack();
	}

	public boolean handleEvent( Event e)
	{
		// Closing the window ends this game only; the applet runs on.
		if( e.id==Event.WINDOW_DESTROY)
		{
			dispose();
			return true;
		}
		return super.handleEvent( e);
	}
}
