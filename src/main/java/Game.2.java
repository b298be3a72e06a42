import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Most game state here is static and shared by all instances. Only fields declared without static
 * belong to a single Game object.
 */
public class Game extends Canvas implements Runnable
{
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
    static final byte[] GET_EQUIP = {0,1,3,4,8,9,10,13};
    /**
     * Every entry is below 8, the number of INT_BOX and TXT_BOXSTRING rows.
     */
    static final byte[] GET_BOX = {0,1,3,4,5};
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
    /**技能属性*/
    static final int[][] INT_SKILL = {{0,30,6,2},{30,20,4,6},{35,25,6,8},{40,30,5,10},{50,35,4,13},
    		{60,40,5,15},{70,45,5,20},{80,30,6,30}};
    Tool tolpay;
    public static final String payurl = "http://wap.monternet.com/reversesubscribe?SPID=YOUR_SP_ID&ServiceID=YOUR_SERVICE_ID&SPURL=http://wap.game.example/mobile/hq/xlxt/confirm/sytx.jsp";
    static byte buyState;
    /**
     * Values held by buyState.
     */
    static final byte BUYMENU_BOX = 0; /**宝箱*/
    static final byte BUYMENU_SALE = 1; /**出售*/
    static byte stateType;
    static byte oldState;
    /**
     * Holds one of the STATE_* values. They are not contiguous (4, 5, 7, 10, 14 and 22 are
     * unused), so a state cannot serve directly as an array index.
     */
    static byte state;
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
     * Digit, star and hash keys use their character codes, which are the values Canvas gives
     * KEY_NUM0..KEY_NUM9, KEY_STAR and KEY_POUND.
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
     * These negative codes are not Canvas constants. Because they are held as bytes, any added
     * code must fit in -128..127.
     */
    static final byte KEY_UP = -1; /**编码值负数*/
    static final byte KEY_DOWN = -2;
    static final byte KEY_LEFT = -3;
    static final byte KEY_RIGHT = -4;
    static final byte KEY_OK = -5;
    static final byte KEY_LEFTPAD = -6;
    static final byte KEY_RIGHTPAD = -7;
    static final byte KEY_BACK = -11;
    
    boolean kUP;
    boolean kDOWN;
    boolean kLEFT;
    boolean kRIGHT;
    boolean kLOCK;
    boolean kSTAR;
    boolean kDIEZ;
    boolean kPRESS;  
    /**常量数据*/
    static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    /**
     * midFont is requested with the same face, style and size as font, so midFontHeight equals
     * fontHeight.
     */
    static final Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final Font midFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Static initializers run in textual order, so font must be set before fontHeight, and
     * fontHeight before LISTHEIGHT reads it; moving these lines below LISTHEIGHT would compute a
     * height from zero.
     */
    static final int fontHeight = font.getHeight();
    static final int midFontHeight = midFont.getHeight();
    /**
     * Direction codes run from 1 to 8, with diagonals after the four straight directions; 0 is not
     * one of them.
     */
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
    public static long interval;
    static Pack sPack;
    static Pack cPack;
    public static int gameWidth;
    public static int gameHeight;
    static Random rnd = new Random();
    static Image npcDiaImg;/**对话框*/
    static Image[] diaRectImg;/**角色头框*/
    static Image pImg;
    static Image bgjImg;
    static Image npcDeadImg;
    /**说话*/
    static String[] npcSay;/**文本*/
    int npcSayLine;/**对话行数*/
    int npcLinePoint;/**文字游标*/
    int npcSayPoint;/**对话段落游标*/
    int npcResId;
    boolean npcSayNext;
    
    static Image attackWordImg;/**发招字样*/
    static Image daoImg;/**刀*/
    static Image logoImg;/**游戏标志*/
    static Image[] mainImg;/**主菜单背景*/
    static Image[] menuImg;/**菜单*/
    static Image[] hpImg;/**生命值*/
    static Image mapImg;/**地图背景*/
    static Image loadImg;/**加载背景*/
    static Image[] gameMenuImg;/**游戏菜单*/
    static Image[] listImg;/**List背景*/
    static Image[] skillImg;/**技能图片*/
    static Image[] magicImg;
    static Image roleHeadImg;/**角色头像*/
    static Image roleStateImg;/**角色状态*/
    static Image numberImg;/**数字*/
    static Image boxImg;/**宝箱*/
    static Image boxIndex;/**宝箱标志*/
    static Image armImg;
    static Image moneyImg;/**金钱*/
    static Image[] infoImg;/**信息*/
    static Image equipImg;/**装备*/
    static Image[] processImg;
    static Image roleEquipImg;/**装备效果*/
    static Image[] gameMenuBackImg;/**游戏菜单背景*/
    static Image[] babyImg;/**小怪*/
    
    
    
    static byte soundSet = 1;/*0音乐1音效*/
    /**
     * babyTime starts full at this value.
     */
    static final int babyMaxTime = 400;
    static int babyTime = babyMaxTime; 
    
    public byte missionItem = 0;
    public String missionString;

    //地图数据
    byte[][] mapbData;
    byte[][] mapfData;
    public static byte[] sprData;
    public static byte sprDataLength = 28;
    
    Image mapTile; /**map*/
    static Sprite role;/**角色*/
    /**常量*/
    static final int SPRITE_MAX = 200;
    static final int PAR_MAX = 200;
    static int spriteSize;
    static int parSize;
    static Sprite[] vSprite = new Sprite[SPRITE_MAX]; //可循环使用的数组
    static ParticleGroup[] vPar = new ParticleGroup[PAR_MAX];
    
    /**地图左上坐标*/
    byte MAX_LAYER = 2;
    int x;
    int y;

    /**地图的宽度高度*/
    int width;
    int height;
    /**图块的宽高*/
    int cellWidth;
    int cellHeight;
    /**显示个数*/
    int showCellW;
    int showCellH;
    
    static byte spriteImageMax;
    static byte spriteMax = 20;/**最大精灵图片数*/

    /**
     * Both arrays are sized from spriteMax once, at class load; assigning spriteMax a new value
     * later does not resize them.
     */
    static String[] spriteImageName = new String[spriteMax];
    static Image[] spriteImages = new Image[spriteMax];

    byte way;/**上下左右方向*/
    int currentNpcID;/**当前ID*/
    int oldCurrentNpcID;/**原ID*/
    int nextCellID;/**下一个图块ID*/
    boolean checkNextCell;
    boolean checkRoleHit;    
    int mapReadPoint;
    int showTimes;
    int keyStarTimes;
    int currentScriptCellID;/**脚本图块ID*/
    String mapImageFile;
    boolean prevCellIsScript;

    /**人物*/
    int npcMax;/**npc 最大个数*/
    int NPCS_TYPE_MAX = 6;/**npc类型个数*/
    int npcsMax;
    
    int roleID;
    /**加载*/
    boolean loadFinish = true;

    static int time;
    int menuPoint = 0;

    /**颜色*/
    final static int COLOR_BLACK = 0x000000;
    /**
     * Colors are 0xRRGGBB as taken by Graphics.setColor(int); this value is full red and full
     * green with no blue.
     */
    final static int COLOR_ORIANGE = 0xffff00;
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

    /**列表数据*/
    static String[] lst_string; /**选项*/
    static final int LISTTILE = 26; /**标题起始高度*/
    static final int LISTWIDTH = 120; /**列表宽度*/
    /**
     * Five option rows under a title band of LISTTILE pixels; for example, a 16-pixel font gives
     * 16 * 5 + 26 = 106.
     */
    static final int LISTHEIGHT = fontHeight * 5 + LISTTILE; /**列表高度*/
    static int listWidth; /**列表起始宽度*/
    static int listHeight; /**列表起始高度*/
    static final int LISTOFFX = 18; /**标题偏移宽度*/
    static final int LISTOFFY = 20; /**选项偏移高度*/

    /**载入画面和结束游戏属性*/
    public int loadTime;
    public int loadSize;   
    public boolean isExitGame;

    /**按键属性*/
    public boolean keyPressed;
    public int keyValue;
    public int keyLastValue;
    public long keyPressedLastTime;
    public long keyPressedNewTime;
    
    /**背景声音*/
    public Player bgSound;
    
    /**图片背景属性*/
    public Image bgImg;/**双缓冲区图片*/
    /**
     * Static, so every Game instance draws through the same buffer graphics.
     */
    public static Graphics bg;//双缓冲
    public static Graphics z;

    public int oldStartX;/**最后一次起始绘制点*/
    public int oldStartY;
    public int oldEndX;
    public int oldEndY;
    
    public int bgWidth;/**本区域宽度*/
    public int bgHeight;
    
    public boolean isFirstCreate;
    
    /**设备类型*/
    public static int deviceID;
    /**
     * Device IDs run from 0 to 3 and are stored in deviceID.
     */
    public static final int DEVICE_NOKIAS60 = 0;
    public static final int DEVICE_MOTOV300 = 1;
    public static final int DEVICE_SEK700 = 2;
    public static final int DEVICE_NOKIAQD = 3;
    
    /**键盘*/
    public static final byte[] TRANSKEY_MAP1 =
      {1,6,2,5,20,22,21};
    
    
    /**
     * Paired by index with TRANSKEY_MAP1, so both must keep seven entries in the same order. The
     * first four codes in MAP1 (1, 6, 2, 5) are the Canvas game actions UP, DOWN, LEFT and RIGHT.
     */
    public static final byte[] TRANSKEY_MAP2 =
    {KEY_UP,KEY_DOWN,KEY_LEFT,KEY_RIGHT,
    	KEY_OK,
    	KEY_LEFTPAD,KEY_RIGHTPAD
    };
    
    public List gameMenu;
    public List skillMenu;
    public List roleStateMenu;
    public List equipmentMenu;
    public List boxMenu;
    public List buyMenu;
    public List missionMenu;
    /**
     * Three outcomes of a list key check: no key, confirm or return.
     */
    public static final byte LIST_KEY_NOTHIT = 0;
    public static final byte LIST_KEY_HIT_OK = 1;
    public static final byte LIST_KEY_HIT_RETURN = 2;
    /**
     * equipX[i] and equipY[i] form one of seven points; the two arrays change together.
     */
    public int[] equipX = {68,21,67,114,45,74,103};
    public int[] equipY = {18,48,83,46,145,145,145};
    public int equipCenterX = 72;
    public int equipCenterY = 55;
    
    public static final int INT_BUYMENU_ROLE_X = 10;
    public static final int INT_BUYMENU_ROLE_Y = 60; 
    public static final int INT_BUYMENU_SALER_X = 100;
    public static final int INT_BUYMENU_SALER_Y = 60;  
    public static final byte[][] BUY_EQUIP_ARRAY = {{0,1,2,5,6,7,10,13,14},{2,3,4,7,8,9,11,12,14,15,16}};
    /**
     * Lists every row of INT_BOX, 0 through 7, in table order.
     */
    public static final byte[] BUY_BOX_ARRAY = {0,1,2,3,4,5,6,7};
    public static final int INT_BOXY = 60;  
    public static final int INT_ROLEQUIP_MAXNUM = 4;
    public static final int INT_ROLEQUIPMENU_MAXNUM = 3;
    public static final int INT_ROLEQUIPBOX_MAXNUM = 36;
    public static final int INT_ROLEARMMENU_MAXNUM = 9;
    public static final int INT_ROLEARMBOX_MAXNUM = 36;
    public static final int INT_ROLESALE_MAXNUM = 12;
    public static final int INT_ROLEBUYMENU_MAXNUM = 6;
    public static byte[] roleEquip;
    public static byte[] roleEquipMenu;
    public static byte[] roleEquipBox;
    public static byte[] roleArmMenu;
    public static byte[] roleArmBox;
    public static byte[] roleSaleMenu;
    public static byte[] roleSaleBox;
    public static int equipLineIndex;
    public static int equipFocusIndex;
    public static int equipBoxFocusIndex;//装备框的光标
    public static int equipBoxLineIndex;//装备的list指向哪一个
    public static int armLineIndex;
    public static int armFocusIndex;
    public static int infoIndex;
    public static int buyFocusIndex;
    public static int buyLineIndex;
    public static int saleFocusIndex;
    public static int saleLineIndex;
    public static final byte roleArmWidth = 24;
    public static final byte roleArmHeight = 24;
    public boolean initRoleBox = true;
    public int list_scrolly = 0;
    public int list_scrollvy = -4;
    public static int paint = 0;
    boolean isRun = true;
    boolean isRecord = false;    
    
    public int mapNum;/**地图个数*/
    
    public int mainY;
    public int mainYy;
    public int mainVy;
    
    /**脚本*/
    public static int scriptState;/**脚本状态*/
    public static int oldScriptState; /**原先脚本状态*/
    
    /**常量*/
    public final static byte SCRIPT_WAIT = 3;/**等待*/
    public final static byte SCRIPT_BUSY  = 4; /**等待是否完成*/
    public final static byte SCRIPT_NULL  = 5; /**终止脚本*/
    
    /**
     * vCommand holds at most 100 entries; commandSize and commandPoint count within that fixed
     * array.
     */
    private static final int COMMAND_MAX = 100;/* 命令存储最大数 */
    private static String[] vCommand = new String[COMMAND_MAX];/* 存储数组 */
    private static int commandSize; /*命令个数 */
    private static int commandPoint;/*命令指针 */
    
    /**
     * vVariable is allocated once with 50 slots; variableSize cannot usefully exceed this.
     */
    private static final int VARIABLE_SIZE = 50; /*变量存储最大数*/
    private static ScriptVariable[] vVariable = new ScriptVariable[VARIABLE_SIZE];/*变量数组*/
    private static int variablePoint;
    private static int variableSize; /**变量的size*/
    
    private boolean initScriptVar = true;
    /**剧情脚本*/
    String[] scriptFile;
    int[] scriptFileOff;
    
    static int old_type = 0;
    static int current_type = 0;  
    /**
     * Three paths whose rows have 8, 11 and 10 points. Each dragonX row pairs with the dragonY row
     * of the same index and must have the same length.
     */
    static int[][] dragonX = {{21,40,58,89,110,126,147,167},
    						 { 13,30,10,20,47,78,90,93,122,129,159},
    						 {0,29,56,59,58,60,81,78,83,110}};
    
    static int[][] dragonY = {{97,107,113,104,117,108,97,113},
    						 {208,176,143,92,103,108,85,55,62,29,31},
    						 {140,144,142,130,94,77,54,21,7,4}};
    
    boolean dragonStart = false;
    /**龙飞*/
    Image[] dragonImg;
    int dragonPoint;
    int dragonRnd = 0;
    int dragonMapX;
    int dragonMapY;
    int dragonBlackIndex;

    /**医生 从天而降*/
    boolean doctorStart = false;
    int doctorTime = 0;
    Image[] doctorImg;
    int doctorMoveY;
    int doctorMoveVy = 5;
    int circleR;
    int circleVr = 20;
    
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
    
    /**技能*/
    int[] skillX = {50,50,50,100,100,100,100,100};
    int[] skillY = {145,122,99,145,122,99,76,53};
    int skillFocus = 0;
    int skillMoveX = 0;
    int skillTime = 0;
    /**
     * skillType starts at SKILL_END, so no skill phase is in progress at load.
     */
    static final int SKILL_START = 0;
    static final int SKILL_MIDDLE = 1;
    static final int SKILL_END = 2;
    static int skillType = SKILL_END;
    int skillPoint;
    int skillWidth;
    int havePoint;
    int skillStudyPoint = 0;
    int skillColorPoint;
    boolean skillUseHit;
    int skillHitTime;
    
    boolean gameMenuUseHit;
    int gameMenuHitTime;
    boolean useBigHit;
    int useBigTime;
    boolean notUseLuoJieHit;
    int notUseLuoJieTime;
    static final byte HIT_NOUSE = 0;
    static final byte HIT_NOMAGIC = 1;   
    byte hitType = HIT_NOUSE;
    
    static final int SKILL_MAX = 8;
    int[] skillLevel = new int[SKILL_MAX];   
  
    int skillMenuType = 0;
    
    /**名字*/
    public static final String[] TXT_HEADNAME = {"帕索","西塔","医生","士兵","龙族国王","人类国王","巴姆"};
    public static final String[] TXT_HEADIMAGE = {"/rFace","/girlFace","/doctorFace","/soliderFace",
    					"/dragonKingFace","/peoKingFace","/baMuFace"
    };
    public static final String TXT_PNG = ".png";
    
    String[] str_system;
    boolean isBackGround;/**是否在后台显示*/
    boolean addEnemy;
    
    /**角色移动脚本*/
    boolean isRoleScriptMove;
    int roleMoveWay;
    int roleMoveSteps;
    int roleMoveStepsMax;
    int sprMoveID;
    public int roleCurrentSkillID = -1;/**角色当前技能 -1为没有技能*/

    int missionId = 0;
    
    /**文件变量*/
    int loadRoleMapx;
    int loadRoleMapy;
    boolean loadGame;
    String sceneName = ""; 
    String packName = ""; 
    String sceneFile = "";
    
    long threadStartTime;
    long threadEndTime;
    
    /**
     * Values for halfScreenMoveDir, which starts at HALF_MOVE_DOWN.
     */
    public static final int HALF_MOVE_DOWN      = 0;
    public static final int HALF_MOVE_MIDDLE  = 1;
    public static final int HALF_MOVE_UP    = 2;
    public int halfScreenMoveDir = HALF_MOVE_DOWN;
    public boolean filmStart;//剧情
    public boolean filmRun;//剧情
    public boolean filmEnd;//剧情
    
    public boolean isHalfScreenPaint;
    
    public int isHalfScreenMoveY;
    public int isHalfScreenMoveVy;
    
    public static final int HALFSCREENMOVEMAX = 30;

    /**for stopTime*/
    public int stopCount;
    public int stopTime;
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
}
