package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to org: the companies a locksmith can belong to. Callers read the list field directly.
 */
public class CompanysBean extends BaseSheetBean implements Serializable {

    public List<Company> list;

    public static class Company implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
