/*
 * Runs a scripted tutorial made of steps, each holding a tip string, a required key sequence or
 * pointer tap, and a block for that tap. initProperty unpacks the steps from baseInfo.
 * setTeachingObj makes an instance the static curTeach and loads its first key sequence.
 * do_keyArray checks each input against that sequence and moves curTeachIndex on, while
 * drawTeaching shows the current step as text or artwork. After the last step Teachend is set, and
 * a later draw calls clear, which lowers IsTeaching and marks the object dead.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class XTeach extends XObject {
	public final static byte PRO_OBJ_START_INFO		= 0;
	public final static byte PRO_OBJ_KEYARRAY_INFO 	= 1;
	public final static byte PRO_OBJ_FRAMEID 		= 2;
	public final static byte PRO_OBJ_BLOCKID 		= 3;
		
	///////////////////
	static final byte  LEN = 4;
	public static boolean	IsTeaching = false;
	/**
	 * Static, so all instances share it; setTeachingObj replaces it.
	 */
	public static XTeach 	curTeach=new XTeach();
	int 					curTeachIndex=0;
	/**
	 * Flat step table; step i starts at i*LEN.
	 */
	public short 			teachInfo[];
	public short 			teachLen;
	public static int 		drawTeachingColor=0x2FF6EF;
	public short 			pointX,pointY;//user input
	public short 			endInfo;
	int 					curKeyIndex;
	/**
	 * Counts inputs during a step and, after the last step, draws before clear runs.
	 */
	int 					keyTimer;
	int						curKeyArray[];
	public boolean 			Teachend,ISLOCK_KEY,ISUI_TEACH;
	boolean					isInUI=false;
	public CartoonControl	cartoonControls[];
	public byte 			CartoonControlLen;
	/**
	 * Shared by all instances, so the blink rate does not depend on which tutorial is shown.
	 */
	public static int		counter=0;
		
	/**
	 * Flags and counts come from baseInfo slots 15 to 18, and step i is copied from slots i*4+19
	 * to i*4+22; with teachLen 2, step 1 comes from slots 23 to 26. cartoonControls gets one slot
	 * more than there are steps.
	 */
	public void initProperty(){
		ISLOCK_KEY	= 	baseInfo[16] == 1;
		ISUI_TEACH	= 	baseInfo[15] == 1;
		teachLen	= 	baseInfo[17];
		cartoonControls	= 	new CartoonControl[teachLen+1];
		endInfo		= 	baseInfo[18];
		teachInfo 	= 	new short[teachLen*LEN];

		for(int i=0;i<teachLen;i++){
			teachInfo[i*LEN+0] = 	baseInfo[i*LEN+19];
			teachInfo[i*LEN+1] = 	baseInfo[i*LEN+20];
			teachInfo[i*LEN+2] = 	baseInfo[i*LEN+21];
			teachInfo[i*LEN+3] = 	baseInfo[i*LEN+22];
		}
	}
	
	/**
	 * Fills the first empty slot and returns its index, or -1 when every slot is taken.
	 */
	public int addCartoonControl(short animation,short action,int x,int y,int offsetx,int offsety,boolean isGetXY,byte times,int layer){
		for(int i=0;i<cartoonControls.length;i++) {
			if(cartoonControls[i]==null) {
				cartoonControls[i]=new CartoonControl( animation, action, x, y, offsetx, offsety, isGetXY, times, layer);
				return i;
			}
		}
		return -1;
	}
	public void delCartoonControl(int i) {
		if(cartoonControls[i]!=null) {
			cartoonControls[i]=null;
		}
	}
	public void delAllCartoonControl(){
		if(cartoonControls!=null){
			// Nulls slots from the last one down, stopping before index 0, then drops the array
			// itself.
			int i=cartoonControls.length;
			while(--i>0) delCartoonControl(i);
			cartoonControls = null;
		}
	}	
	public void setAction(){
	}
	public boolean canBeHurt() {
		return false;
	}
	public boolean canBeChucked() {
		return false;
	}
	public byte[][] getSaveInfo(){
		return null;
	}
	///////////
	public void setTeachingObj(XObject xobj){
		// The cast throws ClassCastException when xobj is not an XTeach, and the key array is
		// loaded on the new curTeach, not on this.
		curTeach=(XTeach)xobj;
		// The first call loads the new tutorial's key array, and so does a later call while
		// teaching that switches to a tutorial whose keys are not loaded yet.
		if(!IsTeaching || curTeach.curKeyArray==null){
			IsTeaching=true;
			curTeach.upCurKeyArray();
		}
	}
	void  do_Teaching(){
		if(curTeachIndex>=teachLen){
			IsTeaching=false;
			setFlag(FL_DEAD);
			clearFlag(FL_ACTIVE);
		}
	}
	public void drawTeaching(Graphics g) {
		final int COLOR_TIP = 0x2FF6EF;
		final int COLOR_TIP2=-1;
		int pos_y;
		if(ISUI_TEACH){//UI display
			if(CGame.gameState==CGame.ST_UI)
				pos_y=51;
			else
				pos_y=119;
			// blink the tip text between two colors
			if(counter++>5){
				counter=0;
				drawTeachingColor=(drawTeachingColor==COLOR_TIP?COLOR_TIP2:COLOR_TIP);
			}
			// A 22-high band spans the whole screen width behind the text, which is centered at x
			// 200, half of S_WIDTH.
			Tools.fillPolygon(g, 0, pos_y, dConfig.S_WIDTH, 22, 0xAC000000);
			StringBuffer sb=new StringBuffer();

			if(Teachend){
				// do_keyArray zeroed keyTimer when the last step finished, so the end text shows
				// for 20 draws and clear runs on the 21st.
				if(++keyTimer>20){
					clear();
				}else{
					sb.append(CGame.levelStrings[endInfo]);
					FontDrawer.drawString(g, sb.toString(), 200, pos_y+5, Graphics.TOP|Graphics.HCENTER, drawTeachingColor);
				}
			}else{
				sb.append(CGame.levelStrings[teachInfo[curTeachIndex*LEN+0]]);
				FontDrawer.drawString(g, sb.toString(), 200, pos_y+5, Graphics.TOP|Graphics.HCENTER, drawTeachingColor);
			}
		}else{//artwork display
			// Artwork mode has no end message; the first draw after Teachend clears.
			if(Teachend){
				clear();
			}else{
				// The cartoon used is the one in the slot with the current step's index.
				if(cartoonControls[curTeachIndex]!=null)
					cartoonControls[curTeachIndex].paint(g, 200, 70, 100);
			}
				
		}

	}

	void upCurKeyArray(){
		curKeyArray=getKeyArray();
		// A first key of -1 marks a step finished by a pointer tap instead of keys.
		if(curKeyArray[0]==-1)
			isInUI=true;
		else
			isInUI=false;
	}
	int[] getKeyArray(){
		
		// The key string must not be empty, since upCurKeyArray reads element 0.
		int len=CGame.levelStrings[teachInfo[curTeachIndex*LEN+1]].length();
		if(CGame.levelStrings[teachInfo[curTeachIndex*LEN+1]].equals("-1"))
			len=1;
		int arr[]=new int[len];
		for(int i=0;i<len;i++){
			arr[i]=0;
			if(CGame.levelStrings[teachInfo[curTeachIndex*LEN+1]].equals("-1")){
				arr[i]=-1;
			}else{
				// Digits keep their character codes, which equal the Canvas keypad codes; "25"
				// gives {50, 53}, that is KEY_NUM2 then KEY_NUM5.
				arr[i]=CGame.levelStrings[teachInfo[curTeachIndex*LEN+1]].charAt(i);
			}
			if(arr[i]==97)
				arr[i]=6;
			if(arr[i]==98)
				arr[i]=7;
		}
		return arr;
	}
	/**
	 * Returns false only when key locking is on and the input does not match; after Teachend every
	 * input is allowed.
	 */
	boolean do_keyArray(int keyCode){
		boolean canWork=true;
		if(!Teachend){
			switch (keyCode) {// map direction codes to keypad keys
			case 1:
				keyCode = Canvas.KEY_NUM2;
				break;
			case 2:
				keyCode = Canvas.KEY_NUM8;
				break;
			case 3:
				keyCode = Canvas.KEY_NUM4;
				break;
			case 4:
				keyCode = Canvas.KEY_NUM6;
				break;
			case 5:
				keyCode = Canvas.KEY_NUM5;
				break;
			}
			// Outside UI mode every sixth input of a step (or the input after a longer sequence's
			// length) restarts the sequence, so the keys must come quickly.
			if(!ISUI_TEACH){
				keyTimer++;
				if(keyTimer>=6 && keyTimer>curKeyArray.length){
					keyTimer=0;
					curKeyIndex=0;
				}
			}
			// A -1 entry needs the pointer, set through pointX and pointY, inside the step's
			// block; any other entry needs the mapped key. With {50, 53}, input 1 maps to KEY_NUM2
			// and moves curKeyIndex to 1, then input 5 maps to KEY_NUM5 and ends the step. A wrong
			// input leaves curKeyIndex unchanged.
			if((curKeyArray[curKeyIndex]==-1 && checkPoint())||(curKeyArray[curKeyIndex]!=-1 && (keyCode == curKeyArray[curKeyIndex]))){
				curKeyIndex++;
				if(curKeyIndex==curKeyArray.length){
					curKeyIndex=0;
					keyTimer=0;
					curTeachIndex++;
					// Past the last step no keys are loaded, so getKeyArray never reads beyond
					// teachInfo.
					if(curTeachIndex>=teachLen){
						Teachend=true;
					}else{
						upCurKeyArray();
					}
				}
			}else{
				if(ISLOCK_KEY){
					canWork=false;
				}
			}
		}
		return canWork;
	}
	boolean checkPoint(){
		return UIUtil.isPointerInBlock(teachInfo[curTeachIndex*LEN+2], teachInfo[curTeachIndex*LEN+3], pointX, pointY);
	}
	void clear(){
		IsTeaching=false;
		setFlag(FL_DEAD);
		clearFlag(FL_ACTIVE);
		// Unlike do_Teaching, this also releases the cartoon slots.
		delAllCartoonControl();
	}
	static void clearTeaching(){
		// Only lowers the flag; the current object stays active.
		IsTeaching=false;
	}
}
