package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI {
	static Image arraw;//滑动条
	static int[][] showTask;
	static byte type=0;
	static byte playerIndex=0;
	public static byte index=0;
	static boolean showPlayer=false;//是否显示查询到的玩家信息
	static boolean showRecordList=false;
	static byte RecordIndex=0;
	public static short[] name_offsetX=new short[8];
	public static String[] oppInfo=null;
	static short nameX=0;
	static byte SMSIndex=0;
	public static boolean enterMater = false,fromScript = false;

	/**
	 * 逻辑更新奇侠列表
	 */
	public static void doList() {
		if (showRecordList) {
			if (Key.IsKeyPressed(1)) {
				// Clamps the selection to save slots 0 to 2. The same three slots are drawn and
				// tapped in the record list.
				RecordIndex = (byte) (RecordIndex - 1 < 0 ? 0 : --RecordIndex);
			}
			if (Key.IsKeyPressed(2)) {
				RecordIndex = (byte) (RecordIndex + 1 > 2? 2: ++RecordIndex);
			}
			if (Key.IsKeyPressed(131072)) {
				showRecordList=false;
			}
			if (Key.IsKeyPressed(327680)) {
				if(Record.savedHeroTemp[RecordIndex] != null){
					// Slot numbers passed to storage run from 1 to 3.
					Record.readFromRMS("RMS_SJL_SEN", RecordIndex + 1);
					Record.readFromRMS("RMS_SJL_ROL", RecordIndex + 1);
					Record.readFromRMS("RMS_SJL_PUB", RecordIndex + 1);
					if(CGame.systemVariates[44]==0){
						CGame.tipToShow = "此档暂时不可挑战";
						CGame.isShowTip = true;
					}else{
						showRecordList = false;
						showPlayer = false;
						CGame.isInPK = true;
						CGame.initLoad_pk(39, 80, 250, 1, RecordIndex);
						UI_1.curIndex=0;
						UI_1.MM_State=0;
					}
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "当前存档为空！";
				}
			}
			// While the record list is open, it takes every key, so the player list does not also
			// react to the same press.
			return;
		}
		if(showPlayer){
			if(Key.IsKeyPressed(131072)){
				showPlayer=false;
				QQinterface.curPlayers=null;
				showPlayer=false;
			}
			if (Key.IsKeyPressed(327680)) {
				// The record list opens only when isBuyLevel[0] is set.
				if(MessageQQ.isBuyLevel[0]){
					showRecordList = true;
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "此功能暂未开启";
				}
				
			}
		}else{
			if (Key.IsKeyPressed(4)) {
				// The tab stays within 0 to 3. The category requested is type+1, so 1 to 4. A
				// request is sent and the row is reset only when the tab actually changes.
				index = (byte)(index-1<0?0:--index);
				if(type!=index){
					type=index;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (type+1), QQinterface.SHOWCOUNT,1);
				}
			}
			if (Key.IsKeyPressed(8)) {
				index = (byte)(index+1>3?3:++index);
				if(type!=index){
					type=index;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (type+1), QQinterface.SHOWCOUNT,1);
				}	
			}
			if (QQinterface.Players!=null&&Key.IsKeyPressed(1)) {
				playerIndex = (byte)(playerIndex-1<0?0:--playerIndex);
			}
			// The length check keeps the clamp from setting the row to -1 on an empty list.
			if (QQinterface.Players!=null&&Key.IsKeyPressed(2)&&QQinterface.Players.length>0) {
				playerIndex =(byte) (playerIndex+1>QQinterface.Players.length-1?QQinterface.Players.length-1:playerIndex+1);
			}
			if(Key.IsKeyPressed(131072)){
				UI_1.MM_State=0;
				playerIndex=0;
				type=0;
				index=0;
			}
			if(Key.IsKeyPressed(327680)){
				if(QQinterface.Players!=null&&QQinterface.Players.length>0){
					QQinterface.curPlayers=QQinterface.Players[playerIndex];
					oppInfo=Tools.breakLongMsg(QQinterface.curPlayers.dataValue, dConfig.F_SMALL_DEFAULT, 190*2);
					showPlayer=true;
				}
			}
		}
	}

	/**
	 * 绘制奇侠列表
	 */
	public static final void drawList(Graphics g) {
		UI_1.drawOptionsPage(g);
		short[] tempBlock = UIdata.getBlock(30, 1);
		short[] blockLR = UIdata.getBlock(30, type+2);
		short[] blockUD = UIdata.getBlock(30, playerIndex * 2 + 6);
		blockLR[0] -= UIdata.UI_offset_X;
		blockLR[1] -= UIdata.UI_offset_Y;
		blockUD[0] -= UIdata.UI_offset_X;
		blockUD[1] -= UIdata.UI_offset_Y;
		tempBlock[0] -= UIdata.UI_offset_X;
		tempBlock[1] -= UIdata.UI_offset_Y;
		Tools.fillPolygon(g, tempBlock[0], tempBlock[1], tempBlock[2], tempBlock[3], 0xd0000000);
		if(showPlayer){
			drawPlayer(g, tempBlock);
			return;
		}
		UIdata.drawTxt(g, "查看", 30, 18, 20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "返回", 30, 19, 20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "好友",30, 2,20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "仇家",30, 3,20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "相近",30, 4,20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "高手",30, 5,20, 0xff0000, -1, 0);
		g.setColor(0xd0299999);
		g.drawRect(blockLR[0]-5, blockLR[1]-2, blockLR[2], blockLR[3]);
		g.drawRect(blockLR[0]-6, blockLR[1]-3, blockLR[2]+2, blockLR[3]+2);
		g.setColor(0xd0299999);
		g.fillRect(tempBlock[0], blockUD[1]-5, tempBlock[2], 2);
		g.fillRect(tempBlock[0], blockUD[1]+blockUD[3]+2, tempBlock[2], 2);
		 // Rows are drawn only after a response has arrived. Until then a waiting message shows.
		 if(!QQinterface.bResponseRequest){
			 FontDrawer.drawString(g, "正在联网获取数据,请稍候...", 200, tempBlock[1]+tempBlock[3]>>1,17,0xff0000);
		 }else{
			g.setFont(dConfig.F_SMALL_DEFAULT);
			for (byte i = 0; i < QQinterface.Players.length; i++) {
				// The list ends at the first null entry.
				if (QQinterface.Players[i] == null)break;
				short[] blockName = UIdata.getBlock(30, i * 2 + 6);
				blockName[0] -= UIdata.UI_offset_X;
				blockName[1] -= UIdata.UI_offset_Y;
				g.setClip(blockName[0], blockName[1], blockName[2], blockName[3]+4);
			 	g.setColor(0xff0000);
			 	 
		 		
			 	// Width is estimated as character count times the width of one wide glyph, not
			 	// measured.
			 	int  len =QQinterface.Players[i].nickName.length()*dConfig.F_SMALL_DEFAULT.stringWidth("宽");
			 	if(len>blockName[2]){
			 		// Names wider than their cell scroll left 1 px per frame and wrap to 0 after
			 		// the full estimated width. name_offsetX has 8 slots, so at most 8 rows can be
			 		// shown.
			 		name_offsetX[i] = name_offsetX[i] + 1 > len ? 0 : (short) (name_offsetX[i] + 1);
		 		}
			 	g.drawString(QQinterface.Players[i].nickName, blockName[0] - name_offsetX[i], blockName[1], 20);
			 	// Restores the full 400x240 clip before drawing the score.
			 	g.setClip(0, 0, 400, 240);
			 	g.setColor(0xff0000);
			 	short[] blockScore = UIdata.getBlock(30, i * 2 + 7);
			 	blockScore[0] -= UIdata.UI_offset_X;
			 	blockScore[1] -= UIdata.UI_offset_Y;
			 	g.drawString(String.valueOf(QQinterface.Players[i].score), blockScore[0], blockScore[1], 20);
		 	}
		 }
	}

	public static void drawPlayer(Graphics g, short[] block) {
		if(QQinterface.curPlayers!=null){
			// Placeholder values keep indexes 0 to 3 valid when no detail text has been split yet.
			if(oppInfo==null){ 
				oppInfo=new String[5];
				for (int i = 0; i < oppInfo.length; i++) {
					oppInfo[i]="1";
				}
			}
			short X=(short) (block[0]+(block[2]>>1));
			int len=QQinterface.curPlayers.nickName.length()*dConfig.F_SMALL_DEFAULT.stringWidth("宽");
			if (len>block[2]) {
				// The popup name scrolls 1 px per frame until it passes half its width, then
				// restarts at X minus half the width.
				nameX = nameX + 1 > len >> 1 ? (short) (X-(len>>1)): (short) (nameX + 1);
			 }
			g.setFont(dConfig.F_SMALL_DEFAULT);
			g.setColor(0xffff00);
			g.setClip(block[0], block[1], block[2], block[3]);
			g.drawString(QQinterface.curPlayers.nickName, X-nameX,
					block[1]+5, 17);
			g.setClip(0, 0, 400, 240);
			g.drawString("性别:" + (QQinterface.curPlayers.sex == 1 ? "女" : "男"),
					X,  block[1]+5+23, 17);
			g.drawString("等级:" + oppInfo[0],
					X,  block[1]+5+46, 17);
			g.drawString("攻击:" + oppInfo[1],
					X,  block[1]+5+69, 17);
			g.drawString("防御:" + oppInfo[2],
					X, block[1]+5+92, 17);
			g.drawString("血量:" + oppInfo[3],
					X, block[1]+5+115, 17);
		}
		UIdata.drawTxt(g, "挑战", 30, 18, 20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "返回", 30, 19, 20, 0xff0000, -1, 0);
		if(showRecordList){
			drawFrame(g, 27);
			UIdata.drawSLAni(g, 27, RecordIndex+2);
			for (int i = 0; i < 3; i++) {
				short[] block2 = UIdata.getBlock(27, i+2);
				UITools.drawVScrollString(g, Record.recordInfo[i], 10, block2[0]-UIdata.UI_offset_X, 
						block2[1]-UIdata.UI_offset_Y, block2[2], block2[3], 17,
						RecordIndex==i?0x00eaff:0x008080, -1);
			}
		}
	}

	public static void doPointList(CGame ctrl, int x, int y) {
		if(UIUtil.isPointerInBlock(30, 18, x, y)){
			ctrl.keyPressed(6);
		}
		if(UIUtil.isPointerInBlock(30, 19, x, y)){
			ctrl.keyPressed(7);
		}
		if(showRecordList){
			// Fixed rectangles are given as left, top, right, bottom.
			if(Tools.isPointInRect(x, y, new short[] { 28, 244, 28 + 54, 244 + 21 })){
				ctrl.keyPressed(6);
				return;
			}
			if(Tools.isPointInRect(x, y, new short[] { 173, 244, 211, 265 })){
				ctrl.keyPressed(7);
				return;
			}
			if(Tools.isPointInRect(x, y, new short[] { 82, 227, 82 + 76, 227 + 12 })){
				ctrl.keyPressed(48);
				return;
			}
			// Tapping the selected slot confirms it. Tapping another slot only selects it.
			for (byte i = 0; i < 3; i++) {
				if(UIUtil.isPointerInBlock(27, i+2, x, y)){
					if(RecordIndex==i){
						ctrl.keyPressed(5);
						return;
					}
					RecordIndex=i;
					return;
				}
			}
			return;
		}
		
		for (byte i = 0; i < 4; i++) {
			if(UIUtil.isPointerInBlock(30, i+2, x, y)){
				index=i;
				if(type!=index){
					type=index;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (type+1), 8,1);
				}
			}
		}
		
		// A row's hit area runs from 5 px above to 2 px below it, the same span as the separator
		// lines.
		for (byte i = 0; i < QQinterface.Players.length; i++) {
			if (QQinterface.Players[i] == null) break;
			short[] tempBlock = UIdata.getBlock(30, 1);
		 	short[] blockUD = UIdata.getBlock(30, i * 2 + 6);
		 	if(Tools.isPointInRect(x, y, new short[]{tempBlock[0],(short) (blockUD[1]-5), 
		 			(short) (tempBlock[2]+tempBlock[0]),(short) (blockUD[1]+blockUD[3]+2)})){
		 		if(i==playerIndex){
		 			ctrl.keyPressed(53);
		 		}else{
		 			playerIndex=i;
		 		}
			}
		}
	}

	public static void initForm_SMS(){
		SMSIndex=0;
	}
	
	public static void exitForm_SMS(){
		
	}
	
	/**
	 * Menu entry i sends message type i+2. The last entry opens form 16 instead.
	 */
	static String[] SMS_NAME=new String[]{
			MessageQQ.SMS_NAME[2],MessageQQ.SMS_NAME[3],
			MessageQQ.SMS_NAME[4],MessageQQ.SMS_NAME[5],"Exchange Equipment"
	};
	
	public static void doForm_SMS(){
		if(Key.IsKeyPressed(1)){
			SMSIndex = (byte)(SMSIndex-1<0?0:--SMSIndex);
		}
		if(Key.IsKeyPressed(2)){
			SMSIndex = (byte)(SMSIndex+1>SMS_NAME.length-1?(SMS_NAME.length-1):++SMSIndex);
		}
		if(Key.IsKeyPressed(131072)){
			// When opened from a script, Back returns to state 8 and clears the flag.
			if(fromScript){
				fromScript = false;
				CGame.setState((byte) 8);
			}else
				setCurrent(0);
		}
		if(Key.IsKeyPressed(327680)){
			switch(SMSIndex){
			case 0:
				MessageQQ.into_Message((byte) 2, MessageQQ.isBuyOnce[2]);
				break;
			case 1:{
				int needPoint = 0;
				// Totals the price of unlearned skills among the first 10. A purchase is offered
				// only if the points held fall short.
				for(byte i=0;i<10;i++){
					if(!CGame.curHero.skills[i].hasLearn()){
						needPoint += CGame.curHero.skills[i].getPrice();
					}
				}
				if(CGame.heros[0].property[11]<needPoint){
					MessageQQ.into_Message((byte) 3, MessageQQ.isBuyOnce[3]);
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "You don't need to purchase skill points any more";
				}
				break;
			}
			case 2:
				if(!CGame.autoPickGoods){
					MessageQQ.into_Message((byte) 4, MessageQQ.isBuyOnce[4]);
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "You have started this function.";
				}
				break;
			case 3:
				// Allows buying while level+10 stays under 99: level 88 may buy, 89 may not.
				if(CGame.curHero.property[0]+10<99){
					MessageQQ.into_Message((byte) 5, MessageQQ.isBuyOnce[5]);
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "Can't purchase level level any more";
				}
				break;
			case 4:
				enterMater = true;
				GameDoUI.setCurrent(16);
				break;
			}
		}
	}
	
	public static void drawForm_SMS(Graphics g){
		UITools.fillPolygon(g, 0, 0, 400, 240, 0xac000000);
		drawFrame(g, 28);
		UIdata.drawTxt(g, "Sure", 28, 4, 20, 0xf2fb, -1, 0);
		UIdata.drawTxt(g, "Back", 28, 5, 20, 0xf2fb, -1, 0);
		short[] tempBlock = UIdata.getBlock(28, 3);
		short skipY = 0;
		for (byte i = 0; i < SMS_NAME.length; i++) {
			// A null name leaves no gap, because later entries shift up by 25 px.
			if (SMS_NAME[i] == null) skipY += 25;
			int color = 0xffffff;
			if (i == SMSIndex)
				color = 0xff0000;
			if (SMS_NAME[i] != null)
				FontDrawer.drawDualString(g, SMS_NAME[i], tempBlock[0] + (tempBlock[2] >> 1) - UIdata.UI_offset_X,
						tempBlock[1] + i * 25 - UIdata.UI_offset_Y - skipY, 17, color, -1);
		}
	}
	
	public static void doPointerSMS(CGame ctrl, int x, int y){
		short[] tempBlock = UIdata.getBlock(28, 3);
		for (byte i = 0; i < SMS_NAME.length; i++) {
			if(Tools.isPointInRect(x, y, new short[] { tempBlock[0], (short) (tempBlock[1] + i * 25), 
					(short) (tempBlock[0] + tempBlock[2]), (short) (tempBlock[1] + (i+1) * 25) })){
				// A first tap selects an entry, and a second tap on it confirms.
				if(SMSIndex == i){
					ctrl.keyPressed(6);
				}else{
					SMSIndex = i;
				}
			}
		}
	}
	
	public static void initForm_task() {
		// Loaded once and released in exitForm_task.
		if(arraw==null)
			arraw=Tools.loadImage("arraw", arraw);
		short[] block = UIdata.getBlock(31, 7);
		block[0] -= UIdata.UI_offset_X;
		block[1] -= UIdata.UI_offset_Y;
		spX = block[0];
		spY = block[1];
		// Remembered so that switching tabs can put the thumb back at the top.
		initY = spY;
		showType = 0;
		preType=0;
		page = 0;
		showTask=new int[2][];
		int[][] temp=new int[2][Mission.missions.length];
		short[] count=new short[2];
		// Values 1 and 99 go to the first tab, and 100 goes to the second. Other values and null
		// slots are left out. The temp rows are as long as the mission array, so the counters
		// cannot overrun them.
		for (int i = 0; i < Mission.missions.length; i++) {
			if(Mission.missions[i]!=null){
				if (Mission.missions[i].value == 1 || Mission.missions[i].value == 99) {
					temp[0][count[0]++]=i;
				}else if(Mission.missions[i].value == 100){
					temp[1][count[1]++]=i;
				}
			}
		}
		// Trims each list to its count, so length checks in drawing see only real entries.
		for (int i = 0; i < 2; i++) {
			showTask[i]=new int[count[i]];
			System.arraycopy(temp[i], 0, showTask[i], 0, count[i]);
		}
	}

	static short spX=0, spY=0, initY=0;
	static byte taskIndex=0, showType=0, page=0, totalPage = 0,preType=0;

	public static void exitForm_task() {
		arraw=null;
	}

	public static void doForm_task() {
		
	}

	public static void drawForm_task(Graphics g) {
		drawFrame(g, 31);
		UIdata.drawSLAni(g, 31, 4 + taskIndex);
		UIdata.drawSLAni(g, 31, showType + 2);
		for (byte i = 0; i < 3; i++) {
			if (page * 3 + i >= showTask[showType].length)
				break;
			UIdata.drawTxt(g, Mission.missions[showTask[showType][page * 3 + i]].name, 31, 8 + i, 20, 0xf2fb, -1,0);
		}
		if (taskIndex + page * 3 < showTask[showType].length) {
			UIdata.drawTxt(g,Mission.missions[showTask[showType][taskIndex + page * 3]].desc, 31, 11, 20, 0xf2fb, -1,0);
		}
		short[] block = UIdata.getBlock(31, 7);
		block[0] -= UIdata.UI_offset_X;
		block[1] -= UIdata.UI_offset_Y;
		// Ceiling division by the 3 rows per page: 6 tasks give 2 pages, 7 give 3.
		totalPage = (byte) (showTask[showType].length % 3 == 0 ? showTask[showType].length / 3
				: showTask[showType].length / 3 + 1);
		if (totalPage > 1) {
			// Maps the scroll thumb's offset inside the track to a page. For example, a 120 px
			// track, 3 pages and a thumb 50 px down give 50*3/120 = 1, the second page. Rows past
			// the end of the list are skipped by the bounds check in the name loop above.
			byte temp = (byte) ((spY - block[1]) * totalPage / block[3]);
			if (temp <= totalPage) {
				page = temp;
			}
			g.drawImage(arraw, spX, spY, 20);
		}
	}

	public static void pointForm_task(CGame ctrl, int x, int y) {
		if (UIUtil.isPointerInBlock(31, 12, x, y)) {
			CGame.setState((byte) 4);
			exitForm_task();
			return;
		}

		if (UIUtil.isPointerInBlock(31, 2, x, y)) {
			showType = 0;
			// Scroll, page and row are reset only when the tab actually changes.
			if (preType != showType) {
				spY = initY;
				page = 0;
				preType = 0;
				taskIndex = 0;
			}

		}
		if (UIUtil.isPointerInBlock(31, 3, x, y)) {
			showType = 1;
			if (preType != showType) {
				preType = 1;
				taskIndex = 0;
				page = 0;
				spY = initY;
			}
		}
		 for (byte i = 0; i < 3; i++) {
		 if (UIUtil.isPointerInBlock(31, 4 + i, x, y)) {
		 taskIndex = i;
		 }
		 }
	}

	public static void draggedTask(int x, int y) {
		if (totalPage > 1
				&& UIUtil.isPointerInBlock(31, 7, x, y)) {
			// Dragging moves the thumb directly. The page is recomputed from it on the next draw.
			spY = (short) y;
		}

	}
}
