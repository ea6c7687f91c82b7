/*
 * Holds the first step of a guide's car details: the brand, model and type picked, each as an id
 * with its display name, plus plate, seat count, factory date and photo references for the
 * outside, inside, trunk and purchase proof. Every field is read and written through a plain
 * getter and setter with no validation.
 */
package com.melvorix.driver.bean;

public class GuideCarInfoStep1Bean {
    /**
     * Photo reference stored as text; this class neither loads nor checks it.
     */
    private String backPhoto;
    /**
     * Reads 0 until set; the id and brandName have separate setters, so changing the brand means
     * updating both.
     */
    private int brandId;
    private String brandName;
    /**
     * Same id-and-name pairing as the brand: carModelId and carModelName are set separately and
     * nothing keeps them matched.
     */
    private int carModelId;
    private String carModelName;
    /**
     * Numeric id paired with carTypeName; as with brand and model, nothing keeps the two in step.
     */
    private int carTypeId;

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    private String carTypeName;
    /**
     * Date kept as text; no format is enforced here.
     */
    private String exFactoryDate;
    private String innerPassengerPhoto;
    private String innerServicePhoto;
    private String majorPhoto;
    private String plateNum;
    private String purchaseProof;
    /**
     * An int that reads 0 when never set, so an unset seat count looks like a car with no seats.
     */
    private int seatingCapacity;
    private String trunkPhoto;

    public String getPurchaseProof() {
        return purchaseProof;
    }

    public void setPurchaseProof(String purchaseProof) {
        this.purchaseProof = purchaseProof;
    }


    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getExFactoryDate() {
        return exFactoryDate;
    }

    public void setExFactoryDate(String exFactoryDate) {
        this.exFactoryDate = exFactoryDate;
    }

    public String getInnerPassengerPhoto() {
        return innerPassengerPhoto;
    }

    public void setInnerPassengerPhoto(String innerPassengerPhoto) {
        this.innerPassengerPhoto = innerPassengerPhoto;
    }

    public String getInnerServicePhoto() {
        return innerServicePhoto;
    }

    public void setInnerServicePhoto(String innerServicePhoto) {
        this.innerServicePhoto = innerServicePhoto;
    }

    public String getMajorPhoto() {
        return majorPhoto;
    }

    public void setMajorPhoto(String majorPhoto) {
        this.majorPhoto = majorPhoto;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public int getSeatingCapacity() {
        return seatingCapacity;
    }

    public void setSeatingCapacity(int seatingCapacity) {
        this.seatingCapacity = seatingCapacity;
    }

    public String getTrunkPhoto() {
        return trunkPhoto;
    }

    public void setTrunkPhoto(String trunkPhoto) {
        this.trunkPhoto = trunkPhoto;
    }
}
