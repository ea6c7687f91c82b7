package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * The "data" of the additional-fee payment request. Serializable, because the settlement screen
 * hands it to the QR code screen, which draws codeUrl.
 */
public class AdditionalFeeStatusBean implements Serializable {
    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
