/*
 * Runs the main menu as a list and switches between it and its sub-screens through Navigator.
 * commandAction acts on the chosen entry: Start sets selectionMade, releasing a thread blocked in
 * waitForSelection, and Exit calls destroyApp. The high-score, instructions, about and options
 * entries show their screens, each returning to the menu on its Back command. Leaving options
 * stores the sound and vibration choices in Settings and saves them. The constructor does not
 * build highscoreForm; buildHighscoreForm creates it from Highscores.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The main menu is an implicit list and options is a multiple-choice list. Every Back command has
 * priority 1.
 */
public class MainMenu extends List implements CommandListener {
   public MIDlet midlet = null;
   public Form highscoreForm = null;
   public Form instructionsForm = null;
   public Form aboutForm = null;
   public List optionsList = null;

   /**
    * Checked state of the two options, sound at index 0 and vibration at index 1, seeded from
    * Oilrig's current flags.
    */
   public boolean[] optionFlags = new boolean[2];
   /**
    * volatile so the polling loop in waitForSelection sees the write made in commandAction.
    */
   public volatile boolean selectionMade = false;

   public MainMenu() {
       super(Strings.get("GameTitle"), List.IMPLICIT);
       midlet = Oilrig.midlet;
       this.append(Strings.get("MenuStart"), null);
       this.append(Strings.get("MenuHighscore"), null);
       this.append(Strings.get("MenuInstructions"), null);
       this.append(Strings.get("MenuAbout"), null);
       this.append(Strings.get("MenuOptions"), null);
       this.append(Strings.get("MenuExit"), null);
       aboutForm = new Form(Strings.get("MenuAbout"));
       aboutForm.append(Strings.get("MenuAboutText"));
       aboutForm.addCommand(new Command(Strings.get("Back"), Command.BACK, 1));
       aboutForm.setCommandListener(this);
       optionsList = new List(Strings.get("MenuOptions"), List.MULTIPLE);
       optionsList.append(Strings.get("MenuOptionsSounds"), null);
       optionsList.append(Strings.get("MenuOptionsVibration"), null);
       optionsList.addCommand(new Command(Strings.get("Back"), Command.BACK, 1));
       optionsList.setCommandListener(this);
       instructionsForm = buildInstructionsForm();
       this.setCommandListener(this);
       optionFlags[0] = Oilrig.soundEnabled;
       optionFlags[1] = Oilrig.vibrationEnabled;
       optionsList.setSelectedFlags(optionFlags);
   }

   private Form buildInstructionsForm() {
       Form f = new Form(Strings.get("MenuInstructions"));
       f.append(Strings.get("MenuInstructionsText"));
       f.addCommand(new Command(Strings.get("Back"), Command.BACK, 1));
       f.setCommandListener(this);
       return f;
   }

   public void buildHighscoreForm() {
       highscoreForm = new Form(Strings.get("MenuHighscore"));

       for (int i = 0; i < Highscores.names.length; ++i) {
           // Each entry adds its rank and name, then the score on a line of its own.
           highscoreForm.append((i + 1) + ".  " + Highscores.names[i]);
           highscoreForm.append("\n" + Highscores.scores[i] + "\n");
       }

       highscoreForm.addCommand(new Command(Strings.get("Back"), Command.BACK, 1));
       highscoreForm.setCommandListener(this);
   }

   public void commandAction(Command c, Displayable d) {
       if (d == this) {
           // For the implicit menu list the chosen entry is read with getSelectedIndex, whatever
           // command fired.
           int selected = this.getSelectedIndex();
           if (selected == 0) {
               // Start only sets the flag; the thread waiting in waitForSelection carries on from
               // there.
               System.gc();
               selectionMade = true;
           }

           if (selected == 1) {
               Navigator.instance.show(highscoreForm);
           }
           else if (selected == 2) {
               Navigator.instance.show(instructionsForm);
           }
           else if (selected == 3) {
               Navigator.instance.show(aboutForm);
           }
           else if (selected == 4) {
               Navigator.instance.show(optionsList);
           }
           else if (selected == 5) {
               // Exit shows null through Navigator before calling destroyApp(true).
               Navigator.instance.show(null);
               Oilrig.midlet.destroyApp(true);
           }
       }
       else if (d == highscoreForm) {
           Navigator.instance.show(this);
       }
       else if (d == instructionsForm) {
           Navigator.instance.show(this);
       }
       else if (d == aboutForm) {
           Navigator.instance.show(this);
       }
       else if (d == optionsList) {
           // Options has only Back, so any command from it copies the checked boxes into
           // optionFlags before returning to the menu.
           optionsList.getSelectedFlags(optionFlags);
           Navigator.instance.show(this);
           // Settings store 0 for enabled and 1 for disabled.
           if (optionFlags[0])
               Settings.set("SoundOption", 0);
           else
               Settings.set("SoundOption", 1);

           if (optionFlags[1])
               Settings.set("VibratorOption", 0);
           else
               Settings.set("VibratorOption", 1);

           Settings.save();
       }
   }

   /**
    * Blocks the calling thread, checking every 50 ms, until Start is chosen; the flag is cleared
    * first so an earlier choice does not count.
    */
   public void waitForSelection() {
       selectionMade = false;
       while(!selectionMade) {
           try {
               Thread.sleep(50L);
           }
           catch (Exception e) {}
       }
   }
}
