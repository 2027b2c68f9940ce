package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to queryGxPolice: the police stations of one district in object. The list is only used
 * when statusCode is "200".
 */
public class PoliceStationsBean extends BaseSheetBean implements Serializable {

    private String statusCode;
    private List<PoliceStation> object;

    public String getStatusCode() {
        return statusCode;
    }

    public List<PoliceStation> getObject() {
        return object;
    }

    public static class PoliceStation implements Serializable {

        private String policeName;
        private String policeCode;

        public String getPoliceName() {
            return policeName;
        }

        public String getPoliceCode() {
            return policeCode;
        }
    }
}
