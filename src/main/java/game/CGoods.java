/*
 * Models one inventory entry (equipment, item, skill or money) and derives most of its details
 * from the static Data tables, using the type and data id stored in the instance's property array.
 * Display methods build text from names, descriptions, affected properties and dash-separated
 * meridian counts, with "&" used as a line-break marker. Each equipment or item instance gets its
 * own copy of its affected-property row at creation, so random plus bonuses and stone upgrades
 * change only that instance. Upgrades read and change the first hero's item list: getStone finds a
 * matching stone, and upLevel consumes it.
 */
package game;

import java.util.Enumeration;

public class CGoods{



  //type
  public final static byte TYPE_EQUIP = 0;
  public final static byte TYPE_ITEM = 1;
  public final static byte TYPE_SKILL = 2;
  public final static byte TYPE_MONEY = 3;

  public final static int EQUIP_MAX_COUNT = 100;

  /**
   * Length of both per-instance short arrays; the IDX_PRO_* constants index affectProperty and the
   * infoChs labels, while the PRO_* constants below index property.
   */
  public final static byte PRO_LENGTH = 12;
  //Property ID
  public final static byte IDX_PRO_hp = 0;
  public final static byte IDX_PRO_maxHp = 1;
  public final static byte IDX_PRO_mp = 2;
  public final static byte IDX_PRO_maxMp = 3;
  public final static byte IDX_PRO_atk = 4;
  public final static byte IDX_PRO_def = 5;
  public final static byte IDX_PRO_fire_rate = 6;
  public final static byte IDX_PRO_fire_damage = 7;
  public final static byte IDX_PRO_thunder_rate = 8;
  public final static byte IDX_PRO_thunder_damage = 9;
  public final static byte IDX_PRO_ice_rate = 10;
  public final static byte IDX_PRO_ice_damage = 11;

  /**
   * Number of meridian counts in a meridian string; it also sizes the array that breakMeridans
   * returns and fixes how many numbers createMeridians writes.
   */
  public final static byte PRO_Meridians_NUM = 8;

  //add property by difficulty
  public final static int[] PROPERTY_APPEND_BY_DIFF =
      {
      1, IDX_PRO_maxMp};

  public static short[] NEED_LEVEL_APPEND = {0, 30};

  //Property text
public static String[] infoChs=
    {
    INFO.infoChs1,
    INFO.infoChs2,
    INFO.infoChs3,
    INFO.infoChs4,
    INFO.infoChs5,
    INFO.infoChs6,
    INFO.infoChs7,
    INFO.infoChs8,
    INFO.infoChs9,
    INFO.infoChs10,
    INFO.infoChs11,
    INFO.infoChs12};
  //Has added property
  public short[] property = new short[PRO_LENGTH];
  public final static byte PRO_TYPE = 0; //type
  public final static byte PRO_ID = 1; //Property ID
  public final static byte PRO_COUNT = 2; //count
  public final static byte PRO_KEY_ID = 3; //Goods' number

  public final static byte PRO_LEVEL = 4; // Grade
  public final static byte PRO_MAX_LEVEL = 5; // Max Grade
  public final static byte IS_PUT_ON = 6; //if is put on
  public final static byte PRO_PLUS = 7; //random add ratio
  public final static byte PRO_PLUS_TYPE = 8; //特殊类型的加成类型
  public final static byte PRO_PLUS_TIME_POISON = 9; //毒持续时间
  public final static byte PRO_PLUS_TIME_NOVA = 10; //冰冻时间,激光时间
  /**
   * A non-empty value here overrides the meridian string that getMeridians and getMeridiansInfo
   * would otherwise read from the data table through getDescPredigest.
   */
  public String PRO_Meridians =""; //meridian bonuses, '-' separated
  //affected property
  public short[] affectProperty = new short[PRO_LENGTH];

  public short getType()
  {
    return this.property[PRO_TYPE]; //get type of goods
  }

  /**
   * 拆解五行属性字符串（以"-"分隔）,返回各属性加成数额
   * @param meridans String
   * @return short[]
   */
  public static short[] breakMeridans(String meridans)
  {
    // Only numbers followed by a dash are parsed, so "1-0-2" gives {1,0,2...} without the 2 but
    // "1-0-2-" includes it; unfilled slots stay 0, a ninth dash overruns the array, and a
    // non-numeric segment throws NumberFormatException.
    short[] breakResult = new short[PRO_Meridians_NUM];
    int index = 0;
    String curString = meridans;
    int dash = curString.indexOf("-");
    while(dash != -1)
    {
        breakResult[index] = (short)Integer.parseInt(curString.substring(0,dash));
        curString = curString.substring(dash + 1,curString.length());
        dash = curString.indexOf("-");
        index++;
    }
    return breakResult;
  }

  public short getDataID()
  {
    return this.property[PRO_ID]; //get Property ID of goods
  }

  /**
   * Column 0 of the matching name table is the display name; money and unknown types get
   * INFO.NONAME.
   */
  public String getName()
  {
    StringBuffer sb = new StringBuffer();
    switch (this.property[PRO_TYPE])
    {
      case TYPE_ITEM: //if gift
        sb.append(Data.STR_GOODS_NAMES[this.property[PRO_ID]
                  ] [0]);
        break;
      case TYPE_EQUIP:
        sb.append(Data.STR_EQUIP_NAMES[this.property[PRO_ID]
                  ] [0]); //equipment name
        break;
      case TYPE_SKILL:
        sb.append(Data.STR_SKILL_NAMES[this.property[PRO_ID]
                  ] [0]); //skill name
        break;
      default:
        sb.append(INFO.NONAME); //else
        break;
    }
    return sb.toString();
  }

  /**get particular description of object*/
  public String getDescParticular()
  {
    // Column 1 of the same name tables holds the long description that getAllInfo appends.
    String s;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_ITEM: //if gift
        s = Data.STR_GOODS_NAMES[this.property[PRO_ID]
            ] [1];
        break;
      case TYPE_EQUIP:
        s = Data.STR_EQUIP_NAMES[this.property[PRO_ID]
            ] [1]; //equipment
        break;
      case TYPE_SKILL:
        s = Data.STR_SKILL_NAMES[this.property[PRO_ID]
            ] [1]; //skill
        break;
      default:
        s = INFO.NODETAL;
        break;
    }
    return s;
  }

  /**获取五行加成信息*/
  public String getMeridians(boolean autochangeLine)
  {
    String s = "";
    // Only equipment and items produce meridian text; skills and money return an empty string.
    if (this.property[CGoods.PRO_TYPE] == CGoods.TYPE_EQUIP | this.property[CGoods.PRO_TYPE] == CGoods.TYPE_ITEM)
    {
      StringBuffer returnStr = new StringBuffer();
      String meridians;
      // A non-empty per-instance PRO_Meridians takes precedence; otherwise column 2 of the name
      // table is parsed as the meridian string.
      if (!this.PRO_Meridians.equals("") && this.PRO_Meridians != null)
      {
        meridians = this.PRO_Meridians;
      }
      else
      {
        meridians = this.getDescPredigest();
      }

      // Each non-zero count becomes "<label> x <count>", e.g. "0-2-0-0-0-0-0-0-" yields
      // MERIDAINS[1] + " x 2", prefixed with "&" when line breaks are requested.
      short merInfo[] = breakMeridans(meridians);
      for (int i = 0;i < merInfo.length;i++)
      {
        if (merInfo[i] != 0)
        {
          if (autochangeLine)
          {
            returnStr.append("&");
          }
          returnStr.append(dConfig.MERIDAINS[i] + " x " + merInfo[i]);
        }
      }
      s = returnStr.toString();
    }
    return s;
  }

  /**
   * Column 2 is reused by type: callers parse it as the meridian string for equipment, the shop id
   * and plusRandom row for treasure boxes, the stone kind for stones, and the current grade for
   * box stones.
   */
  public String getDescPredigest()
  {
    String s;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_ITEM: //if gift
        s = Data.STR_GOODS_NAMES[this.property[PRO_ID]
            ] [2];
        break;
      case TYPE_EQUIP:
        s = Data.STR_EQUIP_NAMES[this.property[PRO_ID]
            ] [2]; //equip
        break;
      case TYPE_SKILL:
        s = Data.STR_SKILL_NAMES[this.property[PRO_ID]
            ] [2]; //skill
        break;
      default:
        s = INFO.NODETAL;
        break;
    }
    return s;
  }

  /**
   * Items and equipment keep their price in column 1, skills in column 6; money and unknown types
   * return -1.
   */
  public short getPrice(){
      short s;
      switch (this.property[PRO_TYPE])
      {
        case TYPE_ITEM: //if gift
          s = Data.GOODS_INFO[this.property[PRO_ID]
              ] [1];
          break;
        case TYPE_EQUIP:
          s = Data.EQUIP_INFO[this.property[PRO_ID]
              ] [1]; //equip
          break;
        case TYPE_SKILL:
          s = Data.SKILL_INFO[this.property[PRO_ID]
              ] [6]; //skill
          break;
        default:
          s = -1;
          break;
      }
      return s;
  }

  /**
   * Column 3 for items and equipment, column 1 for skills; item values 1 and 4 are shown as
   * stones, 2 as treasure boxes, and equipment value 0 is treated as a weapon elsewhere in this
   * class.
   */
  public short getDetailType(){
      short s;
      switch (this.property[PRO_TYPE])
      {
        case TYPE_ITEM: //if gift
          s = Data.GOODS_INFO[this.property[PRO_ID]
              ] [3];
          break;
        case TYPE_EQUIP:
          s = Data.EQUIP_INFO[this.property[PRO_ID]
              ] [3]; //equip
          break;
        case TYPE_SKILL:
          s = Data.SKILL_INFO[this.property[PRO_ID]
              ] [1]; //skill
          break;
        default:
          s = -1;
          break;
      }
      return s;
  }

  /**
   * Money keeps the initial 0; only an unknown type yields -1.
   */
  public short getIconID(){
    short s = 0;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_MONEY:break;
      case TYPE_ITEM: //if gift
        s = Data.GOODS_INFO[this.property[PRO_ID]
            ] [0];
        break;
      case TYPE_EQUIP:
        s = Data.EQUIP_INFO[this.property[PRO_ID]
            ] [0]; //equipment
        break;
      case TYPE_SKILL:
        s = Data.SKILL_INFO[this.property[PRO_ID]
            ] [0]; //skill
        break;
      default:
        s = -1;
        break;
    }
    return s;
  }


  /**
   * Equality is by display name, so two instances of the same data id are equal even if their
   * levels, plus bonuses or meridians differ.
   */
  public boolean equals(Object o){
    if (o instanceof CGoods){
      return (this == o || this.getName().equals( ( (CGoods) o).getName()));
    }
    return false;
  }

  /**
   * Raw column lookup; the item/equipment and skill tables lay out columns differently, and
   * getAllInfo reads index PRO_ID + 1 (2) as the required character level.
   */
  public short getInfo(int index)
  {
    short s;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_ITEM: //if gift
        s = Data.GOODS_INFO[this.property[PRO_ID]
            ] [index];
        break;
      case TYPE_EQUIP:
        s = Data.EQUIP_INFO[this.property[PRO_ID]
            ] [index]; //equipment
        break;
      case TYPE_SKILL:
        s = Data.SKILL_INFO[this.property[PRO_ID]
            ] [index]; //skill
        break;
      default:
        s = -1;
        break;
    }
    return s;
  }

  /**get Five Property if it is skill or equipment*/
  public short[] getFivePro()
  {
    // Returns null for items, money and unknown types, since only equipment and skills have a
    // five-property row.
    short[] ss = null;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_EQUIP:
        ss = Data.EQUIP_FIVE_PROPERTY[this.property[PRO_ID]];
        break;
       case TYPE_SKILL:
        ss = Data.SKILL_FIVE_PROPERTY[this.property[PRO_ID]];
            break;
   }
    return ss; //get five property
  }

  /**
   * Equipment returns its own mutable array, while items and skills return the shared Data row, so
   * writing into that row affects every goods with the same id.
   */
  public short[] getAffectedPro() //effected property
  {
    short[] affectProperty = null;
    switch (this.property[PRO_TYPE])
    {
      case TYPE_ITEM: //if gift
          affectProperty = Data.GOODS_AFFECTED_PROPERTY[this.property[CGoods.PRO_ID]];
         break;
      case CGoods.TYPE_EQUIP:
        affectProperty = this.affectProperty;
        break;
      case CGoods.TYPE_SKILL:
          affectProperty = Data.SKILL_AFFECTED_PROPERTY[this.property[CGoods.PRO_ID]];
          break;
    }
    return affectProperty;
  }

  /**
   * Only items and skills have a state row; equipment and money get null.
   */
  public short[] getAffectedState() //effected property
   {
     short[] state = null;
     switch (this.property[PRO_TYPE])
     {

       case CGoods.TYPE_ITEM:
         state = Data.GOODS_AFFECTED_STATE[this.property[CGoods.PRO_ID]];
         break;
       case CGoods.TYPE_SKILL:
           state = Data.SKILL_AFFECTED_STATE[this.property[CGoods.PRO_ID]];
           break;
     }
     return state;
   }

  /**
   * Builds a fresh instance; the key packs the type above bit 12, e.g. equipment id 5 gives 5,
   * item id 5 gives 4101 and skill id 3 gives 8195, so ids must stay below 4096 for keys to stay
   * distinct.
   */
  public static CGoods createGoods(short type, short id)
  {
    CGoods goods = new CGoods();
    goods.property[PRO_TYPE] = type;
    goods.property[PRO_ID] = id;
    goods.property[PRO_KEY_ID] = (short) (type << 12 | id); //Goods' number
    if (goods.property[PRO_TYPE] == TYPE_EQUIP)
    {
      // Copying the table row lets upgrades and plusProperty change this instance only; the row
      // must hold at least PRO_LENGTH entries.
      System.arraycopy(Data.EQUIP_AFFECTED_PROPERTY[goods.property[PRO_ID]],
                       0, goods.affectProperty, 0, goods.affectProperty.length);
      // Equipment starts at level 1 of 10; items start at 1 with a cap of 6, which upLevel uses as
      // the treasure-box grade limit; skills and money keep level 0 and an empty affectProperty.
      goods.property[PRO_LEVEL] = 1;
      goods.property[PRO_MAX_LEVEL] = 10;
    }
    else if (goods.property[PRO_TYPE] == TYPE_ITEM)
    {
      System.arraycopy(Data.GOODS_AFFECTED_PROPERTY[goods.property[PRO_ID]],
                       0, goods.affectProperty, 0, goods.affectProperty.length);
      goods.property[PRO_LEVEL] = 1;
      goods.property[PRO_MAX_LEVEL] = 6;

    }

    return goods;
  }

  public short getKey()
  {
    return this.property[PRO_KEY_ID];
  }

  /**
   * Same name comparison as equals but without the identity or type check; a null argument throws.
   */
  public static final boolean isTheSame(CGoods good1, CGoods good2)
  {
    return good1.getName().equals(good2.getName());
  }

  /**
   * Result order is items, then equipment, then skills, with a new instance per entry on every
   * call; treasure-box descriptions list a shop's contents through this method.
   */
  public static final CGoods[] getShopGoods(byte shopID)
  {
    int ec = Data.DEALER_EQUIP[shopID].length;
    int gc = Data.DEALER_GOODS[shopID].length;
    int sc = Data.DEALER_SKILL[shopID].length;
    CGoods[] goods = new CGoods[gc + ec + sc];
    int index = 0;
    for (int i = 0; i < gc; i++)
    {
      goods[index++] = CGoods.createGoods(CGoods.TYPE_ITEM,
                                          Data.DEALER_GOODS[shopID][i]);
    }
    for (int i = 0; i < ec; i++)
    {
      goods[index++] = CGoods.createGoods(CGoods.TYPE_EQUIP,
                                          Data.DEALER_EQUIP[shopID][i]);
    }
    for (int i = 0; i < sc; i++)
    {
      goods[index++] = CGoods.createGoods(CGoods.TYPE_SKILL,
                                          Data.DEALER_SKILL[shopID][i]);
    }

    return goods;
  }
  /**
   * Builds only the requested category; TYPE_MONEY or any other type returns null.
   */
  public static final CGoods[] getShopGoodsType(byte shopID,byte type){
      CGoods[] goods=null;
      int ec = Data.DEALER_EQUIP[shopID].length;
      int gc = Data.DEALER_GOODS[shopID].length;
      int sc = Data.DEALER_SKILL[shopID].length;
      int index = 0;
      switch(type){
          case CGoods.TYPE_ITEM:
          goods=new CGoods[gc];
          for (int i = 0; i < gc; i++)
                {
                  goods[index++] = CGoods.createGoods(CGoods.TYPE_ITEM,
                                                      Data.DEALER_GOODS[shopID][i]);
                }
          return goods;
          case CGoods.TYPE_EQUIP:
          goods=new CGoods[ec];
          for (int i = 0; i < ec; i++)
          {
            goods[index++] = CGoods.createGoods(CGoods.TYPE_EQUIP,
                                                Data.DEALER_EQUIP[shopID][i]);

          }
          return goods;
          case CGoods.TYPE_SKILL:
          goods=new CGoods[sc];
          for (int i = 0; i < sc; i++)
          {
            goods[index++] = CGoods.createGoods(CGoods.TYPE_SKILL,
                                                Data.DEALER_SKILL[shopID][i]);

          }
        return goods;
      }
      return goods;

  }


  //weapon levelup
  public final static byte MAX_LEVEL = 0;
  public final static byte STONE_NOT_ENOUGH = 1;
  public final static byte UP_LEVEL_SUCC = 2;
  //upgrade result text
  public final static String[] UP_RESULT= new String[]{
    INFO.UP_RESULT1,
    INFO.UP_RESULT2,
    INFO.UP_RESULT3};

  /**
   * Stones for reaching newLevel are 2 * (newLevel - 1) + 1, e.g. level 3 needs 5.
   */
  int getRequiredStoneNum(int newLevel)
  {
    return (newLevel - 1) * 2 + 1;
  }

  /**
   * Stone kinds index STONE_TYPE, CURRENT_PRO and STONE_RESULT, and are compared with the number
   * parsed from a stone's column-2 text in getStone.
   */
  public final static byte ATT_STONE = 0;
  public final static byte DEF_STONE = 1;
  public final static byte DOU_STONE = 2;
  public final static byte BOX_STONE = 3;
  public final static String[] STONE_TYPE = new String[]{
    INFO.STONE_TYPE1,
    INFO.STONE_TYPE2,
    INFO.STONE_TYPE3,
    INFO.STONE_TYPE4};
  public final static String[] CURRENT_PRO = new String[]{
    INFO.CURRENT_PRO1,INFO.CURRENT_PRO2,
    INFO.CURRENT_PRO3,INFO.CURRENT_PRO4};
  public final static String[] STONE_RESULT = new String[]{
    INFO.STONE_RESULT1,
    INFO.STONE_RESULT2,
    INFO.STONE_RESULT3,
    INFO.STONE_RESULT4};


  /** stone id required by the data id of this goods*/
  int getRequiredStoneId()
  {

    // Maps data ids 0, 1 and 2 to the three stone kinds; every other id falls back to ATT_STONE.
    int id = 0;

    if (this.property[PRO_ID] == 0)
    {
      id = ATT_STONE;
    }
    else if (this.property[PRO_ID] == 1)
    {
      id = DEF_STONE;
    }
    else if (this.property[PRO_ID] == 2)
    {
      id = DOU_STONE;
    }
    return id;
  }

  String getWeaponDecription()
  {
    // Reports attack, then the summed fire, ice and thunder damage, then the summed fire, ice and
    // thunder rates.
    StringBuffer sb = new StringBuffer();
    sb.append(INFO.ADDATT);
    sb.append(affectProperty[CGoods.IDX_PRO_atk]);
    sb.append(INFO.ATTEFF);
    sb.append(affectProperty[CGoods.IDX_PRO_fire_damage] +
              affectProperty[CGoods.IDX_PRO_ice_damage] +
              affectProperty[CGoods.IDX_PRO_thunder_damage]);
    sb.append(INFO.EFFDATA);
    sb.append(affectProperty[CGoods.IDX_PRO_fire_rate] +
              affectProperty[CGoods.IDX_PRO_ice_rate] +
              affectProperty[CGoods.IDX_PRO_thunder_rate]);
    return sb.toString();
  }

  /**
    * 输出信息,每个非零属性前加"&"换行
    * @param type int  1为显示需要的角色等级,否则显示名称
   * @return String
   */
  String getAllInfo(int type)
   {
     // Type 1 starts with the required level from info column 2; any other value starts with the
     // name.
     StringBuffer sb = new StringBuffer();
     if(type == 1)
     {
       sb.append(INFO.NEEDLV);
       sb.append(this.getInfo(CGoods.PRO_ID + 1)); //需要角色等级
     }
     else
     {
       sb.append(this.getName());
     }

     // Only non-zero entries are printed, each on its own "&" line, so an all-zero property set
     // yields just the header.
     for (int i = 0; i < affectProperty.length; i++)
     {
       if (affectProperty[i] != 0)
       {
         sb.append("&  ");
         sb.append(CGoods.infoChs[i]);
         sb.append("+");
         sb.append(affectProperty[i]);
         // These indexes are fire_rate, thunder_rate and ice_rate, which are printed as
         // percentages.
         if(i == IDX_PRO_fire_rate || i == IDX_PRO_thunder_rate || i == IDX_PRO_ice_rate){
             sb.append("%");
         }
       }
     }
     return sb.toString();
   }

   /**
   * 输出信息,autoChangeLine true为多行显示
   * @param autoChangeLine boolean
   * @return String
   */
  String getAllInfo(boolean autoChangeLine)
   {
     // Only equipment and items add text; skills and money return an empty string.
     StringBuffer sb = new StringBuffer();
     switch(this.getType()){
         case CGoods.TYPE_EQUIP:
             if (autoChangeLine)
               {
                 sb.append(INFO.NEEDLV);
                 sb.append(this.getInfo(CGoods.PRO_ID + 1)); //acquire character grade
                 // A non-zero PRO_PLUS means plusProperty has run, so the bonus percentage and,
                 // for weapons, its special effect are shown.
                 if(this.property[PRO_PLUS] != 0)
                 {
                     sb.append(INFO.TIPS + INFO.TIPS1);
                     sb.append(this.property[PRO_PLUS]);
                     sb.append("%");
                     if(Data.EQUIP_INFO[this.property[PRO_ID]][3] == 0)//如果是武器
                     {
                        int plus = this.property[PRO_PLUS];
                        // PRO_PLUS_TYPE was chosen randomly by plusProperty; case 0 uses the
                        // poison duration and case 2 the nova duration set there.
                        switch(this.property[PRO_PLUS_TYPE])
                        {
                          case 0:
                            sb.append(INFO.TIPS + INFO.TIPS2);
                            sb.append(this.property[PRO_PLUS]);
                            sb.append("%");

                            sb.append(INFO.TIPS + INFO.TIPS3);
                            sb.append(this.property[PRO_PLUS_TIME_POISON]);
                            sb.append(INFO.SECOND);

                            sb.append(INFO.HURTPS);
                            // Per-second damage is atk * plus / 100, floored at 1, e.g. atk 15
                            // with plus 5 gives 75 / 100 = 0 and shows 1.
                            sb.append((affectProperty[IDX_PRO_atk] * plus/100)!=0
                                        ?(affectProperty[IDX_PRO_atk] * plus/100)
                                        :1);
                          break;
                          case 1:
                            sb.append(INFO.TIPS + INFO.TIPS4);
                            sb.append(this.property[PRO_PLUS]);
                            sb.append(INFO.DO);
                            sb.append(affectProperty[IDX_PRO_atk]*2);
                            sb.append(INFO.HURT);
                          break;
                          case 2:
                            sb.append(INFO.TIPS + INFO.TIPS5);
                            sb.append(this.property[PRO_PLUS]);
                            sb.append(INFO.ALL);
                            sb.append(this.property[PRO_PLUS_TIME_NOVA]);
                            sb.append(INFO.SECOND);
                            sb.append(INFO.HURTPS);
                            // Unlike case 0, this value has no floor and can show 0.
                            sb.append((affectProperty[IDX_PRO_atk] * plus/100));
                          break;
                        }
                     }
                 }
                 sb.append( "&" + getDescParticular());
                 sb.append("&"+ INFO.TIPS + INFO.TIPS6);
               }
               else
               {
                 // Single-line form: same content as above but starting with the name, without the
                 // TIPS prefix and without "&" breaks.
                 sb.append(this.getName());
                 sb.append(INFO.NEEDLV);
                 sb.append(this.getInfo(CGoods.PRO_ID + 1)); //acquire character grade
                 if(this.property[PRO_PLUS] != 0)
                 {
                    sb.append(INFO.TIPS1);
                    sb.append(this.property[PRO_PLUS]);
                    sb.append("%");
                    if(Data.EQUIP_INFO[this.property[PRO_ID]][3] == 0)
                    {
                       int plus = this.property[PRO_PLUS];
                       switch(this.property[PRO_PLUS_TYPE])
                       {
                         case 0:
                           sb.append(INFO.TIPS2);
                           sb.append(this.property[PRO_PLUS]);
                           sb.append("%");

                           sb.append(INFO.TIPS3);
                           sb.append(this.property[PRO_PLUS_TIME_POISON]);
                           sb.append(INFO.SECOND);

                           sb.append(INFO.HURTPS);
                           sb.append((affectProperty[IDX_PRO_atk] * plus/100)!=0
                                       ?(affectProperty[IDX_PRO_atk] * plus/100)
                                       :1);
                           break;
                         case 1:
                           sb.append(INFO.TIPS4);
                           sb.append(this.property[PRO_PLUS]);
                           sb.append(INFO.DO);
                           sb.append(affectProperty[IDX_PRO_atk]*2);
                           sb.append(INFO.HURT);
                           break;
                         case 2:
                           sb.append(INFO.TIPS5);
                           sb.append(this.property[PRO_PLUS]);
                           sb.append(INFO.ALL);
                           sb.append(this.property[PRO_PLUS_TIME_NOVA]);
                           sb.append(INFO.SECOND);
                           sb.append(INFO.HURTPS);
                           sb.append((affectProperty[IDX_PRO_atk] * plus/100));
                           break;
                       }
                    }
                 }
                 sb.append(" ");
                 sb.append(getDescParticular());
               }
              // Meridian text is appended only for equipment, after either form.
              sb.append(this.getMeridians(autoChangeLine));
              break;
         case CGoods.TYPE_ITEM:
             {
                   // Items are formatted by detail type: 1 and 4 as name plus description, 2 as
                   // treasure box, anything else with a leading name.
                   switch (this.getDetailType()){
                      case 1:
                      case 4: //stone
                          {
                              sb.append(this.getName());
                              sb.append("  ");
                              sb.append(this.getDescParticular());
                              break;
                          }

                      case 2: //treasure box
                          if(autoChangeLine){
                              sb.append("&" + INFO.TIPS7);
                              // A box's column-2 text is parsed as both the shop id whose goods it
                              // lists and the plusRandom row, so it must be a number from 0 to 5
                              // and a valid shop id.
                              CGoods[] goods = this.getShopGoods((byte)Integer.parseInt(this.getDescPredigest()));
                              for(int i=0;i<goods.length;i++){
                                  sb.append("& ");
                                  sb.append(goods[i].getName());
                              }
                              sb.append("& " + INFO.TIPS8);
                              // Shows the base percentage and base + spread as the range, e.g. row
                              // 0 shows 50% to 91%.
                              sb.append(plusRandom[Integer.parseInt(this.getDescPredigest())][0]);

                              sb.append("%" + INFO.TIPS9);
                              int min = plusRandom[Integer.parseInt(this.getDescPredigest())][0];
                              sb.append(min+plusRandom[Integer.parseInt(this.getDescPredigest())][1]);
                              sb.append("%");
                              sb.append("&");
                              sb.append(getDescParticular());
                          }
                          else{
                              sb.append(INFO.TIPS7);
                              CGoods[] goods = this.getShopGoods((byte)Integer.parseInt(this.getDescPredigest()));
                              for(int i=0;i<goods.length;i++){
                                  sb.append("  ");
                                  sb.append(goods[i].getName());
                              }
                              sb.append("& " + INFO.TIPS8);
                              sb.append(plusRandom[Integer.parseInt(this.getDescPredigest())][0]);

                              sb.append("%" + INFO.TIPS9);
                              int min = plusRandom[Integer.parseInt(this.getDescPredigest())][0];
                              sb.append(min+plusRandom[Integer.parseInt(this.getDescPredigest())][1]);
                              sb.append("%");
                              sb.append(" ");
                              sb.append(getDescParticular());
                          }
                        break;
                      default:
                          sb.append("  "+this.getName());
                          if(autoChangeLine){
                              sb.append("&");
                          }else{
                              sb.append(" ");
                          }
                          sb.append(getDescParticular());
                          break;
                   }

              break;
             }
      }
     return sb.toString();
   }

   /*********************** 为随机提升装备属性所用数据 *************************/
   /**
    * 装备提升的随机信息
    * 0--基础提升百分比,1--随机加成的幅度,最终提升的幅度为基础值加上小于该幅度的随机值
    */
   private static final int[][] plusRandom =
   {
       {50,41},
       {40,41},
       {30,31},
       {30,21},
       {30,26},
       {30,31},
   };

   /**
    * 提升装备的属性,参数为提升的等级
    * 所有属性（除PRO_PLUS下标外）按随机百分比增加,百分比为plusRandom[plusLevel][0]
    * 加上小于plusRandom[plusLevel][1]的随机数
    * @param plusLevel 进行提升的等级
    */
  public void plusProperty(int plusLevel)
  {
      // Each affectProperty entry except index PRO_PLUS (7) is scaled by (100 + random) / 100 in
      // integer math, e.g. atk 20 with random 55 gives 20 * 155 / 100 = 31, and results beyond the
      // short range wrap on the cast.
      int random = plusRandom[plusLevel][0]+Tools.getRandomInt(plusRandom[plusLevel][1]);
      for (int i=0; i<affectProperty.length; i++){
        if (i != PRO_PLUS)
          affectProperty[i] = (short) (affectProperty[i] * (random+100) / 100);
      }
      //设置好加成的属性类型
      this.property[CGoods.PRO_PLUS] = (short)random;
      if(Data.EQUIP_INFO[this.property[PRO_ID]][3] == 0)
      {
          // Weapons only: the effect kind comes from Tools.getRandomInt(3), and the durations grow
          // with the level, e.g. level 2 gives poison 15 and nova 8.
          this.property[PRO_PLUS_TYPE] = (short)Tools.getRandomInt(3);
          this.property[PRO_PLUS_TIME_POISON] = (short)(5*(plusLevel-1)+10);
          this.property[PRO_PLUS_TIME_NOVA] = (short)(3*(plusLevel-1)+5);
      }
  }

  public CGoods getStone()
  {
    CGoods needGoods;
    // Scans the first hero's item list and returns the first stone (detail type 4) whose column-2
    // number matches this goods' stone kind, or null; a non-numeric flag throws
    // NumberFormatException.
    Enumeration keys = CGame.heros[0].hsItemList.keys();
    while (keys.hasMoreElements())
    {
      needGoods= ( (CGoods) CGame.heros[0].hsItemList.get(keys.
          nextElement()));
      if (needGoods.getDetailType() != 4) //not a stone
      {
        continue;
      }

      String stoneType = needGoods.getDescPredigest(); //取得宝石的标志
      if (stoneType == null || "".equals(stoneType)) //标志不存在
        continue;

      int id = Integer.parseInt(stoneType);

      if (id == this.getStoneType()) //如果相等
      {
        return needGoods;
      }
    }

    return null;
  }

  public int getStoneCount()
  {
    CGoods needGoods = this.getStone();
    // Counts the matching stone through the hero, or 0 if none is held.
    return needGoods != null ? CGame.heros[0].getWeaponCount(needGoods) : 0;
  }



  public String getMakeResult()
  {
    int type = this.getStoneType();
    return STONE_RESULT[type];
  }

  /**
   * Every item uses BOX_STONE; other types map detail 0 to attack, 1 to 3 to defense and 4 to the
   * third kind, and unmatched detail types keep ATT_STONE.
   */
  public int getStoneType(){

    int type = 0;

    if (this.getType() == CGoods.TYPE_ITEM){
      type = CGoods.BOX_STONE;
    }else{
      switch (this.getDetailType()) {
        case 0:
          type = CGoods.ATT_STONE;
          break;
        case 1:
        case 2:
        case 3:
          type = CGoods.DEF_STONE;
          break;
        case 4:
          type = CGoods.DOU_STONE;
          break;
      }
    }
    return type;
  }

  public String getMakeInfo()
  {
    String info = "";
    int type = this.getStoneType();

    // Three "&"-separated lines: stones held, upgrades done out of the maximum, and the current
    // value of the stat the stone raises.
    info += (INFO.IHAVE+STONE_TYPE[type]+getStoneCount()+INFO.GE)+"&";

    // Boxes count upgrades from their column-2 grade, equipment from level - 1, e.g. level 3 with
    // max 10 shows "2/9".
    info +=(INFO.HASSTRONE+(type == BOX_STONE?Integer.parseInt(this.getDescPredigest()):this.property[PRO_LEVEL]-1)+"/"+(this.property[PRO_MAX_LEVEL]-1)+INFO.GE)+"&";

    info += (INFO.CUR+CURRENT_PRO[type] + INFO.WEI);

    switch (type)
    {
      case CGoods.ATT_STONE:
        info += (this.affectProperty[IDX_PRO_atk]);
        break;
      case CGoods.DEF_STONE:
        info += (this.affectProperty[IDX_PRO_def]);
        break;
      case CGoods.DOU_STONE:
        info += (this.affectProperty[IDX_PRO_fire_rate]);
        break;
      case CGoods.BOX_STONE:
        // A box's current grade is its column-2 number plus one.
        info += ((Integer.parseInt(this.getDescPredigest()) + 1) + INFO.GRADE);
        break;
    }
    return info;
  }

  //weapon upgrade
  //Return value represents result
  public int upLevel()
  {
    int result = 0;//0:not process;1:stone not enough;2:successful
    if(this.getType() == CGoods.TYPE_ITEM)
    {
      // A box whose column-2 grade has reached max level - 1 (5 for items) is not upgraded and
      // returns 0.
      if (Integer.parseInt(this.getDescPredigest()) >= this.property[PRO_MAX_LEVEL] - 1)
      {
        return result;
      }

      if (this.getStoneCount() == 0)
      {
        // stone not enough
        result = STONE_NOT_ENOUGH;
        return result;
      }

      {
        // Upgrading a box swaps it for the item with the next data id, so box grades must occupy
        // consecutive rows, then consumes one stone.
        CGame.heros[0].dropItem(this.getKey(),(short)1);
        CGoods newBox = CGoods.createGoods(CGoods.TYPE_ITEM,
                                           (short) (this.getDataID()+1));
        CGame.heros[0].addAItem(newBox,false);
        //Stone use up
        CGame.heros[0].dropItem(this.getStone().getKey(), (short)1);
        result = UP_LEVEL_SUCC;
      }
    }
    else
    {

      // Equipment at its maximum level is left unchanged and returns 0.
      if (this.property[PRO_LEVEL] >= this.property[PRO_MAX_LEVEL])
      {
        return result;
      }

      if (this.getStoneCount() == 0)
      {
        // stone not enough
        result = STONE_NOT_ENOUGH;
        return result;
      }

      //not reach to max level，continue upgrade
      this.property[PRO_LEVEL] += 1;
      CGame.heros[0].updateWeaponLevel();
      switch (this.getStoneType())
      {
        case CGoods.ATT_STONE:
          // Attack grows by a tenth in integer math, e.g. 25 becomes 27, and values below 10 gain
          // nothing.
          this.affectProperty[IDX_PRO_atk] = (short)(this.affectProperty[IDX_PRO_atk] + this.
              affectProperty[IDX_PRO_atk] / 10);

          // Hero stats are recomputed only when this piece is worn; unworn gear just stores the
          // new value.
          if(property[IS_PUT_ON] == 1){
            CGame.heros[0].updatePro(XHero.TYPE_EQUIP);
          }
          break;
        case CGoods.DEF_STONE:
          this.affectProperty[IDX_PRO_def] = (short)(this.affectProperty[IDX_PRO_def] + 4);

          if(property[IS_PUT_ON] == 1){
          CGame.heros[0].updatePro(XHero.TYPE_EQUIP);
          }

          break;
        case CGoods.DOU_STONE:
          this.affectProperty[IDX_PRO_fire_rate] = (short)(this.affectProperty[IDX_PRO_fire_rate] + 2);

          if(property[IS_PUT_ON] == 1){
          CGame.heros[0].updatePro(XHero.TYPE_EQUIP);
          }

          break;
        // In this branch the level was already raised, and the stone below is still consumed.
        default:
          System.out.println("装备升级出现异常,请检查.");
          break;
      }
      // Exactly one stone is consumed per upgrade.
      CGame.heros[0].dropItem(this.getStone().getKey(), (short)1);
      result = UP_LEVEL_SUCC;
    }
    return result;
  }

  /**************************五行属性相关*****************************/
  public static String createMeridians()
  {
        // Makes two independent draws: a roll below 50 picks a slot with Tools.getRandomInt(5), a
        // roll from 50 to 59 picks one with getRandomInt(2) + 5, and any other roll leaves that
        // draw at -1 so it marks no slot.
        StringBuffer sb = new StringBuffer();
        int one_Meridians = -1;
        int two_Meridians = -1;
          int rate = Tools.getRandomInt(100);

          if (rate < 50)
          {
            one_Meridians = Tools.getRandomInt(5);

          }
          else if (rate >= 50 && rate < 60)
          {
            one_Meridians = Tools.getRandomInt(2) + 5;
          }

          rate = Tools.getRandomInt(100);

          if (rate < 50)
          {
            two_Meridians = Tools.getRandomInt(5);

          }
          else if (rate >= 50 && rate < 60)
          {
            two_Meridians = Tools.getRandomInt(2) + 5;

          }
        short[] rateResult = new short[CGoods.PRO_Meridians_NUM];
        // A slot hit by both draws gets a count of 2; the string always has PRO_Meridians_NUM
        // numbers, each followed by "-", so breakMeridans reads all of them.
        for (int i = 0; i < rateResult.length; i++)
        {
          if (i == one_Meridians)
          {
            rateResult[i]++;
          }

          if (i == two_Meridians)
          {
            rateResult[i]++;
          }
        }

        for (int i = 0; i < rateResult.length; i++)
        {
          sb.append(rateResult[i]);
          sb.append("-");
        }

   return sb.toString();
  }

  /**
   * Null goods give an empty string; otherwise the per-instance meridian string is returned when
   * non-empty, else the table's column-2 text.
   */
  public static String getMeridiansInfo(CGoods goods)
  {
      return goods==null
            ?""
            : (!goods.PRO_Meridians.equals("") && goods.PRO_Meridians != null)
               ?goods.PRO_Meridians
               :goods.getDescPredigest();
  }

}
