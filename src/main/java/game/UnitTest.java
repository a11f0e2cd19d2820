/*
 * Reads test setup from the bundled unitTest.bin resource and applies it to caller-supplied task
 * and variable arrays. loadUnitTestData must run first; it stores a level ID and index/value pairs
 * in static fields, which setUnitTestData then writes as array[index] = value.
 */
package game;

import java.io.DataInputStream;

import lt.resource.GRAS;

public final class UnitTest {
	
	private static short[] systemTasks_test;
	private static short[] systemVariates_test;
	public static short testlevelID; 
	
	//读取用于测试使用的文件，文件命名为unitTest.bin
	public static boolean loadUnitTestData() {
		boolean loadResult = false;
		try {
			DataInputStream dis = new DataInputStream(GRAS.getResourceAsStream("/bin/unitTest.bin"));
			testlevelID = dis.readShort();
			short tasksCount = dis.readShort();
			if(tasksCount > 0) {
				// Each entry is an index followed by a value, so a count of 3 reads 6 shorts.
				systemTasks_test = new short[tasksCount * 2];
				for(int i = 0; i < systemTasks_test.length; i++) {
					systemTasks_test[i] = dis.readShort();
				}
			}
			short varCount = dis.readShort();
			if(varCount > 0) {
				systemVariates_test = new short[varCount * 2];
				for(int i = 0; i < systemVariates_test.length; i++) {
					systemVariates_test[i] = dis.readShort();
				}
			}
			dis.close();
			loadResult = true;
		} catch (Exception e) {
		}
		// Any read failure returns false, but fields assigned before the failure keep their
		// values.
		return loadResult;
	}
	
	/**
	 * 遍历整理初始化的任务和变量
	 * @param st
	 * @param sv
	 */
	public static void setUnitTestData(short[] st, short[] sv) {
		if(systemTasks_test != null) {
			for(int i = 0; i < systemTasks_test.length; i += 2) {
				short index = systemTasks_test[i];
				short value = systemTasks_test[i + 1];				
				// Indices come from the file unchecked, so one outside st throws
				// ArrayIndexOutOfBoundsException.
				st[index] = value;
			}
		}
		if(systemVariates_test != null) {
			for(int i = 0; i < systemVariates_test.length; i+=2) {
				short index = systemVariates_test[i];
				short value = systemVariates_test[i + 1];
				sv[index] = value;	
			}
		}
	}
}
