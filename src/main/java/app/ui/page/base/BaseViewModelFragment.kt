package app.ui.page.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** Base of a tab page with a view model: shows [getLayoutId], then sets up its views and loads its data. */
abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    abstract fun createViewModel(): VM

    abstract fun onLoadData()

    abstract fun onRefreshData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        setupViews()
        onLoadData()
    }

    override fun onResume() {
        super.onResume()
        onRefreshData()
    }
}
