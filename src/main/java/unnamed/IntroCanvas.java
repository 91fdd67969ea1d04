/*
 * Shows a splash logo and then a support logo for two seconds each, then an intro in which three
 * sprites slide into place. runIntro blocks its caller for the whole sequence and runs its own 20
 * ms loop. introFrame advances once per paint, so the motion follows the paints. A key press
 * during the sliding part ends it and stops the intro sound.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class IntroCanvas extends FullCanvas
{
	public Sprite splashLogo;
	public Sprite supportLogo;
	public Sprite introBack;
	public Sprite introLogo;
	public Sprite introChar;
	public int introFrame;
	
	public boolean splashShowing = true;
	/**
	 * paint does nothing until the constructor has loaded every sprite.
	 */
	public boolean initialized = false;
	public boolean introRunning;
	
	public Sound introSound;
	
	public IntroCanvas()
	{
		splashLogo = SpriteLoader.loadSprite("splash_logo.kspr");
		splashLogo.setPosition((128-splashLogo.width)/2,(128-splashLogo.height)/2);
		supportLogo = SpriteLoader.loadSprite("support.kspr");
		supportLogo.setPosition((128-supportLogo.width)/2,(128-supportLogo.height)/2);
		splashLogo.setVisible(true);
		supportLogo.setVisible(false);
		introBack = SpriteLoader.loadSprite("intro_back.kspr");
		introLogo = SpriteLoader.loadSprite("intro_logo.kspr");
		introLogo.setVisible(true);
		introChar = SpriteLoader.loadSprite("intro_char.kspr");
		introSound = SpriteLoader.loadSound("/res/intro.snd");
		initialized = true;
	}
	
	public void paint(Graphics g)
	{
		if(!initialized)
			return;
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		g.setClip(0,0,128,128);
		if(splashShowing)
		{
			g.setColor(255,135,0);
			g.fillRect(0,0,128,128);
			splashLogo.paint(dg);
			supportLogo.paint(dg);
		}
		else
		{
			g.setColor(0,129,233);
			g.fillRect(0,0,128,128);
			introBack.paint(dg);
			introChar.paint(dg);
			introLogo.paint(dg);
			introFrame++;
		}
	}
	
	public void runIntro()
	{
		splashShowing = true;
		this.repaint();
		try
		{
			Thread.sleep(2000);
		}
		catch(Exception e){}
		splashLogo.setVisible(false);
		supportLogo.setVisible(true);
		this.repaint();
		try
		{
			Thread.sleep(2000);
		}
		catch(Exception e){}
		splashShowing = false;
		introFrame = 0;
		introRunning = true;
		try
		{
			if(Oilrig.soundEnabled)
				introSound.play(1);
		}
		catch(Exception e){}
		// Slide the intro sprites into place until the frame limit or a key press
		while(introRunning)
		{
			try
			{
				Thread.sleep(20);
			}
			catch(Exception e){}
			// The logo starts three heights above the top and drops 1 px per frame until it is
			// held at y=4.
			introLogo.setPosition((128-introLogo.getWidth())/2, -introLogo.height*3+introFrame);
			if(introLogo.getY()>4)
				introLogo.setPosition((128-introLogo.getWidth())/2, 4);
			// The background rises half a pixel per frame from the bottom edge until it shows in
			// full.
			introBack.setPosition(128-introBack.getWidth()-2, 128 - (introFrame/2));
			if(introBack.getY()<(128 - introBack.getHeight()))
				introBack.setPosition(128-introBack.getWidth()-2, 128 - introBack.getHeight());
			// The character starts 45 px below the screen and rises 1 px per frame until its
			// bottom meets the screen's bottom.
			introChar.setPosition(0, 173-introFrame);
			if(introChar.getY()<(128 - introChar.getHeight()))
				introChar.setPosition(0, 128 - introChar.getHeight());
			// After 250 frames at 20 ms sleeps plus paint time the intro ends by itself.
			if(introFrame>250)
				introRunning = false;
			this.repaint();
			this.serviceRepaints();
		}
	}
	
	public void keyPressed(int keyCode)
	{
		// Key presses are ignored while the splash is showing.
		if(!splashShowing)
		{
			introRunning = false;
			introSound.stop();
		}
	}
	
	/**
	 * Drops the sprite references so their memory can be collected.
	 */
	public void releaseSprites()
	{
		splashLogo = null;
		supportLogo = null;
		introBack = null;
		introLogo = null;
		introChar = null;
	}
}
