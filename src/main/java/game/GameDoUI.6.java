package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI {
    private static int boxLogicTimer = 0;
    private static Image coverImage;
    private static Image coverImage2;
    public static int curPage = 0;
    public static int pageCount = 0;
    public static CGoods curGoods;
    private static CGoods getGoods;
    public static byte goodsFirstState = 0;
    public static byte goodsSecondState = 0;
    public static byte goodsThirdState = 0;
    public static int goods_shop_index = -1;
    public static int goods_weapon_index = -1;
    private static byte passiveSkillIndex = 0;
    public static int good_function_index = -1;
    private static int[][] showGoods_goodsUI = new int[5][];
    private static boolean[] UI_passiveSkills = null;
    public static boolean[] passiveUseForNoGood = null;
    public static boolean needChangeFontColor = false;

    public static short[] goods_mainIndex = new short[]{65, 64, 75};
    public static byte MeridaIndex = 0;
    public static byte curSkillFirstState = 0;
    public static byte curSkillSecondState = 0;
    public static byte curSkillThirdState = 0;
    public static boolean showNotenough = false;
    private static short passiveSkillInfo[];
    
    private static void pointerForm_GOODS(CGame ctrl, int x, int y) {
        int i;
        // Meridian tabs are blocks 78 to 85; a hit there ends handling so the tap does nothing
        // else.
        for (i = 0; i < 8; i++) {
            if (UIUtil.isPointerInBlock(2, i + 78, x, y)) {
                MeridaIndex = (byte) i;
                return;
            }
        }
        
        if (UIUtil.isPointerInBlock(2, 76, x, y)) {
        	if(goodsSecondState != 3) {
        		goodsSecondState = 3;
        	}
        	// The last passive block containing the point wins; a tap on the panel outside any
        	// block still switches to state 3.
        	for (i = 0; i < 18; i++) {
        		if (UIUtil.isPointerInBlock(2, i + 32, x, y)) {
        			passiveSkillIndex = (byte) i;
        		}
           	}
        	return;
        }
        // While a popup is open over the options menu, taps skip the tab and info area handling
        // below.
        if (goodsThirdState != 0 && goodsSecondState == 2) {
        } else {
            short[] block = UIdata.getBlock(2, 74);
            // The info area's hit rectangle is cut 20 pixels short at the bottom.
            if (Tools.isPointInRect(x, y, new short[]{block[0], block[1], (short)(block[2] + block[0]), (short)(block[3] + block[1] - 20)})) {
                ctrl.keyPressed(50);
            }

            for (i = 0; i < 3; i++) {
                if (goodsFirstState == 1 && goodsSecondState == 2) {
                    break;
                }

                // Picking a main tab resets goodsFirstState to 0 before key 53 is sent, and only
                // then records the new tab.
                if (UIUtil.isPointerInBlock(2, goods_mainIndex[i], x, y)) {
                    goodsFirstState = 0;
                    ctrl.keyPressed(53);
                    main_goodsIndex = (byte) i;
                    return;
                }
            }
        }

        if (goodsFirstState == 1 && goodsSecondState != 2) {
            for (i = 0; i < 8; i++) {
                if (UIUtil.isPointerInBlock(2, i + 8, x, y)) {
                    goodsSecondState = 1;
                    // The first tap on a slot only selects it and asks for passive info to be
                    // rebuilt on the next draw; a second tap on the same slot sends key 5.
                    if (goods_weapon_index != curPage * 8 + i) {
                        goods_weapon_index = curPage * 8 + i;
                        needInitInfo = true;
                        return;
                    }
                    ctrl.keyPressed(5);
                    return;
                }
            }
        }

        if (goodsSecondState == 2 && goodsThirdState == 0) {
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

            // Slot blocks 8 to 15 hold one page, so a list index maps to its block by index % 8 +
            // 8; index 19 lands in block 11.
            int posBlockID = goods_weapon_index % 8 + 8;
            int showFrameID;
            // The frame chosen here must match the one drawn in the footBar options, or taps would
            // be tested against a menu the player does not see.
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
                // Menu entries are blocks from 2 upward inside the popup frame, placed relative to
                // the selected slot. The first tap highlights an entry, and a tap on the already
                // highlighted one sends key 6.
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

        switch (goodsThirdState) {
        case 2:
            if (UIUtil.isPointerInBlock(21, 2, x, y)) {
                ctrl.keyPressed(7);
                return;
            }

            break;

        case 3:
            // The box result can only be confirmed once the progress bar has reached the full
            // width of processImage.
            if (boxLogicTimer == CGame.processImage.getWidth() && UIUtil.isPointerInBlock(19, 6, x, y)) {
                ctrl.keyPressed(5);
                return;
            }

            break;

        case 4:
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

        // Blocks 53 and 63 act as the two soft keys when nothing above took the tap.
        if (UIUtil.isPointerInBlock(2, 53, x, y)) {
            ctrl.keyPressed(6);
        } else if (UIUtil.isPointerInBlock(2, 63, x, y)) {
            ctrl.keyPressed(7);
        }
    }

    public static void drawForm_GOODS(Graphics g) {
        // The counter is reset at the start of each frame before any block is drawn.
        UIdata.vcounterIndex = 0;
        drawFrame(g, 2);
        UIdata.drawSLAni(g, 2, goods_mainIndex[main_goodsIndex]);
        UIdata.drawSLAni(g, 2, MeridaIndex + 78);
        UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 2, 25, true);

        int i;
        boolean showPassive = true;
        // Hero property 22 to 26 hold the id of the goods worn in each equip slot.
        UIUtil.drawWeaponIcon(g, 2, 4, CGame.heros[0].property[22]);
        UIUtil.drawWeaponIcon(g, 2, 3, CGame.heros[0].property[23]);
        UIUtil.drawWeaponIcon(g, 2, 5, CGame.heros[0].property[24]);
        UIUtil.drawWeaponIcon(g, 2, 7, CGame.heros[0].property[25]);
        UIUtil.drawWeaponIcon(g, 2, 6, CGame.heros[0].property[26]);
        for (int i2 = 0; i2 < CGame.curHero.meridians.length; i2++) {
        	UIUtil.drawImageNumInBlockWithDeviation(g, CGame.curHero.meridians[i2], 2, i2 + 66, true);       	
        }
        
        
        if (goodsFirstState == 0) {
        } else {
            if (goods_weapon_index != -1) {
                UIdata.drawSLAni(g, 2, goods_weapon_index % 8 + 8);
            }

            if (goods_shop_index != 1) {
                // Page count rounds up to whole pages of 8 slots: 17 goods give 17/8 = 2 plus 1
                // for the remainder, so 3 pages; 16 give exactly 2.
                pageCount = showGoods_goodsUI[goods_shop_index].length % 8 == 0 ? showGoods_goodsUI[goods_shop_index].length / 8 : showGoods_goodsUI[goods_shop_index].length / 8 + 1;
                if (pageCount > 1) {
                    UIUtil.drawScrollBar(g, 2, 26, curPage, pageCount);
                }

                for (i = curPage * 8; i < showGoods_goodsUI[goods_shop_index].length && i < (curPage + 1) * 8; i++) {
                    CGoods tmpGoods = (CGoods) CGame.heros[0].hsItemList.get(showGoods_goodsUI[goods_shop_index][i] + "");
                    int temp = i % 8 + 8;
                    UIUtil.drawIconInBlock(g, 2, temp, tmpGoods.getIconID());
                    UIUtil.drawStringNumInBlock(g, tmpGoods.property[2] + "", 2, temp);

                    if (goods_weapon_index == i) {
                        // curGoods is set here, during drawing, and the pointer handler reads it
                        // later, so the popup menu only targets the right goods once a frame has
                        // been drawn after the selection changed.
                        curGoods = tmpGoods;
                        if (goodsThirdState != 2) {
                            UIdata.drawTxt(g, tmpGoods.getAllInfo(false), 2, 74, 17, 0xf2fb, -1, 0);
                        }
                    }
                }
            } else {
                pageCount = showGoods_goodsUI[1].length % 8 == 0 ? showGoods_goodsUI[1].length / 8 : showGoods_goodsUI[1].length / 8 + 1;
                if (pageCount > 1) {
                    UIUtil.drawScrollBar(g, 2, 26, curPage, pageCount);
                }

                // A selected index past the end of the list is an empty slot; it shows
                // passiveUseForNoGood instead of a goods' skills.
                if (goods_weapon_index >= showGoods_goodsUI[1].length) {
                    if (needInitInfo) {
                        UI_passiveSkills = passiveUseForNoGood;
                        needInitInfo = false;
                    }
                }

                for (i = curPage * 8; i < showGoods_goodsUI[1].length && i < (curPage + 1) * 8; i++) {
                    CGoods tmpGoods = (CGoods) CGame.heros[0].hsEquipList.get(showGoods_goodsUI[1][i] + "");
                    

                    // Goods with a nonzero property 7 get a highlighted slot background, and their
                    // info text uses the same colour.
                    if (tmpGoods.property[7] != 0) {
                        short[] block = UIdata.getBlock(2, i % 8 + 8);
                        g.setColor(0xffce78);
                        g.fillRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);
                    }
                    UIUtil.drawIconInBlock(g, 2, i % 8 + 8, tmpGoods.getIconID());

                    // Property 6 equal to 1 marks the goods as worn; the marker is anchored to the
                    // slot's bottom right corner.
                    if (tmpGoods.property[6] == 1) {
                        short[] block = UIdata.getBlock(2, i % 8 + 8);
                        g.drawImage(CGame.hasPutOnImage, block[0] + block[2] - UIdata.UI_offset_X, block[1]
                            + block[3] - UIdata.UI_offset_Y, Graphics.BOTTOM | Graphics.RIGHT);
                    }

                    if (goods_weapon_index == i) {
                        curGoods = tmpGoods;
                        if (needInitInfo) {
                            // Rebuilt only when needInitInfo is set, not every frame, because this
                            // combines the goods' meridians with the hero's.
                            passiveSkillInfo = CGoods.breakMeridans(CGoods.getMeridiansInfo(curGoods));
                            passiveSkillInfo = adjustSkillInfo(passiveSkillInfo, curGoods);
                            UI_passiveSkills = CGame.curHero.getPassiveSkills(passiveSkillInfo);
                            needInitInfo = false;
                        }
                        int textColor = 0xf2fb;
                        if(curGoods.getType() == 0) {
	                        if (curGoods.property[7] != 0) {
	                        	textColor = 0xffce78;
	                        }
                        }
                        
                        if (goodsSecondState != 2 || goodsThirdState != 2) {
                        	//show goods info
                            UIdata.drawTxt(g, tmpGoods.getAllInfo(false), 2, 24, 20, textColor, -1, 0);
                        }
                    }
                }
            }

            //footBar options
            if (goodsSecondState == 2) {
                switch (goodsThirdState) {
                case 0://goods options
                    // right click show options
                    int handle = 0;
                    int pos_frame = 8;

                    if ((goods_weapon_index + 1) % 8 == 0) {
                        pos_frame += goods_weapon_index % 8;
                    } else {
                        pos_frame += goods_weapon_index % 8;
                    }

                    if (curGoods.getType() == 1 && curGoods.getDetailType() == 2) {
                        drawFrameInBlock(g, 20, 2, pos_frame);
                        handle += 2;
                        int i1 = 20;
                        UIdata.drawSLAniInBlock(g, i1, handle + good_function_index, 2, pos_frame);
                    } else {
                        drawFrameInBlock(g, (goods_shop_index == 0 ? 9 : 8), 2, pos_frame);
                        handle += 2;
                        int i1 = (goods_shop_index == 0 ? 9 : 8);
                        if (goods_shop_index == 0) {
                            handle += 0;
                        } else {
                        }

                        UIdata.drawSLAniInBlock(g, i1, handle + good_function_index, 2, pos_frame);
                    }

                    break;

                case 2://goods info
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
                    
                    StringBuffer sb = new StringBuffer();
                    sb.append(curGoods.getName());
                    UIUtil.drawHScrollStrInBlock(g, sb.toString(), 21, 4, textColor, -1);
                    UIdata.drawTxt(g, curGoods.getAllInfo(true), 21, 5, 20, textColor, -1, 0);
                    break;

                case 3:
                    // The description of a box holds its shop id as decimal text; anything else
                    // makes parseInt throw.
                    int shopID = Integer.parseInt(curGoods.getDescPredigest());
                    // The timer grows one pixel per drawn frame, and a new random goods is picked
                    // each frame until the bar is full, so the item shown at the end is the last
                    // pick.
                    if (boxLogicTimer < CGame.processImage.getWidth()) {
                        boxLogicTimer++;

                        CGoods[] goods = CGoods.getShopGoods((byte) shopID);
                        getGoods = goods[Tools.getRandomInt(goods.length)];
                    }

                    drawFrame(g, 19);
                    UIdata.drawTxt(g, (boxLogicTimer < CGame.processImage.getWidth()) ? "It is opening right now." + curGoods.getName() : "You have got.", 19, 2,
                        0, 0xf2fb, -1, 0);
                    UIUtil.drawIconInBlock(g, 19, 3, getGoods.getIconID());
                    short[] block = UIdata.getBlock(19, 4);
                    g.drawRegion(CGame.processImage, 0, 0, boxLogicTimer, CGame.processImage.getHeight(), 0, block[0] - UIdata.UI_offset_X,
                        block[1] - UIdata.UI_offset_Y, 0);
                    UIdata.drawTxt(g, getGoods.getName(), 19, 5, 17, 0xf2fb, -1, 0);
                    break;

                case 4:
                	showPassive = false;
                    drawFrame(g, 29);
                    UIdata.drawTxt(g, "Are you sure to give up this good?", 29, 4, 17, 0xf2fb, -1, 0);
                    break;
                }
            }
        }

        if (goodsFirstState == 0) {
            pageCount = showGoods_goodsUI[main_goodsIndex].length % 8 == 0 ? showGoods_goodsUI[main_goodsIndex].length / 8
                : showGoods_goodsUI[main_goodsIndex].length / 8 + 1;
            for (i = curPage * 8; i < showGoods_goodsUI[main_goodsIndex].length && i < (curPage + 1) * 8; i++) {
                CGoods tmpGoods;
                // Tabs 0 and 2 read from the item list and show stack counts; tab 1 reads
                // equipment and shows none.
                if (main_goodsIndex == 0 || main_goodsIndex == 2) {
                    tmpGoods = (CGoods) CGame.heros[0].hsItemList.get(showGoods_goodsUI[main_goodsIndex][i] + "");
                } else {
                    tmpGoods = (CGoods) CGame.heros[0].hsEquipList.get(showGoods_goodsUI[main_goodsIndex][i] + "");
                }

                if (tmpGoods.property[7] != 0) {
                    short[] block = UIdata.getBlock(2, i % 8 + 8);
                    g.setColor(0xffce78);
                    g.fillRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);
                }

                int temp = i % 8 + 8;
                UIUtil.drawIconInBlock(g, 2, temp, tmpGoods.getIconID());
                if (main_goodsIndex == 0 || main_goodsIndex == 2) {
                    UIUtil.drawStringNumInBlock(g, tmpGoods.property[2] + "", 2, temp);
                }

                if (tmpGoods.property[6] == 1) {
                    short[] block = UIdata.getBlock(2, i % 8 + 8);
                    g.drawImage(CGame.hasPutOnImage, block[0] + block[2] - UIdata.UI_offset_X, block[1]
                        + block[3] - UIdata.UI_offset_Y, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
                
        if(showPassive) {
            // UI_passiveSkills starts null and must have been assigned before a frame reaches this
            // loop.
            for (i = 0; i < UI_passiveSkills.length; i++) {
                short[] block = UIdata.getBlock(2, i + 32);
                if (!UI_passiveSkills[i]) {
                    g.drawImage(coverImage, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, Graphics.TOP | 4);
                } else {
                    g.drawImage(coverImage2, block[0] - UIdata.UI_offset_X + 2, block[1] - UIdata.UI_offset_Y + 2, Graphics.TOP
                        | 4);
                }
            }
        }

        if(goodsSecondState == 3) {
        	UIdata.getBlock(2, 74);
            short[] block = UIdata.getBlock(2, passiveSkillIndex + 32);

        	g.setColor(0xff00);
        	g.drawRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);

        	// passiveSkillIndex stays below 18 from the pointer handler and indexes the passive
        	// skill texts.
        	UIdata.drawTxt(g, dConfig.PASSIVESKILL_INFO[passiveSkillIndex], 2, 74, 17, 0xff00, -1, 0);
        }
    }

    /**
     * Adds the hero's meridian values to the goods' own values. If the hero already wears
     * something in the same slot, its share is subtracted first, so the result previews wearing
     * curGood instead. Detail types 0 to 4 map to equip slots in property 22 to 26; other types
     * leave passive unchanged. Passive must not be longer than the hero's meridians.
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
            if(equipOnHero == null) {
            	for(int i=0; i<passive.length; i++) {
            		passive[i] += CGame.curHero.meridians[i];
            	}
            } else {
            	short[] changeMeridans = CGoods.breakMeridans(CGoods.getMeridiansInfo(equipOnHero));
            	for(int i=0; i<passive.length; i++) {
            		passive[i] += (CGame.curHero.meridians[i] - changeMeridans[i]);
            	}
            }
    	}

        return passive;
    }
    
    public static void updateForm_GOODS(int type) {
    }

    static boolean needInitInfo = true;

    static byte main_goodsIndex = 0;

    private static short skillAsc[] = new short[2];
    
    /**
     * Sorts keyID in place by each goods' data id, using a bubble sort that swaps both arrays
     * together. It then moves worn equipment to the front in slot order. Every key must be present
     * in hsEquipList.
     */
    private static void sort(int[] keyID) {
        int[] dataID = new int[keyID.length];
        int i;

        for (i = 0; i < dataID.length; i++) {
            CGoods tmpGoods = (CGoods) CGame.heros[0].hsEquipList.get(keyID[i] + "");
            dataID[i] = tmpGoods.getDataID();
        }

        for (i = 1; i < keyID.length; i++) {
            for (int j = keyID.length - 1; j >= i; j--) {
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

        // equipCount is the next front position; each worn item found is swapped into it.
        int equipCount = 0;
        for (i = 0; i < 5; i++) {
            if (CGame.heros[0].property[i + 22] != -1) {
                for (int j = keyID.length - 1; j >= i; j--) {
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

    private static byte skill_index = -1;
    private static byte skill_function_index = -1;
    private static byte skill_hot_index = -1;
    private static StringBuffer sb = new StringBuffer();

    /**
     * Opens the skill form on its first state with the first skill and hot slot selected and no
     * function chosen.
     */
    public static void initForm_SKILL() {
        curSkillFirstState = 1;
        curSkillSecondState = 0;
        curSkillThirdState = 0;

        skill_index = 0;
        skill_function_index = -1;
        skill_hot_index = 0;
        showNotenough = false;
    }

    public static void exitForm_SKILL() {
        // Leaving the skill form drops skillAsc for a fresh array and clears the shortage message.
        skillAsc = new short[2];
        showNotenough = false;
        UIdata.resetCounter();
    }
}
