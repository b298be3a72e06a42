import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable {

	static final String[] TXT_UPLEVEL = { "下等级未达到，不可以升级", "可以升级" };

	static final String[] TXT_LEVELATTRIBUTE = { "伤害：", "消耗魔法：", "最大等级：", "需要技能点：" };

	static final String[] TXT_NOTHAVEFULLPOINT = { "没有足够的技能点", "不可以升级！" };

	static final String[] TXT_DOC = { "属性", "说明" };

	static final String[] TXT_ATTRIBUTE_EQUIP = { "生命", "力量", "防御", "内力提升", "需要等级" };

	static final String[] TXT_ATTRIBUTE_BOX = { "血", "内力" };

	static final int[][] INT_SKILL = { { 0, 30, 6, 2 }, { 30, 20, 4, 6 },
			{ 35, 25, 6, 8 }, { 40, 30, 5, 10 }, { 50, 35, 4, 13 },
			{ 60, 40, 5, 15 }, { 70, 45, 5, 20 }, { 80, 30, 6, 30 } };

	static byte oldState = 0; // 上次游戏状态

	static byte state = 0; // 游戏状态

	/** 移动键 */
	boolean kUP, kDOWN, kLEFT, kRIGHT;

	/** 是否按下了按键 */
	boolean kSTAR, kDIEZ, kPRESS;

	/** 字体 */
	static final Font font = Font.getFont(0, 1, 0); // 创建字体

	/** 字体的高度 */
	static final int fontHeight = font.getHeight();

	/** 游戏区域宽度 */
	public static int gameWidth;

	/** 游戏区域高度 */
	public static int gameHeight;

	/** dao.png图片 */
	static Image daoImg;

	/** 游戏菜单图片 */
	static Image[] gameMenuImg;

	/** 列表框图片 */
	static Image[] listImg;

	/** 信息图片：选择和使用 */
	static Image[] infoImg;

	/** 游戏菜单背景图片 */
	static Image[] gameMenuBackImg;

	/** 地图块数据 */
	byte mapbData[][];

	/** 地图物件数据 */
	byte mapfData[][];

	/** 地图块 */
	Image mapTile;

	/** 主角 */
	static Sprite role;

	/** 地图的X轴(单位:像素) */
	int x;

	/** 地图的Y轴(单位:像素) */
	int y;

	/** 地图的宽度(单位:Cell的个数) */
	int width;

	/** 地图的高度(单位:Cell的个数) */
	int height;

	/** 地图块宽度(单位:像素) */
	int cellWidth;

	/** 地图块高度(单位:像素) */
	int cellHeight;

	/** 屏幕上能显示Cell的宽度 */
	int showCellW;

	/** 屏幕上能显示Cell的高度 */
	int showCellH;

	/** 移动时候是否可以进入下一个区域 */
	boolean checkNextCell;

	/** 当前移动的角色是否与主角相撞 */
	boolean checkRoleHit;

	/** 时间 */
	static int time;

	/** 列表内容 */
	static String[] lst_string;

	// 列表的高
	static final int LISTHEIGHT = fontHeight * 5 + 26;

	// 列表的宽
	static int listWidth;

	// 列表的高
	static int listHeight;

	/** 是否有按键按下 */
	public boolean keyPressed;

	/** 地图背景图片 */
	public Image bgImg; // 背景图片

	/** 画布 */
	public static Graphics bg;

	/** 游戏区域画布 */
	public static Graphics z;

	/** 画面起始横坐标 */
	public int oldStartX;

	/** 画面起始纵坐标 */
	public int oldStartY;

	/** 画面结束横坐标 */
	public int oldEndX;

	/** 画面结束纵坐标 */
	public int oldEndY;

	/** 背景宽度 */
	public int bgWidth;

	/** 背景高度 */
	public int bgHeight;

	/** 是否第一次生成背景 */
	public boolean isFirstCreate;

	/** 游戏菜单 */
	public List gameMenu;

	/** 装备的装备 */
	public static byte[] roleEquip;

	/** 拥有的装备 */
	public static byte[] roleEquipMenu;

	/** 拥有的箱子 */
	public static byte[] roleArmMenu;

	/** 出售 */
	public static byte[] roleSaleMenu;

	/** 选择装备焦点 */
	public static int equipFocusIndex;

	/** 选择箱子焦点 */
	public static int equipBoxFocusIndex;

	/** 选择箱子行 */
	public static int equipBoxLineIndex;

	/** 选择显示行的位置 */
	public static int armLineIndex;

	/** 选择物品焦点 */
	public static int armFocusIndex;

	/** 信息LIST类型 */
	public static int infoIndex;

	/** 购买 */
	public static int buyFocusIndex;

	/** 购买 */
	public static int buyLineIndex;

	/** 出售 */
	public static int saleFocusIndex;

	/** 出售 */
	public static int saleLineIndex;

	/** 列表滚动位置 */
	public int list_scrolly = 0;

	/** 地图编号 */
	public int mapNum;

	/** 技能点 */
	int skillPoint; // 技能点

	/** 学习技能的点 */
	int skillStudyPoint = 0;

	int skillLevel[] = new int[8]; // 技能等级

	int skillMenuType = 0; // 技能类型 标记是升级还是学习

	public void createBoxList(int type) {
		time = 0;
		infoIndex = 0;
		list_scrolly = 0;
		// The current state is kept so the box can return to it after closing.
		oldState = state;
		int id = 0; // 装备的ID
		// 所有的LIST的图片初始化
		try {
			listImg = new Image[8]; // 初始化数组，8个图
			for (int i = 0; i < listImg.length; i++) { // 循环创建图片对象
				listImg[i] = Image.createImage("/list" + i + ".png");
			}
		} catch (Exception ex) {
		}
		infoImg = new Image[2];
		infoImg[0] = loadImage("/select.png");
		infoImg[1] = loadImage("/use.png");

		if (type == -1) {
			String s_canLevel = TXT_UPLEVEL[0];
			skillMenuType = 0;
			infoIndex = 1;
			// INT_SKILL columns are damage, mana cost, max level and points needed, in
			// TXT_LEVELATTRIBUTE order. Here skillPoint is used as the skill index, 0 to 7.
			if (skillLevel[skillPoint] >= INT_SKILL[skillPoint][2])
				s_canLevel = "已经达到最大等级，不能再升级";
			// Upgrading is offered only for a skill index not above skillStudyPoint and below its
			// max level. skillMenuType 1 and infoIndex 0 mark it upgradable.
			if (skillPoint <= skillStudyPoint
					&& skillLevel[skillPoint] < INT_SKILL[skillPoint][2]) {
				s_canLevel = TXT_UPLEVEL[1];
				skillMenuType = 1;
				infoIndex = 0;
			}

			String txt_skill = TXT_SKILL[skillPoint][1] + '\n'
					+ TXT_LEVELATTRIBUTE[0] + INT_SKILL[skillPoint][0] + '\n'
					+ TXT_LEVELATTRIBUTE[1] + INT_SKILL[skillPoint][1] + '\n'
					+ TXT_LEVELATTRIBUTE[2] + INT_SKILL[skillPoint][2] + '\n'
					+ "技能等级：" + skillLevel[skillPoint] + '\n' + s_canLevel
					+ '\n';
			// The point cost is shown only for a skill not yet learned.
			if (skillLevel[skillPoint] == 0) {
				txt_skill += TXT_LEVELATTRIBUTE[3] + INT_SKILL[skillPoint][3]
						+ '\n';
			}
			lst_string = getStrings(txt_skill, 100);
			state = 19;
		} else if (type == 0) {
			if (equipFocusIndex < 4) {
				// 在装备一栏
				id = roleEquip[equipFocusIndex] - 1;
			} else {
				// 在物品一栏
				id = roleEquipMenu[equipBoxFocusIndex - equipBoxLineIndex] - 1;
			}
			state = 18;
		} else if (type == 1) {
			// 物品栏里
			id = roleArmMenu[armFocusIndex - armLineIndex * 3] - 1;
			state = 21;
		} else if (type == 2) {
			// 购买的物品
			id = roleArmMenu[buyFocusIndex - buyLineIndex * 2] - 1;
			state = 27;
		} else if (type == 3) {
			// 出售的物品
			id = roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1;
			state = 28;
		} else if (type == 4) {
			// 购买的装备
			id = roleEquipMenu[buyFocusIndex - buyLineIndex * 2] - 1;
			state = 27;
		} else if (type == 5) {
			// 出售的装备
			id = roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1;
			state = 28;
		}
		int price = 0;
		if (type == 0 || type == 4 || type == 5) {
			price = INT_EQUIP[id][5];
			// Halving truncates, so a price of 75 shows as 37.
			if (type == 4)
				price = price / 2;
			lst_string = getStrings(
					TXT_DOC[0]
							+ "："
							+ TXT_EQUIPSTRING[id][2]
							+ '\n'
							+ TXT_DOC[1]
							+ "："
							+ TXT_EQUIPSTRING[id][3]
							+ '\n'
							+ TXT_ATTRIBUTE_EQUIP[0]
							+ "："
							+ "+"
							+ INT_EQUIP[id][1]
							+ '\n'
							+ TXT_ATTRIBUTE_EQUIP[1]
							+ "："
							+ "+"
							+ INT_EQUIP[id][2]
							+ '\n'
							+ TXT_ATTRIBUTE_EQUIP[2]
							+ "："
							+ "+"
							+ INT_EQUIP[id][3]
							+ '\n'
							+ TXT_ATTRIBUTE_EQUIP[3]
							+ "："
							+ INT_EQUIP[id][4]
							+ '\n'
							+ TXT_ATTRIBUTE_EQUIP[4]
							+ "："
							+ "+"
							+ INT_EQUIP[id][6] + '\n' + "价格" + "："
							+ price
							+ "金币", 100);
		} else if (type == 1 || type == 2 || type == 3) {
			price = INT_BOX[id][5];
			if (type == 2)
				price /= 2;
			String s = "";
			if (INT_BOX[id][0] == 0) {
				// 吃了血增加
				s = TXT_ATTRIBUTE_BOX[0] + "：" + "+" + INT_BOX[id][1] + "\n";
			} else if (INT_BOX[id][0] == 1) {
				// 吃了内力增加
				s = TXT_ATTRIBUTE_BOX[1] + "：" + "+" + INT_BOX[id][4] + "\n";
			}
			lst_string = getStrings(TXT_DOC[0] + "："
					+ TXT_BOXSTRING[id][1] + "\n" + TXT_DOC[1] + "："
					+ TXT_BOXSTRING[id][2] + "\n" + s + "价格" + "：" + price
					+ "金币", 100);
		}
		listWidth = 138;
		listHeight = LISTHEIGHT + fontHeight + 20;
	}

	// 创建碰撞的列表框
	public void createHitList(int type) {
		// 所有的LIST的图片初始化.START
		try {
			listImg = new Image[8]; // 初始化数组，8个图
			for (int i = 0; i < listImg.length; i++) { // 循环创建图片对象
				listImg[i] = Image.createImage("/list" + i + ".png");
			}
		} catch (Exception ex) {
		}

		// 所有的LIST的图片初始化.END
		if (type == -2) {
			time = 0;
			// The width is the message width plus 18 px of frame, and the height is one line per
			// row plus 20 px.
			listWidth = font.stringWidth(TXT_NOTHAVEFULLPOINT[0]) + 18;
			listHeight = TXT_NOTHAVEFULLPOINT.length * fontHeight + 20;
			state = 34;
		} else if (type == -1) {
			time = 0;
			listWidth = font.stringWidth("任务完成！") + 18;
			listHeight = fontHeight + 20;
			state = 33;
		} else if (type == 0) {
			time = 0;
			listWidth = font.stringWidth("战斗失败") + 18;
			listHeight = fontHeight + 20;
			state = 13;
		} else if (type == 1) {
			listWidth = font.stringWidth("金钱不够！") + 18;
			listHeight = fontHeight + 20;
			state = 29;
		} else if (type == 2) {
			listWidth = font.stringWidth("等级不够！") + 18;
			listHeight = fontHeight + 20;
			state = 30;
		} else if (type == 3) {
			listWidth = font.stringWidth("箱子已满！") + 18;
			listHeight = fontHeight + 20;
			state = 31;
		} else if (type == 4) {
			listWidth = font.stringWidth("正在保存数据...") + 18;
			listHeight = fontHeight + 20;
			time = 0;
			state = 32;
		}
	}

	public void drawNumber(String num, Image img, int x, int y, int w) {
		int n = 0;
		int h = img.getHeight(); // 获取素材图片的高
		for (int i = 0; i < num.length(); i++) { // 遍历所获得的参数字符串
			if (num.charAt(i) == '/' || num.charAt(i) == '+'
					|| num.charAt(i) == '*') {
				n = 10;
			} else if (num.charAt(i) == '%' || num.charAt(i) == '-'
					|| num.charAt(i) == '#') {
				n = 11;
			} else {
				n = num.charAt(i) - '0'; // 数字字符对应的数值
			}
			// 装载区裁剪
			z.setClip(x + i * w, y, w, h);
			// The clip exposes one glyph cell of width w at position i, and the strip is shifted
			// left by n cells so glyph n lands there. With w = 8 and "42", the '4' is drawn with
			// the strip at x - 32. Digits are glyphs 0 to 9, and the symbol pairs are glyphs 10
			// and 11. The clip is left on the last glyph, so later drawing on z must reset it.
			z.drawImage(img, x + (i - n) * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 取得游戏里的菜单图片
	 * 
	 * @return 图片数组对象
	 */
	public Image[] loadGameMenuImg() {
		// Loads p0.png to p2.png.
		Image[] img = new Image[3];
		for (int i = 0; i < 3; i++) {
			img[i] = loadImage("/p" + i + ".png");
		}
		return img;
	}

	// 创建GAME的菜单
	public void buildGameMenu() {
		daoImg = loadImage("/dao.png");
		gameMenuImg = new Image[1];
		gameMenuImg[0] = loadImage("/gameMenu.png");
		gameMenu =
		// 游戏菜单
		new List(gameMenuImg, null, 0, gameHeight + gameMenuImg[0].getHeight(),
				0, gameHeight - gameMenuImg[0].getHeight(), 0, -5, 20,
				(byte) 1);
		gameMenuBackImg = loadGameMenuImg();
		// Entering state 15 restarts the timer.
		state = 15;
		time = 0;
	}

	/**
	 * 判断当前按键是否是OK键。OK键包括功能键按键中间和数字键盘5
	 * 
	 * @param keyCode
	 *            按键代码
	 * @return OK键返回true。其他返回false
	 */
	public static boolean keyOK(int keyCode) {
		// 53 is Canvas.KEY_NUM5. The negative codes are device-specific soft and centre keys.
		if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			return true;
		}
		return false;
	}

	// 重写释放按键的方法
	protected final void keyReleased(int keyCode) {
		// Any release clears every flag, so letting go of one key also stops a key still held.
		keyPressed = false;
		kPRESS = false;
		kDIEZ = false;
		kSTAR = false;
		kRIGHT = false;
		kLEFT = false;
		kDOWN = false;
		kUP = false;
	}

	/**
	 * 角色移动的处理
	 */
	public void roleMoveUpdate() {
		// Only diagonal movement, directions 5 to 8, is handled here.
		if (kUP && kLEFT) {
			roleMove(5);
		} else if (kUP && kRIGHT) {
			roleMove(6);
		} else if (kDOWN && kLEFT) {
			roleMove(7);
		} else if (kDOWN && kRIGHT) {
			roleMove(8);
		}
	}

	/**
	 * NPC的AI
	 */
	public boolean npcAI(Sprite spr) {
		// 已经挂掉或者没有被激活状态的话
		if (spr.isDead || !spr.isActive) {
			return false;
		}
		// 主角和NPC的距离(单位:Cell)
		int dx = Math.abs(spr.mapx - role.mapx) / cellWidth;
		int dy = Math.abs(spr.mapy - role.mapy) / cellHeight;
		// Within two cells on both axes, the NPC turns diagonally toward the player. Sharing a row
		// or column with the player leaves its direction unchanged.
		if (dx <= 2 && dy <= 2) {
			// 当NPC在玩家的右下
			if (spr.mapx > role.mapx && spr.mapy > role.mapy) {
				spr.setDir(5);
				// 当NPC在玩家的右上
			} else if (spr.mapx > role.mapx && spr.mapy < role.mapy) {
				spr.setDir(7);
				// 当NPC在玩家的左上
			} else if (spr.mapx < role.mapx && spr.mapy < role.mapy) {
				spr.setDir(8);
				// 当NPC在玩家的左下
			} else if (spr.mapx < role.mapx && spr.mapy > role.mapy) {
				spr.setDir(6);
			}
		}
		int oldDir = spr.currentDir; // 记录老的方向
		boolean isFight = false; // 是否进入了战斗状态
		int i;
		for (i = 0; i < spr.ways.length; i++) {
			// 设置方向
			spr.setKeyDir(spr.ways[i]);
			// 是否可以移动
			if (spriteCanMove(spr)) {
				// Only directions 1 to 4 get a reverse. Any other direction turns to 1.
				byte dir = 1;
				// 如果小兵动不了，走到另外一个cell去了，则需要换方向
				if (checkNextCell) {
					// 取得反方向
					switch (spr.currentDir) {
					case 1:
						dir = 2; // 下是上的反方向
						break;
					case 2:
						dir = 1; // 上是下的反方向
						break;
					case 3:
						dir = 4; // 左是右的反方向
						break;
					case 4:
						dir = 3; // 右是左的反方向
						break;
					}
					changeWay(spr, dir);
				} else {
					// 开始移动
					npcMove(spr);
				}
			}
			// 只要一个方向的移动引起战斗，无论是否完成移动，都进入战斗
			if (checkRoleHit) {
				isFight = true;
			}
		}
		// The facing from before the trial moves is restored.
		spr.setDir(oldDir);
		// 有主角出现在战斗区域时，进入战斗状态
		if (isFight) {
			spr.setState((byte) 1);
		}
		// The result is always false. Callers see the fight only through the sprite state.
		return false;
	}

	public void paintMap() {
		// 获取当前画面的四个位置
		int startX = -x / cellWidth; // 获取第一个Cell的X位置。
		int endX = startX + showCellW - 1; // 获取最后一个Cell的X位置。
		int startY = -y / cellHeight; // 获取第一个Cell的Y位置。
		int endY = startY + showCellH - 1; // 获取最后一个Cell的Y位置。
		if (isFirstCreate) {
			isFirstCreate = false;
			bg.setColor(0);
			bg.fillRect(0, 0, bgWidth, bgHeight); // 清除背后的缓冲图像区域
			drawCellMap(startX, startY, endX, endY); // 没有使用缓存，则先行显示出来。
			// 记录当前画面的四个位置。
			oldStartX = startX;
			oldEndX = endX;
			oldStartY = startY;
			oldEndY = endY;
		}
		// 如果开始X不一样的话
		if (oldStartX != startX) {
			int sx, ex;
			if (startX < oldStartX) {
				// 如果当前地图的开始位置比老的开始位置小
				sx = startX;
				ex = oldStartX - 1;
				// 如果当前的结束位置比老的开始位置大
				if (ex > endX) {
					ex = endX;
				}
			} else {
				sx = oldEndX + 1;
				ex = endX;
				if (sx < startX) {
					sx = startX;
				}
			}
			// 开始地图的填充
			drawCellMap(sx, oldStartY, ex, oldEndY);
			// 填充结束后更新值
			oldStartX = startX;
			oldEndX = endX;
		}
		// 开始Y不一样的话
		if (oldStartY != startY) {
			int sy, ey;
			if (startY < oldStartY) {
				sy = startY;
				ey = oldStartY - 1;
				if (ey > endY) {
					ey = endY;
				}
			} else {
				sy = oldEndY + 1;
				ey = endY;
				if (sy < startY) {
					sy = startY;
				}
			}
			drawCellMap(oldStartX, sy, oldEndX, ey);
			oldStartY = startY;
			oldEndY = endY;
		}

		int sMapX, eMapX, sMapY, eMapY;

		// 背景的处理
		sMapX = -x % bgWidth;
		eMapX = (-x + gameWidth) % bgWidth;
		sMapY = -y % bgHeight;
		eMapY = (-y + gameHeight) % bgHeight;
		// When the end lies after the start, the view stays within one tile on that axis and needs
		// one draw. Otherwise it is split into two pieces, or four when both axes wrap.
		if (eMapX > sMapX) {
			if (eMapY > sMapY) {
				z.drawImage(bgImg, -sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
			} else {
				z.setClip(0, 0, gameWidth, bgHeight - sMapY);
				z.drawImage(bgImg, -sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
				z.setClip(0, bgHeight - sMapY, gameWidth, eMapY);
				z.drawImage(bgImg, -sMapX, bgHeight - sMapY, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			if (eMapY > sMapY) {
				z.setClip(0, 0, bgWidth - sMapX, gameHeight);
				z.drawImage(bgImg, -sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
				z.setClip(bgWidth - sMapX, 0, eMapX, gameHeight);
				z.drawImage(bgImg, bgWidth - sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
			} else {
				z.setClip(0, 0, bgWidth - sMapX, bgHeight - sMapY);
				z.drawImage(bgImg, -sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
				z.setClip(bgWidth - sMapX, 0, eMapX, bgHeight - sMapY);
				z.drawImage(bgImg, bgWidth - sMapX, -sMapY, Graphics.TOP | Graphics.LEFT);
				z.setClip(0, bgHeight - sMapY, bgWidth - sMapX, eMapY);
				z.drawImage(bgImg, -sMapX, bgHeight - sMapY, Graphics.TOP | Graphics.LEFT);
				z.setClip(bgWidth - sMapX, bgHeight - sMapY, eMapX, eMapY);
				z.drawImage(bgImg, bgWidth - sMapX, bgHeight - sMapY, Graphics.TOP
						| Graphics.LEFT);
			}
		}
		// 画布的裁剪重新初始化
		z.setClip(0, 0, gameWidth, gameHeight);
	}

	/**
	 * 画地图块
	 * 
	 * @param startX
	 *            画Cell的开始位置。
	 * @param startY
	 *            画Cell的开始位置。
	 * @param endX
	 *            画Cell的结束位置。
	 * @param endY
	 *            画Cell的结束位置。
	 */
	public void drawCellMap(int startX, int startY, int endX, int endY) {
		int id = 0; // 图象的索引号
		int px, py;
		int cw = mapTile.getWidth() / cellWidth; // 地图图块每行的图块个数
		int sx, sy; // 某个Cell应画的目标位置。

		bg.setColor(0);
		// 遍历要画的区域
		for (int i = startX; i <= endX; i++) { // 遍历要画的Cell整数列表。
			// 如果这个图块不存在的话
			if (i < 0 || i >= width) {
				continue;
			}
			// i % showCellW 从地图的坐标换算到背景图上的坐标
			sx = i % showCellW * cellWidth; // i % showCellW是转换为缓冲画布的坐标。*
			// cellWidth是转换成像素位置。这个象素坐标是背景画布上的坐标。

			for (int j = startY; j <= endY; j++) { // 遍历要画的Cell整数行。
				// 如果这个图块不存在的话
				if (j < 0 || j >= height) {
					continue;
				}
				sy = j % showCellH * cellHeight; // 背景画布上的Y像素坐标

				/** Cell的图象索引值保存在mapbData里。 */
				id = mapbData[i][j];
				// 如果是负数的话
				if (id < 0) {
					id *= -1;
				}
				// Tile ids are 1-based in a sheet with cw tiles per row. With cw = 8 and id 10,
				// index 9 gives px = cellWidth and py = cellHeight. Only the magnitude of a
				// negative id picks the tile.
				px = (id - 1) % cw * cellWidth; // 取得取图点的坐标---象素位置。
				py = (id - 1) / cw * cellHeight;
				bg.setClip(sx, sy, cellWidth, cellHeight); // 剪切域

				/** 在屏幕上指定位置画Cell图象。 */
				if (id != 0) {
					// 画出地图
					bg.drawRegion(mapTile, px, py, cellWidth, cellHeight, 0,
							sx, sy, Graphics.TOP | Graphics.LEFT);
				} else {
					// Id 0 on the ground layer clears the cell to black. The object layer below
					// draws nothing for 0, so the ground shows through.
					bg.fillRect(sx, sy, cellWidth, cellHeight);
				}
				id = mapfData[i][j];
				// 如果是负数的话
				if (id < 0) {
					id *= -1;
				}
				// 图片在地图上的位置
				px = (id - 1) % cw * cellWidth; // 取得取图点的坐标---象素位置。
				py = (id - 1) / cw * cellHeight;
				// 如果ID存在的话
				if (id != 0 && id <= mapNum - 1) {
					// 画出地图
					bg.drawRegion(mapTile, px, py, cellWidth, cellHeight, 0,
							sx, sy, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

}
