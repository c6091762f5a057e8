package com.zenmefen.vpn.ui

/**
 * Passes the caller's name unchanged to the repository's addText.
 */
private suspend fun MainViewModel.addTextTask(text: String, name: String) = repo.addText(text, name)
