/*
 * Plain public-field holder for step-three vehicle data: several photo strings, plate number,
 * purchase proof, seating capacity, factory date, integer car class, and brand and model ids with
 * their names.
 */
package com.melvorix.driver.requestbean;

public class StepThirdInfoRequestBean {

    public String backPhoto;
    public int carClass;
    public String exFactoryDate;
    public String innerPassengerPhoto;
    public String innerServicePhoto;
    public String majorPhoto;
    public String plateNum;
    public String purchaseProof;
    public String seatingCapacity;
    public String trunkPhoto;

    public String brandName; // 车辆品牌名称
    public String carModelName; // 车型名称
    public int carModelId; //	车型id
    public int brandId;
}
