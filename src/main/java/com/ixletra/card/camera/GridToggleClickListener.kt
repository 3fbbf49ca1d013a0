/*
 * Toggles the camera grid overlay on click, inside requestStoragePermission's block. The grid
 * icon's selected state is the only record of whether the grid is shown. The branch reads that
 * state, then sets the icon and the overlay visibility, and only after that is the state flipped.
 */
package com.ixletra.card.camera

import android.view.View
import android.widget.ImageView
import com.widget.overlay.GridLineView
import com.mh.scan.jingchun.R
import app.support.util.requestStoragePermission

internal class GridToggleClickListener(private val activity: CardCameraActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.requestStoragePermission {
            // Selected means the grid is currently shown, so this branch hides it.
            if (activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_grid_off)
                activity.findViewById<GridLineView>(R.id.gridview).visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_grid_on)
                activity.findViewById<GridLineView>(R.id.gridview).visibility = View.VISIBLE
            }
            // This flip must follow the branch, which reads the old value.
            activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
    }
}
