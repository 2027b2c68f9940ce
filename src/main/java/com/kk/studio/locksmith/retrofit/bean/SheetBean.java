/*
 * Data holder extending BaseSheetBean that wraps a single Data record of String fields with plain
 * getters and setters and no defaults or conversions. Data is package-private while getData is
 * public, so code outside this package can receive the value but cannot name its type. Compared
 * with SheetBean2.Data it lacks fields such as custName and imageUrls and applies no fee defaults.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class SheetBean extends BaseSheetBean implements Serializable {

    /**
     * Null until setData is called; getData returns it without any check.
     */
    private Data data;

    /**
     * Outside this package the result can only be held as an Object, since calls on an
     * inaccessible type do not compile there.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Neither public nor static: each Data needs an enclosing SheetBean instance, as in
     * sheetBean.new Data(), and is serialized together with that outer object. Only classes in
     * this package can refer to the type.
     */
    class Data implements Serializable {

        /**
         * Fields have package access, so other classes in this package can read or write them
         * directly, bypassing the accessors.
         */
        String sheetNo;
        String sheetTime;
        String status;
        String manualResult;
        String remark;
        String latlng;
        String custTel;
        String custAddr;
        String visitTime;
        String servType;
        /**
         * Price and fee values are text and empty strings come back unchanged, so callers doing
         * arithmetic must handle "" and null before parsing.
         */
        String servPrice;
        String serviceFee;
        String addedFee;
        String servCode;
        String moreServ;
        String lockInfo;
        String empName;
        String empTel;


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
            return servPrice;
        }

        public void setServPrice(String servPrice) {
            this.servPrice = servPrice;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getAddedFee() {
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


    }


}
