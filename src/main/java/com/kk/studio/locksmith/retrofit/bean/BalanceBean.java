package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the money ledger (queryMyMoneyDetailPage). insum, outsum and pages are strings;
 * pages is parsed by the caller.
 */
public class BalanceBean extends BaseSheetBean implements Serializable {

    private String insum;
    private String outsum;
    private String pages;
    private List<Datails> employeeMoneyDetails;

    public String getInsum() {
        return insum;
    }

    public String getOutsum() {
        return outsum;
    }

    public String getPages() {
        return pages;
    }

    public List<Datails> getEmployeeMoneyDetails() {
        return employeeMoneyDetails;
    }

    /**
     * One ledger row. inout is "in" or "out"; type names the channel (web, share, minipro,
     * wx_pub, alipay, allinpay, usefee).
     */
    public static class Datails implements Serializable {

        private String createdate;
        private String description;
        private String inout;
        private String amount;
        private String type;

        public String getCreatedate() {
            return createdate;
        }

        public String getDescription() {
            return description;
        }

        public String getInout() {
            return inout;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }
    }
}
