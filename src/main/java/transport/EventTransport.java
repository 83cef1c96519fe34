/*
 * Implements Transport by packing each event with a fixed context, transport name, encoding and
 * transformer into a SendRequest and handing it to an EventSender. send and schedule share one
 * path: send supplies its own callback and delegates to schedule.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;

public final class EventTransport<T> implements Transport<T> {
  public final String transportName;
  public final Transformer<T, byte[]> transformer;
  public final Encoding encoding;
  public final EventSender sender;
  public final TransportContext context;

  public EventTransport(
          TransportContext context,
          String transportName,
          Encoding encoding,
          Transformer<T, byte[]> transformer,
          EventSender sender) {
    this.context = context;
    this.transportName = transportName;
    this.encoding = encoding;
    this.transformer = transformer;
    this.sender = sender;
  }

  @Override
  public final void send(Event<T> event) {
    // send takes no callback from its caller, so a new a_2(1) is passed and the work goes through
    // schedule.
    schedule(event, new com.google.android.datatransport.cct.a_2(1));
  }

  @Override
  public final void schedule(Event<T> event, TransportScheduleCallback callback) {
    // A fresh builder per event keeps requests independent, while the four settings from the
    // constructor are the same for every request.
    SendRequestBuilder builder = new SendRequestBuilder();
    builder.setTransportContext(context);
    builder.setEvent(event);
    builder.setTransportName(transportName);
    builder.setTransformer(transformer);
    builder.setEncoding(encoding);

    // The callback is not used here; it travels with the request to the sender.
    sender.send(builder.build(), callback);
  }
}
