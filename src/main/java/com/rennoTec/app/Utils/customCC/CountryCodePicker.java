/*
 * A TextView that shows the selected Country's calling code and opens a country list when tapped.
 * setSelectedCountry is the only path that changes the selection; it updates the text, then the
 * number field's hint, then the listener. The list is rebuilt on each tap from libphonenumber's
 * supported regions, sorted by display name. The number field is optional and is registered
 * afterwards; the read methods then strip it to digits and parse it for the selected region.
 */
package com.rennoTec.app.Utils.customCC;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the chosen country's calling code (India, "+91", at first); a tap opens the list of
 * countries. The phone number field registered with it is read and checked with libphonenumber.
 */
public class CountryCodePicker extends TextView implements View.OnClickListener {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private Country selectedCountry;
    private EditText phoneNumberET;
    private boolean hintEnabled = true;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The default country is set before any listener or number field can be registered. So no
        // listener hears about it, and its hint waits for registerPhoneNumberTextView.
        setSelectedCountry(new Country("IN"));
    }

    private void setSelectedCountry(Country country) {
        selectedCountry = country;
        setText(getSelectedCountryCodeWithPlus());
        showHint();
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected(country);
        }
    }

    /** Puts an example mobile number of the chosen country as the number field's hint. */
    private void showHint() {
        if (hintEnabled && phoneNumberET != null) {
            // Some regions have no example mobile number; the field's hint is then left as it was.
            Phonenumber.PhoneNumber example = phoneNumberUtil.getExampleNumberForType(selectedCountry.getNameCode(), PhoneNumberUtil.PhoneNumberType.MOBILE);
            if (example != null) {
                phoneNumberET.setHint(phoneNumberUtil.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Names are display names in the device's locale, so the order depends on the locale.
        // compareTo sorts by char code, not by a locale collator.
        final List<Country> countries = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            countries.add(new Country(region));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country first, Country second) {
                return first.getName().compareTo(second.getName());
            }
        });
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            // An item reads like "India (+91)". Item positions match the indexes in countries, so
            // which picks the country that was tapped.
            names[i] = countries.get(i).getName() + " (+" + countries.get(i).getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelectedCountry(countries.get(which));
            }
        }).show();
    }

    /**
     * Turning hints off does not clear a hint that is already shown.
     */
    public void enableHint(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
        showHint();
    }

    public void registerPhoneNumberTextView(EditText phoneNumberET) {
        this.phoneNumberET = phoneNumberET;
        showHint();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCountry.getPhoneCode();
    }

    /** The number typed, digits only. */
    public String getNumber() {
        // Every non-digit is dropped, a typed "+" included. "+91 98765-43210" becomes
        // "919876543210", and getFullNumberWithPlus then gives "+91919876543210".
        return phoneNumberET == null ? "" : phoneNumberET.getText().toString().replaceAll("[^0-9]", "");
    }

    public String getFullNumberWithPlus() {
        return getSelectedCountryCodeWithPlus() + getNumber();
    }

    /** The number typed, read for the chosen country, or null when it can't be read. */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        try {
            // Text the library can't parse, such as "" from a missing field, throws and gives
            // null.
            return phoneNumberUtil.parse(getNumber(), selectedCountry.getNameCode());
        } catch (NumberParseException e) {
            return null;
        }
    }

    public boolean isValid() {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        return phoneNumber != null && phoneNumberUtil.isValidNumber(phoneNumber);
    }
}
