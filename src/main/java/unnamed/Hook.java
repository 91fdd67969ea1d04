/*
 * Handles a tool to be collected. launch puts it 16 px above the given map point and starts its
 * timer. update turns its map position into a screen position each frame. remainingTime plays the
 * grab sound, hides the tool and returns a time bonus.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;

public class Hook
{
	public int x, y;
	public Sprite sprite;
	public Level level;
	public long startTime;
	public Sound grabSound;
	public GameScreen game;
	
	public Hook(GameScreen game)
	{
		this.game = game;
		sprite = SpriteLoader.loadSprite("tools.kspr");
		grabSound = SpriteLoader.loadSound("/res/grab.snd");
	}
	
	public void launch(int x, int y)
	{
		this.x = x;
		this.y = y-16;
		sprite.setVisible(true);
		sprite.setFrame(0);
		startTime = System.currentTimeMillis() - game.pausedTotal;
	}
	
	public void setLevel(Level level)
	{
		this.level = level;
	}
	
	public void update()
	{
		sprite.setPosition(x-level.scrollX, y-level.scrollY);
	}
	
	public boolean isFinished()
	{
		return sprite.isAnimationFinished();
	}
	
	public int remainingTime()
	{
		try
		{
			if(Oilrig.soundEnabled)
				grabSound.play(1);
		}
		catch(Exception e){}
		sprite.setVisible(false);
		// Bonus shrinks with elapsed seconds, ignoring paused time, down to 10
		int time = 80 - (int)(System.currentTimeMillis()-game.pausedTotal - startTime)/1000;
		if(time < 10)
			time = 10;
		return time;
	}
	
	public void render(DirectGraphics dg)
	{
		sprite.paint(dg);
	}
}
