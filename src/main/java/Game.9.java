import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable {

    static String  [] TXT_SYSTEMMENU = new String[]
            {"返回游戏","声音：", "保存游戏","退出游戏"};
    static final String []  TXT_OPTION = new String[]
            {"关","开"};
    static final String [] TXT_USEMAGIC = new String[]
            {"不能使用此法术！","法力不够！"};
    static final String [] TXT_NOTGETHELPFORMLUOJIE = new String[]
            {"龙兽是不能得到","罗杰的帮助的！"};

    static byte stateType;

    static byte state;
    /**
     * Face 0, style 1 and size 0 are the MIDP system face, bold and medium.
     */
    static final Font font = Font.getFont(0, 1, 0);
    static final int fontHeight = font.getHeight();


    static Pack sPack;

    public static int gameWidth;
    public static int gameHeight;

    static Image  [] diaRectImg;
    static Image daoImg;
    static Image  [] hpImg;
    static Image mapImg;
    static Image  [] gameMenuImg;
    static Image  [] listImg;
    static Image  [] skillImg;
    static Image roleHeadImg;
    static Image roleStateImg;
    static Image numberImg;
    static Image boxImg;
    static Image boxIndex;
    static Image armImg;
    static Image moneyImg;
    static Image equipImg;
    static Image  [] processImg;
    static Image roleEquipImg;
    static Image  [] gameMenuBackImg;
    static Image[] babyImg;
    static byte soundSet = 1;
    static int babyTime = 400;


    static Sprite role;
    static int spriteSize;
    /**
     * The array has a fixed capacity of 200, and only the first spriteSize entries are scanned.
     */
    static Sprite[] vSprite = new Sprite[200];

    int width;
    int height; /*地图上 横竖的格子 数 */
    int cellWidth;
    int cellHeight;

    int currentNpcID;
    int oldCurrentNpcID;
    int nextCellID;
    boolean checkNextCell;
    boolean checkRoleHit;
    int currentScriptCellID;   /*脚本ID */

    static int time;
    int menuPoint = 0;

    static int listWidth;
    static int listHeight;
    public  static Graphics z;

    public   static int deviceID;
    public  List gameMenu;
    public  List skillMenu;
    public  List roleStateMenu;
    public  List equipmentMenu;
    public  List boxMenu;
    public  List buyMenu;
    public  List missionMenu;



    public   static int scriptState;
    String []scriptFile;
    int []scriptFileOff;


    String messageString;
    int messageWidth;
    int tileMessageWidth;
    boolean isDrawMessage;
    int messageMoveY;
    int messageMoveVy = 5;
    int moveDir = 1;
    boolean wordMoveStart;
    int wordMoveX;
    int wordCount = 0;
    int wordMoveTime;
    int skillFocus = 0;
    int skillMoveX = 0;
    int skillTime = 0;
    static int skillType = 2;
    int skillWidth;
    int skillStudyPoint = 0;
    boolean skillUseHit;
    int skillHitTime;
    boolean gameMenuUseHit;
    int gameMenuHitTime;
    boolean useBigHit;
    int useBigTime;
    boolean notUseLuoJieHit;
    int notUseLuoJieTime;
    byte hitType = 0;
    int[] skillLevel = new int[8];
    int roleMoveWay;
    int sprMoveID;
    String sceneName = "" ;
    String packName = "";
    String sceneFile = "";


    /**
     * Once a menu's list reports listDead, this drops the menu and the images it draws so they can
     * be collected. Images shared by several menus, such as numberImg and boxImg, are cleared by
     * whichever menu closes. Only states 6 and 15 are handled.
     */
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
            drawRimString( sceneName, 30, 4,(int) 0 , (int)0xffff00 );
        }
    }

    public void startMessage(String s)
    {
        // The bar starts fully above the screen so it can slide down. The label width is measured
        // once so the scrolling text can be clipped to its right.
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
            // Once the bar has slid fully down, the text starts scrolling in from the right edge.
            // wordMoveTime 0 makes this happen once per message.
            if(moveDir > 0 && wordMoveTime == 0 && messageMoveY >= 0)
            {
                messageMoveY = 0;
                wordMoveStart = true;
                wordMoveX = gameWidth;
                wordMoveTime = 1;
                wordCount = 0;

            }

            // The bar moves 5 px per frame, down while moveDir is 1 and up while it is -1, and
            // stops at the shown or hidden position.
            if ( (moveDir > 0 && messageMoveY < 0 )
                    || (moveDir < 0  && messageMoveY > -(fontHeight+6)))
                messageMoveY += moveDir * messageMoveVy;

            z.setClip(0, 0, gameWidth, fontHeight+6);



            z.setColor(0xffff00);
            z.drawString( new StringBuffer("消息：").toString(), 4, messageMoveY+3, Graphics.TOP
                    | Graphics.LEFT);


            if(wordMoveTime >= 1)
            {
                wordMoveX -= 3;
                z.setClip(tileMessageWidth, 3
                        , gameWidth - tileMessageWidth-4, fontHeight+6);
                z.setColor(0xffffff);
                z.drawString(new StringBuffer(messageString).toString(), wordMoveX, messageMoveY+3, Graphics.TOP
                        | Graphics.LEFT);


                // The text restarts only after its right end has passed the left edge of the
                // visible band, which is gameWidth - tileMessageWidth - 4 wide. With gameWidth
                // 176, a 36 px label and 100 px text, the band is 136 px, so the reset comes once
                // wordMoveX drops below -236. Because wordCount then reaches 1, each message
                // scrolls once and the bar slides away.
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

        // The SP bar is 94 px wide when full. For example, sp 30 of maxSp 60 clips it to 47 px.
        // maxSp must be nonzero or this throws ArithmeticException.
        z.setClip(offx1+41 , offy+13, 94*role.sp/role.maxSp, 15);



        // 47 strips of 2 px fill the 94 px bar, fading from yellow (green 255 at i 0) toward red
        // (green 45 at i 46).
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



        // hpImg[0] holds two halves side by side. The left half is drawn at the left edge, and the
        // right half lands in the clip at offx2 because the image is shifted left by half its
        // width.
        z.setClip( offx1 , offy,hpImg[0].getWidth()/2,hpImg[0].getHeight());
        z.drawImage(hpImg[0],  offx1 , offy, Graphics.LEFT|Graphics.TOP);

        z.setClip(offx2 , offy,hpImg[0].getWidth()/2,hpImg[0].getHeight());
        z.drawImage(hpImg[0],  offx2 -hpImg[0].getWidth()/2 , offy, Graphics.LEFT|Graphics.TOP);

        int hpWidth = hpImg[1].getWidth()/2;
        int hpHeight = hpImg[1].getHeight();

        // The orbs fill from the bottom: the clip keeps the lower hp*hpHeight/maxHp rows. With
        // hpHeight 40 and hp 30 of 60, 20 rows are kept, starting 20 px down. maxHp and maxMp must
        // be nonzero.
        z.setClip( offx1+4 , offy+11+(hpHeight-role.hp * hpHeight/role.maxHp),hpWidth,role.hp * hpHeight/role.maxHp);
        z.drawImage(hpImg[1],  offx1+4 , offy+11, Graphics.LEFT|Graphics.TOP);

        z.setClip( offx1+156  , offy+11+(hpHeight-role.mp * hpHeight/role.maxMp), hpWidth, role.mp * hpHeight/role.maxMp);
        // The MP orb uses the right half of hpImg[1]. The image is drawn hpWidth to the left so
        // that half falls in the clip at offx1+156.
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

        // The role's map position is scaled to a 20 px minimap. For example, a 40-cell map of 16
        // px cells with mapx 320 gives 10.
        int mapx = 20*role.mapx/(width*cellWidth);
        int mapy = 20*role.mapy/(height*cellHeight);

        // The dot blinks, shown for two frames and hidden for two as time counts up.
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
            // The counter is never zeroed here, so the text lasts 21 frames only if skillHitTime
            // was 0 when skillUseHit was set. hitType must be 0 or 1.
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
            // This shows for 11 frames, provided useBigTime started at 0.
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
        // In skillType 0 the label slides in 8 px per frame until its left edge reaches x+w. In 1
        // it holds until skillTime passes 20, and skillTime is not reset here. In 2 it slides out
        // and stays parked behind the icon column, which is drawn after it. The static default of
        // 2 keeps the label hidden at start.
        switch (skillType)
        {
            case 0:
                skillMoveX += 8;
                if (skillMoveX > x + w)
                {
                    skillMoveX = x + w;
                    skillType = 1;
                }
                break;
            case 1:
                skillTime++;
                if (skillTime > 20)
                {
                    skillType = 2;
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
        // Rows count up from the bottom, so focus 0 is row 7 and gives y + 113.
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


        // Rows with i below 8 - skillStudyPoint get skillImg[1] drawn over them, so only the
        // bottom skillStudyPoint rows show skillImg[0].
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
        // This is drawn only for resID 0 to 3. Values 0 and 1 use portrait 0, and 2 and 3 use
        // portrait 1.
        if(role.resID <= 3)
        {
            z.drawImage(babyImg[role.resID <= 1 ? 0:1], 0, 8, Graphics.LEFT | Graphics.TOP);
            z.drawImage(babyImg[2], babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10, Graphics.LEFT | Graphics.TOP);
            z.drawImage(babyImg[2], babyImg[0].getWidth() - 4, 8 + babyImg[0].getHeight() - 4, Graphics.LEFT | Graphics.TOP);
            z.setClip(babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10,
                    babyImg[2].getWidth() * role.babySp / role.babyMaxSp, babyImg[2].getHeight());
            z.drawImage(babyImg[3], babyImg[0].getWidth(), 8 + babyImg[0].getHeight() - 10, Graphics.LEFT | Graphics.TOP);
            // babyTime counts out of 400, its starting value, so 400 is a full bar. babyMaxSp must
            // be nonzero.
            z.setClip(babyImg[0].getWidth() - 4, 8 + babyImg[0].getHeight() - 4,
                    babyImg[4].getWidth() * babyTime / 400, babyImg[4].getHeight());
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
            s = "";
            s = TXT_SYSTEMMENU [i];
            // On device 3 the sound entry has no on/off suffix. soundSet must be 0 or 1 to index
            // TXT_OPTION.
            if (deviceID != 3)
                if ( i == 1 )
                s = new StringBuffer().append( TXT_SYSTEMMENU[i]).append( TXT_OPTION[soundSet]).toString();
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




    /**
     * This returns the first index whose offset equals id and whose file is set, or -1. scriptFile
     * must be at least as long as scriptFileOff.
     */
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

        // While actState is 1, movement input is ignored.
        if (role.actState == 1)
            return;

        int s_id;

        role.setDir( way);
        currentNpcID = -1;
        // This is the cell under the centre of the foot box, numbered row by row with width cells
        // per row.
        int cellId = ( (role.mapy + role.footY + role.footHeight / 2) / cellHeight)
                * width +
                 (    role.mapx + role.footX + role.footWidth / 2) / cellWidth;
        if ( (s_id = isHaveScript( cellId)) != -1)
        {
            // A script fires only on a cell other than the last recorded one, and only while
            // scriptState is 5. Returning here skips the update of currentScriptCellID.
            if (currentScriptCellID != cellId && scriptState == 5)
            {

                sceneFile = new StringBuffer().append("/").append(scriptFile[s_id]).toString();



                // For these three pack and scene pairs, the role is moved by script_move and
                // sendSmsHit(1) is called instead of loading the scene script.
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

        // Every direction in role.ways that is passable is applied in turn, so the role can slide
        // along one axis when the other is blocked. The facing set by setDir(way) is restored
        // afterwards.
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


    /**
     * Tests the sprite's next step in currentDir against the map bounds, tile passability and
     * nearby sprites. A bounds or tile block returns false and a tile block also sets
     * checkNextCell. Touching another sprite still returns true, except in the resID 16 case.
     */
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

        // A horizontal step is twice stepSize and a vertical step is one stepSize. Directions 1 to
        // 4 move up, down, left and right.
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

        // The far edges use >=, so a sprite may not reach the last pixel column or row of the map.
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
        // Nine probes of the foot box at its new position: edge midpoints, corners and centre. Any
        // impassable cell blocks the step.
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


        // Only live, on-screen sprites other than spr, less than two cells away on each axis, are
        // tested. With 16 px cells, 31 px apart still counts and 32 does not. Contact is checked
        // at the foot box corners and centre in the new position.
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
                // When the player touches a living sprite, that sprite becomes the current NPC.
                // For resID 16, sendSmsHit(2) is called, the index is kept in oldCurrentNpcID and
                // the step is refused. Any other sprite has its script loaded.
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


}
