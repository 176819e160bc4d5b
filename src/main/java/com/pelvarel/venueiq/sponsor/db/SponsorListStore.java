/*
 * Stores sponsor records in a local SQLite table through the database handle inherited from
 * BaseDbHelper. insertSponsors turns the list into one INSERT OR REPLACE statement, keyed on
 * sponsor_id through a subquery, and reports the outcome to an optional DbResultListener.
 * getSponsors reads every row back into SponsorListData objects. Only sponsor_name and
 * sponsor_desc are URL-encoded, and the reader decodes exactly those two. Other text columns have
 * their quotes doubled by escape. deleteSponsors removes chosen sponsor_ids, and deleteAllSponsors
 * clears the table along with its AUTOINCREMENT counter.
 */
package com.pelvarel.venueiq.sponsor.db;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.pelvarel.db.BaseDbHelper;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SponsorListStore extends BaseDbHelper
{

	/**
	 * Tag passed to every Log call in this store.
	 */
	private String tag = SponsorListStore.class.getSimpleName();

	public SponsorListStore(Application app, String dbName)
	{
		super(app, dbName);

	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(Object value)
	{
		// A null value becomes the literal text "null" before quotes are doubled, so "Hall 'B'" is
		// written as "Hall ''B''".
		return String.valueOf(value).replace("'", "''");
	}

	// Insert Operations

	public void insertSponsors(List<SponsorListData> sponsorListData,
			DbResultListener dbResultListener) 
	{

		// With no sponsors, nothing is written and a non-null listener receives false.
		if ( !sponsorListData.isEmpty())
		{
			// One statement holds every sponsor, one parenthesised tuple per list entry.
			StringBuilder insertQuery = new StringBuilder();
			insertQuery.append("INSERT OR REPLACE INTO "
					+ "sponsorListTable "
					+ "('_id','sponsor_id','sponsor_ctgry','sponsor_image','sponsor_name','sponsor_type',"
					+ "'sponsor_desc','sponsor_website','sponsor_logo','sponsor_fb','sponsor_twitter',"
					+ "'sponsor_google_plus','sponsor_order','hall_detail',"
					+ "'has_attachment','deleted','updated_at') " + " VALUES ");
			int sponsorListSize = sponsorListData.size();
			for (int i = 0; i < sponsorListSize; i++) 
			{
				SponsorListData sponsorData = sponsorListData.get(i);

				// The subquery reuses the existing _id when sponsor_id is already present, so
				// REPLACE updates that row. A new sponsor_id makes it yield NULL.
				String customId = "(SELECT _id from " + "sponsorListTable"
						+ " where sponsor_id = '"
						+ sponsorData.getSponsorId() + "')";
				String selectQuery = customId;

				String name = "";
				String desc = "";
				
				try
				{
					// Encoding replaces quotes and spaces, so "Bob's Shop" is stored as
					// "Bob%27s+Shop". A null name or description is stored as "".
					name = sponsorData.getName() == null ? "" : URLEncoder.encode(sponsorData.getName(), "UTF-8");
					desc = sponsorData.getDescription() == null ? "" : URLEncoder.encode(sponsorData.getDescription(), "UTF-8");
				} catch (UnsupportedEncodingException e) 
				{
					Log.d(tag, "Error while encoding", e);
				}
				
				// The final tuple gets no comma, because a trailing comma before the end would
				// make the SQL invalid.
				if (sponsorListSize - 1 == i) {
					insertQuery.append("(" + selectQuery + ", '"
							+ sponsorData.getSponsorId() + "', '"
							+ escape(sponsorData.getCategory()) + "', '"
							+ escape(sponsorData.getImage()) + "', '"
							+ name + "', '"
							+ escape(sponsorData.getType()) + "', '"
							+ desc + "', '"
							+ escape(sponsorData.getWebsite()) + "', '"
							+ escape(sponsorData.getLogo()) + "', '"
							+ escape(sponsorData.getFacebookUrl()) + "', '"
							+ escape(sponsorData.getTwitterUrl()) + "', '"
							+ escape(sponsorData.getGooglePlusUrl()) + "', '"
							+ sponsorData.getOrder() + "', '"
							+ escape(sponsorData.getHallDetail()) + "', '"
							+ sponsorData.getHasAttachment() + "', '"
							+ sponsorData.getDeleted() + "', '"
							+ sponsorData.getUpdatedAt() + "') ");
				} else 
				{
					insertQuery.append("(" + selectQuery + ", '"
							+ sponsorData.getSponsorId() + "', '"
							+ escape(sponsorData.getCategory()) + "', '"
							+ escape(sponsorData.getImage()) + "', '"
							+ name + "', '"
							+ escape(sponsorData.getType()) + "', '"
							+ desc + "', '"
							+ escape(sponsorData.getWebsite()) + "', '"
							+ escape(sponsorData.getLogo()) + "', '"
							+ escape(sponsorData.getFacebookUrl()) + "', '"
							+ escape(sponsorData.getTwitterUrl()) + "', '"
							+ escape(sponsorData.getGooglePlusUrl()) + "', '"
							+ sponsorData.getOrder() + "', '"
							+ escape(sponsorData.getHallDetail()) + "', '"
							+ sponsorData.getHasAttachment() + "', '"
							+ sponsorData.getDeleted() + "', '"
							+ sponsorData.getUpdatedAt() + "'), ");
				}
			}
			Log.d(tag, "final sponsor insert Query-->" + insertQuery.toString());
			
			try 
			{
				// If execSQL throws, the exception is printed and the listener gets false.
				// Otherwise it gets true.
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
		} else 
		{
			// not inserted
			if (dbResultListener != null) 
			{
				dbResultListener.onComplete(false);
			}
		}

	}

	///////////////// get all sponsor data
	
	public ArrayList<SponsorListData> getSponsors()
	{
		Cursor c = null;
		ArrayList<SponsorListData> sponsors = new ArrayList<SponsorListData>();
		try
		{
			// Every column of every row is read, with no ordering applied.
			c = database.rawQuery("Select * from sponsorListTable", null);
			
			if (c.moveToFirst()) 
			{
				do 
				{
					SponsorListData sponsorData = new SponsorListData();

					int id = c.getInt(c.getColumnIndex("_id"));
					Log.d(tag, "getSponsorListData-->" + id);
					
					sponsorData.setId(id);
					sponsorData.setSponsorId(c.getInt(c.getColumnIndex("sponsor_id")));
					sponsorData.setCategory(c.getString(c.getColumnIndex("sponsor_ctgry")));
					sponsorData.setImage(c.getString(c.getColumnIndex("sponsor_image")));
					sponsorData.setType(c.getString(c.getColumnIndex("sponsor_type")));
					sponsorData.setWebsite(c.getString(c.getColumnIndex("sponsor_website")));
					sponsorData.setLogo(c.getString(c.getColumnIndex("sponsor_logo")));
					sponsorData.setFacebookUrl(c.getString(c.getColumnIndex("sponsor_fb")));
					sponsorData.setTwitterUrl(c.getString(c.getColumnIndex("sponsor_twitter")));
					sponsorData.setGooglePlusUrl(c.getString(c.getColumnIndex("sponsor_google_plus")));
					sponsorData.setOrder(c.getInt(c.getColumnIndex("sponsor_order")));
					sponsorData.setHallDetail(c.getString(c.getColumnIndex("hall_detail")));
					// has_attachment, deleted, sponsor_order and updated_at were written as quoted
					// text but are read with getInt.
					sponsorData.setHasAttachment(c.getInt(c.getColumnIndex("has_attachment")));
					sponsorData.setDeleted(c.getInt(c.getColumnIndex("deleted")));
					sponsorData.setUpdatedAt(c.getInt(c.getColumnIndex("updated_at")));
				
					try
					{
						String name = c.getString(c.getColumnIndex("sponsor_name"));
						String desc = c.getString(c.getColumnIndex("sponsor_desc"));
						
						// Decoding mirrors insertSponsors, so "Bob%27s+Shop" returns as "Bob's
						// Shop".
						sponsorData.setName(URLDecoder.decode(name, "UTF-8"));
						sponsorData.setDescription(URLDecoder.decode(desc, "UTF-8"));
						
					} catch (UnsupportedEncodingException e) 
					{
						// On a decoding error the name and description stay unset, but the sponsor
						// is still added.
						Log.d(tag, "Error while decoding", e);
					}

					sponsors.add(sponsorData);
				} while (c.moveToNext());
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally 
		{
			// The cursor is closed in finally, even when reading stops partway through.
			closeCursor(c);
		}
		return sponsors;
	}

	/////////////////////////////////////////////////////////////
	// delete operation
	
	public void deleteSponsors(ArrayList<Integer> deleteList,
			DbResultListener dbResultListener)
	{

		// An empty list does nothing and does not call the listener.
		if ( !deleteList.isEmpty())
		{

			String deleteQuery = "";
			// Ids [2, 5] become "2, 5", which produces "sponsor_id IN (2, 5)".
			String idList = TextUtils.join(", ", deleteList);

			deleteQuery = String.format("DELETE FROM sponsorListTable WHERE sponsor_id IN (%s);", idList);
			Log.d(tag, "final sponsor Delete Query-->" + deleteQuery);
			
			try 
			{
				database.execSQL(deleteQuery);
				dbResultListener.onComplete(true);
			} catch (Exception e)
			{
				e.printStackTrace();
				dbResultListener.onComplete(false);
			}
		}

	}

	public void deleteAllSponsors() 
	{

		String removeAllQuery = "DELETE FROM sponsorListTable";
		// Clearing the sponsorListTable entry in SQLITE_SEQUENCE makes SQLite's AUTOINCREMENT ids
		// restart after the table is emptied.
		String resetIdQuery = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'sponsorListTable' ";
		Log.d(tag, "final sponsor removeAllData Query-->" + removeAllQuery + "---"
				+ resetIdQuery);

		try 
		{
			// The table is emptied first. Any failure is printed, and no result is reported to a
			// caller.
			database.execSQL(removeAllQuery);
			database.execSQL(resetIdQuery);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
