/*
 * Drives a wallet application on a card reached through an Open Mobile API Channel by sending hex
 * APDU commands and checking the 90 00 status word. It covers four jobs: reading the balance,
 * reading up to twelve transaction records, running the init steps for a load, purchase or
 * blacklist update, and sending the command lists those transactions return. Each init method
 * collects every card response as hex and joins them with spaceSymbol into one string.
 * walletLoadInit and walletPurchaseInit also store part of the init response in the shared static
 * curTransSeq. walletLoad and walletPurchase later put curTransSeq and curLogicNo into a
 * breakpoint saved to preferences when the final write gets no answer. Error code 1000 means
 * success throughout; the other codes are set only as the methods below describe.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.content.Context;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.InitDataInfo;
import com.td.macaupay.sdk.bean.nfc.InitResultInfo;
import com.td.macaupay.sdk.bean.nfc.MPException;
import com.td.macaupay.sdk.bean.nfc.TransRecordEntity;
import com.td.macaupay.sdk.bean.nfc.WriteCardResultInfo;
import com.td.macaupay.sdk.util.UtilTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.Channel;

/**
 * swp模式 CPUCARD操作类
 */
public class SwpSimOperate {
    /**
     * Service code values. Of these constants only FUNID_CHECK_CARD is used in this class, by
     * walletPurchase; walletLoad and updBlackList set the literals 1 and 9 instead.
     */
    public static final int FUNID_CHECK_CARD = 0;

    public static final int FUNID_GETBLANCE_RECORD = 1;

    public static final int FUNID_RECHARGE = 2;

    public static final int FUNID_CONSUME = 3;

    /**
     * Preference key for the breakpoint record. walletLoad and walletPurchase both write under it,
     * so a new breakpoint replaces any earlier one, whether it came from a load or a purchase.
     */
    private static final String KEY_BREAKPOINT = "MP_BREAKPOINT";

    /**
     * Separator placed between response segments in init strings. Whoever splits the string must
     * use this exact marker and rely on the fixed order of segments.
     */
    private static final String spaceSymbol = "##cpudata##";

    private static String TAG = "SWP_SIM_DEBUG";

    /**
     * cardNo, cardValidDate and cardType are only stored and returned through their accessors
     * here. They are static, so every caller in the process shares one value.
     */
    private static String cardNo;

    private static String cardValidDate;

    private static String cardType;

    /**
     * Read only when a breakpoint is built. Nothing in this class sets it except setCurLogicNo, so
     * callers must set it before walletLoad or walletPurchase.
     */
    private static String curLogicNo;

    /**
     * Has no setter. It is written only by walletLoadInit and walletPurchaseInit from the init
     * response, so a breakpoint holds the value from the most recent init.
     */
    private static String curTransSeq;


    public static String getCardNo() {
        return cardNo;
    }

    public static void setCardNo(String cardNo) {
        SwpSimOperate.cardNo = cardNo;
    }

    public static String getCardValidDate() {
        return cardValidDate;
    }

    public static void setCardValidDate(String cardValidDate) {
        SwpSimOperate.cardValidDate = cardValidDate;
    }

    public static String getCardType() {
        return cardType;
    }

    public static void setCardType(String cardType) {
        SwpSimOperate.cardType = cardType;
    }

    public static String getCurLogicNo() {
        return curLogicNo;
    }

    public static void setCurLogicNo(String curLogicNo) {
        SwpSimOperate.curLogicNo = curLogicNo;
    }

    public static String getCurTransSeq() {
        return curTransSeq;
    }

    /**
     * <p/>
     * 读取交易记录（最多12条）
     *
     * @param tag
     * @return
     * @throws MPException
     */
    public static List<TransRecordEntity> getRecord(Channel tag) throws MPException {
        try {
            // The sample is 46 hex digits (23 bytes) long. Only that many leading data digits of
            // each record are parsed, and any further bytes are ignored.
            int recordLength = "0002000000000003960210000000303820121030121037".length();// 00 0200 00000000 03 960210 00000030 20121030 121037
            List<TransRecordEntity> recordList = new ArrayList<TransRecordEntity>();

            // Reads records 1 to 12 in order and stops early at the first missing record. The list
            // keeps only records that parseCPUTranStr turns into non-null entities, so it can be
            // shorter than the number of records read.
            for (int i = 1; i <= 12; i++) {
                // The record number goes in P1 as two hex digits; for example i = 12 gives "c",
                // padded to "0c". P2 C4 names the same file that the init methods read record 1 of
                // with "00B201C400".
                byte[] GET_RECORD = UtilTools.hexStr2Bytes("00B2" + UtilTools.lpad(Integer.toHexString(i), 2, "0") + "C400");
                byte[] result = tag.transmit(GET_RECORD);
                String strHex = UtilTools.bytes2HexStr(result);
                // The whole response is compared, so this matches only a bare 6A83 status word
                // with no data. The loop then ends and returns the records read so far, which is
                // an empty list when record 1 is missing.
                if (strHex.equalsIgnoreCase("6A83")) {
                    break;
                }
                // The last two bytes are the status word. 90 00 accepts the record; any other
                // value aborts the whole read.
                if (result[result.length - 2] == (byte) 0x90 && result[result.length - 1] == (byte) 0) {
                    // Drops the four status-word digits and keeps the first 46. A shorter answer
                    // makes substring throw, which reaches the same catch as the IOException
                    // below.
                    TransRecordEntity transRecordEntity = UtilTools.parseCPUTranStr(strHex.substring(0, strHex.length() - 4).substring(0, recordLength));
                    if (transRecordEntity != null) {
                        recordList.add(transRecordEntity);
                    }
                } else {
                    throw new IOException("E1003");// 与卡片交互错误
                }
            }

            return recordList;
        } catch (Exception e) {
            // A card error, a transmit exception or a short record each becomes MPException E1006
            // with the underlying message. The caller never receives a partial list after a
            // failure.
            throw new MPException("E1006", e.getMessage());
        }
    }

    /**
     * <p/>
     * 读取卡片余额
     *
     * @param tag
     * @return
     * @throws MPException
     */
    public static List<String> getBlance(Channel tag) throws MPException {
        try {
            List<String> infactMoney = new ArrayList<String>();
            // Builds the five-byte command 80 5C 00 02 04. Byte 2 stays zero from array
            // initialisation, and the last byte asks for four data bytes.
            byte[] GET_BALANCE = new byte[5];
            GET_BALANCE[0] = (byte) 0x80;
            GET_BALANCE[1] = 0x5C;
            GET_BALANCE[3] = 0x02;
            GET_BALANCE[4] = 0x04;
            byte[] result = tag.transmit(GET_BALANCE);
            int len = result.length;
            if (result[len - 2] == (byte) 0x90 && result[len - 1] == (byte) 0) {
                String strHex = UtilTools.bytes2HexStr(result);
                // Parses the data bytes (the response minus its status word) as one hexadecimal
                // int. A value above 7FFFFFFF overflows Integer.valueOf and ends as E1005.
                int money = Integer.valueOf(strHex.substring(0, strHex.length() - 4), 16);
                // Subtracts 100, then divides by 10 in floating point. For example, data 000004E2
                // = 1250 gives (1250 - 100) / 10 = 115.0, which is added as "115.0". On a normal
                // return the list holds exactly one element.
                infactMoney.add(new StringBuilder(String.valueOf((double) (money - 100) / 10)).toString());
            } else {
                throw new IOException("E1003");// 与卡片交互错误
            }

            return infactMoney;

        } catch (Exception e) {
            throw new MPException("E1005", e.getMessage());
        }
    }

    /**
     * <p/>
     * 读取卡片余额
     *
     * @param tag
     * @return
     * @throws MPException
     */
    public static double getSingleBlance(Channel tag) throws MPException {
        // Uses the same command, check and arithmetic as getBlance but returns the double
        // directly. Errors also become MPException E1005.
        try {
            int money;
            byte[] GET_BALANCE = new byte[5];
            GET_BALANCE[0] = (byte) 0x80;
            GET_BALANCE[1] = 0x5C;
            GET_BALANCE[3] = 0x02;
            GET_BALANCE[4] = 0x04;
            byte[] result = tag.transmit(GET_BALANCE);
            int len = result.length;
            if (result[len - 2] == (byte) 0x90 && result[len - 1] == (byte) 0) {
                String strHex = UtilTools.bytes2HexStr(result);
                money = Integer.valueOf(strHex.substring(0, strHex.length() - 4), 16);
            } else {
                throw new IOException("E1003");// 与卡片交互错误
            }

            // A raw value of 100 gives 0.0; a raw value below 100 gives a negative result.
            return (double) (money - 100) / 10;

        } catch (Exception e) {
            throw new MPException("E1005", e.getMessage());
        }
    }

    /**
     * nfc操作获取卡的数据
     *
     * @param tag
     * @return
     */
    protected static InitDataInfo getReadCardData(Channel tag, String commandHex) {
        // 1000 is the success code that every caller here checks. It stays unless sending throws.
        InitDataInfo initDataInfo = new InitDataInfo();
        initDataInfo.setErrCode(1000);
        String tagName = "ers_debug_SwpSimOperate";
        Log.d(tagName, "读卡:" + commandHex);
        try {
            byte[] commad = UtilTools.hexStr2Bytes(commandHex);
            // The status word is not checked. A card refusal still returns 1000 with the refusal
            // inside the hex string, so the init flows stop only when the exchange itself throws.
            byte[] result = tag.transmit(commad);
            String strHex = UtilTools.bytes2HexStr(result);
            initDataInfo.setInitDataStr(strHex);
            Log.d(tagName, "读卡返回:" + strHex);
        } catch (Exception e) {
            // 1003 comes only from a conversion or transmit exception; in that case the data
            // string is left unset.
            initDataInfo.setErrCode(1003);
            Log.d(tagName, e.getMessage());
        }

        return initDataInfo;
    }

    /**
     * nfc 操作读取卡数据
     *
     * @param tag
     * @param commandHex
     * @return
     */
    protected static InitDataInfo readCardData(Channel tag, String commandHex) {
        // Unlike getReadCardData, this requires 90 00. Any other status word becomes an
        // IOException, so it shares the 1003 path with transmit failures.
        InitDataInfo initDataInfo = new InitDataInfo();
        initDataInfo.setErrCode(1000);
        try {
            byte[] commad = UtilTools.hexStr2Bytes(commandHex);
            byte[] result = tag.transmit(commad);
            int len = result.length;
            if (result[len - 2] == (byte) 0x90 && result[len - 1] == (byte) 0) {
                String strHex = UtilTools.bytes2HexStr(result);
                initDataInfo.setInitDataStr(strHex);
            } else {
                throw new IOException("E1003");// 与卡片交互错误
            }
        } catch (Exception e) {
            initDataInfo.setErrCode(1003);
            Log.d("ers_debug_SwpSimOperate", e.getMessage());
        }

        return initDataInfo;
    }

    /**
     * 写卡操作
     *
     * @param tag
     * @return
     */
    protected static InitDataInfo writeCard(Channel tag, String commandHex) {
        // There are three outcomes. The card answers 90 00: code 1000 with the response. The card
        // answers another status word: code 1006 with the response. Sending throws: code 1010 with
        // an empty string. walletLoad, walletPurchase and updBlackList branch on exactly these
        // codes.
        InitDataInfo initDataInfo = new InitDataInfo();
        initDataInfo.setErrCode(1000);
        String tagName = "ers_debug_SwpSimOperate";
        // 向IC卡发送指令
        byte[] commad;
        Log.d(tagName, "写卡:" + commandHex);
        try {
            commad = UtilTools.hexStr2Bytes(commandHex);

            byte[] result = tag.transmit(commad);
            int len = result.length;
            // The empty branch keeps 1000 on success. In both cases the response is still logged
            // and stored.
            if (result[len - 2] == (byte) 0x90 && result[len - 1] == (byte) 0) {
            } else {
                initDataInfo.setErrCode(1006);
            }
            String strHex = UtilTools.bytes2HexStr(result);
            Log.d(tagName, "写卡返回:" + strHex);
            initDataInfo.setInitDataStr(strHex);
        } catch (Exception e) {
            initDataInfo.setErrCode(1010);
            initDataInfo.setInitDataStr("");
            Log.d(tagName, e.getMessage());
        }
        return initDataInfo;
    }

    /**
     * 写卡，不校验状态字
     *
     * @param tag
     * @return
     */
    protected static InitDataInfo getWriteCard(Channel tag, String commandHex) {
        // Same as writeCard but without the status check. Any answer gives 1000 with the response;
        // only an exception gives 1010 and an empty string.
        InitDataInfo initDataInfo = new InitDataInfo();
        initDataInfo.setErrCode(1000);
        String tagName = "ers_debug_SwpSimOperate";

        // 向IC卡发送指令
        byte[] commad;
        Log.d(tagName, "写卡:" + commandHex);
        try {
            commad = UtilTools.hexStr2Bytes(commandHex);
            byte[] result = tag.transmit(commad);
            String strHex = UtilTools.bytes2HexStr(result);
            initDataInfo.setInitDataStr(strHex);
            Log.d(tagName, "写卡返回:" + strHex);

        } catch (Exception e) {
            initDataInfo.setErrCode(1010);
            initDataInfo.setInitDataStr("");
            Log.d(tagName, e.getMessage());
        }
        return initDataInfo;
    }

    /**
     * 初始化钱包卡充值初始化
     *
     * @param tag         实体卡
     * @param loadValue   充值金额
     * @param SAMTID
     * @param serviceType
     * @return
     */
    protected static InitResultInfo walletLoadInit(Channel tag, long loadValue, String SAMTID, int serviceType) {
        InitResultInfo initDataInfo = new InitResultInfo();
        initDataInfo.setErrCode(1000);
        // Every step goes through getReadCardData, and each response is appended followed by
        // spaceSymbol. The first step with a code other than 1000 returns at once with that code
        // and only the segments gathered so far.
        StringBuffer dataStrBuffer = new StringBuffer("");
        try {

            // 选择应用钱包卡文件
            String commandHex = "00A40000021001";
            InitDataInfo walletInitDataInfo = getReadCardData(tag, commandHex);
            if (walletInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取黑名单文件
            commandHex = "00B204BC00";
            InitDataInfo blackInitDataInfo = getReadCardData(tag, commandHex);
            if (blackInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 所需充值的金额
            String loadHex = Long.toHexString(loadValue / 10);
            loadHex = UtilTools.lpad(loadHex, 8, "0");

            // 读取交易历史记录文件(ID=18)最近一条数据
            commandHex = "00B201C400";
            InitDataInfo topRecordInitDataInfo = getReadCardData(tag, commandHex);
            if (topRecordInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(topRecordInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(topRecordInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取文件 SFI 15
            commandHex = "00B0950000";
            InitDataInfo sfi15InitDataInfo = getReadCardData(tag, commandHex);
            if (sfi15InitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(sfi15InitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(sfi15InitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取文件 SFI 1B
            commandHex = "00B09B0000";
            InitDataInfo sfi1BInitDataInfo = getReadCardData(tag, commandHex);
            if (sfi1BInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(sfi1BInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(sfi1BInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取文件 SFI 1D
            commandHex = "00B09D0000";
            InitDataInfo sfi1DInitDataInfo = getReadCardData(tag, commandHex);
            if (sfi1DInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(sfi1DInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(sfi1DInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // The amount segment sits between the SFI 1D and SFI 1A segments. A reader that splits
            // on spaceSymbol depends on this position.
            dataStrBuffer.append(loadHex);
            dataStrBuffer.append(spaceSymbol);

            // 读取文件 SFI 1A
            commandHex = "00B09A0000";
            InitDataInfo sfi1AInitDataInfo = getReadCardData(tag, commandHex);
            if (sfi1AInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(sfi1AInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(sfi1AInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 校验PIN
            commandHex = "0020000003888888";
            // The PIN response is not appended, so only its error code matters. Because
            // getReadCardData ignores the status word, only an exception stops the flow here.
            InitDataInfo checkPinInitDataInfo = getReadCardData(tag, commandHex);
            if (checkPinInitDataInfo.getErrCode() == 1000) {

            } else {
                initDataInfo.setErrCode(checkPinInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // serviceType 2000 or 2001 sends P1 10; any other value sends P1 00. Lc 0B = 11 bytes
            // = the byte 01 + the 4-byte amount + the 6-byte SAMTID (12 hex digits after trim and
            // padding). The final 10 asks for 16 response bytes.
            if (serviceType == 2000 || serviceType == 2001) {
                // 充值的初始化数据
                commandHex = "805010020B01" + loadHex
                        + UtilTools.lpad(SAMTID.trim(), 12, "0") + "10";
            } else {
                commandHex = "805000020B01" + loadHex
                        + UtilTools.lpad(SAMTID.trim(), 12, "0") + "10";
            }
            // 充值/消费初始化命令
            InitDataInfo purchaseInitDataInfo = getReadCardData(tag, commandHex);
            if (purchaseInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(purchaseInitDataInfo.getInitDataStr());
                // Takes hex digits 8 to 11 (response bytes 4 and 5) into curTransSeq. The init
                // response is the last segment and has no separator after it. A response shorter
                // than 12 digits throws here and ends as 1003.
                curTransSeq = purchaseInitDataInfo.getInitDataStr().substring(8, 12);
            } else {
                initDataInfo.setErrCode(purchaseInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }
        } catch (Exception e) {
            // Any exception, such as a null SAMTID, gives 1003. The method still falls through and
            // stores whatever was gathered.
            initDataInfo.setErrCode(1003);
            Log.d(TAG + "_CPUOperate", e.getMessage());
        }

        initDataInfo.setInitStr(dataStrBuffer.toString());
        return initDataInfo;
    }

    /**
     * 消费初始化
     *
     * @param tag           实体卡
     * @param purchaseValue 消费金额
     * @return
     */
    public static InitResultInfo walletPurchaseInit(Channel tag, long purchaseValue,
                                                    String SAMTID) {
        InitResultInfo initDataInfo = new InitResultInfo();
        initDataInfo.setErrCode(1000);
        // Runs the same select, blacklist, history and SFI 15 steps as walletLoadInit. Here the
        // amount is appended right after the history record, SFI 1B, 1D and 1A and the PIN check
        // are skipped, and the init command uses P1 01 with Le 0F (15 bytes).
        StringBuffer dataStrBuffer = new StringBuffer("");
        try {

            // 选择应用钱包卡文件
            String commandHex = "00A40000021001";
            InitDataInfo walletInitDataInfo = getReadCardData(tag, commandHex);
            if (walletInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取黑名单文件
            commandHex = "00B204BC00";
            InitDataInfo blackInitDataInfo = getReadCardData(tag, commandHex);
            if (blackInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 所需消费的金额
            String purchaseHex = Long.toHexString(purchaseValue / 10);
            purchaseHex = UtilTools.lpad(purchaseHex, 8, "0");

            // 读取交易历史记录文件(ID=18)最近一条数据
            commandHex = "00B201C400";
            InitDataInfo topRecordInitDataInfo = getReadCardData(tag, commandHex);
            if (topRecordInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(topRecordInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
                dataStrBuffer.append(purchaseHex);
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(topRecordInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取文件 SFI 15
            commandHex = "00B0950000";
            InitDataInfo sfi15InitDataInfo = getReadCardData(tag, commandHex);
            if (sfi15InitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(sfi15InitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(sfi15InitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 消费初始化
            commandHex = "805001020B01" + purchaseHex
                    + UtilTools.lpad(SAMTID.trim(), 12, "0") + "0F";
            InitDataInfo purchaseInitDataInfo = getReadCardData(tag, commandHex);
            if (purchaseInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(purchaseInitDataInfo.getInitDataStr());
                // Takes the same digits 8 to 11 and overwrites any value left by an earlier init.
                curTransSeq = purchaseInitDataInfo.getInitDataStr().substring(8, 12);
            } else {
                initDataInfo.setErrCode(purchaseInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }
        } catch (Exception e) {
            initDataInfo.setErrCode(1003);
            Log.d(TAG + "_CPUOperate", e.getMessage());
        }

        initDataInfo.setInitStr(dataStrBuffer.toString());
        return initDataInfo;
    }

    /**
     * 消费交易
     *
     * @param context    上下文
     * @param commandStr cpucoms指令
     * @param orderId    订单号
     * @return
     */
    public static WriteCardResultInfo walletPurchase(Context context, String commandStr, String orderId) {
        WriteCardResultInfo writeCardResultInfo = new WriteCardResultInfo();
        writeCardResultInfo.setErrCode(1000);
        // Stamped with FUNID_CHECK_CARD (0), while walletLoad uses 1.
        writeCardResultInfo.setServiceCode(FUNID_CHECK_CARD);
        // A null or empty command string returns 1005 before the channel is touched.
        if (commandStr == null || "".equals(commandStr)) {
            writeCardResultInfo.setErrCode(1005);
            return writeCardResultInfo;
        }

        // 检验NFCTag
        int errCode = checkNfcTag(SwpSimService.getLogicalChannel());
        // checkNfcTag only tests the channel for null, so 1002 here means SwpSimService returned
        // no logical channel.
        if (errCode != 1000) {
            writeCardResultInfo.setErrCode(errCode);
            return writeCardResultInfo;
        }

        // Each piece is sent in order through writeCard, and the channel is fetched again for
        // every command.
        String[] commandHexArray = UtilTools.getMPstrArray(commandStr);
        InitDataInfo initDataInfo = null;
        // Four outcomes. A card rejection of any command stops the loop with 1006. No answer to an
        // earlier command is turned into 1006. No answer to the last command stays 1010. Otherwise
        // the loop ends with the last command's 1000.
        for (int i = 0; i < commandHexArray.length; i++) {
            initDataInfo = writeCard(SwpSimService.getLogicalChannel(), commandHexArray[i]);
            if (initDataInfo.getErrCode() == 1006) {
                break;
            } else if (initDataInfo.getErrCode() == 1010) {
                if (i == commandHexArray.length - 1) {// 写入最后一条指令时

                } else {
                    initDataInfo.setErrCode(1006);// 卡片非法，异常终止，未修改
                    break;
                }
            }
        }

        // Reached only when the final command got no answer. Saves "-," + curLogicNo + "," +
        // curTransSeq + "," + orderId + "," under KEY_BREAKPOINT and returns 1010 with no return
        // string. curTransSeq must come from this transaction's walletPurchaseInit, so that init
        // must run first.
        if (initDataInfo.getErrCode() == 1010) {// 没有返回的写卡操作，没有关系
            // 写入断点信息
            // 消费断点信息（‘-’：消费标识，卡序列号，终端交易流水，订单号）
            String pointStr = "-," + getCurLogicNo() + "," + getCurTransSeq() + "," + orderId + ",";
            UtilTools.setMpPref(context, KEY_BREAKPOINT, pointStr);
            writeCardResultInfo.setErrCode(1010);
            return writeCardResultInfo;
        }

        // Any other outcome copies the code and the last response hex into the result.
        writeCardResultInfo.setErrCode(initDataInfo.getErrCode());
        writeCardResultInfo.setReturnStr(initDataInfo.getInitDataStr());
        return writeCardResultInfo;
    }

    /**
     * 更新黑名单信息前的初始化操作
     *
     * @param tag 实体卡
     * @return
     */
    protected static InitResultInfo updBlackListInit(Channel tag) {
        InitResultInfo initDataInfo = new InitResultInfo();
        initDataInfo.setErrCode(1000);
        // Selects the application, reads the blacklist record and gets a four-byte challenge
        // (0084000004), joining the responses with spaceSymbol. The challenge is last and has no
        // trailing separator, and a failed step returns the partial string.
        StringBuffer dataStrBuffer = new StringBuffer("");
        try {
            // 选择应用钱包卡文件
            String commandHex = "00A40000021001";
            InitDataInfo walletInitDataInfo = getReadCardData(tag, commandHex);
            if (walletInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(walletInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(walletInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 读取黑名单文件
            commandHex = "00B204BC00";
            InitDataInfo blackInitDataInfo = getReadCardData(tag, commandHex);
            if (blackInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(blackInitDataInfo.getInitDataStr());
                dataStrBuffer.append(spaceSymbol);
            } else {
                initDataInfo.setErrCode(blackInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }

            // 取随机数
            commandHex = "0084000004";
            InitDataInfo randomInitDataInfo = getReadCardData(tag, commandHex);
            if (randomInitDataInfo.getErrCode() == 1000) {
                dataStrBuffer.append(randomInitDataInfo.getInitDataStr());
            } else {
                initDataInfo.setErrCode(randomInitDataInfo.getErrCode());
                initDataInfo.setInitStr(dataStrBuffer.toString());
                return initDataInfo;
            }
        } catch (Exception e) {
            initDataInfo.setErrCode(1003);
            Log.d(TAG + "_CPUOperate", e.getMessage());
        }

        initDataInfo.setInitStr(dataStrBuffer.toString());
        return initDataInfo;
    }

    /**
     * 更新黑名单信息
     *
     * @param context    上下文
     * @param commandStr 指令字符串
     * @return
     */
    public static WriteCardResultInfo updBlackList(Context context, String commandStr) {
        WriteCardResultInfo writeCardResultInfo = new WriteCardResultInfo();
        writeCardResultInfo.setErrCode(1000);
        // Service code 9.
        writeCardResultInfo.setServiceCode(9);
        // There is no checkNfcTag call and the command is not split. A null channel makes
        // writeCard throw, which gives 1010, and that is then reported as 1006.
        if (commandStr == null || "".equals(commandStr)) {
            writeCardResultInfo.setErrCode(1005);//入参有误
            return writeCardResultInfo;
        }

        InitDataInfo initDataInfo = writeCard(SwpSimService.getLogicalChannel(), commandStr);
        if (initDataInfo.getErrCode() == 1010) {
            initDataInfo.setErrCode(1006);//写卡失败
        }
        writeCardResultInfo.setErrCode(initDataInfo.getErrCode());
        writeCardResultInfo.setReturnStr(initDataInfo.getInitDataStr());
        return writeCardResultInfo;
    }

    /**
     * 充值交易
     *
     * @param context    上下文
     * @param commandStr cpucoms返回的指令字符串
     * @return
     */
    public static WriteCardResultInfo walletLoad(Context context, String commandStr) {
        WriteCardResultInfo writeCardResultInfo = new WriteCardResultInfo();
        writeCardResultInfo.setErrCode(1000);
        writeCardResultInfo.setServiceCode(1);
        if (commandStr == null || "".equals(commandStr)) {
            writeCardResultInfo.setErrCode(1005);
            return writeCardResultInfo;
        }

        // 检验NFCTag
        int errCode = checkNfcTag(SwpSimService.getLogicalChannel());
        if (errCode != 1000) {
            writeCardResultInfo.setErrCode(errCode);
            return writeCardResultInfo;
        }

        // The split and the loop follow the same rules as walletPurchase.
        String[] commandHexArray = UtilTools.getMPstrArray(commandStr);
        InitDataInfo initDataInfo = null;
        for (int i = 0; i < commandHexArray.length; i++) {
            initDataInfo = writeCard(SwpSimService.getLogicalChannel(), commandHexArray[i]);
            if (initDataInfo.getErrCode() == 1006) {
                break;
            } else if (initDataInfo.getErrCode() == 1010) {
                // As in walletPurchase, an unanswered earlier command is turned into 1006 and ends
                // the loop, so a 1010 is kept only when it comes from the last command.
                if (i == commandHexArray.length - 1) {// 写入最后一条指令时

                } else {
                    initDataInfo.setErrCode(1006);
                    break;
                }
            }
        }

        // The load breakpoint is "+," + curLogicNo + "," + curTransSeq, with no order id and no
        // trailing comma. It uses the same key as a purchase breakpoint, so only one pending
        // breakpoint is kept.
        if (initDataInfo.getErrCode() == 1010) {
            // 写入断点信息
            // 充值断点信息（‘+’：充值标识，卡序列号，终端交易流水）
            String pointStr = "+," + getCurLogicNo() + "," + getCurTransSeq();
            UtilTools.setMpPref(context, KEY_BREAKPOINT, pointStr);

            writeCardResultInfo.setErrCode(1010);
            return writeCardResultInfo;
        }

        writeCardResultInfo.setErrCode(initDataInfo.getErrCode());
        writeCardResultInfo.setReturnStr(initDataInfo.getInitDataStr());
        return writeCardResultInfo;
    }

    /**
     * 检查Nfc Tag 是否存在
     *
     * @return
     */
    public static int checkNfcTag(Object obj) {
        // Takes any Object and checks only for null. A non-null value returns 1000 without any
        // check that the channel is open.
        int errCode = 1000;
        if (obj == null) {
            errCode = 1002;//检测到非NFC设备
        }
        return errCode;
    }
}
