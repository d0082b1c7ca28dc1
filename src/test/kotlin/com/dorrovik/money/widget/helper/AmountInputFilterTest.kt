package com.dorrovik.money.widget.helper

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmountInputFilterTest {

    /** What the filter lets through when [typed] is typed at the end of [before]; null keeps it. */
    private fun type(before: String, typed: String): CharSequence? =
        AmountInputFilter().filter(typed, 0, typed.length, SpannedString(before), before.length, before.length)

    @Test
    fun amountsKeepSixDigitsAndTwoDecimals() {
        assertEquals("0.", type("", "."))
        assertEquals("0.", type("", "0"))
        assertNull(type("123456", "."))
        assertNull(type("12.3", "4"))
        assertEquals("", type("123456", "7"))
        assertEquals("", type("1.23", "4"))
        assertEquals("", type("1.2", "."))
        // Typing over a selection replaces it: a whole six-digit amount gives way to one digit.
        assertNull(AmountInputFilter().filter("7", 0, 1, SpannedString("123456"), 0, 6))
    }
}
