package com.ixletra.viewmodel

import androidx.lifecycle.ViewModel

/** The home page's view model (the page keeps no state of its own). */
class HomeViewModel : ViewModel()
