/*
 * Wraps MainViewModel.select as a Function1, so a server choice can be handed around as a callback
 * object.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.ui.MainViewModel

/**
 * Выбор сервера.
 */
internal class SelectServerAction(
    private val viewModel: MainViewModel,
) : Function1<ServerItem, Unit> {
    override fun invoke(
        server: ServerItem,
    ) {
        viewModel.select(server)
    }

}
