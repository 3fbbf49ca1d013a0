package com.nebns.kslsow

/** Stretch restore answer: the restored image as Base64. */
class ImageResult(val image: String? = null)

/** Landmark recognition answer. */
class LandMarkReponse(val landmark: String? = null)

/** Car recognition answer. */
class VelraVioResponse(val name: String? = null)

class BusinessLicenseResponse

class RedWineResponse

/** A card type offered by the scan screen; selected marks the chosen one. */
class ScanType(val name: String, val selected: Boolean)

/** Text recognition answer: one result per recognised line. */
class DocAnalysisBean(val results: List<Result>? = null) {
    class Result(val words: Words? = null)
    class Words(val word: String? = null)
}

/** The recognised text of one page. */
class WordsResultBean(val words: String)
