/*
 * Drives MainMenu the way the phone would, through Phone.choose and commandAction with Back
 * commands built here. It checks the screens the menu opens, the options it saves, and that the
 * game is dimmed under the pause screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.nokia.mid.ui.FullCanvas;

public class MenuTest
{
	@Test
	public void eachMenuScreenOpensAndBackReturnsToTheMenu() throws Exception
	{
		MainMenu menu = Phone.menu().menu;
		// A fresh Back command is passed instead of the one on the screens.
		Command back = new Command("Back", Command.BACK, 1);
		// The order matches menu indices 1 to 4.
		Displayable[] screens = {menu.highscoreForm, menu.instructionsForm, menu.aboutForm, menu.optionsList};
		for (int i = 0; i < screens.length; i++)
		{
			Phone.choose(menu, i + 1);
			Displayable screen = screens[i];
			Phone.waitFor(() -> Phone.current() == screen);
			menu.commandAction(back, screen);
			Phone.waitFor(() -> Phone.current() == menu);
		}
	}

	@Test
	public void anUntickedOptionIsKeptAfterARestart() throws Exception
	{
		MainMenu menu = Phone.menu().menu;
		Command back = new Command("Back", Command.BACK, 1);
		Phone.choose(menu, 4);
		// The flags are Sounds, then Vibration, so sound is unticked and vibration stays ticked.
		menu.optionsList.setSelectedFlags(new boolean[] {false, true});
		// Going back is what stores the options, as the reread below shows.
		menu.commandAction(back, menu.optionsList);
		Phone.waitFor(() -> Phone.current() == menu);
		// What startApp reads from the record store.
		Oilrig.readOptions();
		assertFalse(Oilrig.soundEnabled);
		assertTrue(Oilrig.vibrationEnabled);
		// Ticking sound again stores 0, which readOptions reads as on.
		menu.optionsList.setSelectedFlags(new boolean[] {true, true});
		menu.commandAction(back, menu.optionsList);
		Oilrig.readOptions();
		assertTrue(Oilrig.soundEnabled);
	}

	@Test
	public void startPlaysAndTheRightSoftKeyPausesUnderADimmedLayerThenTheLeftOneEnds() throws Exception
	{
		GameScreen game = Phone.play();
		Image plain = Image.createImage(128, 128);
		game.paint(plain.getGraphics());
		game.keyPressed(FullCanvas.KEY_SOFTKEY2);
		assertTrue(game.paused);
		Image dimmed = Image.createImage(128, 128);
		game.paint(dimmed.getGraphics());
		int[] before = new int[1], after = new int[1];
		// Reads the pixel at 100, 30 in both images.
		plain.getRGB(before, 0, 128, 100, 30, 1, 1);
		dimmed.getRGB(after, 0, 128, 100, 30, 1, 1);
		assertNotEquals(before[0] & 0xFFFFFF, after[0] & 0xFFFFFF);
		// The blue channel is scaled by about 0x77/0xFF, within 2. For example, blue 0xFF becomes
		// 0x77, and 0x80 becomes 59.
		assertEquals((before[0] & 0xFF) * 0x77 / 0xFF, after[0] & 0xFF, 2);
		// The left soft key leaves the paused game.
		game.keyPressed(FullCanvas.KEY_SOFTKEY1);
		Phone.waitFor(() -> Phone.current() == Phone.o().menu);
		assertFalse(game.running);
	}
}
