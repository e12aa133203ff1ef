package com.talnemex.libcommonutils.index

import java.io.Serializable

/**
 * Serializable content index entry identified by its [slug].
 */
class ContentIndex(
        val slug: String,
        private val path: String,
        private val title: String?
) : Serializable
