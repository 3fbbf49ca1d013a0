package com.model.bean

/** One photo of a document in the photo list: its path and whether it is chosen. */
class PhotoItem {
    var path: String? = null
    var isChoose = false
    var showChoose = false
}
