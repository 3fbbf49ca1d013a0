/*
 * Opens PhotoListActivity for the item at position when its note holds a JSON list of strings. The
 * list is parsed through StringListTypeToken and packed into a Photo with the item's resolved
 * type, title, summary, mode and timestamp. It is sent with an "id" count picked by mode, after
 * "isFirst" is stored as true.
 */
package app.filemanager.files.batch

import android.content.Intent
import com.obmeren.model.Photo
import com.lanmenex.photo.ui.PhotoListActivity
import com.google.gson.Gson
import base.util.common.SettingsStore
import app.filemanager.batch.PhotoPageHolder

class IndexedPhotoLauncher(private val holder: PhotoPageHolder, private val position: Int) :
    Function0<Unit> {
    override fun invoke() {
        val data = holder.fragment.featureList[position]
        // A null or empty note ends the click here, so nothing is parsed or launched.
        if (data.note.isNullOrEmpty()) return
        val photos: MutableList<String> = arrayListOf()
        val listType = StringListTypeToken().type
        val iamges: List<String> = Gson().fromJson(data.note, listType)
        for (model in iamges) photos.add(model)
        // The item's timestamp must be non-null, because the !! throws otherwise.
        val photo = Photo(
                photos,
            holder.fragment.resolveType(data.type),
            data.title,
            data.summary,
            holder.fragment.mode,
            data.timestamp!!
        )
        // Page 0 takes the count at the clicked position, other pages the one at the default index
        // (the shown list at page 0, the sorted top level's folder at the others).
        val id: Int = when (holder.fragment.mode) {
            0 -> holder.fragment.featureList[position].count
                else -> holder.fragment.sortedItems[holder.fragment.selectedIndex].count
        }
        SettingsStore.put("isFirst", true)
        holder.fragment.startActivity(
            Intent(holder.fragment.requireActivity(), PhotoListActivity::class.java).putExtra(
                "id",
                id
                ).putExtra("photos", photo)
        )
    }
}
