/*
 * Reads and prepares top-up data on a contactless CPU card by sending raw APDU byte commands
 * through an Android IsoDep link and slicing the hex responses at fixed offsets. All members are
 * static, and they share card state that searchCard or searchQPCard sets: card number, type, valid
 * date, logical number, the QP flag and the first select response. Call a search method first,
 * because getBalance, getTransRecord and getRecord branch on isQPCard, and getAddMoneyEntity
 * embeds df1001Str and cardNo. The single-field readers either throw MPException with an E-code or
 * return a result bean whose numeric code is 1000 on success. The compound methods chain those
 * readers to work out load limits and states, while the init methods join raw responses with
 * spaceSymbol.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.AddMoneyEntity;
import com.td.macaupay.sdk.bean.nfc.BalanceInfo;
import com.td.macaupay.sdk.bean.nfc.ERSstateInfo;
import com.td.macaupay.sdk.bean.nfc.ErsStateEntity;
import com.td.macaupay.sdk.bean.nfc.File1AInfo;
import com.td.macaupay.sdk.bean.nfc.InitDataInfo;
import com.td.macaupay.sdk.bean.nfc.MPException;
import com.td.macaupay.sdk.bean.nfc.StudentVailddateEntity;
import com.td.macaupay.sdk.bean.nfc.TransRecord;
import com.td.macaupay.sdk.bean.nfc.TransRecordEntity;
import com.td.macaupay.sdk.bean.nfc.TransRecordInfo;
import com.td.macaupay.sdk.util.UtilTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no instance state, so values read from one card stay in the static fields until
 * a later search overwrites them. A search that fails part-way can leave a mix of old and new
 * values.
 */
public class CPUOperate {
	/**
	 * Base log tag. Failure logs append a suffix, such as _CPUoperate, _M1operate or _CPUOperate,
	 * depending on the method.
	 */
	private static String TAG = "MPNFC_DEBUG";	
	/**
	 * Goes between raw hex responses when several are joined into one string, marking where each
	 * response ends. It contains '#', so it cannot clash with the hex digits around it.
	 */
	private static final String spaceSymbol = "##cpudata##";
	/**
	 * walletLoadInit and walletPurchaseInit set this from hex characters 8 to 12 of the init
	 * response, which are its fifth and sixth bytes. It keeps the previous value when the init
	 * step fails.
	 */
	private static String curTransSeq;
	/**
	 * Only searchCard sets this, from data hex characters 8 to 16. searchQPCard does not touch it,
	 * so after a QP search it still holds the last CPU card's value.
	 */
	private static String curLogicNo;
	/**
	 * searchCard clears this only after the select and record checks pass. searchQPCard sets it
	 * only as its final step, so any failure leaves the earlier value in place.
	 */
	private static boolean isQPCard;
	/**
	 * The whole hex response of the wallet select, status bytes included. getAddMoneyEntity places
	 * it first in updCpuBinDataStr.
	 */
	private static String df1001Str;
	/**
	 * Eight hex digits taken from characters 24 to 32 of the card data by searchCard. searchQPCard
	 * sets it to an empty string.
	 */
	private static String cardValidDate;
	
	public static String getCardValidDate() {
		return cardValidDate;
	}

	/**
	 * Two hex characters from searchCard, which checkStudentCard compares with 54 and 55, or the
	 * literal QP set by searchQPCard.
	 */
	private static String cardType;
	/**
	 * searchCard sets this with leading zeros removed, and searchQPCard sets it with trailing F
	 * digits removed.
	 */
	private static String cardNo;

	public static String getCardType() {
		return cardType;
	}

	public static String getCardNo() {
		return cardNo;
	}
	
	public static boolean isQPCard() {
		return isQPCard;
	}

    public static String getCurTransSeq() {
		return curTransSeq;
	}

	public static String getCurLogicNo() {
		return curLogicNo;
	}

	/**
	 * Selects the wallet, checks one record byte, then reads 28 bytes of card data into the static
	 * fields. It returns 1000 on success, 1014 when the record check fails, 1002 for tag loss or
	 * an IOException, 1003 for any other exception, or searchQPCard's own code when the card
	 * answers the select with a bare 6A82.
	 */
	public static int searchCard(IsoDep tag) {
		// Stays 1000 unless a branch below returns early or a catch replaces it.
		int errCode = 1000;
		try {
			String cmdHexStr, tempStr;
			byte[] SELECT,result;


			cmdHexStr = "00A404000AB0C4C3C5CDA8C7AEB0FC";

			SELECT = UtilTools.hexStr2Bytes(cmdHexStr);
			result = tag.transceive(SELECT);
			tempStr = UtilTools.bytes2HexStr(result);
			// The response must be exactly the two status bytes, with no data, for the search to
			// fall through to the QP path. In that case none of this method's fields are written.
			if (tempStr.equalsIgnoreCase("6a82")) {
				errCode = searchQPCard(tag);
				System.out.println(errCode);
				return errCode;
			}

			// Reads the same record that get1704Record returns. The select response has not yet
			// been checked for 90 00, so a failed read is reported before that check.
			InitDataInfo blackInitDataInfo = getReadCardData(tag, "00B204BC00");
			if(blackInitDataInfo.getErrCode() != 1000){
				errCode = blackInitDataInfo.getErrCode();
				return errCode;
			}else{
				// Hex characters 6 to 8 are the fourth byte of the record. Any value other than 7F
				// rejects the card with 1014 before isQPCard or any card field changes.
				if(!blackInitDataInfo.getInitDataStr().substring(6, 8).equalsIgnoreCase("7f")){
					return 1014;
				}
			}

			// Cleared before the data read, so getBalance and getTransRecord take the CPU path
			// even if the read below fails.
			isQPCard = false;
			// Stored whole, status included, and only when it ends in 90 00. Otherwise an
			// IOException is thrown, which this method reports as 1002.
			if (result[result.length - 2] == (byte) 0x90
					&& result[result.length - 1] == 0x00) {
				df1001Str = tempStr;
			} else {
				throw new IOException("E1003");
			}


			// Byte 0 is left at the zero that Java gives new arrays. Byte 4 asks for 0x1C, that is
			// 28 bytes, so the data is 56 hex characters.
			byte[] SELECT1 = new byte[5];
			SELECT1[1] = ((byte) 0xB0);
			SELECT1[2] = ((byte) 0x95);
			SELECT1[3] = ((byte) 0x0C);
			SELECT1[4] = ((byte) 0x1C);

			result = tag.transceive(SELECT1);
			tempStr = UtilTools.bytes2HexStr(result);
			// Unlike the select check above, these two failures throw a plain Exception, so they
			// are reported as 1003.
			if (tempStr.equalsIgnoreCase("6a82")) {
				throw new Exception("白卡");
			}
			if (result[result.length - 2] == (byte) 0x90
					&& result[result.length - 1] == 0x00) {
			} else {
				throw new Exception("E1003");
			}
			// Removes the four status hex characters, so the offsets below count from the start of
			// the data.
			tempStr = tempStr.substring(0, tempStr.length() - 4);

			// The fixed offsets are 8 to 16 for the logical number, 24 to 32 for the date, 32 to
			// 34 for the type and 36 to the end for the card number. If the data is shorter than
			// 36 characters, substring throws and the method returns 1003 with some fields already
			// overwritten.
			curLogicNo = tempStr.substring(8, 16);
			cardValidDate = tempStr.substring(24, 32);
			cardType = tempStr.substring(32, 34);
			cardNo = tempStr.substring(36);
			// Removes leading zeros, so 0000012345 becomes 12345. An all-zero field becomes an
			// empty string.
			cardNo = cardNo.replaceAll("^(0+)", "");
			Log.d(TAG, "cardNo:" + cardNo + " curLogicNo:" + curLogicNo + " cardType:" + cardType + " cardValidDate:" + cardValidDate);
		} catch (TagLostException tle) {
			errCode = 1002;
			Log.d(TAG + "_CPUoperate", tle.getMessage());
		} catch (IOException ioe) {
			errCode = 1002;
			Log.d(TAG + "_CPUoperate", ioe.getMessage());
		} catch (Exception ex) {
			errCode = 1003;
			Log.d(TAG + "_CPUoperate", ex.getMessage());
		}
		System.out.println(errCode);
		return errCode;
	}

	/**
	 * Sends two select commands and one record read, each of which must end in 90 00. It then
	 * takes the card number from tag 5A of the record's TLV data and accepts it only for three
	 * six-digit prefixes. It returns 1000, 1002 or 1003 with the same catch mapping as searchCard.
	 */
	public static int searchQPCard(IsoDep tag) {
		int errCode = 1000;
		byte[] SELECT;
		byte[] result;
		try {

			String cmdHexStr;
			cmdHexStr = "00A404000E315041592E5359532E4444463031";

			SELECT = UtilTools.hexStr2Bytes(cmdHexStr);
			result = tag.transceive(SELECT);
			String tempStr = UtilTools.bytes2HexStr(result);
			// Only this first 6A82 check throws an IOException, reported as 1002. The later ones
			// throw a plain Exception, reported as 1003.
			if (tempStr.equalsIgnoreCase("6a82")) {
				throw new IOException("白卡");
			}
			if (result[result.length - 2] == (byte) 0x90
					&& result[result.length - 1] == 0x00) {
			} else {
				throw new Exception("E1003");
			}

			cmdHexStr = "00A4040007A0000003330101";
			SELECT = UtilTools.hexStr2Bytes(cmdHexStr);
			result = tag.transceive(SELECT);
			tempStr = UtilTools.bytes2HexStr(result);
			if (tempStr.equalsIgnoreCase("6a82")) {
				throw new Exception("白卡");
			}
			if (result[result.length - 2] == (byte) 0x90
					&& result[result.length - 1] == 0x00) {
			} else {
				throw new Exception("E1003");
			}
			tempStr = tempStr.substring(0, tempStr.length() - 4);




			cmdHexStr = "00B2011400";
			SELECT = UtilTools.hexStr2Bytes(cmdHexStr);
			result = tag.transceive(SELECT);
			tempStr = UtilTools.bytes2HexStr(result);
			if (tempStr.equalsIgnoreCase("6a82")) {
				throw new Exception("白卡");
			}
			if (result[result.length - 2] == (byte) 0x90
					&& result[result.length - 1] == 0x00) {
			} else {
				throw new Exception("E1003");
			}
			tempStr = tempStr.substring(0, tempStr.length() - 4);

			// The QP path has no valid date or numeric type, so fixed values replace whatever the
			// last CPU card left.
			cardValidDate = "";
			cardType = "QP";
			// UtilTools.parseHexTLV extracts the value of tag 5A, and the regex then removes
			// trailing F digits. For example, 62053212345FFF becomes 62053212345.
			cardNo = UtilTools.parseHexTLV(tempStr, "5A", 2);
			cardNo = cardNo.replaceAll("(F+)$", "");
			// Any other prefix fails with 1003. A number shorter than six digits makes substring
			// throw, which also gives 1003. In both cases isQPCard is left unchanged.
			if (!(cardNo.substring(0, 6).equals("620532")
					|| cardNo.substring(0, 6).equals("620126") || cardNo
						.substring(0, 6).equals("620537"))) {
				throw new Exception("E1099");
			}

			// Set last, so the flag turns true only when every step above succeeds.
			isQPCard = true;
			Log.d(TAG, "cardNo:" + cardNo + " cardType:" + cardType
					+ "cardValidDate:" + cardValidDate);

		} catch (TagLostException tle) {
			errCode = 1002;
			Log.d(TAG + "_M1operate", tle.getMessage());
		} catch (IOException ioe) {
			errCode = 1002;
			Log.d(TAG + "_M1operate", ioe.getMessage());
		} catch (Exception ex) {
			errCode = 1003;
			Log.d(TAG + "_M1operate", ex.getMessage());
		}
		return errCode;
	}
	
	/**
	 * Sends no card command and works only from the fields of the last searchCard. It returns null
	 * unless cardType is 54 or 55, and otherwise returns the card number and valid date.
	 */
	public static StudentVailddateEntity checkStudentCard(){
		StudentVailddateEntity svEntity = null;
		if ("54".equals(cardType) || "55".equals(cardType)) {
			if (cardType != null && !"".equals(cardType)) {
				svEntity = new StudentVailddateEntity();
				svEntity.setCardNo(cardNo);
				svEntity.setValidDate(cardValidDate);
			}
		}
		return svEntity;
	}

	/**
	 * QP cards are sent to getQPBlance. For other cards it reads four balance bytes and applies an
	 * offset and scale, returning a BalanceInfo with 1000 on success or 1003 on any failure.
	 */
	public static BalanceInfo getBalance(IsoDep tag) {
		BalanceInfo binEntity = new BalanceInfo();
		binEntity.setErrCode(1000);
		if(isQPCard){
			return getQPBlance(tag);
		}
		try {

			// Bytes 2 stays zero from array initialisation. Byte 4 asks for four bytes, so the
			// data is eight hex characters.
			byte[] GET_BALANCE = new byte[5];
			GET_BALANCE[0] = ((byte) 0x80);
			GET_BALANCE[1] = ((byte) 0x5C);
			GET_BALANCE[3] = ((byte) 0x02);
			GET_BALANCE[4] = ((byte) 0x04);

			byte[] result = tag.transceive(GET_BALANCE);
			int rl = result.length;
			if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}
			String strHex = UtilTools.bytes2HexStr(result);
			strHex = strHex.substring(0, strHex.length() - 4);
			// The data is parsed as hex, 100 is subtracted and the result is multiplied by 10. For
			// example, 000003E8 is 1000 and gives 9000.0. A value above 7FFFFFFF makes
			// Integer.valueOf throw, which is reported as 1003.
			double money = (Integer.valueOf(strHex, 16) - 100) * 10.0;
			binEntity.setBalance(money);
			return binEntity;
		} catch (Exception ex) {
			binEntity.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
			return binEntity;
		}
	}
	
	/**
	 * Sends two commands and reads the TLV tags 9F79 and DF79 from their responses. It parses each
	 * value as decimal digits, so 000000001234 gives 1234, and stores them as balance and
	 * balance1. If the second command fails, the first balance stays set but the code becomes
	 * 1003.
	 */
	public static BalanceInfo getQPBlance(IsoDep tag) {
		BalanceInfo binEntity = new BalanceInfo();
		binEntity.setErrCode(1000);
		byte[] result;
		try {
			byte[] GET_BALANCE;
			GET_BALANCE = UtilTools.hexStr2Bytes("80CA9F7900");
			result = tag.transceive(GET_BALANCE);

			int rl = result.length;
			if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}
			String strHex = UtilTools.bytes2HexStr(result);
			strHex = strHex.substring(0, strHex.length() - 4);
			long money = Integer.valueOf(
					UtilTools.parseHexTLV(strHex, "9F79", 2), 10);
			binEntity.setBalance(money);

			GET_BALANCE = UtilTools.hexStr2Bytes("80CADF7900");
			result = tag.transceive(GET_BALANCE);
			rl = result.length;
			if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}
			strHex = UtilTools.bytes2HexStr(result);
			strHex = strHex.substring(0, strHex.length() - 4);
			money = Integer.valueOf(
					UtilTools.parseHexTLV(strHex, "DF79", 2), 10);
			binEntity.setBalance1(money);
			return binEntity;
		} catch (Exception ex) {
			binEntity.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
			return binEntity;
		}
	}
	
	/**
	 * Reads 0x0B bytes, that is 22 hex characters with the status removed. An all-F or all-zero
	 * field is returned as 22 'x' characters instead, and any failure is rethrown as MPException
	 * E1007.
	 */
	public static String getCreditCardNo(IsoDep tag) throws MPException {
		try {
			byte[] GET_CREDITCARDNO = new byte[5];
			GET_CREDITCARDNO[1] = ((byte) 0xB0);
			GET_CREDITCARDNO[2] = ((byte) 0x9A);
			GET_CREDITCARDNO[3] = ((byte) 0x14);
			GET_CREDITCARDNO[4] = ((byte) 0x0B);

			byte[] result = tag.transceive(GET_CREDITCARDNO);
			int rl = result.length;
			if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}
			String strHex = UtilTools.bytes2HexStr(result);
			String creditCardNoStr = strHex.substring(0, strHex.length() - 4);
			if(creditCardNoStr.equalsIgnoreCase("ffffffffffffffffffffff")||creditCardNoStr.equalsIgnoreCase("0000000000000000000000")){
				creditCardNoStr = "xxxxxxxxxxxxxxxxxxxxxx";
			}
			return creditCardNoStr;
		} catch (Exception ex) {
			throw new MPException("E1007", ex.getMessage());
		}
	}	
	
	/**
	 * Returns null for QP cards. Otherwise it reads record numbers 1 to 12 in turn and turns each
	 * record into a TransRecord through UtilTools. Any error discards the list, leaving the result
	 * with code 1003 and no list set.
	 */
	public static TransRecordInfo getTransRecord(IsoDep tag) {
		TransRecordInfo trInfo = new TransRecordInfo();
		trInfo.setErrCode(1000);
		if(isQPCard){
			return null;
		}
		try {

			// hex length of one transaction record, taken from a sample record
			int rl = "0002000000000003960210000000303820121030121037".length();
			List<TransRecord> trList = new ArrayList<TransRecord>();

			// The record number is left-padded to two hex digits, so i = 3 sends 00B203C400.
			for (int i = 1; i <= 12; i++) {
				String strNum = "00B2"
						+ UtilTools.lpad(Integer.toHexString(i), 2, "0")
						+ "C400";

				byte[] GET_RECORD = UtilTools.hexStr2Bytes(strNum);
				byte[] result = tag.transceive(GET_RECORD);
				String strHex = UtilTools.bytes2HexStr(result);
				// A bare 6A83 with no data ends the loop early, and the records already read are
				// kept.
				if(strHex.equalsIgnoreCase("6A83")){
					break;
				}
				
				if (result[result.length - 2] == ((byte) 0x90)
						&& result[result.length - 1] == 0x00) {
				} else {
					throw new IOException("E1003"); 
				}
				String tempStr = strHex.substring(0, strHex.length() - 4);

				// A fresh one-element list each time lets tranEntityToTransRecord convert one
				// entity per record.
				List<TransRecordEntity> tranList = new ArrayList<TransRecordEntity>();
				// Only the first 46 hex characters, or 23 bytes, are parsed. A shorter record
				// makes substring throw, so the whole read fails.
				TransRecordEntity trEntity = UtilTools
						.parseCPUTranStr(tempStr.substring(0, rl));
				if (trEntity != null) {
					tranList.add(trEntity);
				}
				trList.addAll(UtilTools.tranEntityToTransRecord(tranList));
			}

			trInfo.setTransRecordList(trList);
			return trInfo;
		} catch (Exception ex) {
			trInfo.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
			return trInfo;
		}
	}
	/**
	 * Runs the same 1-to-12 record loop as getTransRecord but returns the parsed TransRecordEntity
	 * objects directly. Any failure is rethrown as MPException E1006, and QP cards get null.
	 */
	public static List<TransRecordEntity> getRecord(IsoDep tag) throws MPException {
		if (!isQPCard) {
			try {
				// hex length of one transaction record, taken from a sample record
				int rl = "0002000000000003960210000000303820121030121037".length();
				List<TransRecordEntity> trList = new ArrayList<TransRecordEntity>();

				for (int i = 1; i <= 12; i++) {
					String strNum = "00B2"
							+ UtilTools.lpad(Integer.toHexString(i), 2, "0")
							+ "C400";

					byte[] GET_RECORD = UtilTools.hexStr2Bytes(strNum);

					byte[] result = tag.transceive(GET_RECORD);
					String strHex = UtilTools.bytes2HexStr(result);
					if (strHex.equalsIgnoreCase("6A83")) {
						break;
					}
					if (result[result.length - 2] == ((byte) 0x90)
							&& result[result.length - 1] == 0x00) {
					} else {
						throw new IOException("E1003");
					}
					strHex = strHex.substring(0, strHex.length() - 4);
					TransRecordEntity trEntity = UtilTools
							.parseCPUTranStr(strHex.substring(0, rl));
					if (trEntity != null) {
						trList.add(trEntity);
					}
				}


				return trList;
			} catch (Exception ex) {
				throw new MPException("E1006", ex.getMessage());
			}
		}
		return null;
	}


	/**
	 * Reads five bytes from offset zero, giving ten hex characters with the status removed.
	 * Callers split these into characters 0 to 4, the authorised sequence number, 4 to 6, the
	 * repeat-load tag, and 6 to 10, the repeat-load limit. Any failure becomes E1008.
	 */
	public static String get1D01_05(IsoDep tag) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9D);
		SELECT[4] = ((byte) 0x05);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);

		return strHex;
		} catch (Exception e) {
			throw new MPException("E1008", e.getMessage());
		}
	}
	

	/**
	 * Reads two bytes at offset 8 and parses them as hex, so 0012 gives 18. An all-F value is
	 * treated as 0. Any failure becomes E1009.
	 */
	public static int getAddMoneySN(IsoDep tag) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9B);
		SELECT[3] = ((byte) 0x08);
		SELECT[4] = ((byte) 0x02);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);
		if (strHex.equalsIgnoreCase("ffff")) {
			strHex = "0000";
		}

		return Integer.parseInt(strHex, 16);
		} catch (Exception ex) {
			throw new MPException("E1009", ex.getMessage());
		}
	}  

	/**
	 * Reads six bytes at offset 0x0A. The first three bytes are compared as hex text with yymmdd,
	 * and the last byte is the count. If they differ it returns 0, so a count stored on another
	 * day does not count against today. If they match, a last byte of 03 gives 3 and FF gives 0.
	 */
	public static int getTodayAddMoneyCount(IsoDep tag, String yymmdd) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9B);
		SELECT[3] = ((byte) 0x0A);
		SELECT[4] = ((byte) 0x06);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);
		String cardERSDate = strHex.substring(0, 6);
		String todayAddMoneyCount = strHex.substring(10);
		Log.d(TAG, "sysCurDate:" + yymmdd + "cardERSDate" + cardERSDate);
		if (yymmdd.equalsIgnoreCase(cardERSDate)) {
			if (todayAddMoneyCount.equalsIgnoreCase("ff")) {
				todayAddMoneyCount = "00";
			}
			return Integer.parseInt(todayAddMoneyCount, 16);
		} else {
			return 0;
		}} catch (Exception ex) {
			throw new MPException("E1010", ex.getMessage());
		}
	} 

	/**
	 * Uses the same six-byte layout as getTodayAddMoneyCount but reads from offset 0, and it also
	 * reports failures as E1010.
	 */
	public static int getTodayArsAddMoneyCount(IsoDep tag, String yymmdd) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9B);
		SELECT[4] = ((byte) 0x06);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);
		String cardERSDate = strHex.substring(0, 6);
		String todayAddMoneyCount = strHex.substring(10);
		Log.d(TAG, "sysCurDate:" + yymmdd + "cardARSDate" + cardERSDate);
		if (yymmdd.equalsIgnoreCase(cardERSDate)) {
			if (todayAddMoneyCount.equalsIgnoreCase("ff")) {
				todayAddMoneyCount = "00";
			}
			return Integer.parseInt(todayAddMoneyCount, 16);
		} else {
			return 0;
		}} catch (Exception ex) {
			throw new MPException("E1010", ex.getMessage());
		}
	} 
	
	
	/**
	 * Reads the single byte at offset 0x24 as hex, so 0A gives 10. Any failure becomes E1011.
	 */
	public static int getTodayAddMoneyLimit(IsoDep tag) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9A);
		SELECT[3] = ((byte) 0x24);
		SELECT[4] = ((byte) 0x01);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);

		return Integer.parseInt(strHex, 16);
		} catch (Exception ex) {
			throw new MPException("E1011", ex.getMessage());
		}
	}
	
	
	/**
	 * Reads the byte at offset 0x21 but parses it as decimal. So 10 gives 10, while a byte such as
	 * 0A throws and becomes E1011.
	 */
	public static int getTodayARSAddMoneyLimit(IsoDep tag) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9A);
		SELECT[3] = ((byte) 0x21);
		SELECT[4] = ((byte) 0x01);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);

		return Integer.parseInt(strHex);
		} catch (Exception ex) {
			throw new MPException("E1011", ex.getMessage());
		}
	}
	/**
	 * Returns the two bytes at offset 8 as raw hex, status removed. Any failure becomes E1011.
	 */
	public static String getArsAccountType(IsoDep tag) throws MPException {
		try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0xB0);
		SELECT[2] = ((byte) 0x9A);
		SELECT[3] = ((byte) 0x08);
		SELECT[4] = ((byte) 0x02);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);

		return strHex;
		} catch (Exception ex) {
			throw new MPException("E1011", ex.getMessage());
		}
	} 
	
	
	/**
	 * Asks for four bytes. The status is not removed, so a successful result is twelve hex
	 * characters ending in 9000. Any failure becomes E1012.
	 */
	public static String getPseudoRandom(IsoDep tag) throws MPException {
		String strHex = null;
        try {
		byte[] SELECT = new byte[5];
		SELECT[1] = ((byte) 0x84);
		SELECT[4] = ((byte) 0x04);

		byte[] result = tag.transceive(SELECT);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		strHex = UtilTools.bytes2HexStr(result);
        } catch (Exception ex) {
            throw new MPException("E1012", ex.getMessage());
        }
		return strHex;
	}

	/**
	 * The command leaves byte 0 and the length byte at zero. The method is true only when hex
	 * characters 24 to 26, the thirteenth response byte, equal 01. A shorter response throws and
	 * becomes E1013.
	 */
	public static boolean checkSelfAddMoney(IsoDep tag) throws MPException {
		boolean result1 = false;
		try {
		byte[] SELECT1 = new byte[5];
		SELECT1[1] = ((byte) 0xB2);
		SELECT1[2] = ((byte) 0x04);
		SELECT1[3] = ((byte) 0xBC);

		byte[] result = tag.transceive(SELECT1);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		result1 = strHex.substring(24, 26).equals("01");
		} catch (Exception ex) {
			throw new MPException("E1013", ex.getMessage());
		}
		return result1;
	}

	/**
	 * Reads two bytes at offset 0x22 and parses them as decimal digits, so 0100 gives 100. An
	 * all-F value is treated as 0, and any other non-decimal digit throws E1014.
	 */
	public static int getAddMoneyValue(IsoDep tag) throws MPException {
		try {
		byte[] SELECT1 = new byte[5];
		SELECT1[1] = ((byte) 0xB0);
		SELECT1[2] = ((byte) 0x9A);
		SELECT1[3] = ((byte) 0x22);
		SELECT1[4] = ((byte) 0x02);

		byte[] result = tag.transceive(SELECT1);
		if (result[result.length - 2] == ((byte) 0x90)
				&& result[result.length - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		String addMoneyValue = strHex.substring(0, strHex.length() - 4);
		
		if (addMoneyValue.equalsIgnoreCase("ffff")) {
			addMoneyValue = "0000";
		}

		Log.d(TAG, "addMoneyValue:" + addMoneyValue);
		return Integer.parseInt(addMoneyValue);
		} catch (Exception ex) {
			throw new MPException("E1014", ex.getMessage());
		}
	}

	/**
	 * Works out whether the card may take an ERS top-up and how much, and builds the data string
	 * for the write. It returns result code 4000 when ready, or when only the ARS route qualifies,
	 * and 4006 when file 1A cannot be read, on any exception or when the pending count is
	 * negative. It returns 5002 when neither route qualifies, 5003 when no authorised sequence
	 * exists and 5004 when today's count is used up.
	 */
	public static AddMoneyEntity getAddMoneyEntity(IsoDep tag, String curDate) {
		// Removes slashes and drops the first two characters, so a four-digit-year date with
		// slashes becomes the six-digit yymmdd form that getTodayAddMoneyCount compares.
		String mCurDate = curDate.replace("/", "").substring(2);
		AddMoneyEntity aEntity = new AddMoneyEntity();
		aEntity.setResultCode(4000);
		try {
			// A throw from this or any later reader goes straight to the catch and returns 4006.
			boolean isAddMoneyAp = CPUOperate.checkSelfAddMoney(tag);
			File1AInfo f1aInfo = CPUOperate.getFile1AInfo(tag);
			if (f1aInfo.getErrCode() != 1000) {
				aEntity.setResultCode(4006);
			} else {
				// The date comes from the device clock. It is compared as a plain integer with the
				// begin and end values from file 1A, which keeps calendar order for eight-digit
				// year-month-day numbers.
				int curDateyyyymmdd = Integer.parseInt(UtilTools
						.getCurDateyyyymmdd());
				// The ERS route needs self top-up enabled, a positive ERS load value, today inside
				// the load window and an account number other than "0".
				if (!(isAddMoneyAp && f1aInfo.getErsLoadValue() > 0
						&& curDateyyyymmdd >= f1aInfo.getLoadBeginDate()
						&& curDateyyyymmdd <= f1aInfo.getLoadEndDate() && !f1aInfo
							.getLoadAccountNo().equals("0"))) {
					// When only the ARS route qualifies, the method returns 4000 with no amounts
					// filled in. That result can only be told apart from a ready ERS result by its
					// empty fields.
					if (!(f1aInfo.getArsLoadValue() > 0
							&& curDateyyyymmdd >= f1aInfo.getLoadBeginDate()
							&& curDateyyyymmdd <= f1aInfo.getLoadEndDate() && !f1aInfo
								.getLoadAccountNo().equals("0"))) {
						aEntity.setResultCode(5002);
						return aEntity;
					}else{
						return aEntity;
					}
				}
				// getFile1AInfo stored the value multiplied by 100, so dividing restores the card
				// figure. For example, field 0100 becomes 10000 and then 100. The eligibility
				// check above keeps this value at 1 or more.
				int addMoneyValue = (int) (f1aInfo.getErsLoadValue() / 100);
				String hexStr_1D0105 = CPUOperate.get1D01_05(tag);
				String addMoneyAuthorizedSN = hexStr_1D0105.substring(0, 4);
				String repeatLoadTag = hexStr_1D0105.substring(4, 6);
				// An FF byte means no tag and becomes 00.
				if (repeatLoadTag.equalsIgnoreCase("FF")
						|| repeatLoadTag.equalsIgnoreCase("")) {
					repeatLoadTag = "00";
				}
				String repeatLoadLimit = hexStr_1D0105.substring(6);
				// An all-F or all-zero limit is stored as an empty string.
				if (repeatLoadLimit.equalsIgnoreCase("FFFF")
						|| repeatLoadLimit.equalsIgnoreCase("0000")) {
					repeatLoadLimit = "";
				}
				// An all-F authorised sequence means nothing is authorised, and the result becomes
				// 5003.
				if (!addMoneyAuthorizedSN.equalsIgnoreCase("ffff")) {
					aEntity.setAddMoneyAuthorizedSN(Integer
							.parseInt(addMoneyAuthorizedSN, 16));
					Log.d("ers_debug", "get1D01_05:" + hexStr_1D0105);
					int addMoneySN = CPUOperate.getAddMoneySN(tag);
					aEntity.setAddMoneySN(addMoneySN);
					// When both sequence numbers are zero, the tag and limit are replaced with 01
					// and 0100, overriding what the card holds.
					if (aEntity.getAddMoneySN() == 0
							&& aEntity.getAddMoneyAuthorizedSN() == 0) {
						repeatLoadTag = "01";
						repeatLoadLimit = "0100";
					}
					aEntity.setRepeatLoadTag(repeatLoadTag);
					aEntity.setRepeatLoadLimit(repeatLoadLimit);
					Log.d("ers_debug", "getAddMoneySN:" + addMoneySN);
					int todayAddMoneyCount = CPUOperate
							.getTodayAddMoneyCount(tag, mCurDate);
					aEntity.setTodayAddMoneyCount(todayAddMoneyCount);
					Log.d("ers_debug", "getTodayAddMoneyCount:"
							+ todayAddMoneyCount);
					int todayAddMoneyLimit = CPUOperate
							.getTodayAddMoneyLimit(tag);
					Log.d("ers_debug", "getTodayAddMoneyLimit:"
							+ todayAddMoneyLimit);
					String file17Data = CPUOperate.get1704Record(tag);
					Log.d("ers_debug", "get1704Record:" + file17Data);
					String file15Data = CPUOperate.get15Record(tag);
					Log.d("ers_debug", "get15Record:" + file15Data);
					String pseudoRandom = CPUOperate.getPseudoRandom(tag);
					Log.d("ers_debug", "getPseudoRandom:" + pseudoRandom);
					// The number of authorised loads not yet applied. For example, authorised 5
					// and used 3 gives 2. The value stored by setAddValue is this count, not an
					// amount.
					int curAddedCount = aEntity.getAddMoneyAuthorizedSN()
							- aEntity.getAddMoneySN();
					aEntity.setAddValue(curAddedCount);
					// Loads still allowed today. For example, a limit of 10 with 4 already used
					// gives 6.
					int todayLimit = todayAddMoneyLimit - todayAddMoneyCount;
					if (curAddedCount < 0) {
						aEntity.setResultCode(4006);
					} else if (todayLimit <= 0) {
						aEntity.setResultCode(5004);
					} else {
						// Caps the day's total at 1000. At 100 per load, 6 loads give 600 and stay
						// as they are. At 300 per load, 6 loads give 1800, so the limit drops to
						// 1000 / 300 = 3 and the surplus becomes 900.
						int maxAddVlaue = 1000;
						if (((todayLimit * addMoneyValue) > maxAddVlaue)) {
							todayLimit = maxAddVlaue / addMoneyValue;
						}
						aEntity.setTodayAddMoneyLimit(todayLimit);
						int todaySurplusValue = todayLimit * addMoneyValue;
						double blance = CPUOperate.getSingleBlance(tag);
						aEntity.setBlance(blance + "");
						String credidCardNo = CPUOperate.getCreditCardNo(tag);
						aEntity.setCredidCardNo(credidCardNo);
						aEntity.setMaxAddValue(todaySurplusValue);
						aEntity.setMinAddValue(addMoneyValue);
						aEntity.setTodayBlance(todaySurplusValue + "");
						// The pieces, joined by spaceSymbol, are the wallet select response, the
						// file data right-padded with F to 68 characters followed by 9000, the
						// challenge response, the record hex, the file 15 hex and a fixed command.
						// df1001Str comes from the last searchCard.
						String updCpuBinDataStr = df1001Str + spaceSymbol
								+ UtilTools.rpad(hexStr_1D0105, 68, "F")
								+ "9000" + spaceSymbol + pseudoRandom
								+ spaceSymbol + file17Data + spaceSymbol
								+ file15Data + spaceSymbol + "04D69D0009";

						aEntity.setUpdCpuBinDataStr(updCpuBinDataStr);
						aEntity.setCardNo(cardNo);
					}
				} else {
					aEntity.setResultCode(5003);
				}

			}
		} catch (Exception ex) {
			Log.d("ers_debug_getAddMoneyEntity", String.valueOf(ex.getMessage()));
			aEntity.setResultCode(4006);
		}
		return aEntity;
	}

	/**
	 * Gives the ERS state with every amount scaled by 100. It returns code 1008 when self top-up
	 * is off or the load value is zero, 1009 when the authorised sequence is all F or below the
	 * used count, and 1003 on any exception.
	 */
	public static ERSstateInfo getERSstate(IsoDep tag, String yymmdd) {
		ERSstateInfo eInfo = new ERSstateInfo();
		eInfo.setErrCode(1000);
		try {
			boolean isAddMoneyAp = CPUOperate.checkSelfAddMoney(tag);
			int addMoneyValue = CPUOperate.getAddMoneyValue(tag);
			if (!(isAddMoneyAp && addMoneyValue > 0)) {
				eInfo.setErrCode(1008);
				return eInfo;
			}
			// The int product is formed first and then widened, so 100 becomes 10000.
			long curMinLoadValue = addMoneyValue * 100;
			String hexStr_1D0105 = CPUOperate.get1D01_05(tag);
			if (hexStr_1D0105.substring(0, 4).equalsIgnoreCase("ffff")) {
				eInfo.setErrCode(1009);
				return eInfo;
			}
			int addMoneyAuthorizedSN = Integer.parseInt(hexStr_1D0105
					.substring(0, 4), 16);
			int addMoneySN = CPUOperate.getAddMoneySN(tag);
			String repeatLoadTag = hexStr_1D0105.substring(4, 6);
			if (repeatLoadTag.equalsIgnoreCase("FF")
					|| repeatLoadTag.equalsIgnoreCase("")) {
				repeatLoadTag = "00";
			}
			String repeatLoadLimit = hexStr_1D0105.substring(6);
			// The limit, after UtilTools.checkAll0fStr, is parsed as decimal and scaled by 100. A
			// non-decimal result throws and becomes 1003.
			repeatLoadLimit = UtilTools.checkAll0fStr(repeatLoadLimit, 4);
			long curRepeatLoadLimit = Long.parseLong(repeatLoadLimit) * 100;
			Log.d(TAG, "get1D01_05:" + hexStr_1D0105);
			Log.d(TAG, "getAddMoneySN:" + addMoneySN);
			int todayAddMoneyCount = CPUOperate.getTodayAddMoneyCount(tag,
					yymmdd);
			Log.d(TAG, "getTodayAddMoneyCount:" + todayAddMoneyCount);
			int todayAddMoneyLimit = CPUOperate.getTodayAddMoneyLimit(tag);
			Log.d(TAG, "getTodayAddMoneyLimit:" + todayAddMoneyLimit);

			int curAddedCount = addMoneyAuthorizedSN - addMoneySN;
			int todayLimit = todayAddMoneyLimit - todayAddMoneyCount;
			// A count already past the limit is treated as no loads left rather than a negative
			// number.
			todayLimit = todayLimit < 0 ? 0 : todayLimit;
			if (curAddedCount < 0) {
				eInfo.setErrCode(1009);
				return eInfo;
			}
			// Pending loads times load value, scaled. For example, 2 loads at 100 give 20000.
			long curLoadValue = curAddedCount * addMoneyValue * 100;

			// Applies the same 1000 cap as getAddMoneyEntity. At 300 per load, 6 loads left
			// becomes 3.
			if ((todayLimit * addMoneyValue) > 1000) {
				todayLimit = 1000 / addMoneyValue;
			}

			int todaySurplusValue = todayLimit * addMoneyValue;
			long tdSurplusLimit = todaySurplusValue * 100;

			double blance = CPUOperate.getSingleBlance(tag);
			// Converts the balance to hundredths, so 250.5 becomes 25050.
			long curBalance = (long) (blance * 100);

			// Finds the largest whole number of loads that keeps the balance within 1000. With a
			// balance of 250.5 and loads of 100, floor(749.5 / 100) is 7, giving 700. This is then
			// capped by today's surplus and floored at 0 when the balance is above 1000.
			int maxAddValue = (int) Math.floor((1000 - blance) / addMoneyValue);
			maxAddValue = maxAddValue * addMoneyValue;
			maxAddValue = maxAddValue > todaySurplusValue ? todaySurplusValue : maxAddValue;
			maxAddValue = maxAddValue < 0 ? 0 : maxAddValue;

			long curMaxLoadValue = maxAddValue * 100;

			eInfo.setCurRepeatLoadTag(repeatLoadTag);
			eInfo.setCurRepeatLoadLimit(curRepeatLoadLimit);
			eInfo.setCurBalance(curBalance);
			eInfo.setTdSurplusLimit(tdSurplusLimit);
			eInfo.setCurMaxLoadValue(curMaxLoadValue);
			eInfo.setCurLoadValue(curLoadValue);
			eInfo.setCurMinLoadValue(curMinLoadValue);
			return eInfo;
		} catch (Exception ex) {
			eInfo.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
			return eInfo;
		}
	}

	/**
	 * Sends any hex command the caller supplies and returns the full response hex, status
	 * included, with no status check. If conversion or transmission throws, the string EXCEPTION
	 * is returned instead.
	 */
	public static String addMoney(IsoDep tag, String androidCmdBuffer) {
		String resultCode = "EXCEPTION";
		try {
			byte[] SELECT = UtilTools.hexStr2Bytes(androidCmdBuffer);
			Log.d(TAG, "寫卡指令:" + UtilTools.bytes2HexStr(SELECT));
			byte[] result = tag.transceive(SELECT);
			String strHex = UtilTools.bytes2HexStr(result);
			resultCode = strHex;
			Log.d(TAG, "addMoney return HexStr:" + strHex);
		} catch (Exception ex) {
		}
		return resultCode;
	}

	/**
	 * Sends the same balance command as getBalance but scales differently: 100 is subtracted and
	 * the result divided by 10. For example, 000003E8 gives 90.0. Any failure becomes MPException
	 * E1005.
	 */
	public static double getSingleBlance(IsoDep tag) throws MPException {
		try {
		byte[] GET_BALANCE = new byte[5];
		GET_BALANCE[0] = ((byte) 0x80);
		GET_BALANCE[1] = ((byte) 0x5C);
		GET_BALANCE[3] = ((byte) 0x02);
		GET_BALANCE[4] = ((byte) 0x04);

		byte[] result = tag.transceive(GET_BALANCE);
		int rl;
		rl = result.length;

		if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
		} else {
			throw new IOException("E1003");
		}

		String strHex = UtilTools.bytes2HexStr(result);
		strHex = strHex.substring(0, strHex.length() - 4);

		int money = Integer.valueOf(strHex, 16);
		double blance = (money - 100) / 10.0;

		return blance;
		} catch (Exception e) {
			throw new MPException("E1005", e.getMessage());
		}
	}


	/**
	 * Most multi-step methods build on this. It sends one hex command and, on a 90 00 status,
	 * stores the full response hex including the status. Any other status or exception gives code
	 * 1003 and leaves the data string unset.
	 */
	public static InitDataInfo getReadCardData(IsoDep tag, String commandHex) {
		InitDataInfo dataInfo = new InitDataInfo();
		dataInfo.setErrCode(1000);
		String strHex;
		try {
			byte[] commad = UtilTools.hexStr2Bytes(commandHex);
			byte[] result = tag.transceive(commad);
			int rl = result.length;

			if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}
			strHex = UtilTools.bytes2HexStr(result);
			dataInfo.setInitDataStr(strHex);
		} catch (Exception ex) {
			dataInfo.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
		}
		return dataInfo;
	}

	/**
	 * Keeps the response even when the status is not 90 00, with code 1006. A null response gives
	 * 1010 and an exception gives 1011, both with an empty data string.
	 */
	public static InitDataInfo writeCard(IsoDep tag, String commandHex) {
		InitDataInfo dataInfo = new InitDataInfo();
		dataInfo.setErrCode(1000);
		String strHex;
		try {
			byte[] commad = UtilTools.hexStr2Bytes(commandHex);
			System.err.println("-----------=" + commad);
			byte[] result = tag.transceive(commad);
			System.err.println("--result=" + result);
			if (result != null) {
				int rl = result.length;
				if (result[rl - 2] == ((byte) 0x90) && result[rl - 1] == 0x00) {
				} else {
					dataInfo.setErrCode(1006);
				}
				strHex = UtilTools.bytes2HexStr(result);
				dataInfo.setInitDataStr(strHex);
			} else {
				dataInfo.setErrCode(1010);
				dataInfo.setInitDataStr("");
			}

		} catch (Exception ex) {
			dataInfo.setErrCode(1011);
			dataInfo.setInitDataStr("");
			Log.d(TAG + "_CPUOperate", ex.getMessage());
		}
		return dataInfo;
	}
	
	/**
	 * Returns the record hex with the 9000 status attached, or null when getReadCardData does not
	 * report 1000.
	 */
	public static String get1704Record(IsoDep tag){
		InitDataInfo blackInitDataInfo = CPUOperate.getReadCardData(tag, "00B204BC00");
		if(blackInitDataInfo.getErrCode()==1000){
			return blackInitDataInfo.getInitDataStr();
		}
		return null;
	}
	
	/**
	 * Reads 0x2D, that is 45 bytes, from offset zero and returns the hex with status, or null on
	 * failure.
	 */
	public static String get15Record(IsoDep tag){
		InitDataInfo randomInitDataInfo = CPUOperate.getReadCardData(tag,
				"00B095002D");
		if (randomInitDataInfo.getErrCode() == 1000) {
			return randomInitDataInfo.getInitDataStr();
		}
		return null;
	}
	

	/**
	 * Runs a fixed chain of reads, each one only after the previous one returns 1000, then sends
	 * the load-init command. The first failing step's code is copied and the later steps are
	 * skipped. Whatever was gathered up to that point is still returned joined by spaceSymbol. The
	 * PIN check response is not added to the string.
	 */
	public static InitDataInfo walletLoadInit(IsoDep tag, long loadValue,
			String SAMTID, int serviceType) {
		InitDataInfo initDataInfo = new InitDataInfo();
		String commandHex;
		initDataInfo.setErrCode(1000);
		StringBuffer dataStrBuffer = new StringBuffer("");
		try {
			commandHex = "00A404000AB0C4C3C5CDA8C7AEB0FC";

			InitDataInfo walletInitDataInfo = CPUOperate.getReadCardData(tag,
					commandHex);
			if (walletInitDataInfo.getErrCode() == 1000) {
				dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
				dataStrBuffer.append(spaceSymbol);

				commandHex = "00B204BC00";
				InitDataInfo blackInitDataInfo = CPUOperate.getReadCardData(tag,
						commandHex);
				if (blackInitDataInfo.getErrCode() == 1000) {
					dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
					dataStrBuffer.append(spaceSymbol);

					// The amount is divided by 10 and written in hex, then left-padded to 8
					// characters. For example, 10000 becomes 1000, then 3e8, then 000003e8.
					String loadHex = Long.toHexString(loadValue / 10);
					loadHex = UtilTools.lpad(loadHex, 8, "0");
					
					commandHex = "00B201C400";
					InitDataInfo topRecordInitDataInfo = CPUOperate
							.getReadCardData(tag, commandHex);
					if (topRecordInitDataInfo.getErrCode() == 1000) {
						dataStrBuffer.append(topRecordInitDataInfo
								.getInitDataStr());
						dataStrBuffer.append(spaceSymbol);

						commandHex = "00B0950000";
						InitDataInfo sfi15InitDataInfo = CPUOperate
								.getReadCardData(tag, commandHex);
						if (sfi15InitDataInfo.getErrCode() == 1000) {
							dataStrBuffer.append(sfi15InitDataInfo
									.getInitDataStr());
							dataStrBuffer.append(spaceSymbol);

							commandHex = "00B09B0000";
							InitDataInfo sfi1BInitDataInfo = CPUOperate
									.getReadCardData(tag, commandHex);
							if (sfi1BInitDataInfo.getErrCode() == 1000) {
								dataStrBuffer.append(sfi1BInitDataInfo
										.getInitDataStr());
								dataStrBuffer.append(spaceSymbol);

								commandHex = "00B09D0000";
								InitDataInfo sfi1DInitDataInfo = CPUOperate
										.getReadCardData(tag, commandHex);
								if (sfi1DInitDataInfo.getErrCode() == 1000) {
									dataStrBuffer.append(sfi1DInitDataInfo
											.getInitDataStr());
									dataStrBuffer.append(spaceSymbol);
									dataStrBuffer.append(loadHex);
									dataStrBuffer.append(spaceSymbol);

									commandHex = "00B09A0000";
									InitDataInfo sfi1AInitDataInfo = CPUOperate
											.getReadCardData(tag, commandHex);
									if (sfi1AInitDataInfo.getErrCode() == 1000) {
										dataStrBuffer.append(sfi1AInitDataInfo
												.getInitDataStr());
										dataStrBuffer.append(spaceSymbol);

										commandHex = "0020000003888888";
										InitDataInfo checkPinInitDataInfo = CPUOperate
												.getReadCardData(tag,
														commandHex);
										if (checkPinInitDataInfo.getErrCode() == 1000) {

											// Service types 2000 and 2001 use the prefix 805010
											// instead of 805000. The amount, the trimmed terminal
											// ID padded to 12 characters and the trailing 10 are
											// the same in both.
											if (serviceType == 2000
													|| serviceType == 2001) {
												commandHex = "805010020B01"
														+ loadHex
														+ UtilTools.lpad(SAMTID.trim(),
																12, "0") + "10";
											} else {
												commandHex = "805000020B01"
														+ loadHex
														+ UtilTools.lpad(SAMTID.trim(),
																12, "0") + "10";
											}

											InitDataInfo purchaseInitDataInfo = CPUOperate
													.getReadCardData(tag,
															commandHex);
											if (purchaseInitDataInfo
													.getErrCode() == 1000) {
												dataStrBuffer
														.append(purchaseInitDataInfo
																.getInitDataStr());
												// Kept statically for later use through
												// getCurTransSeq. It is only set when the init
												// succeeds.
												curTransSeq = (purchaseInitDataInfo
														.getInitDataStr())
														.substring(8, 12);
											} else {
												initDataInfo
														.setErrCode(purchaseInitDataInfo
																.getErrCode());
											}
										} else {
											initDataInfo
													.setErrCode(checkPinInitDataInfo
															.getErrCode());
										}

									} else {
										initDataInfo
												.setErrCode(sfi1AInitDataInfo
														.getErrCode());
									}
								} else {
									initDataInfo
											.setErrCode(sfi1DInitDataInfo
													.getErrCode());
								}
							} else {
								initDataInfo
										.setErrCode(sfi1BInitDataInfo
												.getErrCode());
							}
						} else {
							initDataInfo.setErrCode(sfi15InitDataInfo
									.getErrCode());
						}
					} else {
						initDataInfo.setErrCode(topRecordInitDataInfo
								.getErrCode());
					}
				} else {
					initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
				}
			} else {
				initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
			}
		} catch (Exception ex) {
			initDataInfo.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
		}
		initDataInfo.setInitDataStr(dataStrBuffer.toString());
		return initDataInfo;
	}

	/**
	 * Works like walletLoadInit but with a shorter chain: select, record, top record, the purchase
	 * amount in hex, the file 15 data and then the purchase-init command ending in 0F. On an
	 * exception it prints the stack trace instead of logging, and still returns the partial
	 * string.
	 */
	public static InitDataInfo walletPurchaseInit(IsoDep tag,
			long purchaseValue, String SAMTID) {
		InitDataInfo initDataInfo = new InitDataInfo();
		String commandHex;
		initDataInfo.setErrCode(1000);
		StringBuffer dataStrBuffer = new StringBuffer("");
		try {
			commandHex = "00A404000AB0C4C3C5CDA8C7AEB0FC";

			InitDataInfo walletInitDataInfo = CPUOperate.getReadCardData(tag,
					commandHex);
			if (walletInitDataInfo.getErrCode() == 1000) {
				dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
				dataStrBuffer.append(spaceSymbol);

				commandHex = "00B204BC00";

				InitDataInfo blackInitDataInfo = CPUOperate.getReadCardData(tag,
						commandHex);
				if (blackInitDataInfo.getErrCode() == 1000) {
					dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
					dataStrBuffer.append(spaceSymbol);

					// The same conversion as the load amount: divided by 10, written in hex and
					// padded to 8 characters.
					String purchaseHex = Long.toHexString(purchaseValue / 10);
					purchaseHex = UtilTools.lpad(purchaseHex, 8, "0");
					
					commandHex = "00B201C400";
					InitDataInfo topRecordInitDataInfo = CPUOperate
							.getReadCardData(tag, commandHex);
					if (topRecordInitDataInfo.getErrCode() == 1000) {
						dataStrBuffer.append(topRecordInitDataInfo
								.getInitDataStr());
						dataStrBuffer.append(spaceSymbol);
						dataStrBuffer.append(purchaseHex);
						dataStrBuffer.append(spaceSymbol);

						commandHex = "00B0950000";
						InitDataInfo sfi15InitDataInfo = CPUOperate
								.getReadCardData(tag, commandHex);
						if (sfi15InitDataInfo.getErrCode() == 1000) {
							dataStrBuffer.append(sfi15InitDataInfo
									.getInitDataStr());
							dataStrBuffer.append(spaceSymbol);

							commandHex = "805001020B01" + purchaseHex
									+ UtilTools.lpad(SAMTID.trim(), 12, "0") + "0F"; 

							InitDataInfo purchaseInitDataInfo = CPUOperate
									.getReadCardData(tag, commandHex);
							if (purchaseInitDataInfo.getErrCode() == 1000) {
								dataStrBuffer.append(purchaseInitDataInfo
										.getInitDataStr());
								curTransSeq = (purchaseInitDataInfo
										.getInitDataStr()).substring(8, 12);
							} else {
								initDataInfo
										.setErrCode(purchaseInitDataInfo
												.getErrCode());
							}

						} else {
							initDataInfo.setErrCode(sfi15InitDataInfo
									.getErrCode());
						}
					} else {
						initDataInfo.setErrCode(topRecordInitDataInfo
								.getErrCode());
					}
				} else {
					initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
				}
			} else {
				initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			initDataInfo.setErrCode(1003);
		}
		initDataInfo.setInitDataStr(dataStrBuffer.toString());
		return initDataInfo;
	}

	/**
	 * Joins the wallet select response, the record and a four-byte challenge response. As in the
	 * other init methods, it stops at the first failing step, takes that step's code and returns
	 * the partial string.
	 */
	public static InitDataInfo updBlackListInit(IsoDep tag) {
		InitDataInfo initDataInfo = new InitDataInfo();
		String commandHex;
		initDataInfo.setErrCode(1000);
		StringBuffer dataStrBuffer = new StringBuffer("");
		try {
			commandHex = "00A404000AB0C4C3C5CDA8C7AEB0FC";
			InitDataInfo walletInitDataInfo = CPUOperate.getReadCardData(tag,
					commandHex);
			if (walletInitDataInfo.getErrCode() == 1000) {
				dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
				dataStrBuffer.append(spaceSymbol);

				commandHex = "00B204BC00";
				InitDataInfo blackInitDataInfo = CPUOperate.getReadCardData(tag,
						commandHex);
				if (blackInitDataInfo.getErrCode() == 1000) {
					dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
					dataStrBuffer.append(spaceSymbol);

					commandHex = "0084000004";
					InitDataInfo randomInitDataInfo = CPUOperate
							.getReadCardData(tag, commandHex);
					if (randomInitDataInfo.getErrCode() == 1000) {
						dataStrBuffer.append(randomInitDataInfo
								.getInitDataStr());
					} else {
						initDataInfo.setErrCode(randomInitDataInfo
								.getErrCode());
					}
				} else {
					initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
				}
			} else {
				initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
			}
		} catch (Exception ex) {
			initDataInfo.setErrCode(1003);
			Log.d(TAG + "_CPUOperate", ex.getMessage());
		}
		initDataInfo.setInitDataStr(dataStrBuffer.toString());
		return initDataInfo;
	}

	/**
	 * Reads file 1A and splits it by fixed hex offsets. Dates and the ARS and ERS amounts are
	 * parsed as decimal, the account type, favourable values and ERS day limit as hex, and all
	 * three load values are multiplied by 100. It returns 1008 when the begin date, end date or
	 * account field comes out as "0" from UtilTools.checkAll0fStr. A response shorter than 74
	 * characters throws out of this method to the caller.
	 */
	public static File1AInfo getFile1AInfo(IsoDep tag) {
		File1AInfo f1aInfo = new File1AInfo();
		String commandHex;
		commandHex = "00B09A0000";
		InitDataInfo sfi1AInitDataInfo = CPUOperate
				.getReadCardData(tag, commandHex);
		if (sfi1AInitDataInfo.getErrCode() == 1000) {
			f1aInfo.setErrCode(sfi1AInitDataInfo.getErrCode());
			String time_8a = sfi1AInitDataInfo.getInitDataStr().substring(0, 8);
			time_8a = UtilTools.checkAll0fStr(time_8a, 8);
			String _18a = sfi1AInitDataInfo.getInitDataStr()
					.substring(40, 62);
			_18a = UtilTools.checkAll0fStr(_18a, 22);

			String time_8b = sfi1AInitDataInfo.getInitDataStr().substring(8, 16);
			time_8b = UtilTools.checkAll0fStr(time_8b, 8);
			// All three fields must be set before any value is parsed, otherwise nothing beyond
			// the code is filled in.
			if (!time_8a.equals("0") && !(_18a.equals("0"))
					&& !time_8b.equals("0")) {
				// The begin and end dates are parsed from the raw substrings, not the checked
				// copies, so any non-decimal digit throws NumberFormatException.
				f1aInfo.setLoadBeginDate(Integer.parseInt(sfi1AInitDataInfo
						.getInitDataStr().substring(0, 8)));
				f1aInfo.setLoadEndDate(Integer.parseInt(sfi1AInitDataInfo
						.getInitDataStr().substring(8, 16)));
				f1aInfo
						.setLoadAccountType(Integer.parseInt(UtilTools
								.checkAll0fStr(sfi1AInitDataInfo
										.getInitDataStr().substring(16, 20), 4),
										16));
				f1aInfo
						.setLoadFavorableendDateA(Integer.parseInt(UtilTools
								.checkAll0fStr(sfi1AInitDataInfo
										.getInitDataStr().substring(20, 26), 6)));
				f1aInfo.setLoadFavorableValueA(Integer.parseInt(UtilTools
						.checkAll0fStr(sfi1AInitDataInfo.getInitDataStr()
								.substring(26, 28), 2), 16) * 100);
				f1aInfo
						.setLoadFavorableendDateB(Integer.parseInt(UtilTools
								.checkAll0fStr(sfi1AInitDataInfo
										.getInitDataStr().substring(28, 34), 6)));
				f1aInfo.setLoadFavorableValueB(Integer.parseInt(UtilTools
						.checkAll0fStr(sfi1AInitDataInfo.getInitDataStr()
								.substring(34, 36), 2), 16) * 100);
				f1aInfo.setLoadAccountNo(UtilTools.checkAll0fStr(
						sfi1AInitDataInfo.getInitDataStr().substring(40, 62),
						22));
				f1aInfo.setArsLoadValue(Integer.parseInt(UtilTools.checkAll0fStr(
						sfi1AInitDataInfo.getInitDataStr().substring(62, 66), 4))* 100);
				f1aInfo.setArsLoadTimeLimit(Integer.parseInt(UtilTools.checkAll0fStr(
						sfi1AInitDataInfo.getInitDataStr().substring(66, 68), 2)));
				f1aInfo.setErsLoadValue(Integer.parseInt(UtilTools.checkAll0fStr(
						sfi1AInitDataInfo.getInitDataStr().substring(68, 72), 4)) * 100);
				f1aInfo.setErsLoadDayLimit(Integer.parseInt(UtilTools.checkAll0fStr(
										sfi1AInitDataInfo.getInitDataStr().substring(72, 74), 2), 16));
			} else {
				f1aInfo.setErrCode(1008);
			}
		} else {
			f1aInfo.setErrCode(sfi1AInitDataInfo.getErrCode());
		}
		return f1aInfo;
	}

	/**
	 * Has no status check: any response keeps code 1000 and its hex, status included, so callers
	 * must read the status themselves. Only an exception gives 1010 with an empty string.
	 */
	protected static InitDataInfo getWriteCard(IsoDep tag, String commandHex) {
		InitDataInfo dataInfo = new InitDataInfo();
		dataInfo.setErrCode(1000);
		String strHex;
		Log.d("ers_debug_CPUOperate", "写卡:" + commandHex);
		try {
			byte[] commad = UtilTools.hexStr2Bytes(commandHex);
			byte[] result = tag.transceive(commad);
			strHex = UtilTools.bytes2HexStr(result);
			dataInfo.setInitDataStr(strHex);
			Log.d("ers_debug_CPUOperate", "写卡返回:" + strHex);
		} catch (Exception ex) {
			dataInfo.setErrCode(1010);
			dataInfo.setInitDataStr("");
			Log.d("ers_debug_CPUOperate", ex.getMessage());
		}
		return dataInfo;
	}

	/**
	 * Reports a state number. It stays 0 when the authorised sequence is all F or any read throws,
	 * since exceptions are swallowed. It is 1 when self top-up is off or the value is zero, 2 when
	 * nothing is pending, 3 when loads are pending and 4 when loads are pending and the repeat tag
	 * is 01, in which case the repeat limit is attached too.
	 */
	public static ErsStateEntity getErsState(IsoDep tag) {
		ErsStateEntity ersStateEntity = new ErsStateEntity();
		ersStateEntity.setErsState(0);
		try {
			boolean isAddMoneyAp = CPUOperate.checkSelfAddMoney(tag);
			int addMoneyValue = CPUOperate.getAddMoneyValue(tag);
			if (!(isAddMoneyAp && addMoneyValue > 0)) {
				ersStateEntity.setErsState(1);
				return ersStateEntity;
			}

			String hexStr_1D0105 = CPUOperate.get1D01_05(tag);
			String addMoneyAuthorizedSN = hexStr_1D0105.substring(0, 4);
			String repeatLoadTag = hexStr_1D0105.substring(4, 6);
			if (repeatLoadTag.equalsIgnoreCase("FF")
					|| repeatLoadTag.equalsIgnoreCase("")) {
				repeatLoadTag = "00";
			}
			String repeatLoadLimit = hexStr_1D0105.substring(6);
			if (repeatLoadLimit.equalsIgnoreCase("FFFF")
					|| repeatLoadLimit.equalsIgnoreCase("0000")) {
				// Together with the regex below, this turns an all-F or all-zero limit into an
				// empty string, while 0050 becomes 50.
				repeatLoadLimit = "0";
			}
			repeatLoadLimit = repeatLoadLimit.replaceAll("^(0+)", "");
			if (!addMoneyAuthorizedSN.equalsIgnoreCase("ffff")) {
				int addMoneySN = CPUOperate.getAddMoneySN(tag);
				int curAddedCount = Integer.parseInt(addMoneyAuthorizedSN, 16)
						- addMoneySN;
				// Pending loads times the load value. For example, 5 authorised minus 3 used gives
				// 2, and at 100 per load that makes 200. A count that is zero or below leads to
				// state 2.
				int loadValue = curAddedCount * addMoneyValue;
				if (loadValue <= 0) {
					ersStateEntity.setErsState(2);
				} else {
					ersStateEntity.setLoadValue(loadValue + "");
					if (repeatLoadTag.equals("01")) {
						ersStateEntity.setErsState(4);
						ersStateEntity.setRepeatLoadLimit(repeatLoadLimit);
					} else {
						ersStateEntity.setErsState(3);
					}
				}
			}
		} catch (Exception ex) {
		}
		return ersStateEntity;
	}
	
	/**
	 * Works like getAddMoneyEntity for the ARS route, using the ARS count and limit readers. There
	 * is no sequence check and no write data string. It returns 4000 with no fields when not
	 * eligible, 4000 with amounts when ready, 5004 when today's count is used up and 4006 on a
	 * file 1A failure or any exception.
	 */
	public static AddMoneyEntity getRealTimeAddMoneyEntity(IsoDep tag,String curDate) {
		String mCurDate = curDate.replace("/", "").substring(2);
		AddMoneyEntity aEntity = new AddMoneyEntity();
		aEntity.setResultCode(4000);
		try {
			File1AInfo f1aInfo = CPUOperate.getFile1AInfo(tag);
			if (f1aInfo.getErrCode() != 1000) {
				aEntity.setResultCode(4006);
			} else {
				int curDateyyyymmdd = Integer.parseInt(UtilTools
						.getCurDateyyyymmdd());
				// Eligibility needs a positive ARS load value, today inside the load window and an
				// account number other than "0". There is no self top-up flag check here.
				if (!(f1aInfo.getArsLoadValue() > 0
						&& curDateyyyymmdd >= f1aInfo.getLoadBeginDate()
						&& curDateyyyymmdd <= f1aInfo.getLoadEndDate() && !f1aInfo
							.getLoadAccountNo().equals("0"))) {
					return aEntity;
				}
				double blance = CPUOperate.getSingleBlance(tag);
				// Undoes the multiplication by 100 from getFile1AInfo, just as the ERS path does.
				int addMoneyValue = (int) (f1aInfo.getArsLoadValue() / 100);
				int todayAddMoneyCount = CPUOperate.getTodayArsAddMoneyCount(tag, mCurDate);
				aEntity.setTodayAddMoneyCount(todayAddMoneyCount);
				int todayAddMoneyLimit = CPUOperate.getTodayARSAddMoneyLimit(tag);
				CPUOperate.getArsAccountType(tag);

				int todayLimit = todayAddMoneyLimit - todayAddMoneyCount;
				int maxAddValue = addMoneyValue * todayAddMoneyLimit;

				if (todayLimit <= 0) {
					aEntity.setResultCode(5004);
				} else {
					if ((todayLimit * addMoneyValue) > maxAddValue) {
						todayLimit = maxAddValue / addMoneyValue;
					}
					// Loads left times the value per load. For example, a limit of 3 with 1 used
					// at 200 per load gives 2 × 200 = 400, which is reported as both the maximum
					// and today's balance.
					int todaySurplusValue = todayLimit * addMoneyValue;

					aEntity.setTodayAddMoneyLimit(todayLimit);
					aEntity.setBlance(blance + "");
					String credidCardNo = CPUOperate.getCreditCardNo(tag);
					aEntity.setCredidCardNo(credidCardNo);
					aEntity.setMaxAddValue(todaySurplusValue);
					aEntity.setMinAddValue(addMoneyValue);
					aEntity.setTodayBlance(todaySurplusValue + "");
					aEntity.setCardNo(cardNo);
				}
			}
		} catch (Exception ex) {
			Log.d("ers_debug_getAddMoneyEntity", String.valueOf(ex.getMessage()));
			aEntity.setResultCode(4006);
		}
		return aEntity;
	}

}
