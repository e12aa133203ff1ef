/*
 * Exposes the ConfigRepository singleton through a field and a getter, and wraps calls so that an
 * ApiError with status 404 yields null while every other error propagates.
 */
@file:JvmName("ConfigRepositoryKt")

package com.talnemex.common.configs

import com.talnemex.common.api.errors.ApiError

@JvmField
val globalConfig: ConfigRepository = ConfigRepository

fun getGlobalConfig(): ConfigRepository = globalConfig

suspend inline fun <T> catchHttpNotFound(block: suspend () -> T): T? = try {
    block()
} catch (error: ApiError) {
    if (error.hasStatus(404)) null else throw error
}
