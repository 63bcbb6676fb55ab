/*
 * True only for a build flavor exactly equal to "cn"; the comparison is case-sensitive.
 */
package com.bytedance.ttgame.framework.module.util

import com.bytedance.ttgame.rocketapi.BuildConfig

fun isCnFlavor(): Boolean = BuildConfig.FLAVOR == "cn"
