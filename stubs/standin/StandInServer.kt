/*
 * STAND-IN for the app's backend servers, which can't be had here: one small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) answering from its settings below and the request.
 * - app backend: agreement list, config ("version_message_info"), feedback;
 * - token endpoint used by the Baidu OCR SDK stand-in (checks the key pair);
 * - image recognition, called with an access token: text recognition runs Debian's `tesseract`
 *   on the received image; landmark, car and stretch restore are plain stand-in answers built
 *   from the request (stretch restore sends the image back unchanged).
 * Tests: StandInServer.start(baseUrl) / stop(); change the settings (e.g. versionId, failing).
 * Command line: main(arrayOf("http://127.0.0.1:8090/")).
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object StandInServer {
    /** The key pair the token endpoint accepts (the app's R.string.ocr_api_key / ocr_secret_key). */
    @JvmStatic var apiKey = "standin-api-key"
    @JvmStatic var secretKey = "standin-secret-key"
    /** The version "version_message_info" reports, and its status (1 = active). */
    @JvmStatic var versionId = "1.0.0"
    @JvmStatic var mustUpdate = false
    @JvmStatic var configStatus = 1
    /** Endpoints (agreements, config, feedback, token, text, landmark, car, stretch_restore) that fail. */
    @JvmStatic val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @JvmStatic var failMessage = "stand-in server error"
    /** The last request body each endpoint received. */
    @JvmStatic val received = ConcurrentHashMap<String, String>()

    private var server: HttpServer? = null
    private var base = ""

    @JvmStatic fun main(args: Array<String>) {
        start(args.firstOrNull() ?: "http://127.0.0.1:8090/")
        println("stand-in server on $base")
    }

    /** Starts on the address of [baseUrl] (or keeps the running one) with default settings. */
    @JvmStatic @Synchronized fun start(baseUrl: String) {
        apiKey = "standin-api-key"; secretKey = "standin-secret-key"
        versionId = "1.0.0"; mustUpdate = false; configStatus = 1
        failing.clear(); received.clear(); failMessage = "stand-in server error"
        if (server != null) return
        val uri = URI(baseUrl)
        base = baseUrl
        val deadline = System.currentTimeMillis() + 60_000
        var s: HttpServer
        while (true) {
            try {
                s = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0)
                break
            } catch (e: BindException) {
                // the port is still held (a just-stopped server, or another test run on this machine)
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(200)
            }
        }
        s.createContext("/") { handle(it) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        s.start()
        server = s
    }

    @JvmStatic @Synchronized fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val name = ex.requestURI.path.substringAfterLast('/')
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        received[name] = body
        val query = form(ex.requestURI.rawQuery ?: "")
        val answer: Any = if (name in failing) {
            if (name == "token") {
                return send(ex, 401, json("error" to "invalid_client", "error_description" to failMessage))
            }
            json("code" to 500, "message" to failMessage, "error_msg" to failMessage)
        } else when (name) {
            "agreements" -> json("code" to 200, "message" to "ok",
                "data" to listOf(1, 2, 7, 8).map { json("protocolType" to it, "protocolUrl" to "${base}agreement/$it") })
            "config" -> config(JsonParser.parseString(body).asJsonObject)
            "feedback" -> json("code" to 200, "message" to "ok",
                "data" to "received: " + JsonParser.parseString(body).asJsonObject["content"]?.asString)
            "token" -> if (query["client_id"] == apiKey && query["client_secret"] == secretKey) {
                json("access_token" to "standin-" + UUID.randomUUID(), "expires_in" to 2592000)
            } else {
                return send(ex, 401, json("error" to "invalid_client", "error_description" to "unknown key pair"))
            }
            "text" -> json("results" to recognize(image(body)).map { json("words" to json("word" to it)) })
            "landmark" -> json("landmark" to "stand-in landmark (image of ${image(body).size} bytes)")
            "car" -> json("name" to "stand-in car (image of ${image(body).size} bytes)")
            "stretch_restore" -> json("image" to form(body)["image"])
            else -> if (ex.requestURI.path.contains("/agreement/")) {
                return send(ex, 200, "<html><body>Agreement $name (stand-in page)</body></html>", "text/html")
            } else {
                return send(ex, 404, json("code" to 404, "message" to "no such endpoint"))
            }
        }
        send(ex, 200, answer)
    }

    private fun config(request: JsonObject): Any {
        if (request["configKey"]?.asString != "version_message_info") {
            return json("code" to 404, "message" to "no such config")
        }
        val value = json("versionId" to versionId, "versionBody" to "Version $versionId (stand-in)",
            "downloadUrl" to "${base}download/$versionId", "mustUpdate" to mustUpdate)
        return json("code" to 200, "message" to "ok",
            "data" to json("configValue" to Gson().toJson(value), "status" to configStatus))
    }

    /** Runs tesseract (Simplified Chinese and English) on the image; one entry per non-blank line. */
    private fun recognize(image: ByteArray): List<String> {
        val file = File.createTempFile("standin-ocr", ".img")
        try {
            file.writeBytes(image)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val text = process.inputStream.readBytes().toString(Charsets.UTF_8)
            process.waitFor()
            return text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        } finally {
            file.delete()
        }
    }

    private fun image(body: String) = Base64.getDecoder().decode(form(body)["image"] ?: "")

    private fun form(text: String) = text.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun json(vararg pairs: Pair<String, Any?>) = mapOf(*pairs)

    private fun send(ex: HttpExchange, status: Int, answer: Any, type: String = "application/json") {
        val bytes = (answer as? String ?: Gson().toJson(answer)).toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
