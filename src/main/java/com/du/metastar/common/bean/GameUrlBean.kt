/*
 * A nullable list of games, each with a nullable URL.
 */
package com.du.metastar.common.bean

data class GameUrlBean(
    val games: List<GamesBean>?
) {
    data class GamesBean(
        val gameUrl: String?
    )
}
