/*
 * Shows one speaker from a list, picked by position, with name, designation, company and photo.
 * Tapping the page opens that speaker's detail when the host is ProgramDetailActivity. The
 * constructor copies the list and index into the fragment arguments, and onCreateView reads them
 * back from there. The view is built only on the first call.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.program_details.Speaker;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class SpeakerFragment extends Fragment {
    String TAG = getClass().getSimpleName();
    int position;
    TextView titleView, descriptionView, designationView;
    ImageView photoView;
    Context context;
    /**
     * Initialised at declaration so the constructor can addAll into it. The copy keeps later
     * changes to the caller's list from reaching this fragment.
     */
    List<Speaker> speakers = new ArrayList<>();
    View rootView = null;

    public SpeakerFragment(){

    }

    @SuppressLint("ValidFragment")
    public SpeakerFragment(Context context,
                            int position, List<Speaker> speakers){
        this.context = context;
        this.position = position;
        this.speakers.addAll(speakers);
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        // The cast holds because the field was created as an ArrayList. Each Speaker must itself
        // be serializable for the bundle to be saved.
        arguments.putSerializable("speakers", (ArrayList<Speaker>) this.speakers);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(rootView == null){
            context = getActivity();
            position = getArguments().getInt("position");
            // From here on the list is the one read from the arguments, replacing the
            // constructor's copy.
            speakers = (List<Speaker>) getArguments().getSerializable("speakers");
            rootView = inflater.inflate(R.layout.fragment_speakers, null);
            titleView = (TextView)rootView.findViewById(R.id.text_question_title);
            designationView = (TextView)rootView.findViewById(R.id.text_question_designation);
            descriptionView = (TextView)rootView.findViewById(R.id.text_question_desc);
            photoView = (ImageView)rootView.findViewById(R.id.img_hunt);

            titleView.setText(speakers.get(position).getName());
            designationView.setText(speakers.get(position).getDesignation());
            // The company, not a description, goes into the view with the description id.
            descriptionView.setText(speakers.get(position).getCompany());
            LinearLayout.LayoutParams layoutParamsImg = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            LinearLayout.LayoutParams layoutParamsDes = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);

            // If the URL fails to load, the default profile drawable is shown; with no URL, that
            // same drawable is loaded directly.
            if(!StringUtils.isNullOrEmpty(speakers.get(position).getImage())){
                Picasso.with(context).load(speakers.get(position).getImage()).
                        error(R.drawable.user_profile_new)
                        .placeholder(R.drawable.user_profile_new).into(photoView);
            }else{
                Picasso.with(context).load(R.drawable.user_profile_new).
                        into(photoView);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // context is the host activity set in onCreateView; under any other host, taps
                    // do nothing.
                    if(context instanceof ProgramDetailActivity){
                        ((ProgramDetailActivity)context).
                                openSpeakerDetail(speakers.get(position));
                    }
                }
            });
        }
        return rootView;
    }
}
