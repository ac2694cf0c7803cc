/*
 * Wraps one arrival message as raw bytes under a single channel id, used in both directions. The
 * codec adds no length prefix: decode takes every byte left in the buffer, so the message must
 * fill the whole payload body.
 */
package ignis.votivemenu.arrival;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Carries an arrival message in either direction; the message layout lives in {@link ArrivalNet}. */
public record ArrivalPayload(byte[] data) implements class_8710 {

  public static final class_8710.class_9154<ArrivalPayload> ID = new class_8710.class_9154<>(
      class_2960.method_60655("votivearrival", "main"));

  public static final class_9139<class_9129, ArrivalPayload> CODEC =
      new class_9139<class_9129, ArrivalPayload>() {
        public ArrivalPayload decode(class_9129 buf) {
          // Sized to all remaining bytes, so an empty message gives an empty array.
          byte[] d = new byte[buf.readableBytes()];
          buf.method_52979(d);
          return new ArrivalPayload(d);
        }

        public void encode(class_9129 buf, ArrivalPayload v) {
          buf.method_52983(v.data);
        }
      };

  @Override
  public class_8710.class_9154<? extends class_8710> method_56479() {return ID;}
}
