package com.kk.studio.locksmith.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Legacy sheet list reply (querySheet, requestSheet): result and the sheets in list.
 */
public class OrderListBean {

    private String result;
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One sheet. Every field is the server's text; status is the numeric sheet status ("2" new,
     * "4" accepted, "12" handed to staff, with manualResult then). It travels between screens both
     * as a Serializable and as a Parcelable extra.
     */
    public static class ListBean implements Serializable, Parcelable {

        private String sheetNo;
        private String status;
        private String manualResult;
        private String sheetTime;
        private String custAddr;
        private String custName;
        private String custTel;
        private String servType;
        private String visitTime;
        private String servPrice;
        private String remark;
        private String latlng;
        private String lockInfo;
        private String imageUrls;
        private String addedFee;
        private String serviceFee;

        public String getSheetNo() {
            return sheetNo;
        }

        public String getStatus() {
            return status;
        }

        public String getManualResult() {
            return manualResult;
        }

        public String getSheetTime() {
            return sheetTime;
        }

        public String getCustAddr() {
            return custAddr;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustTel() {
            return custTel;
        }

        public String getServType() {
            return servType;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public String getServPrice() {
            return servPrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getLatlng() {
            return latlng;
        }

        public String getLockInfo() {
            return lockInfo;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public String getAddedFee() {
            return addedFee;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public ListBean() {
        }

        private ListBean(Parcel in) {
            sheetNo = in.readString();
            status = in.readString();
            manualResult = in.readString();
            sheetTime = in.readString();
            custAddr = in.readString();
            custName = in.readString();
            custTel = in.readString();
            servType = in.readString();
            visitTime = in.readString();
            servPrice = in.readString();
            remark = in.readString();
            latlng = in.readString();
            lockInfo = in.readString();
            imageUrls = in.readString();
            addedFee = in.readString();
            serviceFee = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sheetNo);
            dest.writeString(status);
            dest.writeString(manualResult);
            dest.writeString(sheetTime);
            dest.writeString(custAddr);
            dest.writeString(custName);
            dest.writeString(custTel);
            dest.writeString(servType);
            dest.writeString(visitTime);
            dest.writeString(servPrice);
            dest.writeString(remark);
            dest.writeString(latlng);
            dest.writeString(lockInfo);
            dest.writeString(imageUrls);
            dest.writeString(addedFee);
            dest.writeString(serviceFee);
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
