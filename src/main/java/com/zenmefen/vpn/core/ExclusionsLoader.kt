/*
 * Turns the bundled exclusions JSON asset into an ExclusionList, mapping each android_apps entry
 * to an AndroidAppRule and collecting the domains_direct suffixes.
 */
package com.zenmefen.vpn.core

import android.content.Context
import org.json.JSONObject

object ExclusionsLoader {

    /**
     * Never throws: any failure while reading or parsing the asset yields an ExclusionList with
     * both lists empty.
     */
    fun load(context: Context): ExclusionList = try {
        val json = JSONObject(AppConfig.readAsset(context, "data/exclusions.json"))
        ExclusionList(
            androidApps = json.optJSONArray("android_apps")
                ?.let { array ->
                    (0 until array.length()).map { index ->
                        val item = array.getJSONObject(index)
                        // Only package is required; a missing group, name or verified takes the
                        // optString and optBoolean defaults, while a missing package throws and
                        // empties the whole result, suffixes included.
                        AndroidAppRule(
                            group = item.optString("group"),
                            name = item.optString("name"),
                            packageName = item.getString("package"),
                            verified = item.optBoolean("verified")
                        )
                    }
                }
                .orEmpty(),
            directSuffix = json
                .optJSONObject("domains_direct")
                ?.optJSONArray("suffix")
                ?.let { array -> (0 until array.length()).map(array::getString) }
                .orEmpty()
        )
    } catch (_: Exception) {
        ExclusionList(
            androidApps = emptyList(),
            directSuffix = emptyList()
        )
    }
}
