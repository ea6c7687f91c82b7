/*
 * Vehicle section of the audit: brand and model ids with their names, plate, seat count, factory
 * date text, purchase proof and five car photo strings.
 */
package com.melvorix.driver.bean;

public class AuditInfoStep3Bean {

    public int    brandId;
    public int    carModelId;
    public String carModelName;
    public String brandName;
    public String plateNum;
    public int    seatingCapacity;
    public String exFactoryDate;
    public String purchaseProof;
    public String majorPhoto;
    public String backPhoto;
    public String trunkPhoto;
    public String innerPassengerPhoto;
    public String innerServicePhoto;
}
