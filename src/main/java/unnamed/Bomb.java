/*
 * Animates one bomb dropped at a map position. launch resets it and arms it when x is positive.
 * Each update then advances the explosion frames against a tick counter and disarms the bomb after
 * the last frame. syncSprite turns the map position into screen coordinates using the level's
 * scroll offset, so setLevel must come first.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;

public class Bomb {
   public Sprite sprite;
   public int posX;
   public int posY;
   public int[] frameThresholds;
   public int ticks;
   public int state;
   public boolean flying;
   public Level level;

   public Bomb() {
       this.posX = -10;
       // Frame n moves on once ticks exceeds entry n; e.g. at tick 6 frame 0 becomes 1, and at
       // tick 11 frame 1 becomes 2.
       this.frameThresholds = new int[]{5, 10, 15, 17, 19, 21};
       this.ticks = 0;
       this.sprite = SpriteLoader.loadSprite("bomb.kspr");
   }

   public void update() {
       if (!flying || state == 0)
           return;

       if (ticks > frameThresholds[sprite.getFrame()])
           sprite.setFrame(sprite.getFrame() + 1);

       // Vibrates once per launch, at tick 17, and only while the bomb sprite lies inside the
       // 128x128 screen area.
       if (ticks == 17 && sprite.getX() >= 0 && sprite.getX() < 128 && sprite.getY() >= 0 && sprite.getY() < 128) {
           try {
               if (Oilrig.vibrationEnabled)
                   DeviceControl.startVibra(1, 50L);
           }
           catch (Exception e) {}
       }

       if (sprite.getFrame() >= sprite.getFrameCount()) {
           sprite.setFrame(0);
           sprite.setVisible(false);
           state = 0;
       }

       ticks++;
   }

   public boolean isDetonating() {
       // Only frames 5 onward of an armed bomb count as detonating, which is what Hero tests for
       // damage.
       return (sprite.getFrame() > 4 && state == 1);
   }

   public void launch(int pX, int pY, boolean show) {
       if (state != 0)
           return;

       ticks = 0;
       // A non-positive x, as in Monster.spawn's launch(-1, -1, false), resets the bomb but leaves
       // state 0, so update does nothing.
       if (pX>0)
           state = 1;

       flying = show;
       posX = pX;
       posY = pY;
       sprite.setFrame(0);
       sprite.setVisible(show);
   }

   public void setLevel(Level l) {
       level = l;
       sprite.setVisible(false);
   }

   public void syncSprite() {
       sprite.setPosition(posX - level.scrollX, posY - level.scrollY);
   }

   public void paint(DirectGraphics g) {
       sprite.paint(g);
   }
}
