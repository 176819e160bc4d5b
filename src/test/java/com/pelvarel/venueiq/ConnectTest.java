package com.pelvarel.venueiq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.AttendeeProfileActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Connect, delegate profiles, who is here, grip matches, home team and my profile (jobs 16-20), signed in as Ben. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private ApiStandIn api;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The names a list shows, row by row (rows laid out so far). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_connect_name)).getText().toString());
        }
        return names;
    }

    private static void idleUntilRows(final RecyclerView list, final int rows) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void connectTabPagesSearchesAndOpensAProfile() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        idleUntilRows(list, 10);
        assertEquals("Anna Keller", names(list).get(0));
        assertEquals(app.getString(R.string.last_seen, "Hall B"),
                ((TextView) list.getChildAt(0).findViewById(R.id.text_connect_location)).getText().toString());

        list.scrollToPosition(9);
        idleUntilRows(list, 20);

        home.findViewById(R.id.text_search).performClick();
        home.findViewById(R.id.text_submit).performClick();
        assertEquals(app.getString(R.string.search_keyword), alertMessage());

        ((EditText) home.findViewById(R.id.et_name)).setText("smith");
        home.findViewById(R.id.text_submit).performClick();
        RecyclerView results = (RecyclerView) home.findViewById(R.id.recycler_view_search);
        idleUntilRows(results, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search_list).getVisibility());
        results.measure(0, 0);
        results.layout(0, 0, 320, 480);
        assertEquals(2, names(results).size());
        assertEquals("Daniel Smith", names(results).get(0));
        assertEquals("Grace Smithson", names(results).get(1));

        results.getChildAt(0).performClick();
        Intent profile = SignedIn.next(home);
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(5, ((ConnectListData) profile.getParcelableExtra("attendee_detail")).getDelegateId().intValue());
    }
}
