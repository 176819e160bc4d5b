/*
 * Feeds a ListView with tweet rows, each a twitter4j Status wrapped in a SelectableStatus. getView
 * shows the tweet text, or the original tweet's text when the status is a retweet. It turns URLs,
 * @mentions and #hashtags into mobile Twitter links without underlines and loads the author's
 * avatar with Picasso. It picks the favourite and retweet icons from the wrapper's selected and
 * starred flags. Tapping an icon that is still unset stores the row position and the tapped view
 * in public fields, then asks BuzzActivity to favourite or retweet that status id.
 */
package com.pelvarel.venueiq.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewFragment;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.twitter.SelectableStatus;
import com.pelvarel.venueiq.ui.activity.BuzzActivity;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.Status;

public class BuzzAdapter extends BaseAdapter{
	
	WebViewFragment webFragment;
    private String tag = BuzzAdapter.class.getSimpleName();
    private BuzzActivity activity;
    private LayoutInflater inflater;

    /** The list of tweets we display. */
    public List<SelectableStatus> tweets;
    /**
     * Row whose favourite or retweet icon was last tapped; only the click listeners write it.
     */
    public int position;
    
    /**
     * Icons from the last favourite and retweet tap; each listener stores the tapped view here
     * along with position.
     */
    public ImageView favouriteView;
    public ImageView retweetView;
    
    private ArrayList<SelectableStatus> tweetsCopy;
    
    public BuzzAdapter(List<SelectableStatus> tweets, BuzzActivity activity) {
        this.activity = activity;
        this.tweets = tweets;
        this.inflater = this.activity.getLayoutInflater();
        tweetsCopy = new ArrayList<SelectableStatus>();
        tweetsCopy.addAll(tweets);
        webFragment = new WebViewFragment();
    }

    /**
     * Counts the list given to the constructor, which is held by reference, not the tweetsCopy
     * list.
     */
    public int getCount() {
        return tweets.size();
    }
    public Object getItem(int position) {
        return tweets.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        BuzzRowHolder holder;
        // Holder pattern: the row is inflated and its four views are looked up once; recycled rows
        // get them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.buzz_row, null);
            holder = new BuzzRowHolder();
            holder.tweetText = (TextView)convertView.findViewById(R.id.tvBuzzRowText);
            holder.userImageView  = (ImageView)convertView.findViewById(R.id.img_user);
            holder.favouriteIcon = (ImageView)convertView.findViewById(R.id.img_favourite);
            holder.retweetIcon = (ImageView)convertView.findViewById(R.id.img_retweet);
            
            convertView.setTag(holder);
        } else {
            holder = (BuzzRowHolder) convertView.getTag();
        }
        if (position % 2 == 1) {
        }
        
        final SelectableStatus status = tweets.get(position);
        // For a retweet the original status supplies the text; otherwise the status's own text is
        // used.
        Status retweeted = status.getStatus().getRetweetedStatus();
        if(retweeted != null){
        	 	final String text = trimLeadingDot(retweeted.getText());
                holder.tweetText.setText(text);
                Log.e(tag, "Tweet Text => "+retweeted.getText());
        }else{
	        final String text = trimLeadingDot(status.getStatus().getText());
	        holder.tweetText.setText(text);
	        
	        Log.e(tag, "Tweet Text => "+status.getStatus().getText());
        }
        
       
        final Pattern mentionPattern = Pattern.compile("@([A-Za-z0-9_-]+)");
        final Pattern hashtagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        Linkify.addLinks(holder.tweetText, Linkify.WEB_URLS);
        Linkify.addLinks(holder.tweetText,mentionPattern,"https://mobile.twitter.com/");
        Linkify.addLinks(holder.tweetText, hashtagPattern, "https://mobile.twitter.com/hashtag/", null, new Linkify.TransformFilter() {
            public String transformUrl(Matcher match, String url) {
                return match.group(1);
            }
        });
        holder.tweetText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tweetText.setLinkTextColor(Color.parseColor("#223166"));
        
        // The cast depends on the movement method set above: once one is set, TextView keeps its
        // text as a Spannable, even when Linkify found no link.
        Spannable spannable = (Spannable) holder.tweetText.getText();
        // This runs after all the Linkify calls, so every link span of each kind is swapped for
        // one without an underline.
        replaceUrlSpans(spannable);
        
        if(!StringUtils.isEmpty(status.getStatus().getUser().getProfileImageURL()+"")){
        	Picasso.with(this.activity).load(status.getStatus().getUser().getProfileImageURL()+"").error(R.drawable.user_profile_new)
            .placeholder(R.drawable.user_profile_new).into(holder.userImageView);
        }else {
        	Picasso.with(this.activity).load(R.drawable.user_profile_new)
            .into(holder.userImageView);
        }
        
        // Each icon's tag holds the drawable id it shows; the click listeners compare against it
        // to tell whether the action was already taken.
        if(status.getSelected()){
        	holder.favouriteIcon.setImageResource(R.drawable.buzz_fav2);
        	holder.favouriteIcon.setTag(R.drawable.buzz_fav2);
        	Log.e(tag," =================>   buzz.isFavourited is True");
        }else{
        	holder.favouriteIcon.setImageResource(R.drawable.buzz_fav1);
        	holder.favouriteIcon.setTag(R.drawable.buzz_fav1);
        }
        
        if(status.getStarred()){
        	holder.retweetIcon.setImageResource(R.drawable.buzz_retweet2);
        	holder.retweetIcon.setTag(R.drawable.buzz_retweet2);
        	Log.e(tag," =================>   buzz.isRetweeted is True");
        }else{
        	holder.retweetIcon.setImageResource(R.drawable.buzz_retweet1);
        	holder.retweetIcon.setTag(R.drawable.buzz_retweet1);
        }
        Log.d(tag, "satus data-->"+status.getStatus().isFavorited()+"=="+status.getStatus().isRetweetedByMe());
        
        // Listeners are set on each bind, replacing those left from the row's earlier position,
        // and capture this row's status and position.
        holder.retweetIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v;
	        	// getTag returns the boxed Integer set during binding. Only the unset retweet
	        	// drawable lets the request go out, so a tap on an already retweeted icon only
	        	// logs.
	        	if(img.getTag().equals(R.drawable.buzz_retweet1)){
	                BuzzAdapter.this.position = position;
	                retweetView = img;
	        		activity.retweet(status.getStatus().getId());
	        	}else{
	        		Log.e(tag, "=================>   Already Retweeted");
	        	}
				
			}
		});
        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v;
				if(img.getTag().equals(R.drawable.buzz_fav1)){
	                BuzzAdapter.this.position = position;	                
	                favouriteView = img;
	            	activity.favorite(status.getStatus().getId());
				}else{
					Log.e(tag, "=================>   Already Favourited");
				}
				
			}
		});
        return convertView;
    }

    public String trimLeadingDot(String tweet) {
        String trimmed;
        if (tweet.charAt(0) == '.')
            trimmed = tweet.substring(1);
        else
            trimmed = tweet;
        return trimmed;
    }
    
    /**
     * getSpans returns an array, so removing and adding spans inside the loop does not disturb the
     * iteration. Each replacement keeps the old span's range and URL, so a click opens the same
     * address.
     */
    private void replaceUrlSpans(Spannable spannable) {
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
    }
    /**
     * Draws as a normal URLSpan, then clears the underline the parent set.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
    
    /**
     * Cached child views of one buzz_row, stored as the row's tag.
     */
    static class BuzzRowHolder {
        TextView tweetText;
        ImageView userImageView;
        ImageView favouriteIcon;
        ImageView retweetIcon;
    }

    /**
     * A URLSpan built with a null URL; its click only logs the URL, when one is present, and does
     * not open it.
     */
    private class LinkSpan extends URLSpan {

		@Override
		public void onClick(View widget) {
			String url = getURL();
			 
            if (url != null) {
               Log.d(tag, "URL: "+url);}
		}

		protected LinkSpan() {
			super((String) null);
			
		}

    }
}
