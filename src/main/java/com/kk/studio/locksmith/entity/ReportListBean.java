package com.kk.studio.locksmith.entity;

import java.util.List;

/**
 * Legacy reportlist reply: result and the reports in list. The row fields keep the server's
 * snake_case names.
 */
public class ReportListBean {

    private String result;
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String cust_addr;
        private String begin_time;

        public String getCust_addr() {
            return cust_addr;
        }

        public String getBegin_time() {
            return begin_time;
        }
    }
}
