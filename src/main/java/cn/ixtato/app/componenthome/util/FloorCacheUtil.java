package cn.ixtato.app.componenthome.util;

import cn.ixtato.app.baselib.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 楼层数据缓存: the floor JSON kept as a file (e.g. "home.txt") in the app's private files folder.
 */
public class FloorCacheUtil {

    private static File getFile(String fileName) {
        return new File(BaseApplication.getInstance().getFilesDir(), fileName);
    }

    /**
     * The saved text, or "" when nothing was saved under that name.
     */
    public static String readFloorData(String fileName) throws IOException {
        File file = getFile(fileName);
        if (!file.exists()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("utf-8");
        } finally {
            in.close();
        }
    }

    /**
     * Replaces what was saved under that name; a write error is only logged.
     */
    public static void saveFloorData(String fileName, String data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(getFile(fileName));
            out.write(data.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
