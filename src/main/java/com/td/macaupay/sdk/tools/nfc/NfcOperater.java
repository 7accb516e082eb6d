/*
 * Reads and writes MIFARE Classic (M1) and ISO-DEP (CPU) cards over NFC, keeping all connection
 * state in static fields that every method shares. initNFC prepares the adapter, pending intent,
 * filter and tech lists that enableForegroundDispatch hands to Android; connNFCTag, given the
 * dispatched intent, picks the card type from the SAK and stores the connected m1 or cpu object
 * that later calls read. Most card operations run in two phases: an *Init method yields a data
 * string for the backend, then walletLoad, walletPurchase or updBlackList writes the backend's
 * reply to the card. An interrupted write is saved in preferences under KEY_BREAKPOINT, and
 * doBreakPoint later retries it for the same logical card number. Results travel as numeric codes
 * inside result beans, and 1000 is the code on which each step carries on.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentFilter.MalformedMimeTypeException;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.BalanceInfo;
import com.td.macaupay.sdk.bean.nfc.CardInfo;
import com.td.macaupay.sdk.bean.nfc.ERSstateInfo;
import com.td.macaupay.sdk.bean.nfc.File1AInfo;
import com.td.macaupay.sdk.bean.nfc.InitDataInfo;
import com.td.macaupay.sdk.bean.nfc.InitResultInfo;
import com.td.macaupay.sdk.bean.nfc.TransBreakPoint;
import com.td.macaupay.sdk.bean.nfc.TransRecordInfo;
import com.td.macaupay.sdk.bean.nfc.WriteCardResultInfo;
import com.td.macaupay.sdk.util.UtilTools;

import java.io.IOException;
import java.util.Date;

/**
 * 
 * NFC读卡类,完成M1卡，CPU卡操作
 * 
 * 
 */
public class NfcOperater {
	/**
	 * Log tag used for every Log.d call in this class.
	 */
	private static String TAG = "MPNFC_DEBUG";

	// NFC 适配器
	private static NfcAdapter mAdapter;

	// 被处理的Intent
	private static PendingIntent mPendingIntent;

	// Filter的模式
	private static IntentFilter[] mFilters;

	// 支持的Tech
	private static String[][] mTechLists;

	// M1卡连接
	private static MifareClassic m1;

	// CPU卡连接
	private static IsoDep cpu;

	// 当前卡类型 0M1卡；1CPU卡
	private static int cardType;

	// 当前功能
	private static int funType;

	// 断点记录键

	private static final String KEY_BREAKPOINT = "MP_BREAKPOINT";

	// ******************************************* 初始化方法

	public static IsoDep getCpu() {
		// Holds the IsoDep stored by the last connNFCTag with a SAK other than 8, or whatever
		// setCpu stored; null before either runs.
		return cpu;
	}

	/**
	 * Set only by connNFCTag when the SAK is 8; a later CPU card does not clear it.
	 */
	public static MifareClassic getM1() {
		return m1;
	}

	/**
	 * Replaces the connection that every CPU-card method here reads, but cardType is not changed,
	 * so getCardInfo still follows the type chosen by the last connNFCTag.
	 */
	public static void setCpu(IsoDep cpu) {
		NfcOperater.cpu = cpu;
	}

	public static int getFunType() {
		return funType;
	}

	public static void setFunType(int funType) {
		NfcOperater.funType = funType;
	}

	/**
	 * Returns the preference key under which breakpoints are stored, not the stored breakpoint
	 * itself.
	 */
	public static String getBreakPoint() {
		return KEY_BREAKPOINT;
	}

	/**
	 * 初始化NFC
	 * 
	 * @param mc
	 */
	@SuppressLint("InlinedApi")
	public static void initNFC(Context mc) {
		// 获取默认的NFC控制器
		mAdapter = NfcAdapter.getDefaultAdapter(mc);
		// 创建一个PendingIntent对象
		mPendingIntent = PendingIntent.getActivity(mc, 0, new Intent(mc, mc.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		// The PendingIntent above targets the caller's own class with FLAG_ACTIVITY_SINGLE_TOP, so
		// a dispatched tag goes to the running activity rather than a new one.
		// MalformedMimeTypeException is checked, so it is rethrown unchecked.
		try {
			mFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*") };
		} catch (MalformedMimeTypeException e) {
			throw new RuntimeException("fail", e);
		}
		// Each inner array is an AND of techs and the outer array an OR: a tag matches if it has
		// NfcA plus IsoDep, or NfcA plus MifareClassic plus NdefFormatable.
		mTechLists = new String[][] { new String[] { NfcA.class.getName(), IsoDep.class.getName() },
				new String[] { NfcA.class.getName(), MifareClassic.class.getName(), NdefFormatable.class.getName() } };
	}

	/***
	 * 当检测到Intent时，建立NFC连接
	 * 
	 * @param intent
	 * 
	 * @return true 连接成功 false 连接失败
	 */
	public static boolean connNFCTag(Intent intent) {
		// Starts true once a tech-discovered intent arrives and is cleared by a failed lookup or
		// connect; a tag that is already connected counts as success.
		boolean resultStr;
		// 得到判断的intent对象
		String action = intent.getAction();
		Log.d(TAG, "Test for connNFCTag");
		// Any other action returns false without touching m1, cpu or cardType.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

			// 解析出Tag对象
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			int size = tag.getTechList().length;
			for (int i = 0; i < size; i++) {
				Log.d(TAG, "NfcTechList:" + tag.getTechList()[i]);
			}
			resultStr = true;

			// NfcA is used only to read the SAK; both tech lists in initNFC include NfcA.
			TagTechnology tech = NfcA.get(tag);

			short sak = ((NfcA) tech).getSak();
			Log.d(TAG, "SAK:" + sak);
			// A SAK of 8 takes the MifareClassic path with cardType 0; any other value, such as
			// 32, takes IsoDep with cardType 1. cardType is set before the connect, so it changes
			// even when the connect fails.
			if (sak == 8) {
				cardType = 0;
				m1 = MifareClassic.get(tag);
				if (m1 != null) {
					// Connect is tried only on an unconnected tag; an IOException is logged and
					// turned into a false result instead of being thrown.
					if (!m1.isConnected()) {
						try {
							m1.connect();
						} catch (IOException e) {					
							Log.d(TAG, "建立M1卡NFC連接失敗");
							resultStr = false;
						}
					}
				} else {
					resultStr = false;
				}
			} else {
				cardType = 1;
				cpu = IsoDep.get(tag);
				if (cpu != null) {
					if (!cpu.isConnected()) {
						try {
							cpu.connect();
						} catch (IOException e) {
							Log.d(TAG, "建立CPU卡NFC連接失敗");
							resultStr = false;
						}
					}
				} else {
					resultStr = false;
				}
			}
		} else {
			resultStr = false;
			Log.d(TAG, "Test for connNFCTag false");
		}
		return resultStr;
	}

	/**
	 * Uses the fields set by initNFC and does nothing when mAdapter is null, as on a device
	 * without NFC. Android requires this call while the activity is in the foreground.
	 */
	public static void enableForegroundDispatch(Activity mc) {
		if(null!=mAdapter){
			mAdapter.enableForegroundDispatch(mc, mPendingIntent, mFilters, mTechLists);
		}
	}

	/**
	 * Android expects this before the activity pauses, to pair with enableForegroundDispatch.
	 */
	public static void disableForegroundDispatch(Activity mc) {
		if(null!=mAdapter){
			mAdapter.disableForegroundDispatch(mc);
		}
	}

	// ******************************************* 基础功能 公用方法

	/**
	 * 取得当前卡状态
	 * 
	 * @return CardInfo
	 */
	public static CardInfo getCardInfo() {
		CardInfo cardInfoStr = new CardInfo();

		// Follows cardType from the last connNFCTag; any value other than 0 or 1 gives 1002.
		if (cardType == 0) {
			// M1卡操作类

			int initResult = M1Operate.initReadCard(m1);
			// The code from initReadCard is recorded, but the card fields are filled whatever it
			// returns.
			cardInfoStr.setErrCode(initResult);

			cardInfoStr.setCardPhisicalType(0);
			cardInfoStr.setCardFaceNo(M1Operate.getCardNo());
			cardInfoStr.setCardType(M1Operate.getCardType());
			cardInfoStr.setCardValidDate(M1Operate.getCardValidDate());
			cardInfoStr.setCurLogicNo(CPUOperate.getCurLogicNo());

		} else if (cardType == 1) {

			// CPU卡操作类

			int errCode = CPUOperate.searchCard(cpu);

			// 检测出错，返回错误
			cardInfoStr.setErrCode(errCode);

			// Physical type is 2 for a card isQPCard accepts, 1 for other CPU cards and 0 on the
			// M1 path.
			if (CPUOperate.isQPCard()) {
				cardInfoStr.setCardPhisicalType(2);
			} else {
				cardInfoStr.setCardPhisicalType(1);
			}
			cardInfoStr.setCardFaceNo(CPUOperate.getCardNo());
			cardInfoStr.setCardType(CPUOperate.getCardType());
			cardInfoStr.setCardValidDate(CPUOperate.getCardValidDate());
			cardInfoStr.setCurLogicNo(CPUOperate.getCurLogicNo());
		}else{
			cardInfoStr.setErrCode(1002);// 未读到卡
		}
		return cardInfoStr;
	}

	// ******************************************* M1功能 公用方法

	/**
	 * 取得M1初始化KEYA
	 * 
	 * @return InitStr
	 */
	public static InitResultInfo getM1BalanceInit(Context mc) {
		InitResultInfo resultInfo = new InitResultInfo();
		// The key-A string is built even when initReadCard fails; the caller must check the error
		// code.
		int resultInt = M1Operate.initReadCard(m1);
		String strGetKeyA = M1Operate.getGetKeyAdataStr();
		// A fixed suffix is appended to the key-A data; getM1TransRecordInit uses the same pattern
		// with a different suffix.
		String strInit = strGetKeyA + "031006";
		resultInfo.setErrCode(resultInt);
		resultInfo.setInitStr(strInit);
		return resultInfo;
	}

	/**
	 * 取得卡余额
	 * 
	 * @return BalanceInfo
	 */
	public static BalanceInfo getBalance(Context mc, int cardType, String keyA) {
		BalanceInfo balanceStr = new BalanceInfo();
		// Follows the cardType argument, not the stored field; any other value returns a blank
		// BalanceInfo. On M1 the key comes from CAOperate by the card number M1Operate currently
		// holds.
		if (cardType == 0) {
			byte[] KeyA = CAOperate.getM1KeyEntity(M1Operate.getCardNo()).getKeyA10();
			balanceStr = M1Operate.getBalance(m1, KeyA);
		} else if (cardType == 1) {
			balanceStr = CPUOperate.getBalance(cpu);
		}

		return balanceStr;
	}

	/**
	 * 取得M1初始化KEYA
	 * 
	 * @return InitStr
	 */
	public static InitResultInfo getM1TransRecordInit(Context mc) {
		InitResultInfo resultInfo = new InitResultInfo();
		int resultInt = M1Operate.initReadCard(m1);
		String strGetKeyA = M1Operate.getGetKeyAdataStr();
		String strInit = strGetKeyA + "0306";
		resultInfo.setErrCode(resultInt);
		resultInfo.setInitStr(strInit);
		return resultInfo;
	}

	/**
	 * 取得交易记录
	 * 
	 * @return TransRecordInfo
	 */
	public static TransRecordInfo getTransRecord(Context mc, int cardType, String keyA) {
		TransRecordInfo transInfo = new TransRecordInfo();
		// Re-reads the card through getCardInfo and goes on only on 1000; any other code is copied
		// into the result.
		CardInfo cardInfoStr = getCardInfo();
		if (cardInfoStr.getErrCode() == 1000) {

			if (cardType == 0) {//M1卡
				// Two keys from the same entity, KeyA03 and KeyA06, are passed as the key A and
				// key B for the record read.
				byte[] KeyA = CAOperate.getM1KeyEntity(M1Operate.getCardNo()).getKeyA03();
				byte[] KeyB = CAOperate.getM1KeyEntity(M1Operate.getCardNo()).getKeyA06();
				transInfo = M1Operate.getTransRecord(m1, KeyA, KeyB);
			} else if (cardType == 1) {//CPU卡
				transInfo = CPUOperate.getTransRecord(cpu);
			}
		} else {
			transInfo.setErrCode(cardInfoStr.getErrCode());
		}
		return transInfo;
	}

	/**
	 * 圈存初始化，返回指定格式的数据
	 * 
	 * @return InitResultInfo
	 */
	public static InitResultInfo walletLoadInit(Context mc, int cardType, long moneyValue, String SAMTIC, int serviceCode) {
		InitResultInfo resultInfo = new InitResultInfo();
		// M1 cards get 1001 at once; only a CPU card is searched again and then initialised, and
		// other cardType values return a blank result.
		if (cardType == 0) {
			resultInfo.setErrCode(1001);// M1卡
		} else if (cardType == 1) {
			int errCode = CPUOperate.searchCard(cpu);
			if (errCode == 1000) {
				InitDataInfo mpInitDataInfo = CPUOperate.walletLoadInit(cpu, moneyValue, SAMTIC, serviceCode);
				resultInfo.setErrCode(mpInitDataInfo.getErrCode());
				resultInfo.setInitStr(mpInitDataInfo.getInitDataStr());
			} else {
				resultInfo.setErrCode(errCode);
			}
		}
		return resultInfo;
	}

	/**
	 * 上送后台，返回数据写卡，并判定写卡是否成功
	 * 
	 * @return 1000 写成功 1010 写卡中断，已记录断点 1005 无写卡数据
	 */
	public static WriteCardResultInfo walletLoad(Context mc, int cardType, String backDateStr, String orderInfoStr, String orderTypeStr) {
		WriteCardResultInfo resultInfo = new WriteCardResultInfo();
		// Starts as 1000 and is overwritten by the first check that fails.
		resultInfo.setErrCode(1000);
		resultInfo.setServiceCode(1);
		int errCode = 1000;
		// Null or empty backend data gives 1005 and nothing is written to the card.
		if (backDateStr == null || ("").equals(backDateStr)) {
			resultInfo.setErrCode(1005);
			errCode = 1005;
		}
		if (errCode == 1000) {
			// Tests only that cpu is non-null; unlike walletLoadInit, the card is not searched
			// again.
			errCode = checkNfcTag(cpu);
			if (errCode == 1000) {
				// Each element of the array built from the backend data is sent, in order, through
				// CPUOperate.writeCard.
				String[] strArry = UtilTools.getMPstrArray(backDateStr);
				InitDataInfo mpInitDataInfo = null;
				// 1006 stops at once. A 1010 on an earlier command is downgraded to 1006 and also
				// stops, so only a 1010 on the last command is kept. Any other code moves on to the
				// next command.
				for (int i = 0; i < strArry.length; i++) {
					mpInitDataInfo = CPUOperate.writeCard(cpu, strArry[i]);
					if (mpInitDataInfo.getErrCode() == 1006) {
						break;
					} else if (mpInitDataInfo.getErrCode() == 1010) {
						if (i != strArry.length - 1) {
							mpInitDataInfo.setErrCode(1006);
						}
						break;
					} else {
						continue;
					}
				}
				// A kept 1010 saves a comma-joined breakpoint: "+" for a load, then logical
				// number, transaction sequence, order info and order type, such as "+,L,S,O,T".
				// checkBreakPoint expects exactly these five fields.
				if (mpInitDataInfo.getErrCode() == 1010) {
					String transString = "+" + "," + CPUOperate.getCurLogicNo() + "," + CPUOperate.getCurTransSeq() + "," + orderInfoStr + "," + orderTypeStr;
					UtilTools.setMpPref(mc, KEY_BREAKPOINT, transString);
					resultInfo.setErrCode(1010);
					// Only the code 1010 is returned, with no return string.
					return resultInfo;
				} else {
					// Otherwise the code and data of the last command sent are returned; with
					// codes 1000, 1000, 1000 the third result is reported.
					resultInfo.setErrCode(mpInitDataInfo.getErrCode());
					resultInfo.setReturnStr(mpInitDataInfo.getInitDataStr());
				}
			} else {
				resultInfo.setErrCode(errCode);
			}
		}
		return resultInfo;
	}

	/**
	 * 消费初始化，获取卡信息、余额和1A文件数据信息并判定，以及返回指定格式的数据
	 * 
	 * @return InitResultInfo
	 */
	public static InitResultInfo walletPurchaseInit(Context mc, int cardType, long moneyValue, String SAMTIC) {
		InitResultInfo resultInfo = new InitResultInfo();
		// Stays 0 unless an auto-load rule gives an amount; loadType then records which rule did,
		// 2001 for checkERS and 2000 for checkARS.
		long loadMoney = 0;
		int loadType = 0;
		if (cardType == 0) {
			resultInfo.setErrCode(1001);// M1卡
		} else if (cardType == 1) {
			BalanceInfo balanceInfo = CPUOperate.getBalance(cpu);
			if (balanceInfo.getErrCode() == 1000) {
				// Auto-load is considered only below 100000; at or above it, the purchase just
				// needs enough balance.
				if (balanceInfo.getBalance() < 100000) {
					File1AInfo file1aInfo = CPUOperate.getFile1AInfo(cpu);
					// Dates as yyyymmdd integers keep calendar order under numeric comparison.
					// Outside the load window neither rule is tried and control goes straight to
					// the purchase init.
					int nowTime = Integer.parseInt(UtilTools.getCurDateyyyymmdd());
					if (file1aInfo.getErrCode() == 1000) {
						if (nowTime >= file1aInfo.getLoadBeginDate() && nowTime <= file1aInfo.getLoadEndDate()) {
							// ERS is tried first, and only when its value plus the balance stays
							// at or below 100000: a balance of 95000 plus 6000 gives 101000 and
							// skips it.
							if (file1aInfo.getErsLoadValue() > 0 && file1aInfo.getErsLoadDayLimit() > 0 && balanceInfo.getBalance() + file1aInfo.getErsLoadValue() <= 100000) {
								loadMoney = checkERS();
								loadType = 2001;
							}
							// ARS is tried only when ERS gave nothing, the top-up fits under
							// 100000, and the balance is at most 1000 or below the purchase; a
							// balance of 800 for a purchase of 500 qualifies through the 1000
							// limit.
							if (file1aInfo.getArsLoadValue() > 0 && loadMoney <= 0 && balanceInfo.getBalance() + file1aInfo.getArsLoadValue() <= 100000
									&& (balanceInfo.getBalance() <= 1000 || balanceInfo.getBalance() < moneyValue)) {
								loadMoney = checkARS(file1aInfo.getLoadAccountType(), file1aInfo.getArsLoadTimeLimit(), file1aInfo.getArsLoadValue());
								loadType = 2000;
							}
							// With a top-up found, a load init replaces the purchase: on success
							// the code becomes loadType and the amount and load account are
							// attached, so the caller loads first. If the load init fails, control
							// falls through to the purchase init below.
							if (loadMoney > 0) {
								resultInfo = walletLoadInit(mc, 1, loadMoney, SAMTIC, loadType);
								if (resultInfo.getErrCode() == 1000) {
									resultInfo.setErrCode(loadType);
									resultInfo.setMoneyValues(loadMoney);
									resultInfo.setAccountNo(file1aInfo.getLoadAccountNo());
									return resultInfo;
								}
							} else {
								if (balanceInfo.getBalance() < moneyValue) {
									resultInfo.setErrCode(2002);
									return resultInfo;
								}
							}
						}
					} else if (file1aInfo.getErrCode() == 1008) {
						// A 1008 from the 1A read means no auto-load, so only the balance check
						// applies.
						if (balanceInfo.getBalance() < moneyValue) {
							resultInfo.setErrCode(2002);
							return resultInfo;
						}
					}
				} else {
					if (balanceInfo.getBalance() < moneyValue) {
						resultInfo.setErrCode(2002);
						return resultInfo;
					}
				}
				InitDataInfo mpInitDataInfo;
				// Reached by every path that has not returned above, including a load init that
				// failed.
				mpInitDataInfo = CPUOperate.walletPurchaseInit(cpu, moneyValue, SAMTIC);
				resultInfo.setErrCode(mpInitDataInfo.getErrCode());
				resultInfo.setInitStr(mpInitDataInfo.getInitDataStr());
			} else {
				// A failed balance read returns its own code.
				resultInfo.setErrCode(balanceInfo.getErrCode());
			}
		}
		return resultInfo;
	}

	/**
	 * 上送后台，返回数据写卡，并判定写卡是否成功
	 * 
	 * @return 1000 写成功 1010 写卡中断，已记录断点 1005 无写卡数据
	 */
	public static WriteCardResultInfo walletPurchase(Context mc, int cardType, String backDateStr, String orderInfoStr) {
		WriteCardResultInfo resultInfo = new WriteCardResultInfo();
		resultInfo.setErrCode(1000);
		// Service code 0 marks a purchase, against 1 for a load and 9 for a blacklist update.
		resultInfo.setServiceCode(0);
		int errCode = 1000;
		if (backDateStr == null || ("").equals(backDateStr)) {
			resultInfo.setErrCode(1005);
			errCode = 1005;
		}
		if (errCode == 1000) {
			errCode = checkNfcTag(cpu);
			if (errCode == 1000) {
				String[] strArry = UtilTools.getMPstrArray(backDateStr);
				InitDataInfo mpInitDataInfo = null;
				// As in walletLoad, any 1010 ends the loop. It is kept only when it comes from
				// the last command.
				for (int i = 0; i < strArry.length; i++) {
					mpInitDataInfo = CPUOperate.writeCard(cpu, strArry[i]);
					if (mpInitDataInfo.getErrCode() == 1006) {
						break;
					} else if (mpInitDataInfo.getErrCode() == 1010) {
						if (i != strArry.length - 1) {
							mpInitDataInfo.setErrCode(1006);
						}
						break;
					} else {
						continue;
					}
				}
				if (mpInitDataInfo.getErrCode() == 1010) {
					// A purchase breakpoint starts with "-" and ends with an empty fifth field;
					// split(",", -1) in checkBreakPoint still yields five parts.
					String transString = "-" + "," + CPUOperate.getCurLogicNo() + "," + CPUOperate.getCurTransSeq() + "," + orderInfoStr + ",";
					UtilTools.setMpPref(mc, KEY_BREAKPOINT, transString);
					resultInfo.setErrCode(1010);
					return resultInfo;
				} else {
					resultInfo.setErrCode(mpInitDataInfo.getErrCode());
					resultInfo.setReturnStr(mpInitDataInfo.getInitDataStr());
				}
			} else {
				resultInfo.setErrCode(errCode);
			}
		}
		return resultInfo;
	}

	/**
	 * 消费和圈存是用，判定断点文件是否存在
	 * 
	 * @return TransBreakPoint 1010 断点可恢复 1011 无可恢复断点
	 */
	@SuppressWarnings("unused")
	protected static TransBreakPoint checkBreakPoint(Context mc, String logicNo) {
		TransBreakPoint resultBreakPoint = new TransBreakPoint();
		// 设置不存在断点文件
		resultBreakPoint.setErrCode(1011);
		// "none" or an empty string means no breakpoint; delBreakPoint writes the empty string.
		String transString = UtilTools.getMpPref(mc, KEY_BREAKPOINT);
		if (!transString.equals("none") && !transString.equals("")) {
			// 保留末尾的空字段（消费断点的最后一项为空）
			String[] transArray = transString.split(",", -1);
			// A record with any other field count leaves 1011 and empty fields.
			if (transArray.length == 5) {
				// A record for another card still fills the fields but keeps 1011, so it is
				// neither resumed nor removed.
				if (transArray[1].equalsIgnoreCase(logicNo)) {// 判定逻辑卡号是否一致
					resultBreakPoint.setErrCode(1010);// 断点文件可恢复
				}
				resultBreakPoint.setTransType(transArray[0]);
				resultBreakPoint.setLogicNo(transArray[1]);
				resultBreakPoint.setTransSeq(transArray[2]);
				resultBreakPoint.setOrderNo(transArray[3]);
				resultBreakPoint.setAddType(transArray[4]);
			}
		}
		// The stored breakpoint is removed once it matches the present card, so it can be resumed
		// at most once.
		if (resultBreakPoint.getErrCode() == 1010) {
			UtilTools.removeMpPref(mc, KEY_BREAKPOINT);
		}
		return resultBreakPoint;
	}

	public static int delBreakPoint(Context mc) {
		// Clears by writing an empty string rather than removing the key, which checkBreakPoint
		// treats the same way; any exception gives 9999.
		int result = 1000;
		try {
			UtilTools.setMpPref(mc, KEY_BREAKPOINT, "");
		} catch (Exception e) {
			result = 9999;
		}
		return result;
	}

	public static WriteCardResultInfo doBreakPoint(Context mc) {
		WriteCardResultInfo resultBean = new WriteCardResultInfo();
		// The card is searched first so getCurLogicNo refers to the card now present.
		int result = CPUOperate.searchCard(cpu);
		if (result == 1000) {
			// checkBreakPoint deletes a matching record, so this call is the only retry that
			// record gets.
			TransBreakPoint resultBreakPoint = checkBreakPoint(mc, CPUOperate.getCurLogicNo());
			if (resultBreakPoint.getErrCode() == 1010) {
				String bakeCommandStr = "";
				// A "+" record gets the load recovery command and service code 1; any other type
				// gets the purchase one and 0. The transaction sequence sits between a fixed
				// prefix and suffix.
				if (resultBreakPoint.getTransType().equals("+")) {
					bakeCommandStr = "805A0002" + resultBreakPoint.getTransSeq() + "08";
					resultBean.setServiceCode(1);
				} else {
					bakeCommandStr = "805A0006" + resultBreakPoint.getTransSeq() + "08";
					resultBean.setServiceCode(0);
				}
				InitDataInfo resultWriteCard = CPUOperate.writeCard(cpu, bakeCommandStr);
				// 1000 becomes 1012 and 1006 becomes 1013; every other code passes through
				// unchanged.
				if (resultWriteCard.getErrCode() == 1000) {
					resultWriteCard.setErrCode(1012);
				} else if(resultWriteCard.getErrCode()==1006){
					resultWriteCard.setErrCode(1013);
				}
				resultBean.setErrCode(resultWriteCard.getErrCode());
				// On 1010 only the code is returned; every other outcome also carries the reply
				// data, order number and add type from the record.
				if (resultWriteCard.getErrCode() != 1010) {
					resultBean.setErrCode(resultWriteCard.getErrCode());
					resultBean.setReturnStr(resultWriteCard.getInitDataStr());
					resultBean.setOrderId(resultBreakPoint.getOrderNo());
					resultBean.setAddType(resultBreakPoint.getAddType());
				}
			} else {
				resultBean.setErrCode(1011);
			}
		} else {
			resultBean.setErrCode(result);
		}
		return resultBean;
	}

	public static InitResultInfo updBlackListInit(Context mc) {
		InitResultInfo resultInfo = new InitResultInfo();
		// Same search-then-init order as walletLoadInit.
		int errCode = CPUOperate.searchCard(cpu);
		if (errCode == 1000) {
			InitDataInfo blackListInit = CPUOperate.updBlackListInit(cpu);
			resultInfo.setErrCode(blackListInit.getErrCode());
			resultInfo.setInitStr(blackListInit.getInitDataStr());
		} else {
			resultInfo.setErrCode(errCode);
		}
		return resultInfo;
	}

	public static WriteCardResultInfo updBlackList(Context mc, String backDateStr) {
		WriteCardResultInfo resultInfo = new WriteCardResultInfo();
		resultInfo.setErrCode(1000);
		// Service code 9 marks a blacklist update.
		resultInfo.setServiceCode(9);
		int errCode = 1000;
		if (backDateStr == null || ("").equals(backDateStr)) {
			resultInfo.setErrCode(1005);
			errCode = 1005;
		}
		if (errCode == 1000) {
			// The whole backend string is sent as a single command without a null check on cpu,
			// and 1010 is turned into 1006, so no breakpoint is ever stored for this operation.
			InitDataInfo blackListRuturn = CPUOperate.writeCard(cpu, backDateStr);
			if (blackListRuturn.getErrCode() == 1010) {
				blackListRuturn.setErrCode(1006);
			}
			resultInfo.setErrCode(blackListRuturn.getErrCode());
			resultInfo.setReturnStr(blackListRuturn.getInitDataStr());
		}
		return resultInfo;
	}

	// ******************************************* CPU功能 公用方法

	/**
	 * 取得ERS卡充值状态
	 * 
	 * @return ERSstateInfo
	 */
	public static ERSstateInfo getERSstate(String nowDateStr) {
		ERSstateInfo result = new ERSstateInfo();
		// The new object is discarded and replaced by CPUOperate's result.
		result = CPUOperate.getERSstate(cpu, nowDateStr);
		return result;
	}

	public static long checkERS() {
		long moneyValues = 0;
		// Uses yymmdd here, unlike the yyyymmdd integer used in walletPurchaseInit.
		String nowDate = UtilTools.getCurDateyymmdd();
		ERSstateInfo ersStateInfo = getERSstate(nowDate);
		// The amount counts only when positive and not above curMaxLoadValue.
		if (ersStateInfo.getErrCode() == 1000 && ersStateInfo.getCurLoadValue() > 0 && ersStateInfo.getCurLoadValue() <= ersStateInfo.getCurMaxLoadValue()) {
			// && binds tighter than ||, so tag "00" accepts at once, tag "01" also needs the
			// balance below the repeat-load limit, and any other tag gives 0.
			if (ersStateInfo.getCurRepeatLoadTag().equals("00") || ersStateInfo.getCurRepeatLoadTag().equals("01") && ersStateInfo.getCurBalance() < ersStateInfo.getCurRepeatLoadLimit()) {
				moneyValues = ersStateInfo.getCurLoadValue();
			}
		}
		return moneyValues;
	}

	protected static long checkARS(int isAnyAmount, int nowCountTime, long nowLoadMoney) {
		long resultMoney = 0;
		Date nowDate = new Date();
		String transCommandStr = "00B09B0006";
		InitDataInfo arsInit = null;
		// The returned hex string is sliced into the first 10 characters for the last load time
		// and the next 2 for the load count.
		arsInit = CPUOperate.getReadCardData(cpu, transCommandStr);
		if (arsInit.getErrCode() == 1000) {
			String lastLoadDate = UtilTools.checkAll0fStr(arsInit.getInitDataStr().substring(0, 10), 10);
			// The count is parsed as hex, so "0A" gives 10.
			int lastLoadCount = Integer.parseInt(UtilTools.checkAll0fStr(arsInit.getInitDataStr().substring(10, 12), 2), 16);
			try {

				Date last15Date = nowDate;
				// Without a usable last-load date, now is used as the last load time.
				if (!lastLoadDate.equals("0") && UtilTools.getDateyyyymmddhhmm2(lastLoadDate) != null) {
					last15Date = UtilTools.getDateyyyymmddhhmm2(lastLoadDate);
				}
				// isAnyAmount 0 applies a per-day count limit and 1 a minimum gap in hours; any
				// other value gives 0.
				if (isAnyAmount == 0) {
					int daysBetNow = UtilTools.dateBetweendays(nowDate, last15Date);
					// A later day always allows the load; on the same day a limit of 3 allows it
					// with count 2 and refuses it with count 3.
					if (daysBetNow > 0 || (daysBetNow == 0 && nowCountTime > lastLoadCount)) {
						resultMoney = nowLoadMoney;
					}
				} else if (isAnyAmount == 1) {
					int hoursBetNow = UtilTools.hoursBetween(nowDate, last15Date);
					// Allowed once at least nowCountTime hours have passed since the last load.
					if (hoursBetNow >= nowCountTime) {
						resultMoney = nowLoadMoney;
					}
				}
			} catch (Exception e) {
				// A failed date conversion or interval calculation gives 0 rather than an
				// exception.
				resultMoney = 0;
				e.printStackTrace();
			}
		}
		return resultMoney;
	}

	// ******************************************* 验证操作

	/**
	 * 检查NFC标签对象是否存在
	 * 
	 * @param NfcTagObject
	 * 
	 * @return 1000 存在 1002 未读到卡
	 */
	public static int checkNfcTag(Object NfcTagObject) {
		// Only null is tested; a stale connection to a card that was removed still passes.
		int result = 1000;
		if (NfcTagObject == null) {
			result = 1002;
		}
		
		return result;
	}

	// ******************************************* M10310KEY
	// ********************************************

	// ********************************************* M10310KEY

	/**
	 * 
	 * 
	 * 在后台线程获取M1 KeyA，并把结果码转发给主线程Handler
	 * 
	 * 
	 * 
	 * @param MC
	 * 
	 * 
	 * 
	 * @param MMainHandler
	 * 
	 * 
	 * 
	 * @param initDataStr
	 */

	public static void getM1KeyA0310Processes(final Context MC, final Handler MMainHandler, final String initDataStr) {

		// A Handler built without a Looper binds to the calling thread's Looper, so this method
		// must run on a thread that has one, such as the main thread.
		@SuppressLint("HandlerLeak")

		final Handler mHandler = new Handler() {
			// A field of the handler, so an unmapped code re-sends the previous result, 0 on the
			// first message.
			int resultCode = 0;

			@Override
			public void handleMessage(Message msg) {

				// Maps codes from CAOperate.getM1KeyA0310: 1 gives 4000, -8888 gives -8002, -9
				// gives 3003, and -999, -7, -21 and -22 give 4005.
				switch (msg.what) {

					case 1:

						resultCode = 4000;

						break;

					case -8888:
						resultCode = -8002;
						break;
					case -999:
						resultCode = 4005;
						break;

					case -9:

						resultCode = 3003;

						break;

					case -7:
						resultCode = 4005;
						break;

					case -21:
						resultCode = 4005;
						break;

					case -22:
						resultCode = 4005;
						break;

					default:

						break;

				}

				MMainHandler.sendEmptyMessage(resultCode);

				super.handleMessage(msg);

			}

		};

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The blocking key request runs off the caller's thread; its code is posted
					// back to mHandler's thread.
					int msg = CAOperate.getM1KeyA0310(MC, initDataStr);
					mHandler.sendEmptyMessage(msg);
				} catch (Exception e) {
					// If the key request throws, an error code is still forwarded to MMainHandler.
					e.printStackTrace();
					mHandler.sendEmptyMessage(-999);
				}
			}
		};

		// Each call starts a new thread that cannot be cancelled.
		new Thread(runnable).start();

	}

	/**
	 * 获取M1KeyA
	 */
	public static void getM1KeyA(Context mc, String nfcInitData, String trackDateStr) {
		// Synchronous form of the request made by getM1KeyA0310Processes, run on the caller's
		// thread.
		CAOperate.getM1KeyA0310(mc, nfcInitData);
	}

	public static int getERSAddMoneyStatus() {
		// Returns the balance read's error, 1004 at 100000 or more, 1005 outside the load window,
		// 1006 when ERS would overflow, 1007 on a failed 1A read, otherwise 1000.
		int result = 1000;
		BalanceInfo balanceInfo = CPUOperate.getBalance(cpu);
		if (balanceInfo.getErrCode() != 1000) {
			result = balanceInfo.getErrCode();
		} else {
			if (balanceInfo.getBalance() >= 100000) {
				result = 1004;
			} else {
				File1AInfo file1aInfo = CPUOperate.getFile1AInfo(cpu);
				int nowTime = Integer.parseInt(UtilTools.getCurDateyyyymmdd());
				if (file1aInfo.getErrCode() == 1000) {
					if (nowTime >= file1aInfo.getLoadBeginDate() && nowTime <= file1aInfo.getLoadEndDate()) {
						// A balance of 99000 with an ERS value of 2000 reaches 101000 and gives
						// 1006.
						if (balanceInfo.getBalance() + file1aInfo.getErsLoadValue() > 100000) {
							result = 1006;
						}
					} else {
						result = 1005;
					}
				} else {
					result = 1007;
				}
			}
		}
		return result;
	}

}
