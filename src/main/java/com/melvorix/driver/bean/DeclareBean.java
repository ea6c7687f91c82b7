package com.melvorix.driver.bean;

/**
 * Quotes, rate and symbol are all text; parse them before any arithmetic.
 */
public class DeclareBean {
    public String declareId;// 订单 id
    public String title;// 产品名称
    public String currency;// 币种
    public String quotation;// 原币报价
    public String localQuotation;// 本地报价
    public String sign;// 币种符号
    public String currencyRate;// 货币汇率
    public String addQuotation;
    public String localAddQuotation;
}
