/*
 * Runs the game's paid-item flow: it loads billing settings from a bundled binary resource, shows
 * a purchase prompt over the game screen, hands the charge to the LTCharge and CheckOut objects,
 * and then applies or withdraws the item's effect. The constructor must run first. It reads the
 * resource, builds the SMS texts and prompts from it and loads the saved purchase state, and the
 * other methods rely on the static arrays it fills. into_Message picks the item and shows its
 * prompt, key_Message steps the state machine held in curState, and draw_Message renders it.
 * callback or the polling in key_Message moves it to success or failure. Purchase flags, counts
 * and the bought-game flag share one record-store record, written by saveMessageData and read by
 * readMessageData.
 */
package game;

import com.garsario.framework.plugin.cz.CheckOut;
import com.garsario.framework.plugin.cz.LTCharge;
import com.qq.sms.QQSMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lt.resource.GRAS;

public class MessageQQ
{
	/**
	 * FLAG_ values are compared with CHANNEL_FLAG, which is read from the resource; only FLAG_QQ
	 * has its own branches, and every other value takes the default path.
	 */
	public static final byte FLAG_QQ = 0;
	public static final byte FLAG_UC = 1;
	public static final byte FLAG_DN = 2;

	/**
	 * STATE_ values are held in curState and select both the key handling in key_Message and the
	 * soft key labels in draw_Message.
	 */
	public static final int STATE_BEFORE_SEND = 0;
	public static final int STATE_SENDING = 1;
	public static final int STATE_SEND_SUC = 2;
	public static final int STATE_SEND_FAIL = 3;
	public static final int STATE_SEND_NEXT = 4;

	public static final int SEND_SMS_MIN_TIME = 150;

	static Image activity;

	public static CheckOut ckout;
	public static LTCharge ltChg;
	
	private static String STR_MESSAGE_FILE = "/bin/l1.bin";
	private static boolean isDoFeeMode = false;
	public static short total_consumer = 0;
	public static String cp_id;
	public static String channel_id;
	public static String game_id;
	/**
	 * SMS_NAME and isBuyOnce are indexed by the TYPE_ constants below, so index 4 is the auto
	 * pickup item and index 5 the quick level-up.
	 */
	public static final String[] SMS_NAME = { "激活游戏", "死亡复活", "购买小金币", "购买技能点", "财源滚滚", "快速升级" };
	public static final boolean[] isBuyOnce = { true, false, false, false,  true,false};
	public static byte messageIndex = 0;
	/**
	 * Per-item purchase state persisted by saveMessageData; isBuyLevel marks bought items and
	 * sendTimes is reset to 0 when a single-message purchase completes.
	 */
	public static boolean[] isBuyLevel = new boolean[6];
	public static byte[] sendTimes = new byte[6];

	private static byte gameTime;

	public static String[] Number;
	public static String[] NUM;
	public static String[] PassWord;
	public static String[] strTexts;
	public static String[] strServices;
	public static String[] strUpdate;
	public static String[] CONTENTS;
	public static String[] SMS;
	
	/**
	 * Record store name for the purchase data, which lives in record 1.
	 */
	private static String STR_RMS = "SJL_FEE_SG";	
	public static String[] SMS_SUCC_INTRO;
	public static String[] strRecommand;
	/**
	 * Stored and reloaded with the purchase record but not otherwise changed in this class.
	 */
	private static int messageSendIndex = 0;

	private static boolean isSendOK;
	private static boolean isSending;
	private static boolean isSendNotOK;
	private static QQSMS mQQSms;

	private static int KEY_OK = 6;
	private static int KEY_CANCEL = 7;

	public static short SV_BUYGAME = 0;
	public static String URL_1 = null;
	public static String URL_2 = null;
	public static String URL_3 = null;

	private static MessageConnection conn = null;

	public static String[] channel;
	public static int CHANNEL_FLAG;
	public static String[] strContents;
	public static int[] price;

	public static int[] fee;

	public static int[] doIndex;	
	public static boolean[] boolValid;
	public static int[][][] intResult;

	/**
	 * intCount[i] holds {message count, price per message} for item i, derived from fee[i] in
	 * checkTextInfo and used for sending and for total_consumer.
	 */
	public static int[][] intCount;
	
	public static String msg_address = null;
	public static String msg_str = null;

	static int test = 0;

	private static short pos_x;
	private static short pos_y;

	public static int curState = STATE_BEFORE_SEND;
	public static boolean RunOnce = true;
	public static int keyCode = 0;
	public static boolean result = false;
	/**
	 * Soft key labels in pairs: entries 0 and 1 for the normal prompt, 2 and 3 after a failure,
	 * chosen in draw_Message.
	 */
	private static String[] confirmString = new String[]{"确认","返回","重试","返回"};
	public static String curShowString;
	/**
	 * moveOffset is how far the text may scroll; counter is the current scroll, zero or negative,
	 * added to the text's y position.
	 */
	static int moveOffset = 0;
	static int counter = 0;

	// scroll step for the message text
	static final byte m_t = 10;

	public static boolean showLeftButton;
	public static boolean showRightButton;

	public static MessageConnection msg_conn = null;
	
	/**
	 * Writes 21 bytes into record 1: six isBuyLevel flags, the auto pickup flag, total_consumer as
	 * a short, six sendTimes bytes, messageSendIndex as an int and SV_BUYGAME as a short;
	 * readMessageData must read them in the same order.
	 */
	public static void saveMessageData()
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(STR_RMS, false);
		}
		catch (Exception e)
		{
		}
		// When the store does not exist it is created with a one-byte placeholder, which becomes
		// record 1 as the first record added, so setRecord below has a target.
		if (rs == null)
		{
			try
			{
				rs = RecordStore.openRecordStore(STR_RMS, true);
				rs.addRecord(new byte[]{0}, 0, 1);
			}
			catch (Exception e)
			{
			}
		}
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			byte[] sav = null;
			
			{
				byte index = 0;
				try
				{
					for (index = 0; index < isBuyLevel.length; index++)
					{
						dos.writeBoolean(isBuyLevel[index]);
					}
					dos.writeBoolean(CGame.autoPickGoods);
					dos.writeShort(total_consumer);
					for (int j = 0; j < 6; j++)
					{
						dos.writeByte(sendTimes[j]);
					}
					dos.writeInt(messageSendIndex);
					dos.writeShort(SV_BUYGAME);
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				dos.close();
				sav = baos.toByteArray();
				rs.setRecord(1, sav, 0, sav.length);
				rs.closeRecordStore();
				baos.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads back the layout written by saveMessageData; if the store is missing nothing changes,
	 * and if reading fails partway the fields already read keep their new values and the rest keep
	 * their old ones.
	 */
	public static void readMessageData()
	{
		RecordStore rs = null;
		try
		{			
			rs = RecordStore.openRecordStore(STR_RMS, false);			
		}
		catch (Exception e)
		{
		}
		if (rs != null)
		{
			{
				try
				{
					byte[] load = rs.getRecord(1);
					ByteArrayInputStream bais = null;						
					bais = new ByteArrayInputStream(load);
					DataInputStream dis = new DataInputStream(bais);
					byte i = 0;
					for (i = 0; i < isBuyLevel.length; i++)
					{
						isBuyLevel[i] = dis.readBoolean();
					}
					CGame.autoPickGoods = dis.readBoolean();
					total_consumer = dis.readShort();
					for (int j = 0; j < 6; j++)
					{
						sendTimes[j] = dis.readByte();
					}
					messageSendIndex = dis.readInt();
					SV_BUYGAME = dis.readShort();
					dis.close();
					rs.closeRecordStore();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Order matters: mQQSms must exist before the fee mode is read, and readMessageInfo fills the
	 * arrays that getSMSInfo and checkTextInfo rewrite. LTCharge and CheckOut are fetched last, so
	 * into_Message and key_Message work only after construction.
	 */
	public MessageQQ()
	{
		mQQSms = new QQSMS(CMIDlet.midlet);
		isDoFeeMode = mQQSms.getFeeMode()==1;
		readMessageInfo();
		getSMSInfo();
		readMessageData();
		checkTextInfo();
		ltChg = LTCharge.getInstance();
		ckout = CheckOut.getInstance();		
	}
	/**
	 * Prefixes every strContents entry with channel[0]. On the QQ channel the QQSMS channel,
	 * terminal and QQ values are added too, and in fee mode the texts are left as read, because
	 * sendSMSMessage then sends codes from getDoFeeCode instead.
	 */
	private void getSMSInfo()
	{
		switch (CHANNEL_FLAG)
		{
			case FLAG_QQ:
				if (!isDoFeeMode)
				{
					for (int i = 0;i < strContents.length; i++)
					{
						strContents[i] = channel[0]+mQQSms.getChannelFirst() + " " + mQQSms.getChannelSecond() + " " + mQQSms.getInterChannel() + " " + mQQSms.getTerm() + " " + mQQSms.getQQ() + " " +strContents[i];
						System.out.println("strContents[" + i + "] " + strContents[i]);
					}
				}
				
				break;
			
			default:
				
				for (int i = 0;i < strContents.length; i++)
				{
					strContents[i] = channel[0]+strContents[i];
					System.out.println("strContents[" + i + "] " + strContents[i]);
				}
				
				break;
			
		}

	}
	
	/**
	 * Fills the S, N and P placeholders of each prompt with the first digit character of the fee,
	 * the message count and the per-message price, records count and price in intCount, and
	 * appends strServices[0]; nothing happens unless price[0] is positive.
	 */
	public static void checkTextInfo()
	{
		int tempi;
		char tempc;		
		if (price[0] > 0)
		{
			for (int i = 0; i < strTexts.length; i++)
			{
				if(isDoFeeMode)
				{
					tempi = fee[i];
					tempc = ("" + tempi).charAt(0);
					strTexts[i] = strTexts[i].replace('S', tempc);
					// In fee mode each item is one message charged its full fee, so intCount
					// becomes {1, fee}.
					int snum  = 1; 
					tempc = ("" + snum).charAt(0);
					strTexts[i] = strTexts[i].replace('N', '1');
					intCount[i][0] = snum;
					tempi = fee[i];
					tempc = ("" + tempi).charAt(0);
					strTexts[i] = strTexts[i].replace('P', tempc);
					intCount[i][1] = tempi;
					strTexts[i] = new StringBuffer().append(strTexts[i]).append(strServices[0]).toString();
					System.out.println("texts[" + i + "]=" + strTexts[i]);					
				}
				else
				{
					tempi = fee[i];
					tempc = ("" + tempi).charAt(0);
					strTexts[i] = strTexts[i].replace('S', tempc);
					// Example: fee 20 with price 10 gives N = 2 and P = '1' from 10, intCount
					// {2,10}; fee 5 with price 10 gives one message of 5, intCount {1,5}.
					tempi = fee[i] < price[0] ? 1 : (fee[i] / price[0]);
					tempc = ("" + tempi).charAt(0);
					strTexts[i] = strTexts[i].replace('N', tempc);
					intCount[i][0] = tempi;
					tempi = fee[i] < price[0] ? (fee[i]) : (price[0]);
					tempc = ("" + tempi).charAt(0);
					strTexts[i] = strTexts[i].replace('P', tempc);
					intCount[i][1] = tempi;
					strTexts[i] = new StringBuffer().append(strTexts[i]).append(strServices[0]).toString();
					System.out.println("texts[" + i + "]=" + strTexts[i]);
				}
			}
		}
	}
	/**
	 * Reads the resource in a fixed order: three UTF ids, with the cp and game ids parsed into
	 * QQinterface, then int-prefixed lists of numbers, passwords, channels, contents, prices,
	 * fees, doIndex values, boolValid flags, a three-level int table, services, update texts,
	 * prompts, success texts and recommend URLs, then CHANNEL_FLAG and one more int that is read
	 * and discarded.
	 */
	private static void readMessageInfo()
	{
		DataInputStream dis = new DataInputStream(GRAS.getResourceAsStream(STR_MESSAGE_FILE));
		int len;
		int len_iii;
		try
		{			
			cp_id = dis.readUTF();
			// parseInt throws on a non-numeric id; the catch below then prints the trace and every
			// later field stays unset.
			QQinterface.CPID = Integer.parseInt(cp_id );
			game_id = dis.readUTF();
			QQinterface.GAMEID = Integer.parseInt(game_id );
			channel_id = dis.readUTF();
			len = dis.readInt();
			Number = new String[len];
			for (int i = 0; i < len; i++)
			{
				Number[i] = dis.readUTF();
			}
			len = dis.readInt();
			PassWord = new String[len];
			// The password count also sizes NUM, and each password decrypts the number at the same
			// index, so there must be at least as many numbers as passwords.
			NUM = new String[len];
			for (int i = 0; i < len; i++)
			{
				PassWord[i] = dis.readUTF();
				NUM[i] = strDecrypt(Number[i], PassWord[i]);
			}
			len = dis.readInt();
			channel = new String[len];			
			for (int i = 0; i < len; i++)
			{
				channel[i] = dis.readUTF();
			}
			len = dis.readInt();
			strContents = new String[len];			
			for (int i = 0; i < len; i++)
			{
				strContents[i] = dis.readUTF();
			}
			len = dis.readInt();
			price = new int[len];
			for (int i = 0; i < len; i++)
			{
				price[i] = dis.readInt();
			}
			len = dis.readInt();
			int[] goodsinfo = new int[len];
			intCount = new int[len][2];
			// fee and goodsinfo are the same array; intCount gets one {count, price} row per fee.
			fee = goodsinfo;
			for (int i = 0; i < len; i++)
			{
				fee[i] = dis.readInt();
			}
			len = dis.readInt();
			doIndex = new int[len];
			for(int i = 0; i < len; i++)
			{
				doIndex[i] = dis.readInt();
			}
			len = dis.readInt();
			boolValid = new boolean[len];
			for(int i = 0;i<len;i++)
			{
				boolValid[i] = dis.readBoolean();
			}
			len = dis.readInt();
			// Each entry is itself length-prefixed: an int row count, then for each row an int
			// length followed by that many ints.
			intResult = new int[len][][];
			for(int i = 0;i < len; i++)
			{
				len_iii = dis.readInt();
				intResult[i] = new int[len_iii][];
				for(int j = 0;j < intResult[i].length; j++)
				{
					intResult[i][j] = new int[dis.readInt()];
					for(int k = 0;k < intResult[i][j].length; k++)
					{
						 intResult[i][j][k] = dis.readInt();
					}
				}
				System.out.println();
			}
			len = dis.readInt();
			strServices = new String[len];
			for(int i = 0;i < len; i++)
			{
				strServices[i] = dis.readUTF();
			}
			len = dis.readInt();
			strUpdate = new String[len];
			for(int i = 0;i < len; i++)
			{
				strUpdate[i] = dis.readUTF();
			}
			len = dis.readInt();
			strTexts = new String[len];
			for (int i = 0;i < len; i++)
			{
				strTexts[i] = dis.readUTF();
			}
			len = dis.readInt();
			SMS_SUCC_INTRO = new String[len];
			for (int i = 0;i < len; i++)
			{
				SMS_SUCC_INTRO[i] = dis.readUTF();
			}
			len = dis.readInt();
			strRecommand = new String[len];
			for (int i = 0;i < len; i++)
			{
				strRecommand[i] = dis.readUTF();
				// Entries starting with '#' become null, so URL_1 to URL_3 (entries 4, 6 and 8)
				// may be null, and the list needs at least nine entries.
				if (strRecommand[i].charAt(0) == '#')
				{
					strRecommand[i] = null;
				}
			}			
			URL_1 = strRecommand[4];
			URL_2 = strRecommand[6];
			URL_3 = strRecommand[8];
			CHANNEL_FLAG = dis.readInt();
			dis.readInt();		
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// XORs every text byte with every password byte
	private final static String strDecrypt(String _text, String _password)
	{
		// Because XOR is applied once per password byte, the result equals XORing each text byte
		// with the XOR of all password bytes; for password bytes 0x01 and 0x03 the combined key is
		// 0x02, and applying the same password again restores the text.
		int i, j;
		byte[] textBytes = _text.getBytes();
		byte[] passBytes = _password.getBytes();
		for (i = 0; i < textBytes.length; i++)
		{
			for (j = 0; j < passBytes.length; j++)
			{
				textBytes[i] ^= passBytes[j];
			}
		}
		return new String(textBytes);
	}

	/**
	 * Item type codes; they are stored in messageIndex and index SMS_NAME, isBuyOnce, sendTimes,
	 * fee, strTexts and the other per-item arrays.
	 */
	public static final byte TYPE_START          = 0;
	public static final byte TYPE_REVIVE         = 1;
	public static final byte TYPE_BUYGOLD        = 2;
	public static final byte TYPE_SKILLPOINT     = 3;
	public static final byte TYPE_AUTOPICKGOODS  = 4;
	public static final byte TYPE_QUICKLVUP      = 5;
	public static final byte TYPE_COUNT          = 6;	
	
	/**
	 * Sends the item's content to NUM[0] and reports success when sendSMSMessage returns that
	 * number, which it does only when no exception occurred; decrypting Number[0] again yields the
	 * same string as NUM[0]. Any exception, including a bad index, gives false.
	 */
	public static boolean isMessagePass(int index)
	{
		try
		{
				switch (CHANNEL_FLAG)
				{
					case FLAG_QQ:
						if (!sendSMSMessage(NUM[0], strContents[index]).equals(strDecrypt(Number[0], PassWord[0])))
						{
							return false;
						}
						break;
						
					default:
						if (!sendSMSMessage(NUM[0], strContents[index]).equals(strDecrypt(Number[0], PassWord[0])))
						{
							return false;
						}
						break;
					
				}
			
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	/**
	 * Waits 100 ms, then sends one text message. On the QQ channel the address is the number
	 * followed by SMS[1] from QQSMS: fee mode sends the code from getDoFeeCode for this item's
	 * doIndex, otherwise requestSMS receives the per-message price from intCount and the payload
	 * is SMS[0], a space and the content. Other channels send the content straight to the number.
	 */
	private static String sendSMSMessage(String _number, String _message)
	{
		try
		{
			Thread.sleep(100);
			switch (CHANNEL_FLAG)
			{
				case FLAG_QQ:
					if(isDoFeeMode)
					{
						SMS =  mQQSms.getDoFeeCode(doIndex[messageIndex], Integer.parseInt(cp_id));
						msg_address = _number+SMS[1];
						conn = (MessageConnection) Connector.open(_number+SMS[1]);
						TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
						msg.setPayloadText(SMS[0]);				
						conn.send(msg);
						conn.close();
					}
					else
					{
						SMS = mQQSms.requestSMS(intCount[messageIndex][1]);
						msg_address = _number+SMS[1];
						conn = (MessageConnection) Connector.open(_number+SMS[1]);
						TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
						msg.setPayloadText(SMS[0] + " " + _message);
						conn.send(msg);
						conn.close();						
					}
									
					break;
					
					default:
						conn = (MessageConnection) Connector.open(_number);
						msg_address = _number;
						TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
						msg.setPayloadText(_message);				
						conn.send(msg);
						conn.close();
						
						break;
					
			}
			
			// Returning the number signals success to isMessagePass; on failure the exception
			// message is kept in msg_str and the string "false" is returned.
			return _number;
		}
		catch (java.lang.Exception e)
		{
			msg_str = e.getMessage();
			e.printStackTrace();
			return "false";

		}
	}
	/**
	 * Opens entry httpId of strRecommand unless it starts with '#'; entries that began with '#'
	 * were set to null at load, so for them the call throws and the exception is only printed.
	 */
	public static void platformRequest(int httpId)
	{
		try
		{
			if (!strRecommand[httpId].startsWith("#"))
			{
				CMIDlet.midlet.platformRequest(strRecommand[httpId]);				
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Pauses the game loop while the platform request runs and resumes it only when the request
	 * returns false. With bAddPhoneInfo set, the QQ terminal value is appended to the url, and on
	 * other channels target stays null. After an exception the loop stays paused, and keys are
	 * cleared on every path past the empty check.
	 */
	public static void platformRequest(String url,boolean bAddPhoneInfo)
	{
		if(url == null||"".equals(url))
		{
			return;
		}	
		CGame.isRunning = false;
		boolean running = false;
		try
		{
			Thread.sleep(200);
			String target = null;
			if(bAddPhoneInfo == false)
			{
				target = url;
			}
			else if (CHANNEL_FLAG == FLAG_QQ)
			{
				target = url+mQQSms.getTerm();
			}			
			running = !CMIDlet.midlet.platformRequest(target);
			CGame.isRunning = running;
			Thread.sleep(200);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		Key.initKey();
	}
	public static void exit_Message()
	{

		// The overlay image is loaded again by into_Message or draw_Message when needed.
		activity = null;
	}

	/**
	 * Selects the item, clears keys and scrolling, gives the charge object the item's fee and
	 * prompt, and shows the prompt with both soft keys. For items flagged in boolValid it reloads
	 * saved purchase data and moves the game to state 19 with a delay; a purchase not marked
	 * forever also resets that item's send count.
	 */
	public static void into_Message(byte type,boolean isBuyforever)
	{
		if (activity == null)
		{
			activity = Tools.loadImage("activity", activity);
		}
		
		messageIndex = type;
		Key.initKey();
		Key.m_fastCurrentKey = 0;
		counter = 0;
		RunOnce = true;
		result = false;
		ltChg.setPrice(fee[type], strTexts[messageIndex]);
		setState(STATE_BEFORE_SEND, strTexts[messageIndex], true, true);
		if (boolValid[messageIndex])
		{
			readMessageData();		
			if(boolValid[messageIndex])
			{
				if(isBuyforever)
	        	{
	        		CGame.setState((byte)19);
	        		CGame.isDelay = true;
	        		if(messageIndex == TYPE_START)
	        		{
	        		}
	        	}
	        	else
	        	{
	        		sendTimes[messageIndex] = 0;
	        		CGame.setState((byte)19);
	        		CGame.isDelay = true;
	        	}	
			}			
		}
	}

	public static void setState(int newState,String showstr,boolean showLeftSoft,boolean showRightSoft)
	{
		curState = newState;
		// A null showstr keeps the previous text.
		if(showstr != null)
		{
			curShowString = null;
			curShowString = showstr;
		}		
		showLeftButton = showLeftSoft;
		showRightButton = showRightSoft;
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private static String getOPID(int Index)
	{
		String opid;
		if (Index <= 9)
		{
			opid = new StringBuffer().append("0").append(Index).toString();
		}
		else
		{
			opid = new StringBuffer().append("").append(Index).toString();
		}
		return opid;
	}

	public static void setKeyCode(int key)
	{
		// The absolute value lets a key reported as -6 still match KEY_OK; clearing the key state
		// afterwards makes one press count once.
		keyCode = Math.abs(key);
		Key.initKey();
	}

	public static void key_Message()
	{
		
		// moveMsg only reacts to key 1 and KEY_CANCEL, so other keys fall through to the state
		// switch.
		if(moveOffset > 0 && moveMsg(keyCode))
		{
			return;
		}
		
		switch (curState)
		{
			case STATE_BEFORE_SEND:
			{
				if (keyCode == KEY_OK)
				{
					// OK starts the charge through CheckOut; its outcome is read later, either by
					// the STATE_SENDING polling or through callback.
					ckout.startCharge(1);
					setKeyCode(0);
				}
				else if (keyCode == KEY_CANCEL)
				{
					setKeyCode(0);
					sendMessageCancel();
				}
			}
			break;
			
			case STATE_SENDING:
			{
				System.currentTimeMillis();
				// The result is taken once the charge has stopped running after being started;
				// clearing the started flag keeps it from being handled twice.
				if(!ltChg.isRunning())
				{
					if(ltChg.isStarted())
					{
						if(ltChg.chargeSuccess())
						{
							result = true;
						}
						else
						{
							result = false;
						}
						ltChg.setStarted(false);						
						if (result)
						{
							isBuyLevel[messageIndex] = true;
							saveMessageData();	
							CGame.systemVariates[16]=2;
							Record.saveToRMS("RMS_SJL_PUB", Record.RECORD_CUR_ID);
							CGame.setState((byte) 4);
							// SV_BUYGAME is set after the first save, so the second save is the
							// one that stores it.
							SV_BUYGAME = 1;
							saveMessageData();
						}
						else
						{
							{
								CGame.buyMessageStart = false;
								// Only the first failure, while systemVariates[16] is still 0,
								// marks it 1 and asks for the next tip.
								if (CGame.systemVariates[16] == 0)
								{
									CGame.systemVariates[16] = 1;
									ltChg.showNextTip();
								}
								
								saveMessageData();
								CGame.setState((byte) 4);
							}
						}
					}
				}
			}
			break;
			
			case STATE_SEND_SUC:
			{
				// In the success state only the right soft key is shown, so that key applies the
				// reward.
				if (keyCode == KEY_CANCEL)
				{
					setKeyCode(0);
					sendSuccessLogic();
				}
			}
			break;
			
			case STATE_SEND_FAIL:
			{
				if (keyCode == KEY_OK)
				{
					// OK retries by showing the prompt again.
					RunOnce = true;
					setState(STATE_BEFORE_SEND, strTexts[messageIndex], true, true);
					setKeyCode(0);
				}
				else if (keyCode == KEY_CANCEL)
				{
					RunOnce = true;
					setKeyCode(0);
					sendMessageCancel();
				}
			}
			break;
			
			case STATE_SEND_NEXT:
			{
				if (keyCode == KEY_CANCEL)
				{
					RunOnce = true;
					setState(STATE_BEFORE_SEND, strTexts[messageIndex], true, true);
					setKeyCode(0);
				}

			}
			break;
		}
	}

	public static void draw_Message(Graphics g, short width, short height)
	{
		// The current game frame is drawn first, then the overlay image and prompt text on top of
		// it.
		UIdata.vcounterIndex = 0;
		CGame.drawGameRun(g);
		
		if (activity == null)
		{
			activity = Tools.loadImage("activity", activity);
		}
		g.drawImage(activity, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The prompt, scrolled by counter, and the soft keys' words (retry after a failure).
		pos_x = 20;
		pos_y = 40;
		// Text wraps to the width minus a 20-pixel margin on each side; each line sits 20 pixels
		// below the last, and the whole block moves up by the negative counter.
		String[] lines = Tools.breakLongMsg(curShowString, dConfig.F_SMALL_DEFAULT, width - 2 * pos_x);
		for (int i = 0; lines != null && i < lines.length; i++)
		{
			FontDrawer.drawString(g, lines[i], pos_x, pos_y + counter + i * 20, Graphics.LEFT | Graphics.TOP, text_color);
		}
		int k = curState == STATE_SEND_FAIL ? 2 : 0;
		CGame.drawOption(g, showLeftButton ? confirmString[k] : "", showRightButton ? confirmString[k + 1] : "", text_color2, -1);
	}
	
	private static int text_color = 0xFFFF00;
	private static int text_color2 = 0xFFFF00;

	/**
	 * Key 1 scrolls up by m_t, never past 0; KEY_CANCEL scrolls down, never past -moveOffset. With
	 * moveOffset 30, counter -15 goes to -25, then 25 + 10 is not under 30, so it stops at -30;
	 * from -5, key 1 gives 5, which is not negative, so 0. Returns true only for those two keys.
	 */
	private static boolean moveMsg(int keyCode)
	{
		boolean isMove = false;
		if (keyCode == 1)
		{
			counter = counter+m_t  < 0? counter+m_t:0;
			isMove = true;
			
		}
		else if (keyCode == KEY_CANCEL)
		{
			counter = -counter + m_t < moveOffset ?
					counter - m_t : -moveOffset;
			isMove = true;
		}
		return isMove;
	}
	
	public static void pointMessage(CGame ctrl, int x, int y)
	{	
		// Any touch inside the 400 by 240 rectangle at the origin counts as pressing KEY_OK.
		if (Tools.isPointInRect(x, y, new short[] { 0, 0, 400,240 }))
		{
			ctrl.keyPressed(KEY_OK);
		}
	}	

	/**
	 * Applies the bought item's effect and returns the game to a state; keys are cleared at the
	 * end for every item.
	 */
	public static void sendSuccessLogic()
	{
		switch (messageIndex)
		{
			case TYPE_START:
			{ 
				// Buying the game saves the game record, marks systemVariates[16] as 2 and
				// persists SV_BUYGAME = 1.
				Record.saveToRMS("RMS_SJL_PUB", Record.RECORD_CUR_ID);
				CGame.systemVariates[16]=2;
				CGame.setState((byte) 4);
				SV_BUYGAME = 1;
				saveMessageData();
			}
				break;
				
			case TYPE_REVIVE:
			{
				// Revive restores the hero's flags and state, gives 10 of goods (1,0) and 5 of
				// goods (1,1), and copies property 3 into 2 and 5 into 4 before resuming state 4.
				XHero.wudiTime = 600;
				CGame.curHero.clearFlag(8192);
				CGame.curHero.setFlag(16);
				CGame.curHero.setFlag(8);
				CGame.curHero.setState((short) 0);
				CGoods goods = CGoods.createGoods((short) 1, (short) 0);
				CGame.heros[0].addItem(goods, 10, false);
				goods = CGoods.createGoods((short) 1, (short) 1);
				CGame.heros[0].addItem(goods, 5, false);
				CGame.curHero.property[2] = CGame.curHero.property[3];
				CGame.curHero.property[4] = CGame.curHero.property[5];
				
				CGame.setState((byte) 4);
			}			
				break;

			case TYPE_BUYGOLD:
			{
				// Gold is saved to record slot 1 at once; the UI screen returned to depends on
				// GameDoUI.enterMater.
				CGame.gold += 2000;
				if (GameDoUI.enterMater)
				{
					GameDoUI.setCurrent(16);
				}
				else
				{
					GameDoUI.setCurrent(28);
				}				
				Record.saveToRMS("RMS_SJL_PUB", 1);
				CGame.setState(CGame.preState);				
			}
				break;

			case TYPE_SKILLPOINT:
				// The 15 points go into property 11 and are not saved here.
				CGame.curHero.property[11] += 15;
				CGame.setState(CGame.preState);
				break;
				
			case TYPE_AUTOPICKGOODS:
			{
				CGame.autoPickGoods = true;
				saveMessageData();
				CGame.setState(CGame.preState);
			}
				break;
				
			case TYPE_QUICKLVUP:
			{
				// lv counts from 9 down to 0, so the hero levels up ten times.
				for(int lv = 10;--lv>=0;)
				{
					CGame.curHero.LevelUp();
				}
				saveMessageData();
				CGame.setState(CGame.preState);
			}
				break;
		}
		Key.initKey();
	}

	public static void sendMessageCancel()
	{
		// Undoes the prompt for each item type, and keys are cleared afterwards.
		switch (messageIndex)
		{

			case TYPE_START:
			{
				SV_BUYGAME = 0;
				CGame.buyMessageStart = false;
				CGame.doFee = true;
				// On the first decline of the game purchase, systemVariates[16] goes from 0 to 1
				// and the state is kept; later declines move the game to state 4.
				if (CGame.systemVariates[16] == 0)
				{
					CGame.systemVariates[16] = 1;
				}
				else
				{

					CGame.setState((byte) 4);
				}
				saveMessageData();
			}
				break;
				
			case TYPE_REVIVE:
				// Declining revive sets the flags opposite to the revive path and moves to state
				// 5.
				CGame.curHero.setFlag(8192);
				CGame.curHero.clearFlag(16);
				CGame.curHero.clearFlag(8);
				CGame.setState((byte) 5);
				break;
				
			case TYPE_BUYGOLD:
			{
				if (GameDoUI.enterMater)
				{
					GameDoUI.setCurrent(16);
				}
				else
				{
					GameDoUI.setCurrent(28);
				}
				CGame.setState(CGame.preState);
			}
				break;
				
			case TYPE_SKILLPOINT:
			case TYPE_AUTOPICKGOODS:
			case TYPE_QUICKLVUP:
			{
				CGame.setState(CGame.preState);
			}
				break;
		}
		Key.initKey();
	}

	public void callback(boolean success)
	{				
		// The loop body runs at most once because of the break, so it acts as an if on success.
		// Count times price is added to total_consumer (intCount {2,10} adds 20), the item is
		// marked bought and saved, and its success text is shown; otherwise a fixed failure text
		// appears. Both states hide the left soft key.
		for (result = success; result;)
		{					
			total_consumer += intCount[messageIndex][0] * intCount[messageIndex][1];
			// A single-message item has its send count reset.
			if (intCount[messageIndex][0] == 1)
			{
				sendTimes[messageIndex] = 0;
			}
			isBuyLevel[messageIndex] = true;
			saveMessageData();
			setState(STATE_SEND_SUC, SMS_SUCC_INTRO[messageIndex], false, true);
			break;
		}
		if (!result)
		{			
			setState(STATE_SEND_FAIL, "很遗憾，付费失败", false, true);
			
		}
	}

}
