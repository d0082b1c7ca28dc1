package typeinfo

import com.google.gson.reflect.TypeToken

/**
 * 泛型类型捕获：子类的类型参数由 Gson 的 TypeToken 读出，.type 即 ArrayList<Category> 之类的完整类型。
 */
typealias TypeCapture<T> = TypeToken<T>
