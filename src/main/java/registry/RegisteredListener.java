package registry;

/** Marker for listeners kept in InstallReportCallback's kind-15 set. */
public interface RegisteredListener {
}
