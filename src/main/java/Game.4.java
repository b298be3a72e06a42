import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class Game extends Canvas implements Runnable{   
 	///////////////////////////////////////
	//游戏状态
	static byte state;
	static final Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
	//线程睡眠时间
	public static long interval;
	//资源包
	static Pack sPack,cPack;  
	//随机数
	static Random rnd = new Random(); 	 		
	static int babyTime=400;
	//主人公
	static Sprite role;   
	//精灵总数
	static int spriteSize;
	//特效数	
	static int parSize;
	//精灵数据
    static Sprite[] vSprite = new Sprite[200];	
	//特效数组	
    static ParticleGroup[] vPar = new ParticleGroup[200];
	
    int cellWidth,cellHeight;					    
	//帧计数
	static int time;
	public int loadTime;
	//命令字符串表大小	
	public int loadSize;	
	public static Graphics z;
	public static int deviceID;
	public static byte[] roleEquip;
	public static byte[] roleEquipBox;
	public static byte[] roleArmBox;
	
	//绘制完成标志
	public static int paint=0;	
	boolean isRun=true;
	
	/*脚本变量*/
	//脚本状态:3运行,4暂停,5结束
	public static int scriptState;
	//命令字符串表
	private static String[] vCommand=new String[100];
	//命令字符串表的大小
	private static int commandSize;
	//指针,当前命令行号
	private static int commandPoint; 	
	//自定义变量表
	private static ScriptVariable[] vVariable=new ScriptVariable[50];
	//变量表写入位置	
	private static int variablePoint;
	//变量表大小
	private static int variableSize;	

	static int old_type = 0;
	static int current_type = 0;
    boolean doctorStart=false; 
    boolean isDrawMessage;	
	int wordCountTime;	
	int havePoint;
 	int skillStudyPoint=0;
	int[] skillLevel=new int[8];//八个技能等级
	boolean addEnemy; 
	
	//剧情移动用
	boolean isRoleScriptMove;   
	int roleMoveWay;
	int roleMoveSteps;
	int roleMoveStepsMax;	
	int sprMoveID;//=0,主人公;=-1无
	//当前使用的技能
	public int roleCurrentSkillID=-1;	
	int missionId=0;	
	//读取进度表用
	int loadRoleMapx;
	int loadRoleMapy;
	String packName="";
	String sceneFile="";
    //线程开始和结束时计的时间
    long threadStartTime,threadEndTime;
	//计时用
	public int stopCount,stopTime;
	public boolean isStopTime;
	static boolean isPressSkip;
	 	   	
	///////////////////////////////////////////////////	
	//////////字符串参数函数
	///////////////////////////////////////////////////	
	public final boolean getBooleanParam(String CommandStr,int Num){
		// The match is case-insensitive on "true", and any other text counts as false.
		if(getStringParam(CommandStr,Num).toLowerCase().compareTo("true") == 0)
		{
			return true;
		}
		return false;
	}
	
	public final int getIntParam(String CommandStr,int Num)
	{
		String vn = getStringParam(CommandStr,Num).trim();
		// A declared variable name takes precedence over parsing the text as a number.
		if (isHave(vn)>=0)
			return getValue(vn);
		else
			return toInt(getStringParam(CommandStr,Num));
	}
	
	public static String getField(String source, int fieldNo, String separatorChar)
	{
		int bi = beginIndexOfField(source, fieldNo, separatorChar);
		int ei = endIndexOfField(source, fieldNo, separatorChar);
		return new String(source.substring(bi, ei));
	}
	
	/**
	 * Fields are numbered from 1. This returns -1 when there are fewer than fieldNo-1 separators.
	 * For "x,y,z" field 3 starts at 4.
	 */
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
	
	/**
	 * This returns the source length for the last field or a missing one, so
	 * getField("a=b+1",2,"=") gives "b+1".
	 */
	public static int endIndexOfField(String source, int fieldNo, String separatorChar)
	{
		int count = 0;
		int pos = 0;
		do{
			pos = source.indexOf(separatorChar, pos);
			if (pos == -1){
				pos = source.length();
				return pos;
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
	    if(scriptState == 3)
		 {
		   if(commandPoint < commandSize)
		   {
		       // A '1' command loads a new command file, which resets commandPoint to 0 through
		       // removeAllCommands, so the pointer must not be advanced here or the first line of
		       // the new file would be skipped.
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
    		   scriptState=5;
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
				// Assignment lines look like ":name=expr". Only one operator is supported, and the
				// first of + - * / % found anywhere in the line, searched in that order, decides
				// it.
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
					// A -1 from getValue is taken as "not a variable", and the text is then parsed
					// as a literal instead.
					p1v = getValue(p1);
					if(p1v == -1) p1v = toInt(p1);
					p2v = getValue(p2);
					if(p2v == -1) p2v = toInt(p2);
					int result = 0;
					switch(oprea){
						case 0:result=p1v+p2v;break;
						case 1:result=p1v-p2v;break;
						case 2:result=p1v*p2v;break;
						// Division or modulo by zero only logs, so the variable is set to 0.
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
				// When the condition fails, commandPoint walks forward from this line to the first
				// line that is exactly "<", so blocks do not nest. runScript then steps past the
				// "<". With no "<" the pointer reaches commandSize and the script ends.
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
				scriptState=5;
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
				gotoHalfScreen(0);
				gotoNumHit(0);					
				break;
			case 'I':
				gotoHalfScreen(2);
				break;
			case 'J':
				// The run loop resumes the script once stopCount exceeds stopTime, so the pause
				// lasts stopTime+1 frames.
				isStopTime=true;
				stopCount=0;
				stopTime=getIntParam(CommandString,1);
				scriptState=4;
				break;
			case 'K':
				gotoNumHit(1);
				break; 
			case 'L':
				isPressSkip=false;
				break;
			default:
				System.out.println("run command");
				break;
		}
		// loadTime counts executed commands for loading progress. '=' sets loadTime itself in
		// gotoFlag, and '0' and '1' are not counted.
		if (CommandString.charAt(0) != '=' && CommandString.charAt(0) != '0' && CommandString.charAt(0) != '1')
			loadTime ++;
		// If the next command is '7' (script_loadFinish), progress jumps to loadSize-1, so the
		// last step always shows as nearly complete.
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
		// Steps are counted in whole stepSize moves. With cellWidth 16, stepSize 4 and cells 2
		// this gives 2*(16/4)-1 = 7, and the run loop's roleMoveSteps++<=7 check allows 8 moves,
		// exactly 2 cells.
		roleMoveStepsMax=cells*(cellWidth/st)-1;
		isRoleScriptMove=true;
		// The script is paused (4) until the run loop finishes the move and sets it back to 3.
		setScript((byte)4);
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
		// There is no duplicate check and no bound check. The array holds 50 entries, and lookups
		// return the first match.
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
		// -1 means "not found", which cannot be told apart from a stored -1.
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
		// The array is replaced, so later additions start from an empty table of 50.
		vVariable=new ScriptVariable[50];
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
	        // The trailing '\r' ensures the last line is stored even without a final line break.
	        // begin keeps the '\r', and trim strips it together with any '\n'. Blank lines are
	        // dropped.
	        String commandStr = new StringBuffer().append(pck.loadString(FileName)).append('\r').toString();
            int end = 0, begin = 0;
            removeAllCommands();            
            for (int i = 0;i < commandStr.length();i ++)
            {
                if (commandStr.charAt(i) == '\r')
                {
                    end = i;
                    String line = new String(commandStr.substring(begin,end).trim());
                    begin = i;
                    if(line.trim().length() > 0)
                    {
						vCommand[commandSize ++]=line;
                    }
                }
            }
            loadSize = commandSize;  
            setScript((byte)3);
        } else return false;
        return true;
	}
				
	public final void gotoFlag(String flag)
	{
		// Labels are lines "name:" matched case-insensitively. After the jump, runScript steps
		// past the label line. An unknown label leaves the pointer unchanged.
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
			scriptState=3;
		}
	 }

        keyProcess();               
		switch (state){
			case 0: case 2:
					
				break;					
			case 1:
				if (time == 4){				
					if (deviceID != 3){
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
					if (deviceID != 3)
					 startSound();
				}				
				break;						
			case 6:			    
				if(doctorStart) break;
								
				// The counter advances only in the else branch, so a message is started when it
				// reaches 30 modulo 600 and no message is showing.
				if(!isDrawMessage&&wordCountTime%600==30){
					// The unsigned shift keeps the random value non-negative before the modulo, so
					// the index stays within TXT_HIT.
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
						setScript((byte)3);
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
        // The loop waits until paint becomes nonzero, then clears it, so every update is followed
        // by exactly one finished paint.
        while (paint == 0)  
          Thread.yield(); 
        paint = 0; 
		
		threadEndTime = (System.currentTimeMillis() - threadStartTime);	    	
        try
        {
			// Only the remainder of interval is slept, which keeps a steady frame rate. A frame
			// that takes longer than interval does not sleep.
			if(threadEndTime<interval)
            Thread.sleep(interval - threadEndTime);
        }catch (Exception e){}
      }
    }
	//////////////////////////////////////
	
	public static void drawRimString(String text, int x, int y, int bgColor, int frontColor)
	{
		// The text is drawn four times offset by one pixel in bgColor to form an outline, then
		// once in frontColor on top.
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
		// The appended '\n' makes sure the final line is emitted. An empty text yields one empty
		// line.
		text = new StringBuffer().append(text).append('\n').toString();
		for (int i = 0;i < text.length();i ++){
			lineWidth+=font.charWidth(text.charAt(i));
			// A line breaks once the summed width reaches drawWidth. The character that crossed
			// the limit starts the next line, and a '\n' is dropped.
			if (lineWidth  >= drawWidth|| text.charAt(i) == '\n')
			{
				end = i;
				vS.addElement(
					new String(text.substring(begin,end))
				);						
				begin = i;
				if (text.charAt(i) == '\n')
					begin ++;
				line ++;
				lineWidth=0;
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
				// The save lives in record 1. Every read below must match the write order in
				// saveRoleData exactly. Any exception stops the load partway through and leaves
				// the fields read so far applied.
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
				// The count stored is 8, and skillLevel holds 8 entries.
				for(int i=0; i<levelMax;i++){
					skillLevel[i]=input.readInt();
				}
				// roleEquip, roleEquipBox and roleArmBox must already be allocated, at least as
				// long as the stored lengths.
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
			// MIDP refuses to delete an open record store, so it is closed first. Opening with
			// create=true means the delete call always has a store to remove.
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
			// Position is stored in cells, not pixels, and is read back into loadRoleMapx and
			// loadRoleMapy.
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
			// This overwrites record 1 when it exists, otherwise it adds the first record.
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

}
