/*
 * Runs the game's flow on a thread of its own. startApp sets up the shared Navigator, the options
 * and the high scores once, then starts that thread, which shows the intro and loops through menu,
 * game and optional name entry. askName blocks that thread by polling a volatile flag that
 * commandAction sets on the UI event thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its own thread shows the intro, then alternates between the main menu and a game,
 * and asks for a name when a finished game's score makes the high score table.
 */
public class Oilrig extends MIDlet implements Runnable, CommandListener
{
	public static Oilrig midlet;
	public static boolean soundEnabled = true;
	public static boolean vibrationEnabled = true;
	
	public boolean started;
	public IntroCanvas intro;
	public GameScreen game;
	public MainMenu menu;
	public TextBox nameBox;
	public volatile boolean nameEntered;
	
	public static Font gameFont()
	{
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}
	
	/**
	 * Reads the options that MainMenu stores: 0 is on, and an option is on while nothing is saved.
	 */
	public static void readOptions()
	{
		Settings.load();
		soundEnabled = Settings.get("SoundOption", 0)==0;
		vibrationEnabled = Settings.get("VibratorOption", 0)==0;
	}
	
	public void startApp()
	{
		// startApp is also called when the MIDlet resumes after a pause, so the flag keeps it from
		// starting a second thread.
		if(started)
			return;
		started = true;
		// Set before anything else so other classes and the tests can reach this MIDlet.
		midlet = this;
		Navigator.instance = new Navigator(this);
		// Loaded before the thread starts, so the first menu already has the options and the
		// table.
		readOptions();
		Highscores.load();
		new Thread(this).start();
	}
	
	public void run()
	{
		intro = new IntroCanvas();
		Navigator.instance.show(intro);
		intro.runIntro();
		intro.releaseSprites();
		// The game and the menu are made once after the intro and reused every round; resetGame
		// clears the game each time.
		game = new GameScreen();
		menu = new MainMenu();
		while(true)
		{
			// Rebuilt on every pass, so the table reflects an entry added after the last game.
			menu.buildHighscoreForm();
			Navigator.instance.show(menu);
			menu.waitForSelection();
			// Read again before each game, since the menu's options screen may have changed the
			// stored values.
			readOptions();
			Navigator.instance.show(game);
			game.resetGame();
			game.runLoop();
			// A score that does not make the table goes straight back to the menu without asking
			// for a name.
			if(Highscores.qualifies(game.score))
				Highscores.add(askName(), game.score);
		}
	}
	
	/**
	 * Blocks until OK is chosen with a name that is not empty.
	 */
	public String askName()
	{
		// The name is capped at 12 characters.
		nameBox = new TextBox(Strings.get("EnterName"), "", 12, TextField.ANY);
		nameBox.addCommand(new Command(Strings.get("OK"), Command.OK, 1));
		nameBox.setCommandListener(this);
		// Reset before showing the box, so the previous entry's flag cannot end the wait at once.
		nameEntered = false;
		Navigator.instance.show(nameBox);
		while(!nameEntered)
		{
			try
			{
				Thread.sleep(50);
			}
			catch(Exception e){}
		}
		// Trimmed, so a name is stored without its leading and trailing spaces.
		return nameBox.getString().trim();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		// Any command with blank text is ignored, which keeps the box on screen until a real name
		// is given.
		if(nameBox.getString().trim().length()>0)
			nameEntered = true;
	}
	
	public void pauseApp()
	{
	}
	
	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
