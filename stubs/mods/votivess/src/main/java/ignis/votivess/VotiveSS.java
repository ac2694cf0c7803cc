// Stand-in for VotiveSS's client entrypoint: a session is saved whenever the player leaves a world.
package ignis.votivess;

import ignis.votivess.api.VotiveSSApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class VotiveSS implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> VotiveSSApi.onLeftWorld());
	}
}
