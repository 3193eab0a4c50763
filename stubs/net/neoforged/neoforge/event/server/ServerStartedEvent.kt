// Stand-in for NeoForge's event posted on the game bus once the server has started.
package net.neoforged.neoforge.event.server

import net.minecraft.server.MinecraftServer
import net.neoforged.bus.api.Event

class ServerStartedEvent(val server: MinecraftServer) : Event()
