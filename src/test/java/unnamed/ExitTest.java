/*
 * Chooses the menu entry at index 5 and waits until MicroEmulator no longer reports this MIDlet as
 * the current one.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		Oilrig o = Phone.menu();
		Phone.choose(o.menu, 5);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != o);
		assertNotSame(o, MIDletBridge.getCurrentMIDlet());
	}
}
