package lifecycle;

/** Work queued until a lifecycle delegate exists; run once the delegate is created. */
public interface DelegateTask {
    void run();
}
