package com.rennoTec.app.Utils.customCC;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * A country of the code picker: its region code (e.g. "IN"), name and calling code (e.g. 91).
 */
public class Country {
    private String nameCode;
    private String name;
    private int phoneCode;

    public Country(String nameCode) {
        this.nameCode = nameCode;
        this.name = new Locale("", nameCode).getDisplayCountry();
        this.phoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(nameCode);
    }

    public String getNameCode() {
        return nameCode;
    }

    public String getName() {
        return name;
    }

    public int getPhoneCode() {
        return phoneCode;
    }
}
