/*
 * A Gson type token for deserializing a list of AdSwitchConfig.
 */
package com.teldenia.ad

import com.du.metastar.common.bean.AdSwitchConfig
import com.google.gson.reflect.TypeToken

internal class AdSwitchConfigListType : TypeToken<List<AdSwitchConfig>>()
