/*
 * Controls the player character: the key handlers set the state and the moving flag, and update,
 * run once per tick, moves along tile rows and ladders, checks hits from monsters and bombs, and
 * runs the death sequence. States 0 and 1 walk right and left, 2 and 3 climb up and down, and 4
 * and 5 are one-shot actions facing left and right. Ground is tested against the level's current
 * map in 8-pixel tiles. Reaching the leak once every finished hook is within reach advances
 * game.level, and losing the last life calls game.gameOver.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

public class Hero {
   public Sprite heroSprite;
   public Sprite fallSprite;
   public Sprite starSprite;
   public Sprite[] lifeSprites = new Sprite[3];

   public int posX;
   public int posY;
   public int state;
   /**
    * Indexed by state: the first sprite frame and the frame count of each animation; climbing uses
    * frames 4-5, state 4 uses 6-8 and state 5 uses 9-11.
    */
   public int[] stateFrameStart = new int[]{0, 2, 4, 4, 6, 9};
   public int[] stateFrameCount = new int[]{2, 2, 2, 2, 3, 3};
   public int frameIndex;
   /**
    * These three arrays are indexed by level number: start x, the y of the floor to stand on, and
    * the starting walk state.
    */
   public int[] startXs = new int[]{165, 168, 3, 82, 114, 2, 174, 4, 44, 2};
   public int[] startYs = new int[]{80, 120, 104, 40, 104, 152, 152, 104, 40, 152};
   public int[] stateOnStart = new int[]{1, 1, 0, 0, 1, 0, 1, 0, 0, 0};
   /**
    * Tile codes that count as walkable ground for the hero and monsters alike.
    */
   public static int[] solidTiles = new int[]{28, 53, 36, 37, 8};

   /**
    * Row under the feet when a climb began, or -1 if the key was pressed while already climbing; a
    * climb only ends on a different row.
    */
   public int lastRow;
   public int reserved;
   /**
    * Last walking state, 0 or 1, restored when a climb ends and used to face the fall and star
    * sprites.
    */
   public int lastDirection;
   /**
    * Game time of the last lost life, with pauses subtracted.
    */
   public long deathTime;
   public int lives;

   public Level level;
   public Sound lostLifeSound;

   public boolean moving;
   public boolean onLadder;
   public boolean leakReached;
   public boolean dying;
   public boolean fallPlayed;
   public boolean allToolsCollected;
   public GameScreen game;

   public Hero(GameScreen gameScreen) {
       this.frameIndex = 0;
       this.reserved = -1;
       this.game = gameScreen;
       this.heroSprite = SpriteLoader.loadSprite("hero.kspr");
       this.fallSprite = SpriteLoader.loadSprite("hero_fall.kspr");
       this.starSprite = SpriteLoader.loadSprite("hero_fall_star.kspr");
       // Three life icons, 20 pixels apart along the top edge.
       for (int lifeIndex = 0; lifeIndex < 3; ++lifeIndex) {
           this.lifeSprites[lifeIndex] = SpriteLoader.loadSprite("life.kspr");
           this.lifeSprites[lifeIndex].setPosition(lifeIndex * 20, 1);
       }
       this.lostLifeSound = SpriteLoader.loadSound("/res/lostlife.snd");
   }

   public void reset(Level l, int levelIndex) {
       level = l;
       leakReached = false;
       state = stateOnStart[levelIndex];
       posX = startXs[levelIndex];
       // posY is the top of the 16-pixel hit box, so the floor y is raised by its height; e.g.
       // level 0 starts at y 80 - 16 = 64.
       posY = startYs[levelIndex] - getHitHeight();
       heroSprite.setVisible(true);
       fallSprite.setVisible(false);
       starSprite.setVisible(false);
       moving = false;
       onLadder = false;
       heroSprite.setFrame(stateFrameStart[state]);
       frameIndex = 0;
   }

   public void resetLives() {
       lives = 3;
       for (int i = 0; i < 3; ++i)
           lifeSprites[i].setVisible(true);
   }

   public static boolean contains(int value, int[] arr) {
       for (int i = 0; i < arr.length; ++i) {
           if (value == arr[i])
               return true;
       }

       return false;
   }

   public void update() {
       // allToolsCollected comes from the end of the previous update. The leak check only runs on
       // a grid row, off the ladder and before the leak has been reached.
       if (allToolsCollected && (posY & 7) == 0 && !leakReached && !onLadder) {
           // Compares centres: the leak's at (leakX+4, leakY+8) and the hero's 8 pixels into his
           // 16x16 box.
           int dx = game.leakX + 4 - (posX + 8);
           int dy = game.leakY + 8 - (posY + 8);
           // Squared distance: being less than 10 pixels from the leak counts as reaching
           // it.
           if (dx * dx + dy * dy < 100) {
               frameIndex = 0;
               leakReached = true;
               if (state == 1)
                   state = 4;
               else
                   state = 5;
           }
       }
       if (moving) {
           if (state == 1) {
               // Steps left only if the tile one pixel below the feet, just left of centre, is
               // ground; e.g. posX 40, posY 64 checks column (40-5+8)>>3 = 5, row 81>>3 = 10.
               if (contains(level.currentMap[(posX - 5 + (getHitWidth() >> 1) >> 3) + (posY + getHitHeight() + 1 >> 3) * level.columns], solidTiles))
                   posX -= 2;
           }
           else if (state == 0) {
               // Same probe, 4 pixels right of centre, for walking right.
               if (contains(level.currentMap[(posX + 4 + (getHitWidth() >> 1) >> 3) + (posY + getHitHeight() + 1 >> 3) * level.columns], solidTiles))
                   posX += 2;
           }
           else if (state == 2) {
               posY -= 2;
               int curCol = posX + (getHitWidth() >> 1) >> 3;
               int curRow = (posY + getHitHeight() >> 3) + 1;
               // Climbing up ends when the tile at the feet row is no longer ladder code 37, the
               // row differs from the start and posY is 6 mod 8; adding 2 puts the hero back on
               // the grid row.
               if (level.currentMap[curCol + (curRow - 1) * level.columns] != 37 && lastRow != curRow && (posY & 7) == 6) {
                   posY += 2;
                   moving = false;
                   state = lastDirection;
                   onLadder = false;
               }
           }
           else if (state == 3) {
               posY += 2;
               int curCol = posX + (getHitWidth() >> 1) >> 3;
               int curRow = posY + getHitHeight() >> 3;
               byte underGrid = level.currentMap[curCol + curRow * level.columns];
               byte aboveGrid = level.currentMap[curCol + (curRow - 1) * level.columns];
               // Climbing down ends on a grid row whose tile under the feet is neither 37 nor 18,
               // once the row differs from the start.
               if (underGrid != 37 && underGrid != 18 && lastRow != curRow && (posY & 7) == 0) {
                   moving = false;
                   state = lastDirection;
                   onLadder = false;
               }

               // It also ends where ladder tile 37 is under the feet and tile 18 is directly above
               // it.
               if (underGrid == 37 && aboveGrid == 18 && (posY & 7) == 0) {
                   moving = false;
                   state = lastDirection;
                   onLadder = false;
               }
           }

           // Clamps to the map width: columns tiles of 8 pixels, less the 16-pixel box.
           if (posX < 0)
               posX = 0;

           if (posX > (level.columns << 3) - getHitWidth())
               posX = (level.columns << 3) - getHitWidth();
       }

       // Action states play once. If the leak was reached, the finished animation advances the
       // level.
       if (state == 4 || state == 5) {
           heroSprite.setFrame(stateFrameStart[state] + frameIndex);
           // frameIndex counts from 0 to the state's frame count, then the hero walks again in the
           // same direction, 4 back to 1 and 5 back to 0.
           if (frameIndex >= stateFrameCount[state]) {
               moving = false;
               frameIndex = 0;
               if (state == 4)
                   state = 1;
               else
                   state = 0;

               heroSprite.setFrame(stateFrameStart[state]);
               // The level advances only once the action animation has finished.
               if (leakReached) {
                   ++game.level;
                   game.reloadLevel = true;
               }
           }
           else
               ++frameIndex;
       }
       else {
           if (state == 1)
               lastDirection = 1;

           if (state == 0)
               lastDirection = 0;

           // Climbing frames change only while onLadder; the modulo cycles the walk, e.g. state 1
           // with frameIndex 5 shows frame 2 + 5 % 2 = 3.
           if ((state != 2 && state != 3) || onLadder)
               heroSprite.setFrame(stateFrameStart[state] + frameIndex % stateFrameCount[state]);

           // Animation only advances while a held key keeps the hero moving.
           if (moving)
               ++frameIndex;
       }

       // On the first dying tick the fall sprite moves one frame on; after that a star flashes
       // beside the hero until 2.5 seconds of unpaused time have passed, then the level reloads or
       // the game ends.
       if (dying) {
           if (!fallPlayed) {
               fallSprite.setFrame(fallSprite.getFrame() + 1);
               fallPlayed = true;
           }
           else {
               starSprite.setVisible(true);
               // Two star frames per direction, alternating each tick; e.g. lastDirection 1 with
               // frameIndex 3 gives 2 | 1 = 3.
               starSprite.setFrame(lastDirection << 1 | frameIndex & 1);
               if (lastDirection == 1)
                   starSprite.setPosition(heroSprite.getX() + 17, heroSprite.getY() + 3);
               else
                   starSprite.setPosition(heroSprite.getX() - 9, heroSprite.getY() + 3);

               ++frameIndex;
               // pausedTotal is subtracted here as in deathTime, so time spent paused does not
               // count toward the delay.
               if (System.currentTimeMillis() - game.pausedTotal - deathTime > 2500L) {
                   if (lives <= 0)
                       game.gameOver();
                   else
                       game.loadLevel(true);

                   dying = false;
               }
           }
       }
       else {
           // Attacking monsters are skipped. Within 10 pixels any monster costs a life unless the
           // hero is in an action state; between 10 and 15 pixels an action facing the monster
           // sends it into its attack, while one facing away costs a life. A squared distance of
           // exactly 100 falls in neither band.
           Monster[] monsters = game.enemies;
           for (int i = 0; i < monsters.length; ++i) {
               if (monsters[i].isAttacking())
                   continue;

               int dx = monsters[i].posX + 8 - (posX + 8);
               int dy = monsters[i].posY + 8 - (posY + 8);
               int dist = dx * dx + dy * dy;
               boolean lostLife = false;
               if (dist < 100 && state != 4 && state != 5)
                   lostLife = true;
               else if (dist > 100 && dist < 225) {
                   if (state == 4) {
                       if (monsters[i].posX < posX)
                           monsters[i].startAttack();
                       else
                           lostLife = true;
                   }

                   if (state == 5) {
                       if (monsters[i].posX > posX)
                           monsters[i].startAttack();
                       else
                           lostLife = true;
                   }
               }

               // A detonating bomb within 12 pixels (144 squared) also costs a life.
               dx = monsters[i].bomb.posX + 8 - (posX + 8);
               dy = monsters[i].bomb.posY + 8 - (posY + 8);
               if (monsters[i].bomb.isDetonating() && dx * dx + dy * dy < 144)
                   lostLife = true;

               // Hides the hero, shows the fall sprite facing lastDirection, records the time and
               // hides one life icon; e.g. going from 3 to 2 lives hides icon 2, and reaching 0
               // hides icon 0.
               if (lostLife) {
                   fallSprite.setVisible(true);
                   if (lastDirection == 1)
                       fallSprite.setPosition(heroSprite.getX(), heroSprite.getY() + 3);
                   else
                       fallSprite.setPosition(heroSprite.getX() - 8, heroSprite.getY() + 3);

                   fallSprite.setFrame(lastDirection << 1);
                   heroSprite.setVisible(false);
                   moving = false;
                   dying = true;
                   fallPlayed = false;
                   deathTime = System.currentTimeMillis() - game.pausedTotal;
                   --lives;
                   // Exceptions from sound or vibration are swallowed, so the life is still lost.
                   try {
                       if (Oilrig.soundEnabled)
                           lostLifeSound.play(1);
                   }
                   catch (Exception e) {}
                   try {
                       if (Oilrig.vibrationEnabled)
                           DeviceControl.startVibra(1, 200L);
                   }
                   catch (Exception e) {}
                   if (lives <= 0)
                       lifeSprites[0].setVisible(false);
                   else
                       lifeSprites[lives].setVisible(false);

                   // At most one life is lost per tick, however many monsters are close.
                   break;
               }
           }
       }
       // Starts true and is cleared by any finished hook farther than 13 pixels (169 squared); a
       // finished hook within reach adds its remainingTime to the score. The result is read at the
       // top of the next update.
       allToolsCollected = true;
       Hook[] hooks = game.hooks;
       for (int i = 0; i < hooks.length; ++i) {
           if (hooks[i].isFinished()) {
               int dx = hooks[i].x + 8 - (posX + 8);
               int dy = hooks[i].y + 8 - (posY + 8);
               if (dx * dx + dy * dy < 169)
                   game.showScore(game.score + hooks[i].remainingTime());
               else
                   allToolsCollected = false;
           }
       }
   }

   public void syncSprite() {
       heroSprite.setPosition(posX - level.scrollX, posY - level.scrollY);
   }

   public int getX() {
       return posX;
   }

   public int getY() {
       return posY;
   }

   public int getHitWidth() {
       return 16;
   }

   public int getHitHeight() {
       return 16;
   }

   /**
    * Releasing any direction key stops movement. Keys are ignored while dying or after reaching
    * the leak.
    */
   public synchronized void onKeyReleased(int keycode) {
       if (!dying && !leakReached) {
           if (keycode == FullCanvas.KEY_RIGHT_ARROW)
               moving = false;
           else if (keycode == FullCanvas.KEY_LEFT_ARROW)
               moving = false;
           else if (keycode == FullCanvas.KEY_DOWN_ARROW)
               moving = false;
           else if (keycode == FullCanvas.KEY_UP_ARROW)
               moving = false;
       }
   }
   /**
    * Soft key 1 starts the action for the current walking direction; left and right choose a
    * walking state unless climbing; down and up start or continue a climb.
    */
   public synchronized void onKeyPressed(int keycode) {
       if (!dying && !leakReached) {
           if (keycode == FullCanvas.KEY_SOFTKEY1) {
               if (state == 0) {
                   frameIndex = 0;
                   state = 5;
               }
               else if (state == 1) {
                   state = 4;
                   frameIndex = 0;
               }
           }
           else if (keycode == FullCanvas.KEY_RIGHT_ARROW) {
               if (!onLadder) {
                   state = 0;
                   moving = true;
               }
           }
           else if (keycode == FullCanvas.KEY_LEFT_ARROW) {
               if (!onLadder) {
                   state = 1;
                   moving = true;
               }
           }
           else if (keycode == FullCanvas.KEY_DOWN_ARROW) {
               // Row under the feet, capped at 18 so the probed row lastRow + 1 is at most 19.
               lastRow = posY + getHitHeight() >> 3;
               if (lastRow >= 19)
                   lastRow = 18;

               // Climbing down starts if the tile one row below lastRow is ladder code 37, or if
               // the hero is already climbing.
               if (level.currentMap[(posX + (getHitWidth() >> 1) >> 3) + (lastRow + 1) * level.columns] == 37 || onLadder) {
                   // Pressing again mid-climb sets lastRow to -1, which no row equals, so the next
                   // grid row reached can end the climb.
                   if (onLadder)
                       lastRow = -1;

                   onLadder = true;
                   state = 3;
                   moving = true;
               }
           }
           else if (keycode == FullCanvas.KEY_UP_ARROW) {
               lastRow = posY + getHitHeight() >> 3;
               // Climbing up tests the tile two rows above lastRow, beside the hero's upper half.
               if (level.currentMap[(posX + (getHitWidth() >> 1) >> 3) + (lastRow - 2) * level.columns] == 37 || onLadder) {
                   if (onLadder)
                       lastRow = -1;

                   onLadder = true;
                   state = 2;
                   moving = true;
               }
           }
       }
   }

   public boolean isFalling() {
       // Stays true from a lost life until reset hides the fall sprite; Monster uses it to stop
       // facing a falling hero.
       return fallSprite.isVisible();
   }

   public void paint(DirectGraphics g) {
       fallSprite.paint(g);
       starSprite.paint(g);
       heroSprite.paint(g);
       // Life icons are painted last, over the hero.
       for (int i = 0; i < 3; ++i)
           lifeSprites[i].paint(g);
   }
}
