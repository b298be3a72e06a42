import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas: paint() draws one frame according to state, and several states also advance
 * animation counters, timers and particles while drawing.
 */
public class Game extends Canvas implements Runnable {

	/* ------------------变量定义------------------- */
	// 变身提示文字
	static final String TXT_TURN[] = { "变成威猛的独角龙! ", "变回到 ", "攻击: ", " 防御: " };
	// 主界面的文字
	static String TXT_MAINMENU[] = { "新的开始", "旧的回忆", "声音：", "游戏帮助",
			"关于游戏", "退出游戏" };
	static String TXT_NORECORD = "没有记录";
	// 声音开关
	final static String TXT_OPTION[] = { "关", "开" };
	static final String TXT_NOTHAVEFULLPOINT[] = { "没有足够的技能点", "不可以升级！" };
	static byte state;
	// 标准字体
	static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	// 标准字体的高
	final static int fontHeight = Game.font.getHeight();
	// 屏幕宽度，屏幕高度
	public static int gameWidth, gameHeight;
	static Image npcDiaImg, diaRectImg[], pImg;
	// npcSay 为对话，npcSayLine为对话的句数，npcLinePoint和npcSayPoint为对话出现时的判断变量
	static String npcSay[];
	int npcSayLine, npcLinePoint, npcSayPoint;
	// npcResId 为对话的人物头像所在的方位
	int npcResId;
	boolean npcSayNext;

	static Image logoImg, mainImg[], menuImg[], loadImg, listImg[],
			numberImg;
	static byte soundSet = 1;
	static int babyTime = 400;

	static Sprite role;// 主角精灵
	static int spriteSize;// 精灵列表的大小
	static int parSize;
	static Sprite vSprite[] = new Sprite[200];// 精灵列表
	static ParticleGroup vPar[] = new ParticleGroup[200];
	// 初始化相对坐标，主要是用于卷屏计算的
	int x, y;
	// 时间标记
	static int time;
	int menuPoint = 0;
	// 列表的的数据
	static String lst_string[];
	// 列表的的数据的长和宽
	static int listWidth, listHeight;
	// 装载进度
	public int loadTime, loadSize;

	public static Graphics z;

	public static int deviceID;

	public List gameMenu;
	public List skillMenu;
	public List roleStateMenu;
	public List equipmentMenu;
	public List boxMenu;
	public List buyMenu;
	public List missionMenu;

	public static byte[] roleEquip;
	public static byte[] roleEquipBox;
	public static byte[] roleArmBox;
	public static byte[] roleSaleBox;

	public static int paint = 0;
	boolean isRecord = false;

	public int mainY, mainYy, mainVy;

	static int old_type = 0;
	static int current_type = 0;

	boolean dragonStart = false;
	boolean doctorStart = false;
	int doctorMoveY;
	String str_system[];
	String sceneName = "";
	public int halfScreenMoveDir = 0;
	public boolean isHalfScreenPaint;
	boolean isPaintNumHit;
	int paintHitType;
	public boolean isRoleTurn;
	public int roleoldTurnID;
	public int roleWillTurnID;

	/**
	 * 进行绘制主画面
	 */
	protected final void paint(Graphics gr) {
		if (gr == null) {
			return;
		}
		z = gr;
		z.setFont(font);
		switch (state) {
		case 1:
			if (logoImg != null) {
				z.setColor(0xffffff);
				z.fillRect(0, 0, gameWidth, gameHeight);
				z.drawImage(logoImg, gameWidth / 2, gameHeight / 2,
						3);
			}
			break;
		case 2:
			z.setColor(0x000000);
			z.fillRect(0, 0, gameWidth, gameHeight);
			// 主画面的背景
			z.drawImage(mainImg[0], 0, 0, Graphics.LEFT | Graphics.TOP);

			// Blinks: drawn for two frames, hidden for two.
			if (time % 4 < 2) {

				int offxx = 0;
				int offyy = 0;
				int ww = font.stringWidth("需要2元开始新游戏");
				offxx = (gameWidth - ww) / 2 - 24 - 5;
				offyy = gameHeight - 52;
				// The -24-5 and +29 cancel out, so the text x is (gameWidth - ww) / 2. With
				// gameWidth 176 and ww 120 the text x is 28.
				gr.setClip(offxx + 29, offyy + 7, ww, 25);
				drawRimString("需要2元开始新游戏", offxx + 29, offyy + 7, 0xd62503,
						0xffff00);
			}
			// 向下掉落的锯齿背景
			if (mainY > -gameHeight) {
				int tmpH = mainImg[4].getHeight();
				// 绘制整个屏幕下半部分
				for (int i = 0; i < gameHeight / tmpH; i++) {
					z.drawImage(mainImg[4], 0, mainY
							+ tmpH * i, Graphics.LEFT | Graphics.TOP);
				}
				z.drawImage(mainImg[5], 0, mainY
						+ (tmpH) * (gameHeight / tmpH), Graphics.LEFT
						| Graphics.TOP);
				// time stays 0 while the jagged strips fall, so the flash below starts counting
				// only after they leave. mainVy must be negative for mainY to pass -gameHeight.
				mainY += mainVy;
				time = 0;
			} else {
				z.drawImage(mainImg[2], (gameWidth - mainImg[2]
						.getWidth()) / 2, (gameHeight - mainImg[2]
						.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
				// 画面闪烁而出现的图画
				if (time <= 4 && (time % 2) == 0) {
					z.drawImage(mainImg[3], (gameWidth - mainImg[3]
							.getWidth()) / 2, (gameHeight - mainImg[3]
							.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
				} else if (time > 4) {

					int m9W = mainImg[9].getWidth();
					z.setClip(0, mainYy + 17, gameWidth, gameHeight + 17);
					// 整个画面的背景
					z.drawImage(mainImg[1], (gameWidth - mainImg[1]
							.getWidth()) / 2, (gameHeight - mainImg[1]
							.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);

					// 绘制锯齿符
					if (mainYy > -mainImg[9].getHeight()) {
						if (mainYy < (gameHeight - mainImg[2].getHeight()) / 2 + 132) {
							for (int i = 0; i < gameWidth / m9W; i++) {
								z.setClip(m9W * i, mainYy, m9W,
										mainImg[9].getHeight());
								z.drawImage(mainImg[9 + time % 2], m9W * i,
										mainYy, Graphics.LEFT
										| Graphics.TOP);
							}
						} else {
							z.setClip((gameWidth - m9W) / 2, mainYy, m9W,
									mainImg[9].getHeight());
							z.drawImage(mainImg[9 + time % 2], (gameWidth - m9W)
									/ 2, mainYy, Graphics.LEFT | Graphics.TOP);
						}
						mainYy += mainVy;
					}
				}
			}

			// ********************************************************************
			if (mainYy <= -mainImg[9].getHeight()) {
				mainYy = -mainImg[9].getHeight();
				z.drawImage(mainImg[1], (gameWidth - mainImg[1]
						.getWidth()) / 2, (gameHeight - mainImg[1]
						.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);

				// ********************菜单****************************
				// 游戏按键1，2的背景
				z.drawImage(mainImg[6 + time % 3], (gameWidth - mainImg[6
						+ time % 3].getWidth()) / 2, gameHeight - 60,
						Graphics.LEFT | Graphics.TOP);

				int offx = 0;
				int offy = 0;
				String s = "";
				s = TXT_MAINMENU[menuPoint];
				// soundSet indexes TXT_OPTION, so it must be 0 or 1.
				if (deviceID != 3 && menuPoint == 2)
					s += TXT_OPTION[soundSet];
				if (menuPoint == 1 && isRecord == false) {
					s = TXT_NORECORD;
				}
				// 游戏按键3，4的背景
				int w = font.stringWidth(TXT_MAINMENU[0]);
				// The width of item 0 fixes the arrow positions for every item: left arrow at
				// offx, text at offx+29, right arrow 5 px after the text. The arrows jitter 1 px
				// in opposite phase.
				offx = (gameWidth - w) / 2 - 24 - 5;
				offy = gameHeight - 52;
				z.drawImage(menuImg[0], offx + time % 2, offy,
						Graphics.LEFT | Graphics.TOP);
				z.drawImage(menuImg[1], offx + 29 + w + 5
						+ ((time + 1) % 2), offy, Graphics.LEFT
						| Graphics.TOP);
				offy -= 7;
				// 文字
				drawRimString(s, offx + 29, offy + 7, 0xff0000, 0xffff00);
			}
			// ********************************************************************
			break;
		case 3:
			z.setColor(0x000000);
			z.fillRect(0, 0, gameWidth, gameHeight);
			drawList(lst_string, 0, 0, gameWidth, gameHeight);
			break;
		case 9:
			z.setColor(0x000000);
			z.fillRect(0, 0, gameWidth, gameHeight);
			z.setClip(20, gameHeight - 50, loadImg.getWidth(), 16);
			z.drawImage(loadImg, 20, gameHeight - 50,
					Graphics.LEFT | Graphics.TOP);
			// Clamping keeps the bar at no more than 120 px and the percentage at no more than
			// 100. loadSize must be at least 2, because every step below divides by loadSize - 1.
			if (loadTime > loadSize - 1) {
				loadTime = loadSize - 1;
			}
			// loadImg holds two 16 px strips. The clip shows only rows 16-31 of the image drawn 16
			// px higher, cut to a width that grows with progress. With loadSize 11 and loadTime 5
			// the width is 120*5/10 = 60 and the text reads 50.
			z.setClip(20, gameHeight - 50, (120 * loadTime)
					/ (loadSize - 1), 16);
			z.drawImage(loadImg, 20, gameHeight - 50 - 16, Graphics.LEFT
					| Graphics.TOP);
			drawNumber((100 * loadTime) / (loadSize - 1) + "", numberImg,
					(20 + (loadImg.getWidth() - font
							.stringWidth((100 * loadTime) / (loadSize - 1)
									+ "")) / 2),
					(gameHeight - 50 + ((loadImg.getHeight() / 2) - 10) / 2),
					7);
			drawNumber("%", numberImg, 20
					+ loadImg.getWidth() / 2
					+ font.stringWidth((100 * loadTime) / (loadSize - 1)
							+ "") + 4,
					(gameHeight - 50 + ((loadImg.getHeight() / 2) - 10) / 2),
					7);
			z.setClip(40, gameHeight - 80, 100, 30);
			z.setColor(0xff00);
			z.drawString("数据读取中...", 40, gameHeight - 70,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 6:
		case 8:
		case 11:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			// States 16, 17, 20, 23 and 24 redraw the map only while that menu's dir is non-zero.
			// Otherwise the menu is drawn over the previous contents.
			if (state == 6 || state == 11 || state == 12 || state == 8
					|| state == 15
					|| (state == 16 && (roleStateMenu.dir != 0))
					|| (state == 17 && (equipmentMenu.dir != 0))
					|| (state == 20 && (boxMenu.dir != 0))
					|| (state == 23 && (skillMenu.dir != 0))
					|| (state == 24 && (missionMenu.dir != 0))
					|| state == 34 || state == 25 || state == 26
					|| state == 13 || state == 33 || state == 31
					|| state == 32) {
				z.setColor(0x0);
				z.fillRect(0, 0, gameWidth, gameHeight);
				paintMap();
				/* 用于情节所描画的效果 */
				if (dragonStart || doctorStart) {
					if (time % 3 == 0) {
						z.setColor(0xffffff);
					} else if (time % 3 == 1) {
						z.setColor(0x0);
					}
					if (time % 3 != 2) {
						z.fillRect(0, 0, gameWidth, gameHeight);
					}
				}
				doctorPaint();
				// Collect the live sprites on screen, then sort them by bottom edge (mapy +
				// height) so that lower sprites are drawn later, on top. spriteSize must not
				// exceed 200, and every slot below it must be filled.
				int spdata[] = new int[Game.spriteSize];
				int sp_y_data[] = new int[Game.spriteSize];
				int showMax = 0;
				for (int i = 0; i < sp_y_data.length; i++) {

					if (!vSprite[i].isDead && isSpriteAtScreen(vSprite[i])) {
						sp_y_data[showMax] = vSprite[i].mapy
								+ vSprite[i].height;
						spdata[showMax] = i;
						showMax++;
					}

				}
				// 按精灵底边的y坐标排序，由远及近绘制
				for (int i = 0; i < showMax; i++) {
					for (int j = i + 1; j < showMax; j++) {
						if (sp_y_data[i] > sp_y_data[j]) {
							int iTemp = sp_y_data[i];
							sp_y_data[i] = sp_y_data[j];
							sp_y_data[j] = iTemp;

							iTemp = spdata[i];
							spdata[i] = spdata[j];
							spdata[j] = iTemp;
						}
					}
				}
				for (int i = 0; i < showMax; i++) {
					vSprite[spdata[i]].draw(x, y);
				}
				for (int i = 0; i < Game.parSize; i++) {
					if (vPar[i] != null) {
						vPar[i].paint(x, y);

					}
				}

				// Painting runs in an earlier pass than moving, so a move first shows on the next
				// frame. A particle marked dead is still painted once before its slot is cleared.
				for (int i = 0; i < Game.parSize; i++) {
					if (vPar[i] != null) {
						if (vPar[i].isDead) {
							vPar[i] = null;
						} else {
							vPar[i].move();
						}
					}
				}
				dragonPaint();
				if (sceneName != null) {
					z.setClip(0, 0, gameWidth, 80);
					z.setColor(0xffff00);
					z.drawString(sceneName, 30, 4,
							Graphics.LEFT | Graphics.TOP);
				}
				drawBabyHp();
				drawHp();
				drawMap();
				drawSkillImg();
				drawSkillHit();
				drawUseBigHit();
				notUseGameMenuHit();
				drawNotGetLuoJieHelp();

				if (state == 6) {

					if (isRoleTurn) { // 提示变身

						String s = "";
						s = role.name + TXT_TURN[0];
						roleTurn(roleoldTurnID, roleWillTurnID);
						// After the form change, babySp is refilled to maxSp.
						role.babySp = role.maxSp;
						s = s + TXT_TURN[2] + role.attack + TXT_TURN[3]
								+ role.defend;
						startMessage(s);
						isRoleTurn = false;
					}
					if (role.resID == 1 || role.resID == 3) {
						// Counts down one per frame while resID is 1 or 3. At 0 the form reverts
						// and babyTime stays at 0.
						babyTime--;
						if (babyTime <= 0) {
							babyTime = 0;
							if (role.resID == 1 || role.resID == 3) {
								roleTurn(current_type, old_type);
								startMessage(TXT_TURN[1] + role.name
										+ TXT_TURN[2] + role.attack
										+ TXT_TURN[3] + role.defend);
							}
						}
					}
				}

			}
			// 对话框：系统消息
			if (state == 11) {
				drawSystemMenu((gameWidth - listWidth) / 2,
						(gameHeight - listHeight) / 2);
			} else if (state == 13 || state == 33) {
				// The result box stays for 20 time units. After that, defeat calls sendSmsHit(3),
				// and completion empties the equipment arrays (4, 36, 36, 12) before returning to
				// the main menu.
				if (time < 20) {
					drawListBack(listImg, (gameWidth - listWidth) / 2,
							(gameHeight - listHeight) / 2, listWidth,
							listHeight);
					z.setColor(0xd8d8d8);
					z.setClip((gameWidth - listWidth) / 2,
							(gameHeight - listHeight) / 2, listWidth,
							listHeight);
					String s = "";
					if (state == 13) {
						s = "战斗失败";
					} else {
						s = "任务完成！";
					}
					z.drawString(s, (gameWidth - listWidth) / 2 + 9,
							(gameHeight - listHeight) / 2 + 10,
							Graphics.LEFT | Graphics.TOP);

				} else {
					if (state == 13) {
						sendSmsHit(3);
					} else {
						roleEquip = new byte[4];
						roleEquipBox = new byte[36];
						roleArmBox = new byte[36];
						roleSaleBox = new byte[12];
						exit(true);
						goto_main();
					}
				}
			}
			switch (state) {
			case 8:
				int diaHeight = 44;
				drawListBack(diaRectImg, 0, gameHeight - diaHeight, gameWidth,
						diaHeight);
				z.setClip(0, gameHeight - diaHeight - npcDiaImg.getHeight(),
						gameWidth, npcDiaImg.getHeight() + diaHeight);
				if (npcResId == 0) {

					z.drawImage(npcDiaImg, 0, gameHeight - diaHeight
							- npcDiaImg.getHeight(), Graphics.LEFT
							| Graphics.TOP);
				} else {
					z.drawImage(npcDiaImg, gameWidth - npcDiaImg.getWidth(),
							gameHeight - diaHeight - npcDiaImg.getHeight(),
							Graphics.LEFT | Graphics.TOP);
				}
				if (npcSayNext == true) {

					int offY = ((time / 2) % 2);
					// The indicator bobs 1 px every two frames, and stays still once the last line
					// is on the page.
					if (npcSayLine + npcLinePoint >= npcSay.length - 1) {
						offY = 0;
					}

					z.drawImage(pImg, gameWidth - pImg.getWidth() - 4,
							gameHeight - pImg.getHeight() - 4 + offY,
							Graphics.LEFT | Graphics.TOP);
				}
				z.setColor(16777215);

				// Dialogue types out one character per frame. npcLinePoint 0 shows a partial first
				// line, and 1 shows a full first line with a partial second line. With a
				// 3-character line, npcSayPoint climbs to 3 and then the next line starts.
				if (npcLinePoint == 0)
					z.drawString(npcSay[npcSayLine]
							.substring(0, npcSayPoint), 4,
							gameHeight - diaHeight + 4, Graphics.LEFT
							| Graphics.TOP);
				else {
					z.drawString(npcSay[npcSayLine], 4, gameHeight
							- diaHeight + 4, Graphics.LEFT | Graphics.TOP);
					z.drawString(npcSay[npcSayLine + 1].substring(0,
							npcSayPoint), 4, gameHeight - diaHeight + 24,
							Graphics.LEFT | Graphics.TOP);
				}
				if (npcSayPoint <= npcSay[npcSayLine + npcLinePoint].length() - 1)
					npcSayPoint++;
				else {
					npcLinePoint++;
					// A page holds at most two lines. Past that, or past the last line, the index
					// steps back and npcSayNext waits for input.
					if (npcLinePoint > 1
							|| npcSayLine + npcLinePoint > npcSay.length - 1) {
						npcLinePoint--;
						npcSayNext = true;
					} else {
						npcSayPoint = 0;
					}
				}
				break;
			case 6:
				break;
			case 12:
				drawListBack(diaRectImg, 0, 0, gameWidth, gameHeight);
				z.setClip(0, 0, gameWidth, gameHeight);
				z.setColor(16777215);
				// Centres the lines vertically. With gameHeight 208, fontHeight 16 and 3 lines,
				// offy is 80.
				int offy = (gameHeight - fontHeight * str_system.length) / 2;
				for (int i = 0; i < str_system.length; i++) {
					z.drawString(str_system[i], 4, offy
							+ fontHeight
							* i, Graphics.LEFT | Graphics.TOP);
				}
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 34:
				if (gameMenu != null) {
					gameMenu.move();
					gameMenu.draw();
				}
				if (roleStateMenu != null) {
					roleStateMenu.move();
					roleStateMenu.draw();
				}
				if (equipmentMenu != null) {
					equipmentMenu.move();
					// Hidden menus still move, so their animation continues while a list covers
					// them.
					if (state != 18) {
						equipmentMenu.draw();
					}
				}
				if (boxMenu != null) {
					boxMenu.move();
					if (state != 21) {
						boxMenu.draw();
					}
				}
				if (skillMenu != null) {
					skillMenu.move();
					if (state != 19) {
						skillMenu.draw();
					}
				}
				if (missionMenu != null) {
					missionMenu.move();
					missionMenu.draw();
				}
				if (buyMenu != null) {
					buyMenu.move();
					if (state != 27) {
						buyMenu.draw();
					}
				}
				if (state == 19 || state == 18 || state == 21
						|| state == 27 || state == 28) {
					drawList(lst_string, (gameWidth - listWidth) / 2,
							(gameHeight - listHeight) / 2, listWidth,
							listHeight);
				}
				if (state == 29 || state == 30 || state == 31 || state == 32
						|| state == 34) {
					int centerX = (gameWidth - listWidth) / 2;
					int centerY = (gameHeight - listHeight) / 2;
					drawListBack(listImg, centerX, centerY, listWidth,
							listHeight);
					z.setColor(0xd8d8d8);
					z.setClip(centerX + 9, centerY + 10, listWidth,
							listHeight);
					if (state == 34) {
						z.drawString(TXT_NOTHAVEFULLPOINT[0], centerX + 9,
								centerY + 10, Graphics.LEFT | Graphics.TOP);
						z.drawString(TXT_NOTHAVEFULLPOINT[1], centerX + 9,
								centerY + 10 + fontHeight, Graphics.LEFT
								| Graphics.TOP);
					} else if (state == 29) {
						z.drawString("金钱不够！", centerX + 9, centerY + 10,
								Graphics.LEFT | Graphics.TOP);
					} else if (state == 30) {
						z.drawString("等级不够！", centerX + 9, centerY + 10,
								Graphics.LEFT | Graphics.TOP);
					} else if (state == 31) {
						z.drawString("箱子已满！", centerX + 9, centerY + 10,
								Graphics.LEFT | Graphics.TOP);
					} else if (state == 32) {
						z.setClip(0, 0, gameWidth, gameHeight);
						z.drawString("正在保存数据...", centerX + 9, centerY + 10,
								Graphics.LEFT | Graphics.TOP);
						// The save runs in the frame where time equals 1. Later frames drop
						// listImg and return to state 6.
						if (time == 1) {
							saveRoleData();
						} else if (time > 1) {
							listImg = null;
							state = 6;
						}
					}
				}
				break;
			}
			break;
		}
		// Bars of height doctorMoveY at top and bottom are drawn after everything else.
		if (doctorStart) {
			z.setClip(0, 0, gameWidth, gameHeight);
			z.setColor(0);
			z.fillRect(0, 0, gameWidth, doctorMoveY);
			z.fillRect(0, gameHeight - doctorMoveY, gameWidth,
					doctorMoveY);
		}
		// State 35 suppresses all overlays, and messages appear only once script variable gs
		// reaches 4.
		if (state != 35) {
			if (state == 6) {

				if (getScriptVar("gs") >= 4) {
					drawMessage();
				}
			}
			if (isHalfScreenPaint) {

				paintHalfScreen();
			}
			if (isPaintNumHit) {

				if (halfScreenMoveDir == 1 || paintHitType == 1) {
					paintNumHit();
				}
			}
		}
		// Set once per frame after all drawing, as a sign that a frame has been painted.
		paint = 1;
		// The Graphics passed to paint is only valid during this call, so z is cleared to stop
		// helpers from using it between frames.
		z = null;
	}

}
