/*
 * Lets a CuProvider subclass act as a Closeable: close fetches the event store from its
 * eventStoreProvider and closes it.
 */
package transport;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;

public abstract class CloseableStore implements Closeable {

  @Override
  public final void close() throws IOException {
    final CuProvider store = (CuProvider)this;
    EventStore eventStore = store.eventStoreProvider.get();
    eventStore.close();
  }

}
