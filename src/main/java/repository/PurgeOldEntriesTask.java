package repository;

/**
 * Deletes the battery readings older than the cutoff; run on AppDatabase.ioExecutor.
 */
public final class PurgeOldEntriesTask implements Runnable {
    public final BatteryDao repo;
    public final long cutoff;

    public PurgeOldEntriesTask(BatteryDao repo, long cutoff) {
        this.repo = repo;
        this.cutoff = cutoff;
    }

    @Override
    public void run() {
        repo.deleteOlderThan(cutoff);
    }
}
