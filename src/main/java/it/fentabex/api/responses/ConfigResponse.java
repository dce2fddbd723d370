/*
 * Plain public fields: terms and privacy links, a signup flag, an image link, and an insurance
 * price with its links.
 */
package it.fentabex.api.responses;

public class ConfigResponse {
    public String termsURL;
    public String privacyURL;
    public boolean useGiftSignup;
    public String boxImageURL;
    public int gjensidigeInsurancePrice;
    public String gjensidigePresaleURL;
    public String gjensidigeProductInfoURL;
    public String gjensidigeTermsURL;
    public String gjensidigePrivacyURL;
}
