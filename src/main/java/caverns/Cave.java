/*
 * Generates the cave as a 20 by 20 grid of rooms in stages that must run in order: choose which
 * cells hold rooms, drop weakly connected rooms, carve passages and gates, then restyle and stock
 * each room. Map and Main both read the resulting data grid.
 */
package caverns;

public class Cave implements Game
{
	/**
	 * Indexed [x][y]; every cell holds a Room, with exists false where there is none.
	 */
	Room data[][] = new Room[20][20];

	Cave()
	{
		// Only this room's tile layout is used: an Empty tile at [x][y] gives grid cell [x][y] a
		// real room of size 80 to 109, and any other tile gives a non-existent room.
		Room caveGenRoom = new Room(110);
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
			{
				if(caveGenRoom.tiles[x][y] == Tile.Empty)
					data[x][y] = new Room(80 + mt.nextInt(30));
				else
					data[x][y] = new Room();
			}
		// Drop rooms that have three or more missing neighbours.
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				if(data[x][y].exists)
				{
					// Grid edges count as missing neighbours. Rooms are dropped in place during
					// the scan, so a room dropped earlier raises the count for neighbours checked
					// later.
					int ticks = 0;
					if(x - 1 >= 0)
					{
						if(data[x - 1][y].exists == false)
							ticks++;
					}
					else
						ticks++;
					if(x + 1 < 20)
					{
						if(data[x + 1][y].exists == false)
							ticks++;
					}
					else
						ticks++;
					if(y - 1 >= 0)
					{
						if(data[x][y - 1].exists == false)
							ticks++;
					}
					else
						ticks++;
					if(y + 1 < 20)
					{
						if(data[x][y + 1].exists == false)
							ticks++;
					}
					else
						ticks++;
					if(ticks >= 3)
						data[x][y] = new Room();
				}
		// Carve passages to neighbouring rooms, some of them closed by gates.
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				if(data[x][y].exists)
				{
					if(x < 19)
					{
						// The 20% gate roll is taken separately from each side. A Gate set from
						// either side survives the other side's carving because Gate is not a
						// wall, so a passage between two rooms is gated with chance 1 - 0.8 * 0.8
						// = 36%.
						boolean gated = false;
						if(mt.nextInt(100) < 20)
							gated = true;
						if(data[x + 1][y].exists)
						{
							// Each room carves only its own half of the passage, rows 8 to 11 from
							// column 10 out to its edge; the neighbour carves the matching half
							// when the scan reaches it.
							for(int x1 = 10; x1 < 20; x1++)
								for(int y1 = 8; y1 < 12; y1++)
								{
									if(data[x][y].tiles[x1][y1].isWall())
										data[x][y].tiles[x1][y1] = Tile.Empty;
									if(gated && x1 == 19)
									{
										data[x][y].tiles[x1][y1] = Tile.Gate;
										data[x + 1][y].tiles[0][y1] = Tile.Gate;
									}
								}
						}
					}
					if(x > 0)
					{
						boolean gated = false;
						if(mt.nextInt(100) < 20)
							gated = true;
						if(data[x - 1][y].exists)
						{
							for(int x1 = 0; x1 < 10; x1++)
								for(int y1 = 8; y1 < 12; y1++)
								{
									if(data[x][y].tiles[x1][y1].isWall())
										data[x][y].tiles[x1][y1] = Tile.Empty;
									if(gated && x1 == 0)
									{
										data[x][y].tiles[x1][y1] = Tile.Gate;
										data[x - 1][y].tiles[19][y1] = Tile.Gate;
									}
								}
						}
					}
					if(y > 0)
					{
						boolean gated = false;
						if(mt.nextInt(100) < 20)
							gated = true;
						if(data[x][y - 1].exists)
						{
							for(int x1 = 8; x1 < 12; x1++)
								for(int y1 = 0; y1 < 10; y1++)
								{
									if(data[x][y].tiles[x1][y1].isWall())
										data[x][y].tiles[x1][y1] = Tile.Empty;
									if(gated && y1 == 0)
									{
										data[x][y].tiles[x1][y1] = Tile.Gate;
										data[x][y - 1].tiles[x1][19] = Tile.Gate;
									}
								}
						}
					}
					if(y < 19)
					{
						boolean gated = false;
						if(mt.nextInt(100) < 20)
							gated = true;
						if(data[x][y + 1].exists)
						{
							for(int x1 = 8; x1 < 12; x1++)
								for(int y1 = 10; y1 < 20; y1++)
								{
									if(data[x][y].tiles[x1][y1].isWall())
										data[x][y].tiles[x1][y1] = Tile.Empty;
									if(gated && y1 == 19)
									{
										data[x][y].tiles[x1][y1] = Tile.Gate;
										data[x][y + 1].tiles[x1][0] = Tile.Gate;
									}
								}
						}
					}
				}
		// Runs after carving so beautify also restyles the walls beside passages and generateItems
		// can place items on passage tiles.
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				if(data[x][y].exists)
				{
					data[x][y].beautify();
					data[x][y].generateItems();
				}
	}
}
