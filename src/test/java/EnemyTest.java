/*
 * Places enemy sprite 5 28 pixels up and left of the role, then waits in order for it to take
 * direction 8, move along x, and lower the role's hp.
 */
import org.junit.Test;

public class EnemyTest extends GameHarness {
	@Test
	public void enemiesTurnToTheRoleWalkAndStrike() throws Exception {
		enterScene1();
		Object enemy = sprite(5);
		set(enemy, "mapx", roleNum("mapx") - 28);
		set(enemy, "mapy", roleNum("mapy") - 28);
		int mapx = num(enemy, "mapx"), hp = roleNum("hp");
		waitFor("the enemy to face down and right, toward the role", () -> num(enemy, "currentDir") == 8, 5000);
		waitFor("the enemy to walk", () -> num(enemy, "mapx") != mapx, 5000);
		waitFor("the enemy's strike", () -> roleNum("hp") < hp, 10000);
	}
}
