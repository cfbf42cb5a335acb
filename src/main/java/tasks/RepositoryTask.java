package tasks;

import entity.ChargeSession;
import repository.BatteryDao;

/**
 * Stores a finished charge session; run on AppDatabase.ioExecutor. kind 3 is the only kind the
 * service queues.
 */
public final class RepositoryTask implements Runnable {
    public final BatteryDao repo;
    public final ChargeSession session;
    public final int kind;

    public RepositoryTask(BatteryDao repo, ChargeSession session, int kind) {
        this.repo = repo;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        repo.insertSession(session);
    }
}
