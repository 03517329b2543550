/*
 * Builds the minimap: a room that exists starts Unexplored, and a missing room is None.
 */
package caverns;

public class Map implements Game
{
	MapHint[][] data = new MapHint[20][20];

	Map(Cave cave)
	{
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				if(cave.data[x][y].exists)
					data[x][y] = MapHint.Unexplored;
				else
					data[x][y] = MapHint.None;
	}
}
