package adapter

import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Every ApiService method is a suspend function, which Retrofit runs through its own Call,
 * so this factory adapts no type and leaves each to Retrofit's built-in adapter.
 */
class CallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null

    companion object {
        fun create(): CallAdapterFactory = CallAdapterFactory()
    }
}
