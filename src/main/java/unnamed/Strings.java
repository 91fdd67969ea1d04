/*
 * Maps keys to the English texts of the menus, the pause screen and name entry. The table is
 * filled once, when the class is first used.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The texts the screens show, by key.
 */
public class Strings
{
	public static Hashtable texts = new Hashtable();
	
	static
	{
		texts.put("GameTitle", "Program");
		texts.put("MenuStart", "Start");
		texts.put("MenuHighscore", "High score");
		texts.put("MenuInstructions", "Instructions");
		texts.put("MenuAbout", "About");
		texts.put("MenuOptions", "Options");
		texts.put("MenuExit", "Exit");
		texts.put("MenuAboutText", "Program\nVersion 1.0");
		texts.put("MenuInstructionsText", "Pick up the three tools on each level, then reach the leak "
			+ "and press the action key there to mend it. Monsters and bombs cost a life; the action "
			+ "key beside a monster you face stops it for a while.\n"
			+ "Arrows: walk and climb ladders.\nLeft soft key: action, or exit while paused.\n"
			+ "Right soft key: pause.");
		texts.put("MenuOptionsSounds", "Sounds");
		texts.put("MenuOptionsVibration", "Vibration");
		texts.put("Back", "Back");
		texts.put("PauseText", "Paused");
		texts.put("PauseExit", "Exit");
		texts.put("PauseBack", "Back");
		texts.put("EnterName", "Your name");
		texts.put("OK", "OK");
	}
	
	/**
	 * There is no fallback: a key that was never put gives null. The cast cannot fail, because
	 * only Strings are stored.
	 */
	public static String get(String key)
	{
		return (String)texts.get(key);
	}
}
