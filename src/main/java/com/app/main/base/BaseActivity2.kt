package com.app.main.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the health index screen: sets the layout, then the views, then the banner. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initAd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews(savedInstanceState)
        initAd()
    }
}
