/*
 * Stateless transform that turns a z6_2 message into a byte array sized by the message's a() value
 * and passes that array through ab_2 and the message's o call. Any IOException is rethrown as a
 * RuntimeException.
 */
package cast.framework;

import com.google.android.gms.internal.cast.ab_2;
import com.google.android.gms.internal.cast.oc_2;
import com.google.android.gms.internal.cast.z6_2;

import java.io.IOException;

import util.ObjectTransform;

public final class MessageSerializer implements ObjectTransform {
  public static final MessageSerializer INSTANCE = new MessageSerializer();

  @Override
  public final Object apply(Object input) {
    // The input must be a z6_2. Anything else throws ClassCastException before any bytes are
    // allocated.
    oc_2 message = (z6_2)input;
    try {
      byte[] bytes = new byte[message.a()];
      ab_2 output = ab_2.c(bytes);
      message.o(output);
      output.d();
      return bytes;
    } catch (IOException exception) {
      String className = message.getClass().getName();
      // The builder capacity is the class name length plus 72. That is exactly the length of the
      // two fixed text pieces: 12 characters for "Serializing " and 60 for the rest.
      throw new RuntimeException((new StringBuilder(String.valueOf(className).length() + 72)).append("Serializing ").append(className).append(" to a byte array threw an IOException (should never happen).").toString(), exception);
    } 
  }
  
  private MessageSerializer() {}
}
