/*
 * Paged data holder extending BaseSheetBean: the paging values pageNo, pageSize, totalCount and
 * pages are kept as text next to a list of Sheet records, each a flat set of String fields. Apart
 * from Sheet.getSource, every accessor reads or writes its field unchanged. getSource supplies a
 * default in place of a missing value and stores it back, so its first call can change the
 * object's state.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

public class ShareSheetBean extends BaseSheetBean implements Serializable {

    /**
     * Paging values are package-access Strings, so arithmetic such as computing the next page
     * needs Integer.parseInt by the caller, which throws NumberFormatException on empty or
     * non-numeric text.
     */
    String pageNo;
    String pageSize;
    String totalCount;
    String pages;
    /**
     * May be null when never set; the getter returns this same list, not a copy, so callers
     * iterating it should check for null first.
     */
    private List<Sheet> sheets;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<Sheet> getSheets() {
        return sheets;
    }

    public void setSheets(List<Sheet> sheets) {
        this.sheets = sheets;
    }

    /**
     * Inner (non-static) class: each Sheet needs an enclosing ShareSheetBean and holds a reference
     * to it, which Java serialization writes along with the Sheet.
     */
    public class Sheet implements Serializable {

        String source;
        String sheetNo;
        String sheetTime;
        String status;
        String manualResult;
        String remark;
        String latlng;
        String custName;
        String custTel;
        String custAddr;
        /**
         * One String, not a list; any splitting into separate entries is left to callers.
         */
        String imageUrls;
        String visitTime;
        String servType;
        /**
         * Price and fee values get no default here, so unlike SheetBean2.Data an empty value is
         * returned as an empty string.
         */
        String servPrice;
        String serviceFee;
        String addedFee;
        String servCode;
        String moreServ;
        String lockInfo;
        String empName;
        String empTel;

        /**
         * Null or empty source becomes "1": for source = "" the check matches, the field is set to
         * "1", and "1" is returned and kept, so later calls skip the check. Any other value, even
         * " ", is returned as is. SheetBean2.Data.getSource uses "0" for the same case.
         */
        public String getSource() {
            if (source == null || source.equals("")){
                source = "1";
            }
            return source;
        }

        /**
         * Null or "" is accepted here; the default is applied lazily on the next getSource call,
         * not at set time.
         */
        public void setSource(String source) {
            this.source = source;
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

        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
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
