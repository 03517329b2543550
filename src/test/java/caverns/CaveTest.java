/*
 * Tests cave and room generation by seeding the shared generator Game.mt and scanning the 20 by 20
 * room grid and each room's 20 by 20 tiles. The first test checks that every existing room has at
 * least two existing neighbours and that the passage tiles on its right and bottom edges agree
 * with the neighbouring room's. It also counts gates along the way. The other tests check wall
 * shading around a single floor tile and where items and gold are placed.
 */
package caverns;

import static org.junit.jupiter.api.Assertions.*;

import caverns.Game.Item;
import caverns.Game.Tile;
import org.junit.jupiter.api.Test;

class CaveTest
{
	@Test
	void generationDropsLoneRoomsAndCarvesMatchingPassages()
	{
		// Seed 62 gives one room with three missing neighbours for Cave() to drop.
		Game.mt.setSeed(62);
		Cave cave = new Cave();
		// Counts matched gate pairs; the final assertion needs at least one, so the seed must
		// produce gates and not only open or walled passages.
		int gates = 0;
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				if(cave.data[x][y].exists)
				{
					int missing = 0;
					// Positions outside the grid count as missing through exists(), so a corner
					// room such as (0, 0) already has two missing neighbours.
					for(int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}})
						if(!exists(cave, x + d[0], y + d[1]))
							missing++;
					assertTrue(missing < 3, "room " + x + "," + y);
					// Indices 8 to 11 form the passage span; tiles[19][i] is the right edge and
					// tiles[i][19] the bottom edge, each meeting index 0 of the neighbour.
					// Checking only right and down visits each shared edge once.
					for(int i = 8; i < 12; i++)
					{
						Tile right = cave.data[x][y].tiles[19][i], down = cave.data[x][y].tiles[i][19];
						gates += check(right, exists(cave, x + 1, y) ? cave.data[x + 1][y].tiles[0][i] : null);
						gates += check(down, exists(cave, x, y + 1) ? cave.data[x][y + 1].tiles[i][0] : null);
					}
				}
		assertTrue(gates > 0);
	}

	private static boolean exists(Cave cave, int x, int y)
	{
		return x >= 0 && y >= 0 && x < 20 && y < 20 && cave.data[x][y].exists;
	}

	// Checks the two sides of a passage tile (null: no neighbour); returns 1 for a gate.
	private static int check(Tile here, Tile there)
	{
		if(there == null)
		{
			// With no neighbour, the passage must be closed by a blocking tile that is not a gate.
			assertTrue(here.blocks() && here != Tile.Gate);
			return 0;
		}
		// A gate on one side needs a gate on the other; otherwise both tiles must be walkable, so
		// Empty here against Wall there fails.
		assertEquals(here == Tile.Gate, there == Tile.Gate);
		assertTrue(here == Tile.Gate || !here.blocks() && !there.blocks());
		return here == Tile.Gate ? 1 : 0;
	}

	@Test
	void beautifyShadesWallsAroundFloor()
	{
		Room room = new Room();
		room.tiles[5][5] = Tile.Empty;
		room.beautify();
		// Around the one floor tile at (5, 5), the tile at y 6 becomes Top and the tile at y 4
		// becomes Bottom, while the side tile stays Wall.
		assertEquals(Tile.Top, room.tiles[5][6]);
		assertEquals(Tile.Bottom, room.tiles[5][4]);
		assertEquals(Tile.Wall, room.tiles[6][5]);
	}

	@Test
	void itemsLieOnlyOnFloorAndGoldStaysUnderTen()
	{
		Game.mt.setSeed(3);
		Room room = new Room();
		// Interior columns 1 to 14 are floor and 15 to 18 are water, so any item found on water or
		// on the border fails the assertion.
		for(int x = 1; x < 19; x++)
			for(int y = 1; y < 19; y++)
				room.tiles[x][y] = x < 15 ? Tile.Empty : Tile.Water;
		int gold = 0;
		for(int i = 0; i < 20; i++)
		{
			room.generateItems();
			int inRoom = 0;
			for(int x = 0; x < 20; x++)
				for(int y = 0; y < 20; y++)
					if(room.items[x][y] != Item.Empty)
					{
						assertEquals(Tile.Empty, room.tiles[x][y]);
						if(room.items[x][y] == Item.Gold)
							inRoom++;
					}
			assertTrue(inRoom <= 9);
			gold += inRoom;
		}
		// Gold must appear in at least one of the 20 rounds.
		assertTrue(gold > 0);
	}
}
