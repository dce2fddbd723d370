/*
 * Checks that the config call made through APIFactory reaches the StubServer started by
 * Backend.start(), and that the seeded answer is parsed into ConfigResponse. The URLs are compared
 * against server.baseUrl() plus a path, because the server's address is only known once it has
 * started.
 */
package it.fentabex.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fentabex.Backend;
import it.fentabex.api.requests.ConfigRequest;
import it.fentabex.api.responses.ConfigResponse;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void getConfigReturnsTheSeededConfig() throws Exception {
        StubServer server = Backend.start();
        // execute() runs the Retrofit call synchronously on the test thread, so the body can be
        // read straight away without idling a looper.
        Response<ConfigResponse> response = APIFactory.getInstance().getConfig(new ConfigRequest()).execute();

        assertTrue(response.isSuccessful());
        ConfigResponse config = response.body();
        assertEquals(server.baseUrl() + "files/terms.html", config.termsURL);
        assertEquals(server.baseUrl() + "files/privacy.html", config.privacyURL);
        assertEquals(server.baseUrl() + "files/box.png", config.boxImageURL);
        assertFalse(config.useGiftSignup);
        assertEquals(99, config.gjensidigeInsurancePrice);
        assertEquals(server.baseUrl() + "files/insurance-terms.html", config.gjensidigeTermsURL);
    }
}
