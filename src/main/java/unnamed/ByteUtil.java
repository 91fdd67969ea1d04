/*
 * Maps a signed byte to its unsigned value 0..255, for example -1 to 255.
 */
package unnamed;

public class ByteUtil
{
	public final static int unsigned(byte value)
	{
		if(value<0)
			return 256+value;
		else
			return value;
	}
}
