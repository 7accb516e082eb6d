/*
 * Reads card data from the SIM's secure element through the Open Mobile API and reports the
 * outcome to a listener, tagged with the functionId given at construction. The constructor starts
 * binding the service, and serviceConnected later runs the whole exchange: it picks the SIM
 * reader, opens a session and logical channel, selects file 1001, reads a record, parses it and
 * stores the fields through SwpSimOperate's static setters. On success the channel stays open and
 * is published through the static logicalChannel. destroy() releases the channel, session and
 * service, and serviceConnected calls it itself on any failure.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.content.Context;
import android.util.Log;

import com.td.macaupay.sdk.interf.SwpSimCallbackListener;
import com.td.macaupay.sdk.util.UtilTools;

import java.io.IOException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class SwpSimService implements SEService.CallBack {

	private static final String TAG = "SwpSimOperate";

	private int functionId;

	private Session session = null;

	private SwpSimCallbackListener callBack;

	/**
	 * Static, so it is shared by every instance. destroy clears it only while it still points at
	 * this instance's channel, which leaves a channel opened by a later instance intact.
	 */
	private static Channel logicalChannel = null;

	private Channel channel = null;

	private SEService seService;

	public SwpSimService(Context context, SwpSimCallbackListener callBack, int functionId) {
		this.functionId = functionId;
		this.callBack = callBack;
		// seService is assigned only when the callback fires, so destroy called before that does
		// not shut the service down.
		new SEService(context, this);
	}

	public static Channel getLogicalChannel() {
		return logicalChannel;
	}

	/**
	 * Opens the card application on the SIM, selects file 1001 and reads the
	 * card data. A response ending in 9000 means success.
	 */
	@Override
	public void serviceConnected(SEService service) {
		seService = service;
		if (!seService.isConnected()) {
			Log.d(TAG, "seService is not Connected");
			callBack.onSwpSimFail(functionId);
			return;
		} else {
			Log.d(TAG, "seService is Connected");
		}

		try {
			Reader localReader = this.getSimReader(seService);
			if (localReader == null) {
				Log.d(TAG, "localReader is null");
			}
			session = localReader.openSession();
			/*后台提供的卡应用AID*/			
			String aidHex = "414D544A41564143415244";
			byte[] aid = UtilTools.hexStr2Bytes(aidHex);
			channel = session.openLogicalChannel(aid);
			logicalChannel = channel;

			/*Select FID, 1001是否允许选中*/
			String aidHex1001 = generateSelectFIDCommand("1001");
			byte[] aid1001 = UtilTools.hexStr2Bytes(aidHex1001);
			byte[] result = logicalChannel.transmit(aid1001);
			Log.d(TAG, "1001: " + UtilTools.bytes2HexStr(result));
			// The last two response bytes are the status word, and 90 00 is the only value
			// accepted.
			if (result[result.length - 2] == (byte) 0x90 && result[result.length - 1] == 0x00) {
			} else {
				throw new IOException("E1003");
			}

			/*RF IC读卡2*/
			byte[] SELECT1 = new byte[]{(byte) 0x00, (byte) 0xB0, (byte) 0x95, 0X0C, 0X1C};	
			byte[] result1 = logicalChannel.transmit(SELECT1);
			String tempStr1 = UtilTools.bytes2HexStr(result1);
			// The response equals 6A82 only when it holds a status word and no data. The
			// comparison ignores case.
			if (tempStr1.equalsIgnoreCase("6a82")) {
				throw new Exception("\u767d\u5361");
			} else {
				if (result1[result1.length - 2] == (byte) 0x90 && result1[result1.length - 1] == 0x00) {

				} else {
					throw new Exception("E1003");
				}
			}
			// Removing the four status hex digits leaves only data. The substring offsets count
			// hex characters, so 8 to 16 covers data bytes 4 to 7.
			tempStr1 = tempStr1.substring(0, tempStr1.length() - 4);
			String curLogicNo = tempStr1.substring(8, 16);
			String cardValidDate = tempStr1.substring(24, 32);
			String cardType = tempStr1.substring(32, 34);
			String cardNo = tempStr1.substring(36);
			// A card number made only of zeros becomes an empty string.
			cardNo = cardNo.replaceAll("^(0+)", "");// 去掉开头的0

			SwpSimOperate.setCardNo(cardNo);
			SwpSimOperate.setCurLogicNo(curLogicNo);
			SwpSimOperate.setCardValidDate(cardValidDate);
			SwpSimOperate.setCardType(cardType);

			Log.d(TAG, "cardNo:" + cardNo + " curLogicNo:" + curLogicNo + " cardType:" + cardType + " cardValidDate:" + cardValidDate);

			callBack.onSwpSimSuccess(functionId);

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Error occured: " + e.getMessage());
			/*异常刷卡时，释放SWP资源*/
			destroy();
			callBack.onSwpSimFail(functionId);
		}

	}

	public void destroy() {
		try {
			if (null != channel) {
				channel.close();
				if (logicalChannel == channel) {
					logicalChannel = null;
				}
			}
			if (null != session) {
				session.close();
			}
			if (null != seService && seService.isConnected()) {
				seService.shutdown();
			}
		} catch (Exception e) {
			Log.d(TAG, "Destroy error: " + e.getMessage());
		}
	}

	private Reader getSimReader(SEService paramSEService) {
		Reader localReader = null;
		Reader[] arrayOfReader = paramSEService.getReaders();
		int i = arrayOfReader.length;
		for (int j = 0; j < i; j++) {
			localReader = arrayOfReader[j];
			Log.d(TAG, localReader.getName());
			// The first reader whose name begins with "SIM" is returned. If none matches, the
			// result is null.
			if (localReader.getName().startsWith("SIM")) {
				return localReader;
			}
		}
		return null;
	}

	private String generateSelectFIDCommand(String FID) {
		String selectDDFLable = "00A40000";
		// The length byte is half the FID's hex-digit count, so "1001" gives 4 / 2 = 2.
		selectDDFLable += UtilTools.byte2HexStr((byte) (FID.length() / 2));
		selectDDFLable += FID;
		return selectDDFLable;
	}


}
