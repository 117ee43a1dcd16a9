/*
 * Holds a country's code and name as plain strings set one at a time; only the name has a getter.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class CountryBean {

    private String countryCode, countryName;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
