/*
 * Runs the game's in-level menu screens, all as static state and static methods. Each form id
 * stored in curFrame has init, exit, key, pointer and draw routines, reached through initFrame,
 * exitFrame, doLogic, doPointer and paint. setCurrent changes forms by running the old form's exit
 * and then the new form's init. Pointer handlers mostly turn a tap into a key code and send it
 * back through ctrl.keyPressed, so the key routines hold the real behaviour. Several draw routines
 * also set state the key routines then read, such as curShopGoods, curGoods and the roll timers,
 * so paint and doLogic must both run each frame. Cursors, page counters and flags are shared
 * between forms, and each form's init or exit resets the ones it uses.
 */
package game;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Identifiers of the UI elements used by the game's screens.
/**
 * 游戏用的打开功能UI的类.
 */
public class GameDoUI {

    public static final byte ARCHIVE_SELECT_ARCHIVE = 1;
    public static final byte ARCHIVE_SELECT_ARCHIVE_PREPARE = 0;
    /**
     * Slots shown per page in the goods form; a list index maps to slot block index % 8 + 8 of
     * form 2.
     */
    public static final int BOX_PER_GOODS_PAGE = 8;
    /**
     * Slots shown per page in the shop form; a list index maps to slot block index % 10 + 13 of
     * form 14, so index 23 is on page 2 in block 16.
     */
    public static final int BOX_PER_SHOP_PAGE = 10;
    static final int BUTTON_NUM = 5;

    /**
     * Numbering restarts in each group of block constants below, so the same value recurs across
     * groups and has meaning only within its own group.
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

	/**
	 * Which entry screen opened the select form: SELECT_SHOP or SELECT_STORE. doForm_select reads
	 * it to choose the shop mode, and exitForm_select puts it back to SELECT_SHOP.
	 */
	public static byte select_type;
	/**
	 * Maps mainMenuIndex 0..3 to Form_property, Form_GOODS, Form_SKILL and Form_systemMenu.
	 * doForm_mainMenu exits and inits these ids when the tab moves, and drawForm_mainMenu draws
	 * the matching one.
	 */
	public static short[] mainFormID = { 1, 2, 4, 7};
	/**
	 * Category tab of the player list whose data was last requested, 0..3. It is compared with
	 * listTabIndex so that a new request is sent only when the tab really changes.
	 */
	static byte listTab = 0;
	/**
	 * Step values of the evaluate form held in curStep: 0 slide in, 1 reveal results, 3 slide in
	 * the award choice, 4 choose, 5 show the award. SHOW_FUNCTION and SHOW_EVALUATE share the
	 * value 1.
	 */
	public static final byte SHOW_FUNCTION = 1;
	public static final byte SHOW_SELECT_PREPARE = 3;
	public static final byte SHOW_EVALUATE_PREPARE = 0;
	public static final byte SHOW_AWARD = 5;
	public static final byte SHOW_EVALUATE = 1;
	public static final byte SHOW_SELECT = 4;
	static byte playerIndex = 0;
	/**
	 * Form ids that are not in the Form_ group. Both appear in frameManager, and FORM_TIGER has
	 * its own cases in the dispatch switches.
	 */
	public static final int FORM_GF_SMS = 50; //一般短信界面
	public static final int FORM_TIGER = 60;

	/**
	 * Id of the form that doLogic, doPointer and paint dispatch on. It starts at Form_property and
	 * changes only through setCurrent.
	 */
	public static int curFrame = 1; // 当前界面
	public static final byte SELECT_SHOP = 0;
	public static final byte SELECT_STORE = 1;
	/**
	 * FIRST_BASE while drawForm_archive slides the form in; drawForm_archive sets FIRST_ALL when
	 * the slide ends, and only then does doForm_archive take keys.
	 */
	public static byte archiveFirstState = 0;
	/**
	 * Chooses the archive form's behaviour: TYPE_NEW_GAME needs an empty slot and allows deleting,
	 * TYPE_CONTINUE_GAME needs a used slot and loads it.
	 */
	public static byte loadGameType = 0;
	public static final byte TYPE_NEW_GAME = 0;
	public static final byte TYPE_CONTINUE_GAME = 1;
    /**
     * Goods offered for exchange in the material form, from shop id materialShopId. Row i is
     * priced by materialPrice[i].
     */
    public static CGoods[] materialGoods = null;
	/**
	 * True while the delete prompt of the archive form is open. Up, down and the delete key are
	 * ignored while it is set.
	 */
	public static boolean confirmDelRecord = false;

	public static byte shopFirstState = 0; // 0/category selection, 1/goods selection, 2/quantity or confirmation
	public static final byte SHOP_FIRST_MAIN = 0; //商店所有功能
	public static final byte SHOP_FIRST_ALL = 1;
	public static final byte SHOP_PICK = 3; //商店选择
	/**
	 * doForm_select writes this before it calls setCurrent(Form_shop), because initForm_shop
	 * builds its lists from it.
	 */
	public static byte shop_type; // Shop type: 0/buy ,1/sell ,2/deposit ,3/withdraw
	public static final byte SHOP_BUY = 0;
	public static final byte SHOP_SELL = 1;
	public static final byte SHOP_SAVE = 2;
	private static final int SHOP_TYPE_COUNT = 4;
	// Captions of the shop modes
	private static final String[] SHOP_TYPE_STR = { "Buy", "Sell", "Deposit", "withdraw" };
	/**
	 * doForm_shop's category keys keep this within 0..3, and doPointer_shop sets it from the four
	 * tab blocks 9..12 of form 14.
	 */
	public static int shop_type_index; // goods category: 0 items, 1-5 equipment parts
	public static final byte SHOW_BASE = 0;

	/**
	 * Row used in Data.DEALER_GOODS, DEALER_INFO and DEALER_EQUIP when the shop buys. For dealer 7
	 * the draw shows only the good's name instead of its full info.
	 */
	public static byte dealer_index = 0;
	/**
	 * mainMenuIndex is the open tab (0..3). premainMenuIndex is the requested tab, clamped first
	 * and then compared, so the forms are swapped only when the tab really moves.
	 */
	static byte mainMenuIndex = 0;
	static byte premainMenuIndex = 0;
	/**
	 * Set to true when the menu is left with the cancel key from the main menu tabs.
	 */
	static boolean intoMainMenu = true;
	/* ------------- GOODS form 物品栏界面的逻辑 ------------- */
	public static byte goodsFirstState;
	public static final byte GOODS_FIRST_MAIN = 0;
	public static final byte GOODS_FIRST_ALL = 1;
	public static byte goodsSecondState;
	public static final byte GOODS_ALL_BASE = 0;
	public static final byte GOODS_ALL_SHOW = 1;
	public static final byte GOODS_ALL_FUNCTION = 2;
	public static byte goodsThirdState;
	public static final byte GOODS_FUNCTION_BASE = 0;
	public static final byte GOODS_FUNCTION_INFO = 2;
	public static final byte GOODS_FUNCTION_OPEN = 3;
	public static final byte GOODS_FUNCTION_DROP = 4;

	/**
	 * System form state. initForm_system always starts in FIRST_ALL/ALL_BASE. The second level
	 * names the confirmation dialog or sub-view that is open.
	 */
	public static byte curSystemFirstState;
	public static final byte SYSTEM_FIRST_MAIN = 0;
	public static final byte SYSTEM_FIRST_ALL = 1;
	public static byte curSystemSecondState;
	public static final byte SYSTEM_ALL_BASE = 0;
	public static final byte SYSTEM_ALL_SET_MUSIC = 1;
	public static final byte SYSTEM_ALL_MAINMENU = 4;

	public static final byte SYSTEM_ALL_ACHIVEMENT = 5;

	public static final byte SYSTEM_GAMEHELP = 9;
	public static final byte SYSTEM_SETBACKMUSIC = 8;
	public static final byte SYSTEM_SETEFFMUSIC = 7;
	public static final byte SYSTEM_PERSONAL_RECORD = 6;

	/**
	 * Skill form state in three levels, like the goods form. SKILL_FIRST_ADD_POINT is a separate
	 * confirmation to learn the selected skill.
	 */
	public static byte curSkillFirstState;
	public static final byte SKILL_FIRST_MAIN = 0;
	public static final byte SKILL_FIRST_ADD_POINT = 2;
	public static final byte SKILL_FIRST_ALL = 1;
	public static byte curSkillSecondState;
	public static final byte SKILL_ALL_BASE = 0;
	public static final byte SKILL_ALL_FUNCTION = SKILL_ALL_BASE + 1;
	public static byte curSkillThirdState;
	public static final byte SKILL_FUNCTION_BASE = 0;
	public static final byte SKILL_FUNCTION_INFO = SKILL_FUNCTION_BASE + 1;
	/**
	 * Pet form state. It reuses the skill constants for its values.
	 */
	public static byte petsFirstState = SKILL_FIRST_MAIN;
	public static byte petsSecondState = SKILL_ALL_BASE;
	public static byte petsThirdState = SKILL_FUNCTION_BASE;
	/**
	 * Form ids held in curFrame and tested by the dispatch switches. Form_pk and Form_nandu are
	 * both 30, so at most one of them can be a case label in any one switch.
	 */
	public static final short Form_mainMenu = 0;
	public static final short Form_property = 1;
	public static final short Form_GOODS = 2;
	public static final short Form_make = 3;
	public static final short Form_SKILL = 4;
	public static final short Form_task = 6;
	public static final short Form_pets = 5;
	public static final short Form_systemMenu = 7;
	public static final short Form_zigoods = 8;
	public static final short Form_zigoods1 = 9;
	public static final short Form_ziskill1 = 10;
	public static final short Form_ziskill2 = 11;
	public static final short Form_ziskill3 = 12;
	public static final short Form_map = 24;
	public static final short Form_zipets1 = 13;
	public static final short Form_jifen = 17;
	public static final short Form_jiangli = 18;
	public static final short Form_baoxiang = 19;
	public static final short Form_xiangqing = 21;
	public static final short Form_zigoods2 = 20;
	public static final short Form_shop = 14;
	public static final short Form_buymenu = 15;
	public static final short Form_duihuan = 16;
	public static final short Form_cunru = 23;
	public static final short Form_mairu = 22;
	public static final short Form_xtanchu = 25;
	public static final short Form_xuanren = 26;
	public static final short Form_cundang = 27;
	public static final short Form_pk = 30;
	public static final short Form_renwu = 31;
	public static final short Form_nandu = 30;
	public static final short Form_queren = 29;
	public static final short Form_jifei = 28;
	public static final short CONTROL_FORM = 0;
	public static final short CONTROL_TB = 1;
	public static final short CONTROL_LB = 2;
	public static final short CONTROL_BT = 3;
	public static final short CONTROL_SB = 4;
	public static final short CONTROL_OR = 5;
	public static final short B_zipets1_or1 = 1;
	public static final short B_zipets1_bt1 = 2;
	public static final short B_zipets1_bt2 = 3;
	public static final short B_zipets1_bt3 = 4;
	public static final short B_zipets1_bt4 = 5;
	public static final short B_zigoods_or1 = 1;
	public static final short B_zigoods_bt1 = 2;
	public static final short B_zigoods_bt2 = 3;
	public static final short B_zigoods_bt3 = 4;
	public static final short B_zigoods_bt4 = 5;
	public static final short B_ziskill1_or1 = 1;
	public static final short B_ziskill1_bt1 = 2;
	public static final short B_ziskill1_bt2 = 3;
	public static final short B_ziskill1_bt3 = 4;
	public static final short B_ziskill2_or1 = 1;
	public static final short B_ziskill2_bt1 = 2;
	public static final short B_ziskill2_bt2 = 3;
	public static final short B_ziskill2_bt3 = 4;
	public static final short B_ziskill2_bt4 = 5;
	public static final short B_ziskill3_or1 = 1;
	public static final short B_ziskill3_bt1 = 2;
	public static final short B_ziskill3_bt2 = 3;
	public static final short B_zigoods1_or1 = 1;
	public static final short B_zigoods1_bt1 = 2;
	public static final short B_zigoods1_bt2 = 3;
	public static final short B_zigoods2_or1 = 1;
	public static final short B_zigoods2_bt1 = 2;
	public static final short B_zigoods2_bt2 = 3;
	public static final short B_zigoods2_bt3 = 4;
	public static final short B_xiangqing_or1 = 1;
	public static final short B_xiangqing_or2 = 2;
	public static final short B_xiangqing_tb1 = 3;
	public static final short B_xiangqing_tb2 = 4;
	public static final short B_xiangqing_tb3 = 5;
	public static final short B_xtanchu_or1 = 1;
	public static final short B_xtanchu_or2 = 2;
	public static final short B_xtanchu_tb1 = 3;
	public static final short B_xtanchu_tb2 = 4;
	public static final short B_xtanchu_sb1 = 5;
	public static final short B_xuanren_or1 = 1;
	public static final short B_xuanren_or2 = 2;
	public static final short B_xuanren_or3 = 3;
	public static final short B_xuanren_tb1 = 4;
	public static final short B_xuanren_tb2 = 5;
	public static final short B_xuanren_tb3 = 6;
	public static final short B_task_tb5 = 19;
	public static final short B_task_tb6 = 20;
	/**
	 * Generic two-step state values. FIRST_BASE/FIRST_ALL drive the archive form, where BASE is
	 * the slide-in and ALL is interactive.
	 */
	public static final byte FIRST_BASE = 0;
	public static final byte FIRST_ALL = 1;
	public static final byte FUNCTION_BASE = 0;
	public static final byte FUNCTION_INFO = 1;
	public static final byte FUNCTION_OPEN_SKILL = 2;
	public static final byte FUNCTION_CLOSE_SKILL = 3;
	private static final byte FUNCTION_INDEX_ATTACK = 2;
	private static final byte FUNCTION_INDEX_PET = 4;
	private static final byte FUNCTION_INDEX_RETURN_MAINMENU = 8;
	public static final byte GOODS_SKILL_PASSIVE = 3;
	public static final byte SKILL_FUNCTION_CLEAN = 3;
	public static final byte SKILL_FUNCTION_HOT_KEY = 4;
	public static final byte SYSTEM_ALL_SET_PET_OPEN = 2;
	public static final byte SYSTEM_ALL_SET_ONE_KEY_OPEN = 3;
	public static final byte SHOP_ALL_FUNCTION = 2;
	public static final byte MAP_FIRST_BASE = 0;
	public static final byte MAP_FIRST_ALL = 1;
	public static final byte MAP_SHOW_BASE = 0;
	public static final byte MAP_FUNCTION = 1;
	/**
	 * Map form states. doForm_Map and drawForm_Map shown here do not read them.
	 */
	public static byte mapFirstState;
	public static byte mapSecondState;
	static final byte PAGESHOWNUM = 3;
	public static final short STEP_TIME = 10;
	/**
	 * Counts paint calls in the SHOW_EVALUATE step. The four result lines appear once it passes
	 * 10, 20, 30 and 40, and passing 40 also allows confirm.
	 */
	public static short evaluateTimer = 0;
	/**
	 * Inputs of the evaluate form and its award choice. canGetGoods and canGetEquip hold -1 when
	 * there is no such award. exitForm_evaluate resets all four to 0.
	 */
	public static short batterLevel = 0;
	public static int pageCount = 0;
	public static int curPage = 0;
	public static short canGetGoods = 0;
	public static short canGetEquip = 0;
	public static short canGetMoney = 0;
	/**
	 * The goods under the cursor. drawForm_GOODS sets it while drawing the selected slot, and
	 * doForm_GOODS uses, drops or opens it on later frames.
	 */
	public static CGoods curGoods;
	/**
	 * Buy-price percentage. initForm_shop multiplies the dealer's table value by 10, so a value of
	 * 9 becomes 90 and a 50-gold item costs 50 * 90 / 100 = 45.
	 */
	public static short disCount; // Discount rate
	/**
	 * Shop id from which initFormTiger loads the pool of goods the roll picks from.
	 */
	public static byte tigerID; // 老虎召唤时,老虎的类型
	private static CGoods[] allTigerGoods;

	/**
	 * Counts up by one per paint until it equals CGame.processImage's width. It is also the width
	 * of the progress bar drawn, and confirm is accepted only once it is full.
	 */
	private static int tigerLogicTimer; // 老虎抽取进度条计时
	/// 和逻辑相关的timer
	private static int boxLogicTimer;
	/**
	 * Cleared by exit(). No other code shown here uses it.
	 */
	static int tipLogicTimer;
	/**
	 * Form that was current before the last setCurrent. exitFrame runs on it when it differs from
	 * the new form.
	 */
	private static int preFrame;
	/**
	 * While showHelp is set and helpImg is loaded, paint draws the help image over the system
	 * form. doForm_system loads the image on option 9 and drops it again on cancel.
	 */
	static boolean showHelp = false;
	static Image helpImg;
	// 通用退出图标是否出现
	static boolean showBackAni = false;
	/**
	 * Selected one of the eight blocks 78..85 of form 2. It is set by taps and highlighted by
	 * drawForm_GOODS.
	 */
	public static byte MeridaIndex = 0;
	/**
	 * A prompt is open offering to buy what is lacking. The skill form and the material form each
	 * set and clear it, and both of their inits reset it.
	 */
	public static boolean showNotenough = false; // 出现金钱不足的提示
	/**
	 * Horizontal scroll offset of the nickname in drawPlayer.
	 */
	static short nameX = 0;
	static byte SMSIndex = 0;
	public static Image imgUiTishi;	// menuUI
	static Image arraw; //滑动条
	static Image setMusic;
	/// goods界面中的图片，在initForm_GOODS时加载，在exitForm_GOODS时设为null
	private static Image coverImage = null;
	/**
	 * Both images are loaded in initForm_GOODS and released in exitForm_GOODS, so drawForm_GOODS
	 * must not run outside that window.
	 */
	private static Image coverImage2 = null;
	/**
	 * Respawn point for doBackTown: level 4, cell column 11, cell row 16, direction 1.
	 */
	public static final int TOWN_DIR = 1;
	public static final int TOWN_LEVEL = 4;
	public static final int TOWN_X = 11;
	public static final int TOWN_Y = 16;
	public static final int[] CUR_POS_IN_MAP = new int[] { 80, 96, 0, 0, 80, 96, 80, 96, 80, 96, 58, 44, 58, 44, 76, 68, 58, 44, 76, 68, 76, 68, 76, 68, 58, 44, 100, 20, 100, 20, 100, 20, 109, 55, 100,
		20, 91, 50, 80, 96, 35, 86, 35, 86, 35, 86, 91, 50, 91, 50, 91, 50, 91, 50, 109, 55, 109, 55, 100,
		20, 100, 20, 100, 20, 100, 20, 100, 20 };
	/**
	 * Selected skill, 0..9, indexing hero.skills and XHero.SKILLANI_ID. Its slot is block 7 +
	 * index of form 4.
	 */
	private static byte skill_index = -1;
	/**
	 * Option in the skill submenu: 0 info, 1 learn, 2 hot key. Opening the submenu starts it at 1.
	 */
	private static byte skill_function_index = -1;
	/**
	 * Hot-key slot chosen in the hot-key dialog, 0..3. It indexes curHero.curSkillID.
	 */
	private static byte skill_hot_index = -1;
	/**
	 * Animation state passed to drawAction for the skill preview. A new array is made whenever the
	 * submenu cursor moves, so the preview animation starts again.
	 */
	private static short[] skillAsc = new short[2];
	/**
	 * showPlayer: one player's details are shown instead of the list. showRecordList: the
	 * save-slot picker for a challenge is open over them.
	 */
	static boolean showPlayer = false; //是否显示查询到的玩家信息
	static boolean showRecordList = false;

	/**
	 * Pet form selection state. exitForm_Pets resets it.
	 */
	private static byte petSkillIndex = -1;
	private static byte pets_function_index = -1;
	private static short[] petSkillAsc = new short[2];
	/**
	 * Save slot picked in the challenge slot list, 0..2. Slot i is record i + 1.
	 */
	static byte RecordIndex = 0;
	/**
	 * Meridian values the selected equipment would give, built in drawForm_GOODS and passed to
	 * getPassiveSkills.
	 */
	private static short[] passiveSkillInfo;

	/**
	 * Selected cell of the passive skill grid in goods state 3. It indexes UI_passiveSkills,
	 * blocks 32 + index of form 2 and dConfig.PASSIVESKILL_INFO.
	 */
	private static byte passiveSkillIndex = 0;
	/// 在goods界面物品栏图标的index
	/**
	 * 选择区域索引
	 */
	public static int goods_shop_index = -1;
	/// 在goods界面（包括道具、装备、技能等逻辑中）中逻辑对应的物品在位置在哪一个上
	public static int goods_weapon_index = -1;
	/// 在goods界面（包括道具、装备、技能）某一项物品（道具或者装备或者技能）选中之后，有三个选项实现不同操作
	public static int good_function_index = -1;
	/**
	 * Set while the goods info dialog or the passive grid is shown, and cleared by exitForm_GOODS.
	 */
	public static boolean needChangeFontColor = false;
	/**
	 * Block ids of form 2 for the three goods tabs, indexed by main_goodsIndex. Both highlighting
	 * and tap tests use them.
	 */
	public static short[] goods_mainIndex = { 65, 64, 75 };
	/**
	 * Screen position of the map image's centre, computed in initForm_Map with the UI offset
	 * already taken off.
	 */
	private static int mapShowCenterX;
	private static int mapShowCenterY;
	/**
	 * Miniature of the level built by initForm_Map and dropped by exitForm_map.
	 */
	static Image mapImage = null;

	/**
	 * Quantity in the shop dialog. Confirm opens the dialog with 1, and only the item category
	 * lets left and right change it.
	 */
	private static short buyCount = 0; // purchase quantity
    /**
     * Text of the archive delete prompt. It is non-null exactly while that prompt should be drawn.
     */
    public static String archiveConfirmText = null;
	/**
	 * Highlighted save slot, 0..2. doForm_archive turns it into Record.RECORD_CUR_ID = slot + 1
	 * every frame.
	 */
	private static byte select_archive;
	/**
	 * Award choice in the evaluate form: 0 gold, 1 goods or equipment.
	 */
	private static byte select_award;
	/**
	 * Option in the select form, 0 or 1: the first or the second mode of the shop or store.
	 */
	private static byte select_index;
	/**
	 * Text buffer shared by the achievement view and the personal record view.
	 */
	private static String shownText;
	/**
	 * The upload-score confirmation of the property form is open.
	 */
	static boolean sureUPScore = false;
	/**
	 * Set by drawForm_evaluate once every result line is shown. Until then the evaluate step
	 * ignores confirm.
	 */
	private static boolean canGetkey = false;
	/// goods界面，逻辑中获得的物品
	private static CGoods boxGoods;
	/**
	 * The good currently shown by the tiger roll. It is re-picked at random each paint until the
	 * bar is full, and the final pick is granted.
	 */
	private static CGoods tigerGoods;
	/**
	 * Goods or equipment granted by the evaluate form. It stays null for the gold award, and then
	 * the award step draws nothing.
	 */
	private static CGoods curAward = null;
	/**
	 * Animation state for the hero drawn in the property form. exitForm_archive replaces it with a
	 * new array.
	 */
	static short[] asc = new short[2];
	/**
	 * When buying, rows hold data ids from the dealer tables. In the other modes they hold the
	 * keys of owned or stored goods, looked up as strings in the hashtables.
	 */
	public static short[][] showGoods_shopUI = new short[6][]; // product list , 0: items , 1-5: equipment by part
	/**
	 * Absolute index into the current row, so the slot block is index % 10 + 13 and the page is
	 * index / 10.
	 */
	public static int shop_weapon_index = -1; // selected goods slot
	/**
	 * Set by drawForm_shop for the slot under the cursor. When buying it is a new temporary goods
	 * object each frame. doForm_shop acts on this object when quantity is confirmed.
	 */
	public static CGoods curShopGoods = null;

	/**
	 * Two rows of indices into Mission.missions, one per task tab, built by initForm_task.
	 */
	static int[][] showTask;
	/**
	 * Task row selected on the current page, 0..2. The mission shown is
	 * showTask[showType][taskIndex + page * 3].
	 */
	static byte taskIndex = 0;
	/**
	 * Page count of the current task tab and the page shown. drawForm_task derives page from the
	 * scroll thumb position.
	 */
	static byte totalPage = 0;
	static byte page = 0;
	/**
	 * Task tab shown (0 or 1). preType is the tab that was shown before, so a tab change can reset
	 * the row, page and thumb.
	 */
	static byte showType = 0;
	/**
	 * Screen position of the task scroll thumb. Dragging moves spY, and initY is the top where it
	 * starts.
	 */
	static short spX = 0;
	static short spY = 0;
	static short initY = 0;
	static byte preType = 0;
	static byte prePageIndex = 0;
	/**
	 * Row offset of the first visible entry, not a page number. The material list and the
	 * achievement list share it, and moving down past the last row raises it by one.
	 */
	public static int curIndexPage = 0;
	/**
	 * Visible rows in the material list. The offset stops at materialPrice.length minus this, so
	 * the last rows fill the view.
	 */
	public static int materialPageMaxNum = 5; // 显示的合成材料的数目

	/**
	 * Highlighted visible row. The material form, the achievement view and the system form's
	 * achievement taps all share it.
	 */
	private static int curCursor = 0;
	/// goods界面的数据，每一栏保存对应物品的keyID
	private static int[][] showGoods_goodsUI = new int[5][];
	/**
	 * One flag per passive skill cell in the goods form, drawn as coverImage when false and
	 * coverImage2 when true.
	 */
	private static boolean[] UI_passiveSkills = null;
	/**
	 * Flags of the hero's passives without any preview. initForm_GOODS stores the same array as
	 * UI_passiveSkills, and drawForm_GOODS restores it when the equipment cursor is on an empty
	 * slot.
	 */
	public static boolean[] passiveUseForNoGood = null;
	/**
	 * Kept equal to curCursor by the material form's keys and taps, and added to curIndexPage to
	 * index both materialGoods and materialPrice.
	 */
	private static int curGoodIndex = 0; //用于记录当前精灵的当前道具的索引
	private static StringBuffer sb = new StringBuffer();

	/**
	 * Cursor moves set it, so drawForm_GOODS recomputes the passive preview once for the newly
	 * selected equipment instead of every frame.
	 */
	static boolean needInitInfo = true; //判断是否更新数组信息
	/// 左侧主界面的按钮中
	static byte main_goodsIndex = 0;
	/**
	 * Visible rows in the achievement view.
	 */
	private static int achievementPageMaxNum = 3;
	/**
	 * Queue of achievement types waiting to be shown, -1 for a free entry. Five entries: a sixth
	 * pending type is dropped.
	 */
	public static byte[] AchieveShowList = new byte[] { -1, -1, -1, -1, -1 };
	/**
	 * Achievement whose popup is showing, -1 for none. doAchieveShow and drawAchieveShow do
	 * nothing while it is negative.
	 */
	public static byte showAchievementType = -1; // 显示成就的类型
	/**
	 * The popup has not drawn its first frame yet. Confirm cannot close it until drawAchieveShow
	 * clears this.
	 */
	public static boolean bAchieveShowWinMove = false; // 表示菜单正在移动

	/**
	 * Current step of the evaluate form, one of the SHOW_ values.
	 */
	private static byte curStep;
	private static int curMaterialKey;
	/**
	 * Shop id of the exchange list loaded by the material form.
	 */
	public static final byte materialShopId = 7;
	/**
	 * Block id in form 7 for each system option index 0..9. The option cursor moves by index, and
	 * the block at that index is highlighted and hit-tested; an entry of -1 would be skipped by
	 * both.
	 */
	private static byte[] system_function = { 11, 12, 18, 19, 15, 16, 25, 8, 9, 26 };
	/**
	 * Selected system option, 0..9. Options 2/3, 4/5 and 6/7 are on/off pairs that share one
	 * dialog, and the index decides which value confirm sets.
	 */
	public static byte system_function_index = -1;
	/**
	 * The exchange confirmation of the material form is open.
	 */
	static boolean sureGive = false; // 确认兑换操作

	// 从脚本进入购买界面
	public static boolean enterMaterFromScript = false; //是否从奇遇的脚本中进入材料选择
	/**
	 * When set, cancelling the material form returns to the SMS form (Form_jifei) instead of the
	 * previous game state. doForm_SMS sets it before it opens the material form.
	 */
	public static boolean enterMater = false; // 退出购买窗口时返回界面28
	/**
	 * When set, cancelling the SMS form goes to game state 8 instead of the main menu, and clears
	 * this flag.
	 */
	public static boolean fromScript = false;
	/**
	 * Tip texts for a successful exchange and for lacking gold, taken from INFO.
	 */
	private static String succesInfo = INFO.succesInfo;
	private static String failedInfo = INFO.failedInfo;

	/**
	 * Gold cost of each exchange entry, parallel to materialGoods. Its length of 20 also sets how
	 * far the material list can scroll.
	 */
	public static final short[] materialPrice =
	{
		1, 5, 5, 20, 30, 100, 100, 100, 100, 20, 20, 30, 100, 100, 100, 150, 150, 150, 100, 600
	};
	/**
	 * Form ids that setCurrent recognises. An id missing from the list is still switched to and
	 * only causes a printed warning.
	 */
	private static int[] frameManager = { 0, 1, 2, 4, 5, 24, 7, 22, 14, 17, 27, 16, 14, 25, 29, 28, 50, 60, 31 };
	/**
	 * Tab the player-list keys and taps point at, 0..3. The category requested from QQinterface is
	 * this value + 1.
	 */
	public static byte listTabIndex = 0;
	/**
	 * Per-row scroll offsets of long nicknames in drawList, eight rows.
	 */
	public static short[] name_offsetX = new short[8];
	/**
	 * Lines of the selected player's data, made from dataValue by Tools.breakLongMsg. drawPlayer
	 * reads entries 0..3 as level, attack, defence and HP.
	 */
	public static String[] oppInfo = null;
	/**
	 * Takes entries 2..5 of MessageQQ.SMS_NAME in order and adds one fixed label as a fifth entry.
	 * Menu entry i sends message type i+2. The last entry opens form 16 instead.
	 */
	static String[] SMS_NAME = { MessageQQ.SMS_NAME[2], MessageQQ.SMS_NAME[3], MessageQQ.SMS_NAME[4],
		MessageQQ.SMS_NAME[5], "Exchange Equipment" };

//==============================函数开始执行==============================

	public GameDoUI()
	{
		// Constructing the class runs the init of Form_property.
		initFrame(Form_property);
	}

    /**
     * Sends a form id to that form's init routine. An id with no case here does nothing.
     */
    private static void initFrame(int frameName)
    {
        // Only the forms listed here have an init. Form_duihuan inits the material list,
        // Form_jifen the evaluation, Form_mairu the select form, Form_cundang the archive,
        // Form_jifei the SMS menu and Form_renwu the task list.
        switch (frameName)
        {
        case Form_mainMenu:
            GameDoUI.initForm_mainMenu();
            break;
        case Form_property:
            GameDoUI.initForm_property();
            break;
        case Form_GOODS:
            GameDoUI.initForm_GOODS();
            break;
        case Form_SKILL:
            GameDoUI.initForm_SKILL();
            break;
        case Form_pets:
            GameDoUI.initForm_Pets();
            break;
        case Form_systemMenu:
            GameDoUI.initForm_system();
            break;
        case Form_shop:
            GameDoUI.initForm_shop();
            break;
        case Form_duihuan:
            GameDoUI.initForm_material();
            break;
        case Form_jifen:
            GameDoUI.initForm_evaluate();
            break;
        case Form_mairu:
            GameDoUI.initForm_select();
            break;
        case Form_map:
            GameDoUI.initForm_Map();
            break;
        case Form_cundang:
            GameDoUI.initForm_archive();
            break;
        case Form_jifei:
            GameDoUI.initForm_SMS();
            break;
        case Form_renwu:
            GameDoUI.initForm_task();
            break;
        case FORM_TIGER:
            GameDoUI.initFormTiger();
            break;
        }
        return;
    }

	/**
	 * The slot cursor starts on slot 0 in FIRST_BASE, so the slide-in plays before any key is
	 * handled.
	 */
	public static void initForm_archive()
	{
		select_archive = 0;
		archiveFirstState = GameDoUI.FIRST_BASE;
	}

	/**
	 * Replaces asc, the animation state that drawForm_property also uses, and resets UIdata's
	 * counters.
	 */
	public static void exitForm_archive()
	{
		asc = new short[2];
		UIdata.resetCounter();
	}

	/**
	 * Handles keys on the save slot screen. In new-game mode it starts a new game in an empty slot
	 * or deletes a used one after a prompt. In continue mode it loads the chosen slot.
	 */
	public static void doForm_archive()
	{
		// Refreshed every frame before any key is read, so the Record calls below always target
		// slot select_archive + 1 (1..3), and savedHeroTemp is indexed with RECORD_CUR_ID - 1.
		Record.RECORD_CUR_ID = (byte) (select_archive + 1);
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			break;
		case GameDoUI.FIRST_ALL:
			if (Key.IsKeyPressed(1) && !confirmDelRecord)
			{
				// Adding 2 modulo 3 steps back one slot with wrap: 0 becomes 2, 2 becomes 1, 1
				// becomes 0.
				select_archive += 2;
				select_archive %= 3;
			}
			else
			if (Key.IsKeyPressed(2) && !confirmDelRecord)
			{
				// Steps forward one slot with wrap: 2 becomes 0.
				select_archive++;
				select_archive %= 3;
			}
			else if (Key.IsKeyPressed(16) && !confirmDelRecord)
			{
				// The delete key only arms the prompt, and only in new-game mode on a used slot;
				// the slot is deleted only by a later confirm.
				if (loadGameType == TYPE_NEW_GAME && Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] != null)
				{
					archiveConfirmText = "Sure to delete this slot?";
					confirmDelRecord = true;
				}
			}
			else
			if (Key.IsKeyPressed(327680))
			{
				// Confirm in new-game mode either finishes a pending deletion or starts a new
				// game. Starting needs an unused slot, and on a used one a tip is shown instead.
				if (loadGameType == GameDoUI.TYPE_NEW_GAME)
				{
					if (confirmDelRecord)
					{
						// Deletes the record and closes the prompt in the same frame, so the next
						// confirm acts on the now-empty slot.
						Record.deleteRMS(Record.RECORD_CUR_ID);
						archiveConfirmText = null;
						confirmDelRecord = false;
					}
					else
					{
						if (Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] == null) //表示该存档没有被使用过
						{
							// Order matters here: the start screen is exited, the level id is set
							// to 0 and the shared record 1 is read before the state changes to 15.
							// FPS_RATE is also forced to 50.
							MainMenuUI.exitStart_Continue();
							CGame.curLevelID = 0;
							Record.readFromRMS("RMS_SJL_PUB", 1);
							CGame.FPS_RATE = 50;
							CGame.setState((byte) 15);
						}
						else
						{
							CGame.tipToShow = "This slot has been used!";
							CGame.isShowTip = true;
						}
					}
				}
				else
				{
					// Continue mode loads the chosen slot's two per-slot records and then shared
					// record 1. initLoad_continue then uses the curLevelID that those reads left
					// behind.
					if (Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] != null)
					{
						MainMenuUI.exitStart_Continue();
						Record.readFromRMS("RMS_SJL_SEN", Record.RECORD_CUR_ID);
						Record.readFromRMS("RMS_SJL_ROL", Record.RECORD_CUR_ID);
						Record.readFromRMS("RMS_SJL_PUB", 1);
						CGame.initLoad_continue(CGame.curLevelID);
					}
					else
					{
						CGame.tipToShow = "Slot is empty now!";
						CGame.isShowTip = true;
					}
				}
			}
			else
			if (Key.IsKeyPressed(131072))
			{
				// Cancel first closes a pending delete prompt. Only a cancel with no prompt open
				// leaves the screen.
				if (loadGameType == GameDoUI.TYPE_NEW_GAME)
				{
					if (confirmDelRecord)
					{
						archiveConfirmText = null;
						confirmDelRecord = false;
					}
					else
					{
						MainMenuUI.exitStart_Continue();
					}
				}
				else
				{
					MainMenuUI.exitStart_Continue();
				}
			}
			break;
		}
	}

	/**
	 * Turns taps into key codes for doForm_archive. While the delete prompt is open, only the
	 * prompt's blocks 2 and 3 of form 29 respond.
	 */
	public static void pointerForm_archive(CGame ctrl, int x, int y)
	{
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			break;
		case GameDoUI.FIRST_ALL:
			if (confirmDelRecord)
			{
				if (UIUtil.isPointerInBlock(Form_queren, 2, x, y))
				{
					ctrl.keyPressed(6);
				}
				else
				if (UIUtil.isPointerInBlock(Form_queren, 3, x, y))
				{
					ctrl.keyPressed(7);
				}
			}
			else
			{
				// Blocks 8 and 9 of form 27 act as the two soft keys (6 and 7), and block 6, the
				// delete control, sends 48.
				if (UIUtil.isPointerInBlock(Form_cundang, 8, x, y))
				{
					ctrl.keyPressed(6);
				}
				else
				if (UIUtil.isPointerInBlock(Form_cundang, 9, x, y))
				{
					ctrl.keyPressed(7);
				}
				else if (UIUtil.isPointerInBlock(Form_cundang, 6, x, y))
				{
					ctrl.keyPressed(48);
				}
				else
				{
					// Slot blocks are 2..4. A first tap only moves the highlight, and a second tap
					// on the same slot sends key 5.
					for (byte i = 0; i < 3; i++)
					{
						if (UIUtil.isPointerInBlock(Form_cundang, i + 2, x, y))
						{
							if (select_archive == i)
							{
								ctrl.keyPressed(5);
							}
							else
							{
								select_archive = i;
							}
							break;
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Draws the save slot screen. The first frames slide form 27 in, and after that it draws the
	 * slots, their record texts and, in new-game mode, the delete control and prompt.
	 */
	public static void drawForm_archive(Graphics g)
	{
		UIdata.vcounterIndex = 0;
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			// drawMoveFrame returns true when the slide has finished. The state then becomes
			// FIRST_ALL, so keys are taken from the next doForm_archive onward.
			if (UIUtil.drawMoveFrame(g, Form_cundang, 0, 0, 0, 11))
			{
				archiveFirstState = GameDoUI.FIRST_ALL;
			}
			break;
		case GameDoUI.FIRST_ALL:
			drawFrame(g, Form_cundang);
			UIdata.drawSLAni(g, Form_cundang, select_archive + 2); // 首先画动画
			// Both text counters are set back to 0, as paint does at the start of each frame,
			// before the three scrolling slot texts are drawn.
			UIdata.vcounterIndex = 0;
			UITools.index = 0;
			for (int i = 0; i < 3; i++)
			{
				short[] block = UIdata.getBlock(Form_cundang, i + 2);
				// Each slot shows Record.recordInfo[i] as scrolling text centred in its block,
				// bright (0xeaff) for the selected slot and dim (0x8080) for the others.
				UITools.drawVScrollString(g, Record.recordInfo[i], 10,
						block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y + 5,
						block[2], block[3],
						Graphics.TOP | Graphics.HCENTER, select_archive == i ? 0xeaff : 0x8080, -1);
			}
			// The delete control appears only in new-game mode, and the prompt is drawn last so it
			// covers the slots.
			if (loadGameType == TYPE_NEW_GAME)
			{
				UIdata.drawBlockIDInFrame(g, Form_cundang, 7, Form_cundang, 6);
				if (confirmDelRecord)
				{
					drawFrame(g, Form_queren);
					UIdata.drawTxt(g, archiveConfirmText, Form_queren, 4, Graphics.TOP | Graphics.HCENTER,
						0xf2fb, -1, 0);
				}
			}
			break;
		}
	}

	private static void initForm_Map()
	{
		// The level in miniature, fitted into block 1 and centred there: walls dark, the floor
		// light.
		short[] area = UIdata.getBlock(Form_map, 1);
		// cw and ch are one cell's size in pixels. cols and rows are the map size in cells.
		int cw = CGame.curMap.getCellWidth(), ch = CGame.curMap.getCellHeight();
		int cols = CGame.curMap.getMapWidth() / cw, rows = CGame.curMap.getMapHeight() / ch;
		// Pixels per cell: the largest whole number that fits both sides of block 1 less a 4 px
		// margin, but never below 1. For example, a 204x124 block and a 50x30-cell map give
		// min(200/50, 120/30) = 4, so the image is 200x120.
		int scale = Math.max(1, Math.min((area[2] - 4) / cols, (area[3] - 4) / rows));
		mapImage = Image.createImage(cols * scale, rows * scale);
		Graphics g = mapImage.getGraphics();
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < cols; x++) {
				// Each cell is coloured by testing collision at its top-left pixel.
				g.setColor(CGame.curMap.isCollision(x * cw, y * ch) ? 0x404858 : 0xb0a890);
				g.fillRect(x * scale, y * scale, scale, scale);
			}
		// Centre of block 1 in screen coordinates. drawForm_Map centres the image here and
		// measures object dots from the image's top-left corner.
		mapShowCenterX = area[0] + area[2] / 2 - UIdata.UI_offset_X;
		mapShowCenterY = area[1] + area[3] / 2 - UIdata.UI_offset_Y;
	}

	/**
	 * Drops the miniature and clears cartoon slot 7.
	 */
	private static void exitForm_map()
	{
		mapImage = null;
		CartoonControlFactory.cartoonsUnderCtrl[7] = null;
	}

	public static void doForm_Map()
	{
		// Both soft keys (and fire) close the map, back to where it was opened from.
		if (Key.IsKeyPressed(327680 | 131072))
		{
			// Returns to CGame.preState, the game state the map was opened from, rather than to
			// another form.
			CGame.setState(CGame.preState);
		}
	}

	/**
	 * Block 5 of form 24 sends key 6 and block 2 sends key 7.
	 */
	private static void pointerForm_Map(CGame ctrl, int x, int y)
	{
		if (UIUtil.isPointerInBlock(Form_map, 5, x, y))
		{
			ctrl.keyPressed(6);
		}
		else if (UIUtil.isPointerInBlock(Form_map, 2, x, y))
		{
			ctrl.keyPressed(7);
		}
	}

	/**
	 * Draws form 24, the level miniature, and one 5x5 dot for each visible object.
	 */
	public static void drawForm_Map(Graphics g)
	{
		drawFrame(g, Form_map);
		g.drawImage(mapImage, mapShowCenterX, mapShowCenterY, Graphics.HCENTER | Graphics.VCENTER);
		// The image is drawn centred, so left and top are its top-left corner, the origin for the
		// dots.
		int left = mapShowCenterX - mapImage.getWidth() / 2, top = mapShowCenterY - mapImage.getHeight() / 2;
		// The objects that show: enemies red, the others yellow; the hero (-1) blinks in blue.
		for (int i = -1; i < CGame.objList.length; i++)
		{
			// Index -1 gives the hero through objectOrHero. An object is skipped if it is null,
			// lacks flag 16, has flag 8192 or has a negative baseInfo[6]. The hero is also skipped
			// whenever gameStateTimer has its 4 bit set, which hides it on 4 of every 8 timer
			// values.
			XObject o = XObject.objectOrHero(i);
			if (o == null || !o.checkFlag(16) || o.checkFlag(8192) || o.baseInfo[6] < 0
					|| (i == -1 && (CGame.gameStateTimer & 4) != 0))
				continue;
			g.setColor(i == -1 ? 0x30a0ff : o.isEnemyTeam() ? 0xff3030 : 0xffe040);
			// Map pixel coordinates scale to image pixels. On an 800 px wide map with a 200 px
			// image, x = 400 lands at 100. The -2 centres the 5 px dot on that point.
			g.fillRect(left + o.baseInfo[8] * mapImage.getWidth() / CGame.curMap.getMapWidth() - 2,
					top + o.baseInfo[9] * mapImage.getHeight() / CGame.curMap.getMapHeight() - 2, 5, 5);
		}
	}

	/**
	 * The pet form's init, key, pointer and draw routines have empty bodies. Only exitForm_Pets
	 * resets state.
	 */
	private static void initForm_Pets() {}

	/**
	 * Resets the pet selection, state and animation array when the pet form is left.
	 */
	private static void exitForm_Pets()
	{
		petSkillIndex = 0;
		petsFirstState = SKILL_FIRST_MAIN;
		petSkillAsc = new short[2];
	}

	public static void doForm_Pets() {}

	private static void pointerForm_Pets(CGame ctrl, int x, int y)
	{}

	public static void drawForm_Pets(Graphics g) {}

	/*
	 * Shop screens of the game UI: setting up the goods lists, moving the cursor,
	 * handling buy, sell, deposit and withdraw actions, and drawing the shop.
	 */
	private static void initForm_shop() {// All initialization
		// Every rebuild puts the shop in goods selection at slot 0. Because doForm_shop calls this
		// after each confirmed action, the lists always show the current inventory or stock
		// afterwards.
		shopFirstState = 1;
		shop_weapon_index = 0;
		// product list
		showGoods_shopUI = new short[6][];
		// Mode 0 fills row 0 from the dealer's goods and rows 1..5 from the dealer's equipment.
		// Modes 1 and 2 use the hero's own items and equipment, and mode 3 uses the store's lists.
		switch (shop_type) {
		case 0:
			showGoods_shopUI[0] = Data.DEALER_GOODS[dealer_index];
			// The dealer's table value is stored times 10 as a percentage, as described on
			// disCount.
			disCount = Data.DEALER_INFO[dealer_index][0];
			disCount *= 10;
			// Each part row is as long as the dealer's whole equipment list, so any split of the
			// ids among parts fits. count[part] is the fill level of that row.
			short[][] byPart = new short[5][Data.DEALER_EQUIP[dealer_index].length];
			short part;
			short[] count = new short[5];
			for (int i = 0; i < byPart[0].length; i++) {
				short id = Data.DEALER_EQUIP[dealer_index][i];
				// Column 3 of EQUIP_INFO is the body part, used directly as a row index, so it
				// must lie in 0..4.
				part = Data.EQUIP_INFO[id][3];
				byPart[part][count[part]++] = id;
			}
			// Copies each part row's filled prefix into showGoods_shopUI[part + 1], so row 1 holds
			// part 0.
			for (int i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(byPart[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		case 1:// Selling
		case 2:// Deposit
			// Selling and depositing list what the hero owns. Row 0 takes only items of detail
			// type 0, and equipment is grouped by part from its data id.
			int itemCount = 0;
			showGoods_shopUI[0] = new short[CGame.heros[0].hsItemList.size()];
			Enumeration goodsEnum = CGame.heros[0].hsItemList.elements();
			int i;
			CGoods goods;
			while (goodsEnum.hasMoreElements()) {
				goods = (CGoods) goodsEnum.nextElement();
				if (goods.getDetailType() == 0) {// Only normal items
					// Keys go into a short array, so an owned goods key must fit in a short.
					showGoods_shopUI[0][itemCount++] = goods.getKey();
				}
			}
			byPart = new short[5][CGame.heros[0].hsEquipList.size()];
			count = new short[5];
			goodsEnum = CGame.heros[0].hsEquipList.elements();
			while (goodsEnum.hasMoreElements()) {
				goods = (CGoods) goodsEnum.nextElement();
				// For owned equipment the part comes from its data id, but the row stores the
				// goods key, which the draw code looks up in hsEquipList.
				part = Data.EQUIP_INFO[goods.getDataID()][3];
				byPart[part][count[part]++] = goods.getKey();
			}
			for (i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(byPart[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		// Withdrawing lists the store's items and equipment, grouped the same way as the hero's.
		case 3:// withdraw
			itemCount = 0;
			showGoods_shopUI[0] = new short[MainMenuUI.store_ItemList.size()];
			goodsEnum = MainMenuUI.store_ItemList.elements();
			while (goodsEnum.hasMoreElements()) {
				goods = (CGoods) goodsEnum.nextElement();
				if (goods.getDetailType() == 0) {// Only normal items
					showGoods_shopUI[0][itemCount++] = goods.getKey();
				}
			}
			byPart = new short[5][MainMenuUI.store_EquipList.size()];
			count = new short[5];
			goodsEnum = MainMenuUI.store_EquipList.elements();
			while (goodsEnum.hasMoreElements()) {
				goods = (CGoods) goodsEnum.nextElement();
				part = Data.EQUIP_INFO[goods.getDataID()][3];
				byPart[part][count[part]++] = goods.getKey();
			}
			for (i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(byPart[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		}
	}
	/**
	 * Leaving the shop resets paging, the mode (back to buy), the category and the current goods,
	 * so the next opening starts clean.
	 */
	private static void exitForm_shop() {
		pageCount = 0;
		curPage = 0;
		shop_type = 0;
		curShopGoods = null;
		shop_type_index = 0;
		UIdata.resetCounter();
	}
	/**
	 * Key handling for the shop in three states: 0 category row, 1 goods slots, 2
	 * quantity/confirmation dialog. The previous-category and next-category keys work in states 0
	 * and 1.
	 */
	public static void doForm_shop() {
		if(shopFirstState != 2){ // Switch goods category unless the quantity dialog is open
			if(Key.IsKeyPressed(32)){// previous category
				shop_type_index--;
				if(shop_type_index==-1){shop_type_index=3;}
				// A category change sends the cursor back to the category row and ends the frame
				// with a return, so the same key press is not also handled by the state switch
				// below.
				shopFirstState =0;
				shop_weapon_index = -1;
				return;
			}
			if(Key.IsKeyPressed(128)){// next category
				shop_type_index++;
				if(shop_type_index==4){shop_type_index=0;}
				shopFirstState =0;
				shop_weapon_index = -1;
				return;
			}
		}

		// Handle item selection
		switch (shopFirstState) {
		case 0:// Category selection
			// Down or confirm enters the goods slots at index 0.
			if (Key.IsKeyPressed(2) || Key.IsKeyPressed(327680)) {
				shopFirstState = 1;
				shop_weapon_index = 0;
			} else if (Key.IsKeyPressed(131072)) {
				CGame.setState(CGame.preState);
			} else if (Key.IsKeyPressed(4)) {
				// Adding 3 modulo 4 steps back one category with wrap: 0 becomes 3.
				shop_type_index += 3;
				shop_type_index %= 4;
			} else if (Key.IsKeyPressed(8)) {
				shop_type_index++;
				shop_type_index %= 4;
			}
			break;
		case 1:// Item selection
			// The page follows the cursor backwards. From index 10 on page 1, left gives 9, which
			// is below 10, so page 0 is shown.
			if (Key.IsKeyPressed(4)) {// previous slot
				if (shop_weapon_index > 0)
					shop_weapon_index--;
				if (shop_weapon_index < curPage * BOX_PER_SHOP_PAGE && curPage > 0) {
					curPage--;
				}
			}else if (Key.IsKeyPressed(8)) {// next slot
					// The cursor may move onto empty slots past the last good. It stops only when
					// it is both past the end and on the page's last slot (index % 10 == 9).
					// Confirm on an empty slot is ignored.
					if((shop_weapon_index>=showGoods_shopUI[shop_type_index].length)&&(shop_weapon_index%BOX_PER_SHOP_PAGE==9)){
					}else{
						shop_weapon_index++;
					}
					// Moving onto index 10, 20 and so on turns to the next page.
					if (shop_weapon_index >= (curPage + 1) * BOX_PER_SHOP_PAGE) {
						curPage++;
					}
			} else if (Key.IsKeyPressed(1)) {// row up
				// From the first 7 indices, up leaves the slots for the category row. Otherwise
				// the cursor moves 7 back, so 12 becomes 5 and page 1 turns back to 0.
				if(shop_weapon_index<7){
					shopFirstState=0;
					shop_weapon_index=-1;
				}else{
					shop_weapon_index -= 7;
					if (shop_weapon_index < curPage * BOX_PER_SHOP_PAGE && curPage > 0) {
						curPage--;
					}
				}
			} else if (Key.IsKeyPressed(2)) {// row down
				// A row lower stays on this page from its first three slots (7 + 3 = 10), and
				// otherwise turns to the next page only when that page holds goods.
				int currentPage = shop_weapon_index/BOX_PER_SHOP_PAGE+1;
				// The page turn below is also capped by pageCount, the value drawForm_shop last
				// computed.
				if((currentPage*BOX_PER_SHOP_PAGE+1<=showGoods_shopUI[shop_type_index].length)||(shop_weapon_index%BOX_PER_SHOP_PAGE<3)){
					shop_weapon_index += 7;
				}
				if (shop_weapon_index >= (curPage + 1) * BOX_PER_SHOP_PAGE&&(curPage<pageCount)) {
					curPage++;
				}

			} else if (Key.IsKeyPressed(327680)) {// confirm
				// Confirm does nothing on an empty slot. curShopGoods was set by drawForm_shop for
				// this slot, so the dialog opens only when that lookup found a good.
				if (shop_weapon_index >= showGoods_shopUI[shop_type_index].length) {
					return;
				}
				if(curShopGoods!=null){
					shopFirstState = 2;
					buyCount = 1;
				}
			} else if (Key.IsKeyPressed(131072)) {// cancellation
				// After cancellation, return to the previous state
				CGame.setState(CGame.preState);
				// The cursor is cleared after the state change, so the next opening does not
				// highlight a stale slot.
				shop_weapon_index=-1;
			}
			break;
		case 2:// Quantity selection
			if (Key.IsKeyPressed(327680)) {
				// Carry out the action of the current shop type
				switch (shop_type) {
				// Buying: the unit price is discounted with integer division, and the whole
				// quantity is checked against the hero's money before anything is added.
				case 0:
					int price;
					// For example, getPrice 50 with disCount 90 gives 4500 / 100 = 45 each, so 3
					// units need 135.
					price = (curShopGoods.getPrice() * disCount / 100);
					if (CGame.heros[0].money >= buyCount * price) {
						CGoods bought;
						for (int i = 0; i < buyCount; i++) {
							if (shop_type_index == 0) {// item
								// Items are created anew from the data id in property[1]. Id 42
								// raises CGame.gold by one instead of entering the item list.
								bought=CGoods.createGoods((short) 1,curShopGoods.property[1]);
								if (curShopGoods.property[1] == 42) {
									CGame.gold++;
								} else {
									CGame.heros[0].addAItem(bought, false);
								}								
							} else {// equipment
								// Equipment is added by passing the same curShopGoods object once
								// per unit of buyCount.
								CGame.heros[0].addAEquip(curShopGoods, false);
							}
						}

						// The money is taken once after the loop, as the discounted price times
						// the quantity.
						CGame.heros[0].addMoney(-price * buyCount);
						CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("\u6210\u529f!").toString();// Successful purchase
						CGame.isShowTip = true;
						shopFirstState = 1;
					} else {
						CGame.tipToShow = "\u5bf9\u4e0d\u8d77,\u4f60\u7684\u91d1\u5e01\u4e0d\u8db3!";// Insufficient funds
						CGame.isShowTip = true;
						shopFirstState = 1;
					}
					break;
				case 1:// Selling
					int itemPrice;
					// property[2] is the owned quantity. Asking for more shows a tip, and the
					// rebuild after the switch returns the shop to goods selection.
					if (curShopGoods.property[2] < buyCount) {
						CGame.tipToShow = "Sorry,quantity not sufficient!";// Insufficient quantity
						CGame.isShowTip = true;
						break;
					}
					if (shop_type_index == 0) {
						CGame.heros[0].dropItem(curShopGoods, buyCount);
					} else {
						// dropAEquip returns false for equipment that is worn. That path returns
						// early, skips the rebuild and leaves the dialog open.
						if (!CGame.heros[0].dropAEquip(curShopGoods, buyCount)) {
							CGame.isShowTip = true;
							CGame.tipToShow = "The equipment which is using currently can't be sold!";
							return;
						}
					}
					itemPrice = curShopGoods.getPrice() * buyCount;
					// Sale income is half the total, shifted right by one: 3 units at 25 make 75,
					// and the hero gets 37.
					CGame.heros[0].addMoney(itemPrice >>1);// sale price is half

					CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("Win!").toString();// Successful sale
					CGame.isShowTip = true;
					shopFirstState = 1;
					break;
				case 2:// Deposit
					if (curShopGoods.property[2] < buyCount) {
						CGame.tipToShow = "Sorry,equipment quantity not sufficient!";// Insufficient quantity
						CGame.isShowTip = true;
						break;
					}
					if (shop_type_index == 0) {
						// The item leaves the hero first, and the store receives a new goods
						// object of the same data id with the chosen count.
						CGame.heros[0].dropItem(curShopGoods, buyCount);
						CGoods stored=CGoods.createGoods((short) 1,curShopGoods.property[1]);
						MainMenuUI.addAItem(stored, buyCount);// Add to the depository
					} else {
						if (!CGame.heros[0].dropAEquip(curShopGoods, buyCount)) {
							CGame.isShowTip = true;
							CGame.tipToShow = "The equipments which are using now can't be saved!!";// The equipment in use cannot be deposited
							return;
						}
						MainMenuUI.addAEquip(curShopGoods);
					}
					CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("Win!").toString();// Successful deposit
					CGame.isShowTip = true;
					shopFirstState = 1;
					break;
				case 3:// withdraw
					// Withdrawing more than is stored just leaves the switch, and the rebuild
					// below then returns the shop to goods selection.
					if (curShopGoods.property[2] < buyCount) {
						break;
					}
					CGoods withdrawn;
					if (shop_type_index == 0) {
						// The stored count is reduced first, and at 0 the store entry is removed
						// by key. The hero then gets the same new item object once for each unit.
						curShopGoods.property[2] -= buyCount;
						if (curShopGoods.property[2] <= 0) {// equal to empty
							MainMenuUI.store_ItemList.remove(String
									.valueOf(curShopGoods.getKey()));
						}
						withdrawn=CGoods.createGoods((short) 1,curShopGoods.property[1]);
						for(int i=0;i<buyCount;i++){
							CGame.heros[0].addAItem(withdrawn, false);
						}
					} else {
						// Stored equipment leaves the store by key and goes to the hero as the
						// same object.
						MainMenuUI.store_EquipList.remove(String
								.valueOf(curShopGoods.getKey()));
						CGame.heros[0].addAEquip(curShopGoods, false);
					}
					CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("Win!").toString();// Successful withdrawal
					CGame.isShowTip = true;
					shopFirstState = 1;
					break;
				}
				// Every path that leaves the switch with break reaches this rebuild, which also
				// puts the cursor back on slot 0 and sets state 1. Only the two worn-equipment
				// returns skip it.
				initForm_shop();
			} else if (Key.IsKeyPressed(131072)) {
				// Cancel in the dialog returns to goods selection without rebuilding, so the
				// cursor stays where it was.
				shopFirstState = 1;
			} else if (shop_type_index == 0 && Key.IsKeyPressed(4)) {
				// Only the item category lets left and right change the quantity, and it never
				// goes below 1.
				if (buyCount > 1)
					buyCount--;
			} else if (shop_type_index == 0 && Key.IsKeyPressed(8)) {
				// When not buying, the quantity is capped at the owned or stored count. When
				// buying there is no cap here, and money is checked on confirm.
				if(shop_type!=0){
					short buyMax = curShopGoods.property[2];
					if (buyCount < buyMax){buyCount++;}	
				}else{buyCount++;}				
			}
			break;
		}
	}

	/**
	 * Draws the shop: mode caption, money, highlighted category and slot, the current goods' price
	 * and text, the page's icons and, in state 2, the dialog. It also sets curShopGoods, which
	 * doForm_shop relies on.
	 */
	public static void drawForm_shop(Graphics g) {
		UIdata.vcounterIndex = 0;
		short block[];
		// Box
		drawFrame(g, 14);

		// The caption comes from SHOP_TYPE_STR[shop_type]: Buy, Sell, Deposit or withdraw.
		UIdata.drawTxt(g, SHOP_TYPE_STR[shop_type], 14, 40, 20, 62203, -1, 0);
		
		UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 14, 39, true);

		if(showBackAni){
			UIdata.drawSLAni(g, 14, 42);
		}

		if (shop_type_index != -1) {
			// Category tabs are blocks 9..12 of form 14.
			UIdata.drawSLAni(g, 14, shop_type_index + 9);// Highlight the selected category
			if (shop_weapon_index != -1) {
				UIdata.drawSLAni(g, 14, shop_weapon_index % BOX_PER_SHOP_PAGE + 13);// Highlight the selected slot


				// curShopGoods is only updated when the cursor is on a real good. On an empty slot
				// it keeps its last value, and doForm_shop's index check keeps it from being used
				// there.
				if (shop_weapon_index < showGoods_shopUI[shop_type_index].length) {
						// shop types: 0/buy ,1/sell,2/deposit,3/withdraw

					if (shop_type == 0) {// Purchase , where temporary items and equipment are created
						// Buying shows a temporary object made from the data id, type 1 for items
						// and type 0 for equipment. A new one is created every frame.
						curShopGoods = CGoods.createGoods(shop_type_index == 0? (short) 1: (short) 0, showGoods_shopUI[shop_type_index][shop_weapon_index]);
					} else {
						if (shop_type == 1|| shop_type == 2) {
							// Selling and depositing look the key up in the hero's hashtables,
							// withdrawing in the store's. A failed lookup leaves curShopGoods
							// null, so no price is drawn.
							curShopGoods = (CGoods)(shop_type_index == 0? CGame.heros[0].hsItemList.get(showGoods_shopUI[shop_type_index][shop_weapon_index] + ""): CGame.heros[0].hsEquipList.get(showGoods_shopUI[shop_type_index][shop_weapon_index] + ""));
						} else if (shop_type == 3) {
							curShopGoods = (CGoods)( shop_type_index == 0 ? MainMenuUI.store_ItemList.get(showGoods_shopUI[shop_type_index][shop_weapon_index] + ""):MainMenuUI.store_EquipList.get(showGoods_shopUI[shop_type_index][shop_weapon_index] + ""));
						}
					}	
					if(curShopGoods!=null){
						//Draw the price for the current shop type
						int price = 0;
						// Same per-mode price as doForm_shop charges or pays: discounted when
						// buying, half when selling, full otherwise.
						switch(shop_type){
						case 0:
							price = curShopGoods.getPrice() * disCount / 100;
							break;
						case 1:
							price = (curShopGoods.getPrice()>>1);
							break;
						default:
							price = curShopGoods.getPrice();
							break;
						}
						UIUtil.drawImageNumInBlockWithDeviation(g,price, 14, 37, true);
						//Draw the name or the description
						if (shop_type == 0&&dealer_index==7) {
							// For dealer 7 in buy mode only the name is shown. Other cases show
							// the full info, with equipment names put in front.
							UIdata.drawTxt(g, curShopGoods.getName(), 14, 38, 20, 62203, -1, 0);
						} else {
							UIdata.drawTxt(g, new StringBuffer().append(shop_type_index!= 0?new StringBuffer().append("  ").append(curShopGoods.getName()).append("&").toString(): "")
									.append(curShopGoods.getAllInfo(true))
									.toString(), 14, 38, 20, 62203, -1, 0);
						}
					}
					
				}
			}
			// Ceiling division: 23 goods make 3 pages, 20 make 2. pageCount also caps page turns
			// in doForm_shop.
			pageCount = showGoods_shopUI[shop_type_index].length % BOX_PER_SHOP_PAGE == 0?showGoods_shopUI[shop_type_index].length / BOX_PER_SHOP_PAGE : showGoods_shopUI[shop_type_index].length / BOX_PER_SHOP_PAGE + 1;
			if (pageCount > 1) {
				UIUtil.drawScrollBar(g, 14, 41, curPage, pageCount);
			}
			// Only the indices on the current page are drawn, in slot blocks index % 10 + 13.
			for(int i= curPage * BOX_PER_SHOP_PAGE;i<showGoods_shopUI[shop_type_index].length&&i<(curPage+1)*BOX_PER_SHOP_PAGE;i++){
				int iconID=-1;
				CGoods goods = null;
				// When buying there is no owned object, so the icon comes from the data tables and
				// the else branch below draws it.
				if (shop_type == 0) {//purchase
					if(shop_type_index == 0){
						iconID=Data.GOODS_INFO[showGoods_shopUI[shop_type_index][i]][0];
					}else{
						iconID=Data.EQUIP_INFO[showGoods_shopUI[shop_type_index][i]][0];
					}
				}else if(shop_type==3){//withdraw
					goods=(CGoods)(shop_type_index == 0 ? MainMenuUI.store_ItemList.get(showGoods_shopUI[shop_type_index][i] + "")
							:MainMenuUI.store_EquipList.get(showGoods_shopUI[shop_type_index][i] + ""));
				}else if(shop_type==1||shop_type==2){//sell ,deposit
					goods=(CGoods)(shop_type_index == 0 ?CGame.heros[0].hsItemList.get(showGoods_shopUI[shop_type_index][i] + "")
							: CGame.heros[0].hsEquipList.get(showGoods_shopUI[shop_type_index][i] + ""));
				}
				if(goods!=null){
					iconID=goods.getIconID();// The icons on the items
					int slotBlockID=i%BOX_PER_SHOP_PAGE+13;
					// Mark goods with a colored background
					if(goods.property[7]!=0){
						// A non-zero property[7] gets a coloured background inset 1 px inside the
						// slot.
						block=UIdata.getBlock(14, slotBlockID);
						g.setColor(0xffce78);
						g.fillRect(block[0]+1-UIdata.UI_offset_X,block[1]+1-UIdata.UI_offset_Y,block[2]-2,block[3]-2);
					}
					// Display item icons and quantity
					UIUtil.drawIconInBlock(g, 14, slotBlockID, iconID);
					// Quantities are drawn only for the item category.
					if(shop_type_index==0){
						UIUtil.drawStringNumInBlock(g, goods.property[2] + "",14,slotBlockID);// Show item quantity
					}

					// Mark the equipment that is currently worn
					if(goods.property[6]==1){
							// Goods with property[6] equal to 1 get the worn marker in the slot's
							// bottom-right corner.
							block=UIdata.getBlock(14, slotBlockID);
							g.drawImage(CGame.hasPutOnImage,block[0]+block[2]-UIdata.UI_offset_X,block[1]+block[3]-UIdata.UI_offset_Y,Graphics.BOTTOM|Graphics.RIGHT);
					}
				}else{
					//Without an owned goods object, draw the icon from the data tables
					UIUtil.drawIconInBlock(g, 14, i%BOX_PER_SHOP_PAGE+13, iconID);
				}
			}
		}
		// Dialog overlay
		switch (shopFirstState) {
			// Only state 2 draws an overlay. Items get form 15 with mode, name, quantity and
			// total, and equipment gets a plain confirmation in form 29.
			case 0:
				break;
			case 1:// Goods selection
				break;
			case 2:// Confirmation dialog
				int price=0;
				if(shop_type_index==0){//Items show quantity and total price; equipment only asks for confirmation
					switch(shop_type){
					case 0:
						price = curShopGoods.getPrice() * disCount / 100;
						break;
					case 1:
						price = (curShopGoods.getPrice()>>1);
						break;
					default:
						price = curShopGoods.getPrice();
						break;
					}

					drawFrame(g, 15);
					// Shop type: 0/Purchase ,1/Selling,2/Deposit,3/withdraw
					UIdata.drawTxt(g, SHOP_TYPE_STR[shop_type], 15, 4, 17, 62203, -1, 0);
					UIdata.drawTxt(g,curShopGoods.getName(), 15, 5, 17, 62203, -1, 0);
					UIdata.drawTxt(g,buyCount + "", 15, 6, 17, 62203, -1, 0);
					UIdata.drawTxt(g,buyCount * price + "", 15, 7, 17,62203, -1, 0);

				}else{
					drawFrame(g, 29);
					UIdata.drawTxt(g, new StringBuffer().append("Confirm or Not").append(SHOP_TYPE_STR[shop_type]).append("This good?").toString(), 29, 4, 17,62203, -1, 0);
				}
				break;
		}
	}

    /**
     * Taps on tabs set the category and put the cursor on index 0, without changing shopFirstState
     * or the page. Block 42 is the close control and sends key 7.
     */
    private static void doPointer_shop(CGame ctrl, int x, int y) {
        for (byte tab = 0; tab < 4; tab++) {
            if (UIUtil.isPointerInBlock(14, tab + 9, x, y)) {// 是否是选中某一武器、挂件、护甲、唯一技能类型
                GameDoUI.shop_type_index = tab;
                GameDoUI.shop_weapon_index = 0;
            }
        }

        if (UIUtil.isPointerInBlock(14, 42, x, y)) {// dialog关闭
            showBackAni = true;
            ctrl.keyPressed(7);
        } else {
            if (GameDoUI.shopFirstState == 1) {// 商店一级界面
                // Slot taps map to the absolute index through curPage. A first tap selects, and a
                // second tap on the same slot sends key 5.
                for (int slot = 0; slot < BOX_PER_SHOP_PAGE; slot++) {// 选中装备
                    if (UIUtil.isPointerInBlock(14, slot + 13, x, y)) {
                        if (GameDoUI.shop_weapon_index != (GameDoUI.curPage * BOX_PER_SHOP_PAGE + slot)) {
                            GameDoUI.shop_weapon_index = GameDoUI.curPage * BOX_PER_SHOP_PAGE + slot;
                        } else {
                            ctrl.keyPressed(5);// 确认购买
                            return;
                        }
                        return;
                    }
                }
            }
            if (GameDoUI.shopFirstState == 2) {// 商店二级界面
                // In the dialog, blocks 2 and 3 of form 15 act as the soft keys. Two fixed screen
                // rectangles, not form blocks, send keys 3 and 4.
                if (UIUtil.isPointerInBlock(15, 2, x, y)) {// 弹出的dialog的确定键
                    ctrl.keyPressed(6);
                } else if (UIUtil.isPointerInBlock(15, 3, x, y)) {
                    ctrl.keyPressed(7);// 取消
                } else if (Tools.isPointInRect(x, y, new short[]{160,
                    107, 160 + 28, 107 + 24})) {
                    ctrl.keyPressed(3);
                } else if (Tools.isPointInRect(x, y, new short[]{215,
                    107, 215 + 28, 107 + 24})) {
                    ctrl.keyPressed(4);
                }
            }
            // Blocks 2 and 3 of form 29 are tested whatever the shop state is.
            if (UIUtil.isPointerInBlock(29, 2, x, y)) {// 弹出的dialog的确定键
                ctrl.keyPressed(6);
            } else if (UIUtil.isPointerInBlock(29, 3, x, y)) {
                ctrl.keyPressed(7);// 取消
            }
        }
    }

    /**
     * The select form always opens on its first option.
     */
    private static void initForm_select() {
        select_index = 0;
    }

    /**
     * select_type goes back to SELECT_SHOP here. Since setCurrent runs this exit after
     * doForm_select has computed shop_type, the mode is not affected.
     */
    private static void exitForm_select() {
        select_index = 0;
        select_type = SELECT_SHOP;
    }

    /**
     * Two options that wrap with up and down. Confirm turns the choice into a shop mode and opens
     * the shop.
     */
    public static void doForm_select() {
        if (Key.IsKeyPressed(1)) {
            select_index--;
            if (select_index == -1) {
                select_index = 1;
            }
        } else if (Key.IsKeyPressed(2)) {
            select_index++;
            if (select_index == 2) {
                select_index = 0;
            }
        } else if (Key.IsKeyPressed(327680)) {
            // The shop side gives modes 0 (buy) and 1 (sell). The store side adds 2, giving 2
            // (deposit) and 3 (withdraw). The mode must be set before setCurrent, because
            // initForm_shop reads it.
            shop_type = select_index;
            if (select_type == SELECT_STORE) {
                shop_type = (byte) (shop_type + 2);
            }
            setCurrent(Form_shop);
        } else if (Key.IsKeyPressed(131072)) {
            CGame.setState(CGame.preState);
        }
    }

    public static void drawForm_select(Graphics g) {
        // Form 23 is drawn for the store and form 22 for the shop. The highlighted option is block
        // select_index + 2.
        GameDoUI.drawFrame(g, select_type == SELECT_STORE ? 23 : 22);
        UIdata.drawSLAni(g, select_type == SELECT_STORE ? 23 : 22, select_index + 2);
    }

    /**
     * Taps are tested against form 22's option blocks in both modes. A second tap on the selected
     * option sends key 53.
     */
    private static void doPointer_select(CGame ctrl, int x, int y) {
        for (byte i = 0; i < 2; i++) {
            if (UIUtil.isPointerInBlock(22, i + 2, x, y)) {
                if (select_index == i) {
                    ctrl.keyPressed(53);
                } else {
                    select_index = i;
                }
            }
        }
    }

    /**
     * Runs the key routine of the current form once per frame. Form_queren runs doBackTown, and
     * forms with no case, such as Form_map's companions, do nothing here.
     */
    public static void doLogic() {
        switch (curFrame) {
            case Form_property:
                doForm_property();// 按键逻辑
                break;
            case Form_GOODS:
                doForm_GOODS();
                break;
            case Form_SKILL:
                doForm_SKILL();
                break;
            case Form_pets:
                doForm_Pets();
                break;
            case Form_systemMenu:
                doForm_system();
                break;
            case Form_shop:
                doForm_shop();
                break;
            case Form_duihuan:
                doForm_material();
                break;
            case Form_map:
                doForm_Map();
                break;
            case Form_cundang:
                doForm_archive();
                break;
            case Form_mairu:
                doForm_select();
                break;
            case Form_jifen:
                doForm_evaluate();
                break;
            case FORM_TIGER:
                doFormTiger();
                break;
            case Form_mainMenu:
                doForm_mainMenu();
                break;
            case Form_jifei:
                doForm_SMS();
                break;
            case Form_queren:
                doBackTown();
                break;
            case Form_renwu:
                doForm_task();
                break;
            default:
        }
    }

    /**
     * Four rectangles in the top 40 px pick a tab: x 29..111 property (0), 133..212 goods (1),
     * 213..290 skill (2), 291..368 system (3). Each test is made on its own, so only
     * non-overlapping rectangles keep a tap to one tab.
     */
    public static void pointMainMenu(CGame ctrl, int x, int y) {
        if (Tools.isPointInRect(x, y, new short[]{29, 0,
            29 + 82, 39})) {
            GameDoUI.mainMenuIndex = 0;
            GameDoUI.setCurrent(Form_property);
        }
        if (Tools.isPointInRect(x, y, new short[]{291, 0,
            291 + 77, 39})) {
            GameDoUI.mainMenuIndex = 3;
            GameDoUI.setCurrent(Form_systemMenu);
        }
        if (Tools.isPointInRect(x, y, new short[]{213, 0,
            213 + 77, 39})) {
            GameDoUI.mainMenuIndex = 2;
            GameDoUI.setCurrent(Form_SKILL);
        }
        if (Tools.isPointInRect(x, y, new short[]{133, 0,
            133 + 79, 39})) {
            GameDoUI.mainMenuIndex = 1;
            GameDoUI.setCurrent(Form_GOODS);
        }
        if (Tools.isPointInRect(x, y, new short[]{370, 210,
            370 + 30, 210 + 30}))// 退出游戏
        {
            ctrl.keyPressed(7);
        }

        // The rectangle for key 48 works only when systemVariates[44] is non-zero and
        // MessageQQ.isBuyLevel[0] is set.
        if (CGame.systemVariates[44] != 0) {
            if (MessageQQ.isBuyLevel[0]) {// 如果点击按钮立即进入闯关界面
                if (Tools.isPointInRect(x, y, new short[]{69, 294,
                    69 + 108, 294 + 26}))// 免费闯关
                {
                    ctrl.keyPressed(48);
                }
            }
        }

    }

    /**
     * Entry point for taps. It handles the common back control, the top tab strip and the two
     * soft-key areas, then passes the tap to the current form's pointer routine.
     */
    public static void doPointer(CGame ctrl, int x, int y) {
        // 通用退出键的处理
        if (UIUtil.isPointerInBlock(0, 5, x, y) && curFrame != 31) {
            // Block 5 of form 0 is the common back control, which drawForm_Base highlights once
            // showBackAni is set. The task form (31) is excluded because it has its own close
            // block.
            ctrl.keyPressed(7);// 退出键
            showBackAni = true;
        } else {
            // Every other tap plays sound 9 before it is routed.
            CGame.sound.playSound(9, 1);
            // Rectangles are given as left, top, right, bottom. The strip 0..400 by 0..38 goes to
            // the tab handler.
            if (Tools.isPointInRect(x, y, new short[]{0, 0,
                400, 38}))// 主菜单触屏处理
            {
                GameDoUI.pointMainMenu(ctrl, x, y);
            } else {
                if (Tools
                        .isPointInRect(x, y, new short[]{28, 244,
                    82, 265}))// 左键
                {
                    // The area 28..82 by 244..265 acts as the left soft key (6), and 173..211 by
                    // 244..265 acts as the right soft key (7).
                    ctrl.keyPressed(6);
                } else if (Tools.isPointInRect(x, y, new short[]{173,
                    244, 211, 265}))// 右键
                {
                    ctrl.keyPressed(7);
                } else {
                    switch (GameDoUI.curFrame) {
                        case Form_mainMenu:
                            GameDoUI.pointMainMenu(ctrl, x, y);
                            break;
                        case Form_property:
                            GameDoUI.pointerForm_property(ctrl, x, y);
                            break;
                        case Form_GOODS:
                            GameDoUI.pointerForm_GOODS(ctrl, x, y);
                            break;
                        case Form_SKILL:
                            GameDoUI.pointerForm_SKILL(ctrl, x, y);
                            break;
                        case Form_pets:
                            GameDoUI.pointerForm_Pets(ctrl, x, y);
                            break;
                        case Form_systemMenu:
                            GameDoUI.pointerForm_system(ctrl, x, y);
                            break;
                        case Form_shop:
                            GameDoUI.doPointer_shop(ctrl, x, y);
                            break;
                        case Form_duihuan:
                            GameDoUI.doPointer_material(ctrl, x, y);
                            break;
                        case Form_mairu:
                            GameDoUI.doPointer_select(ctrl, x, y);
                            break;
                        case Form_map:
                            GameDoUI.pointerForm_Map(ctrl, x, y);
                            break;
                        case Form_jifei:
                            GameDoUI.doPointerSMS(ctrl, x, y);
                            break;
                        case Form_renwu:
                            GameDoUI.pointForm_task(ctrl, x, y);
                            break; // 任务菜单
                        case FORM_TIGER:
                            // the tiger's roll takes its confirm as the box's does (form 19, block 6)
                            if (UIUtil.isPointerInBlock(19, 6, x, y)) {
                                ctrl.keyPressed(5);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static void paint(Graphics g) {
        UITools.index = 0;
        UIdata.vcounterIndex = 0;
        // The whole 400x240 screen is first filled with one translucent colour, so the game scene
        // shows dimmed behind every form.
        Tools.fillPolygon(g, 0, 0, 400, 240, -1409286144);//背景

        switch (curFrame) {
            case Form_property:
                /*---------------主菜单------------------*/
                drawForm_property(g);
                // Property, goods, skill and system also draw form 0, the tab strip and back
                // control, over their own form.
                drawForm_Base(g);//绘制通用左右键
                break;
            case Form_GOODS:
                /*---------------主菜单------------------*/
                drawForm_GOODS(g);
                drawForm_Base(g);
                break;
            case Form_SKILL:
                /*---------------主菜单------------------*/
                drawForm_SKILL(g);
                drawForm_Base(g);
                break;
            case Form_pets:
                drawForm_Pets(g);
                break;
            case Form_systemMenu:
                /*---------------主菜单------------------*/
                drawForm_system(g);
                drawForm_Base(g);
                if (showHelp && helpImg != null) {
                    g.drawImage(helpImg, 0, 0, 20);
                }
                break;
            case Form_map:
                drawForm_Map(g);
                break;
            case Form_mainMenu:
                drawForm_mainMenu(g);
                break;
            case Form_shop:
                drawForm_shop(g);
                break;
            case Form_jifei:
                drawForm_SMS(g);
                break;
            case Form_mairu:
                drawForm_select(g);
                break;
            case Form_cundang:
                drawForm_archive(g);
                break;
            case Form_duihuan:
                drawForm_material(g);
                break;
            case Form_jifen:
                drawForm_evaluate(g);
                break;
            case FORM_TIGER:
                drawFormTiger(g);
                break;
            case Form_queren:
                drawBackTown(g);
                break;
            case Form_renwu:
                drawForm_task(g);
                break;
            default:
                break;
        }
    }

    /********************************************** 打印FRAME，block的函数 start ********************************************************/
    /*
     * 绘制frameID，并打印此frame中的各个block
     */
    public static void drawFrame(Graphics g, int frameID) {
        // Draws every block of the form in order, so later blocks cover earlier ones.
        int size = UIdata.m_formData[frameID].length;
        for (int k = 0; k < size; k++) {
            UIdata.drawBlock(g, frameID, k);
        }
    }

    /*
     * 绘制frameID，让此frame出现在posFrameID中areaID的位置
     */
    public static void drawFrameInBlock(Graphics g, int frameID, int posFrameID,
            int posBlockID) {
        // 获得要打印的pos范围
        short[] area = UIdata.getBlock(posFrameID, posBlockID);
        // Draws another form with its origin moved to this block's x and y, as used for pop-up
        // menus next to a slot.
        drawFrameInPos(g, frameID, area[0], area[1]);
    }

    /**
     * Draws every block of the form relative to the given position rather than the form's own
     * placement.
     */
    public static void drawFrameInPos(Graphics g, int frameID, int x, int y) {
        // 让frame中的各个area再打印
        for (int k = 0; k < UIdata.m_formData[frameID].length; k++) {// frame中area个数
            UIdata.drawBlockInPos(g, frameID, k, x, y);
        }
    }

    /********************************************** 打印FRAME的函数 end ******************************************************************/
    /********************************************** frame操作函数 start
     * ********************************************************/
    /*
     * 设置当前frame
     */
    public static void setCurrent(int frameName) {
        // Finds frameName in frameManager. Found or not, the current form becomes frameName; a
        // missing id only causes a printed warning.
        boolean isFind = false;
        for (int k = 0; k < frameManager.length; k++) {
            if (frameManager[k] == frameName) {
                isFind = true;
                GameDoUI.preFrame = GameDoUI.curFrame;
                GameDoUI.curFrame = frameName;
                break;
            }
        }
        if (!isFind) {
            System.out.println("frameManager中不含值为" + frameName + "的Frame,请检查!");
            GameDoUI.preFrame = GameDoUI.curFrame;
            GameDoUI.curFrame = frameName;
        }
        // exit runs only on a real change, but init always runs. Calling setCurrent with the
        // current form therefore re-inits it without an exit.
        if (GameDoUI.preFrame != GameDoUI.curFrame) {
            GameDoUI.exitFrame(GameDoUI.preFrame);
        }
        GameDoUI.initFrame(GameDoUI.curFrame);
    }

    /**
     * Forms without a case here have no exit step.
     */
    private static void exitFrame(int frameName) {
        switch (frameName) {
            case Form_property:
                exitForm_property();
                break;
            case Form_GOODS:
                exitForm_GOODS();
                break;
            case Form_SKILL:
                exitForm_SKILL();
                break;
            case Form_pets:
                exitForm_Pets();
                break;
            case Form_systemMenu:
                exitForm_system();
                break;
            case Form_shop:
                GameDoUI.exitForm_shop();
                break;
            case Form_mairu:
                GameDoUI.exitForm_select();
                break;
            case Form_map:
                GameDoUI.exitForm_map();
                break;
            case Form_duihuan:
                GameDoUI.exitForm_material();
                break;
            case Form_jifen:
                exitForm_evaluate();
                break;
            case Form_cundang:
                exitForm_archive();
                break;
            case FORM_TIGER:
                exitFormTiger();
                break;
            case Form_jifei:
                exitForm_SMS();
                break;
            case Form_renwu:
                exitForm_task();
                break;
            default:
                break;
        }
    }

    /********************************************** frame操作函数 end ******************************************************************************************/
    /********************************************** 评价界面 start ***************************************************************************************************/
    private static void initForm_evaluate() {
        // The evaluation always starts with the slide-in, and the reveal timer starts at zero.
        curStep = SHOW_EVALUATE_PREPARE;
        evaluateTimer = 0;
    }

    /**
     * Clears XObject.isAllObjectAniPause so scene animations run again, and resets all award
     * inputs and choices.
     */
    private static void exitForm_evaluate() {
        XObject.isAllObjectAniPause = false;
        batterLevel = 0;
        canGetGoods = 0;
        canGetEquip = 0;
        canGetMoney = 0;
        select_award = 0;
        canGetkey = false;
        curAward = null;
    }

    /**
     * Result and award flow. Step 0 slides in and step 1 reveals the results (both advanced by the
     * draw routine). Confirm goes to step 3, which slides in the choice. Step 4 picks gold or
     * goods, and step 5 shows the award and returns.
     */
    private static void doForm_evaluate() {

        switch (curStep) {
            case SHOW_EVALUATE:
                if (canGetkey && Key.IsKeyPressed(327680)) {
                    // The hero's battle data is cleared when the results are confirmed, before the
                    // award choice opens.
                    CGame.curHero.clearBattleData();
                    curStep = SHOW_SELECT_PREPARE;
                }
                break;
            case SHOW_SELECT:
                if (Key.IsKeyPressed(4) || Key.IsKeyPressed(8)) {
                    // There are only two choices, so both left and right toggle between them.
                    select_award = (byte) ((select_award + 1) % 2);
                }
                else if (Key.IsKeyPressed(327680)) {
                    if (select_award == 0) {
                        // With passive skill 17 the gold award is set to 0, and the tip then
                        // reports 0 coins.
                        if(CGame.curHero.passiveSkills[17])
                        {
                           canGetMoney=0; 
                        }
                        CGame.tipToShow = new StringBuffer().append(
                                "You have got").append(canGetMoney).append(
                                "Golden Coins").toString();
                        CGame.heros[0].addMoney(canGetMoney);
                        CGame.isShowTip = true;
                    } else {
                        // The goods award prefers an item. Equipment is given only when
                        // canGetGoods is -1, and with both -1 curAward stays null and nothing is
                        // given.
                        if (canGetGoods != -1) {
                            curAward = CGoods.createGoods((short) 1, canGetGoods);
                            CGame.heros[0].addAItem(curAward, true);
                        } else {
                            if (canGetEquip != -1) {
                                curAward = CGoods.createGoods((short) 0, canGetEquip);
                                CGame.heros[0].addAEquip(curAward, true);
                            }
                        }
                    }
                    curStep = SHOW_AWARD;
                }
                break;
            case SHOW_AWARD:
                // 金钱奖励直接返回，物品奖励等待确认
                if (Key.IsKeyPressed(327680) || select_award == 0) {
                    // For the gold choice this is true on the first frame of step 5, so it returns
                    // without waiting for a key.
                    CGame.setState(CGame.preState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws each evaluate step. The draw also moves the flow on: it ends the slides and sets
     * canGetkey once all results are shown.
     */
    private static void drawForm_evaluate(Graphics g) {
        switch (curStep) {
            case SHOW_EVALUATE_PREPARE:
                if (UIUtil.drawMoveFrame(g, 17, 0, 0, 0, 10)) {
                    curStep = SHOW_EVALUATE;
                }
                break;
            case SHOW_EVALUATE:
                drawFrame(g, 17);
                // The timer counts paint calls, so combo, time, damage and level appear on the
                // 11th, 21st, 31st and 41st frame.
                evaluateTimer++;
                //若有Combo
                if (evaluateTimer > 10) {
                    UIdata.drawTxt(g, new StringBuffer().append(CGame.heros[0].levelLXNumber).append(
                            "Combo").toString(), 17, 2, Graphics.TOP
                            | Graphics.LEFT, 62203, -1,
                            0);
                }
                if (evaluateTimer > 20) {
                    // The value is split as time / 60 with INFO.MIN and time % 60 with
                    // INFO.SECOND, so 135 shows as 2 and 15.
                    int time=(int)(CGame.heros[0].batterTime * CGame.FPS_RATE / 1000L);
                    UIdata.drawTxt(g, new StringBuffer(Integer.toString(time/ 60)).append(INFO.MIN).append(time% 60).append(INFO.SECOND).toString(),
                            17, 3, Graphics.TOP | Graphics.LEFT,
                            62203, -1, 0);
                }
                if (evaluateTimer > 30) {
                    // A total damage of 0 shows the text No Hurt instead of the number.
                    if (CGame.heros[0].totalHurt == 0) {
                        UIdata.drawTxt(g, "No Hurt", 17, 4, Graphics.TOP
                                | Graphics.LEFT, 62203, -1, 0);
                    } else {
                        UIdata.drawTxt(g, CGame.heros[0].totalHurt + "", 17, 4,
                                Graphics.TOP | Graphics.LEFT,
                                62203, -1, 0);
                    }
                }
                if (evaluateTimer > 40) {
                    UIdata.drawTxt(g, new StringBuffer().append("Level").append(
                            batterLevel).toString(), 17, 5, Graphics.TOP
                            | Graphics.LEFT, 62203, -1, 0);
                    canGetkey = true;
                }
                break;
            case SHOW_SELECT_PREPARE:
                if (UIUtil.drawMoveFrame(g, 18, 0, 0, 13, 0)) {
                    curStep = SHOW_SELECT;
                }
                break;
            case SHOW_SELECT:
                drawFrame(g, 18);
                UIdata.drawSLAni(g, 18, select_award + 2);
                break;
            case SHOW_AWARD:
                if (curAward != null) {
                    drawFrame(g, 25);
                    UIdata.drawTxt(g, "Get awards", 25, 3, Graphics.TOP
                            | Graphics.HCENTER, 62203, -1,
                            0);
                    UIdata.drawTxt(g, curAward.getAllInfo(true),25, 4, Graphics.TOP
                            | Graphics.LEFT, 62203, -1, 0);
                }
                break;
            default:
                break;
        }
    }
    /********************************************** 评价界面 end ***************************************************************************************************/
    /********************************************** 主菜单 start ***************************************************************************************************/
    public static void initForm_mainMenu() {
        // Sets the UI animation player to action 179 when the main menu opens.
        UIdata.uianiPlayer.setAnimAction(179);
    }

    /**
     * Both tab indices go back to 0, so the menu reopens on the property tab.
     */
    public static void exitForm_mainMenu() {
        GameDoUI.mainMenuIndex = 0;
        premainMenuIndex = 0;
    }

    /**
     * Keys 65 and 260 move the tab left, stopping at 0. Keys 1032 and 4098 move it right, stopping
     * at 3. The tab forms are exited and inited directly, so curFrame does not change.
     */
    public static void doForm_mainMenu() {
        if (Key.IsKeyPressed(65) || Key.IsKeyPressed(260)) {
            premainMenuIndex = (byte) ((premainMenuIndex - 1 < 0) ? 0
                    : (premainMenuIndex - 1));
            if (mainMenuIndex != premainMenuIndex) {
                exitFrame(mainFormID[mainMenuIndex]);
                mainMenuIndex = premainMenuIndex;
                initFrame(mainFormID[mainMenuIndex]);
            }
        } else if (Key.IsKeyPressed(1032) || Key.IsKeyPressed(4098)) {
            premainMenuIndex = (byte) ((premainMenuIndex + 1 > 3) ? 3
                    : (premainMenuIndex + 1));
            if (mainMenuIndex != premainMenuIndex) {
                exitFrame(mainFormID[mainMenuIndex]);
                mainMenuIndex = premainMenuIndex;
                initFrame(mainFormID[mainMenuIndex]);
            }
        }
        // Key 262144 opens the selected tab's form through setCurrent. Tab 0 has no action.
        if (Key.IsKeyPressed(262144)) {

            switch (mainMenuIndex) {
                case 0:
                    break;
                case 1:
                    setCurrent(Form_GOODS);
                    break;
                case 2:
                    setCurrent(Form_SKILL);
                    break;
                case 3:
                    setCurrent(Form_systemMenu);
                    break;
            }
        }
        // Cancel resets the tabs and returns to game state 4, marking that the menu is being left.
        if (Key.IsKeyPressed(131072)) {
            exitForm_mainMenu();
            intoMainMenu = true;
            CGame.setState((byte) 4);
        }
    }

    /**
     * Draws form 0 with the open tab highlighted (blocks 1..4) and, after a back tap, block 5.
     */
    public static void drawForm_Base(Graphics g) {
        drawFrame(g, 0);
        UIdata.drawSLAni(g, 0, mainMenuIndex + 1);
        if (showBackAni) {
            UIdata.drawSLAni(g, 0, 5);
        }
    }

    /**
     * Draws the form of the open tab and then the common strip on top.
     */
    public static void drawForm_mainMenu(Graphics g) {
        UIdata.vcounterIndex=0;
        switch (mainFormID[mainMenuIndex]) {
            case Form_mainMenu:
                drawForm_mainMenu(g);
                break;
            case Form_property:
                drawForm_property(g);
                break;
            case Form_GOODS:
                drawForm_GOODS(g);
                break;
            case Form_SKILL:
                drawForm_SKILL(g);
                break;
            case Form_systemMenu:
                drawForm_system(g);
                break;
        }
        drawForm_Base(g);
    }

    public static void updateForm_mainMenu() {
    }
    /********************************************** 主菜单 end ***************************************************************************************************/

    /********************************************** 主角属性界面 start ************************************************************************************************/
    public static void initForm_property() {
    }

    /**
     * Only UIdata's counters are reset when the property form is left.
     */
    public static void exitForm_property() {
        UIdata.resetCounter();
    }

    public static void doForm_property() {
        // While the upload confirmation is open, the cancel and confirm keys only close it, and
        // confirm also uploads the score. The back key leaves the menu only when no confirmation
        // is pending; confirm then opens it.
        if (sureUPScore) {
            if (Key.IsKeyPressed(131072))// 取消键
            {
                sureUPScore = false;
            } else if (Key.IsKeyPressed(327680))// 确定键
            {
                sureUPScore = false;
                CGame.showQQinfo = true;

                // The upload sends curHero.QQScore, and showQQinfo is set just before it.
                QQinterface.uploadScore(0, "",
                        CGame.curHero.QQScore, 0, "", "", "");
            }
        } else {
            if (Key.IsKeyPressed(131072)) {
                exitForm_mainMenu();
                CGame.setState((byte) 4);
            } else if (Key.IsKeyPressed(327680)) {
                sureUPScore = true;
            }
        }
    }

    /**
     * Block 19 of form 1 or block 3 of the confirmation form sends key 7, and block 2 sends key 6.
     * The two tests are independent, so both can fire for overlapping blocks.
     */
    private static void pointerForm_property(CGame ctrl, int x, int y) {
        if (UIUtil.isPointerInBlock(1, 19, x, y) || UIUtil.isPointerInBlock(29, 3, x, y))// 取消键
        {
            ctrl.keyPressed(7);
        }
        if (UIUtil.isPointerInBlock(29, 2, x, y))// 确定键
        {
            ctrl.keyPressed(6);
        }
    }
    /********************************************** 主角属性界面 end ***************************************************************************************************/

	public static void drawForm_property ( Graphics g ) {
		// Draws the hero's stats: the experience, HP and MP bars with their numbers, several stat
		// values, money and gold, the hero's animation and, when pending, the upload confirmation.
		UIdata.vcounterIndex = 0;
		GameDoUI.drawFrame( g, 1 );
		short[] block = UIdata.getBlock( 1, 2 );
		// HP and MP are adjusted before the bars are computed from them.
		CGame.curHero.adjustHPMP( );
		// The experience bar is 128 px wide and filled to curExp * 128 / curNeedExp, so 300 of
		// 1200 fills 32 px.
		UIUtil.drawProcessBar( g, 1, 22, 128, CGame.curHero.curExp * 128
						/ CGame.curHero.curNeedExp, 0x17ff00, 0x0e4e08, 5, true );
		UIUtil.drawStringNumInBlock( g, "      " + CGame.curHero.curExp + "/"
						+ CGame.curHero.curNeedExp, 1, 22 );

		// The HP and MP bars are 62 px wide, filled in the same way from property[2]/[3] and
		// property[4]/[5]. For example, 45 of 90 HP fills 31 px.
		UIUtil.drawProcessBar( g, 1, 23, 62, CGame.heros[ 0 ].property[ 2 ]
						* 62 / CGame.heros[ 0 ].property[ 3 ], 0xff1937, 0x700714,
						5, true );
		UIUtil.drawStringNumInBlock( g, CGame.heros[ 0 ].property[ 2 ] + "/"
						+ CGame.heros[ 0 ].property[ 3 ], 1, 23 );

		UIUtil.drawProcessBar( g, 1, 24, 62, CGame.heros[ 0 ].property[ 4 ]
						* 62 / CGame.heros[ 0 ].property[ 5 ], 0xfec14b, 0x7d5404, 5, true );

		UIUtil.drawStringNumInBlock( g, CGame.heros[ 0 ].property[ 4 ] + "/"
						+ CGame.heros[ 0 ].property[ 5 ], 1, 24 );

		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 6 ], 1, 25, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 7 ], 1, 26, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].PROS[ 7 ], 1, 27, true );
		short doubleHappen = CGame.curHero.property[ 8 ];
		// 生命值不高于一半时，加上携带宠物的加成
		if ( CGame.curHero.property[ 2 ] * 100 / CGame.curHero.property[ 3 ] <= 50
						&& CGame.curHero.carryPet != null ) {
			// At 50 percent HP or below, the carried pet's property[27] is added to the shown
			// value. For example, 40 of 100 gives 40 <= 50, so the bonus is added.
			doubleHappen += CGame.curHero.carryPet.property[ 27 ];
		}
		UIUtil.drawImageNumInBlockWithDeviation( g, doubleHappen, 1, 28, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 0 ], 1, 29, true );

		UIUtil.drawImageNumInBlockWithDeviation( g, CGame.heros[ 0 ].money, 1, 30, true );

		UIUtil.drawImageNumInBlockWithDeviation( g, CGame.gold, 1, 35, true );

		block = UIdata.getBlock( 1, 18 );
		// The hero's action 0 is drawn 20 px left of block 18's right edge, standing on its bottom
		// edge, and uses asc as its state.
		CGame.heros[ 0 ].getAnimation( ).drawAction(
						g,
						0,
						asc,
						block[ 0 ] + block[ 2 ] - 20 - UIdata.UI_offset_X,
						block[ 1 ] + block[ 3 ] - UIdata.UI_offset_Y, true );
		if ( sureUPScore ) {
			GameDoUI.drawFrame( g, 29 );
			UIdata.drawTxt( g, "Are you sure to upload score?", 29, 4, 17, 0xf2fb,
							-1, 0 );
		}
	}

	public static void updateForm_property ( ) {
	}

	/// ----------- GOODS物品界面逻辑 -----------
	public static void initForm_GOODS ( ) {
		// Opens the goods form: loads the cover images, works out the passive flags from the
		// hero's meridians (or all eight at 5 when all are open) and builds the three lists of
		// keys.
		MeridaIndex = 0;
		coverImage = Tools.loadImage( "coverImage", false );
		coverImage2 = Tools.loadImage( "coverImage2", false );
		if ( !CGame.curHero.openAllMeridian ) {
			UI_passiveSkills = CGame.curHero
							.getPassiveSkills( CGame.curHero.meridians );
		} else {
			UI_passiveSkills = CGame.curHero
							.getPassiveSkills( new short[] { 5, 5, 5, 5, 5, 5,
											5, 5 } );
		}

		// Both fields refer to the same array, so passiveUseForNoGood is the unpreviewed state
		// that drawForm_GOODS restores.
		passiveUseForNoGood = UI_passiveSkills;
		needInitInfo = true;
		goodsFirstState = GOODS_FIRST_MAIN;
		passiveSkillIndex = 0;
		// Rows 3 and 4 are left null; row 0 holds item keys of detail type 0 and the boxes (2), which
		// open from here, row 1 all equipment keys sorted, row 2 item keys of detail type 1.
		showGoods_goodsUI = new int[ 5 ][ ];
		{
			// Hashtable keys are decimal strings. They are parsed to ints here, and drawForm_GOODS
			// turns them back into strings for lookups.
			int keyCount = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsItemList.keys( );
			int[] keys = new int[ CGame.heros[ 0 ].hsItemList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				CGoods goods = ( CGoods ) CGame.heros[ 0 ].hsItemList.get( key );
				if ( goods.getDetailType( ) == 0 || goods.getDetailType( ) == 2 ) {
					keys[ keyCount++ ] = Integer.parseInt( key );
				}
			}
			showGoods_goodsUI[ 0 ] = new int[ keyCount ];
			System.arraycopy( keys, 0, showGoods_goodsUI[ 0 ], 0, keyCount );
		}
		{
			int keyCount = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsEquipList.keys( );
			int[] keys = new int[ CGame.heros[ 0 ].hsEquipList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				keys[ keyCount++ ] = Integer.parseInt( key );
			}
			showGoods_goodsUI[ 1 ] = new int[ keyCount ];
			System.arraycopy( keys, 0, showGoods_goodsUI[ 1 ], 0, keyCount );
			// The equipment row is sorted by data id, with worn pieces moved to the front.
			sort( showGoods_goodsUI[ 1 ] );
		}
		{
			int keyCount = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsItemList.keys( );
			int[] keys = new int[ CGame.heros[ 0 ].hsItemList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				CGoods goods = ( CGoods ) CGame.heros[ 0 ].hsItemList.get( key );
				if ( goods.getDetailType( ) == 1 ) {
					keys[ keyCount++ ] = Integer.parseInt( key );
				}
			}
			showGoods_goodsUI[ 2 ] = new int[ keyCount ];
			System.arraycopy( keys, 0, showGoods_goodsUI[ 2 ], 0, keyCount );
		}
	}

	/**
	 * Clears every goods selection, the paging, the box roll and the passive data, and releases
	 * the two cover images.
	 */
	public static void exitForm_GOODS ( ) {
		main_goodsIndex = 0;
		goods_shop_index = -1;
		goods_weapon_index = -1;
		good_function_index = -1;
		curGoods = null;
		boxGoods = null;
		boxLogicTimer = 0;

		pageCount = 0;
		curPage = 0;

		needChangeFontColor = false;

		coverImage = null;
		coverImage2 = null;
		passiveSkillInfo = null;
		UI_passiveSkills = null;

		UIdata.resetCounter( );
	}

	/**
	 * Goods form keys. MAIN moves between the three tabs. ALL/SHOW moves a slot cursor of 8 per
	 * page. ALL/FUNCTION runs the option menu and its dialogs. State 3 moves over the passive
	 * skill grid.
	 */
	public static void doForm_GOODS ( ) {
		switch ( goodsFirstState ) {
			case GOODS_FIRST_MAIN :
				// Confirm enters the selected tab's list on slot 0 of page 0.
				if ( Key.IsKeyPressed( 327680 ) ) {
					goodsFirstState = GOODS_FIRST_ALL;
					goods_shop_index = main_goodsIndex;
					goodsSecondState = GOODS_ALL_SHOW;
					curPage = 0;
					goods_weapon_index = 0;
				} else if ( Key.IsKeyPressed( 131072 ) ) {
					exitForm_mainMenu( );
					CGame.setState( ( byte ) 4 );
				} else if ( Key.IsKeyPressed( 4 ) || Key.IsKeyPressed( 32 ) ) {
					// Tab moves stop at 0 and 2 instead of wrapping.
					main_goodsIndex--;
					if ( main_goodsIndex < 0 ) {
						main_goodsIndex = 0;
					}

				} else if ( Key.IsKeyPressed( 8 ) || Key.IsKeyPressed( 128 ) ) {
					main_goodsIndex++;
					if ( main_goodsIndex > 2 ) {
						main_goodsIndex = 2;
					}
				} else if ( Key.IsKeyPressed( 1 ) ) {
					// Up from the tab strip opens the passive skill grid (state 3).
					goodsFirstState = GOODS_FIRST_ALL;
					goods_shop_index = main_goodsIndex;
					goodsSecondState = 3;
				}
				break;
			case GOODS_FIRST_ALL :
				switch ( goodsSecondState ) {
					case GOODS_ALL_BASE :
						{
							// In ALL_BASE the list index moves over 0..3 without wrapping. Confirm
							// or down enters the slots.
							if ( Key.IsKeyPressed( 4 )
											|| Key.IsKeyPressed( 2048 ) ) {
								if ( goods_shop_index > 0 ) {
									goods_shop_index--;
								}
							} else if ( Key.IsKeyPressed( 8 )
											|| Key.IsKeyPressed( 8192 ) ) {
								if ( goods_shop_index < 3 ) {
									goods_shop_index++;
								}
							} else if ( Key.IsKeyPressed( 327680 )
											|| Key.IsKeyPressed( 2 ) ) {
								goodsSecondState = GOODS_ALL_SHOW;
								curPage = 0;
								goods_weapon_index = 0;
							} else if ( Key.IsKeyPressed( 1 )
											|| Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = GOODS_FIRST_MAIN;
								goods_shop_index = -1;
							}
						}
						break;
					case GOODS_ALL_SHOW :
						{
							goodsThirdState = GOODS_FUNCTION_BASE;
							// The third state is cleared every frame the slot cursor is active, so
							// any dialog closed back to SHOW starts fresh.
							if ( Key.IsKeyPressed( 4 ) ) {
								if ( goods_weapon_index > 0 ) {
									goods_weapon_index--;
								}
								if ( goods_weapon_index < curPage * BOX_PER_GOODS_PAGE
												&& curPage > 0 ) {
									curPage--;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 8 ) ) {
								// Both branches read the length of the current row.
								int rowLength;
								if ( goods_shop_index == 1 ) {
									rowLength = showGoods_goodsUI[ 1 ].length;
								} else
									rowLength = showGoods_goodsUI[ goods_shop_index ].length;
								// The cursor stops only when it is past the end and on the page's
								// last slot. With 5 goods, index 7 stays put, while index 3 moves
								// to 4.
								if ( goods_weapon_index < rowLength
												|| goods_weapon_index % BOX_PER_GOODS_PAGE != 7 ) {
									goods_weapon_index++;
								}
								// Reaching index 8, 16 and so on turns the page.
								if ( goods_weapon_index >= ( curPage + 1 ) * BOX_PER_GOODS_PAGE ) {
									curPage++;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 1 ) ) {
								// Indices 0 to 3 are the top row, where this key leaves for the
								// passive skill view; below that the index moves back a row of 4,
								// e.g. 9 becomes 5 and the page falls from 1 to 0.
								if ( goods_weapon_index < 4 ) {
									goodsSecondState = 3;
									goods_weapon_index = -1;
								} else {
									goods_weapon_index = goods_weapon_index
													- 4;
									if ( goods_weapon_index < curPage * BOX_PER_GOODS_PAGE
													&& curPage > 0 ) curPage--;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 2 ) ) {
								// Down adds 5 only when a further page exists. With 12 goods on
								// page 0, index 2 becomes 7 and stays on page 0, while index 4
								// becomes 9 and turns to page 1.
								int rowLength;
								if ( goods_shop_index == 1 ) {
									rowLength = showGoods_goodsUI[ 1 ].length;
								} else
									rowLength = showGoods_goodsUI[ goods_shop_index ].length;
								if ( ( curPage + 1 ) * BOX_PER_GOODS_PAGE < rowLength ) {
									goods_weapon_index += 5;
								}

								if ( goods_weapon_index >= ( curPage + 1 ) * BOX_PER_GOODS_PAGE )
									curPage++;
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 327680 ) ) {
								// The option menu opens only for lists 0 and 1 and only on a
								// filled slot.
								int max = goods_shop_index == 1 ? showGoods_goodsUI[ 1 ].length
												: showGoods_goodsUI[ goods_shop_index ].length;
								if ( goods_shop_index != 2
												&& goods_shop_index != 3
												&& goods_weapon_index < max ) {
									goodsSecondState = GOODS_ALL_FUNCTION;
									goodsThirdState = GOODS_FUNCTION_BASE;
									good_function_index = 0;
								}
							} else if ( Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = GOODS_FIRST_MAIN;
								goodsSecondState = GOODS_ALL_BASE;
								goods_weapon_index = -1;
								curGoods = null;
								curPage = 0;
							}
						}
						break;
					case GOODS_ALL_FUNCTION :
						{
							// The option menu has three entries that wrap with up and down.
							int max = 3;
							switch ( goodsThirdState ) {
								case GOODS_FUNCTION_BASE :
									{
										if ( Key.IsKeyPressed( 1 ) ) {
											good_function_index--;
											if ( good_function_index == -1 ) good_function_index = max - 1;
										} else if ( Key.IsKeyPressed( 2 ) ) {
											good_function_index++;
											if ( good_function_index == max ) good_function_index = 0;
										} else if ( Key.IsKeyPressed( 131072 ) ) {
											goodsSecondState = GOODS_ALL_SHOW;
											good_function_index = -1;
										} else if ( Key.IsKeyPressed( 327680 ) ) {
											// In the item list: 0 shows info, 1 uses the item or
											// opens a box, 2 asks to drop.
											if ( goods_shop_index == 0 ) {
												switch ( good_function_index ) {
													case 0 :
														goodsThirdState = GOODS_FUNCTION_INFO;
														break;
													case 1 :
														{
															// A box opens: it rolls its goods (state 3).
															if ( curGoods.getDetailType( ) == 2 ) {
																// The box is not used here. GOODS_FUNCTION_OPEN
																// starts the roll that drawForm_GOODS animates.
																goodsThirdState = GOODS_FUNCTION_OPEN;
																break;
															}
															// The result code indexes XHero.USE_RESULT.
															// initForm_GOODS then rebuilds the lists but resets
															// goodsFirstState to MAIN, so the two states are set
															// again right after.
															byte res = CGame.heros[ 0 ]
																			.useItem( curGoods );
															CGame.tipToShow = XHero.USE_RESULT[ res ];
															CGame.isShowTip = true;
															initForm_GOODS( );
															goodsFirstState = GOODS_FIRST_ALL;
															goodsSecondState = GOODS_ALL_SHOW;
														}
														break;
													case 2 :
														goodsThirdState = GOODS_FUNCTION_DROP;
														break;
													default :
														break;
												}
											}
											// 放在装备栏中的逻辑
											else if ( goods_shop_index == 1 ) {
												switch ( good_function_index ) {
													case 0 :
														goodsThirdState = GOODS_FUNCTION_INFO;
														break;
													case 1 :
														{
															// In the equipment list option 1 puts the piece on.
															// The result code indexes XHero.PUT_ON_RESULT, and
															// the menu returns to the slot cursor.
															byte res = (byte) CGame.heros[ 0 ]
																			.putOnEquip( curGoods );
															CGame.tipToShow = XHero.PUT_ON_RESULT[ res ];
															CGame.isShowTip = true;
															goodsSecondState = GOODS_ALL_SHOW;
															break;
														}
													case 2 :
														goodsThirdState = GOODS_FUNCTION_DROP;
														break;
													default :
														break;
												}
											}
										}
									}
									break;
								case GOODS_FUNCTION_INFO :
									{
										// Left and right browse the whole item or equipment list
										// with wrap, measured by hashtable size. With 6 entries,
										// left from 0 gives 5.
										needChangeFontColor = true;
										if ( goods_shop_index == 0 ) {
											max = CGame.heros[ 0 ].hsItemList
															.size( );
										} else {
											max = CGame.heros[ 0 ].hsEquipList
															.size( );
										}
										if ( Key.IsKeyPressed( 4 ) ) {
											goods_weapon_index--;
											if ( goods_weapon_index == -1 ) goods_weapon_index = max - 1;
										} else if ( Key.IsKeyPressed( 8 ) ) {
											goods_weapon_index++;
											if ( goods_weapon_index == max ) goods_weapon_index = 0;
										} else if ( Key.IsKeyPressed( 131072 ) ) {
											goodsSecondState = GOODS_ALL_SHOW;
										}
									}
									break;
								case GOODS_FUNCTION_OPEN :
									{
										// The opened box waits until the roll's timer, advanced by
										// drawForm_GOODS, has filled the bar.
										if ( boxLogicTimer == CGame.processImage
														.getWidth( ) ) {
											if ( Key.IsKeyPressed( 327680 ) ) {
												boxLogicTimer = 0;
												// The number parsed from the box's getDescPredigest
												// is passed to plusProperty of the rolled piece,
												// which is then given to the hero. One box is
												// removed and the lists are rebuilt.
												boxGoods.plusProperty( Integer.parseInt( curGoods
																.getDescPredigest( ) ) );
												CGame.heros[ 0 ].addAEquip( boxGoods,
																false );
												CGame.heros[ 0 ].dropItem( curGoods, 1 );
												initForm_GOODS( );
												goodsFirstState = GOODS_FIRST_ALL;
												goodsSecondState = GOODS_ALL_SHOW;
											}
										}
										break;
									}
								case GOODS_FUNCTION_DROP :
									// 丢弃物品
									if ( Key.IsKeyPressed( 327680 ) ) {
										// Type 1 goods are dropped from the item list, others from
										// the equipment list. A false result shows a tip, and both
										// outcomes rebuild the lists.
										if ( curGoods.getType( ) == 1 ) {
											if ( CGame.heros[ 0 ].dropItem( curGoods,
															1 ) ) {
												curGoods = null;
												goodsSecondState = GOODS_ALL_SHOW;
											} else {
												CGame.tipToShow = "Can't give up equiped goods!";
												CGame.isShowTip = true;

												goodsSecondState = GOODS_ALL_SHOW;
											}
										} else {
											if ( CGame.heros[ 0 ].dropAEquip( curGoods,
															1 ) ) {
												curGoods = null;
												goodsSecondState = GOODS_ALL_SHOW;
											} else {
												CGame.tipToShow = "Can't give up equiped goods!";
												CGame.isShowTip = true;
												goodsSecondState = GOODS_ALL_SHOW;
											}
										}
										initForm_GOODS( );
										goodsFirstState = GOODS_FIRST_ALL;
									} else if ( Key.IsKeyPressed( 131072 ) ) {
										goodsSecondState = GOODS_ALL_SHOW;
									}
									break;
								default :
									break;
							}
						}
						break;
					case 3 :
						{
							// The passive grid is handled as rows of 7. Up and down move by 7 only
							// between the first row (0..6) and the next, so 3 goes down to 10 and
							// back up to 3. Left and right stay within the flag array.
							final byte MAX = 7;
							needChangeFontColor = true;
							if ( Key.IsKeyPressed( 4 ) ) {
								passiveSkillIndex--;
								if ( passiveSkillIndex < 0 ) passiveSkillIndex = 0;
							} else if ( Key.IsKeyPressed( 8 ) ) {
								passiveSkillIndex++;

								if ( passiveSkillIndex > UI_passiveSkills.length - 1 ) passiveSkillIndex = ( byte ) ( UI_passiveSkills.length - 1 );
							} else if ( Key.IsKeyPressed( 1 ) ) {
								if ( passiveSkillIndex > MAX - 1 ) passiveSkillIndex -= MAX;

							} else if ( Key.IsKeyPressed( 2 ) ) {
								if ( passiveSkillIndex <= MAX - 1 ) passiveSkillIndex += MAX;
							} else if ( Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = GOODS_FIRST_MAIN;
								goodsSecondState = GOODS_ALL_BASE;
								goods_weapon_index = -1;
								curGoods = null;
								curPage = 0;
							}
						}
						break;
					default :
						break;
				}
				break;
			default :
				break;
		}
	}// end doForm_goods

    private static void pointerForm_GOODS(CGame ctrl, int x, int y) {
        int i;
        // Taps on blocks 78..85 of form 2 only pick MeridaIndex and end the handling.
        for (i = 0; i < 8; i++) {
            if (UIUtil.isPointerInBlock(2, i + 78, x, y)) {
                MeridaIndex = (byte) i;
                return;
            }
        }
        
        // Block 76 opens the passive grid and selects whichever of cells 32..49 was also hit.
        if (UIUtil.isPointerInBlock(2, 76, x, y)) {
        	if(goodsSecondState != 3) {
        		goodsSecondState = 3;
        	}
        	for (i = 0; i < 18; i++) {
        		if (UIUtil.isPointerInBlock(2, i + 32, x, y)) {
        			passiveSkillIndex = (byte) i;
        		}
           	}
        	return;
        }
        // While a dialog other than the option menu is open, the tab and info-area taps below are
        // skipped.
        if (goodsThirdState != GOODS_FUNCTION_BASE && goodsSecondState == GOODS_ALL_FUNCTION) {
        } else {
            short[] block = UIdata.getBlock(2, 74);
            // The info block 74 is tappable except for its bottom 20 px, and sends key 50.
            if (Tools.isPointInRect(x, y, new short[]{block[0], block[1], (short)(block[2] + block[0]), (short)(block[3] + block[1] - 20)})) {
                ctrl.keyPressed(50);
            }

            for (i = 0; i < 3; i++) {
                if (goodsFirstState == GOODS_FIRST_ALL && goodsSecondState == GOODS_ALL_FUNCTION) {
                    break;
                }

                // A tab tap returns to MAIN and sends key 53 before it stores the tab index.
                if (UIUtil.isPointerInBlock(2, goods_mainIndex[i], x, y)) {
                    goodsFirstState = GOODS_FIRST_MAIN;
                    ctrl.keyPressed(53);
                    main_goodsIndex = (byte) i;
                    return;
                }
            }
        }

        // Slot taps work inside a list when no option menu is open. A first tap selects and marks
        // the preview for recomputing, and a second tap on the same slot sends key 5.
        if (goodsFirstState == GOODS_FIRST_ALL && goodsSecondState != GOODS_ALL_FUNCTION) {
            for (i = 0; i < BOX_PER_GOODS_PAGE; i++) {
                if (UIUtil.isPointerInBlock(2, i + 8, x, y)) {
                    goodsSecondState = GOODS_ALL_SHOW;
                    if (goods_weapon_index != curPage * BOX_PER_GOODS_PAGE + i) {
                        goods_weapon_index = curPage * BOX_PER_GOODS_PAGE + i;
                        needInitInfo = true;
                        return;
                    }
                    ctrl.keyPressed(5);
                    return;
                }
            }
        }

        if (goodsSecondState == GOODS_ALL_FUNCTION && goodsThirdState == GOODS_FUNCTION_BASE) {
            // function_max is 3 in every branch.
            int function_max;
            if (goods_shop_index == 0) {
                function_max = 3;
            } else {
                if (curGoods.getType() == 1 && curGoods.getDetailType() == 2) {
                    function_max = 3;
                } else {
                    function_max = 3;
                }
            }

            int posBlockID = goods_weapon_index % BOX_PER_GOODS_PAGE + 8;
            int showFrameID;
            // The option menu is form 20 for boxes, 9 for other items and 8 for equipment. It is
            // drawn next to the slot, so its entries are hit-tested relative to that slot's block.
            if (curGoods.getType() == 1 && curGoods.getDetailType() == 2) {
                showFrameID = 20;
            } else {
                if (goods_shop_index == 0) {
                    showFrameID = 9;
                } else {
                    showFrameID = 8;
                }
            }

            for (i = 0; i < function_max; i++) {
                if (UIUtil.isPointerInOffsetBlock(showFrameID, i + 2, 2, posBlockID, x, y)) {
                    if (good_function_index == i) {
                        ctrl.keyPressed(6);
                        return;
                    } else {
                        good_function_index = i;
                        return;
                    }
                }
            }
        }

        // Dialog buttons: the info dialog closes with block 2 of form 21, the finished roll takes
        // block 6 of form 19, and the drop prompt uses blocks 2 and 3 of form 29.
        switch (goodsThirdState) {
        case GOODS_FUNCTION_INFO:
            if (UIUtil.isPointerInBlock(21, 2, x, y)) {
                ctrl.keyPressed(7);
                return;
            }

            break;

        case GOODS_FUNCTION_OPEN:
            if (boxLogicTimer == CGame.processImage.getWidth() && UIUtil.isPointerInBlock(19, 6, x, y)) {
                ctrl.keyPressed(5);
                return;
            }

            break;

        case GOODS_FUNCTION_DROP:
            if (UIUtil.isPointerInBlock(29, 2, x, y)) {
                ctrl.keyPressed(6);
                return;
            }

            if (UIUtil.isPointerInBlock(29, 3, x, y)) {
                ctrl.keyPressed(7);
                return;
            }

            break;

        default:
            break;
        }

        // Blocks 53 and 63 of form 2 act as the soft keys 6 and 7.
        if (UIUtil.isPointerInBlock(2, 53, x, y)) {
            ctrl.keyPressed(6);
        } else if (UIUtil.isPointerInBlock(2, 63, x, y)) {
            ctrl.keyPressed(7);
        }
    }

    /**
     * Draws the goods form. It also sets curGoods and the passive preview, which doForm_GOODS acts
     * on.
     */
    public static void drawForm_GOODS(Graphics g) {
        UIdata.vcounterIndex = 0;
        drawFrame(g, 2);
        UIdata.drawSLAni(g, 2, goods_mainIndex[main_goodsIndex]);
        UIdata.drawSLAni(g, 2, MeridaIndex + 78);
        UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 2, 25, true);

        int i;
        boolean showPassive = true;
        // Worn pieces, stored as keys in property[22..26], are drawn in blocks 4, 3, 5, 7 and 6 of
        // form 2.
        UIUtil.drawWeaponIcon(g, 2, 4, CGame.heros[0].property[22]);
        UIUtil.drawWeaponIcon(g, 2, 3, CGame.heros[0].property[23]);
        UIUtil.drawWeaponIcon(g, 2, 5, CGame.heros[0].property[24]);
        UIUtil.drawWeaponIcon(g, 2, 7, CGame.heros[0].property[25]);
        UIUtil.drawWeaponIcon(g, 2, 6, CGame.heros[0].property[26]);
        // Each meridian value is drawn in block 66 + its index.
        for (int meridian = 0; meridian < CGame.curHero.meridians.length; meridian++) {
        	UIUtil.drawImageNumInBlockWithDeviation(g, CGame.curHero.meridians[meridian], 2, meridian + 66, true);       	
        }
        
        
        if (goodsFirstState == GOODS_FIRST_MAIN) {
        } else {
            if (goods_weapon_index != -1) {
                UIdata.drawSLAni(g, 2, goods_weapon_index % BOX_PER_GOODS_PAGE + 8);
            }

            // Lists other than the equipment list are looked up in the hero's item table.
            if (goods_shop_index != 1) {
                // Ceiling division, as in the shop: 17 goods make 3 pages of 8.
                pageCount = showGoods_goodsUI[goods_shop_index].length % BOX_PER_GOODS_PAGE == 0 ? showGoods_goodsUI[goods_shop_index].length / BOX_PER_GOODS_PAGE : showGoods_goodsUI[goods_shop_index].length / BOX_PER_GOODS_PAGE + 1;
                if (pageCount > 1) {
                    UIUtil.drawScrollBar(g, 2, 26, curPage, pageCount);
                }

                for (i = curPage * BOX_PER_GOODS_PAGE; i < showGoods_goodsUI[goods_shop_index].length && i < (curPage + 1) * BOX_PER_GOODS_PAGE; i++) {
                    CGoods goods = (CGoods) CGame.heros[0].hsItemList.get(showGoods_goodsUI[goods_shop_index][i] + "");
                    int slotBlockID = i % BOX_PER_GOODS_PAGE + 8;
                    UIUtil.drawIconInBlock(g, 2, slotBlockID, goods.getIconID());
                    UIUtil.drawStringNumInBlock(g, goods.property[2] + "", 2, slotBlockID);

                    if (goods_weapon_index == i) {
                        // The selected slot becomes curGoods as it is drawn. While the info dialog
                        // is open the short info text is left out.
                        curGoods = goods;
                        if (goodsThirdState != GOODS_FUNCTION_INFO) {
                            UIdata.drawTxt(g, goods.getAllInfo(false), 2, 74, 17, 0xf2fb, -1, 0);
                        }
                    }
                }
            } else {
                pageCount = showGoods_goodsUI[1].length % BOX_PER_GOODS_PAGE == 0 ? showGoods_goodsUI[1].length / BOX_PER_GOODS_PAGE : showGoods_goodsUI[1].length / BOX_PER_GOODS_PAGE + 1;
                if (pageCount > 1) {
                    UIUtil.drawScrollBar(g, 2, 26, curPage, pageCount);
                }

                // On an empty equipment slot the unpreviewed passive flags come back, once per
                // cursor move.
                if (goods_weapon_index >= showGoods_goodsUI[1].length) {
                    if (needInitInfo) {
                        UI_passiveSkills = passiveUseForNoGood;
                        needInitInfo = false;
                    }
                }

                for (i = curPage * BOX_PER_GOODS_PAGE; i < showGoods_goodsUI[1].length && i < (curPage + 1) * BOX_PER_GOODS_PAGE; i++) {
                    CGoods goods = (CGoods) CGame.heros[0].hsEquipList.get(showGoods_goodsUI[1][i] + "");
                    

                    // Equipment with a non-zero property[7] gets a highlighted background, and
                    // worn pieces (property[6] == 1) get the worn marker.
                    if (goods.property[7] != 0) {
                        short[] block = UIdata.getBlock(2, i % BOX_PER_GOODS_PAGE + 8);
                        g.setColor(0xffce78);
                        g.fillRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);
                    }
                    UIUtil.drawIconInBlock(g, 2, i % BOX_PER_GOODS_PAGE + 8, goods.getIconID());

                    if (goods.property[6] == 1) {
                        short[] block = UIdata.getBlock(2, i % BOX_PER_GOODS_PAGE + 8);
                        g.drawImage(CGame.hasPutOnImage, block[0] + block[2] - UIdata.UI_offset_X, block[1]
                            + block[3] - UIdata.UI_offset_Y, Graphics.BOTTOM | Graphics.RIGHT);
                    }

                    if (goods_weapon_index == i) {
                        curGoods = goods;
                        // The preview is the passive flags the hero would have with this piece
                        // instead of the worn piece of the same kind. It is computed once per
                        // cursor move.
                        if (needInitInfo) {
                            passiveSkillInfo = CGoods.breakMeridans(CGoods.getMeridiansInfo(curGoods));
                            passiveSkillInfo = adjustSkillInfo(passiveSkillInfo, curGoods);
                            UI_passiveSkills = CGame.curHero.getPassiveSkills(passiveSkillInfo);
                            needInitInfo = false;
                        }
                        // Equipment with a non-zero property[7] has its info drawn in the
                        // highlight colour.
                        int textColor = 0xf2fb;
                        if(curGoods.getType() == 0) {
	                        if (curGoods.property[7] != 0) {
	                        	textColor = 0xffce78;
	                        }
                        }
                        
                        if (goodsSecondState != GOODS_ALL_FUNCTION || goodsThirdState != GOODS_FUNCTION_INFO) {
                        	//show goods info
                            UIdata.drawTxt(g, goods.getAllInfo(false), 2, 24, 20, textColor, -1, 0);
                        }
                    }
                }
            }

            //footBar options
            if (goodsSecondState == GOODS_ALL_FUNCTION) {
                // The option menu is drawn beside the selected slot, with the chosen entry
                // highlighted at block 2 + good_function_index of the menu form.
                switch (goodsThirdState) {
                case GOODS_FUNCTION_BASE://goods options
                    // right click show options
                    int firstEntryBlock = 0;
                    int posBlockID = 8;

                    if ((goods_weapon_index + 1) % BOX_PER_GOODS_PAGE == 0) {
                        posBlockID += goods_weapon_index % BOX_PER_GOODS_PAGE;
                    } else {
                        posBlockID += goods_weapon_index % BOX_PER_GOODS_PAGE;
                    }

                    if (curGoods.getType() == 1 && curGoods.getDetailType() == 2) {
                        drawFrameInBlock(g, 20, 2, posBlockID);
                        firstEntryBlock += 2;
                        int menuFrameID = 20;
                        UIdata.drawSLAniInBlock(g, menuFrameID, firstEntryBlock + good_function_index, 2, posBlockID);
                    } else {
                        drawFrameInBlock(g, (goods_shop_index == 0 ? 9 : 8), 2, posBlockID);
                        firstEntryBlock += 2;
                        int menuFrameID = (goods_shop_index == 0 ? 9 : 8);
                        if (goods_shop_index == 0) {
                            firstEntryBlock += 0;
                        } else {
                        }

                        UIdata.drawSLAniInBlock(g, menuFrameID, firstEntryBlock + good_function_index, 2, posBlockID);
                    }

                    break;

                case GOODS_FUNCTION_INFO://goods info
                	// The info, roll and drop dialogs hide the passive grid for that frame.
                	showPassive = false;
                    needChangeFontColor = true;
                    drawFrame(g, 21);
                    UIUtil.drawIconInBlock(g, 21, 3, curGoods.getIconID());
                    int textColor = 0xf2fb;
                    if(curGoods.getType() == 0) {
                    	if (curGoods.property[7] != 0) {
                    		textColor = 0xffce78;
                    	}
                    }
                    
                    UIUtil.drawHScrollStrInBlock(g, curGoods.getName(), 21, 4, textColor, -1);
                    UIdata.drawTxt(g, curGoods.getAllInfo(true), 21, 5, 20, textColor, -1, 0);
                    break;

                case GOODS_FUNCTION_OPEN:
                	showPassive = false;
                    // The shop id is parsed from the box's getDescPredigest. Each paint before the
                    // bar is full adds 1 to the timer and picks a new random good, so the shown
                    // good keeps changing until it stops on the one granted.
                    int shopID = Integer.parseInt(curGoods.getDescPredigest());
                    if (boxLogicTimer < CGame.processImage.getWidth()) {
                        boxLogicTimer++;

                        CGoods[] goods = CGoods.getShopGoods((byte) shopID);
                        boxGoods = goods[Tools.getRandomInt(goods.length)];
                    }

                    drawFrame(g, 19);
                    UIdata.drawTxt(g, (boxLogicTimer < CGame.processImage.getWidth()) ? "It is opening right now." + curGoods.getName() : "You have got.", 19, 2,
                        0, 0xf2fb, -1, 0);
                    UIUtil.drawIconInBlock(g, 19, 3, boxGoods.getIconID());
                    short[] block = UIdata.getBlock(19, 4);
                    // The bar is drawn as the left boxLogicTimer pixels of processImage.
                    g.drawRegion(CGame.processImage, 0, 0, boxLogicTimer, CGame.processImage.getHeight(), 0, block[0] - UIdata.UI_offset_X,
                        block[1] - UIdata.UI_offset_Y, 0);
                    UIdata.drawTxt(g, boxGoods.getName(), 19, 5, 17, 0xf2fb, -1, 0);
                    break;

                case GOODS_FUNCTION_DROP:
                	showPassive = false;
                    drawFrame(g, 29);
                    UIdata.drawTxt(g, "Are you sure to give up this good?", 29, 4, 17, 0xf2fb, -1, 0);
                    break;
                }
            }
        }

        // On the tab strip the selected tab's first page is previewed. Tabs 0 and 2 come from the
        // item table with counts, tab 1 from the equipment table.
        if (goodsFirstState == GOODS_FIRST_MAIN) {
            pageCount = showGoods_goodsUI[main_goodsIndex].length % BOX_PER_GOODS_PAGE == 0 ? showGoods_goodsUI[main_goodsIndex].length / BOX_PER_GOODS_PAGE
                : showGoods_goodsUI[main_goodsIndex].length / BOX_PER_GOODS_PAGE + 1;
            for (i = curPage * BOX_PER_GOODS_PAGE; i < showGoods_goodsUI[main_goodsIndex].length && i < (curPage + 1) * BOX_PER_GOODS_PAGE; i++) {
                CGoods goods;
                if (main_goodsIndex == 0 || main_goodsIndex == 2) {
                    goods = (CGoods) CGame.heros[0].hsItemList.get(showGoods_goodsUI[main_goodsIndex][i] + "");
                } else {
                    goods = (CGoods) CGame.heros[0].hsEquipList.get(showGoods_goodsUI[main_goodsIndex][i] + "");
                }

                if (goods.property[7] != 0) {
                    short[] block = UIdata.getBlock(2, i % BOX_PER_GOODS_PAGE + 8);
                    g.setColor(0xffce78);
                    g.fillRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);
                }

                int slotBlockID = i % BOX_PER_GOODS_PAGE + 8;
                UIUtil.drawIconInBlock(g, 2, slotBlockID, goods.getIconID());
                if (main_goodsIndex == 0 || main_goodsIndex == 2) {
                    UIUtil.drawStringNumInBlock(g, goods.property[2] + "", 2, slotBlockID);
                }

                if (goods.property[6] == 1) {
                    short[] block = UIdata.getBlock(2, i % BOX_PER_GOODS_PAGE + 8);
                    g.drawImage(CGame.hasPutOnImage, block[0] + block[2] - UIdata.UI_offset_X, block[1]
                        + block[3] - UIdata.UI_offset_Y, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
                
        // Each passive cell is covered by coverImage when off and by coverImage2, inset 2 px, when
        // on.
        if(showPassive) {
            for (i = 0; i < UI_passiveSkills.length; i++) {
                short[] block = UIdata.getBlock(2, i + 32);
                if (!UI_passiveSkills[i]) {
                    g.drawImage(coverImage, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(coverImage2, block[0] - UIdata.UI_offset_X + 2, block[1] - UIdata.UI_offset_Y + 2, Graphics.TOP
                        | Graphics.LEFT);
                }
            }
        }

        // In the passive grid the selected cell gets an outline, and its description from
        // dConfig.PASSIVESKILL_INFO is drawn in block 74.
        if(goodsSecondState == 3) {
        	UIdata.getBlock(2, 74);
            short[] block = UIdata.getBlock(2, passiveSkillIndex + 32);

        	g.setColor(0xff00);
        	g.drawRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);

        	UIdata.drawTxt(g, dConfig.PASSIVESKILL_INFO[passiveSkillIndex], 2, 74, 17, 0xff00, -1, 0);
        }
    }

    /**
     * Detail types 0..4 map to worn slots property[22..26]. Without a worn piece the hero's
     * meridians are added. With one, the hero's meridians minus that piece's share are added.
     * Other types come back unchanged. The array is changed in place.
     */
    private static short[] adjustSkillInfo(short[] passive, CGoods curGood) {
    	int proIndex = -1;
    	switch(curGood.getDetailType()) {
    	case 0:
    		proIndex = 22;
    		break;
		case 1:
			proIndex = 23;
			break;
		case 2:
			proIndex = 24;
			break;
		case 3:
			proIndex = 25;
			break;
		case 4:
			proIndex = 26;
			break;
    	}
    	if(proIndex != -1) {
            CGoods equipOnHero = (CGoods)CGame.curHero.hsEquipList.get(String.valueOf(CGame.curHero.property[proIndex]));
            // With nothing worn in that slot, the candidate's values are simply added to the
            // hero's current meridians.
            if(equipOnHero == null) {
            	for(int i=0; i<passive.length; i++) {
            		passive[i] += CGame.curHero.meridians[i];
            	}
            } else {
            	short[] changeMeridans = CGoods.breakMeridans(CGoods.getMeridiansInfo(equipOnHero));
            	for(int i=0; i<passive.length; i++) {
            		// For example, a candidate giving 2, a hero total of 3 and a worn piece giving
            		// 1 result in 2 + 3 - 1 = 4.
            		passive[i] += (CGame.curHero.meridians[i] - changeMeridans[i]);
            	}
            }
    	}

        return passive;
    }
    
    public static void updateForm_GOODS(int type) {
    }

    /**
     * Sorts equipment keys by data id, with a parallel dataID array swapped in step, then swaps
     * worn pieces to the front in slot order 22..26.
     */
    private static void sort(int[] keyID) {
        int[] dataID = new int[keyID.length];
        int i;

        for (i = 0; i < dataID.length; i++) {
            CGoods goods = (CGoods) CGame.heros[0].hsEquipList.get(keyID[i] + "");
            dataID[i] = goods.getDataID();
        }

        for (i = 1; i < keyID.length; i++) {
            for (int j = keyID.length - 1; j >= i; j--) {
                // A strict comparison keeps equal data ids in their current order.
                if (dataID[j] < dataID[j - 1]) {
                    int temp = dataID[j - 1];
                    dataID[j - 1] = dataID[j];
                    dataID[j] = temp;

                    temp = keyID[j - 1];
                    keyID[j - 1] = keyID[j];
                    keyID[j] = temp;
                }
            }
        }

        // Example: keys sorted as k2, k3, k1 with k1 worn. k1 is swapped into index 0, giving k1,
        // k3, k2.
        int equipCount = 0;
        for (i = 0; i < 5; i++) {
            if (CGame.heros[0].property[i + 22] != -1) {
                for (int j = keyID.length - 1; j >= equipCount; j--) {
                    if (keyID[j] == CGame.heros[0].property[i + 22]) {
                        int temp = keyID[equipCount];
                        keyID[equipCount++] = keyID[j];
                        keyID[j] = temp;

                        break;
                    }
                }
            }
        }
    }

    /**
     * The skill form opens on skill 0 with the list active, and hot-key slot 0 preselected.
     */
    public static void initForm_SKILL() {
        curSkillFirstState = SKILL_FIRST_ALL;
        curSkillSecondState = SKILL_ALL_BASE;
        curSkillThirdState = SKILL_FUNCTION_BASE;

        skill_index = 0;
        skill_function_index = -1;
        skill_hot_index = 0;
        showNotenough = false;
    }

    public static void exitForm_SKILL() {
        skillAsc = new short[2];
        showNotenough = false;
        UIdata.resetCounter();
    }

	/**
	 * Skill form keys. A pending buy prompt takes all input first. Otherwise the list cursor, the
	 * submenu (info, learn, hot key) and their dialogs are handled by state.
	 */
	public static void doForm_SKILL() {
		if (showNotenough) {
			// Key 65536 opens message purchase 3 from the prompt, and cancel closes the prompt.
			if (Key.IsKeyPressed(65536)) {
				MessageQQ.into_Message((byte) 3, MessageQQ.isBuyOnce[3]);
			} else if (Key.IsKeyPressed(131072)) {
				showNotenough = false;
			}
		} else {
			switch (curSkillFirstState) {
			case SKILL_FIRST_MAIN:
				if (Key.IsKeyPressed(327680) || Key.IsKeyPressed(2)) {
					curSkillFirstState = SKILL_FIRST_ALL;
					skill_index = 0;
				} else if (Key.IsKeyPressed(131072)) {
					setCurrent(Form_mainMenu);
				}
				break;
			case SKILL_FIRST_ALL:
				switch (curSkillSecondState) {
				case SKILL_ALL_BASE:
					if (Key.IsKeyPressed(327680)) {
						curSkillSecondState = SKILL_ALL_FUNCTION;
						curSkillThirdState = SKILL_FUNCTION_BASE;
						// The submenu opens on option 1.
						skill_function_index = 1;
					} else if (Key.IsKeyPressed(1)) {
						// Up and down step by one within 0..9. Left and right jump by 5 between
						// the two halves, so 7 goes left to 2 and 2 goes right to 7.
						skill_index = (byte) (skill_index - 1);
						if (skill_index == -1) {
							skill_index = 0;
						}
					} else if (Key.IsKeyPressed(2)) {
						if (skill_index < 9) {
							skill_index = (byte) (skill_index + 1);
						}
					} else if (Key.IsKeyPressed(4)) {
						if (skill_index >= 5) {
							skill_index = (byte) (skill_index - 5);
						}
					} else if (Key.IsKeyPressed(8)) {
						if (skill_index < 5) {
							skill_index = (byte) (skill_index + 5);
						}
					} else if (Key.IsKeyPressed(131072)) {
						exitForm_mainMenu();
						CGame.setState((byte) 4);
					}
					break;
				case SKILL_ALL_FUNCTION:
					switch (curSkillThirdState) {
					case SKILL_FUNCTION_BASE:
						if (Key.IsKeyPressed(1)) {
							if (skill_function_index > 0) {
								skill_function_index = (byte) (skill_function_index - 1);
							}
							skillAsc = new short[2];
						} else if (Key.IsKeyPressed(2)) {
							if (skill_function_index < 2) {
								skill_function_index = (byte) (skill_function_index + 1);
							}
							skillAsc = new short[2];
						} else if (Key.IsKeyPressed(327680)) {
							switch (skill_function_index) {
							case 1:
								if (CGame.heros[0].skills[skill_index]
										.hasLearn()) {
									CGame.tipToShow = "Enable skills now!";
									CGame.isShowTip = true;
								} else {
									if (CGame.heros[0].skills[skill_index]
											.learn()) {
										// A newly learned skill's animation id goes into the first
										// free (-1) entry of curSkillID. If none is free it is not
										// placed.
										int i = 0;
										for (; i < CGame.curHero.curSkillID.length; i++) {
											if (CGame.curHero.curSkillID[i] == -1) {
												CGame.curHero.curSkillID[i] = XHero.SKILLANI_ID[skill_index];
												break;
											}
										}
										CGame.tipToShow = "Enable skills now!";
										CGame.isShowTip = true;
										curSkillSecondState = SKILL_ALL_BASE;
									} else {
										CGame.isShowTip = true;
										curSkillSecondState = SKILL_ALL_BASE;
										CGame.tipToShow = "Lack of skill points!";
										CGame.isShowTip = true;
									}
								}
								break;
							case 0:
								curSkillThirdState = SKILL_FUNCTION_INFO;
								UIdata.resetCounter();
								break;
							case 2:
								// Only learned skills can be given a hot key.
								if (CGame.heros[0].skills[skill_index]
										.hasLearn()) {
									curSkillThirdState = SKILL_FUNCTION_HOT_KEY;
								} else {
									CGame.tipToShow = "Skill haven't opened.";
									CGame.isShowTip = true;
								}
								break;
							}
						} else if (Key.IsKeyPressed(131072)) {
							curSkillSecondState = SKILL_ALL_BASE;
						}
						break;
					case SKILL_FUNCTION_INFO:
						// The info view steps only to neighbouring skills that are learned.
						if (Key.IsKeyPressed(4)) {
							if (skill_index > 0) {
								if (CGame.heros[0].skills[skill_index - 1]
										.hasLearn()) {
									skill_index = (byte) (skill_index - 1);
								}
							}
						} else if (Key.IsKeyPressed(8)) {
							if (skill_index < 9) {
								if (CGame.heros[0].skills[skill_index + 1]
										.hasLearn()) {
									skill_index = (byte) (skill_index + 1);
								}
							}
						} else if (Key.IsKeyPressed(131072)) {
							curSkillThirdState = SKILL_FUNCTION_BASE;
						}
						break;
					case SKILL_FUNCTION_CLEAN:
						if (Key.IsKeyPressed(327680)) {
							CGame.heros[0].skills[skill_index].clean();
							curSkillSecondState = SKILL_ALL_BASE;
						} else if (Key.IsKeyPressed(131072)) {
							curSkillSecondState = SKILL_ALL_BASE;
						}
						break;
					case SKILL_FUNCTION_HOT_KEY:
						// Hot-key slots are 0..3. initForm_SKILL starts skill_hot_index on slot 0,
						// and the slot last chosen stays selected for the next hot key.
						if (Key.IsKeyPressed(1)) {
							skill_hot_index = (byte) (skill_hot_index - 1);
							if (skill_hot_index < 0) {
								skill_hot_index = 0;
							}
						} else if (Key.IsKeyPressed(2)) {
							skill_hot_index = (byte) (skill_hot_index + 1);
							if (skill_hot_index > 3) {
								skill_hot_index = 3;
							}
						}
						if (Key.IsKeyPressed(327680)) {
							// The skill is first removed from any slot it already holds, so it
							// ends up in only one slot. The chosen slot is then overwritten,
							// replacing whatever skill was there.
							int find = -1;
							for (int i = 0; i < CGame.curHero.curSkillID.length; i++) {
								if (CGame.curHero.curSkillID[i] == XHero.SKILLANI_ID[skill_index]) {
									find = i;
									break;
								}
							}
							if (find != -1) {
								CGame.curHero.curSkillID[find] = -1;
							}
							curSkillFirstState = SKILL_FIRST_ALL;
							curSkillSecondState = SKILL_ALL_BASE;
							CGame.curHero.curSkillID[skill_hot_index] = XHero.SKILLANI_ID[skill_index];
							CGame.curHero.skills[skill_index].setHotKeyIndex(skill_hot_index);
							CGame.tipToShow = "Successful Setting";
							CGame.isShowTip = true;
						}
						if (Key.IsKeyPressed(131072)) {
							curSkillFirstState = SKILL_FIRST_ALL;
							curSkillSecondState = SKILL_ALL_BASE;
						}
						break;
					}
					break;
				}
				break;
			case SKILL_FIRST_ADD_POINT:
				// Learning here closes the confirmation whatever the result, and shows a tip for
				// success or lack of points.
				if (Key.IsKeyPressed(327680)) {
					if (CGame.heros[0].skills[skill_index].learn()) {
						CGame.tipToShow = "Study Finished,this skill can be used now!";
					} else {
						CGame.tipToShow = "Lack of skill points!";
					}
					curSkillFirstState = SKILL_FIRST_ALL;
					CGame.isShowTip = true;
				} else if (Key.IsKeyPressed(131072)) {
					curSkillFirstState = SKILL_FIRST_ALL;
				}
				break;
			}
		}
	}

	private static void pointerForm_SKILL(CGame ctrl, int x, int y) {
		switch (curSkillSecondState) {
		case SKILL_ALL_BASE:
			// In ADD_POINT the list ignores taps.
			if (curSkillFirstState == SKILL_FIRST_ADD_POINT)
				break;
			if (curSkillSecondState != SKILL_ALL_FUNCTION) {
				for (byte i = 0; i < 10; i++) {
					if (UIUtil.isPointerInBlock(4, 7 + i, x, y)) {
						// Tapping the selected skill sends key 6. Tapping another one selects it
						// and returns to the plain list.
						if (skill_index - i == 0) {
							ctrl.keyPressed(6);
						} else {
							skill_index = i;
							curSkillFirstState = SKILL_FIRST_ALL;
							curSkillSecondState = SKILL_ALL_BASE;
						}
					}
				}
			}
			break;
		case SKILL_ALL_FUNCTION:
			switch (curSkillThirdState) {
			case SKILL_FUNCTION_BASE:
				// The submenu's tap areas are two rows of 23 px next to the skill block, from 5 px
				// inside its right edge to 40 px past it, starting 10 px above. They select
				// options 1 and 2, and option 0 has no tap area here.
				short[] block = UIdata.getBlock(4, 7+skill_index);
				block[0] -= UIdata.UI_offset_X;
				block[1] -= UIdata.UI_offset_Y;
				for(byte i = 0; i < 2; i++) {
					if (Tools.isPointInRect(x, y, new short[] {
							(short)(block[0] + block[2] - 5),
							(short)(block[1] - 10 + 23 * i),
							(short)(block[0] + block[2] + 40),
							(short)(block[1] - 10 + 23 * (i+1)) }) ) {
						// A tap on an unselected option selects it, and a tap on the selected one
						// sends key 6.
						if (skill_function_index - 1 != i) {
							skill_function_index = (byte)(i+1);
						} else {
							ctrl.keyPressed(6);
						}
					}
				}
				break;
			case SKILL_FUNCTION_INFO:
				if (UIUtil.isPointerInBlock(21, 2, x, y)) {
					ctrl.keyPressed(7);
				}
				break;
			case SKILL_FUNCTION_HOT_KEY:
				// A tap on one of form 11's four slot blocks selects that hot-key slot and sends
				// key 53.
				for (byte i = 0; i < 4; i++) {
					if (UIUtil.isPointerInBlock(11, 2 + i, x, y)) {
						skill_hot_index = i;
						ctrl.keyPressed(53);
					}
				}
				break;
			}
		}
	}

	public static void drawForm_SKILL(Graphics g) {
		UIdata.vcounterIndex = 0;
		drawFrame(g, 4);
		
		// Draw SKILL Info
		if (skill_index != -1) {
			if (curSkillThirdState != SKILL_FUNCTION_INFO) {
				UIdata.drawSLAni(g, 4, 7 + skill_index);
				UIdata.drawTxt(g,
						CGame.heros[0].skills[skill_index].getInfo(), 4, 17,
						20, 62203, -1, 0);
				// The selected skill's animation is drawn centred on block 19's bottom edge, and
				// restarts whenever skillAsc is replaced.
				short[] coord = UIdata.getBlock(4, 19);
				Animation anim = CGame.curHero.getAnimation();
				anim.drawAction(g,
						XHero.SKILLANI_ID[skill_index], 
						skillAsc,
						coord[0] + coord[2] / 2  - UIdata.UI_offset_X,
						coord[1] + coord[3] - UIdata.UI_offset_Y,
						false);
			}
		}
		
		// Draw SKilllBar
		for (int i = 0; i < 10; i++) {
			UIUtil.drawIconInBlock(g, 4, 7 + i,
					CGame.heros[0].skills[i].getIconID());
			// Skills not learned yet get CGame.CoverImage 6 px inside their block.
			if (!CGame.curHero.skills[i].hasLearn()) {
				short[] coord = UIdata.getBlock(4, 7 + i);
				g.drawImage(CGame.CoverImage, coord[0] - UIdata.UI_offset_X
						+ 6,
						coord[1] - UIdata.UI_offset_Y + 6, 0);
			}
		}
		// Draw Skill Points
		UIUtil.drawImageNumInBlockWithDeviation(g,
				CGame.curHero.property[11],
				4, 18, true);

		switch (curSkillFirstState) {
		case SKILL_FIRST_MAIN:
			UIdata.drawSLAni(g, 4, 7 + skill_index);
			break;
		case SKILL_FIRST_ALL:
			switch (curSkillSecondState) {
			case SKILL_ALL_BASE:
				if (skill_index != -1) {
					UIdata.drawSLAni(g, 4, 7 + skill_index);
					for (int i = 0; i < 10; i++) {
						UIUtil.drawIconInBlock(g, 4, 7 + i,
								CGame.heros[0].skills[i].getIconID());
						if (!CGame.curHero.skills[i].hasLearn()) {
							short[] coord = UIdata.getBlock(4, 7 + i);
							g.drawImage(CGame.CoverImage, coord[0]
									- UIdata.UI_offset_X + 6,
									coord[1] - UIdata.UI_offset_Y + 6, 0);
						}
					}
				}
				break;
			case SKILL_ALL_FUNCTION:
				switch (curSkillThirdState) {
				case SKILL_FUNCTION_BASE:
					// Draw sub Menu
					short[] block = UIdata.getBlock(4, 7 + skill_index);
					// The submenu (form 10) is drawn 16 px right of the selected skill's block,
					// and its highlight is block index + 2.
					drawFrameInPos(g, 10, block[0]+16, block[1]);
					UIdata.drawSLAniInPos(g, 10, skill_function_index+2,
							block[0]+16, block[1]);
					break;
				case SKILL_FUNCTION_INFO:
					drawFrame(g, 21);
					UIUtil.drawIconInBlock(g, 21, 3,
							CGame.heros[0].skills[skill_index].getIconID());
					UIdata.drawTxt(g,
							CGame.heros[0].skills[skill_index].getName(),
							21, 4, 17, 62203, -1, 0);
					UIdata.drawTxt(g,
							CGame.heros[0].skills[skill_index].getInfo(),
							21, 5, 20, 62203, -1, 0);
					break;
				case SKILL_FUNCTION_CLEAN:
					drawFrame(g, 29);
					UIdata
							.drawTxt(
									g,
									"Whether reset the skill level&It will back to level 1 after resetting.",
									29, 4, 17, 62203, -1, 0);
					break;
				case SKILL_FUNCTION_HOT_KEY:
					drawFrame(g, 11);
					UIdata.drawSLAni(g, 11, 2 + skill_hot_index);
					break;
				}
				break;
			}
			break;
		case SKILL_FIRST_ADD_POINT:
			drawFrame(g, 29);
			UIdata.drawTxt(g,
					"Whether study this skill?&The study process will cost"
							+ CGame.heros[0].skills[skill_index].getPrice()
							+ "skill points.", 29, 4, 17,
					62203, -1, 0);
			break;
		}
		// The buy prompt is drawn last so it covers every other state.
		if (showNotenough) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Lack of skill points,whether purchase it?",
					29,
					4, 17, 62203, -1, 0);
		}
	}

	public static void updateForm_SKILL() {
	}

	/**
	 * The system form always opens with option 0 selected. With music off the effect volume level
	 * is set to 0.
	 */
	public static void initForm_system() {
		curSystemFirstState = SYSTEM_FIRST_ALL;
		curSystemSecondState = SYSTEM_ALL_BASE;
		curSystemSecondState = SYSTEM_ALL_BASE;
		system_function_index = 0;
		if (!CGame.bMusicOn) {
			SoundManager.volumeLevel = 0;
		}
	}

	public static void exitForm_system() {
		UIdata.resetCounter();
	}

	public static void doForm_system() {
		// On option 4, MainMenuUI.ControlVolume gets the keys first, and when it returns true the
		// frame's input is used up.
		if(system_function_index == 4 && MainMenuUI.ControlVolume())return;
		switch (curSystemFirstState) {
		case SYSTEM_FIRST_ALL:
			switch (curSystemSecondState) {
			case SYSTEM_ALL_BASE:
				if (Key.IsKeyPressed(1)) {
					system_function_index = (system_function_index - 1) < 0 ? 0
							: (byte) (system_function_index - 1);
					// Up and down step through the options and pass over entries whose block id is
					// -1.
					while (system_function[system_function_index] == -1) {
						system_function_index = (system_function_index - 1) < 0 ? 0
								: (byte) (system_function_index - 1);
					}
				} else if (Key.IsKeyPressed(2)) {
					system_function_index = system_function_index < system_function.length - 1 ? (byte) (system_function_index + 1)
							: system_function_index;
					while (system_function[system_function_index] == -1) {
						system_function_index = system_function_index < system_function.length - 1 ? (byte) (system_function_index + 1)
								: system_function_index;
					}
				} else if (Key.IsKeyPressed(8)) {
					// Right and left move only within the on/off pairs: 2 to 3 and 4 to 5, and
					// back.
					if (system_function_index == 2
							|| system_function_index == 4) {
						system_function_index++;
					}
				} else if (Key.IsKeyPressed(4)) {
					if (system_function_index == 3
							|| system_function_index == 5) {
						system_function_index--;
					}
				} else if (Key.IsKeyPressed(131072)) {
					exitForm_mainMenu();
					CGame.setState((byte) 4);
				} else if (Key.IsKeyPressed(327680)) {
					// Confirm opens the view or dialog of the option. Both members of a pair open
					// the same dialog, and the index then decides on or off.
					switch (system_function_index) {
					case 0:
						curSystemSecondState = SYSTEM_PERSONAL_RECORD;
						initForm_PersonalRecord();
						break;
					case 1:
						curSystemSecondState = SYSTEM_ALL_ACHIVEMENT;
						initForm_Achievement();
						break;
					case 2:
					case 3:
						curSystemSecondState = SYSTEM_ALL_SET_ONE_KEY_OPEN;
						break;
					case 4:
					case 5:
						curSystemSecondState = SYSTEM_SETEFFMUSIC;
						break;
					case 6:
					case 7:
						curSystemSecondState = SYSTEM_SETBACKMUSIC;
						break;
					case 8:
						curSystemSecondState = SYSTEM_ALL_MAINMENU;
						break;
					case 9:
						helpImg = Tools.loadImage("help", helpImg);
						showHelp = true;
						curSystemSecondState = SYSTEM_GAMEHELP;
						break;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemFirstState = SYSTEM_FIRST_MAIN;
					system_function_index = -1;
				}
				break;
			// The pet dialog turns aid on for option 4 and off for option 5, setting a carried pet
			// to state 1 when turned off.
			case SYSTEM_ALL_SET_PET_OPEN:
				if (Key.IsKeyPressed(327680)) {
					if (system_function_index == 4) {
						CPet.petAidOpen = true;
						curSystemSecondState = SYSTEM_ALL_BASE;
					} else if (system_function_index == 5) {
						CPet.petAidOpen = false;
						if (CGame.curHero.carryPet != null) {
							CGame.curHero.carryPet.setState((short) 1);
						}
						curSystemSecondState = SYSTEM_ALL_BASE;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
				}
				break;
			case SYSTEM_ALL_SET_ONE_KEY_OPEN:
				if (Key.IsKeyPressed(327680)) {
					if (system_function_index == 2) {
						CGame.bOneKeyAttackOn = true;
						curSystemSecondState = SYSTEM_ALL_BASE;
					} else if (system_function_index == 3) {
						CGame.bOneKeyAttackOn = false;
						curSystemSecondState = SYSTEM_ALL_BASE;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
				}
				break;
			case SYSTEM_ALL_MAINMENU:
				if (Key.IsKeyPressed(327680)) {
					// Game state 2 is set first, and the level's resources are then released on a
					// separate thread.
					CGame.setState((byte) 2);
					new Thread() {
						public void run() {
							// Frees what the level held: the form and UI images, the scene's objects, the
							// map's layers, buffer and blocks (mlgFlag too, so loadLevelMap reloads them).
							GameDoUI.exit();
							// The volume slider image is dropped too, so drawForm_system reloads
							// it when it is next needed.
							setMusic = null;
							for (int i = CGame.objList.length; --i >= 0;) CGame.objList[i] = null;
							CGame.curMap.destroy();
							CGame.curMap.destoryBuffer();
							Map.releaseAllMLG();
							Map.mlgFlag = null;
						}
					}.start();
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
				}
				break;
			case SYSTEM_ALL_ACHIVEMENT:
				doForm_Achievement();
				break;
			case SYSTEM_PERSONAL_RECORD:
				doForm_PersonalRecord();
				break;
			// Option 4 turns effects on. Any other option turns them off and stops every playing
			// sound.
			case SYSTEM_SETEFFMUSIC:
				if (Key.IsKeyPressed(327680)) {
					if(system_function_index == 4)
						CGame.effMusic = true;
					else {
						CGame.effMusic = false;
						SoundManager.stopAllSound();
					}
					curSystemSecondState = SYSTEM_ALL_BASE;
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
				}
				break;
			// Option 6 turns music on and starts it. Any other option turns it off and stops back
			// player 0.
			case SYSTEM_SETBACKMUSIC:
				if (Key.IsKeyPressed(327680)) {
					if(system_function_index == 6) {
						CGame.bMusicOn = true;
						CGame.playBackSound();
					} else {
						CGame.bMusicOn = false;
						SoundManager.stopBackPlayer(0);
					}
					curSystemSecondState = SYSTEM_ALL_BASE;
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
				}
				break;
			// Cancel leaves help and releases its image.
			case SYSTEM_GAMEHELP:
				if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = SYSTEM_ALL_BASE;
					helpImg = null;
					showHelp = false;
				}
				break;
			}
		}
	}

	public static void initForm_material() {
		materialGoods = null;
		// The exchange list always starts on its first row.
		materialGoods = CGoods.getShopGoods(materialShopId);
		curCursor = 0;
		curIndexPage = 0;
		showNotenough = false;
	}

	public static void exitForm_material() {
		materialGoods = null;
		curCursor = 0;
		curIndexPage = 0;
		curGoodIndex = 0;
		showNotenough = false;
		enterMaterFromScript = false;
		UIdata.resetCounter();
	}

	public static void doForm_material() {
		// A confirmed exchange takes gold first, then grants the item. Clearing sureGive returns
		// the next frame to the list. Both the price and the item come from page offset plus
		// cursor row, so materialPrice[i] must match materialGoods[i].
		if (sureGive) {
			if (Key.IsKeyPressed(65536)) {
				// The price and the goods share one index. With offset 3 and cursor 2 the index is
				// 5, which costs 100 gold.
				CGame.gold -= materialPrice[curGoodIndex + curIndexPage];
				CGame.tipToShow = succesInfo;
				CGame.isShowTip = true;
				sureGive = false;
				if (materialGoods[curGoodIndex + curIndexPage].getType() == 0) {
					CGame.curHero.addAEquip(materialGoods[curGoodIndex + curIndexPage], true);
				} else {
					CGame.curHero.addAItem(materialGoods[curGoodIndex + curIndexPage], true);
				}
				// The goods given are the hero's now, so the next exchange gives new ones.
				materialGoods = CGoods.getShopGoods(materialShopId);
			} else if (Key.IsKeyPressed(131072)) {
				sureGive = false;
			}
		} else if (showNotenough) {
			// Key 65536 from the prompt opens message purchase 2.
			if (Key.IsKeyPressed(65536)) {
				MessageQQ.into_Message((byte) 2, MessageQQ.isBuyOnce[2]);
			} else if (Key.IsKeyPressed(131072)) {
				showNotenough = false;
			}
		} else {
			// Cancel runs exitForm_material directly, and when returning to the SMS form
			// setCurrent also runs it again through exitFrame.
			if (Key.IsKeyPressed(131072)) {
				exitForm_material();
				if (enterMater) {
					setCurrent(Form_jifei);
					enterMater = false;
				} else {
					CGame.setState(CGame.preState);
				}
			}
			// Up at the top row moves the offset back one instead of the cursor, stopping at 0.
			if (Key.IsKeyPressed(1)) {
				if (curCursor <= 0) {
					if (--curIndexPage < 0) {
						curIndexPage = 0;
					}
				} else {
					--curCursor;
				}
				curGoodIndex = curCursor;
			} else if (Key.IsKeyPressed(2)) {
				// Down at the bottom row moves the offset forward one, up to 20 - 5 = 15, so rows
				// 15..19 are the last view.
				if (curCursor >= materialPageMaxNum - 1) {
					if (++curIndexPage + materialPageMaxNum > materialPrice.length) {
						curIndexPage = materialPrice.length - materialPageMaxNum;
					}
				} else {
					++curCursor;
				}
				curGoodIndex = curCursor;
			} else if (Key.IsKeyPressed(327680)) {
				// Without enough gold, a purchase prompt is shown when systemVariates[44] is
				// non-zero and the form was not entered from a script, and otherwise the failure
				// tip. With enough gold the exchange confirmation opens.
				if (CGame.gold < materialPrice[curGoodIndex + curIndexPage]) {
					if (CGame.systemVariates[44] != 0 && !enterMaterFromScript) {
						showNotenough = true;
					} else {
						CGame.isShowTip = true;
						CGame.tipToShow = failedInfo;
					}
				} else {
					sureGive = true;
				}
			}
		}
	}

	public static void drawForm_material(Graphics g) {
		UIdata.vcounterIndex = 0;
		drawFrame(g, 16);
		// Scroll positions are the possible offsets, 20 - 5 + 1 = 16.
		UIUtil.drawScrollBar(g, 16, 49, curIndexPage, materialPrice.length - materialPageMaxNum + 1);
		UIdata.drawSLAni(g, 16, curCursor + 7);
		UIdata.drawBlock(g, 16, curCursor + 41);
		if (showBackAni) {
			UIdata.drawSLAni(g, 16, 42);
		}
		StringBuffer sb = new StringBuffer();
		// Up to five visible rows, each with an icon in block i + 15, a name in block i + 23 and a
		// price in block i + 31.
		for (int i = 0; curIndexPage + i < materialGoods.length && i <= 4; i++) {
			sb.delete(0, sb.length());
			sb.append(materialGoods[curIndexPage + i].getName());
			UIUtil.drawIconInBlock(g, 16, i + 15, materialGoods[curIndexPage + i].getIconID());
			short[] block = UIdata.getBlock(16, i + 23);
			FontDrawer.drawString(g, sb.toString(),
					block[0] + (block[2] >> 1) - UIdata.UI_offset_X,
					block[1] + block[3] - UIdata.UI_offset_Y,
					Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
			sb.delete(0, sb.length());
			sb.append(materialPrice[curIndexPage + i]);
			block = UIdata.getBlock(16, i + 31);
			FontDrawer.drawString(g, sb.toString(),
					block[0] + (block[2] >> 1) - UIdata.UI_offset_X,
					block[1] + block[3] - UIdata.UI_offset_Y,
					Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		}
		sb.delete(0, sb.length());
		sb.append(curMaterialKey);
		curMaterialKey = materialGoods[curCursor + curIndexPage].getKey();
		UIdata.drawTxt(g, materialGoods[curCursor + curIndexPage].getAllInfo(false), 16, 50, 20, 62203, -1, 0);
		short[] block = UIdata.getBlock(16, 39);
		// The current gold is drawn in both block 39 and block 40.
		FontDrawer.drawString(g, String.valueOf(CGame.gold),
				block[0] + (block[2] >> 1) - UIdata.UI_offset_X,
				block[1] + block[3] - UIdata.UI_offset_Y,
				Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		block = UIdata.getBlock(16, 40);
		sb.delete(0, sb.length());
		sb.append(CGame.gold);
		FontDrawer.drawString(g, sb.toString(),
				block[0] + (block[2] >> 1) - UIdata.UI_offset_X,
				block[1] + block[3] - UIdata.UI_offset_Y,
				Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		if (showNotenough) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Lack of golden coins,whether buy some now?", 29, 4, 17, 62203, -1, 0);
		}
		if (sureGive) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Sure to exchange?", 29, 4, 17, 62203, -1, 0);
		}
	}

	private static void doPointer_material(CGame ctrl, int pointerX, int pointerY) {
		// While a dialog is open only its two buttons respond. Otherwise row blocks 7..11 select a
		// row, and a second tap on the selected row sends key 5.
		if (sureGive || showNotenough) {
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (UIUtil.isPointerInBlock(16, i + 7, pointerX, pointerY)) {
					if (curCursor == i) {
						ctrl.keyPressed(5);
					} else {
						curCursor = i;
						curGoodIndex = i;
					}
				}
			}
		}
	}

	private static void pointerForm_system(CGame ctrl, int pointerX, int pointerY) {
		// Option taps work when the base list is active, or when the first state is not ALL. A tap
		// selects the option, sets FIRST_ALL and sends key 5 to open it.
		if (curSystemFirstState != SYSTEM_FIRST_ALL || curSystemSecondState == SYSTEM_ALL_BASE) {
			for (byte i = 0; i < system_function.length; i++) {
				if (system_function[i] != -1 && UIUtil.isPointerInBlock(7, system_function[i], pointerX, pointerY)) {
					system_function_index = i;
					curSystemFirstState = SYSTEM_FIRST_ALL;
					ctrl.keyPressed(5);
					return;
				}
			}
		}
		switch (curSystemSecondState) {
		case SYSTEM_ALL_BASE:
			break;
		case SYSTEM_ALL_SET_MUSIC:
		case SYSTEM_ALL_MAINMENU:
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		// In the achievement view, blocks 15..17 of form 6 pick a row, and blocks 7 and 10 send
		// keys 6 and 7.
		case SYSTEM_ALL_ACHIVEMENT: // 成就
			for (byte i = 0; i < 3; i++) {
				if (UIUtil.isPointerInBlock(6, i + 15, pointerX, pointerY)) {
					curCursor = i;
					return;
				}
			}
			if (UIUtil.isPointerInBlock(6, 7, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(6, 10, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		case SYSTEM_PERSONAL_RECORD: // 个人记录
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		default:
			break;
		}
		// Blocks 2 and 3 of form 29 are tested at the end for every state.
		if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
			ctrl.keyPressed(6);
		} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
			ctrl.keyPressed(7);
		}
	}

	public static void drawForm_system(Graphics g) {
		UIdata.vcounterIndex = 0;
		// Form 7 is left out while the achievement view is open, because that view draws its own
		// form 6.
		if (curSystemFirstState != SYSTEM_FIRST_ALL || curSystemSecondState != SYSTEM_ALL_ACHIVEMENT) {
			drawFrame(g, 7);
			UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 7, 10, true);
		}
		switch (curSystemFirstState) {
		case SYSTEM_FIRST_MAIN:
			break;
		case SYSTEM_FIRST_ALL:
			// The selected option's block in form 7 is highlighted through system_function.
			UIdata.drawSLAni(g, 7, system_function[system_function_index]);
			switch (curSystemSecondState) {
			case SYSTEM_ALL_SET_MUSIC:
				break;
			case SYSTEM_ALL_SET_PET_OPEN:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 4 ? "Sure to start assistance?" : "Sure to finish assistance?", 29, 4, 17, 62203, -1, 0);
				break;
			case SYSTEM_ALL_SET_ONE_KEY_OPEN:
				drawFrame(g, 29);
				UIdata.drawTxt(g, "Turn on the combo system?", 29, 4, 17, 62203, -1, 0);
				break;
			case SYSTEM_ALL_MAINMENU:
				drawFrame(g, 29);
				UIdata.drawTxt(g, "Back to the main menu?", 29, 4, 17, 62203, -1, 0);
				break;
			case SYSTEM_ALL_ACHIVEMENT:
				drawForm_Achievement(g);
				break;
			case SYSTEM_PERSONAL_RECORD:
				drawForm_PersonalRecord(g);
				break;			
			case SYSTEM_SETEFFMUSIC:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 4 ? "Sure to turn on sound effect?" : "Sure to turn off sound effect?", 29, 4, 17, 62203, -1, 0);
				break;
			case SYSTEM_SETBACKMUSIC:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 6 ? "Sure to turn on music?" : "Sure to turn off music?", 29, 4, 17, 62203, -1, 0);
				break;
			}
			// 音量滑块只在没有弹出确认框时显示
			if (curSystemSecondState == SYSTEM_ALL_BASE || curSystemSecondState == SYSTEM_ALL_SET_MUSIC) {
				short[] volBlock;
				volBlock = UIdata.getBlock(7, 21);
				volBlock[0] -= UIdata.UI_offset_X;
				volBlock[1] -= UIdata.UI_offset_Y;
				if (setMusic == null) {
					setMusic = Tools.loadImage("setMusic", setMusic);
				}
				// The knob moves (width - 10) / 6 px per volume level. With a 70 px block that is
				// 10 px, so level 3 sits 30 px in.
				g.drawImage(setMusic, volBlock[0] + ((volBlock[2] - 10) / 6) * SoundManager.volumeLevel, volBlock[1] + 1, Graphics.TOP | Graphics.LEFT);
				volBlock = UIdata.getBlock(7, 24);
				volBlock[0] -= UIdata.UI_offset_X;
				volBlock[1] -= UIdata.UI_offset_Y;
				g.drawImage(setMusic, volBlock[0] + ((volBlock[2] - 10) / 6) * SoundManager.backVolumeLevel, volBlock[1] + 1, Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
	}

	public static void updateForm_system() {
	}

	/**
	 * Exits the current form and clears the shared cursor, offset, the buy selection image and the
	 * tip timer.
	 */
	public static void exit() {
		exitFrame(curFrame);
		curCursor = 0;
		curIndexPage = 0;

		CGame.buySelcectImage = null;

		tipLogicTimer = 0;
	}

	/**
	 * Opening and leaving the achievement view both clear its text and start on the top row.
	 */
	private static void initForm_Achievement() {
		shownText = null;
		curCursor = 0;
		curIndexPage = 0;
	}

	private static void exitForm_Achievement() {
		shownText = null;
		curCursor = 0;
		curIndexPage = 0;
	}

	/**
	 * Cancel closes the view. Up and down move a 3-row window over 14 achievements, in the same
	 * way as the material list.
	 */
	private static void doForm_Achievement() {
		if (Key.IsKeyPressed(131072)) {
			curSystemSecondState = SYSTEM_ALL_BASE;
			exitForm_Achievement();
		}
		if (Key.IsKeyPressed(1)) {
			if (curCursor <= 0) {
				if (--curIndexPage < 0) {
					curIndexPage = 0;
				}
			} else {
				--curCursor;
			}
		} else if (Key.IsKeyPressed(2)) {
			if (curCursor >= achievementPageMaxNum - 1) {
				// The offset stops at 14 - 3 = 11, so achievements 11..13 are the last view.
				if (++curIndexPage + achievementPageMaxNum > 14) {
					curIndexPage = 14 - achievementPageMaxNum;
				}
			} else {
				++curCursor;
			}
		}
	}

	private static void drawForm_Achievement(Graphics g) {
		drawFrame(g, 6);
		// The scroll bar gets 12 positions, the offsets 0..11.
		UIUtil.drawScrollBar(g, 6, 21, curIndexPage, 12);
		UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 6, 20, true);
		UIdata.drawSLAni(g, 6, curCursor + 12);
		for (int i = 0; i < 3; i++) {
			// Rows show the names of achievements offset..offset + 2, and the description and
			// result are those of the row under the cursor.
			shownText = Achievement.getAchievementName((byte) (curIndexPage + i));
			short[] block = UIdata.getBlock(6, i + 12);
			UITools.drawVScrollString(g, shownText, 2, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y + 3, block[2], block[3], Graphics.HCENTER | Graphics.TOP, 62203, -1);
		}
		shownText = null;
		shownText = Achievement.getAchievementDesc((byte) (curCursor + curIndexPage));
		UIdata.drawTxt(g, shownText, 6, 18, 20, 62203, -1, 0);
		shownText = null;
		shownText = Achievement.getAchievementResult((byte) (curCursor + curIndexPage));
		UIdata.drawTxt(g, shownText, 6, 19, 20, 62203, -1, 0);
	}

	public static void addIntoAchieveShowList(byte type) {
		// The type goes into the first free entry. When all five are taken it is not queued.
		for (int i = 0; i < AchieveShowList.length; i++) {
			if (AchieveShowList[i] == -1) {
				AchieveShowList[i] = type;
				break;
			}
		}
	}

	public static void doAchieveShowList() {
		// A queued achievement is shown only when none is showing, the game is in state 4 and no
		// tutorial runs. Entries leave in queue order.
		if (showAchievementType < 0 && CGame.gameState == 4 && !XTeach.IsTeaching) {
			for (int i = 0; i < AchieveShowList.length; i++) {
				if (AchieveShowList[i] > -1) {
					initAchieveShow(AchieveShowList[i]);
					AchieveShowList[i] = -1;
					break;
				}
			}
		}
	}

	public static void initAchieveShow(byte type) {
		// Starts the popup: animation 76 on cartoon slot 4 at 200,120 and a screen shake.
		showAchievementType = type;
		bAchieveShowWinMove = true;
		// 出现成就动画
		CartoonControlFactory.produceACartoonControl((byte) 4, CGame.effectAniID, (short) 76, 200, 120, null, (byte) 1);
		CGame.setSysShakeScreen(3, 200);
	}

	public static void exitAchieveShow() {
		showAchievementType = -1;
		bAchieveShowWinMove = false;
	}

	/**
	 * Draws the achievement popup and first pulls the next queued one. Nothing is drawn while slot
	 * 4's cartoon still has showTime.
	 */
	public static void drawAchieveShow(Graphics g) {
		UIdata.vcounterIndex = 0;
		doAchieveShowList();
		if (showAchievementType < 0) {
			return;
		}
		if (CartoonControlFactory.cartoonsUnderCtrl[4] != null && (CartoonControlFactory.cartoonsUnderCtrl[4].showTime != 0)) {
			return;
		}
		if (bAchieveShowWinMove) {
			// The first frame draws the popup 100 px above the screen, clears the flag and starts
			// a second shake. Later frames draw it in place with its name and reward.
			drawFrameInPos(g, 25, 0, -100);
			bAchieveShowWinMove = false;
			CGame.setSysShakeScreen(5, 400);
		} else {
			drawFrame(g, 25);
			UIdata.drawTxt(g, Achievement.getAchievementName(showAchievementType), 25, 3, 17, 62203, -1, 0);
			UIdata.drawTxt(g, "Get awards&" + Achievement.getAchievementResult(showAchievementType), 25, 4, 20, 62203, -1, 0);
		}
	}

	/**
	 * Returns true while a popup should take input, once its animation has finished. Confirm
	 * closes it only after its first frame was drawn.
	 */
	public static boolean doAchieveShow() {
		if (showAchievementType < 0) {
			return false;
		}
		if (CartoonControlFactory.cartoonsUnderCtrl[4] != null && !CartoonControlFactory.cartoonsUnderCtrl[4].isActionOver()) {
			return false;
		}
		if (Key.IsKeyPressed(327680) && !bAchieveShowWinMove) {
			exitAchieveShow();
		}
		return true;
	}

	private static void initForm_PersonalRecord() {
		StringBuffer sb = new StringBuffer();
		// Builds the record text from PERSONAL_RECORD entries 1 and 8, the score, and entry 0
		// split by Tools.getTime into hours, minutes and seconds.
		sb.append("Highest Combo:").append(CGame.curHero.PERSONAL_RECORD[1]).append("&Highest Hurt:").append(CGame.curHero.PERSONAL_RECORD[8]).append("&Score Statistics:").append(CGame.curHero.QQScore);
		sb.append("&Game Time").append(Tools.getTime((byte) 2, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.HOUR);
		sb.append(Tools.getTime((byte) 1, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.MIN);
		sb.append(Tools.getTime((byte) 0, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.SECOND);
		shownText = sb.toString();
	}

	private static void exitForm_PersonalRecord() {
		shownText = null;
	}

	private static void doForm_PersonalRecord() {
		// Either soft key closes the record and clears its text.
		if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
			curSystemSecondState = SYSTEM_ALL_BASE;
			exitForm_PersonalRecord();
		}
	}

	private static void drawForm_PersonalRecord(Graphics g) {
		// The record is shown in form 29's text block.
		drawFrame(g, 29);
		UIdata.drawTxt(g, shownText, 29, 4, 20, 62203, -1, 0);
	}

	/**
	 * Draws the defeat message in form 25. doBackTown handles its confirm.
	 */
	public static void drawBackTown(Graphics g) {
		drawFrame(g, 25);
		UIdata.drawTxt(g, "Die and back to the base to revive.", 25, 3, 17, 62203, -1, 0);
		UIdata.drawTxt(g, "You are injured,come back to the tavern now. &Experience-10% &Money-10%", 25, 4, 20, 62203, -1, 0);
	}

	public static void doBackTown() {
		if (Key.IsKeyPressed(327680)) {
			// Confirm takes 10 percent of property[10] and of the current experience, with integer
			// division, so 250 gives 25.
			CGame.curHero.addMoney(-CGame.curHero.property[10] * 10 / 100);
			// 扣除当前经验的10%为惩罚
			CGame.curHero.addEXP(-CGame.curHero.curExp * 10 / 100);
			// HP is refilled to its maximum before the reload.
			CGame.curHero.property[2] = CGame.curHero.property[3];
			// The respawn point is the centre of cell (11, 16). With 16 px cells x is 11 * 16 + 8
			// = 184.
			short x = (short) (CGame.curMap.getCellWidth() * TOWN_X + (CGame.curMap.getCellWidth() >> 1));
			short y = (short) (CGame.curMap.getCellHeight() * TOWN_Y + (CGame.curMap.getCellHeight() >> 1));
			CGame.initLoad_Common(TOWN_LEVEL, x, y, TOWN_DIR, true);
		}
	}

	private static void initFormTiger() {
		// The tiger's pool is the goods list of shop tigerID.
		allTigerGoods = CGoods.getShopGoods(tigerID);
	}

	private static void exitFormTiger() {
	}

	private static void doFormTiger() {
		// The reward is granted only after the roll bar is full. Equipment and items are added by
		// type, and the game returns to its previous state.
		if (tigerLogicTimer == CGame.processImage.getWidth()) {
			if (Key.IsKeyPressed(327680)) {
				tigerLogicTimer = 0;
				if (tigerGoods.getType() == 0) {
					CGame.heros[0].addAEquip(tigerGoods, false);
				} else {
					CGame.heros[0].addAItem(tigerGoods, false);
				}
				CGame.setState(CGame.preState);
			}
		}
	}

	private static void drawFormTiger(Graphics g) {
		// Each paint before the bar is full adds 1 to the timer and picks a new random good from
		// the pool.
		if (tigerLogicTimer < CGame.processImage.getWidth()) {
			tigerLogicTimer++;
			tigerGoods = allTigerGoods[Tools.getRandomInt(allTigerGoods.length)];
		}
		drawFrame(g, 19);
		UIdata.drawTxt(g, tigerLogicTimer < CGame.processImage.getWidth() ? "Please wait." : new StringBuffer().append("You have got").append(tigerGoods.getName()).toString(), 19, 2, 0, 62203, -1, 0);
		UIUtil.drawIconInBlock(g, 19, 3, tigerGoods.getIconID());
		short[] block = UIdata.getBlock(19, 4);
		// The bar is drawn as the left tigerLogicTimer pixels of processImage, like the box roll.
		g.drawRegion(CGame.processImage, 0, 0, tigerLogicTimer, CGame.processImage.getHeight(), 0, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, 0);
		UIdata.drawTxt(g, tigerGoods.getName(), 19, 5, 17, 62203, -1, 0);
	}

	/**
	 * 逻辑更新奇侠列表
	 */
	public static void doList() {
		// The slot list for a challenge takes every key while open. Up and down stay within slots
		// 0..2.
		if (showRecordList) {
			if (Key.IsKeyPressed(1)) {
				RecordIndex = (byte) (RecordIndex - 1 < 0 ? 0 : --RecordIndex);
			}
			if (Key.IsKeyPressed(2)) {
				RecordIndex = (byte) (RecordIndex + 1 > 2? 2: ++RecordIndex);
			}
			if (Key.IsKeyPressed(131072)) {
				showRecordList=false;
			}
			if (Key.IsKeyPressed(327680)) {
				// A used slot loads its two per-slot records and the shared record of the same
				// number.
				if(Record.savedHeroTemp[RecordIndex] != null){
					Record.readFromRMS("RMS_SJL_SEN", RecordIndex + 1);
					Record.readFromRMS("RMS_SJL_ROL", RecordIndex + 1);
					Record.readFromRMS("RMS_SJL_PUB", RecordIndex + 1);
					// With systemVariates[44] zero the challenge is refused. Otherwise level 39
					// loads as a PK at 80,250, direction 1, with the chosen slot, and the main
					// menu state is reset.
					if(CGame.systemVariates[44]==0){
						CGame.tipToShow = "此档暂时不可挑战";
						CGame.isShowTip = true;
					}else{
						showRecordList = false;
						showPlayer = false;
						CGame.isInPK = true;
						CGame.initLoad_pk(39, 80, 250, 1, RecordIndex);
						MainMenuUI.curIndex=0;
						MainMenuUI.MM_State=0;
					}
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "当前存档为空！";
				}
			}
			return;
		}
		// In the player view, cancel clears the shown player. Confirm opens the slot list only
		// when MessageQQ.isBuyLevel[0] is set.
		if(showPlayer){
			if(Key.IsKeyPressed(131072)){
				showPlayer=false;
				QQinterface.curPlayers=null;
				showPlayer=false;
			}
			if (Key.IsKeyPressed(327680)) {
				if(MessageQQ.isBuyLevel[0]){
					showRecordList = true;
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "此功能暂未开启";
				}
				
			}
		}else{
			if (Key.IsKeyPressed(4)) {
				// The tab stays within 0 to 3. The category requested is listTab+1, so 1 to 4. A
				// request is sent and the row is reset only when the tab actually changes.
				listTabIndex = (byte)(listTabIndex-1<0?0:--listTabIndex);
				if(listTab!=listTabIndex){
					listTab=listTabIndex;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (listTab+1), QQinterface.SHOWCOUNT,1);
				}
			}
			if (Key.IsKeyPressed(8)) {
				listTabIndex = (byte)(listTabIndex+1>3?3:++listTabIndex);
				if(listTab!=listTabIndex){
					listTab=listTabIndex;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (listTab+1), QQinterface.SHOWCOUNT,1);
				}	
			}
			// Up moves the row and stops at 0.
			if (QQinterface.Players!=null&&Key.IsKeyPressed(1)) {
				playerIndex = (byte)(playerIndex-1<0?0:--playerIndex);
			}
			// The length check keeps the clamp from setting the row to -1 on an empty list, and
			// the row stops at the list's first null entry, where the rows drawn end.
			if (QQinterface.Players!=null&&Key.IsKeyPressed(2)&&QQinterface.Players.length>0
					&&(playerIndex+1>=QQinterface.Players.length||QQinterface.Players[playerIndex+1]!=null)) {
				playerIndex =(byte) (playerIndex+1>QQinterface.Players.length-1?QQinterface.Players.length-1:playerIndex+1);
			}
			// Cancel leaves the list and resets the tab and row.
			if(Key.IsKeyPressed(131072)){
				MainMenuUI.MM_State=0;
				playerIndex=0;
				listTab=0;
				listTabIndex=0;
			}
			if(Key.IsKeyPressed(327680)){
				// A list whose every slot is null holds no player to show.
				if(QQinterface.Players!=null&&QQinterface.Players.length>0&&QQinterface.Players[playerIndex]!=null){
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
		MainMenuUI.drawOptionsPage(g);
		// All three blocks are turned to screen coordinates by taking off the UI offset before
		// drawing.
		short[] listBlock = UIdata.getBlock(30, 1);
		short[] blockLR = UIdata.getBlock(30, listTab+2);
		short[] blockUD = UIdata.getBlock(30, playerIndex * 2 + 6);
		blockLR[0] -= UIdata.UI_offset_X;
		blockLR[1] -= UIdata.UI_offset_Y;
		blockUD[0] -= UIdata.UI_offset_X;
		blockUD[1] -= UIdata.UI_offset_Y;
		listBlock[0] -= UIdata.UI_offset_X;
		listBlock[1] -= UIdata.UI_offset_Y;
		Tools.fillPolygon(g, listBlock[0], listBlock[1], listBlock[2], listBlock[3], 0xd0000000);
		if(showPlayer){
			drawPlayer(g, listBlock);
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
		g.fillRect(listBlock[0], blockUD[1]-5, listBlock[2], 2);
		g.fillRect(listBlock[0], blockUD[1]+blockUD[3]+2, listBlock[2], 2);
		 // Until QQinterface reports a response, only a waiting message is drawn.
		 if(!QQinterface.bResponseRequest){
			 FontDrawer.drawString(g, "正在联网获取数据,请稍候...", 200, listBlock[1]+listBlock[3]>>1,17,0xff0000);
		 }else{
			g.setFont(dConfig.F_SMALL_DEFAULT);
			// Rows stop at the first null entry. Each name is drawn in block i * 2 + 6 and its
			// score in block i * 2 + 7.
			for (byte i = 0; i < QQinterface.Players.length; i++) {
				if (QQinterface.Players[i] == null)break;
				short[] blockName = UIdata.getBlock(30, i * 2 + 6);
				blockName[0] -= UIdata.UI_offset_X;
				blockName[1] -= UIdata.UI_offset_Y;
				g.setClip(blockName[0], blockName[1], blockName[2], blockName[3]+4);
			 	g.setColor(0xff0000);
			 	 
		 		
			 	// Name width is estimated as the character count times the width of one wide
			 	// character. A name wider than its block scrolls 1 px per frame and wraps to 0
			 	// once the offset passes that width.
			 	int  len =QQinterface.Players[i].nickName.length()*dConfig.F_SMALL_DEFAULT.stringWidth("宽");
			 	if(len>blockName[2]){
			 		name_offsetX[i] = name_offsetX[i] + 1 > len ? 0 : (short) (name_offsetX[i] + 1);
		 		}
			 	g.drawString(QQinterface.Players[i].nickName, blockName[0] - name_offsetX[i], blockName[1], 20);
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
			// Without parsed data five placeholder entries are used, so the lines below always
			// have values to show.
			if(oppInfo==null){ 
				oppInfo=new String[5];
				for (int i = 0; i < oppInfo.length; i++) {
					oppInfo[i]="1";
				}
			}
			short centerX=(short) (block[0]+(block[2]>>1));
			int len=QQinterface.curPlayers.nickName.length()*dConfig.F_SMALL_DEFAULT.stringWidth("宽");
			if (len>block[2]) {
				// The popup name scrolls 1 px per frame until it passes half its width, then
				// restarts at centerX minus half the width.
				nameX = nameX + 1 > len >> 1 ? (short) (centerX-(len>>1)): (short) (nameX + 1);
			 }
			g.setFont(dConfig.F_SMALL_DEFAULT);
			g.setColor(0xffff00);
			g.setClip(block[0], block[1], block[2], block[3]);
			g.drawString(QQinterface.curPlayers.nickName, centerX-nameX,
					block[1]+5, 17);
			g.setClip(0, 0, 400, 240);
			g.drawString("性别:" + (QQinterface.curPlayers.sex == 1 ? "女" : "男"),
					centerX,  block[1]+5+23, 17);
			g.drawString("等级:" + oppInfo[0],
					centerX,  block[1]+5+46, 17);
			g.drawString("攻击:" + oppInfo[1],
					centerX,  block[1]+5+69, 17);
			g.drawString("防御:" + oppInfo[2],
					centerX, block[1]+5+92, 17);
			g.drawString("血量:" + oppInfo[3],
					centerX, block[1]+5+115, 17);
		}
		UIdata.drawTxt(g, "挑战", 30, 18, 20, 0xff0000, -1, 0);
		UIdata.drawTxt(g, "返回", 30, 19, 20, 0xff0000, -1, 0);
		// The slot picker is drawn over the player view, with the selected slot in a brighter
		// colour.
		if(showRecordList){
			drawFrame(g, 27);
			UIdata.drawSLAni(g, 27, RecordIndex+2);
			for (int i = 0; i < 3; i++) {
				short[] slotBlock = UIdata.getBlock(27, i+2);
				UITools.drawVScrollString(g, Record.recordInfo[i], 10, slotBlock[0]-UIdata.UI_offset_X, 
						slotBlock[1]-UIdata.UI_offset_Y, slotBlock[2], slotBlock[3], 17,
						RecordIndex==i?0x00eaff:0x008080, -1);
			}
		}
	}

	public static void doPointList(CGame ctrl, int x, int y) {
		// Blocks 18 and 19 of form 30 send keys 6 and 7 in every state.
		if(UIUtil.isPointerInBlock(30, 18, x, y)){
			ctrl.keyPressed(6);
		}
		if(UIUtil.isPointerInBlock(30, 19, x, y)){
			ctrl.keyPressed(7);
		}
		// While the slot list is open, the soft-key rectangles, a rectangle for key 48 and the
		// slot blocks are tested, and nothing else is.
		if(showRecordList){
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
			// A first tap on a slot selects it, and a second tap sends key 5.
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
		
		// A tab tap sends a new request for 8 players only when the tab changes.
		for (byte i = 0; i < 4; i++) {
			if(UIUtil.isPointerInBlock(30, i+2, x, y)){
				listTabIndex=i;
				if(listTab!=listTabIndex){
					listTab=listTabIndex;
					playerIndex=0;
					QQinterface.getPlayersInfo((byte) (listTab+1), 8,1);
				}
			}
		}
		
		// A row's hit area runs from 5 px above to 2 px below it, the same span as the separator
		// lines. Until the platform's first answer there is no list.
		for (byte i = 0; QQinterface.Players != null && i < QQinterface.Players.length; i++) {
			if (QQinterface.Players[i] == null) break;
			short[] listBlock = UIdata.getBlock(30, 1);
		 	short[] blockUD = UIdata.getBlock(30, i * 2 + 6);
		 	// A row's hit area spans the list width, as described in the comment above.
		 	if(Tools.isPointInRect(x, y, new short[]{listBlock[0],(short) (blockUD[1]-5), 
		 			(short) (listBlock[2]+listBlock[0]),(short) (blockUD[1]+blockUD[3]+2)})){
		 		if(i==playerIndex){
		 			ctrl.keyPressed(53);
		 		}else{
		 			playerIndex=i;
		 		}
			}
		}
	}

	/**
	 * The purchase menu always opens on its first entry.
	 */
	public static void initForm_SMS(){
		SMSIndex=0;
	}
	
	public static void exitForm_SMS(){
		
	}
	
	public static void doForm_SMS(){
		if(Key.IsKeyPressed(1)){
			// Up and down stay within the entries of SMS_NAME without wrapping.
			SMSIndex = (byte)(SMSIndex-1<0?0:--SMSIndex);
		}
		if(Key.IsKeyPressed(2)){
			SMSIndex = (byte)(SMSIndex+1>SMS_NAME.length-1?(SMS_NAME.length-1):++SMSIndex);
		}
		if(Key.IsKeyPressed(131072)){
			// Cancel goes back to game state 8 when the menu was opened from a script, and
			// otherwise to the main menu form.
			if(fromScript){
				fromScript = false;
				CGame.setState((byte) 8);
			}else
				setCurrent(Form_mainMenu);
		}
		if(Key.IsKeyPressed(327680)){
			switch(SMSIndex){
			case 0:
				MessageQQ.into_Message((byte) 2, MessageQQ.isBuyOnce[2]);
				break;
			case 1:{
				int needPoint = 0;
				// Adds up the prices of all unlearned skills. A purchase is offered only when the
				// hero's points in property[11] fall short: skills costing 2, 3 and 5 need 10, so
				// 6 points lead to the purchase.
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
				// Auto-pickup is offered only while it is not on yet.
				if(!CGame.autoPickGoods){
					MessageQQ.into_Message((byte) 4, MessageQQ.isBuyOnce[4]);
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "You have started this function.";
				}
				break;
			case 3:
				// Levels are sold only while level + 10 stays below 99: level 88 gives 98 and is
				// allowed, level 89 gives 99 and is refused.
				if(CGame.curHero.property[0]+10<99){
					MessageQQ.into_Message((byte) 5, MessageQQ.isBuyOnce[5]);
				}else{
					CGame.isShowTip = true;
					CGame.tipToShow = "Can't purchase level level any more";
				}
				break;
			case 4:
				// The fifth entry opens the exchange list and marks it to return here.
				enterMater = true;
				GameDoUI.setCurrent(Form_duihuan);
				break;
			}
		}
	}
	
	public static void drawForm_SMS(Graphics g){
		// Dims the whole screen and draws form 28 with the entries listed 25 px apart from block
		// 3. The selected entry is red.
		UITools.fillPolygon(g, 0, 0, 400, 240, 0xac000000);
		drawFrame(g, 28);
		UIdata.drawTxt(g, "Sure", 28, 4, 20, 0xf2fb, -1, 0);
		UIdata.drawTxt(g, "Back", 28, 5, 20, 0xf2fb, -1, 0);
		short[] block = UIdata.getBlock(28, 3);
		short skipY = 0;
		for (byte i = 0; i < SMS_NAME.length; i++) {
			// A null entry is not drawn, and every later entry moves up 25 px to close the gap.
			if (SMS_NAME[i] == null) skipY += 25;
			int color = 0xffffff;
			if (i == SMSIndex)
				color = 0xff0000;
			if (SMS_NAME[i] != null)
				FontDrawer.drawDualString(g, SMS_NAME[i], block[0] + (block[2] >> 1) - UIdata.UI_offset_X,
						block[1] + i * 25 - UIdata.UI_offset_Y - skipY, 17, color, -1);
		}
	}
	
	public static void doPointerSMS(CGame ctrl, int x, int y){
		short[] block = UIdata.getBlock(28, 3);
		// Each entry's tap area is a 25 px band from block 3's top, full width. A first tap
		// selects and a second sends key 6.
		for (byte i = 0; i < SMS_NAME.length; i++) {
			if(Tools.isPointInRect(x, y, new short[] { block[0], (short) (block[1] + i * 25), 
					(short) (block[0] + block[2]), (short) (block[1] + (i+1) * 25) })){
				if(SMSIndex == i){
					ctrl.keyPressed(6);
				}else{
					SMSIndex = i;
				}
			}
		}
	}
	
	public static void initForm_task() {
		// The scroll thumb image is loaded only if missing. The thumb starts at block 7's top-left
		// on screen.
		if(arraw==null)
			arraw=Tools.loadImage("arraw", arraw);
		short[] block = UIdata.getBlock(31, 7);
		block[0] -= UIdata.UI_offset_X;
		block[1] -= UIdata.UI_offset_Y;
		spX = block[0];
		spY = block[1];
		initY = spY;
		showType = 0;
		preType=0;
		page = 0;
		showTask=new int[2][];
		// byTab rows are as long as the mission array, so counting can never overrun them.
		int[][] byTab=new int[2][Mission.missions.length];
		short[] count=new short[2];
		// Values 1 and 99 go to the first tab, and 100 goes to the second. Other values and null
		// slots are left out. The byTab rows are as long as the mission array, so the counters
		// cannot overrun them.
		for (int i = 0; i < Mission.missions.length; i++) {
			if(Mission.missions[i]!=null){
				if (Mission.missions[i].value == 1 || Mission.missions[i].value == 99) {
					byTab[0][count[0]++]=i;
				}else if(Mission.missions[i].value == 100){
					byTab[1][count[1]++]=i;
				}
			}
		}
		// Only the filled part of each row is kept, so showTask[tab].length is that tab's mission
		// count.
		for (int i = 0; i < 2; i++) {
			showTask[i]=new int[count[i]];
			System.arraycopy(byTab[i], 0, showTask[i], 0, count[i]);
		}
	}

	public static void exitForm_task() {
		arraw=null;
	}

	public static void doForm_task() {
		// The keys' way out, as a tap on the close block.
		if (Key.IsKeyPressed(131072))
			CGame.setState((byte) 4);
	}

	public static void drawForm_task(Graphics g) {
		// Draws the task list: selected row and tab, up to three names of the current page, the
		// selected mission's description, and the thumb when there is more than one page.
		drawFrame(g, 31);
		UIdata.drawSLAni(g, 31, 4 + taskIndex);
		UIdata.drawSLAni(g, 31, showType + 2);
		for (byte i = 0; i < 3; i++) {
			if (page * 3 + i >= showTask[showType].length)
				break;
			UIdata.drawTxt(g, Mission.missions[showTask[showType][page * 3 + i]].name, 31, 8 + i, 20, 0xf2fb, -1,0);
		}
		// A description is drawn only when the selected row holds a mission.
		if (taskIndex + page * 3 < showTask[showType].length) {
			UIdata.drawTxt(g,Mission.missions[showTask[showType][taskIndex + page * 3]].desc, 31, 11, 20, 0xf2fb, -1,0);
		}
		short[] block = UIdata.getBlock(31, 7);
		block[0] -= UIdata.UI_offset_X;
		block[1] -= UIdata.UI_offset_Y;
		// Ceiling division by 3 rows: 7 missions make 3 pages.
		totalPage = (byte) (showTask[showType].length % 3 == 0 ? showTask[showType].length / 3
				: showTask[showType].length / 3 + 1);
		if (totalPage > 1) {
			// The page follows the thumb position. With a 90 px track, 3 pages and the thumb 40 px
			// down, 40 * 3 / 90 = 1. A result equal to the page count, at the very bottom, is
			// ignored.
			byte thumbPage = (byte) ((spY - block[1]) * totalPage / block[3]);
			if (thumbPage < totalPage) {
				page = thumbPage;
			}
			g.drawImage(arraw, spX, spY, 20);
		}
	}

	public static void pointForm_task(CGame ctrl, int x, int y) {
		// Block 12 closes the list, returns to game state 4 and releases the thumb image.
		if (UIUtil.isPointerInBlock(31, 12, x, y)) {
			CGame.setState((byte) 4);
			exitForm_task();
			return;
		}

		// A tab change resets the row, the page and the thumb. Tapping the open tab changes
		// nothing.
		if (UIUtil.isPointerInBlock(31, 2, x, y)) {
			showType = 0;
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
		 // The three row blocks 4..6 select a row on the current page.
		 for (byte i = 0; i < 3; i++) {
		 if (UIUtil.isPointerInBlock(31, 4 + i, x, y)) {
		 taskIndex = i;
		 }
		 }
	}

	public static void draggedTask(int x, int y) {
		// Dragging inside the track moves only the thumb's y. drawForm_task turns that into the
		// page on its next frame.
		if (totalPage > 1
				&& UIUtil.isPointerInBlock(31, 7, x, y)) {
			spY = (short) y;
		}

	}
  }
