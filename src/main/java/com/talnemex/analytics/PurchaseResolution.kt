package com.talnemex.analytics

/**
 * Video quality tiers whose value strings fill the optional purchase_resolution attribute.
 */
enum class PurchaseResolution(val value: String) {
    LOW("low"),
    SD("sd"),
    HD("hd"),
    FULL_HD("full hd"),
    ULTRA_HD("ultra hd"),
    HD_4K("4k");

    override fun toString() = value
}
