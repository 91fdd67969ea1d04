/*
 * Ends a game through the pause screen over a known full table of 500 down to 100 and checks both
 * outcomes. A score above the last place is named, placed and stored; a score equal to it is not.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import com.nokia.mid.ui.FullCanvas;

public class HighscoreTest
{
	/** Plays a game that ends with the given score, left from the pause screen, on a full table. */
	static Oilrig finishGame(int score) throws Exception
	{
		GameScreen game = Phone.play();
		// The in-memory table is overwritten after the game has started, so it is the table
		// qualifies sees; the record store is untouched until add saves.
		System.arraycopy(new String[] {"A", "B", "C", "D", "E"}, 0, Highscores.names, 0, 5);
		System.arraycopy(new int[] {500, 400, 300, 200, 100}, 0, Highscores.scores, 0, 5);
		game.showScore(score);
		// The right soft key pauses the game, and the left one then leaves it.
		game.keyPressed(FullCanvas.KEY_SOFTKEY2);
		game.keyPressed(FullCanvas.KEY_SOFTKEY1);
		return Phone.o();
	}

	@Test
	public void aScoreThatMakesTheTableIsNamedPlacedInOrderAndKept() throws Exception
	{
		Oilrig o = finishGame(250);
		Phone.waitFor(() -> Phone.current() == o.nameBox);
		Command ok = new Command("OK", Command.OK, 1);
		// The first OK comes with empty text, so the box must stay.
		o.commandAction(ok, o.nameBox);
		// The wait is longer than askName's 50 ms poll, so the box would already have gone had the
		// empty name been accepted.
		Thread.sleep(200);
		assertSame(o.nameBox, Phone.current());
		o.nameBox.setString("Ann");
		o.commandAction(ok, o.nameBox);
		Phone.waitFor(() -> Phone.current() == o.menu);
		// The test expects the new fourth place to appear as item 6 of the rebuilt form.
		assertEquals("4.  Ann", ((StringItem) o.menu.highscoreForm.get(6)).getText());
		// What the next start reads from the record store.
		Highscores.load();
		assertArrayEquals(new String[] {"A", "B", "C", "Ann", "D"}, Highscores.names);
		assertArrayEquals(new int[] {500, 400, 300, 250, 200}, Highscores.scores);
	}

	@Test
	public void aScoreBelowTheTableGoesStraightBackToTheMenu() throws Exception
	{
		// The box from before this game is kept, because a new question would replace it with a
		// new TextBox; assertSame then shows askName never ran.
		TextBox asked = Phone.o() == null ? null : Phone.o().nameBox;
		Oilrig o = finishGame(100);
		Phone.waitFor(() -> Phone.current() == o.menu);
		assertSame(asked, o.nameBox);
		// 100 only equals the last place, so the table stays as it was.
		assertArrayEquals(new int[] {500, 400, 300, 200, 100}, Highscores.scores);
	}
}
