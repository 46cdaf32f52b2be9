/*
 * YApp is the Hilt application class. onCreate publishes the instance to a companion singleton,
 * installs the crash handler, and sets Coil's global image loader with memory, disk and network
 * caching and a disk cache of up to 500 MiB (500 × 1024 × 1024 bytes) under the app cache
 * directory. It then initializes ThreeTenABP. signOut logs the user out through the injected
 * YrManager, finishes activities through ExitUtil and opens StartActivity.
 */
package com.norvavel.go

import android.content.Intent
import coil.Coil
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.request.CachePolicy
import com.jakewharton.threetenabp.AndroidThreeTen
import com.norvavel.cpp.lib.utils.CrashHandler
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.ui.auth.StartActivity
import com.norvavel.go.util.ExitUtil
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltAndroidApp
class YApp : Hilt_YApp() {

    companion object {
        /**
         * This is assigned only in onCreate, so calling application() before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: YApp
        
        fun application() = instance
    }
    
    @Inject
    lateinit var yrManager: YrManager
    
    override fun onCreate() {
        super.onCreate()
        instance = this
        
        // Initialize crash handler
        CrashHandler.instance.init(this)
        
        // Initialize Coil with cache
        val cacheDirectory = FileUtil.getAppCacheDir("coil_cache")

        // Coil calls newImageLoader when it first needs a loader, so building the loader waits
        // until then.
        val imageLoader = object : ImageLoaderFactory {
            override fun newImageLoader(): ImageLoader {
                return ImageLoader.Builder(this@YApp)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED)
                    .diskCache(
                        DiskCache.Builder()
                            .directory(cacheDirectory)
                            .maximumMaxSizeBytes(500L * 1024 * 1024)
                            .build()
                    )
                    .build()
            }
        }

        Coil.setImageLoader(imageLoader)
        
        // Initialize ThreeTenABP for date/time
        AndroidThreeTen.init(this)
    }

    // Dev
    val devDebug = MutableStateFlow(false)

    fun signOut() {
        yrManager.onUserLogout()
        ExitUtil.getInstance().finishAllActivity()
        val context = application()
        startActivity(Intent(context, StartActivity::class.java).apply {
            // The context is the application rather than an activity, so Android requires NEW_TASK
            // to start an activity from it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
