/*
 * Receives each SendRequest that EventTransport builds, together with the caller's callback.
 */
package transport;

import com.google.android.datatransport.TransportScheduleCallback;

public interface EventSender {

  void send(SendRequest send, TransportScheduleCallback callback);
}
