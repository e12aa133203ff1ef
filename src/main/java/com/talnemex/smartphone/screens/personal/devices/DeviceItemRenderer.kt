/*
 * Draws one device row of a Compose lazy list. It looks up the device at the given index in the
 * captured list and draws it through the fragment's RenderDeviceItem, passing along the shared
 * dialog-visibility state. The changed/dirty bit flags let Compose skip the row when neither the
 * scope nor the index differs from the last composition.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.talnemex.common.users.dtos.UserDeviceData

public class DeviceItemRenderer(private val items: List<UserDeviceData>, private val fragment: DevicesFragment,
    private val stateShowDialog: MutableState<Boolean>) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public fun renderItem(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    var dirty: Int = changed
    // If the caller has not already reported the scope's state, the composer is asked: 0b100 marks
    // the scope as changed and 0b010 as unchanged.
    if ((changed and 0b1110) == 0) {
      dirty = dirty or (if (composer.changed(scope)) 0b0000_0100 else 0b0000_0010)
    }
    // This is the same check for the index, in the next flag field: 0b100000 if it changed,
    // 0b010000 if not.
    if ((changed and 0b01110000) == 0) {
      dirty = dirty or (if (composer.changed(index)) 0b00100000 else 0b00010000)
    }
    // Skips when neither the scope nor the index changed.
    if (dirty and 0b01011011011 != 0b0010010010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-632812321,
            dirty, -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
      }
      val item: UserDeviceData = items.get(index)
      composer.startReplaceableGroup(-32743088)
      fragment.RenderDeviceItem(item, stateShowDialog, composer, ((dirty and 0b1110) shr 3) and 0b1110 or 0b00110000)
      composer.endReplaceableGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Keeps the row's previously composed output in place of recomposing it.
      composer.skipToGroupEnd()
    }
  }

  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ): Unit {
    return renderItem(scope, index, composer, changed)
  }

}
