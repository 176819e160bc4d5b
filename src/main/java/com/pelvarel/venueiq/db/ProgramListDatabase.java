package com.pelvarel.venueiq.db;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.pelvarel.db.BaseDbHelper;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.models.program_list.ProgramListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ProgramListDatabase.
 */
public class ProgramListDatabase extends BaseDbHelper{

	/** The table name. */
	private String tableName = "ProgramListTable";

	/**
	 * Instantiates a new program list database.
	 *
	 * @param application the application
	 * @param dbName the db name
	 */
	public ProgramListDatabase(Application application, String dbName) {
		super(application, dbName);
	}

	

	/**
	 * Insert programs.
	 *
	 * @param programList the program list
	 * @param listener the listener
	 */
	public void insertPrograms(List<ProgramListData> programList,
			DbResultListener listener) {

		// An empty list writes nothing and reports failure to the listener.
		if (!programList.isEmpty()) {
			StringBuffer bufQuery = new StringBuffer();

			// INSERT OR REPLACE deletes a row that clashes on a key and inserts a new one. The
			// column order here must match the order of the bind values below. _id is taken from
			// the subquery, and session_id is bound twice.
			bufQuery.append("INSERT OR REPLACE INTO programListTable ('_id','session_id','name','description','location','session_day','start_date','end_date','seat_limit','type','is_registered','show_qna','show_sharing','show_add_to_calendar','updated_at','deleted_at','calendar_id')  VALUES ");
			// keeps the existing row id of a session so that it is replaced
			bufQuery.append("((SELECT _id from programListTable where session_id = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			Log.d(tableName, "final program insert Query-->"+ bufQuery.toString());
			int count = programList.size();
			try {
				// All rows go in one transaction, so a failing row rolls back the whole batch and
				// the listener gets false.
				database.beginTransaction();
				try {
					for (int i = 0; i < count; i++) {
						ProgramListData pd = programList.get(i);
						// Fields stay empty if encoding fails. Java always supports UTF-8, so in
						// practice all three are set.
						String name = "";
						String description = "";
						String location = "";
						try {
							// Text is stored URL-encoded, e.g. "Room A & B" becomes
							// "Room+A+%26+B". Readers must decode it with URLDecoder.
							name = URLEncoder.encode(pd.getName(),"UTF-8");
							location = URLEncoder.encode(pd.getLocation(),"UTF-8");
							description = URLEncoder.encode(pd.getDescription(),"UTF-8");
						} catch (UnsupportedEncodingException e) {
							Log.d(tableName, "Error while encoding",e);				
						}
						// Every value is bound as a string, and SQLite converts it by the column's
						// declared affinity.
						database.execSQL(bufQuery.toString(), new Object[] {
								String.valueOf(pd.getSessionId()),
								String.valueOf(pd.getSessionId()),
								name,
								description,
								location,
								String.valueOf(pd.getSessionDay()),
								String.valueOf(pd.getStartDate()),
								String.valueOf(pd.getEndDate()),
								String.valueOf(pd.getSeatLimit()),
								String.valueOf(pd.getType()),
								String.valueOf(pd.getIsRegistered()),
								String.valueOf(pd.getShowQna()),
								String.valueOf(pd.getShowSharing()),
								String.valueOf(pd.getShowAddToCalendar()),
								String.valueOf(pd.getUpdatedAt()),
								String.valueOf(pd.getDeleted()),
								String.valueOf(pd.getTrackName()) });
					}
					// Without this mark, endTransaction rolls back every row.
					database.setTransactionSuccessful();
				} finally {
					// Runs on every path, so the transaction is always closed, even when an insert
					// throws.
					database.endTransaction();
				}
				if (listener != null) {
					listener.onComplete(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onComplete(false);
				}
			}
		} else {
			// The listener is optional in this method.
			if (listener != null) {
				listener.onComplete(false);
			}
		}

	}

	/**
	 * Gets the all programs.
	 *
	 * @return the all programs
	 */
	public ArrayList<ProgramListData> getAllSessions() {

		Cursor result = null;
		// The result is never null. It is empty for an empty table and holds only the rows read
		// before any failure.
		ArrayList<ProgramListData> programList = new ArrayList<ProgramListData>();
		try {
			result = database.rawQuery("Select * from programListTable", null);
			if (result.moveToFirst()) {
				do {
					ProgramListData pd = new ProgramListData();
					// Columns are looked up by name, so their position in the table does not
					// matter.
					pd.setIsRegistered(result.getInt(result
							.getColumnIndex("is_registered")));
					pd.setSessionId(result.getInt(result
							.getColumnIndex("session_id")));
					Log.d(tableName,
							"getProgramsData-->" + pd.getSessionId());
					pd.setSessionDay(result.getString(result
							.getColumnIndex("session_day")));
					pd.setStartDate(result.getInt(result
							.getColumnIndex("start_date")));
					pd.setEndDate(result.getInt(result
							.getColumnIndex("end_date")));
					pd.setSeatLimit(result.getInt(result
							.getColumnIndex("seat_limit")));
					pd.setType(result.getInt(result
							.getColumnIndex("type")));
					pd.setShowQna(result.getInt(result
							.getColumnIndex("show_qna")));
					pd.setShowSharing(result.getInt(result
							.getColumnIndex("show_sharing")));
					pd.setShowAddToCalendar(result.getInt(result
							.getColumnIndex("show_add_to_calendar")));
					pd.setUpdatedAt(result.getInt(result
							.getColumnIndex("updated_at")));
					pd.setDeleted(result.getInt(result
							.getColumnIndex("deleted_at")));
					pd.setTrackName(result.getString(result
							.getColumnIndex("calendar_id")));

					try {
						// Reverses the URL encoding applied on insert.
						pd.setName(URLDecoder.decode(result.getString(result
								.getColumnIndex("name")),"UTF-8"));
						pd.setDescription(URLDecoder.decode(result.getString(result
								.getColumnIndex("description")),"UTF-8"));
						pd.setLocation(URLDecoder.decode(result.getString(result
								.getColumnIndex("location")),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.d(tableName, "Error while decoding",e);				
					}
					// The row is added even when decoding failed, with the remaining text fields
					// unset.
					programList.add(pd);

				} while (result.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path; result is still null if rawQuery threw.
			closeCursor(result);
		}
		return programList;
	}


	/**
	 * Gets the registered programs.
	 *
	 * @return the registered programs
	 */
	public ArrayList<ProgramListData> getMyEvents() {

		Cursor result = null;
		ArrayList<ProgramListData> programList = new ArrayList<ProgramListData>();
		try {
			// Same mapping as getAllSessions, limited to rows whose is_registered is 1.
			result = database.rawQuery("Select * from programListTable WHERE is_registered = 1", null);		
			if (result.moveToFirst()) {
				do {
					ProgramListData pd = new ProgramListData();
					pd.setIsRegistered(result.getInt(result
							.getColumnIndex("is_registered")));
					pd.setSessionId(result.getInt(result
							.getColumnIndex("session_id")));
					pd.setSessionDay(result.getString(result
							.getColumnIndex("session_day")));
					pd.setStartDate(result.getInt(result
							.getColumnIndex("start_date")));
					pd.setEndDate(result.getInt(result
							.getColumnIndex("end_date")));
					pd.setSeatLimit(result.getInt(result
							.getColumnIndex("seat_limit")));
					pd.setType(result.getInt(result
							.getColumnIndex("type")));
					pd.setShowQna(result.getInt(result
							.getColumnIndex("show_qna")));
					pd.setShowSharing(result.getInt(result
							.getColumnIndex("show_sharing")));
					pd.setShowAddToCalendar(result.getInt(result
							.getColumnIndex("show_add_to_calendar")));
					pd.setUpdatedAt(result.getInt(result
							.getColumnIndex("updated_at")));
					pd.setDeleted(result.getInt(result
							.getColumnIndex("deleted_at")));
					pd.setTrackName(result.getString(result
							.getColumnIndex("calendar_id")));
					try {
						pd.setName(URLDecoder.decode(result.getString(result
								.getColumnIndex("name")),"UTF-8"));
						pd.setDescription(URLDecoder.decode(result.getString(result
								.getColumnIndex("description")),"UTF-8"));
						pd.setLocation(URLDecoder.decode(result.getString(result
								.getColumnIndex("location")),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.d(tableName, "Error while decoding",e);				
					}
					programList.add(pd);

				} while (result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(result);
		}

		return programList;
	}

	/**
	 * Delete programs by session ids. the array element should be sessionId of program item to be delete
	 * 
	 * @param programList the program list array containinng session_id only
	 * @param listener the listener
	 */
	public void deleteProgramsBySessionIds(ArrayList<Integer> programList, DbResultListener listener) {

		// An empty list reports failure without touching the table. The listener is called on
		// every path, so it must not be null.
		if (!programList.isEmpty()) {
			int count = programList.size();
			if(count>0){			
				// The ids are written into the SQL text: [3, 7] gives WHERE session_id IN (3, 7).
				String DELETE_SQL = String.format("DELETE FROM programListTable WHERE session_id IN (%s);", TextUtils.join(", ", programList));		
				Log.d(tableName, "final program Delete Query-->"+ DELETE_SQL);
				try {
					database.execSQL(DELETE_SQL);				
					listener.onComplete(true);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onComplete(false);
				}
			}else{
				listener.onComplete(false);
			}
		} else {
			listener.onComplete(false);
		}
	}

	/**
	 * Update register status.
	 *
	 * @param isRegistered 1 if registered, else 0
	 * @param sessionId the session id
	 * @param trackName the calendar id
	 */
	public void updateRegisterStatus(int isRegistered, int sessionId,String trackName) {

		StringBuffer bufQuery = new StringBuffer();
		// Only rows with this session_id change. An unknown id updates nothing and raises no
		// error.
		bufQuery.append("UPDATE programListTable SET is_registered = ?, calendar_id = ? WHERE session_id = ?");	   
		Log.d(tableName, "final updateEventRegisterStatus Query-->"+ bufQuery);
		try {
			// Failures are only logged, and callers receive no result.
			database.execSQL(bufQuery.toString(), new Object[] { isRegistered, trackName, sessionId });				
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}

	/**
	 * Removes the all data.
	 */
	public void removeAllData(){
		StringBuffer bufQuery = new StringBuffer();

		bufQuery.append("DELETE FROM programListTable");
		bufQuery.append("---");
		bufQuery.append("DELETE FROM SQLITE_SEQUENCE WHERE name= 'programListTable' ");

		Log.d(tableName, "final program removeAllData Query-->"+ bufQuery);
		try {
			// Two separate execSQL calls are used because each runs a single statement. Clearing
			// SQLITE_SEQUENCE restarts AUTOINCREMENT numbering, and that table only has an entry
			// if programListTable uses AUTOINCREMENT.
			database.execSQL("DELETE FROM programListTable");
			database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name= 'programListTable' ");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
