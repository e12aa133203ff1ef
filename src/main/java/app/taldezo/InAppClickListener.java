/*
 * Declares a callback that receives the tapped i_2 message.
 */
package app.taldezo;

import com.google.firebase.inappmessaging.model.i_2;

public interface InAppClickListener {
    void onMessageTapped(i_2 message);
}
