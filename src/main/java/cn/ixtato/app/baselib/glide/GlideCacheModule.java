/*
 * Glide module that prefers ARGB_8888 decoding and keeps a disk cache in a GlideCache folder under
 * the app's disk files directory.
 */
package cn.ixtato.app.baselib.glide;

import android.content.Context;

import cn.ixtato.app.baselib.base.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCacheModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        String path = BaseApplication.getInstance().getDiskFilesDir() + "/GlideCache";
        // 200 * 1000000 is 200,000,000 bytes, about 190.7 MiB; the LRU cache evicts entries beyond
        // this.
        int cacheSize = 200 * 1000000 ;//200 M 的磁盘缓存
        builder.setDiskCache(new DiskLruCacheFactory(path, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
