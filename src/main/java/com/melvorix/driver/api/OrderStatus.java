package com.melvorix.driver.api;

/**
 * Several values here carry two names: 1000, 1001, 2000, 5000, 9003, 9004 and 9300. A switch can
 * list only one name per value, and the name alone doesn't fix the meaning.
 */
public class OrderStatus {
    //        分单类型 小土豆接单状态：
     /*   5101 绑定该订单的导游小土豆负责与用户联系
        5200 生成导游出发扫码记录（status =1）
        5300 生成服务开始扫码记录（status =1）
        7100 等待评价
        8001 退款中
        8002 发起退款成功
        9100 用户取消
        9200 关闭
        9003 投诉之后，南部允许退款，扣除导游的收益
        9004 投诉之后，北部允许退款，不扣除导游的收益
        9300 投诉和退款都已审核通过，订单关闭*/
    public static final int PICK_UP = 1000;//接
    public static final int DROPOFF = 1001;//送
    public static final int SINGLE_TRANSTER = 1002;//单程接机
    public static final int ORDER_CLOSED = 9300;//订单关闭
    public static final int ORDER_FROZEN = 9200;//冻结
    public static final int CLOSED_BY_USER_CANCEL=9100;//用户主动取消
    public static final int WAITING_EVALUATION = 7100;//待评价
    public static final int SERVICE_FINISHED = 7200;//用车预定服务已结束 待评价
    public static final int ORDER_DELIVERING = 5000;//已接单配送中
    public static final int JOURNEY_FINISHED = 5400;//行程结束
    public static final int JOURNEY_STARTED = 5300;//行程开始
    public static final int GUIDE_ARRIVERED = 5200;//导游已出发、已到达
    public static final int GUIDE_BIND = 5100;//导游已接单
    public static final int GUIDE_CONTACT_USER = 5101;//导游与用户联系中
    public static final int GUIDE_NON_ORDER_TAKING = 6001;//导游不能接单
    /**
     * These are 0 and 1, unlike the four-digit status codes, so they cannot be confused with them.
     */
    public static final int TRAVELING_SERVICE_STARTR = 0;//用车预定服务已开始
    public static final int TRAVELING_SERVICE_FINISH = 1;//用车预定服务已结束
    public static final int REFUNDING=8001;//用户退款中
    public static final int CUSTOMER_REFUNDING=8002;//用户确认退单
    public static final int COMPLAINTING=6002;//用户投诉，小土豆订单暂停配送

    /**
     * Dispatch statuses are strings; compare them with equals, not ==.
     */
    public static final String DISPATCH_STATUS_PRECIPITATION="100105";//调度状态列表-订单沉降
    public static final String DISPATH_STATUS_SUCCESS="100100";//调度状态列表-已接单
    public static final String DISPATH_STATUS_RECEIVING="100101";//调度状态列表-配送中
    public static final String DISPATH_STATUS_WAITINGING="100102";//调度状态列表-解绑等待中
    public static final String DISPATH_STATUS_FAIL="100103";//调度状态列表-解绑失败

    //        产品组合类型
    public static final int COMBIN_NONE=5000;//没有产品组合
    /**
     * COMBIN_DAILY and DAILY are both 2000; LINE_DAILY carries the same label but is 3000.
     */
    public static final int COMBIN_DAILY=2000;//包天
    public static final int DAILY=2000;//包天
    public static final int LINE_DAILY=3000;//包天
    public static final int COMBINATION = 2020;//组合
    public static final int COMBIN_PICK=2010;//接+包天
    public static final int COMBIN_SEND=2030;//送+包天
    public static final int COMBIN_SINGLE_PICK=1000;//单纯接
    public static final int COMBIN_SINGLE_SEND=1001;//单纯送


    //单独发起退款：投诉审核通过，北部投的单发起退款，小土豆不扣钱，但是可以发起退款成功
    public static final int COMPLAIN_REFUND_MIS=9300;
    /**
     * 9003 and 9004 reappear below as CLOSE_BY_USER and CLOSED_BY_USER_REFUND, with different
     * descriptions.
     */
    public static final int COMPLAIN_REFUND=9003;
    public static final int COMPLAINT_REFUND=9004;
    //    用户已取消
    public static final int CLOSE_BY_USER=9003;
    //    支付超时
    public static final int CLOSED_BY_PAY_TIMEOUT=9001;
    //    用户取消，不退款
    public static final int CLOSED_BY_USER_NON_REFUND=9002;
    //    用户取消，发起退款
    public static final int CLOSED_BY_USER_REFUND=9004;


}
