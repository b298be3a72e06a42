import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/***********************************************************************
* <p>Description:游戏类 </p>
***********************************************************************/
public class Game extends Canvas implements Runnable{

    //游戏状态
    static byte state                 = 0;
    
    
    /** 操作锁*/
    boolean kLOCK =false;
    /** 临时包裹*/
    static Pack cPack;
    /** 游戏画面宽度*/
    public static  int gameWidth;
    /** 游戏画面高度*/
    public static  int gameHeight;
    /** 随机数*/
    static Random rnd                 = new Random();
  
 
  
    static Image[] diaRectImg;
    static Image bgjImg;
    static  Image npcDeadImg;
    static Image attackWordImg;
    static Image daoImg;
    static Image[] hpImg;
    static Image loadImg;
    static Image[] gameMenuImg;
    static Image[] listImg;
    static Image[] magicImg;
    static Image roleHeadImg;
    static Image roleStateImg;
    static Image numberImg;
    /** 地图阻挡数据 */
    byte[][] mapbData;
  
    /** 地图阻挡数据 */
    byte[][] mapfData;
   
    Image mapTile;
    
    /** 人物 */
    static Sprite role;
    static int spriteSize             = 0;
    static int parSize                = 0;
    static Sprite[] vSprite           = new Sprite[200];
    static ParticleGroup[] vPar       = new ParticleGroup[200];
    /** 地图位移自变量*/
    int x;
    int y;
    /** 地图块数*/
    int width;
    int height;
    /** 地图块宽度*/
    int cellWidth;
    int cellHeight;
    String mapImageFile;
    int npcMax                        = 0;
    boolean loadFinish                = true;
    static int time                   = 0;
    public int loadTime;
    public Image bgImg;
    public static Graphics z;
    public int mapNum;
 
    boolean isDrawMessage;
    boolean addEnemy ;
    boolean isRoleScriptMove;
    int roleMoveWay;
    /** 脚本位移位置*/
    int loadRoleMapx;
    int loadRoleMapy;
    boolean loadGame;
  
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
        // Horizontal steps are twice the vertical step. This matches mapMove and script_moveTo, so
        // the map and the sprites stay in step.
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
        // The bounds test runs first, so the array is never indexed out of range. A cell is
        // walkable only when mapbData is above 0 and mapfData is not negative. Both arrays are
        // indexed [x][y].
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

        // x and y are map offsets kept at or below 0, so the visible window in map coordinates
        // runs from -x to -x + gameWidth.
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
        // This returns true once the role's centre has reached or passed the screen centre in the
        // given direction. Any other direction returns true.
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

        // y is kept between gameHeight - height * cellHeight and 0. With gameHeight 320, height 30
        // and cellHeight 16, that range is -160..0. The method returns false when the map is
        // already at that edge.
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
        // An unknown direction reports that the map moved.
        return true;

    }
  
    private void roleMoveWay(int way) {
        // The map scrolls only while the role is at or past the centre and the map can still
        // scroll; otherwise the role moves on screen.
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

        // The offset and the role are reset first, so the walk below replays the moves from the
        // map origin. For example, cellx 5, cellWidth 16 and stepSize 4 take 80 px, which is 10
        // horizontal steps. role.stepSize must be positive or these loops never end.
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
     * @param is
     */
    public void exit(boolean is) {
    // Passing true also drops the role. Only the first spriteSize and parSize slots are cleared.
    if (is)
    	role = null;
    for (int i = 0; i < spriteSize; i++) {
            vSprite[i] = null;
        }
        for (int i = 0; i < parSize; i++) {
            vPar[i] =  null;
        }
        spriteSize = 0;
        parSize = 0;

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
    	// npcMax is raised before use, so serial numbers start at 1.
    	npcMax++;
        Sprite spr = new Sprite(id,npcMax);
        spr.setDir(dir);
        // The sprite is centred on the cell corner. With cellx 3, cellWidth 16 and width 24, mapx
        // is 48 - 12 = 36.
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
        // Only the exact text "false" deactivates the NPC.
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
        // Images are loaded only if absent; script_loadFinish drops them again.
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
                    // (mapNum + 1), so with mapNum 5 the value 8 adds id 2.
                    if (mapfData[i][j] >mapNum) {
                        script_addNpc(mapfData[i][j]-(mapNum+1),(Game.rnd.nextInt()>>>1)/4+1, i, j ,
                                null, null);
                    }
                }
        }


        // The loading images are freed before the role is moved. A saved position is applied once,
        // then loadGame is cleared.
        loadFinish = true;
        loadImg = null;
        numberImg = null;
        cPack = null;
        System.gc();
        if (loadGame) {
            script_moveTo(loadRoleMapx,loadRoleMapy);
            loadGame = false;
        }

        // Input is unlocked before play state 6 resumes.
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
        // This swaps 1 with 2 and 3 with 4. Any other value gives 2.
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

        // The fill is clipped to 2 px inside the box, then the clip widens by 1 px all round for
        // the border.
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
            // The tile count is (w - 2cw)/cw + 1. With w 100 and cw 16, that is 5 tiles from x+16
            // to x+96. The last one overlaps the right corner, which is drawn afterwards.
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


  
        // Corners are drawn last, over the edge tiles. Anchor 20 is TOP|LEFT.
        z.drawImage(img[0], x, y, 20);

        z.drawImage(img[2], x + w - cw, y, 20);

        z.drawImage(img[5], x, y + h - ch, 20);

        z.drawImage(img[7], x + w - cw, y + h - ch, 20);

    }

    public void drawMenuList(Image[] img, int x, int y, int w, int h) {
 
            
            z.setColor(0x310003);
            z.fillRect(x, y, w, h);
   
            int rw = img[1].getWidth();
            // img[1] holds four rows of height rh. The top edge shows row 0. The bottom edge is
            // shifted up 3*rh so the clip shows row 3.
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

       

            // Each corner clips one quarter of img[0]. The image is offset so that quarter lands
            // in the corner.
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

    
}
