/*
 * Mutable, chained builder for SendRequest: each setter stores one part and returns this builder,
 * and build checks all five at once before constructing. Setters may be called in any order, or
 * again to overwrite a part; the built request holds the same object references that were set.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

/** Collects the five parts of a SendRequest; build() fails naming any part left unset. */
public final class SendRequestBuilder {
  private TransportContext transportContext;
  private String transportName;
  private Event<?> event;
  private Transformer<?, byte[]> transformer;
  private Encoding encoding;

  public SendRequestBuilder setTransportContext(TransportContext transportContext) {
    this.transportContext = transportContext;
    return this;
  }

  public SendRequestBuilder setTransportName(String transportName) {
    this.transportName = transportName;
    return this;
  }

  public SendRequestBuilder setEvent(Event<?> event) {
    this.event = event;
    return this;
  }

  public SendRequestBuilder setTransformer(Transformer<?, byte[]> transformer) {
    this.transformer = transformer;
    return this;
  }

  public SendRequestBuilder setEncoding(Encoding encoding) {
    this.encoding = encoding;
    return this;
  }

  public SendRequest build() {
    // Gathers the name of every unset part, each with a leading space, so one exception reports
    // all of them; for example, with only event and encoding unset the message ends "properties:
    // event encoding".
    StringBuilder missing = new StringBuilder();
    if (transportContext == null) {
      missing.append(" transportContext");
    }
    if (transportName == null) {
      missing.append(" transportName");
    }
    if (event == null) {
      missing.append(" event");
    }
    if (transformer == null) {
      missing.append(" transformer");
    }
    if (encoding == null) {
      missing.append(" encoding");
    }
    // Passing null to a setter counts as unset, so build fails instead of producing a request with
    // null parts.
    if (missing.length() > 0) {
      throw new IllegalStateException("Missing required properties:" + missing);
    }
    return new SendRequest(transportContext, transportName, event, transformer, encoding);
  }
}
