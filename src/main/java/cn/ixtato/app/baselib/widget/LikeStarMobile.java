package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 移动直播的点赞动画: the same rising stars as LikeStar, in the mobile room's colours.
 */
public class LikeStarMobile extends LikeStar {

    public LikeStarMobile(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{Color.parseColor("#FF8A00"), Color.parseColor("#3F7FD8"), Color.parseColor("#E03040")});
    }
}
