/*
 * Tracks one skill's learned state, level, upgrade points spent, hot-key slot and cooldown, and
 * reads its static values from the Data tables by skillID. Each level has its own consecutive row
 * in SKILL_INFO, so upgrading increments skillID and resetting moves it back by level - 1.
 * Learning and upgrading spend points from property[11] of CGame.heros[0], and clean refunds them
 * there. Each change to level or skillID is followed by updatePro(XHero.TYPE_SKILL) on the hero.
 * changeHotKey keeps the hero's ACTION_ORDER key column and every skill's hotKeyIndex in step.
 */
package game;

public class Skill
{
	/**
	 * Result codes returned by upLevel.
	 */
	public static final int UP_LEVEL_SUCC = 0;
	public static final int POINTS_NOT_ENOUGH = UP_LEVEL_SUCC + 1;
	public static final int MAX_LEVEL = POINTS_NOT_ENOUGH + 1;
	/**
	 * Holds one message per result code, in the same order.
	 */
	public static final String[] AddResult = { INFO.AddResult,
			INFO.AddResult1, INFO.AddResult2 };
	// key bits for the hot key slots
	public static final int[] KEY_MAP = {
		32,
		128,
		2048,
		8192
	};
	
	private int skillID;
	private int level;
	private boolean hasLearn;
	private int pointCount;
	private int hotKeyIndex;
	private int CDMaxTime;
	private int CDTime;

	public Skill(int skillID)
	{
		// The hot key index defaults to 5.
		this(skillID, 5);
	}

	public Skill(int skillID, int hotKeyIndex)
	{
		this.skillID = skillID;
		this.level = 0;
		this.hasLearn = false;
		this.pointCount = 0;
		this.hotKeyIndex = hotKeyIndex;
		// The cooldown limit comes from column 8 of this skill's data row.
		this.CDMaxTime = Data.SKILL_INFO[skillID][8];
		this.CDTime = 0;
	}

	public int getSkillID()
	{
		return skillID;
	}

	public int getLevel()
	{
		return level;
	}

	public int getHotKeyIndex()
	{
		return hotKeyIndex;
	}

	public int getPointCount()
	{
		return pointCount;
	}

	public boolean isHasLearn()
	{
		return hasLearn;
	}

	public int getCDMaxTime()
	{
		return CDMaxTime;
	}

	public int getCDTime()
	{
		return CDTime;
	}

	public void setHotKeyIndex(int hotKeyIndex)
	{
		this.hotKeyIndex = hotKeyIndex;
	}

	public void setPointCount(int pointCount)
	{
		this.pointCount = pointCount;
	}

	public void setSkillID(int skillID)
	{
		this.skillID = skillID;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setHasLearn(boolean hasLearn)
	{
		this.hasLearn = hasLearn;
	}

	public void setCDMaxTime(int CDMaxTime)
	{
		this.CDMaxTime = CDMaxTime;
	}

	public void setCDTime(int CDTime)
	{
		// The cooldown is forced to 0 while the hero has passive skill 17 and is not in PK. Any
		// negative value is clamped to 0.
		this.CDTime = CGame.curHero.passiveSkills[17] && !CGame.isInPK ? 0 : CDTime;
		if (this.CDTime < 0)
			this.CDTime = 0;
	}

	public boolean hasLearn()
	{
		return hasLearn;
	}

	public boolean isPassive()
	{
		return Data.SKILL_INFO[skillID][1] == 2;
	}

	public short[] getAffectProperty()
	{
		return Data.SKILL_AFFECTED_PROPERTY[skillID];
	}

	public int getPrice()
	{
		return Data.SKILL_INFO[skillID][6];
	}

	public int getUpPrice()
	{
		// Reads the price from the next row, because the next level is stored in the following
		// row.
		return Data.SKILL_INFO[skillID + 1][6];
	}

	public String getName()
	{
		return Data.STR_SKILL_NAMES[skillID][0];
	}

	public int getIconID()
	{
		return Data.SKILL_INFO[skillID][0];
	}

	public int getRequiredPointsStart()
	{
		return Data.SKILL_INFO[skillID][6];
	}

	public String getInfo(boolean nextLevel)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Data.STR_SKILL_NAMES[skillID][1]);
		return sb.toString();
	}

	public String getInfo()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getInfo(false));
		return sb.toString();
	}

	public boolean learn()
	{
		boolean learned = false;
		// Leaves everything unchanged and returns false when the points do not cover the price.
		if (CGame.heros[0].property[11] >= getPrice())
		{
			CGame.heros[0].property[11] -= getPrice();
			level++;
			hasLearn = true;
			CGame.heros[0].updatePro(XHero.TYPE_SKILL);
			learned = true;
		}
		return learned;
	}

	public void close()
	{
		if (!hasLearn)
		{
			System.out.println("技能已经尚未开启,不能关闭!");
		}
		else
		{
			// Returns to the first-level row. For example, level 3 sits at base + 2, and 2 is
			// subtracted.
			skillID -= level - 1;
			level = 0;
			hasLearn = false;
			CGame.curHero.updatePro(XHero.TYPE_SKILL);
		}
	}

	public void open()
	{
		if (hasLearn)
		{
			System.out.println("技能已经开启过了,请不要重复开启!");
		}
		else
		{
			level++;
			hasLearn = true;
		}
	}

	public int upLevel()
	{
		int result = Skill.MAX_LEVEL;
		// A value of -1 in column 2 marks the last level, so no further row is read.
		if (Data.SKILL_INFO[skillID][2] == -1)
		{
			result = Skill.MAX_LEVEL;
		}
		else if (CGame.heros[0].property[11] < getUpPrice())
		{
			result = Skill.POINTS_NOT_ENOUGH;
		}
		else
		{
			CGame.heros[0].property[11] -= getUpPrice();
			// Builds up the upgrade points spent so that clean can refund them.
			pointCount += getUpPrice();
			skillID++;
			level++;
			CGame.heros[0].updatePro(XHero.TYPE_SKILL);
			result = Skill.UP_LEVEL_SUCC;
		}
		return result;
	}

	public short getMpNeed()
	{
		return Data.SKILL_INFO[skillID][9];
	}

	public boolean clean()
	{
		boolean cleaned = false;
		// Only applies above level 1. It refunds pointCount and moves skillID back to the level-1
		// row. For example, level 3 at base + 2 goes back to base.
		if (level > 1)
		{
			CGame.heros[0].property[11] += pointCount;
			pointCount = 0;
			skillID -= level - 1;
			level = 1;
			CGame.curHero.updatePro(XHero.TYPE_SKILL);
			cleaned = true;
		}
		return cleaned;
	}

	public void changeHotKey(int newHotKeyIndex)
	{
		if (hotKeyIndex == newHotKeyIndex)
		{
			// do nothing
		}
		else
		{
			// modify the ACTION_ORDER in hero
			int newKeyRow = 0;
			int oldKeyRow = 0;
			// Row 0 is skipped. A key that is not found leaves its row variable at 0, so row 0 is
			// written below.
			for (int i = 1; i < CGame.heros[0].ACTION_ORDER.length; i++)
			{
				if (CGame.heros[0].ACTION_ORDER[i][0] == Skill.KEY_MAP[newHotKeyIndex])
				{
					newKeyRow = i;
				}
				else if (CGame.heros[0].ACTION_ORDER[i][0] == Skill.KEY_MAP[hotKeyIndex])
				{
					oldKeyRow = i;
				}
			}
			// Swaps the two key bits so that each row now fires the other slot's key.
			CGame.heros[0].ACTION_ORDER[newKeyRow][0] = Skill.KEY_MAP[hotKeyIndex];
			CGame.heros[0].ACTION_ORDER[oldKeyRow][0] = Skill.KEY_MAP[newHotKeyIndex];

			// modify the skill
			for (int i = 0; i < CGame.heros[0].skills.length; i++)
			{
				// The skill on the target slot, if any, takes the old index; this skill takes the
				// new one.
				if (CGame.heros[0].skills[i].getHotKeyIndex() == newHotKeyIndex)
				{
					CGame.heros[0].skills[i].setHotKeyIndex(hotKeyIndex);
					break;
				}
			}
			hotKeyIndex = newHotKeyIndex;

		}
	}

}
