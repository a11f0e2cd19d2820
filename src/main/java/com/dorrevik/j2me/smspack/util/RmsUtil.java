/*
 * Stores one billing record per record store, in record 1. The store name is "dcn" plus cpId,
 * gameId and actionId. savePayResult writes the paid amount and, only when it is below the fee,
 * the other SMS billing fields after it. loadFromRecordStore reads the same layout back under the
 * same condition, so the field order in both methods must stay identical. Each call opens the
 * store, creating it if absent, and closes it in a finally block.
 */
package com.dorrevik.j2me.smspack.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RmsUtil {
	private static final int recordId = 1;
	/**
	 * A null or empty actionId becomes "00" before the name is built. Opening creates the store if
	 * missing; any failure is printed and null is returned, and both callers then return without
	 * doing anything.
	 */
	private static RecordStore getRecordStore(String cpId, String gameId, String actionId) {
		if (actionId == null || actionId.length() == 0) {
			actionId = "00";
		}
		RecordStore rms = null;
		try {
			rms = RecordStore.openRecordStore(getRecordStoreName(cpId, gameId, actionId), true, RecordStore.AUTHMODE_ANY, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rms;
	}
	
	/**
	 * Parts are joined without separators, so cpId "001", gameId "002" and actionId "00" give
	 * "dcn00100200".
	 */
	public static String getRecordStoreName(String cpId, String gameId, String actionId) {
		StringBuffer sb = new StringBuffer();
		sb.append("dcn").append(cpId).append(gameId).append(actionId);
		return sb.toString();
	}
	
	/**
     * 从rms中读取短信计费记录
     * @param fee 计费金额，已付金额不足时才读取其余计费信息
     */
    public static SMSPackInfoVO loadFromRecordStore(String cpId, String gameId, String actionId, int fee) {
        RecordStore recordStore = getRecordStore(cpId, gameId, actionId);
        if (recordStore == null) {
            return null;
        }
        try {
            // An empty store skips this block and reaches the final return null.
            if (recordStore.getNumRecords() != 0) {
                // Only record 1 is read, because savePayResult adds a record only when the store
                // is empty and otherwise overwrites record 1.
                byte[] buf = new byte[recordStore.getRecordSize(recordId)];
                int len = recordStore.getRecord(recordId, buf, 0);
                ByteArrayInputStream bis = new ByteArrayInputStream(buf, 0, len);
                DataInputStream dis = new DataInputStream(bis);
                SMSPackInfoVO vo = new SMSPackInfoVO();
                int payedMoney = dis.readInt();
                vo.setPayedMoney(payedMoney);
                // A record saved when payment was already complete holds only the 4-byte int.
                // Example: one saved with payedMoney 10 and fee 10 is 4 bytes long, so a later
                // load with fee 20 sees payedMoney < fee, but the length check stops it from
                // reading past the int.
                if (payedMoney < fee && buf.length > 4) {
                	// These reads must mirror the write order in savePayResult exactly, or later
                	// fields decode as the wrong types.
                	vo.setFeeSMSUnitPrice(dis.readInt());
                	vo.setFeeSMSNum(dis.readUTF());
                	vo.setFeeSMSContent(dis.readUTF());
                	vo.setFeeSMSTitle(dis.readUTF());
                	vo.setFeeSMSCnt(dis.readInt());
                	vo.setFreeSMSNum(dis.readUTF());
                	vo.setFreeSMSContent(dis.readUTF());
                	vo.setNeedConfirm(dis.readBoolean());
                	vo.setSendedCnt(dis.readInt());
                	vo.setLastSendFreeTime(dis.readLong());
                }
                bis.close();
                dis.close();
                return vo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs after a return, after a failure or when the store is empty, so each open is
                // paired with a close.
                recordStore.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 把短信计费记录保存到rms中
     * @param fee 计费金额，已付金额不足时才保存其余计费信息
     */
    public static void savePayResult(SMSPackInfoVO smsPackInfo, String cpId, String gameId, String actionId, int fee) {
    	RecordStore recordStore = getRecordStore(cpId, gameId, actionId);
        if (recordStore == null) {
            return;
        }
        try {
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(smsPackInfo.getPayedMoney());
            // The extra fields depend on the fee given here; loadFromRecordStore guards with the
            // record length for when a different fee is passed.
            if (smsPackInfo.getPayedMoney() < fee) {
                dos.writeInt(smsPackInfo.getFeeSMSUnitPrice());
                dos.writeUTF(smsPackInfo.getFeeSMSNum());
                dos.writeUTF(smsPackInfo.getFeeSMSContent());
                dos.writeUTF(smsPackInfo.getFeeSMSTitle());
                dos.writeInt(smsPackInfo.getFeeSMSCnt());
                dos.writeUTF(smsPackInfo.getFreeSMSNum());
                dos.writeUTF(smsPackInfo.getFreeSMSContent());
                dos.writeBoolean(smsPackInfo.isNeedConfirm());
                dos.writeInt(smsPackInfo.getSendedCnt());
                dos.writeLong(smsPackInfo.getLastSendFreeTime());
            }
            byte[] data = bos.toByteArray();
            // In a fresh store the first added record gets ID 1, which both methods then address
            // through recordId.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(recordId, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
				recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
        }
    }
}
