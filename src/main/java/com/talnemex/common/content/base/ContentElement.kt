package com.talnemex.common.content.base

// Marker interface
interface ContentElement
