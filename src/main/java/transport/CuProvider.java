package transport;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import javax.inject.Provider;

/** A CloseableStore whose close() closes the EventStore the provider gives. */
public final class CuProvider extends CloseableStore {
  public final Provider<EventStore> eventStoreProvider;

  public CuProvider(Provider<EventStore> eventStoreProvider) {
    this.eventStoreProvider = eventStoreProvider;
  }
}
