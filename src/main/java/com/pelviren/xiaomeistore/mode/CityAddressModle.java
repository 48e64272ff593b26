package com.pelviren.xiaomeistore.mode;

/**
 * Holds one delivery address: the receiver's name and phone, the province, city and district, the
 * street address, the postcode, and the address id and type. All are strings with plain getters
 * and setters, and nothing is checked or combined here.
 */
public class CityAddressModle {

    private String userName;
    private String phoneNumber;
    private String province;
    private String city;
    private String district;
    /**
     * The street part only. Province, city and district are kept in their own fields, and a caller
     * that needs the full address must join them.
     */
    private String address;
    private String zipcode;
    /**
     * The id is kept as a string, as set; it is null until set.
     */
    private String address_id;
    private String address_type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }
}
