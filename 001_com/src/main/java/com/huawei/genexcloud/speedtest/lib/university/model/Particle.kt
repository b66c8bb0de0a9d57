/*
 * Per-star state that Celestial creates, draws, advances and replaces each frame.
 */
package com.huawei.genexcloud.speedtest.lib.university.model

class Particle {

    var active = false

    var lifeCycle = 0f
    var fade = 0f
    var x = 0f
    var y = 0f
    var z = 0f
    var zg = 0f
    var zi = 0f
    var red = 0f
    var green = 0f
    var bule = 0f
    var alpha = 0f
}
