package com.obmeren.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the splash screen: shows [getLayoutId], then [initViews] and [initData]. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
    }
}
