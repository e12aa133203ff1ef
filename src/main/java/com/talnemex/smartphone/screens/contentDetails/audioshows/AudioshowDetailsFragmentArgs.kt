/*
 * Carries the three navigation arguments of the audioshow details screen and converts them to and
 * from a Bundle under the keys "id", "partId" and "autoplay". A bundle written by toBundle reads
 * back through fromBundle into an equal instance, while a missing key falls back to the
 * constructor default of null or false. Equality and hashing compare all three fields, so
 * instances compare by value.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import android.os.Bundle

import androidx.navigation.NavArgs

class AudioshowDetailsFragmentArgs(
    val id: String? = null,
    val partId: String? = null,
    val autoplay: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        result.putString("partId", this.partId)
        result.putBoolean("autoplay", this.autoplay)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudioshowDetailsFragmentArgs) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.partId != other.partId) {
            return false
        }
        return this.autoplay == other.autoplay
    }

    override fun hashCode(): Int {
        // A null id or partId adds 0, so two instances with null fields get equal hashes.
        var result = this.id?.hashCode() ?: 0
        result = result * 31 + (this.partId?.hashCode() ?: 0)
        result = result * 31 + this.autoplay.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioshowDetailsFragmentArgs(id=" + this.id + ", partId=" + this.partId + ", autoplay=" + this.autoplay + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AudioshowDetailsFragmentArgs {
            val id: String?
            val partId: String?
            val autoplay: Boolean
            // Sets the class loader the bundle uses for unparceling before any key is read.
            bundle.setClassLoader(AudioshowDetailsFragmentArgs::class.java.classLoader)
            // A key stored with a null value still reads as null here, so an absent key and an
            // explicit null give the same result.
            if (bundle.containsKey("id")) {
                id = bundle.getString("id")
            } else {
                id = null
            }
            if (bundle.containsKey("partId")) {
                partId = bundle.getString("partId")
            } else {
                partId = null
            }
            if (bundle.containsKey("autoplay")) {
                autoplay = bundle.getBoolean("autoplay")
            } else {
                autoplay = false
            }
            return AudioshowDetailsFragmentArgs(id, partId, autoplay)
        }
    }
}
