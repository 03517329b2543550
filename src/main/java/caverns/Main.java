/*
 * Runs the game in a Slick2D window. init loads art and sound, builds the cave and its minimap and
 * places the player; update reads keys each frame; render draws the current room beside a side
 * panel. levelX and levelY pick the current room, and checkPlayerInput changes them and the
 * player's pixel position, picks up items, blocks moves into blocking tiles and opens gates with
 * keys. Pressing the button in the goal room sets foundButton, which shows the win message.
 */
package caverns;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;

public class Main extends BasicGame implements Game
{
	Main()
	{
		super("Caverns of Adventure");
	}
	public static void main(String[] args)
	{
		try
		{
			AppGameContainer app = new AppGameContainer(new Main());
			// A room is 20 tiles of 32 pixels, so it fills 640 by 640; the extra 160 pixels on the
			// right hold the panel.
			app.setDisplayMode(800, 640, false);
			app.setFullscreen(false);
			app.setShowFPS(false);
			app.setVSync(true);
			app.setTargetFrameRate(75);
			app.start();
		}
		catch(SlickException e)
		{
			e.printStackTrace();
		}
	}
	// Basic settings.
	final boolean debug = false;

	// Graphics and audio.
	private Image panel;
	private Input input;
	private SpriteSheet playergfx, tiles, items;
	private Sound key, door, button;

	/**
	 * levelX and levelY index the current room in cave.data; goalX and goalY index the room
	 * holding the button.
	 */
	private int levelX, levelY, goalX, goalY;
	Player player;
	Cave cave;
	Map map;

	private boolean foundButton;

	@Override
	public void init(GameContainer container) throws SlickException
	{
		input = container.getInput();
		tiles = new SpriteSheet("data/tiles.png", 32, 32);
		items = new SpriteSheet("data/items.png", 32, 32);
		playergfx = new SpriteSheet("data/player.png", 32, 32);
		panel = new Image("data/panel.png");
		key = new Sound("data/key.wav");
		door = new Sound("data/door.wav");
		button = new Sound("data/button.wav");
		cave = new Cave();
		map = new Map(cave);
		// 320 puts the player's top-left corner on tile (10, 10), which Room sets through
		// removeMiddle and which no later step turns into a blocking tile.
		player = new Player(320, 320);
		foundButton = false;
		// Must run after the map is built, since it picks rooms by their map hint.
		enforcePlayerExists();
	}

	@Override
	public void update(GameContainer container, int delta) throws SlickException
	{
		if(input.isKeyPressed(Input.KEY_ESCAPE))
			container.exit();
		checkPlayerInput();
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException
	{
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				tiles.getSprite(cave.data[levelX][levelY].tiles[x][y].x, cave.data[levelX][levelY].tiles[x][y].y).draw(x * 32, y * 32);
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				switch(cave.data[levelX][levelY].items[x][y])
				{
					case Key:
						items.getSprite(0, 0).draw(x * 32, y * 32);
						break;
					case Gold:
						items.getSprite(1, 0).draw(x * 32, y * 32);
						break;
					case ButtonUp:
						items.getSprite(0, 1).draw(x * 32, y * 32);
						break;
					case ButtonDown:
						items.getSprite(1, 1).draw(x * 32, y * 32);
						break;
					default:
						break;
				}
		playergfx.getSprite(0, 0).draw(player.x, player.y);
		panel.draw(640, 0);
		// Each room is an 8 pixel square at (640 + 8x, 16 + 8y), so the 20 rooms fill the 160
		// pixel wide panel.
		for(int x = 0; x < 20; x++)
			for(int y = 0; y < 20; y++)
				switch(map.data[x][y])
				{
					case None:
						g.setColor(new Color(0, 0, 0));
						g.fillRect(x * 8 + 640, y * 8 + 16, 8, 8);
						break;
					case Unexplored:
						g.setColor(new Color(50, 50, 150));
						g.fillRect(x * 8 + 640, y * 8 + 16, 8, 8);
						break;
					case Explored:
						g.setColor(new Color(0, 200, 255));
						g.fillRect(x * 8 + 640, y * 8 + 16, 8, 8);
						break;
					case Goal:
						g.setColor(new Color(255, 255, 0));
						g.fillRect(x * 8 + 640, y * 8 + 16, 8, 8);
						break;
				}
		g.setColor(Color.white);
		items.getSprite(0, 0).draw(650, 192);
		items.getSprite(1, 0).draw(650, 225);
		g.drawString("x" + player.keys, 696, 208);
		g.drawString("x" + player.gold, 696, 239);
		// Drawn in white after the minimap, so the current room's square covers its hint colour.
		g.fillRect(levelX * 8 + 640, levelY * 8 + 16, 8, 8);
		if(foundButton)
		{
			g.setColor(Color.red);
			// The red copy one pixel to the left of the yellow one gives a shadow.
			g.drawString("You have found the sacred button! You win!", 15, 616);
			g.setColor(Color.yellow);
			g.drawString("You have found the sacred button! You win!", 16, 616);
		}
		g.drawRect(640, 16, 159, 160);
	}
	private void explore(int x, int y)
	{
		// Only Unexplored is upgraded, so Goal and None cells keep their hint.
		if(map.data[x][y] == MapHint.Unexplored)
			map.data[x][y] = MapHint.Explored;
	}
	private void enforcePlayerExists()
	{
		levelX = mt.nextInt(20);
		levelY = mt.nextInt(20);
		goalX = mt.nextInt(20);
		goalY = mt.nextInt(20);
		// Redraws start and goal until both are existing rooms; if they are the same room, the
		// whole choice restarts by recursion.
		while(map.data[levelX][levelY] == MapHint.None || map.data[goalX][goalY] == MapHint.None)
		{
			levelX = mt.nextInt(20);
			levelY = mt.nextInt(20);
			goalX = mt.nextInt(20);
			goalY = mt.nextInt(20);
		}
		if(levelX == goalX && levelY == goalY)
			enforcePlayerExists();
		map.data[goalX][goalY] = MapHint.Goal;
		// Replaces whatever generateItems left on the goal room's centre tile.
		cave.data[goalX][goalY].items[10][10] = Item.ButtonUp;
		explore(levelX, levelY);
	}
	private void checkPlayerInput()
	{
		int playerStartX = player.x;
		int playerStartY = player.y;
		boolean horz = false;
		boolean vert = false;
		Pose direction = Pose.Forward;
		// Items are checked on the tile under the player's centre; for example x = 330 gives (330
		// + 16) / 32 = 10.
		if(cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] == Item.Key)
		{
			cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] = Item.Empty;
			player.keys++;
			key.play();
		}
		if(cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] == Item.Gold)
		{
			cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] = Item.Empty;
			// nextInt(9) returns 0 to 8, so each pickup adds 1 to 9 gold.
			player.gold += mt.nextInt(9) + 1;
			key.play();
		}
		if(cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] == Item.ButtonUp)
		{
			// Switching to ButtonDown stops this branch from firing again on later frames.
			cave.data[levelX][levelY].items[(player.x + 16) / 32][(player.y + 16) / 32] = Item.ButtonDown;
			foundButton = true;
			button.play();
		}
		// Each held arrow moves 4 pixels per frame, and holding both keys of a pair cancels the
		// move. When up and down are both held, down is checked later and sets Forward.
		if(input.isKeyDown(Input.KEY_LEFT))
		{
			direction = Pose.Left;
			player.x -= 4;
			horz = true;
		}
		if(input.isKeyDown(Input.KEY_RIGHT))
		{
			direction = Pose.Right;
			player.x += 4;
			horz = true;
		}
		if(input.isKeyDown(Input.KEY_UP))
		{
			direction = Pose.Backward;
			player.y -= 4;
			vert = true;
		}
		boolean checkCollisions = true;
		if(input.isKeyDown(Input.KEY_DOWN))
		{
			direction = Pose.Forward;
			player.y += 4;
			vert = true;
		}
		// Leaving the screen moves the player into the neighbouring room.
		if(player.x < 0)
		{
			// The player reappears at the opposite edge. 600 is the largest position whose
			// collision check at +32 still reads a valid tile: (600 + 32) / 32 = 19.
			levelX--;
			player.x = 600;
			// On the frame of a room change, collisions are skipped and the new room is marked
			// explored instead.
			checkCollisions = false;
		}
		if(player.x > 600)
		{
			levelX++;
			player.x = 8;
			checkCollisions = false;
		}
		if(player.y < 0)
		{
			levelY--;
			player.y = 600;
			checkCollisions = false;
		}
		if(player.y > 600)
		{
			levelY++;
			player.y = 8;
			checkCollisions = false;
		}
		boolean keepmove = true;
		if(checkCollisions)
		{
			// Tests the tiles under the four corners of the player's box at offsets 0 and 32; at
			// (320, 320) these are (10, 10), (11, 10), (10, 11) and (11, 11).
			if(cave.data[levelX][levelY].tiles[player.x / 32][player.y / 32].blocks())
				keepmove = false;
			if(cave.data[levelX][levelY].tiles[(player.x + 32) / 32][player.y / 32].blocks())
				keepmove = false;
			if(cave.data[levelX][levelY].tiles[player.x / 32][(player.y + 32) / 32].blocks())
				keepmove = false;
			if(cave.data[levelX][levelY].tiles[(player.x + 32) / 32][(player.y + 32) / 32].blocks())
				keepmove = false;
		}
		else
			explore(levelX, levelY);
		if(keepmove == false)
		{
			if(horz)
				player.x = playerStartX;
			if(vert)
				player.y = playerStartY;
		}
		// Walking into a gate with a key opens it on both sides.
		if(direction == Pose.Forward && (player.y + 16) / 32 >= 18 && (player.x / 32 >= 8 && player.x / 32 <= 12))
			if(cave.data[levelX][levelY].tiles[10][19] == Tile.Gate && player.keys > 0)
			{
				for(int x = 8; x < 12; x++)
				{
					cave.data[levelX][levelY].tiles[x][19] = Tile.Empty;
					cave.data[levelX][levelY + 1].tiles[x][0] = Tile.Empty;
					door.play();
				}
				player.keys--;
			}
		if(direction == Pose.Backward && (player.y - 16) / 32 <= 1 && (player.x / 32 >= 8 && player.x / 32 <= 12))
			if(cave.data[levelX][levelY].tiles[10][0] == Tile.Gate && player.keys > 0)
			{
				for(int x = 8; x < 12; x++)
				{
					cave.data[levelX][levelY].tiles[x][0] = Tile.Empty;
					cave.data[levelX][levelY - 1].tiles[x][19] = Tile.Empty;
					door.play();
				}
				player.keys--;
			}
		if(direction == Pose.Left && (player.x - 16) / 32 <= 1 && (player.y / 32 >= 8 && player.y / 32 <= 12))
			if(cave.data[levelX][levelY].tiles[0][10] == Tile.Gate && player.keys > 0)
			{
				for(int y = 8; y < 12; y++)
				{
					cave.data[levelX][levelY].tiles[0][y] = Tile.Empty;
					cave.data[levelX - 1][levelY].tiles[19][y] = Tile.Empty;
					door.play();
				}
				player.keys--;
			}
		if(direction == Pose.Right && (player.x + 16) / 32 >= 18 && (player.y / 32 >= 8 && player.y / 32 <= 12))
			if(cave.data[levelX][levelY].tiles[19][10] == Tile.Gate && player.keys > 0)
			{
				for(int y = 8; y < 12; y++)
				{
					cave.data[levelX][levelY].tiles[19][y] = Tile.Empty;
					cave.data[levelX + 1][levelY].tiles[0][y] = Tile.Empty;
					door.play();
				}
				player.keys--;
			}
	}
}
