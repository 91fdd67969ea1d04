/*
 * Keeps the five best names and scores in static arrays that the menu and game read directly. load
 * fills them from the store once at start, and add rewrites the whole table after each new entry.
 * Each place is stored as a UTF name followed by a 4-byte int.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The high score table, best first, kept as one record in the "Highscores" record store. An empty
 * place has the name "-" and the score 0.
 */
public class Highscores
{
	public static String[] names = new String[5];
	public static int[] scores = new int[5];
	
	public static void load()
	{
		// Resetting first means a missing record, or one that ends early, leaves the unread places
		// empty rather than stale.
		for(int i=0;i<names.length;i++)
		{
			names[i] = "-";
			scores[i] = 0;
		}
		try
		{
			byte[] data = Settings.readRecord("Highscores");
			if(data==null)
				return;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for(int i=0;i<names.length;i++)
			{
				names[i] = in.readUTF();
				scores[i] = in.readInt();
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Strictly above the last place: with the table ending at 100, a score of 100 does not
	 * qualify, and on an empty table neither does 0.
	 */
	public static boolean qualifies(int score)
	{
		return score > scores[scores.length-1];
	}
	
	/**
	 * Places the entry in order, drops the lowest one and saves the table.
	 */
	public static void add(String name, int score)
	{
		int i = scores.length-1;
		// Starts at the last place, which is dropped, and shifts each lower entry down one. A tie
		// stops the shift, so the new entry goes below equal scores. Example: 500, 400, 300, 200,
		// 100 with 250 gives i from 4 to 3, because 300 is not below 250, so the table becomes
		// 500, 400, 300, 250, 200.
		for(;i>0 && scores[i-1]<score;i--)
		{
			names[i] = names[i-1];
			scores[i] = scores[i-1];
		}
		names[i] = name;
		scores[i] = score;
		// If saving fails, the entry stays in memory and is only lost on the next load.
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(i=0;i<names.length;i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			Settings.writeRecord("Highscores", bytes.toByteArray());
		}
		catch(Exception e){}
	}
}
