package com.rennoTec.app.Login.Interface;

import com.rennoTec.app.Login.Model.Cities;
import com.rennoTec.app.Login.Model.CountryNames;
import com.rennoTec.app.Login.Model.States;

/**
 * Reports the row picked in a country, state or city search dialog.
 */
public interface EventCallback {
    void onCountrySelected(CountryNames countryData);

    void onStateSelected(States statesData);

    void onCitySelected(Cities citiesData);
}
