package com.dorrovik.money.base

import androidx.fragment.app.Fragment

/**
 * 页面碎片的基类。
 */
open class BaseFragment : Fragment()
