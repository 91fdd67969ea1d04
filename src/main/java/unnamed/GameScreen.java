/*
 * Runs the game on a 128x128 canvas. runLoop ticks every 20 ms, updates the hero, monsters, hooks
 * and camera, then repaints and waits for the paint to finish. loadLevel places the leak, monsters
 * and hooks from per-level tables and shows a level-complete or game-complete image between
 * levels. resetGame, or some other call to loadLevel, must run before runLoop, because
 * Level.scroll needs the renderer that loadMap creates. Pausing, by soft key or when the canvas is
 * hidden, stops all updates and adds the paused time to pausedTotal, which the hooks subtract from
 * their timers.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas
{
	public boolean running;
	public int state;
	public Hook[] hooks = new Hook[3];
	public boolean paused;
	public boolean reloadLevel;
	public int score;
	public int level;
	public Level currentLevel;
	public Hero player;
	public Monster[] enemies = new Monster[4];
	/**
	 * Corners of a square covering the whole screen, filled with translucent black while paused.
	 */
	public int[] polyX = {0,128,128,0}, polyY = {0,0,128,128};
	public Sprite[] scoreDigits = new Sprite[5];
	public Sprite leakSprite;
	public Sprite pauseSprite;
	public Sprite pauseModeSprite;
	public Image splashImage;
	public boolean showingImage;
	/**
	 * Until this is set, paint only fills the screen white.
	 */
	public boolean ready;
	// x,y pairs per level
	public int[] leakPositions = {46,64, 143,52, 150,40, 118,138, 173,124, 148,36, 112,11,
		23,138, 142,138, 94,92};
	public int leakX, leakY;
	public int frameCount=0;
	public Sound levelCompleteSound;
	public Sound getReadySound;
	public Sound gameOverSound;
	/**
	 * Milliseconds spent paused since runLoop started; pauseStart marks the start of the current
	 * pause.
	 */
	public long pausedTotal;
	public long pauseStart;
	
	public GameScreen()
	{
		currentLevel = new Level();
		
		for(int x=0;x<hooks.length;x++)
			hooks[x] = new Hook(this);
			
		leakSprite = SpriteLoader.loadSprite("leak.kspr");
			
		player = new Hero(this);
		enemies[0] = new Monster(this, player, 0);
		enemies[1] = new Monster(this, player, 0);
		enemies[2] = new Monster(this, player, 1);
		enemies[3] = new Monster(this, player, 1);
		
		for(int x=0;x<scoreDigits.length;x++)
			scoreDigits[x] = SpriteLoader.loadSprite("game_score_font.kspr");
		showScore(score);
		
		levelCompleteSound = SpriteLoader.loadSound("/res/levelcomplete.snd");
		getReadySound = SpriteLoader.loadSound("/res/getready.snd");
		gameOverSound = SpriteLoader.loadSound("/res/gameover.snd");
		
		pauseSprite = SpriteLoader.loadSprite("pause.kspr");
		// Centres the sprite; for a width of 40, x = (128-40)/2 = 44.
		pauseSprite.setPosition((128-pauseSprite.width)/2,(128-pauseSprite.height)/2);
		
		pauseModeSprite = SpriteLoader.loadSprite("pausemode.kspr");
		pauseModeSprite.setPosition(0,128-pauseModeSprite.height);
	}
	
	public void showImage(String filename, int duration)
	{
		// Free the map buffer while the full screen image is shown
		currentLevel.release();
		// Collects garbage after the map image is released so the full-screen image has room to
		// load.
		System.gc();
		try
		{
			// A load failure is swallowed.
			splashImage = Image.createImage(filename);
		}
		catch(Exception e){}
		showingImage = true;
		this.repaint();
		try
		{
			// Blocks the caller for the whole duration; when called from loadLevel inside runLoop,
			// no game updates happen meanwhile.
			Thread.sleep(duration);
		}
		catch(Exception e){}
		showingImage = false;
		splashImage = null;
		System.gc();
		// release dropped the map image, so the current level is painted into a new one.
		currentLevel.loadMap(level, this);
	}
	
	public void showScore(int score)
	{
		this.score = score;
		String toShow = ""+score;
		int d;

		for(int x=0;x<scoreDigits.length;x++)
			scoreDigits[x].setVisible(false);

		// Digits are laid out right to left
		for(int x=0;x<toShow.length();x++)
		{
			scoreDigits[x].setVisible(true);
			// Subtracting 48 turns an ASCII digit into 0..9, reading the string from its last
			// character.
			d = toShow.charAt((toShow.length()-1)-x)-48;
			scoreDigits[x].setFrame(d);
			// Right-aligned, 9 px per digit: digit 0 at x=115, digit 1 at x=106.
			scoreDigits[x].setPosition(128-(x+1)*9-4, 6);
		}
	}
	
	public void gameOver()
	{
		try
		{
			if(Oilrig.soundEnabled)
				gameOverSound.play(1);
		}
		catch(Exception e){}
		showImage("/res/gameover.png", 3000);
		running = false;
	}

	public void paint(Graphics g)
	{
		g.setClip(0,0,128,128);
		if(!ready)
		{
			g.setColor(255,255,255);
			g.fillRect(0,0,128,128);
			return;
		}
		if(showingImage)
		{
			g.drawImage(splashImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			return;
		}
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		// Later draws overlap earlier ones: map, leak, hooks, monsters, hero, then score.
		if(state==0 && !showingImage)
		{
			currentLevel.render(g);
			leakSprite.paint(dg);
			for(int x=0;x<hooks.length;x++)
				hooks[x].render(dg);
			for(int x=0;x<enemies.length;x++)
				enemies[x].paint(dg);
			player.paint(dg);
			for(int x=0;x<scoreDigits.length;x++)
				scoreDigits[x].paint(dg);
				
			if(paused)
			{
				// 0x88000000 is ARGB, so the whole screen is darkened with half-opaque black.
				dg.fillPolygon(polyX, 0, polyY, 0, 4, 0x88000000);
				g.setFont(Oilrig.gameFont());
				int h = g.getFont().getHeight()-3;
				g.setColor(255,255,255);
				g.fillRect(0,128-h-5,128,h+5);
				g.setColor(0,0,0);
				g.drawString(Strings.get("PauseExit"),2,128-(h+2),Graphics.TOP|Graphics.LEFT);
				g.drawString(Strings.get("PauseBack"),126-g.getFont().stringWidth(Strings.get("PauseBack")),128-(h+2),Graphics.TOP|Graphics.LEFT);
				// Black shadow one pixel down and right; the white text at the next two lines goes
				// on top of it.
				g.drawString(Strings.get("PauseText"),1+(128-g.getFont().stringWidth(Strings.get("PauseText")))/2,1+(128-g.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
				g.setColor(255,255,255);
				g.drawString(Strings.get("PauseText"),(128-g.getFont().stringWidth(Strings.get("PauseText")))/2,(128-g.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
			}
		}
		frameCount++;
	}

	public synchronized void keyReleased(int keyCode)
	{
		if(state==0)
			player.onKeyReleased(keyCode);
	}

	public synchronized void keyPressed(int keyCode)
	{
		if(state==0)
		{
			// The left soft key only ends the loop while the game is paused.
			if(keyCode == KEY_SOFTKEY1 && paused)
				running = false;
			if(keyCode==KEY_SOFTKEY2 || keyCode==KEY_SOFTKEY3)
			{
				if(!showingImage)
				{
					if(!paused)
					{
						paused=true;
						pauseStart = System.currentTimeMillis();
					}
					else
					{
						paused=false;
						// Adds the length of this pause, so the hook timers skip it.
						pausedTotal += System.currentTimeMillis()-pauseStart;
					}
				}
				this.repaint();
			}
			// This check runs after the toggle, so the key that unpauses also reaches the player.
			if(!paused)
				player.onKeyPressed(keyCode);
		}
	}

	public void loadLevel(boolean fresh)
	{
		// The level index runs past the ten tables, so it goes back to 0 and runLoop is stopped
		// after the game-complete image.
		if(level==10)
		{
			level = 0;
			try
			{
				if(Oilrig.soundEnabled)
					levelCompleteSound.play(1);
			}
			catch(Exception e){}
			showImage("/res/game_complete.png", 5000);
			running = false;
			return;
		}
		// No level-complete image for the first level or for a fresh load.
		if(level>0 && !fresh)
		{
			try
			{
				if(Oilrig.soundEnabled)
					levelCompleteSound.play(1);
			}
			catch(Exception e){}
			showImage("/res/lev_complete.png", 3000);
		}
		currentLevel.loadMap(level, this);
		// level<<1 indexes x,y pairs: level 3 reads indices 6 and 7, giving (118,138).
		leakX = leakPositions[level<<1];
		leakY = leakPositions[(level<<1)+1];
		player.reset(currentLevel, level);
		for(int x=0;x<enemies.length;x++)
		{
			// Each monster takes its own pair from the level's row; on level 0 monsters 2 and 3
			// get (-1,-1).
			enemies[x].spawn(currentLevel.startPositions[level][x<<1], currentLevel.startPositions[level][(x<<1)+1]);
			enemies[x].setLevel(currentLevel);
		}
		for(int x=0;x<hooks.length;x++)
		{
			hooks[x].launch(currentLevel.toolPositions[level][x<<1], currentLevel.toolPositions[level][(x<<1)+1]);
			hooks[x].setLevel(currentLevel);
		}
		try
		{
			if(Oilrig.soundEnabled)
				getReadySound.play(1);
		}
		catch(Exception e){}
	}

	public void resetGame()
	{
		// Clearing ready makes paint show plain white while the level loads.
		ready = false;
		state = 0;
		player.resetLives();
		score = 0;
		level = 0;
		showScore(score);
		// Level is 0 here, so loadLevel skips the level-complete image.
		loadLevel(false);
		ready = true;
		this.repaint();
	}

	public void runLoop()
	{
		running = true;
		pausedTotal = 0;
		paused = false;
		long startTime = System.currentTimeMillis();
		while(running)
		{
			// Pause automatically when the screen is hidden
			if(System.currentTimeMillis()-startTime > 1000 && !this.isShown() && !paused)
			{
				paused = true;
				pauseStart = System.currentTimeMillis();
			}
			try
			{
				Thread.sleep(20);
			}
			catch(Exception e){}
			if(!paused)
			{
				if(reloadLevel)
				{
					// loadLevel can clear running after the last level, so the loop returns before
					// updating.
					loadLevel(false);
					reloadLevel=false;
					if(!running)
						return;
				}
				player.update();
				for(int x=0;x<enemies.length;x++)
					enemies[x].update();
				// The camera follows a point 4 px below the hero.
				currentLevel.scroll(player.getX(), player.getY()+4);
				// Sprites are placed after scroll so their screen positions use the new camera.
				player.syncSprite();
				for(int x=0;x<hooks.length;x++)
					hooks[x].update();
				for(int x=0;x<enemies.length;x++)
					enemies[x].syncSprite();
				// The leak cycles 4 frames at half the paint rate; frameCount 6 shows frame 3.
				leakSprite.setFrame((frameCount>>1)%4);
				leakSprite.setPosition(leakX-currentLevel.scrollX,leakY-currentLevel.scrollY);
				ready = true;
				this.repaint();
				this.serviceRepaints();
			}
		}
	}
}
