package com.zenmefen.vpn.ui

import com.zenmefen.vpn.data.ServerRepository

private suspend fun MainViewModel.replaceSubscriptionResult(id: String, url: String): ServerRepository.AddResult {
    // Delegates entirely to the repository; id selects the subscription that gets url.
    return repo.replaceSubscription(id, url)
}
