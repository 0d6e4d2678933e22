/*
 * Lists the stores a build can target; GMChannel.mChannel selects one.
 */
package com.prilevio.core;

public enum GMChannelEnum {
    GMJYou, // 九游
    GMHYKBao, // 好游快爆
    GMTTap, // taptap
    GM4399, // 4399
    GM2333, // 2333
    GMOPPO,
     GMVIVO,
    GMXiaoMi, // 小米
    GMMLiang,
    GMMZU,
    GMYYBao,
}
