/*
 * Keeps byte arrays on disk under digests of their string keys, using a disk LRU cache in a
 * "mobCache" subdirectory that is opened once, when the object is built. Each entry holds one
 * value at index 0. load is synchronized and save is not. If opening fails, the cache stays null,
 * so load returns null and save writes nothing.
 */
package com.dorrovik.mob.basic.network.resource

import com.dorrovik.mob.basic.helper.digest

import com.jakewharton.disklrucache.DiskLruCache as DiskCache

import java.io.File
import java.io.IOException
import java.io.OutputStream

class MobMediaByteCache(file: File, version: Int = 1) {

    private var diskCache: DiskCache? = null

    init {
        // The cache directory is created under the given directory, and any missing parents are
        // made first.
        val cacheFile = File(file.path + File.separator + "mobCache")
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }
        try {
            // One value per entry, at most 20 MB on disk
            diskCache = DiskCache.open(
                cacheFile,
                version,
                1,
                20L * 1024 * 1024
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun load(url: String): ByteArray? {
        // Lookups use url.digest(), the same key form that save applies, so an entry saved under a
        // URL is found again by that URL.
        val snapshot = diskCache?.get(url.digest())
        if (snapshot != null) {
            // use closes the snapshot's stream after the whole value has been read into memory.
            snapshot.getInputStream(0).use { inputStream ->
                return inputStream!!.readBytes()
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun save(key: String, byteArray: ByteArray) {
        // The library's edit returns null while another edit of the same entry is open, so the
        // save is skipped in that case.
        val editor = diskCache?.edit(key.digest())
        if (editor != null) {
            var outputStream: OutputStream? = null
            // The bytes are written to value 0 and then published by the commit in the finally
            // block.
            try {
                outputStream = editor.newOutputStream(0)
                outputStream.write(byteArray)
                outputStream.flush()
            } catch (e: Throwable) {
                try {
                    editor.abort()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } finally {
                try {
                    editor.commit()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    outputStream?.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

}
