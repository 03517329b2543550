/*
 * Shared definitions for every class implementing Game: one random generator used for all
 * generation and play, plus the tile, item, pose and map-hint types.
 */
package caverns;

import org.scijava.util.MersenneTwisterFast;

public interface Game
{
	public static MersenneTwisterFast mt = new MersenneTwisterFast();
	public static enum Tile
	{
		//			  Wall?   x  y  Blocking?
		Empty(			false,  1, 1, false),
		Wall(			true,   0, 1, true),
		Top(			true,   0, 0, true),
		Bottom(			true,   1, 0, true),
		Water(			false,  1, 2, false),
		Lava(			false,  0, 2, false),
		Gate(			false,  2, 0, true);

		/**
		 * Column and row of the tile's sprite in the tiles sheet. Gate blocks movement without
		 * being a wall, while Water and Lava can be walked over.
		 */
		final int x;
		final int y;
		private final boolean wall;
		private final boolean blocks;
		private Tile(boolean wall, int x, int y, boolean blocking)
		{
			this.x = x;
			this.y = y;
			this.wall = wall;
			this.blocks = blocking;
		}
		boolean isWall() { return wall; }
		boolean blocks() { return blocks; }
	}
	public static enum Item
	{
		Empty, Key, Gold, ButtonUp, ButtonDown;
	}
	public static enum Pose
	{
		Forward, Backward, Left, Right;
	}
	public static enum MapHint
	{
		Unexplored, Explored, None, Goal;
	}
}
