import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class Game extends Canvas implements Runnable
{

	static final String[] TXT_SKIP = { "读档需要","4元人民币" };
	static String[] TXT_MAINMENU = { "新的开始","旧的回忆","声音：","游戏帮助","关于游戏","退出游戏", };
	static String[] TXT_SYSTEMMENU = { "返回游戏","声音：","保存游戏","退出游戏", };
	public static String[] TXT_SPR;
	public static String[] TXT_SPRHIT;

	static byte state;  
	
	static final Font font = Font.getFont(0,1,0);
	
	private Thread thread;
	public static long interval;
	
	static Pack sPack, cPack;
	public static int gameWidth,gameHeight;
	static Image logoImg;
	static Image[] mainImg;
	static Image[] menuImg;
	static byte soundSet = 1;
	public static byte[] sprData;
	static Sprite role;
	static Sprite[] vSprite = new Sprite[200];
	static ParticleGroup[] vPar = new ParticleGroup[200];
	
	int x, y;
	
	static int time;
	
	int menuPoint = 0;
	
	public int keyValue;
	public Player bgSound;
	public static Graphics z;
	public static int deviceID;
	/**
	 * Index i of this table maps to index i of TRANSKEY_MAP2; for example 20 becomes -5.
	 */
	public static final byte[] TRANSKEY_MAP1 = 
			{1,6,2,5,20,22,21};
	public static final byte[] TRANSKEY_MAP2 =
			{-1,-2,-3,-4,-5,-6,-7};
	public static byte[] roleEquip, roleEquipBox, roleArmBox, roleSaleBox;
	public static int paint = 0;	boolean isRecord = false;
	
	public int mainY, mainYy, mainVy; 
	
	public static int scriptState;
	private static ScriptVariable vVariable[] = new ScriptVariable[50];
	private static int variableSize;
	public int halfScreenMoveDir = 0;
	public boolean isHalfScreenPaint;
	public int isHalfScreenMoveY,isHalfScreenMoveVy;
	boolean isPaintNumHit;
	int paintHitTime;
	int paintHitType;
	static Image[] paintHitImg;
	static Image[] paintHitNum;
	
	static boolean isPressSkip;

	public Game()
	{
		setFullScreenMode(true);
		
		gameWidth = 176;
		gameHeight = this.getHeight();
		// The width is always 176. Heights not listed keep the raw screen height and the default
		// deviceID of 0.
		if ( gameHeight == 182  ) {
			deviceID = 1;
			gameHeight = 204;
		} else if ( gameHeight == 144  ) {
			deviceID = 0;
			gameHeight = 208;
		} else if ( gameHeight == 220  ) {
			deviceID = 2;
			gameHeight = 220;
		}
		
		// Device 3 removes the sound entry from both menus, and the sound calls in showNotify and
		// hideNotify are skipped for it.
		if ( deviceID == 3 ) {
			String[] s_main = { "新的开始","旧的回忆","游戏帮助","关于游戏","退出游戏", };
			TXT_MAINMENU = s_main;
			String[] s_sys = { "返回游戏","保存游戏","退出游戏", };
			TXT_SYSTEMMENU = s_sys;
		} else if ( deviceID == 1 ) {
			String s_help = "\n\n故事背景：人族与龙族本已和平共处几个世纪，一次人龙欢庆的宴会上龙王被害，人类国王被诬陷为凶手，龙族巴姆决定消灭人类，主角龙战士帕索觉得事出有因，为了弄清事情真相，他站在了人类一边......\n按键帮助：\n方向键及2、4、6、8键: 四方向行走\n左软键：游戏菜单、确定\n右软键：系统菜单、取消\nOk和5键：砍杀\n0键：变身帕索\n1键：变身西塔\n3键：变身罗杰\n*键切换魔法\n#键使用魔法\n气槽满后，单击7键，必杀\n";
			TXT_HELP[0] = s_help;
		}
		
		// inits here...
		roleEquip = new byte[4];
		roleEquipBox = new byte[36];
		roleArmBox = new byte[36];
		roleSaleBox = new byte[12];
		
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
		if ( dir == 0 ) {
			isHalfScreenMoveY = 0;
			isHalfScreenMoveVy = 4;
		} else if ( dir == 2 ) {
			isHalfScreenMoveY = 30;
			isHalfScreenMoveVy = -4;
		}
		scriptState = 4;
	}
	
	
	/**
	 * In direction 0 the bar grows 0, 4, ..., 28, then 32 is clamped to 30 after 8 frames. In
	 * direction 2 it shrinks from 30 until it drops below 0. scriptState is 4 while the bar moves
	 * and 3 once it is done.
	 */
	public void paintHalfScreen()
	{
		switch ( halfScreenMoveDir ) {
		case 0:
			isHalfScreenMoveY += isHalfScreenMoveVy;
			if ( isHalfScreenMoveY > 30 ) {
				isHalfScreenMoveY = 30;
				halfScreenMoveDir = 1;
				scriptState = 3;
			}
			break;
		case 2:
			isHalfScreenMoveY += isHalfScreenMoveVy;
			if ( isHalfScreenMoveY < 0 ) {
				scriptState = 3;
				isHalfScreenPaint = false;
			}
			break;
		}
		
		z.setColor(0x000000);
		z.setClip(0, 0, gameWidth, gameHeight);
		z.fillRect(0, gameHeight-isHalfScreenMoveY, gameWidth, isHalfScreenMoveY);
		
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
			
			// Type 0 loads hit0 and hitNum0 to hitNum4, and type 1 loads hit0, hit1 and the same
			// numbers. A failed load leaves that entry null.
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
			
			// This centres both text parts with a gap of the hit image width plus 6 pixels between
			// them, where the image goes.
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
			
			// paintHitTime/2%10 runs 0 to 9 every 20 frames. Badges show at 3 and above, and the
			// second image only at 5 and above.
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
				// The clip stays at px while the image is shifted left by 3 widths of 29, so only
				// the fourth 29-pixel frame of the strip shows.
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
			
			// Type 1 ends itself after 51 frames. Type 0 has no end here.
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
		if ( state >= 2 && deviceID != 3 ) {
			startSound();
		}
		paint = 1;
	}
	
	protected void hideNotify()
	{
		if ( state >= 2 && deviceID != 3 ) {
			stopSound();
		}
		
		paint = 1;
		// This releases the held key so it does not stay pressed while the canvas is hidden.
		keyReleased( keyValue );
	}
	
	public static int transKey(int keyCode)
	{
		// On device 1 the code is made positive first, so there a -11 arrives as 11 and is not
		// turned into -7.
		if ( deviceID == 1 ) {
			keyCode = Math.abs(keyCode);
			for (int i=0; i<TRANSKEY_MAP1.length; i++) {
				if ( keyCode == TRANSKEY_MAP1[i] )
					return TRANSKEY_MAP2[i];
			}
		}
		if ( keyCode == -11 ) keyCode = -7;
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
			// 400 is Player.STARTED, so only a playing player is stopped.
			if ( bgSound.getState() == 400 )
				bgSound.stop();
			} catch ( Exception e ) { }
			bgSound.deallocate();
			bgSound.close();
			bgSound = null;
		}
	}

	public void soundSetRefresh()
	{
		// soundSet is set before startSound and cleared after stopSound, because both return at
		// once while soundSet is 0.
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
				// Record 1 holds the single sound byte. When the store is empty or cannot be read,
				// the value stays 1.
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
			// The first addRecord in a new store gets id 1, which is the record loadSndSet reads.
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
		// The count is a big-endian 16-bit value in the first two bytes, so bytes 0x01, 0x2C give
		// 300 entries in each text table.
		infoMax = sprData[0] << 8 | sprData[1] & 0xff;
		
		TXT_SPR = new String[infoMax];
		TXT_SPRHIT = new String[infoMax];
		
		loadIniInfo("/spr.sps", infoMax, TXT_SPR, TXT_SPRHIT);
	}
	
	/**
	 * Fields end with '|' and alternate name, note, name, note. "a|b|c|d|" gives names {a, c} and
	 * notes {b, d}. Text after the last '|' is dropped. The pack in sPack is tried before cPack.
	 */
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
					names[getx/2] = new String(ainfo.substring(endx, i));
				else
					notes[getx/2] = new String(ainfo.substring(endx, i));
				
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
		
		// The pack is only needed while loading, so the reference is dropped once the images are
		// made.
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
		// The caller's clip is saved and put back, so drawing here does not change later clipping.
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
		// Names match without regard to case, and only the first variableSize slots are searched.
		for (i = 0; i < variableSize; i++)
		{
			if (vVariable[i].name.toLowerCase().toString().compareTo(vName.toLowerCase() ) == 0) return i;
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
		
		if (getValue(str) == -1)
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
		// An unknown direction gives 7, the same as "d_l".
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
		// The first character is dropped and a trailing comma is added, so the last parameter also
		// ends with a delimiter. Input that is empty after trimming gives null.
		String str = new String(CommandStr.substring(1, CommandStr.length()).trim());
		if (str.length() <= 0)
			return null;
		str = str + ",";
		return getField(str, Num, ",");
	}
	
}
