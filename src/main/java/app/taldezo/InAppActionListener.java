/*
 * Declares a callback that receives an i_2 message together with an a_2 action.
 */
package app.taldezo;

import com.google.firebase.inappmessaging.model.a_2;
import com.google.firebase.inappmessaging.model.i_2;

public interface InAppActionListener {
    void onMessageAction(i_2 message, a_2 action);
}
