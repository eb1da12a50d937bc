/*
 * Resolves host names for OkHttp by first asking an HTTP-based DNS service and falling back to the
 * system resolver when that yields nothing. The service is initialized in the constructor, and a
 * lookup that runs before the init callback has stored it goes straight to the system resolver.
 * The service's own HTTP requests are sent back through the track network layer by a request
 * adapter, and its log output is forwarded to the track logger.
 */
package com.oplus.nearx.track.internal.upload.net

import com.heytap.httpdns.webkit.extension.api.DnsRecord
import com.heytap.httpdns.webkit.extension.api.HttpDnsConfig.HttpDnsConfigBuilder
import com.heytap.httpdns.webkit.extension.api.HttpDnsService
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.DnsLogListener
import com.heytap.httpdns.webkit.extension.util.DnsRequest
import com.heytap.httpdns.webkit.extension.util.DnsResponse
import com.heytap.httpdns.webkit.extension.util.HttpDnsRequestHandler
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.utils.IpAddressUtils
import com.oplus.nearx.track.internal.utils.LogContext
import http.HttpRequest
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class OkHttpDns : Dns {
  companion object {
    private const val TAG = "OkHttpDns"
  }

  private val dnsLogger: HttpDnsLogger = HttpDnsLogger()

  /**
   * Stays null until the init callback supplies a service, and remains null if setup throws.
   */
  private var httpDns: HttpDnsService? = null

  /**
   * Region, environment and log level are read once here: TEST gives the test DNS environment with
   * verbose logs, and anything else gives release with no logs.
   */
  init {
    try {
      val config = HttpDnsConfigBuilder()
        .requestHandler(HttpRequestAdapter())
        .region(CommonContentHelper.getRegion())
        .env(
          when (CommonContentHelper.getEnv()) {
            TrackEnv.TEST -> DnsEnv.TEST
            else -> DnsEnv.RELEASE
          }
        )
        .logLevel(
          when (CommonContentHelper.getEnv()) {
            TrackEnv.TEST -> DnsLogLevel.LEVEL_VERBOSE
            else -> DnsLogLevel.LEVEL_NONE
          }
        )
        .logListener(dnsLogger)
        .build()

      // Init runs only when an application context exists, although the helper's own context is
      // the one passed to init.
      CommonContentHelper.getContext().applicationContext?.let {
        // The callback stores whatever service it receives, whatever the reported status.
        HttpDnsService.init(CommonContentHelper.getContext(), config) { initStatus, service, error ->
          httpDns = service
          LogContext.getLogger().debug(TAG, "HttpDnsNearX init is success:$initStatus, error:$error")
        }
      }
    } catch (e: Exception) {
      // Any exception during setup is logged and swallowed, so httpDns stays null and every lookup
      // uses the system resolver.
      LogContext.getLogger().warn(TAG, "httpdns initialize failed..$e", e)
    }
  }

  @Throws(UnknownHostException::class)
  override fun lookup(hostname: String): List<InetAddress> {
    // A missing service or an exception yields null, and the let block turns null or an empty list
    // into a system lookup; for example, records that hold only unrecognized IP strings map to an
    // empty list and also fall back.
    return try {
      val dnsRecordList = httpDns?.lookup(hostname)
      dnsRecordList?.mapNotNull {
        resolveAddress(it, hostname)
      }?.toMutableList()
    } catch (e: Exception) {
      LogContext.getLogger().warn(TAG, "httpdns lookup failed..$e", e)
      null
    }.let {
      if (it.isNullOrEmpty()) {
        // The system resolver throws UnknownHostException for an unresolvable host, which is what
        // the Throws annotation declares to OkHttp.
        Dns.SYSTEM.lookup(hostname)
      } else {
        it
      }
    }
  }

  /**
   * An IPv4 string is converted to bytes and tagged with the requested host without any further
   * query, an IPv6 string goes through getByName, and anything else returns null, which mapNotNull
   * then drops.
   */
  private fun resolveAddress(
    dnsRecord: DnsRecord, host: String
  ): InetAddress? {
    return try {
      when {
        IpAddressUtils.isIPv4Address(dnsRecord.getIp()) -> {
          InetAddress.getByAddress(host, IpAddressUtils.ipv4ToBytes(dnsRecord.getIp()))
        }
        IpAddressUtils.isIPv6Address(dnsRecord.getIp()) -> {
          // A literal IPv6 string is parsed without a network query, but unlike the IPv4 branch
          // the resulting address does not carry the requested host name.
          InetAddress.getByName(dnsRecord.getIp())
        }
        else -> {
          null
        }
      }
    } catch (e: UnknownHostException) {
      LogContext.getLogger().error(TAG, "create inetAddress fail ${dnsRecord.getIp()}")
      null
    }
  }

  /**
   * Every DNS request becomes a GET in which parameter values are stringified and headers and
   * extras are copied; it runs through whatever control the factory returns, with app id -1.
   */
  private class HttpRequestAdapter : HttpDnsRequestHandler {
    override fun doRequest(request: DnsRequest): DnsResponse {
      val builder = HttpRequest
        .Builder()
        .method("GET")
      request.getParams().forEach {
        builder.addParam(it.key, it.value.toString())
      }
      request.getHeaders().forEach {
        builder.addHeader(it.key, it.value)
      }
      builder.setExtras(request
        .getExtras())
      val trackRequest = builder.build(request.getUrl())
      val trackResponse = NetworkControlFactory
        .createControl(-1L, trackRequest)
        .execute()

      // Body and content length are passed as method references, so they are read only when the
      // DNS library calls them, and the last map starts empty.
      val dnsResponse =
        DnsResponse(
          trackResponse.getCode(),
          trackResponse.getMessage(),
          trackResponse.getHeaders(),
          trackResponse::getBody,
          trackResponse::getContentLength,
          LinkedHashMap()
        )

      return dnsResponse
    }
  }

  /**
   * Forwards each DNS log level to the track logger method of the same level, and every method
   * returns true.
   */
  class HttpDnsLogger : DnsLogListener {
    override fun v(
      tag: String,
      format: String,
      throwable: Throwable?
    ): Boolean {
      LogContext.getLogger().verbose(
        tag,
        format,
        throwable
      )
      return true
    }

    override fun d(
      tag: String,
      format: String,
      throwable: Throwable?
    ): Boolean {
      LogContext.getLogger().debug(
        tag,
        format,
        throwable
      )
      return true
    }

    override fun i(
      tag: String,
      format: String,
      throwable: Throwable?
    ): Boolean {
      LogContext.getLogger().info(
        tag,
        format,
        throwable
      )
      return true
    }

    override fun w(
      tag: String,
      format: String,
      throwable: Throwable?
    ): Boolean {
      LogContext.getLogger().warn(
        tag,
        format,
        throwable
      )
      return true
    }

    override fun e(
      tag: String,
      format: String,
      throwable: Throwable?
    ): Boolean {
      LogContext.getLogger().error(
        tag,
        format,
        throwable
      )
      return true
    }
  }
}
