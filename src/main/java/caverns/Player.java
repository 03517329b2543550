/*
 * Holds the player's pixel position in the room, starting with one key.
 */
package caverns;

public class Player implements Game
{
	Pose pose = Pose.Forward;
	int x, y, keys, gold;

	Player(int x, int y)
	{
		this.x = x;
		this.y = y;
		keys = 1;
		gold = 0;
	}
}
