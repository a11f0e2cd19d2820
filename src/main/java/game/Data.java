package game;

/**
 * The game's tables. Property rows have 12 entries in XHero.PRO_INDEX_* order: HP, max HP, MP,
 * max MP, attack, defence, crit, speed, luck, attack %, defence %, experience.
 */
public class Data {
	/** Icon ids, the actions of the icon animation (CGame.equipIconAniID). */
	public static final short ICON_HP = 0, ICON_MP = 1, ICON_BOX = 2, ICON_EGG = 3, ICON_STONE = 4,
			ICON_MATERIAL = 5, ICON_EQUIP = 6, ICON_SKILL = 11, ICON_MONEY = 21;

	/** Items: {icon, price, required level, detail type (0 item, 1 material, 2 box, 3 egg, 4 stone)}. */
	public static final short[][] GOODS_INFO = {
			{ ICON_HP, 10, 1, 0 }, { ICON_HP, 30, 5, 0 }, { ICON_HP, 80, 10, 0 },
			{ ICON_MP, 10, 1, 0 }, { ICON_MP, 30, 5, 0 }, { ICON_MP, 80, 10, 0 },
			{ ICON_HP, 200, 5, 0 }, { ICON_MP, 200, 5, 0 },
			{ ICON_BOX, 100, 1, 2 }, { ICON_BOX, 200, 1, 2 }, { ICON_BOX, 300, 1, 2 },
			{ ICON_BOX, 400, 1, 2 }, { ICON_BOX, 500, 1, 2 }, { ICON_BOX, 600, 1, 2 },
			{ ICON_EGG, 500, 1, 3 },
			{ ICON_STONE, 100, 1, 4 }, { ICON_STONE, 100, 1, 4 }, { ICON_STONE, 100, 1, 4 }, { ICON_STONE, 100, 1, 4 },
			{ ICON_MATERIAL, 20, 1, 1 }, { ICON_MATERIAL, 20, 1, 1 }, { ICON_MATERIAL, 30, 1, 1 },
			{ ICON_MATERIAL, 30, 1, 1 } };

	/** Item names: {name, description, short text}. A box's short text is its grade and shop (0..5), a stone's its type (0..3). */
	public static final String[][] STR_GOODS_NAMES = {
			{ "Small HP Potion", "Restores 50 HP.", "" }, { "HP Potion", "Restores 150 HP.", "" },
			{ "Big HP Potion", "Restores 400 HP.", "" }, { "Small MP Potion", "Restores 30 MP.", "" },
			{ "MP Potion", "Restores 100 MP.", "" }, { "Big MP Potion", "Restores 250 MP.", "" },
			{ "Tiger Elixir", "Attack +2 for good.", "" }, { "Turtle Elixir", "Defense +2 for good.", "" },
			{ "Wooden Box", "Holds an equipment.", "0" }, { "Bronze Box", "Holds an equipment.", "1" },
			{ "Iron Box", "Holds an equipment.", "2" }, { "Silver Box", "Holds an equipment.", "3" },
			{ "Gold Box", "Holds an equipment.", "4" }, { "Jade Box", "Holds an equipment.", "5" },
			{ "Pet Egg", "Hatches a pet.", "" },
			{ "Attack Stone", "Raises a weapon's attack.", "0" }, { "Guard Stone", "Raises an armor's defense.", "1" },
			{ "Crit Stone", "Raises a jade's crit rate.", "2" }, { "Box Stone", "Raises a box's grade.", "3" },
			{ "Iron Ore", "A material.", "" }, { "Jade Shard", "A material.", "" },
			{ "Spirit Herb", "A material.", "" }, { "Tiger Fang", "A material.", "" } };

	public static final short[][] GOODS_AFFECTED_PROPERTY = {
			{ 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 150, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 400, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 250, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0 },
			new short[12], new short[12], new short[12], new short[12], new short[12], new short[12],
			new short[12], new short[12], new short[12], new short[12], new short[12],
			new short[12], new short[12], new short[12], new short[12] };

	/** States items cause: none. */
	public static final short[][] GOODS_AFFECTED_STATE = new short[GOODS_INFO.length][0];

	/** Equipment: {icon, price, required level, slot (0 weapon, 1 armor, 2 shoes, 3 ring, 4 jade)}. */
	public static final short[][] EQUIP_INFO = {
			{ ICON_EQUIP, 50, 1, 0 }, { ICON_EQUIP, 300, 8, 0 }, { ICON_EQUIP + 1, 40, 1, 1 },
			{ ICON_EQUIP + 1, 250, 8, 1 }, { ICON_EQUIP + 2, 30, 1, 2 }, { ICON_EQUIP + 2, 200, 8, 2 },
			{ ICON_EQUIP + 3, 60, 1, 3 }, { ICON_EQUIP + 3, 300, 8, 3 }, { ICON_EQUIP + 4, 80, 1, 4 },
			{ ICON_EQUIP + 4, 400, 8, 4 }, null, null, null, null, null, null, null, null, null, null, null,
			// 21, 31, 37 and 38: the achievements' rewards (Achievement.finishAchievement)
			{ ICON_EQUIP + 1, 500, 1, 1 }, null, null, null, null, null, null, null, null, null,
			{ ICON_EQUIP + 2, 800, 30, 2 }, null, null, null, null, null, { ICON_EQUIP + 3, 600, 1, 3 },
			{ ICON_EQUIP + 3, 900, 1, 3 } };

	/** Equipment names: {name, description, meridian bonuses "n-n-n-n-n-n-n-n-"}. */
	public static final String[][] STR_EQUIP_NAMES = {
			{ "Wooden Sword", "A practice sword.", "0-0-0-0-0-0-0-0-" },
			{ "Iron Sword", "A soldier's sword.", "1-0-0-0-0-0-0-0-" },
			{ "Cloth Robe", "Light clothes.", "0-0-0-0-0-0-0-0-" },
			{ "Chain Mail", "Rings of iron.", "0-1-0-0-0-0-0-0-" },
			{ "Straw Sandals", "Quick feet.", "0-0-0-0-0-0-0-0-" },
			{ "Leather Boots", "Sturdy boots.", "0-0-1-0-0-0-0-0-" },
			{ "Copper Ring", "A plain ring.", "0-0-0-0-0-0-0-0-" },
			{ "Silver Ring", "A lucky ring.", "0-0-0-1-0-0-0-0-" },
			{ "Green Jade", "A calm stone.", "0-0-0-0-0-0-0-0-" },
			{ "Dragon Jade", "A fierce stone.", "0-0-0-0-1-0-0-0-" }, null, null, null, null, null, null, null,
			null, null, null, null, { "T-shirt", "A big spender's reward.", "0-0-0-0-0-0-0-0-" }, null, null,
			null, null, null, null, null, null, null, { "Speed Boots", "Level 30's reward.", "0-0-1-0-0-0-0-0-" },
			null, null, null, null, null, { "Mysterious Ring", "A rich man's reward.", "0-0-0-1-0-0-0-0-" },
			{ "King Fighter Ring", "A fighter's reward.", "0-0-0-0-1-0-0-0-" } };

	public static final short[][] EQUIP_AFFECTED_PROPERTY = {
			{ 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 15, 0, 2, 0, 0, 0, 0, 0 },
			{ 0, 20, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0 }, { 0, 60, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 4, 0, 2, 0, 0, 0, 0 },
			{ 0, 0, 0, 20, 0, 0, 0, 0, 5, 0, 0, 0 }, { 0, 0, 0, 50, 0, 0, 0, 0, 10, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 8, 0, 0, 5, 5, 0 }, null, null, null,
			null, null, null, null, null, null, null, null, { 0, 40, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0 }, null, null,
			null, null, null, null, null, null, null, { 0, 0, 0, 0, 0, 6, 0, 4, 0, 0, 0, 0 }, null, null, null,
			null, null, { 0, 0, 0, 80, 0, 0, 0, 0, 15, 0, 0, 0 }, { 0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 0, 0 } };

	/** Five-element properties of equipment and skills: none. */
	public static final short[][] EQUIP_FIVE_PROPERTY = new short[EQUIP_INFO.length][0];

	/** Levels of one skill */
	static final int SKILL_LEVELS = 3;
	static final String[] SKILL_NAMES = { "Whirl Slash", "Rising Dragon", "Flame Palm", "Thunder Kick",
			"Shadow Step", "Blood Fist", "Iron Wave", "Stun Strike", "Sky Blade", "Storm Dance" };

	/**
	 * Skills, SKILL_LEVELS rows each, one row a level: {icon, kind (1 active), required level (-1
	 * on the last level), 0, 0, 0, skill points, 0, cooldown ticks, MP cost, % chance of its state}.
	 */
	public static final short[][] SKILL_INFO = new short[SKILL_NAMES.length * SKILL_LEVELS][];
	public static final String[][] STR_SKILL_NAMES = new String[SKILL_INFO.length][];
	/** {.., .., .., .., flat attack bonus, .., .., .., .., attack % bonus, .., ..} per skill row. */
	public static final short[][] SKILL_AFFECTED_PROPERTY = new short[SKILL_INFO.length][12];
	/** {state type (a STATE_INFO row), -1 = none} per skill row. */
	public static final short[][] SKILL_AFFECTED_STATE = new short[SKILL_INFO.length][];
	public static final short[][] SKILL_FIVE_PROPERTY = new short[SKILL_INFO.length][0];
	static {
		for (int s = 0; s < SKILL_NAMES.length; s++)
			for (int l = 0; l < SKILL_LEVELS; l++) {
				int id = s * SKILL_LEVELS + l;
				SKILL_INFO[id] = new short[] { (short) (ICON_SKILL + s), 1,
						(short) (l == SKILL_LEVELS - 1 ? -1 : 1 + 2 * s + 5 * l), 0, 0, 0, (short) (l + 1), 0,
						(short) (60 + 10 * s), (short) (10 + 3 * s + 5 * l), (short) (20 + 10 * l) };
				STR_SKILL_NAMES[id] = new String[] { SKILL_NAMES[s] + " Lv" + (l + 1),
						SKILL_NAMES[s] + ": a strong blow. Level " + (l + 1) + ".", "" };
				SKILL_AFFECTED_PROPERTY[id][XHero.PRO_INDEX_ATT] = (short) (5 + 3 * s + 5 * l);
				SKILL_AFFECTED_PROPERTY[id][XHero.PRO_INDEX_ATT_UP] = (short) (10 * (l + 1));
				SKILL_AFFECTED_STATE[id] = new short[] { (short) (s == 2 ? 0 : s == 5 ? 1 : s == 7 ? 2 : -1) };
			}
	}

	/** Skills of each vocation: the first-level rows of its 10 skills at the even places. */
	public static final short[][] CLASS_SKILL = { { 0, 0, 3, 0, 6, 0, 9, 0, 12, 0, 15, 0, 18, 0, 21, 0, 24, 0, 27, 0 } };

	/** States: {type, damage a tick (type 1: % of the hit drained), 0, seconds}: 0 bleed, 1 drain, 2 stun. */
	public static final short[][] STATE_INFO = { { 0, 2, 0, 5 }, { 1, 20, 0, 1 }, { 2, 0, 0, 3 } };

	/**
	 * Shops 0..5 are the treasure boxes' grades (and the tiger's): equipment only, as a box gives
	 * equipment; 6 the town shop, 7 the material exchange (its 20 goods go with
	 * GameDoUI.materialPrice).
	 */
	public static final short[][] DEALER_GOODS = { {}, {}, {}, {}, {}, {}, { 0, 1, 2, 3, 4, 5, 19, 20 },
			{ 0, 3, 1, 4, 2, 15, 16, 17, 18, 19, 20, 21, 6, 7, 8, 9, 10, 5, 22, 14 } };
	public static final short[][] DEALER_EQUIP = { { 0, 2, 4 }, { 6, 8 }, { 1, 3 }, { 5, 7 }, { 9 }, { 1, 9 },
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, {} };
	public static final short[][] DEALER_SKILL = { {}, {}, {}, {}, {}, {}, {}, {} };
	/** {discount in tenths} per shop. */
	public static final short[][] DEALER_INFO = { { 10 }, { 10 }, { 10 }, { 10 }, { 10 }, { 10 }, { 8 }, { 10 } };

	/**
	 * stat = (a*L^3 + b*L^2 + c*L + d) / 100 per level L, rows in property order, for the type:
	 * 0 the hero, 1 a weak enemy, 2 a strong enemy, 3 a boss.
	 */
	public static final int[][][] ROLE_FORMULA_PARAM = {
			{ { 0, 0, 2000, 10000 }, { 0, 0, 2000, 10000 }, { 0, 0, 500, 3000 }, { 0, 0, 500, 3000 },
					{ 0, 0, 300, 1000 }, { 0, 0, 150, 300 }, { 0, 0, 0, 500 }, { 0, 0, 0, 600 },
					{ 0, 0, 0, 500 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 10, 200, 5000, 5000 } },
			{ { 0, 0, 1500, 5000 }, { 0, 0, 1500, 5000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
					{ 0, 0, 200, 800 }, { 0, 0, 100, 200 }, { 0, 0, 0, 300 }, { 0, 0, 0, 300 },
					{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 500, 1500 } },
			{ { 0, 0, 2500, 10000 }, { 0, 0, 2500, 10000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
					{ 0, 0, 300, 1200 }, { 0, 0, 150, 500 }, { 0, 0, 0, 500 }, { 0, 0, 0, 400 },
					{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 1000, 3000 } },
			{ { 0, 0, 8000, 16000 }, { 0, 0, 8000, 16000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
					{ 0, 0, 400, 600 }, { 0, 0, 300, 300 }, { 0, 0, 0, 800 }, { 0, 0, 0, 300 },
					{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 5000, 20000 } } };
}
