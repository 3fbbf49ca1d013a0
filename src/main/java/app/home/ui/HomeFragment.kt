/*
 * Home screen that ties tappable areas to launches of CardCameraActivity and a footer text to a
 * web page. Each camera tile first passes through withStoragePermission and then calls
 * startContentActivity with its own integer code. That method carries the code to the camera
 * screen as the Intent extra "contentType". The view model comes from ViewModelHelper through
 * createViewModel.
 */
package app.home.ui

import android.content.Intent
import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.util.withStoragePermission
import app.ui.page.base.BaseViewModelFragment
import app.ui.page.web.WebActivity
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import com.ixletra.card.camera.CardCameraActivity
import com.mh.scan.jingchun.R
import com.ixletra.viewmodel.HomeViewModel
import app.base.viewmodel.ViewModelHelper

class HomeFragment : BaseViewModelFragment<HomeViewModel>() {

    override fun getLayoutId(): Int {
        // layout resource id of the home page
        return R.layout.fragment_home
    }

    /**
     * Every lookup here uses requireView(), so this must run only after the fragment's view
     * exists, or it throws.
     */
    override fun setupViews() {
        // Adjusts the top bar layout against the host activity.
        TopBarHelper.fitTopBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))
        ClickHelper.bind(requireView().findViewById<ConstraintLayout>(R.id.ll_home0)) {
            withStoragePermission(requireActivity()) {
                startContentActivity(0)
            }
        }
        ClickHelper.bind(requireView().findViewById<ConstraintLayout>(R.id.cl_home1)) {
            withStoragePermission(requireActivity()) {
                startContentActivity(1)
            }
        }
        // The tile ids and the codes they send do not line up: ll_home5, ll_home6 and ll_home7
        // send 7, 8 and 9, while ll_home0 and cl_home1 send 0 and 1.
        ClickHelper.bind(requireView().findViewById<LinearLayout>(R.id.ll_home5)) {
            withStoragePermission(requireActivity()) {
                startContentActivity(7)
            }
        }
        ClickHelper.bind(requireView().findViewById<LinearLayout>(R.id.ll_home6)) {
            withStoragePermission(requireActivity()) {
                startContentActivity(8)
            }
        }
        ClickHelper.bind(requireView().findViewById<LinearLayout>(R.id.ll_home7)) {
            withStoragePermission(requireActivity()) {
                startContentActivity(9)
            }
        }
        val tvBeian = requireView().findViewById<TextView>(R.id.tv_beian)
        // Assigning the flags replaces any paint flags already set, so underline is the only one
        // left.
        tvBeian.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickHelper.bind(requireView().findViewById<TextView>(R.id.tv_beian)) {
            // The footer link is gated by the same storage permission as the camera tiles before
            // the browser page opens.
            withStoragePermission(requireActivity()) {
                WebActivity.openBrowser(
                    requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun createViewModel(): HomeViewModel {
        return ViewModelHelper.createViewModel(this, HomeViewModel::class, null, null)
    }

    override fun onLoadData() {

    }

    override fun onRefreshData() {

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * For example, a tap on ll_home6 sends 8 under the "contentType" key, and the camera activity
     * is started from this fragment.
     */
    fun startContentActivity(contentType: Int) {
        val intent = Intent(requireContext(), CardCameraActivity::class.java)
        intent.putExtra(
            "contentType",
            contentType
        )
        startActivity(intent)
    }

}
