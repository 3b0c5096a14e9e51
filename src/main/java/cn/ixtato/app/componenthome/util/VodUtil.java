/*
 * Turns an HLS master playlist into a short list of bitrate choices. parse reads the stream line
 * by line and pairs each #EXT-X-STREAM-INF tag with the next line that is neither empty nor a
 * comment. It resolves that line against the playlist URL, sorts the pairs by BANDWIDTH from low
 * to high, and labels them with the given titles. setBitRate passes three built-in titles and
 * setBitRateEn two string resources, so the list never holds more entries than that. A read error
 * is only printed, and the pairs found before it are still returned.
 */
package cn.ixtato.app.componenthome.util;

import android.content.Context;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 码率解析: 读取 m3u8 主列表（#EXT-X-STREAM-INF），按码率从低到高给出各清晰度的标题和地址。
 * 不是主列表（没有码率条目）时返回空列表，调用方改用原地址播放。
 */
public class VodUtil {
    /**
     * find() takes the first match in the tag line, and group 1 holds its digits.
     */
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    /**
     * The titles go from lowest to highest rate; in a playlist with four or more variants, the
     * highest ones get no entry.
     */
    private static final String[] TITLES = {"标清", "高清", "超清"};

    public static ArrayList<PlayModeBean> setBitRate(String url, InputStream is) {
        return parse(url, is, TITLES);
    }

    /**
     * Only two titles are passed here, so only the two lowest rates are offered.
     */
    public static ArrayList<PlayModeBean> setBitRateEn(Context context, String url, InputStream is) {
        return parse(url, is, new String[]{context.getString(R.string.video_3), context.getString(R.string.video_2)});
    }

    private static ArrayList<PlayModeBean> parse(String url, InputStream is, String[] titles) {
        // Each entry is {bandwidth, index into urls}, so a pair still points at its own URL after
        // the sort.
        final ArrayList<long[]> rates = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            // -1 means no tag is waiting; a tag without BANDWIDTH sets 0, so its URL is still kept
            // and sorts first.
            long bandwidth = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    Matcher matcher = BANDWIDTH.matcher(line);
                    // A digit run too long for a long makes parseLong throw, which ends the whole
                    // loop through the catch below.
                    bandwidth = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
                } else if (bandwidth >= 0 && line.length() > 0 && !line.startsWith("#")) {
                    // The index is taken before the add, so it equals the position the URL gets.
                    rates.add(new long[]{bandwidth, urls.size()});
                    urls.add(new URL(new URL(url), line).toString());
                    // Resetting means later URI lines that have no tag of their own are skipped.
                    bandwidth = -1;
                }
            }
            reader.close();
        } catch (Exception e) {
            // A read, URL or number error stops the parse; rates and urls keep what was already
            // added.
            e.printStackTrace();
        }
        // Collections.sort is stable, so equal bandwidths keep their playlist order.
        Collections.sort(rates, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        ArrayList<PlayModeBean> playList = new ArrayList<>();
        // Example: rates 800000, 400000, 1200000 and 2000000 sort to 400000, 800000, 1200000,
        // 2000000 and get 标清, 高清, 超清; 2000000 is dropped.
        for (int i = 0; i < rates.size() && i < titles.length; i++) {
            PlayModeBean bean = new PlayModeBean();
            bean.setTitle(titles[i]);
            bean.setPlayUrl(urls.get((int) rates.get(i)[1]));
            playList.add(bean);
        }
        return playList;
    }
}
