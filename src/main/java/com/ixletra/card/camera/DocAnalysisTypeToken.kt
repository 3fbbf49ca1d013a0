/*
 * Gives Gson the generic type for parsing DocAnalysisBean JSON.
 */
package com.ixletra.card.camera

import com.google.gson.reflect.TypeToken
import com.nebns.kslsow.DocAnalysisBean

internal class DocAnalysisTypeToken : TypeToken<DocAnalysisBean>()
