/*
 * Models the outcome of a payment as one of four states: idle, pending for a plan, purchased, or
 * failed with a reason and an optional message. Every state and the error reason implement
 * Parcelable by hand, each with a CREATOR whose reads mirror its writeToParcel writes. The
 * companion maps a PaymentDto onto a state. Within that mapping, server error codes are matched
 * case-insensitively onto ErrorReason.
 */
package com.talnemex.common.payments

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.StringResources
import com.talnemex.common.payments.dtos.PaymentDto
import com.talnemex.utils.TvLog
import java.io.Serializable
import java.util.Locale

sealed class PaymentStatus : Serializable, Parcelable {
    object Idle : PaymentStatus() {
        @SuppressLint("ParcelCreator")
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Idle> {
            override fun createFromParcel(parcel: Parcel): Idle {
                // Consumes the placeholder int written by writeToParcel so the parcel position
                // stays aligned, then returns the singleton.
                parcel.readInt()
                return Idle
            }
            override fun newArray(size: Int): Array<Idle?> =
                arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a placeholder int so the singleton occupies a slot that createFromParcel
            // reads back.
            out.writeInt(1)
        }

        override fun describeContents() = 0
    }

    data class Pending(
        val planId: String
    ) : PaymentStatus() {
        companion object {
            @SuppressLint("ParcelCreator")
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Pending> {
                override fun createFromParcel(parcel: Parcel): Pending {
                    return Pending(
                        planId = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Pending?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(planId)
        }

        override fun describeContents() = 0
    }

    object Purchased : PaymentStatus() {
        @SuppressLint("ParcelCreator")
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Purchased> {
            override fun createFromParcel(parcel: Parcel): Purchased {
                parcel.readInt()
                return Purchased
            }
            override fun newArray(size: Int): Array<Purchased?> =
                arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0
    }

    data class Error(
        val reason: ErrorReason = ErrorReason.UNKNOWN,
        val message: String? = null
    ) : PaymentStatus() {
        /**
         * A server message wins unless it is null or blank. For example, message "  " falls back
         * to the localized text of reason.textRes.
         */
        fun resolveMessage(resources: Resources): String = message?.takeIf { it.isNotBlank() } ?: resources.getString(reason.textRes)

        companion object {
            @SuppressLint("ParcelCreator")
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel): Error {
                    // The read order must match writeToParcel: first the reason name, then the
                    // nullable message.
                    return Error(
                        reason = ErrorReason.CREATOR.createFromParcel(parcel),
                        message = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            reason.writeToParcel(out, flags)
            out.writeString(message)
        }

        override fun describeContents() = 0
    }

    /**
     * Each reason carries a string resource id that Error.resolveMessage uses when no usable
     * message is present.
     */
    enum class ErrorReason(val textRes: Int) : Parcelable {
        UNKNOWN(StringResources.payment_error_unknown),
        INVALID_MSISDN(StringResources.payment_error_invalid_msisdn),
        FORBIDDEN_MSISDN(StringResources.payment_error_forbidden_msisdn),
        INSUFFICIENT_FUNDS(StringResources.payment_error_insufficient_funds),
        OPERATION_FORBIDDEN(StringResources.payment_error_operation_forbidden);

        @SuppressLint("ParcelCreator")
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ErrorReason> {
                override fun createFromParcel(parcel: Parcel): ErrorReason {
                    // Reasons travel by name, so reordering constants keeps old parcels readable
                    // but renaming one breaks them. valueOf throws on an unknown name, and !!
                    // throws on null.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ErrorReason?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents() = 0
    }

    companion object {
        /**
         * Checks run in order: pending first, then error, and anything else counts as purchased. A
         * dto that reports both pending and error therefore becomes Pending. planId is used only
         * for the Pending case.
         */
        fun fromDto(dto: PaymentDto, planId: String): PaymentStatus {
            return when {
                dto.isPending() -> Pending(planId = planId)
                dto.isError() -> Error(
                    reason = parseErrorReason(dto.errorReason?.code),
                    message = dto.errorReason?.message
                )
                else -> Purchased
            }
        }

        private fun parseErrorReason(code: String?): ErrorReason {
            // The log call is guarded so the message is built only when logging is enabled.
            if (TvLog.isEnabled()) {
                TvLog.debugTagged(javaClass.name, "parseErrorReason $code")
            }
            // Codes are lowercased with Locale.ROOT, so "INSUFFICIENT_FUNDS" maps to
            // INSUFFICIENT_FUNDS regardless of the device locale. A null or unrecognised code
            // yields UNKNOWN.
            return when (code?.lowercase(Locale.ROOT)) {
                "invalid_msisdn" -> ErrorReason.INVALID_MSISDN
                "operation_forbidden" -> ErrorReason.OPERATION_FORBIDDEN
                "insufficient_funds" -> ErrorReason.INSUFFICIENT_FUNDS
                "forbidden_msisdn" -> ErrorReason.FORBIDDEN_MSISDN
                else -> ErrorReason.UNKNOWN
            }
        }
    }
}
