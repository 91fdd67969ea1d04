/*
 * Lets tests reach the MIDlet through Oilrig's static midlet field and the current Displayable.
 * Tests drive it by calling its key and command handlers directly, and poll for a state instead of
 * listening for events.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import com.nokia.mid.ui.FullCanvas;

/**
 * Starts the MIDlet as a phone does, in MicroEmulator without a display, and waits for its
 * screens. Each test class runs in a JVM of its own, so the MIDlet starts once per class.
 */
class Phone
{
	static Oilrig start() throws Exception
	{
		// Loads the MIDlet with the system class loader, so its classes and static fields are the
		// same ones the tests read.
		Headless.main(new String[] {"--appclassloader", "system", "unnamed.Oilrig"});
		// A non-null intro shows that the MIDlet's own thread has started.
		waitFor(() -> Oilrig.midlet != null && Oilrig.midlet.intro != null);
		return Oilrig.midlet;
	}

	/** Starts the MIDlet if needed, skips the intro once the splashes are over, waits for the menu. */
	static Oilrig menu() throws Exception
	{
		// Starts the MIDlet only once per JVM; later calls just wait for the menu.
		if (Oilrig.midlet == null)
		{
			Oilrig o = start();
			// Keys are ignored during the splashes, so the skip must wait until they are over.
			waitFor(() -> !o.intro.splashShowing);
			o.intro.keyPressed(FullCanvas.KEY_SOFTKEY3);
		}
		waitFor(() -> Oilrig.midlet.menu != null && current() == Oilrig.midlet.menu);
		// Lets Oilrig's thread reach waitForSelection.
		Thread.sleep(100);
		return Oilrig.midlet;
	}

	/** Chooses Start from the menu unless a game is running, and returns the running game. */
	static GameScreen play() throws Exception
	{
		Oilrig o = Oilrig.midlet;
		// A new game is chosen only when none is both running and on screen; otherwise the running
		// one is reused.
		if (o == null || o.game == null || !o.game.running || current() != o.game)
		{
			choose(menu().menu, 0);
			// Calls o() rather than using the local o, which is null when the MIDlet had not
			// started yet.
			waitFor(() -> current() == o().game && o().game.running);
		}
		return Oilrig.midlet.game;
	}

	static Oilrig o()
	{
		return Oilrig.midlet;
	}

	/** Selects an entry of the menu, whose command listener the menu is, as a key press would. */
	static void choose(List list, int index)
	{
		list.setSelectedIndex(index, true);
		// SELECT_COMMAND is the command a List sends when an entry is selected.
		o().menu.commandAction(List.SELECT_COMMAND, list);
	}

	static Displayable current()
	{
		return Display.getDisplay(Oilrig.midlet).getCurrent();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Gives up after 20 s; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
		}
	}
}
