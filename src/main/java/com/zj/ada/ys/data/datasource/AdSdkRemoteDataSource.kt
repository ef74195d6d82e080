/*
 * Sends the ad SDK's HTTP requests over one shared OkHttp client: a GET for the SDK config, and
 * POSTs that fetch ads. For the slot-based ad requests, createRequestData builds a nested map of
 * impression, app, location, device and user fields. It serializes that map to JSON and
 * hybrid-encrypts it into a two-entry map of "data" and "key". getAdvertisement and getAdInfo then
 * serialize that map again as the POST body. Every network method blocks in call.execute, runs
 * each response through ResponseParser's parseBody and then checkResponse, and returns null when
 * anything along that path throws.
 */
package com.zj.ada.ys.data.datasource

import android.util.Base64

import com.zj.ada.AdSdkDeviceConfig
import com.zj.ada.HardwareNameEncoder
import com.zj.ada.JsonUtils
import com.zj.ada.ResponseParser
import com.zj.ada.SignatureUtil
import com.zj.ada.ys.app.EzvizAdDataInstance
import com.zj.ada.ys.app.EzvizAdSdk
import com.zj.ada.ys.biz.manager.EzvizAdConfigManager
import com.zj.ada.ys.data.cache.EzvizAdVariable
import com.zj.ada.ys.data.http.resp.AdSdkConfigInfoResp
import com.zj.ada.ys.data.http.resp.AdvertisementInfoResp
import com.zj.ada.ys.ext.AdLogger
import com.zj.ada.ys.http.core.client.EzvizHttpClient
import com.zj.ada.ys.util.AdSdkManager

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Implements AdSdkDataSource against the remote ad server, with the base URL taken from
 * EzvizAdVariable.getBaseUrl.
 */
class AdSdkRemoteDataSource : AdSdkDataSource {

    @JvmField
    val httpClient: OkHttpClient =
        EzvizHttpClient
            .builder(16)
            .build()

    private fun log(str: String) {
        // Prefixes every message with the class name so these lines can be picked out of the
        // shared AdLogger output.
        AdLogger.log("AdSdkRemoteDataSource, $str")
    }

    override fun queryDomain(appReqId: String): String? {
        return null
    }

    /**
     * * 获取广告sdk配置
     *
     * @param appReqId 接口请求id
     * @return 广告sdk配置，请求失败时为null
     */
    override fun getAdSdkConfig(appReqId: String): AdSdkConfigInfoResp? {
        val applicationInfo = EzvizAdDataInstance.applicationInfo
        // getBaseUrl is called with false here, so the useHttp config flag that the ad requests
        // read has no effect on the config request. toHttpUrl sits outside the try below, so a
        // malformed base URL throws IllegalArgumentException to the caller rather than returning
        // null.
        val url = (EzvizAdVariable.getBaseUrl(false) + "query/sdkConfig").toHttpUrl()
            .newBuilder()
            .addQueryParameter("adMediaId", EzvizAdVariable.adMediaId.get(null))
            .addQueryParameter("clientType", "3")
            .addQueryParameter("appVersion", applicationInfo.getAppVersion())
            .addQueryParameter("sdkVer", EzvizAdSdk.getSdkVersion())
            .addQueryParameter("model", applicationInfo.getModel())
            .addQueryParameter("oaid", applicationInfo.getOaid())
            .addQueryParameter("androidId", applicationInfo.getAndroidId())
            .addQueryParameter("userId", AdSdkDeviceConfig.instance.userId)
            .build()
        val request: Request = Request.Builder()
            .url(url)
            .get()
            .build()

        val call: Call = httpClient.newCall(request)
        var info: AdSdkConfigInfoResp? = null
        // The parser supplies the shared success and failure handling; the two null arguments are
        // passed as they stand.
        val parser = ResponseParser(AdSdkConfigInfoResp::class.java, null, null)

        // info is assigned only after checkResponse returns, so a response that fails the check
        // leaves info null, just like a network or parse error.
        try {
            val resp = call.execute()
            val result = parser.parseBody(resp.body)
            parser.checkResponse(resp, result)
            info = result
        } catch (e: Throwable) {
            parser.onError(e)
        }

        // The raw replaceInfos and dpReplaceInfos JSON strings are copied from the response body
        // onto the result; optString yields "" for a missing key. A parse failure is only printed,
        // and info is still returned without these two fields set.
        try {
            val resultObject = JSONObject(info?.body)
            info?.replaceInfosStr = resultObject.optString("replaceInfos")
            info?.dpReplaceInfosStr = resultObject.optString("dpReplaceInfos")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return info;
    }

    /**
     * 创建请求数据体
     */
    override fun createRequestData(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): Map<String, String>? {
        // Device values are read once up front; screenWidth and screenHeight are sent as they
        // stand in deviceInfo below.
        val deviceConfig = AdSdkDeviceConfig.instance
        val latiude = deviceConfig.getLatitude()
        val longitude = deviceConfig.getLongitude()
        val areaCode = deviceConfig.areaCode
        val operator = deviceConfig.carrier
        val userId: String? = deviceConfig.userId
        val screenLandscapeWidth = deviceConfig.screenWidth
        val screenLandscapeHeight = deviceConfig.screenHeight

        //广告适配功能的featureCode
        val featureCode = deviceConfig.getFeatureCode()

        val appInfo = EzvizAdDataInstance.applicationInfo
        log("brand:${appInfo.getBrand()} model:${appInfo.getModel()}")

        // The final shape is {"adYsRequest": {appReqId, signature, sdkVer, impInfo, appInfo,
        // locationInfo?, deviceInfo, userInfo}, "biddingExtInfo": string}.
        val body: MutableMap<String, Any> = HashMap()

        val adYsRequest: MutableMap<String, Any?> = HashMap()
        adYsRequest["appReqId"] = bid

        //签名
        val sign = SignatureUtil.sign(bid)
        // The signature is computed from bid alone, and bid is also sent as appReqId, so both
        // fields derive from the same request id.
        adYsRequest["signature"] = sign
        adYsRequest["sdkVer"] = EzvizAdSdk.getSdkVersion()

        val imp: MutableMap<String, Any?> = HashMap()
        imp["adPosId"] = slotId
        imp["adMediaId"] = EzvizAdVariable.adMediaId.get(null)
        imp["width"] = width
        imp["height"] = height
        adYsRequest["impInfo"] = imp

        val appInfoMap: MutableMap<String, Any?> = HashMap()
        appInfoMap["appVersion"] = appInfo.getAppVersion()
        appInfoMap["appName"] = appInfo.getAppName()
        appInfoMap["packageName"] = appInfo.getPackageName()
        adYsRequest["appInfo"] = appInfoMap


        // locationInfo is added only for a non-null, non-empty area code; otherwise the key is
        // left out of adYsRequest entirely rather than sent empty.
        if (null != areaCode && areaCode.isNotEmpty()) {
            val locationInfo: MutableMap<String, Any> = HashMap()
            locationInfo["areaId"] = areaCode
            adYsRequest["locationInfo"] = locationInfo
        }

        val deviceInfo: MutableMap<String, Any?> = HashMap()

        deviceInfo["deviceType"] = 1
        deviceInfo["imei"] = appInfo.getImei()
        deviceInfo["oaid"] = appInfo.getOaid()
        deviceInfo["gaid"] = appInfo.getGaid()
        deviceInfo["androidId"] = appInfo.getAndroidId()
        deviceInfo["mac"] = appInfo.getMacAddress()
        deviceInfo["model"] = appInfo.getModel()
        deviceInfo["brand"] = appInfo.getBrand()
        deviceInfo["screenWidth"] = screenLandscapeWidth
        deviceInfo["screenHeight"] = screenLandscapeHeight

        // 将网络类型转换为上报的连接类型
        val netType = AdSdkManager.networkType
        // Maps the SDK's network type to the reported connection type, for example networkType 12
        // gives connectionType 3 and 14 gives 6; any value other than 10 through 14 is reported as
        // 5.
        val connectType = when(netType){
                10 -> 1
                11 -> 2
                12 -> 3
                13 -> 0
                14 -> 6
                else -> 5
        }
        deviceInfo["connectionType"] = connectType


        deviceInfo["carrier"] = operator // 运营商
        deviceInfo["lat"] = latiude
        deviceInfo["lon"] = longitude
        deviceInfo["screenDensity"] = appInfo.getScreenDensity()
        deviceInfo["bootMark"] = appInfo.getBootMark()
        deviceInfo["updateMark"] = appInfo.getUpdateMark()

        deviceInfo["ipv6"] = appInfo.getIpv6() // ipv6
        deviceInfo["verCodeOfHms"] = appInfo.getVerCodeOfHms()
        deviceInfo["clientTime"] = appInfo.getClientTime()
        deviceInfo["verCodeOfAG"] = appInfo.getVerCodeOfAG() // AG版本号
        deviceInfo["hwModel"] = appInfo.getHwModel()
        // hwName alone goes through HardwareNameEncoder before sending; the other hw fields are
        // sent as returned.
        deviceInfo["hwName"] = HardwareNameEncoder.encode(appInfo.getHwName());
        deviceInfo["hwMachine"] = appInfo.getHwMachine()
        deviceInfo["hwv"] = appInfo.getHwv()
        deviceInfo["osUpdateTime"] = appInfo.getOsUpdateTime() // 升级时间
        deviceInfo["ppi"] = appInfo.getPpi()
        deviceInfo["sysMemory"] = appInfo.getSysMemory()
        deviceInfo["sysDiskSize"] = appInfo.getSysDiskSize()
        deviceInfo["jailBreak"] = appInfo.getJailBreak()

        deviceInfo["language"] = appInfo.getLanguage()
        deviceInfo["osVersion"] = appInfo.getOsVersion()

        //clientType
        deviceInfo["clientType"] = 3

        deviceInfo["osLevel"] = appInfo.getOsLevel()
        deviceInfo["cpuNum"] = appInfo.getCpuNum()
        deviceInfo["featureCode"] = featureCode

        adYsRequest["deviceInfo"] = deviceInfo

        val userInfo: MutableMap<String, Any?> = HashMap()
        userInfo["appList"] = EzvizAdConfigManager.getApplist()
        userInfo["userAgent"] = appInfo.getUserAgent()
        userInfo["userId"] = userId
        // personalAdsType is 1 only when the privacy config allows personalized ads, and 0
        // otherwise.
        userInfo["personalAdsType"] = if (EzvizAdDataInstance.privacyConfig.isAllowPersonalAds()) 1 else 0

        adYsRequest["userInfo"] = userInfo

        body["adYsRequest"] = adYsRequest
        // A null bidding string becomes "", so the biddingExtInfo key is always present in the
        // body.
        body["biddingExtInfo"] = biddingExtInfo ?: ""

        var jsonBody = JsonUtils.toJson(body)
        // The full plaintext request, device identifiers included, is logged before it is
        // encrypted.
        log("createRequestData:" + jsonBody)

        // The RSA public key is Base64 X.509 SubjectPublicKeyInfo; the marker and line-break
        // stripping below also lets a PEM-wrapped key load.
        var publicKeyStr =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAna9C7iIDK4KYoARHCd0EPa8CAOs1w3XIZ+rkMvrrTi9R" +
            "ZAuzBDBlastXeg2eFcHysoztzp23dzjMyljgmok/lCmfGWgPYpYpwGTcYkvFn7eyvrNLOvEafMwveXcSi+jhn/Ci" +
            "XldtNI6cGkfsWdNRLdRljN4jHWJCjkjD7IJNgkmBpHuSsMBsghqJS2k+qCZA28OrLvbVu8gkUy96p9d/uIFcBg0/" +
            "1cdR9G14BDSkZWtQU2Jrjgad7OGU7DNkRp/XdQ0vVhDywODEO8isggTCaCOteBYBOJ6w8t3+ahvgQq56A4hiQSoR" +
            "jYxyiX2Yb0rgJ1eA02DuTuK2SIQQRkBZ5QIDAQAB"

        // 混合加密：随机AES密钥加密数据，RSA公钥加密AES密钥
        val errorMessage = if (!jsonBody.isNullOrEmpty() && !publicKeyStr.isBlank()) {
            // Each stage is wrapped in runCatching and fold, and each onFailure yields a message
            // string naming the failed stage, which becomes errorMessage. Because fold is inline,
            // the return in the innermost onSuccess is a non-local return from createRequestData,
            // so only a fully successful chain produces a map.
            runCatching { jsonBody.toByteArray(Charsets.UTF_8) }.fold(
                onSuccess = { dataBytes ->
                    val aesKeyBytes = ByteArray(16)
                    SecureRandom().nextBytes(aesKeyBytes)
                    val aesKey = SecretKeySpec(aesKeyBytes, "AES")
                    runCatching {
                        // The fresh 16-byte key makes this AES-128. PKCS5 padding rounds the
                        // ciphertext up to the next multiple of 16 bytes, so a 100-byte JSON
                        // becomes 112 bytes before Base64 encoding.
                        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
                        Base64.encodeToString(cipher.doFinal(dataBytes), Base64.NO_WRAP)
                    }.fold(
                        onSuccess = { encryptedData ->
                            runCatching {
                                // The PEM markers and CR/LF characters are removed before
                                // decoding, so the key parses whether it is stored as bare Base64
                                // or as a PEM block.
                                val keyBytes = Base64.decode(
                                    publicKeyStr
                                        .replace("-----BEGIN PUBLIC KEY-----", "")
                                        .replace("-----END PUBLIC KEY-----", "")
                                        .replace("\n", "")
                                        .replace("\r", "")
                                        .trim(),
                                    Base64.DEFAULT
                                )
                                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
                            }.fold(
                                onSuccess = { publicKey ->
                                    runCatching {
                                        // The raw 16 AES key bytes are encrypted with PKCS#1 v1.5
                                        // padding, so the ciphertext is the size of the RSA
                                        // modulus; the server needs the matching private key to
                                        // recover the AES key and then the data.
                                        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                                        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                                        Base64.encodeToString(cipher.doFinal(aesKeyBytes), Base64.NO_WRAP)
                                    }.fold(
                                        onSuccess = { encryptedKey ->
                                            return mapOf("data" to encryptedData, "key" to encryptedKey)
                                        },
                                        onFailure = { "HybridEncrypt, hybridEncrypt: RSA\u52a0\u5bc6AES\u5bc6\u94a5\u5931\u8d25 $it" }
                                    )
                                },
                                onFailure = { "HybridEncrypt, hybridEncrypt: \u52a0\u8f7dRSA\u516c\u94a5\u5931\u8d25 $it" }
                            )
                        },
                        onFailure = { "HybridEncrypt, hybridEncrypt: AES\u52a0\u5bc6\u5931\u8d25 $it" }
                    )
                },
                onFailure = { "HybridEncrypt, hybridEncrypt: JSON\u5e8f\u5217\u5316\u5931\u8d25 $it" }
            )
        } else {
            "HybridEncrypt, hybridEncrypt: \u6570\u636e\u4e3a\u7a7a"
        }
        // Reached only when a stage failed or the JSON was empty; the logged message names which
        // step broke, and the caller gets null.
        AdLogger.log(errorMessage)
        return null
    }

    /**
     * 获取广告信息
     */
    override fun getAdvertisement(
        slotId: String,
        bid: String, width: Int, height: Int, biddingExtInfo: String?
    ): AdvertisementInfoResp? {

        // Only a configured value of exactly 1 selects getBaseUrl(true); a missing key defaults to
        // 0.
        val useHttp = EzvizAdConfigManager.getAdIntConfig("useHttp", 0) == 1

        // The encrypted map is serialized again, so the POST body is a JSON object with exactly
        // the "data" and "key" string fields.
        val json = JsonUtils.toJson(createRequestData(slotId, bid, width, height, biddingExtInfo))

        val requestBody = json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

        var domain = EzvizAdVariable.getBaseUrl(useHttp)

        // Posts to "reqAd" under the chosen base URL; getAdInfo below builds the same body but
        // posts to "reqAd/getAds".
        val request = Request.Builder()
            .url(domain + "reqAd")
            .post(requestBody)
            .build()

        val call: Call = httpClient.newCall(request)
        var info: AdvertisementInfoResp? = null

        val parser = ResponseParser(
            AdvertisementInfoResp::class.java,
            null,
            null)

        // This is the same execute, parse, check sequence as getAdSdkConfig: any throwable is
        // routed to parser.onError and info stays null.
        try {
            val resp = call.execute()
            val result = parser.parseBody(resp.body)
            
            parser.checkResponse(resp, result)
            info = result
        } catch (e: Throwable) {
            parser.onError(e)
        }

        return info
    }

    /**
     * * 获取广告信息
     *
     * @return 广告信息，请求失败时为null
     */
    override fun getAdInfo(
        slotId: String,
        bid: String, width: Int, height: Int, biddingExtInfo: String?
    ): AdvertisementInfoResp? {

        // The only difference from getAdvertisement is the endpoint path; the useHttp choice, body
        // encryption and error handling are identical.
        val useHttp = EzvizAdConfigManager.getAdIntConfig("useHttp", 0) == 1
        val json = JsonUtils.toJson(createRequestData(slotId, bid, width, height, biddingExtInfo))
        val requestBody = json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

        var domain = EzvizAdVariable.getBaseUrl(useHttp)

        val request: Request = Request.Builder()
            .url(domain + "reqAd/getAds")
            .post(requestBody)
            .build()

        val call: Call = httpClient.newCall(request)
        var info: AdvertisementInfoResp? = null

        val parser = ResponseParser(AdvertisementInfoResp::class.java, null, null)

        try {
            val resp = call.execute()
            val result = parser.parseBody(resp.body)
            
            parser.checkResponse(resp, result)
            info = result
        } catch (e: Throwable) {
            parser.onError(e)
        }

        return info;
    }

    /**
     * This overload sends token and buyerId as plain, unencrypted JSON with no signature, and
     * always uses getBaseUrl(false), whatever the useHttp config says.
     */
    override fun getAdInfo(token: String, buyerId: String): AdvertisementInfoResp? {
        val body: MutableMap<String, Any> = HashMap()
        body["token"] = token
        body["buyerId"] = buyerId

        var jsonBody = JsonUtils.toJson(body)

        val requestBody = jsonBody.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

        var domain = EzvizAdVariable.getBaseUrl(false)
        val request: Request = Request.Builder()
            .url(domain + "reqAd/info")
            .post(requestBody)
            .build()

        val call: Call = httpClient.newCall(request)
        var info: AdvertisementInfoResp? = null

        // As in the other request methods, a failed check, parse or network call is passed to
        // onError and null is returned.
        val parser = ResponseParser(AdvertisementInfoResp::class.java, null, null)
        try {
            val resp = call.execute()
            val result = parser.parseBody(resp.body)

            parser.checkResponse(resp, result)
            info = result
        } catch (e: Throwable) {
            parser.onError(e)
        }

        return info;
    }

    companion object

}
