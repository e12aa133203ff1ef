/*
 * Carries the navigation arguments for the productDetails destination: a required product id and a
 * readOnly flag that defaults to false. toBundle writes both under the keys productId and
 * readOnly, and fromBundle reads those same keys back, so the key strings in both methods must
 * stay in step. equals and hashCode compare both fields.
 */
package com.talnemex.smartphone.screens.productDetails

import android.os.Bundle
import androidx.navigation.NavArgs

public class ProductDetailsArgs(public val productId: String, public val readOnly: Boolean = false) :
    NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("productId", this.productId)
    result.putBoolean("readOnly", this.readOnly)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductDetailsArgs) return false
    if (this.productId != other.productId) return false
    if (this.readOnly != other.readOnly) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = productId.hashCode()
    result = 31 * result + readOnly.hashCode()
    return result
  }

  public override fun toString(): String = "ProductDetailsFragmentArgs(productId=$productId, readOnly=$readOnly)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProductDetailsArgs {
      var _productId: String?
      var _readOnly: Boolean
      // The class loader is set before any read so the bundle unparcels its contents with this
      // class's loader.
      bundle.setClassLoader(ProductDetailsArgs::class.java.classLoader)
      // A missing key and a key present with a null value both throw IllegalArgumentException,
      // because productId has no default.
      if (bundle.containsKey("productId")) {
        _productId = bundle.getString("productId")
        if (_productId == null) {
          throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
      }
      // If readOnly is absent it falls back to false, matching the constructor default.
      _readOnly = if (bundle.containsKey("readOnly")) {
        bundle.getBoolean("readOnly")
      } else {
        false
      }
      return ProductDetailsArgs(_productId, _readOnly)
    }
  }
}
