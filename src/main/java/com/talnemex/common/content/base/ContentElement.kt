package com.talnemex.common.content.base

// Marker interface
sealed interface ContentElement
