// Stand-in for VotiveSS's replay viewer: a plain screen whose close button returns to the title screen.
package ignis.votivess.client;

import ignis.votivess.api.VotiveSSApi;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

public class ReplayScreen extends class_437 {
	public ReplayScreen() {
		super(class_2561.method_43470("VotiveSS: повтор сессии"));
	}

	@Override
	protected void method_25426() {
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Закрыть"), b -> {
			VotiveSSApi.closeReplay();
			this.field_22787.method_1507(new class_442());
		}).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
	}
}
