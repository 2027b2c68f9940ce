/*
 * Plain data holder extending BaseSheetBean: the outer object carries one nested EnterPrise record
 * alongside serviceTime and statusCode text. EnterPrise carries a flat set of String fields plus a
 * list of ImgBean entries. Each accessor reads or writes its field with no checks, conversion or
 * defaults, so unset fields stay null. Both classes implement Serializable, and because EnterPrise
 * is an inner (non-static) class, each EnterPrise instance is tied to the EnterPriseBean it was
 * created with.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks object and its businessImgArray, so every ImgBean in
 * that list must itself be serializable or writeObject fails with NotSerializableException.
 */
public class EnterPriseBean extends BaseSheetBean implements Serializable {

    /**
     * Null until setObject is called; getObject returns it with no check, so callers must test for
     * null before reading its fields.
     */
    private EnterPrise object;
    private String serviceTime;
    /**
     * Kept as text here, whereas EnterpriseListBean keeps statusCode as an int, so code handling
     * both must convert, e.g. "200" versus 200.
     */
    private String statusCode;

    public EnterPrise getObject() {
        return object;
    }

    /**
     * The EnterPrise passed in keeps whatever EnterPriseBean it was created with as its enclosing
     * instance; this setter does not rebind it to this one.
     */
    public void setObject(EnterPrise object) {
        this.object = object;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Inner (non-static) class: creating one needs an enclosing EnterPriseBean, as in bean.new
     * EnterPrise(), and it holds a hidden reference to that outer object, which is serialized
     * along with it.
     */
    public class EnterPrise implements Serializable {

        private String approveResult;
        private String businessAddr;
        /**
         * getBusinessImgArray returns this same list and setBusinessImgArray stores the caller's
         * list, so a change made through either reference shows up in the other.
         */
        private List<ImgBean> businessImgArray;
        private String businessLicense;
        private String businessScope;
        private String checkStatus;
        private String cityCode;
        private String createTime;
        /**
         * Raw text with no parsing or validation; comparing gslicenceEffDate with gslicenceExpDate
         * is left to callers, and text order only matches time order if both use the same
         * zero-padded format.
         */
        private String gslicenceEffDate;
        private String gslicenceExpDate;
        /**
         * A String here but an int in EnterpriseListBean.Enterprise, so matching records across
         * the two needs a conversion such as Integer.parseInt.
         */
        private String id;
        private String idCardFrontImg;
        private String idCardOppImg;
        /**
         * isNew and valid are Strings rather than booleans, so an unset value reads as null
         * instead of false and checks must compare text.
         */
        private String isNew;
        private String name;
        private String provinceCity;
        private String provinceCityCode;
        private String registPerson;
        private String relationPerson;
        /**
         * Free text; no format or length check happens on set.
         */
        private String relationTel;
        private String scale;
        private String valid;
        /**
         * These three fields are set and read independently; nothing keeps them consistent with
         * one another.
         */
        private String recordDate;
        private String recordRegistNO;
        private String recordUnit;

        public String getApproveResult() {
            return approveResult;
        }

        public void setApproveResult(String approveResult) {
            this.approveResult = approveResult;
        }

        public String getBusinessAddr() {
            return businessAddr;
        }

        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public List<ImgBean> getBusinessImgArray() {
            return businessImgArray;
        }

        public void setBusinessImgArray(List<ImgBean> businessImgArray) {
            this.businessImgArray = businessImgArray;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGslicenceEffDate() {
            return gslicenceEffDate;
        }

        public void setGslicenceEffDate(String gslicenceEffDate) {
            this.gslicenceEffDate = gslicenceEffDate;
        }

        public String getGslicenceExpDate() {
            return gslicenceExpDate;
        }

        public void setGslicenceExpDate(String gslicenceExpDate) {
            this.gslicenceExpDate = gslicenceExpDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCardFrontImg() {
            return idCardFrontImg;
        }

        public void setIdCardFrontImg(String idCardFrontImg) {
            this.idCardFrontImg = idCardFrontImg;
        }

        public String getIdCardOppImg() {
            return idCardOppImg;
        }

        public void setIdCardOppImg(String idCardOppImg) {
            this.idCardOppImg = idCardOppImg;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvinceCity() {
            return provinceCity;
        }

        public void setProvinceCity(String provinceCity) {
            this.provinceCity = provinceCity;
        }

        public String getProvinceCityCode() {
            return provinceCityCode;
        }

        public String getRegistPerson() {
            return registPerson;
        }

        public void setRegistPerson(String registPerson) {
            this.registPerson = registPerson;
        }

        public String getRelationPerson() {
            return relationPerson;
        }

        public void setRelationPerson(String relationPerson) {
            this.relationPerson = relationPerson;
        }

        public String getRelationTel() {
            return relationTel;
        }

        public void setRelationTel(String relationTel) {
            this.relationTel = relationTel;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public String getRecordRegistNO() {
            return recordRegistNO;
        }

        public void setRecordRegistNO(String recordRegistNO) {
            this.recordRegistNO = recordRegistNO;
        }

        public String getRecordUnit() {
            return recordUnit;
        }

        public void setRecordUnit(String recordUnit) {
            this.recordUnit = recordUnit;
        }


    }
}
