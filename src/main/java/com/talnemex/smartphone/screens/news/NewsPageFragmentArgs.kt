/*
 * Carries the news screen's navigation arguments, a required id and an optional autoplay flag,
 * with value equality and parsing from a Bundle. fromBundle rejects a missing or null id and falls
 * back to false when autoplay is absent.
 */
package com.talnemex.smartphone.screens.news

import android.os.Bundle
import androidx.navigation.NavArgs

public class NewsPageFragmentArgs(
  public val id: String,
  public val autoplay: Boolean,
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is NewsPageFragmentArgs) {
      return false
    }
    if (this.id != other.id) {
      return false
    }
    if (this.autoplay != other.autoplay) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    // Standard 31-multiplier combine, so equal id and autoplay always give equal hashes, which
    // keeps hashCode consistent with equals.
    result = 31 * result + autoplay.hashCode()
    return result
  }

  override fun toString(): String =
      "NewsPageFragmentArgs(id=$id" +
      ", autoplay=$autoplay" +
      ")"
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NewsPageFragmentArgs {
      // Lets the bundle resolve classes with this class's loader before any value is read.
      bundle.setClassLoader(NewsPageFragmentArgs::class.java.classLoader)
      val __id : String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __autoplay : Boolean
      if (bundle.containsKey("autoplay")) {
        __autoplay = bundle.getBoolean("autoplay")
      } else {
        // An absent autoplay key means the item does not autoplay.
        __autoplay = false
      }
      return NewsPageFragmentArgs(
          id = __id,
          autoplay = __autoplay
          )
    }
  }
}
