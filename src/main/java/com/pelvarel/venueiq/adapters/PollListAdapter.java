/*
 * Renders a list of polls, each row either as a radio group for casting a vote or as a set of
 * result bars. The choice is made per poll from its status and whether the delegate has already
 * voted. Selections are collected into the public answers list, one PollVote per poll id, for the
 * hosting screen to read. On result rows, the info icon calls back into PollListActivity when that
 * is the context. inflateViewHolder stores the LayoutInflater that the result branch of bindPoll
 * reuses, so a row must be created before it is bound, which is the order RecyclerView follows.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.pelvarel.venueiq.models.poll_list.Poll;
import com.pelvarel.venueiq.models.poll_list.PollOption;
import com.pelvarel.venueiq.models.vote.PollVote;
import com.pelvarel.venueiq.ui.activity.PollListActivity;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PollListAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private String logTag = getClass().getSimpleName();
	private Context context;
	private List<Poll> polls = new ArrayList<>();
	/**
	 * Pixel margins taken from _15sdp and _5sdp, applied around every radio button and every vote
	 * bar.
	 */
	private int itemPaddingHorizontal, itemPaddingVertical;
	// Options the user has picked, one entry per poll
	public List<PollVote> answers = new ArrayList<>();

	public PollListAdapter(Context context, List<Poll> polls) {
		this.context = context;
		this.polls = polls;

		itemPaddingHorizontal = this.context.getResources().getDimensionPixelOffset(R.dimen._15sdp);
		itemPaddingVertical = this.context.getResources().getDimensionPixelOffset(R.dimen._5sdp);
	}

	@Override
	public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindPoll((PollViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return polls.size();
	}

	public PollViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		inflater = LayoutInflater.from(parent.getContext());

		View view = inflater.inflate(R.layout.poll_list_row, parent, false);
		return new PollViewHolder(view);
	}

	public void bindPoll(PollViewHolder holder, int position) {

		final Poll poll = polls.get(position);
		holder.questionText.setText(poll.getQuestion());
		// The voting UI appears only when status is 1 and the delegate has not voted. Any other
		// status, or an earlier vote, shows results instead.
		if ( poll.getStatus() == 1 && !poll.getDelegateVoted()) {

			holder.optionGroup.setVisibility(View.VISIBLE);
			holder.voteBarLayout.setVisibility(View.GONE);
			holder.statusTitle.setVisibility(View.GONE);
			holder.infoIcon.setVisibility(View.GONE);
			// Old buttons are removed first because a recycled holder may still hold another
			// poll's options.
			holder.optionGroup.removeAllViews();
			for (PollOption option : poll.getOptions()) {
				AppCompatRadioButton radioBtn = new AppCompatRadioButton(context);
				// Using the option id as the view id lets onCheckedChanged report checkedId
				// directly as the chosen option's id.
				radioBtn.setId(option.getOptionId());
				radioBtn.setText(option.getText());
				radioBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
				// From Lollipop onward the framework button tint is used. Older versions use the
				// support tint on AppCompatRadioButton.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					radioBtn.setButtonTintList(ColorStateList.valueOf(ContextCompat
							.getColor(context, R.color.white)));
				} else {
					radioBtn.setSupportButtonTintList(ColorStateList.valueOf(ContextCompat
							.getColor(context, R.color.white)));
				}
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.MATCH_PARENT);
				params.setMargins(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal,
						itemPaddingVertical);
				radioBtn.setLayoutParams(params);
				holder.optionGroup.addView(radioBtn);
			}
			holder.optionGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							Log.d(logTag, "radio btn id --> " + checkedId);
							boolean isVoted = false;
							// Updates this poll's existing vote, or adds one, so the list keeps
							// one entry per poll; poll ids are compared as strings, ignoring case.
							// Example: picking option 21 and then 22 on poll 7 leaves a single
							// vote of {7, 22}, not two entries.
							Iterator<PollVote> iterator = answers.iterator();
							while (iterator.hasNext()) {
								PollVote vote = iterator.next();
								if (vote.getPollId()
										.equalsIgnoreCase(String.valueOf(poll.getPollId()))) {
									vote.setOptionId(String.valueOf(checkedId));
									isVoted = true;
									break;
								}
							}
							if (!isVoted) {
								PollVote vote = new PollVote();
								vote.setPollId(String.valueOf(poll.getPollId()));
								vote.setOptionId(String.valueOf(checkedId));
								answers.add(vote);
							}
						}
					});
		}

		else {
			holder.optionGroup.setVisibility(View.GONE);
			holder.statusTitle.setVisibility(View.GONE);
			holder.infoIcon.setVisibility(View.VISIBLE);
			holder.voteBarLayout.setVisibility(View.VISIBLE);
			holder.statusTitle.setText(poll.getDelegateMessage());

			holder.infoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof PollListActivity){
						((PollListActivity)context).showPollInfo(poll.getDelegateMessage());
					}
				}
			});

			// Result bars are rebuilt from scratch, for the same recycling reason as the option
			// buttons.
			holder.voteBarLayout.removeAllViews();
			int objectCounter = 1;
			for (PollOption option : poll.getOptions()) {
				// Uses the inflater saved in inflateViewHolder.
				View voteBar = inflater.inflate(R.layout.layout_vote_bar, null);
				TextView textView = (TextView) voteBar.findViewById(R.id.text_vote_bar);
				textView.setText(option.getText());

				TextRoundCornerProgressBar progressBar = (TextRoundCornerProgressBar) voteBar
						.findViewById(R.id.vote_progress_bar);
				// The bar's maximum is the poll's total vote count, so each bar fills in
				// proportion to its option's share.
				progressBar.setMax(poll.getTotalVote());
				progressBar.setProgress(option.getVoteCount());
				progressBar.setTextProgressColor(ContextCompat.getColor(context, R.color.white));
				// Float division keeps the fraction before truncation. Example: 3 of 8 votes gives
				// 0.375, times 100 is 37.5, cast to 37 and shown as "37%". A share under 1%,
				// including zero votes, leaves the text empty.
				int progressPercentage = (int) (((float) option.getVoteCount() / poll.getTotalVote()) * 100);
				if (progressPercentage > 0) {
					progressBar.setProgressText(progressPercentage + "%");
				} else {
					progressBar.setProgressText("");
				}

				voteBar.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal,
						itemPaddingVertical);
				holder.voteBarLayout.addView(voteBar);
				objectCounter++;
			}
		}
	}

	/**
	 * Holds the views for both branches. bindPoll toggles their visibility so that only one branch
	 * shows.
	 */
	public class PollViewHolder extends RecyclerView.ViewHolder {

		public TextView questionText, statusTitle;
		public RadioGroup optionGroup;
		public LinearLayout voteBarLayout;
		public ImageView infoIcon;

		public PollViewHolder(View itemView) {
			super(itemView);

			statusTitle = (TextView) itemView.findViewById(R.id.text_vote_status_title);
			infoIcon = (ImageView) itemView.findViewById(R.id.img_info);
			questionText = (TextView) itemView.findViewById(R.id.text_que);
			optionGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
			voteBarLayout = (LinearLayout) itemView.findViewById(R.id.layout_votebar);
		}
	}
}
