package com.melvorix.driver.bean;

/**
 * A dialect of the basic data's languageAndDialect reply; Gson reads dialectName.
 */
public class LocalisBean {

    /**
     * False unless the source sets it.
     */
    private boolean isSelect;
    private String dialectName;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDialect_name() {
        return dialectName;
    }
}
