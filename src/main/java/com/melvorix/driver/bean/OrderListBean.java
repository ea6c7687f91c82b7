/*
 * Gson fills these classes from an order reply by matching JSON keys to field names, so a renamed
 * or missing field stays null, 0 or false instead of failing. OrderListBean is one page and
 * ListBean one order. Screens read an order through its getters. Afterwards only its order status,
 * dispatch status and read flag can be changed. A ListBean passed in an intent arrives as a
 * serialized copy, so changes made through those setters on one screen reach another only if the
 * object is sent again.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders, read by Gson from the "data" member of the order list replies; the order
 * detail reply's "data" is a single ListBean.
 */
public class OrderListBean {
    /**
     * Null when the reply has no "list" key; an empty page arrives as an empty list only if the
     * server sends [].
     */
    private List<ListBean> list;
    /**
     * False when the key is absent, so such a reply reports no further page.
     */
    private boolean hasNextPage;

    /**
     * Returns the field itself, so adding to or removing from the result changes this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * One order. Serializable, because screens pass it on in intents; so are the fee and tour
     * lists it holds.
     */
    public static class ListBean implements Serializable {
        /**
         * State. orderType: 1000 pick-up, 1001 drop-off, 1002 single trip, 2000 charter, 2020
         * combined charter, 3000 line charter. dispatchStatus is text, such as "100105".
         */
        private String orderId;
        /**
         * 0 when the key is missing, which matches none of the listed order types.
         */
        private int orderType;
        private int orderTag;
        private int orderStatus;
        private int orderSource;
        /**
         * Kept as text, so compare it with equals, e.g. "100105".equals(getDispatchStatus()),
         * which also copes with null.
         */
        private String dispatchStatus;
        /**
         * Writable through setOrderRead, unlike the other flags here.
         */
        private boolean orderRead;
        private String guideRoleId;
        private String userId;
        private String lineId;
        private String guideName;
        private String guideMobilePhone;

        /**
         * Money as decimal text (callers parse it with Double.valueOf); currency goes with
         * orderPriceFc, orderPrice is in CNY.
         */
        private String orderPrice;
        /**
         * Text such as "120.50"; Double.valueOf throws on null or empty text, so a missing amount
         * must be checked first.
         */
        private String orderPriceFc;
        private String orderPriceStr;
        private String currency;

        /**
         * Extras: a flag of 1 books the service, its fee is decimal text. childSeatsNumber is the
         * number of child seats booked, 0 for none; ChildSeatsUtil reads it.
         */
        private int dropoffAssistCheckin;
        /**
         * Meaningful only when dropoffAssistCheckin is 1; any other value, including the default
         * 0, means not booked.
         */
        private String dropoffAssistCheckinFee;
        /**
         * Follows the same flag rule as dropoffAssistCheckin; the sign's name and spot go with it.
         */
        private int pickupSign;
        private String pickupSignFee;
        private String pickupSignName;
        private String pickupSignSpot;
        /**
         * Read as a count, e.g. 2 for two seats; childSeatsFee is its price as text.
         */
        private int childSeatsNumber;
        private String childSeatsFee;

        /**
         * Fees added after the trip; additionFeeStatus 2000 means paid.
         */
        private boolean hasAdditionalFee;
        private String additionFeeTotalStr;
        /**
         * Any value other than 2000, including the default 0, means not paid.
         */
        private int additionFeeStatus;
        private String additionFeeStatusName;
        private String additionFeePaidTime;
        private String additionFeePaidChannelName;
        /**
         * Null when the reply has no list. Each element is serialized with the order, so its type
         * must stay Serializable, or passing the order in an intent throws
         * NotSerializableException.
         */
        private List<AddtionalFeeBean> addtionalFeeDetailList;

        /**
         * Charters: tourDay is the day count as text ("1" for one day); dates and times are the
         * text DateUtils parses.
         */
        private String tourDay;
        private String tourCityInfo;
        private String dailyServiceStartDate;
        private String dailyServiceEndDate;
        private String dailyServiceTime;
        private String dailyServiceAddress;
        private String dailyServiceAddressDetails;
        private String dailyServiceEndAddressDetails;
        /**
         * Per-day details of a charter. Like the fee list, it is null when absent and is
         * serialized with the order.
         */
        private List<TourCityInfoBean> orderTourDetailOVList;

        /**
         * Transfers and single trips.
         */
        private String pickupServiceTime;
        private String pickupAirportName;
        private String flightNo;
        private String destinationName;
        private String destinationAddress;
        private String dropoffServiceTime;
        private String dropoffServiceAddress;
        private String dropoffServiceAddressDetails;
        private String dropoffAirportName;
        private String singleTripServiceTime;
        private String singleTripOriginAddress;
        private String singleTripOriginAddressDetail;
        private String singleTripDestAddress;
        private String singleTripDestAddressDetail;

        /**
         * Common to every type.
         */
        private String serviceDistance;
        /**
         * Counts; a missing key reads as 0, as does a missing luggageNum.
         */
        private int adultNumber;
        private int luggageNum;
        private String carTypeName;
        private String carName;
        private String carPlateNumber;
        private String userRemark;
        private String serviceHotelTelephone;

        /**
         * Contacts; area code and mobile are joined as text to dial.
         */
        private String passengerName;
        /**
         * Joined with passengerMobile as text to dial, e.g. "44" and "2071234567" give
         * "442071234567".
         */
        private String passengerAreaCode;
        private String passengerMobile;
        private String serviceContactName;
        private String serviceContactAreaCode;
        /**
         * Dialled the same way as the passenger's number, with serviceContactAreaCode in front;
         * urgentContactMobile is joined the same way with its own area code.
         */
        private String serviceContactMobile;
        private String serviceContactWechat;
        private String urgentContactName;
        private String urgentContactAreaCode;
        private String urgentContactMobile;

        /**
         * serviceStartMinutes is whole minutes as text; the two times are display text. A value of
         * 1 in orderForSomeoneElse marks an order booked for another traveller.
         */
        private String serviceStartMinutes;
        private String orderCancelTime;
        private String userCommentTime;
        private int orderForSomeoneElse;
        /**
         * Read through getShowFinishedButton rather than an is-getter; false when the key is
         * absent.
         */
        private boolean showFinishedButton;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getOrderTag() {
            return orderTag;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Changes only this in-memory copy; nothing here sends the new status to the server.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public String getDispatchStatus() {
            return dispatchStatus;
        }

        /**
         * Like setOrderStatus, a change to this object only.
         */
        public void setDispatchStatus(String dispatchStatus) {
            this.dispatchStatus = dispatchStatus;
        }

        public boolean isOrderRead() {
            return orderRead;
        }

        /**
         * Also a change to this copy only, so other screens holding their own copy still see the
         * old flag.
         */
        public void setOrderRead(boolean orderRead) {
            this.orderRead = orderRead;
        }

        public String getGuideRoleId() {
            return guideRoleId;
        }

        public String getUserId() {
            return userId;
        }

        public String getLineId() {
            return lineId;
        }

        public String getGuideName() {
            return guideName;
        }

        public String getGuideMobilePhone() {
            return guideMobilePhone;
        }

        /**
         * CNY amount as text. Convert it before adding, since string + would join "100" and "20"
         * into "10020".
         */
        public String getOrderPrice() {
            return orderPrice;
        }

        /**
         * The foreign-currency amount that goes with getCurrency.
         */
        public String getOrderPriceFc() {
            return orderPriceFc;
        }

        public String getOrderPriceStr() {
            return orderPriceStr;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Returns the raw flag; test it with == 1 rather than as a boolean.
         */
        public int getDropoffAssistCheckin() {
            return dropoffAssistCheckin;
        }

        public String getDropoffAssistCheckinFee() {
            return dropoffAssistCheckinFee;
        }

        public int getPickupSign() {
            return pickupSign;
        }

        public String getPickupSignFee() {
            return pickupSignFee;
        }

        public String getPickupSignName() {
            return pickupSignName;
        }

        public String getPickupSignSpot() {
            return pickupSignSpot;
        }

        public int getChildSeatsNumber() {
            return childSeatsNumber;
        }

        public String getChildSeatsFee() {
            return childSeatsFee;
        }

        public boolean isHasAdditionalFee() {
            return hasAdditionalFee;
        }

        public String getAdditionFeeTotalStr() {
            return additionFeeTotalStr;
        }

        /**
         * Compare with 2000 to tell whether the added fees are paid.
         */
        public int getAdditionFeeStatus() {
            return additionFeeStatus;
        }

        public String getAdditionFeeStatusName() {
            return additionFeeStatusName;
        }

        public String getAdditionFeePaidTime() {
            return additionFeePaidTime;
        }

        public String getAdditionFeePaidChannelName() {
            return additionFeePaidChannelName;
        }

        public List<AddtionalFeeBean> getAddtionalFeeDetailList() {
            return addtionalFeeDetailList;
        }

        /**
         * Returns the raw text; Integer.parseInt("3") gives 3 days, while null or non-numeric text
         * throws.
         */
        public String getTourDay() {
            return tourDay;
        }

        public String getTourCityInfo() {
            return tourCityInfo;
        }

        public String getDailyServiceStartDate() {
            return dailyServiceStartDate;
        }

        public String getDailyServiceEndDate() {
            return dailyServiceEndDate;
        }

        public String getDailyServiceTime() {
            return dailyServiceTime;
        }

        public String getDailyServiceAddress() {
            return dailyServiceAddress;
        }

        public String getDailyServiceAddressDetails() {
            return dailyServiceAddressDetails;
        }

        public String getDailyServiceEndAddressDetails() {
            return dailyServiceEndAddressDetails;
        }

        public List<TourCityInfoBean> getOrderTourDetailOVList() {
            return orderTourDetailOVList;
        }

        public String getPickupServiceTime() {
            return pickupServiceTime;
        }

        public String getPickupAirportName() {
            return pickupAirportName;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public String getDropoffServiceTime() {
            return dropoffServiceTime;
        }

        public String getDropoffServiceAddress() {
            return dropoffServiceAddress;
        }

        public String getDropoffServiceAddressDetails() {
            return dropoffServiceAddressDetails;
        }

        public String getDropoffAirportName() {
            return dropoffAirportName;
        }

        public String getSingleTripServiceTime() {
            return singleTripServiceTime;
        }

        public String getSingleTripOriginAddress() {
            return singleTripOriginAddress;
        }

        public String getSingleTripOriginAddressDetail() {
            return singleTripOriginAddressDetail;
        }

        public String getSingleTripDestAddress() {
            return singleTripDestAddress;
        }

        public String getSingleTripDestAddressDetail() {
            return singleTripDestAddressDetail;
        }

        public String getServiceDistance() {
            return serviceDistance;
        }

        public int getAdultNumber() {
            return adultNumber;
        }

        public int getLuggageNum() {
            return luggageNum;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarPlateNumber() {
            return carPlateNumber;
        }

        public String getUserRemark() {
            return userRemark;
        }

        public String getServiceHotelTelephone() {
            return serviceHotelTelephone;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getPassengerAreaCode() {
            return passengerAreaCode;
        }

        public String getPassengerMobile() {
            return passengerMobile;
        }

        public String getServiceContactName() {
            return serviceContactName;
        }

        public String getServiceContactAreaCode() {
            return serviceContactAreaCode;
        }

        public String getServiceContactMobile() {
            return serviceContactMobile;
        }

        public String getServiceContactWechat() {
            return serviceContactWechat;
        }

        public String getUrgentContactName() {
            return urgentContactName;
        }

        public String getUrgentContactAreaCode() {
            return urgentContactAreaCode;
        }

        public String getUrgentContactMobile() {
            return urgentContactMobile;
        }

        /**
         * Raw text; Integer.parseInt("90") gives 90 minutes, an hour and a half.
         */
        public String getServiceStartMinutes() {
            return serviceStartMinutes;
        }

        public String getOrderCancelTime() {
            return orderCancelTime;
        }

        public String getUserCommentTime() {
            return userCommentTime;
        }

        /**
         * Returns the int flag despite its is-prefix name, so compare it with 1; 0, also the
         * default, means the order is for the booker.
         */
        public int isOrderForSomeoneElse() {
            return orderForSomeoneElse;
        }

        public boolean getShowFinishedButton() {
            return showFinishedButton;
        }
    }
}
