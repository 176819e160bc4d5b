/*
 * Lists the attachments of a session, a sponsor or the delegate, and opens each one according to
 * its type. Videos go to a player screen or a web video screen. Word, PowerPoint and PDF files are
 * downloaded into the public Downloads folder and handed to an outside viewer through a
 * FileProvider URI. Anything else opens in an in-app web screen. onCreate builds the list and a
 * SessionDocumentsPresenter, whose results come back through showDocuments or showSessionDetails;
 * both refill the shared abstracts list that the adapter renders. DownloadFileTask saves files
 * under the same URL-to-name mapping that findDownloadedFile uses, so a finished download can be
 * found again and opened.
 */
package com.pelvarel.venueiq.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.AbstractListAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.view_abstract_session.AbstractFile;
import com.pelvarel.venueiq.models.view_abstract_session.ViewAbstractSessionResponse;
import com.pelvarel.venueiq.sessiondocs.SessionDocumentsPresenter;
import com.pelvarel.venueiq.sessionview.SessionContract;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewAbstractsActivity extends VenuIQBaseActivity implements
		AbstractListAdapter.OnAbstractClickListener, SessionContract.SessionCallbacks {

	RecyclerView recyclerView;
	String tag = getClass().getSimpleName();
	/**
	 * The same list instance is handed to the adapter in onCreate and afterwards only cleared and
	 * refilled in place, each time followed by notifyDataSetChanged.
	 */
	List<AbstractFile> abstracts = new ArrayList<>();
	String chooserTitle = "Choose an App to open with:";
	String downloadingMessage= "Downloading file. Please wait...";
	String downloadSuccessMessage="File downloaded successfully.";
	String permissionMessage="Please allow permission to access files on your device.";
	String downloadFailedMessage="Download failed, Please try again later.";

	AbstractListAdapter adapter;
	private TextView attachmentText;
	/**
	 * Assigned only in setPresenter, so the presenter must call back there before onCreate reaches
	 * loadDocuments, or that call fails on null.
	 */
	private SessionDocumentsPresenter presenter;

	/**
	 * The cast throws ClassCastException if any BaseView other than a SessionDocumentsPresenter is
	 * passed in.
	 */
	@Override
	public void setPresenter(BaseView view) {
		this.presenter = (SessionDocumentsPresenter) view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_abstracts);
		showToolbar(true, true,R.string.abstract_title);
		attachmentText=(TextView) findViewById(R.id.text_attachment);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_abstract);
		LinearLayoutManager linearLayoutManager
				= new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new AbstractListAdapter(this, abstracts, this);
		recyclerView.setAdapter(adapter);
		// The constructed object is not stored here; the field is filled through the setPresenter
		// callback.
		new SessionDocumentsPresenter(this,this);
		// Extras choose the source. from_program loads by session_id and from_sponsors by demo_id,
		// both with entity_type defaulting to 0. With no extras, or neither flag set, the
		// delegate's attachments are loaded instead.
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("from_program")) {
			int id = getIntent().getExtras().getInt("session_id", 0);
			int entityType = getIntent().getExtras().getInt("entity_type", 0);
			Log.d(tag, "session Id ->" + id);
			presenter.loadDocuments(id, entityType);
		}else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("from_sponsors")) {
			int id = getIntent().getExtras().getInt("demo_id", 0);
			int entityType = getIntent().getExtras().getInt("entity_type", 0);
			presenter.loadDocuments(id, entityType);
		} else {
			presenter.loadDelegateAttachments();
		}
		// Runs after the load has started, so the document request never waits on the permission
		// answer.
		requestStoragePermissions();
	}

	/**
	 * Attachments arrive as untyped objects; each one is serialized to a Gson tree and read back
	 * as an AbstractFile, which maps fields by name. An empty result shows the error text in a
	 * dialog whose OK button closes the screen.
	 */
	@Override
	public void showDocuments(List<Object> attachments, String error) {
		Gson gson = new Gson();
		abstracts.clear();
		for (Object attachment : attachments) {
			abstracts.add(gson.fromJson(gson.toJsonTree(attachment), AbstractFile.class));
		}
		adapter.notifyDataSetChanged();
		if (abstracts.isEmpty()) {
			VenuIQUtils.showOkDialog(ViewAbstractsActivity.this, error, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}

	/**
	 * With no files, the dialog text is the attachment message when attachment status is 1 and the
	 * response message otherwise; either way, OK closes the screen. With files, status 1 shows the
	 * attachment message above the list and any other status hides it.
	 */
	@Override
	public void showSessionDetails(final ViewAbstractSessionResponse response) {
		abstracts.clear();
		abstracts.addAll(response.getData().getFiles());
		adapter.notifyDataSetChanged();
		if (abstracts.isEmpty()) {
			if(response.getData().getAttachmentStatus() == 1){
				VenuIQUtils.showOkDialog(ViewAbstractsActivity.this,response.getData().getAttachmentMessage(), new
						DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			}else {
				VenuIQUtils.showOkDialog(ViewAbstractsActivity.this, response.getMessage(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}

		} else {
			if (response.getData().getAttachmentStatus() == 1) {
				attachmentText.setVisibility(View.VISIBLE);
				attachmentText.setText(response.getData().getAttachmentMessage());
			} else {
				attachmentText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The type is matched ignoring case. For example, a "PDF" item at .../docs/a.pdf is looked up
	 * as Downloads/a.pdf: if that file exists, a chooser opens it; if not, a download starts.
	 */
	@Override
	public void onItemSelected(int position) {
		AbstractFile abstractObj = abstracts.get(position);
		if (abstractObj.getType().equalsIgnoreCase("video")) {
			// Only URLs ending in lowercase ".mp4" go to the native player; every other video URL
			// goes to the web video screen.
			if (abstractObj.getUrl().endsWith(".mp4")) {
				Intent i = new Intent(ViewAbstractsActivity.this, VideoViewActivity.class);
				i.putExtra("web_view_url", abstractObj.getUrl());
				i.putExtra("abstract_type", abstractObj.getType());
				i.putExtra("abstract_title", abstractObj.getTitle());
				startActivity(i);
			} else {
				Intent i = new Intent(ViewAbstractsActivity.this, VideoWebViewActivity.class);
				i.putExtra("web_view_url", abstractObj.getUrl());
				i.putExtra("abstract_type", abstractObj.getType());
				i.putExtra("abstract_title", abstractObj.getTitle());
				startActivity(i);
			}
		} else if (abstractObj.getType().equalsIgnoreCase("word") || abstractObj.getType().equalsIgnoreCase("ppt") || abstractObj.getType().equalsIgnoreCase("pdf")) {
			// Files are matched by the last path segment only, so two URLs that share a file name
			// resolve to the same local file.
			File downloadedFile = findDownloadedFile(abstractObj.getUrl());
			if (downloadedFile != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = FileProvider.getUriForFile(
						ViewAbstractsActivity.this,
						getString(R.string.file_provider_authority),
						downloadedFile
				);
				intent.setData(uri);
				// The grant flags travel with the chooser so whichever app is picked can read the
				// FileProvider URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivity(Intent.createChooser(intent, chooserTitle));
			} else {
				// The task is kept so that onBackPressed or cancelling the progress dialog can
				// stop it.
				downloadTask = new DownloadFileTask().execute(abstractObj.getUrl());
			}
		} else {
			Intent i = new Intent(ViewAbstractsActivity.this, AbstractWebViewActivity.class);
			i.putExtra("web_view_url", abstractObj.getUrl());
			i.putExtra("abstract_type", abstractObj.getType());
			i.putExtra("abstract_title", abstractObj.getTitle());
			startActivity(i);
		}
	}

	/**
	 * Returns the file under the public Downloads folder named after the URL's last path segment,
	 * or null when it is absent or when anything throws, such as a malformed URL. mkdirs makes
	 * sure the folder exists before the check.
	 */
	public File findDownloadedFile(String fileUrl) {
		File file = null;
		try {
			File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File dir = new File(root.getAbsolutePath());
			dir.mkdirs();
			file = new File(dir, getFileNameFromUrl(new URL(fileUrl)));
			Log.d(tag,"checkFileExists->"+ file.exists());
			if (file.exists()) {
				return file;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getFileNameFromUrl(URL url) {
		String filename = null;
		filename = new File(url.getPath()).getName();
		Log.d(tag,"getFilenameFromURL -->"+ filename);
		return filename;
	}

	@Override
	public void onBackPressed() {
		// A running download is cancelled with interruption before the screen goes back.
		if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}
		super.onBackPressed();
	}

	/**
	 * Created in onCreateDialog and updated from updateProgress.
	 */
	private ProgressDialog downloadProgressDialog;
	/**
	 * Takes one URL, publishes percent values as strings, and returns the same URL, which
	 * openDownloadedFile uses to look the file up again.
	 */
	class DownloadFileTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Triggers onCreateDialog with id 0, which builds and shows the progress bar.
			showDialog(0);
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadInBackground(params);
		}

		/**
		 * AsyncTask skips this after cancel(true) and calls onCancelled instead, so the result
		 * handling below never runs for a cancelled download.
		 */
		@Override
		protected void onPostExecute(String url) {
			openDownloadedFile(url);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			updateProgress(progress);
		}

		/**
		 * Connects once to read the content length, then opens a separate stream to read the data.
		 * Each chunk updates a percent: for example, 512 of 2048 bytes gives 512*100/2048 = 25.
		 * The long arithmetic keeps total*100 from overflowing an int on large files.
		 */
		protected String downloadInBackground(String... params) {
			int count;
			// Starts the bar at zero before the connection is made.
			publishProgress("0");
			InputStream input = null;
			OutputStream output = null;

			try {
				URL url = new URL(params[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				input = new BufferedInputStream(url.openStream(), 8192);

				File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File dir = new File(root.getAbsolutePath());
				dir.mkdirs();
				String fileName = getFileNameFromUrl(url);

				File outputFile = new File(dir, fileName);
				output = new FileOutputStream(outputFile);
				// Data is read in 1 KB chunks, with one progress update per chunk.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", "" + e.getMessage());
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException ignored) {
				}
				// Deletes whatever was written under that name, so a partial file is never later
				// taken for a finished download.
				File partialFile = findDownloadedFile(params[0]);
				if (partialFile != null) {
					partialFile.delete();
				}
			}
			// Returned on success and on failure alike; the caller tells the two apart by whether
			// the file exists.
			return params[0];
		}

		protected void updateProgress(String... progress) {
			// Only touches the dialog while it is showing and the activity is not finishing, which
			// avoids updating a window that is going away.
			if (downloadProgressDialog != null && downloadProgressDialog.isShowing() && !ViewAbstractsActivity.this.isFinishing())
				downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * Dismissal sits in a try because dismissDialog throws when dialog 0 was never shown. It
		 * then opens the file with a chooser and a success toast when the file exists. Otherwise
		 * it shows the permission toast when write access is missing, or the failure toast.
		 */
		protected void openDownloadedFile(String url){
			try {
				dismissDialog(0);
				Log.d(tag,"onPostExecute -->"+ url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (StringUtils.isEmpty(url))
				return;

			File file = findDownloadedFile(url);
			if (file != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				Uri uri = FileProvider.getUriForFile(
						ViewAbstractsActivity.this,
						getString(R.string.file_provider_authority),
						file
				);
				intent.setData(uri);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, chooserTitle);
				startActivity(chooser);
				DialogUtils.showToast(ViewAbstractsActivity.this, downloadSuccessMessage);
			} else if (!hasWriteStoragePermission()) {
				DialogUtils.showToast(ViewAbstractsActivity.this, permissionMessage);
			} else {
				DialogUtils.showToast(ViewAbstractsActivity.this, downloadFailedMessage);
			}
		}
	}

	/**
	 * Holds only the latest download; a new tap on an undownloaded file replaces the reference.
	 */
	private AsyncTask<String, String, String> downloadTask;

	/**
	 * Only id 0 is handled; it builds a horizontal bar from 0 to 100. Cancelling by back or
	 * outside touch also cancels a running download.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
				downloadProgressDialog = new ProgressDialog(this);
				downloadProgressDialog.setMessage(downloadingMessage);
				downloadProgressDialog.setIndeterminate(false);
				downloadProgressDialog.setProgress(0);
				downloadProgressDialog.setMax(100);
				downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downloadProgressDialog.setCancelable(true);
				downloadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
							downloadTask.cancel(true);
						}
					}
				});
				downloadProgressDialog.show();
				// Clearing the number format hides the "x/100" counter and leaves only the
				// percent.
				downloadProgressDialog.setProgressNumberFormat(null);
				return downloadProgressDialog;
			default:
				return null;
		}
	}

	private boolean hasWriteStoragePermission(){
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Adds the permission to the list when it has not been granted.
	 */
	private boolean addIfPermissionMissing(List<String> permissionsList, String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			return true;
		}
		return true;
	}
	/**
	 * Only on API 23 and later, where storage permissions are granted at run time. It collects
	 * WRITE and READ if missing and requests them with code 211, which onRequestPermissionsResult
	 * matches.
	 */
	private void requestStoragePermissions() {
		final int REQUEST_PERMISSION_CODE = 211;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionsNeeded = new ArrayList<String>();

			final List<String> permissionsList = new ArrayList<String>();
			if (!addIfPermissionMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				permissionsNeeded.add("Write Storage");
			if (!addIfPermissionMissing(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
				permissionsNeeded.add("Read Storage");

			if (permissionsList.size() > 0) {
				// When labels were collected, they are joined with ", " after the
				// R.string.pr_permsn text and shown first, and the request is made from the
				// dialog's OK button.
				if (permissionsNeeded.size() > 0) {
					// Need Rationale
					StringBuilder message = new StringBuilder(getResources().getString(R.string.pr_permsn)
							+ permissionsNeeded.get(0));

					for (int i = 1; i < permissionsNeeded.size(); i++)
						message.append(", ").append(permissionsNeeded.get(i));

					VenuIQUtils.showOkDialog(ViewAbstractsActivity.this, message.toString(), new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PERMISSION_CODE);
						}
					});
					return;
				}
				requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PERMISSION_CODE);
			}
		}
	}
	/**
	 * Handles code 211 from requestStoragePermissions; every other code is passed to the
	 * superclass.
	 */
	@SuppressWarnings("AccessStaticViaInstance")
	@Override
	public void onRequestPermissionsResult(int requestCode, @SuppressWarnings("NullableProblems") String permissions[], int[] grantResults) {

		switch (requestCode) {
			case 211: {
				// Initialize the map with both permissions
				Map<String, Integer> perms = new HashMap<>();
				// Both start as granted, so a permission missing from the returned arrays counts
				// as granted.
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				// Fill with actual results from user
				for (int permisionIndex = 0; permisionIndex < permissions.length; permisionIndex++)
					perms.put(permissions[permisionIndex], grantResults[permisionIndex]);
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
