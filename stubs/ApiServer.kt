/*
 * Stand-in for the app's API server, which these machines can't reach: a small HTTP server on
 * this machine's loopback that answers every path of api/ApiService from state it keeps. Accounts,
 * tickets, gift numbers and app versions come from data.json beside this file; tokens, entry and
 * exit times, gate passes and registered gift numbers live in memory. Tests and the start class
 * run it in-process; main() runs it by itself. The app reaches it through the system property
 * galranor.api.url (api/NetworkConfig.kt).
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

class ApiServer(port: Int = 0, private val accessTokenSeconds: Long = 1800) {

    private class Account(val email: String = "", val password: String = "")

    private class TicketRecord(
        val qrCode: String = "", val reservationNo: String = "", val reservationName: String = "",
        val phoneNo: String = "", val productName: String = "", val type: String = "",
        val visitDate: String = "", val productDiscountName: String = "", val productDiscountCode: String = ""
    ) {
        var inTime = ""
        var outTime = ""
        var giftNo = ""
    }

    private class Data(
        val accounts: List<Account> = emptyList(), val versions: List<String> = emptyList(),
        val giftNumbers: List<String> = emptyList(), val tickets: List<TicketRecord> = emptyList()
    )

    private class Grant(val email: String, var expires: Instant)

    private class Reply(val status: Int, val body: Any?)

    private val gson = Gson()
    private val data: Data = ApiServer::class.java.getResourceAsStream("/data.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, Data::class.java) }
    private val tickets = data.tickets.associateBy { it.qrCode }
    private val accessTokens = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Grant>()
    private val usedGiftNumbers = HashSet<String>()
    private var passCount = 0
    private var registCount = 0
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL to give the app, with the path that NetworkConfig.BASE_URL has. */
    val url: String get() = "http://127.0.0.1:${server.address.port}$BASE"

    init {
        server.createContext(BASE) { exchange -> exchange.use { respond(it, handle(it)) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Issues tokens as a login would; returns the access and the refresh token. */
    @Synchronized
    fun issueTokens(email: String): Pair<String, String> {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = Grant(email, Instant.now().plusSeconds(accessTokenSeconds))
        refreshTokens[refresh] = Grant(email, Instant.now().plusSeconds(REFRESH_TOKEN_SECONDS))
        return access to refresh
    }

    /** Makes every access token issued so far expire now, as time would. */
    @Synchronized
    fun expireAccessTokens() = accessTokens.values.forEach { it.expires = Instant.now() }

    @Synchronized
    private fun handle(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.removePrefix(BASE).split("/")
        val post = exchange.requestMethod == "POST"
        when {
            post && path == listOf("auth", "login") -> return login(gson.fromJson(body(exchange), JsonObject::class.java))
            post && path == listOf("auth", "token") -> return refresh(gson.fromJson(body(exchange), JsonObject::class.java))
            path == listOf("auth", "logout") -> return logout(query(exchange)["refresh_token"])
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val grant = accessTokens[token]
        if (grant == null || !grant.expires.isAfter(Instant.now())) return error(401, "인증이 만료되었습니다.")
        return when {
            path == listOf("auth", "verify") -> Reply(200, tokenJson(token!!, "", grant.expires))
            path.size == 3 && path[0] == "common" && path[1] == "version" -> Reply(200, newerVersions(path[2]))
            path.size == 3 && path[0] == "kiosk" && path[1] == "ticket" -> Reply(200, ticketJson(tickets[path[2]]))
            post && path.size == 4 && path.take(3) == listOf("kiosk", "ticket", "reset-in-out") -> resetInOut(path[3])
            post && path.size == 5 && path.take(3) == listOf("kiosk", "ticket", "gate-cert") -> gateCert(path[3], path[4])
            path.size == 4 && path.take(2) == listOf("secom", "gate-pass") -> Reply(200, gatePass(path[2], path[3]))
            post && path == listOf("kiosk", "gift-no") -> Reply(200, giftNo(gson.fromJson(body(exchange), JsonObject::class.java)))
            else -> error(404, "없는 경로입니다.")
        }
    }

    private fun login(form: JsonObject?): Reply {
        val email = form?.get("email")?.asString ?: ""
        val password = form?.get("password")?.asString ?: ""
        if (email.isEmpty() || password.isEmpty()) return error(400, "이메일과 비밀번호를 입력하세요.")
        if (data.accounts.none { it.email == email && it.password == password }) {
            return error(401, "이메일 또는 비밀번호가 올바르지 않습니다.")
        }
        return tokenReply(issueTokens(email))
    }

    /** A live refresh token is traded once: it is revoked as the new pair is issued. */
    private fun refresh(request: JsonObject?): Reply {
        val refreshToken = request?.get("refresh_token")?.asString
        val grant = refreshTokens.remove(refreshToken)
        if (grant == null || !grant.expires.isAfter(Instant.now())) return error(401, "다시 로그인하세요.")
        return tokenReply(issueTokens(grant.email))
    }

    private fun logout(refreshToken: String?): Reply {
        refreshTokens.remove(refreshToken)
        return Reply(200, tokenJson("", "", null))
    }

    private fun tokenReply(tokens: Pair<String, String>) =
        Reply(200, tokenJson(tokens.first, tokens.second, accessTokens[tokens.first]!!.expires))

    private fun tokenJson(access: String, refresh: String, expires: Instant?) = mapOf(
        "access_token" to access, "refresh_token" to refresh,
        "expired" to (expires?.let { TIME.format(it.atZone(ZoneId.systemDefault())) } ?: "")
    )

    private fun newerVersions(version: String): List<String> = data.versions.filter { compareVersions(it, version) > 0 }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    /**
     * A ticket is valid once it has an entry time. An unknown code answers an empty ticket.
     */
    private fun ticketJson(ticket: TicketRecord?): JsonObject {
        val json = JsonObject()
        if (ticket == null) return json
        val fields = gson.toJsonTree(ticket).asJsonObject
        fields.entrySet().forEach { (key, value) -> json.add(key, value) }
        json.addProperty("valid", if (ticket.inTime.isNotEmpty()) "Y" else "N")
        json.addProperty("validMessage", when {
            ticket.outTime.isNotEmpty() -> "퇴장 처리된 티켓입니다."
            ticket.inTime.isNotEmpty() -> "입장 처리된 티켓입니다."
            needsGift(ticket) -> "사은품 번호 등록이 필요합니다."
            else -> "입장 가능한 티켓입니다."
        })
        json.addProperty("error", if (ticket.outTime.isNotEmpty() && ticket.inTime.isEmpty()) "입장 기록 없이 퇴장 처리되었습니다." else "")
        return json
    }

    private fun needsGift(ticket: TicketRecord) = ticket.productDiscountCode == GIFT_DISCOUNT && ticket.giftNo.isEmpty()

    /** Whether the ticket may enter now; null when it may, else the reason. */
    private fun entryRefusal(ticket: TicketRecord): String? = when {
        ticket.outTime.isNotEmpty() -> "이미 퇴장 처리된 티켓입니다."
        ticket.inTime.isNotEmpty() -> "이미 입장 처리된 티켓입니다."
        needsGift(ticket) -> "사은품 번호를 먼저 등록하세요."
        else -> null
    }

    /** 1000 records the entry, 9000 the exit. */
    private fun gateCert(qrCode: String, code: String): Reply {
        val ticket = tickets[qrCode] ?: return error(404, "티켓정보가 없습니다.")
        when (code) {
            ENTRY -> {
                entryRefusal(ticket)?.let { return error(409, it) }
                ticket.inTime = now()
            }
            EXIT -> {
                if (ticket.outTime.isNotEmpty()) return error(409, "이미 퇴장 처리된 티켓입니다.")
                ticket.outTime = now()
            }
            else -> return error(400, "알 수 없는 처리 코드입니다.")
        }
        return Reply(200, null)
    }

    private fun resetInOut(qrCode: String): Reply {
        val ticket = tickets[qrCode] ?: return error(404, "티켓정보가 없습니다.")
        if (ticket.inTime.isEmpty() && ticket.outTime.isEmpty()) return error(409, "입퇴장 기록이 없습니다.")
        ticket.inTime = ""
        ticket.outTime = ""
        return Reply(200, null)
    }

    /** device is gate 001 or 002 followed by I (in) or O (out); error 0000 means recorded. */
    private fun gatePass(device: String, qrCode: String): Map<String, String> {
        val ticket = tickets[qrCode]
        val refusal = when {
            device !in listOf("001I", "001O", "002I", "002O") -> "1001" to "등록되지 않은 게이트입니다."
            ticket == null -> "1002" to "티켓정보가 없습니다."
            device.endsWith("I") -> entryRefusal(ticket)?.let { "1003" to it }
            ticket.inTime.isEmpty() -> "1004" to "입장 기록이 없는 티켓입니다."
            ticket.outTime.isNotEmpty() -> "1005" to "이미 퇴장 처리된 티켓입니다."
            else -> null
        }
        var secomCode = ""
        if (refusal == null) {
            if (device.endsWith("I")) ticket!!.inTime = now() else ticket!!.outTime = now()
            secomCode = "S%06d".format(++passCount)
        }
        return mapOf(
            "readerID" to device, "qrCode" to qrCode, "secomCode" to secomCode,
            "error" to (refusal?.first ?: "0000"), "errorMessage" to (refusal?.second ?: "")
        )
    }

    /**
     * Registers an issued, unused gift number to a gift ticket; handing the gift over counts as
     * the ticket's entry. A refusal comes back as the reply's message.
     */
    private fun giftNo(request: JsonObject?): Map<String, String> {
        val qrCode = request?.get("qrCode")?.asString ?: ""
        val number = request?.get("giftNo")?.asString ?: ""
        val ticket = tickets[qrCode]
        val message = when {
            ticket == null -> "티켓정보가 없습니다."
            ticket.productDiscountCode != GIFT_DISCOUNT -> "사은품 대상 티켓이 아닙니다."
            ticket.giftNo.isNotEmpty() -> "이미 사은품 번호가 등록된 티켓입니다."
            number !in data.giftNumbers -> "발급되지 않은 사은품 번호입니다."
            number in usedGiftNumbers -> "이미 사용된 사은품 번호입니다."
            else -> ""
        }
        var registNo = ""
        if (message.isEmpty()) {
            usedGiftNumbers += number
            ticket!!.giftNo = number
            if (ticket.inTime.isEmpty()) ticket.inTime = now()
            registNo = "G%06d".format(++registCount)
        }
        return mapOf("qrCode" to qrCode, "giftNo" to number, "message" to message, "registNo" to registNo)
    }

    private fun error(status: Int, message: String) = Reply(status, mapOf("status" to status, "message" to message))

    private fun now(): String = TIME.format(LocalDateTime.now())

    private fun body(exchange: HttpExchange) = exchange.requestBody.reader(Charsets.UTF_8).readText()

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            key to URLDecoder.decode(value, Charsets.UTF_8)
        }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
            return
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val BASE = "/galranor/"
        const val GIFT_DISCOUNT = "80"
        const val ENTRY = "1000"
        const val EXIT = "9000"
        const val REFRESH_TOKEN_SECONDS = 14L * 24 * 3600
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}

/** Runs the stand-in by itself: the port is the first argument (8080 if none). */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080)
    println("API stand-in at ${server.url}; run the app with -Dgalranor.api.url=${server.url}")
}
