package it.fentabex.features.signup.adapters;

/**
 * One row of the country list: the country code, the name shown and whether the row is checked.
 */
public class CountryListViewDataItem {

    private final String countryId;
    private final String displayName;
    private boolean checked = false;

    public CountryListViewDataItem(String countryId, String displayName) {
        this.countryId = countryId;
        this.displayName = displayName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
