package com.talnemex.smartphone.screens.programDetails

import com.talnemex.difflist.Identifiable

// Uses an item's id as its key in the events list.
object EventItemIdKey : Function1<Identifiable, Any?> {

    /**
     * Keys must be unique within the list, so two events with the same id would clash.
     */
    override fun invoke(item: Identifiable): Any? = item.id
}
