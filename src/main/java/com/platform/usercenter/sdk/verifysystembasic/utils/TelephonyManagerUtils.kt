package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/** The SIM cards of the phone, by slot. Reading them needs the phone-state permission. */
object TelephonyManagerUtils {

    /** A SIM: its slot, subscription, carrier, country (ISO) and subscriber id (IMSI). */
    class TelEntity(
        val slot: Int,
        val subscriptionId: Int,
        val carrierName: String?,
        val countryIso: String?,
        val imsi: String?
    )

    /** The SIM in the slot, or null when the slot is empty or the SIMs may not be read. */
    @JvmStatic
    fun getTelEntity(context: Context, slot: Int): TelEntity? {
        return try {
            val subscriptions = context.getSystemService(SubscriptionManager::class.java) ?: return null
            val info = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slot) ?: return null
            val telephony = context.getSystemService(TelephonyManager::class.java)?.createForSubscriptionId(info.subscriptionId)
            // The subscriber id is kept from apps without the privileged permission.
            val imsi = try {
                telephony?.subscriberId
            } catch (e: SecurityException) {
                null
            }
            TelEntity(slot, info.subscriptionId, info.carrierName?.toString(), info.countryIso, imsi)
        } catch (e: SecurityException) {
            null
        }
    }
}
