/*
 * Draws a tile map as 8x8-pixel tiles shifted by a camera position, or one background image at the
 * same offset. Tile pixel arrays come from the frameData of the Sprite given, and tileData, one
 * byte per cell in row-major order, must be set before paint.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileLayer {
    public Sprite tileSet = null;
    public byte[] tileData = null;
    public int columns;
    public int rows;
    public short[][] tiles = null;
    public short[][] backTiles = null;
    public int cameraX = 0;
    public int cameraY = 0;

    public TileLayer(Sprite tileSet, int columns, int rows) {
        this.tiles = tileSet.frameData;
        this.tileSet = tileSet;
        this.columns = columns;
        this.rows = rows;
    }

    public void paint(DirectGraphics g) {
        // Starts at minus the camera offset and draws every cell; e.g. camera (16, 0) puts column
        // 2 at x 0.
        int drawY = -this.cameraY;
        int idx = 0;

        for(int row = 0; row < this.rows; ++row) {
            int drawX = -this.cameraX;

            for(int col = 0; col < this.columns; ++col) {
                // tile numbers in the map start at 3
                int tileIndex = this.tileData[idx++] - 3;
                // Each tile is 8x8 pixels in 4-4-4 RGB with a scanline of 8, drawn
                // without transparency.
                g.drawPixels(this.tiles[tileIndex], false, 0, 8, drawX, drawY, 8, 8, 0, DirectGraphics.TYPE_USHORT_444_RGB);
                drawX += 8;
            }

            drawY += 8;
        }
    }

    public void paintBackground(Image backgroundImage, Graphics g) {
        // Anchor 0 means top-left in MIDP, so the image corner sits at minus the camera offset.
        g.drawImage(backgroundImage, -this.cameraX, -this.cameraY, 0);
    }

    public void setCamera(int x, int y) {
        this.cameraX = x;
        this.cameraY = y;
    }
}
