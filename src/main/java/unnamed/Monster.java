/*
 * Drives one enemy that patrols a floor and, for type 1, turns toward the hero on its row and
 * drops bombs. update walks it one pixel per tick while the tile under its leading edge is ground,
 * turning at ledges and map borders. After startAttack it plays a timed attack animation.
 * Positions are in map pixels; syncSprite shifts the monster and its bomb by the level's scroll,
 * so setLevel must come first. Timers use game time with game.pausedTotal subtracted.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

public class Monster {
   public Sprite walkSprite;
   public int posX;
   public int posY;
   /**
    * 1 walks left, 2 walks right, and 3 and 4 are attacks entered from 1 and 2 respectively.
    */
   public int state;
   public int frameIndex = 0;

   public int type;
   public boolean active;
   /**
    * Game time when the current attack began, compared against the attack length in update.
    */
   public long attackStartTime;
   /**
    * Game time of the last bomb launch, which spaces launches 4 s apart.
    */
   public long lastBombTime;

   public Bomb bomb;
   public Level level;
   public Hero hero;
   public GameScreen game;

   public Monster(GameScreen game, Hero hero, int monsterType) {
       this.hero = hero;
       this.game = game;
       type = monsterType;
       if (type == 0)
           walkSprite = SpriteLoader.loadSprite("monster_walk.kspr");
       else
           walkSprite = SpriteLoader.loadSprite("pirat_walk.kspr");

       bomb = new Bomb();
   }

   public void setLevel(Level l) {
       level = l;
       bomb.setLevel(l);
   }

   public void spawn(int pX, int pY) {
       state = 1;
       // a negative x leaves the monster inactive and hidden
       if (pX < 0)
           active = false;
       else
           active = true;

       posX = pX;
       // Spawn y is a floor y: the 16-pixel height is subtracted, then rounded down to a multiple
       // of 8; e.g. 85 gives 69, then 64.
       posY = pY-16>>3<<3;

       walkSprite.setVisible(active);
       // Resets the bomb without arming it.
       bomb.launch(-1, -1, false);
       // The first bomb of type 1 therefore comes at least 4 s after spawning.
       lastBombTime = System.currentTimeMillis()-game.pausedTotal;
   }

   public void update() {
       if (!active)
           return;

       bomb.update();
       // A type 1 monster walking on the hero's exact row faces him, unless he is falling.
       if ((state == 1 || state == 2) && hero.posY == posY && type == 1 && !hero.isFalling()) {
           if (hero.posX < posX)
               state = 1;
           else
               state = 2;
       }

       if (state == 1) {
           // Probes the tile one pixel below the feet, 3 pixels left of centre; e.g. posX 40, posY
           // 64 checks column 43>>3 = 5, row 81>>3 = 10.
           if (Hero.contains(level.currentMap[(posX - 5 + 8 >> 3) + (posY + 16 + 1 >> 3) * level.columns], Hero.solidTiles)) {
               --posX;
               walkSprite.setFrame((frameIndex & 1) + 2);
               ++frameIndex;
           }
           else
               state = 2;
       }
       else if (state == 2) {
           if (Hero.contains(level.currentMap[(posX + 5 + 8 >> 3) + (posY + 16 + 1 >> 3) * level.columns], Hero.solidTiles)) {
               ++posX;
               walkSprite.setFrame(frameIndex & 1);
               ++frameIndex;
           }
           else
               state = 1;
       }
       else if (state == 3) {
           // The attack lasts 3 s for type 1 and 5 s for type 0. Before that, frameIndex climbs to
           // 2 and holds frame 9; afterwards it counts down through frames 8 and 7 to -1, and the
           // monster walks left again.
           if (System.currentTimeMillis() - game.pausedTotal - attackStartTime > 3000+(1-type)*2000) {
               if (frameIndex < 0) {
                   state = 1;
                   walkSprite.setFrame(2);
                   frameIndex = 0;
               }
               else {
                   if (frameIndex >= 2)
                       frameIndex = 2;

                   walkSprite.setFrame(7 + frameIndex);
                   --frameIndex;
               }
           }
           else {
               if (frameIndex >= 2)
                   frameIndex = 2;

               walkSprite.setFrame(7 + frameIndex);
               ++frameIndex;
           }
       }
       else if (state == 4) {
           // Same timing as state 3, using frames 4 to 6, and ending with a walk to the right.
           if (System.currentTimeMillis() - game.pausedTotal - attackStartTime > 3000+(1-type)*2000) {
               if (frameIndex < 0) {
                   state = 2;
                   walkSprite.setFrame(0);
                   frameIndex = 0;
               }
               else {
                   if (frameIndex >= 2)
                       frameIndex = 2;

                   walkSprite.setFrame(4 + frameIndex);
                   --frameIndex;
               }
           }
           else {
               if (frameIndex >= 2)
                   frameIndex = 2;

               walkSprite.setFrame(4 + frameIndex);
               ++frameIndex;
           }
       }

       // Reaching either map border clamps the position and turns the monster around.
       if (posX < 0) {
           posX = 0;
           state = 2;
       }

       if (posX > (level.columns << 3) - 16) {
           posX = (level.columns << 3) - 16;
           state = 1;
       }

       // Type 1 launches its bomb at most every 4 s, and only while walking; launch ignores the
       // call while the previous bomb is still armed.
       if (type == 1 && System.currentTimeMillis() - game.pausedTotal - lastBombTime > 4000L && state != 3 && state != 4) {
           bomb.launch(posX, posY + 3, active);
           lastBombTime = System.currentTimeMillis()-game.pausedTotal;
       }
   }

   public void startAttack() {
       // Repeated calls during an attack do not restart its timer.
       if (state == 3 || state == 4)
           return;

       attackStartTime = System.currentTimeMillis()-game.pausedTotal;
       if (state == 1)
           state = 3;
       else
           state = 4;

       frameIndex = 0;
   }

   public void syncSprite() {
       walkSprite.setPosition(posX - level.scrollX, posY - level.scrollY);
       bomb.syncSprite();
   }

   public boolean isAttacking() {
       // Hero skips attacking monsters in its collision check.
       return (state == 3 || state == 4);
   }

   public void paint(DirectGraphics g) {
       // The bomb is drawn first, under the monster.
       bomb.paint(g);
       walkSprite.paint(g);
   }
}
