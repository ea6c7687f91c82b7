/*
 * Holds one language entry with its id, name, create and update times and a selection flag, each
 * behind a getter and setter.
 */
package com.melvorix.driver.bean;

public class LanguageBean {

    /**
     * Reads false until set; its accessors are isSelect and setSelect.
     */
    private boolean isSelect;
    /**
     * update_at and create_at use underscore names on both fields and accessors, and are stored as
     * text.
     */
    private String update_at;
    private int languageId;
    private String languageName;
    private String create_at;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * Accessors use underscore names (language_id, language_name) while the fields are camelCase,
     * so a search for one spelling misses the other.
     */
    public int getLanguage_id() {
        return languageId;
    }

    public void setLanguage_id(int language_id) {
        this.languageId = language_id;
    }

    public String getLanguage_name() {
        return languageName;
    }

    public void setLanguage_name(String language_name) {
        this.languageName = language_name;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
