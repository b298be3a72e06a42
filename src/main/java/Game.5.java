import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable {
	static byte oldState;
	static byte state;
	// 按键锁定
	boolean kLOCK;
	static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	static Pack sPack;
	static Pack cPack; // 剧本等信息
	public static int gameWidth, gameHeight;

	static Image[] diaRectImg;
	static Image bgjImg, npcDeadImg, attackWordImg;
	static Image[] hpImg;
	static Image mapImg, loadImg;
	static Image[] skillImg, magicImg;
	static Image numberImg;
	static Image[] babyImg;
	static int babyTime = 400;

	// 全局地图数据
	byte mapbData[][];
	byte mapfData[][];

	Image mapTile;
	static Sprite role;
	static int spriteSize, parSize;
	static Sprite vSprite[] = new Sprite[200];
	static ParticleGroup vPar[] = new ParticleGroup[200];

	int x;
	int y;
	int width;
	int height;
	int cellWidth;
	int cellHeight;
	int showCellW, showCellH;
	static byte spriteImageMax;
	static byte spriteMax = 20;
	static String spriteImageName[] = new String[Game.spriteMax];
	static Image spriteImages[] = new Image[Game.spriteMax];
	int mapReadPoint;
	String mapImageFile;
	int npcMax;
	static String[] lst_string;
	public int loadTime;
	public int loadSize;
	public boolean isExitGame;
	public boolean keyPressed;
	public int keyValue;
	public int keyLastValue;
	public long keyPressedLastTime;
	public long keyPressedNewTime;
	public Image bgImg;
	public static Graphics bg;
	public int bgWidth;
	public int bgHeight;
	public boolean isFirstCreate;
	public static byte[] roleEquip;
	public static byte[] roleEquipMenu;
	public static byte[] roleEquipBox;
	public static byte[] roleArmMenu;
	public static byte[] roleArmBox;
	public static byte[] roleSaleMenu;
	public static byte[] roleSaleBox;
	public boolean initRoleBox = true;
	public int mapNum;
	public static int scriptState;
	public static int oldScriptState;
	private static int commandSize;
	String[] scriptFile;
	int[] scriptFileOff;
	static int old_type = 0;
	static int current_type = 0;
	boolean doctorStart = false;
	int wordCountTime;
	int skillFocus = 0;
	int skillMoveX = 0;
	static int skillType = 2;
	int skillWidth;
	int havePoint;
	int skillStudyPoint = 0;
	int[] skillLevel = new int[8];
	String packName = "";
	String sceneFile = "";
	public boolean isStopTime;
	public boolean oldIsStopTime;
	public boolean isRoleTurn;

	public void startGame(boolean isload) {
		script_loadStart("");
		loadSize = 10;
		old_type = current_type = 0;
		babyTime=0;
		skillType = 2;
		skillMoveX = -font.stringWidth(TXT_SKILL[skillFocus][0]) - 10;

		try {
			attackWordImg = Image.createImage("/attack.png");
			bgjImg = Image.createImage("/bgj.png");
			npcDeadImg = Image.createImage("/dead.png");
			diaRectImg = new Image[8];
			for (int i = 0; i < 8; i++) {
				diaRectImg[i] = Image.createImage("/diaRect" + i + ".png");
			}
		
		} catch (Exception e) {
		}
		isExitGame = false;
		lst_string = null;
		sPack = new Pack("/m.pak");
		hpImg= new Image[2];
		hpImg[0]=sPack.loadImage("/hp0.png");
		hpImg[1]=sPack.loadImage("/hp1.png");
		
	
		mapImg = sPack.loadImage("/map.png");
		babyImg = new Image[5];
		babyImg[0]=loadImage("/icon.png");
		babyImg[1]=loadImage("/icon1.png");
		babyImg[2]=loadImage("/babyBack.png");
		babyImg[3]=loadImage("/babyHp.png");
		babyImg[4]=loadImage("/babyTime.png");
		
		skillImg = new Image[2];
		skillImg[0] = sPack.loadImage("/skill0.png");
		skillImg[1] = sPack.loadImage("/skill1.png");
		addSprData();
		// The pack is freed only after addSprData has read from it.
		sPack.free();
		cPack = new Pack("/co.pak");
		y = 0;
		x = 0;
		loadTime = 0;
		// Inventory and skills are reset only on the first start, not on later restarts.
		if (initRoleBox) {
			for (int i = 0; i < skillLevel.length; i++)
				skillLevel[i] = 0;
			skillStudyPoint=0;
			havePoint = 0;
			roleEquip = new byte[4];
			roleEquipBox = new byte[36];
			roleArmBox = new byte[36];
			roleSaleBox = new byte[12];
			roleEquipMenu = new byte[3];
			roleArmMenu = new byte[9];
			roleSaleMenu = new byte[6];
			initRoleBox = false;
		}
		if (!isload) {
			removeAllScriptVar();
			loadCommandList(cPack, "/var.s");
			// A new game runs every variable command at once before the start script is queued.
			for (int i = 0; i < commandSize; i++) {
				runScript();
			}
			loadCommandList(cPack, "/start.s");
		} else {
			loadRoleData();
			script_loadPack(packName);
			loadCommandList(sPack, sceneFile);

		}

		kLOCK = false;
	}

	/**
	 * The arrays are dropped before System.gc() so the old images can be collected, then replaced
	 * by empty ones of spriteMax slots.
	 */
	public static void freeSpriteImages() {
		for (int i = 0; i < spriteSize; i++) {
			vSprite[i] = null;
		}
		spriteSize = 0;
		spriteImageName = null;
		spriteImages = null;

		System.gc();

		spriteImageName = new String[spriteMax];
		spriteImages = new Image[spriteMax];
		spriteImageMax = 0;
	}

	/**
	 * Returns the cached image when this file name is already loaded, so each sprite sheet is
	 * decoded once per pack. Otherwise it fills a slot cleared by freeRoleImages (the last one
	 * found) or appends at spriteImageMax.
	 */
	public static Image loadSpriteImage(Pack pack, String fileName) {
		int foundData = -1;
		for (int i = 0; i < spriteImageMax; i++) {
			if (fileName.compareTo(spriteImageName[i]) == 0) {
				foundData = i;
				break;
			}
		}
		if (foundData == -1) {
			// reuse a slot freed by freeRoleImages, if any
			int findPos = -1;
			for (int i = 0; i < spriteImageMax; i++) {
				// Matches the "" literal that freeRoleImages writes into freed slots.
				if (spriteImageName[i] == "") {
					findPos = i;
				}
			}
			int spritePoint = spriteImageMax;
			if (findPos != -1)
				spritePoint = findPos;
			spriteImageName[spritePoint] = fileName;
			// Files absent from the pack fall back to the application's own loader.
			if (pack != null && pack.getIndex(fileName) >= 0)
				spriteImages[spritePoint] = pack.loadImage(fileName);
			else
				spriteImages[spritePoint] = iApp.game.loadImage(fileName);
			if (findPos == -1) {
				spriteImageMax++;
				return spriteImages[spriteImageMax - 1];
			} else {
				return spriteImages[spritePoint];
			}
		} else {
			return spriteImages[foundData];
		}
	}

	/**
	 * Also frees the matching "f.png" variant: "/r1.png" clears "/r1f.png" too. fileName must have
	 * at least 4 characters.
	 */
	public void freeRoleImages(String fileName) {
		for (int i = 0; i < spriteImageMax; i++) {
			if (fileName.compareTo(spriteImageName[i]) == 0
					|| (fileName.substring(0, fileName.length() - 4) + "f.png")
							.compareTo(spriteImageName[i]) == 0) {
				spriteImageName[i] = "";
				spriteImages[i] = null;
			}
		}
	}

	public void script_loadPack(String pak_name) {
		packName = pak_name;
		freeSpriteImages();
		freeMapTiles();
		if (loadImg == null)
			loadImg = loadImage("/load.png");
		if (numberImg == null)
			numberImg = loadImage("/number.png");
		sPack = new Pack(pak_name);
		state = 9;
		loadTime = 0;
	}

	/**
	 * No spare column is needed once the map's right edge meets the screen's right edge.
	 */
	public final int getShowCellW() {
		if (width * cellWidth + x == gameWidth)
			return showCellW;
		else
			return showCellW + 1;
	}

	public final int getShowCellH() {
		if (height * cellHeight + y == gameHeight)
			return showCellH;
		else
			return showCellH + 1;
	}

	public boolean script_loadMap(String mapFile, String imageFile) {
		y = x = 0;
		isRoleTurn = false;
		isFirstCreate = true;
		doctorStart = false;
		skillFocus = 0;
		wordCountTime = 0;
		skillWidth = font.stringWidth(TXT_SKILL[skillFocus][0]
				+ skillLevel[skillFocus] + "\u7ea7") + 10;

		for (int i = 0; i < spriteSize; i++) {
			vSprite[i] = null;
		}
		for (int i = 0; i < parSize; i++) {
			vPar[i] = null;
		}
		spriteSize = 0;
		parSize = 0;
		magicImg = null;
		mapfData = mapbData = null;

		freeSpriteImages();
		freeMapTiles();

		System.gc();

		npcMax = 0;
		if (role == null) {
			role = new Sprite(current_type, 0);
			role.type = 1;
		}
		role.init();
		// The role always occupies vSprite[0]; roleTurn relies on this.
		vSprite[spriteSize++] = role;

		mapReadPoint = 0;
		loadMapTiles(imageFile);
		
		byte mapData[] = sPack.getBytes(mapFile);
		// Header bytes are signed, so width, height and cell sizes must stay below 128.
		width = mapData[mapReadPoint++];
		height = mapData[mapReadPoint++];
		cellWidth = mapData[mapReadPoint++];
		cellHeight = mapData[mapReadPoint++];
		mapbData = new byte[width][height];
		mapfData = new byte[width][height];
		// Cells are stored row by row as back/front byte pairs, indexed [column][row].
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				mapbData[j][i] = mapData[mapReadPoint++];
				mapfData[j][i] = mapData[mapReadPoint++];
			}
		}
		

		// script entries: 16-bit offset, name length, name bytes
		int num = mapData[mapReadPoint++];
		scriptFile = new String[num];
		scriptFileOff = new int[num];
		for (int i = 0; i < num; i++) {
			int high = mapData[mapReadPoint++];
			int low = mapData[mapReadPoint++];
			// The low byte is masked to stop sign extension: high 0x01, low 0xF4 gives 500.
			int offset = (high << 8) | (low & 0x00FF);
			int length = mapData[mapReadPoint++];
			scriptFileOff[i] = offset;
			scriptFile[i] = new String(mapData, mapReadPoint, length);
			mapReadPoint += length;
		}
		mapData = null;

		mapImageFile = imageFile;

		// One spare tile for scrolling, two when the screen is not a whole number of tiles: 176/16
		// gives 12, 176/24 gives 9.
		if (gameWidth % cellWidth == 0)
			showCellW = gameWidth / cellWidth + 1;
		else
			showCellW = gameWidth / cellWidth + 2;
		if (gameHeight % cellHeight == 0)
			showCellH = gameHeight / cellHeight + 1;
		else
			showCellH = gameHeight / cellHeight + 2;
		bgImg = Image.createImage(showCellW * cellWidth, showCellH * cellHeight);
		bgWidth = bgImg.getWidth();
		bgHeight = bgImg.getHeight();
		bg = bgImg.getGraphics();

		if (imageFile.compareTo("/4.png") == 0) {
			mapNum = 50;
		} else {
			// Tile count is columns times rows of the tile sheet, e.g. 64x32 with 16px cells gives
			// 8. "/4.png" always uses 50.
			mapNum =mapTile.getWidth() / cellWidth * (mapTile.getHeight() / cellHeight);
		}
		return true;

	}

	public void freeMapTiles() {
		for (int i = 0; i < parSize; i++) {
			vPar[i] = null;
		}
		parSize = 0;
		mapTile = null;
		System.gc();
	}

	public void loadMapTiles(String imageFile) {
		mapTile = sPack.loadImage(imageFile);
		System.gc();
	}

	/**
	 * Keypad digits share codes with the navigation keys: 5 and -6 act as -5, 6 as -4, 4 as -3, 8
	 * as -2, 2 as -1. Unknown keys also return -1.
	 */
	public static int keyValue(int keyCode) {
		int code = -1;
		switch (keyCode) {
		case -7:
			code = -7;
			break;
		case -6:
		case -5:
		case 53:
			code = -5;
			break;
		case -4:
		case 54:
			code = -4;
			break;
		case -3:
		case 52:
			code = -3;
			break;
		case -2:
		case 56:
			code = -2;
			break;
		case -1:
		case 50:
			code = -1;
			break;
		default:
			code = -1;
			break;
		}
		return code;
	}

	/**
	 * Ignored while the role is acting. Position, direction and stats are copied over, because a
	 * fresh Sprite replaces the old one and its images are freed first.
	 */
	public void roleTurn(int oldType, int type) {
		if (role.actState != 0)
			return;
		old_type = oldType;
		current_type = type;
		int oldMapx = role.mapx;
		int oldMapy = role.mapy;
		int oldMx = role.x;
		int oldMy = role.y;
		int oldMoney=role.money;
		int oldLevel=role.level;
		int oldExp=role.exp;
		int oldNextExp=role.nextExp;
		int oldHp=role.hp;
		int oldMaxHp=role.maxHp;
		int oldMp=role.mp;
		int oldMaxMp = role.maxMp;
		int oldSp=role.sp;
		int oldMaxSp = role.maxSp;
		int oldAttack=role.attack;
		int oldDefend=role.defend;
    
		
		byte oldDir = role.currentDir;
		freeRoleImages(role.imageName + ".png");
		role = null;
		vSprite[0] = null;
		System.gc();
		role = new Sprite(current_type, 0);
		role.mapx = oldMapx;
		role.mapy = oldMapy;
		role.x = oldMx;
		role.y = oldMy;
		role.currentDir = oldDir;
		role.money = oldMoney;
		role.level=oldLevel;
		role.exp=oldExp;
		role.nextExp=oldNextExp;
		role.hp=oldHp;
		role.maxHp=oldMaxHp;
		role.mp=oldMp;
		role.maxMp=oldMaxMp;
		role.sp=oldSp;
		role.maxSp=oldMaxSp;
		role.attack=oldAttack;
		role.defend=oldDefend;
		vSprite[0] = role;
		babyTime = 400;
	}

	/**
	 * The current state, script state and pause flag are saved so they can be restored after state
	 * 35.
	 */
	public void sendSmsHit(int type) {
		oldIsStopTime = isStopTime;
		isStopTime = false;
		oldScriptState = scriptState;
		scriptState = 4;
		oldState = state;
		state = 35;
	}

	/**
	 * Previous key and press time are kept so repeats and double presses can be timed.
	 */
	public final void keyPressed(int key) {
		if (kLOCK)
			return;
		keyPressed = true;
		keyLastValue = keyValue;
		keyValue = key;
		keyPressedLastTime = keyPressedNewTime;
		keyPressedNewTime = System.currentTimeMillis();
	}
}
