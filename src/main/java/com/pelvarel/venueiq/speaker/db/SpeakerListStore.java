/*
 * Caches speaker records in a local SQLite table and reads them back through the database handle
 * inherited from BaseDbHelper. insertSpeakers packs the whole list into one INSERT OR REPLACE
 * statement and reports success or failure to the optional listener. getSpeakers maps every row
 * back to a SpeakerListData. Name, designation, company and description are URL-encoded on the way
 * in and decoded on the way out, so the two methods must stay in step. Other text columns go
 * through escape instead. deleteSpeakers removes rows by speaker_id, and deleteAllSpeakers empties
 * the table and clears its sequence entry.
 */
package com.pelvarel.venueiq.speaker.db;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.pelvarel.db.BaseDbHelper;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SpeakerListStore extends BaseDbHelper
{
	/**
	 * Log tag for every message this store writes.
	 */
	private String tag = SpeakerListStore.class.getSimpleName();

	public SpeakerListStore(Application app, String dbName)
	{
		super(app, dbName);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(Object value)
	{
		// String.valueOf turns a null into the text "null", so a missing URL is stored as that
		// word rather than as SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	/////// Insert Operation

	public void insertSpeakers(List<SpeakerListData> speakersData,
			DbResultListener dbResultListener) 
	{

		// An empty list skips SQL entirely and reports false to a non-null listener.
		if ( !speakersData.isEmpty())
		{
			// All speakers go into a single multi-row VALUES clause, so one execSQL call writes
			// the whole batch.
			StringBuffer insertQuery = new StringBuffer();
			insertQuery
			.append("INSERT OR REPLACE INTO speakerListTable "
					+ "('_id','speaker_id','name','designation','company','website',"
					+ "'desc','image','fb','linkedin','twitter','google_plus',"
					+ "'deleted','speaker_order','updated_at') "
					+ " VALUES ");
			int speakerListSize = speakersData.size();
			for (int i = 0; i < speakerListSize; i++) {
				SpeakerListData speakerData = speakersData.get(i);

				// The _id value is a subquery on speaker_id. If speaker 7 already has _id 3, the
				// subquery yields 3 and REPLACE overwrites that row in place. For a new speaker it
				// yields NULL.
				String customId = "(SELECT _id from " + "speakerListTable"
						+ " where speaker_id = '"
						+ speakerData.getSpeakerId() + "')";
				String selectQuery = customId;
				Log.d(tag, "selectQuery--->" + selectQuery);

				String speakername = "";
				String description = "";
				String designation = "";
				String company = "";
				
				try
				{
					// URL encoding removes quotes from these fields, so they need no escaping. For
					// example, "Anne O'Neil" becomes "Anne+O%27Neil". getSpeakers must decode the
					// same four columns.
					speakername = speakerData.getName() == null ? "" : URLEncoder.encode(speakerData.getName(), "UTF-8");
					designation = speakerData.getDesignation() == null ? "" : URLEncoder.encode(speakerData.getDesignation(), "UTF-8");
					description = speakerData.getDescription() == null ? "" : URLEncoder.encode(speakerData.getDescription(), "UTF-8");
					company = speakerData.getCompany() == null ? "" : URLEncoder.encode(speakerData.getCompany(), "UTF-8");
				} catch (UnsupportedEncodingException e) 
				{
					// If encoding fails, the fields not yet encoded keep their "" defaults and the
					// row is still written.
					Log.d(tag, "Error while encoding", e);
				}

				// Only the last tuple omits the trailing comma. With two speakers the text ends
				// "(...), (...) ", which keeps the statement valid.
				if (speakerListSize - 1 == i) {
					insertQuery.append("(" + selectQuery + ", '"
							+ speakerData.getSpeakerId() + "', '"
							+ speakername + "', '"
							+ designation + "', '"
							+ company + "', '"
							+ escape(speakerData.getWebsite()) + "', '" 
							+ description + "', '"
							+ escape(speakerData.getImage()) + "', '"
							+ escape(speakerData.getFacebookUrl()) + "', '"
							+ escape(speakerData.getLinkedinUrl()) + "', '"
							+ escape(speakerData.getTwitterUrl()) + "', '"
							+ escape(speakerData.getGooglePlusUrl()) + "', '"
							+ speakerData.getDeleted() + "', '"
							+ speakerData.getOrder() + "', '"
							+ speakerData.getUpdatedAt() + "') ");
				} else {
					insertQuery.append("(" + selectQuery + ", '"
							+ speakerData.getSpeakerId() + "', '"
							+ speakername + "', '"
							+ designation + "', '"
							+ company + "', '"
							+ escape(speakerData.getWebsite()) + "', '" 
							+ description + "', '"
							+ escape(speakerData.getImage()) + "', '"
							+ escape(speakerData.getFacebookUrl()) + "', '"
							+ escape(speakerData.getLinkedinUrl()) + "', '"
							+ escape(speakerData.getTwitterUrl()) + "', '"
							+ escape(speakerData.getGooglePlusUrl()) + "', '"
							+ speakerData.getDeleted() + "', '"
							+ speakerData.getOrder() + "', '"
							+ speakerData.getUpdatedAt() + "'), ");
				}
			}
			Log.d(tag, "final speaker insert Query-->" + insertQuery.toString());

			try 
			{
				// The whole batch goes to the database as one statement, and the listener hears
				// true only if execSQL returns without throwing.
				database.execSQL(insertQuery.toString());
				if (dbResultListener != null) 
				{
					dbResultListener.onComplete(true);
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
				if (dbResultListener != null) 
				{
					dbResultListener.onComplete(false);
				}
			}
		} else {
			// not inserted
			if (dbResultListener != null) 
			{
				dbResultListener.onComplete(false);
			}
		}

	}

	///////////////////////////////////////////////////////
	// Get Operation speaker list data

	public ArrayList<SpeakerListData> getSpeakers()
	{
		Cursor c = null;
		ArrayList<SpeakerListData> speakers = new ArrayList<SpeakerListData>();
		try 
		{
			// Columns are looked up by name, so their order in the table does not matter here.
			c = database.rawQuery("Select * from speakerListTable", null);
			if (c.moveToFirst()) {
				do {
					SpeakerListData speakerData = new SpeakerListData();
					int id = c.getInt(c.getColumnIndex("_id"));
					Log.d(tag, "getSpeakersData-->" + id);
					speakerData.setId(id);
					speakerData.setSpeakerId(c.getInt(c
							.getColumnIndex("speaker_id")));
					speakerData.setWebsite(c.getString(c
							.getColumnIndex("website")));
					speakerData.setImage(c.getString(c
							.getColumnIndex("image")));
					speakerData.setFacebookUrl(c.getString(c
							.getColumnIndex("fb")));
					speakerData.setLinkedinUrl(c.getString(c
							.getColumnIndex("linkedin")));
					speakerData.setTwitterUrl(c.getString(c
							.getColumnIndex("twitter")));
					speakerData.setGooglePlusUrl(c.getString(c
							.getColumnIndex("google_plus")));
					speakerData.setDeleted(c.getInt(c
							.getColumnIndex("deleted")));
					speakerData.setOrder(c.getInt(c
							.getColumnIndex("speaker_order")));
					speakerData.setUpdatedAt(c.getInt(c
							.getColumnIndex("updated_at")));

					// Reverses the encoding done in insertSpeakers, so "Anne+O%27Neil" reads back
					// as "Anne O'Neil".
					try {
						String speakerName = c.getString(c.getColumnIndex("name"));
						String desc = c.getString(c.getColumnIndex("desc"));
						String designation = c.getString(c.getColumnIndex("designation"));
						String company = c.getString(c.getColumnIndex("company"));
						
						speakerData.setName(URLDecoder.decode(speakerName, "UTF-8"));
						speakerData.setDescription(URLDecoder.decode(desc, "UTF-8"));
						speakerData.setDesignation(URLDecoder.decode(designation, "UTF-8"));
						speakerData.setCompany(URLDecoder.decode(company, "UTF-8"));
						
					} catch (UnsupportedEncodingException e) {
						Log.d(tag, "Error while decoding", e);
					}

					// The object is added even if decoding failed, in which case its four text
					// fields stay unset.
					speakers.add(speakerData);

				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			// Any other failure ends the loop, and the speakers gathered so far are still
			// returned.
			e.printStackTrace();
		} finally 
		{
			// This sits in finally, so the cursor is released on both the normal path and the
			// exception path.
			closeCursor(c);
		}
		return speakers;
	}

	/////////////////////////////////////////////////////////////
	// for delete operation

	public void deleteSpeakers(ArrayList<Integer> deleteList,
			DbResultListener dbResultListener)
	{

		// An empty list returns without touching the database or calling the listener.
		if ( !deleteList.isEmpty())
		{

			String deleteQuery = "";

			if (deleteList.size() > 0) {

				// TextUtils.join turns the id list [4, 9] into "4, 9", which gives the clause
				// "speaker_id IN (4, 9)".
				String idList = TextUtils.join(", ", deleteList);

				deleteQuery = String.format(
						"DELETE FROM speakerListTable WHERE speaker_id IN (%s);",
						idList);
				Log.d(tag, "final speaker Delete Query-->" + deleteQuery);

				try 
				{
					database.execSQL(deleteQuery);
					// Here the listener is called without a null check, unlike in insertSpeakers.
					dbResultListener.onComplete(true);
				} catch (Exception e) 
				{
					e.printStackTrace();
					dbResultListener.onComplete(false);
				}
			} else {
				// no need of deletion
				dbResultListener.onComplete(false);
			}
		}

	}

	public void deleteAllSpeakers() 
	{

		String removeAllQuery = "DELETE FROM speakerListTable";
		// Removing the table's row from SQLITE_SEQUENCE resets SQLite's AUTOINCREMENT counter, so
		// later inserts number their ids from the start again.
		String resetIdQuery = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'speakerListTable' ";
		Log.d(tag, "final Speaker removeAllData Query-->" + removeAllQuery
				+ "---" + resetIdQuery);
	
		try
		{
			// Rows are cleared before the counter is reset. If the first statement throws, the
			// second is skipped, and the error is only printed.
			database.execSQL(removeAllQuery);
			database.execSQL(resetIdQuery);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

}
