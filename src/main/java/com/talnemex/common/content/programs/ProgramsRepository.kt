/*
 * Returns program info by id. It keeps one LastLoadedDataCache per id in a concurrent map, so
 * repeated requests reuse it.
 */
package com.talnemex.common.content.programs

import com.talnemex.common.api.ApiSet
import com.talnemex.common.content.events.items.ProgramInfoItem
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import java.util.concurrent.ConcurrentHashMap

object ProgramsRepository {
    private val cachesMap = ConcurrentHashMap<String, LastLoadedDataCache<ProgramInfoItem>>()

    suspend fun getProgram(id: String): ProgramInfoItem {
        val program = cachesMap.getOrPut(id) {
            LastLoadedDataCache(60000L) {
                // data!! throws when the response carries no item, and that failure reaches the
                // caller of getProgram.
                ApiSet.programs.getProgram(id).data!!.let(
                    ProgramInfoItem::fromDto,
                )
            }
        }
        return program.getOrReload()
    }
}
