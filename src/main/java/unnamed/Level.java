/*
 * Holds ten tile maps, read once from a resource, and a camera over the current map. loadMap
 * paints the chosen map into a 192x160 off-screen image through a TileLayer, and render passes
 * that image to the layer each frame. scroll keeps the camera on a given point, inside the map's
 * bounds. release drops the image to free memory, and loadMap builds it again.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level
{
	public int columns, rows;
	public int pixelWidth, pixelHeight;
	/**
	 * 480 bytes fit 24x20 tiles, which at 8 px each fill the 192x160 image.
	 */
	public byte[][] maps = new byte[10][480];
	public byte[] currentMap;
	public int scrollX, scrollY;
	public int mapIndex = -1;
	public TileLayer renderer;
	public Sprite tileSprite;
	public InputStream mapStream;
	public Image mapImage;
	public Graphics mapGraphics;
	public int[][] startPositions = new int[][] {
		{64, 120, 120, 80, -1,-1,-1,-1},
		{88, 152, 0, 88, 152,64, -1,-1},
		{40,128,  16,80,  64,56, -1,-1},
		{0,104,  152,152, 144,16, 0,16},
		{0,32,   176,104, 0,104, 112,16},
		{176,88,   0,120, 168,8, 0,64},
		{24,152, 144,152, 104,24, 24,24},
		{104,56, 48,104,  76,56, 66,152},
		{132,72, 43,152,  25,152, 168,152},
		{120,40, 72,152, 144,156, 48,128},
	};
	public int[][] toolPositions = new int[][] {
		{117,24,  30,80,  153,112},
		{7,152,   7,88,   175,64},
		{170,32,  170,152, 104,80},
		{34,64,   7,104,   144,152},
		{7,32,    130,16,  150,152},
		{170,152, 120,16,  172,88},
		{7,24,    7,152,   75,152},
		{60,152,  172,136, 110,56},
		{164,152, 172,24,  2,56},
		{2,32,    112,40,  144,128},
	};
	public int mapOffset = 3;
	
	public Level()
	{
		tileSprite = SpriteLoader.loadSprite("tiles.kspr");
		mapImage = Image.createImage(192,160);
		mapGraphics = mapImage.getGraphics();
		try
		{
			mapStream = getClass().getResourceAsStream("/res/map.dat");
			// Each map: two size bytes (in tiles), then the tile data
			for(int x=0;x<10;x++)
			{
				byte[] bytes = new byte[2];
				mapStream.read(bytes);
				columns = ByteUtil.unsigned(bytes[0]);
				rows = ByteUtil.unsigned(bytes[1]);
				pixelWidth = columns;
				pixelHeight = rows;
				// Shifting by 3 turns tiles into pixels: 24 columns give 192 px. These fields are
				// overwritten for each map, so only the last map's size is kept.
				pixelWidth <<= 3;
				pixelHeight <<= 3;
				mapStream.read(maps[x]);
				for(int y=0;y<maps[x].length;y++)
					maps[x][y] += mapOffset;
			}
			mapStream.close();
		}
		catch(Exception e){}
	}
	
	public void loadMap(int index, GameScreen parent)
	{
		mapIndex = index;
		scrollX = 0;
		scrollY = 0;
		if(mapImage==null)
		{
			mapImage = Image.createImage(192,160);
			mapGraphics = mapImage.getGraphics();
		}
		currentMap = maps[mapIndex];
		// The renderer is built once, with the stored column and row counts.
		if(renderer==null)
			renderer = new TileLayer(tileSprite,columns,rows);
		renderer.tileData = currentMap;
		renderer.setCamera(scrollX, scrollY);
		renderer.paint(DirectUtils.getDirectGraphics(mapGraphics));
	}
	
	public void release()
	{
		mapImage = null;
		mapGraphics = null;
		System.gc();
	}
	
	public void scroll(int x, int y)
	{
		// Keeps the point 48 px below the top and 64 px from the left edge; x=100 gives scrollX
		// 36.
		if(y>48)
			scrollY = y-48;
		else
			scrollY = 0;
		if(x>64)
			scrollX = x-64;
		else
			scrollX = 0;
			
		// Stops the camera at the map's far edge; a 192 px wide map allows scrollX up to 64.
		if(scrollX>pixelWidth-128)
			scrollX = pixelWidth-128;
		if(scrollY>pixelHeight-128)
			scrollY = pixelHeight-128;
		
		renderer.setCamera(scrollX, scrollY);
	}
	
	public void render(Graphics g)
	{
		renderer.paintBackground(mapImage, g);
	}
}
