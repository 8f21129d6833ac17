// Stand-in for the outside catalogue (AnimeApi) and schedule (ScheduleApi) servers: a small JDK HTTP server on
// this machine that computes every answer from stubs/data/catalogue.json and serves placeholder images, a short
// media file and the update APK. AnimeApi's base is the returned URL, ScheduleApi's base is that URL plus "schedule/".
package com.symerix.stubs

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.math.roundToInt

/**
 * A title of the data file; episodes lists the numbers, or episodeCount stands for 1..episodeCount. Episodes in
 * fallbackOnly have only the fallback qualities ("default" and "backup").
 */
private class Title(
    val id: String, val title: String, val image: String, val description: String, val status: String,
    val releaseDate: String, val type: String, val subOrDub: String, val otherName: String,
    val genres: List<String>, val views: Int, val episodes: List<Float>?, val episodeCount: Int,
    val fallbackOnly: List<Float>?
)

private class ScheduleEntry(
    val season: String, val category: String, val title: String, val episode: String, val timeStamp: Long,
    val imageUrl: String, val rating: String, val animeStudio: String
)

private class Catalogue(
    val qualities: List<String>, val fallbackQualities: List<String>, val sourcePattern: String,
    val downloadPattern: String, val titles: List<Title>, val schedule: List<ScheduleEntry>
)

object CatalogueServer {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var base = ""
    private lateinit var catalogue: Catalogue

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL "http://127.0.0.1:PORT/"; while it
     * runs, a second call returns the same base.
     */
    fun start(port: Int = 0, data: File = defaultData()): String {
        if (server != null) return base
        catalogue = data.reader().use { gson.fromJson(it, Catalogue::class.java) }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        base = "http://127.0.0.1:${http.address.port}/"
        http.createContext("/") { exchange ->
            try { handle(exchange) } finally { exchange.close() }
        }
        http.start()
        server = http
        return base
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // The system property "catalogue.data" wins; otherwise the file under the working directory or its parent.
    private fun defaultData(): File = System.getProperty("catalogue.data")?.let(::File)
        ?: listOf("stubs/data/catalogue.json", "../stubs/data/catalogue.json").map(::File).firstOrNull { it.exists() }
        ?: File("stubs/data/catalogue.json")

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/').split("/")
            .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val answer: Any? = when {
            path.take(2) == listOf("anime", "gogoanime") -> anime(path.drop(2))
            path.size == 3 && path[0] == "schedule" -> catalogue.schedule
                .filter { it.season == path[1] && it.category == path[2] }
                .map {
                    mapOf(
                        "title" to it.title, "episode" to it.episode, "timeStamp" to it.timeStamp,
                        "imageUrl" to base + it.imageUrl, "rating" to it.rating, "animeStudio" to it.animeStudio
                    )
                }
            path.size == 2 && path[0] == "images" -> return send(exchange, 200, "image/png", png(path[1]))
            path.size == 3 && path[0] == "media" && episode(path[1]) != null ->
                return send(exchange, 200, "audio/wav", wav)
            path == listOf("download") &&
                episode(exchange.requestURI.query.orEmpty().substringAfter("id=")) != null -> {
                exchange.responseHeaders.add("Content-Disposition", "attachment; filename=episode.wav")
                return send(exchange, 200, "audio/wav", wav)
            }
            path.size == 2 && path[0] == "apk" ->
                return send(exchange, 200, "application/vnd.android.package-archive", apk)
            else -> null
        }
        if (answer == null) send(exchange, 404, "text/plain", "not found".toByteArray())
        else send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    // Paths under anime/gogoanime/: the fixed lists first, then info/{id}, watch/{episodeId}, and search {query}.
    private fun anime(rest: List<String>): Any? = when {
        rest == listOf("top-airing") -> page(
            catalogue.titles.filter { it.status == "Ongoing" }.sortedByDescending { it.views }.map {
                mapOf(
                    "id" to it.id, "title" to it.title, "image" to base + it.image, "url" to infoUrl(it),
                    "genres" to it.genres
                )
            }
        )
        rest == listOf("recent-episodes") -> page(
            catalogue.titles.filter { it.status == "Ongoing" }.map {
                val last = numbers(it).last()
                mapOf(
                    "id" to it.id, "episodeId" to episodeId(it, last), "episodeNumber" to last, "title" to it.title,
                    "image" to base + it.image, "url" to watchUrl(it, last)
                )
            }
        )
        rest.size == 2 && rest[0] == "info" -> catalogue.titles.find { it.id == rest[1] }?.let { details(it) }
        rest.size == 2 && rest[0] == "watch" -> episode(rest[1])?.let { (title, number) -> watch(title, number) }
        rest.size <= 1 -> page(
            catalogue.titles.filter { it.title.contains(rest.firstOrNull().orEmpty(), ignoreCase = true) }.map {
                mapOf(
                    "id" to it.id, "title" to it.title, "url" to infoUrl(it), "image" to base + it.image,
                    "releaseDate" to it.releaseDate, "subOrDub" to it.subOrDub
                )
            }
        )
        else -> null
    }

    private fun details(title: Title) = mapOf(
        "id" to title.id, "title" to title.title, "url" to infoUrl(title), "image" to base + title.image,
        "description" to title.description, "status" to title.status, "releaseDate" to title.releaseDate,
        "type" to title.type, "subOrDub" to title.subOrDub, "otherName" to title.otherName,
        "totalEpisodes" to numbers(title).size, "genres" to title.genres,
        "episodes" to numbers(title).map {
            mapOf("id" to episodeId(title, it), "number" to it, "url" to watchUrl(title, it))
        }
    )

    private fun watch(title: Title, number: Float): Map<String, Any> {
        val id = episodeId(title, number)
        val qualities = if (number in title.fallbackOnly.orEmpty()) catalogue.fallbackQualities else catalogue.qualities
        return mapOf(
            "headers" to mapOf("Referer" to base),
            "download" to base + catalogue.downloadPattern.replace("{episodeId}", id),
            "sources" to qualities.map {
                val url = base + catalogue.sourcePattern.replace("{episodeId}", id).replace("{quality}", it)
                mapOf("url" to url, "quality" to it, "isM3U8" to false)
            }
        )
    }

    private fun page(results: List<Any>) = mapOf("currentPage" to 1, "hasNextPage" to false, "results" to results)

    private fun numbers(title: Title): List<Float> = title.episodes ?: (1..title.episodeCount).map { it.toFloat() }

    // The number is printed as the app's toEpisodeNo does: 12 gives "12", 12.5 gives "12-5".
    private fun episodeId(title: Title, number: Float): String {
        val printed = if (number.roundToInt().toFloat() == number) number.roundToInt().toString()
        else number.toString().replace(".", "-")
        return "${title.id}-episode-$printed"
    }

    private fun episode(id: String): Pair<Title, Float>? = catalogue.titles.firstNotNullOfOrNull { title ->
        numbers(title).find { episodeId(title, it) == id }?.let { title to it }
    }

    private fun infoUrl(title: Title) = "${base}anime/gogoanime/info/${title.id}"

    private fun watchUrl(title: Title, number: Float) = "${base}anime/gogoanime/watch/${episodeId(title, number)}"

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    // A solid 200x280 PNG whose colour follows the file name, so different titles look different.
    private fun png(name: String): ByteArray {
        val rgb = Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.45f, 0.75f)
        val image = BufferedImage(200, 280, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 200, 280, IntArray(200 * 280) { rgb }, 0, 200)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // One second of silence as 8 kHz, 8-bit mono PCM in a WAV container.
    private val wav: ByteArray = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt(36 + 8000).put("WAVEfmt ".toByteArray()).putInt(16)
        putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        put("data".toByteArray()).putInt(8000)
        repeat(8000) { put(0x80.toByte()) }
    }.array()

    // A small zip standing in for the update package.
    private val apk: ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("README.txt"))
            it.write("Stand-in update package served by CatalogueServer.".toByteArray())
        }
    }.toByteArray()
}

/**
 * Runs the stand-in alone: the port is the first argument (8642 when none is given); blocks until killed.
 */
fun main(args: Array<String>) {
    println("CatalogueServer: " + CatalogueServer.start(args.firstOrNull()?.toInt() ?: 8642))
    Thread.currentThread().join()
}
