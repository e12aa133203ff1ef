/*
 * Inspects mounted storage volumes for downloads. Each path is classified by substrings as
 * internal, removable or other. Free and total space are read through FileStats. getStorageInfos
 * builds one StorageInfo for each non-blank mounted path. getFreeSpace also subtracts a reserve
 * whose size depends on the kind of volume.
 */
package com.talnemex.common.offline

import android.text.TextUtils
import com.talnemex.libcommonutils.managers.StorageMountManager
import app.storage.FileStats
import java.io.File
import java.util.Locale

object StorageUtils {

    private fun getAvailableBytes(path: String): Long {
        if (TextUtils.isEmpty(path)) return -1
        return FileStats.getAvailableSpace(path)
    }

    private fun getTotalBytes(path: String): Long {
        return FileStats.getTotalSpace(path)
    }

    /**
     * Lowercasing uses Locale.US so the matching does not depend on the device language. The
     * internal test runs first, so "/storage/sdcard0" counts as internal even though it also
     * contains "sdcard".
     */
    private fun getStorageKind(path: String): Int = when {
        path.isEmpty() -> KIND_UNKNOWN
        path.lowercase(Locale.US).let {
            it.contains("emulated") || it.contains("sdcard0") || it.contains("user/0/")
        } -> KIND_INTERNAL

        path.lowercase(Locale.US).let { it.contains("sd/") || it.contains("sdcard") } -> KIND_REMOVABLE
        else -> KIND_OTHER_EMULATED
    }

    /**
     * Reserves 20,000,000 bytes on removable and other volumes, and 100,000,000 bytes on internal
     * and unknown ones.
     */
    private fun getReservedBytes(storageKind: Int): Long = when (storageKind) {
        KIND_REMOVABLE, KIND_OTHER_EMULATED -> 20_000_000
        else -> 100_000_000
    }


    /**
     * Исключает из размера свободного места зарезервированное. Зависит от типа носителя
     */
    fun getFreeSpace(storageDirectory: String): Long {
        if (TextUtils.isEmpty(storageDirectory)) return -1L
        val storageKind = getStorageKind(storageDirectory)
        // Example: an internal path with 500,000,000 bytes available gives 400,000,000. With less
        // space available than the reserve, the result goes negative.
        return getAvailableBytes(storageDirectory) - getReservedBytes(storageKind)
    }

    fun isExistingPath(path: String?): Boolean {
        return path != null && File(path).exists()
    }

    /**
     * Unknown and other kinds both map to EXTERNAL.
     */
    fun getStorageType(path: String): StorageInfo.Type = when (getStorageKind(path)) {
        KIND_INTERNAL -> StorageInfo.Type.INTERNAL
        KIND_REMOVABLE -> StorageInfo.Type.SD
        else -> StorageInfo.Type.EXTERNAL
    }

    fun getStorageInfos(occupiedBytesByPath: Map<String, Long>): List<StorageInfo> {
        return buildList {
            StorageMountManager.storagePaths.forEach { path ->
                val occupiedBytes = occupiedBytesByPath[path] ?: 0L
                createStorageInfo(path, occupiedBytes)?.let {
                    add(it)
                }
            }
        }
    }

    private fun createStorageInfo(path: String, occupiedBytes: Long): StorageInfo? {
        // Blank paths yield null and are left out of the list.
        return path.takeIf { it.isNotBlank() }?.let {
            val totalBytes = getTotalBytes(it)
            val freeBytes = getAvailableBytes(it)
            val type = getStorageType(it)
            StorageInfo(
                path = it,
                type = type,
                freeBytes = freeBytes,
                totalBytes = totalBytes,
                usedByAppBytes = occupiedBytes
            )
        }
    }

    private const val KIND_UNKNOWN = 0
    private const val KIND_INTERNAL = 1
    private const val KIND_REMOVABLE = 2
    private const val KIND_OTHER_EMULATED = 3
}
