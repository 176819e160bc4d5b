/* Stand-in for the map.widget.layout library (not served here): only the members this app calls. */
package map.widget.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that holds a venue map with its markers.
 */
public class MapFrameLayout extends FrameLayout {

    public MapFrameLayout(Context context) {
        super(context);
    }
}
