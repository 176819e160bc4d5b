/*
 * Shows one scavenger hunt question from a list, picked by position, as a title, a scrollable
 * description and an optional image. The constructor stores the list and index in the fragment
 * arguments, and onCreateView reads them back from there, so the data also reaches an instance
 * made through the no-arg constructor. The view is built once and returned again on later calls.
 * With an image, the image and description areas get equal weights; without one, the image area is
 * hidden.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.scavanger_hunt.ScavangerHuntQuestions;
import com.pelvarel.venueiq.ui.activity.ScavangerHuntDetailsActivity;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class QuestionFragment extends Fragment {
    String TAG = "QuestionFragment";
    /**
     * Index into questions; it must be valid or every questions.get(position) call throws
     * IndexOutOfBoundsException.
     */
    int position;
    RelativeLayout imageLayout, descriptionLayout;
    TextView titleView, descriptionView;
    ImageView imageView;
    View rootView = null;
    ArrayList<ScavangerHuntQuestions> questions;
    ScavangerHuntDetailsActivity activity;

    public QuestionFragment(){

    }

    /**
     * The fields set here are overwritten from the arguments in onCreateView, so the bundle is
     * what carries the data. putParcelableArrayList requires ScavangerHuntQuestions to be
     * Parcelable.
     */
    @SuppressLint("ValidFragment")
    public QuestionFragment(ScavangerHuntDetailsActivity activity,
                            int position, ArrayList<ScavangerHuntQuestions> questions){
        this.activity = activity;
        this.position = position;
        this.questions = questions;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putParcelableArrayList("questions", questions);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Building only when rootView is null means a repeat onCreateView returns the same view
        // without rereading arguments or reloading the image.
        if(rootView == null){
            activity = (ScavangerHuntDetailsActivity) getActivity();
            position = getArguments().getInt("position");
            questions = getArguments().getParcelableArrayList("questions");
            rootView = inflater.inflate(R.layout.fragment_questions, null);
            titleView = (TextView)rootView.findViewById(R.id.text_question_title);
            descriptionView = (TextView)rootView.findViewById(R.id.text_question_desc);
            imageView = (ImageView)rootView.findViewById(R.id.img_hunt);
            imageLayout = (RelativeLayout)rootView.findViewById(R.id.layout_img);
            descriptionLayout = (RelativeLayout)rootView.findViewById(R.id.layout_desc);
            titleView.setText(questions.get(position).getTitle());
            // Lets a long description scroll inside its own TextView.
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
            descriptionView.setText(questions.get(position).getDescription());
            if(!StringUtils.isNullOrEmpty(questions.get(position).getImage())){
                // ic_loading is shown both while the image downloads and if the download fails.
                Picasso.with(activity).load(questions.get(position).getImage()).
                        error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading).
                        into(imageView);
                // The cast assumes both areas sit directly in a LinearLayout; a weight of 1 on
                // each splits the space equally.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        imageLayout.getLayoutParams();
                layoutParams.weight = 1.0f;
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsDes = (LinearLayout.LayoutParams)
                        descriptionLayout.getLayoutParams();
                layoutParamsDes.weight = 1.0f;
                descriptionLayout.setLayoutParams(layoutParamsDes);

            }else{
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        descriptionLayout.getLayoutParams();
                layoutParams.weight = 2.0f;

                // GONE hides the image area and removes it from layout.
                imageLayout.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }
}
