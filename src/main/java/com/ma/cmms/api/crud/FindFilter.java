package com.ma.cmms.api.crud;

import java.util.List;

/**
 * One condition of a find, such as "strName = ?" or "intSysCode IS NULL". Each "?" in ql is
 * bound to the next of the parameters.
 */
public class FindFilter {
    private String ql;

    private List<Object> parameters;

    public void setQl(String ql) {
        this.ql = ql;
    }

    public void setParameters(List<Object> parameters) {
        this.parameters = parameters;
    }
}
