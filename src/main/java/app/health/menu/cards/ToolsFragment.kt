/*
 * Builds a tools menu screen whose five layout cards each open a tool screen through a permission
 * request. initViews looks up each card in the fragment's view and binds a ClickHelper listener
 * that holds a reference to this fragment. When a card is clicked, its listener passes the host
 * activity to requestPermission and starts its target screen inside the callback it hands over.
 * initViews calls requireView, so it must run only after the view has been created.
 */
package app.health.menu.cards

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.mh.scan.jingchun.R
import com.app.main.tools.BmiActivity
import com.app.main.tools.HealthIndexActivity
import com.app.main.tools.HeightWeightActivity
import com.synovel.base.BaseConverterActivity
import com.synovel.base.UnitConverterActivity
import app.support.util.requestPermission
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import app.health.menu.base.BaseFragment
import org.jetbrains.anko.startActivity

class ToolsFragment : BaseFragment() {

    /**
     * Each listener keeps the fragment rather than an activity. It fetches the activity again
     * inside the callback, so requireActivity throws IllegalStateException if the fragment is
     * detached by the time the callback runs.
     */
    class StatureListener(private val fragment: ToolsFragment) : ClickHelper.Listener {
        override fun onAction() {
            val activity = fragment.requireActivity()
            requestPermission(activity) {
                fragment.requireActivity().startActivity<HeightWeightActivity>()
            }
        }
    }

    class BmiListener(private val fragment: ToolsFragment) : ClickHelper.Listener {
        override fun onAction() {
            val activity = fragment.requireActivity()
            requestPermission(activity) {
                fragment.requireActivity().startActivity<BmiActivity>()
            }
        }
    }

    class HealthListener(private val fragment: ToolsFragment) : ClickHelper.Listener {
        override fun onAction() {
            val activity = fragment.requireActivity()
            requestPermission(activity) {
                fragment.requireActivity().startActivity<HealthIndexActivity>()
            }
        }
    }

    class ConversionScaleListener(private val fragment: ToolsFragment) : ClickHelper.Listener {
        override fun onAction() {
            val activity = fragment.requireActivity()
            requestPermission(activity) {
                fragment.requireActivity().startActivity<BaseConverterActivity>()
            }
        }
    }

    /**
     * Only this listener builds an explicit Intent and starts it through the fragment rather than
     * through the activity.
     */
    class ConversionTempListener(private val fragment: ToolsFragment) : ClickHelper.Listener {
        override fun onAction() {
            val activity = fragment.requireActivity()
            requestPermission(activity) {
                // The value 9 goes to UnitConverterActivity under the key "type", and that
                // activity decides what it selects.
                fragment.startActivity(
                    Intent(
                        fragment.requireActivity(),
                        UnitConverterActivity::class.java
                    ).putExtra("type", 9)
                )
            }
        }
    }

    override fun initViews() {
        // Fits the top bar to the title view found in this fragment's own layout.
        TopBarHelper.fitTopBar(
            requireActivity(),
            requireView().findViewById(R.id.tv_title)
        )

        val statureCard = requireView().findViewById<ConstraintLayout>(R.id.cl_stature)
        ClickHelper.bindClick(statureCard, StatureListener(this))

        val bmiCard = requireView().findViewById<ConstraintLayout>(R.id.cl_bmi)
        ClickHelper.bindClick(bmiCard, BmiListener(this))

        // The id cl_heath is used as the layout declares it.
        val healthCard = requireView().findViewById<ConstraintLayout>(R.id.cl_heath)
        ClickHelper.bindClick(healthCard, HealthListener(this))

        val scaleCard = requireView().findViewById<ConstraintLayout>(R.id.cl_conversion_scale)
        ClickHelper.bindClick(scaleCard, ConversionScaleListener(this))

        val temperatureCard = requireView().findViewById<ConstraintLayout>(R.id.cl_conversion_temp)
        ClickHelper.bindClick(temperatureCard, ConversionTempListener(this))
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    override fun onResume() {
        super.onResume()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * This fragment loads no data, so the hook is left empty.
     */
    override fun initData() {



    }

    override fun getLayoutId(): Int {
        // layout resource of this screen
        return R.layout.fragment_tools
    }
}
