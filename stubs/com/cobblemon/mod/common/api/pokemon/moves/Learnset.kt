// Stand-in for Cobblemon's learnset of a species. The mod replaces these fields by reflection, so
// their names are part of what it relies on.
package com.cobblemon.mod.common.api.pokemon.moves

import com.cobblemon.mod.common.api.moves.MoveTemplate

class Learnset {
    val tmMoves = mutableListOf<MoveTemplate>()
    val tutorMoves = mutableListOf<MoveTemplate>()
    val eggMoves = mutableListOf<MoveTemplate>()
    val legacyMoves = mutableListOf<MoveTemplate>()
    val levelUpMoves = mutableMapOf<Int, MutableList<MoveTemplate>>()
}
