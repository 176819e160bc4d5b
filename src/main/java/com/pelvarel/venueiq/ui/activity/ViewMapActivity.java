/*
 * Shows the venue maps from stored configuration as swipeable pages with previous and next arrows.
 * Each configured MapFile becomes a VenueMapFragment that receives its index.
 * updateNavigationButtons hides the arrows at the ends and runs at start, after every arrow tap
 * and on every scroll callback.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelvarel.venueiq.adapters.FragmentListPagerAdapter;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.conf_configuration.MapFile;
import com.pelvarel.venueiq.ui.fragment.VenueMapFragment;
import com.venuiq.americanscms19.R;

import java.util.List;

public class ViewMapActivity extends VenuIQBaseActivity {
    private ViewPager viewPager;
    private ImageView prevButton, nextButton;
    private List<MapFile> mapItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_map);
        showToolbar(true, true,getString(R.string.venue_map));
        ConfigModel configModel = getConfigData();
        prevButton = (ImageView) findViewById(R.id.ivLeftNav);
        nextButton = (ImageView) findViewById(R.id.ivRightNav);
        viewPager = (ViewPager)findViewById(R.id.view_pager_map);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // Page order follows the configured map list, and count gives each fragment its position.
        mapItems =  configModel.getResponse().getConfigData().getMapData();
        int count = 0;
        for (MapFile mapItem : mapItems) {
            adapter.addFragment(VenueMapFragment.newInstance(mapItem.getFile(), count, true));
            count++;
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateNavigationButtons();
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                // On the first page the tap keeps the pager at index 0.
                if(position > 0) {
                    viewPager.setCurrentItem(position - 1);
                }else if(position == 0) {
                    viewPager.setCurrentItem(position);
                }
                updateNavigationButtons();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps an index past the last page, and the arrow is hidden on that
                // page anyway.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                updateNavigationButtons();
            }
        });
        updateNavigationButtons();
    }

    /**
     * Previous is hidden on the first page or when there is a single map. Next is hidden on the
     * last page, with one map, or with none. For example, with 3 maps on page 2, previous shows
     * and next hides.
     */
    private void updateNavigationButtons() {
        int curr = viewPager.getCurrentItem();
        if (curr == 0 || mapItems.size() == 1) {
            prevButton.setVisibility(View.GONE);
        } else prevButton.setVisibility(View.VISIBLE);
        if ((curr > 0 && curr ==mapItems.size() - 1) || mapItems.size() == 1 || mapItems.size() == 0) {
            nextButton.setVisibility(View.GONE);
        } else nextButton.setVisibility(View.VISIBLE);
    }
}
