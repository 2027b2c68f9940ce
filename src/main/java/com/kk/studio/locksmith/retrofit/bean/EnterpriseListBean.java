/*
 * Data holder extending BaseSheetBean that wraps a list of Enterprise entries, each with an int
 * id, a name and approveResult text, next to serviceTime text and an int statusCode. Accessors
 * pass values through unchanged.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

public class EnterpriseListBean extends BaseSheetBean implements Serializable {

    /**
     * Stored and returned by reference, so a caller's later changes to the list are seen here;
     * null until set.
     */
    private List<Enterprise> object;
    private String serviceTime;
    /**
     * As an int this defaults to 0 when never set, so 0 cannot be told apart from a value that was
     * not supplied.
     */
    private int statusCode;

    public List<Enterprise> getObject() {
        return object;
    }

    public void setObject(List<Enterprise> object) {
        this.object = object;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public class Enterprise implements Serializable {

        /**
         * Also defaults to 0 when unset, unlike the String id of EnterPriseBean.EnterPrise, which
         * stays null.
         */
        private int id;
        private String name;
        private String approveResult;

        public int  getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getApproveResult() {
            return approveResult;
        }

        public void setApproveResult(String approveResult) {
            this.approveResult = approveResult;
        }
    }
}
