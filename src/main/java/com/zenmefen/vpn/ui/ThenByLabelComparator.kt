package com.zenmefen.vpn.ui

private class ThenByLabelComparator(private val previous: Comparator<AppEntry>) : Comparator<AppEntry> {
    /**
     * Labels decide the order only on a tie, compared ignoring case.
     */
    override fun compare(a: AppEntry, b: AppEntry): Int = previous.compare(a, b).let { if (it != 0) it
        else a.label.lowercase().compareTo(b.label.lowercase())
    }
}
