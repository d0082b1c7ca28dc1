package converter

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Bodies and answers of the app server are JSON, read and written by Gson.
 */
object ConverterFactory {
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
