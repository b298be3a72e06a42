import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable{

    static final String TXT_ROLENAME[] = {"帕索", "西塔", "医士罗杰"};
    static final String TXT_EQUIPMENT[] = {"颈链", "武器", "胸甲", "手指", "装备"};
    static final String TXT_BUY_SALE[] = {"物品店铺", "装备店铺"};

    static byte buyState;
    static byte stateType;
    static byte state;                                 // 当前画面状态
    static final Font font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
    static final int fontHeight = Game.font.getHeight();
    public static int gameWidth;
    public static int gameHeight;
    static Image[] skillImg;                       //  0：精灵图片 1：0级图片
    static Image roleHeadImg;
    static Image roleStateImg;
    static Image numberImg;
    static Image boxImg;
    static Image boxIndex;
    static Image armImg;
    static Image moneyImg;
    static Image equipImg;
    static Image[]  processImg;                      // 0，1：上下 左右边框  2：中间升降条
    static Image roleEquipImg;
    static Sprite role;
    static int time;                               // 公共时间变量，用于计算各种慢动态效果时使用
    static String[] lst_string;
    public static Graphics z;
    /**
     * Entries 0-3 are the worn-gear boxes and 4-6 are the visible bag row. Both arrays must stay
     * the same length.
     */
    public int[] equipX = {68,21,67,114,45,74,103};   // x y :装备盒子的位置
    public int[] equipY = {18,48,83,46,145,145,145};
    public int equipCenterX=72;                     // 装备盒子中心位置
    public int equipCenterY=55;
    public static byte[] roleEquip;                //  当前角色装备，0：颈链 1：武器  2：胸甲 3：手指
    public static byte[] roleEquipMenu;            //  装备菜单，背包中所有的装备
    public static byte[] roleArmMenu;              //  物品菜单
    public static byte[] roleSaleMenu;             //  卖装备菜单
    public static int equipFocusIndex;
    public static int equipBoxFocusIndex;                       // 装备菜单的焦点位置
    public static int equipBoxLineIndex;
    public static int armLineIndex;                 // 物品菜单的行号
    public static int armFocusIndex;                // 物品菜单的焦点位置
    public static int buyFocusIndex;
    public static int buyLineIndex;
    public static int saleFocusIndex;
    public static int saleLineIndex;
    /**
     * Eight slots, matching skillLevel. Indexes 0-2 form the left column and 3-7 the right.
     */
    int[] skillX = {50,50,50,100,100,100,100,100};
    int[] skillY = {145,122,99,145,122,99,76,53};
    int skillPoint;
    int skillWidth;
    int havePoint;
    int skillStudyPoint=0;                            //  技能研究修行中
    int skillColorPoint;
    int[] skillLevel = new int[8];
    
    
    /**
     * Draws the menu screen for the current state offset by x,y. Other states draw nothing, and
     * the clip is left as last set.
     */
    public void drawGameMenu(int x, int y, int w, int h){

		int boxWidthNum=0;

	    switch (state){

	        case 16:                                                // 显示角色信息

	        	int cx1=x+(gameWidth-roleHeadImg.getWidth())/2;
	        	int cy1=y+(gameHeight-roleHeadImg.getHeight())/2;
	        	// numberImg holds 11 glyphs of equal width side by side.
	        	int numWidth=numberImg.getWidth()/11;
	        	// roleStateImg is five rows high; stat rows are drawn imgH+3 apart.
	        	int imgH = roleStateImg.getHeight()/5;

	        	
	            // Resets the clip because the previous frame may have left a small box clip set.
	            z.setClip(0, 0, gameWidth, gameHeight);
	            z.drawImage(roleHeadImg, cx1, cy1, Graphics.TOP|Graphics.LEFT);       // role head
	            cx1 = x+(gameWidth-roleStateImg.getWidth())/2-10;
	        	cy1 = y+(gameHeight-roleStateImg.getHeight())/2+10;

	            z.drawImage(roleStateImg, cx1, cy1, Graphics.TOP|Graphics.LEFT);    // role state

	            z.setColor(0xffff00);
	            // role.resID/2 must fall in 0..2 to pick one of the three names.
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
	            // equipY[length-3] is the y of the first bag slot (index 4), so the bar sits just
	            // under the bag row.
	            int tmpY=y+equipY[equipY.length-3]+boxImg.getHeight()+5;

	            //背面
	            z.setColor(0x0c0000);
	            z.fillRect(tmpX,tmpY,tmpW,tmpH);
	            //黑色背景
	            z.setColor(0x000000);
	            // Leaves a one-pixel dark rim at the top and bottom of the bar.
	            z.fillRect(tmpX,tmpY+1,tmpW,tmpH-2);

	            //边框
	            z.drawImage(processImg[0], tmpX-processImg[0].getWidth(), tmpY-2, Graphics.TOP | Graphics.LEFT);
	            z.drawImage(processImg[1], tmpX+tmpW, tmpY-2, Graphics.TOP | Graphics.LEFT);

	            //中间活动框
	            z.drawImage(processImg[2], tmpX+equipBoxFocusIndex*2, tmpY, Graphics.TOP | Graphics.LEFT);

	            z.drawImage(roleEquipImg,x+(gameWidth-roleEquipImg.getWidth())/2, y+20, Graphics.TOP|Graphics.LEFT);
	            // Sets how many icons fit in one row of the sheet. A sheet narrower than 24 pixels
	            // gives 0 here, and the index division above would then fail.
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
	                z.setClip(offx, offy, boxImg.getWidth(), boxImg.getWidth());
	                z.drawImage(boxImg,offx, offy,Graphics.TOP | Graphics.LEFT);

	                int id=0;
	                // Slots 0-3 show worn gear from roleEquip and slots 4-6 show
	                // roleEquipMenu[0..2]. An id of 0 or below leaves the box empty.
	                if (i<4&&roleEquip[i]>=1 || (i>=4&&roleEquipMenu[i-4]>=1)){
	                    if (i<4&&roleEquip[i]>=1){
	                        id=roleEquip[i];
	                    }else{
	                        id=roleEquipMenu[i-4];
	                    }
	                    offx=offx+(boxImg.getWidth()-24)/2;
	                    offy=offy+(boxImg.getHeight()-24)/2;
	                    z.setClip(offx,offy,24,24);
	                    // Icons are 24x24 cells in a sheet boxWidthNum wide, and ids start at 1.
	                    // For id 7 with 5 icons per row, column (7-1)%5=1 and row (7-1)/5=1, so
	                    // the sheet shifts left 24 and up 24 under the 24x24 clip.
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
	                    // time/2%2 flips between 0 and 1 every two ticks, so the cursor jitters by
	                    // one pixel.
	                    z.setClip(offx+boxImg.getWidth()/2+time/2%2,offy+boxImg.getHeight()/2+time/2%2,boxImg.getWidth(),boxImg.getHeight());
	                    if (equipFocusIndex<4 && i==equipFocusIndex){             //主菜单焦点
	                    	z.drawImage(boxIndex, offx+boxImg.getWidth()/2+time/2%2,offy+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                    }else if (equipFocusIndex>=4 && i==4+(equipBoxFocusIndex-equipBoxLineIndex)){      //装备栏焦点
	                    	z.drawImage(boxIndex, offx+boxImg.getWidth()/2+time/2%2, offy+boxImg.getHeight()/2+time/2%2, Graphics.TOP|Graphics.LEFT);
	                    }
	                }
	            }

	            z.setClip(x+equipCenterX, y+equipCenterY, 50, 30);
	            // Any focus of 4 or above falls onto the last label, which covers the whole bag
	            // row.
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
	            // Centres the bar vertically against the three rows of boxes.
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
	                // roleArmMenu must hold at least nine entries, one per cell.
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

	                // armLineIndex counts rows of three, so this is the cell within the visible
	                // 3x3 page. Only state 20 draws the cursor; state 21 shows the grid without
	                // one.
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
	            // Links slots 0-2 in the x=50 column, then slots 3-7 in the x=100 column, then
	            // slot 2 to slot 5 across at y=99.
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
                    // skillImg[0] is a vertical strip of 16-pixel icons with skill i taken from
                    // row 7-i. For i=0 the strip is lifted 7*16=112.
                    z.drawImage(skillImg[0], x+skillX[i], y+skillY[i]-(skillX.length-1-i)*imgHeight, Graphics.LEFT|Graphics.TOP);

                    // Skills from skillStudyPoint onward get the skillImg[1] overlay. At 0, every
                    // skill gets it.
                    if (i>=skillStudyPoint){
                        z.drawImage(skillImg[1], x+skillX[i], y+skillY[i], Graphics.LEFT|Graphics.TOP);
                    }
                }

	            //光亮框(变色)
                drawChangeColor(x+skillX[skillPoint]-2, y+skillY[skillPoint]-2, imgWidth+2, imgHeight+2);


	            z.setClip(0,0,gameWidth,gameHeight);


	            // Adds 10 for padding; the text is drawn 5 in from the left edge of the label.
	            skillWidth = font.stringWidth(TXT_SKILL[skillPoint][0]+skillLevel[skillPoint]+"级")+10;
	            // Centres the label over the focused icon.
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
	                // Centres the block of lines vertically, with a step of fontHeight+5; x
	                // assumes a 100-pixel-wide column.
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

	            // Any other stateType leaves id at 0, so the title reads as the item shop and
	            // every buy slot stays empty.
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
	                // Two columns by three rows. The sale grid uses the same layout at x+100.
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
	                // buyState 0 puts the cursor on the buy grid and 1 on the sale grid. LineIndex
	                // counts rows of two.
	                if ((state==25 || state==26) && buyState==0 && buyFocusIndex-buyLineIndex*2==i){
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
	                if ((state==25 || state==26) && buyState==1 && saleFocusIndex-saleLineIndex*2==i){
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
        // State 23 draws the same moving gradient in green instead of red-to-yellow.
        if (state!=23){
            for(int i=0;i<width;i++){
                // The green channel runs across the edge from 0 up toward 0xFF. With width 18 and
                // skillColorPoint 1, pixel 0 gets 255*1/18=14. Red is fixed, so the edge fades
                // from red to yellow.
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
        // Advancing once per call makes the gradient run around the frame, repeating every width
        // calls.
        skillColorPoint++;

    }


    //----------------------------------------------------------
    // big-endian 4 bytes to int
    public static int byteToInt(byte[] b) {
        // The high byte needs no 0xFF mask because shifting it left by 24 pushes its sign bits
        // out; the lower three are masked so a negative byte does not smear 1s across the upper
        // bits. For example, {0x00,0x00,0x01,0xFF} gives 511. The array needs at least four bytes.
        return b[0] << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
    }
    


}
