/*
 * Holds one game character. Its stats and foot hit-box are read as big-endian 16-bit values from
 * Game.sprData, its sprite sheets are loaded by image name, and draw advances its animation on
 * every frame. Each sheet has one column per animation frame and one row per direction, so width
 * and height are the size of one cell. setState switches between the normal and fight sheets,
 * shifting map and foot position by per-direction offsets and undoing the shift on return, and
 * draw ends a fight after a fixed number of frames. Movement, facing and hit tests all work on
 * mapx/mapy plus the foot box.
 */
import javax.microedition.lcdui.Image;

public class Sprite {

    int resID, ID; //the ID in the all sprite data, the ID in current Map

    String name;
    String headName;
    int type; //the type of the sprite

    //attribute
    int hp;
    int maxHp;
    int mp;
    int maxMp;
    int sp;
    int maxSp;
    int maxDir;
    int dirFrame;
    int stepSize;
    int attack;
    int defend;
    int money;
    //RPG
    int level;
    int exp;
    int nextExp;
    /**
     * Shift applied to mapx/mapy and footX/footY when entering a state. Returning to normal
     * negates and reapplies it, which cancels the fight shift.
     */
    int offx;
    int offy;
    int offFootX;
    int offFootY;
    String imageName;
    int skillID;
    boolean show;

    final static byte ROLE = 1;

    final static byte SCREEN_MOVE = 101;
    final static byte MAP_MOVE = 102;

    final static byte STATE_NORMAL = 0;
    final static byte STATE_FIGHT = 1;
    public byte oldActState; //the last act state
    public byte actState = STATE_NORMAL;
    final static int WORD_TIME = 20;
    int actTimes;
    int actNeedTimes;

    int actActionTime;
    /**
     * Minimum number of draw calls between two fights. actActionTime is capped at this value and
     * reset to 0 when a fight starts.
     */
    final static int actActionNeedTimes = 10;
    /**
     * Counts 0 up to WORD_TIME in steps of 4 while the damage number floats. The damage number is
     * drawn only while it is below WORD_TIME, so starting at WORD_TIME hides it until it is reset
     * to 0.
     */
    int drawHpTime = WORD_TIME;
    int attackHp;
    int attackMx;

    /**
     * Works like drawHpTime for the level text, but counts in steps of 2.
     */
    int drawLevelTime = WORD_TIME;
    int levelMx;
    String levelString = "";
    /**
     * Ten shades fading from pure red to light red, indexed by drawLevelTime / 2 - 1. That index
     * runs 0 through 9 as drawLevelTime goes 2, 4, ... 20.
     */
    public final static int[] INT_COLORRED = {0xff0000, 0xfd1111, 0xfd1111, 0xfd1111, 0xfd2121, 0xfd3131, 0xfd4141, 0xfd5151, 0xfd6161, 0xfd7171};



    /**
     * The two move() codes making up the current diagonal: 1 increases mapy, 2 decreases mapy, 3
     * increases mapx, 4 decreases mapx.
     */
    byte[] ways = new byte[2];
    //RPG
    int x, y, mapx, mapy;
    byte currentDir;
    Image[] frame;
    Image[] frameHead;
    Image[] frameDao;
    int daoWidth;
    int daoHeight;
    /**
     * Size of one sheet cell: image width divided by dirFrame, and image height divided by maxDir.
     * Recomputed whenever setState changes the sheet or dirFrame.
     */
    int width, height;
    int footX, footY, footWidth, footHeight;
    long drawTime;
    /**
     * Column counter. Taken modulo dirFrame when drawing, and advanced on odd Game.time ticks only
     * for active sprites.
     */
    int moveFrame;
    /**
     * Read cursor into Game.sprData, advanced by 2 for every readInt16 call.
     */
    int dataReadPoint;
    boolean isDead;
    String scriptFile;
    String fightFinishScript;
    boolean isActive = true;

    int babySp = 0;
    int babyMaxSp = 100;

    public Sprite(int resID, int ID) {
        this.ID = ID;
        this.resID = resID;
        name = Game.TXT_SPR[resID];
        // Records are fixed-size, so record resID begins at byte 2 + resID * Game.sprDataLength.
        // Fourteen 16-bit values (28 bytes) are read from there in the order below.
        dataReadPoint = 2 + resID * Game.sprDataLength;

        //Skip the first value
        readInt16();
        type = readInt16();
        hp = readInt16();
        maxHp = hp;
        mp = readInt16();
        maxMp = mp;
        sp = readInt16();
        maxSp = sp;
        // Money is not read from the data; every sprite starts with 100.
        money = 100;

        maxDir = readInt16();
        dirFrame = readInt16();
        stepSize = readInt16();
        attack = readInt16();
        defend = readInt16();

        footX = readInt16();
        footY = readInt16();

        footWidth = readInt16();
        footHeight = readInt16();


        imageName = "/" + Game.TXT_SPRHIT[resID];
        headName = imageName + "Face.png";
        isDead = false;
        skillID = 0;

        Pack load;
        // Use the cPack archive only when it exists and contains this sprite's image; otherwise
        // fall back to sPack.
        if (Game.cPack == null || Game.cPack.getIndex(imageName + ".png") < 0) {
            load = Game.sPack;
        } else {
            load = Game.cPack;
        }

        // Only sprites with resID up to 10 get a second sheet at index 1 (the "f" image) for the
        // fight state, and only resID 0 also gets the four Dao images. Higher IDs get one sheet
        // and are inactive, so their animation never advances.
        if (resID <= 10) {
            frame = new Image[2];
            if (resID == 0) {
                frame[0] = Game.loadSpriteImage(null, imageName + ".png");
                frame[1] = Game.loadSpriteImage(null, imageName + "f.png");

                frameDao = new Image[4];
                frameDao[0] = Game.loadSpriteImage(null, imageName + "Dao0.png");
                frameDao[1] = Game.loadSpriteImage(null, imageName + "Dao1.png");
                frameDao[2] = Game.loadSpriteImage(null, imageName + "Dao2.png");
                frameDao[3] = Game.loadSpriteImage(null, imageName + "Dao3.png");
                daoWidth = frameDao[0].getWidth();
                daoHeight = frameDao[0].getHeight();
            } else {
                frame[0] = Game.loadSpriteImage(null, imageName + ".png");
                frame[1] = Game.loadSpriteImage(null, imageName + "f.png");
            }
        } else {
            isActive = false;
            frame = new Image[1];
            frame[0] = Game.loadSpriteImage(load, imageName + ".png");
        }


        width = frame[0].getWidth() / dirFrame;
        height = frame[0].getHeight() / maxDir;

        init();
    }

    /**
     * Combines two bytes as an unsigned big-endian value. For example, bytes 0x01 and 0x2C give
     * 256 + 44 = 300, so the result is always in the range 0 to 65535.
     */
    private int readInt16() {
        byte high = Game.sprData[dataReadPoint++];
        byte low = Game.sprData[dataReadPoint++];

        return ((high & 0xff) << 8) | (low & 0xff);
    }

    public void init() {
        y = 0;
        x = 0;
        mapy = 0;
        mapx = 0;
        // Direction 5 is the default facing; it also sets ways to {2, 4}.
        setDir(5);
        actState = STATE_NORMAL;
        oldActState = STATE_NORMAL;
        show = true;
    }

    /**
     * Draws at screen offset (sx, sy) plus the map position. It also advances the timers that
     * setState and the fight timeout depend on, so it must be called once per frame.
     */
    public void draw(int sx, int sy) {
        int mx = sx + mapx;
        int my = sy + mapy;

        //Draw attackHp
        if (resID >= 0 && resID < 10 && drawHpTime < WORD_TIME) {
            if (drawHpTime == 0) {
                attackMx = mx + (width - Game.midFont.stringWidth("-" + attackHp)) / 2;
            }
            drawHpTime += 4;
            iApp.game.drawNumber("-" + attackHp, Game.attackWordImg, attackMx, my - Game.attackWordImg.getHeight() - drawHpTime, 10);
        }

        if (isDead) {
            return;
        }
        
        actTimes++;
        actActionTime++;
        if (actActionTime > actActionNeedTimes) {
            actActionTime = actActionNeedTimes;
        }

        //Draw Sprite
        Game.z.setClip(mx, my, width, height);

        // The clip set above shows one cell. Shifting the sheet left by the column and up by the
        // row brings cell (moveFrame % dirFrame, (currentDir - 5) % maxDir) under the clip. For
        // example, with dirFrame 3, moveFrame 4 selects column 1.
        Game.z.drawImage(frame[actState], mx - (moveFrame % dirFrame) * width, my - ((currentDir - 5) % maxDir) * height, 20);

        Game.z.setClip(0, 0, Game.gameWidth, Game.gameHeight);

        //Draw hit Logo
        if (resID < 10 && drawHpTime == (WORD_TIME / 5)) {
            int dx = mx + width / 2;
            int dy = my + height / 2 - Game.bgjImg.getHeight();
            Game.z.drawImage(Game.bgjImg, dx, dy, 20);
        }

        //Draw old hero dao
        if (resID == 0 && actState == STATE_FIGHT && moveFrame == 1) {
            int px = mx;
            int py = my;
            switch (currentDir) {
                case 5:
                    px = mx - 8;
                    py = my - 4;
                    break;
                case 6:
                    px = mx + 8;
                    py = my - 4;
                    break;
                case 7:
                    px = mx - 8;
                    py = my + 8;
                    break;
                case 8:
                    px = mx + 18;
                    py = my + 16;
                    break;

            }
            Game.z.drawImage(frameDao[currentDir - 5], px, py, 20);
        }

        // A fight sets actNeedTimes to dirFrame (2), so after three draws actTimes exceeds it and
        // the sprite falls back to normal.
        if (actNeedTimes > 0) { //if need end this act state
            if (actTimes > actNeedTimes) {
                setState(Sprite.STATE_NORMAL);
            }
        }

        if (isActive && Game.time % 2 == 1) {
            moveFrame++;
        }

        //Draw hp bar or level text
        if (resID >= 5) {
            // Sprites with resID 5 through 10 get a 20-pixel bar. The clip width is hpLen * hp /
            // maxHp, so hp 30 of 60 shows 10 pixels of a gradient that runs from red to yellow as
            // the green component grows with i.
            if (resID <= 10) {
                int hpLen = 20;
                Game.z.setColor(0x000000);
                Game.z.drawRect(mx + (width - hpLen) / 2 - 1, my - 7, hpLen + 1, 4);
                Game.z.setClip(mx + (width - hpLen) / 2, my - 6, hpLen * hp / maxHp, 3);
                for (int i = 0; i < hpLen; i++) {
                    Game.z.setColor(0xff, 0xff * i / hpLen, 0x00);
                    Game.z.fillRect(mx + (width - hpLen) / 2 + i, my - 6, 1, 3);
                }
                Game.z.setClip(0, 0, Game.gameWidth, Game.gameHeight);
            }
        } else if (resID == 0 && drawLevelTime < WORD_TIME) {
            if (drawLevelTime == 0) {
                levelMx = mx + (width - Game.midFont.stringWidth(levelString)) / 2;
            }
            drawLevelTime += 2;
            // At most 10 steps of 2 run before drawLevelTime reaches WORD_TIME, so the index stays
            // within the ten colours.
            Game.z.setColor(Sprite.INT_COLORRED[drawLevelTime / 2 - 1]);
            Game.z.drawString(levelString, levelMx, my - Game.midFontHeight - drawLevelTime, 20);
        }
    }

    /**
     * Ignored while an act is still running, which includes before the first draw after a change,
     * since actTimes must exceed actNeedTimes. A fight is also ignored until actActionTime reaches
     * 10.
     */
    public void setState(byte state) {
        if (state == STATE_FIGHT && actActionTime < actActionNeedTimes) {
            return; //Allow not to fight too fast
        }

        if (actTimes <= actNeedTimes) {
            return; //the old act is not end
        }
        this.actState = state;

        if (actState == STATE_FIGHT) {
            actActionTime = 0;
            iApp.game.showHitFalse();
        }

        switch (actState) {
            case STATE_NORMAL:
                actNeedTimes = 0;
                actTimes = 0;
                // Negating the offsets and adding them below undoes the shift applied on entering
                // fight. For example, facing 5 moves mapx by -12 on fight and by +12 back.
                offx = -offx;
                offy = -offy;
                offFootX = -offFootX;
                offFootY = -offFootY;

                if (resID == 0) {
                    moveFrame = 1;
                    dirFrame = 3;
                } else if (resID == 2) {
                    moveFrame = 1;
                    dirFrame = 3;
                }
                break;
            case STATE_FIGHT:
                moveFrame = 0;
                actTimes = 0;

                if (resID == 0) {
                    dirFrame = 2;
                } else if (resID == 2) {
                    dirFrame = 2;
                } else {
                    dirFrame = 2;
                }
                actNeedTimes = dirFrame;

                // Per-direction offsets are set only for resID 0 and 2, and only when coming from
                // normal. Other sprites keep whatever offsets they already have.
                if (oldActState == STATE_NORMAL) {
                    switch (resID) {
                        case 0: //ROLE 0
                        case 2: //ROLE 2
                            switch (currentDir) {
                                case 5:
                                    offx = -12;
                                    offy = -10;
                                    offFootX = 16;
                                    offFootY = 14;
                                    break;
                                case 6:
                                    offx = 4;
                                    offy = -10;
                                    offFootX = 0;
                                    offFootY = 4;
                                    break;
                                case 7:
                                    offx = -14;
                                    offy = -10;
                                    offFootX = 10;
                                    offFootY = 4;
                                    break;
                                case 8:
                                    offx = -2;
                                    offy = -10;
                                    offFootX = 6;
                                    offFootY = 6;
                                    break;
                            }
                            break;
                        default:
                            break;
                    }

                }
                break;
        }
        mapx += offx;
        mapy += offy;
        footX += offFootX;
        footY += offFootY;

        // frame[actState] has a second sheet only for resID up to 10, as loaded in the
        // constructor.
        width = frame[actState].getWidth() / dirFrame;
        height = frame[actState].getHeight() / maxDir;

        oldActState = actState;
    }

    /**
     * Moves the world scroll position x/y and the map position together, but only while x/y is
     * inside the given limits. The limit is checked before stepping, so one step can pass it.
     * Horizontal steps are twice stepSize.
     */
    public void screenMove(int way, int limitWordX, int limitWordY, int limitWordMaxX, int limitWordMaxY) {
        switch (way) {
            case 1:
                if (y < limitWordMaxY) {
                    y += stepSize;
                    move(way);
                }
                break;
            case 2:
                if (y > limitWordY) {
                    y -= stepSize;
                    move(way);
                }
                break;
            case 3:
                if (x < limitWordMaxX) {
                    x += stepSize * 2;
                    move(way);
                }
                break;
            case 4:
                if (x > limitWordX) {
                    x -= stepSize * 2;
                    move(way);
                }
                break;
        }
    }

    /**
     * Way codes match ways[]: 1 and 2 move down and up by stepSize, 3 and 4 move right and left by
     * twice stepSize.
     */
    public void move(int way) {
        switch (way) {
            case 1:
                mapy += stepSize;
                break;
            case 2:
                mapy -= stepSize;
                break;
            case 3:
                mapx += stepSize * 2;
                break;
            case 4:
                mapx -= stepSize * 2;
                break;
        }
    }

    /**
     * Inclusive test against the foot box placed at the map position. A hidden sprite never
     * collides.
     */
    public boolean collision(int x, int y) {
        if (show) {
            if (x >= mapx + footX && y >= mapy + footY && x <= mapx + footX + footWidth && y <= mapy + footY + footHeight) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same test against the whole cell rather than the foot box.
     */
    public boolean collisionAll(int x, int y) {
        if (show) {

            if (x >= mapx && y >= mapy && x <= mapx + width && y <= mapy + height) {
                return true;
            }
        }
        return false;

    }

    /**
     * The fightXCheck and fightYCheck methods split the foot-box test into one axis each, so the
     * caller can check alignment on a single axis.
     */
    public boolean fightXCheck(int x) {
        if (show) {
            if (x >= mapx + footX && x <= mapx + footX + footWidth) {
                return true;
            }
        }
        return false;

    }

    public boolean fightYCheck(int y) {
        if (show) {
            if (y >= mapy + footY && y <= mapy + footY + footHeight) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only directions 5 through 8 update ways. For 1 through 4 the previous pair is kept, and any
     * other value leaves everything unchanged.
     */
    public void setDir(int dir) {
        switch (dir) {
            case 1:
                currentDir = 1;
                break;
            case 2:
                currentDir = 2;
                break;

            case 3:
                currentDir = 3;
                break;
            case 4:
                currentDir = 4;
                break;

            case 5:
                currentDir = 5;
                ways[0] = 2;
                ways[1] = 4;
                break;
            case 6:
                currentDir = 6;
                ways[0] = 2;
                ways[1] = 3;
                break;
            case 7:
                currentDir = 7;
                ways[0] = 1;
                ways[1] = 4;
                break;
            case 8:
                currentDir = 8;
                ways[0] = 1;
                ways[1] = 3;
                break;
        }
    }

    /**
     * Keys 1 to 4 swap in pairs (1 to 2, 3 to 4), and keys 5 to 8 map to directions 8 to 5. ways
     * is then overwritten, so for diagonal keys ways follows the key while the facing is the
     * opposite diagonal. For example, key 5 faces 8 but moves with {2, 4}.
     */
    public void setKeyDir(int keyInfo) {
        switch (keyInfo) {
            case 1:
                setDir(2);
                break;
            case 2:
                setDir(1);
                break;
            case 3:
                setDir(4);
                break;
            case 4:
                setDir(3);
                break;
            case 5:
                setDir(8);
                ways[0] = 2;
                ways[1] = 4;
                break;
            case 6:
                setDir(7);
                ways[0] = 2;
                ways[1] = 3;
                break;
            case 7:
                setDir(6);
                ways[0] = 1;
                ways[1] = 4;
                break;
            case 8:
                setDir(5);
                ways[0] = 1;
                ways[1] = 3;
                break;
        }
    }
}
