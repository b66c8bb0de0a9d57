/*
 * Broadcast receiver base whose final onReceive turns every incoming Intent into a ReceivedEvent
 * through ReceivedEvent.fromIntent and hands it to the subclass's onEvent.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class EventReceiver extends BroadcastReceiver {
    public abstract void onEvent(Context context, ReceivedEvent earthEvent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        onEvent(context, ReceivedEvent.fromIntent(intent));
    }
}
