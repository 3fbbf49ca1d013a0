package app.filemanager.files.batch

import android.content.Intent
import com.spakw.cnxjsk.Photo
import com.lanmenex.andbsnns.josmks.PhotoListActivity
import com.google.gson.Gson
import base.util.common.SettingsStore

/**
 * No-argument callback that parses the image list stored in the item's note at position on the
 * current list and opens PhotoListActivity.
 */
class PhotoListLauncher(private val holder: PhotoPageHolder, private val position: Int) :
    Function0<Unit> {
    override fun invoke() {
        val photos: MutableList<String> = arrayListOf()
        val listType = StringListTypeToken().type
        val data = FileListFragment.getItems(holder.fragment)[position]
        // The note must hold a JSON array of strings.
        val iamges: List<String> = Gson().fromJson(data.note, listType)
        for (model in iamges) photos.add(model)
        // timestamp must be non-null, or !! throws before anything launches.
        val photo = Photo(
                photos,
            holder.fragment.resolveType(data.type),
            data.title,
            data.summary,
            FileListFragment.getCurrentPage(holder.fragment),
            data.timestamp!!
        )
        SettingsStore.put("isFirst", true)
        holder.fragment.startActivity(
            Intent(holder.fragment.requireActivity(), PhotoListActivity::class.java).putExtra(
                "photos",
                photo 
            )
        )
    }
}
