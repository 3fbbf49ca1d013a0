/*
 * Turns one OCR JSON reply into a line of text and tracks when every photo has been answered. Each
 * reply appends one WordsResultBean to the activity's results, and a counter shared through the
 * loop decides when to close the dialog and show the results.
 */
package com.ixletra.card.camera

import app.support.util.ToastUtil
import app.ocr.core.api.OcrClient.ResultListener
import com.google.gson.Gson
import com.nebns.kslsow.DocAnalysisBean
import com.nebns.kslsow.WordsResultBean

internal class OcrResultCallback(private val loop: RecognitionLoop) : ResultListener {
  override fun onResult(scanJson: String?) {
    try {
      val type = DocAnalysisTypeToken().type
      val data = Gson().fromJson<DocAnalysisBean>(scanJson, type)
      if (data.results.isNullOrEmpty()) {
        OcrScanActivity.resultsOf(loop.owner.outer.activity)!!.add(WordsResultBean(""))
      } else {
        val taskEntry = StringBuffer()
        for (i in data.results!!.indices) {
          // Each recognized word is followed by a space and a line break, so the text holds one
          // word per line.
          taskEntry.append(data.results!![i].words?.word + " \n")
        }
        OcrScanActivity.resultsOf(loop.owner.outer.activity)!!.add(WordsResultBean(taskEntry.toString()))
      }
    } catch (e: Exception) {
      // A parse failure still adds an empty entry, so the number of answers keeps pace with the
      // number of photos.
      OcrScanActivity.resultsOf(loop.owner.outer.activity)!!.add(WordsResultBean(""))
    }
    loop.owner.outer.activity.runOnUiThread {
      OcrScanActivity.updateCount(loop.owner.outer.activity, ++loop.counter)
      // With three photos, the third reply brings counter to 3 and ends the wait.
      if (loop.counter == OcrScanActivity.getPhoto(loop.owner.outer.activity)!!.paths()!!.size) {
        OcrScanActivity.getProgressDialog(loop.owner.outer.activity)?.dismiss()
        if (OcrScanActivity.resultsOf(loop.owner.outer.activity) != null && OcrScanActivity.resultsOf(loop.owner.outer.activity)!!.any { it.words.isNotEmpty() }) {
          OcrScanActivity.setState(loop.owner.outer.activity, 4)
        } else {
          ToastUtil.show("无识别结果")
        }
      }
    }
  }
}
