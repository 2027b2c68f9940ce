package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to employee: the profile list, of which callers use the first entry.
 */
public class MineInfoBean extends BaseSheetBean implements Serializable {

    private List<Employee> employee;

    public List<Employee> getEmployee() {
        return employee;
    }

    /**
     * One locksmith's profile. Every field is text as the server sent it: sex is "M"/"F",
     * provinceCityCode is "pid/cid/did", approveResult "0" rejected, "1" approved, "2" reviewing,
     * "3" not submitted; the image fields are URLs.
     */
    public static class Employee implements Serializable {

        private String no;
        private String name;
        private String sex;
        private String idcardNo;
        private String skillType;
        private String orgId;
        private String orgName;
        private String entpriseName;
        private String businessLicense;
        private String provinceCity;
        private String provinceCityCode;
        private String beianCode;
        private String sysBeianCode;
        private String validDate;
        private String certOrg;
        private String warrantorEmp;
        private String zaEmployeeId;
        private String policeName;
        private String policeCode;
        private String approveResult;
        private String remark;
        private String idcardFrontImg;
        private String idcardOppositeImg;
        private String businessImage;
        private String imageUrl;
        private String warrantorImg;
        private String nickName;
        private String wxSex;
        private String wxProvinceCity;
        private String wxHeadimgurl;

        public String getNo() {
            return no;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getIdcardNo() {
            return idcardNo;
        }

        public String getSkillType() {
            return skillType;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getEntpriseName() {
            return entpriseName;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getProvinceCity() {
            return provinceCity;
        }

        public String getProvinceCityCode() {
            return provinceCityCode;
        }

        public String getBeianCode() {
            return beianCode;
        }

        public String getSysBeianCode() {
            return sysBeianCode;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getCertOrg() {
            return certOrg;
        }

        public String getWarrantorEmp() {
            return warrantorEmp;
        }

        public String getZaEmployeeId() {
            return zaEmployeeId;
        }

        public String getPoliceName() {
            return policeName;
        }

        public String getPoliceCode() {
            return policeCode;
        }

        public String getApproveResult() {
            return approveResult;
        }

        public String getRemark() {
            return remark;
        }

        public String getIdcardFrontImg() {
            return idcardFrontImg;
        }

        public String getIdcardOppositeImg() {
            return idcardOppositeImg;
        }

        public String getBusinessImage() {
            return businessImage;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWarrantorImg() {
            return warrantorImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getWxSex() {
            return wxSex;
        }

        public String getWxProvinceCity() {
            return wxProvinceCity;
        }

        public String getWxHeadimgurl() {
            return wxHeadimgurl;
        }
    }
}
