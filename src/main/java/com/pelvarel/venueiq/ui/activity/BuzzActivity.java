package com.pelvarel.venueiq.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.BuzzAdapter;
import com.pelvarel.venueiq.models.twitter.SelectableStatus;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Buzz: the tweets of the conference's buzz tags, with retweet and favourite.
 */
public class BuzzActivity extends VenuIQBaseActivity {

    private String tag = BuzzActivity.class.getSimpleName();
    private ListView buzzList;
    private TextView noDataText;
    private BuzzAdapter adapter;
    private List<SelectableStatus> tweets = new ArrayList<SelectableStatus>();
    private Twitter twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz);
        showToolbar(true, true, R.string.buzz_title);

        buzzList = (ListView) findViewById(R.id.list_buzz);
        noDataText = (TextView) findViewById(R.id.text_no_data);
        adapter = new BuzzAdapter(tweets, this);
        buzzList.setAdapter(adapter);

        twitter = buildTwitter();
        loadTweets();
    }

    private Twitter buildTwitter() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setRestBaseURL(getString(R.string.twitter_rest_base_url))
                .setOAuthConsumerKey(getString(R.string.twitter_consumer_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret))
                .setOAuthAccessToken(PreferenceUtils.getString(this, "spf_twitter_oauth", "oauth_token",
                        getString(R.string.twitter_access_token)))
                .setOAuthAccessTokenSecret(PreferenceUtils.getString(this, "spf_twitter_oauth",
                        "oauth_token_secret", getString(R.string.twitter_access_token_secret)));
        return new TwitterFactory(builder.build()).getInstance();
    }

    private void loadTweets() {
        final String buzzTags = PreferenceUtils.getString(this, "spf_config_data", "buzz_tags", "");
        if (StringUtils.isNullOrEmpty(buzzTags)) {
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertFromResource(R.string.error_internet);
            return;
        }
        showLoadingDialog();
        new AsyncTask<Void, Void, List<twitter4j.Status>>() {
            @Override
            protected List<twitter4j.Status> doInBackground(Void... params) {
                try {
                    QueryResult result = twitter.search(new Query(buzzTags));
                    return result.getTweets();
                } catch (TwitterException e) {
                    Log.d(tag, "search failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<twitter4j.Status> statuses) {
                dismissProgressDialog();
                if (statuses == null) {
                    showRequestFailed();
                    return;
                }
                tweets.clear();
                for (twitter4j.Status status : statuses) {
                    SelectableStatus selectableStatus = new SelectableStatus(status);
                    selectableStatus.setSelected(status.isFavorited());
                    selectableStatus.setStarred(status.isRetweetedByMe());
                    tweets.add(selectableStatus);
                }
                adapter.notifyDataSetChanged();
                noDataText.setVisibility(tweets.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    public void retweet(final long statusId) {
        sendAction(statusId, true);
    }

    public void favorite(final long statusId) {
        sendAction(statusId, false);
    }

    private void sendAction(final long statusId, final boolean isRetweet) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertFromResource(R.string.error_internet);
            return;
        }
        final int position = adapter.position;
        showLoadingDialog();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    if (isRetweet) {
                        twitter.retweetStatus(statusId);
                    } else {
                        twitter.createFavorite(statusId);
                    }
                    return true;
                } catch (TwitterException e) {
                    Log.d(tag, (isRetweet ? "retweet" : "favorite") + " failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                dismissProgressDialog();
                if (!done) {
                    showRequestFailed();
                    return;
                }
                if (isRetweet) {
                    tweets.get(position).setStarred(true);
                } else {
                    tweets.get(position).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
