/*
 * Immutable holder of the five parts of an outgoing event: transport context, transport name, the
 * event, the transformer that turns its payload into bytes, and the encoding. The package-private
 * constructor leaves SendRequestBuilder, which rejects null parts, as the way to create one from
 * outside the package.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

/** An event with everything needed to send it; made by SendRequestBuilder. */
public final class SendRequest {
  private final TransportContext transportContext;
  private final String transportName;
  private final Event<?> event;
  /**
   * Turns the payload into the bytes that are sent; its wildcard input type is not checked against
   * the event's payload type here.
   */
  private final Transformer<?, byte[]> transformer;
  private final Encoding encoding;

  SendRequest(TransportContext transportContext, String transportName, Event<?> event,
        Transformer<?, byte[]> transformer, Encoding encoding) {
    this.transportContext = transportContext;
    this.transportName = transportName;
    this.event = event;
    this.transformer = transformer;
    this.encoding = encoding;
  }

  public TransportContext getTransportContext() {
    return transportContext;
  }

  public String getTransportName() {
    return transportName;
  }

  public Event<?> getEvent() {
    return event;
  }

  public Transformer<?, byte[]> getTransformer() {
    return transformer;
  }

  public Encoding getEncoding() {
    return encoding;
  }

  @Override
  public String toString() {
    // Lists all five parts by their own toString, for logs and debugging.
    return "SendRequest{transportContext=" + transportContext + ", transportName=" + transportName
        + ", event=" + event + ", transformer=" + transformer + ", encoding=" + encoding + "}";
  }
}
