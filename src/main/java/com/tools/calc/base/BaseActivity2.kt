package com.tools.calc.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the radix converter: sets the layout, then the views, then the keypad listeners. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initListeners()
    }
}
