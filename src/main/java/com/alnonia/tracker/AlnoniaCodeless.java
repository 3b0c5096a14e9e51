/*
 * Static hooks that click, dialog, list, spinner, menu and expandable-list callbacks call to
 * report a tapped view, each passing it to click. In normal mode click builds a "ub" click record
 * from the singleton's parameter list plus fields of a d built from the view, and hands the
 * serialized record on. When isCircle is set it instead opens a configuration dialog showing a
 * screenshot with the tapped view highlighted. The shared state is activity and isCircle here,
 * plus the singleton fields aJ, aY and aZ used to filter clicks.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlnoniaCodeless {

    static Activity activity;
    static boolean isCircle = false;

    /**
     * Returns true only in circle mode once the dialog is shown; a recorded click and any
     * exception both return false.
     */
    private static boolean click(View view) {
        try {
            if (isCircle) {
                showWebView(view);
                return true;
            }

            AlnoniaWebDissector alnoniaWebDissector = AlnoniaWebDissector.getInstance();
            // ignore repeated clicks on the same view within 50 ms
            if (alnoniaWebDissector.aJ && (alnoniaWebDissector.aY == null || alnoniaWebDissector.aY != view || System.currentTimeMillis() - alnoniaWebDissector.aZ >= 50L)) {
                // aY and aZ are set before the record is built, so a click that fails later still
                // counts toward the 50 ms filter.
                alnoniaWebDissector.aY = view;
                alnoniaWebDissector.aZ = System.currentTimeMillis();
                d controlEvent = new d(view);
                // The click pairs and target pairs are appended after whatever d("ub") returns.
                ArrayList params = alnoniaWebDissector.d("ub");
                params.add(new Pair<>("ubtype", "click"));
                params.add(new Pair<>("tgcg", "1"));
                ArrayList targetParams = new ArrayList<>();
                targetParams.add(new Pair<>("tgpth", controlEvent.E));
                targetParams.add(new Pair<>("tgtag", controlEvent.D));
                targetParams.add(new Pair<>("tgtxt", controlEvent.F));
                targetParams.add(new Pair<>("tgidx", controlEvent.G));
                params.addAll(targetParams);
                params.add(new Pair<>("gsscr", k.b(alnoniaWebDissector.context)));
                params.add(new Pair<>("gsmcurl", alnoniaWebDissector.a(alnoniaWebDissector.activity)));
                params.add(new Pair<>("pvid", alnoniaWebDissector.aE));
                String data = c.g.a(params);
                // The value at index 5 must be a String that parses as a long; otherwise the
                // exception lands in the catch, the record is not passed on and the call below is
                // skipped.
                alnoniaWebDissector.ax.a(data, Long.valueOf((String) ((Pair) params.get(5)).second));
                c.e.C.a(alnoniaWebDissector.activity, controlEvent);
            }

        } catch (Exception ignored) {
            return false;
        }

        return false;
    }

    /**
     * A null view throws inside the try and gives false.
     */
    public static boolean trackOnClick(View view) {
        try {
            // Views whose simple class name is CircleView or AlnoniaButton are never recorded or
            // circled.
            if (view.getClass().getSimpleName().equals("CircleView") || view.getClass().getSimpleName().equals("AlnoniaButton")) {
                return false;
            }

            return click(view);
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnClick(DialogInterface dialogInterface, int which) {
        try {
            // Reports the dialog button picked by which; a dialog that is not an AlertDialog fails
            // the cast and gives false.
            return click(((AlertDialog) dialogInterface).getButton(which));
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            return click(view);
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnItemSelected(AdapterView adapterView, View view, int position, long id) {
        try {
            // Only Spinner selections count as clicks; other adapter views, and null, give false.
            if (adapterView != null && adapterView instanceof Spinner) {
                return click(view);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnMenuItemClick(MenuItem item) {
        try {
            // Both menu hooks report the item's action view, not the MenuItem itself.
            return click(item.getActionView());
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnOptionsItemSelected(MenuItem item) {
        try {
            return click(item.getActionView());
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean trackOnGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
        try {
            return click(v);
        } catch (Exception e) {
        }
        return false;
    }


    public static boolean trackOnChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {
        try {
            return click(v);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a JSON element from the view, stores a highlighted screenshot and a crop of the view
     * in fields g and f of b.a.h, then opens the dialog whose page reads them back. Needs activity
     * to be set, otherwise the exception reaches click's catch.
     */
    private static void showWebView(View view) {
        d controlEvent = new d(view);
        JSONObject element = controlEvent.g();

        b h = b.a.h;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View rootWindow = activity.getWindow().getDecorView();
        // Turning the cache off and on before building it makes it capture the current screen, not
        // an older one.
        rootWindow.destroyDrawingCache();
        rootWindow.setDrawingCacheEnabled(false);
        rootWindow.setDrawingCacheEnabled(true);
        rootWindow.buildDrawingCache();
        Bitmap bitmap = rootWindow.getDrawingCache();
        // Canvas needs a mutable bitmap, hence the ARGB_8888 copy.
        Bitmap bmp = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);

        // highlight the clicked view on a screenshot of the window
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 40 of 255 leaves the view visible under the tint; with FILL style the stroke width
        // has no effect.
        paint.setAlpha(40);
        paint.setStrokeWidth(2f);
        // Screen coordinates from getLocationOnScreen are used directly as coordinates in the
        // decor view's bitmap.
        canvas.drawRect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight(), paint);
        // Cropped from the drawing cache, not from bmp, so the view image has no tint; a view
        // reaching past the window edge makes createBitmap throw.
        Bitmap currentBitmap = Bitmap.createBitmap(rootWindow.getDrawingCache(), location[0], location[1], view.getWidth(),
                view.getHeight());

        h.g = b.a(bmp);
        h.f = b.a(currentBitmap);

        // Query is "data=" plus the URL-encoded element JSON, then "&" and the string from
        // c.e.C.c().
        String url = "data=" + Uri.encode(element.toString()) + "&" + c.e.C.c();
        CodelessConfigurationDialog dialog = new CodelessConfigurationDialog(activity, url);
        dialog.show();
    }

}
