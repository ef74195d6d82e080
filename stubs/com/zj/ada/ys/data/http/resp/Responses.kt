// Stand-ins for com.zj.ada.ys.data.http.resp.AdSdkConfigInfoResp and AdvertisementInfoResp of the ad SDK
// repackaged under com.zj.ada (not in the tree, not served by any registry): the answers that AdSdkDataSource
// returns. Nothing built reads a field of them.
package com.zj.ada.ys.data.http.resp

class AdSdkConfigInfoResp

class AdvertisementInfoResp
