/*
 * Carries a tour order's cities, dates, airport pickup and dropoff details, pickup sign options
 * and price as public fields with no logic of their own. Implementing Serializable lets the whole
 * object move through Java serialization.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the runtime derives one from the class shape, and
 * adding or removing a field makes earlier serialized instances unreadable.
 */
public class TourCityInfoBean implements Serializable {


    public String destinationAddress;
    public String destinationAddressDetails;
    public String destinationName;
    public String destinationPoi;
    public String dropoffAirportAddress;
    public String dropoffAirportAddressDetails;
    public String dropoffAirportCode;
    public String dropoffAirportName;
    public String dropoffAirportPoi;
    public String dropoffAssistCheckin;
    public String dropoffAssistCheckinFee;
    public String dropoffServiceAddress;
    public String dropoffServiceAddressDetails;
    public String dropoffServiceAddressPoi;
    public String dropoffServiceTime;
    public String dropoffServiceTimeSt;
    public String endCityId;
    public String endCityLocation;
    public String endDate;
    public String flightNo;
    public String pickupAirportAddress;
    public String pickupAirportAddressDetails;
    public String pickupAirportCode;
    public String pickupAirportName;
    public String pickupAirportPoi;
    public String pickupAirportTerminal;
    public String pickupFlightLandTime;
    public String pickupFlightRegId;
    public String pickupServiceTime;
    public String pickupServiceTimeSt;
    public String pickupSign;//接机牌
    public String pickupSignFee;
    public String pickupSignName;
    public String pickupSignRemark;
    public String pickupSignSpot;
    public String playingInfo;
    public String serviceDate;
    public String serviceDateValue;
    public String startCityId;
    public String startCityLocation;
    public String startCityName;
    public String startDate;
    public String tourHour;
    public String tourId;
    /**
     * Only tourOrderType, tourPrice and tourState are not strings; they default to 0 when a source
     * leaves them out.
     */
    public int tourOrderType;
    public double tourPrice;
    public int tourState;
    public String tourType;
}
