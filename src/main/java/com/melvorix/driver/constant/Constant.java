package com.melvorix.driver.constant;

/**
 * MELVORIX_DRIVER and CAPTAIN are Strings, so compare them with equals. The money flow codes are
 * ints. Each five digit code begins with the group number in its comment, e.g. 30001 to 30003
 * belong to group 30 and 10001 to 10003 to group 10.
 */
public class Constant {
    // 司导注册codo
    public static final String MELVORIX_DRIVER = "11";
    // 船长注册code
    public static final String CAPTAIN = "21";


    //提现申请： 30
    public static final int GUIDE_WITHDRAW_APPLY = 30001; //常量：货币流水--提现申请(司导转avalon)
    //已提现至渠道：	 30
    public static final int GUIDE_WITHDRAW_PAID_G = 30002; //常量：avalon提现成功
    //已提现至：	 30
    public static final int GUIDE_WITHDRAW_PAID_SYS = 30003; //常量：货币流水--已经提现至账户的标志
    //服务费支出： 2（平台收入+服务费支出 = 50%司导收入）
    public static final int PAID_SUCCESS_FEE = 2000; //常量：货币流水--支付流程成功
    //超时订单关闭：	 40
    public static final int PAID_TIMEOUT_CLOSE = 4000; //常量:支付失败未超时关闭
    //收入订单，点评发起类型： 20
    public static final int ORDER_COMMENT_PAYMENT_SYS = 20001;  //常量：货币流水--系统发起点评--用户评论发起
    //调整订单，点评好评奖励： 20
    public static final int ORDER_EVALUE_INCOME = 20002; //常量：货币流水--点评好评奖励
    //调整订单，点评差评扣款： 20
    public static final int ORDER_COMMENT_DEDUCTION_SYS = 20003; //常量：货币流水--点评差评扣款
    //调整订单，点评差评扣款： 20
    public static final int ORDER_COMMENT_DEDUCTION_G = 20004;

    //    收入订单： 999
    public static final int ORDER_PAID = 999; //常量：货币流水--支付成功
    //调整订单，订单取消退款: 10
    public static final int ORDER_CANCEL_REFUND_SYS = 10001; //常量：货币流水--订单取消退款
    //调整订单，订单取消退款: 10
    public static final int ORDER_CANCEL_REFUND_C = 10002;
    //调整订单，订单取消退款: 10
    public static final int ORDER_CANCLE_MAKE_UP_MONEY = 10003; //常量---订单取消时退款


    //调整订单，顾问申诉： 40
    public static final int GUIDE_ORDER_AUDIT_FINE = 40001; //常量：顾问申诉--认证订单--调整

    /**
     * Pairs with GUIDE_ORDER_AUDIT_FINE as 40002 in group 40.
     */
    public static final int GUIDE_ORDER_AUDIT_AWARD = 40002; //常量：顾问申诉--拒绝订单--调整


    //    未定项目
    public static final int TRANSFER = 99; //常量：转账
    public static final int NOT_PAY_FEES = 1000;
    public static final int INTERNAL_CIRCULATION_OF_FUNDS = 666; //常量：内部资金流动
    public static final int TRANSFER_OF_FUNDS = 101; //常量：已转账
    public static final int MONEY_OUT = 100; //常量：支出
}
