/*
 * Builds Sprites and Sounds from resources on the class path. It reads each stream to the end and
 * turns any failure into a RuntimeException that names the resource. Sprite names are taken
 * relative to /res/, while sound paths are used as given.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A .kspr file holds a sprite: its width, height and frame count as big-endian 16-bit values, then
 * each frame's pixels row by row as big-endian 16-bit 4444 ARGB values. A .snd file holds WAV
 * data.
 */
public class SpriteLoader
{
	public static Sprite loadSprite(String name)
	{
		try
		{
			// A missing resource gives a null stream, whose first read fails and ends in the
			// catch.
			DataInputStream in = new DataInputStream(SpriteLoader.class.getResourceAsStream("/res/"+name));
			int width = in.readUnsignedShort();
			int height = in.readUnsignedShort();
			// The frame count is the third header value. Example: 16 by 16 with 3 frames gives
			// three arrays of 256 pixels, which is 1536 bytes after the 6-byte header.
			short[][] frames = new short[in.readUnsignedShort()][width*height];
			for(int f=0;f<frames.length;f++)
				for(int p=0;p<frames[f].length;p++)
					frames[f][p] = in.readShort();
			in.close();
			return new Sprite(frames, width, height);
		}
		catch(Exception e)
		{
			throw new RuntimeException("Cannot load sprite "+name+": "+e);
		}
	}
	
	public static Sound loadSound(String path)
	{
		try
		{
			InputStream in = SpriteLoader.class.getResourceAsStream(path);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Copies byte by byte until read returns -1, so the whole resource is held in memory.
			for(int b=in.read();b>=0;b=in.read())
				data.write(b);
			in.close();
			return new Sound(data.toByteArray(), Sound.FORMAT_WAV);
		}
		catch(Exception e)
		{
			throw new RuntimeException("Cannot load sound "+path+": "+e);
		}
	}
}
