/*
 * Runs the whole game on one MIDP canvas: a thread loop in run() advances a frame counter,
 * executes at most one line of the current script, handles the last key press through keyProcess,
 * updates the sprites for the state held in the static byte state, then repaints and spins until
 * paint() sets the volatile paint flag before sleeping out the rest of interval milliseconds.
 * Scripts are text files from the current Pack whose lines start with a one-character command
 * code; runCommand dispatches them. Commands that need time (dialogue, moves, timers, the bottom
 * band) set scriptState to SCRIPT_BUSY until frame code sets SCRIPT_WAIT again. Maps are two byte
 * layers drawn through a wrapping background buffer, sprites live in the static vSprite array with
 * the player always at index 0, and effects live in vPar. The sound choice and the saved game are
 * kept in the record stores "SND" and "ROLE".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: runs the menus, the script engine, the scenes, the fights and the shops, and
 * holds the display text. Most of its state is static and shared by all instances.
 */
public class Game extends Canvas implements Runnable {


	/**
	 * Indexed by missionId, which script command 'F' sets and saveRoleData stores; the game menu's
	 * mission entry wraps the chosen text to 100 pixels with getStrings.
	 */
	static final String[] TXT_MISSION = { "任务一：找到山洞,躲避巴姆的追杀。",
			"任务二：找到巴姆，并摧毁巴姆的阴谋！" };
	/**
	 * Pieces of the transformation messages: [0] follows the role name when paint applies a
	 * pending turn, [1] comes before the name when babyTime runs out, and [2] and [3] label the
	 * attack and defend values appended to both.
	 */
	static final String[] TXT_TURN = { "变成威猛的独角龙! ", "变回到 ", "攻击: ",
			" 防御: " };
	// 游戏帮助文字
	static final String[] TXT_HELP = {
			"\n\n故事背景：人族与龙族本已和平共处几个世纪，一次人龙欢庆的宴会上龙王被害，人类国王被诬陷为凶手，龙族巴姆决定消灭人类，主角龙战士帕索觉得事出有因，为了弄清事情真相，他站在了人类一边......\n按键帮助：\n方向键及2、4、6、8键: 四方向行走\n左软键：游戏菜单、确定\n右软键：系统菜单、取消\nOk和5键：砍杀\n0键：变身帕索\n1键：变身西塔\n3键：变身罗杰\n*键切换魔法\n#键使用魔法\n气槽满后，单击7键，必杀\n",
			"\n发行：青木游戏工作室。\n" };
	static final String TXT_NOMONEY = "金钱不够！";
	static final String TXT_GETDOCTORHELP = "得到医生罗杰的魔法恢复";
	static final String TXT_ADDHP = "增加生命:";
	static final String TXT_CURRENTHP = "当前生命:";
	static final String TXT_HAVEPOINT = "剩余技能点：";
	static final String TXT_SKILLLEVEL = "技能等级：";
	static final String TXT_NOTUSEGAMEMENU = "不能使用菜单选项！";

	/**
	 * Both arrays are sized by addSprData from the count stored in "/spr.spr" and filled by
	 * loadIniInfo, names from the even '|' fields and notes from the odd ones.
	 */
	public static String[] TXT_SPR;
	public static String[] TXT_SPRHIT;
	// 技能说明
	static final String[][] TXT_SKILL = { { "护气功", "可以保护自己身体，强身健体。" },
			{ "长生决", "攻击速度快！" }, { "霹雳斩", "攻击范围大，可有效攻击敌人！" },
			{ "日月神剑", "强大的魔法攻击，使敌人魔法减弱。" }, { "炎龙魔法", "爆发火山一样的力量！" },
			{ "水魔法", "召唤水神，降低敌人攻击力量！" }, { "地域魔龙", "神剑夺魂。" },
			{ "如来魔骤", "万物皆臣服！" } };
	// 物品名字
	static final String[][] TXT_EQUIPSTRING = {
			{ "0", "红绸头巾 ", "头饰物", "佩带饰品，效果因人而异，同时也是身份的象征。" },
			{ "1", "金头圈", "头饰物",
					"由难得一见的红宝石串联做成，极其珍贵，一般为王公贵族所有，据说佩带后有神秘效果，能提高自身的能力。" },
			{ "2", "银头圈 ", "头饰物",
					"绿松石为稀世珍宝，百年难寻，串联成串的更是难得一见，有镇魂辟邪的作用，可以激发自己身体内的潜在能量。" },
			{ "3", "短刀", "武器 ", "江湖侠客通常所佩带的宝剑，削铁如泥，产自龙泉，由此而得名。" },
			{ "4", "铸铁宝剑 ", "武器",
					"用稀有的乌金所铸造的剑，剑身漆黑光亮，锋利异常，难得一见，是宝剑中的上品。" },
			{ "5", "玄铁宝剑 ", "武器",
					"玄铁乃是天外飞石，坠落入地后为人所寻获，百年难寻。铸成宝剑威力惊人，且坚固异常，但自身重量极大，须武功高强的人才能运用自如。" },
			{ "6", "八卦剑", "武器",
					"战国传说中的五把名剑之一，为荆轲刺杀秦王而专门制作，剑身短小，但威力惊人。持此剑者有万夫不当之勇。" },
			{ "7", "七星剑 ", "武器",
					"三国名相诸葛亮所使用的宝剑，剑身铸有北斗七星，每次刺出风雷阵阵，威力不同凡响，可杀群敌于须臾之间。" },
			{ "8", "鹿质皮袄", "胸甲",
					"一般的防具商店出售的最普通的防具，防御力普通。" },
			{ "9", "勇者皮袄", "胸甲",
					"由铁匠为人专门定制的盔甲，能承受较高的攻击，但穿着笨重，影响灵活性，并不为大众所喜欢。" },
			{ "10", "黄金凯甲", "胸甲",
					"由宫廷匠人专门研究的战斗用盔甲，防御力高，穿着灵活，是专门供军队的将领使用的盔甲。" },
			{ "11", "圣衣盔甲", "胸甲",
					"防御力极高，据传说还有提升使用人战斗力的效果，是瓦岗军头领翟让曾经使用过的盔甲，后为人所盗，不明去向。" },
			{ "12", "战神盔甲", "胸甲",
					"外表普通，传说为女娲用补天石为伏羲制作的盔甲，穿戴后有许多神秘的效果，历代帝王都在寻找，但始终没有任何线索。" },
			{ "13", "金色戒指 ", "手指",
					"用上等翡翠所加工成的戒指，佩带后可以增加精力。" },
			{ "14", "蓝宝石戒指 ", "手指",
					"新疆和田所产上等白玉加工而成，十分名贵，能提高使用者的气血值，使其精力旺盛。" },
			{ "15", "翡翠戒指 ", "手指",
					"珍贵的玛瑙制作戒指，据说有很多效果，能使人精神振奋，提高攻击力。" }, };
	/**
	 * Not final, because the constructor swaps in a five-entry list without the sound item for
	 * deviceID 3; keyProcess and paint each keep a matching index layout for both cases.
	 */
	static String[] TXT_MAINMENU = { "新的开始", "旧的回忆", "声音：", "游戏帮助", "关于游戏",
			"退出游戏" };
	/**
	 * Replaces the text of menu item 1 in paint while isRecord is false, so the player sees that
	 * no save exists.
	 */
	static String TXT_NORECORD = "没有记录";
	static final String TXT_MESSAGE = "消息：";
	static final String TXT_LOADING = "数据读取中...";
	static final String[] TXT_OPTION = { "关", "开" };
	static final String TXT_SAVEING = "正在保存数据...";
	static final String TXT_EXITGAME = "正在退出游戏...";
	static final String TXT_LEVELUP = "升级到";
	static final String TXT_GET = "得到";
	static final String TXT_FAILED = "战斗失败";
	static final String TXT_WIN = "任务完成！";
	static final String TXT_LEVEL = "级";
	static final String TXT_MONEY = "金币";
	/**
	 * createBoxList picks [1] only when the highlighted skill may be raised now; otherwise [0], or
	 * the full-level text once the cap is reached.
	 */
	static final String[] TXT_UPLEVEL = { "下等级未达到，不可以升级", "可以升级" };
	static final String[] TXT_LEVELATTRIBUTE = { "伤害：", "消耗魔法：", "最大等级：",
			"需要技能点：" };
	static final String TXT_SKILLFULLALL = "已经达到最大等级，不能再升级";
	static final String TXT_FULL = "箱子已满！";
	static final String TXT_NOLEVEL = "等级不够！";
	static final String TXT_NOTUSEBIG = "体力值不够！";
	static final String TXT_MH = "：";
	static final String TXT_PRICE = "价格";
	//装备属性
	static final String[] TXT_ATTRIBUTE_EQUIP = { "生命", "力量", "防御", "内力提升",
			"需要等级" };
	//情节提示
	static String[] TXT_HIT = {
			"游戏提示，* 键: 切换魔法，# 键：使用当前选中魔法，5 键和OK键：攻击敌人，7键：气槽满时可释放必杀，0键：变身帕索、1键：变身西塔、3键：变身罗杰",
			"今天天气不错！", "人族又发生战争了！",
			"魔龙帝国宫殿上空乌云密布，闪电交加，一场风暴即将而来！",
			"听说人类有个叫青木的地方，很繁华，有机会一定去看看！", "前方危机重重，要多加小心！", };
	static final String[] TXT_BOXTITLE = { "ID", "道具名字", "生命", "力量", "防御",
			"内力", "佩带部位", "道具描述" };

    /**物品名称、用途、说明*/
    static final String[][] TXT_BOXSTRING = {{"\u795e\u9f99\u82f9\u679c","\u4f7f\u7528\u7269\u54c1",
    		"\u4e16\u4e0a\u7f55\u89c1\u4e00\u79cd\u767e\u5e74\u6c34\u679c\uff0c\u80fd\u8fc5\u901f\u6062\u590d\u8840\u6c14\u3002"},
    		{"\u73cd\u73e0\u7435\u7436","\u4f7f\u7528\u7269\u54c1",
    		"\u6b64\u79cd\u679c\u5b50,\u767e\u5e74\u624d\u7ed3\u4e00\u6b21\uff0c\u6062\u590d\u4eba\u4f53\u8840\u6c14\uff0c\u6548\u679c\u975e\u5e38\u663e\u8457,\u6bd4\u5927\u82f9\u679c\u66f4\u4f73\u3002"},
    		{"\u91d1\u7389\u7c73","\u4f7f\u7528\u7269\u54c1",
    		"\u5927\u8865\u4e4b\u7269,\u529f\u6548\u662f\u666e\u901a\u7389\u7c73\u7684\u5343\u500d\uff0c\u6709\u8865\u8db3\u4eba\u4f53\u8840\u6c14\u4e4b\u529f\u6548\u3002"},
    		{"\u725b\u6392","\u4f7f\u7528\u7269\u54c1",
    		"\u91c7\u7528\u9ad8\u8d85\u7684\u6280\u672f,\u505a\u51fa\u7684\u5f3a\u8eab\u5065\u4f53\u4e4b\u7269\u54c1"},
    		{"\u82b1\u9732\u8349","\u4f7f\u7528\u7269\u54c1",
    		"\u56de\u590d\u4f53\u529b\uff0c\u4f7f\u4eba\u7cbe\u795e\u723d\uff0c\u53d1\u6325\u66f4\u5927\u7684\u5a01\u529b\u3002"},
    		{"\u56db\u53f6\u8349","\u4f7f\u7528\u7269\u54c1",
    		"\u53ef\u4ee5\u8fc5\u901f\u6062\u590d\u4f53\u6c14\uff0c\u6548\u679c\u66f4\u597d\u3002"},
    		{"\u5929\u738b\u8349","\u4f7f\u7528\u7269\u54c1",
    		"\u836f\u4e2d\u738b\u540e\uff0c\u662f\u767e\u5e74\u4e00\u5f97\u7684\u5b9d\u836f\u3002"},
    		{"\u7ea2\u83b2\u8349","\u4f7f\u7528\u7269\u54c1",
    		"\u975e\u5e38\u73cd\u8d35\u7684\u836f\u8349,\u662f\u8349\u836f\u4e2d\u7684\u6781\u54c1,\u53ef\u4ee5\u8fc5\u901f\u6062\u590d\u9b54\u529b\u3002"}};
    /**装备属性*/
    static final int[][] INT_EQUIP = {{0,3,0,20,5,10,0},{0,10,0,20,10,30,2},{0,20,0,20,20,80,10},
    		{1,0,10,0,0,15,0},{1,0,20,0,0,30,1},{1,0,40,0,0,50,5},{1,0,60,0,0,80,10},
    		{1,0,100,0,0,120,16},{2,5,0,20,5,10,0},{2,15,0,35,8,20,4},{2,30,0,40,10,40,6},
    		{2,60,0,60,20,80,12},{2,100,0,80,40,130,30},{3,8,0,20,0,20,0},{3,15,0,20,10,0,7},
    		{3,30,0,20,25,0,13}};
    /**物品属性*/
    static final int[][] INT_BOX = {{0,20,0,0,0,10},{0,30,0,0,0,20},{0,60,0,0,0,30},
    		{0,100,0,0,0,40},{1,0,0,0,20,15},{1,0,0,0,30,20},{1,0,0,0,60,30},
    		{1,0,0,0,80,35}};
    public static final String payurl = "http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.game.example/mobile/hq/xlxt/confirm/sytx.jsp";
    /**
     * Values of buyState: BUYMENU_BOX puts the shop cursor in the left column of the role's own
     * bag, where OK leads to selling (state 27); BUYMENU_SALE puts it in the right column of goods
     * on offer, where OK leads to buying (state 28).
     */
    static final byte BUYMENU_BOX = 0; /**宝箱*/
    static final byte BUYMENU_SALE = 1; /**出售*/
    /**
     * The switches in run, keyProcess, paint and freeMenu test states as bare numbers, so each
     * number here must keep its value; for example 6 is the walking world and 35 the prompt opened
     * by sendSmsHit.
     */
    static final byte STATE_LOGO = 1; /**标志界面*/
    static final byte STATE_MAIN = 2; /**主菜单*/
    static final byte STATE_HELP = 3; /**帮助菜单*/
    static final byte STATE_NORMAL = 6; /**运行*/
    static final byte STATE_DIALOG = 8; /**对话*/
    static final byte STATE_LOAD = 9; /**加载*/
    static final byte STATE_SYSTEMMENU = 11; /**系统菜单*/
    static final byte STATE_SYSTEMMESSAGE = 12; /**系统对话*/
    static final byte STATE_FAILED = 13; /**失败*/
    static final byte STATE_GAMEMENU = 15; /**游戏菜单*/
    static final byte STATE_ROLESTATE = 16; /**角色信息*/
    static final byte STATE_EQUIPMENT = 17; /*装备子菜单*/
    static final byte STATE_EQUIPINFO = 18; /**装备信息*/
    static final byte STATE_SKILLINFO = 19; /**技能信息*/
    static final byte STATE_BOX = 20; /**宝箱*/
    static final byte STATE_BOXINFO = 21; /**宝箱信息*/
    static final byte STATE_SKILL = 23; /**角色技能*/
    static final byte STATE_MISSION = 24; /**任务信息*/
    static final byte STATE_BUYBOXMENU = 25; /**购买菜单*/
    static final byte STATE_BUYEQUIPMENU = 26; /**购买菜单*/
    static final byte STATE_BUYBOXINFO = 27; /**购买宝箱信息*/
    static final byte STATE_SALEBOXINFO = 28; /**出售物品信息*/
    static final byte STATE_NOMONEY = 29; /**没有钱*/
    static final byte STATE_NOLEVEL = 30; /**等级不足*/
    static final byte STATE_BOXFULL = 31; /**背包满*/
    static final byte STATE_SAVEING = 32; /**存档中......*/
    static final byte STATE_WIN = 33; /**胜利*/
    static final byte STATE_SKILLLEVELFAILED = 34; /**技能等级不足*/
    static final byte STATE_PAYPRICEHIT = 35; /**消费提示*/
    /**
     * Character codes that the platform reports for the digit keys, so KEY_5 equals the 53 that
     * keyProcess tests in the walking state.
     */
    static final byte KEY_0 = '0'; /**编码值*/
    static final byte KEY_1 = '1';
    static final byte KEY_2 = '2';
    static final byte KEY_3 = '3';
    static final byte KEY_4 = '4';
    static final byte KEY_5 = '5';
    static final byte KEY_6 = '6';
    static final byte KEY_7 = '7';
    static final byte KEY_8 = '8';
    static final byte KEY_9 = '9';
    static final byte KEY_STAR = '*';
    static final byte KEY_DIEZ = '#';
    /**
     * Negative codes for the direction, centre and soft keys; transKey turns one device's raw
     * codes into these and folds KEY_BACK into KEY_RIGHTPAD.
     */
    static final byte KEY_UP = -1; /**编码值负数*/
    static final byte KEY_DOWN = -2;
    static final byte KEY_LEFT = -3;
    static final byte KEY_RIGHT = -4;
    static final byte KEY_OK = -5;
    static final byte KEY_LEFTPAD = -6;
    static final byte KEY_RIGHTPAD = -7;
    static final byte KEY_BACK = -11;
    /**常量数据*/
    static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    /**
     * Both fonts are the same medium bold system font; fontHeight sizes every list, dialogue box
     * and message bar.
     */
    static final Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final Font midFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final int fontHeight = font.getHeight();
    static final int midFontHeight = midFont.getHeight();
    static final byte UP = 1;
    static final byte DOWN = 2;
    static final byte LEFT = 3;
    static final byte RIGHT = 4;
    static final byte UP_LEFT = 5;
    static final byte UP_RIGHT = 6;
    static final byte DOWN_LEFT = 7;
    static final byte DOWN_RIGHT = 8;
    /**任务完成*/
    public static boolean missionFinish = false;
    private Thread thread;//主线程
    static Image[] diaRectImg;/**角色头框*/
    
    static Image attackWordImg;/**发招字样*/
    static Image logoImg;/**游戏标志*/
    static Image[] hpImg;/**生命值*/
    static Image mapImg;/**地图背景*/
    static Image loadImg;/**加载背景*/
    static Image moneyImg;/**金钱*/
    static Image[] babyImg;/**小怪*/
    
    
    
    static byte soundSet = 1;/*0音乐1音效*/
    static final int babyMaxTime = 400;
    static int babyTime = babyMaxTime; 
    
    public byte missionItem = 0;
    public String missionString;
    public static byte[] sprData;
    public static byte sprDataLength = 28;
    /**常量*/
    static final int SPRITE_MAX = 200;
    static final int PAR_MAX = 200;
    
    /**地图左上坐标*/
    byte MAX_LAYER = 2;
    
    static byte spriteImageMax;
    static byte spriteMax = 20;/**最大精灵图片数*/

    static String[] spriteImageName = new String[spriteMax];

    byte way;/**上下左右方向*/
    int nextCellID;/**下一个图块ID*/
    int mapReadPoint;
    int showTimes;
    int keyStarTimes;
    int currentScriptCellID;/**脚本图块ID*/
    String mapImageFile;
    boolean prevCellIsScript;
    int NPCS_TYPE_MAX = 6;/**npc类型个数*/
    int npcsMax;
    
    int roleID;
    /**加载*/
    boolean loadFinish = true;

    /**颜色*/
    final static int COLOR_BLACK = 0x000000;
    final static int COLOR_YELLOW = 0xffff00;
    final static int COLOR_WHITE  = 0xffffff;
    final static int COLOR_RED    = 0xff0000;
    final static int COLOR_BLUE   = 0x0000ff;
    final static int COLOR_GREEN  = 0x00ff00;
    final static int COLOR_GRAY   = 0x310003;
    final static int COLOR_HELP   = 0xd8d8d8;
    final static int COLOR_DIALOG0  = 0xdbb655;
    final static int COLOR_DIALOG1  = 0x6D4900;
    final static int COLOR_SKILL0  = 0xc39e6a;
    final static int COLOR_SKILL1  = 0x52482f;
    final static int COLOR_NAME0  = 0x4f030f;
    final static int COLOR_NAME1  = 0xb4150f;
    final static int COLOR_HP0  = 0xd89038;
    final static int COLOR_HP1  = 0xf8e060;
    final static int COLOR_HP2  = 0x702000;
    final static int COLOR_HP3  = 0x382010;
    final static int COLOR_EQUIP0 = 0x0C0000;
    final static int COLOR_GAMEMENUBACK = 0x3D1202;
    static final int LISTTILE = 26; /**标题起始高度*/
    static final int LISTWIDTH = 120; /**列表宽度*/
    static final int LISTHEIGHT = fontHeight * 5 + LISTTILE; /**列表高度*/
    static final int LISTOFFX = 18; /**标题偏移宽度*/
    static final int LISTOFFY = 20; /**选项偏移高度*/

    /**载入画面和结束游戏属性*/
    public int loadTime;
    public boolean isExitGame;
    public int keyLastValue;
    public long keyPressedLastTime;
    public long keyPressedNewTime;
    
    /**背景声音*/
    public Player bgSound;
    
    /**图片背景属性*/
    public Image bgImg;/**双缓冲区图片*/
    public static Graphics bg;//双缓冲

    public int oldStartX;/**最后一次起始绘制点*/
    
    /**设备类型*/
    public static int deviceID;
    public static final int DEVICE_NOKIAS60 = 0;
    public static final int DEVICE_MOTOV300 = 1;
    public static final int DEVICE_SEK700 = 2;
    public static final int DEVICE_NOKIAQD = 3;
    
    
    public static final byte[] TRANSKEY_MAP2 =
    {KEY_UP,KEY_DOWN,KEY_LEFT,KEY_RIGHT,
    	KEY_OK,
    	KEY_LEFTPAD,KEY_RIGHTPAD
    };
    public static final byte LIST_KEY_NOTHIT = 0;
    public static final byte LIST_KEY_HIT_OK = 1;
    public static final byte LIST_KEY_HIT_RETURN = 2;
    public int[] equipY = {18,48,83,46,145,145,145};
    public int equipCenterY = 55;
    
    public static final int INT_BUYMENU_ROLE_X = 10;
    public static final int INT_BUYMENU_ROLE_Y = 60; 
    public static final int INT_BUYMENU_SALER_X = 100;
    public static final int INT_BUYMENU_SALER_Y = 60;  
    public static final byte[] BUY_BOX_ARRAY = {0,1,2,3,4,5,6,7};
    public static final int INT_BOXY = 60;  
    public static final int INT_ROLEQUIP_MAXNUM = 4;
    public static final int INT_ROLEQUIPMENU_MAXNUM = 3;
    public static final int INT_ROLEQUIPBOX_MAXNUM = 36;
    public static final int INT_ROLEARMMENU_MAXNUM = 9;
    public static final int INT_ROLEARMBOX_MAXNUM = 36;
    public static final int INT_ROLESALE_MAXNUM = 12;
    public static final int INT_ROLEBUYMENU_MAXNUM = 6;
    public static final byte roleArmWidth = 24;
    public static final byte roleArmHeight = 24;
    public int list_scrollvy = -4;
    boolean isRun = true;
    boolean isRecord = false;    
    public static int oldScriptState; /**原先脚本状态*/
    
    /**常量*/
    public final static byte SCRIPT_WAIT = 3;/**等待*/
    public final static byte SCRIPT_BUSY  = 4; /**等待是否完成*/
    public final static byte SCRIPT_NULL  = 5; /**终止脚本*/
    
    private static final int COMMAND_MAX = 100;/* 命令存储最大数 */
    private static String[] vCommand = new String[COMMAND_MAX];/* 存储数组 */
    
    private static final int VARIABLE_SIZE = 50; /*变量存储最大数*/
    private static ScriptVariable[] vVariable = new ScriptVariable[VARIABLE_SIZE];/*变量数组*/
    private static int variableSize; /**变量的size*/
    
    private boolean initScriptVar = true;
    /**剧情脚本*/
    String[] scriptFile;
    int[] scriptFileOff;
    static int[][] dragonX = {{21,40,58,89,110,126,147,167},
    						 { 13,30,10,20,47,78,90,93,122,129,159},
    						 {0,29,56,59,58,60,81,78,83,110}};
    /**龙飞*/
    Image[] dragonImg;
    int doctorTime = 0;
    Image[] doctorImg;
    
    /**文字从天而降*/
    String messageString;
    int messageWidth;/**横向左边距*/
    int tileMessageWidth;/**横向右边距*/
    boolean isDrawMessage;/**是否显示文字*/
    int messageMoveY;/**移动的当前坐标*/
    int messageMoveVy = 5;/**移动的速度*/
    int moveDir = 1;
    
    /**文字移动*/
    boolean wordMoveStart;
    int wordMoveX;
    int wordCount = 0;
    int wordMoveTime;
    int wordCountTime;
    static final int wordMoveVx = -3;
    int[] skillY = {145,122,99,145,122,99,76,53};
    static final int SKILL_START = 0;
    static final int SKILL_MIDDLE = 1;
    static final int SKILL_END = 2;
    int skillColorPoint;
    static final byte HIT_NOUSE = 0;
    static final byte HIT_NOMAGIC = 1;   
    
    static final int SKILL_MAX = 8;
    
    /**名字*/
    public static final String[] TXT_HEADNAME = {"帕索","西塔","医生","士兵","龙族国王","人类国王","巴姆"};
    public static final String TXT_PNG = ".png";
    
    String[] str_system;
    boolean isBackGround;/**是否在后台显示*/
    
    /**角色移动脚本*/
    boolean isRoleScriptMove;
    int roleMoveWay;
    int roleMoveSteps;
    int roleMoveStepsMax;
    public int roleCurrentSkillID = -1;/**角色当前技能 -1为没有技能*/
    int loadRoleMapy;
    boolean loadGame;
    String packName = ""; 
    String sceneFile = "";
    
    public static final int HALF_MOVE_DOWN      = 0;
    public static final int HALF_MOVE_MIDDLE  = 1;
    public static final int HALF_MOVE_UP    = 2;
    public int halfScreenMoveDir = HALF_MOVE_DOWN;
    public boolean filmStart;//剧情
    public boolean filmRun;//剧情
    public boolean filmEnd;//剧情
    
    public boolean isHalfScreenPaint;
    
    public static final int HALFSCREENMOVEMAX = 30;

    /**for stopTime*/
    public int stopCount;
    public boolean isStopTime;
    public boolean oldIsStopTime;
    boolean isPaintNumHit;
    
    
    static final int paintHitMaxTime = 50;
    int paintHitTime;
    int paintHitType;
    static Image[] paintHitImg;
    static Image[] paintHitNum;
    static boolean isPressSkip;/**快进按键*/
    public boolean isRoleTurn;
    public int roleoldTurnID;
    public int roleWillTurnID;/**朝向*/

    int smsType;
    static final String[] TXT_PAY0 = {"需要存档,请付","人民币2元"};
    static final String[] TXT_PAY1 = {"需要存档,请付","人民币2元",""}; 
    static final String[] TXT_DO = {"操作","取消"}; 


	static final String[] TXT_SKIP = { "读档需要","4元人民币" };
	public static final byte[] TRANSKEY_MAP1 = 
			{1,6,2,5,20,22,21};
	
	public int mainY, mainYy, mainVy; 
	public int halfScreenMoveY,halfScreenMoveVy;

	public Game()
	{
		setFullScreenMode(true);
		
		gameWidth = 176;
		gameHeight = this.getHeight();
		if ( gameHeight == 182  ) {
			deviceID = DEVICE_MOTOV300;
			gameHeight = 204;
		} else if ( gameHeight == 144  ) {
			deviceID = DEVICE_NOKIAS60;
			gameHeight = 208;
		} else if ( gameHeight == 220  ) {
			deviceID = DEVICE_SEK700;
			gameHeight = 220;
		}
		
		if ( deviceID == DEVICE_NOKIAQD ) {
			String[] s_main = { "新的开始","旧的回忆","游戏帮助","关于游戏","退出游戏", };
			TXT_MAINMENU = s_main;
			String[] s_sys = { "返回游戏","保存游戏","退出游戏", };
			TXT_SYSTEMMENU = s_sys;
		} else if ( deviceID == DEVICE_MOTOV300 ) {
			String s_help = "\n\n故事背景：人族与龙族本已和平共处几个世纪，一次人龙欢庆的宴会上龙王被害，人类国王被诬陷为凶手，龙族巴姆决定消灭人类，主角龙战士帕索觉得事出有因，为了弄清事情真相，他站在了人类一边......\n按键帮助：\n方向键及2、4、6、8键: 四方向行走\n左软键：游戏菜单、确定\n右软键：系统菜单、取消\nOk和5键：砍杀\n0键：变身帕索\n1键：变身西塔\n3键：变身罗杰\n*键切换魔法\n#键使用魔法\n气槽满后，单击7键，必杀\n";
			TXT_HELP[0] = s_help;
		}
		
		// inits here...
		roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
		roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
		roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
		roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
		tolpay = new Tool();
		
		logoImg = loadImage("/logo.png");
		
		state = 1;
		
		// 清除精灵
		for (int i = 0; i < vSprite.length; i++)
			vSprite[i] = null;
		for (int i = 0; i < vPar.length; i++)
			vPar[i] = null;
		
		interval = 20;
		thread = new Thread(this);
		thread.start();
	}
	
	public void gotoHalfScreen(int dir)
	{
		isHalfScreenPaint = true;
		halfScreenMoveDir = dir;
		if ( dir == HALF_MOVE_DOWN ) {
			halfScreenMoveY = 0;
			halfScreenMoveVy = 4;
		} else if ( dir == HALF_MOVE_UP ) {
			halfScreenMoveY = 30;
			halfScreenMoveVy = -4;
		}
		scriptState = SCRIPT_BUSY;
	}
	
	
	public void paintHalfScreen()
	{
		switch ( halfScreenMoveDir ) {
		case HALF_MOVE_DOWN:
			halfScreenMoveY += halfScreenMoveVy;
			if ( halfScreenMoveY > 30 ) {
				halfScreenMoveY = 30;
				halfScreenMoveDir = HALF_MOVE_MIDDLE;
				scriptState = SCRIPT_WAIT;
			}
			break;
		case HALF_MOVE_UP:
			halfScreenMoveY += halfScreenMoveVy;
			if ( halfScreenMoveY < 0 ) {
				scriptState = SCRIPT_WAIT;
				isHalfScreenPaint = false;
			}
			break;
		}
		
		z.setColor(0x000000);
		z.setClip(0, 0, gameWidth, gameHeight);
		z.fillRect(0, gameHeight-halfScreenMoveY, gameWidth, halfScreenMoveY);
		
	}
	
	public void endHalfScreen()
	{
	}
	
	public void gotoNumHit(int hitIndex)
	{
		isPaintNumHit = true;
		paintHitType = hitIndex;
		paintHitTime = 0;
		
		if ( hitIndex == 0 ) {
			isPressSkip = true;
			
			paintHitImg = new Image[1];
			paintHitNum = new Image[5];
		} else if ( hitIndex == 1 ) {
			paintHitImg = new Image[2];
			paintHitNum = new Image[5];
		}
		
		try {
			for (int i=0; i<paintHitImg.length; i++)
				paintHitImg[i] = Image.createImage("/hit"+i+".png");
			for (int i=0; i<paintHitNum.length; i++)
				paintHitNum[i] = Image.createImage("/hitNum"+i+".png");
		} catch ( Exception e ) { }
	}
	
	public void paintNumHit()
	{
		int px,py;
		z.setClip(0, 0, gameWidth, gameHeight);
		switch ( paintHitType ) {
		case 0:
			int skip0Len = font.stringWidth(TXT_SKIP[0]);
			int skip1Len = font.stringWidth(TXT_SKIP[1]);
			
			int tmpX = (gameWidth-(skip0Len+skip1Len+paintHitImg[0].getWidth()+6))/2;
			z.setColor(0xFF0000);
			z.drawString(TXT_SKIP[0], tmpX, gameHeight-25, Graphics.TOP|Graphics.LEFT);
			z.drawString(TXT_SKIP[1], tmpX+skip0Len+paintHitImg[0].getWidth()+6, gameHeight-25, Graphics.TOP|Graphics.LEFT);
			break;
		case 1:
			int hitCenterX = x+role.mapx;
			int hitCenterY = y+role.mapy;
			int hitCenter0Width = paintHitImg[0].getWidth();
			int hitCenter0Height = paintHitImg[0].getHeight();
			int hitCenter1Width = 6;
			int hitCenter1Height = 10;
			int hitCenter2Width = 29;
			int hitCenter2Height = 19;
			
			if ( paintHitTime/2%10 >= 3 ) {
				px = hitCenterX+role.width;
				py = hitCenterY + 10;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[0], px, py, Graphics.LEFT|Graphics.TOP);
				px = hitCenterX+role.width + (hitCenter0Width-hitCenter1Width)/2;
				py = hitCenterY+10
							+ (hitCenter0Height-hitCenter1Height)/2;
				z.setClip(px, py, hitCenter1Width, hitCenter1Height);
				z.drawImage(paintHitNum[3], px, py, Graphics.LEFT|Graphics.TOP);
	
				px = hitCenterX-paintHitImg[0].getWidth() + 5;
				py = hitCenterY - 10;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[0], px, py, Graphics.LEFT|Graphics.TOP);
				px = hitCenterX-paintHitImg[0].getWidth() + (hitCenter0Width-hitCenter1Width)/2 + 5;
				py = hitCenterY - 10
							+ (hitCenter0Height-hitCenter1Height)/2;
				z.setClip(px, py, hitCenter1Width, hitCenter1Height);
				z.drawImage(paintHitNum[0], px, py, Graphics.LEFT|Graphics.TOP);
					
				px = hitCenterX+15;
				py = hitCenterY-hitCenter0Height+3;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[0], px, py, Graphics.LEFT|Graphics.TOP);
				px = hitCenterX+15 + (hitCenter0Width-hitCenter1Width)/2;
				py = hitCenterY-hitCenter0Height + (hitCenter0Height-hitCenter1Height)/2+3;
				z.setClip(px, py, hitCenter1Width, hitCenter1Height);
				z.drawImage(paintHitNum[2], px, py, Graphics.LEFT|Graphics.TOP);
				
				px = hitCenterX-hitCenter0Width+14;
				py = hitCenterY + role.height/2;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[0], px, py, Graphics.LEFT|Graphics.TOP);
				px = hitCenterX-hitCenter0Width + (hitCenter0Width-hitCenter1Width)/2+14;
				py = hitCenterY + role.height/2
							+ (hitCenter0Height-hitCenter1Height)/2;
				z.setClip(px, py, hitCenter1Width, hitCenter1Height);
				z.drawImage(paintHitNum[1], px, py, Graphics.LEFT|Graphics.TOP);
			}
				
			if ( paintHitTime/2%10 >= 5 ) {
				px = hitCenterX+role.width+paintHitImg[0].getWidth();
				py = hitCenterY+20;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[1], px-hitCenter2Width*3, py, Graphics.LEFT|Graphics.TOP);
				
				px = hitCenterX-paintHitImg[0].getWidth()-hitCenter2Width + 7;
				py = hitCenterY - 25;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[1], px, py, Graphics.LEFT|Graphics.TOP);
				
				px = hitCenterX+30;
				py = hitCenterY-hitCenter0Height-hitCenter1Height-5;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[1], px-hitCenter2Width, py, Graphics.LEFT|Graphics.TOP);
				
				px = hitCenterX-hitCenter0Width-2;
				py = hitCenterY+role.height/2+hitCenter0Height-2;
				z.setClip(px, py, hitCenter0Width, hitCenter0Height);
				z.drawImage(paintHitImg[1], px-hitCenter2Width*2, py, Graphics.LEFT|Graphics.TOP);
			}
			
			if ( paintHitTime > 50 )
				showHitFalse();
			break;
		}
		
		paintHitTime++;
	}
	
	public void showHitFalse()
	{
		isPaintNumHit = false;
		paintHitImg = null;
		System.gc();
	}
	
	protected void showNotify()
	{
		if ( state >= 2 && deviceID != DEVICE_NOKIAQD ) {
			startSound();
		}
		paint = 1;
	}
	
	protected void hideNotify()
	{
		if ( state >= 2 && deviceID != DEVICE_NOKIAQD ) {
			stopSound();
		}
		
		paint = 1;
		keyReleased( keyValue );
	}
	
	public static int transKey(int keyCode)
	{
		if ( deviceID == DEVICE_MOTOV300 ) {
			keyCode = Math.abs(keyCode);
			for (int i=0; i<TRANSKEY_MAP1.length; i++) {
				if ( keyCode == TRANSKEY_MAP1[i] )
					return TRANSKEY_MAP2[i];
			}
		}
		if ( keyCode == KEY_BACK ) keyCode = KEY_RIGHTPAD;
		return keyCode;
	}

	// 创建声音
	public void createSound()
	{
		try { 
			bgSound = Manager.createPlayer("0".getClass().getResourceAsStream("/bg.mid"), "audio/midi");
			bgSound.realize();
			bgSound.setLoopCount( -1 );
			bgSound.prefetch();
		} catch (Exception e) { }
	}
	
	// 开始播音
	public void startSound()
	{
 		if ( soundSet == 0 ) return;
		try {
			bgSound.start();
		} catch (Exception e) { }
	}

	public void stopSound()
	{
 		if ( soundSet == 0 ) return;
		try {
			bgSound.stop();
			bgSound.realize();
		} catch (Exception e) { }
	}
	
	public void ReleaseSound()
	{
		if ( bgSound != null ) {
			try {
			// Only a playing player is stopped.
			if ( bgSound.getState() == Player.STARTED )
				bgSound.stop();
			} catch ( Exception e ) { }
			bgSound.deallocate();
			bgSound.close();
			bgSound = null;
		}
	}

	public void soundSetRefresh()
	{
		if ( soundSet == 0 ) { soundSet = 1; startSound(); }
		else { stopSound(); soundSet = 0; }
	}
	
	public void dellocateSound()
	{
		try {
			if ( soundSet == 1 ) bgSound.stop();
			bgSound.deallocate();
			bgSound.close();
			bgSound = null;
		} catch ( Exception e ) { }
	}
	
	public void loadSndSet()
	{
		soundSet = 1;
		try {
			RecordStore db = RecordStore.openRecordStore("SND", true);
			if ( db.getNumRecords() > 0 ) {
				soundSet = db.getRecord(1)[0];
			}
			db.closeRecordStore();
		} catch ( Exception e ) { }
	}
	
	public void saveSndSet()
	{
		byte[] b = new byte[1];
		b[0] = soundSet;
		try {
			RecordStore db = RecordStore.openRecordStore("SND", true);
			if ( db.getNumRecords() > 0 )
				db.setRecord(1, b, 0, b.length);
			else db.addRecord(b, 0, b.length);
			db.closeRecordStore();
		} catch (Exception e ) {}
	}
	
	public void addSprData()
	{
		int infoMax;
		sprData = sPack.getBytes("/spr.spr");
		infoMax = sprData[0] << 8 | sprData[1] & 0xff;
		
		TXT_SPR = new String[infoMax];
		TXT_SPRHIT = new String[infoMax];
		
		loadIniInfo("/spr.sps", infoMax, TXT_SPR, TXT_SPRHIT);
	}
	
	private void loadIniInfo(String iniFile, int rmax, String[] names, String[] notes) 
	{
		String ainfo = null;
		if ( sPack != null ) ainfo = sPack.loadString( iniFile );
		if ( ainfo == null ) ainfo = cPack.loadString( iniFile );
		
		int getx = 0;
		int endx = 0;

		//分割数据
		for (int i=0; i<ainfo.length(); i++) {
			if ( ainfo.charAt(i)  == '|') {
				if (getx % 2 == 0)
					names[getx/2] = ainfo.substring(endx, i);
				else
					notes[getx/2] = ainfo.substring(endx, i);
				
				getx++;
				endx = i + 1;
			}
		}
	}
	
	// 加载图片
	public Image loadImage(String file)
	{
		try {
			return Image.createImage(file);
		} catch (Exception e) {
			System.out.println("Not find Image " + file);
			return null;
		}
	}
	
	public void goto_main()
	{
		time = 0;
		
		logoImg = null;
		sPack = new Pack("/ma.pak");
		mainImg = new Image[11];
		for (int i=0; i<mainImg.length; i++)
			mainImg[i] = sPack.loadImage("/m"+i+".png");
		menuImg = new Image[2];
		menuImg[0] = sPack.loadImage("/menu0.png");
		menuImg[1] = sPack.loadImage("/menu1.png");
		startSound();
		isHaveRecords();
		
		mainY = 0;
		mainYy = gameHeight;
		mainVy = -10;
		menuPoint = 0;
		
		sPack = null;
		state = 2;	// 主菜单
	}
	
	// 是否有存档
	public void isHaveRecords()    
	{
		try {
			RecordStore db = RecordStore.openRecordStore("ROLE", true);
			if (db.getNumRecords() > 0) {
				isRecord = true;
				System.out.println("haveRecord");
			} else {
				isRecord = false;
				System.out.println("NORecord");
			}
			db.closeRecordStore();
		} catch (Exception e) {}
	}
	
	public void drawImage(Image image, int x, int y)
	{
		int clipx = z.getClipX();
		int clipy = z.getClipY();
		int clipw = z.getClipWidth();
		int cliph = z.getClipHeight();
		
		z.setClip(x, y, image.getWidth(), image.getHeight());
		z.drawImage(image, x, y, Graphics.LEFT|Graphics.TOP);
		
		z.setClip(clipx, clipy, clipw, cliph);
	}
	
	// 是否存在此变量
	public final int isHave(String vName)
	{
		int i;
		for (i = 0; i < variableSize; i++)
		{
			if (vVariable[i].name.toLowerCase().compareTo(vName.toLowerCase() ) == 0) return i;
		}
		return -1;
	}
	
	// boolean型的if条件处理
	public final boolean booleanIfProcess(String express)
	{
		String vName = "";
		int vValue = 0;

		String[] opreaList = {"<", "=", ">", "!","]","["};
		int oprea = 0;
		int opPos = -1;
		for (int i = 0; i < opreaList.length; i++)
		{
			opPos = express.indexOf(opreaList[i]);
			if (opPos >= 0)
			{
				oprea = i;
				break;
			}
		}
		if (opPos == -1) return false;
		vName = express.substring(0, opPos);
		
		int sValue = getValue(vName);
		String str = express.substring(opPos + 1, express.length());
		vValue = getValue(str);
		
		if (isHave(str) == -1)
		{
			vValue = toInt(str);
		}
		switch (oprea)
		{
		case 0:
			return sValue < vValue;
		case 1:
			return sValue == vValue;
		case 2:
			return sValue > vValue;
		case 3:
			return sValue != vValue;
		case 4:
			return sValue >= vValue;
		case 5:
			return sValue <= vValue;
		}
		return true;
	}
	
	// if条件处理
	public final boolean ifProcess(String express)
	{
		String[] s = {"&&", "||"};
		int pos = -1;
		int op = -1;
		for (int i = 0; i < s.length; i++)
		{
			pos = express.indexOf(s[i]);
			if (pos >= 0)
			{
				op = i;
				break;
			}
		}
		if (op >= 0)
		{
			String exp1 = express.substring(0, pos).trim();
			String exp2 = express.substring(pos + 2, express.length()).trim();
			if (op == 0)
			{
				return (booleanIfProcess(exp1)) && (booleanIfProcess(exp2));
			}
			return (booleanIfProcess(exp1)) || (booleanIfProcess(exp2));
		}
		return booleanIfProcess(express);
	}

	// 脚本方向索引
	public int getDir(String nway)
	{
		int rd = 7;
		if (nway.compareTo("u_l") == 0) {
			rd = 5;
		} else if (nway.compareTo("u_r") == 0) {
			rd = 6;
		} else if (nway.compareTo("d_l") == 0) {
			rd = 7;
		} else if (nway.compareTo("d_r") == 0) {
			rd = 8;
		}
		return rd;
	}
	
	// 取得变量值
	public final int getValue(String vName)
	{
		for (int i = 0; i < variableSize; i++) {
			if (vVariable[i].name.toLowerCase().compareTo(vName.toLowerCase()) == 0)
				return vVariable[i].value;
		}
		return -1;
	}
	
	// 将String转换为int值
	public static int toInt(String Value)
	{
		return Integer.valueOf(Value);
	}

	// 取得以逗号分隔的第Num个参数
	public final String getStringParam(String CommandStr, int Num)
	{
		String str = CommandStr.substring(1, CommandStr.length()).trim();
		if (str.length() <= 0)
			return null;
		str = str + ",";
		return getField(str, Num, ",");
	}
	//线程睡眠时间
	public static long interval;
	//特效数组	
    static ParticleGroup[] vPar = new ParticleGroup[PAR_MAX];
	//命令字符串表大小	
	public int loadSize;	
	
	//绘制完成标志
	public static volatile int paint=0;	
	
	/*脚本变量*/
	//脚本状态:3运行,4暂停,5结束
	public static int scriptState;
	//命令字符串表的大小
	private static int commandSize;
	//指针,当前命令行号
	private static int commandPoint; 	
	//变量表写入位置	
	private static int variablePoint;
	int[] skillLevel=new int[8];//八个技能等级
	int sprMoveID;//=0,主人公;=-1无
    //线程开始和结束时计的时间
    long threadStartTime,threadEndTime;
	//计时用
	public int stopTime;
	 	   	
	///////////////////////////////////////////////////	
	//////////字符串参数函数
	///////////////////////////////////////////////////	
	public final boolean getBooleanParam(String CommandStr,int Num){
		if(getStringParam(CommandStr,Num).toLowerCase().compareTo("true") == 0)
		{
			return true;
		}
		return false;
	}
	
	public final int getIntParam(String CommandStr,int Num)
	{
		String vn = getStringParam(CommandStr,Num).trim();
		if (isHave(vn)>=0)
			return getValue(vn);
		else
			return toInt(getStringParam(CommandStr,Num));
	}
	
	public static String getField(String source, int fieldNo, String separatorChar)
	{
		int bi = beginIndexOfField(source, fieldNo, separatorChar);
		int ei = endIndexOfField(source, fieldNo, separatorChar);
		return source.substring(bi, ei);
	}
	
	public static int beginIndexOfField(String source, int fieldNo, String separatorChar)
	{
		if (fieldNo == 1)
			return 0;
		int pos = 0;
		int count = 1;
		do
		{
			pos = source.indexOf(separatorChar, pos);
			if (pos == -1)
				return -1;
			else
				count++;
			pos += separatorChar.length();
		}
		while (count != fieldNo);
		return pos;
	}
	
	public static int endIndexOfField(String source, int fieldNo, String separatorChar)
	{
		int count = 0;
		int pos = 0;
		do{
			pos = source.indexOf(separatorChar, pos);
			if (pos == -1){
				return source.length();
			}
			else{
				count++;
			if(count == fieldNo)
				break;
			}
			pos += separatorChar.length();
			}
		while (true);
		
		return pos;
	}
	//////////////////////////////////////////	
	//////////脚本命令
	//////////////////////////////////////////
	public final void runScript(){
	    if(scriptState == SCRIPT_WAIT)
		 {
		   if(commandPoint < commandSize)
		   {
		       if(vCommand[commandPoint].charAt(0) == '1')
            		runCommand(vCommand[commandPoint]);
			  else
	       			{
            		 runCommand(vCommand[commandPoint]);
            		 commandPoint++;
            		}
		   }
		   else
    		 {
    		   removeAllCommands();
    		   scriptState=SCRIPT_NULL;
    		 }    		    		 
    	}			 				 		
	}
	
	//执行单条脚本命令
	public final void runCommand(String CommandString)
	{ 
		//跳过标签行
		if(CommandString.charAt(CommandString.length()-1)==':')
			return;
		System.out.println("CID:"+(int)CommandString.charAt(0)+"["+CommandString+"]");
		switch (CommandString.charAt(0))
		{
		   //加载资源包
		    case '0':
		    	script_loadPack(getStringParam(CommandString,1));		    	
				break;
			case '1':
				sceneFile=getStringParam(CommandString,1);
				loadCommandList(sPack,sceneFile);
				break;   
		    //开始加载		    
		    case '2':
		    	script_loadStart(getStringParam(CommandString,1));
				break;
		    case '3':
		    	script_loadMap(getStringParam(CommandString,1),getStringParam(CommandString,2));		    	
				break;				
		    case '4':
		    	script_addNpc(getIntParam(CommandString,1)//ID
		    			,getDir(getStringParam(CommandString,2).toLowerCase())
		    			//cellx,celly
		    			,getIntParam(CommandString,3),getIntParam(CommandString,4)
		    			//脚本
		    			,getStringParam(CommandString,5)		    			
		    			,getStringParam(CommandString,6));
				break;				
			case '5':
				role.setDir(getDir(getStringParam(CommandString,1).toLowerCase()));
				break;
			case '6':
				int id=getIntParam(CommandString,1);
				getNpc(id).currentDir=(byte)getDir(getStringParam(CommandString,2).toLowerCase());
				break;
			case '7':
				script_loadFinish();
				break;
			case '8':
				script_moveTo(getIntParam(CommandString,1),getIntParam(CommandString,2));
				break;
			case '9':
				script_say(getStringParam(CommandString,1),getStringParam(CommandString,2),getIntParam(CommandString,3));
				break;
			//变量赋值
			case ':':
				String[] opreaList = new String[]{ "+","-","*","/","%" };
				CommandString=CommandString.substring(1,CommandString.length());
				int ip=isHave(getField(CommandString,1,"=").trim());
				int dyPos=CommandString.indexOf('=');
				int opPos=0;
				int oprea=-1;
				for(int i = 0;i <opreaList.length;i ++){
					opPos=CommandString.indexOf(opreaList[i]);
					if(opPos>=0){
						oprea=i;
						break;
					}					
				}				
				if(oprea >=0){
					String p1 = CommandString.substring(dyPos+1,opPos).trim();
					String p2 = CommandString.substring(opPos+1,CommandString.length()).trim();
					int p1v = 0;
					int p2v = 0;
					// A name that is not a declared variable is parsed as a literal instead.
					p1v = getValue(p1);
					if(isHave(p1) == -1) p1v = toInt(p1);
					p2v = getValue(p2);
					if(isHave(p2) == -1) p2v = toInt(p2);
					int result = 0;
					switch(oprea){
						case 0:result=p1v+p2v;break;
						case 1:result=p1v-p2v;break;
						case 2:result=p1v*p2v;break;
						case 3:
							if(p2v!=0)
								result=p1v/p2v;
							else 
								System.out.println("cmd error!");
							break;
						case 4:
							if(p2v!=0)
								result=p1v%p2v;
							else 
								System.out.println("cmd error!");
							break;							
						default:;
					}
					vVariable[ip].value = result;								
				} 
				else{
				String vl = CommandString.substring(dyPos+1,CommandString.length()).trim();
				if (isHave(vl)>=0)
					vVariable[ip].value = getValue(vl);
				else
					vVariable[ip].value = toInt(vl);
				}				
				break;
			case ';':
				if (!ifProcess(getStringParam(CommandString,1)))
					for (int i = commandPoint;i < commandSize;i ++)
					{
						if (vCommand[i].compareTo("<") != 0)
						{
							commandPoint ++;
							loadTime ++;
						}else break;
					}
				break;
			case '<':
				break;//条件块结束
			case '=':
				gotoFlag(getStringParam(CommandString,1));
				break;
			case '>':
				scriptState=SCRIPT_NULL;
				removeAllCommands();
				break;
 			case '?':
 				addScriptVar(getStringParam(CommandString,1),getIntParam(CommandString,2));
				break;  
			case '@':
				script_addNpc(getIntParam(CommandString,1)//ID
						,getDir(getStringParam(CommandString,2).toLowerCase())
						//mapx,mapy
						,getIntParam(CommandString,3),getIntParam(CommandString,4)
						,getStringParam(CommandString,5).toLowerCase()
		    			);
				break;				
			case 'A':
				Sprite spr=getResNpc(getStringParam(CommandString,1).toLowerCase());
				spr.isDead=!getBooleanParam(CommandString,2);
				break;
			case 'B':
				spr=getResNpc(getStringParam(CommandString,1).toLowerCase());
				spr.moveFrame=getIntParam(CommandString,2);
				break;
			case 'C':
				script_showMessage(getStringParam(CommandString,1),getBooleanParam(CommandString,2));
				break;				
			case 'D':
				addEnemy=getBooleanParam(CommandString,1);
				break;				
			case 'E':
				sprMoveID=getResNpc(getStringParam(CommandString,1).toLowerCase()).ID;
				script_move(
				getDir(getStringParam(CommandString,2).toLowerCase()),getIntParam(CommandString,3));
				break;
			case 'F':
				missionId=getIntParam(CommandString,1);
				break;					
			case 'G':
				exit(true);
				goto_main();	
				break;
			case 'H':
				gotoHalfScreen(HALF_MOVE_DOWN);
				gotoNumHit(0);					
				break;
			case 'I':
				gotoHalfScreen(HALF_MOVE_UP);
				break;
			case 'J':
				isStopTime=true;
				stopCount=0;
				stopTime=getIntParam(CommandString,1);
				scriptState=SCRIPT_BUSY;
				break;
			case 'K':
				gotoNumHit(1);
				break; 
			case 'L':
				isPressSkip=false;
				break;
			case 'M':
				buildBuyBoxMenu(getIntParam(CommandString,1));
				break;
			case 'N':
				createHitList(-1);
				break;
			default:
				System.out.println("run command");
				break;
		}
		if (CommandString.charAt(0) != '=' && CommandString.charAt(0) != '0' && CommandString.charAt(0) != '1')
			loadTime ++;
		if(commandPoint+1<=commandSize-1)
			if(vCommand[commandPoint+1].charAt(0)=='7')
				loadTime=loadSize-1;				
	}

	public void script_move(int mdir,int cells){
		roleMoveWay=mdir;
		roleMoveSteps=0;
		int st=getNpc(sprMoveID).stepSize;
		if(sprMoveID!=0)
			getNpc(sprMoveID).currentDir=(byte)mdir;
		roleMoveStepsMax=cells*(cellWidth/st)-1;
		isRoleScriptMove=true;
		setScript(SCRIPT_BUSY);
	}	
	
	
	public void setScript(byte newState)
	{
		scriptState=newState;
	}

	
	//脚本变量操作函数
	public void addScriptVar(String name,int value)
	{
		ScriptVariable sv=new ScriptVariable();
		sv.name=name;
		sv.value=value;
		vVariable[variablePoint++]=sv;
		variableSize++;
	}
		
	public int getScriptVar(String name)
	{
		for(int i=0;i<variableSize;i++){
			if(name.compareTo(vVariable[i].name)==0){			
				return vVariable[i].value;
			}
		}
		return -1;
	}
	
	public void setScriptVar(String name,int value)
	{
		for(int i=0;i<variableSize;i++){
			if(name.compareTo(vVariable[i].name)==0){			
				vVariable[i].value=value;
				break;
			}
		}
	}

	public void removeAllScriptVar()
	{
		for(int i=0;i<variableSize;i++)			
			vVariable[i]=null;
		variableSize=0;
		variablePoint=0;
		vVariable=new ScriptVariable[VARIABLE_SIZE];
	}
	
	public void removeAllCommands()
	{
		for(int i=0;i<commandSize;i++)			
			vCommand[i]=null;
		commandPoint = 0;
		commandSize = 0;
	}			
	
	//读取命令文件
	private boolean loadCommandList( Pack pck,String FileName){
		if ((FileName != null) && (FileName.trim().length() > 0)){   
	        //在资源包寻找文件夹索引找不到，则从手机包里查找
	        if(pck.getIndex(FileName)<0){
	        	if(cPack==null)
	        		return false;
	        	pck=cPack;
	       	}
	        String commandStr = pck.loadString(FileName) + '\r';
            int end = 0, begin = 0;
            removeAllCommands();            
            for (int i = 0;i < commandStr.length();i ++)
            {
                if (commandStr.charAt(i) == '\r')
                {
                    end = i;
                    String line = commandStr.substring(begin,end).trim();
                    begin = i;
                    if(line.trim().length() > 0)
                    {
						vCommand[commandSize ++]=line;
                    }
                }
            }
            loadSize = commandSize;  
            setScript(SCRIPT_WAIT);
        } else return false;
        return true;
	}
				
	public final void gotoFlag(String flag)
	{
		for (int i = 0;i < commandSize;i ++)
		{
			if ((vCommand[i].toLowerCase()).compareTo(flag.toLowerCase()+":") == 0)
			{
				commandPoint = i;
				loadTime = i;
				break;
			}
		}
	}
	//////////////////////////////////////////////////
	/////////线程:循环操作，更新，画图。
	//////////////////////////////////////////////////
    public final void run()
    {
      while (true)
	  {
		if(!isRun)
			continue;
			
		threadStartTime=System.currentTimeMillis();
	    
        time++;	
		runScript();	
		
		if(isStopTime){
		 stopCount++;
		 if(stopCount>stopTime){
		 	isStopTime=false;
			scriptState=SCRIPT_WAIT;
		}
	 }

        keyProcess();               
		switch (state){
			case 0: case 2:
					
				break;					
			case 1:
				if (time == 4){				
					if (deviceID != DEVICE_NOKIAQD){
						loadSndSet();
					    createSound();
					}
				}
				else if (time == 5||time==10)
				{
				}
				else if (time > 20){
					interval = 60;
					goto_main(); 			
					if (deviceID != DEVICE_NOKIAQD)
					 startSound();
				}				
				break;						
			case 6:			    
				if(doctorStart) break;
								
				if(!isDrawMessage&&wordCountTime%600==30){
					startMessage(TXT_HIT[((rnd.nextInt() >>> 1) % TXT_HIT.length)]);					
				}else{
					wordCountTime++;
				}				
				if(isRoleScriptMove){
					if(roleMoveSteps++<=roleMoveStepsMax){
						if(sprMoveID==0)
						{	
							roleMove(roleMoveWay);			
						}else{
							Sprite spr=getNpc(sprMoveID);
							spr.setKeyDir(roleMoveWay);
							
							for(int i=0;i<spr.ways.length;i++){
								spr.setKeyDir(spr.ways[i]);
								if(spriteCanMove(spr)){
									npcMove(spr);
								}
							
							}
							spr.setDir(roleMoveWay);
						}
					}else{
						isRoleScriptMove=false;
						setScript(SCRIPT_WAIT);
						sprMoveID=-1;
					}
				}else{
					roleMoveUpdate();
				}								
				for(int i=0;i<spriteSize;i++){

					if(vSprite[i].isDead||!isSpriteAtScreen(vSprite[i]))
						continue;
												
					if(vSprite[i].resID>0)
					{
						for(int j=0;j<parSize;j++)
						 if(vPar[j]!=null){
							vPar[j].collison(vSprite[i]);
						 }
					}					
					
					if(vSprite[i].resID>=5&&vSprite[i].resID<=10&&time%2==0)
						npcAI(vSprite[i]);
						
					//主角自身,或技能使用中的其他精灵,做战斗检测
					if(vSprite[i]==role){
						npcFightCheck(vSprite[i]);							
					}else{					
						if(roleCurrentSkillID!=0){						
						 npcFightCheck(vSprite[i]);
						}
					}																			
				}	
									
			break;
		}		
		freeMenu();
        this.repaint();
        while (paint == 0)  
          Thread.yield(); 
        paint = 0; 
		
		threadEndTime = (System.currentTimeMillis() - threadStartTime);	    	
        try
        {
			if(threadEndTime<interval)
            Thread.sleep(interval - threadEndTime);
        }catch (Exception e){}
      }
    }
	//////////////////////////////////////
	
	public static void drawRimString(String text, int x, int y, int bgColor, int frontColor)
	{
		z.setColor(bgColor);
		z.drawString(text, x, y-1, Graphics.LEFT|Graphics.TOP);
		z.drawString(text, x, y+1, Graphics.LEFT|Graphics.TOP);
		z.drawString(text, x-1, y, Graphics.LEFT|Graphics.TOP);
		z.drawString(text, x+1, y, Graphics.LEFT|Graphics.TOP);
		z.setColor(frontColor);
		z.drawString(text, x,y, Graphics.LEFT|Graphics.TOP);
	}


	public static String[] getStrings(String text, int drawWidth){
	    int begin = 0;
		int end = 0;
		int lineWidth=0;
		int line = 0;
				
		Vector vS=new Vector();
		text = text + '\n';
		for (int i = 0;i < text.length();i ++){
			lineWidth+=font.charWidth(text.charAt(i));
			// A line breaks once the summed width reaches drawWidth. The character that crossed
			// the limit starts the next line, its width counted there, and a '\n' is dropped.
			if (lineWidth  >= drawWidth|| text.charAt(i) == '\n')
			{
				end = i;
				vS.addElement(
					text.substring(begin,end)
				);						
				begin = i;
				if (text.charAt(i) == '\n')
					begin ++;
				line ++;
				lineWidth = begin == i ? font.charWidth(text.charAt(i)) : 0;
			}
		}
		
		String[] strs=new String[vS.size()];
		for (int i=0;i<vS.size();i++)
		{
			strs[i]=(String)vS.elementAt(i);
		}	
		return strs;
	}


	public void loadRoleData()
	{
		try
		{			
			RecordStore db = RecordStore.openRecordStore("ROLE",true);
			if(db.getNumRecords() > 0)
			{
				ByteArrayInputStream in = new ByteArrayInputStream(db.getRecord(1));
				DataInputStream input = new DataInputStream(in);								
				
				removeAllScriptVar();
				int size = input.readInt();				
				for(int i = 0;i < size; i ++)
				{
				    String name = input.readUTF();
				    int value = input.readInt();
				    addScriptVar(name,value);
				}	
				
				packName = input.readUTF();
				sceneFile=input.readUTF();
				missionId = input.readInt();
				havePoint = input.readInt();
				skillStudyPoint = input.readInt();
				old_type = input.readInt();
				current_type = input.readInt();
				babyTime=input.readInt();
				loadRoleMapx=input.readInt();
				loadRoleMapy=input.readInt();
				if(role==null)
				{
					role=new Sprite(current_type,0);
					role.type = 1;
					System.out.println("null current_type="+current_type);					
				}
				System.out.println("current_type="+current_type);					
				role.money=input.readInt();
				role.level=input.readInt();
				role.exp=input.readInt();
				role.nextExp=input.readInt();
				role.hp=input.readInt();
				role.maxHp=input.readInt();
				role.sp=input.readInt();
				role.maxSp=input.readInt();
				role.attack=input.readInt();
				role.defend=input.readInt();
				int levelMax=input.readInt();				
				for(int i=0; i<levelMax;i++){
					skillLevel[i]=input.readInt();
				}
				int length=input.readInt();
				for(int i=0;i<length;i++){
					roleEquip[i]=input.readByte();
				}
				length=input.readInt();
				for(int i=0;i<length;i++){
					roleEquipBox[i]=input.readByte();
				}
				length=input.readInt();
				for(int i=0;i<length;i++){
					roleArmBox[i]=input.readByte();
				}							
				input.close();
				in.close();
			}			
			db.closeRecordStore();
		}catch(Exception e){
			System.out.println("Can't load Role RMS");
		}
	}
	
	public void delRoleData(){
		try{
			RecordStore db = RecordStore.openRecordStore("ROLE",true);
			db.closeRecordStore();
			RecordStore.deleteRecordStore("ROLE");
		}catch(Exception e){}
	}


	public void saveRoleData()
	{
		try
		{
			RecordStore db = RecordStore.openRecordStore("ROLE",true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream bao = new DataOutputStream(out);
			bao.writeInt(variableSize);
			for(int i = 0;i < variableSize;i ++)
			{
				bao.writeUTF(vVariable[i].name);
			    bao.writeInt(vVariable[i].value);
			}			
			bao.writeUTF(packName);
			bao.writeUTF(sceneFile);
			bao.writeInt(missionId);
			bao.writeInt(havePoint);
			bao.writeInt(skillStudyPoint);
			bao.writeInt(old_type);
			bao.writeInt(current_type);
			bao.writeInt(babyTime);
			bao.writeInt(role.mapx/cellWidth);
			bao.writeInt(role.mapy/cellHeight);
			bao.writeInt(role.money);
			bao.writeInt(role.level);
			bao.writeInt(role.exp);
			bao.writeInt(role.nextExp);
			bao.writeInt(role.hp);
			bao.writeInt(role.maxHp);
			bao.writeInt(role.sp);
			bao.writeInt(role.maxSp);
			bao.writeInt(role.attack);
			bao.writeInt(role.defend);
			//八个技能等级
			bao.writeInt(8);//levelMax
			for(int i=0;i<8;i++)
			 bao.writeInt(skillLevel[i]);
			bao.writeInt(roleEquip.length);
			for(int i=0;i<roleEquip.length;i++){
				bao.writeByte(roleEquip[i]);
			}
			bao.writeInt(roleEquipBox.length);
			for(int i=0;i<roleEquipBox.length;i++){
				bao.writeByte(roleEquipBox[i]);
			}
			bao.writeInt(roleArmBox.length);
			for(int i=0;i<roleArmBox.length;i++){
				bao.writeByte(roleArmBox[i]);
			}	
			byte[] b = out.toByteArray();
			if(db.getNumRecords() > 0)
				db.setRecord(1,b,0,b.length);
			else
				db.addRecord(b,0,b.length);
			out.close();
			db.closeRecordStore();
		}catch(Exception e){
			System.out.println("Can't save Role RMS");
			}
	}
	static Image bgjImg, npcDeadImg;
	static Image spriteImages[] = new Image[Game.spriteMax];

	public void startGame(boolean isload) {
		script_loadStart("");
		loadSize = 10;
		old_type = current_type = 0;
		babyTime=0;
		skillType = SKILL_END;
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
		sPack.free();
		cPack = new Pack("/co.pak");
		y = 0;
		x = 0;
		loadTime = 0;
		if (initRoleBox) {
			for (int i = 0; i < skillLevel.length; i++)
				skillLevel[i] = 0;
			skillStudyPoint=0;
			havePoint = 0;
			roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
			roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
			roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
			roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
			roleEquipMenu = new byte[INT_ROLEQUIPMENU_MAXNUM];
			roleArmMenu = new byte[INT_ROLEARMMENU_MAXNUM];
			roleSaleMenu = new byte[INT_ROLEBUYMENU_MAXNUM];
			initRoleBox = false;
		}
		if (!isload) {
			removeAllScriptVar();
			loadCommandList(cPack, "/var.s");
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
				if (spriteImageName[i] == "") {
					findPos = i;
				}
			}
			int spritePoint = spriteImageMax;
			if (findPos != -1)
				spritePoint = findPos;
			spriteImageName[spritePoint] = fileName;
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
		vSprite[spriteSize++] = role;

		mapReadPoint = 0;
		loadMapTiles(imageFile);
		
		byte mapData[] = sPack.getBytes(mapFile);
		width = mapData[mapReadPoint++];
		height = mapData[mapReadPoint++];
		cellWidth = mapData[mapReadPoint++];
		cellHeight = mapData[mapReadPoint++];
		mapbData = new byte[width][height];
		mapfData = new byte[width][height];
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
			int offset = (high << 8) | (low & 0x00FF);
			int length = mapData[mapReadPoint++];
			scriptFileOff[i] = offset;
			scriptFile[i] = new String(mapData, mapReadPoint, length);
			mapReadPoint += length;
		}
		mapData = null;

		mapImageFile = imageFile;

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

	public static int keyValue(int keyCode) {
		int code = -1;
		switch (keyCode) {
		case KEY_RIGHTPAD:
			code = KEY_RIGHTPAD;
			break;
		case KEY_LEFTPAD:
		case KEY_OK:
		case KEY_5:
			code = KEY_OK;
			break;
		case KEY_RIGHT:
		case KEY_6:
			code = KEY_RIGHT;
			break;
		case KEY_LEFT:
		case KEY_4:
			code = KEY_LEFT;
			break;
		case KEY_DOWN:
		case KEY_8:
			code = KEY_DOWN;
			break;
		case KEY_UP:
		case KEY_2:
			code = KEY_UP;
			break;
		default:
			code = -1;
			break;
		}
		return code;
	}

	public void roleTurn(int oldType, int type) {
		if (role.actState != Sprite.STATE_NORMAL)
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
		role.type = 1;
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
		babyTime = babyMaxTime;
	}

	public void sendSmsHit(int type) {
		oldIsStopTime = isStopTime;
		isStopTime = false;
		oldScriptState = scriptState;
		scriptState = SCRIPT_BUSY;
		oldState = state;
		state = 35;
		smsType = type;
	}

	public final void keyPressed(int key) {
		if (kLOCK)
			return;
		keyPressed = true;
		keyLastValue = keyValue;
		keyValue = key;
		keyPressedLastTime = keyPressedNewTime;
		keyPressedNewTime = System.currentTimeMillis();
	}
	Tool tolpay;				//付费接口
	
	static byte buyState;//buyState:购买售卖界面判断 stateType：下一个界面判断(会话界面/购买界面) oldState:临时保存前一个state的值 state：游戏状态
	
	static Pack 				sPack;									//脚本包
	static Image pImg;									//会话头像和背景
	int 						npcSayLine, npcLinePoint,				//会话显示行、数
								npcSayPoint;							//会话显示字数
	boolean 					npcSayNext;								//显示一句后是否还继续显示
	
	static Image[]				mainImg, menuImg, listImg, magicImg;	//主背景、主菜单、菜单界面背景、魔法背景
	static Image 				roleHeadImg, roleStateImg, numberImg,	//角色头像、角色信息界面、角色血量数字
								boxImg, boxIndex, armImg;									   			//购买界面背景、购买箭头
	static Image[] infoImg, gameMenuBackImg;						//游戏菜单栏背景
	static Image 				equipImg, roleEquipImg;					//装备界面、装备界面人物
	int currentNpcID, oldCurrentNpcID, 									//正在与其对话的npcid、上一个对话的npcid
		menuPoint = 0;													//菜单栏光标位置

	static String[] 			lst_string;								//帮助、技能、任务要显示的文字单元
	static int 					listWidth, listHeight;					//帮助、技能、任务菜单界面长、宽
	public int 					keyValue;
	public List					gameMenu, skillMenu, roleStateMenu, equipmentMenu, boxMenu,			//人物游戏菜单、技能菜单、人物属性界面、装备界面、购买界面、任务界面、
								buyMenu, missionMenu;														//购买售卖
	
	public static byte[] roleEquipMenu, roleEquipBox, roleArmMenu, roleArmBox, roleSaleMenu, roleSaleBox;		//人物装备栏、人物装备背包、武功背包、购买背包、销售背包
	public static int			equipLineIndex, equipFocusIndex, equipBoxFocusIndex, equipBoxLineIndex, armLineIndex, 			//装备界面,行、光标位置、武功背包行、位置
								armFocusIndex, infoIndex, buyFocusIndex, buyLineIndex, saleFocusIndex, saleLineIndex ;			//买卖界面光标与行位置
	
	public boolean  			initRoleBox = true;
	public int 					list_scrolly = 0;	//帮助、技能、任务光标偏移量
	static int 					current_type = 0;// the role's current form, its resID
	
	boolean 					dragonStart = false,		//蛟龙是否已经出现
								doctorStart = false;		//冰冻是否已经出现
	int 						skillFocus = 0,				//人物技能光标
								skillMoveX = 0, skillTime = 0;											//人物技能光标圆圈位移动画
	static int 					skillType = SKILL_END;//2 武功鼓动到攻击	1 发呆	0 攻击
	int 						skillPoint, skillWidth, skillHitTime,	//人物技能光标、UseHit图像、技能时间
								gameMenuHitTime, useBigTime;			//人物游戏菜单UseHit图像时间、大招时间
	
	boolean 					skillUseHit;								//人物武功是否显示UseHit
	
	boolean 					gameMenuUseHit; 								//人物游戏菜单是否显示UseHit
	boolean 					useBigHit;										//大招是否显示UseHit
	boolean 					notUseLuoJieHit;
	int 						notUseLuoJieTime;								//UseHit超时时间
	byte 						hitType=0;										//UseHit图像显示类型
	int missionId = 0;																//任务ID
	
	//键盘控制
	public void keyProcess(){
		if(keyPressed==false) return;
		keyValue = transKey(keyValue);
		if(isPressSkip){
			// While the skip hint shows, the left soft key offers the skip; the press ends here.
			if(state!=35&&keyValue==-6){
				sendSmsHit(0);
				keyPressed = false;
				return;
			}
		}
		switch(state){
			//主菜单键盘功能
			case 2:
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
							if(deviceID == DEVICE_NOKIAQD){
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
									case 2:case 3://游戏说明//游戏帮助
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
						if(getScriptVar("gs")<4||role.resID>3) break;
						if(role.resID==0||role.resID==2){
							role.setState(Sprite.STATE_FIGHT);	
						}else dragonMagic();
						break;
					case -4:
					case 54:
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
						skillFocus++;
						if(skillFocus>7) skillFocus = 0;
						skillTime = 0;
						skillMoveX = 5-font.stringWidth(TXT_SKILL[skillFocus][0]);
						skillType = SKILL_START;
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
							if(role.mp<40 ){//角色的魔法值小于useHit要求则提示角色魔法值不足
								skillUseHit = true;
								skillHitTime = 0;
								hitType = HIT_NOMAGIC;
							}else{
								roleTurn(current_type,4);
								doctorStart();
							}
						}else{
							if(!notUseLuoJieHit){
								notUseLuoJieHit = true;
								notUseLuoJieTime = 0;
							}
						}
						break;
					case 55:
						if(dragonStart) break;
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
					if(npcSayLine+npcLinePoint>=npcSay.length-1){
						currentNpcID = -1;
						npcDiaImg = null;
						pImg = null;
						System.gc();
						setScript(SCRIPT_WAIT);					//在会话点脚本调用setScript的值为3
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
				setScript(SCRIPT_WAIT);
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
						if(deviceID == DEVICE_NOKIAQD){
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
									roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
									roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
									roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
									roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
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
									roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
									roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
									roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
									roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
									exit(true);
									goto_main();
									break;
							}
						}
						break;
				}
				break;	
			case 15://人物游戏菜单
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
								roleStateMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, List.LIST_GAMESONMENU);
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
								equipmentMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, List.LIST_GAMESONMENU);
								gameMenu.keyPressed(-6);
								state = 17;
								gameMenu.oldState = 17;
								break;
							case 2://内功心法
								armLineIndex = 0;
								armFocusIndex = 0;
								roleArmMenu = new byte[INT_ROLEARMMENU_MAXNUM];
								reFreshRoleArmBox(0);
								armImg = loadImage("/arm.png");
								boxImg = loadImage("/box.png");
								boxIndex = loadImage("/boxIndex.png");
								processImg = new Image[3];
								processImg[0] = loadImage("/px0.png");
								processImg[1] = loadImage("/px1.png");
								processImg[2] = loadImage("/px2.png");	
								boxMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, List.LIST_GAMESONMENU);
								gameMenu.keyPressed(-6);
								state = 20;
								gameMenu.oldState = 20;
								break;
							case 3://技能
								skillMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, List.LIST_GAMESONMENU);
								gameMenu.keyPressed(-6);
								skillPoint = 0;
								skillWidth = font.stringWidth(TXT_SKILL[skillPoint][0])+10;
								state = 23;		
								gameMenu.oldState = state;
								break;
							case 4://任务
								lst_string = getStrings(TXT_MISSION[missionId],100);
								missionMenu = new List(gameMenuBackImg,null,0, -gameHeight, 0, 0, 0, 8, 20, List.LIST_GAMESONMENU);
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
						boolean hasItem = false;
						if(equipFocusIndex<4){
							if(roleEquip[equipFocusIndex]>=1){
								hasItem = true;
							}
						}else{
							if(roleEquipMenu[equipBoxFocusIndex-equipBoxLineIndex]>=1){
								hasItem = true;
							}
						}
						if(hasItem){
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
				if(buyState==BUYMENU_BOX){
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
							if(buyState==BUYMENU_BOX){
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
						if(buyState==BUYMENU_BOX){
							buyFocusIndex = focusIndex;
							buyLineIndex = lineIndex;
						}else{
							saleFocusIndex = focusIndex;
							saleLineIndex = lineIndex;
						}
						break;
					case -2:
						focusIndex += 2;
						if(focusIndex>roleArmBox.length-1)
							focusIndex -=2;
						if(focusIndex/2-lineIndex>2){
							lineIndex++;
							if(lineIndex>(roleArmBox.length-1)/2-2)
								lineIndex =  (roleArmBox.length-1)/2-2;
							if(buyState==BUYMENU_BOX){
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
						if(buyState==BUYMENU_BOX){
							buyFocusIndex = focusIndex;
							buyLineIndex = lineIndex;
						}else{
							saleFocusIndex = focusIndex;
							saleLineIndex = lineIndex;
						}
						break;
					case -3:
						if(focusIndex>=oldFocus/2*2)
							focusIndex--;
						if(buyState==BUYMENU_SALE){
							if(focusIndex<oldFocus/2*2){
								saleFocusIndex = oldFocus/2*2;
								saleLineIndex = lineIndex;
								buyFocusIndex = buyLineIndex*2+(saleFocusIndex/2-saleLineIndex)*2+1;
								buyState = BUYMENU_BOX;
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
						if(buyState==BUYMENU_BOX){
							if(focusIndex>=oldFocus/2*2+2){
								buyFocusIndex = oldFocus/2*2+1;
								buyLineIndex = lineIndex;
								saleFocusIndex = saleLineIndex*2+(buyFocusIndex/2-buyLineIndex)*2;
								buyState = BUYMENU_SALE;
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
						if(buyState==BUYMENU_BOX){
							if(stateType==25){
								if(roleArmMenu[focusIndex-lineIndex*2]>=1){
									createBoxList(2);
								}
							}else if(stateType==26){
								if(roleEquipMenu[focusIndex-lineIndex*2]>=1){
									createBoxList(4);
								}
							}
						}else if(buyState==BUYMENU_SALE){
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
							// the sprite's script runs once the prompt has closed
							oldScriptState = scriptState;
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
							addPar(new ParticleGroup(magicImg[0],role.mapx,role.mapy, 0, 0, 0, ParticleGroup.PAR_MAGIC));
							state =  6;
							break;
					}
					if(smsType==3){
						//自动退出
						roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
						roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
						roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
						roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
						exit(true);
						goto_main();
						break;
					}
					isStopTime = oldIsStopTime;
					state = oldState;
					scriptState = oldScriptState;
				}else if(keyValue==-7){
					if(smsType==3){
						roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
						roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
						roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
						roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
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

	static final String[] TXT_NOTHAVEFULLPOINT = { "没有足够的技能点", "不可以升级！" };

	static final String[] TXT_DOC = { "属性", "说明" };

	static final String[] TXT_ATTRIBUTE_BOX = { "血", "内力" };

	static byte oldState = 0; // 上次游戏状态

	static byte state = 0; // 游戏状态

	/** 移动键 */
	boolean kUP, kDOWN, kLEFT, kRIGHT;

	/** 是否按下了按键 */
	boolean kSTAR, kDIEZ, kPRESS;

	/** 游戏区域宽度 */
	public static int gameWidth;

	/** 游戏区域高度 */
	public static int gameHeight;

	/** dao.png图片 */
	static Image daoImg;

	/** 游戏菜单图片 */
	static Image[] gameMenuImg;

	/** 地图块 */
	Image mapTile;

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

	/** 是否有按键按下 */
	public boolean keyPressed;

	/** 游戏区域画布 */
	public static Graphics z;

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

	/** 地图编号 */
	public int mapNum;

	/** 学习技能的点 */
	int skillStudyPoint = 0;

	int skillMenuType = 0; // 技能类型 标记是升级还是学习

	public void createBoxList(int type) {
		time = 0;
		infoIndex = 0;
		list_scrolly = 0;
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
			if (skillLevel[skillPoint] >= INT_SKILL[skillPoint][2])
				s_canLevel = "已经达到最大等级，不能再升级";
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
			z.drawImage(img, x + (i - n) * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 取得游戏里的菜单图片
	 * 
	 * @return 图片数组对象
	 */
	public Image[] loadGameMenuImg() {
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
				List.LIST_GAMEMENU);
		gameMenuBackImg = loadGameMenuImg();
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
		// The negative codes are device-specific centre and soft keys.
		if (keyCode == KEY_5 || keyCode == KEY_OK || keyCode == KEY_LEFTPAD) {
			return true;
		}
		return false;
	}

	// 重写释放按键的方法
	protected final void keyReleased(int keyCode) {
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
		spr.setDir(oldDir);
		// 有主角出现在战斗区域时，进入战斗状态
		if (isFight) {
			spr.setState(Sprite.STATE_FIGHT);
		}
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
				px = (id - 1) % cw * cellWidth; // 取得取图点的坐标---象素位置。
				py = (id - 1) / cw * cellHeight;
				bg.setClip(sx, sy, cellWidth, cellHeight); // 剪切域

				/** 在屏幕上指定位置画Cell图象。 */
				if (id != 0) {
					// 画出地图
					bg.drawRegion(mapTile, px, py, cellWidth, cellHeight, 0,
							sx, sy, Graphics.TOP | Graphics.LEFT);
				} else {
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
	// npcSay 为对话，npcSayLine为对话的句数，npcLinePoint和npcSayPoint为对话出现时的判断变量
	static String npcSay[];
	// npcResId 为对话的人物头像所在的方位
	int npcResId;
	// 初始化相对坐标，主要是用于卷屏计算的
	int x, y;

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
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case 2:
			z.setColor(0x000000);
			z.fillRect(0, 0, gameWidth, gameHeight);
			// 主画面的背景
			z.drawImage(mainImg[0], 0, 0, Graphics.LEFT | Graphics.TOP);

			if (time % 4 < 2) {

				int offxx = 0;
				int offyy = 0;
				int ww = font.stringWidth("需要2元开始新游戏");
				offxx = (gameWidth - ww) / 2 - 24 - 5;
				offyy = gameHeight - 52;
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
				String s = TXT_MAINMENU[menuPoint];
				if (deviceID != DEVICE_NOKIAQD && menuPoint == 2)
					s += TXT_OPTION[soundSet];
				if (menuPoint == 1 && isRecord == false) {
					s = TXT_NORECORD;
				}
				// 游戏按键3，4的背景
				int w = font.stringWidth(TXT_MAINMENU[0]);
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
		case 35:
			// The payment prompt over the frozen frame: TXT_PAY0 in a box, and TXT_DO over the
			// soft keys, the left one to accept and the right one to cancel.
			int payWidth = font.stringWidth(TXT_PAY0[0]) + 18;
			int payHeight = TXT_PAY0.length * fontHeight + 20;
			int payX = (gameWidth - payWidth) / 2;
			int payY = (gameHeight - payHeight) / 2;
			drawListBack(diaRectImg, payX, payY, payWidth, payHeight);
			z.setClip(0, 0, gameWidth, gameHeight);
			z.setColor(0xd8d8d8);
			for (int i = 0; i < TXT_PAY0.length; i++) {
				z.drawString(TXT_PAY0[i], payX + 9, payY + 10 + i * fontHeight,
						Graphics.LEFT | Graphics.TOP);
			}
			drawRimString(TXT_DO[0], 4, gameHeight - fontHeight - 4, 0xff0000, 0xffff00);
			drawRimString(TXT_DO[1], gameWidth - font.stringWidth(TXT_DO[1]) - 4,
					gameHeight - fontHeight - 4, 0xff0000, 0xffff00);
			break;
		case 9:
			z.setColor(0x000000);
			z.fillRect(0, 0, gameWidth, gameHeight);
			z.setClip(20, gameHeight - 50, loadImg.getWidth(), 16);
			z.drawImage(loadImg, 20, gameHeight - 50,
					Graphics.LEFT | Graphics.TOP);
			if (loadTime > loadSize - 1) {
				loadTime = loadSize - 1;
			}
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

						String s = role.name + TXT_TURN[0];
						roleTurn(roleoldTurnID, roleWillTurnID);
						role.babySp = role.maxSp;
						s = s + TXT_TURN[2] + role.attack + TXT_TURN[3]
								+ role.defend;
						startMessage(s);
						isRoleTurn = false;
					}
					if (role.resID == 1 || role.resID == 3) {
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
						roleEquip = new byte[INT_ROLEQUIP_MAXNUM];
						roleEquipBox = new byte[INT_ROLEQUIPBOX_MAXNUM];
						roleArmBox = new byte[INT_ROLEARMBOX_MAXNUM];
						roleSaleBox = new byte[INT_ROLESALE_MAXNUM];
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
					if (npcSayLine + npcLinePoint >= npcSay.length - 1) {
						offY = 0;
					}

					z.drawImage(pImg, gameWidth - pImg.getWidth() - 4,
							gameHeight - pImg.getHeight() - 4 + offY,
							Graphics.LEFT | Graphics.TOP);
				}
				z.setColor(0xffffff);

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
				z.setColor(0xffffff);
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
		if (doctorStart) {
			z.setClip(0, 0, gameWidth, gameHeight);
			z.setColor(0);
			z.fillRect(0, 0, gameWidth, doctorMoveY);
			z.fillRect(0, gameHeight - doctorMoveY, gameWidth,
					doctorMoveY);
		}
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

				if (halfScreenMoveDir == HALF_MOVE_MIDDLE || paintHitType == 1) {
					paintNumHit();
				}
			}
		}
		paint = 1;
		z = null;
	}


    static String  [] TXT_SYSTEMMENU = new String[]
            {"返回游戏","声音：", "保存游戏","退出游戏"};
    static final String [] TXT_USEMAGIC = new String[]
            {"不能使用此法术！","法力不够！"};
    static final String [] TXT_NOTGETHELPFORMLUOJIE = new String[]
            {"龙兽是不能得到","罗杰的帮助的！"};
    static Sprite[] vSprite = new Sprite[SPRITE_MAX];


    public void freeMenu()
    {
        switch(state)
        {
            case 6:
                if(gameMenu != null &&gameMenu.listDead)
                {
                    gameMenu = null;
                    gameMenuBackImg = null;
                    gameMenuImg = null;
                    daoImg = null;
                }
                if(buyMenu != null &&buyMenu.listDead)
                {
                    buyMenu = null;
                    stateType = 0;
                    armImg = null;
                    moneyImg = null;
                    numberImg = null;
                    gameMenuBackImg = null;
                    boxImg = null;
                    boxIndex = null;
                }
                break;
            case 15:
                if(roleStateMenu != null &&roleStateMenu.listDead)
                {

                    roleStateMenu = null;
                    roleHeadImg = null;
                    roleStateImg = null;
                    numberImg = null;

                }
                if(equipmentMenu != null && equipmentMenu.listDead)
                {
                    roleEquipImg = null;
                    equipmentMenu = null;
                    equipImg = null;
                    boxImg = null;
                    boxIndex = null;
                    processImg = null ;
                }
                if(boxMenu != null &&boxMenu.listDead)
                {
                    boxMenu = null;
                    armImg = null;
                    boxImg = null;
                    processImg = null;
                }
                if(skillMenu != null &&skillMenu.listDead)
                {
                    skillMenu = null;
                }
                if(missionMenu != null &&missionMenu.listDead)
                {
                    missionMenu = null;
                }
                break;

        }
    }

   
    public void drawSceneName()//小地图名称
    {
        if(sceneName != null)
        { 
            z.setClip(0,0,gameWidth,80);
            drawRimString( sceneName, 30, 4, 0 , 0xffff00 );
        }
    }

    public void startMessage(String s)
    {
        messageMoveY = -(fontHeight+6);
        messageMoveVy = 5;
        wordMoveTime = 0;
        messageString = s;
        messageWidth = font.stringWidth(messageString);
        tileMessageWidth = font.stringWidth("消息：");
        moveDir = 1;
        isDrawMessage = true;
    }



    public void drawMessage()
    {
        if (isDrawMessage)
        {
            drawListBack(diaRectImg,0,0,gameWidth,fontHeight+6);
            if(moveDir > 0 && wordMoveTime == 0 && messageMoveY >= 0)
            {
                messageMoveY = 0;
                wordMoveStart = true;
                wordMoveX = gameWidth;
                wordMoveTime = 1;
                wordCount = 0;

            }

            if ( (moveDir > 0 && messageMoveY < 0 )
                    || (moveDir < 0  && messageMoveY > -(fontHeight+6)))
                messageMoveY += moveDir * messageMoveVy;

            z.setClip(0, 0, gameWidth, fontHeight+6);



            z.setColor(0xffff00);
            z.drawString( "消息：", 4, messageMoveY+3, Graphics.TOP
                    | Graphics.LEFT);


            if(wordMoveTime >= 1)
            {
                wordMoveX -= 3;
                z.setClip(tileMessageWidth, 3
                        , gameWidth - tileMessageWidth-4, fontHeight+6);
                z.setColor(0xffffff);
                z.drawString(messageString, wordMoveX, messageMoveY+3, Graphics.TOP
                        | Graphics.LEFT);


                if(wordMoveX < -messageWidth-(gameWidth -tileMessageWidth-4))
                {
                    wordCount++;
                    wordMoveX = gameWidth;
                    if(wordCount >= 1)
                    {
                        wordMoveTime = 0;
                        moveDir = -1;
                    }
                }

            }

            if(moveDir < 0 &&messageMoveY <= -(fontHeight+6))
                endMessage();
        }
    }

    public void endMessage()
    {
        isDrawMessage = false;
        System.gc();
    }




    public void drawHp()
    {

        int offx1 = 0;
        int offx2 = gameWidth-hpImg[0].getWidth()/2;
        int offy = gameHeight-hpImg[0].getHeight();
        z.setClip(offx1, offy, gameWidth, hpImg[0].getHeight());

        z.setColor(0x382010);
        z.fillRect(offx1+41 , offy+13, 94, 14);

        z.setClip(offx1+41 , offy+13, 94*role.sp/role.maxSp, 15);



        for(int i = 0 ;i < 47 ;i ++)
        {
            z.setColor(0xff,0xff*(56 - i)/56,0) ;
            z.fillRect(offx1+41 + i * 2, offy+13, 2, 15);

        }


        z.setClip(0, 0, gameWidth, gameHeight);

        z.setColor(0xD89038);
        z.drawRect(offx1+39 , offy+11, 98, 18);
        z.setColor(0xf8e060);
        z.drawRect(offx1+40 , offy+12, 96, 16);
        z.setColor(0x702000);
        z.drawRect(offx1+41 , offy+13 , 94, 14 );



        z.setClip( offx1 , offy,hpImg[0].getWidth()/2,hpImg[0].getHeight());
        z.drawImage(hpImg[0],  offx1 , offy, Graphics.LEFT|Graphics.TOP);

        z.setClip(offx2 , offy,hpImg[0].getWidth()/2,hpImg[0].getHeight());
        z.drawImage(hpImg[0],  offx2 -hpImg[0].getWidth()/2 , offy, Graphics.LEFT|Graphics.TOP);

        int hpWidth = hpImg[1].getWidth()/2;
        int hpHeight = hpImg[1].getHeight();

        z.setClip( offx1+4 , offy+11+(hpHeight-role.hp * hpHeight/role.maxHp),hpWidth,role.hp * hpHeight/role.maxHp);
        z.drawImage(hpImg[1],  offx1+4 , offy+11, Graphics.LEFT|Graphics.TOP);

        z.setClip( offx1+156  , offy+11+(hpHeight-role.mp * hpHeight/role.maxMp), hpWidth, role.mp * hpHeight/role.maxMp);
        z.drawImage(hpImg[1],  offx1+156-hpWidth  , offy+11, Graphics.LEFT|Graphics.TOP);

    }



    public void drawMap()
    {
        z.setClip(gameWidth - mapImg.getWidth(), 4, mapImg.getWidth(), mapImg.getHeight());
        z.drawImage(mapImg,
                gameWidth - mapImg.getWidth(),
                4,
                Graphics.TOP | Graphics.LEFT);
        z.setColor(0x00ff00);

        int mapx = 20*role.mapx/(width*cellWidth);
        int mapy = 20*role.mapy/(height*cellHeight);

        if (time / 2 % 2 == 0)
            z.fillRect(gameWidth - mapImg.getWidth() + 7 + mapx, 10 + mapy, 1, 1);

    }

    public void drawSkillHit() {
        if (skillUseHit) {
            skillHitTime++;
            z.setClip(0, 0, gameWidth, gameHeight);
            z.setColor(0xff0000);
            z.drawString( TXT_USEMAGIC[hitType], (gameWidth - font.stringWidth(TXT_USEMAGIC[hitType])) / 2, (gameHeight - fontHeight) / 2,
                    Graphics.TOP | Graphics.LEFT);
            if (skillHitTime > 20) {
                skillUseHit = false;
            }
        }
    }

    public void drawUseBigHit() {
        if (useBigHit) {
            useBigTime++;
            z.setClip(0, 0, gameWidth, gameHeight);
            z.setColor(0xff0000);
            z.drawString( "体力值不够！", (gameWidth - font.stringWidth("体力值不够！")) / 2, (gameHeight - fontHeight) / 2,
                    Graphics.TOP | Graphics.LEFT);
            if (useBigTime > 10) {
                useBigHit = false;
            }
        }
    }

    public void drawNotGetLuoJieHelp() {
        if (notUseLuoJieHit) {
            notUseLuoJieTime++;
            z.setClip(0, 0, gameWidth, gameHeight);
            z.setColor(0xff0000);
            z.drawString( TXT_NOTGETHELPFORMLUOJIE[0], (gameWidth - font.stringWidth(TXT_NOTGETHELPFORMLUOJIE[0])) / 2, (gameHeight - fontHeight) / 2,
                    Graphics.TOP | Graphics.LEFT);
            z.drawString(TXT_NOTGETHELPFORMLUOJIE[1], (gameWidth - font.stringWidth(TXT_NOTGETHELPFORMLUOJIE[1])) / 2, (gameHeight - fontHeight) / 2 + fontHeight,
                    Graphics.TOP | Graphics.LEFT);
            if (notUseLuoJieTime > 20) {
                notUseLuoJieHit = false;
            }
        }
    }

    public void notUseGameMenuHit() {
        if (gameMenuUseHit) {
            gameMenuHitTime++;
            z.setClip(0, 0, gameWidth, gameHeight);
            z.setColor(0xff0000);
            z.drawString( "不能使用菜单选项！", (gameWidth - font.stringWidth("不能使用菜单选项！")) / 2, (gameHeight - fontHeight) / 2,
                    Graphics.TOP | Graphics.LEFT);
            if (gameMenuHitTime > 20) {
                gameMenuUseHit = false;
            }
        }
    }


    //画法术动画
    public void drawSkillImg()
    {
        int x = 0;
        int y = 40;
        int w = 16;
        int h = 16;
        int tmpx, tmpy;
        switch (skillType)
        {
            case 0:
                skillMoveX += 8;
                if (skillMoveX > x + w)
                {
                    skillMoveX = x + w;
                    skillType = SKILL_MIDDLE;
                }
                break;
            case 1:
                skillTime++;
                if (skillTime > 20)
                {
                    skillType = SKILL_END;
                }
                break;

            case 2:
                skillMoveX -= 8;

                if (skillMoveX < x + w - skillWidth - 5)
                {
                    skillMoveX = x + w - skillWidth - 5;
                }
                break;
        }

        z.setClip(0, 0, gameWidth, gameHeight);
        z.setColor(0xffff00);
        z.fillRoundRect(skillMoveX, tmpy = y + (7 - skillFocus) * h + 1,
                skillWidth, fontHeight, 2, 4);
        z.setColor(0x000000);
        z.drawString( TXT_SKILL[skillFocus][0] +
                        skillLevel[skillFocus] + "级", skillMoveX + 5, tmpy,
                Graphics.TOP | Graphics.LEFT);
        z.setColor(0xc39e6a);
        z.fillRect(x, y, w + 3, h * 8 + 3);
        z.setColor(0x52482f);
        z.fillRect(x + 1, y + 1, w + 1, h * 8 + 1);
        z.drawImage(skillImg[0], x + 1, y + 1, Graphics.LEFT | Graphics.TOP);


        for (int i = 7; i >= 0; i--)
        {
            if (i < 8 - skillStudyPoint)
                z.drawImage(skillImg[1], x + 1, y + i * h + 1, Graphics.LEFT | Graphics.TOP);

        }

        tmpx = x + 1;
        drawChangeColor(tmpx, tmpy, w, h);

    }

    //画宝宝血条
    public void drawBabyHp()
    {
        if(role.resID <= 3)
        {
            z.drawImage(babyImg[role.resID <= 1 ? 0:1], 0, 8, Graphics.LEFT | Graphics.TOP);
            z.drawImage(babyImg[2], babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10, Graphics.LEFT | Graphics.TOP);
            z.drawImage(babyImg[2], babyImg[0].getWidth() - 4, 8 + babyImg[0].getHeight() - 4, Graphics.LEFT | Graphics.TOP);
            z.setClip(babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10,
                    babyImg[2].getWidth() * role.babySp / role.babyMaxSp, babyImg[2].getHeight());
            z.drawImage(babyImg[3], babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10, Graphics.LEFT | Graphics.TOP);
            z.setClip(babyImg[0].getWidth() - 4, 8 + babyImg[0].getHeight() - 4,
                    babyImg[4].getWidth() * babyTime / babyMaxTime, babyImg[4].getHeight());
            z.drawImage(babyImg[4], babyImg[0].getWidth() - 4, 8 + babyImg[0].getHeight() - 4, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void addBomBox(int id)
    {
    }

    public void drawSystemMenu(int x, int y)
    {
        drawListBack(listImg,x,y,listWidth,listHeight);
        z.setClip(x, y, listWidth, listHeight);
        String s = "";
        for (int i = 0; i < TXT_SYSTEMMENU.length; i++)
        {
            z.setColor(0xffff00);
            s = TXT_SYSTEMMENU [i];
            if (deviceID != DEVICE_NOKIAQD)
                if ( i == 1 )
                s = TXT_SYSTEMMENU[i] + TXT_OPTION[soundSet];
            if (i == menuPoint)
            {
                drawRimString( s, x + 9, y + 10 + i * fontHeight, 0xff0000,
                        0xffff00);
            }
            else
            {
                z.drawString( s, x + 9, y + 10 + i * fontHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }




    public int isHaveScript(int id)
    {
        for (int i = 0; i < scriptFileOff.length; i++)
        {
            if (id == scriptFileOff [i] && scriptFile[i] != null)
            {
                return i;
            }
        }
        return -1;
    }


    public void roleMove(int way)
    {

        if (role.actState == Sprite.STATE_FIGHT)
            return;

        int s_id;

        role.setDir( way);
        currentNpcID = -1;
        int cellId = ( (role.mapy + role.footY + role.footHeight / 2) / cellHeight)
                * width +
                 (    role.mapx + role.footX + role.footWidth / 2) / cellWidth;
        if ( (s_id = isHaveScript( cellId)) != -1)
        {
            if (currentScriptCellID != cellId && scriptState == SCRIPT_NULL)
            {

                sceneFile = "/" + scriptFile[s_id];



                if (packName.compareTo( "/1.pak") == 0 && sceneFile.compareTo( "/next.s") == 0)
                {
                    sprMoveID = 0;

                    script_move( getDir("u_l"), 1);
                    sendSmsHit(1);

                }
                else if ( packName.compareTo( "/3.pak") == 0 && sceneFile.compareTo( "/next.s") == 0)
                {
                    sprMoveID = 0;

                    script_move( getDir("u_l"), 1);
                    sendSmsHit(1);

                }
                else if ( packName.compareTo( "/5.pak") == 0 && sceneFile.compareTo( "/51.s") == 0)
                {
                    sprMoveID = 0;

                    script_move( getDir("u_r"), 1);
                    sendSmsHit( 1);



                }
                else
                {
                    loadCommandList( sPack, sceneFile);
                }


                return;
            }
        }
        currentScriptCellID = cellId;

        int oldDir = role.currentDir;

        for (int i = 0; i < role.ways.length; i++)
        {
            role.setKeyDir( role.ways [i]);

            if (spriteCanMove( role))
            {
                roleMoveWay(role.ways [i]);

            }
        }

        role.setDir(  oldDir);


    }


    public boolean spriteCanMove(Sprite spr)
    {
        nextCellID = -1;
        checkNextCell = false;
        checkRoleHit = false;
        int cellid = 0;

        int footX = spr.mapx + spr.footX;
        int footY = spr.mapy + spr.footY;
        int mapX = spr.mapx;
        int mapY = spr.mapy;

        int i;

        switch (spr.currentDir)
        {
            case 1:
                footY -= spr.stepSize;
                mapY -= spr.stepSize;
                break;
            case 2:
                footY += spr.stepSize;
                mapY += spr.stepSize;
                break;
            case 3:
                footX -= 2 * spr.stepSize;
                mapX -= 2 * spr.stepSize;
                break;
            case 4:
                footX += 2 * spr.stepSize;
                mapX += 2 * spr.stepSize;
                break;
        }

        if (     mapX < 0 ||
                mapY < 0 ||
                mapX + spr.width >= width * cellWidth ||
                mapY + spr.height >= height * cellHeight)
        {
            if (spr.ID == 0)
            {
                currentNpcID = -1;
            }
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth / 2) / cellWidth, footY / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth / 2) / cellWidth,
                (footY + spr.footHeight) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  footX / cellWidth,
                (footY + spr.footHeight / 2) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth) / cellWidth,
                (footY + spr.footHeight / 2) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  footX / cellWidth, footY / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth) / cellWidth, footY / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth) / cellWidth,
                (footY + spr.footHeight) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  footX / cellWidth, (footY + spr.footHeight) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }

        nextCellID = cellid;
        if (!isCellPass(  (footX + spr.footWidth / 2) / cellWidth,
                (footY + spr.footHeight / 2) / cellHeight))
        {
            checkNextCell = true;
            return false;
        }


        boolean notCollision = true;


        for (i = 0; i < spriteSize; i++)
        {
            if (vSprite [i].isDead ||  !isSpriteAtScreen(  vSprite [i]))
                continue;
            int w1 = Math.abs(  (vSprite [i].mapx - spr.mapx)) / cellWidth;
            int h1 = Math.abs(  vSprite [i].mapy - spr.mapy) / cellHeight;

            if (vSprite [i].ID == spr.ID)
                continue;

            if (w1 >= 2 || h1 >= 2)
                continue;
            notCollision = true;
            if (vSprite [i].collision( footX, footY))
            {                  
                notCollision = false;
            }

            else if (vSprite [i].collision( footX + spr.footWidth, footY))
            {
                notCollision = false;
            }

            else if (vSprite [i].collision( footX, footY + spr.footHeight))
            {
                notCollision = false;
            }
            else if (vSprite [i].collision( footX + spr.footWidth,
                    footY + spr.footHeight))
            {
                notCollision = false;
            }
            else if (vSprite [i].collision( footX + spr.footWidth / 2,
                    footY + spr.footHeight / 2))
            {
                notCollision = false;
            }

            if (!notCollision)
            {
                if (spr.type == 1 && vSprite [i].hp > 0)
                {
                    currentNpcID = vSprite [i].ID;

                    if (vSprite [i].resID == 16)
                    {


                        sendSmsHit(2);                          
                        oldCurrentNpcID = i;                            
                        currentNpcID = -1;
                        return false;


                    }
                    else
                    {
                        loadCommandList( sPack, vSprite [i].scriptFile);
                    }

                }
                else
                if (spr.type != 1 && i == 0 && spr.hp > 0)
                {
                    checkRoleHit = true;
                    currentNpcID = spr.ID;
                }
            }
        }

        return true;
    }
    
    
    /** 操作锁*/
    boolean kLOCK =false;
    /** 临时包裹*/
    static Pack cPack;
    /** 随机数*/
    static Random rnd                 = new Random();
    /** 地图阻挡数据 */
    byte[][] mapbData;
  
    /** 地图阻挡数据 */
    byte[][] mapfData;
    
    /** 人物 */
    static Sprite role;
    static int spriteSize             = 0;
    static int parSize                = 0;
    int npcMax                        = 0;
    static int time                   = 0;
    boolean addEnemy ;
    /** 脚本位移位置*/
    int loadRoleMapx;
  
    /** 场景种类文件名*/
    String sceneName ="";
    

    /**
     * 设置Sprite的方向
     * @param spr
     * @param dir
     */
    public void changeWay(Sprite spr, byte dir) {
        switch (dir) {
        case 1:
            spr.setDir(1);
            break;
        case 2:
            spr.setDir(2);
            break;
        case 3:
            spr.setDir(3);
            break;
        case 4:
            spr.setDir(4);
            break;
        }
    }

    /**
     * npc移动方法 传进要移动的Sprite
     * @param spr
     */
    public void npcMove(Sprite spr) {
        if (spr == null)
            return;
        if (spr.show) {
            switch (spr.currentDir) {
            case 1:
                spr.mapy -= spr.stepSize;
                break;
            case 2:
                spr.mapy += spr.stepSize;
                break;
            case 3:
                spr.mapx -= 2 * spr.stepSize;
                break;
            case 4:
                spr.mapx += 2 * spr.stepSize;
                break;
            }
        }
    }

    /**
     * 判断某地图格是否可行走
     * @param cellxId
     * @param cellyId
     * @return boolean
     */
    public boolean isCellPass(int cellxId, int cellyId) {
        if (cellxId >= 0 && cellxId < width && cellyId >= 0 && cellyId < height
                && mapbData[cellxId][cellyId] > 0&&mapfData[cellxId][cellyId]>=0)
            return true;
        return false;
    }

 
    /**
     * 判断人物是否在屏幕内(true/false)
     * @param spr
     * @return boolean
     */
    public boolean isSpriteAtScreen(Sprite spr) {

        if (spr.mapx + spr.width > -x && spr.mapy + spr.height > -y
                && spr.mapx < -x + gameWidth && spr.mapy < -y + gameHeight) {
            return true;
        }
        return false;
    }

    /**
     * 判断人物是否在屏幕中间
     * @param way
     * @return boolean
     */
    public boolean isRoleAtCenter(int way) {
        int roleCenterX = role.x + role.width / 2;
        int roleCenterY = role.y + role.height / 2;
        int appCenterX  = gameWidth / 2;
        int appCenterY  = gameHeight / 2;
        if (way == 3) {
            if (roleCenterX < appCenterX) {
                return false;
            } else
                return true;
        } else if (way == 4) {
            if (roleCenterX > appCenterX) {
                return false;
            } else
                return true;
        } else if (way == 1) {
            if (roleCenterY < appCenterY) {
                return false;
            } else
                return true;
        } else if (way == 2) {
            if (roleCenterY > appCenterY) {
                return false;
            } else
                return true;
        } 
        return true;
    }



    public Sprite getNpc(int id) {
        if(id <0)return null;
        for (int i = 0; i < spriteSize; i++) {
            if (vSprite[i].ID == id) {
                return vSprite[i];
            }
        }
        return null;
    }

    public Sprite getResNpc(String name) {
        if (name == null)
            return null;
        for (int i = 0; i < spriteSize; i++) {
            if (vSprite[i].name.compareTo(name) == 0) {
                return vSprite[i];
            }
        }
        return null;
    }

    /**
     * 背景移动
     * @param way
     * @param step
     */
    public boolean mapMove(int way, int step) {

        switch (way) {
        case 1:// 上 
            if (y - step > gameHeight - height * cellHeight - step) {
                y -= step;
                if (y < gameHeight - height * cellHeight){
                    y = gameHeight - height * cellHeight;
                }
                return true;
            }
            return false;
        case 2:// 下
            if (y < 0) {
                y += step;
                if (y > 0)
                    y = 0;
                return true;
            }
            return false;
        case 3:// 左

        	if (x > gameWidth - width * cellWidth) {
                x -= 2 * step;
                if (x < gameWidth - width * cellWidth)
                    x = gameWidth - width * cellWidth;
                return true;
            }
            return false;
        case 4:// 右
            if (x < 0) {
                x += 2 * step;
                if (x > 0)
                    x = 0;
                return true;
            }
            return false;
        }
        return true;

    }
  
    private void roleMoveWay(int way) {
        if (isRoleAtCenter(way)) {
            if (mapMove(way, role.stepSize)) {
                role.move(way);
            } else {
                role.screenMove(way, 0, 0, gameWidth, gameHeight);
            }
        } else {
            role.screenMove(way, 0, 0, gameWidth, gameHeight);
        }
    }

    public void script_moveTo(int cellx, int celly) {

        y = 0;
        x = 0;
        role.init();
        for (int i = 0; i < cellx * cellWidth; i += 2 * role.stepSize) {
            roleMoveWay(3);
        }
        for (int i = 0; i < celly * cellHeight; i += role.stepSize) {
            roleMoveWay(1);
        }
    }

 
    /**
     * 退出游戏时释放各项设置
     * @param dropRole
     */
    public void exit(boolean dropRole) {
    if (dropRole)
    	role = null;
    for (int i = 0; i < spriteSize; i++) {
            vSprite[i] = null;
        }
        for (int i = 0; i < parSize; i++) {
            vPar[i] =  null;
        }
        spriteSize = 0;
        parSize = 0;
        // A dropped skill 0 effect never ends by itself, so the skill is cleared with it.
        roleCurrentSkillID = -1;

        magicImg  = null;
        attackWordImg  = null;
        bgjImg  = null;
        npcDeadImg  = null;
        numberImg  = null;
        diaRectImg   = null;
        mapImageFile = null;
        listImg  = null;
        mapTile = null;
        hpImg  = null;
        bgImg  = null;
        roleHeadImg  = null;
        roleStateImg  = null;
        gameMenuImg   = null;
        daoImg  = null;
        freeSpriteImages();
        mapfData = null;
        mapbData = null;
        cPack  = null;
        System.gc();
    }

    public Sprite script_addNpc(int id, int dir ,int cellx, int celly, String scriptFile,
            String fightFinishScipt) {
    	npcMax++;
        Sprite spr = new Sprite(id,npcMax);
        spr.setDir(dir);
        spr.mapx = cellx * cellWidth - spr.width / 2;
        spr.mapy = celly * cellHeight - spr.height / 2;
        spr.scriptFile = scriptFile;
        spr.fightFinishScript = fightFinishScipt;
        vSprite[spriteSize] = spr;
        spriteSize++;
        return spr;
    }

    /**
     * 加入NPC
     * @param id
     * @param dir
     * @param mapx
     * @param mapy
     * @param active
     * @return Sprite
     */
    public Sprite script_addNpc(int id,int dir, int mapx, int mapy ,String active) {
    	npcMax++;
        Sprite spr = new Sprite(id,npcMax);
        spr.setDir(dir);
        spr.mapx = mapx;
        spr.mapy = mapy;
        if (active.compareTo("false") == 0)
            spr.isActive = false;
        spr.scriptFile = "";
        spr.fightFinishScript = "";
        vSprite[spriteSize] = spr;
        spriteSize++;
        return spr;
    }

    public void script_loadStart(String name) {
        kLOCK =true;
        isRoleScriptMove = false;
        addEnemy = false;
        time =0;
        loadTime = 0;
        if (loadImg == null)
            loadImg = loadImage("/load.png");
        if (numberImg ==null)
            numberImg = loadImage("/number.png");
        sceneName = name;
        loadFinish = false;
        // 加载状态
        state = 9;
    }

    public void script_loadFinish() {
        if (addEnemy) {
            for (int i = 0; i < width; i++)
                for (int j = 0; j < height; j++) {
                    // mapfData values above mapNum mark enemies. The NPC id is the value minus
                    // (mapNum + 1), so with mapNum 5 the value 8 adds id 2. Each faces a random
                    // diagonal, 5 to 8.
                    if (mapfData[i][j] >mapNum) {
                        script_addNpc(mapfData[i][j]-(mapNum+1),(Game.rnd.nextInt()>>>1)%4+5, i, j ,
                                null, null);
                    }
                }
        }


        loadFinish = true;
        loadImg = null;
        numberImg = null;
        cPack = null;
        System.gc();
        if (loadGame) {
            script_moveTo(loadRoleMapx,loadRoleMapy);
            loadGame = false;
        }

        kLOCK =false;
        state = 6;
        System.out.println("loadFinish");
    }

    /**
     * 方向 1，2，3，4 对应 2，1，4，3
     * @param w
     * @return int
     */
    public int getKeyDir(int w) {
        switch (w) {
        case 1:
            return 2;
        case 2:
            return 1;
        case 3:
            return 4;
        case 4:
            return 3;
        }
        return 2;
    }

    public final void drawListBack(Image[] img, int x, int y, int w, int h) {

        z.setClip(x + 2, y + 2, w - 4, h - 4);
        z.setColor(0x3d1202);
        z.fillRect(x, y, w, h);
        z.setClip(x - 1, y - 1, w + 2, h + 2);
        int cw = img[0].getWidth();
        int ch = img[0].getHeight();
        // 战斗状态或显示消息时用线条画边框
        if (state == 8 || isDrawMessage) {
            z.setColor(0xdbb655);
            z.drawLine(x, y, x + w - 1, y);
            z.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
            z.drawLine(x, y, x, y + h - 1);
            z.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
            z.setColor(0x6d4900);
            z.drawLine(x, y + 1, x + w - 1, y + 1);
            z.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
            z.drawLine(x + 1, y, x + 1, y + h - 1);
            z.drawLine(x + w - 2, y, x + w - 2, y + h - 1);
        } else {
            for (int i = 0; i > -1; i++) {
                if (i >= (w - 2 * cw) / cw + 1)
                    break;
                z.drawImage(img[1], x + cw + cw * i, y, 20);

                z.drawImage(img[6], x + cw + cw * i, y + h - ch, 20);

            }

            for (int i = 0; i > -1; i++) {
                if (i >= (h - 2 * ch) / ch + 1)
                    break;
                z.drawImage(img[3], x, y + ch + ch * i, 20);
                z.drawImage(img[4], x + w - cw, y + ch + ch * i, 20);

            }
        }


  
        z.drawImage(img[0], x, y, 20);

        z.drawImage(img[2], x + w - cw, y, 20);

        z.drawImage(img[5], x, y + h - ch, 20);

        z.drawImage(img[7], x + w - cw, y + h - ch, 20);

    }

    public void drawMenuList(Image[] img, int x, int y, int w, int h) {
 
            
            z.setColor(0x310003);
            z.fillRect(x, y, w, h);
   
            int rw = img[1].getWidth();
            int rh = img[1].getHeight() / 4;
            for (int i = 0; i < w / rw; i++) {
                z.setClip(x + i * rw, y, rw, rh);
                z.drawImage(img[1], x + i * rw, y, 20);
                z.setClip(x + i * rw, y + h - rh, rw, rh);
                z.drawImage(img[1], x + i * rw, y + h - rh - 3 * rh, 20);
            }
            rw = img[1].getWidth() / 2;
            rh = img[1].getHeight() / 2;
            for (int i = 0; i < h / rh; i++) {
                z.setClip(x, y + i * rh, rw, rh);
                z.drawImage(img[1], x , y + i * rh-rh/2,  20);

                z.setClip(x + w - rw, y + i * rh, rw, rh);
                z.drawImage(img[1], x + w - rw - rw, y + i * rh-rh/2, 20);
            }

       

            rw = img[0].getWidth() / 2;
            rh = img[0].getHeight() / 2;
            z.setClip(x, y, rw, rh);
            z.drawImage(img[0], x, y, 20);

            z.setClip(x + w - rw, y, rw, rh);
            z.drawImage(img[0], x+w-rw-rw, y, 20);

            z.setClip(x , y+h - rh, rw, rh); 
            z.drawImage(img[0], x, y+h-rh-rh, 20);

            z.setClip(x + w - rw, y + h - rh, rw, rh);
            z.drawImage(img[0], x + w - rw - rw, y + h - rh - rh, 20);
            z.setClip(x, y, img[2].getWidth() / 2, img[2].getHeight());
            z.drawImage(img[2], x, y, 20);
            z.setClip(x + gameWidth - img[2].getWidth() / 2, y, img[2]
                    .getWidth() / 2, img[2].getHeight());
            z.drawImage(img[2], x + gameWidth - img[2].getWidth(), y, 20);
            drawGameMenu(x,y,w,h);
        }


    static final String TXT_ROLENAME[] = {"帕索", "西塔", "医士罗杰"};
    static final String TXT_EQUIPMENT[] = {"颈链", "武器", "胸甲", "手指", "装备"};
    static final String TXT_BUY_SALE[] = {"物品店铺", "装备店铺"};
    static Image[] skillImg;                       //  0：精灵图片 1：0级图片
    static Image[]  processImg;                      // 0，1：上下 左右边框  2：中间升降条
    public int[] equipX = {68,21,67,114,45,74,103};   // x y :装备盒子的位置
    public int equipCenterX=72;                     // 装备盒子中心位置
    public static byte[] roleEquip;                //  当前角色装备，0：颈链 1：武器  2：胸甲 3：手指
    int[] skillX = {50,50,50,100,100,100,100,100};
    
    
    public void drawGameMenu(int x, int y, int w, int h){

		int boxWidthNum=0;

	    switch (state){

	        case 16:                                                // 显示角色信息

	        	int cx1=x+(gameWidth-roleHeadImg.getWidth())/2;
	        	int cy1=y+(gameHeight-roleHeadImg.getHeight())/2;
	        	int numWidth=numberImg.getWidth()/11;
	        	int imgH = roleStateImg.getHeight()/5;

	        	
	            z.setClip(0, 0, gameWidth, gameHeight);
	            z.drawImage(roleHeadImg, cx1, cy1, Graphics.TOP|Graphics.LEFT);       // role head
	            cx1 = x+(gameWidth-roleStateImg.getWidth())/2-10;
	        	cy1 = y+(gameHeight-roleStateImg.getHeight())/2+10;

	            z.drawImage(roleStateImg, cx1, cy1, Graphics.TOP|Graphics.LEFT);    // role state

	            z.setColor(0xffff00);
	            z.drawString(TXT_ROLENAME[role.resID/2], 35+cx1, cy1, Graphics.TOP | Graphics.LEFT);             // role name
	            z.drawString(""+role.level+" "+"级", roleStateImg.getWidth()+cx1, cy1, Graphics.TOP | Graphics.LEFT);                   // role level
	            drawNumber(""+role.hp+"/"+role.maxHp, numberImg, 35+cx1, cy1 + (imgH+3), numWidth);                      // role HP
	            drawNumber(""+role.mp+"/"+role.maxMp, numberImg, 35+cx1, cy1 + (imgH+3)*2, numWidth);     // role MP
	            drawNumber(""+role.sp+"/"+role.maxSp, numberImg, 35+cx1, cy1 + (imgH+3)*3, numWidth);      // role SP
	            drawNumber(""+role.attack, numberImg, 35+cx1, cy1 + (imgH+3)*4, numWidth);         // role attack
	            drawNumber(""+role.defend, numberImg, cx1 + roleStateImg.getWidth(), cy1 + (imgH+3)*4, numWidth);     // role defend

	        	break;

	        case 17:                                               // 装备更换

	        case 18:                                               // 武器更换

	        case 30:

	            z.setClip(0, 0, gameWidth, gameHeight);

	            int tmpW = 70+processImg[2].getWidth();
	            int tmpH = processImg[2].getHeight();
	            int tmpX = (gameWidth - tmpW)/2;
	            int tmpY=y+equipY[equipY.length-3]+boxImg.getHeight()+5;

	            //背面
	            z.setColor(0x0c0000);
	            z.fillRect(tmpX,tmpY,tmpW,tmpH);
	            //黑色背景
	            z.setColor(0x000000);
	            z.fillRect(tmpX,tmpY+1,tmpW,tmpH-2);

	            //边框
	            z.drawImage(processImg[0], tmpX-processImg[0].getWidth(), tmpY-2, Graphics.TOP | Graphics.LEFT);
	            z.drawImage(processImg[1], tmpX+tmpW, tmpY-2, Graphics.TOP | Graphics.LEFT);

	            //中间活动框
	            z.drawImage(processImg[2], tmpX+equipBoxFocusIndex*2, tmpY, Graphics.TOP | Graphics.LEFT);

	            z.drawImage(roleEquipImg,x+(gameWidth-roleEquipImg.getWidth())/2, y+20, Graphics.TOP|Graphics.LEFT);
	            boxWidthNum = equipImg.getWidth()/24;

	            int offx = 0;
	            int offy = 0;
	            int n=0;
	            for(int i=0;i<equipX.length;i++){
	                offx = x+equipX[i];
	                offy = y+equipY[i];
	                n=0;
	                if (i>=4){
	                    n=1;
	                }
	                z.setClip(offx, offy, boxImg.getWidth(), boxImg.getHeight());
	                z.drawImage(boxImg,offx, offy,Graphics.TOP | Graphics.LEFT);

	                int id=0;
	                if (i<4&&roleEquip[i]>=1 || (i>=4&&roleEquipMenu[i-4]>=1)){
	                    if (i<4&&roleEquip[i]>=1){
	                        id=roleEquip[i];
	                    }else{
	                        id=roleEquipMenu[i-4];
	                    }
	                    offx=offx+(boxImg.getWidth()-24)/2;
	                    offy=offy+(boxImg.getHeight()-24)/2;
	                    z.setClip(offx,offy,24,24);
	                    z.drawImage(equipImg, offx-24*((id-1)%boxWidthNum), offy-24*((id-1)/boxWidthNum), Graphics.TOP | Graphics.LEFT);
	                }
	            }

	            for(int i=0;i<equipX.length;i++){
	                offx = x+equipX[i];
	                offy = y+equipY[i];
	                n=0;
	                if (i>=4){
	                    n=1;
	                }

	                if (state==17){
	                    z.setClip(offx+boxImg.getWidth()/2+time/2%2,offy+boxImg.getHeight()/2+time/2%2,boxImg.getWidth(),boxImg.getHeight());
	                    if (equipFocusIndex<4 && i==equipFocusIndex){             //主菜单焦点
	                    	z.drawImage(boxIndex, offx+boxImg.getWidth()/2+time/2%2,offy+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                    }else if (equipFocusIndex>=4 && i==4+(equipBoxFocusIndex-equipBoxLineIndex)){      //装备栏焦点
	                    	z.drawImage(boxIndex, offx+boxImg.getWidth()/2+time/2%2, offy+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                    }
	                }
	            }

	            z.setClip(x+equipCenterX, y+equipCenterY, 50, 30);
	            drawRimString(TXT_EQUIPMENT[equipFocusIndex>TXT_EQUIPMENT.length-1?TXT_EQUIPMENT.length-1:equipFocusIndex], x+equipCenterX, y+equipCenterY, 0xff0000, 0xffffff);
	        	
	            break;

	        case 20:

	        case 21:

	        	boxWidthNum = armImg.getWidth()/24;
	            z.setClip(0, 0, gameWidth, gameHeight);//重置绘制区域

	            int col = 3;

	            //物品框列的偏移
	            int offX = (gameWidth-boxImg.getWidth()*col)/2;
	            int rx=0;
	            int ry=0;

	            //上下框框高度
	            int tpH=55+processImg[2].getHeight();
	            int tpW = processImg[2].getWidth();
	            int tpX = x+offX+boxImg.getWidth()*3+5;
	            int tpY = y+60+(boxImg.getHeight()*3 - tpH)/2;
	            //背面
	            z.setColor(0x0c0000);
	            z.fillRect(tpX,tpY,tpW,tpH);
	            //黑色背景
	            z.setColor(0x000000);
	            z.fillRect(tpX+1,tpY,tpW-2,tpH);

	            //上下边框
	            z.drawImage(processImg[0], tpX-2, tpY-processImg[0].getHeight(), Graphics.TOP|Graphics.LEFT);
	            z.drawImage(processImg[1], tpX-2, tpY + tpH , Graphics.TOP|Graphics.LEFT);

	            //中间活动框
	            z.drawImage(processImg[2], tpX, tpY + (armFocusIndex/3)*5, Graphics.TOP|Graphics.LEFT);


	            for(int i=0;i<9;i++){

	                rx = x+offX+boxImg.getWidth()*(i%col);
	                ry = y+60+boxImg.getHeight()*(i/col);

	                z.setClip(rx, ry, boxImg.getWidth(),boxImg.getHeight());
	                z.drawImage(boxImg, rx, ry, Graphics.TOP | Graphics.LEFT);
	                if (roleArmMenu[i]>=1){
	                    rx=rx+(boxImg.getWidth()-24)/2;
	                    ry=ry+(boxImg.getHeight()-24)/2;
	                    z.setClip(rx,ry,24,24);
	                    z.drawImage(armImg, rx-24*((roleArmMenu[i]-1)%boxWidthNum), ry-24*((roleArmMenu[i]-1)/boxWidthNum), Graphics.TOP | Graphics.LEFT);
	                }

	            }
	            for(int i=0;i<9;i++){

	                rx = x+offX+boxImg.getWidth()*(i%col);
	                ry = y+60+boxImg.getHeight()*(i/col);

	                if ((state==20&& armFocusIndex-armLineIndex*3==i)){
	                    z.setClip(rx+boxImg.getWidth()/2+time/2%2,ry+boxImg.getHeight()/2+time/2%2,boxImg.getWidth(),boxImg.getHeight());
	                    z.drawImage(boxIndex, rx+boxImg.getWidth()/2+time/2%2,ry+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                }

	            }

	        	break;

	        case 23:                                                // 技能学习

	                int imgWidth=16;
	                int imgHeight=16;

	            z.setClip(0, 0, gameWidth, gameHeight);
	            z.setColor(0xffff00);
	            z.drawString("剩余技能点："+havePoint, x+(gameWidth-font.stringWidth("剩余技能点："+havePoint))/2, y+skillY[0]+25 ,Graphics.TOP | Graphics.LEFT);

	            z.setColor(0xffffff);
	            z.drawLine(x+skillX[0]+imgWidth/2,y+skillY[0],x+skillX[2]+imgWidth/2,y+skillY[2]);
	            z.drawLine(x+skillX[3]+imgWidth/2,y+skillY[3],x+skillX[7]+imgWidth/2, y+skillY[7]);
	            z.drawLine(x+skillX[2],y+skillY[2]+imgHeight/2,x+skillX[5], y+skillY[5]+imgHeight/2);
	            for(int i =0;i<skillX.length;i++){
	                z.setColor(0xC39E6A);
	                z.drawRect(x+skillX[i]-2, y+skillY[i]-2, imgWidth+2, imgHeight+2);
	                z.setColor(0x52482F);
	                z.fillRect(x+skillX[i]-1, y+skillY[i]-1, imgWidth+1, imgHeight+1);
	            }
                for (int i=0;i<skillX.length;i++){
                    z.setClip(x+skillX[i], y+skillY[i],imgWidth,imgHeight);
                    z.drawImage(skillImg[0], x+skillX[i], y+skillY[i]-(skillX.length-1-i)*imgHeight, Graphics.LEFT|Graphics.TOP);

                    if (i>=skillStudyPoint){
                        z.drawImage(skillImg[1], x+skillX[i], y+skillY[i], Graphics.LEFT|Graphics.TOP);
                    }
                }

	            //光亮框(变色)
                drawChangeColor(x+skillX[skillPoint]-2, y+skillY[skillPoint]-2, imgWidth+2, imgHeight+2);


	            z.setClip(0,0,gameWidth,gameHeight);


	            skillWidth = font.stringWidth(TXT_SKILL[skillPoint][0]+skillLevel[skillPoint]+"级")+10;
	            int tmpx = x+skillX[skillPoint]+(imgWidth-skillWidth)/2;
	            int tmpy = y+skillY[skillPoint]-fontHeight-8;

	            z.setColor(0xffff00);
	            z.fillRoundRect(tmpx,tmpy,skillWidth,fontHeight+4,2,4);

	            z.setColor(0x000000);
	            z.drawString(TXT_SKILL[skillPoint][0]+skillLevel[skillPoint]+"级", tmpx+5, tmpy+2, Graphics.TOP|Graphics.LEFT);

	        	break;

	        case 24:

	            z.setClip(0, 0, gameWidth, gameHeight);
	            z.setColor(0xd8d8d8);
	            for(int i=0;i<lst_string.length;i++){
	                z.drawString(lst_string[i], x+(gameWidth-100)/2, y+(gameHeight-(fontHeight+5)*lst_string.length)/2+i*(fontHeight+5), Graphics.TOP|Graphics.LEFT);
	            }
		    	break;

	        case 25:// 25：买物品 26：买装备

	        case 26:

	        case 27:

	        case 28:

	        case 29:

	        case 31:

	            boxWidthNum = armImg.getWidth()/24;
	            int px=0;
	            int py=0;
	            int id = 0;

	            z.setClip(x, y, gameWidth, 60);

	            if (stateType==25){
	            	id=0;
	            }else if (stateType==26){
	            	id=1;
	            }
	            drawRimString(TXT_BUY_SALE[id],x+(gameWidth - font.stringWidth(TXT_BUY_SALE[id]))/2, y+10, 0xff0000, 0xffff00);

	            z.drawImage(moneyImg,x+15,y+40,Graphics.TOP|Graphics.LEFT);
	            drawNumber(role.money+"", numberImg, x+15+moneyImg.getWidth()+5, y+42, 7);

	            int boxWidth=boxImg.getWidth();
	            int boxHeight=boxImg.getHeight();
	            for(int i=0;i<6;i++){
	                px=x+10+i%2*boxWidth;
	                py=y+60+i/2*boxHeight;
	                z.setClip(px, py, boxWidth, boxHeight);
	                z.drawImage(boxImg, px, py, Graphics.TOP|Graphics.LEFT);
	                if (stateType==25){
	                    id=roleArmMenu[i];
	                }else if (stateType==26){
	                    id=roleEquipMenu[i];
	                }
	                if (id>=1){
	                    px=px+(boxWidth-24)/2;
	                    py=py+(boxHeight-24)/2;
	                    z.setClip(px,py,24,24);
	                    z.drawImage(armImg, px-24*((id-1)%boxWidthNum), py-24*((id-1)/boxWidthNum), Graphics.TOP|Graphics.LEFT);
	                }

	            }
	            for(int i=0;i<6;i++){
	                px=x+10+i%2*boxWidth;
	                py=y+60+i/2*boxHeight;
	                if ((state==25 || state==26) && buyState==BUYMENU_BOX && buyFocusIndex-buyLineIndex*2==i){
	                    z.setClip(px+boxImg.getWidth()/2+time/2%2,py+boxImg.getHeight()/2+time/2%2,boxImg.getWidth(),boxImg.getHeight());
	                    z.drawImage(boxIndex, px+boxImg.getWidth()/2+time/2%2,py+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                }
	            }

	            //卖出栏
	            for(int i=0;i<6;i++){
	                px=x+100+i%2*boxWidth;
	                py=y+60+i/2*boxHeight;
	                z.setClip(px, py, boxWidth, boxHeight);
	                z.drawImage(boxImg, px, py, Graphics.TOP|Graphics.LEFT);
	                if (roleSaleMenu[i]>=1){
	                    px=px+(boxWidth-24)/2;
	                    py=py+(boxHeight-24)/2;
	                    z.setClip(px,py,24,24);
	                    z.drawImage(armImg, px-24*((roleSaleMenu[i]-1)%boxWidthNum), py-24*((roleSaleMenu[i]-1)/boxWidthNum), Graphics.TOP|Graphics.LEFT);
	                }
	            }
	            for(int i=0;i<6;i++){
	                px=x+100+i%2*boxWidth;
	                py=y+60+i/2*boxHeight;
	                if ((state==25 || state==26) && buyState==BUYMENU_SALE && saleFocusIndex-saleLineIndex*2==i){
	                    z.setClip(px+boxImg.getWidth()/2+time/2%2,py+boxImg.getHeight()/2+time/2%2,boxImg.getWidth(),boxImg.getHeight());
	                    z.drawImage(boxIndex, px+boxImg.getWidth()/2+time/2%2,py+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                }
	            }

		break;
		}
	    }
   


    //----------------------------------------------------------
    public void drawChangeColor(int x, int y, int width, int height){
        //变色用
        z.setClip(x, y, width+8, height+8);
        if (state!=23){
            for(int i=0;i<width;i++){
                z.setColor(0xFF,0xFF*((width-i+skillColorPoint)%width)/width,0x0);
                z.fillRect(x+i, y, 1, 2);
                z.fillRect(x+width-1-i, y+height, 1, 2);
            }
            for(int i=0;i<height;i++){
                z.setColor(0xFF,0xFF*((height-i+skillColorPoint)%height)/height,0x0);
                z.fillRect(x+width-1, y+i, 2, 1);
                z.fillRect(x, y+height-1-i, 2, 1);
            }
        }else{
        	for(int i=0;i<width;i++){
                z.setColor(0x0,0xFF*((width-i+skillColorPoint)%width)/width,0x0);
                z.fillRect(x+i, y, 1, 2);
                z.fillRect(x+width-1-i, y+height, 1, 2);
            }
            for(int i=0;i<height;i++){
                z.setColor(0x0,0xFF*((height-i+skillColorPoint)%height)/height,0x0);
                z.fillRect(x+width-1, y+i, 2, 1);
                z.fillRect(x, y+height-1-i, 2, 1);
            }
        }
        skillColorPoint++;

    }


    //----------------------------------------------------------
    // big-endian 4 bytes to int
    public static int byteToInt(byte[] b) {
        return b[0] << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
    }

    static final String[] TXT_BUY = {"买进", "取消"};
    static final String[] TXT_SALE = {"卖出", "取消"};
    final static byte GET_EQUIP[] = {0, 1, 3, 4, 8, 9, 10, 13};
    final static byte GET_BOX[] = {0, 1, 3, 4, 5};

    final static int[][] INT_SKILL = {{0, 30, 6, 2}, {30, 20, 4, 6}, {35, 25, 6, 8}, {40, 30, 5, 10},
            {50, 35, 4, 13}, {60, 40, 5, 15}, {70, 45, 5, 20}, {80, 30, 6, 30}};
    static byte stateType = 0;

    //------------------任务剧情-------------------
    static Image npcDiaImg;

    public static final String[] TXT_HEADIMAGE = {
            "/rFace", "/girlFace", "/doctorFace", "/soliderFace", "/dragonKingFace", "/peoKingFace", "/baMuFace"
    };


    public void drawList(String[] str, int x, int y, int w, int h) {
        drawListBack(listImg, x, y, w, h);
        int oldG = z.getColor();
        z.setColor(0xd8d8d8);
        if (state == 3) {
            z.setClip(x, y + 5, w, h - 10);
            if (10 + fontHeight * str.length > gameHeight - list_scrolly) {
                list_scrolly -= 2;
                if (10 + fontHeight * str.length <= gameHeight - list_scrolly)
                    list_scrolly += 2;
            }
            for (int i = 0; i < str.length; i++) {
                z.drawString(str[i], x + 4, y + list_scrolly + 5 + i * fontHeight, 20);
            }
        } else {
            z.setClip(x + 2, y + 26, w - 4, LISTHEIGHT - 26);
            if (time % 2 == 0) {
                list_scrolly += list_scrollvy;
                if (lst_string.length * fontHeight <= LISTHEIGHT - 26)     //不需要滚动
                {
                    if (list_scrolly < -(LISTHEIGHT - 26)) list_scrolly -= list_scrollvy;
                } else if (list_scrolly < -lst_string.length * fontHeight) list_scrolly -= list_scrollvy;
            }
            for (int i = 0; i < str.length; i++) {
                z.drawString(str[i], x + 5, y + LISTHEIGHT + list_scrolly + i * fontHeight, 20);
            }
        }
        /*------------物品类显示需要特殊绘制---------------*/
        int widthNum = 0;
        z.setClip(x + 8, y + 4, 24, 24);
        int id = 0;
        switch (state) {
            case 18: {
                widthNum = equipImg.getWidth() / 24;
                if (equipFocusIndex < 4) {
                    id = roleEquip[equipFocusIndex] - 1;
                } else {
                    id = roleEquipMenu[equipBoxFocusIndex - equipBoxLineIndex] - 1;
                }
                z.drawImage(equipImg, x + 8 - id % widthNum * 24, y + 4 - id / widthNum * 24, 20);
                z.setClip(x, y, w, h);
                z.setColor(0xffff00);
                z.drawString(TXT_EQUIPSTRING[id][1], x + 8 + 24 + 10, y + 4, 20);
                int p = 0;
                int type = 1;
                if (equipFocusIndex >= 4) type = 0;
                int tmpX1 = 0;
                int tmpY1 = 0;
                int tmpX2 = 0;
                int tmpY2 = 0;
                for (int i = 0; i < 2; i++) {
                    p = 0;
                    if (infoIndex == i)
                        p = time / 2 % 2;
                    tmpX1 = x + 8 + i * (w - infoImg[0].getWidth() - 16) + p;
                    tmpY1 = y + h - infoImg[0].getHeight() - 8;
                    z.setClip(tmpX1, tmpY1, infoImg[0].getWidth(), infoImg[0].getHeight());
                    z.drawImage(infoImg[0], tmpX1, tmpY1, 20);
                    tmpX2 = tmpX1 + (infoImg[0].getWidth() - infoImg[1].getWidth()) / 2;
                    tmpY2 = tmpY1;
                    if (i == 1) type = 2;
                    z.setClip(tmpX2, tmpY2, infoImg[1].getWidth(), infoImg[1].getHeight() / 4);
                    z.drawImage(infoImg[1], tmpX2, tmpY2 - type * infoImg[1].getHeight() / 4, 20);
                }
                break;
            }
            case 19: {
                z.setClip(x + 6, y + 6, 24, 24);
                z.setColor(0x52482f);
                z.fillRect(x + 7, y + 7, 18, 18);

                z.setClip(x + 8, y + 8, 16, 16);
                z.drawImage(skillImg[0], x + 8, y + 8 - (7 - skillPoint) * 16, 20);
                z.setClip(x, y, 120, LISTHEIGHT);
                z.setColor(0xffff00);
                z.drawString(TXT_SKILL[skillPoint][0], x + 8 + 24 + 10, y + 8, 20);
                int tmpX0 = 0;
                int tmpY0 = 0;
                int tmpX3 = 0;
                int tmpY3 = 0;
                int lineType = 3;
                int blink = 0;
                for (int i = 0; i < 2; i++) {
                    // the first button is only shown when skillMenuType is not 0
                    if (i == 0 && skillMenuType == 0)
                        continue;
                    blink = 0;
                    if (infoIndex == i)
                        blink = time / 2 % 2;
                    tmpX0 = x + 8 + i * (w - infoImg[0].getWidth() - 16) + blink;
                    tmpY0 = y + h - infoImg[0].getHeight() - 8;
                    z.setClip(tmpX0, tmpY0, infoImg[0].getWidth(), infoImg[0].getHeight());
                    z.drawImage(infoImg[0], tmpX0, tmpY0, 20);
                    tmpX3 = tmpX0 + (infoImg[0].getWidth() - infoImg[1].getWidth()) / 2;
                    tmpY3 = tmpY0;
                    if (i == 1) lineType = 2;
                    z.setClip(tmpX3, tmpY3, infoImg[1].getWidth(), infoImg[1].getHeight() / 4);
                    z.drawImage(infoImg[1], tmpX3, tmpY3 - lineType * infoImg[1].getHeight() / 4, 20);
                }
                break;
            }
            case 21: {
                widthNum = armImg.getWidth() / 24;
                id = roleArmMenu[armFocusIndex - armLineIndex * 3] - 1;
                z.drawImage(armImg, x + 8 - id % widthNum * 24, y + 4 - id / widthNum * 24, 20);
                z.setClip(x, y, w, h);
                z.setColor(0xffff00);
                z.drawString(TXT_BOXSTRING[id][0], x + 8 + 24 + 10, y + 4, 20);
                int m = 0;
                int tpX1 = 0;
                int tpY1 = 0;
                int tpX2 = 0;
                int tpY2 = 0;
                for (int i = 0; i < 2; i++) {
                    m = 0;
                    if (infoIndex == i)
                        m = time / 2 % 2;
                    int tmpX1 = x + 8 + i * (w - infoImg[0].getWidth() - 16) + m;
                    int tmpY1 = y + h - infoImg[0].getHeight() - 8;
                    z.setClip(tmpX1, tmpY1, infoImg[0].getWidth(), infoImg[0].getHeight());
                    z.drawImage(infoImg[0], tmpX1, tmpY1, 20);
                    int tmpX2 = tmpX1 + (infoImg[0].getWidth() - infoImg[1].getWidth()) / 2;
                    int tmpY2 = tmpY1;
                    int Type = 0;
                    if (i == 1) Type = 2;
                    z.setClip(tmpX2, tmpY2, infoImg[1].getWidth(), infoImg[1].getHeight() / 4);
                    z.drawImage(infoImg[1], tmpX2, tmpY2 - Type * infoImg[1].getHeight() / 4, 20);
                }
                break;
            }
            case 27:
            case 28: {
                widthNum = armImg.getWidth() / 24;
                if (state == 27) {
                    if (stateType == 25)
                        id = roleArmMenu[buyFocusIndex - buyLineIndex * 2] - 1;
                    else if (stateType == 26)
                        id = roleEquipMenu[buyFocusIndex - buyLineIndex * 2] - 1;
                } else if (state == 28)
                    id = roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1;
                z.setClip(x + 2, y + 2, 24, 24);
                z.drawImage(armImg, x + 2 - id % widthNum * 24, y + 2 - id / widthNum * 24, 20);
                z.setClip(x, y, w, h);
                z.setColor(0x00ff00);
                String name = "";
                if (stateType == 25)
                    name = TXT_BOXSTRING[id][0];
                else if (stateType == 26)
                    name = TXT_EQUIPSTRING[id][1];
                z.drawString(name, x + 2 + 24 + 10, y + 2, 20);

                String[] ss = TXT_SALE;
                if (state == 28)
                    ss = TXT_BUY;
                for (int i = 0; i < ss.length; i++) {
                    z.setColor(0xffff00);
                    int p1 = 0;
                    if (infoIndex == i) {
                        z.setColor(0xff0000);
                        p1 = time / 2 % 2;
                    }
                    z.drawString(
                            ss[i], x + 5 + i * (w - font.stringWidth(ss[i]) - 5) + p1,
                            y + h - fontHeight - 4, 20);
                }
                break;
            }
            default:
                break;
        }
        z.setColor(oldG);
    }

    public void npcFightCheck(Sprite spr) {
        if (spr.resID > 10 || spr.isDead) return;
        if (spr.actState == Sprite.STATE_FIGHT) {
            int sprFy = spr.mapy + spr.height / 2;
            int sprFx = spr.mapx + spr.width / 2;
            for (int i = 0; i < spriteSize; i++) {
                if ((spr.ID == 0 && (vSprite[i].resID >= 5 && vSprite[i].resID <= 10)) || spr.resID >= 5) {
                    int tmpFy = vSprite[i].mapy + vSprite[i].height / 2;
                    int tmpFx = vSprite[i].mapx + vSprite[i].width / 2;
                    if ((!vSprite[i].isDead) && vSprite[i] != spr) {
                        if (Math.abs(sprFy - tmpFy) <= 30 && Math.abs(sprFx - tmpFx) <= 30) {
                            if (isSpriteAtScreen(vSprite[i])) {
                                boolean flag = false;
                                // test the hit points on the side the attacker is facing
                                int dir = spr.currentDir;
                                switch (dir) {
                                    case 5:
                                    case 7:
                                        if (vSprite[i].collisionAll(spr.mapx, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 4, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 4, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx, spr.mapy + spr.height * 2 / 3)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 4, spr.mapy + spr.height * 2 / 3)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy + spr.height * 2 / 3))
                                        {
                                            int ack = spr.attack - vSprite[i].defend;
                                            if (ack <= 0)
                                                ack = (rnd.nextInt() >>> 1) % 5 + 3;
                                            vSprite[i].hp -= ack;
                                            flag = true;
                                        }
                                        break;
                                    case 6:
                                    case 8:
                                        if (vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width * 3 / 4, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width, spr.mapy)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width * 3 / 4, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width / 2, spr.mapy + spr.height * 2 / 3)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width * 3 / 4, spr.mapy + spr.height * 2 / 3)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width, spr.mapy + spr.height * 2 / 3))
                                        {
                                            int ack = spr.attack - vSprite[i].defend;
                                            if (ack <= 0)
                                                ack = (rnd.nextInt() >>> 1) % 5 + 3;
                                            vSprite[i].hp -= ack;
                                            flag = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (flag) {
                                    // hp that falls to 0 or below counts as a kill.
                                    if (vSprite[i].hp <= 0) {
                                        vSprite[i].hp = 0;
                                        if (vSprite[i].ID != 0)
                                            vSprite[i].isDead = true;
                                        if (spr == role && (spr.resID == 0 || spr.resID == 2))
                                            roleLevelUp(vSprite[i]);
                                        if (vSprite[i] == role)            //玩家死亡
                                            createHitList(0);
                                        else if (vSprite[i].resID == 9) {}
                                        npcDead(vSprite[i]);
                                        if (vSprite[i].resID == 10)
                                            gameOver();
                                    } else {
                                        vSprite[i].attackHp = spr.attack;
                                        if (vSprite[i].drawHpTime >= Sprite.WORD_TIME)
                                            vSprite[i].drawHpTime = 0;
                                    }

                                    if (spr == role && (role.resID == 0 || role.resID == 2)) {
                                        role.babySp += vSprite[i].attack / 5;
                                        if (role.babySp >= role.babyMaxSp) {
                                            role.babySp = role.babyMaxSp;
                                            int id = 1;
                                            if (role.resID == 2)
                                                id = 3;
                                            isRoleTurn = true;
                                            roleoldTurnID = role.resID;
                                            roleWillTurnID = id;
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    if (spr != role) return;
                }
            }
        }
    }

    public void roleLevelUp(Sprite spr) {
        role.exp += spr.defend;
        int n = Math.abs(rnd.nextInt()) % 5;
        int id = 0;
        if (n >= 3) addSp(spr.attack);
        if (n == 0) {
            role.money += spr.attack / 10;
            role.levelString = "得到金币 " + spr.attack / 10;
        } else if (n == 1) {
            id = Math.abs(rnd.nextInt()) % GET_BOX.length;
            if (getBox((byte) (GET_BOX[id] + 1)))
                role.levelString = "得到" + TXT_BOXSTRING[GET_BOX[id]][0];
            else
                role.levelString = "箱子已满！";
        } else if (n == 2) {
            id = Math.abs(rnd.nextInt()) % GET_EQUIP.length;
            getEquip((byte) (GET_EQUIP[id] + 1));
            role.levelString = "得到" + TXT_EQUIPSTRING[GET_EQUIP[id]][1];
        }
        boolean leveled = false;
        if (levelUp(role.level)) {
            leveled = true;
            role.levelString = "升级到" + role.level + "级";
        }
        if ((n <= 2 || leveled) && role.drawLevelTime >= Sprite.WORD_TIME)
            role.drawLevelTime = 0;
    }

    public void addPar(ParticleGroup par) {
        boolean flag = false;
        for (int i = 0; i < parSize; i++) {
            if (vPar[i] == null) {
                vPar[i] = par;
                flag = true;
                break;
            }
        }
        if (!flag) {
            vPar[parSize] = par;
            parSize++;
        }
    }

    public void roleFightMagic(int id) {
        if (id < 0 || id >= 8) return;
        if (skillLevel[id] <= 0) {
            skillUseHit = true;
            skillHitTime = 0;
            hitType = HIT_NOUSE;//0未学会，1mp不足
            return;
        }
        if (role.mp < INT_SKILL[id][1]) {
            skillUseHit = true;
            skillHitTime = 0;
            hitType = HIT_NOMAGIC;//0未学会，1mp不足
            return;
        }
        int attack = 0;
        byte type = ParticleGroup.PAR_FIRE;
        // Only skill 0 records itself as the current skill and uses particle type PAR_MAGIC.
        if (id == 0) {
            roleCurrentSkillID = id;
        }
        addMp(-INT_SKILL[id][1]);
        attack = INT_SKILL[id][0] + 3 * skillLevel[id];
        switch (id) {
            case 0:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg0.png");
                type = ParticleGroup.PAR_MAGIC;
                break;
            case 1:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg1.png");
                break;
            case 2:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg2.png");
                break;
            case 3:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg3.png");
                break;
            case 4:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg4.png");
                break;
            case 5:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg5.png");
                break;
            case 6:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg6.png");
                break;
            case 7:
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg6.png");
                break;
            default:
                break;
        }
        addPar(new ParticleGroup(magicImg[0], role.mapx, role.mapy, attack, id, 0, type));
    }

    public void npcDead(Sprite spr) {
        addPar(new ParticleGroup(npcDeadImg, spr.mapx, spr.mapy, 0, -1, spr.ID, ParticleGroup.PAR_DEAD));
    }

    public void gameOver() {
        loadCommandList(sPack, "/end.s");
    }

    public void dragonMagic() {
        magicImg = new Image[1];
        magicImg[0] = loadImage("/dragon0.png");
        addPar(new ParticleGroup(magicImg[0], role.mapx, role.mapy, role.attack, -3, role.ID, ParticleGroup.PAR_FIRE));
    }

    public void script_say(String name, String str, int pos) {
        int p = -1;
        for (int i = 0; i < TXT_HEADNAME.length; i++) {
            if (name.compareTo(TXT_HEADNAME[i]) == 0)
            {
                p = i;
                break;
            }
        }
        kLOCK = false;
        if (p == -1) return;
        npcResId = pos;
        npcLinePoint = 0;
        npcSayLine = 0;
        npcSayPoint = 0;
        npcSayNext = false;
        npcDiaImg = loadImage(TXT_HEADIMAGE[p] + ".png");
        pImg = loadImage("/p.png");

        npcSay = getStrings(str, gameWidth - 20);
        state = 8;
        setScript(SCRIPT_BUSY);
    }

    public void script_showMessage(String str, boolean isBack) {
        str_system = getStrings(str, gameWidth - 20);
        isBackGround = isBack;
        state = 12;
        setScript(SCRIPT_BUSY);
    }
    public static final byte[][] BUY_EQUIP_ARRAY =
    {
        { 0, 1, 2, 5, 6, 7, 10, 13, 14 },
        { 2, 3, 4, 7, 8, 9, 11, 12, 14, 15 }
    };
    static int old_type = 0;

    static int[][] dragonY =
    {
        { 97, 107, 113, 104, 117, 108, 97, 113 },
        { 208, 176, 143, 92, 103, 108, 85, 55, 62, 29, 31 },
        { 140, 144, 142, 130, 94, 77, 54, 21, 7, 4 } };
    int dragonPoint, dragonRnd = 0, dragonMapX, dragonMapY, dragonBlackIndex;
    int doctorMoveY, doctorMoveVy = 5;
    int circleR, circleVr = 20;

     int havePoint;

    public void buildBuyBoxMenu(int type)
    {
        buyState = BUYMENU_BOX;
        buyLineIndex = buyFocusIndex = saleFocusIndex = saleLineIndex = 0;
        if (type == 0)
        {
            roleArmMenu = new byte[INT_ROLEBUYMENU_MAXNUM];
            reFreshRoleArmBox(0);
            reFreshBoxSale(0);
            armImg = loadImage("/arm.png");
            state = 25;
            stateType = 25;
        }
        else
        {
            roleEquipMenu = new byte[INT_ROLEBUYMENU_MAXNUM];
            reFreshRoleEquipBox(0);
            reFreshEquipSale(0);
            armImg = loadImage("/equipImg.png");
            state = 26;
            stateType = 26;
        }
        moneyImg = loadImage("/money.png");
        numberImg = loadImage("/number.png");
        gameMenuBackImg = loadGameMenuImg();
        boxImg = loadImage("/box.png");
        boxIndex = loadImage("/boxIndex.png");

        buyMenu = new List(gameMenuBackImg, null, 0, -gameHeight, 0, 0, 0, 8,
                20, List.LIST_GAMESONMENU);
        buyMenu.keyPressed(-6);
    }

    public void reFreshRoleEquipBox(int start)
    {
        for (int i = 0; i < roleEquipMenu.length; i++)
        {
            roleEquipMenu[i] = roleEquipBox[start + i];
        }
    }

    public void reFreshRoleArmBox(int start)
    {
        for (int i = 0; i < roleArmMenu.length; i++)
        {
            roleArmMenu[i] = roleArmBox[start + i];
        }
    }

    public void reFreshBoxSale(int saleStart)
    {
        for (int i = 0; i < roleSaleMenu.length; i++)
        {
            if (i + saleStart < BUY_BOX_ARRAY.length)
            {
                roleSaleMenu[i] = (byte) (BUY_BOX_ARRAY[i + saleStart] + 1);
            }
            else
            {
                roleSaleMenu[i] = 0;
            }
        }
    }

    public void reFreshEquipSale(int saleStart)
    {
        int id = 0;
        if (role.level > 5)
        {
            id = 1;
        }
        for (int i = 0; i < roleSaleMenu.length; i++)
        {
            if (i + saleStart < BUY_EQUIP_ARRAY[id].length)
            {
                roleSaleMenu[i] = (byte) (BUY_EQUIP_ARRAY[id][i + saleStart] + 1);
            }
            else
            {
                roleSaleMenu[i] = 0;
            }
        }
    }

    public void buyMenuProcess()
    {
        listImg = null;
        infoImg = null;
        System.gc();
        switch (state)
        {
            case 18:
                if (infoIndex == 0)
                {
                    boolean flag = false;
                    if (equipFocusIndex < 4)
                    {
                        flag = unloadEquip(equipFocusIndex);
                    }
                    else
                    {
                        flag = loadEquip(equipBoxFocusIndex - equipBoxLineIndex);
                    }
                    if (!flag)
                    {
                        createHitList(2);
                        return;
                    }
                    else
                    {
                        state = 17;
                        return;
                    }
                }
                state = 17;
                break;

            case 19:
                if (skillMenuType == 0)
                {
                    state = 23;
                    return;
                }

                if (infoIndex == 0)
                {
                    // 选择是否学习此技能
                    if (skillLevel[skillPoint] == 0)
                    {
                        if (havePoint >= INT_SKILL[skillPoint][3])
                        {
                            skillLevel[skillPoint]++;
                            if (skillLevel[skillPoint] > INT_SKILL[skillPoint][2])
                            {
                                skillLevel[skillPoint] = INT_SKILL[skillPoint][2];
                            }
                            havePoint -= INT_SKILL[skillPoint][3];
                            skillStudyPoint++;
                            if (skillStudyPoint > 8)
                            {
                                skillStudyPoint = 8;
                            }
                            if (havePoint < 0)
                            {
                                havePoint = 0;
                            }
                            state = 23;
                            return;
                        }
                        else
                        {
                        	createHitList(-2);
                            return;
                        }
                    }
                    else
                    {
                        // 选择是否给技能加点
                        if (havePoint > 0)
                        { // 加点
                            skillLevel[skillPoint]++;
                            if (skillLevel[skillPoint] > INT_SKILL[skillPoint][2])
                            {
                                skillLevel[skillPoint] = INT_SKILL[skillPoint][2];
                            }
                            havePoint -= 1;
                            if (havePoint < 0)
                            {
                                havePoint = 0;
                            }
                            state = 23;
                            return;
                        }
                        else
                        {
                        	createHitList(-2);
                            return;
                        }
                    }
                }
                state = 23;
                break;

            case 21:
                if (infoIndex == 0)
                {
                    addBox(roleArmMenu[armFocusIndex - armLineIndex * 3] - 1);
                    roleArmBox[armFocusIndex] = 0;
                    reFreshRoleArmBox(armLineIndex * 3);
                }
                state = 20;
                break;

            case 27:
                // 出售物品，返还一半价格
                if (infoIndex == 0)
                {
                    if (stateType == 25)
                    {
                        role.money += INT_BOX[roleArmBox[buyFocusIndex] - 1][5] / 2;
                        roleArmBox[buyFocusIndex] = 0;
                        reFreshRoleArmBox(buyLineIndex * 2);
                    }
                    else if (stateType == 26)
                    {
                        role.money += INT_EQUIP[roleEquipBox[buyFocusIndex] - 1][5] / 2;
                        roleEquipBox[buyFocusIndex] = 0;
                        reFreshRoleEquipBox(buyLineIndex * 2);
                    }
                }
                state = oldState;
                break;

            case 28:
                // 购买物品：1 表示金钱不足，2 表示背包已满
                if (infoIndex == 0)
                {
                    int type = 0;
                    boolean flag = false;
                    if (stateType == 25)
                    {
                        for (int i = 0; i < roleArmBox.length; i++)
                        {
                            if (roleArmBox[i] == 0)
                            {
                                if (role.money >= INT_BOX[roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1][5])
                                {
                                    roleArmBox[i] = roleSaleMenu[saleFocusIndex - saleLineIndex * 2];
                                    role.money -= INT_BOX[roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1][5];
                                }
                                else
                                {
                                    type = 1;
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (flag)
                        {
                            reFreshRoleArmBox(buyLineIndex * 2);
                        }
                        else
                        {
                            type = 2;
                        }
                    }
                    else if (stateType == 26)
                    {
                        for (int i = 0; i < roleEquipBox.length; i++)
                        {
                            if (roleEquipBox[i] == 0)
                            {
                                if (role.money >= INT_EQUIP[roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1][5])
                                {
                                    roleEquipBox[i] = roleSaleMenu[saleFocusIndex - saleLineIndex * 2];
                                    role.money -= INT_EQUIP[roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1][5];
                                }
                                else
                                {
                                    type = 1;
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (flag)
                        {
                            reFreshRoleEquipBox(buyLineIndex * 2);
                        }
                        else
                        {
                            type = 2;
                        }
                    }
                    if (type == 1)
                    {
                        createHitList(1);
                        return;
                    }
                    if (type == 2)
                    {
                        createHitList(3);
                        return;
                    }
                    state = oldState;
                    return;
                }
                state = oldState;
                break;

            default:
                break;
        }
    }

    public boolean unloadEquip(int index)
    {
        boolean flag = false;
        for (int i = 0; i < roleEquipBox.length; i++)
        {
            if (roleEquipBox[i] == 0)
            {
                roleEquipBox[i] = roleEquip[index];
                if (index == 1)
                {
                    role.skillID = 0;
                }
                flag = true;
                break;
            }
        }
        if (flag)
        {
            equipEffect(roleEquip[index] - 1, -1);
            roleEquip[index] = 0;
            reFreshRoleEquipBox(equipBoxLineIndex);
            return true;
        }
        return false;
    }

    public boolean loadEquip(int index)
    {
        int type = INT_EQUIP[roleEquipMenu[index] - 1][0];
        if (role.level >= INT_EQUIP[roleEquipMenu[index] - 1][6])
        {
            if (roleEquip[type] == 0)
            {
                roleEquip[type] = roleEquipMenu[index];
                roleEquipBox[equipBoxFocusIndex] = 0;
                equipEffect(roleEquip[type] - 1, 1);
            }
            else
            {
                byte oldId = roleEquip[type];
                equipEffect(roleEquip[type] - 1, -1);

                roleEquip[type] = roleEquipMenu[index];
                roleEquipBox[equipBoxFocusIndex] = oldId;
                equipEffect(roleEquip[type] - 1, 1);
            }
            if (type == 1)
            {
                // Only the slot-1 items with table index 5 to 7 set a skill, mapping them to
                // skillID 1 to 3. For example, id 6 has index 5 and gives skillID 1. Any other
                // item clears it.
                if (roleEquip[type] - 1 >= 5 && roleEquip[type] - 1 <= 7)
                {
                    role.skillID = roleEquip[type] - 1 - 4;
                }
                else
                    role.skillID = 0;
            }
            reFreshRoleEquipBox(equipBoxLineIndex);
            return true;
        }
        return false;
    }

    public void equipEffect(int id, int type)
    {
        switch (INT_EQUIP[id][0])
        {
            case 0:
            case 2:
            case 3:
                role.maxHp += type * INT_EQUIP[id][1];
                role.defend += type * INT_EQUIP[id][3];
                break;
            case 1:
                role.attack += type * INT_EQUIP[id][2];
                break;
            case 4:
                break;
        }
    }

    public void addBox(int id)
    {
        switch (INT_BOX[id][0])
        {
            case 0:
                addHp(INT_BOX[id][1]);
                break;
            case 1:
                addMp(INT_BOX[id][4]);
                break;
        }
    }

    public void addHp(int hp)
    {
        role.hp = role.hp + hp;
        if (role.hp > role.maxHp)
        {
            role.hp = role.maxHp;
        }
        else if (role.hp < 0)
        {
            role.hp = 0;
        }
    }

    public void addMp(int mp)
    {
        role.mp = role.mp + mp;
        if (role.mp > role.maxMp)
        {
            role.mp = role.maxMp;
        }
        else if (role.mp < 0)
        {
            role.mp = 0;
        }
    }

    public void addSp(int sp)
    {
        role.sp = role.sp + sp;
        if (role.sp > role.maxSp)
        {
            role.sp = role.maxSp;
        }
        else if (role.sp < 0)
        {
            role.sp = 0;
        }
    }

    public boolean getBox(byte id)
    {
        for (int i = 0; i < roleArmBox.length; i++)
        {
            if (roleArmBox[i] == 0)
            {
                roleArmBox[i] = id;
                return true;
            }
        }
        return false;
    }

    public void getEquip(byte id)
    {
        for (int i = 0; i < roleEquipBox.length; i++)
        {
            if (roleEquipBox[i] == 0)
            {
                roleEquipBox[i] = id;
                break;
            }
        }
    }

    public int getNextLevelExp(int level)
    {
        if (level <= 10)
        {
            return (level + 1) * 20;
        }
        if (level < 20)
        {
            return role.nextExp + role.nextExp * (20 - level) / 40;
        }
        if (level < 30)
        {
            return role.nextExp + role.nextExp * (30 - level) / 50;
        }
        if (level < 40)
        {
            return role.nextExp + role.nextExp * (40 - level) / 60;
        }
        if (level < 50)
        {
            return role.nextExp + role.nextExp * (50 - level) / 70;
        }
        if (level < 60)
        {
            return role.nextExp + role.nextExp * (60 - level) / 80;
        }
        if (level < 70)
        {
            return role.nextExp + role.nextExp * (70 - level) / 90;
        }
        if (level < 80)
        {
            return role.nextExp + role.nextExp * (80 - level) / 100;
        }
        if (level < 90)
        {
            return role.nextExp + role.nextExp * (90 - level) / 110;
        }
        if (level < 100)
        {
            return role.nextExp + role.nextExp * (100 - level) / 120;
        }
        return role.nextExp;
    }

    public boolean levelUp(int level)
    {
        if (role.exp < role.nextExp)
        {
            return false;
        }
        role.nextExp = getNextLevelExp(role.level);
        role.level++;
        havePoint += 2;

        byte[] tmp = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            tmp[i] = roleEquip[i];
            if (roleEquip[i] > 0)
            {
                equipEffect(roleEquip[i] - 1, -1);
            }
        }
        if (level <= 100)
        {
            role.maxHp += 2;
            role.attack++;
            role.defend++;
            if (role.maxHp > 200)
            {
                role.maxHp = 200;
            }
            if (role.attack > 150)
            {
                role.attack = 150;
            }
            if (role.defend > 100)
            {
                role.defend = 100;
            }
            role.hp = role.maxHp;
        }
        for (int i = 0; i < 4; i++)
        {
            if (tmp[i] > 0)
            {
                equipEffect(tmp[i] - 1, 1);
            }
        }
        return true;
    }

    public void dragonStart()
    {
        dragonStart = true;
        dragonRnd = Math.abs(rnd.nextInt()) % 3;
        dragonMapX = -x;
        dragonMapY = -y;
        dragonPoint = 0;
        dragonImg = new Image[2];
        dragonImg[0] = loadImage("/mg70.png");
        dragonImg[1] = loadImage("/mg71.png");
    }

    public void dragonPaint()
    {
        if (dragonStart)
        {
            if (dragonPoint >= dragonX[dragonRnd].length)
            {
                dragonEnd();
                return;
            }
            int rndx, rndy;
            for (int i = 0; i < 20; i++)
            {
                rndx = (rnd.nextInt() >>> 1) % gameWidth;
                rndy = (rnd.nextInt() >>> 1) % gameHeight;
                z.setClip(rndx, rndy, dragonImg[1].getWidth() / 2,
                        dragonImg[1].getHeight());
                z.drawImage(dragonImg[1], rndx - (dragonBlackIndex % 2)
                        * dragonImg[1].getWidth() / 2, rndy, 20);
            }
            dragonBlackIndex++;
            int id = 0;
            for (int i = dragonX[dragonRnd].length - 1; i >= dragonX[dragonRnd].length
                    - 1 - dragonPoint; i--)
            {
                if (i == dragonX[dragonRnd].length - 1 - dragonPoint)
                {
                    id = 0;
                }
                else
                {
                    id = 1;
                }
                z.setClip(dragonMapX + x + dragonX[dragonRnd][i],
                        dragonMapY + y + dragonY[dragonRnd][i],
                        dragonImg[id].getWidth(), dragonImg[id].getHeight());
                z
                        .drawImage(dragonImg[id], dragonMapX + x
                                + dragonX[dragonRnd][i], dragonMapY + y
                                + dragonY[dragonRnd][i], 20);

            }
            if (time % 2 == 0)
            {
                dragonPoint++;
            }
        }
    }

    public void dragonEnd()
    {
        dragonStart = false;
        dragonImg = null;
        System.gc();
        // Only the first spriteSize entries are live. Each enemy (resID 5 to 10) that is alive and
        // on screen loses 200 hp.
        for (int i = 0; i < spriteSize; i++)
        {
            if (!vSprite[i].isDead && vSprite[i].resID >= 5 && vSprite[i].resID <= 10 && isSpriteAtScreen(vSprite[i]))
            {
                vSprite[i].hp -= 200;
            }
        }
    }

    public void doctorStart()
    {
        kLOCK = true;
        doctorStart = true;
        doctorTime = 0;
        circleR = 0;
        doctorMoveY = 0;
        doctorImg = new Image[2];
        doctorImg[0] = this.loadImage("/doc0.png");
        doctorImg[1] = this.loadImage("/doc1.png");
    }

    public void doctorPaint()
    {
        if (!doctorStart) return;
        z.setClip(0, 0, gameWidth, gameHeight);
        if (doctorTime == 0)
        {
            doctorMoveY += doctorMoveVy;
            if (doctorMoveY >= 40)
            {
                doctorTime = 1;
            }
        }
        else
        {
            z.setColor(0xffffff);

            if (doctorTime == 1)
            {
                if (circleR >= gameHeight / 2)
                {
                    doctorTime = 2;
                }
                else
                {
                    this.circleR += this.circleVr;
                    z.drawArc(role.mapx + x + role.width / 2 - circleR
                            / 2, role.mapy + y + role.height / 2 - circleR / 2,
                            circleR, circleR, 0, 360);
                }
            }

            else if (doctorTime >= 2 && doctorTime < 20)
            {
                doctorTime++;
                if (doctorTime % 2 == 0)
                {
                    z.fillArc(role.mapx + x - 10, role.mapy + y - 10,
                            role.width + 20, role.height + 20, 0, 360);
                }
                for (int i = 0; i < 4; i++)
                {
                    addPar(new ParticleGroup(doctorImg[0], role.mapx
                            + role.width / 2 + (rnd.nextInt() % (role.width / 2 + 5)),
                            role.mapy + role.height / 2 + (rnd.nextInt() % (role.height / 2 + 5)),
                            0, -2, role.ID, ParticleGroup.PAR_DEAD));
                    addPar(new ParticleGroup(doctorImg[1], role.mapx
                            + role.width / 2 + (rnd.nextInt() % (role.width / 2 + 5)),
                            role.mapy + role.height / 2 + (rnd.nextInt() % (role.height / 2 + 5)),
                            0, -2, role.ID, ParticleGroup.PAR_DEAD));
                }
            }
            else if (doctorTime >= 20)
            {
                doctorEnd();
            }
        }
    }

    public void doctorEnd()
    {
        doctorStart = false;
        doctorImg = null;
        System.gc();
        kLOCK = false;
        int addedHp = 40;
        roleTurn(current_type, old_type);
        addHp(addedHp);
        addMp(-30);

        String s = "得到医生罗杰的魔法恢复，" + role.name + "增加生命:" + addedHp + "，" + "当前生命:" + role.hp + "/"
                + role.maxHp;
        this.startMessage(s);
    }
}
