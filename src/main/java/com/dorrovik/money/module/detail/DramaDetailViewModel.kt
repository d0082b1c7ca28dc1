/*
 * Declares a drama detail view model that adds nothing to BaseViewModel.
 */
package com.dorrovik.money.module.detail

import com.dorrovik.money.viewModel.BaseViewModel

class DramaDetailViewModel : BaseViewModel() {

}
