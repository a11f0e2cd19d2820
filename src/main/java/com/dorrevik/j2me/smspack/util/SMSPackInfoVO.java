/*
 * Holds one SMS payment plan and the buyer's progress through it. The plan side is a free message
 * (number and text), a fee message (number, text, unit price and how many to send), a prompt title
 * and a confirmation flag. The progress side is the amount paid, the count of messages sent and
 * the time the free message went out. Only accessors act on the data, and toString prints the plan
 * fields but none of the progress fields.
 */
package com.dorrevik.j2me.smspack.util;

public class SMSPackInfoVO {
    // 免费短信号码
    private String freeSMSNum = "";
    // 免费短信内容
    private String freeSMSContent = "";
    // 计费短信号码
    private String feeSMSNum = "";
    // 计费短信内容
    private String feeSMSContent = "";
    // 计费短信单价
    private int feeSMSUnitPrice;
    // 计费短信条数
    private int feeSMSCnt;
    // 收费信息标题
    private String feeSMSTitle = "";
    // 已经支付的计费
    private int payedMoney = 0;
    // 已经发送的短信条数
    private int sendedCnt = 0;
    // 上次发送免费短信的时间
    private long lastSendFreeTime;
    // 是否需要确认
    private boolean needConfirm;

    public SMSPackInfoVO() {
    }

    public int getFeeSMSCnt() {
        return feeSMSCnt;
    }

    public String getFeeSMSContent() {
        return feeSMSContent;
    }

    public String getFeeSMSNum() {
        return feeSMSNum;
    }

    public int getFeeSMSUnitPrice() {
        return feeSMSUnitPrice;
    }

    public String getFreeSMSContent() {
        return freeSMSContent;
    }

    public String getFreeSMSNum() {
        return freeSMSNum;
    }

    public String getFeeSMSTitle() {
        return feeSMSTitle;
    }

    public void setFreeSMSNum(String freeSMSNum) {
        this.freeSMSNum = freeSMSNum;
    }

    public void setFreeSMSContent(String freeSMSContent) {
        this.freeSMSContent = freeSMSContent;
    }

    public void setFeeSMSUnitPrice(int feeSMSUnitPrice) {
        this.feeSMSUnitPrice = feeSMSUnitPrice;
    }

    public void setFeeSMSNum(String feeSMSNum) {
        this.feeSMSNum = feeSMSNum;
    }

    public void setFeeSMSContent(String feeSMSContent) {
        this.feeSMSContent = feeSMSContent;
    }

    public void setFeeSMSCnt(int feeSMSCnt) {
        this.feeSMSCnt = feeSMSCnt;
    }

    public void setFeeSMSTitle(String feeSMSTitle) {
        this.feeSMSTitle = feeSMSTitle;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public int getPayedMoney() {
        return payedMoney;
    }

    public void setPayedMoney(int payedMoney) {
        this.payedMoney = payedMoney;
    }

    public int getSendedCnt() {
        return sendedCnt;
    }

    public void setSendedCnt(int sendedCnt) {
        this.sendedCnt = sendedCnt;
    }

    public long getLastSendFreeTime() {
        return lastSendFreeTime;
    }

    public void setLastSendFreeTime(long lastSendFreeTime) {
        this.lastSendFreeTime = lastSendFreeTime;
    }

    /**
     * Puts each plan field on its own labelled line and ends with a blank line; the paid amount,
     * sent count, send time and confirmation flag are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer("免费号码:").append(getFreeSMSNum()).append("\n")
                .toString());
        sb.append(new StringBuffer("免费内容:").append(getFreeSMSContent()).append(
                "\n").toString());
        sb.append(new StringBuffer("收费号码:").append(getFeeSMSNum()).append("\n")
                .toString());
        sb.append(new StringBuffer("收费内容:").append(getFeeSMSContent()).append(
                "\n").toString());
        sb.append(new StringBuffer("收费条数:").append(getFeeSMSCnt()).append("\n")
                .toString());
        sb.append(new StringBuffer("收费单价:").append(getFeeSMSUnitPrice()).append(
                "\n").toString());
        sb.append(new StringBuffer("收费提示语:").append(getFeeSMSTitle()).append(
                "\n\n").toString());
        return sb.toString();
    }
}
