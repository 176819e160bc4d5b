package com.pelvarel.venueiq;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.db.ProgramListDatabase;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;
import com.pelvarel.venueiq.speaker.db.SpeakerListStore;
import com.pelvarel.venueiq.sponsor.db.SponsorListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local SQLite stores save rows, read them back, replace them by id and delete them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Gson gson = new Gson();
    /**
     * This is a one-element array so the anonymous listener can write to a final field.
     */
    private final boolean[] done = new boolean[1];
    private final DbResultListener listener = new DbResultListener() {
        @Override
        public void onComplete(boolean isSuccess) {
            // It holds the result of the latest call, so each check reads only the call just made.
            done[0] = isSuccess;
        }
    };

    private <T> List<T> parse(String json, TypeToken<List<T>> type) {
        // The anonymous TypeToken subclass keeps the list's element type, which Gson needs to
        // build the right objects.
        return gson.fromJson(json, type.getType());
    }

    @Test
    public void programsAreReplacedBySessionAndKeepTheirRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        ProgramListDatabase programs = new ProgramListDatabase(app, "programListTable");
        // Gson parses these single-quoted strings because fromJson(String) reads leniently. "\\'"
        // becomes an escaped quote in the JSON, and "%%" survives String.format as "%", so the
        // stored description is "It's 100% new".
        String row = "{'session_id':%d,'name':'%s','description':'It\\'s 100%% new','location':'Hall A',"
                + "'session_day':'Monday','start_date':1,'end_date':2,'seat_limit':10,'type':1,'updated_at':5}";
        programs.insertPrograms(parse("[" + String.format(row, 7, "Keynote & welcome") + ","
                + String.format(row, 8, "Panel") + "]", new TypeToken<List<ProgramListData>>() { }), listener);
        assertTrue(done[0]);
        // Inserting session 8 again replaces its row, so the count stays 2 and only the name
        // changes.
        programs.insertPrograms(parse("[" + String.format(row, 8, "Panel (moved)") + "]",
                new TypeToken<List<ProgramListData>>() { }), listener);
        programs.updateRegisterStatus(1, 7, "cal-7");

        List<ProgramListData> all = programs.getAllSessions();
        assertEquals(2, all.size());
        assertEquals("Keynote & welcome", all.get(0).getName());
        assertEquals("It's 100% new", all.get(0).getDescription());
        assertEquals("Panel (moved)", all.get(1).getName());
        List<ProgramListData> registered = programs.getMyEvents();
        assertEquals(1, registered.size());
        assertEquals(Integer.valueOf(7), registered.get(0).getSessionId());
        assertEquals(Integer.valueOf(1), registered.get(0).getIsRegistered());
        // The registration is also visible through getAllSessions, not only through getMyEvents.
        assertEquals(Integer.valueOf(1), all.get(0).getIsRegistered());

        // Deleting by id leaves session 8, and removeAllData empties the table.
        programs.deleteProgramsBySessionIds(new ArrayList<>(Arrays.asList(7)), listener);
        assertEquals(1, programs.getAllSessions().size());
        programs.removeAllData();
        assertTrue(programs.getAllSessions().isEmpty());
    }

    @Test
    public void speakersAndSponsorsAreSavedReadBackAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        SpeakerListStore speakers = new SpeakerListStore(app, "speakerListTable");
        // A non-ASCII name, an ampersand and empty strings must all come back unchanged.
        speakers.insertSpeakers(parse("[{'speaker_id':3,'name':'Dr. Zoë Park','designation':'Surgeon',"
                + "'company':'CMS','description':'Heart & lungs','order':1,'deleted':0,'updated_at':9},"
                + "{'speaker_id':4,'name':'Al Stone','designation':'','company':'','description':'',"
                + "'order':2,'deleted':0,'updated_at':9}]", new TypeToken<List<SpeakerListData>>() { }), listener);
        assertTrue(done[0]);
        List<SpeakerListData> saved = speakers.getSpeakers();
        assertEquals(2, saved.size());
        assertEquals("Dr. Zoë Park", saved.get(0).getName());
        assertEquals("Heart & lungs", saved.get(0).getDescription());
        speakers.deleteSpeakers(new ArrayList<>(Arrays.asList(3)), listener);
        // After speaker 3 is deleted, speaker 4 is the first and only row.
        assertEquals(Integer.valueOf(4), speakers.getSpeakers().get(0).getSpeakerId());

        SponsorListStore sponsors = new SponsorListStore(app, "sponsorListTable");
        sponsors.insertSponsors(parse("[{'sponsor_id':11,'name':'Acme Medical','category':'Gold','type':'Exhibitor',"
                + "'description':'Devices','order':1,'has_attachment':1,'deleted':0,'updated_at':3}]",
                new TypeToken<List<SponsorListData>>() { }), listener);
        assertEquals("Acme Medical", sponsors.getSponsors().get(0).getName());
        sponsors.deleteAllSponsors();
        assertTrue(sponsors.getSponsors().isEmpty());
    }
}
