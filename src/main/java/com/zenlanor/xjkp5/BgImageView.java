/*
 * A plain ImageView subclass that adds only the context constructor and no behavior of its own.
 */
package com.zenlanor.xjkp5;

import android.content.Context;
import android.widget.ImageView;

/** The image that Xianjian lays over the engine's frame layout on API 26 and above. */
public class BgImageView extends ImageView {
    public BgImageView(Context context) {
        super(context);
    }
}
