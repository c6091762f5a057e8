package com.zenmefen.vpn

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appNameComesFromTheBuiltResources() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(2131361793, R.string.app_name)
        assertEquals("Chega VPN", app.getString(R.string.app_name))
    }
}
