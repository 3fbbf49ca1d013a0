/*
 * Deletes the chosen images of the current photo on the photo list screen, working inside
 * runAsync. If every image item is chosen, it removes the whole entry. In mode 0 it deletes the
 * session file, and only when the session timestamp matches the photo's time. In modes 1 and 2 it
 * removes the entry at parentIndex or childIndex, then writes the nested lists back as JSON. If
 * only some are chosen, it removes their paths from the JSON list held in the matching note. Each
 * branch hands the session to the launcher and observes its message to react once the launcher
 * reports back.
 */
package com.lanmenex.photo.ui

import com.galnevo.landmark.deleteFile
import base.util.common.SettingsStore
import androidx.lifecycle.Observer
import app.support.util.runAsync
import app.ui.util.ClickHelper
import com.google.gson.Gson

class ConfirmListener(private val activity: PhotoListActivity) : ClickHelper.Action {
    override fun execute() {
        activity.runAsync {
            // Every later step dereferences currentPhoto with !!, so nothing may run without it.
            if (activity.currentPhoto == null) {
                return@runAsync
            }
            // every image is selected: the whole entry is removed
            if (activity.chosenCount == activity.imageItems.size) {
                if (activity.mode == 0) {
                    val currentDirectoryId = activity.session.timestamp
                    val moveDirectoryId = activity.currentPhoto!!.time
                    // If the timestamp is null or does not match, mode 0 falls past the mode 1 and
                    // 2 checks, so nothing is saved and no observer is attached.
                    if (currentDirectoryId != null && currentDirectoryId == moveDirectoryId) {
                        activity.launcher.deleteFile(activity.session, "delete_all")
                        val alertMessageWrapper = activity.launcher.message
                        alertMessageWrapper.observe(activity, DeleteAllListener<String>(activity))
                        return@runAsync
                    }
                }
                if (activity.mode == 1) {
                    if (activity.childDatas.size > activity.parentIndex) {
                        // An out-of-range parentIndex skips the removal, the save and the observer
                        // entirely.
                        activity.childDatas.removeAt(activity.parentIndex)
                        val gson = Gson()
                        // The nested entries live as a JSON string in the session label, so the
                        // whole list must be serialised again after each change.
                        activity.session.label = gson.toJson(activity.childDatas)
                        activity.launcher.updateFile(activity.session, "delete_iamge")
                        activity.launcher.message.observe(activity, DeleteImageFinishListener<String>(activity))
                    }
                } else if (activity.mode == 2) {
                    if (activity.childTwoDatas.size > activity.childIndex) {
                        val gson = Gson()
                        activity.childTwoDatas.removeAt(activity.childIndex)
                        (activity.childDatas[activity.parentIndex]).label = gson.toJson(activity.childTwoDatas)
                        activity.session.label = gson.toJson(activity.childDatas)
                        activity.launcher.updateFile(activity.session, "delete_iamge")
                        activity.launcher.message.observe(activity,
                            object : Observer<String> {
                                override fun onChanged(message: String) {
                                    // Only the same tag string given to updateFile triggers the
                                    // refresh flag and closes the activity.
                                    if (message == "delete_iamge") {
                                        SettingsStore.put("isrefresh", true)
                                        activity.finish()
                                    }
                                }
                            })
                    }
                }
            } else {
                // only some images are selected: drop their paths from the stored image list
                if (activity.mode == 0) {
                    // A null or empty note has nothing to strip, but the update call further down
                    // still runs.
                    if (activity.session.note.isNullOrEmpty()) {
                        //do nothing
                    } else {
                        val listType = StringListTypeTokenCopy().type
                        val gson = Gson()
                        val list = gson.fromJson<MutableList<String>>(activity.session.note, listType)
                        // Walking indices from the end keeps removeAt(i) from shifting indices not
                        // yet visited. With paths [a,b,c] and items 0 and 2 chosen, c goes first
                        // and then a. The loop relies on imageItems lining up with paths by index.
                        for (i in activity.currentPhoto!!.paths!!.indices.reversed()) {
                            if (activity.imageItems[i].isChoose) {
                                // Each chosen image drops one stored copy of its path (the last
                                // one), so a path stored twice keeps its other copy.
                                for (j in list.indices.reversed()) {
                                    if (activity.imageItems[i].path!! == list[j]) {
                                        list.removeAt(j)
                                        // The photo loses a path only when a stored copy matched,
                                        // so a chosen image with no stored match stays.
                                        activity.currentPhoto!!.paths!!.removeAt(i)
                                        break
                                    }
                                }
                            }
                        }
                        activity.session.note = gson.toJson(list)
                    }
                } else if (activity.mode == 1) {
                    if (activity.childDatas.size > activity.parentIndex) {
                        if ((activity.childDatas[activity.parentIndex]).note.isNullOrEmpty()) {
                            //do nothing
                        } else {
                            // This follows the mode 0 steps, but it reads the note of the parent
                            // entry and then serialises the session label again.
                            val listType = StringListTypeTokenExtra().type
                            val gson = Gson()
                            val list = gson.fromJson<MutableList<String>>((activity.childDatas[activity.parentIndex]).note, listType)
                            for (i in activity.currentPhoto!!.paths!!.indices.reversed()) {
                                if (activity.imageItems[i].isChoose) {
                                    for (j in list.indices.reversed()) {
                                        if (activity.imageItems[i].path!! == list[j]) {
                                            list.removeAt(j)
                                            activity.currentPhoto!!.paths!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            }
                            (activity.childDatas[activity.parentIndex]).note = gson.toJson(list)
                            activity.session.label = gson.toJson(activity.childDatas)
                        }
                    }
                } else if (activity.mode == 2) {
                    if (activity.childTwoDatas.size > activity.childIndex) {
                        if ((activity.childTwoDatas[activity.childIndex]).note.isNullOrEmpty()) {
                            //do nothing
                        } else {
                            // Mode 2 edits the innermost entry, and then serialises both outer
                            // levels in turn.
                            val listType = StringListTypeToken().type
                            val gson = Gson()
                            val list = gson.fromJson<MutableList<String>>((activity.childTwoDatas[activity.childIndex]).note, listType)
                            for (i in activity.currentPhoto!!.paths!!.indices.reversed()) {
                                if (activity.imageItems[i].isChoose) {
                                    for (j in list.indices.reversed()) {
                                        if (activity.imageItems[i].path!! == list[j]) {
                                            list.removeAt(j)
                                            activity.currentPhoto!!.paths!!.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            }
                            (activity.childTwoDatas[activity.childIndex]).note = gson.toJson(list)
                            (activity.childDatas[activity.parentIndex]).label = gson.toJson(activity.childTwoDatas)
                            activity.session.label = gson.toJson(activity.childDatas)
                        }
                    }
                }
                // Every partial branch ends here, even when nothing changed, so the session is
                // always saved and DeleteImageListener handles the reply.
                activity.launcher.updateFile(activity.session, "delete_iamge")
                activity.launcher.message.observe(activity, DeleteImageListener<String>(activity))
            }
        }
    }

}
