/*
 * Holds a bank number and a card type, which the constructor stores in carType.
 */
package com.melvorix.driver.message;

/**
 * 绑定银行卡的信息
 */

public class BindCardMessage {
    public String bankNumber;
    public  String carType;
    public BindCardMessage(String bankNumber,String cardType){
        this.bankNumber = bankNumber;
        this.carType = cardType;
    }
}
