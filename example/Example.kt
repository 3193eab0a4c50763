// Plays the game's part so the mod can be tried here: it fills the stand-in registries, constructs
// the mod as NeoForge does, starts a server over the data pack folder given, and prints the learnsets.
import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.Species
import com.cobblemon.mod.common.api.pokemon.moves.Learnset
import java.nio.file.Path
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.packs.resources.ResourceManager
import net.neoforged.bus.api.BusBuilder
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.valrorix.cobblemon_moves_api.CobblemonMovesApi

/** Learnsets written as moves_additions entries are. */
val learnsets = mapOf(
    "bulbasaur" to "tm:toxic tutor:seedbomb egg:petaldance legacy:grasswhistle 1:tackle 3:growl 9:vinewhip",
    "charmander" to "tm:toxic tutor:firepunch egg:dragondance legacy:howl 1:scratch 1:growl 7:ember",
    "squirtle" to "tm:surf tutor:icepunch egg:aurasphere legacy:yawn 1:tackle 3:tailwhip 7:watergun",
).mapKeys { ResourceLocation("cobblemon", it.key) }.mapValues { it.value.split(" ").map { e -> e.split(":") } }

/** Moves that no learnset holds, for data packs to add. */
const val SPARE_MOVES = "earthquake protect rest substitute swordsdance"

/**
 * Gives the same list objects the learnset holds, so adding to one adds to the learnset. Level-up
 * moves are kept apart because they are keyed by level.
 */
fun Learnset.lists() = mapOf("tm" to tmMoves, "tutor" to tutorMoves, "egg" to eggMoves, "legacy" to legacyMoves)

fun main(args: Array<String>) {
    // log4j's own simple logger, at INFO so the mod's info lines show as well as its errors.
    System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory")
    System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO")

    (learnsets.values.flatten().map { it[1] } + SPARE_MOVES.split(" ")).distinct().forEach { Moves.register(it) }
    learnsets.forEach { (id, entries) ->
        val learnset = Learnset()
        entries.forEach { (category, move) ->
            val list = learnset.lists()[category] ?: learnset.levelUpMoves.getOrPut(category.toInt()) { mutableListOf() }
            list.add(Moves.getByName(move)!!)
        }
        PokemonSpecies.register(Species(id, learnset))
    }

    // The mod is constructed before the event is posted, so its listener is on the bus when the
    // server starts.
    CobblemonMovesApi(BusBuilder.builder().build())
    NeoForge.EVENT_BUS.post(ServerStartedEvent(MinecraftServer(ResourceManager(Path.of(args[0])))))

    learnsets.keys.forEach { id ->
        val moves = PokemonSpecies.getByIdentifier(id)!!.moves
        println(id)
        // lists() is called again after the server starts because the mod may have replaced these
        // fields.
        moves.lists().forEach { (category, list) -> println("  $category: ${list.joinToString { it.name }}") }
        // Sorted so levels print in ascending order.
        moves.levelUpMoves.toSortedMap().forEach { (level, list) -> println("  level $level: ${list.joinToString { it.name }}") }
    }
}
