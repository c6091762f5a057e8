/*
 * Function object that passes a package name to the view model's loadIcon and returns its bitmap,
 * which may be null.
 */
package com.zenmefen.vpn

import android.graphics.Bitmap
import com.zenmefen.vpn.ui.MainViewModel

internal class LoadIconRef(
    private val viewModel: MainViewModel
) : (String) -> Bitmap? {
    override fun invoke(packageName: String): Bitmap? {
        return viewModel.loadIcon(packageName)
    }
}
