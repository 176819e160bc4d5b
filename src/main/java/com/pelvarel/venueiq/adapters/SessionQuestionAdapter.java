/*
 * Backs a ListView of session questions; each row shows the question text, its like count and a
 * like icon. Tapping the icon on a question the user has not liked calls onLikeClick with the row
 * position. A liked question shows the selected icon and has no tap handler. Item ids are simply
 * positions, so they shift when the list changes.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.venueiq.models.get_session_question.SessionQuestion;
import com.venuiq.americanscms19.R;

import java.util.List;

public class SessionQuestionAdapter extends BaseAdapter {
    private List<SessionQuestion> questions;
    private LayoutInflater inflater;
    private final QuestionLikeListener listener;

    public SessionQuestionAdapter(Context context, List<SessionQuestion> questions, QuestionLikeListener listener) {
        this.questions = questions;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so no click listener or
        // icon from an earlier row can carry over; a null root also means the layout's root
        // parameters are not applied.
        View row = inflater.inflate(R.layout.question_list_row, null);
        TextView questionView = (TextView) row.findViewById(R.id.text_question);
        TextView likeCountView = (TextView) row.findViewById(R.id.text_question_like_count);
        ImageView likeImageView = (ImageView) row.findViewById(R.id.image_question_like);
        questionView.setText(questions.get(position).getQuestion());
        likeCountView.setText(String.valueOf(questions.get(position).getLikeCount()));

        // Only unliked questions get a tap handler, so this view cannot like the same question
        // twice.
        if(questions.get(position).getUserLike()){
            likeImageView.setImageResource(R.drawable.like_selected);
        }else{
            likeImageView.setImageResource(R.drawable.like_unselected);
            likeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is passed; the listener has to map it back to its own
                    // question list.
                    listener.onLikeClick(position);
                }
            });
        }

        return row;
    }

    /**
     * Implemented by the caller, which is told the position of the question to like.
     */
    public interface QuestionLikeListener{
        public void onLikeClick(int position);
    }
}
