/*
 * Keeps a list of live stars, each a float array of start time, sway factor and colour index.
 * onDraw places each star by the fraction of its 2000 ms life that has passed, drops those that
 * are done, and keeps posting redraws while any remain. Nothing runs between redraws, so the
 * animation stops by itself once the list is empty.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 点赞动画: each startPlay() sends one star up from the bottom centre of the view; it sways
 * sideways and fades out on the way up. Several calls in a row give a burst.
 */
public class LikeStar extends View {
    private static final long DURATION = 2000;
    private final int[] colors;
    private final List<float[]> stars = new ArrayList<>(); // {start time, sway -1..1, colour index}
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public LikeStar(Context context, AttributeSet attrs) {
        this(context, attrs, new int[]{Color.parseColor("#E03040"), Color.parseColor("#FAE469"), Color.parseColor("#2AC290")});
    }

    protected LikeStar(Context context, AttributeSet attrs, int[] colors) {
        super(context, attrs);
        this.colors = colors;
    }

    public void startPlay() {
        // The sway factor is in -1..1 and the colour index is in 0..colors.length-1, both kept as
        // floats in the array.
        stars.add(new float[]{SystemClock.uptimeMillis(), random.nextFloat() * 2 - 1, random.nextInt(colors.length)});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        Iterator<float[]> iterator = stars.iterator();
        while (iterator.hasNext()) {
            float[] star = iterator.next();
            // t runs from 0 to 1 over DURATION. For example, now minus start of 500 gives t 0.25,
            // an alpha of 255 * 0.75 = 191, and a star a quarter of the way along its rise.
            float t = (now - (long) star[0]) / (float) DURATION;
            if (t >= 1) {
                iterator.remove();
                continue;
            }
            // The sine makes one full swing out and back over the star's life, scaled by the sway
            // factor, so stars lean either way and stay a radius inside the side edges.
            float x = getWidth() / 2f + star[1] * (getWidth() / 2f - radius) * (float) Math.sin(t * Math.PI * 2);
            // y goes from one radius above the bottom at t 0 to one radius below the top at t 1.
            float y = getHeight() - radius - t * (getHeight() - 2 * radius);
            paint.setColor(colors[(int) star[2]]);
            paint.setAlpha((int) (255 * (1 - t)));
            canvas.drawCircle(x, y, radius, paint);
        }
        if (!stars.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
