package game;

import java.lang.reflect.Array;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/*
 * Shop screens of the game UI: setting up the goods lists, moving the cursor,
 * handling buy, sell, deposit and withdraw actions, and drawing the shop.
 */
public class GameDoUI {

	// Captions of the shop modes
	private static final String[] SHOP_TYPE_STR={"Buy","Sell","Deposit","withdraw"};

	public static byte shopFirstState;// 0/category selection, 1/goods selection, 2/quantity or confirmation
	public static int shop_weapon_index = -1;// selected goods slot
	public static int shop_type_index;// goods category: 0 items, 1-5 equipment parts
	public static byte shop_type;// Shop type: 0/buy ,1/sell ,2/deposit ,3/withdraw

	public static byte dealer_index;
	public static short disCount;// Discount rate
	private static short buyCount;// purchase quantity
	public static CGoods curShopGoods=null;
	public static short[][] showGoods_shopUI = new short[6][];// product list , 0: items , 1-5: equipment by part

	/**
	 * Rebuilds every goods list for the current shop_type and puts the cursor on slot 0 of the
	 * goods grid. Row 0 holds items; rows 1-5 hold equipment grouped by the part value in
	 * EQUIP_INFO[id][3], which must be 0-4.
	 */
	private static void initForm_shop() {// All initialization
		shopFirstState = 1;
		shop_weapon_index = 0;
		// product list
		showGoods_shopUI = new short[6][];
		switch (shop_type) {
		case 0:
			showGoods_shopUI[0] = Data.DEALER_GOODS[dealer_index];
			disCount = Data.DEALER_INFO[dealer_index][0];
			// disCount is used as a percentage. A dealer value of 8 becomes 80, so a price of 50
			// is shown and charged as 40.
			disCount *= 10;
			// Each part row is as long as the whole equipment list, because all of it may share
			// one part. The rows are then cut down to count[part] entries.
			int[] dimensions={5, Data.DEALER_EQUIP[dealer_index].length};
			short[][] temp = (short[][]) Array.newInstance(Short.TYPE, dimensions);
			short part;
			short[] count = new short[5];
			for (int i = 0; i < temp[0].length; i++) {
				short id = Data.DEALER_EQUIP[dealer_index][i];
				part = Data.EQUIP_INFO[id][3];
				temp[part][count[part]++] = id;
			}
			for (int i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(temp[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		case 1:// Selling
		case 2:// Deposit
			int tmpCount = 0;
			// Sell and deposit lists hold hash-table keys of the hero's goods, not data IDs.
			// Equipment is filed by the part of its data ID.
			showGoods_shopUI[0] = new short[CGame.heros[0].hsItemList.size()];
			Enumeration goodsEnum = CGame.heros[0].hsItemList.elements();
			int i;
			CGoods tmpGoods;
			while (goodsEnum.hasMoreElements()) {
				tmpGoods = (CGoods) goodsEnum.nextElement();
				if (tmpGoods.getDetailType() == 0) {// Only normal items
					showGoods_shopUI[0][tmpCount++] = tmpGoods.getKey();
				}
			}
			int[] dimensions1={5, CGame.heros[0].hsEquipList.size()};
			temp = (short[][]) Array.newInstance(Short.TYPE, dimensions1);
			count = new short[5];
			goodsEnum = CGame.heros[0].hsEquipList.elements();
			while (goodsEnum.hasMoreElements()) {
				tmpGoods = (CGoods) goodsEnum.nextElement();
				part = Data.EQUIP_INFO[tmpGoods.getDataID()][3];
				temp[part][count[part]++] = tmpGoods.getKey();
			}
			for (i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(temp[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		case 3:// withdraw
			tmpCount = 0;
			showGoods_shopUI[0] = new short[UI_1.store_ItemList.size()];
			goodsEnum = UI_1.store_ItemList.elements();
			while (goodsEnum.hasMoreElements()) {
				tmpGoods = (CGoods) goodsEnum.nextElement();
				if (tmpGoods.getDetailType() == 0) {// Only normal items
					showGoods_shopUI[0][tmpCount++] = tmpGoods.getKey();
				}
			}
			int[] dimensions2={5, UI_1.store_EquipList.size()};
			temp = (short[][]) Array.newInstance(Short.TYPE, dimensions2);
			count = new short[5];
			goodsEnum = UI_1.store_EquipList.elements();
			while (goodsEnum.hasMoreElements()) {
				tmpGoods = (CGoods) goodsEnum.nextElement();
				part = Data.EQUIP_INFO[tmpGoods.getDataID()][3];
				temp[part][count[part]++] = tmpGoods.getKey();
			}
			for (i = 0; i < 5; i++) {
				showGoods_shopUI[i + 1] = new short[count[i]];
				System.arraycopy(temp[i], 0, showGoods_shopUI[i + 1], 0,
						count[i]);
			}
			break;
		}
	}
	/**
	 * Puts the shop back in buy mode with no page, category or goods selected.
	 */
	private static void exitForm_shop() {
		pageCount = 0;
		curPage = 0;
		shop_type = 0;
		curShopGoods = null;
		shop_type_index = 0;
		UIdata.resetCounter();
	}
	public static void doForm_shop() {
		// Category keys are ignored while the quantity dialog is open, so the selected goods
		// cannot change under it.
		if(shopFirstState != 2){ // Switch goods category unless the quantity dialog is open
			if(Key.IsKeyPressed(32)){// previous category
				shop_type_index--;
				// These keys only cycle categories 0-3, even though the lists have six rows.
				if(shop_type_index==-1){shop_type_index=3;}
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
			if (Key.IsKeyPressed(2) || Key.IsKeyPressed(327680)) {
				shopFirstState = 1;
				shop_weapon_index = 0;
			} else if (Key.IsKeyPressed(131072)) {
				CGame.setState(CGame.preState);
			} else if (Key.IsKeyPressed(4)) {
				// Adding 3 modulo 4 steps back one category without going negative, so 0 becomes
				// 3.
				shop_type_index += 3;
				shop_type_index %= 4;
			} else if (Key.IsKeyPressed(8)) {
				shop_type_index++;
				shop_type_index %= 4;
			}
			break;
		case 1:// Item selection
			if (Key.IsKeyPressed(4)) {// previous slot
				if (shop_weapon_index > 0)
					shop_weapon_index--;
				// Slots are paged ten at a time. Moving before the first slot of a page turns back
				// one page.
				if (shop_weapon_index < curPage * 10 && curPage > 0) {
					curPage--;
				}
			}else if (Key.IsKeyPressed(8)) {// next slot
					if((shop_weapon_index>=showGoods_shopUI[shop_type_index].length)&&(shop_weapon_index%10==9)){
					}else{
						shop_weapon_index++;
					}
					if (shop_weapon_index >= (curPage + 1) * 10) {
						curPage++;
					}
			} else if (Key.IsKeyPressed(1)) {// row up
				// The grid has rows of seven. Going up from the first row returns to category
				// selection.
				if(shop_weapon_index<7){
					shopFirstState=0;
					shop_weapon_index=-1;
				}else{
					shop_weapon_index -= 7;
					if (shop_weapon_index < curPage * 10 && curPage > 0) {
						curPage--;
					}
				}
			} else if (Key.IsKeyPressed(2)) {// row down
				int currentPage = shop_weapon_index/10+1;
				if((currentPage*10+1<=showGoods_shopUI[shop_type_index].length)||(shop_weapon_index%10<16)){
					shop_weapon_index += 7;
				}
				if (shop_weapon_index >= (curPage + 1) * 10&&(curPage<pageCount)) {
					curPage++;
				}

			} else if (Key.IsKeyPressed(327680)) {// confirm
				// Confirming an empty slot does nothing. curShopGoods is set while drawing the
				// highlighted slot, so a draw must come before this.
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
				shop_weapon_index=-1;
			}
			break;
		case 2:// Quantity selection
			if (Key.IsKeyPressed(327680)) {
				// Carry out the action of the current shop type
				switch (shop_type) {
				case 0:
					int price;
					// Integer division truncates. A price of 33 at 80 gives 2640 / 100 = 26.
					price = (curShopGoods.getPrice() * disCount / 100);
					// Affordability is checked for the whole quantity before any goods are added,
					// so a purchase is all or nothing.
					if (CGame.heros[0].money >= buyCount * price) {
						CGoods gtemp;
						for (int i = 0; i < buyCount; i++) {
							if (shop_type_index == 0) {// item
								gtemp=CGoods.createGoods((short) 1,curShopGoods.property[1]);
								// Goods whose property[1] is 42 raise CGame.gold instead of going
								// into the inventory.
								if (curShopGoods.property[1] == 42) {
									CGame.gold++;
								} else {
									CGame.heros[0].addAItem(gtemp, false);
								}								
							} else {// equipment
								CGame.heros[0].addAEquip(curShopGoods, false);
							}
						}

						// Money is taken once, for the whole quantity, after all goods are added.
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
					// property[2] holds the owned quantity. Selling more than that is refused.
					if (curShopGoods.property[2] < buyCount) {
						CGame.tipToShow = "Sorry,quantity not sufficient!";// Insufficient quantity
						CGame.isShowTip = true;
						break;
					}
					if (shop_type_index == 0) {
						CGame.heros[0].dropItem(curShopGoods, buyCount);
					} else {
						// A refused drop returns before initForm_shop, so the dialog stays open
						// and the lists are not rebuilt.
						if (!CGame.heros[0].dropAEquip(curShopGoods, buyCount)) {
							CGame.isShowTip = true;
							CGame.tipToShow = "The equipment which is using currently can't be sold!";
							return;
						}
					}
					itemPrice = curShopGoods.getPrice() * buyCount;
					// Selling pays half the price, truncated. Two goods at 25 give 50 >> 1 = 25,
					// and one gives 12.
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
						CGame.heros[0].dropItem(curShopGoods, buyCount);
						// The store receives a new goods object built from property[1], not the
						// hero's own object.
						CGoods temp=CGoods.createGoods((short) 1,curShopGoods.property[1]);
						UI_1.addAItem(temp, buyCount);// Add to the depository
					} else {
						if (!CGame.heros[0].dropAEquip(curShopGoods, buyCount)) {
							CGame.isShowTip = true;
							CGame.tipToShow = "The equipments which are using now can't be saved!!";// The equipment in use cannot be deposited
							return;
						}
						UI_1.addAEquip(curShopGoods);
					}
					CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("Win!").toString();// Successful deposit
					CGame.isShowTip = true;
					shopFirstState = 1;
					break;
				case 3:// withdraw
					// Too small a stack aborts without a tip. The lists are still rebuilt below.
					if (curShopGoods.property[2] < buyCount) {
						break;
					}
					CGoods temp;
					if (shop_type_index == 0) {
						curShopGoods.property[2] -= buyCount;
						// An item stack that reaches zero is dropped from the store under its
						// decimal-string key.
						if (curShopGoods.property[2] <= 0) {// equal to empty
							UI_1.store_ItemList.remove(String
									.valueOf(curShopGoods.getKey()));
						}
						temp=CGoods.createGoods((short) 1,curShopGoods.property[1]);
						for(int i=0;i<buyCount;i++){
							CGame.heros[0].addAItem(temp, false);
						}
					} else {
						UI_1.store_EquipList.remove(String
								.valueOf(curShopGoods.getKey()));
						CGame.heros[0].addAEquip(curShopGoods, false);
					}
					CGame.tipToShow =new StringBuffer().append(SHOP_TYPE_STR[shop_type]).append("Win!").toString();// Successful withdrawal
					CGame.isShowTip = true;
					shopFirstState = 1;
					break;
				}
				// Every outcome that reaches this point rebuilds the lists. That puts the state
				// back to 1 and the slot to 0, so the old cursor position is never reused.
				initForm_shop();
			} else if (Key.IsKeyPressed(131072)) {
				shopFirstState = 1;
			} else if (shop_type_index == 0 && Key.IsKeyPressed(4)) {
				if (buyCount > 1)
					buyCount--;
			} else if (shop_type_index == 0 && Key.IsKeyPressed(8)) {
				// Buying has no upper limit here. The other modes stop at the owned quantity in
				// property[2].
				if(shop_type!=0){
					short buyMax = curShopGoods.property[2];
					if (buyCount < buyMax){buyCount++;}	
				}else{buyCount++;}				
			}
			break;
		}
	}

	public static int pageCount,curPage;
	static boolean showBackAni=false;
	public static void drawForm_shop(Graphics g) {
		// Besides drawing, this method sets curShopGoods for the highlighted slot. The confirm
		// handling in doForm_shop depends on that value.
		UIdata.vcounterIndex = 0;
		short block[];
		// Box
		drawFrame(g, 14);

		UIdata.drawTxt(g, SHOP_TYPE_STR[shop_type], 14, 40, 20, 62203, -1, 0);
		
		UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 14, 39, true);

		if(showBackAni){
			UIdata.drawSLAni(g, 14, 42);
		}

		if (shop_type_index != -1) {
			UIdata.drawSLAni(g, 14, shop_type_index + 9);// Highlight the selected category
			if (shop_weapon_index != -1) {
				// Slot blocks start at 13, and slot % 10 gives the position on the current page.
				UIdata.drawSLAni(g, 14, shop_weapon_index % 10 + 13);// Highlight the selected slot


				if (shop_weapon_index < showGoods_shopUI[shop_type_index].length) {
						// shop types: 0/buy ,1/sell,2/deposit,3/withdraw

					if (shop_type == 0) {// Purchase , where temporary items and equipment are created
						curShopGoods = CGoods.createGoods(shop_type_index == 0? (short) 1: (short) 0, showGoods_shopUI[shop_type_index][shop_weapon_index]);
					} else {
						if (shop_type == 1|| shop_type == 2) {
							// Hero and store tables are keyed by the decimal string of the goods
							// key stored in the list.
							curShopGoods = (CGoods)(shop_type_index == 0? CGame.heros[0].hsItemList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][shop_weapon_index]).toString()): CGame.heros[0].hsEquipList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][shop_weapon_index]).toString()));
						} else if (shop_type == 3) {
							curShopGoods = (CGoods)( shop_type_index == 0 ? UI_1.store_ItemList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][shop_weapon_index]).toString()):UI_1.store_EquipList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][shop_weapon_index]).toString()));
						}
					}	
					if(curShopGoods!=null){
						//Draw the price for the current shop type
						int price = 0;
						switch(shop_type){
						case 0:
							price = curShopGoods.getPrice() * disCount / 100;
							break;
						case 1:
							// The shown sell price matches the halving applied when the sale is
							// made.
							price = (curShopGoods.getPrice()>>1);
							break;
						default:
							price = curShopGoods.getPrice();
							break;
						}
						UIUtil.drawImageNumInBlockWithDeviation(g,price, 14, 37, true);
						//Draw the name or the description
						if (shop_type == 0&&dealer_index==7) {
							UIdata.drawTxt(g, curShopGoods.getName(), 14, 38, 20, 62203, -1, 0);
						} else {
							UIdata.drawTxt(g, new StringBuffer().append(shop_type_index!= 0?new StringBuffer().append("  ").append(curShopGoods.getName()).append("&").toString(): "")
									.append(curShopGoods.getAllInfo(true))
									.toString(), 14, 38, 20, 62203, -1, 0);
						}
					}
					
				}
			}
			// Rounds up. 23 goods give 3 pages, and 20 give 2.
			pageCount = showGoods_shopUI[shop_type_index].length % 10 == 0?showGoods_shopUI[shop_type_index].length / 10 : showGoods_shopUI[shop_type_index].length / 10 + 1;
			if (pageCount > 1) {
				UIUtil.drawScrollBar(g, 14, 41, curPage, pageCount);
			}
			for(int i= curPage * 10;i<showGoods_shopUI[shop_type_index].length&&i<(curPage+1)*10;i++){
				int iconID=-1;
				CGoods goods = null;
				if (shop_type == 0) {//purchase
					if(shop_type_index == 0){
						// In buy mode the list holds data IDs, so icons come straight from the
						// data tables.
						iconID=Data.GOODS_INFO[showGoods_shopUI[shop_type_index][i]][0];
					}else{
						iconID=Data.EQUIP_INFO[showGoods_shopUI[shop_type_index][i]][0];
					}
				}else if(shop_type==3){//withdraw
					goods=(CGoods)(shop_type_index == 0 ? UI_1.store_ItemList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][i]).toString())
							:UI_1.store_EquipList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][i]).toString()));
				}else if(shop_type==1||shop_type==2){//sell ,deposit
					goods=(CGoods)(shop_type_index == 0 ?CGame.heros[0].hsItemList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][i]).toString())
							: CGame.heros[0].hsEquipList.get(new StringBuffer().append("").append(showGoods_shopUI[shop_type_index][i]).toString()));
				}
				if(goods!=null){
					iconID=goods.getIconID();// The icons on the items
					int tempBlockId=i%10+13;
					// Mark goods with a colored background
					if(goods.property[7]!=0){
						block=UIdata.getBlock(14, tempBlockId);
						g.setColor(0xffce78);
						g.fillRect(block[0]+1-UIdata.UI_offset_X,block[1]+1-UIdata.UI_offset_Y,block[2]-2,block[3]-2);
					}
					// Display item icons and quantity
					UIUtil.drawIconInBlock(g, 14, tempBlockId, iconID);
					if(shop_type_index==0){
						UIUtil.drawStringNumInBlock(g, new StringBuffer().append(goods.property[2]).append("").toString(),14,tempBlockId);// Show item quantity
					}

					// Mark the equipment that is currently worn
					if(goods.property[6]==1){
							block=UIdata.getBlock(14, tempBlockId);
							g.drawImage(CGame.hasPutOnImage,block[0]+block[2]-UIdata.UI_offset_X,block[1]+block[3]-UIdata.UI_offset_Y,Graphics.BOTTOM|Graphics.RIGHT);
					}
				}else{
					//Without an owned goods object, draw the icon from the data tables
					UIUtil.drawIconInBlock(g, 14, i%10+13, iconID);
				}
			}
		}
		// Dialog overlay
		switch (shopFirstState) {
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
					UIdata.drawTxt(g,new StringBuffer().append("").append(buyCount).toString(), 15, 6, 17, 62203, -1, 0);
					// The total uses the same per-unit price as the price shown on the main
					// screen, multiplied by the chosen quantity.
					UIdata.drawTxt(g,new StringBuffer().append("").append(buyCount * price).toString(), 15, 7, 17,62203, -1, 0);

				}else{
					drawFrame(g, 29);
					UIdata.drawTxt(g, new StringBuffer().append("Confirm or Not").append(SHOP_TYPE_STR[shop_type]).append("This good?").toString(), 29, 4, 17,62203, -1, 0);
				}
				break;
		}
	}

}
