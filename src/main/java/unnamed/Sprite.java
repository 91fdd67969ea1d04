/*
 * Holds equally sized frames of packed pixels and the state needed to draw one of them: its
 * position, its frame index and whether it is visible. Callers move the sprite and step its frame,
 * and paint hands the current frame to DirectGraphics.drawPixels.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

/**
 * Frames of 16-bit 4444 ARGB pixels, all of one size, drawn at a screen position.
 */
public class Sprite
{
	/**
	 * One array per frame, each holding width times height pixels row by row.
	 */
	public short[][] frameData;
	public int width, height;
	public int x, y;
	public int frame;
	public boolean visible = true;
	
	public Sprite(short[][] frameData, int width, int height)
	{
		this.frameData = frameData;
		this.width = width;
		this.height = height;
	}
	
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * The value is kept as given, so a caller may step one past the last frame and read it back.
	 * Such a frame is not drawn.
	 */
	public void setFrame(int frame)
	{
		this.frame = frame;
	}
	
	public int getFrame()
	{
		return frame;
	}
	
	public int getFrameCount()
	{
		return frameData.length;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * True while the sprite is shown on its last frame.
	 */
	public boolean isAnimationFinished()
	{
		// With 4 frames this is true only at frame 3; stepping on to frame 4 makes it false again.
		return visible && frame == frameData.length-1;
	}
	
	public void paint(DirectGraphics dg)
	{
		// A hidden sprite or an out-of-range frame draws nothing. Offset 0 with the width as scan
		// length reads the frame's rows back to back, and true turns on per-pixel alpha.
		if(visible && frame >= 0 && frame < frameData.length)
			dg.drawPixels(frameData[frame], true, 0, width, x, y, width, height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
	}
}
