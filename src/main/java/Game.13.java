import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable
{
    static final int[][] INT_SKILL = { { 0, 30, 6, 2 }, { 30, 20, 4, 6 },
            { 35, 25, 6, 8 }, { 40, 30, 5, 10 }, { 50, 35, 4, 13 },
            { 60, 40, 5, 15 }, { 70, 45, 5, 20 }, { 80, 30, 6, 30 } };
    static byte buyState, stateType, oldState;
    static byte state;
    boolean kLOCK;
    public static int gameWidth, gameHeight;

    static Random rnd = new Random();

    static Image[] listImg;
    static Image numberImg, boxImg, boxIndex, armImg, moneyImg;
    static Image[] infoImg;
    static Image[] gameMenuBackImg;

    static Sprite role;
    static int spriteSize;
    static Sprite[] vSprite = new Sprite[200];
    int x, y, width, height;
    static int time;

    public static Graphics z;

    public List buyMenu;
    public static final byte[][] BUY_EQUIP_ARRAY =
    {
        { 0, 1, 2, 5, 6, 7, 10, 13, 14 },
        { 2, 3, 4, 7, 8, 9, 11, 12, 14, 15, 16 }
    };

    public static final byte[] BUY_BOX_ARRAY =
    { 0, 1, 2, 3, 4, 5, 6, 7, };

    public static byte[] roleEquip;
    public static byte[] roleEquipMenu, roleEquipBox, roleArmMenu, roleArmBox,
            roleSaleMenu;
    public static int equipFocusIndex, equipBoxFocusIndex, equipBoxLineIndex,
            armLineIndex, armFocusIndex, infoIndex, buyFocusIndex,
            buyLineIndex, saleFocusIndex, saleLineIndex;
    static int old_type = 0, current_type = 0;

    static int[][] dragonX =
    {
        { 21, 40, 58, 89, 110, 126, 147, 167 },
        { 13, 30, 10, 20, 47, 78, 90, 93, 122, 129, 159 },
        { 0, 29, 56, 59, 58, 60, 81, 78, 83, 110 } };

    static int[][] dragonY =
    {
        { 97, 107, 113, 104, 117, 108, 97, 113 },
        { 208, 176, 143, 92, 103, 108, 85, 55, 62, 29, 31 },
        { 140, 144, 142, 130, 94, 77, 54, 21, 7, 4 } };
    boolean dragonStart = false;
    Image[] dragonImg;
    int dragonPoint, dragonRnd = 0, dragonMapX, dragonMapY, dragonBlackIndex;
    boolean doctorStart = false;
    int doctorTime = 0;
    Image[] doctorImg;
    int doctorMoveY, doctorMoveVy = 5;
    int circleR, circleVr = 20;

    int skillPoint, havePoint, skillStudyPoint = 0;
    int[] skillLevel = new int[8];
    
    int skillMenuType = 0;

    /**
     * Type 0 opens the item shop (state 25), and any other value opens the equipment shop (state
     * 26). Both show a six-slot window of the bag.
     */
    public void buildBuyBoxMenu(int type)
    {
        buyState = 0;
        buyLineIndex = buyFocusIndex = saleFocusIndex = saleLineIndex = 0;
        if (type == 0)
        {
            roleArmMenu = new byte[6];
            reFreshRoleArmBox(0);
            reFreshBoxSale(0);
            armImg = loadImage("/arm.png");
            state = 25;
            stateType = 25;
        }
        else
        {
            roleEquipMenu = new byte[6];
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
                20, (byte) 2);
        buyMenu.keyPressed(-6);
    }

    /**
     * This copies a window of roleEquipMenu.length entries starting at start. start plus the
     * window length must not run past roleEquipBox.
     */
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

    /**
     * Ids are stored +1 so that 0 marks an empty sale slot. Window positions past the stock list
     * are filled with 0.
     */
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
        // Above level 5 the shop switches to the second, larger stock list.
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
        // The list and info images are released before the state change so the next screen can
        // load its own images.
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
                        // Column 3 of INT_SKILL is the point cost to learn a skill, and column 2
                        // is its level cap. Raising an already-learned skill costs a flat single
                        // point instead.
                        if (havePoint >= INT_SKILL[skillPoint][3])
                        {
                            skillLevel[skillPoint]++;
                            if (skillLevel[skillPoint] > INT_SKILL[skillPoint][2])
                            {
                                skillLevel[skillPoint] = INT_SKILL[skillPoint][2];
                            }
                            havePoint -= INT_SKILL[skillPoint][3];
                            skillStudyPoint++;
                            // skillStudyPoint counts learned skills and is capped at 8, the number
                            // of rows in INT_SKILL and slots in skillLevel.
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
                    // The arm view uses three items per row, so the visible index is armFocusIndex
                    // - armLineIndex * 3. The id is stored 1-based, hence the - 1 before indexing
                    // INT_BOX.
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
                        // stateType remembers which shop opened this dialog: 25 sells from the
                        // item bag, 26 from the equipment bag. Ids are 1-based, so the table row
                        // is id - 1.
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
                    // Only the first empty slot is tried. Once one is found, flag is set even if
                    // money is short, so a shortage reports type 1 and only a full bag reports
                    // type 2.
                    if (stateType == 25)
                    {
                        for (int i = 0; i < roleArmBox.length; i++)
                        {
                            if (roleArmBox[i] == 0)
                            {
                                // roleSaleMenu holds ids shifted by +1 (0 means empty).
                                // saleFocusIndex - saleLineIndex * 2 turns the absolute focus into
                                // a window position, with two items per row.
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
        // This needs a free bag slot. If the bag is full, nothing changes and the method returns
        // false, which the caller turns into createHitList(2).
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
            // The effect is removed while roleEquip[index] still holds the id, and only then is
            // the slot cleared.
            equipEffect(roleEquip[index] - 1, -1);
            roleEquip[index] = 0;
            reFreshRoleEquipBox(equipBoxLineIndex);
            return true;
        }
        return false;
    }

    public boolean loadEquip(int index)
    {
        // index is a position in the visible six-slot window, while equipBoxFocusIndex is the
        // absolute slot in roleEquipBox. Both must point at the same item.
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
                // On a swap, the old item's effect is removed before the new id overwrites it,
                // because equipEffect reads the stats through the id. The old item then takes the
                // freed bag slot.
                byte oldId = roleEquip[type];
                equipEffect(roleEquip[type] - 1, -1);

                roleEquip[type] = roleEquipMenu[index];
                roleEquipBox[equipBoxFocusIndex] = oldId;
                equipEffect(roleEquip[type] - 1, 1);
            }
            if (type == 1)
            {
                // Only the slot-1 items with table index 5 to 7 set a skill, mapping them to
                // skillID 1 to 3. For example, id 6 has index 5 and gives skillID 1.
                if (roleEquip[type] - 1 >= 5 && roleEquip[type] - 1 <= 7)
                {
                    role.skillID = roleEquip[type] - 1 - 4;
                }
            }
            reFreshRoleEquipBox(equipBoxLineIndex);
            return true;
        }
        return false;
    }

    /**
     * type is +1 to apply an item's stats and -1 to remove them. Column 0 of INT_EQUIP picks the
     * category: 0, 2 and 3 change maxHp and defend, 1 changes attack, and 4 changes nothing.
     */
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

    /**
     * The result is kept within 0 to role.maxHp, so negative amounts can be used to drain.
     */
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

    /**
     * This returns false when every slot is taken, and the item is not added.
     */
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

    /**
     * When the bag is full the item is dropped and the caller is not told.
     */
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
            // Each band adds a shrinking share of the previous threshold, with integer division.
            // For example, level 15 with nextExp 300 gives 300 + 300 * 5 / 40 = 337. From level
            // 100 on the threshold stops growing.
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
        // The next threshold is computed from the current level, before the increment. Up to level
        // 10 it is (level + 1) * 20, so level 5 gives 120 and ignores role.nextExp.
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
        // Equipment bonuses are stripped before the base stats grow and are capped, then
        // re-applied from tmp, so the caps of 200, 150 and 100 bound only the base stats and worn
        // items can still push a stat past them. Re-adding without the strip would count every
        // bonus twice.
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
        // This stores the negated camera offset at the start, so dragonMapX + x is the scroll
        // since then. That keeps the path fixed to the map while the screen moves.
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
                // The unsigned shift makes the random value non-negative before the modulo, so the
                // noise stays on screen.
                rndx = (rnd.nextInt() >>> 1) % gameWidth;
                rndy = (rnd.nextInt() >>> 1) % gameHeight;
                // Each clip shows one half of the two-frame strip, and dragonBlackIndex alternates
                // which half is shown every frame.
                z.setClip(rndx, rndy, dragonImg[1].getWidth() / 2,
                        dragonImg[1].getHeight());
                z.drawImage(dragonImg[1], rndx - (dragonBlackIndex % 2)
                        * dragonImg[1].getWidth() / 2, rndy, 20);
            }
            dragonBlackIndex++;
            int id = 0;
            // The path is traced from the end of the array backwards. The newest point, at length
            // - 1 - dragonPoint, is drawn with image 0 as the head, and the earlier points use
            // image 1.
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
            // The head advances only on even frames. Once dragonPoint reaches the path length, the
            // next paint ends the effect.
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
        // Only the first spriteSize entries are live. Each one that is alive and on screen loses
        // 200 hp.
        for (int i = 0; i < spriteSize; i++)
        {
            if (!vSprite[i].isDead && isSpriteAtScreen(vSprite[i]))
            {
                vSprite[i].hp -= 200;
            }
        }
    }

    public void doctorStart()
    {
        // Input stays locked until doctorEnd clears kLOCK.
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
        // The phases run in order. In phase 0, doctorMoveY grows by 5 per frame until it reaches
        // 40, which takes 8 frames. In phase 1, the ring grows by 20 per frame until it reaches
        // half the screen height. Phases 2 to 19 flash and emit particles, and 20 ends the effect.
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
                    // circleR is used as the ring's width and height, so subtracting circleR / 2
                    // centres it on the role.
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
                            width + 20, height + 20, 0, 360);
                }
                for (int i = 0; i < 4; i++)
                {
                    addPar(new ParticleGroup(doctorImg[0], role.mapx
                            + role.width / 2 + (rnd.nextInt() % (role.width / 2 + 5)),
                            role.mapy + role.height / 2 + (rnd.nextInt() % (role.height / 2 + 5)),
                            0, -2, role.ID,(byte)1));
                    addPar(new ParticleGroup(doctorImg[1], role.mapx
                            + role.width / 2 + (rnd.nextInt() % (role.width / 2 + 5)),
                            role.mapy + role.height / 2 + (rnd.nextInt() % (role.height / 2 + 5)),
                            0, -2, role.ID,(byte)1));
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
        int oldADDHp = 40;
        // Healing happens after the role is restored, so the message shows hp after clamping to
        // maxHp.
        roleTurn(current_type, old_type);
        addHp(oldADDHp);
        addMp(-30);

        String s = "" + "得到医生罗杰的魔法恢复，" + role.name + "增加生命:" + oldADDHp + "，" + "当前生命:" + role.hp + "/"
                + role.maxHp;
        this.startMessage(s);
    }
}
