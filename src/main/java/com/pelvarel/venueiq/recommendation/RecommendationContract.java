package com.pelvarel.venueiq.recommendation;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.recommendations.RecommendationItem;

import java.util.List;

public interface RecommendationContract {

    interface RecommendationView extends Callback<BaseView> {

        void showRecommendations(List<RecommendationItem> recommendationItems, String noRecommendationRemarks);

        void onRecommendationSaved();
    }

    interface RecommendationPresenter extends BaseView {

        void loadRecommendations();

        void saveRecommendation(String requestBody);
    }
}
