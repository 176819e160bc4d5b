/*
 * Shows a venue map image with a pin at a percentage position taken from the LocationMap in the
 * launching intent. onCreate records the container size and registers a one-shot layout listener;
 * on a changed size it runs computeDimensions to scale the map and buildMap to load the image with
 * Picasso. The pin, an optional profile picture and the finished view are added only once the
 * bitmap arrives. createMarkerParams reads the sizes from computeDimensions and leaves the marker
 * position that createProfileParams reads.
 */
package com.pelvarel.venueiq.ui.activity;

import map.widget.layout.MapFrameLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.grip_match.LocationMap;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.venuiq.americanscms19.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LocationMapActivity extends VenuIQBaseActivity {


    LocationMap locationMap;
    int mapHeight;
    int markerHeight;
    int markerWidth;
    LinearLayout mapContainer;
    RelativeLayout mapLayout;
    int markerX;
    int markerY;
    int screenHeight;
    int screenWidth;
    private String className = getClass().getSimpleName();
    private boolean hasProfileImage = false;
    private int layoutHeight;
    private int layoutWidth;
    private String profileImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        showToolbar(true, true, R.string.map);
        mapContainer = (LinearLayout) findViewById(R.id.layout_heat_map_container);
        // Read before the first layout pass, when a view reports no size yet; the layout listener
        // compares the laid-out size against these values.
        layoutWidth = mapContainer.getWidth();
        layoutHeight = mapContainer.getHeight();
        locationMap = getIntent().getParcelableExtra("location_map_data");
        ((TextView) findViewById(R.id.toolbar_title_map)).setText(locationMap.getHallName());
        createMapAfterLayoutInit();

        // Keep the map in portrait mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Builds the map once the container has been laid out and its size is known.
    private void createMapAfterLayoutInit() {
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(className, "createMapAfterLayoutInit................................." + mapContainer.getWidth() + " -- " + mapContainer.getHeight());
                // The map is built only if the size differs from what onCreate recorded, and the
                // listener removes itself after this first callback either way, so an unchanged
                // first size leaves no map.
                if (!(layoutWidth == mapContainer.getWidth() && layoutHeight == mapContainer.getHeight())) {
                    layoutWidth = mapContainer.getWidth();
                    layoutHeight = mapContainer.getHeight();
                    computeDimensions(LocationMapActivity.this);
                    buildMap();
                }
                mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // Scales the map to the screen width, capped by the container height.
    private void computeDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // Height follows the image's aspect ratio at the screen width: a 1000x800 image on a 1080
        // px display gives 800*100/1000 = 80, then 80*1080/100 = 864.
        mapHeight = (int) ((float) (locationMap.getHeight() * 100 / locationMap.getWidth()) * screenWidth) / 100;
        // If that is taller than the container, the height is capped and the width scaled down:
        // with a 700 px container, 1000*100/800 = 125, then 125*700/100 = 875, which overwrites
        // screenWidth.
        if (mapHeight > layoutHeight) {
            mapHeight = layoutHeight;
            screenWidth = (int) ((float) (locationMap.getWidth() * 100 / locationMap.getHeight()) * mapHeight) / 100;
        }
    }

    @SuppressLint("InflateParams")
    private void buildMap() {
        mapContainer.removeAllViews();
        // Inflated without a parent, so sizes are set by hand: the outer layout gets the map width
        // and the full display height, and its first child, which carries the image and pins, gets
        // the map size aligned to the top.
        mapLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.map_container, null);
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        RelativeLayout.LayoutParams pinImageRelativeLayoutParams = new RelativeLayout.LayoutParams(screenWidth, mapHeight);
        pinImageRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mapLayout.setLayoutParams(relativeLayoutParams);
        mapLayout.getChildAt(0).setLayoutParams(pinImageRelativeLayoutParams);
        Target mapImageTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {
                Log.d(className, "onPrepareLoad");
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // The bitmap becomes the first child's background and the pins are added to that
                // same RelativeLayout, so their margins count from the map's top-left corner.
                mapLayout.getChildAt(0).setBackground(new BitmapDrawable(bitmap));
                // With hasProfileImage, a 100x100 circular picture is added after the marker so it
                // draws over it, loading from profileImageUrl only when that is non-empty.
                if (hasProfileImage) {
                    ImageView markerImage = createMarkerView();
                    CircleImageView profileImageView = new CircleImageView(LocationMapActivity.this);
                    profileImageView.setBorderWidth(5);
                    profileImageView.setLayoutParams(createProfileParams());
                    if (!StringUtils.isEmpty(profileImageUrl)) {
                        Picasso.with(LocationMapActivity.this).load(profileImageUrl).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(profileImageView);
                    }
                    ((RelativeLayout) mapLayout.getChildAt(0)).addView(markerImage);
                    ((RelativeLayout) mapLayout.getChildAt(0)).addView(profileImageView);
                } else {
                    ImageView markerImage = createMarkerView();

                    ((RelativeLayout) mapLayout.getChildAt(0)).addView(markerImage);

                }

                // The container receives the map only here; if loading fails, onBitmapFailed just
                // logs and the container stays empty because removeAllViews already ran.
                MapFrameLayout frameLayout = new MapFrameLayout(LocationMapActivity.this);
                frameLayout.addView(mapLayout);
                mapContainer.addView(frameLayout);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                Log.d(className, "onBitmapFailed --> ");
            }
        };
        Picasso.with(this).load(locationMap.getMapUrl()).into(mapImageTarget);
        // Picasso holds a Target only weakly, so the tag keeps a strong reference until the
        // callback runs.
        mapLayout.setTag(mapImageTarget);
    }

    private ImageView createMarkerView() {

        ImageView markerImage = new ImageView(this);
        markerImage.setBackgroundResource(R.drawable.map);
        markerImage.setLayoutParams(createMarkerParams());
        return markerImage;
    }

    private RelativeLayout.LayoutParams createMarkerParams() {
        double mapX = screenWidth * Double.parseDouble(locationMap.getMapX()) / 100.0;
        double mapY = mapHeight * Double.parseDouble(locationMap.getMapY()) / 100.0;
        // mapX and mapY are percentages of the map size; the 200x200 marker is moved left by half
        // its width and up by its full height so its bottom centre lands on the point, e.g. 40% of
        // 875 = 350 gives markerX 250 and 50% of 700 = 350 gives markerY 150.
        markerX = (int) mapX - 100;
        markerY = (int) mapY - 200;
        markerWidth = 200;
        markerHeight = 200;

        RelativeLayout.LayoutParams markerImageParams = new RelativeLayout.LayoutParams(markerWidth, markerHeight);
        markerImageParams.setMargins(markerX, markerY, 0, 0);
        return markerImageParams;
    }

    /**
     * Reads the marker fields set by createMarkerParams, so the marker must be created first; a
     * marker at (250, 150) puts the picture at (300, 183), since 200/4 = 50 and 200/6 = 33.
     */
    private RelativeLayout.LayoutParams createProfileParams() {
        int width = 100;
        int height = 100;
        RelativeLayout.LayoutParams profileImageParams = new RelativeLayout.LayoutParams(width, height);
        profileImageParams.setMargins(markerX + markerWidth / 4, markerY + markerHeight / 6, 0, 0);
        return profileImageParams;
    }


}
