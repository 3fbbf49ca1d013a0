// Stand-in for the Kotlin Android Extensions output for layout activity_photo_choose (the plugin
// is gone from Kotlin): the view properties BatchButtonClickListener uses, over findViewById.
package kotlinx.android.synthetic.main.activity_photo_choose

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mh.scan.jingchun.R

val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.tv_left: TextView get() = findViewById(R.id.tv_left)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.ry_photo_choose: RecyclerView get() = findViewById(R.id.ry_photo_choose)
val Activity.rly_photo: View get() = findViewById(R.id.rly_photo)
val Activity.ly_buttom: View get() = findViewById(R.id.ly_buttom)
