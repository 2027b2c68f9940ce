/*
 * Data holder extending BaseSheetBean that wraps one Data record; unlike SheetBean, Data here is
 * public and adds more fields plus a list of SceneImageUrl entries holding index and path text.
 * Several Data getters turn a missing value into a default: source, lockFee, servPrice, serviceFee
 * and addedFee yield "0" and write it back into the field, and getShareRate parses its text into
 * an int. The other accessors pass values through unchanged.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

public class SheetBean2 extends BaseSheetBean implements Serializable {

    /**
     * Null until setData is called; getData returns it without any check.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Inner (non-static) public class: creating one needs an enclosing SheetBean2, as in bean.new
     * Data(), and serialization writes that outer object too.
     */
    public class Data implements Serializable {
        String sheetNo;
        String sheetTime;
        String status;
        String manualResult;
        String remark;
        String latlng;
        String custTel;
        String custAddr;
        String imageUrls;
        String visitTime;
        String servType;
        String servPrice;
        String serviceFee;
        String addedFee;
        String servCode;
        String moreServ;
        String lockInfo;
        String empName;
        String empTel;
        String statusDesc;
        String lockFee;
        String source;
        String shareEmpName;
        String shareEmpTel;
        /**
         * Kept by reference; the getter returns the stored list itself, not a copy.
         */
        List<SceneImageUrl> sceneImageurl;
        /**
         * Stored as text but read back as an int through getShareRate, while setShareRate still
         * takes a String, so the getter and setter types differ.
         */
        String shareRate;
        String shareAudiourl;
        String custName;
        String isInvoice;
        String custAreaCode;
        String custCityCode;


        public String getCustAreaCode() {
            return custAreaCode;
        }

        public void setCustAreaCode(String custAreaCode) {
            this.custAreaCode = custAreaCode;
        }

        public String getCustCityCode() {
            return custCityCode;
        }

        public void setCustCityCode(String custCityCode) {
            this.custCityCode = custCityCode;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public void setIsInvoice(String isInvoice) {
            this.isInvoice = isInvoice;
        }

        public List<SceneImageUrl> getSceneImageurl() {
            return sceneImageurl;
        }

        public void setSceneImageurl(List<SceneImageUrl> sceneImageurl) {
            this.sceneImageurl = sceneImageurl;
        }

        /**
         * Empty text maps to 0; anything else goes through Integer.parseInt, so "15" gives 15 and
         * "" gives 0 without parsing. shareRate must be non-null here since equals is called on
         * it, and must hold a whole number such as "15", not "15.5", or parseInt throws
         * NumberFormatException. Unlike the fee getters, the 0 is not stored back.
         */
        public int getShareRate() {
            if (!shareRate.equals("")) {
                return Integer.parseInt(shareRate);
            } else {
                return 0;
            }


        }

        public void setShareRate(String shareRate) {
            this.shareRate = shareRate;
        }

        public String getShareAudiourl() {
            return shareAudiourl;
        }

        public void setShareAudiourl(String shareAudiourl) {
            this.shareAudiourl = shareAudiourl;
        }

        public String getSource() {
            // Null or empty becomes "0" and is stored: for source = null the first call sets the
            // field to "0" and returns it, and later calls return "0" directly.
            // ShareSheetBean.Sheet uses "1" for the same case.
            if (source == null || source.equals("")) {
                source = "0";
            }
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getLockFee() {
            // Only "" is replaced by "0" and stored; the field must be non-null since equals is
            // called on it, unlike getSource, which checks for null.
            if (lockFee.equals("")) {
                lockFee = "0";
            }
            return lockFee;
        }

        public void setLockFee(String lockFee) {
            this.lockFee = lockFee;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getSheetNo() {
            return sheetNo;
        }

        public void setSheetNo(String sheetNo) {
            this.sheetNo = sheetNo;
        }

        public String getSheetTime() {
            return sheetTime;
        }

        public void setSheetTime(String sheetTime) {
            this.sheetTime = sheetTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getManualResult() {
            return manualResult;
        }

        public void setManualResult(String manualResult) {
            this.manualResult = manualResult;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLatlng() {
            return latlng;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getCustTel() {
            return custTel;
        }

        public void setCustTel(String custTel) {
            this.custTel = custTel;
        }

        public String getCustAddr() {
            return custAddr;
        }

        public void setCustAddr(String custAddr) {
            this.custAddr = custAddr;
        }


        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public String getServType() {
            return servType;
        }

        public void setServType(String servType) {
            this.servType = servType;
        }

        public String getServPrice() {
            // Same empty-to-"0" rule as getLockFee: "" is replaced by "0" and kept, so a later
            // direct read of the field also sees "0"; any other text, including " " or "abc", is
            // returned unchanged. Requires a non-null value.
            if (servPrice.equals("")) {
                servPrice = "0";
            }
            return servPrice;
        }

        public void setServPrice(String servPrice) {
            this.servPrice = servPrice;
        }

        public String getServiceFee() {
            if (serviceFee.equals("")) {
                serviceFee = "0";
            }
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getAddedFee() {
            // Each fee getter normalises only its own field, so a caller summing them still has to
            // parse: "120", "" and "30" read back as "120", "0" and "30".
            if (addedFee.equals("")) {
                addedFee = "0";
            }
            return addedFee;
        }

        public void setAddedFee(String addedFee) {
            this.addedFee = addedFee;
        }

        public String getServCode() {
            return servCode;
        }

        public void setServCode(String servCode) {
            this.servCode = servCode;
        }

        public String getMoreServ() {
            return moreServ;
        }

        public void setMoreServ(String moreServ) {
            this.moreServ = moreServ;
        }

        public String getLockInfo() {
            return lockInfo;
        }

        public void setLockInfo(String lockInfo) {
            this.lockInfo = lockInfo;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getEmpTel() {
            return empTel;
        }

        public void setEmpTel(String empTel) {
            this.empTel = empTel;
        }


        public String getShareEmpName() {
            return shareEmpName;
        }

        public void setShareEmpName(String shareEmpName) {
            this.shareEmpName = shareEmpName;
        }

        public String getShareEmpTel() {
            return shareEmpTel;
        }

        public void setShareEmpTel(String shareEmpTel) {
            this.shareEmpTel = shareEmpTel;
        }
    }

    /**
     * Inner class of SheetBean2 itself, not of Data, so its instances need a SheetBean2 as
     * enclosing instance; index and path are both kept as text.
     */
    public class SceneImageUrl implements Serializable {
        /**
         * A String, so ordering by it compares text: "10" sorts before "2" unless callers parse it
         * first.
         */
        String index;
        String path;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
