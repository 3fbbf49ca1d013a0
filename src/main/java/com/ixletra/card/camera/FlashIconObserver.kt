/*
 * Property delegate that, after each assignment, switches the activity's flash icon between its on
 * and off images.
 */
package com.ixletra.card.camera

import android.widget.ImageView
import com.mh.scan.jingchun.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 闪光灯图标
 */
class FlashIconObserver(val capturedValue: Any?, initialValue: Any?, val activity: CardCameraActivity)
    : ObservableProperty<Any?>(initialValue) {
    public override fun afterChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?
    ) {
        // A new value of exactly 1 selects the on icon and any other number selects off; a
        // non-numeric value fails the cast.
        val res = (newValue as Number).toInt() == 1
        (activity.findCachedViewById(R.id.iv_cameta_light) as ImageView).setImageResource(
            if (res) R.mipmap.icon_flash_on
            else R.mipmap.icon_flash_off
        )
    }
}
