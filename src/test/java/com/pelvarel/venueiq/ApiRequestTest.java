package com.pelvarel.venueiq;

import com.android.volley.toolbox.StringRequest;
import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ApiRequest parses the API's reply into its model, or reports the failure, through the one request queue. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private ApiStandIn api;
    /**
     * The slots hold the success flag, the request id and the data; send() waits until the data
     * slot is filled.
     */
    private final Object[] result = new Object[3];

    private final BaseView view = new BaseView() {
        @Override
        public void onResult(boolean isSuccess, int requestId, Object data) {
            result[0] = isSuccess;
            result[1] = requestId;
            result[2] = data;
        }
    };

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
        // RequestManager must be initialised before RequestManager.add is called.
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void send(String path) throws InterruptedException {
        RequestManager.add(new ApiRequest<ConfigModel>("http://localhost:8089/api/delegate/v8/" + path,
                new HashMap<String, String>(), null, ConfigModel.class, new VolleyErrorListener(view, 4)) {
            @Override
            protected void deliverResponse(ConfigModel response) {
                view.onResult(true, 4, response);
            }
        });
        // This polls for up to 500 × 10 ms, about 5 s. The main looper is idled each time because
        // Volley delivers results on the main thread.
        for (int i = 0; i < 500 && result[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void deliversTheParsedReply() throws Exception {
        send("confConfiguration?conference_id=73");
        assertEquals(true, result[0]);
        ConfigModel model = (ConfigModel) result[2];
        assertTrue(model.getStatus());
        assertTrue(model.getResponse().getStatus());
        assertEquals("key", model.getResponse().getConfigData().getRegistrationSettings().getAuthenticationType());
    }

    @Test
    public void reportsAFailedRequestAsAnErrorText() throws Exception {
        // An unknown path makes the request fail, which VolleyErrorListener reports as false, id 4
        // and a non-empty text.
        send("noSuchEndpoint");
        assertEquals(false, result[0]);
        assertEquals(4, result[1]);
        assertTrue(result[2] instanceof String);
        assertFalse(((String) result[2]).isEmpty());
    }

    @Test
    public void queuesInOrderBesideARequestWithAPriority() {
        ApiRequest<ConfigModel> request = new ApiRequest<ConfigModel>("http://localhost:8089/api/delegate/v8/confConfiguration",
                new HashMap<String, String>(), null, ConfigModel.class, new VolleyErrorListener(view, 4)) {
            @Override
            protected void deliverResponse(ConfigModel response) {
            }
        };
        StringRequest other = new StringRequest("http://localhost:8089/static/", null, null);
        // Volley's compareTo ranks higher priority first, then the lower sequence. A negative
        // result means other leaves the queue before request.
        other.setSequence(1);
        request.setSequence(2);
        assertTrue(((Comparable) other).compareTo(request) < 0);
    }
}
