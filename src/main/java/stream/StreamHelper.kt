package stream

import java.io.Reader

object StreamHelper {
    /**
     * Reads the whole of the reader as text and closes it.
     */
    fun readText(reader: Reader): String = reader.use { it.readText() }
}
