/*
 * Wraps an SCSP instance from the CFCA mobile library that is created on first use and then kept
 * in a static field. envelopeEncryptMessage seals data to the company public key set earlier
 * through setCompanyPubKeyBase64. getPersonPubKey returns the encoded certificate at
 * CERT_POSITION.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.content.Context;
import android.util.Log;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scsp.SCSP;

/**
 * SCAP加解密
 */

public class SCAPUtil {

    private static String TAG = "MPNFC_DEBUG";
    private static SCSP scsp;
    private static String certPin;
    private static int CERT_POSITION = 0;
    private static String companyPubKeyBase64;

    /**
     * 证书算法
     */
    private static final int CERT_ALG = 1;

    /** Seals plaintext in a digital envelope to the company's certificate; null when that fails. */
    protected static String envelopeEncryptMessage(Context context, byte[] plaintext) {
        try {
            // Any failure is caught and logged and gives null, including the NullPointerException
            // raised when getScsp returns null. If setCompanyPubKeyBase64 was never called, the
            // key passed here is null.
            return new String(getScsp(context).envelopeEncryptMessage(plaintext, companyPubKeyBase64, CERT_ALG));
        } catch (Exception e) {
            Log.d(TAG, "envelopeEncryptMessage: " + e);
            return null;
        }
    }


    protected static String envelopeDecryptMessage(Context context, String envEncryptMessage) {
        return envEncryptMessage;
    }

    /**
     * 获取scap
     * @param context
     * @return
     */
    private static SCSP getScsp(Context context) {
        // A failed getInstance leaves the field null, so the next call tries again.
        if (null == scsp) {
            try {
                scsp = SCSP.getInstance(context);
            } catch (CodeException e) {
                Log.d(TAG, "Scap\u521d\u59cb\u5316\u5931\u6557");
                return null;
            }
        }
        return scsp;
    }

    /**
     * 获取cert
     * @param context
     * @return
     */
    protected static String getPersonPubKey(Context context) {
        String personPubKey = "";
        // Returns an empty string when SCSP or its certificate list is unavailable.
        if (getScsp(context) != null && getScsp(context).getCertificates() != null) {
            personPubKey = getScsp(context).getCertificates().get(CERT_POSITION).getCertEncode();
        }
        return personPubKey;
    }

    protected static void setCertPin(String certPin) {
    }

    protected static void setCERT_POSITION(int cERT_POSITION) {
    }

    protected static void setCompanyPubKeyBase64(String companyPubKeyBase64) {
        SCAPUtil.companyPubKeyBase64 = companyPubKeyBase64;
    }

}
