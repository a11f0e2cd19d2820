/*
 * Defines achievement kinds and fourteen achievement slots, grants each slot's reward once, and
 * reads each slot's text. Game code reports a counter through checkAchievement, which picks the
 * slot whose threshold the value reaches and hands it to finishAchievement. That method rewards
 * CGame.curHero, sets the hero's ACHIEVEMENT_FINISHED flag and queues the slot with GameDoUI. The
 * three getters split the slot's ACHIEVEMENT_DESC entry into name, description and reward text.
 */
package game;

public class Achievement {
	/**
	 * Counter kinds passed as checkAchievement's type, valued 0 to 8 across two groups. They are a
	 * separate numbering from the ACHIEVEMENT_0 to ACHIEVEMENT_13 slot ids, but both are bytes in
	 * overlapping ranges, so mixing them up still compiles.
	 */
	public final static byte ACHIEVEMENT_CONTIUNOUS_ATTACK = 1;   			// 连续攻击获得胜利
	public final static byte ACHIEVEMENT_BREAK_ATTACK = 3;   				// 弹刀获得胜利
	public final static byte ACHIEVEMENT_CONSUME = 5;						// 消费水平获得胜利
	public final static byte ACHIEVEMENT_DESTRUCTION = 6;					// 破坏之王
	public final static byte ACHIEVEMENT_KILL_ENEMY = 7;					// 斩杀之王
	
	
	
	
	
	public final static byte ACHIEVEMENT_TIME=0;   							// Time achievement,get money
	public final static byte ACHIEVEMENT_LEVEL=2;  							// Level achievement
	public final static byte ACHIEVEMENT_MONEY=4;  							// Get money,get money
	public final static byte ACHIEVEMENT_MAX_ATTACK=8;						// Max attack achievement
	
	/**
	 * Number of slots. It matches the fourteen slot ids and the fourteen ACHIEVEMENT_DESC entries;
	 * a slot id indexes both that array and the hero's ACHIEVEMENT_FINISHED flags.
	 */
	public final static byte MAX_ACHIEVEMENT=14;
	
	public final static byte PERSONAL_RECORD_MAX_NUM=9;
	
	public final static byte ACHIEVEMENT_0=0;
	public final static byte ACHIEVEMENT_1=1;
	public final static byte ACHIEVEMENT_2=2;
	public final static byte ACHIEVEMENT_3=3;
	public final static byte ACHIEVEMENT_4=4;
	public final static byte ACHIEVEMENT_5=5;
	public final static byte ACHIEVEMENT_6=6;
	public final static byte ACHIEVEMENT_7=7;
	public final static byte ACHIEVEMENT_8=8;
	public final static byte ACHIEVEMENT_9=9;
	public final static byte ACHIEVEMENT_10=10;
	public final static byte ACHIEVEMENT_11=11;
	public final static byte ACHIEVEMENT_12=12;
	public final static byte ACHIEVEMENT_13=13;
	
	
	/**
	 * Each entry reads "name|description||reward". Names must not contain "|" and descriptions
	 * must not contain "||", or the getters split in the wrong place.
	 */
	public final static String[] ACHIEVEMENT_DESC=new String[]
	{
		INFO.ACHIEVEMENT_DESC1,
		INFO.ACHIEVEMENT_DESC2,
		INFO.ACHIEVEMENT_DESC3,
		INFO.ACHIEVEMENT_DESC4,
		INFO.ACHIEVEMENT_DESC5,
		INFO.ACHIEVEMENT_DESC6,
		INFO.ACHIEVEMENT_DESC7,
		INFO.ACHIEVEMENT_DESC8,
		INFO.ACHIEVEMENT_DESC9,
		INFO.ACHIEVEMENT_DESC10,
		INFO.ACHIEVEMENT_DESC11,
		INFO.ACHIEVEMENT_DESC12,
		INFO.ACHIEVEMENT_DESC13,
		INFO.ACHIEVEMENT_DESC14
	};
	
	/**
	 * Only the highest tier the value reaches is finished per call: a combo count of 320 finishes
	 * ACHIEVEMENT_2 but not ACHIEVEMENT_1, so the lower tier stays open unless some call reported
	 * 50 to 299. Unknown types and values below every threshold do nothing.
	 */
	public static void checkAchievement(byte type,int value)
	{
		switch(type)
		{
		case ACHIEVEMENT_TIME:
			// 300000 ms is five minutes.
			if(value>=300000)    // 5分钟
				finishAchievement(CGame.curHero,ACHIEVEMENT_0);
			break;
		case ACHIEVEMENT_CONTIUNOUS_ATTACK:
			if(value>=300)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_2);
			else if(value>=50)
				finishAchievement(CGame.curHero,ACHIEVEMENT_1);		
			break;
		case ACHIEVEMENT_LEVEL:
			if(value>=30)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_4);
			else if(value>=10)
				finishAchievement(CGame.curHero,ACHIEVEMENT_3);
			break;
		case ACHIEVEMENT_BREAK_ATTACK:
			if(value>=500)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_6);
			else if(value>=100)
				finishAchievement(CGame.curHero,ACHIEVEMENT_5);
			break;
		case ACHIEVEMENT_MONEY:
			if(value>=10000)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_7);
			break;
		case ACHIEVEMENT_CONSUME:
			if(value>=1000000)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_9);
			else if(value>=10000)
				finishAchievement(CGame.curHero,ACHIEVEMENT_8);
			break;
		case ACHIEVEMENT_DESTRUCTION:
			if(value>=1000)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_10);
			break;
		case ACHIEVEMENT_KILL_ENEMY:
			if(value>=1000)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_11);
			break;
		case ACHIEVEMENT_MAX_ATTACK:
			if(value>=8000)    
				finishAchievement(CGame.curHero,ACHIEVEMENT_13);
			else if(value>=1000)
				finishAchievement(CGame.curHero,ACHIEVEMENT_12);
			break;
		}	
	}
	
	/**
	 * Grants the slot's reward to CGame.curHero and returns true only on the first call for that
	 * slot; repeat calls return false and grant nothing. Rewards are hero money, property
	 * counters, QQScore, equipment or items made by CGoods, or the shared CGame.gold.
	 */
	public static boolean finishAchievement(XHero hero,byte achiType)
	{
		boolean finish=false;
		// 之前没完成
		if(CGame.curHero.ACHIEVEMENT_FINISHED[achiType]==false)
		{
			CGoods reward;
			switch(achiType)
			{
			case ACHIEVEMENT_0:         // 超过5分钟,得到乐币
				CGame.curHero.money+=500;
				break;
			case ACHIEVEMENT_1:    // 50连击,得到skill point 1
				CGame.curHero.property[11]++;
				CGame.curHero.QQScore+=200;
				break;
			case ACHIEVEMENT_2:      // 300连击，得到拳击手套1	
				reward=CGoods.createGoods(CGoods.TYPE_EQUIP, (short)8);
				CGame.curHero.addAEquip(reward, true);	
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_3:    // 等级达到10级，得到点数3个
				CGame.curHero.property[11]+=3;
				CGame.curHero.QQScore+=100;
				break;
			case ACHIEVEMENT_4:      // 等级达到30级,得到超神足力鞋	
				reward=CGoods.createGoods(CGoods.TYPE_EQUIP, (short)31);
				CGame.curHero.addAEquip(reward, true);	
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_5:      // 100弹反，得到5金币	
				CGame.gold+=5;	
				CGame.curHero.QQScore+=100;
				break;
			case ACHIEVEMENT_6:      // 500弹反，得到50金币	
				CGame.gold+=50;
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_7:      // 金钱达到1W,得到10金币
				CGame.gold+=10;	
				CGame.curHero.QQScore+=100;
				break;		
			case ACHIEVEMENT_8:  // 得到夏个沙滩T恤
				reward=CGoods.createGoods(CGoods.TYPE_EQUIP, (short)21);
				CGame.curHero.addAEquip(reward, true);	
				CGame.curHero.QQScore+=100;
				break;
			case ACHIEVEMENT_9:  // 得到神奇戒指
				reward=CGoods.createGoods(CGoods.TYPE_EQUIP, (short)37);
				CGame.curHero.addAEquip(reward, true);	
				CGame.curHero.QQScore+=1000;
				break;
			case ACHIEVEMENT_10:   // 得到奖杯
				reward=CGoods.createGoods(CGoods.TYPE_ITEM, (short)11);
				CGame.curHero.addItem(reward,1, true);	
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_11:   // 得到奖杯
				reward=CGoods.createGoods(CGoods.TYPE_ITEM, (short)12);
				CGame.curHero.addItem(reward, 1,true);	
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_12: // 加50攻击力
				CGame.curHero.property[XObject.PRO_ATTACK]+=50;	
				CGame.curHero.QQScore+=500;
				break;
			case ACHIEVEMENT_13:// 拳王戒指
				reward=CGoods.createGoods(CGoods.TYPE_EQUIP, (short)38);
				CGame.curHero.addAEquip(reward, true);
				CGame.curHero.QQScore+=1000;
				break;	
			}
			// The flag is set after the reward and before the slot is queued, so each slot reaches
			// GameDoUI at most once through this method.
			CGame.curHero.ACHIEVEMENT_FINISHED[achiType]=true;
			GameDoUI.addIntoAchieveShowList(achiType);
			finish=true;
		}
		return finish;
	}
	
	/**
	 * Takes the text before the first "|" and appends the finished or unfinished marker from INFO;
	 * for "A|B||C" the name is "A". An entry without "|" makes substring(0, -1) throw.
	 */
	public static String getAchievementName(byte achiType)
	{
		int index_name=ACHIEVEMENT_DESC[achiType].indexOf("|");
		StringBuffer sb = new StringBuffer();
		sb.append(ACHIEVEMENT_DESC[achiType].substring(0,index_name));
		if(CGame.curHero.ACHIEVEMENT_FINISHED[achiType])
		{
			sb.append(INFO.ACHIEVEMENT_FINISHED);
		}
		else
		{
			sb.append(INFO.ACHIEVEMENT_NOTFINISHED);
		}
		return sb.toString();	
	}
	
	public static String getAchievementDesc(byte achiType)
	{
		// Cuts from just after the first "|" to the first "||": for "A|B||C" that is substring(2,
		// 3), giving "B". An empty description, as in "A||C", gives substring(2, 1) and throws.
		int index_start=ACHIEVEMENT_DESC[achiType].indexOf("|")+1;
		int index_end=ACHIEVEMENT_DESC[achiType].indexOf("||");		
		return ACHIEVEMENT_DESC[achiType].substring(index_start,index_end);	
	}
	
	public static String getAchievementResult(byte achiType)
	{
		// For "A|B||C", start 3 + 2 = 5 and end 6 give "C". With no "||", indexOf gives -1, the
		// start becomes 1, and the whole entry minus its first character is returned.
		int index_start=ACHIEVEMENT_DESC[achiType].indexOf("||")+2;
		int index_end=ACHIEVEMENT_DESC[achiType].length();		
		return ACHIEVEMENT_DESC[achiType].substring(index_start,index_end);	
	}
}
