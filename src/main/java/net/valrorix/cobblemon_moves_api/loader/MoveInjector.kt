/*
 * Adds extra moves to existing species after the server starts, using JSON files under the
 * "moves_additions" resource folder. Each file names a target species and a list of
 * "category:move" strings. Control flows from onServerStarted through processResources and
 * parseJson to injectMoves. injectMoves sorts the entries by category, then merges them into the
 * species' Learnset by reading and replacing its declared fields through reflection. register must
 * run before the server starts, or the event is never received.
 */
package net.valrorix.cobblemon_moves_api.loader

import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.moves.Learnset
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.InputStreamReader
import java.lang.reflect.Field
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.server.ServerStartedEvent
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object MoveInjector {
    private val LOGGER: Logger = LogManager.getLogger("CobblemonMovesApi")
    private val gson = Gson()

    /**
     * Resolved on first use. A missing field throws at the call site inside injectMoves, where the
     * per-file handler in processResources logs it.
     */
    private val tmMovesField by lazy { getField("tmMoves") }
    private val tutorMovesField by lazy { getField("tutorMoves") }
    private val eggMovesField by lazy { getField("eggMoves") }
    private val legacyMovesField by lazy { getField("legacyMoves") }
    private val levelUpMovesField by lazy { getField("levelUpMoves") }

    fun register() {
        NeoForge.EVENT_BUS.register(this)
    }

    @SubscribeEvent
    fun onServerStarted(event: ServerStartedEvent) {
        LOGGER.info("ACMA: Server started, processing moves...")
        processResources(event.server.resourceManager)
    }

    private fun getField(name: String): Field {
        return Learnset::class.java.getDeclaredField(name).apply { isAccessible = true }
    }

    private fun processResources(resourceManager: ResourceManager) {
        // Each matching file gets its own try block, so a malformed file or unknown species only
        // logs an error and the remaining files are still processed.
        resourceManager.listResources("moves_additions") { it.path.endsWith(".json") }
            .forEach { (loc, res) ->
                try {
                    res.open().use { stream ->
                        InputStreamReader(stream).use { reader ->
                            parseJson(reader, loc.toString())
                        }
                    }
                } catch (e: Exception) {
                    LOGGER.error("Error processing $loc", e)
                }
            }
    }

    private fun parseJson(reader: InputStreamReader, location: String) {
        val json = gson.fromJson(reader, JsonObject::class.java)
        // A missing "target" or "moves" key throws here, which fails only this file.
        val targetName = json.get("target").asString
        val movesArray = json.getAsJsonArray("moves")

        PokemonSpecies.getByIdentifier(ResourceLocation.parse(targetName))?.let { species ->
            injectMoves(species.moves, movesArray.map { it.asString }, targetName)
        } ?: LOGGER.error("Species $targetName not found for $location")
    }

    private fun injectMoves(learnset: Learnset, moves: List<String>, name: String) {
        val tms = mutableListOf<MoveTemplate>()
        val tutors = mutableListOf<MoveTemplate>()
        val eggs = mutableListOf<MoveTemplate>()
        val legacies = mutableListOf<MoveTemplate>()
        val levelUps = hashMapOf<Int, MutableList<MoveTemplate>>()

        // Entries keep their file order within each category.
        moves.forEach { categorizeMove(it, tms, tutors, eggs, legacies, levelUps) }

        // Categories with no valid entries are skipped, so their fields are never rewritten.
        if (tms.isNotEmpty()) injectList(learnset, tmMovesField, tms)
        if (tutors.isNotEmpty()) injectList(learnset, tutorMovesField, tutors)
        if (eggs.isNotEmpty()) injectList(learnset, eggMovesField, eggs)
        if (legacies.isNotEmpty()) injectList(learnset, legacyMovesField, legacies)
        if (levelUps.isNotEmpty()) injectLevelUp(learnset, levelUps)

        LOGGER.info("Injected moves for $name")
    }

    private fun categorizeMove(
        entry: String,
        tms: MutableList<MoveTemplate>,
        tutors: MutableList<MoveTemplate>,
        eggs: MutableList<MoveTemplate>,
        legacies: MutableList<MoveTemplate>,
        levelUps: MutableMap<Int, MutableList<MoveTemplate>>
    ) {
        // Only two-part entries are used. For example, "tm:thunderbolt" goes to tms and
        // "15:thunderbolt" goes to levelUps[15]. An entry with any other number of colons, an
        // unknown move name, or a prefix that is neither a category nor an integer is silently
        // dropped.
        val parts = entry.split(":")
        if (parts.size != 2) return

        val move = Moves.getByName(parts[1]) ?: return
        when (parts[0]) {
            "tm" -> tms.add(move)
            "tutor" -> tutors.add(move)
            "egg" -> eggs.add(move)
            "legacy" -> legacies.add(move)
            else -> parts[0].toIntOrNull()?.let { levelUps.computeIfAbsent(it) { mutableListOf() }.add(move) }
        }
    }

    private fun injectList(learnset: Learnset, field: Field, newMoves: List<MoveTemplate>) {
        try {
            // A null or non-list field value is treated as empty. A new ArrayList replaces the
            // field instead of mutating the existing list, keeping the original order and
            // appending only moves not already present.
            val original = field.get(learnset) as? List<*> ?: emptyList<Any>()
            val mutable = ArrayList<MoveTemplate>()
            original.filterIsInstance<MoveTemplate>().forEach { mutable.add(it) }
            newMoves.forEach { if (!mutable.contains(it)) mutable.add(it) }
            field.set(learnset, mutable)
        } catch (e: Exception) {
            LOGGER.error("Failed to inject list", e)
        }
    }

    private fun injectLevelUp(learnset: Learnset, newMoves: Map<Int, List<MoveTemplate>>) {
        try {
            // Copies the existing level map, keeping only Int keys with list values and only
            // MoveTemplate elements from those lists. New moves are then merged into this copy
            // before it replaces the field.
            val original = levelUpMovesField.get(learnset) as? Map<*, *> ?: emptyMap<Any, Any>()
            val mutable = HashMap<Int, MutableList<MoveTemplate>>()
            original.forEach { (k, v) ->
                if (k is Int && v is List<*>) mutable[k] = ArrayList(v.filterIsInstance<MoveTemplate>())
            }
            
            newMoves.forEach { (level, moves) -> moves.forEach { addLevelUpMove(mutable, level, it) } }
            levelUpMovesField.set(learnset, mutable)
        } catch (e: Exception) {
            LOGGER.error("Failed to inject level up", e)
        }
    }

    // Keeps the move only at the lowest level it is learned at.
    private fun addLevelUpMove(map: MutableMap<Int, MutableList<MoveTemplate>>, level: Int, move: MoveTemplate) {
        val keys = map.filter { it.value.contains(move) }.keys
        // Example: with {10:[X], 20:[X]}, adding X at 15 gives keys {10, 20} and a target of 10. X
        // is removed from 20 and stays at 10, leaving an empty list at 20.
        val target = (keys + level).min()
        
        keys.filter { it > target }.forEach { map[it]?.remove(move) }
        map.computeIfAbsent(target) { mutableListOf() }.let { if (!it.contains(move)) it.add(move) }
    }
}
