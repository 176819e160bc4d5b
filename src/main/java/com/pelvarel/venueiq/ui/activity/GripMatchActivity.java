/*
 * Shows delegate match suggestions as a swipeable card stack and reports each swipe to the
 * presenter. setupFlingView binds the adapter to the matches list. Matches added in
 * onMatchesLoaded and cards removed on each swipe therefore reach the screen through
 * notifyDataSetChanged. A left swipe marks the front match with status 0 and a right swipe with
 * status 1. The match is then removed, and its id and status are sent as a JSON string through
 * submitAction. onMatchActionDone shows the reply and asks for more matches once the stack is
 * empty.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelvarel.util.DialogUtils;
import com.pelvarel.venueiq.adapters.GripMatchAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.gripmatch.GripMatchContract;
import com.pelvarel.venueiq.gripmatch.GripMatchPresenterImpl;
import com.pelvarel.venueiq.models.grip_match.GripDelegateData;
import com.pelvarel.venueiq.ui.utils.tindercard.SwipeFlingAdapterView;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GripMatchActivity extends VenuIQBaseActivity implements GripMatchContract.GripMatchView {
    private String logTag = this.getClass().getSimpleName();

    /**
     * Backing list shared by reference with cardAdapter; index 0 is the card on top of the stack.
     */
    private ArrayList<GripDelegateData> matches;
    /**
     * The match just swiped; buildActionPayload reads its id and status, so it must be assigned
     * before that call.
     */
    private GripDelegateData currentMatch;

    private SwipeFlingAdapterView flingView;
    /**
     * Static so that the static hideCardBackground can reach the adapter and the stored card
     * holder.
     */
    public static GripMatchAdapter cardAdapter;
    public static GripMatchAdapter.GripMatchViewHolder cardHolder;

    private GripMatchPresenterImpl presenter;

    @Override
    public void setPresenter(BaseView basePresenter) {
        this.presenter = (GripMatchPresenterImpl) basePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_grip_match);
        showToolbar(false, true, R.string.match_making);
        // Must run before loading, because onMatchesLoaded appends to matches, which is created
        // here.
        setupFlingView();
        // the presenter registers itself through setPresenter
        new GripMatchPresenterImpl(this, this);
        // presenter is only assigned through setPresenter, so this call depends on the constructor
        // call above having run.
        presenter.loadMatches();
    }

    private void setupFlingView() {
        flingView = (SwipeFlingAdapterView) findViewById(R.id.grip_fling_view);
        matches = new ArrayList<>();
        cardAdapter = new GripMatchAdapter(matches, this);
        flingView.setAdapter(cardAdapter);
        flingView.setFlingListener(new SwipeFlingAdapterView.OnFlingListener() {
            @Override
            public void onScroll(float progress) {
                final View view = flingView.getSelectedView();
                if (view != null) {
                    View bg = view.findViewById(R.id.background);
                    if (bg != null) {
                        bg.setAlpha(0);
                    }
                    Log.d(logTag, "onScroll --> " + progress);
                    // Both branches give 1 minus the absolute progress: progress -0.3 gives 0.7,
                    // and 0.3 also gives 0.7. Below 0.1 the last alpha set is kept, so the card
                    // content never fades out completely.
                    float alphaValue = 1F;
                    if (progress > 0F) {
                        alphaValue = 1F - progress;
                    } else if (progress < 0F) {
                        alphaValue = -(-1F - progress);
                    }
                    if (alphaValue >= 0.1) {
                        view.findViewById(R.id.grip_items_container).setAlpha(alphaValue);
                    }
                    // Negative progress lights the right indicator and positive progress the left
                    // one, each at the magnitude of the swipe.
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(progress < 0F ? -progress : 0F);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(progress > 0F ? progress : 0F);
                }
            }

            @Override
            public void removeFirstObjectInAdapter() {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Reads the front of matches rather than dataObject; a left swipe stores status 0,
                // while onRightCardExit stores 1.
                currentMatch = matches.get(0);
                currentMatch.getDelegateData().setMatchStatus(0);
                matches.remove(0);
                cardAdapter.notifyDataSetChanged();
                // call presenter method
                presenter.submitAction(buildActionPayload());
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                currentMatch = matches.get(0);
                currentMatch.getDelegateData().setMatchStatus(1);
                matches.remove(0);
                cardAdapter.notifyDataSetChanged();
                // call presenter method
                presenter.submitAction(buildActionPayload());
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }
        });

        // Optionally add an OnItemClickListener
        flingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                View view = flingView.getSelectedView();
                if (view != null) {
                    View bg = view.findViewById(R.id.background);
                    if (bg != null) {
                        bg.setAlpha(0);
                    }
                }
                cardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static, so it acts on whatever holder and adapter the static fields hold; a null cardHolder
     * makes it throw a NullPointerException.
     */
    public static void hideCardBackground() {
        cardHolder.background.setVisibility(View.GONE);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMatchesLoaded(List<GripDelegateData> matches) {
        // An empty result still shows the non-cancelable alert, and the addAll below then adds
        // nothing.
        if (matches.isEmpty()) {
            showAlertNotCancelable(getString(R.string.no_matches));
        }
        this.matches.addAll(matches);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Produces for example {"match_delegate_id": ..., "status": 1}. On a JSONException, the fields
     * put so far are still returned.
     */
    private String buildActionPayload() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("match_delegate_id", currentMatch.getDelegateData().getMatchDelegateId());
            jsonRequest.put("status", currentMatch.getDelegateData().getMatchStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(logTag, "gripMatchActionPayload - jsonrequest->" + jsonRequest.toString());
        return jsonRequest.toString();

    }

    @Override
    public void onMatchActionDone(String message) {
        DialogUtils.showToast(this, message, Toast.LENGTH_SHORT);
        // Reloads only once every card has been swiped, so a reply for an earlier card does not
        // refill a stack that still has cards.
        if (matches.isEmpty()) {
            presenter.loadMatches();
        }
    }
}
