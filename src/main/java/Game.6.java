import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable{
	static String[] TXT_MAINMENU = {"新的开始","旧的回忆","声音：","游戏帮助","关于游戏","退出游戏"};static String[] TXT_SYSTEMMENU	= {"返回游戏","声音：","保存游戏","退出游戏"};
	Tool tolpay;				//付费接口
	
	static byte buyState,stateType,oldState,state;//buyState:购买售卖界面判断 stateType：下一个界面判断(会话界面/购买界面) oldState:临时保存前一个state的值 state：游戏状态
	boolean kUP, kDOWN, kLEFT, kRIGHT;

	static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	static final int fontHeight =font.getHeight();
	
	static Pack 				sPack;									//脚本包
	public static int 			gameWidth, gameHeight;					//游戏屏幕宽、高
	static Image npcDiaImg, 	pImg;									//会话头像和背景
	static String[] 			npcSay;									//会话内容
	int 						npcSayLine, npcLinePoint,				//会话显示行、数
								npcSayPoint;							//会话显示字数
	boolean 					npcSayNext;								//显示一句后是否还继续显示
	
	static Image[]				mainImg, menuImg, listImg, magicImg;	//主背景、主菜单、菜单界面背景、魔法背景
	static Image 				roleHeadImg, roleStateImg, numberImg,	//角色头像、角色信息界面、角色血量数字
								boxImg, boxIndex, armImg;									   			//购买界面背景、购买箭头
	static Image[] 				infoImg, processImg,					//装备信息界面、进度条
								gameMenuBackImg;						//游戏菜单栏背景
	static Image 				equipImg, roleEquipImg;					//装备界面、装备界面人物
	static Sprite 				role;									//角色
	static Sprite[] vSprite = new Sprite[200];							//地图上的实体信息（人物、怪物）
	int currentNpcID, oldCurrentNpcID, 									//正在与其对话的npcid、上一个对话的npcid
		menuPoint = 0;													//菜单栏光标位置

	static String[] 			lst_string;								//帮助、技能、任务要显示的文字单元
	static int 					listWidth, listHeight;					//帮助、技能、任务菜单界面长、宽

	public boolean 				keyPressed;
	public int 					keyValue;
	public static int			deviceID;
	public List					gameMenu, skillMenu, roleStateMenu, equipmentMenu, boxMenu,			//人物游戏菜单、技能菜单、人物属性界面、装备界面、购买界面、任务界面、
								buyMenu, missionMenu;														//购买售卖
	
	public static byte[] 		roleEquip, roleEquipMenu, roleEquipBox, roleArmMenu, roleArmBox, roleSaleMenu, roleSaleBox;		//人物装备栏、人物装备背包、武功背包、购买背包、销售背包
	public static int			equipLineIndex, equipFocusIndex, equipBoxFocusIndex, equipBoxLineIndex, armLineIndex, 			//装备界面,行、光标位置、武功背包行、位置
								armFocusIndex, infoIndex, buyFocusIndex, buyLineIndex, saleFocusIndex, saleLineIndex ;			//买卖界面光标与行位置
	
	public boolean  			initRoleBox = true;
	public int 					list_scrolly = 0;	//帮助、技能、任务光标偏移量
	boolean 					isRecord = false;
	public int 					mainYy;
	public static int 			scriptState, oldScriptState;
	static int 					current_type = 0;//人物当前移动方向
	
	boolean 					dragonStart = false,		//蛟龙是否已经出现
								doctorStart = false;		//冰冻是否已经出现
	int 						skillFocus = 0,				//人物技能光标
								skillMoveX = 0, skillTime = 0;											//人物技能光标圆圈位移动画
	static int 					skillType = 2;//2 武功鼓动到攻击	1 发呆	0 攻击
	int 						skillPoint, skillWidth, skillHitTime,	//人物技能光标、UseHit图像、技能时间
								gameMenuHitTime, useBigTime;			//人物游戏菜单UseHit图像时间、大招时间
	
	boolean 					skillUseHit;								//人物武功是否显示UseHit
	
	boolean 					gameMenuUseHit; 								//人物游戏菜单是否显示UseHit
	boolean 					useBigHit;										//大招是否显示UseHit
	boolean 					notUseLuoJieHit;
	int 						notUseLuoJieTime;								//UseHit超时时间
	byte 						hitType=0;										//UseHit图像显示类型
	int skillLevel[] = new int[8];												//武功级别
	int skillMenuType = 0;														//技能栏的三个界面状态
	
	public int roleCurrentSkillID = -1;												//主角正在使用的武功
	int missionId = 0;																//任务ID
	boolean loadGame;
	String sceneFile = "";
	public boolean isHalfScreenPaint;
	public boolean isStopTime;
	public boolean oldIsStopTime;
	static boolean isPressSkip;
	int smsType;
	
	//键盘控制
	public void keyProcess(){
		// Does nothing unless a key is pending. The flag is cleared at the end of the method, and
		// every break above still reaches that line, so each press is handled once.
		if(keyPressed==false) return;
		// keyValue is replaced by its translated code. States that match digit keys (48 to 57 are
		// the MIDP codes for keys 0 to 9, 35 is '#' and 42 is '*') use it directly; the others map
		// it once more through keyValue().
		keyValue = transKey(keyValue);
		if(isPressSkip){
			
		}
		switch(state){
			//主菜单键盘功能
			case 2:
				// Menu keys are ignored until mainYy has moved up by at least the full height of
				// mainImg[9].
				if(mainYy<=-mainImg[9].getHeight()){//上下移动游戏菜单选择项
					switch(keyValue(keyValue)){
						case -3:
							menuPoint--;
							if(menuPoint<0) menuPoint = TXT_MAINMENU.length-1;
							break;
						case -4:
							menuPoint++;
							if(menuPoint>TXT_MAINMENU.length-1) menuPoint = 0;
							break;	
						case -5://确认键
							// With deviceID 3 there is no sound entry, so help and about shift
							// down by one: the help text index is menuPoint-2 here and menuPoint-3
							// in the other branch.
							if(deviceID==3){
								switch(menuPoint){
									case 0://开始游戏
										// Starting a new game needs two chargeGame calls that both
										// succeed. If the first fails a second call is made; the
										// app exits when that also fails and stays on the menu
										// when it succeeds.
										if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
											if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												// Menu images are dropped to free memory before the
												// game loads. State 2 reads mainImg[9], so both
												// arrays must be loaded again before state returns
												// to 2.
												menuImg = null;
												mainImg = null;
												System.gc();
												initRoleBox = true;
												startGame(false);
											}
										}else{
											if(!tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												iApp.exit();
											}
										}					
										break;
									case 1://继续游戏
										if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
											// Continuing also requires isRecord, so without a
											// saved record nothing starts even after both charges
											// succeed.
											if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)&&isRecord){
												menuImg = null;
												mainImg = null;
												loadGame = true;
												startGame(true);
											}
										}else{
											if(!tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												iApp.exit();
											}
										}	
										break;
									case 2:case 3://游戏说明//游戏帮助
										// Image load failures are swallowed, and any images after
										// the failing one stay null.
										try {
											listImg = new Image[8];
											for(int i=0;i<listImg.length;i++){
												listImg[i] = Image.createImage("/list"+i+".png");
											}
										} catch (Exception e) {
										}
										lst_string = getStrings(TXT_HELP[menuPoint-2],gameWidth-20);
										list_scrolly = 0;
										state = 3;
										break;
									case 4://退出
										iApp.exit();
										break;
								}
							}else{
								switch(menuPoint){
									case 0://开始游戏
										if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
											if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												menuImg = null;
												mainImg = null;
												System.gc();
												initRoleBox = true;
												startGame(false);
											}
										}else{
											if(!tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												iApp.exit();
											}
										}	
										break;
									case 1://继续游戏
										if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
											if(tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)&&isRecord){
												menuImg = null;
												mainImg = null;
												loadGame = true;
												startGame(true);
											}
										}else{
											if(!tolpay.chargeGame("http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.vendor.example/confirm.jsp", 1)){
												iApp.exit();
											}
										}	
										break;
									case 2://声音
										soundSetRefresh();
										break;
									case 3:case 4://游戏说明//游戏帮助
										try {
											listImg = new Image[8];
											for(int i=0;i<listImg.length;i++){
												listImg[i] = Image.createImage("/list"+i+".png");
											}
										} catch (Exception e) {
										}
										lst_string = getStrings(TXT_HELP[menuPoint-3],gameWidth-20);
										list_scrolly = 0;
										state = 3;
										break;
									case 5://退出
										iApp.exit();
										break;
								}
							}
							break;
					}
				}
				break;
			case 3://帮助界面,返回主菜单
				if(keyValue==-7||keyValue(keyValue)==-5){
					lst_string = null;
					listImg = null;
					state = 2;
				}
				break;
			case 6:
				switch(keyValue){
					case -7://右软键,打开系统菜单
						showHitFalse();
						try {
							listImg = new Image[8];
							for(int i=0;i<listImg.length;i++){
								listImg[i] = Image.createImage("/list"+i+".png");
							}
						} catch (Exception e) {
						}
						// The system menu box is the widest item plus 18 pixels wide, and one font
						// line per item plus 20 high; with 4 items and a 16-pixel font that is 84.
						listWidth = font.stringWidth(TXT_SYSTEMMENU[0]);
						for(int i=0;i<TXT_SYSTEMMENU.length;i++){
							if(font.stringWidth(TXT_SYSTEMMENU[i])>listWidth) listWidth = font.stringWidth(TXT_SYSTEMMENU[i]);
						}
						listWidth += 18;
						listHeight = fontHeight*(TXT_SYSTEMMENU.length)+20;
						menuPoint = 0;
						state = 11;//系统菜单
						break;
					case -6://左软键
						if(role.resID==0||role.resID==2){
							showHitFalse();
							buildGameMenu();		//人物游戏菜单
						}else if(role.resID==1||role.resID==3){
							gameMenuUseHit = true;
							gameMenuHitTime = 0;
						}
						break;
					case -5:
					case 53:
						// Attacks are disabled while script variable gs is below 4 and for role
						// resources above 3. gs is set to 4 when the state 35 prompt is accepted
						// with smsType 0.
						if(getScriptVar("gs")<4||role.resID>3) break;
						if(role.resID==0||role.resID==2){
							role.setState((byte)1);	
						}else dragonMagic();
						break;
					case -4:
					case 54:
						// Each direction key sets a diagonal pair of direction flags.
						kUP = true;kRIGHT = true;
						break;
					case -3:
					case 52:
						kDOWN = true;kLEFT = true;
						break;
					case -2:
					case 56:
						kDOWN = true;kRIGHT = true;
						break;
					case -1:
					case 50:
						kUP = true;kLEFT = true;
						break;
					case 35://#键
						roleFightMagic(skillFocus);
						break;
					case 42://*键,切换武功
						// skillFocus cycles through 8 skills, matching the length of skillLevel.
						skillFocus++;
						if(skillFocus>7) skillFocus = 0;
						skillTime = 0;
						// Selecting a skill restarts its label animation: skillMoveX starts at 5
						// pixels minus the name width, and skillWidth covers the name, the level
						// and 级 plus 10 pixels.
						skillMoveX = 5-font.stringWidth(TXT_SKILL[skillFocus][0]);
						skillType = 0;
						skillWidth = font.stringWidth(TXT_SKILL[skillFocus][0]+skillLevel[skillFocus]+"级")+10;
						break;
					case 48:
						if(role.resID==0) break;
						roleTurn(current_type,0);
						break;
					case 49:
						if(role.resID==2) break;
						roleTurn(current_type,2);
						break;
					case 51:
						if(doctorStart)break;
						if(role.resID==0||role.resID==2){//芙儿
							// Resources 0 and 2 need at least 40 mp; otherwise hint type 1 is
							// shown instead of starting.
							if(role.mp<40 ){//角色的魔法值小于useHit要求则提示角色魔法值不足
								skillUseHit = true;
								skillHitTime = 0;
								hitType = 1;
							}else{
								roleTurn(current_type,4);
								doctorStart();
							}
						}else{
							// The hint is raised only if it is not already showing, so repeated
							// presses do not restart its timer.
							if(!notUseLuoJieHit){
								notUseLuoJieHit = true;
								notUseLuoJieTime = 0;
							}
						}
						break;
					case 55:
						if(dragonStart) break;
						// The big move needs sp at its maximum and consumes all of it. Its
						// shortage hint is not stacked on top of a showing skill hint.
						if(role.sp<role.maxSp){
							if(!useBigHit&&!skillUseHit){
								useBigHit = true;
								useBigTime = 0;
							}
						}else{
							dragonStart();
							role.sp = 0;
							useBigTime = 0;
						}
						break;
				}
				break;
			case 8://会话模式下的键盘功能
				if(npcSayNext){//当当前会话已经显示完毕时,按确认键继续显示下一句话
					// Each confirm shows the next two lines. The dialogue closes once
					// npcSayLine+npcLinePoint reaches the last index; for example, with 5 lines
					// and npcSayLine 4 it ends and the script resumes through setScript(3).
					if(npcSayLine+npcLinePoint>=npcSay.length-1){
						currentNpcID = -1;
						npcDiaImg = null;
						pImg = null;
						System.gc();
						setScript((byte)3);					//在会话点脚本调用setScript的值为3
						state = 6;
					}else{
						npcSayNext = false;
						npcSayLine += 2;
						npcLinePoint = 0;
						npcSayPoint = 0;
					}
				}
				break;			
			case 12:
				setScript((byte)3);
				state = 6;break;
			case 11://系统菜单键盘功能
				switch(keyValue(keyValue)){
					case -7://回到游戏
						menuPoint = 0;
						listImg = null;
						state = 6;
						break;
					case -1:
						menuPoint--;
						if(menuPoint<0) menuPoint = TXT_SYSTEMMENU.length-1;
						break;
					case -2:
						menuPoint++;
						if(menuPoint>TXT_SYSTEMMENU.length-1) menuPoint = 0;
						break;	
					case -5:
						if(deviceID==3){
							switch(menuPoint){
								case 0://回到游戏
									menuPoint = 0;
									listImg = null;
									state = 6;
									break;
								case 1:
									createHitList(4);
									break;
								case 2://退出游戏
									// Equipment and bags are replaced with empty arrays of their
									// fixed sizes before leaving, so the next game starts with
									// nothing carried.
									roleEquip = new byte[4];
									roleEquipBox = new byte[36];
									roleArmBox = new byte[36];
									roleSaleBox = new byte[12];
									exit(true);
									goto_main();
									break;
							}
						}else{
							switch(menuPoint){
								case 0://回到游戏
									listImg = null;
									menuPoint = 0;
									state = 6;
									break;
								case 1:
									soundSetRefresh();
									break;
								case 2:
									createHitList(4);
									break;
								case 3://退出游戏
									roleEquip = new byte[4];
									roleEquipBox = new byte[36];
									roleArmBox = new byte[36];
									roleSaleBox = new byte[12];
									exit(true);
									goto_main();
									break;
							}
						}
						break;
				}
				break;	
			case 15://人物游戏菜单
				// The menu list sees the raw key first. The mapped key then decides the selection,
				// and the back key is forwarded as -6.
				gameMenu.keyPressed(keyValue);
				switch(keyValue(keyValue)){
					case -7:
						gameMenu.keyPressed(-6);
						break;
					case -5:
						switch(gameMenu.index){
							case 0://人物状态
								roleHeadImg = loadImage(role.headName);
								roleStateImg = loadImage("/roleState.png");
								numberImg = loadImage("/number.png");
								roleStateMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, (byte)2); 
								gameMenu.keyPressed(-6);
								state = 16;
								gameMenu.oldState = 16;
								break;
							case 1://装备
								equipLineIndex = 0;
								equipFocusIndex = 0;
								reFreshRoleEquipBox(0);
								equipImg = loadImage("/equipImg.png");
								roleEquipImg = loadImage("/roleEquip.png");
								boxImg = loadImage("/box.png");
								boxIndex = loadImage("/boxIndex.png");
								processImg = new Image[3];
								processImg[0] = loadImage("/bx0.png");
								processImg[1] = loadImage("/bx1.png");
								processImg[2] = loadImage("/bx2.png");	
								equipmentMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, (byte)2); 
								gameMenu.keyPressed(-6);
								state = 17;
								gameMenu.oldState = 17;
								break;
							case 2://内功心法
								armLineIndex = 0;
								armFocusIndex = 0;
								roleArmMenu = new byte[9];
								reFreshRoleArmBox(0);
								armImg = loadImage("/arm.png");
								boxImg = loadImage("/box.png");
								boxIndex = loadImage("/boxIndex.png");
								processImg = new Image[3];
								processImg[0] = loadImage("/px0.png");
								processImg[1] = loadImage("/px1.png");
								processImg[2] = loadImage("/px2.png");	
								boxMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, (byte)2); 
								gameMenu.keyPressed(-6);
								state = 20;
								gameMenu.oldState = 20;
								break;
							case 3://技能
								skillMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, (byte)2); 
								gameMenu.keyPressed(-6);
								skillPoint = 0;
								skillWidth = font.stringWidth(TXT_SKILL[skillPoint][0])+10;
								state = 23;		
								gameMenu.oldState = state;
								break;
							case 4://任务
								lst_string = getStrings(TXT_MISSION[missionId],100);
								missionMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, (byte)2); 
								gameMenu.keyPressed(-6);
								state = 24;
								gameMenu.oldState = 24;
								break;
						}
						break;
				}
				break;
			case 16://人物状态
				switch(keyValue){
					case -7:
						buildGameMenu();		//人物游戏菜单
						roleStateMenu.keyPressed(-6);
						roleStateMenu.oldState = 15;
						break;
				}
				break;
			case 17://装备
				keyValue = keyValue(keyValue);
				switch(keyValue){
					case -7:
						buildGameMenu();		//人物游戏菜单
						equipmentMenu.keyPressed(-6);
						equipmentMenu.oldState = 15;
						gameMenu.index = 1;
						break;
					case -1:
						// Indices 0 to 3 are the four worn slots in roleEquip. At 4 and above the
						// cursor is in the 36-slot bag, tracked by equipBoxFocusIndex.
						if(equipFocusIndex<4){
							equipFocusIndex--;
							if(equipFocusIndex<0) equipFocusIndex = 0;
						}else{
							equipFocusIndex = 3;
						}
						break;
					case -2:
						if(equipFocusIndex<4){
							equipFocusIndex++;
						}
						break;
					case -3:
						if(equipFocusIndex<4){
							equipFocusIndex--;
							if(equipFocusIndex<0) equipFocusIndex = 0;
						}else{
							equipBoxFocusIndex--;
							if(equipBoxFocusIndex<0) equipBoxFocusIndex = 0;
							if(equipBoxFocusIndex<equipBoxLineIndex){
								equipBoxLineIndex--;
								if(equipBoxLineIndex<0) equipBoxLineIndex = 0;
								reFreshRoleEquipBox(equipBoxLineIndex);
							}
						}
						break;
					case -4:
						if(equipFocusIndex<4){
							if(equipFocusIndex<4){
								equipFocusIndex++;
							}
						}else{
							equipBoxFocusIndex++;
							if(equipBoxFocusIndex>35)
								equipBoxFocusIndex = 35;
							if(equipBoxFocusIndex-equipBoxLineIndex>2){
								equipBoxLineIndex++;
								if(equipBoxLineIndex>33)
									equipBoxLineIndex = 33;
								reFreshRoleEquipBox(equipBoxLineIndex);
							}
						}
						break;
					case -5:
						boolean is = false;
						if(equipFocusIndex<4){
							if(roleEquip[equipFocusIndex]>=1){
								is = true;
							}
						}else{
							// roleEquipMenu holds only the visible slice, so it is indexed
							// relative to equipBoxLineIndex; 0 marks an empty slot.
							if(roleEquipMenu[equipBoxFocusIndex-equipBoxLineIndex]>=1){
								is = true;
							}
						}
						if(is){
							createBoxList(0);
							state = 18;
						}
						break;
				}
				break;
			case 18://装备信息界面键盘功能
				if(keyValue==-7){
					infoImg = null;
					state = 17;
				}else if(keyValue==-3){
					infoIndex = 0;
				}else if(keyValue==-4){
					infoIndex = 1;
				}else if(keyValue==-5||keyValue==53){
					buyMenuProcess();
				}
				break;
			case 19://技能加入界面键盘功能
				if(keyValue==-7){
					listImg = null;
					infoImg = null;
					state = 23;
				}else if(keyValue==-3){
					if(skillMenuType==1){
						infoIndex = 0;
					}
				}else if(keyValue==-4){
					if(skillMenuType==1){
						infoIndex = 1;
					}
				}else if(keyValue==-5||keyValue==53){
					buyMenuProcess();
				}
				break;
			case 20://武功心法栏
				keyValue = keyValue(keyValue);
				switch(keyValue){
					case -7:
						buildGameMenu();		//人物游戏菜单
						boxMenu.keyPressed(-6);
						boxMenu.oldState = 15;
						gameMenu.index = 2;
						break;
					case -1:
						// The arm bag is a grid of three per row: index/3 is the row and index/3*3
						// is the row start, so 7 is row 2 starting at 6. roleArmMenu holds the 9
						// visible slots.
						armFocusIndex -= 3;
						if(armFocusIndex<0) armFocusIndex+=3;
						if(armFocusIndex/3<armLineIndex){
							armLineIndex--;
							if(armLineIndex<0) armLineIndex = 0;
							reFreshRoleArmBox(armLineIndex*3);
						}
						break;
					case -2:
						armFocusIndex += 3;
						if(armFocusIndex>roleArmBox.length-1)
							armFocusIndex -=3;
						if(armFocusIndex/3-armLineIndex>2){
							armLineIndex++;
							// With 36 slots the line index is capped at (36-1)/3 = 11.
							if(armLineIndex>(roleArmBox.length-1)/3)
								armLineIndex =  (roleArmBox.length-1)/3;
							reFreshRoleArmBox(armLineIndex*3);
						}
						break;
					case -3:
						if(armFocusIndex>armFocusIndex/3*3)
							armFocusIndex--;
						break;
					case -4:
						if(armFocusIndex<armFocusIndex/3*3+2)
							armFocusIndex++;
						break;
					case -5:
						if(roleArmMenu[armFocusIndex-armLineIndex*3]>=1){
							createBoxList(1);
							state = 21;
						}
						break;
				}
				break;	
			case 21://武功信息界面键盘功能
				if(keyValue==-7){
					infoImg = null;
					state = 20;
				}else if(keyValue==-3){
					infoIndex = 0;
				}else if(keyValue==-4){
					infoIndex = 1;
				}else if(keyValue==-5||keyValue==53){
					buyMenuProcess();
				}
				break;
			case 23:
				keyValue = keyValue(keyValue);
				switch(keyValue){
					case -5://加点
						createBoxList(-1);
						state = 19;
						break;
					case -7:
						
						buildGameMenu();		//人物游戏菜单
						skillMenu.keyPressed(-6);
						skillMenu.oldState = 15;
						gameMenu.index = 3;
						break;
					case -1:
						// Up raises skillPoint and down lowers it, both clamped to 0..7. Left and
						// right jump by 3 between 0-2 and 3-5, so 6 and 7 are reached only
						// vertically.
						skillPoint++;
						if(skillPoint>7) skillPoint = 7;
						break;
					case -2:
						skillPoint--;
						if(skillPoint<0) skillPoint = 0;
						break;
					case -3:
						if(skillPoint>=3&&skillPoint<=5)
							skillPoint -= 3;
						break;
					case -4:
						if(skillPoint<=2)
							skillPoint += 3;
						break;
				}
				break;	
			case 24://任务
				if(keyValue==-7){
					buildGameMenu();		//人物游戏菜单
					missionMenu.keyPressed(-6);
					missionMenu.oldState = 15;
					gameMenu.index = 4;
				}
				break;
			case 25:
			case 26:
				keyValue = keyValue(keyValue);
				int focusIndex = 0;
				int lineIndex = 0;
				if(buyState==0){
					focusIndex = buyFocusIndex;
					lineIndex = buyLineIndex;
				}else{
					focusIndex = saleFocusIndex;
					lineIndex = saleLineIndex;
				}
				int oldFocus = focusIndex;
				switch(keyValue){
					case -7:
						buyMenu.keyPressed(-6);
						break;
					case -1:
						focusIndex -= 2;
						if(focusIndex<0) focusIndex+=2;
						if(focusIndex/2<lineIndex){
							lineIndex--;
							if(lineIndex<0) lineIndex = 0;
							if(buyState==0){
								if(state==26){
									reFreshRoleEquipBox(lineIndex*2);
								}else{
									reFreshRoleArmBox(lineIndex*2);
								}
							}else{
								if(state==26){
									reFreshEquipSale(lineIndex*2);
								}else{
									reFreshBoxSale(lineIndex*2);
								}
							}
						}
						if(buyState==0){
							buyFocusIndex = focusIndex;
							buyLineIndex = lineIndex;
						}else{
							saleFocusIndex = focusIndex;
							saleLineIndex = lineIndex;
						}
						break;
					case -2:
						focusIndex += 2;
						// Both panels are bounded by the length of roleArmBox. With 36 slots that
						// is 18 rows of two, and lineIndex is capped at (36-1)/2-2 = 15 so rows 15
						// to 17 stay in view.
						if(focusIndex>roleArmBox.length-1)
							focusIndex -=2;
						if(focusIndex/2-lineIndex>2){
							lineIndex++;
							if(lineIndex>(roleArmBox.length-1)/2-2)
								lineIndex =  (roleArmBox.length-1)/2-2;
							if(buyState==0){
								if(state==26){
									reFreshRoleEquipBox(lineIndex*2);
								}else{
									reFreshRoleArmBox(lineIndex*2);
								}
							}else{
								if(state==26){
									reFreshEquipSale(lineIndex*2);
								}else{
									reFreshBoxSale(lineIndex*2);
								}
							}
						}
						if(buyState==0){
							buyFocusIndex = focusIndex;
							buyLineIndex = lineIndex;
						}else{
							saleFocusIndex = focusIndex;
							saleLineIndex = lineIndex;
						}
						break;
					case -3:
						// oldFocus/2*2 is the first index of the current two-slot row, so focus 5
						// gives 4.
						if(focusIndex>=oldFocus/2*2)
							focusIndex--;
						if(buyState==1){
							if(focusIndex<oldFocus/2*2){
								saleFocusIndex = oldFocus/2*2;
								saleLineIndex = lineIndex;
								// Crossing back left lands on the right-hand column of the buy
								// panel at the same visible row, hence the +1.
								buyFocusIndex = buyLineIndex*2+(saleFocusIndex/2-saleLineIndex)*2+1;
								buyState = 0;
							}else{
								saleFocusIndex = focusIndex;
								saleLineIndex = lineIndex;
							}
						}else{
							if(focusIndex<oldFocus/2*2)
								focusIndex = oldFocus/2*2;
							buyFocusIndex = focusIndex;
							buyLineIndex = lineIndex;
						}
						break;
					case -4:
						if(focusIndex<oldFocus/2*2+2)
							focusIndex++;
						if(buyState==0){
							if(focusIndex>=oldFocus/2*2+2){
								buyFocusIndex = oldFocus/2*2+1;
								buyLineIndex = lineIndex;
								// Crossing from the buy panel to the sale panel keeps the visible
								// row. For example, with buyLineIndex 1 and focus 5 (row 2, shown
								// as row 1), right gives 6, so buyFocusIndex stays 5 and
								// saleFocusIndex becomes saleLineIndex*2+2.
								saleFocusIndex = saleLineIndex*2+(buyFocusIndex/2-buyLineIndex)*2;
								buyState = 1;
							}else{
								buyFocusIndex = focusIndex;
								buyLineIndex = lineIndex;
							}
						}else{
							if(focusIndex>=oldFocus/2*2+2)
								focusIndex = oldFocus/2*2+1;
							saleFocusIndex = focusIndex;
							saleLineIndex = lineIndex;
						}
						break;
					case -5:
						if(buyState==0){
							// stateType tells the arm shop (25) from the equipment shop (26). The
							// list type is 2 or 4 for buying and 3 or 5 for selling, and an empty
							// slot (0) opens nothing.
							if(stateType==25){
								if(roleArmMenu[focusIndex-lineIndex*2]>=1){
									createBoxList(2);
								}
							}else if(stateType==26){
								if(roleEquipMenu[focusIndex-lineIndex*2]>=1){
									createBoxList(4);
								}
							}
						}else if(buyState==1){
							if(roleSaleMenu[focusIndex-lineIndex*2]>=1){
								if(stateType==25){
									createBoxList(3);
								}else if(stateType==26){
									createBoxList(5);
								}
							}
						}
						break;
				}
				break;
			case 27:
			case 28:
				if(keyValue==-7){
					state = oldState;
				}else if(keyValue==-3){
					infoIndex = 0;
				}else if(keyValue==-4){
					infoIndex = 1;
				}else if(keyValue==-5||keyValue==53){
					buyMenuProcess();
				}
				break;
			case 29:
			case 30:
			case 31:
			case 34:
				if(keyValue==-5){
					listImg = null;
					state = oldState;
				}
				break;
			case 35:
				if(keyValue==-6){
					switch(smsType){
						case 2:
							loadCommandList(sPack, vSprite[oldCurrentNpcID].scriptFile);
							break;
						case 1:
							loadCommandList(sPack, sceneFile);				//设置脚本动作
							break;
						case 0:
							isHalfScreenPaint = false;
							isPressSkip = false;
							showHitFalse();
							script_loadPack("/1.pak");
							setScriptVar("s", 0);
							setScriptVar("gs", 4);
							sceneFile = "/1.s";
							loadCommandList(sPack, sceneFile);				//设置脚本动作
							break;
						case 3:
							role.hp = role.maxHp;
							role.mp = role.maxMp;
							role.sp = role.maxSp;
							roleCurrentSkillID = 0;
							magicImg = new Image[1];
							magicImg[0] = loadImage("/mg0.png");
							addPar(new ParticleGroup(magicImg[0],role.mapx,role.mapy, 0, 0, 0, (byte)2));
							state =  6;
							break;
					}
					// For smsType 3 both soft keys end in the same reset and return to the main
					// menu. The saved state below is restored only for the other types.
					if(smsType==3){
						//自动退出
						roleEquip = new byte[4];
						roleEquipBox = new byte[36];
						roleArmBox = new byte[36];
						roleSaleBox = new byte[12];
						exit(true);
						goto_main();
						break;
					}
					// Returns to the saved oldState, oldIsStopTime and oldScriptState.
					isStopTime = oldIsStopTime;
					state = oldState;
					scriptState = oldScriptState;
				}else if(keyValue==-7){
					if(smsType==3){
						roleEquip = new byte[4];
						roleEquipBox = new byte[36];
						roleArmBox = new byte[36];
						roleSaleBox = new byte[12];
						exit(true);
						goto_main();
						break;
					}
					isStopTime = oldIsStopTime;
					state = oldState;
					scriptState = oldScriptState;
				}
				break;
				
		}
		keyPressed = false;
	}
	
}
