/*
 * Holds the Display of the running MIDlet in a shared instance that startApp sets, so any class
 * can switch screens through show.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Switches the MIDlet's current screen. Showing null leaves the screen as it is.
 */
public class Navigator
{
	public static Navigator instance;
	public Display display;
	
	public Navigator(MIDlet midlet)
	{
		display = Display.getDisplay(midlet);
	}
	
	public void show(Displayable screen)
	{
		display.setCurrent(screen);
	}
}
