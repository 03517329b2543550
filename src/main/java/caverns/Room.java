/*
 * Builds one room's 20 by 20 tile and item grids. The sized constructor turns a random polygon
 * around the centre into open tiles inside a wall border; the other constructor gives an all-wall
 * room marked as not existing.
 */
package caverns;

import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Rectangle;

public class Room implements Game
{
	boolean exists;
	public Polygon shape;
	public Tile[][] tiles = new Tile[20][20];
	public Item[][] items = new Item[20][20];

	Room()
	{
		exists = false;
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				tiles[x][y] = Tile.Wall;
	}
	Room(int size)
	{
		exists = true;
		shape = new Polygon();
		// Uses 5 to 24 points, each 160 pixels plus a random amount below (size + 0 to 49) away
		// from (320, 320).
		int nodesTotal = mt.nextInt(20) + 5;
		for(int i = 0; i < nodesTotal; i++)
		{
			int dist = mt.nextInt(mt.nextInt(50) + size) + 160;
			int deg = i * 360 / nodesTotal;
			int rad = (int)(deg * Math.PI / 180);
			int x = (int)(Math.cos(rad) * dist);
			int y = (int)(Math.sin(rad) * dist);
			shape.addPoint(320 + x, 320 + y);
		}
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				tiles[x][y] = Tile.Wall;
		for(int x = 1; x < 19; x++)
			for(int y = 1; y < 19; y++)
			{
				// r2 spans x*32 - 33 to x*32 + 30 (127 to 190 for x = 5), covering the tile and
				// its left, upper and upper-left neighbours, so the tile also opens when the shape
				// reaches only those.
				Rectangle r2 = new Rectangle(x * 32 - 33, y * 32 - 33, 63, 63);
				Rectangle r = new Rectangle(x * 32 + 1, y * 32 + 1, 31, 31);
				if(shape.intersects(r))
					tiles[x][y] = Tile.Empty;
				else
					if(r2.intersects(shape))
						tiles[x][y] = Tile.Empty;
					else
						tiles[x][y] = Tile.Wall;
			}
		// 15% of rooms get Water or Lava at the centre, chosen evenly, instead of Empty.
		if(mt.nextInt(100) < 15)
		{
			if(mt.nextBoolean())
				removeMiddle(10, 10, Tile.Water);
			else
				removeMiddle(10, 10, Tile.Lava);
		}
		else
			removeMiddle(10, 10, Tile.Empty);
	}
	void beautify()
	{
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
			{
				if(tiles[x][y] == Tile.Wall)
				{
					// Only Empty counts as open; when both sides are open, the Bottom check runs
					// last and wins.
					if(y - 1 >= 0 && tiles[x][y - 1] == Tile.Empty)
						tiles[x][y] = Tile.Top;
					if(y + 1 < 20 && tiles[x][y + 1] == Tile.Empty)
						tiles[x][y] = Tile.Bottom;
				}
			}
	}
	void generateItems()
	{
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				items[x][y] = Item.Empty;
		int roomGold = mt.nextInt(10);
		for(int x = 1; x < 19; x++)
			for(int y = 1; y < 19; y++)
				if(tiles[x][y] == Tile.Empty)
				{
					// Each interior Empty tile has a 5% gold chance (0 to 4 of 100) until roomGold
					// (0 to 9) runs out, and a 0.25% key chance that can replace gold on the same
					// tile.
					if(mt.nextInt(100) <= 4 && roomGold > 0)
					{
						items[x][y] = Item.Gold;
						roomGold--;
					}
					if(mt.nextInt(1000) <= 4 && mt.nextBoolean())
						items[x][y] = Item.Key;
				}
	}
	// Flood-fills the connected wall tiles around (x, y) with the given tile.
	private void removeMiddle(int x, int y, Tile tileType)
	{
		// The start tile is set whatever it held; the bounds 1 to 18 keep the fill off the border.
		tiles[x][y] = tileType;
		if(x - 1 >= 1 && tiles[x - 1][y] == Tile.Wall)
			removeMiddle(x - 1, y, tileType);
		if(y - 1 >= 1 && tiles[x][y - 1] == Tile.Wall)
			removeMiddle(x, y - 1, tileType);
		if(x + 1 < 19 && tiles[x + 1][y] == Tile.Wall)
			removeMiddle(x + 1, y, tileType);
		if(y + 1 < 19 && tiles[x][y + 1] == Tile.Wall)
			removeMiddle(x, y + 1, tileType);
	}
}
