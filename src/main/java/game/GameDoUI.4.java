package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI {

    public static short batterLevel;
    public static short canGetEquip;
    public static short canGetGoods;
    public static short canGetMoney;
    public static int curPage;
    public static short evaluateTimer;
    static Image helpImg;
    private static int preFrame;
    private static byte select_index;
    public static byte select_type;
    static boolean showHelp;
    /**
     * A value of -1 means no item is selected. Choosing a tab resets it to 0.
     */
    public static int shop_weapon_index = -1;
    public static byte shopFirstState;
    public static byte shop_type;
    public static int shop_type_index;
    // 通用退出图标是否出现
    static boolean showBackAni = false;
    private static byte curStep;
    private static boolean canGetkey = false;
    private static CGoods curAward = null;
    static byte premainMenuIndex = (byte) 0;
    public static short[] mainFormID = new short[]{(short) 1, (short) 2,
        (short) 4, (short) 7};
    static boolean sureUPScore = false;
    /**
     * These are the frame IDs that setCurrent accepts without a warning. A frame missing here
     * still works but prints a message on every switch to it.
     */
    private static int[] frameManager = new int[]{0, 1, 2, 4, 5, 24, 7, 22, 14, 17, 27,
        16, 14, 25, 29, 28, 50, 60, 31};
    public static int curFrame = 1;

    private static void doPointer_shop(CGame ctrl, int x, int y) {
        for (byte t = (byte) 0; t < (byte) 4; t++) {
            // Tapping a category tab (blocks 9 to 12) resets the item selection to the first item.
            // The loop does not return, so the same tap is still tested against the slots and
            // dialog buttons below.
            if (UIUtil.isPointerInBlock(14, t + 9, x, y)) {// 是否是选中某一武器、挂件、护甲、唯一技能类型
                GameDoUI.shop_type_index = t;
                GameDoUI.shop_weapon_index = 0;
            }
        }

        if (UIUtil.isPointerInBlock(14, 42, x, y)) {// dialog关闭
            showBackAni = true;
            ctrl.keyPressed(7);
        } else {
            if (GameDoUI.shopFirstState == 1) {// 商店一级界面
                for (int index = 0; index < 10; index++) {// 选中装备
                    if (UIUtil.isPointerInBlock(14, index + 13, x, y)) {
                        // A first tap on a slot only selects it, and a second tap on the same slot
                        // confirms the purchase. The slot index is global across pages, so on page
                        // 2 slot 3 becomes 23.
                        if (GameDoUI.shop_weapon_index != (GameDoUI.curPage * 10 + index)) {
                            GameDoUI.shop_weapon_index = GameDoUI.curPage * 10 + index;
                        } else {
                            ctrl.keyPressed(5);// 确认购买
                            return;
                        }
                        return;
                    }
                }
            }
            if (GameDoUI.shopFirstState == 2) {// 商店二级界面
                if (UIUtil.isPointerInBlock(15, 2, x, y)) {// 弹出的dialog的确定键
                    ctrl.keyPressed(6);
                } else if (UIUtil.isPointerInBlock(15, 3, x, y)) {
                    ctrl.keyPressed(7);// 取消
                } else if (Tools.isPointInRect(x, y, new short[]{(short) 160,
                    (short) 107, (short) (160 + 28), (short) (107 + 24)})) {
                    ctrl.keyPressed(3);
                } else if (Tools.isPointInRect(x, y, new short[]{(short) 215,
                    (short) 107, (short) (215 + 28), (short) (107 + 24)})) {
                    ctrl.keyPressed(4);
                }
            }
            // These dialog buttons of frame 29 are checked in every shop state, not only in the
            // first or second level.
            if (UIUtil.isPointerInBlock(29, 2, x, y)) {// 弹出的dialog的确定键
                ctrl.keyPressed(6);
            } else if (UIUtil.isPointerInBlock(29, 3, x, y)) {
                ctrl.keyPressed(7);// 取消
            }
        }
    }

    private static void initForm_select() {
        select_index = 0;
    }

    private static void exitForm_select() {
        select_index = 0;
        select_type = 0;
    }

    /**
     * select_index wraps within 0..1 in both directions.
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
            // shop_type takes values 0..3. The first select frame gives 0 or 1, and select_type 1
            // shifts this to 2 or 3. For example, select_type 1 with index 1 gives 3.
            shop_type = select_index;
            if (select_type == 1) {
                shop_type = (byte) (shop_type + 2);
            }
            setCurrent(14);
        } else if (Key.IsKeyPressed(131072)) {
            CGame.setState(CGame.preState);
        }
    }

    public static void drawForm_select(Graphics g) {
        GameDoUI.drawFrame(g, select_type == 1 ? 23 : 22);
        UIdata.drawSLAni(g, select_type == 1 ? 23 : 22, select_index + 2);
    }

    private static void dopointer_select(CGame ctrl, int x, int y) {
        for (byte i = (byte) 0; i < (byte) 2; i++) {
            if (UIUtil.isPointerInBlock(22, i + 2, x, y)) {
                // Tapping the option that is already selected confirms it with key 53. Tapping the
                // other option only moves the selection. Hit-testing always uses frame 22's
                // blocks, even when frame 23 is drawn.
                if (select_index == i) {
                    ctrl.keyPressed(53);
                } else {
                    select_index = i;
                }
            }
        }
    }

    public static void doLogic() {
        switch (curFrame) {
            case 1:
                doForm_property();// 按键逻辑
                break;
            case 2:
                doForm_GOODS();
                break;
            case 4:
                doForm_SKILL();
                break;
            case 5:
                doForm_Pets();
                break;
            case 7:
                doForm_system();
                break;
            case 14:
                doForm_shop();
                break;
            case 16:
                doForm_material();
                break;
            case 24:
                doForm_Map();
                break;
            case 27:
                doForm_archive();
                break;
            case 22:
                doForm_select();
                break;
            case 17:
                doForm_evaluate();
                break;
            case 60:
                doFormTiger();
                break;
            case 0:
                doForm_mainMenu();
                break;
            case 28:
                doForm_SMS();
                break;
            case 29:
                doBackTown();
                break;
            case 31:
                doForm_task();
                break;
            default:
        }
    }

    public static void pointMainMenu(CGame ctrl, int x, int y) {
        // The tab rectangles follow the order of mainFormID, so mainMenuIndex 0..3 matches frames
        // 1, 2, 4 and 7. The x ranges are 29-111, 133-212, 213-290 and 291-368.
        if (Tools.isPointInRect(x, y, new short[]{(short) 29, (short) 0,
            (short) (29 + 82), (short) 39})) {
            GameDoUI.mainMenuIndex = (byte) 0;
            GameDoUI.setCurrent(1);
        }
        if (Tools.isPointInRect(x, y, new short[]{(short) 291, (short) 0,
            (short) (291 + 77), (short) 39})) {
            GameDoUI.mainMenuIndex = (byte) 3;
            GameDoUI.setCurrent(7);
        }
        if (Tools.isPointInRect(x, y, new short[]{(short) 213, (short) 0,
            (short) (213 + 77), (short) 39})) {
            GameDoUI.mainMenuIndex = (byte) 2;
            GameDoUI.setCurrent(4);
        }
        if (Tools.isPointInRect(x, y, new short[]{(short) 133, (short) 0,
            (short) (133 + 79), (short) 39})) {
            GameDoUI.mainMenuIndex = (byte) 1;
            GameDoUI.setCurrent(2);
        }
        if (Tools.isPointInRect(x, y, new short[]{(short) 370, (short) 210,
            (short) (370 + 30), (short) (210 + 30)}))// 退出游戏
        {
            ctrl.keyPressed(7);
        }

        // The free-level button is live only while systemVariates[44] is non-zero and
        // isBuyLevel[0] is set.
        if (CGame.systemVariates[44] != 0) {
            if (MessageQQ.isBuyLevel[0]) {// 如果点击按钮立即进入闯关界面
                if (Tools.isPointInRect(x, y, new short[]{(short) 69, (short) 294,
                    (short) (69 + 108), (short) (294 + 26)}))// 免费闯关
                {
                    ctrl.keyPressed(48);
                }
            }
        }

    }

    public static void doPointer(CGame ctrl, int x, int y) {
        // 通用退出键的处理
        if (UIUtil.isPointerInBlock(0, 5, x, y) && curFrame != 31) {
            ctrl.keyPressed(7);// 退出键
            showBackAni = true;
        } else {
            CGame.sound.playSound(9, 1);
            // The top strip, 400 by 38, is the tab bar. It is handled before the soft keys and
            // per-frame handlers, so no frame can receive taps in it.
            if (Tools.isPointInRect(x, y, new short[]{(short) 0, (short) 0,
                (short) 400, (short) 38}))// 主菜单触屏处理
            {
                GameDoUI.pointMainMenu(ctrl, x, y);
            } else {
                if (Tools
                        .isPointInRect(x, y, new short[]{(short) 28, (short) 244,
                    (short) 82, (short) 265}))// 左键
                {
                    ctrl.keyPressed(6);
                } else if (Tools.isPointInRect(x, y, new short[]{(short) 173,
                    (short) 244, (short) 211, (short) 265}))// 右键
                {
                    ctrl.keyPressed(7);
                } else {
                    switch (GameDoUI.curFrame) {
                        case 0:
                            GameDoUI.pointMainMenu(ctrl, x, y);
                            break;
                        case 1:
                            GameDoUI.pointerForm_property(ctrl, x, y);
                            break;
                        case 2:
                            GameDoUI.pointerForm_GOODS(ctrl, x, y);
                            break;
                        case 4:
                            GameDoUI.pointerForm_SKILL(ctrl, x, y);
                            break;
                        case 5:
                            GameDoUI.pointerForm_Pets(ctrl, x, y);
                            break;
                        case 7:
                            GameDoUI.pointerForm_system(ctrl, x, y);
                            break;
                        case 14:
                            GameDoUI.doPointer_shop(ctrl, x, y);
                            break;
                        case 16:
                            GameDoUI.dopinter_material(ctrl, x, y);
                            break;
                        case 22:
                            GameDoUI.dopointer_select(ctrl, x, y);
                            break;
                        case 24:
                            GameDoUI.pointerForm_Map(ctrl, x, y);
                            break;
                        case 28:
                            GameDoUI.doPointerSMS(ctrl, x, y);
                            break;
                        case 31:
                            GameDoUI.pointForm_task(ctrl, x, y);
                            break; // 任务菜单
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static void paint(Graphics g) {
        // These per-paint counters are reset before any form draws, so the counters restart from
        // zero on every frame.
        UITools.index = 0;
        UIdata.vcounterIndex = 0;
        Tools.fillPolygon(g, 0, 0, 400, 240, -1409286144);//背景

        // Only the four main-menu tab forms draw the shared tab bar and soft keys. On the system
        // form the help image is drawn after them so it covers the whole screen.
        switch (curFrame) {
            case 1:
                /*---------------主菜单------------------*/
                drawForm_property(g);
                drawForm_Base(g);//绘制通用左右键
                break;
            case 2:
                /*---------------主菜单------------------*/
                drawForm_GOODS(g);
                drawForm_Base(g);
                break;
            case 4:
                /*---------------主菜单------------------*/
                drawForm_SKILL(g);
                drawForm_Base(g);
                break;
            case 5:
                drawForm_Pets(g);
                break;
            case 7:
                /*---------------主菜单------------------*/
                drawForm_system(g);
                drawForm_Base(g);
                if (showHelp && helpImg != null) {
                    g.drawImage(helpImg, 0, 0, 20);
                }
                break;
            case 24:
                drawForm_Map(g);
                break;
            case 0:
                drawForm_mainMenu(g);
                break;
            case 14:
                drawForm_shop(g);
                break;
            case 28:
                drawForm_SMS(g);
                break;
            case 22:
                drawForm_select(g);
                break;
            case 27:
                drawForm_archive(g);
                break;
            case 16:
                drawForm_material(g);
                break;
            case 17:
                drawForm_evaluate(g);
                break;
            case 60:
                drawFormTiger(g);
                break;
            case 29:
                drawBackTown(g);
                break;
            case 31:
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
        // Blocks are drawn in index order, so later blocks paint over earlier ones.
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
        // The first two values of the target block are used as the origin for the whole frame.
        drawFrameInPos(g, frameID, area[0], area[1]);
    }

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
        // The switch happens even when frameName is not in frameManager; the lookup only decides
        // whether a warning is printed. exitFrame runs only when the frame really changes, but
        // initFrame always runs, so setting the current frame again re-initialises it without
        // exiting it first.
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
        if (GameDoUI.preFrame != GameDoUI.curFrame) {
            GameDoUI.exitFrame(GameDoUI.preFrame);
        }
        GameDoUI.initFrame(GameDoUI.curFrame);
    }

    private static void exitFrame(int frameName) {
        switch (frameName) {
            case 1:
                exitForm_property();
                break;
            case 2:
                exitForm_GOODS();
                break;
            case 4:
                exitForm_SKILL();
                break;
            case 5:
                exitForm_Pets();
                break;
            case 7:
                exitForm_system();
                break;
            case 14:
                GameDoUI.exitForm_shop();
                break;
            case 22:
                GameDoUI.exitForm_select();
                break;
            case 24:
                GameDoUI.exitForm_map();
                break;
            case 16:
                GameDoUI.exitForm_material();
                break;
            case 17:
                exitForm_evaluate();
                break;
            case 27:
                exitForm_archive();
                break;
            case 60:
                exitFormTiger();
                break;
            case 28:
                exitForm_SMS();
                break;
            case 31:
                exitForm_task();
                break;
            default:
                break;
        }
    }

    /********************************************** frame操作函数 end ******************************************************************************************/
    /********************************************** 评价界面 start ***************************************************************************************************/
    private static void initForm_evaluate() {
        curStep = 0;
        evaluateTimer = 0;
    }

    /**
     * Leaving the evaluation screen resumes object animations and clears all pending rewards, so a
     * later evaluation starts with nothing carried over.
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
    private static byte select_award;

    private static void doForm_evaluate() {

        // Steps advance in two places. drawForm_evaluate moves 0 to 1 and 3 to 4 when a slide-in
        // finishes, and this method moves 1 to 3 and 4 to 5. So the evaluation screen only
        // progresses while it is also being painted.
        switch (curStep) {
            case 1:
                if (canGetkey && Key.IsKeyPressed(327680)) {
                    CGame.curHero.clearBattleData();
                    curStep = 3;
                }
                break;
            case 4:
                if (Key.IsKeyPressed(4) || Key.IsKeyPressed(8)) {
                    select_award = (byte) ((select_award + 1) % 2);
                }
                else if (Key.IsKeyPressed(327680)) {
                    if (select_award == 0) {
                        // When this passive skill is set, the money award becomes zero, and the
                        // tip still reports the zero amount.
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
                        // Goods take priority over equipment, and equipment is given only when
                        // canGetGoods is -1. If both are -1, nothing is added and curAward stays
                        // null, so step 5 draws nothing and waits for confirm.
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
                    curStep = 5;
                }
                break;
            case 5:
                // 金钱奖励直接返回，物品奖励等待确认
                if (Key.IsKeyPressed(327680) || select_award == 0) {
                    CGame.setState(CGame.preState);
                }
                break;
            default:
                break;
        }
    }

    private static void drawForm_evaluate(Graphics g) {
        switch (curStep) {
            case 0:
                if (UIUtil.drawMoveFrame(g, 17, 0, 0, 0, 10)) {
                    curStep = 1;
                }
                break;
            case 1:
                drawFrame(g, 17);
                evaluateTimer++;
                //若有Combo
                if (evaluateTimer > 10) {
                    UIdata.drawTxt(g, new StringBuffer().append(CGame.heros[0].levelLXNumber).append(
                            "Combo").toString(), 17, 2, Graphics.TOP
                            | Graphics.LEFT, 62203, -1,
                            0);
                }
                if (evaluateTimer > 20) {
                    // The combat time is scaled into whole seconds and shown as minutes and
                    // seconds. For example, a scaled value of 125 is drawn as 2 MIN 5 SECOND.
                    int time=(int)(CGame.heros[0].batterTime * CGame.FPS_RATE / 1000L);
                    UIdata.drawTxt(g, new StringBuffer(Integer.toString(time/ 60)).append(INFO.MIN).append(time% 60).append(INFO.SECOND).toString(),
                            17, 3, Graphics.TOP | Graphics.LEFT,
                            62203, -1, 0);
                }
                if (evaluateTimer > 30) {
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
                    // The confirm key in step 1 is ignored until all four result lines have
                    // appeared, after about 40 painted frames, so the summary cannot be skipped
                    // half-drawn.
                    canGetkey = true;
                }
                break;
            case 3:
                if (UIUtil.drawMoveFrame(g, 18, 0, 0, 13, 0)) {
                    curStep = 4;
                }
                break;
            case 4:
                drawFrame(g, 18);
                UIdata.drawSLAni(g, 18, select_award + 2);
                break;
            case 5:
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
        UIdata.uianiPlayer.setAnimAction(179);
    }

    /**
     * Both indices are reset so the next entry starts on the first tab.
     */
    public static void exitForm_mainMenu() {
        GameDoUI.mainMenuIndex = (byte) 0;
        premainMenuIndex = (byte) 0;
    }
    static byte mainMenuIndex = (byte) 0;
    static boolean intoMainMenu = true;

    public static void doForm_mainMenu() {
        if (Key.IsKeyPressed(65) || Key.IsKeyPressed(260)) {
            // The tab index is clamped to 0..3 and does not wrap. Switching tabs swaps the
            // embedded form with exitFrame and initFrame directly, so curFrame and preFrame stay
            // unchanged.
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
        if (Key.IsKeyPressed(262144)) {

            // Tab 0, the property form, does nothing on this key. The other tabs open their form
            // as the current frame through setCurrent.
            switch (mainMenuIndex) {
                case 0:
                    break;
                case 1:
                    setCurrent(2);
                    break;
                case 2:
                    setCurrent(4);
                    break;
                case 3:
                    setCurrent(7);
                    break;
            }
        }
        if (Key.IsKeyPressed(131072)) {
            exitForm_mainMenu();
            intoMainMenu = true;
            CGame.setState((byte) 4);
        }
    }

    /**
     * The highlighted tab is block mainMenuIndex + 1, so tabs are blocks 1 to 4. Block 5 is the
     * back animation, the same block doPointer tests as the exit key.
     */
    public static void drawForm_Base(Graphics g) {
        drawFrame(g, 0);
        UIdata.drawSLAni(g, 0, mainMenuIndex + 1);
        if (showBackAni) {
            UIdata.drawSLAni(g, 0, 5);
        }
    }

    public static void drawForm_mainMenu(Graphics g) {
        UIdata.vcounterIndex=0;
        switch (mainFormID[mainMenuIndex]) {
            case 0:
                drawForm_mainMenu(g);
                break;
            case 1:
                drawForm_property(g);
                break;
            case 2:
                drawForm_GOODS(g);
                break;
            case 4:
                drawForm_SKILL(g);
                break;
            case 7:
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

    public static void exitForm_property() {
        UIdata.resetCounter();
    }

    public static void doForm_property() {
        // While the upload confirmation is open, the cancel and confirm keys only close it, and
        // confirm also uploads the score. The back key leaves the menu only when no confirmation
        // is pending.
        if (sureUPScore) {
            if (Key.IsKeyPressed(131072))// 取消键
            {
                sureUPScore = false;
            } else if (Key.IsKeyPressed(327680))// 确定键
            {
                sureUPScore = false;
                CGame.showQQinfo = true;

                QQinterface.uploadScore(CGame.curHero.QQScore, "",
                        0, 0, "", "", "");
            }
        } else {
            if (Key.IsKeyPressed(131072)) {
                exitForm_mainMenu();
                CGame.setState((byte) 4);
            }
        }
    }

    private static void pointerForm_property(CGame ctrl, int x, int y) {
        // Cancel is accepted from either the form's own block or the dialog's cancel block.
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
}
