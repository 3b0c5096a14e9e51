/*
 * Supplements the served Tangram 3.3.6 (com.alibaba.android:tangram): its IInnerImageSetter, with
 * the overload that also takes the error and placeholder drawables, which the app's image setter
 * (HomeActivity.initTangram) implements. Tangram itself calls only the two-argument method.
 */
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

public interface IInnerImageSetter {

    <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url);

    <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url, int errorResId, int placeHolderResId);
}
