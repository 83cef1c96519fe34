/*
 * Checks that EventTransport wraps each event in a SendRequest carrying its context, name,
 * transformer and encoding, and passes it with a callback to the sender it was given. send
 * supplies its own callback of class a_2, while schedule passes the caller's callback through. A
 * second test checks that closing CuProvider closes the EventStore returned by its supplier.
 */
package transport;

import static org.junit.Assert.*;

import com.google.android.datatransport.*;
import com.google.android.datatransport.cct.a_2;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import java.util.*;
import org.junit.Test;

public class EventTransportTest {

    @Test
    public void sendAndScheduleHandTheSenderOneFullRequestWithTheCallback() {
        List<Object[]> sent = new ArrayList<>();
        TransportContext context = new TransportContext("cct");
        Encoding encoding = Encoding.of("proto");
        Transformer<String, byte[]> transformer = String::getBytes;
        EventTransport<String> transport = new EventTransport<>(context, "name", encoding, transformer,
                (request, callback) -> sent.add(new Object[] {request, callback}));
        List<Event<String>> events = List.of(Event.ofData("a"), Event.ofData("b"));
        TransportScheduleCallback mine = e -> { };
        transport.send(events.get(0));
        transport.schedule(events.get(1), mine);

        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            SendRequest r = (SendRequest) sent.get(i)[0];
            assertSame(context, r.getTransportContext());
            assertEquals("name", r.getTransportName());
            assertSame(events.get(i), r.getEvent());
            assertSame(transformer, r.getTransformer());
            assertSame(encoding, r.getEncoding());
        }
        // send() takes no callback, so the transport supplies one; schedule() must pass the
        // caller's object through unchanged.
        assertTrue(sent.get(0)[1] instanceof a_2);
        assertSame(mine, sent.get(1)[1]);
    }

    @Test
    public void closingTheProviderClosesTheEventStore() throws Exception {
        EventStore store = new EventStore();
        new CuProvider(() -> store).close();
        assertTrue(store.isClosed());
    }
}
