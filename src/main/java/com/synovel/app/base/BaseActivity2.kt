package com.synovel.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the unit converter: sets the layout, then the views, then the keypad buttons. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutResId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun bindButtons()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initViews(savedInstanceState)
        bindButtons()
    }
}
