/*
 * Holds a card number with a valid-until date and a current date as yyyy/MM/dd strings, and
 * computes the days between them. The constructor stamps searchDate with the current time, and
 * setValidDate normalises its input. getExpireDays parses both curDate and validDate, so both must
 * be set before it is called.
 */
package com.td.macaupay.sdk.bean.nfc;

import com.td.macaupay.sdk.util.UtilTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StudentVailddateEntity {
    /**
     * Uses a 12-hour clock with an AM/PM marker, and serves only to stamp searchDate.
     */
    private static final SimpleDateFormat SDF_DATETIME = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
    /**
     * Format that both curDate and validDate must follow for getExpireDays to parse them.
     */
    private static final SimpleDateFormat SDF_DATETIME1 = new SimpleDateFormat("yyyy/MM/dd");
    private String cardNo;
    private String validDate;
    private String searchDate;
    private String curDate;

    public StudentVailddateEntity(){
        searchDate=SDF_DATETIME.format(new Date());
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        // Null or empty input is ignored, so any earlier value stays in place.
        if (validDate == null || "".equals(validDate)) {
            return;
        }
        // Dates without separators come as yyyyMMdd
        if (validDate.indexOf("/") < 0) {
            // Splits an eight-character yyyyMMdd string into yyyy/MM/dd. A value shorter than
            // eight characters with no slash throws StringIndexOutOfBoundsException.
            this.validDate = validDate.substring(0, 4) + "/" + validDate.substring(4, 6) + "/" + validDate.substring(6, 8);
        } else {
            this.validDate = validDate;
        }
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public int getExpireDays() {
        int expireDays = 0;
        // Any parse failure, including a null curDate or validDate, is swallowed and the method
        // returns 0. A result of 0 can therefore also mean the dates could not be read.
        try {
            Date starDate = SDF_DATETIME1.parse(this.curDate);
            Date endDate = SDF_DATETIME1.parse(this.validDate);
            expireDays = UtilTools.daysBetween(starDate, endDate);
        } catch (Exception e) {
        }
        return expireDays;
    }
}
