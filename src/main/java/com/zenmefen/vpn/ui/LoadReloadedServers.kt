package com.zenmefen.vpn.ui

import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.data.ServerRepository

private suspend fun MainViewModel.loadReloadedServers(forceRefresh: Boolean): Triple<List<ServerItem>, ServerRepository.UserLoad, Boolean> {
    val user = repo.userServers(forceRefresh)
    val restricted = repo.hasUserSources()
    // When user sources exist, free servers are hidden; otherwise they precede user servers.
    val items = if (restricted) user.items else repo.freeServers() + user.items
    return Triple(items, user, restricted)
}
