package com.restore.photo.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/** Base of the stretch restore screen: the view model, then the layout, views, data and listeners. */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {
    lateinit var presenter: VM

    abstract fun createPresenter(): VM

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        setContentView(getLayoutId())
        initViews(savedInstanceState)
        initData()
        initListener()
    }
}
