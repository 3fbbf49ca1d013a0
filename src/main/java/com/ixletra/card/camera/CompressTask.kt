/*
 * Starts one compression per page of the photo, each with a callback that carries its page index;
 * invoking the task returns once all compressions are started.
 */
package com.ixletra.card.camera

import com.obmeren.model.Photo
import kotlin.jvm.internal.Ref
import compress.image.ImageCompressor

class CompressTask(val photo: Photo, val index: Ref.IntRef, val group: CompressGroup): () -> Unit {
    override fun invoke() {
        compressAll()
    }

    fun compressAll() {
        // Throws if pages is null; an empty list starts nothing.
        photo.pages!!.indices.forEach { i ->
            // 设置压缩参数
            val builder = ImageCompressor.with(group.parent.owner.scope.activity) // 传入环境
            builder.load(photo.pages!![i]) // 传入原图路径
            builder.setIgnoreSize(100) // 设置忽略的压缩大小
            builder.setListener(ImageCompressCallback(this, i)) // 设置监听回调
            builder.start() // 开始压缩
        }
    }
}
