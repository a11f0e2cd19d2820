package game;

// Identifiers of the UI elements used by the game's screens.
public class GameDoUI {

    /**
     * ARCHIVE_SELECT_ARCHIVE_PREPARE is 0 and ARCHIVE_SELECT_ARCHIVE is 1. These two bytes are
     * separate from the short element ids below. All fields here are compile-time constants, so
     * javac copies their values into every class that reads them. After changing a value, rebuild
     * those classes too, or they keep the old number.
     */
    public static final byte ARCHIVE_SELECT_ARCHIVE = 1;
    public static final byte ARCHIVE_SELECT_ARCHIVE_PREPARE = 0;
    /**
     * These are page sizes: 8 boxes per goods page and 10 per shop page. For example, 17 goods
     * fill pages of 8, 8 and 1, which is 3 pages. 17 shop entries fill pages of 10 and 7, which is
     * 2 pages.
     */
    public static final int BOX_PER_GOODS_PAGE = 8;
    public static final int BOX_PER_SHOP_PAGE = 10;
    /**
     * BUTTON_NUM is package-private. Its value 5 equals the number of main menu ids,
     * B_mainMenu_bt1 to B_mainMenu_bt5, which run from 1 to 5.
     */
    static final int BUTTON_NUM = 5;

    /**
     * Each group of ids belongs to one screen and starts again at 1. So 1 is B_baoxiang_or1 here,
     * B_mainMenu_bt1 below, and B_System_or1 in the settings group. An id only has meaning
     * together with its screen. No element id in this class is 0. The trailing number in a name is
     * not the id value.
     */
    public static final short B_baoxiang_or1 = 1;
    public static final short B_baoxiang_tb1 = 2;
    public static final short B_baoxiang_tb2 = 3;
    public static final short B_baoxiang_tb3 = 4;
    public static final short B_baoxiang_tb4 = 5;
    public static final short B_baoxiang_or2 = 6;
    
    public static final short B_mainMenu_bt1 = 1; 
    public static final short B_mainMenu_bt2 = 2; 
    public static final short B_mainMenu_bt3 = 3;
    public static final short B_mainMenu_bt4 = 4;
    public static final short B_mainMenu_bt5 = 5; 

    /**设置UI**/
    public static final short B_System_or1 = 1;//背景第一个图片
    public static final short B_System_or2 = 2;//背景第二个图片
    public static final short B_System_bt1 = 7;//音效按钮
    public static final short B_System_bt2 = 8;//游戏攻略按钮
    public static final short B_System_bt3 = 9;//留言按钮
    public static final short B_System_or6 = 3;//底部背景
    public static final short B_System_bt4 = 11;//暂时按钮
    public static final short B_System_bt5 = 12;//回滇门按钮
    /**
     * bt6 (15) and bt10 (21) have the same save label, and bt7 (16) and bt11 (24) have the same
     * load label. They are still distinct ids, so code that checks one value does not match the
     * other.
     */
    public static final short B_System_bt6 = 15;//保存按钮
    public static final short B_System_bt7 = 16;//读取按钮
    public static final short B_System_or4 = 5;//顶部矩形
    public static final short B_System_or5 = 6;//弹出的背景框
    public static final short B_System_or7 = 13;//框
    public static final short B_System_or8 = 14;//框
    public static final short B_System_tb1 = 10;//文字
    public static final short B_System_or9 = 17;//背景框
    public static final short B_System_bt8 = 18;//关于按钮
    public static final short B_System_bt9 = 19;//退出游戏按钮
    public static final short B_System_or3 = 4;//底部背景
    public static final short B_System_bt10 = 21;//保存按钮
    public static final short B_System_bt11 = 24;//读取按钮

    /**二级主页面**/
    public static final short B_duihuan_or1 = 1;//背景
    public static final short B_duihuan_or2 = 2;//右边的框
    public static final short B_duihuan_tb1 = 15;//目前会员点数
    public static final short B_duihuan_tb2 = 16;//此次兑换会员点数
    public static final short B_duihuan_tb3 = 17;//剩余会员点数
    public static final short B_duihuan_tb4 = 18;
    public static final short B_duihuan_tb5 = 19;//谨慎使用
    public static final short B_duihuan_bt1 = 7;//点券转换为会员点数按钮
    public static final short B_duihuan_bt2 = 8;//会员点数转换为点券按钮
    public static final short B_duihuan_bt3 = 9;//兑换点数按钮
    public static final short B_duihuan_bt4 = 10;//重置按钮
    public static final short B_duihuan_bt5 = 11;
    public static final short B_duihuan_bt6 = 12;
    public static final short B_duihuan_bt7 = 13;
    public static final short B_duihuan_bt8 = 14;
    public static final short B_duihuan_tb6 = 20;
    public static final short B_duihuan_tb7 = 21;
    public static final short B_duihuan_tb8 = 22;
    public static final short B_duihuan_tb9 = 23;
    public static final short B_duihuan_tb10 = 24;
    public static final short B_duihuan_tb11 = 25;
    public static final short B_duihuan_tb12 = 26;
    public static final short B_duihuan_tb13 = 27;
    public static final short B_duihuan_tb14 = 28;
    public static final short B_duihuan_tb15 = 29;
    public static final short B_duihuan_tb16 = 30;
    public static final short B_duihuan_tb17 = 31;
    public static final short B_duihuan_tb18 = 32;
    public static final short B_duihuan_tb19 = 33;
    public static final short B_duihuan_tb20 = 34;
    public static final short B_duihuan_tb21 = 35;
    public static final short B_duihuan_tb22 = 36;
    public static final short B_duihuan_tb23 = 37;
    public static final short B_duihuan_tb24 = 38;
    public static final short B_duihuan_tb25 = 39;
    public static final short B_duihuan_tb26 = 40;
    public static final short B_duihuan_or7 = 41;
    public static final short B_duihuan_or8 = 42;
    public static final short B_duihuan_or9 = 43;
    public static final short B_duihuan_or10 = 44;
    public static final short B_duihuan_or11 = 45;
    public static final short B_duihuan_or12 = 46;
    public static final short B_duihuan_or13 = 47;
    public static final short B_duihuan_or14 = 48;
    public static final short B_duihuan_sb1 = 49;//滚动条
    public static final short B_duihuan_or3 = 3;//分隔线
    public static final short B_duihuan_tb27 = 50;
    public static final short B_duihuan_or4 = 4;
    public static final short B_duihuan_or5 = 5;
    public static final short B_duihuan_or6 = 6;
    
    
    /**兑换二级标签页**/
    public static final short B_pk_or1 = 1;//背景
    public static final short B_pk_tb1 = 2;//指南
    public static final short B_pk_tb9 = 8;
    public static final short B_pk_tb10 = 9;
    public static final short B_pk_tb11 = 10;
    public static final short B_pk_tb12 = 11;
    public static final short B_pk_tb13 = 12;
    public static final short B_pk_tb14 = 13;
    public static final short B_pk_tb15 = 14;
    public static final short B_pk_tb16 = 15;
    public static final short B_pk_tb17 = 16;
    public static final short B_pk_tb18 = 17;
    public static final short B_pk_tb19 = 18;
    public static final short B_pk_tb20 = 19;
    public static final short B_pk_tb21 = 20;
    public static final short B_pk_tb22 = 21;
    public static final short B_pk_tb23 = 22;
    public static final short B_pk_tb24 = 23;
    public static final short B_pk_tb25 = 24;
    public static final short B_pk_tb26 = 25;
    public static final short B_pk_tb27 = 26;
    public static final short B_pk_tb28 = 27;
    public static final short B_pk_tb29 = 28;
    public static final short B_pk_tb3 = 3;//如何赚取王者积分
    public static final short B_pk_tb30 = 29;
    public static final short B_pk_tb31 = 30;
    public static final short B_pk_tb32 = 31;
    public static final short B_pk_tb4 = 4;//在任意拍卖恶买或卖下拍卖品获得积分
    public static final short B_pk_tb5 = 5;//在竞技场PK中获胜者获得积分
    public static final short B_pk_tb6 = 6;//积分计算规则
    public static final short B_pk_tb7 = 7;//转入王者积分（点券、掌券）
    
    /**属性页面**/
  public static final short B_porperty_or1 = 1;//背景
  public static final short B_porperty_tb1 = 22;
  public static final short B_porperty_tb2 = 23;
  public static final short B_porperty_tb3 = 24;
  public static final short B_porperty_tb4 = 25;
  public static final short B_porperty_tb5 = 26;
  public static final short B_porperty_tb6 = 27;
  public static final short B_porperty_tb7 = 28;
  public static final short B_porperty_tb8 = 29;
  public static final short B_porperty_tb14 = 30;
  public static final short B_porperty_tb15 = 31;
  public static final short B_porperty_tb16 = 32;
  public static final short B_porperty_tb17 = 33;
  public static final short B_porperty_tb18 = 35;
  public static final short B_porperty_or2 = 2;//左边第一张
  public static final short B_porperty_or11 = 12;//右边第一个逗
  public static final short B_porperty_or12 = 13;//右边第一条国王分脑袋
  public static final short B_porperty_or19 = 9;//右边第一条国王
  public static final short B_porperty_or13 = 14;//右边长面
  public static final short B_porperty_or16 = 17;//分
  public static final short B_porperty_or14 = 15;//右边青花瓶
  public static final short B_porperty_or15 = 16;//右边Q糖公仔
  public static final short B_porperty_or18 = 19;//青花瓶盖
  public static final short B_porperty_or17 = 18;//分割
  public static final short B_porperty_or3 = 3;//分割
  public static final short B_porperty_or4 = 4;//分割
  public static final short B_porperty_or5 = 5;//左边饭盆
  public static final short B_porperty_or6 = 6;//国民党卡通
  public static final short B_porperty_or21 = 21;//分隔线
  public static final short B_porperty_or22 = 20;//分隔线
  public static final short B_porperty_or7 = 7;//国民党卡通
  public static final short B_porperty_or8 = 8;//国民党卡通
  public static final short B_porperty_or9 = 10;//国民党卡通
  public static final short B_porperty_or10 = 11;//左边第一棵水果
  
  /**捐款支持页面**/
  public static final short B_queren_or1 = 1;//背景图片
  public static final short B_queren_tb1 = 4;//文字
  public static final short B_queren_or2 = 2;//分隔线
  public static final short B_queren_or3 = 3;//分隔线
  
  /**跟换的页面**/
  public static final short B_jifen_or1 = 1;//背景
  public static final short B_jifen_tb1 = 2;//请玩家输入兑换
  public static final short B_jifen_tb2 = 3;//计费点 点卡
  public static final short B_jifen_tb3 = 4;//兑换金额
  public static final short B_jifen_tb4 = 5;//上一步
  
  /**跟换的页面**/
  public static final short B_cunru_or1 = 1;//背景
  public static final short B_cunru_bt1 = 2;//还是修改 掌券 点券
  public static final short B_cunru_bt2 = 3;//确定
  
  /**买入页面**/
  public static final short B_mairu_or1 = 1;//背景
  public static final short B_mairu_bt1 = 2;
  public static final short B_mairu_bt2 = 3;
  
  /**存档页面**/
  public static final short B_cundang_or1 = 1;
  public static final short B_cundang_bt1 = 2;
  public static final short B_cundang_bt2 = 3;
  public static final short B_cundang_bt3 = 4;
  public static final short B_cundang_or2 = 5;
  public static final short B_cundang_or4 = 6;
  public static final short B_cundang_or3 = 7;
  public static final short B_cundang_tb1 = 8;
  public static final short B_cundang_tb2 = 9;
  public static final short B_cundang_tb3 = 10;
  
  /**购买菜单**/
  public static final short B_buymenu_or1 = 1;
  public static final short B_buymenu_or2 = 2;
  public static final short B_buymenu_or3 = 3;
  public static final short B_buymenu_tb1 = 4;
  public static final short B_buymenu_tb2 = 5;
  public static final short B_buymenu_tb3 = 6;
  public static final short B_buymenu_tb4 = 7;
  
  /**捐款支付页面**/
  public static final short B_jifei_or1 = 1;//背景
  public static final short B_jifei_tb1 = 2;//文字
  public static final short B_jifei_tb2 = 3;//文字
  public static final short B_jifei_tb3 = 4;//文字
  public static final short B_jifei_tb4 = 5;//文字
  public static final short B_jifei_tb5 = 6;//文字
  
  /**难度聊表**/
  public static final short B_nandu_or1 = 1;//背景
  public static final short B_nandu_bt1 = 2;//简单的无聊
  public static final short B_nandu_bt2 = 3;//我是高手
  public static final short B_nandu_bt3 = 4;//人类的极限
  
  /**任务描述**/
  public static final short B_jiangli_bt1 = 2;//礼品按钮
  public static final short B_jiangli_bt2 = 3;//缺省按钮
  public static final short B_jiangli_or1 = 1;//弹出的UI
  
  /**各种任务**/
  public static final short B_task_bt1 = 12;//领取
  public static final short B_task_bt2 = 13;//放弃
  public static final short B_task_bt3 = 14;//前往
  public static final short B_task_or1 = 1;//框
  public static final short B_task_sb1 = 21;//滚动条
  public static final short B_task_or2 = 2;//内容背景
  public static final short B_task_tb1 = 15;//标题还是说明等
  public static final short B_task_tb2 = 16;//内容
  public static final short B_task_tb3 = 17;//要求
  public static final short B_task_or3 = 3;//分割线
  public static final short B_task_tb4 = 18;//任务奖励内容
  public static final short B_task_or4 = 4;//圆的那个
  public static final short B_task_or5 = 5;//暖的那个
  public static final short B_task_or6 = 6;//中层
  public static final short B_task_or7 = 7;//底层
  public static final short B_task_or8 = 8;//上层
  public static final short B_task_or9 = 9;
  public static final short B_task_or10 = 10;
  public static final short B_task_or11 = 11;
  
  /**物品列表**/
  public static final short B_goods_bt1 = 3;//编辑
  public static final short B_goods_bt2 = 4;//保护
  public static final short B_goods_bt3 = 5;//丢弃
  public static final short B_goods_bt4 = 6;//使用
  public static final short B_goods_bt5 = 7;//整理
  public static final short B_goods_or1 = 1;//主背景
  public static final short B_goods_or10 = 2;//子背景
  public static final short B_goods_bt13 = 11;//详细信息
  public static final short B_goods_bt14 = 12;//附魔
  public static final short B_goods_sb1 = 26;//滚动条
  public static final short B_goods_tb34 = 24;//基础名称
  public static final short B_goods_tb35 = 25;//普通班
  public static final short B_goods_tb36 = 27;//牌等级
  public static final short B_goods_tb37 = 50;
  public static final short B_goods_tb38 = 51;
  public static final short B_goods_tb39 = 52;
  public static final short B_goods_tb40 = 28;
  public static final short B_goods_tb41 = 29;
  public static final short B_goods_tb42 = 30;
  public static final short B_goods_tb43 = 31;
  public static final short B_goods_tb44 = 32;
  public static final short B_goods_tb45 = 33;
  public static final short B_goods_tb46 = 34;
  public static final short B_goods_tb47 = 35;
  public static final short B_goods_tb48 = 36;
  public static final short B_goods_tb49 = 37;
  public static final short B_goods_tb50 = 38;
  public static final short B_goods_tb51 = 39;
  public static final short B_goods_tb52 = 40;
  public static final short B_goods_tb53 = 41;
  public static final short B_goods_tb54 = 42;
  public static final short B_goods_tb55 = 43;
  public static final short B_goods_tb56 = 44;
  public static final short B_goods_tb57 = 45;
  public static final short B_goods_tb58 = 46;
  public static final short B_goods_tb59 = 47;
  public static final short B_goods_tb60 = 48;
  public static final short B_goods_tb61 = 49;
  public static final short B_goods_or11 = 53;
  public static final short B_goods_or12 = 56;
  /**
   * tb63 to tb69 count down from 73 to 67 while their names count up. tb70 then resumes upward at
   * 74.
   */
  public static final short B_goods_tb62 = 66;
  public static final short B_goods_tb63 = 73;
  public static final short B_goods_tb64 = 72;
  public static final short B_goods_tb65 = 71;
  public static final short B_goods_tb66 = 70;
  public static final short B_goods_tb67 = 69;
  public static final short B_goods_tb68 = 68;
  public static final short B_goods_tb69 = 67;
  public static final short B_goods_tb70 = 74;
  public static final short B_goods_tb71 = 75;
  public static final short B_goods_tb72 = 76;
  public static final short B_goods_tb73 = 78;
  public static final short B_goods_bt12 = 10;
  /**
   * The dividers or13 to or19 also count down, from 63 to 57. or20 and or21 are 54 and 55.
   */
  public static final short B_goods_or13 = 63;//分隔线
  public static final short B_goods_or14 = 62;//分隔线
  public static final short B_goods_or15 = 61;//分隔线
  public static final short B_goods_or16 = 60;//分隔线
  public static final short B_goods_or17 = 59;//分隔线
  public static final short B_goods_or18 = 58;//分隔线
  public static final short B_goods_or19 = 57;//分隔线
  public static final short B_goods_or20 = 54;//分隔线
  public static final short B_goods_or21 = 55;//分隔线
  public static final short B_goods_bt15 = 13;
  public static final short B_goods_bt16 = 14;
  public static final short B_goods_bt17 = 15;
  public static final short B_goods_bt18 = 16;
  public static final short B_goods_bt19 = 17;
  public static final short B_goods_bt20 = 18;
  public static final short B_goods_bt21 = 19;
  public static final short B_goods_bt22 = 20;
  public static final short B_goods_bt23 = 21;
  public static final short B_goods_bt24 = 22;
  public static final short B_goods_bt25 = 23;
  public static final short B_goods_bt26 = 64;
  public static final short B_goods_bt27 = 65;
  public static final short B_goods_bt10 = 8;
  public static final short B_goods_bt11 = 9;
  /**物品合成**/
  public static final short B_make_or1 = 1;//主背景
  public static final short B_make_or2 = 2;//子背景
  public static final short B_make_or3 = 3;
  public static final short B_make_tb1= 4;//基础信息
  public static final short B_make_tb2= 5;//基础信息
  public static final short B_make_tb3= 6;//合成信息
  public static final short B_make_tb4= 7;//合成信息
  
  /**怪物图鉴**/
  public static final short B_pets_or1 = 1;//主背景
  public static final short B_pets_or2 = 2;//分割线
  public static final short B_pets_or3 = 3;
  public static final short B_pets_or4 = 4;
  public static final short B_pets_or6 = 5;
  public static final short B_pets_or8 = 6;
  public static final short B_pets_or9 = 7;
  public static final short B_pets_or10 = 8;
  public static final short B_pets_or11 = 9;
  public static final short B_pets_or12 = 10;
  public static final short B_pets_or13 = 11;
  public static final short B_pets_or14 = 12;
  public static final short B_pets_or15 = 13;
  public static final short B_pets_or16 = 14;
  public static final short B_pets_or17 = 15;
  public static final short B_pets_or5 = 16;
  public static final short B_pets_bt1 = 17;
  public static final short B_pets_bt2 = 18;
  public static final short B_pets_bt3 = 19;
  public static final short B_pets_bt4 = 20;
  public static final short B_pets_bt5 = 21;
  public static final short B_pets_bt6 = 22;
  public static final short B_pets_bt8 = 23;
  public static final short B_pets_bt9 = 24;
  public static final short B_pets_bt10 = 25;
  public static final short B_pets_bt11 = 26;
  public static final short B_pets_bt12 = 27;
  public static final short B_pets_bt13 = 28;
  public static final short B_pets_bt14 = 29;
  public static final short B_pets_bt15 = 30;
  public static final short B_pets_bt16 = 31;
  public static final short B_pets_bt17 = 32;
  public static final short B_pets_bt18 = 33;
  public static final short B_pets_bt19 = 34;
  public static final short B_pets_bt20 = 35;
  public static final short B_pets_bt21 = 36;
  public static final short B_pets_bt22 = 37;
  public static final short B_pets_bt23 = 38;
  public static final short B_pets_bt7 = 39;
  /**
   * The name-label text ids take 40 to 61 and the description text ids take 62 to 71. The name
   * numbers skip from tb6 to tb22 while the values stay consecutive.
   */
  public static final short B_pets_tb1 = 40;//基础名称
  public static final short B_pets_tb2= 41;//基础名称
  public static final short B_pets_tb3= 42;//基础名称
  public static final short B_pets_tb4= 43;//基础名称
  public static final short B_pets_tb5= 44;//基础名称
  public static final short B_pets_tb6= 45;//基础名称
  public static final short B_pets_tb22= 46;//基础名称
  public static final short B_pets_tb23= 47;//基础名称
  public static final short B_pets_tb24= 48;//基础名称
  public static final short B_pets_tb25= 49;//基础名称
  public static final short B_pets_tb26= 50;//基础名称
  public static final short B_pets_tb27= 51;//基础名称
  public static final short B_pets_tb28= 52;//基础名称
  public static final short B_pets_tb29= 53;//基础名称
  public static final short B_pets_tb30= 54;//基础名称
  public static final short B_pets_tb31= 55;//基础名称
  public static final short B_pets_tb32= 56;//基础名称
  public static final short B_pets_tb33= 57;//基础名称
  public static final short B_pets_tb34= 58;//基础名称
  public static final short B_pets_tb35= 59;//基础名称
  public static final short B_pets_tb36= 60;//基础名称
  public static final short B_pets_tb37= 61;//基础名称
  public static final short B_pets_tb7= 62;//介绍用
  public static final short B_pets_tb8= 63;//介绍用
  public static final short B_pets_tb9= 64;//介绍用
  public static final short B_pets_tb10= 65;//介绍用
  public static final short B_pets_tb11= 66;//介绍用
  public static final short B_pets_tb12= 67;//介绍用
  public static final short B_pets_tb13= 68;//介绍用
  public static final short B_pets_tb14= 69;//介绍用
  public static final short B_pets_tb15= 70;//介绍用
  public static final short B_pets_tb21= 71;//介绍用
  
  /**皇冠UI**/
  public static final short B_renwu_or1 = 1;//主背景
  public static final short B_renwu_bt1 = 2;//编辑
  public static final short B_renwu_bt2 = 3;//保护
  public static final short B_renwu_bt3 = 4;//丢弃
  public static final short B_renwu_bt4 = 5;//使用
  public static final short B_renwu_bt5 = 6;//整理
  public static final short B_renwu_sb1 = 7;//滚动条
  public static final short B_renwu_tb1 = 8;//基础信息
  public static final short B_renwu_tb2 = 9;//基础信息
  public static final short B_renwu_tb3 = 10;//基础信息
  public static final short B_renwu_tb4 = 11;//基础信息
  public static final short B_renwu_bt6 = 12;//按钮
  /**跑商UI**/
  public static final short B_shop_or1 = 1;//主大背景
  public static final short B_shop_or2 = 2;//点券余额
  public static final short B_shop_or7 = 3;//分割线
  public static final short B_shop_or8 = 4;//点券余额背景
  public static final short B_shop_or3 = 5;//分割线
  public static final short B_shop_or4 = 6;//分割线
  public static final short B_shop_or5 = 7;//分割线
  public static final short B_shop_or6 = 8;//分割线
  public static final short B_shop_bt1 = 9;//按钮 1
  public static final short B_shop_bt2 = 10;//按钮 2
  public static final short B_shop_bt3 = 11;//按钮 3
  public static final short B_shop_bt7 = 13;//按钮 4
  public static final short B_shop_bt8 = 14;//按钮 5
  public static final short B_shop_bt9 = 15;//按钮
  public static final short B_shop_bt10 = 16;
  public static final short B_shop_bt11 = 17;
  public static final short B_shop_bt12 = 18;
  public static final short B_shop_bt13 = 19;
  public static final short B_shop_bt14 = 20;
  public static final short B_shop_bt15 = 21;
  public static final short B_shop_bt16 = 22;
  public static final short B_shop_bt17 = 23;
  public static final short B_shop_bt18 = 24;
  public static final short B_shop_bt19 = 25;
  public static final short B_shop_bt20 = 26;
  public static final short B_shop_bt21 = 27;
  public static final short B_shop_bt22 = 28;
  public static final short B_shop_bt23 = 29;
  public static final short B_shop_bt24 = 30;
  public static final short B_shop_bt25 = 31;
  public static final short B_shop_bt26 = 32;
  public static final short B_shop_bt27 = 33;
  public static final short B_shop_bt28 = 34;
  public static final short B_shop_bt29 = 35;
  public static final short B_shop_bt30 = 36;
  public static final short B_shop_tb1 = 37;//提示框
  public static final short B_shop_tb2 = 38;
  public static final short B_shop_tb3 = 39;//硬币符号
  public static final short B_shop_tb4 = 40;//掌券符号
  public static final short B_shop_bt31 = 12;//单列按钮
  public static final short B_shop_sb1 = 41;//滚动条
  public static final short B_shop_sb2 = 42;//滚动条
  /**技能LIST**/
  public static final short B_skill_or1 = 1;//主背景
  public static final short B_skill_or2 = 2;//主分割线背景
  public static final short B_skill_or3 = 3;//主分割线上部颜色
  public static final short B_skill_or4 = 4;//技能的小背景
  public static final short B_skill_or5 = 5;//技能分割线
  public static final short B_skill_or6 = 6;//技能帧
  public static final short B_skill_bt1 = 7;//编辑
  public static final short B_skill_bt2 = 8;//保护
  public static final short B_skill_bt3 = 9;//丢弃
  public static final short B_skill_bt4 = 10;//使用
  public static final short B_skill_tb18 = 11;
  public static final short B_skill_tb21 = 12;
  public static final short B_skill_tb22 = 13;
  public static final short B_skill_tb23 = 14;
  public static final short B_skill_tb24 = 15;
  public static final short B_skill_tb25 = 16;
  public static final short B_skill_tb26 = 17;
  public static final short B_skill_tb27 = 18;
  public static final short B_skill_tb28 = 19;
  public static final short B_skill_tb29 = 20;
  /**聊天主页**/
  public static final short B_map_or1 = 1;//地图主背景
  public static final short B_map_or2 = 2;//左边的框
  public static final short B_map_or3 = 3;//右边的框
  public static final short B_map_or4 = 4;//右边的小框
  public static final short B_map_or5 = 5;//聊天的框
  public static final short B_map_tb1 = 6;//聊天   私聊
  public static final short B_map_tb2 = 7;//[全体][商盟][组队][私聊]
  }
