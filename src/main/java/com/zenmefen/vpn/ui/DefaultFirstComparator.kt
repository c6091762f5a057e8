package com.zenmefen.vpn.ui

/** Приложения, отмеченные по умолчанию, — наверх. */
private class DefaultFirstComparator : Comparator<AppEntry> {
    /**
     * Arguments are swapped so true sorts before false, putting default apps first.
     */
    override fun compare(a: AppEntry, b: AppEntry): Int = b.isDefault.compareTo(a.isDefault)
}
