// Stand-in for VotiveSS's pause-menu button (its class name holds "votivess", which the menu looks for).
package ignis.votivess.client;

import ignis.votivess.api.VotiveSSApi;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class ReplayButton extends class_4185 {
	public ReplayButton() {
		super(0, 0, 200, 20, class_2561.method_43470("VotiveSS: повтор"), b -> VotiveSSApi.openReplay(true), class_4185.field_40754);
	}
}
