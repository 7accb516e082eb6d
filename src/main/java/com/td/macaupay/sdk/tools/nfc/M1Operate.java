/*
 * Reads a MIFARE Classic transit card. initReadCard must run first: it authenticates sector 0,
 * keeps block 1 as a directory in direetoryIdxData, and parses the card type, validity date and
 * number from the issue sector. getBalance and getTransRecord then find their sectors by searching
 * that stored directory for a marker byte, authenticate with caller-supplied Key A values, and
 * decode the blocks. All state is static and shared, so every caller sees the last card read, and
 * each method reports its outcome as an integer code with 1000 for success.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.annotation.SuppressLint;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.BalanceInfo;
import com.td.macaupay.sdk.bean.nfc.StudentVailddateEntity;
import com.td.macaupay.sdk.bean.nfc.TransRecord;
import com.td.macaupay.sdk.bean.nfc.TransRecordInfo;
import com.td.macaupay.sdk.util.UtilTools;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * M1 卡操作指令包装
 */

public class M1Operate  {

	
	private static String TAG = "MPNFC_DEBUG";

	/**
	 * These fields are overwritten only as initReadCard reaches each parse step, so after a failed
	 * read they can still hold a previous card's values.
	 */
	private static String cardNo; // 幣卡卡號
	private static String cardType = ""; // 幣卡類型
	private static String cardValidDate; // 卡有效日期
	/**
	 * The index of a marker byte in this block is used as a sector number: 0x01 for the issue
	 * sector, 0x10 for the wallet, 0x06 for common data and 0x03 for records. It is null until
	 * initReadCard reads it.
	 */
	private static byte[] direetoryIdxData;
	private static String getKeyAdataStr = "";

	/**
	 * Key A used to authenticate sector 0 before blocks 0 and 1 are read.
	 */
	private final static byte[] keyADireetory = { (byte) 0xA0, (byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4, (byte) 0xA5 };

	private final static String spaceSymbol = "##cpudata##";


	/**
	 * 讀取到的幣卡卡號，取卡號最後十位
	 * @return
	 */
	public static String getCardNo() {
		return cardNo;
	}

	/**
	 * 幣卡有效日期
	 * @return
	 */
	public static String getCardValidDate() {
		return cardValidDate;
	}

	/**
	 * 幣卡類型
	 * @return
	 */
	public static String getCardType() {
		return cardType;
	}

	/**
	 * 获取目录区与发卡区数据拼接的字符串
	 * @return
	 */
	public static String getGetKeyAdataStr() {
		return getKeyAdataStr;
	}

	/**
	 * 學生證有效性檢查
	 * @return
	 */
	public static StudentVailddateEntity checkStudentCard() {
		// Returns null unless the last read cardType is 54 or 55, so callers must check for null.
		// It only copies the cached number and date and does no date comparison.
		StudentVailddateEntity vailddateEntity = null;

		if ("54".equals(cardType) || "55".equals(cardType)) { // 54 澳門公共交通教育優惠乘車證 55 幣卡學生乘車證
			vailddateEntity = new StudentVailddateEntity();
			vailddateEntity.setCardNo(cardNo);
			vailddateEntity.setValidDate(cardValidDate);
		}
		return vailddateEntity;
	}

	/**
	 * 获取卡的基本数据
	 * @param mifareClassic
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static int initReadCard(MifareClassic mifareClassic) {

		int errCode = 1000;

		try {
			//读取扇区0 的第0块
			mifareClassic.authenticateSectorWithKeyA(0x00, keyADireetory);
			byte[] bytesoneblock = mifareClassic.readBlock(0x00);
			String directoryUID = UtilTools.bytes2HexStr(bytesoneblock);

			Log.d(TAG + "_" + "0_0block", directoryUID);
			// 发卡区密钥
			byte[] issueKeyA = new byte[6];
			// The issue-sector Key A is built from block 0 as bytes 0 to 3 followed by bytes 0 to
			// 1 again; for example, a block starting 11 22 33 44 gives the key 11 22 33 44 11 22.
			System.arraycopy(bytesoneblock, 0x00, issueKeyA, 0x00, 0x04);
			System.arraycopy(bytesoneblock, 0x00, issueKeyA, 0x04, 0x02);

			//读取扇区0 的第1块
			bytesoneblock = mifareClassic.readBlock(0x01);
			direetoryIdxData = bytesoneblock;
			String directory = UtilTools.bytes2HexStr(bytesoneblock);
			Log.d(TAG + "_" + "0_1block", directory);

			// If 0x01 is at index 2 of block 1, sector 2 is the issue sector and its blocks 8, 9
			// and 10 are read below (sector × 4 + offset).
			int issueIdx = UtilTools.indexOfbyte(direetoryIdxData, (byte) 0x01);

			boolean isA_issueIdx = mifareClassic.authenticateSectorWithKeyA(issueIdx, issueKeyA);

			if (!isA_issueIdx) {
				// This distinct message lets the general catch map the case to 1004 instead of
				// 1003.
				throw new Exception("E1004");
			}

			bytesoneblock = mifareClassic.readBlock(issueIdx * 4);
			String issueIdx_1block = UtilTools.bytes2HexStr(bytesoneblock);
			// The hex string has two characters per byte, so substring(26, 28) is byte 13.
			// Likewise the validity date is bytes 4 to 7 of the next block, and the card number is
			// bytes 10 to 14 of the third block, which gives 10 hex digits.
			cardType = issueIdx_1block.substring(26, 28);

			bytesoneblock = mifareClassic.readBlock(issueIdx * 4 + 1);
			String issueIdx_2block = UtilTools.bytes2HexStr(bytesoneblock);
			cardValidDate = issueIdx_2block.substring(8, 16);

			bytesoneblock = mifareClassic.readBlock(issueIdx * 4 + 2);
			String issueIdx_3block = UtilTools.bytes2HexStr(bytesoneblock);
			cardNo = issueIdx_3block.substring(20, 30);

			Log.d(TAG, "cardNo:" + cardNo + " cardType:" + cardType + " cardValidDate:" + cardValidDate);

			Log.d(TAG + "_" + issueIdx + "_" + (issueIdx * 4) + "block", issueIdx_1block);

			// Joins block 0, block 1 and the issue sector's first block in hex, each followed by
			// the separator, for getGetKeyAdataStr.
			getKeyAdataStr = directoryUID + spaceSymbol + directory + spaceSymbol + issueIdx_1block + spaceSymbol;

			getKeyAdataStr.toUpperCase();

		} catch (IOException e) {
			// 未檢測到卡
			errCode = 1002;
			// IOException becomes 1002. It must be caught before the general Exception, which
			// would otherwise turn it into 1003.
			Log.d(TAG + "_M1operate", e.getMessage());
		} catch (Exception e) {
			// 讀卡失敗
			errCode = "E1004".equals(e.getMessage()) ? 1004 : 1003;
			Log.d(TAG + "_M1operate", e.getMessage());
		}

		return errCode;
	}


	/**
	 * 获取余额信息
	 * @param mifareClassic
	 * @param keyA17
	 * @return
	 */
	public static BalanceInfo getBalance(MifareClassic mifareClassic, byte[] keyA17) {

		// Starts as 1000; it becomes 1001 when wallet-sector authentication fails and 1003 on any
		// exception.
		BalanceInfo balanceInfo = new BalanceInfo();
		balanceInfo.setErrCode(1000);

		try {

			Log.d(TAG, UtilTools.bytes2HexStr(direetoryIdxData));
			// The wallet is the sector marked 0x10, and the value is read from its second block;
			// for example, sector 5 gives block 21.
			int idxSector = UtilTools.indexOfbyte(direetoryIdxData, (byte) 0x10);

			int valueblock = idxSector * 0x04 + 0x01;

			Log.d(TAG, "\u9322\u5305\u5340\u6247\u5340:" + idxSector + "  \u9322\u5305\u5340\u584a:" + valueblock);
			boolean isA1 = mifareClassic.authenticateSectorWithKeyA(idxSector, keyA17);

			Log.d(TAG, "\u9322\u5305\u5340\u8a8d\u8b49\u6210\u529f?" + isA1);
			if (isA1) {
				byte[] bytesoneblock = mifareClassic.readBlock(valueblock);

				Log.d(TAG + "_" + idxSector + "_" + valueblock + "block", UtilTools.bytes2HexStr(bytesoneblock));
				// The first four bytes are stored low byte first, so they are reversed and then
				// parsed as hex. For example, 10 27 00 00 becomes 00002710, which is 10000, and
				// the ×10 scaling stores 100000.
				byte[] infactMoneyByte = Arrays.copyOfRange(bytesoneblock, 0x00, 0x04);

				infactMoneyByte = UtilTools.bytesReverseOrder(infactMoneyByte);
				Log.d(TAG, "bal:" + UtilTools.bytes2HexStr(infactMoneyByte));
				BigInteger bi = new BigInteger(UtilTools.bytes2HexStr(infactMoneyByte), 16);
				int infactMoneyInteger = bi.intValue();

				long money = infactMoneyInteger * 10;
				balanceInfo.setBalance(money);
			} else {
				balanceInfo.setErrCode(1001);
			}
		} catch (Exception e) {
			Log.d(TAG + "_M1operate", e.getMessage());
			balanceInfo.setErrCode(1003);
		}
		return balanceInfo;
	}


	/**
	 * 获取个人交易记录
	 * @param mifareClassic
	 * @param keyA03
	 * @param keyA06
	 * @return
	 */
	public static TransRecordInfo getTransRecord(MifareClassic mifareClassic, byte[] keyA03, byte[] keyA06) {

		TransRecordInfo transRecordInfo = new TransRecordInfo();
		transRecordInfo.setErrCode(1000);

		try {
			//返回结果集合
			List<TransRecord> transRecordList = new ArrayList<TransRecord>();

			Log.d(TAG, UtilTools.bytes2HexStr(direetoryIdxData));
			//公共交易信息扇區
			int idxCommonSector = UtilTools.indexOfbyte(direetoryIdxData, (byte) 0x06);
			int idxCommonBlock1 = 0x00;
			int idxCommonBlock2 = 0x01;
			Log.d(TAG + "_" + "\u8b80\u53d6\u516c\u5171\u4fe1\u606f\u5340", idxCommonSector + "block");

			// 驗證公共區密鑰
			boolean isA1 = mifareClassic.authenticateSectorWithKeyA(idxCommonSector, keyA06);

			Log.d(TAG, "\u516c\u5171\u4fe1\u606f\u5340" + idxCommonSector + "\u8a8d\u8b49\u6210\u529f?" + isA1);
			if (isA1) {
				byte[] bytesCommonblock1 = mifareClassic.readBlock(idxCommonSector * 0x04 + idxCommonBlock1);
				byte[] bytesCommonblock2 = mifareClassic.readBlock(idxCommonSector * 0x04 + idxCommonBlock2);

				/**
				 * copy block1 Hex
				 */
				String strCommonblock1Hex = UtilTools.bytes2HexStr(bytesCommonblock1);

				Log.d(TAG + "_" + "\u8b80\u53d6\u516c\u5171\u4fe1\u606f\u5340", strCommonblock1Hex);
				/**
				 * copy block2 Hex
				 */
				String strCommonblock2Hex = UtilTools.bytes2HexStr(bytesCommonblock2);

				Log.d(TAG + "_" + "\u8b80\u53d6\u516c\u5171\u4fe1\u606f\u5340\u5099\u4efd", strCommonblock2Hex);

				boolean isCheckSumSuccess = UtilTools.checkBytesIsNegate(bytesCommonblock1, bytesCommonblock2);

				if (!isCheckSumSuccess) {
					transRecordInfo.setErrCode(1003);
				} else {
					// The value is the single hex digit at index 1 of block 0's hex string, the
					// low nibble of byte 0. It is parsed in base 10, so a digit from a to f throws
					// and ends in the catch with 1003, and 0 falls outside the range check below.
					int countRecord = Integer.parseInt(strCommonblock1Hex.substring(1, 2));



					if (countRecord < 0x01 || countRecord > 0x09) {
						transRecordInfo.setErrCode(1001);
					} else {
						//明細區起始扇區
						int idxSectorTransRecord = UtilTools.indexOfbyte(direetoryIdxData, (byte) 0x03);

						for (int idx = 0; idx <= 0x02; idx++) {

							int idxsectorZero = idxSectorTransRecord + idx;

							// 驗證交易記錄區密鑰
							boolean isA2 = mifareClassic.authenticateSectorWithKeyA(idxsectorZero, keyA03);

							Log.d(TAG, "\u9322\u5305\u4ea4\u6613\u8a18\u9304\u5340" + idxsectorZero + "\u8a8d\u8b49\u6210\u529f?" + isA2);
							// A failed authentication on any record sector returns at once with
							// 1001 and no list, discarding the records already read.
							if (!isA2) {
								transRecordInfo.setErrCode(1001);
								return transRecordInfo;
							}
							for (int idxBlock = 0; idxBlock <= 0x000002; idxBlock++) {
								int valueblock = idxsectorZero * 4 + idxBlock;

								Log.d(TAG, "\u9322\u5305\u4ea4\u6613\u8a18\u9304\u5340\u6247\u5340:" + idxsectorZero + "  \u584a:" + valueblock);
								byte[] bytesTranblock = mifareClassic.readBlock(valueblock);

								String strTranblock = UtilTools.bytes2HexStr(bytesTranblock);

								Log.d(TAG + "_" + idxsectorZero + "_" + valueblock + "block", strTranblock);
								TransRecord ti = UtilTools.parseM1TranStr(strTranblock);
								transRecordList.add(ti);
							}
						}

						//循環記錄調整為最新記錄排在第一位
						List<TransRecord> sortTranInfor = new ArrayList<TransRecord>();
						// Takes entries countRecord-1 down to 0, then from the last entry down to
						// countRecord, skipping nulls. For example, countRecord 3 with entries 0
						// to 8 gives the order 2, 1, 0, 8, 7, 6, 5, 4, 3.
						for (int index = countRecord - 1; index >= 0; index--) {
							if (transRecordList.get(index) != null)
								sortTranInfor.add(transRecordList.get(index));
						}
						for (int index = transRecordList.size() - 1; index >= countRecord; index--) {
							if (transRecordList.get(index) != null)
								sortTranInfor.add(transRecordList.get(index));
						}
						transRecordInfo.setTransRecordList(sortTranInfor);
					}
				}
			} else {
				transRecordInfo.setErrCode(1001);
			}
		} catch (Exception e) {
			transRecordInfo.setErrCode(1003);
			e.printStackTrace();
			Log.d(TAG + "_M1operate", e.getMessage());
		}
		return transRecordInfo;
	}


}
