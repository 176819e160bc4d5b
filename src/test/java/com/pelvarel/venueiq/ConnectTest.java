package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.models.connect_list.ConnectDetailData;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    public void tearDown() throws Exception {
        SignedIn.finishBackgroundTasks();
        api.stop();
    }

    /** The names a list shows, row by row (rows laid out so far). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows laid out so far are read, so rows off the screen are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_connect_name)).getText().toString());
        }
        return names;
    }

    /** Idles until the list holds and shows (up to the screen's end) that many rows. */
    private static void idleUntilRows(final RecyclerView list, final int rows) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At most 5 rows are assumed to fit on the screen. A list of fewer rows must show
                // all of them.
                return list.getAdapter().getItemCount() == rows && list.getChildCount() > 0
                        && list.getChildCount() >= Math.min(rows, 5);
            }
        });
        // This fails here if the wait ended without the expected count.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void myProfileShowsEditsAndKeepsWhatBackLeaves() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.img_user).performClick();
        final Activity profile = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Ben Ortiz".equals(text(profile, R.id.text_user_name));
            }
        });
        assertEquals("Theatre Nurse", text(profile, R.id.text_user_desig));
        assertEquals("Robotic surgery, Patient safety", text(profile, R.id.text_match_interest1));

        profile.findViewById(R.id.btn_edit_profile).performClick();
        Intent edit = SignedIn.next(profile);
        final Activity editor = SignedIn.open(edit);
        assertEquals("Theatre Nurse", ((EditText) editor.findViewById(R.id.et_designation)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_designation)).setText("CTO");
        // Row 1 of the interests list adds the interest listed between the two already chosen.
        // Both the text at 746 and the stored [1,2,3] show that.
        row((RecyclerView) editor.findViewById(R.id.recycler_view_match_interest), 1).findViewById(R.id.checkbox_row).performClick();
        // The toolbar's home button saves and finishes with result code 100.
        editor.findViewById(R.id.btn_toolbar_home).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(100, shadowOf(editor).getResultCode());
        // Robolectric does not pass results between activities, so the editor's result is handed
        // to the profile here.
        shadowOf(profile).receiveResult(edit, 100, shadowOf(editor).getResultIntent());
        assertEquals("CTO", text(profile, R.id.text_user_desig));
        assertEquals("Robotic surgery, Surgical training, Patient safety", text(profile, R.id.text_match_interest1));
        assertEquals("Profile updated successfully", alertMessage());
        synchronized (api) {
            JsonObject ben = api.find("delegates", "id", "2");
            assertEquals("CTO", ben.get("designation").getAsString());
            assertEquals("[1,2,3]", ben.get("match_interest").toString());
        }

        profile.findViewById(R.id.btn_edit_profile).performClick();
        Activity again = SignedIn.open(SignedIn.next(profile));
        ((EditText) again.findViewById(R.id.et_designation)).setText("Nobody");
        // Back leaves the editor without saving the changed designation.
        again.onBackPressed();
        SignedIn.idleUntil(new Callable<Boolean>() {
            private int idles;

            @Override
            public Boolean call() {
                return ++idles > 30;
            }
        });
        assertTrue(again.isFinishing());
        assertEquals("CTO", text(profile, R.id.text_user_desig));
        synchronized (api) {
            assertEquals("CTO", api.find("delegates", "id", "2").get("designation").getAsString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myProfilePictureIsUploadedAndShownByHome() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.img_user).performClick();
        final Activity profile = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Ben Ortiz".equals(text(profile, R.id.text_user_name));
            }
        });
        profile.findViewById(R.id.image_profile).performClick();
        Intent pick = SignedIn.next(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getCacheDir(), "ben_profile.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 30 × 30 picture at JPEG quality 90.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertShown("Profile updated successfully");
            }
        });
        String image;
        synchronized (api) {
            image = api.find("delegates", "id", "2").get("image").getAsString();
        }
        assertTrue(image.endsWith("/ben_profile.jpg"));
        assertEquals(image, PreferenceUtils.getString(app, "spf_user_data", "user_image", ""));

        profile.findViewById(R.id.image_profile).performClick();
        pick = SignedIn.next(profile);
        File damaged = new File(app.getCacheDir(), "ben_damaged.jpg");
        out = new FileOutputStream(damaged);
        // These bytes are not a picture. The failure alert is checked without waiting, so it comes
        // before any upload, and the stored image stays the same.
        out.write("not a picture".getBytes());
        out.close();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(damaged)));
        assertTrue(alertShown(app.getString(R.string.request_fail)));
        synchronized (api) {
            assertEquals(image, api.find("delegates", "id", "2").get("image").getAsString());
        }
    }

    /** The list's row at that position, scrolled into view. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        // A row off the screen has no view holder, so the list is scrolled and then this waits
        // until it has one.
        list.scrollToPosition(position);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether an alert with this message was shown (the profile's map download may alert meanwhile). */
    private static boolean alertShown(String message) {
        // All shown dialogs are searched, not only the latest, since another alert may come after
        // this one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The latest toast ends with the message (DialogUtils joins a toast to the one still shown). */
    private static boolean latestToastEndsWith(String message) {
        String toast = ShadowToast.getTextOfLatestToast();
        // There may be no toast at all, which gives null.
        return toast != null && toast.endsWith(message);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // This is null when no alert has been shown.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void connectTabPagesSearchesAndOpensAProfile() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        // The first page holds 10 rows. Scrolling to position 9, the last of them, loads the next
        // page, giving 20.
        idleUntilRows(list, 10);
        assertEquals("Anna Keller", names(list).get(0));
        assertEquals(app.getString(R.string.last_seen, "Hall B"),
                ((TextView) list.getChildAt(0).findViewById(R.id.text_connect_location)).getText().toString());

        list.scrollToPosition(9);
        idleUntilRows(list, 20);

        home.findViewById(R.id.text_search).performClick();
        // Submitting an empty search form alerts with search_keyword.
        home.findViewById(R.id.text_submit).performClick();
        assertEquals(app.getString(R.string.search_keyword), alertMessage());

        ((EditText) home.findViewById(R.id.et_company)).setText("lakeside");
        home.findViewById(R.id.text_submit).performClick();
        RecyclerView results = (RecyclerView) home.findViewById(R.id.recycler_view_search);
        idleUntilRows(results, 3);
        assertEquals(Arrays.asList("Daniel Smith", "Noah Wilson", "Yusuf Demir"), names(results));

        home.findViewById(R.id.text_search).performClick();
        ((EditText) home.findViewById(R.id.et_company)).setText("");
        ((EditText) home.findViewById(R.id.et_name)).setText("smith");
        home.findViewById(R.id.text_submit).performClick();
        idleUntilRows(results, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search_list).getVisibility());
        assertEquals(Arrays.asList("Daniel Smith", "Grace Smithson"), names(results));

        results.getChildAt(0).performClick();
        Intent profile = SignedIn.next(home);
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        ConnectListData daniel = profile.getParcelableExtra("attendee_detail");
        assertEquals(5, daniel.getDelegateId().intValue());
        // This is a parcel round trip. Equal Gson output means every serialised field, including
        // the nested location, survived it.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(daniel, 0);
        parcel.setDataPosition(0);
        ConnectListData restored = parcel.readParcelable(ConnectListData.class.getClassLoader());
        assertEquals("Hall A", restored.getLocation().getHallName());
        assertEquals(new Gson().toJson(daniel), new Gson().toJson(restored));
    }

    @Test
    public void aDelegatesDetailKeepsItsLocationAndMatchInterestsThroughAParcel() {
        // x and y are strings in this JSON while width and height are numbers; both must survive
        // the parcel.
        ConnectDetailData detail = new Gson().fromJson("{\"delegate_id\":5,\"first_name\":\"Daniel\",\"last_name\":\"Smith\","
                + "\"location_map\":{\"hall_name\":\"Hall A\",\"x\":\"40\",\"y\":\"60\",\"width\":400,\"height\":300},"
                + "\"match_interest\":[{\"id\":2,\"name\":\"Surgical training\"}]}", ConnectDetailData.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(detail, 0);
        parcel.setDataPosition(0);
        ConnectDetailData restored = parcel.readParcelable(ConnectDetailData.class.getClassLoader());
        assertEquals("Hall A", restored.getLocation().getHallName());
        assertEquals("Surgical training", restored.getMatchInterests().get(0).getName());
        assertEquals(new Gson().toJson(detail), new Gson().toJson(restored));
    }

    @Test
    public void aProfileIsFavouritedAndShowsParticipationAndLocation() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        idleUntilRows(list, 10);
        // Row 4 holds delegate 5, and row() scrolls to it first.
        row(list, 4).performClick();
        final AttendeeProfileActivity profile = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Daniel Smith".equals(text(profile, R.id.text_user_name));
            }
        });
        assertEquals("Daniel Smith", text(profile, R.id.text_user_name));
        assertEquals("Consultant Surgeon", text(profile, R.id.text_user_desig));
        assertEquals("Surgical training, Patient safety", text(profile, R.id.text_match_interest1));

        profile.findViewById(R.id.btn_favourite).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertShown("Added to favourites");
            }
        });
        assertTrue(alertShown("Added to favourites"));
        // An alpha of 0.5 marks the favourite button as used.
        assertEquals(0.5f, profile.findViewById(R.id.btn_favourite).getAlpha(), 0.001f);
        synchronized (api) {
            assertEquals("[5]", api.find("delegates", "id", "2").get("favourites").toString());
        }

        home.findViewById(R.id.text_search).performClick();
        // With the search form's first checkbox ticked, only the delegate just favourited is
        // found.
        home.findViewById(R.id.checkbox_row).performClick();
        home.findViewById(R.id.text_submit).performClick();
        RecyclerView results = (RecyclerView) home.findViewById(R.id.recycler_view_search);
        idleUntilRows(results, 1);
        assertEquals(Arrays.asList("Daniel Smith"), names(results));

        profile.findViewById(R.id.btn_event).performClick();
        Intent participation = SignedIn.next(profile);
        // The participation screen is opened with delegate_id 5.
        assertEquals(5, participation.getIntExtra("delegate_id", 0));
        Activity events = SignedIn.open(participation);
        final RecyclerView rows = (RecyclerView) events.findViewById(R.id.recycler_attendee_participation);
        idleUntilRows(rows, 2);
        assertEquals("Hands-on Suturing Workshop", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_program_name)).getText().toString());
        assertEquals("Peri-operative Nursing Forum", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_program_name)).getText().toString());

        // The map container is shown because this delegate has a location, and opening it titles
        // the map with the hall.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_map_container).getVisibility());
        profile.findViewById(R.id.layout_map_container).performClick();
        Activity map = SignedIn.open(SignedIn.next(profile));
        assertEquals("Hall A", text(map, R.id.toolbar_title_map));
    }

    @Test
    public void messagingADelegateWhoCannotChatSaysSo() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        idleUntilRows(list, 10);
        // Row 6 is a delegate who cannot chat, so Message alerts with chat_disabled and opens no
        // screen.
        row(list, 6).performClick();
        final AttendeeProfileActivity profile = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Grace Smithson".equals(text(profile, R.id.text_user_name));
            }
        });
        profile.findViewById(R.id.btn_message).performClick();
        assertTrue(alertShown(app.getString(R.string.chat_disabled)));
        assertNull(SignedIn.nextIfAny(profile));
    }

    @Test
    public void ownRowSaysItIsYou() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        idleUntilRows(list, 10);
        // Row 1 is the signed-in delegate; clicking it alerts with self_user_msg and opens
        // nothing. Being near the top, it needs no scroll.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(app.getString(R.string.self_user_msg), alertMessage());
        assertNull(SignedIn.nextIfAny(home));
    }

    @Test
    public void lastLocationPickFillsTheFormAndARightSwipeIsHeld() throws Exception {
        synchronized (api) {
            // This is set before sign-in, so the configuration the app loads already has
            // register_on_grip.
            api.configuration().getAsJsonObject("registration").addProperty("register_on_grip", 1);
        }
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_connect).performClick();
        home.findViewById(R.id.text_search).performClick();
        home.findViewById(R.id.et_last_location).performClick();
        Intent pick = SignedIn.next(home);
        // Three halls are offered for the last-location pick.
        assertEquals(3, pick.getParcelableArrayListExtra("last_location_data").size());
        Activity halls = SignedIn.open(pick);
        RecyclerView hallRows = (RecyclerView) halls.findViewById(R.id.recycler_view_match_interest);
        // The first hall is ticked, and the toolbar's home button returns it with result code 100.
        hallRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_row).performClick();
        halls.findViewById(R.id.btn_toolbar_home).performClick();
        assertEquals(100, shadowOf(halls).getResultCode());
        shadowOf(home).receiveResult(pick, 100, shadowOf(halls).getResultIntent());
        assertEquals("Hall A", ((EditText) home.findViewById(R.id.et_last_location)).getText().toString());
        home.findViewById(R.id.text_submit).performClick();
        RecyclerView results = (RecyclerView) home.findViewById(R.id.recycler_view_search);
        // Seven delegates were last seen in that hall, and the signed-in delegate's own row comes
        // first.
        idleUntilRows(results, 7);
        assertEquals("Ben Ortiz", names(results).get(0));
        assertEquals("Daniel Smith", names(results).get(1));

        home.findViewById(R.id.text_matches).performClick();
        final Activity grip = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The deck has a selected view only once its top card is laid out.
                View card = ((AdapterView<?>) grip.findViewById(R.id.grip_fling_view)).getSelectedView();
                return card != null;
            }
        });
        AdapterView<?> deck = (AdapterView<?>) grip.findViewById(R.id.grip_fling_view);
        // A swipe right past 90% of the width takes one of the 23 cards away and records a match.
        assertEquals(23, deck.getAdapter().getCount());
        assertEquals("Isla Campbell", ((TextView) deck.getSelectedView().findViewById(R.id.text_connect_name)).getText().toString());
        swipe(deck, deck.getWidth() * 0.9f);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestToastEndsWith("It's a match");
            }
        });
        assertTrue(latestToastEndsWith("It's a match"));
        assertEquals(22, deck.getAdapter().getCount());
        synchronized (api) {
            assertEquals("{\"delegate_id\":2,\"match_delegate_id\":15,\"status\":1}", api.list("grip_actions").get(2).toString());
        }

        // After a reset, "show matches" alone finds the one delegate matched above.
        home.findViewById(R.id.text_reset).performClick();
        home.findViewById(R.id.layout_show_matches).performClick();
        home.findViewById(R.id.text_submit).performClick();
        idleUntilRows(results, 1);
        assertEquals(Arrays.asList("Isla Campbell"), names(results));
    }

    @Test
    public void homeTeamListsItsMembers() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        home.findViewById(R.id.tab_info).performClick();
        final RecyclerView menu = (RecyclerView) home.findViewById(R.id.recycler_info);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getChildCount() > 0;
            }
        });
        View homeTeamRow = null;
        // Only menu rows laid out so far are searched for the home team row.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.text_title)).getText().toString().equals(app.getString(R.string.ia_hometeam))) {
                homeTeamRow = menu.getChildAt(i);
            }
        }
        homeTeamRow.performClick();
        Activity team = SignedIn.open(SignedIn.next(home));
        RecyclerView list = (RecyclerView) team.findViewById(R.id.recycler_view_connect);
        idleUntilRows(list, 3);
        assertEquals(Arrays.asList("Ben Ortiz", "Omar Haddad", "Priya Nair"), names(list));
        list.getChildAt(1).performClick();
        Intent profile = SignedIn.next(team);
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Row 1 is delegate 4. Row 0 is the signed-in delegate, which opens nothing.
        assertEquals(4, ((ConnectListData) profile.getParcelableExtra("attendee_detail")).getDelegateId().intValue());
        list.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.self_user_msg), alertMessage());
        assertNull(SignedIn.nextIfAny(team));
    }

    /** The activity opened no screen of the app (a permission request may pass). */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the deck's top card sideways by dx, as a finger does. */
    private static void swipe(View deck, float dx) {
        long now = android.os.SystemClock.uptimeMillis();
        // The drag runs along the deck's middle from x 10. It reaches half of dx at 50 ms and all
        // of dx at 100 ms, then lifts at 150 ms.
        float y = deck.getHeight() / 2f;
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10 + dx / 2, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10 + dx, y, 0));
    }
}
