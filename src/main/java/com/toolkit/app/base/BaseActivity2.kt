package com.toolkit.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the ideal figure screen: sets the layout, then the views, then the banner. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun setupAdContainer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        setupAdContainer()
    }
}
