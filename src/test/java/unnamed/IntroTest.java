/*
 * Checks that key presses during the splash screens are ignored, that one press stops the running
 * intro, and that the menu then appears.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest
{
	@Test
	public void splashesIgnoreKeysThenAKeySkipsTheIntroToTheMenu() throws Exception
	{
		Oilrig o = Phone.start();
		Phone.waitFor(() -> Phone.current() == o.intro);
		assertTrue(o.intro.splashShowing);
		// -5 is the third soft key's code in FullCanvas.
		o.intro.keyPressed(-5);
		assertTrue(o.intro.splashShowing);
		Phone.waitFor(() -> o.intro.introRunning);
		o.intro.keyPressed(-5);
		assertFalse(o.intro.introRunning);
		Phone.waitFor(() -> o.menu != null && Phone.current() == o.menu);
	}
}
