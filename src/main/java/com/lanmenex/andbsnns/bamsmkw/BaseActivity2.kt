package com.lanmenex.andbsnns.bamsmkw

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the BMI screen: sets the layout, then the top bar, then the listeners. */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract fun getLayoutResId(): Int

    abstract fun initTopBar()

    abstract fun setupListeners(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initTopBar()
        setupListeners(savedInstanceState)
    }
}
