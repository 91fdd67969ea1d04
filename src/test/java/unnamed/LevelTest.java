/*
 * Drives the running game from the test thread. Each case changes GameScreen and Hero fields only
 * while the game is paused, so the game's own steps do not run alongside those changes. It then
 * resumes and polls with Phone.waitFor until the expected state appears. Because the setup reuses
 * a game that is already running in this JVM, every case starts by loading its level again.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

/**
 * Plays levels in the game that Start opens. Each case pauses the game, loads a level as a lost
 * life does, sets the scene and resumes.
 */
public class LevelTest
{
	GameScreen game;
	Hero hero;

	@Before
	public void startGame() throws Exception
	{
		game = Phone.play();
		hero = game.player;
	}

	/**
	 * The right soft key toggles the pause, so this method and resume send the same key.
	 */
	void pause() throws Exception
	{
		game.keyPressed(FullCanvas.KEY_SOFTKEY2);
		// keyPressed sets the flag at once, before the game thread sees it.
		assertTrue(game.paused);
		// Lets a step that was under way finish.
		Thread.sleep(60);
	}

	void resume()
	{
		game.keyPressed(FullCanvas.KEY_SOFTKEY2);
	}

	/** Loads the level without monsters, with a score of 0 and three lives. */
	void load(int level) throws Exception
	{
		pause();
		game.level = level;
		game.loadLevel(true);
		for (Monster m : game.enemies)
			m.spawn(-1, -1);
		hero.resetLives();
		// Clears a death left over from an earlier case, which would otherwise carry into the
		// loaded level.
		hero.dying = false;
		game.showScore(0);
	}

	void place(int x, int y)
	{
		hero.posX = x;
		hero.posY = y;
	}

	@Test
	public void walkingStopsAtALedgeAndTheViewFollows() throws Exception
	{
		load(0);
		resume();
		// Waits until the view has scrolled 64 pixels to the right.
		Phone.waitFor(() -> game.currentLevel.scrollX == 64);
		// The tiles painted from the camera match the level's buffer at the view, and the camera stays.
		pause();
		Level map = game.currentLevel;
		// A 128 by 128 image, the size of the screen, takes the renderer's output.
		Image view = Image.createImage(128, 128);
		map.renderer.paint(DirectUtils.getDirectGraphics(view.getGraphics()));
		assertEquals(64, map.renderer.cameraX);
		int[] drawn = new int[128 * 128], buffer = new int[128 * 128];
		view.getRGB(drawn, 0, 128, 0, 0, 128, 128);
		// The same 128 by 128 region of the level's buffer, taken at the current scroll position.
		map.mapImage.getRGB(buffer, 0, 128, map.scrollX, map.scrollY, 128, 128);
		assertArrayEquals(buffer, drawn);
		resume();
		// -3 is the left arrow, -1 up and -2 down.
		game.keyPressed(-3);
		Phone.waitFor(() -> game.currentLevel.scrollX == 0 && hero.posX < 20);
		// Holds the key 300 ms longer, so the hero would walk past the ledge if nothing stopped
		// him.
		Thread.sleep(300);
		game.keyReleased(-3);
		// The floor starts at column 1; the map edge would let the hero go on to 0.
		assertEquals(3, hero.posX);
		assertEquals(64, hero.posY);
	}

	@Test
	public void aLadderIsClimbedUpAndDownBetweenTwoFloors() throws Exception
	{
		load(0);
		// Places the hero at the ladder on the lower floor; y 8 is the floor above.
		place(112, 64);
		resume();
		game.keyPressed(-1);
		Phone.waitFor(() -> hero.posY == 8 && !hero.onLadder);
		game.keyReleased(-1);
		game.keyPressed(-2);
		Phone.waitFor(() -> hero.posY == 64 && !hero.onLadder);
		game.keyReleased(-2);
		// Climbing must not move the hero sideways.
		assertEquals(112, hero.posX);
	}

	@Test
	public void aToolScoresItsTimeBonusOnceAndDisappears() throws Exception
	{
		load(0);
		// Ageing tool 1 by 30.5 s and tool 2 by 100 s sets their bonuses to the 50 and the further
		// 10 that the checks below expect.
		game.hooks[1].startTime -= 30500;
		game.hooks[2].startTime -= 100000;
		place(30, 64);
		resume();
		Phone.waitFor(() -> game.score > 0);
		// Waits longer, so a second bonus from standing on the same spot would show up in the
		// score.
		Thread.sleep(200);
		assertEquals(50, game.score);
		assertFalse(game.hooks[1].sprite.isVisible());
		pause();
		// A floor one row below the tool still reaches it.
		place(153, 104);
		resume();
		Phone.waitFor(() -> game.score > 50);
		Thread.sleep(200);
		assertEquals(60, game.score);
	}

	/** Puts the hero at the leak with the level's tools taken, and waits for the image that follows. */
	void reachTheLeakWithAllTools(int level, int x, int y) throws Exception
	{
		load(level);
		// Hiding every tool counts as having taken it.
		for (Hook h : game.hooks)
			h.sprite.setVisible(false);
		place(x, y);
		resume();
		Phone.waitFor(() -> game.showingImage);
	}

	@Test
	public void theLeakAfterAllToolsEndsTheLevelAndTheTenthEndsTheGame() throws Exception
	{
		load(0);
		place(42, 64);
		resume();
		// Standing at the leak for 300 ms while tools remain must not count.
		Thread.sleep(300);
		// Tools still lie on the level.
		assertFalse(hero.leakReached);
		reachTheLeakWithAllTools(0, 42, 64);
		// The next level starts with the hero at 168, 104.
		Phone.waitFor(() -> !game.showingImage && game.level == 1 && hero.posX == 168 && hero.posY == 104);

		// Level 9 is the tenth, counted from 0, so reaching its leak ends the game instead of
		// loading another level.
		reachTheLeakWithAllTools(9, 90, 88);
		Phone.waitFor(() -> Phone.current() == Phone.o().menu);
		assertFalse(game.running);
	}

	@Test
	public void aMonsterOrABombCostsALifeAndItsIcon() throws Exception
	{
		load(0);
		place(64, 64);
		// The monster is placed just beside and below the hero, close enough to touch him.
		game.enemies[0].spawn(68, 80);
		resume();
		// Icons are hidden by the number of lives left: going from 3 lives to 2 hides icon 2, and
		// from 2 to 1 hides icon 1.
		Phone.waitFor(() -> hero.dying && !hero.lifeSprites[2].isVisible());
		assertEquals(2, hero.lives);
		Phone.waitFor(() -> !hero.dying);
		assertTrue(hero.heroSprite.isVisible());

		pause();
		for (Monster m : game.enemies)
			m.spawn(-1, -1);
		place(64, 64);
		game.enemies[2].spawn(150, 40);
		// The bomb is launched almost on top of the hero.
		game.enemies[2].bomb.launch(70, 64, true);
		resume();
		Phone.waitFor(() -> hero.dying && !hero.lifeSprites[1].isVisible());
		assertEquals(1, hero.lives);
		// The bomb has gone off and is spent.
		Phone.waitFor(() -> game.enemies[2].bomb.state == 0);
	}

	@Test
	public void theActionStopsAFacedMonsterAndNotOneBehind() throws Exception
	{
		load(0);
		place(100, 64);
		// The monster is to the left of the hero; the test treats state 1 as facing it and state 0
		// as facing away.
		hero.state = 1;
		game.enemies[0].spawn(88, 80);
		// -6 is the left soft key, the action key, sent straight to the hero while the game is
		// paused.
		hero.onKeyPressed(-6);
		resume();
		Phone.waitFor(() -> game.enemies[0].isAttacking());
		int x = game.enemies[0].posX;
		// The monster must not move for 300 ms, which shows it is stopped.
		Thread.sleep(300);
		assertEquals(x, game.enemies[0].posX);
		assertFalse(hero.dying);

		load(0);
		place(100, 64);
		hero.state = 0;
		game.enemies[0].spawn(88, 80);
		hero.onKeyPressed(-6);
		resume();
		Phone.waitFor(() -> hero.dying);
		assertFalse(game.enemies[0].isAttacking());
	}

	@Test
	public void losingTheLastLifeShowsGameOverThenTheMenu() throws Exception
	{
		load(0);
		// With one life left, the touch ends the game instead of restarting the level.
		hero.lives = 1;
		place(64, 64);
		game.enemies[0].spawn(68, 80);
		resume();
		Phone.waitFor(() -> hero.dying);
		Phone.waitFor(() -> game.showingImage);
		Phone.waitFor(() -> Phone.current() == Phone.o().menu);
		assertFalse(game.running);
		assertEquals(0, hero.lives);
	}
}
