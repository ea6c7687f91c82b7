/*
 * Carries a car's plate, seat count, brand and model ids with names, photo references and the
 * owner's name and phone as public fields with no checks.
 */
package com.melvorix.driver.bean;

public class CarParam {
    public String annualInspectPhoto;
    public String insuranceCertificatePhoto;
    public int carId;
    public int carModelId;
    public int brandId;
    public String plateNum;
    public int seatingCapacity;
    public String brandName;
    public String carModelName;
    public String name;
    public String mobile;
    public String areaCode;
}
