import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable {
    static final String[] TXT_BUY = {"买进", "取消"};
    static final String[] TXT_SALE = {"卖出", "取消"};
    /**
     * These are zero-based indices into TXT_EQUIPSTRING. They are stored as index + 1.
     */
    final static byte GET_EQUIP[] = {0, 1, 3, 4, 8, 9, 10, 13};
    /**
     * These are zero-based indices into TXT_BOXSTRING. They are stored as index + 1.
     */
    final static byte GET_BOX[] = {0, 1, 3, 4, 5};

    /**
     * Each row is one skill id from 0 to 7. Column 0 is base damage and column 1 is mp cost.
     */
    final static int[][] INT_SKILL = {{0, 30, 6, 2}, {30, 20, 4, 6}, {35, 25, 6, 8}, {40, 30, 5, 10},
            {50, 35, 4, 13}, {60, 40, 5, 15}, {70, 45, 5, 20}, {80, 30, 6, 30}};
    static byte stateType = 0;
    static byte state = 0;
    boolean kLOCK = false;
    final static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    final static int fontHeight = font.getHeight();
    static Pack sPack;
    public static int gameWidth;
    public static int gameHeight;

    static Random rnd = new Random();
    static Sprite role;
    static Sprite[] vSprite = new Sprite[200];
    static int spriteSize = 0;
    static ParticleGroup[] vPar = new ParticleGroup[200];
    static int parSize = 0;

    //------------------任务剧情-------------------
    static Image npcDiaImg;
    static Image pImg;
    static Image npcDeadImg;
    static String[] npcSay;
    int npcSayLine;
    int npcLinePoint;
    int npcSayPoint;
    int npcResId;
    boolean npcSayNext;

    static Image[] listImg;
    static Image[] skillImg;
    static Image[] magicImg;
    static Image armImg;
    static Image[] infoImg;
    static Image equipImg;
    static int time = 0;

    static String[] lst_string;
    /**
     * This is five line heights plus a 26 px header. For example, a 16 px font gives 106.
     */
    static final int LISTHEIGHT = (6 - 1) * fontHeight + 26;
    public static Graphics z;

    public static byte[] roleEquip;
    public static byte[] roleEquipMenu;
    public static byte[] roleArmMenu;
    public static byte[] roleSaleMenu;

    public static int equipFocusIndex;
    public static int equipBoxFocusIndex;
    public static int equipBoxLineIndex;
    public static int armLineIndex;
    public static int armFocusIndex;
    public static int infoIndex;
    public int list_scrolly = 0;
    public int list_scrollvy = -4;
    public static int buyFocusIndex;
    public static int buyLineIndex;
    public static int saleFocusIndex;
    public static int saleLineIndex;
    int skillPoint;
    boolean skillUseHit;
    int skillHitTime;
    byte hitType = 0;

    int[] skillLevel = new int[8];
    int skillMenuType = 0;

    public static final String[] TXT_HEADNAME = {
            "帕索", "西塔", "医生", "士兵", "龙族国王", "人类国王", "巴姆"
    };

    public static final String[] TXT_HEADIMAGE = {
            "/rFace", "/girlFace", "/doctorFace", "/soliderFace", "/dragonKingFace", "/peoKingFace", "/baMuFace"
    };

    String[] str_system;
    boolean isBackGround;
    public int roleCurrentSkillID = -1;
    public boolean isRoleTurn;
    public int roleoldTurnID;
    public int roleWillTurnID;


    public void drawList(String[] str, int x, int y, int w, int h) {
        drawListBack(listImg, x, y, w, h);
        int oldG = z.getColor();
        z.setColor(0xd8d8d8);
        if (state == 3) {
            z.setClip(x, y + 5, w, h - 10);
            // This credits-style scroll moves up 2 px per frame while the text bottom is below the
            // screen. The step is undone if it would bring the bottom fully on screen.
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
            // The list moves by list_scrollvy every second tick. The text starts LISTHEIGHT below
            // the top, so it enters from below. The step is undone at the end so the position
            // holds.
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
                // Focus positions 0 to 3 are the worn slots. Higher positions are in the box list,
                // indexed relative to the first visible line.
                if (equipFocusIndex < 4) {
                    // Item bytes are one-based, so the stored value must be at least 1. A 0 gives
                    // id -1 and the name lookup fails.
                    id = roleEquip[equipFocusIndex] - 1;
                } else {
                    id = roleEquipMenu[equipBoxFocusIndex - equipBoxLineIndex] - 1;
                }
                // The sheet holds 24x24 icons, widthNum per row, and the clip is 24x24, so
                // shifting the image selects one cell. For example, a 96 px wide sheet has 4 per
                // row, and id 5 is drawn offset by -24, -24.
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
                    // The focused button jitters 1 px, toggling every two ticks.
                    if (infoIndex == i)
                        p = time / 2 % 2;
                    // The second button sits flush right with the same 8 px margin as the left
                    // one.
                    tmpX1 = x + 8 + i * (w - infoImg[0].getWidth() - 16) + p;
                    tmpY1 = y + h - infoImg[0].getHeight() - 8;
                    z.setClip(tmpX1, tmpY1, infoImg[0].getWidth(), infoImg[0].getHeight());
                    z.drawImage(infoImg[0], tmpX1, tmpY1, 20);
                    tmpX2 = tmpX1 + (infoImg[0].getWidth() - infoImg[1].getWidth()) / 2;
                    tmpY2 = tmpY1;
                    if (i == 1) type = 2;
                    // infoImg[1] is four equal frames stacked vertically. Clipping to a quarter of
                    // its height and shifting up by type quarters shows frame type.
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
                // The skill icons are 16 px frames stacked in reverse order, so skillPoint 0 uses
                // frame 7. skillPoint must stay 0 to 7.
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
                // The arm list has three items per row, and the index is taken relative to the
                // first visible row.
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
                    // The buy and sale lists have two items per row.
                    if (stateType == 25)
                        id = roleArmMenu[buyFocusIndex - buyLineIndex * 2] - 1;
                    else if (stateType == 26)
                        id = roleEquipMenu[buyFocusIndex - buyLineIndex * 2] - 1;
                } else if (state == 28)
                    id = roleSaleMenu[saleFocusIndex - saleLineIndex * 2] - 1;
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

    /**
     * This applies one melee swing by spr while actState is 1. Sprites with resID above 10 and
     * dead sprites never attack.
     */
    public void npcFightCheck(Sprite spr) {
        if (spr.resID > 10 || spr.isDead) return;
        if (spr.actState == 1) {
            int sprFy = spr.mapy + spr.height / 2;
            int sprFx = spr.mapx + spr.width / 2;
            for (int i = 0; i < spriteSize; i++) {
                // The ID 0 attacker only targets resID 5 to 10. Attackers with resID 5 or more
                // test every sprite.
                if ((spr.ID == 0 && (vSprite[i].resID >= 5 && vSprite[i].resID <= 10)) || spr.resID >= 5) {
                    int tmpFy = vSprite[i].mapy + vSprite[i].height / 2;
                    int tmpFx = vSprite[i].mapx + vSprite[i].width / 2;
                    if ((!vSprite[i].isDead) && vSprite[i] != spr) {
                        // This is a cheap centre-distance filter, 30 px on each axis, run before
                        // the point-by-point collision probes.
                        if (Math.abs(sprFy - tmpFy) <= 30 && Math.abs(sprFx - tmpFx) <= 30) {
                            if (isSpriteAtScreen(vSprite[i])) {
                                boolean flag = false;
                                // test the hit points on the side the attacker is facing
                                int dir = spr.currentDir;
                                // Directions 5 and 7 probe points over the left half of the
                                // attacker's box, at the top, middle and two-thirds height.
                                // Directions 6 and 8 probe toward the right edge. Other directions
                                // never hit.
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
                                            // Damage is attack minus defence. When defence is
                                            // equal or higher, a random 3 to 7 is dealt instead,
                                            // so a hit always hurts. The >>> 1 clears the sign bit
                                            // so the modulo can't go negative. For example, attack
                                            // 20 against defend 25 gives -5, so 3 to 7 is dealt.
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
                                                || vSprite[i].collisionAll(spr.mapx, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width * 3 / 4, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx + spr.width, spr.mapy + spr.height / 2)
                                                || vSprite[i].collisionAll(spr.mapx, spr.mapy + spr.height * 2 / 3)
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
                                    // Only hp below zero counts as a kill. A hit that lands
                                    // exactly on 0 takes the else branch and the sprite stays
                                    // alive.
                                    if (vSprite[i].hp < 0) {
                                        vSprite[i].hp = 0;
                                        // Sprites with ID 0 are never flagged dead here.
                                        if (vSprite[i].ID != 0)
                                            vSprite[i].isDead = true;
                                        if (spr == role && (spr.resID == 0 || spr.resID == 2))
                                            roleLevelUp(vSprite[i]);
                                        // Role death goes through createHitList(0). npcDead still
                                        // spawns the death effect for every kill, including the
                                        // role.
                                        if (vSprite[i] == role)            //玩家死亡
                                            createHitList(0);
                                        else if (vSprite[i].resID == 9) {}
                                        npcDead(vSprite[i]);
                                        // Killing a resID 10 sprite ends the game.
                                        if (vSprite[i].resID == 10)
                                            gameOver();
                                    } else {
                                        vSprite[i].attackHp = spr.attack;
                                        // The damage display is restarted only once the previous
                                        // one has run 20 ticks.
                                        if (vSprite[i].drawHpTime >= 20)
                                            vSprite[i].drawHpTime = 0;
                                    }

                                    // The role charges babySp by a fifth of the target's attack on
                                    // every hit. At the cap it requests a turn from resID 0 to 1,
                                    // or from 2 to 3.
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
                                    // At most one target is damaged per call.
                                    return;
                                }
                            }
                        }
                    }
                    // Any attacker other than the role stops after the first sprite that passes
                    // the type filter, whether or not it was in range.
                    if (spr != role) return;
                }
            }
        }
    }

    public void roleLevelUp(Sprite spr) {
        // Experience gained equals the defeated sprite's defence.
        role.exp += spr.defend;
        // This picks the reward: 0 gives gold, 1 a box item, 2 equipment, and 3 or 4 give sp.
        int n = Math.abs(rnd.nextInt()) % 5;
        int id = 0;
        if (n >= 3) addSp(spr.attack);
        if (n == 0) {
            // The gold reward is attack / 10. For example, attack 45 gives 4 gold.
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
        boolean is = false;
        if (levelUp(role.level)) {
            is = true;
            // The level-up text overrides any reward text set above.
            role.levelString = "升级到" + role.level + "级";
        }
        // The popup restarts only when a message was set, and only if the previous one has
        // finished its 20 ticks.
        if ((n <= 2 || is) && role.drawLevelTime >= 20)
            role.drawLevelTime = 0;
    }

    /**
     * parSize is a high-water mark. Slots freed by setting them to null below it are reused first,
     * and only then does the array grow.
     */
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
        // Ids outside 0 to 7 are ignored silently, with no hint shown.
        if (id < 0 || id >= 8) return;
        if (skillLevel[id] <= 0) {
            skillUseHit = true;
            skillHitTime = 0;
            hitType = 0;//0未学会，1mp不足
            return;
        }
        if (role.mp < INT_SKILL[id][1]) {
            skillUseHit = true;
            skillHitTime = 0;
            hitType = 1;//0未学会，1mp不足
            return;
        }
        int attack = 0;
        byte type = 0;
        // Only skill 0 records itself as the current skill and uses particle type 2.
        if (id == 0) {
            roleCurrentSkillID = id;
        }
        addMp(-INT_SKILL[id][1]);
        // For example, skill 3 at level 2 deals 40 + 3*2 = 46 and costs 30 mp.
        attack = INT_SKILL[id][0] + 3 * skillLevel[id];
        switch (id) {
            case 0:
                // Each cast loads its image again and replaces magicImg.
                magicImg = new Image[1];
                magicImg[0] = loadImage("/mg0.png");
                type = 2;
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
        addPar(new ParticleGroup(npcDeadImg, spr.mapx, spr.mapy, 0, -1, spr.ID, (byte) 1));
    }

    public void gameOver() {
        loadCommandList(sPack, "/end.s");
    }

    public void dragonMagic() {
        magicImg = new Image[1];
        magicImg[0] = loadImage("/dragon0.png");
        addPar(new ParticleGroup(magicImg[0], role.mapx, role.mapy, role.attack, -3, role.ID, (byte) 0));
    }

    public void script_say(String name, String str, int pos) {
        int p = -1;
        // The speaker must match a TXT_HEADNAME entry exactly. The same index picks the portrait,
        // so the two arrays must stay parallel.
        for (int i = 0; i < TXT_HEADNAME.length; i++) {
            if (name.compareTo(TXT_HEADNAME[i]) == 0)
            {
                p = i;
                break;
            }
        }
        // The key lock is released even when the name is unknown and no dialogue opens.
        kLOCK = false;
        if (p == -1) return;
        npcResId = pos;
        npcLinePoint = 0;
        npcSayLine = 0;
        npcSayPoint = 0;
        npcSayNext = false;
        npcDiaImg = loadImage(TXT_HEADIMAGE[p] + ".png");
        pImg = loadImage("/p.png");

        // Text is wrapped to the screen width minus 20 px.
        npcSay = getStrings(str, gameWidth - 20);
        state = 8;
        setScript((byte) 4);
    }

    public void script_showMessage(String str, boolean isBack) {
        str_system = getStrings(str, gameWidth - 20);
        isBackGround = isBack;
        state = 12;
        setScript((byte) 4);
    }

}
