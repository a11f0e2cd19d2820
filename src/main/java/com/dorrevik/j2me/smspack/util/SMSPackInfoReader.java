/*
 * Builds the SMS billing details for one purchase from the text resource dcn.bin, stored as
 * "key:value" lines. getSMSPackInfo validates the ids and the amount, then getFeeSMSInfo reads the
 * resource and chooses code set 3, 2 or 1. The chosen decoder returns a string array holding
 * number, content, unit price, description and flag, plus a confirmation number for set 3, and
 * getSMSPackInfo copies it into an SMSPackInfoVO. Flag "1" adds a free message from
 * getFreeSMSInfo, and flag "2" marks that confirmation is needed. Most stored values pass through
 * decodeInfo, and choices among ';'-separated alternatives use the current time or Random.
 */
package com.dorrevik.j2me.smspack.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * 用来读取计费点号码、免费点号码等信息，信息从资源文件dcn.bin中获取。
 * 
 */
public class SMSPackInfoReader {

	/**
	 * 主要计费代号
	 */
	private static final String DJ_SMS_CODE1 = "DJSMSCode1";

	/**
	 * 主要计费描述
	 */
	private static final String DJ_SMS_DESC1 = "DJSMSDesc1";

	/**
	 * 主要计费号码
	 */
	private static final String DJ_SMS_DEST1 = "DJSMSDest1";

	/**
	 * 次要计费代号
	 */
	private static final String DJ_SMS_CODE2 = "DJSMSCode2";

	/**
	 * 次要计费描述
	 */
	private static final String DJ_SMS_DESC2 = "DJSMSDesc2";

	/**
	 * 次要计费号码
	 */
	private static final String DJ_SMS_DEST2 = "DJSMSDest2";

	/**
	 * 最后计费代号
	 */
	private static final String DJ_SMS_CODE3 = "DJSMSCode3";

	/**
	 * 最后计费描述
	 */
	private static final String DJ_SMS_DESC3 = "DJSMSDesc3";

	/**
	 * 最后计费号码
	 */
	private static final String DJ_SMS_DEST3 = "DJSMSDest3";

	/**
	 * 最后计费代号的二次确认号码
	 */
	private static final String DJ_SMS_FREE3 = "DJSMSFree3";

	/**
	 * 最后计费渠道号
	 */
	private static final String DJ_SMS_CHAN3 = "DJSMSChan3";

	/**
	 * 免费计费代号
	 */
	private static final String DJ_SMS_FREE_CODE = "DJFreeCode";

	/**
	 * 免费计费号码
	 */
	private static final String DJ_SMS_FREE_DEST = "DJFreeDest";

	/**
	 * 代码1是否为短码：短码把cpId+gameId+渠道号按62进制转为文字
	 */
	private static final String DJ_SMS_SHORT_CODE1 = "DJSMSShortCode1";

	/**
	 * 代码2是否为短码：短码把cpId+gameId+渠道号按62进制转为文字
	 */
	private static final String DJ_SMS_SHORT_CODE2 = "DJSMSShortCode2";

	/**
	 * 代码3是否为短码：短码把cpId+gameId+渠道号按62进制转为文字
	 */
	private static final String DJ_SMS_SHORT_CODE3 = "DJSMSShortCode3";

	/**
	 * Upper limit for the number formed by cpId+gameId+channel in getWordsFromNumber; larger
	 * values are rejected there.
	 */
	private static final int MAX_CODE_INTEGER = 916132831;

	/**
	 * 从资源文件中获取免费短信代号与号码的信息,免费短信内容为
	 * 前缀+cpId+gameId+actionId+eqpId+后缀+"-"+feeCode，代号中以'|'分隔前缀与后缀
	 * 
	 * @param cpId
	 *            3位，CP编号
	 * @param gameId
	 *            3位，游戏编号
	 * @param actionId
	 *            2位，动作编号
	 * @param eqpId
	 *            3位，机型编号
	 * @param feeCode
	 *            该免费短信对应的计费金额
	 */
	private static String[] getFreeSMSInfo(String cpId, String gameId,
			String actionId, String eqpId, int feeCode) {
		try {
			String info = readBinRaw();
			String freecode = decodeInfo(getFieldValue(info, DJ_SMS_FREE_CODE));
			String freedest = decodeInfo(getFieldValue(info, DJ_SMS_FREE_DEST));
			// With several ';'-separated codes, the same time-based index picks both the code and
			// the number, so the two lists must line up entry for entry. The test uses > 0, so a
			// ';' at position 0 does not start a list.
			if (freecode.indexOf(';') > 0) {
				String[] codeArray = split(freecode, ";");
				String[] destArray = split(freedest, ";");
				int index = (int) (System.currentTimeMillis() % codeArray.length);
				freecode = codeArray[index];
				freedest = destArray[index];
			}
			// Example: code "AB|CD", ids 001, 002, 00, 000 and fee 4 give "AB00100200000CD-4". A
			// code without '|' makes substring throw; the empty catch turns that, or any other
			// failure, into the exception below.
			int pos = freecode.indexOf('|');
			String content = new StringBuffer()
					.append(freecode.substring(0, pos)).append(cpId)
					.append(gameId).append(actionId).append(eqpId)
					.append(freecode.substring(pos + 1)).append("-")
					.append(feeCode).toString();
			return new String[] { freedest, content };
		} catch (Exception e) {
		}
		throw new IllegalArgumentException("未找到免费代码！");
	}

	/**
	 * 从资源文件中获取不同充值面值的计费短代与计费
	 * 
	 * @param cpId
	 *            3位，CP编号
	 * @param gameId
	 *            3位，游戏编号
	 * @param actionId
	 *            2位，动作编号
	 * @param eqpId
	 *            3位，机型编号
	 * @return 返回元素依次为
	 *         计费号码、完整代码、每条短信的费用、计费描述、收费标志，代码3另有二次确认号码
	 */
	private static String[] getFeeSMSInfo(String cpId, String gameId,
			String actionId, String eqpId, int feeCode) {
		try {
			// 读取计费信息
			String packInfo = readBinRaw();
			System.out.println(packInfo);
			String code1 = getFieldValue(packInfo, DJ_SMS_CODE1), //
			code2 = getFieldValue(packInfo, DJ_SMS_CODE2), //
			code3 = getFieldValue(packInfo, DJ_SMS_CODE3);
			// 解析计费信息
			boolean found = false;
			Vector prefixVector = null;
			// Code set 3 is a ';' list of "prefix|amount" entries, and every prefix whose amount
			// equals feeCode is collected. For "P1|4;P2|10;P3|4" with feeCode 4, the result is
			// [P1, P3]. Entries without '|' or starting with it are skipped, and a non-numeric
			// amount throws out of the method, since only IOException is caught.
			if (code3 != null && code3.length() != 0) {
				String[] codes = split(decodeInfo(code3), ";");
				prefixVector = new Vector();
				int count = codes.length;
				for (int i = 0; i < count; i++) {
					int pos = codes[i].indexOf("|");
					if (pos > 0) {
						String prefix = codes[i].substring(0, pos);
						if (feeCode == Integer.parseInt(codes[i]
								.substring(pos + 1))) {
							found = true;
							prefixVector.addElement(prefix);
						}
					}
				}
			}
			if ((code1 == null || code1.length() == 0)
					&& (code2 == null || code2.length() == 0) && !found) {
				throw new IllegalArgumentException("必须提供至少一个收费代码！");
			}
			// 收费代码选择:当code1不存在或code2存在且时间值个位小于5则取code2否则code1
			String[] feeInfo;
			// A matching set-3 entry always takes precedence over sets 1 and 2, and one of its
			// prefixes is picked at random.
			if (found) {
				Random rand = new Random();
				String prefix = (String) prefixVector.elementAt(rand
						.nextInt(prefixVector.size()));
				feeInfo = decodeCode3(packInfo, prefix, String.valueOf(feeCode), cpId, gameId,
						actionId, eqpId);
			} else {
				if (((code2 != null) && (code2.length() > 0) && (System.currentTimeMillis()
						% 10 < 5))
						|| ((code1 == null) || (code1.length() == 0))) {
					feeInfo = decodeCode2(packInfo, code2, cpId, gameId, actionId,
							eqpId);
				} else {
					feeInfo = decodeCode1(packInfo, code1, cpId, gameId, actionId,
							eqpId);
				}
			}
			return feeInfo;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Reached only after an IOException while reading the resource.
		throw new IllegalArgumentException("未找到收费代码！");
	}

	/**
	 * Unlike the number, the description is used undecoded. Only its first "#MONEY#" is replaced
	 * by the amount, so "Pay #MONEY#" with money "4" becomes "Pay 4". The unit price equals the
	 * amount, so getSMSPackInfo computes a message count of 1.
	 */
	private static String[] decodeCode3(String packInfo, String prefix,
			String money, String cpId, String gameId, String actionId,
			String eqpId) {
		String dest3 = decodeInfo(getFieldValue(packInfo, DJ_SMS_DEST3)), //
		desc3 = getFieldValue(packInfo, DJ_SMS_DESC3);
		// 格式化代码（金额）
		StringBuffer buf = new StringBuffer();
		String placeholder = "#MONEY#";
		int pos = desc3.indexOf(placeholder);
		if (pos != -1) {
			buf.append(desc3.substring(0, pos));
			buf.append(money);
			buf.append(desc3.substring(placeholder.length() + pos));
			desc3 = buf.toString();
		}
		boolean isShortCode3 = "1".equals(getFieldValue(packInfo, DJ_SMS_SHORT_CODE3));
		String channel = decodeInfo(getFieldValue(packInfo, DJ_SMS_CHAN3));
		String content;
		// In short-code form, actionId and eqpId are left out, and cpId+gameId+channel is
		// condensed into base-62 text.
		if (isShortCode3) {
			content = new StringBuffer().append(prefix).append(getWordsFromNumber(cpId, gameId, channel)).toString();
		} else {
			content = new StringBuffer().append(prefix).append(cpId)
					.append(gameId).append(actionId).append(eqpId).append(
							channel).toString();
		}
		String confirmNum = decodeInfo(getFieldValue(packInfo, DJ_SMS_FREE3));
		// Six elements; the last, the confirmation number, is read only because flag "2" is set.
		return new String[] { dest3, content, money, desc3, "2", confirmNum };
	}

	private static String[] decodeCode1(String packInfo, String code1,
			String cpId, String gameId, String actionId, String eqpId) {

		// 代码的解析方式：前缀、分隔符'|'、渠道码
		// 号码以X开头表示定代，内容只取前缀
		String code = decodeInfo(code1);
		String dest1 = decodeInfo(getFieldValue(packInfo, DJ_SMS_DEST1)), //
		desc1 = getFieldValue(packInfo, DJ_SMS_DESC1);
		String shortCode1Str = getFieldValue(packInfo, DJ_SMS_SHORT_CODE1);
		boolean isShortCode1 = "1".equals(shortCode1Str);
		// One time-based index picks code, number and description, and picks the per-entry
		// short-code flag when that field is present.
		if (code.indexOf(';') > 0) {
			String[] code1Array = split(code, ";");
			String[] dest1Array = split(dest1, ";");
			String[] desc1Array = split(desc1, ";");
			int index = (int) (System.currentTimeMillis() % code1Array.length);
			if (shortCode1Str != null && shortCode1Str.length() > 0) {
				isShortCode1 = "1".equals(split(shortCode1Str, ";")[index]);
			}
			code = code1Array[index];
			dest1 = dest1Array[index];
			desc1 = desc1Array[index];
		}
		// A number starting with 'X' or 'x' marks a fixed code. The content is then only the
		// prefix, the 'X' is stripped from the number and the flag becomes "1", which makes
		// getSMSPackInfo add a free message.
		boolean isExact = dest1.toUpperCase().startsWith("X");
		int pos1 = code.indexOf('|');
		String content;
		if (isExact) {
			content = code.substring(0, pos1);
		} else if (isShortCode1) {
			content = new StringBuffer().append(code.substring(0, pos1)).append(getWordsFromNumber(cpId, gameId, code.substring(pos1 + 1))).toString();
		} else {
			content = new StringBuffer().append(code.substring(0, pos1)).append(
					cpId).append(gameId).append(actionId).append(eqpId)
					.append(code.substring(pos1 + 1)).toString();
		}
		String[] feeInfo = new String[5];
		feeInfo[0] = isExact ? dest1.substring(1) : dest1;
		feeInfo[1] = content;
		// Unit price 1 makes the message count equal feeCode, while decodeCode2 uses 2: for
		// feeCode 6 that is 6 messages here and 3 there.
		feeInfo[2] = "1";
		feeInfo[3] = desc1;
		feeInfo[4] = isExact ? "1" : "0";
		return feeInfo;
	}

	/**
	 * Same selection and content rules as decodeCode1, except that the unit price is "2".
	 */
	private static String[] decodeCode2(String packInfo, String code2,
			String cpId, String gameId, String actionId, String eqpId) {

		String code = decodeInfo(code2);
		String dest2 = decodeInfo(getFieldValue(packInfo, DJ_SMS_DEST2)), //
		desc2 = getFieldValue(packInfo, DJ_SMS_DESC2);
		String shortCode2Str = getFieldValue(packInfo, DJ_SMS_SHORT_CODE2);
		boolean isShortCode2 = "1".equals(shortCode2Str);
		if (code.indexOf(';') > 0) {
			String[] code2Array = split(code, ";");
			String[] dest2Array = split(dest2, ";");
			String[] desc2Array = split(desc2, ";");
			int index = (int) (System.currentTimeMillis() % code2Array.length);
			if (shortCode2Str != null && shortCode2Str.length() > 0) {
				isShortCode2 = "1".equals(split(shortCode2Str, ";")[index]);
			}
			code = code2Array[index];
			dest2 = dest2Array[index];
			desc2 = desc2Array[index];
		}
		int pos2 = code.indexOf('|');
		boolean isExact = dest2.toUpperCase().startsWith("X");
		String content;
		if (isExact) {
			content = code.substring(0, pos2);
		} else if (isShortCode2) {
			content = new StringBuffer().append(code.substring(0, pos2)).append(getWordsFromNumber(cpId, gameId, code.substring(pos2 + 1))).toString();
		} else {
			content = new StringBuffer().append(code.substring(0, pos2)).append(
					cpId).append(gameId).append(actionId).append(eqpId)
					.append(code.substring(pos2 + 1)).toString();
		}
		String[] feeInfo = new String[5];
		feeInfo[0] = isExact ? dest2.substring(1) : dest2;
		feeInfo[1] = content;
		feeInfo[2] = "2";
		feeInfo[3] = desc2;
		feeInfo[4] = isExact ? "1" : "0";
		return feeInfo;
	}

	/**
	 * 获取计费短信信息， 返回SMSPackInfoVO
	 * 
	 * @exception IllegalArgumentException CP编号、游戏编号、动作编号、机型编号或者所充的金额不合法
	 */
	public static SMSPackInfoVO getSMSPackInfo(String cpId, String gameId,
			String actionId, String eqpId, int feeCode)
			throws IllegalArgumentException {
		// Validation runs before the null defaults, so a null actionId or eqpId is accepted and
		// then replaced by "00" or "000".
		verifyParams(cpId, gameId, actionId, eqpId, feeCode);

		SMSPackInfoVO smsPackInfo = new SMSPackInfoVO();
		if (eqpId == null) {
			eqpId = "000";
		}
		if (actionId == null) {
			actionId = "00";
		}

		String[] feeNumInfo = getFeeSMSInfo(cpId, gameId, actionId, eqpId,
				feeCode);
		smsPackInfo.setFeeSMSNum(feeNumInfo[0]);
		smsPackInfo.setFeeSMSContent(feeNumInfo[1]);
		int price = Integer.parseInt(feeNumInfo[2]);
		smsPackInfo.setFeeSMSUnitPrice(price);
		smsPackInfo.setFeeSMSTitle(feeNumInfo[3]);
		// verifyParams allows only even amounts, so dividing by price 2 leaves no remainder; price
		// 1 gives feeCode and set 3 gives 1.
		smsPackInfo.setFeeSMSCnt(feeCode / price);
		if ("1".equals(feeNumInfo[4])) {
			String[] freeNumInfo = getFreeSMSInfo(cpId, gameId, actionId,
					eqpId, feeCode);
			smsPackInfo.setFreeSMSNum(freeNumInfo[0]);
			smsPackInfo.setFreeSMSContent(freeNumInfo[1]);
		} else if ("2".equals(feeNumInfo[4])) {
			// 二次确认短信以收费代码方式出现
			smsPackInfo.setFreeSMSNum(feeNumInfo[5]);
			smsPackInfo.setFreeSMSContent(smsPackInfo.getFeeSMSContent());
			smsPackInfo.setNeedConfirm(true);
		}
		return smsPackInfo;
	}

	/**
	 * True when Integer.parseInt accepts the string, false on any exception, including null input.
	 */
	private static boolean isNumeric(String str) {
		boolean numeric = false;
		try {
			Integer.parseInt(str);
			numeric = true;
		} catch (Exception e) {
		}
		return numeric;
	}

	/**
	 * 校验参数是否正确
	 * 
	 * @throws IllegalArgumentException
	 */
	private static void verifyParams(String cpId, String gameId,
			String actionId, String eqpId, int feeCode)
			throws IllegalArgumentException {
		if ((cpId == null) || (gameId == null) || (cpId.length() != 3)
				|| (gameId.length() != 3) || (!isNumeric(cpId))
				|| (!isNumeric(gameId))) {
			throw new IllegalArgumentException("无效厂商、游戏ID！");
		}
		if ((actionId != null)
				&& ((actionId.length() != 2) || (!isNumeric(actionId)))) {
			throw new IllegalArgumentException("无效动作ID！");
		}
		if ((eqpId != null) && ((eqpId.length() != 3) || (!isNumeric(eqpId)))) {
			throw new IllegalArgumentException("无效机型ID！");
		}
		// Together with the parity check, only the even amounts 2 through 30 pass.
		if ((feeCode <= 0) || (feeCode > 30)) {
			throw new IllegalArgumentException("无效计费金额！");
		}
		if (feeCode % 2 != 0) {
			throw new IllegalArgumentException("无效计费金额！");
		}
	}

	/**
	 * Reads the resource in 512-byte chunks, each decoded as UTF-8. '\r' becomes a space, so CRLF
	 * lines still end at '\n' and the space is trimmed in getFieldValue.
	 */
	private static String readBinRaw() throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		try {
			is = new Object().getClass().getResourceAsStream("/" + "dcn.bin");
			byte[] bytes = new byte[512];
			int len = 0;
			while ((len = is.read(bytes)) > 0) {
				sb.append(new String(bytes, 0, len, "UTF-8"));
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return sb.toString().replace('\r', ' ');
	}

	/**
	 * Scans '\n'-terminated lines for the first trimmed line that starts with the key and returns
	 * the text after its first ':'. If the key is never found, the result is null.
	 */
	private static String getFieldValue(String src, String key) {
		int lineStart = 0;
		int pos = src.indexOf("\n");
		while (pos > 0) {
			String line = src.substring(lineStart, pos).trim();
			if (line.startsWith(key)) {
				return line.substring(line.indexOf(':') + 1);
			}
			lineStart = pos + 1;
			pos = src.indexOf("\n", lineStart);
		}
		return null;
	}

	/**
	 * Unlike skipping empties, every empty piece is kept, trailing ones included. Trace for
	 * "a;;b;": "a" at 1, "" at 2, "b" at 4, then from equals the length 5, giving ["a","","b",""].
	 * A string without the token yields a single element.
	 */
	private static String[] split(String s, String token) {
		Vector chips = new Vector();
		int len = token.length();
		int from = 0;
		int start;
		while (s.indexOf(token, from) >= from) {
			start = s.indexOf(token, from);
			if (start == from) {
				chips.addElement("");
			} else {
				chips.addElement(s.substring(from, start));
			}
			from = start + len;
		}
		if (from < s.length()) {
			chips.addElement(s.substring(from));
		} else {
			chips.addElement("");
		}
		String[] strs = new String[chips.size()];
		chips.copyInto(strs);
		return strs;
	}

	/**
	 * 解码规则：去掉最后一个字符，数字与大写字母分别循环减3（0->7，A->X）
	 */
	private static String decodeInfo(String info) {
		// The last character is dropped, then only ASCII digits and uppercase letters shift back
		// three places with wraparound. Example: "5D9x" becomes "2A6".
		String nStr = info.substring(0, info.length() - 1);
		byte[] bytes = nStr.getBytes();
		byte[] nbytes = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			if (b >= '0' && b <= '9') {
				// 当值大于'2'时取-3否则取7
				b += (b <= '2' ? 7 : -3);
			} else if (b >= 'A' && b <= 'Z') {
				// 当值大于'C'时取-3否则取23
				b += (b <= 'C' ? 23 : -3);
			}
			nbytes[i] = b;
		}
		return new String(nbytes);
	}

	/**
	 * Converts the number to base 62 with digits 0-9, A-Z, a-z, emitted least significant first.
	 * Example: 123 gives 61 → 'z', then (123-61)/62 = 1 → '1'. Reversal yields "1z", and padding
	 * yields "0001z".
	 */
	private static String getWordsFromNumber(String cpId, String gameId, String channelId) {
		int number = Integer.parseInt(new StringBuffer().append(cpId).append(gameId).append(channelId).toString());
		if (number > MAX_CODE_INTEGER) {
			throw new IllegalArgumentException(new StringBuffer("cpId:").append(cpId)
					.append("gameId:")
					.append(gameId)
					.append("channelId:")
					.append(channelId)
					.append(", too large! unsupports!@_@")
					.toString());
		}
		byte[] bytes = new byte[200];
		int i = 0;
		while (true) {
			int digit = number % 62;
			byte b;
			if (digit >= 10 && digit < 36) {
				b = (byte) (digit - 10 + 65);
			} else if (digit >= 36 && digit < 62) {
				b = (byte) (digit - 36 + 97);
			} else {
				b = (byte) (digit + 0 + 48);
			}
			bytes[i++] = b;
			// The last digit is emitted before this check, so a number below 62 still produces one
			// character, and 0 gives "0".
			if (number < 62) {
				break;
			}
			else {
				number = (number - digit) / 62;
			}
		}
		String retVal = new String(reverseAndTrim(bytes));
		// Results of five or more characters get no padding, because the loop does not run when
		// diff is negative.
		int diff = 5 - retVal.length();
		if (diff != 0) {
			StringBuffer sb = new StringBuffer();
			for (int n = 0; n < diff; n++) {
				sb.append('0');
			}
			sb.append(retVal);
			retVal = sb.toString();
		}
		return retVal;
	}

	/**
	 * Unused slots in the 200-byte buffer stay 0 and move to the front when reversed. Example:
	 * ['z','1',0,...] reverses to [...,0,'1','z'], with length 2, so the last two bytes "1z" are
	 * kept. This works because getWordsFromNumber writes nonzero bytes contiguously from index 0.
	 */
	private static byte[] reverseAndTrim(byte[] bytes) {
		// reverse
		byte[] reversed = new byte[bytes.length];
		int length = 0;
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			if (b > 0) {
				++length;
			}
			reversed[bytes.length - i - 1] = b;
		}
		// trim
		byte[] trimmed = new byte[length];
		for (int i = 0; i < length; i++) {
			trimmed[i] = reversed[reversed.length - length + i];
		}
		return trimmed;
	}
}
