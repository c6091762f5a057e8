package com.zenmefen.vpn.ui

import com.zenmefen.vpn.core.ImportKind
import com.zenmefen.vpn.core.ImportRequest
import com.zenmefen.vpn.data.ServerRepository

private suspend fun MainViewModel.confirmImportTask(req: ImportRequest): ServerRepository.AddResult {
    // Only AmneziaWg imports keep their display name; other kinds get an empty name.
    val name = if (req.kind == ImportKind.AmneziaWg) req.displayName else ""
    return repo.addText(req.payload, name)
}
