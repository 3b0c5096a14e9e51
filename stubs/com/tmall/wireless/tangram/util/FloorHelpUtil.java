/*
 * Supplements the served Tangram 3.3.6 (com.alibaba.android:tangram), which has no FloorHelpUtil:
 * the one call that sets Tangram up for the floor pages (image setter, image view class, logging).
 */
package com.tmall.wireless.tangram.util;

import android.content.Context;
import android.widget.ImageView;

import com.tmall.wireless.tangram.TangramBuilder;

public class FloorHelpUtil {

    private static final FloorHelpUtil INSTANCE = new FloorHelpUtil();

    public static FloorHelpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Tangram keeps the first setter it is given; later calls only switch the log.
     */
    public void init(Context context, IInnerImageSetter imageSetter, Class<? extends ImageView> imageClass, boolean printLog) {
        TangramBuilder.switchLog(printLog);
        TangramBuilder.init(context, imageSetter, imageClass);
    }
}
