import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts iApp the way the emulator does (Headless, memory RMS) and reaches the running Game by
 * reflection through the emulator's MIDlet class loader. Each test class runs in a fresh JVM.
 */
public abstract class GameHarness {
	static Class<?> gameClass;
	static Object game;

	@BeforeClass
	public static void startEmulator() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "iApp" });
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null, 20000);
		ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		gameClass = loader.loadClass("Game");
		game = field(loader.loadClass("iApp"), "game").get(null);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	static Field field(Class<?> c, String name) throws Exception {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object get(Object target, String name) throws Exception {
		return field(target instanceof Class ? (Class<?>) target : target.getClass(), name)
				.get(target instanceof Class ? null : target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target instanceof Class ? (Class<?>) target : target.getClass(), name)
				.set(target instanceof Class ? null : target, value);
	}

	static Object get(String name) throws Exception {
		return get(game, name);
	}

	static void set(String name, Object value) throws Exception {
		set(game, name, value);
	}

	static int num(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	static Object call(String name, Object... args) throws Exception {
		for (Class<?> c = gameClass; c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(game, args);
				}
		throw new NoSuchMethodException(name);
	}

	static int state() throws Exception {
		return num("state");
	}

	static void waitState(int state) throws Exception {
		try {
			waitFor("state " + state, () -> state() == state, 20000);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", still in state " + state());
		}
	}

	/** One press: held until the game's key handler has taken it, then released. */
	static void press(int key) throws Exception {
		call("keyPressed", key);
		waitFor("key " + key + " to be handled", () -> !(Boolean) get("keyPressed"), 5000);
		call("keyReleased", key);
	}

	/** A key held down for a while, as for walking. */
	static void hold(int key, long millis) throws Exception {
		call("keyPressed", key);
		Thread.sleep(millis);
		call("keyReleased", key);
	}

	/** The main menu once its opening animation is over and it takes keys. */
	static void waitMenu() throws Exception {
		waitState(2);
		waitFor("the menu to settle", () -> {
			Object[] main = (Object[]) get("mainImg");
			return main != null && num("mainYy") <= -(Integer) main[9].getClass().getMethod("getHeight").invoke(main[9]);
		}, 20000);
	}

	/** The emulator has gone back to its launcher: iApp has ended. */
	static void waitMidletEnded() throws Exception {
		waitFor("the MIDlet to end", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("iApp"), 10000);
	}

	static void setPaid(boolean paid) throws Exception {
		set(gameClass.getClassLoader().loadClass("Tool"), "paid", paid);
	}

	/** Paid New game from the main menu, through the intro's dialogue, into scene 1. */
	static void enterScene1() throws Exception {
		waitMenu();
		setPaid(true);
		press(SELECT);
		waitForScene("/1.s");
	}

	/** Plays on (answering each dialogue) until the scene's script has run and the game is on. */
	static void waitForScene(String sceneFile) throws Exception {
		waitFor("scene " + sceneFile, () -> {
			if (state() == 8 && (Boolean) get("npcSayNext"))
				press(SELECT);
			return state() == 6 && sceneFile.equals(get("sceneFile")) && num("scriptState") == 5;
		}, 30000);
	}

	/** The role; a turn drops it for a moment while it builds the new one. */
	static Object role() throws Exception {
		waitFor("the role", () -> get("role") != null, 5000);
		return get("role");
	}

	/** Waits for a turn to this resID to be complete: the new role has its numbers and its slot. */
	static void waitTurn(int resID) throws Exception {
		waitFor("the turn to " + resID, () -> {
			Object role = get("role");
			return role != null && num(role, "resID") == resID && ((Object[]) get("vSprite"))[0] == role;
		}, 5000);
	}

	static int roleNum(String name) throws Exception {
		return num(role(), name);
	}

	static int num(Object target, String name) throws Exception {
		return ((Number) get(target, name)).intValue();
	}

	/** The first live sprite of the scene with this resID. */
	static Object sprite(int resID) throws Exception {
		Object[] all = (Object[]) get("vSprite");
		for (int i = 0; i < num("spriteSize"); i++)
			if (num(all[i], "resID") == resID && !(Boolean) get(all[i], "isDead"))
				return all[i];
		throw new AssertionError("no sprite " + resID);
	}

	/** Puts a sprite beside the role, where the role's strike (it faces up and left) reaches. */
	static void besideRole(Object spr) throws Exception {
		set(spr, "mapx", roleNum("mapx") - 12);
		set(spr, "mapy", roleNum("mapy"));
	}

	/** A sprite of the scene held still (inactive) beside the role, with this hp. */
	static Object stillBesideRole(int resID, int hp) throws Exception {
		Object spr = sprite(resID);
		set(spr, "isActive", false);
		set(spr, "hp", hp);
		besideRole(spr);
		return spr;
	}

	/** Waits until the game's frames have moved on by n. */
	static void frames(int n) throws Exception {
		int[] count = { 0 };
		int[] last = { num("time") };
		waitFor(n + " frames", () -> {
			if (num("time") != last[0]) {
				last[0] = num("time");
				count[0]++;
			}
			return count[0] >= n;
		}, 20000);
	}

	/** Waits until the role's last strike is over and it may strike again. */
	static void readyToStrike() throws Exception {
		waitFor("the role to be ready", () -> roleNum("actState") == 0 && roleNum("actActionTime") >= 10, 5000);
	}

	/** Stands the role on scene 1's next.s cell and steps: the payment prompt (type 1) opens. */
	static void stepOnNext() throws Exception {
		walkFrom("20,2", UP, 35);
		frames(2);
	}

	/** Scene 2, through scene 1's next.s cell and its accepted prompt. */
	static void enterScene2() throws Exception {
		enterScene1();
		stepOnNext();
		press(LEFT_SOFT);
		waitForScene("/3.s");
	}

	/** Stands the role at a cell (the script command 8) and walks with a key until a state. */
	static void walkFrom(String cell, int key, int state) throws Exception {
		call("runCommand", "8" + cell);
		walkUntil(key, state);
	}

	/** Walks with a key held until the game reaches a state. */
	static void walkUntil(int key, int state) throws Exception {
		call("keyPressed", key);
		waitState(state);
		call("keyReleased", key);
	}

	/** Opens the game menu (left soft key) if it is not open, and moves its cursor to an entry. */
	static void gameMenu(int index) throws Exception {
		if (state() != 15)
			press(LEFT_SOFT);
		waitState(15);
		Object menu = get("gameMenu");
		waitFor("the game menu to settle", () -> (Boolean) get(menu, "keyCanPress"), 5000);
		while (num(menu, "index") != index)
			press(RIGHT);
	}

	/** Opens a screen of the game menu and waits until the menu bar has slid away (when it is
	 * gone it hands the game its state again, so a key pressed before then can be undone). */
	static void openGameMenuScreen(int index, int state) throws Exception {
		gameMenu(index);
		Object menu = get("gameMenu");
		press(SELECT);
		waitState(state);
		waitFor("the menu bar to slide away", () -> (Boolean) get(menu, "listDead"), 5000);
	}

	/** The right soft key closes a screen of the game menu back to the menu, once the screen's
	 * panel (the field named) has slid away. */
	static void backToGameMenu(String panel) throws Exception {
		Object list = get(panel);
		press(RIGHT_SOFT);
		waitState(15);
		waitFor("the screen to slide away", () -> (Boolean) get(list, "listDead"), 5000);
	}

	/** The right soft key closes the game menu back to the game. */
	static void closeGameMenu() throws Exception {
		Object menu = get("gameMenu");
		waitFor("the game menu to settle", () -> (Boolean) get(menu, "keyCanPress"), 5000);
		press(RIGHT_SOFT);
		waitState(6);
	}

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
}
