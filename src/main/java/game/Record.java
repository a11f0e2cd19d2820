/*
 * Saves and loads game progress in MIDP record stores, with three save slots that use record IDs 1
 * to 3. Hero data goes to DB_ROL and level, quest and mission data to DB_SCE, both per slot.
 * DB_PUB holds shared gold and store lists in record 1, and DB_CFG writes no fields. saveToRMS
 * serializes through getRMSBytes and writes through saveRMSBytes; readFromRMS fetches through
 * readRMSBytes and parses through parseRMSBytes into savedHeroTemp or static game fields, so the
 * write and read layouts must match field for field. An empty slot is a one-byte placeholder
 * record, and recordInfo holds the per-slot summary text shown for each slot.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Record {
	/**
	 * Number of save slots; arrays below are indexed by recordID - 1 because RMS record IDs start
	 * at 1.
	 */
	public static final byte NUM_RMS_RECORD = 3;
	public static final byte RECORD_ID_0 = 1;
	public static final byte RECORD_ID_1 = 2;
	public static final byte RECORD_ID_2 = 3;
	public static final String DB_ROL = "RMS_SJL_ROL";
	public static final String DB_SCE = "RMS_SJL_SEN";
	public static final String DB_CFG = "RMS_SJL_CFG";
	public static final String DB_PUB = "RMS_SJL_PUB";
	public static byte RECORD_CUR_ID = RECORD_ID_0;
	/**
	 * Hero per slot, either loaded from DB_ROL or set when the slot was last saved; null marks an
	 * empty slot.
	 */
	public static XHero[] savedHeroTemp = new XHero[NUM_RMS_RECORD];
	/**
	 * Per-slot summary text; stays null until readRecordInfo allocates it, and deleteRMS(int) and
	 * checkRecordInfo write into it, so that call must come first.
	 */
	public static String[] recordInfo = null;
	static boolean checkBeBreak = true;

	/**
	 * @return true if at least one slot holds a save (a record longer than a placeholder byte)
	 */
	public static boolean bHadSaveRecord() {
		boolean hasSave = false;
		try {
			// With createIfNecessary false a missing store throws RecordStoreNotFoundException,
			// which is caught, so the result is false.
			RecordStore rs = RecordStore.openRecordStore(DB_ROL, false);
			for (int i = 1; rs != null && i <= rs.getNumRecords(); i++) {
				// A record of one byte is the placeholder written by deleteRMS(int) or by the
				// padding in saveRMSBytes, so only longer records count as saves.
				if (rs.getRecordSize(i) > 1)
					hasSave = true;
			}
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		return hasSave;
	}

	/**
	 * DB_PUB is not deleted, so shared gold and store lists survive a full wipe.
	 */
	public static void deleteAll() {
		try {
			deleteRMS(DB_ROL);
			deleteRMS(DB_SCE);
			deleteRMS(DB_CFG);
		} catch (Exception e) {
		}
	}

	public static void deleteRMS(String dbName) {
		try {
			RecordStore rs = RecordStore.openRecordStore(dbName, false);
			if (rs != null) {
				// The store is closed before deletion because RMS refuses to delete a store that
				// is still open.
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(dbName);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Empties a slot by overwriting its records with a single zero byte instead of deleting them,
	 * so other slots keep their record IDs; readFromRMS then sees length 1 and treats the slot as
	 * empty.
	 */
	public static void deleteRMS(int recordID) {
		try {
			recordInfo[recordID - 1] = INFO.TIPS62;
			savedHeroTemp[recordID - 1] = null;
			RecordStore rs = RecordStore.openRecordStore(DB_ROL, false);
			if (rs != null && rs.getNumRecords() >= recordID) {
				rs.setRecord(recordID, new byte[] { 0 }, 0, 1);
			}
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore(DB_SCE, false);
			if (rs != null && rs.getNumRecords() >= recordID) {
				rs.setRecord(recordID, new byte[] { 0 }, 0, 1);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	// 把需要记录的数据写入到输出字节流中
	private static byte[] getRMSBytes(String dbName, int recordID, ByteArrayOutputStream baos, DataOutputStream dos) throws Exception {
		// Everything written to dos lands in baos, so baos.toByteArray() at the end of each branch
		// returns the whole record.
		byte[] data;
		if (dbName.equals(DB_ROL)) {
			for (int i = 0; i < CGame.curHero.meridians.length; i++) {
				dos.writeShort(CGame.curHero.meridians[i]);
			}
			dos.writeInt(CGame.curHero.QQScore);
			dos.writeInt(CGame.curHero.curExp);
			dos.writeInt(CGame.curHero.curNeedExp);
			dos.writeInt(CGame.curHero.money);
			dos.writeShort(CGame.curHero.guessRightNum);
			dos.writeInt(CGame.curHero.play_timer);

			// CHero
			dos.writeInt(CGame.curHero.property.length);
			for (int i = 0; i < CGame.curHero.property.length; i++) {
				dos.writeShort(CGame.curHero.property[i]);
			}

			// 玩家装备栏
			CGoods goods;
			// Hashtable enumeration order is not fixed, but the reader re-keys each item by
			// getKey, so order does not matter.
			Enumeration e = CGame.curHero.hsEquipList.keys();
			dos.writeInt(CGame.curHero.hsEquipList.size());
			while (e.hasMoreElements()) {
				goods = (CGoods) CGame.curHero.hsEquipList.get(e.nextElement());
				dos.writeUTF(goods.PRO_Meridians);
				Tools.saveArrayShort1(goods.property, dos);
				Tools.saveArrayShort1(goods.affectProperty, dos);
			}
			e = CGame.curHero.hsItemList.keys();
			dos.writeInt(CGame.curHero.hsItemList.size());
			while (e.hasMoreElements()) {
				goods = (CGoods) CGame.curHero.hsItemList.get(e.nextElement());
				Tools.saveArrayShort1(goods.property, dos);
			}

			// 技能栏
			dos.writeInt(CGame.curHero.skills.length);
			for (int i = 0; i < CGame.curHero.skills.length; i++) {
				Skill skill = CGame.curHero.skills[i];
				dos.writeShort(skill.getSkillID());
				dos.writeShort(skill.getLevel());
				dos.writeBoolean(skill.hasLearn());
				dos.writeShort(skill.getPointCount());
				dos.writeShort(skill.getHotKeyIndex());
				dos.writeShort(skill.getCDMaxTime());
			}

			// 基本信息
			dos.writeInt(CGame.curHero.baseInfo.length);
			for (int i = 0; i < CGame.curHero.baseInfo.length; i++) {
				dos.writeShort(CGame.curHero.baseInfo[i]);
			}
			dos.writeInt(CGame.curHero.PROS.length);
			for (int i = 0; i < CGame.curHero.PROS.length; i++) {
				dos.writeShort(CGame.curHero.PROS[i]);
			}
			dos.writeInt(CGame.curHero.propertyChangeByItem.length);
			for (int i = 0; i < CGame.curHero.propertyChangeByItem.length; i++) {
				dos.writeShort(CGame.curHero.propertyChangeByItem[i]);
			}

			// 宠物
			Enumeration petKeys = CGame.curHero.hsPetList.keys();
			// addPetIndex comes before the pet count, and the reader takes them in that order.
			dos.writeInt(CGame.curHero.addPetIndex);
			dos.writeInt(CGame.curHero.hsPetList.size());
			while (petKeys.hasMoreElements()) {
				String keyStr = (String) petKeys.nextElement();
				CPet pet = (CPet) CGame.curHero.hsPetList.get(keyStr);
				// The pet's string key is stored as an int; a non-numeric key makes parseInt
				// throw, the save aborts and saveToRMS returns false.
				dos.writeInt(Integer.parseInt(keyStr));
				Tools.saveArrayShort1(pet.property, dos);
				Tools.saveArrayShort1(pet.baseInfo, dos);
				dos.writeInt(pet.skillHasLearn.length);
				for (int i = 0; i < pet.skillHasLearn.length; i++) {
					dos.writeBoolean(pet.skillHasLearn[i]);
				}
			}
			// 0 is written when no pet is carried; on load the key is looked up again, so it
			// resolves to null unless a pet is keyed "0".
			if (CGame.curHero.carryPet != null) {
				dos.writeInt(CGame.curHero.carryPet.key);
			} else {
				dos.writeInt(0);
			}

			// No outer count is written, so the reader relies on a new XHero having the same
			// ACTION_ORDER length.
			for (int i = 0; i < CGame.curHero.ACTION_ORDER.length; i++) {
				Tools.saveArrayInt1(CGame.curHero.ACTION_ORDER[i], dos);
			}
			dos.writeBoolean(CPet.petAidOpen);
			dos.writeBoolean(CGame.bOneKeyAttackOn);

			// 用户最高纪录
			for (int i = 0; i < Achievement.PERSONAL_RECORD_MAX_NUM; i++) {
				dos.writeInt(CGame.curHero.PERSONAL_RECORD[i]);
			}
			for (int i = 0; i < Achievement.MAX_ACHIEVEMENT; i++) {
				dos.writeBoolean(CGame.curHero.ACHIEVEMENT_FINISHED[i]);
				dos.writeBoolean(CGame.curHero.hasGet[i]);
			}
			// curSkillID is static, so it is shared by all slots rather than stored per hero.
			for (int i = 0; i < XHero.curSkillID.length; i++) {
				dos.writeShort(XHero.curSkillID[i]);
			}
			data = baos.toByteArray();
		} else if (dbName.equals(DB_SCE)) {
			// The level ID is written as a single byte, so only values from -128 to 127 survive.
			dos.writeByte(CGame.curLevelID);
			dos.writeInt(CGame.quest);
			int maxVar = 100;
			// The count is written even though it is fixed, so the reader loops by the stored
			// value.
			dos.writeInt(maxVar);
			for (int i = 0; i < maxVar; i++) {
				dos.writeShort(CGame.systemVariates[i]);
			}
			maxVar = Mission.missions.length;
			dos.writeInt(maxVar);
			for (int i = 0; i < maxVar; i++) {
				// Null missions are skipped without a marker, and the reader skips the same
				// indices, so the missions array must have the same null pattern at load as at
				// save.
				if (Mission.missions[i] != null)
					dos.writeShort(Mission.missions[i].value);
			}

			// Saving the scene also records the current hero as this slot's saved hero and
			// rebuilds its summary, so recordInfo must already be allocated.
			savedHeroTemp[recordID - 1] = CGame.curHero;
			checkRecordInfo((byte) recordID);
			data = baos.toByteArray();
		} else if (dbName.equals(DB_PUB)) {
			// public RMS data
			dos.writeShort(CGame.systemVariates[16]);
			dos.writeInt(CGame.gold);
			Enumeration e = MainMenuUI.store_ItemList.keys();
			dos.writeInt(MainMenuUI.store_ItemList.size());
			while (e.hasMoreElements()) {
				CGoods goods = (CGoods) MainMenuUI.store_ItemList.get(e.nextElement());
				Tools.saveArrayShort1(goods.property, dos);
			}
			e = MainMenuUI.store_EquipList.keys();
			dos.writeInt(MainMenuUI.store_EquipList.size());
			while (e.hasMoreElements()) {
				CGoods goods = (CGoods) MainMenuUI.store_EquipList.get(e.nextElement());
				Tools.saveArrayShort1(goods.property, dos);
				Tools.saveArrayShort1(goods.affectProperty, dos);
			}

			data = baos.toByteArray();
		} else if (dbName.equals(DB_CFG)) {
			// No fields are written, so the record is empty and readFromRMS later treats it as
			// having no data.
			data = baos.toByteArray();
		} else
			data = null;
		return data;
	}

	// 从字节输入流中解析数据
	private static boolean parseRMSBytes(String dbName, int recordID, DataInputStream dis) throws Exception {
		// The hero is rebuilt into a fresh XHero in savedHeroTemp, not into CGame.curHero.
		if (dbName.equals(DB_ROL)) {
			int slot = recordID - 1;
			savedHeroTemp[slot] = null;
			savedHeroTemp[slot] = new XHero();

			for (int i = 0; i < savedHeroTemp[slot].meridians.length; i++) {
				savedHeroTemp[slot].meridians[i] = dis.readShort();
			}
			savedHeroTemp[slot].QQScore = dis.readInt();
			savedHeroTemp[slot].curExp = dis.readInt();
			savedHeroTemp[slot].curNeedExp = dis.readInt();
			savedHeroTemp[slot].money = dis.readInt();
			savedHeroTemp[slot].guessRightNum = dis.readShort();
			savedHeroTemp[slot].play_timer = dis.readInt();

			// CHero
			int size = dis.readInt();
			// The array is only allocated when XHero left it null; otherwise the stored size must
			// not exceed the existing length.
			if (savedHeroTemp[slot].property == null) {
				savedHeroTemp[slot].property = new short[size];
			}
			for (int i = 0; i < size; i++) {
				savedHeroTemp[slot].property[i] = dis.readShort();
			}

			// 玩家装备栏
			CGoods goods;
			size = dis.readInt();
			for (int i = 0; i < size; i++) {
				goods = new CGoods();

				goods.PRO_Meridians = dis.readUTF();
				goods.property = Tools.readArrayShort1(dis);
				goods.affectProperty = Tools.readArrayShort1(dis);

				// Items are keyed by getKey() as a string, the same form used for lookups
				// elsewhere in this class.
				savedHeroTemp[slot].hsEquipList.put(goods.getKey() + "", goods);
			}
			// 物品栏
			size = dis.readInt();
			for (int i = 0; i < size; i++) {
				goods = new CGoods();
				goods.property = Tools.readArrayShort1(dis);
				savedHeroTemp[slot].hsItemList.put(goods.getKey() + "", goods);
			}

			// 技能栏
			int skillSize = dis.readInt();
			for (int i = 0; i < skillSize; i++) {
				// Assumes the new XHero's skills array has at least skillSize entries.
				Skill skill = new Skill(i);
				skill.setSkillID(dis.readShort());
				skill.setLevel(dis.readShort());
				skill.setHasLearn(dis.readBoolean());
				skill.setPointCount(dis.readShort());
				skill.setHotKeyIndex(dis.readShort());
				skill.setCDMaxTime(dis.readShort());
				savedHeroTemp[slot].skills[i] = skill;
			}

			// 基本信息
			size = dis.readInt();
			savedHeroTemp[slot].baseInfo = new short[size];
			for (int i = 0; i < size; i++) {
				savedHeroTemp[slot].baseInfo[i] = dis.readShort();
			}
			size = dis.readInt();
			savedHeroTemp[slot].PROS = new short[size];
			for (int i = 0; i < size; i++) {
				savedHeroTemp[slot].PROS[i] = dis.readShort();
			}
			size = dis.readInt();
			savedHeroTemp[slot].propertyChangeByItem = new short[size];
			for (int i = 0; i < size; i++) {
				savedHeroTemp[slot].propertyChangeByItem[i] = dis.readShort();
			}

			// 宠物
			savedHeroTemp[slot].addPetIndex = dis.readInt();
			size = dis.readInt();
			for (int i = 0; i < size; i++) {
				int key = dis.readInt();
				CPet pet = new CPet();
				pet.key = key;
				pet.property = Tools.readArrayShort1(dis);
				pet.baseInfo = Tools.readArrayShort1(dis);
				int length = dis.readInt();
				for (int j = 0; j < length; j++) {
					// Assumes CPet preallocates skillHasLearn with at least the stored length.
					pet.skillHasLearn[j] = dis.readBoolean();
				}

				savedHeroTemp[slot].hsPetList.put(key + "", pet);
			}

			int carryPetKey = dis.readInt();
			// The carried pet is resolved by key among the pets just loaded, so it is the same
			// object stored in hsPetList.
			savedHeroTemp[slot].carryPet = (CPet) savedHeroTemp[slot].hsPetList.get(String.valueOf(carryPetKey));

			for (int i = 0; i < savedHeroTemp[slot].ACTION_ORDER.length; i++) {
				savedHeroTemp[slot].ACTION_ORDER[i] = Tools.readArrayInt1(dis);
			}
			// These are global flags, so loading any slot changes them; readRecordInfo loads slots
			// 1, 2 and 3 in turn, so slot 3's values are the ones left.
			CPet.petAidOpen = dis.readBoolean();
			CGame.bOneKeyAttackOn = dis.readBoolean();

			// 用户最高纪录
			for (int i = 0; i < Achievement.PERSONAL_RECORD_MAX_NUM; i++) {
				savedHeroTemp[slot].PERSONAL_RECORD[i] = dis.readInt();
			}
			for (int i = 0; i < Achievement.MAX_ACHIEVEMENT; i++) {
				savedHeroTemp[slot].ACHIEVEMENT_FINISHED[i] = dis.readBoolean();
				savedHeroTemp[slot].hasGet[i] = dis.readBoolean();
			}

			for (int i = 0; i < XHero.curSkillID.length; i++) {
				XHero.curSkillID[i] = dis.readShort();
			}
			return true;

		} else if (dbName.equals(DB_SCE)) {
			// Scene data is restored directly into the live game state, not into a slot copy.
			CGame.curLevelID = dis.readByte();

			CGame.quest = dis.readInt();
			// A positive quest restores the mission display state; 0 or below leaves those fields
			// unchanged.
			if (CGame.quest > 0) {
				Mission.maskMissionID = CGame.quest;
				CGame.missionStatus = 2;
				CGame.taskRightEndX = 194;
			}

			int size = dis.readInt();
			for (int i = 0; i < size; i++) {
				// The stored count drives the loop, so systemVariates must hold at least that many
				// entries.
				CGame.systemVariates[i] = dis.readShort();
			}
			size = dis.readInt();
			for (int i = 0; i < size; i++) {
				if (Mission.missions[i] != null)
					Mission.missions[i].value = dis.readShort();
			}
		} else if (dbName.equals(DB_PUB)) {
			// public RMS data
			CGame.systemVariates[16] = dis.readShort();
			CGame.gold = dis.readInt();
			int size = dis.readInt();
			CGoods goods;
			// Store lists are added to rather than cleared: items with an existing key are
			// replaced and the other entries remain.
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					goods = new CGoods();
					goods.property = Tools.readArrayShort1(dis);
					MainMenuUI.store_ItemList.put(goods.getKey() + "", goods);
				}
			}
			size = dis.readInt();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					goods = new CGoods();
					goods.property = Tools.readArrayShort1(dis);
					goods.affectProperty = Tools.readArrayShort1(dis);
					MainMenuUI.store_EquipList.put(goods.getKey() + "", goods);
				}
			}
		} else if (dbName.equals(DB_CFG)) {
			;
		}
		return true;
	}

	/**
	 * Serialization or write errors are caught and printed, giving false.
	 */
	public static boolean saveToRMS(String dbName, int recordID) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			byte[] data = getRMSBytes(dbName, recordID, baos, dos);
			saveRMSBytes(dbName, recordID, data);

			baos.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns false for a missing record, a placeholder or a parse error; a parse that fails part
	 * way may already have changed state.
	 */
	public static boolean readFromRMS(String dbName, int recordID) {
		try {
			byte[] data = readRMSBytes(dbName, recordID);

			// length > 1 excludes both the one-byte placeholder and the empty DB_CFG record.
			if (data != null && data.length > 1) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
				parseRMSBytes(dbName, recordID, dis);
				dis.close();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	private static boolean saveRMSBytes(String dbName, int recordID, byte[] data) {
		boolean isSuccess = false;
		try {
			// createIfNecessary is true so the first save creates the store; for example, saving
			// slot 3 into an empty store adds placeholder records 1, 2 and 3, then overwrites
			// record 3.
			RecordStore rs = RecordStore.openRecordStore(dbName, true);
			if (rs != null) {
				try {
					while (rs.getNumRecords() < recordID) {
						rs.addRecord(new byte[] { 0 }, 0, 1);
					}
					rs.setRecord(recordID, data, 0, data.length);
				} finally {
					// The store is closed even if setRecord throws, and the exception then reaches
					// the outer catch.
					rs.closeRecordStore();
				}
				isSuccess = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isSuccess;
	}

	private static byte[] readRMSBytes(String dbName, int recordID) {
		byte[] record;
		try {
			// Opening with true creates an empty store on a first read; getNumRecords is then 0
			// and the result is null.
			RecordStore rs = RecordStore.openRecordStore(dbName, true);

			if (rs != null && rs.getNumRecords() >= recordID) {
				record = rs.getRecord(recordID);
			} else
				record = null;
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			record = null;
		}
		return record;
	}

	/**
	 * Rebuilds all slot summaries by loading every slot's hero, and reloads DB_PUB on each pass,
	 * which repeats the same keyed puts.
	 */
	public static final void readRecordInfo() {
		if (recordInfo == null) {
			recordInfo = new String[NUM_RMS_RECORD];
		}
		for (int i = 0; i < NUM_RMS_RECORD; i++) {
			readFromRMS(DB_ROL, i + 1);
			readFromRMS(DB_PUB, 1);
			// A failed read leaves savedHeroTemp[i] as it was, so a slot shows TIPS62 only while
			// its entry is null.
			if (savedHeroTemp[i] == null) {
				recordInfo[i] = INFO.TIPS62;
			} else {
				StringBuffer sb = new StringBuffer();
				// The summary is TIPS63, property[0], TIME, then three parts of play_timer from
				// Tools.getTime with selectors 2, 1 and 0, joined by colons.
				sb.append(INFO.TIPS63).append(savedHeroTemp[i].property[0]).append(" ");
				sb.append(INFO.TIME).append(Tools.getTime((byte) 2, savedHeroTemp[i].play_timer)).append(":");
				sb.append(Tools.getTime((byte) 1, savedHeroTemp[i].play_timer)).append(":");
				sb.append(Tools.getTime((byte) 0, savedHeroTemp[i].play_timer));
				recordInfo[i] = sb.toString();
			}
		}
	}

	/**
	 * Builds the same summary format as readRecordInfo for one slot, so the two must be kept in
	 * step.
	 */
	public static final void checkRecordInfo(byte recordID) {
		int slot = recordID - 1;
		if (savedHeroTemp[slot] == null) {
			recordInfo[slot] = INFO.TIPS62;
		} else {
			recordInfo[recordID - 1] = new StringBuffer().append(INFO.TIPS63).append(savedHeroTemp[slot].property[0]).append(" ").append(INFO.TIME).append(Tools.getTime((byte) 2, savedHeroTemp[slot].play_timer)).append(":").append(Tools.getTime((byte) 1, savedHeroTemp[slot].play_timer)).append(":")
					.append(Tools.getTime((byte) 0, savedHeroTemp[slot].play_timer)).toString();
		}
	}
}
