/*
 * An empty view model, used only for the launchOnIO call it inherits.
 */
package com.dorrovik.money.wxapi

import com.dorrovik.money.viewModel.BaseViewModel

class WXEntryViewModel : BaseViewModel(){
}
