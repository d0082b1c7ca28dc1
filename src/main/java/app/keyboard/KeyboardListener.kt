/*
 * Receives keyboard show and hide changes along with the stored keyboard height.
 */
package app.keyboard

/**
 * Description: 键盘监听抽象接口
 */
interface KeyboardListener {

    fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int)

}
