/*
 * Loads a URL into an ImageView with Glide, tied to the view's context, either plainly or with a
 * placeholder shown while loading and an error image shown if the load fails.
 */
package cn.ixtato.app.baselib.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class ImageUtils {

    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImageWithLoading(String url, ImageView imageView, int placeholderResId, int errorResId) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(errorResId).into(imageView);
    }
}
