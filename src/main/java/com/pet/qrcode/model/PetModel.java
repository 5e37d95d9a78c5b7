/*
 * Holds one pet record that Gson parses from the server's pet data. SerializedName maps server
 * keys such as nickname, breed and contacts_phone onto the pet* fields. The same keys are the form
 * fields RequestFactory posts for addPet and updatePet.
 */
package com.pet.qrcode.model;

import com.google.gson.annotations.SerializedName;

public class PetModel {
    /**
     * Every field starts as an empty string. The class has a no-argument constructor, so Gson runs
     * these initializers, and a key missing from the JSON leaves "" rather than null.
     */
    private String pid ="";
    @SerializedName("nickname")
    private String petName ="";
    @SerializedName("sex")
    private String petSex ="";
    @SerializedName("breed")
    private String petType ="";
    @SerializedName("contacts_name")
    private String petUserName="";
    @SerializedName("contacts_phone")
    private String petUserMobile="";
    @SerializedName("contacts_address")
    private String petUserAddress ="";
    /**
     * image1 has no annotation, so Gson reads it from a JSON key of the same name.
     */
    private String image1="";

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetSex() {
        return petSex;
    }

    public void setPetSex(String petSex) {
        this.petSex = petSex;
    }

    public String getPetType() {
        return petType;
    }

    public void setPetType(String petType) {
        this.petType = petType;
    }

    public String getPetUserName() {
        return petUserName;
    }

    public void setPetUserName(String petUserName) {
        this.petUserName = petUserName;
    }

    public String getPetUserMobile() {
        return petUserMobile;
    }

    public void setPetUserMobile(String petUserMobile) {
        this.petUserMobile = petUserMobile;
    }

    public String getPetUserAddress() {
        return petUserAddress;
    }

    public void setPetUserAddress(String petUserAddress) {
        this.petUserAddress = petUserAddress;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }
}
