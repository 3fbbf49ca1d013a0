package com.lanmenex.photo.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the income tax result screen: sets the layout, then the views, then the salary figures. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract val contentLayoutId: Int

    abstract fun initView(bundle: Bundle?)

    abstract fun populateSalaryViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentLayoutId)
        initView(savedInstanceState)
        populateSalaryViews()
    }
}
