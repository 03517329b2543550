/*
 * Drives Main.update() without a window: play() fills Main's private state by reflection, with a
 * Mockito Input that reports the chosen keys as held and pressed. Most tests build a cross of five
 * fully open rooms around (5, 5), with the player at pixel (320, 320), the spot whose tile
 * items[10][10] gets picked up. Each test calls update(container, 16) once or twice and then reads
 * the player, the map and the room contents. Together they cover start placement, walking and
 * blocking, crossing into neighbours, pickups, gates, the button and escape.
 */
package caverns;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import caverns.Game.Item;
import caverns.Game.MapHint;
import caverns.Game.Tile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.Sound;

class MainTest
{
	/**
	 * Each row holds a key code, then the x and y step toward the room or edge that key leads to.
	 */
	private static final int[][] MOVES = {{Input.KEY_RIGHT, 1, 0}, {Input.KEY_LEFT, -1, 0}, {Input.KEY_DOWN, 0, 1}, {Input.KEY_UP, 0, -1}};
	/**
	 * Only exit() is checked on this mock.
	 */
	private final GameContainer container = mock(GameContainer.class);

	// Reaches Main's private fields.
	private static Field field(String name) throws Exception
	{
		Field field = Main.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	// Sets the fields that init() sets, less the images, with the given keys held.
	private static Main play(Cave cave, int... held) throws Exception
	{
		Main main = new Main();
		Input input = mock(Input.class);
		for(int key : held)
		{
			// Both queries are stubbed so either polling style sees the key; keys not listed
			// return Mockito's default of false.
			when(input.isKeyDown(key)).thenReturn(true);
			when(input.isKeyPressed(key)).thenReturn(true);
		}
		field("input").set(main, input);
		for(String sound : new String[] {"key", "door", "button"})
			field(sound).set(main, new Sound("data/" + sound + ".wav"));
		main.cave = cave;
		main.map = new Map(cave);
		main.player = new Player(320, 320);
		return main;
	}

	// A cave of five open rooms: (5, 5) and its four neighbours; the player stands in (5, 5).
	private static Main playInCross(int... held) throws Exception
	{
		// Every slot gets a fresh Room, overwriting what new Cave() generated, and the five cross
		// rooms are then replaced by open ones.
		Cave cave = new Cave();
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				cave.data[x][y] = new Room();
		cave.data[5][5] = open();
		for(int[] move : MOVES)
			cave.data[5 + move[1]][5 + move[2]] = open();
		Main main = play(cave, held);
		// levelX and levelY select the room the player is in.
		field("levelX").setInt(main, 5);
		field("levelY").setInt(main, 5);
		return main;
	}

	private static Room open()
	{
		Room room = new Room();
		room.exists = true;
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
			{
				// Clearing every tile, including the edges, makes all four sides walkable;
				// clearing every item means a step picks up only what a test places.
				room.tiles[x][y] = Tile.Empty;
				room.items[x][y] = Item.Empty;
			}
		return room;
	}

	@Test
	void startPlacesPlayerAndGoalInTheCave() throws Exception
	{
		// Seed 62 first draws the goal in the start room, which enforcePlayerExists() draws again.
		Game.mt.setSeed(62);
		// new Cave() draws from the seeded generator, so room layout and goal choice repeat from
		// run to run.
		Main main = play(new Cave());
		Method enforce = Main.class.getDeclaredMethod("enforcePlayerExists");
		enforce.setAccessible(true);
		enforce.invoke(main);
		int levelX = field("levelX").getInt(main), levelY = field("levelY").getInt(main);
		int goalX = field("goalX").getInt(main), goalY = field("goalY").getInt(main);
		assertFalse(levelX == goalX && levelY == goalY);
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
			{
				// The expected map is None for absent rooms, Goal for the goal room, Explored for
				// the start room and Unexplored for every other room.
				MapHint hint = !main.cave.data[x][y].exists ? MapHint.None
					: x == goalX && y == goalY ? MapHint.Goal
					: x == levelX && y == levelY ? MapHint.Explored : MapHint.Unexplored;
				assertEquals(hint, main.map.data[x][y]);
			}
		assertEquals(Item.ButtonUp, main.cave.data[goalX][goalY].items[10][10]);
		assertEquals(320, main.player.x);
		assertEquals(320, main.player.y);
		// The player starts with one key and no gold.
		assertEquals(1, main.player.keys);
		assertEquals(0, main.player.gold);
	}

	@Test
	void arrowKeysWalkUntilABlockingTile() throws Exception
	{
		Main main = playInCross(Input.KEY_RIGHT);
		// One 16 ms frame moves the player from x 320 to 324.
		main.update(container, 16);
		assertEquals(324, main.player.x);
		// A wall at tile (11, 10) lies directly right; x stays at 324, so the step is refused and
		// not shortened.
		main.cave.data[5][5].tiles[11][10] = Tile.Wall;
		main.update(container, 16);
		assertEquals(324, main.player.x);
		assertEquals(320, main.player.y);
	}

	@Test
	void walkingOffAnEdgeEntersTheNeighbourOnTheFarSide() throws Exception
	{
		for(int[] move : MOVES)
		{
			Main main = playInCross(move[0]);
			// Puts the player on the edge it walks toward: 600 for right or down, 0 for left or
			// up, 320 on the other axis.
			main.player.x = move[1] == 0 ? 320 : move[1] > 0 ? 600 : 0;
			main.player.y = move[2] == 0 ? 320 : move[2] > 0 ? 600 : 0;
			main.update(container, 16);
			assertEquals(5 + move[1], field("levelX").getInt(main));
			assertEquals(5 + move[2], field("levelY").getInt(main));
			// The player reappears on the opposite side: moving left from x 0 enters room (4, 5)
			// at x 600, and moving right from 600 enters (6, 5) at x 8.
			assertEquals(move[1] == 0 ? 320 : move[1] > 0 ? 8 : 600, main.player.x);
			assertEquals(move[2] == 0 ? 320 : move[2] > 0 ? 8 : 600, main.player.y);
			assertEquals(MapHint.Explored, main.map.data[5 + move[1]][5 + move[2]]);
		}
	}

	@Test
	void standingOnKeyOrGoldPicksItUp() throws Exception
	{
		Main main = playInCross();
		Item[][] items = main.cave.data[5][5].items;
		items[10][10] = Item.Key;
		main.update(container, 16);
		assertEquals(2, main.player.keys);
		assertEquals(Item.Empty, items[10][10]);
		// Each of 30 pickups adds between 1 and 9 gold and clears the tile.
		for(int i = 0; i < 30; i++)
		{
			int gold = main.player.gold;
			items[10][10] = Item.Gold;
			main.update(container, 16);
			assertTrue(main.player.gold - gold >= 1 && main.player.gold - gold <= 9);
			assertEquals(Item.Empty, items[10][10]);
		}
	}

	// The tile at place i along the passage toward a neighbour d, on this side or on the neighbour's.
	private static int edge(int d, int i, boolean here)
	{
		// d = 0 gives i, the place along the edge; d = 1 gives 19 on this side and 0 on the
		// neighbour's, and d = -1 gives the reverse.
		return d == 0 ? i : (d > 0) == here ? 19 : 0;
	}

	@Test
	void aKeyOpensAGateOnBothSides() throws Exception
	{
		for(int[] move : MOVES)
		{
			Main main = playInCross(move[0]);
			Room here = main.cave.data[5][5], there = main.cave.data[5 + move[1]][5 + move[2]];
			for(int i = 8; i < 12; i++)
			{
				here.tiles[edge(move[1], i, true)][edge(move[2], i, true)] = Tile.Gate;
				there.tiles[edge(move[1], i, false)][edge(move[2], i, false)] = Tile.Gate;
			}
			// 320 + 252 = 572 px toward a positive edge, or 68 toward a negative one, close enough
			// that a single step reaches the gate.
			main.player.x = 320 + move[1] * 252;
			main.player.y = 320 + move[2] * 252;
			main.player.keys = 0;
			// With no keys, the gate stays closed.
			main.update(container, 16);
			assertEquals(Tile.Gate, here.tiles[edge(move[1], 10, true)][edge(move[2], 10, true)]);
			main.player.keys = 1;
			main.update(container, 16);
			// One key opens all eight gate tiles on both sides of the passage and is spent.
			assertEquals(0, main.player.keys);
			for(int i = 8; i < 12; i++)
			{
				assertEquals(Tile.Empty, here.tiles[edge(move[1], i, true)][edge(move[2], i, true)]);
				assertEquals(Tile.Empty, there.tiles[edge(move[1], i, false)][edge(move[2], i, false)]);
			}
		}
	}

	@Test
	void pressingTheSacredButtonWins() throws Exception
	{
		Main main = playInCross();
		main.cave.data[5][5].items[10][10] = Item.ButtonUp;
		// A single update presses the button under the player: it becomes ButtonDown and
		// foundButton is set.
		main.update(container, 16);
		assertEquals(Item.ButtonDown, main.cave.data[5][5].items[10][10]);
		assertTrue(field("foundButton").getBoolean(main));
	}

	@Test
	void escapeEndsTheGame() throws Exception
	{
		Main main = playInCross(Input.KEY_ESCAPE);
		main.update(container, 16);
		verify(container).exit();
	}
}
