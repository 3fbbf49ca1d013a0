package app.filemanager.files.batch

import android.content.Intent
import com.obmeren.model.Photo
import com.lanmenex.photo.ui.PhotoListActivity
import com.google.gson.Gson
import base.util.common.SettingsStore
import app.filemanager.batch.PhotoPageHolder

/**
 * No-argument callback that parses the image list stored in the item's note at position on the
 * current list and opens PhotoListActivity; inside a folder (modes 1 and 2) it also sends "id", the
 * count of the sorted top level's folder at selectedIndex, as IndexedPhotoLauncher does.
 */
class PhotoListLauncher(private val holder: PhotoPageHolder, private val position: Int) :
    Function0<Unit> {
    override fun invoke() {
        val photos: MutableList<String> = arrayListOf()
        val listType = StringListTypeToken().type
        val data = holder.fragment.featureList[position]
        // The note must hold a JSON array of strings.
        val iamges: List<String> = Gson().fromJson(data.note, listType)
        for (model in iamges) photos.add(model)
        // timestamp must be non-null, or !! throws before anything launches.
        val photo = Photo(
                photos,
            holder.fragment.resolveType(data.type),
            data.title,
            data.summary,
            holder.fragment.mode,
            data.timestamp!!
        )
        SettingsStore.put("isFirst", true)
        holder.fragment.startActivity(
            Intent(holder.fragment.requireActivity(), PhotoListActivity::class.java).putExtra(
                "photos",
                photo 
            ).apply { if (holder.fragment.mode != 0) putExtra("id", holder.fragment.sortedItems[holder.fragment.selectedIndex].count) }
        )
    }
}
