/*
 * Configures the app's Glide instance. It sizes the memory and disk caches and sends network image
 * loads through one shared OkHttp client with fixed timeouts. Manifest module scanning is turned
 * off, so only this module's settings apply.
 */
package com.ellara.app.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bytedance.bdtracker.CommonUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    /**
     * Built once per module instance and handed to the loader factory in registerComponents, so
     * every GlideUrl load uses these timeouts.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * applyOptions来自定义缓存目录和内存缓存大小
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        try {
            long maxMemory=0;
            try {
                maxMemory =Runtime.getRuntime().maxMemory();
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            try {
                // One eighth of the maximum heap, e.g. a 256 MB heap gives a 32 MB cache.
                int memoryCacheSize = (int) maxMemory / 8;
                // maxMemory stays 0 if the Runtime call threw, and the cache then falls back to 50
                // MB.
                if (memoryCacheSize == 0) {
                    memoryCacheSize = 1024 * 1024 * 50;
                }
                // The memory cache uses the size above, and the disk cache is capped at 256 MB in
                // the app's internal cache directory.
                builder
                        // 设置内存缓存大小
                        .setMemoryCache(new LruResourceCache(memoryCacheSize))
                        // 设置磁盘缓存大小
                        .setDiskCache(new InternalCacheDiskCacheFactory(context, 256 * 1024 * 1024));
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }


    }


    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 注册HTTP请求实现类，使用OkHttp请求HTTP数据
        try {
            // replace drops the default GlideUrl-to-InputStream loaders, so HTTP fetches go
            // through OkHttp instead of the built-in network stack.
            registry.replace(GlideUrl.class, InputStream.class,new OkHttpUrlLoader.Factory(okHttpClient));
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }


    /**
     * 不使用默认的GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false means Glide does not read module declarations from the manifest, so only
        // this annotated module configures it.
        return false;
    }
}
