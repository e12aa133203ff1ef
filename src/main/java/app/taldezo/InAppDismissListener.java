/*
 * Declares a callback that receives the dismissed i_2 message.
 */
package app.taldezo;

import com.google.firebase.inappmessaging.model.i_2;

public interface InAppDismissListener {
    void onMessageDismissed(i_2 message);
}
