/*
 * Stands in for ARouter's ClassUtils under Robolectric: for a package name, it lists the classes
 * placed directly in that package, looking in every class path entry the test class loader can
 * see, whether it is a class folder or a jar. URLs with any other protocol add nothing.
 */
package cn.ixtato.app.ipanda;

import android.content.Context;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter under Robolectric: ARouter finds its generated route classes by
 * scanning the app's dex files, which the JVM has not; this lists them from the class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A TreeSet keeps the names sorted and merges duplicates, so a package found in both a
        // folder and a jar gives each class once.
        Set<String> out = new TreeSet<>();
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if ("file".equals(u.getProtocol())) {
                File[] files = new File(u.toURI()).listFiles();
                // A null from listFiles (an unreadable folder) counts as empty; subfolders are not
                // entered.
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) {
                        out.add(packageName + "." + f.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(u.getProtocol())) {
                JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Only direct children pass: for dir "a/b", "a/b/C.class" becomes "a.b.C" (6
                    // is the length of ".class"), while "a/b/x/D.class" has a '/' after the prefix
                    // and is skipped.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return out;
    }
}
