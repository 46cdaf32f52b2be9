package com.norvavel.cpp

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.utils.Utils
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

open class CApp : Application() {
    val progress = MutableLiveData(0f)
    override fun onCreate() {
        super.onCreate()
        // application() throws until this assignment runs, because instance is lateinit.
        instance = this
        // Pixels per unit, e.g. fp_10 resolving to 30px gives 3.
        Utils.fontScale = resources.getDimension(R.dimen.fp_10)/10
        Utils.dpScale = resources.getDimension(R.dimen.hp_100)/100
        Utils.init(this)
        // Koin hands MMKVHelper the app's MMKV store (the package name keys it); started once per
        // process (a test runner makes an Application per test).
        if (GlobalContext.getOrNull() == null) startKoin {
            androidContext(this@CApp)
            modules(module {
                single {
                    MMKV.initialize(this@CApp)
                    MMKV.mmkvWithID(packageName, MMKV.MULTI_PROCESS_MODE)
                }
            })
        }
    }

    companion object{

        private lateinit var instance: CApp

        @JvmStatic
        fun application(): CApp = instance
    }
}
