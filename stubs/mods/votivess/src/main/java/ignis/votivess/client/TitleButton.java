// Stand-in for VotiveSS's title-screen button: shown once a session is saved; opens the replay viewer.
package ignis.votivess.client;

import ignis.votivess.api.VotiveSSApi;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;

public class TitleButton extends class_4185 {
	private static TitleButton current;

	public TitleButton() {
		super(0, 0, 80, 20, class_2561.method_43470("Повтор"), b -> VotiveSSApi.openReplay(false), class_4185.field_40754);
		this.field_22764 = VotiveSSApi.sessionSaved;
		current = this;
	}

	/** Shows the button of the open title screen; true if it was hidden there. */
	public static boolean showCurrent() {
		if (current == null || current.field_22764 || class_310.method_1551().field_1755 == null
				|| !class_310.method_1551().field_1755.method_25396().contains(current)) return false;
		current.field_22764 = true;
		return true;
	}
}
