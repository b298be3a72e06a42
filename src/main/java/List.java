/*
 * Slides a dialog or menu panel from its start position toward a stop position at an accelerating
 * speed, holds it there until OK is pressed, then sends it back the way it came. move advances the
 * slide each frame, keyPressed closes the panel and steps the menu cursor, and draw paints the
 * menu types. When the panel passes back off screen it marks itself dead and writes oldState,
 * which defaults to STATE_NORMAL, back into Game.state. setFocus and isFocus track one active list
 * through the static instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class List {

	public int x, y, scrollY, listHeight;
	public static final int lineHeight = Game.fontHeight, scrollHeight = lineHeight * 2;
	public int stopX, stopY;
	public Image img[];
	public Image diaHeadImg;
	public int line, time;
	/**
	 * Velocity in pixels per frame and the amount added to it each frame; the constructor sets
	 * their signs and keyPressed flips them when the list closes.
	 */
	public int vx, vy, vaccX, vaccY;
	public static final int lineTime = 1, scrollVy = -2,
			vaccValueX = 20,
			vaccValueUPY = 3,
			vaccValueDOWNY = 20;
	public static List instance;
	public static final byte LIST_DIALOG = 0, LIST_GAMEMENU = 1, LIST_GAMESONMENU = 2;

	public byte type = LIST_DIALOG;
	public static byte DIALOG_ROLE = 0,
	                   DIALOG_NPC = 1;
	public byte list_dia_type = DIALOG_ROLE;

	/**
	 * Opposite directions are negatives of each other, so closing sets dir to -oldDir: MOVE_UP
	 * becomes MOVE_DOWN and MOVE_LEFT becomes MOVE_RIGHT.
	 */
	public static final byte MOVE_UP = -1,
			MOVE_MIDDLE = 0,
			MOVE_DOWN = 1, MOVE_LEFT = -2,
			MOVE_RIGHT = 2;
	/**
	 * dir is the current phase and oldDir the direction of the opening slide; they differ only
	 * once the list is closing.
	 */
	public byte dir = MOVE_UP, oldDir = dir;
	/**
	 * Set only while the list rests at its stop position, so keys are ignored during either slide.
	 */
	public boolean keyCanPress = false;
	public boolean listDead = false;
	public byte oldState = Game.STATE_NORMAL;

	List(Image img[], String[] Str, int Sx, int Sy, int Px, int Py, int Vx, int Vy, int ListHeight, byte Type) {

		this.img = img;
		x = Sx;
		y = Sy;
		this.stopX = Px;
		stopY = Py;
		vx = Vx;
		vy = Vy;
		listHeight = ListHeight;
		type = Type;

		// Direction follows the sign of the starting velocity; horizontal velocity is checked last
		// and overrides vertical. With both zero, dir stays MOVE_UP with no acceleration.
		if (vy < 0) {
			vaccY = -vaccValueUPY;
		}
		else if (vy > 0) {
			vaccY = vaccValueDOWNY;
			dir = MOVE_DOWN;
			oldDir = MOVE_DOWN;
		}

		if (vx < 0) {
			vaccX = -vaccValueX;
			dir = MOVE_LEFT;
			oldDir = MOVE_LEFT;
		}
		else if (vx > 0) {
			vaccX = vaccValueX;
			dir = MOVE_RIGHT;
			oldDir = MOVE_RIGHT;
		}
	}

	public void move() {
		if (listDead) return;
		switch (dir) {

			case MOVE_UP:
			case MOVE_DOWN:
				// Position moves before speed grows: with vy 0 and vaccY 3 the list steps 0, 3, 6,
				// 9 pixels on successive frames.
				y += vy;
				vy += vaccY;
				if (oldDir == MOVE_UP) {
					if (dir == oldDir) {
						// An overshoot is clamped to the stop point, which ends the opening slide.
						if (y < stopY) {
							y = stopY;
							dir = MOVE_MIDDLE;
						}
					} else {
						// moving back out after being closed
						if (y > Game.gameHeight + listHeight) {
							// Once the list is fully past the screen edge it stops updating and
							// hands the game back its earlier state.
							y = Game.gameHeight + listHeight;
							listDead = true;
							Game.state = oldState;
						}
					}
				} else {
					if (dir == oldDir) {
						if (y > stopY) {
							y = stopY;
							dir = MOVE_MIDDLE;
						}
					} else {
						if (y < -listHeight) {
							y = -listHeight;
							listDead = true;
							Game.state = oldState;
						}
					}
				}
				break;
			case MOVE_LEFT:
			case MOVE_RIGHT:
				x += vx;
				vx += vaccX;
				if (oldDir == MOVE_LEFT) {
					if (dir == oldDir) {
						if (x < stopX) {
							x = stopX;
							dir = MOVE_MIDDLE;
						}
					} else {
						if (x > Game.gameWidth) {
							x = Game.gameWidth;
							listDead = true;
							Game.state = oldState;
						}
					}
				} else {
					if (dir == oldDir) {
						if (x > stopX) {
							x = stopX;
							dir = MOVE_MIDDLE;
						}
					} else {
						if (x < -Game.gameWidth) {
							x = -Game.gameWidth;
							listDead = true;
							Game.state = oldState;
						}
					}
				}
				break;
			case MOVE_MIDDLE:
				// time counts frames spent at rest; draw uses it to make the cursor shimmer.
				time++;
				keyCanPress = true;
				break;
			default:
				break;
		}
	}

	public void keyPressed(int key) {

		if (listDead) return;
		if (keyCanPress) {

			int ky = Game.keyValue(key);
			switch (ky) {
				case Game.KEY_OK:
					// close the list: move back the way it came
					keyCanPress = false;
					dir = (byte) -oldDir;
					// Speed restarts from zero and both accelerations are negated, so the exit
					// slide speeds up away from the stop point.
					vy = 0;
					vx = 0;
					vaccY = -vaccY;
					vaccX = -vaccX;
					break;
				default:
					break;
			}
			// This switch runs after the close switch for the same key, so OK does not move the
			// cursor and left or right does not close the list.
			switch (type) {

				case LIST_GAMEMENU:
					ky = Game.keyValue(key);
					switch (ky) {
						case Game.KEY_RIGHT:
							// The cursor wraps over five entries, 0 to 4.
							if (++index > 4) {
								index = 0;
							}
							break;
						case Game.KEY_LEFT:
							if (--index < 0) {
								index = 4;
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	public void setFocus() {
		// instance is shared by all lists, so only one list holds focus at a time.
		instance = this;
	}

	public boolean isFocus() {
		return instance == this;
	}

	public int index;
	public boolean isMoveOk = false;
	public int npcSayID;

	public void draw() {
		if (listDead) return;
		// The clip is reset to the whole screen before it is narrowed to the menu image, so an
		// earlier clip cannot cut the panel; dialogs draw nothing here.
		Game.z.setClip(0, 0, Game.gameWidth, Game.gameHeight);
		int tmpX = 0;
		switch (type) {

			case LIST_GAMEMENU:
				Game.z.setClip(x, y, img[0].getWidth(), img[0].getHeight());
				Game.z.drawImage(img[0], x, y, Graphics.LEFT | Graphics.TOP);
				for (int i = 0; i < 5; i++) {
					// Entries sit 40 pixels apart, and (time / 2) % 2 adds 0 or 1 pixel,
					// alternating every two rest frames; the end entries are pulled 10 pixels
					// inward. For index 2 with x 0 the cursor lands at 67 or 68.
					tmpX = x + i * 40 - 13 + (time / 2) % 2;
					if (i == index) {
						if (i == 0) {
							tmpX += 10;
						} else if (i == 4) {
							tmpX -= 10;
						}
						Game.z.drawImage(Game.daoImg, tmpX, y + 10, Graphics.LEFT | Graphics.TOP);
					}
				}
				break;
			case LIST_GAMESONMENU:
				iApp.game.drawMenuList(img, x, y, Game.gameWidth, Game.gameHeight);
				break;
			default:
				break;
		}
	}

}
